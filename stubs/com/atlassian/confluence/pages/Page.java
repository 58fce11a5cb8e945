/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.renderer.PageContext;

import java.util.ArrayList;
import java.util.List;

/** A page with its space key, title, body html, labels and children in their order. */
public class Page extends ContentEntityObject {
    private final String spaceKey;
    private final String title;
    private final String body;
    private final List<Label> labels = new ArrayList<>();
    private final List<Page> children = new ArrayList<>();

    public Page(long id, String spaceKey, String title, String body) {
        super(id);
        this.spaceKey = spaceKey;
        this.title = title;
        this.body = body;
    }

    public String getIdAsString() {
        return String.valueOf(getId());
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getTitle() {
        return title;
    }

    public String getBodyAsString() {
        return body;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<Page> getSortedChildren() {
        return children;
    }

    public PageContext toPageContext() {
        return new PageContext(title);
    }
}
