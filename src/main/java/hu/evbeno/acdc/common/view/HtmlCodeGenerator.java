package hu.evbeno.acdc.common.view;

import hu.evbeno.acdc.common.HeaderCommanderIcon;
import hu.evbeno.acdc.common.ViewFormat;
import hu.evbeno.acdc.common.data.AcdcHeader;
import hu.evbeno.acdc.common.data.AcdcPage;
import hu.evbeno.acdc.common.service.HeaderOrderer;

import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * #(#)HtmlCodeGenerator.java
 * <p>
 * Converts given AcdcPage tree to html view.
 * Page titles are escaped with escapeHtml4 of apache StringEscapeUtils.
 */
public class HtmlCodeGenerator {

    /**
     * Initial state of the children lists of pages.
     * true = children lists are open ("Expand all").
     * false = children lists below the root are closed if the page tree is openable.
     */
    private boolean expandPages;
    /**
     * Whether the children lists below the root get a page commander to open or close them.
     */
    private boolean openablePageTree;
    /**
     * Do we include or not header list of parent page.
     */
    boolean includeRootPageHeaders;
    /**
     * Format of the page tree; only CHILDREN_DISPLAY exists.
     */
    private ViewFormat viewFormat;
    /**
     * Numbers page headers processed, as unique id for open/close headers of page.
     * id -> header-commander-ul-n where n is the value of headerCounter and id is in ul which contains headers.
     */
    private int headerCounter = 0;
    /**
     * Count of children lists rendered so far; the first (root) list is always open.
     */
    private int childCounter = 0;
    /**
     * Initial state of the header lists.
     * true = header lists are open ("Expand all").
     * false = header lists are closed.
     */
    private boolean expandHeaders;
    /**
     * Visual options of header commander and its comamndable content (header list).
     */
    private HeaderCommanderIcon headerCommanderIcon;

    /**
     * Output type of macro. In case of pdf the header commanders are left out
     * and the header lists are expanded.
     */
    private boolean pdfOutput = false;

    /**
     * Constructor with parameters of macro setting values.
     *
     * @param map with parameters (key, value), the used keys are
     *            expandHeaders, expandPages, showParentPageHeaders and openablePageTree.
     */
    public HtmlCodeGenerator(final Map<String, String> map) {

        // parseBoolean is true only for "true" in any case, so a missing key gives false.
        includeRootPageHeaders = Boolean.parseBoolean(map.get("showParentPageHeaders"));

        openablePageTree = Boolean.parseBoolean(map.get("openablePageTree"));

        setExpandPages(map.get("expandPages"));

        viewFormat = ViewFormat.CHILDREN_DISPLAY;

        setExpandHeaders(map.get("expandHeaders"));

        // TODO: DECIED WHERE WHO SHOULD TAKE THIS VALUE
        headerCommanderIcon = HeaderCommanderIcon.PLUS_MINUS_CIRCLE;
    }

    /**
     * Sets pdf output type.
     */
    public void setPdfOutputType() {
        // Header lists are forced open because pdf output has no commander to open them. This must
        // be called before acdcPageToHtml.
        pdfOutput = true;
        expandHeaders = true;
    }

    /**
     * Sets expandPages. expand for false is do not expand.
     * @param expandpagesInput enum string which is user input.
     */
    private void setExpandPages(final String expandpagesInput) {
        boolean expandPages = false;
        if ( expandpagesInput != null ) {
            // Only the exact value "Expand all" expands; null or any other value leaves pages
            // closed.
            expandPages = expandpagesInput.equals("Expand all");
        }
        this.expandPages = expandPages;
    }

    /**
     * Sets expandheaders. expand for false is do not expand.
     * @param expandHeadersInput enum string which is user input.
     */
    private void setExpandHeaders(final String expandHeadersInput) {
        boolean expandHeaders = false;
        if ( expandHeadersInput != null ) {
            expandHeaders = expandHeadersInput.equals("Expand all");
        }
        this.expandHeaders = expandHeaders;
    }

