/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.links.linktypes;

import com.atlassian.confluence.renderer.PageContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class AbstractPageLink {
    /** The anchor of a heading: page title and heading text without white space, joined by '-', url-encoded. */
    public static String generateAnchor(PageContext pageContext, String text) {
        try {
            return URLEncoder.encode((pageContext.getPageTitle() + "-" + text).replaceAll("\\s", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
