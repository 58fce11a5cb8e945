package hu.evbeno.acdc.common;

/**
 * Icon styles of the header and page commanders.
 */
public enum HeaderCommanderIcon {
    V_DOTS("Vertical dots", "v-dots"),
    H_DOTS("Horizontal dots", "h-dots"),
    PLUS_MINUS_SQUARE("+/- in square", "plus-minus-square"),
    PLUS_MINUS_CIRCLE("+/- in circle", "plus-minus-circle");

    /**
     * Name of enum power to be displayed when macro is used.
     */
    private String displayString;

    /**
     * Ending of the CSS class of the commander.
     * Example: class="commander-open-v-dots", cssClassPost = "v-dots"
     */
    private String cssClassPost;

    HeaderCommanderIcon(final String displayString, final String cssClassPost) {
        this.displayString = displayString;
        this.cssClassPost = cssClassPost;
    }

    public String getDisplayString() {
        return displayString;
    }

    /**
     * This value becomes the tail of the emitted class names, e.g.
     * page-commander-open-plus-minus-circle, so changing it changes the markup.
     */
    public String getCssClassPost() {
        return cssClassPost;
    }

    /**
     * Converts input of user for header commander icon to enum member.
     *
     * @param inputText string which should the same as on of the enum member.
     * @return enum member equivalent.
     */
    public static HeaderCommanderIcon convertInputHeaderCommanderIconToEnum(final String inputText) {
        // Null or unmatched input falls back to PLUS_MINUS_SQUARE. Matching is exact and
        // case-sensitive against the display string, not the enum name or the CSS suffix.
        HeaderCommanderIcon headerCommanderIconResult = PLUS_MINUS_SQUARE;
        if ( inputText != null ) {
            for ( HeaderCommanderIcon headerCommanderIcon : HeaderCommanderIcon.values() ) {
                if ( headerCommanderIcon.getDisplayString().equals(inputText) ) {
                    headerCommanderIconResult = headerCommanderIcon;
                    break;
                }
            }
        }
        return headerCommanderIconResult;
    }
}