    /**
     * Converts acdc page to html code.
     *
     * @param pageTree Processed page tree we want to display.
     * @return html code block.
     */
    public String acdcPageToHtml(final AcdcPage pageTree) {
        StringBuilder outputString = new StringBuilder("");
        switch ( viewFormat ) {
            case CHILDREN_DISPLAY:
                outputString.append("<div class='metainf-acdc-orig'>");
                break;
            default:
                break;
        }
        if ( pageTree != null ) {
            if ( includeRootPageHeaders ) {
                outputString.append(headersToHtml(pageTree.getAcdcHeaders()));
            }
            outputString.append(childPagesToHtml(pageTree, ""));
        } else {
            // A null tree still yields the outer div, with the text null! inside.
            outputString.append("null!");
        }
        outputString.append("</div>");
        return outputString.toString();
    }

    /**
     * Creates html of children tree.
     *
     * @param acdcPage     from which node of tree we create tree structure.
     * @param contentDepth position prefix of the page in the tree.
     *
     * @return html of the children list.
     */
    private String childPagesToHtml(final AcdcPage acdcPage, final String contentDepth) {
        StringBuilder htmlOut = new StringBuilder("");
        if ( acdcPage.getChildren().size() > 0 ) {
            List<AcdcPage> children = acdcPage.getChildren();
            // The root list never gets a page commander.
            if ( openablePageTree && childCounter > 0 ) {
                htmlOut.append(addChildPageCommander(children.size(), "left",  acdcPage.getId()));
            }
            // Lists below the root start closed only when the tree is openable and pages are not
            // expanded; the root list is always open. The id pairs the list with
            // page-commander-icon of the same page id.
            htmlOut.append("<ul class='pages-ul " + ( (childCounter > 0 && openablePageTree && !expandPages) ? "closed" : "open" ) + "-pages' id='page-commander-ul-" + acdcPage.getId() + "'>");
            // The counter is incremented before the children recurse, so every nested list sees a
            // non-zero count.
            childCounter++;
            for ( int i = 0; i < children.size(); i++ ) {
                AcdcPage acdcPageChild = children.get(i);
                // The position prefix grows per level. For example, the third child of the first
                // child gets "0.2.".
                htmlOut.append(onePageToHtml(acdcPageChild, contentDepth + i + "."));
            }
            htmlOut.append("</ul>");
        }
        return htmlOut.toString();
    }

    /**
     * Converts one page to html.
     * Adds li tag and its content tags, then its headers and children.
     *
     * @param acdcPage     page of which we need html code.
     * @param contentDepth position prefix of the page in the tree.
     * @return html code of the page.
     */
    private String onePageToHtml(final AcdcPage acdcPage, final String contentDepth) {
        StringBuilder htmlOut = new StringBuilder("");
        // An invisible page gets no li and no headers, yet its children are still rendered in its
        // place.
        if ( acdcPage.isVisible() ) {
            String linkOfPage = "<a href='" + escapeAttribute(acdcPage.getPageAddress()) + "' target='_top'>";
            switch ( viewFormat ) {
                case CHILDREN_DISPLAY:
                    htmlOut.append("<li class='page'><span>");
                    // Titles are html-escaped, so markup in a title is shown as text.
                    htmlOut.append(linkOfPage + StringEscapeUtils.escapeHtml4(acdcPage.getTitle()) + "</a>");
                    htmlOut.append("</span>");
                    // In pdf output no header commander is written; the header list that follows
                    // is already expanded.
                    if ( ! pdfOutput ) {
                        htmlOut.append(addHeaderCommander(acdcPage.getAcdcHeaders().size(), "left"));
                    }
                    htmlOut.append("</li>");
                    break;
                default:
                    break;
            }

            // Add headers
            htmlOut.append(headersToHtml(acdcPage.getAcdcHeaders()));
        }
        // Add children
        htmlOut.append(childPagesToHtml(acdcPage, contentDepth));
        return htmlOut.toString();
    }

    /**
     * Creates Header commander element. Open/close popup for page headers.
     * If number of headers is 0 -> no commander will be displayed.
     * Open or Close for display element depends on input in macro expandHeaders.
     *
     * @param numberOfHeaders of of page.
     * @param orientation     display of component (left - right)
     * @return header commander in html format.
     */
    private String addHeaderCommander(final int numberOfHeaders, final String orientation) {
        StringBuilder headerCommander = new StringBuilder("");
        if ( numberOfHeaders > 0 ) {
            // The icon shows the action it offers, so open lists get a close icon. Its id takes
            // headerCounter before headersToHtml for the same page increments it, which pairs
            // header-commander-icon-n with header-commander-ul-n.
            String openOrClose = expandHeaders ? "close" : "open";
            headerCommander.append("<span ");
            headerCommander.append("class='commander-" + openOrClose + "-" + headerCommanderIcon.getCssClassPost() + " " + orientation + "'");
            headerCommander.append(" id='header-commander-icon-" + headerCounter + "'");
            headerCommander.append(" title='" + ( expandHeaders ? "Close" : "Open" ) + " headers of this page.'");
            headerCommander.append("></span>");
        }
        return headerCommander.toString();
    }

