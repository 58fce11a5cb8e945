package hu.evbeno.acdc.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * (#)AcdcPage.java
 * <p>
 * Data container for one page of the page tree, with its headers and children.
 */
public class AcdcPage {

    /**
     * Id of the page.
     */
    private String id;

    /**
     * Title of the page.
     */
    private String title;

    /**
     * Url of the page.
     */
    private String pageAddress;

    /**
     * Whether the page is rendered; a denied or filtered page is an invisible placeholder.
     */
    private boolean visible;

    /**
     * Headers of the page, never null.
     */
    private List<AcdcHeader> acdcHeaders = new ArrayList<>();

    /**
     * Child pages in their order, never null.
     */
    private final List<AcdcPage> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getPageAddress() {
        return pageAddress;
    }

    public void setPageAddress(final String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public List<AcdcHeader> getAcdcHeaders() {
        return acdcHeaders;
    }

    public void setAcdcHeaders(final List<AcdcHeader> acdcHeaders) {
        this.acdcHeaders = acdcHeaders;
    }

    public List<AcdcPage> getChildren() {
        return children;
    }

    public void addOneChild(final AcdcPage child) {
        children.add(child);
    }

    @Override
    public String toString() {
        // Example: id 7 and title Intro give "Intro(7)".
        return title + "(" + id + ")";
    }
}
