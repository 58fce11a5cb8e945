package hu.evbeno.acdc.common;

/**
 * Enum for types of formatting page tree.
 */
public enum ViewFormat {

    /**
     * Page tree list like in standard display_children plugin.
     */
    CHILDREN_DISPLAY("Children display");

    /**
     * Name of enum power to be displayed when macro is used.
     */
    protected String displayString;

    ViewFormat(final String displayString) {
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }

    /**
     * COnverts user input string to enum object.
     *
     * @param viewFormatInputString which should the same as on of the enum member.
     * @return enum member equivalent.
     */
    public static ViewFormat convertInputViewFormatToEnum(final String viewFormatInputString) {
        /**
         * Default value, used if the input matches no member.
         */
        ViewFormat viewFormat = CHILDREN_DISPLAY;

        // Null or unmatched input keeps CHILDREN_DISPLAY. The loop does not stop at a match, so if
        // two members shared a display string the last one would win.
        if ( viewFormatInputString != null ) {
            for ( ViewFormat viewFormatMember : ViewFormat.values() ) {
                if ( viewFormatInputString.equals(viewFormatMember.getDisplayString()) ) {
                    viewFormat = viewFormatMember;
                }
            }
        }
        return viewFormat;
    }
}