    /**
     * Creates children page commander element. Open/close popup for pagetree list under pages with
     * children pages.
     * Open or Close to display element depends on input in macro expandPages.
     *
     * @param numberOfchildren of of page.
     * @param orientation      display of component (left - right)
     * @param id               id of the page.
     * @return page commander in html format.
     */
    private String addChildPageCommander(final int numberOfchildren, final String orientation, final String id) {
        StringBuilder cpCommander = new StringBuilder("");
        if ( numberOfchildren > 0 ) {
            String openOrClose = expandPages ? "close" : "open";
            cpCommander.append("<span ");
            cpCommander.append("class='page-commander-" + openOrClose + "-" + headerCommanderIcon.getCssClassPost() + " " + orientation + "'");
            cpCommander.append(" id='page-commander-icon-" + id + "'");
            cpCommander.append(" title='" + ( expandPages ? "Close" : "Open" ) + " children of this page.'");
            cpCommander.append("></span>");
        }
        return cpCommander.toString();
    }

    /**
     * Creates ul tag and its li children of headers under a page.
     *
     * @param acdcHeaders ordered list of headers.
     * @return html of headers.
     */
    private String headersToHtml(final List<AcdcHeader> acdcHeaders) {
        StringBuilder htmlOut = new StringBuilder("");
        if ( acdcHeaders.size() > 0 ) {
            // Ordering rewrites the levels in place on the page's own list before the nesting is
            // built.
            HeaderOrderer.orderHeaders(acdcHeaders);
            htmlOut.append("<ul class='header-ul " + ( expandHeaders ? "" : "closed-headers" ) + "' id='header-commander-ul-" +
                headerCounter + "'>");
            // The count starts at 1 because the header-ul opened above already counts as level 1.
            int ulCounter = 1;
            for ( AcdcHeader acdcHeader : acdcHeaders ) {
                // This moves from the previous level to the current one. For example, 1 to 3 emits
                // two <ul> and 3 to 2 emits one </ul>.
                htmlOut.append(ulHandler(acdcHeader.getHeaderLvl(), ulCounter));
                ulCounter = acdcHeader.getHeaderLvl();
                htmlOut.append("<li><a href='" + escapeAttribute(acdcHeader.getHeaderIdAddress()) + "' target='_top'>" +
                    StringEscapeUtils.escapeHtml4(acdcHeader.getText()) + "</a></li>");
            }
            // A target of 0 closes every open level, including the outer header-ul. For example, a
            // last level of 2 emits </ul></ul>.
            htmlOut.append(ulHandler(0, ulCounter));
        }
        // The counter advances even for an empty list and for the root header list, which has no
        // commander, so the next page's icon and list still share one number.
        headerCounter++;
        return htmlOut.toString();
    }

    /**
     * Encodes a value for use inside a single-quoted html attribute.
     *
     * @param value attribute value.
     * @return encoded value.
     */
    private static String escapeAttribute(final String value) {
        if ( value == null ) {
            return null;
        }
        // escapeHtml4 leaves the apostrophe as it is, and the attributes are single-quoted, so the
        // apostrophe is encoded separately. A null value is returned as null.
        return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
    }

    /**
     * Creates ul tag opens or closes for its children in a for cycle by calling this method.
     * Opens them withuot counting them, as it will be listed in in level order.
     *
     * @param requiredLevel actual header lvl in iteration of elements.
     * @param actualLevel         which is fill with ul before and after li element (<ul><li>...</li></ul>)
     * @return list of ul tags;
     */
    private String ulHandler(final int requiredLevel, final int actualLevel) {
        String uls = "";
        // Equal levels emit nothing. Otherwise the number of tags equals the level difference.
        if ( requiredLevel != actualLevel ) {
            if ( requiredLevel > actualLevel ) {
                for ( int i = actualLevel; i < requiredLevel; i++ ) {
                    uls += "<ul>";
                }
            } else {
                for ( int i = requiredLevel; i < actualLevel; i++ ) {
                    uls += "</ul>";
                }
            }
        }
        return uls;
    }
}
