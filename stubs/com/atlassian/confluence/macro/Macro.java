/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;

import java.util.Map;

/** What the host calls to render a macro. */
public interface Macro {
    enum BodyType { NONE }

    enum OutputType { BLOCK }

    String execute(Map<String, String> parameters, String body, ConversionContext conversionContext)
        throws MacroExecutionException;

    BodyType getBodyType();

    OutputType getOutputType();
}
