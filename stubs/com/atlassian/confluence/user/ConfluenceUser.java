/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.user;

public class ConfluenceUser {
    private final String name;

    public ConfluenceUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
