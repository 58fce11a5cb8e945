package hu.evbeno.acdc.common.service;

/**
 * (#)HeadingLevel.java
 * <p>
 * Processes range of displayed headers
 */
public class HeadingLevel {


    /**
     * Start of header lvl to be displayed.
     * Default value is 1.
     */
    private int minimumHeadingLevel = 1;

    /**
     * End of header lvl to be displayed.
     * Default value is 6
     */
    private int maximumHeadingLevel = 6;

    /**
     * Constructor.
     * Transforms minimumHeadingLevel, maximumHeadingLevel
     * to int from text. They should be numbers from 1-6.
     * If value is not set or not a number it stays (1 - 6).
     * If user sets minimum hl > maximum hl reverts to (1 - 4)
     * @param minimumHeadingLevel user input of first displayed header
     * @param maximumHeadingLevel user input of last displayed header
     */
    public HeadingLevel(final String minimumHeadingLevel, final String maximumHeadingLevel) {
        if ( minimumHeadingLevel != null ) {
            // Only space characters are removed, so " 3 " parses as 3, while tabs or other text
            // leave the default.
            String minToConvert = minimumHeadingLevel.replace(" ", "");
            try {
                this.minimumHeadingLevel = Integer.parseInt(minToConvert);
            } catch ( NumberFormatException e ) {
                // no change
            }
        }
        if ( maximumHeadingLevel != null ) {
            String maxToConvert = maximumHeadingLevel.replace(" ", "");
            try {
                this.maximumHeadingLevel = Integer.parseInt(maxToConvert);
            } catch ( NumberFormatException e ) {
                // no change
            }
        }
        // The inversion check runs before clamping, so 8 and 7 revert to 1 to 4, while 7 and 9
        // pass it and are clamped to 6 and 6. Values below 1 are not raised.
        if ( this.minimumHeadingLevel > this.maximumHeadingLevel ) {
            this.minimumHeadingLevel = 1;
            this.maximumHeadingLevel = 4;
        }
        if ( this.maximumHeadingLevel > 6 ) {
            this.maximumHeadingLevel = 6;
        }
        if ( this.minimumHeadingLevel > 6 ) {
            this.minimumHeadingLevel = 6;
        }
    }

    /**
     * Generates regex of displayed h lvl range.
     * @return regex string which describes range of displayed h lvl displayed.
     */
    public String getRegex(){
        String regex;
        // A minimum of 0 yields an empty pattern. Equal bounds give a single tag such as h3;
        // otherwise a character class such as h[2-4].
        if (minimumHeadingLevel == 0) {
            regex = "";
        } else if (minimumHeadingLevel == maximumHeadingLevel) {
            regex = "h" + minimumHeadingLevel;
        } else {
            regex = "h["+ minimumHeadingLevel + "-" + maximumHeadingLevel + "]";
        }
        return regex;
    }
}
