/*
 * Builds a tree of AcdcPage nodes rooted at a chosen start page, with each node optionally listing
 * the page's headings and links to them. The constructor reads the macro properties, resolves the
 * start page and the depth limit, and stores the heading-level filter. collectPages then recurses
 * through sorted children, checking view permission and the label filter at every node and parsing
 * each page body with HtmlCleaner to find matching heading tags. The depth counter is instance
 * state that is raised and lowered during the recursion, so one instance should run one collection
 * at a time.
 */
package hu.evbeno.acdc.service;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.links.linktypes.AbstractPageLink;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.settings.SettingsManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import hu.evbeno.acdc.common.data.AcdcHeader;
import hu.evbeno.acdc.common.data.AcdcPage;
import hu.evbeno.acdc.common.service.HeadingLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagesService {

    private static final Logger logger = LoggerFactory.getLogger(PagesService.class);

    private final String baseUrl;
    private final HeadingLevel headingLevel;
    /**
     * Holds the parsed depthOfDescendants value, which is 0 when the input is missing or not an
     * integer.
     */
    private int maximumPageDepthLevel;
    /**
     * Counts the visible pages on the current recursion path, and is back at 0 once collectPages
     * returns.
     */
    private int actualPageDepthLevel = 0;

    private final PageManager pageManager;
    private final PermissionManager permissionManager;
    private final Page firstPage;

    private final String filteringLabel;
    private final boolean whiteList;
    private final boolean includeRootHeaders;

    public PagesService(Map<String, String> propertiesInput, ConversionContext conversionContext,
                        PageManager pageManager, SettingsManager settingsManager, PermissionManager permissionManager) {

        logger.debug("conversionContext: " + conversionContext);
        logger.debug("pageManager: " + pageManager);
        logger.debug("settingsManager: " + settingsManager);

        this.pageManager = pageManager;
        this.permissionManager = permissionManager;
        this.baseUrl = settingsManager.getGlobalSettings().getBaseUrl();

        String minimumHeadingLevel = propertiesInput.get("minimumHeadingLevel");
        String maximumHeadingLevel = propertiesInput.get("maximumHeadingLevel");
        final String parentPageInput = propertiesInput.get("parentPage");
        // parseBoolean yields false for null or for any text other than "true" in any case.
        includeRootHeaders = Boolean.parseBoolean(propertiesInput.get("showParentPageHeaders"));
        String depthOfDescendantsInput = propertiesInput.get("depthOfDescendants");
        filteringLabel = propertiesInput.getOrDefault("filteringLabel", "");
        // Only the exact value "Whitelist" turns on whitelist mode; anything else, including a
        // missing key, means blacklist mode.
        whiteList = propertiesInput.getOrDefault("whiteList", "").equals("Whitelist");

        headingLevel = new HeadingLevel(minimumHeadingLevel, maximumHeadingLevel);
        setPageDepthLevel(depthOfDescendantsInput);

        ContentEntityObject contentEntity = conversionContext.getEntity();
        if (contentEntity != null) {
            firstPage = findFirstPage(conversionContext.getSpaceKey(), contentEntity.getId(), parentPageInput);
        } else {
            firstPage = null;
            logger.error("Cannot get first page because content entity is null");
        }
    }

    public AcdcPage collectPages() {
        return fillOneAcdcPage(firstPage, true);
    }

    private AcdcPage fillOneAcdcPage(Page page, boolean isFirstPage) {

        //empty object
        AcdcPage acdcPage = new AcdcPage();

        // The root skips the label filter but not the permission check; a rejected page becomes an
        // invisible node, and its subtree is never visited.
        if (hasAccess(page) && (!isFilteredByLabel(page) || isFirstPage)) {
            //fill the object
            actualPageDepthLevel++;

            acdcPage.setId(page.getIdAsString());
            acdcPage.setTitle(page.getTitle());
            acdcPage.setPageAddress(baseUrl + "/pages/viewpage.action?pageId=" + acdcPage.getId());
            acdcPage.setVisible(true);

            logger.debug(acdcPage + "; isFirstPage: " + isFirstPage);

            // Root headings appear only when showParentPageHeaders is set, and no page gets
            // headings when the heading filter yields an empty regex.
            if ((includeRootHeaders || !isFirstPage) && !headingLevel.getRegex().equals("")) {
                acdcPage.setAcdcHeaders(collectHeaders(page, acdcPage.getId()));
            }

            // a maximum depth of 0 means no limit
            if (maximumPageDepthLevel == 0 || actualPageDepthLevel != maximumPageDepthLevel + 1) {
                // Example with a maximum of 1: the root raises the counter to 1, which differs
                // from 2, so its children are visited; each child raises it to 2, so grandchildren
                // are skipped.
                for (Page childPage : page.getSortedChildren()) {
                    acdcPage.addOneChild(fillOneAcdcPage(childPage, false));
                }
            }

            // Restoring the counter before returning keeps sibling subtrees at the same depth.
            actualPageDepthLevel--;
        } else {
            acdcPage.setVisible(false);
        }

        return acdcPage;
    }

    private boolean isFilteredByLabel(Page page) {
        // With no label configured, whitelist mode filters every page and blacklist mode filters
        // none.
        boolean filtered = whiteList;
        if (StringUtils.isNotBlank(filteringLabel)) {
            List<String> labelNames = page.getLabels().stream().map(Label::getName).collect(Collectors.toList());
            // With labels "a,b", whitelist mode filters a page carrying neither label, and
            // blacklist mode filters a page carrying at least one.
            filtered = Collections.disjoint(labelNames, Arrays.asList(filteringLabel.split(","))) == whiteList;
        }
        return filtered;
    }

    private List<AcdcHeader> collectHeaders(Page page, String pageId) {

        String pageContent = page.getBodyAsString();

        List<AcdcHeader> acdcHeaders = new ArrayList<>();

        HtmlCleaner cleaner = new HtmlCleaner();
        // Takes the children of the cleaned document's root element; the recursive walk below
        // reaches every nested tag.
        TagNode[] tagNodes = cleaner.clean(pageContent).getChildTags();
        logger.debug("         tagNodes.length -> " + tagNodes.length);

        fillAcdcHeadersList(acdcHeaders, tagNodes, pageId, page);

        logger.debug("         acdcHeaders.size    -> " + acdcHeaders.size());
        return acdcHeaders;
    }

    private void fillAcdcHeadersList(List<AcdcHeader> acdcHeaders, TagNode[] tagNodes, String pageId, Page page) {

        for (TagNode tagNodeChild : tagNodes) {
            // Matching a heading does not stop the descent, because the recursive call at the end
            // of the loop runs for every tag.
            if (tagNodeChild.getName().toLowerCase().matches(headingLevel.getRegex())) {

                AcdcHeader acdcHeader = new AcdcHeader();

                int headerLvl = 0;
                try {
                    // For a tag named "h3" the text after the first character is "3"; if parsing
                    // fails, the level stays 0 and the header is still added.
                    headerLvl = Integer.parseInt(tagNodeChild.getName().substring(1));
                } catch (Exception e) {
                    logger.error("Can not parse string (" + tagNodeChild.getName().substring(1) + ") to int");
                }

                acdcHeader.setHeaderLvl(headerLvl);

                acdcHeader.setText(tagNodeChild.getText().toString());

                // The anchor is generated from the heading text in the page's context, so it is
                // meant to match the id that Confluence renders for that heading.
                String url = baseUrl + "/pages/viewpage.action?pageId=" + pageId + "#" + AbstractPageLink.generateAnchor(page.toPageContext(), acdcHeader.getText());

                acdcHeader.setHeaderIdAddress(url);

                logger.debug("       acncHeader -> (" + acdcHeader.getHeaderLvl() + ") -> " + acdcHeader.getText() + " (" + acdcHeader.getHeaderIdAddress() + ")");


                // Only an empty text or a literal "&nbsp;" is dropped; other whitespace-only text
                // is kept.
                if (!acdcHeader.getText().equals("") && !acdcHeader.getText().equals("&nbsp;")) {
                    acdcHeaders.add(acdcHeader);
                }

            }
            // A depth-first walk in document order, so headers keep the order in which they appear
            // on the page.
            fillAcdcHeadersList(acdcHeaders, tagNodeChild.getChildTags(), pageId, page);
        }
    }

    private Page findFirstPage(String mainSpaceKey, Long mainPageId, String customStartPageTitle) {
        logger.debug("mainPageId: " + mainPageId);
        logger.debug("customStartPageTitle: " + customStartPageTitle);
        logger.debug("pageManager: " + pageManager);

        Page result = null;

        // With input "DOC:Home" the page "Home" in space DOC is tried first; if that fails, or
        // there is no colon, the whole input is used as a title in the current space.
        if (customStartPageTitle != null) {
            // the input may be given as "SPACEKEY:Title"
            String[] separatedInput = customStartPageTitle.split(":", 2);
            if (separatedInput.length > 1) {
                result = pageManager.getPage(separatedInput[0], separatedInput[1]);
            }

            if (result == null) {
                result = pageManager.getPage(mainSpaceKey, customStartPageTitle);
            }
        }

        // Falls back to the content that holds the macro when no parentPage is given or no title
        // matched.
        if (result == null) {
            result = pageManager.getPage(mainPageId);
        }

        return result;
    }

    private void setPageDepthLevel(String pageDepthLevelInput) {
        int result = 0;
        logger.debug("pageDepthLevelInput: " + pageDepthLevelInput);

        if (pageDepthLevelInput != null) {
            try {
                // Any integer, negative ones included, is taken as it stands; only unparsable text
                // falls back to 0.
                result = Integer.parseInt(pageDepthLevelInput);
            } catch (NumberFormatException e) {
                logger.warn("Can not convert '" + pageDepthLevelInput + "' to Integer!");
            }
        }

        logger.debug("pageDepthLevel: " + result);
        this.maximumPageDepthLevel = result;
    }

    private boolean hasAccess(Page page) {

        // Permission is checked for the user bound to the current request thread.
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();

        return permissionManager.hasPermission(confluenceUser, Permission.VIEW, page);
    }

}
