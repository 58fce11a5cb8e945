/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.pages;

import java.util.ArrayList;
import java.util.List;

/** Holds the pages in memory. */
public class PageManager {
    private final List<Page> pages = new ArrayList<>();

    /** Adds a page, as the last child of parent unless parent is null. */
    public Page addPage(Page parent, Page page) {
        pages.add(page);
        if (parent != null) {
            parent.getSortedChildren().add(page);
        }
        return page;
    }

    /** The page of that title in that space, or null. */
    public Page getPage(String spaceKey, String title) {
        for (Page page : pages) {
            if (page.getSpaceKey().equals(spaceKey) && page.getTitle().equals(title)) {
                return page;
            }
        }
        return null;
    }

    /** The page of that id, or null. */
    public Page getPage(long id) {
        for (Page page : pages) {
            if (page.getId() == id) {
                return page;
            }
        }
        return null;
    }
}
