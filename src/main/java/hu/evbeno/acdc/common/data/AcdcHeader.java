/*
 * Mutable holder for one page heading: its text, its heading level, and the id address the
 * rendered link points to. HeaderOrderer rewrites the level in place, so the same object first
 * holds the original h-number and later the renumbered level. equals compares all three fields.
 */
package hu.evbeno.acdc.common.data;

import java.util.Objects;

/**
 * (#)AcdcHeader.java
 * <p>
 * Data container for page header element.
 */
public class AcdcHeader {

    /**
     * Original header value.
     */
    private String text;

    /**
     * Header H value.
     */
    private int headerLvl;

    /**
     * Id address of header in page.
     */
    private String headerIdAddress;

    /**
     * Text and address stay null and the level stays 0 until the setters are called.
     */
    public AcdcHeader() {
    }

    public AcdcHeader(final String text, final int headerLvl, final String headerIdAddress) {
        this.text = text;
        this.headerLvl = headerLvl;
        this.headerIdAddress = headerIdAddress;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getHeaderLvl() {
        return headerLvl;
    }

    /**
     * Levels should stay within 1-6, because HeaderOrderer indexes a six-slot array with level
     * minus one.
     */
    public void setHeaderLvl(final int headerLvl) {
        this.headerLvl = headerLvl;
    }

    public String getHeaderIdAddress() {
        return headerIdAddress;
    }

    public void setHeaderIdAddress(final String headerIdAddress) {
        this.headerIdAddress = headerIdAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        AcdcHeader that = (AcdcHeader) o;
        return headerLvl == that.headerLvl &&
            Objects.equals(text, that.text) &&
            Objects.equals(headerIdAddress, that.headerIdAddress);
    }

    @Override
    public String toString() {
        // For example, text "Intro", level 2 and address "#intro" give "Intro(2) : #intro".
        return text + "(" + headerLvl + ") : " + headerIdAddress;
    }
}
