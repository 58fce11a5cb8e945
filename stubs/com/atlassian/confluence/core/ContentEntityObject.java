/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.core;

public class ContentEntityObject {
    private final long id;

    public ContentEntityObject(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
