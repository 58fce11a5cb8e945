/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.content.render.xhtml;

import com.atlassian.confluence.core.ContentEntityObject;

public class ConversionContext {
    private final ContentEntityObject entity;
    private final String spaceKey;
    private final String outputType;

    public ConversionContext(ContentEntityObject entity, String spaceKey, String outputType) {
        this.entity = entity;
        this.spaceKey = spaceKey;
        this.outputType = outputType;
    }

    /** The content that holds the macro. */
    public ContentEntityObject getEntity() {
        return entity;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    /** "display" or "pdf". */
    public String getOutputType() {
        return outputType;
    }
}
