/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.webresource.api.assembler;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the web resource keys that were required for the page being built; assembler() and resources() lead back to it. */
public class PageBuilderService {
    private final Set<String> requiredWebResources = new LinkedHashSet<>();

    public PageBuilderService assembler() {
        return this;
    }

    public PageBuilderService resources() {
        return this;
    }

    public PageBuilderService requireWebResource(String moduleCompleteKey) {
        requiredWebResources.add(moduleCompleteKey);
        return this;
    }

    public Set<String> getRequiredWebResources() {
        return requiredWebResources;
    }
}
