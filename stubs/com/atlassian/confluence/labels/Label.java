/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.labels;

public class Label {
    private final String name;

    public Label(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
