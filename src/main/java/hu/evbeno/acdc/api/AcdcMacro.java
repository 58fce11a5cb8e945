/*
 * Renders the macro as a block of HTML listing child pages, with no macro body. On each execution
 * it requires the plugin's common web resource and builds a PagesService from the macro
 * parameters, the conversion context and the three injected managers to collect the page tree. It
 * then builds an HtmlCodeGenerator from the same parameter map and renders that tree with it. For
 * pdf output the generator is switched to pdf mode before rendering.
 */
package hu.evbeno.acdc.api;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.macro.MacroExecutionException;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.settings.SettingsManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import hu.evbeno.acdc.common.data.AcdcPage;
import hu.evbeno.acdc.common.view.HtmlCodeGenerator;
import hu.evbeno.acdc.service.PagesService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @(#)AcdcMacro.java
 * <p>
 * Advanced Children Display macro.
 * Collects the child pages in the backend and renders them as html; the common
 * web resources of the plugin are required for the frontend behaviour.
 */

public class AcdcMacro implements Macro {
    /**
     * logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(AcdcMacro.class);
    // CHECKSTYLE:OFF

    private PageBuilderService pageBuilderService;
    /**
     * Only handed on to PagesService; the macro itself makes no permission checks.
     */
    private PermissionManager permissionManager;

    private PageManager pageManager;
    private SettingsManager settingsManager;
    // CHECKSTYLE:ON

    @Autowired
    public AcdcMacro(@ComponentImport final PageBuilderService pageBuilderService,
        @ComponentImport final PermissionManager permissionManager,
        @ComponentImport final PageManager pageManager,
        @ComponentImport final SettingsManager settingsManager) {
        this.pageBuilderService = pageBuilderService;
        this.permissionManager = permissionManager;
        this.pageManager = pageManager;
        this.settingsManager = settingsManager;
    }

    @Override
    public String execute(final Map<String, String> requestParams, final String body, final ConversionContext conversionContext) throws
        MacroExecutionException {
        logger.debug("conversionContext: " + conversionContext);
        logger.debug("pageManager: " + pageManager);
        logger.debug("settingsManager: " + settingsManager);
        // The resource is registered on every execution, whatever the collected tree turns out to
        // be.
        pageBuilderService.assembler().resources().requireWebResource(
            "hu.evbeno.plugin.confluence.advanced-children-display-for-confluence:acnc-common-resources");
        PagesService pagesService = new PagesService(requestParams, conversionContext, pageManager, settingsManager, permissionManager);
        HtmlCodeGenerator htmlCodeGenerator = new HtmlCodeGenerator(requestParams);
        // Must run before acdcPageToHtml, because pdf mode leaves out the header commanders and
        // forces the header lists open.
        if ( conversionContext.getOutputType().equals("pdf")) {
            htmlCodeGenerator.setPdfOutputType();
        }
        // If this returns null, the generator still emits its wrapping div, with the text "null!"
        // inside it.
        AcdcPage pageTree = pagesService.collectPages();
        return htmlCodeGenerator.acdcPageToHtml(pageTree);
    }

    @Override
    public BodyType getBodyType() {
        // With no body, the body argument of execute is not used.
        return BodyType.NONE;
    }

    @Override
    public OutputType getOutputType() {
        return OutputType.BLOCK;
    }

}
