/*
 * Renders the macro through ExampleHost and checks the returned HTML as plain strings. ExampleHost
 * builds the macro class named in atlassian-plugin.xml and calls it on Home. The tests cover the
 * page tree with its links, the parent page and depth parameters, heading ranges, label filtering,
 * view restrictions, open and closed lists, pdf output and the required web resource. JUnit
 * creates one instance per test method, so each test gets a fresh host whose PageBuilderService
 * starts with no required keys.
 */
package hu.evbeno.acdc.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import example.ExampleHost;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The macro as the host calls it, on the example's space: Home (1) holds the macro; Guide (2, label
 * "draft") > Advanced (4) > Internals (6); Reference (3) > Secrets (5, admin only) > Vault (7).
 */
class AcdcMacroTest {

    private final ExampleHost host;

    AcdcMacroTest() throws Exception {
        host = new ExampleHost();
    }

    /**
     * Expected page link, built from the host's base url and the pageId query; for example link(4,
     * "Advanced") ends in pageId=4' target='_top'>Advanced</a>.
     */
    private static String link(int id, String title) {
        return "<a href='http://localhost:8090/pages/viewpage.action?pageId=" + id + "' target='_top'>" + title + "</a>";
    }

    /**
     * Expected heading item whose anchor is title and text joined by '-'. This matches
     * AbstractPageLink.generateAnchor only because these titles and texts have no white space or
     * characters that url-encoding changes; for example heading(3, "Reference", "API") points at
     * pageId=3#Reference-API.
     */
    private static String heading(int id, String title, String text) {
        return "<li><a href='http://localhost:8090/pages/viewpage.action?pageId=" + id + "#" + title + "-" + text
            + "' target='_top'>" + text + "</a></li>";
    }

    @Test
    void rendersTheChildTreeWithPageLinks() throws Exception {
        // With no parameters the tree starts at Home in page-commander-ul-1, and each nested list
        // carries the id of the page that owns it, so Advanced sits in page-commander-ul-2 under
        // Guide.
        String html = host.renderMacro("display");
        assertTrue(html.startsWith("<div class='metainf-acdc-orig'><ul class='pages-ul open-pages' id='page-commander-ul-1'><li class='page'><span>"
            + link(2, "Guide")));
        assertTrue(html.contains("id='page-commander-ul-2'><li class='page'><span>" + link(4, "Advanced")));
        assertTrue(html.contains("id='page-commander-ul-4'><li class='page'><span>" + link(6, "Internals")));
        // Depth-first order: Guide's whole subtree, down to Internals, comes before its sibling
        // Reference.
        assertTrue(html.indexOf(link(6, "Internals")) < html.indexOf(link(3, "Reference")));
        assertTrue(html.endsWith("</ul></div>"));
    }

    /**
     * Both the space-qualified and the bare title lead to Guide (2); Nowhere, which names no page,
     * gives a tree rooted at the current page Home (1).
     */
    @ParameterizedTest
    @CsvSource({"DOC:Guide, 2", "Guide, 2", "Nowhere, 1"})
    void startsAtTheParentPageOrElseAtTheCurrentPage(String parentPage, int rootId) throws Exception {
        assertTrue(host.renderMacro("display", "parentPage=" + parentPage)
            .startsWith("<div class='metainf-acdc-orig'><ul class='pages-ul open-pages' id='page-commander-ul-" + rootId + "'>"));
    }

    @Test
    void stopsAtTheDepthOfDescendants() throws Exception {
        // Depth 2 keeps Advanced, two levels below Home, and drops Internals, three levels below.
        String html = host.renderMacro("display", "depthOfDescendants=2");
        assertTrue(html.contains(link(4, "Advanced")));
        assertFalse(html.contains(link(6, "Internals")));
    }

    @Test
    void listsHeadingsInTheLevelRangeNestedAndTheRootsOnlyWhenAsked() throws Exception {
        // Reference has API (h2), then Calls and Errors (h3), so API comes first with the two h3
        // items in a nested list. Guide's Install (h1) and Tips (h4) fall outside the range.
        // Home's About is h2, but it is left out because the root's headings are not asked for.
        String html = host.renderMacro("display", "minimumHeadingLevel=2", "maximumHeadingLevel=3");
        assertTrue(html.contains("id='header-commander-ul-3'>" + heading(3, "Reference", "API")
            + "<ul>" + heading(3, "Reference", "Calls") + heading(3, "Reference", "Errors") + "</ul></ul>"));
        assertFalse(html.contains("#Guide-Install"));
        assertFalse(html.contains("#Guide-Tips"));
        assertFalse(html.contains("#Home-About"));

        // With showParentPageHeaders the root's headings come first, in header-commander-ul-0,
        // ahead of the pages list, and About (h2) nests under Welcome (h1).
        html = host.renderMacro("display", "showParentPageHeaders=true");
        assertTrue(html.startsWith("<div class='metainf-acdc-orig'><ul class='header-ul closed-headers' id='header-commander-ul-0'>"
            + heading(1, "Home", "Welcome") + "<ul>" + heading(1, "Home", "About") + "</ul></ul><ul class='pages-ul"));
    }

    @Test
    void filtersPagesByLabel() throws Exception {
        // Only Guide carries the label draft, so it stays while Reference and Advanced, which
        // carry neither label, are left out; Advanced goes even though its parent matches.
        String html = host.renderMacro("display", "filteringLabel=other,draft", "whiteList=Whitelist");
        assertTrue(html.contains(link(2, "Guide")));
        assertFalse(html.contains(link(3, "Reference")));
        assertFalse(html.contains(link(4, "Advanced")));

        // Without whiteList the same label works the other way: it hides Guide together with its
        // child Advanced, and the unlabelled Reference stays.
        html = host.renderMacro("display", "filteringLabel=draft");
        assertFalse(html.contains(link(2, "Guide")));
        assertFalse(html.contains(link(4, "Advanced")));
        assertTrue(html.contains(link(3, "Reference")));
    }

    @Test
    void leavesOutPagesTheReaderMayNotViewWithTheirSubtree() throws Exception {
        // Secrets is viewable by admin only, so for the reader it disappears together with its
        // child Vault, even though Vault has no restriction of its own.
        String html = host.renderMacro("display");
        assertTrue(html.contains(link(3, "Reference")));
        assertFalse(html.contains(link(5, "Secrets")));
        assertFalse(html.contains(link(7, "Vault")));

        // This changes the user on the test thread; the next test's new host signs the reader back
        // in.
        AuthenticatedUserThreadLocal.set(new ConfluenceUser("admin"));
        assertTrue(host.renderMacro("display").contains(link(7, "Vault")));
    }

    @Test
    void startsListsClosedOrOpenWithMatchingCommanders() throws Exception {
        // By default the page lists are open with no page icons, while header lists start closed
        // behind an icon titled to open them.
        String html = host.renderMacro("display");
        assertFalse(html.contains("closed-pages"));
        assertFalse(html.contains("page-commander-icon"));
        assertTrue(html.contains("<span class='commander-open-plus-minus-circle left' id='header-commander-icon-0'"
            + " title='Open headers of this page.'></span></li><ul class='header-ul closed-headers' id='header-commander-ul-0'>"));

        // openablePageTree keeps the root list ul-1 open but gives Guide an icon and a closed list
        // of its children.
        html = host.renderMacro("display", "openablePageTree=true");
        assertTrue(html.contains("<ul class='pages-ul open-pages' id='page-commander-ul-1'>"));
        assertTrue(html.contains("<span class='page-commander-open-plus-minus-circle left' id='page-commander-icon-2'"
            + " title='Open children of this page.'></span><ul class='pages-ul closed-pages' id='page-commander-ul-2'>"));

        // Expanding both leaves no closed- class anywhere, switches both icons to their close
        // variants, and leaves an empty class slot after header-ul.
        html = host.renderMacro("display", "openablePageTree=true", "expandPages=Expand all", "expandHeaders=Expand all");
        assertFalse(html.contains("closed-"));
        assertTrue(html.contains("<span class='page-commander-close-plus-minus-circle left' id='page-commander-icon-2'"));
        assertTrue(html.contains("<span class='commander-close-plus-minus-circle left' id='header-commander-icon-0'"
            + " title='Close headers of this page.'></span></li><ul class='header-ul ' id='header-commander-ul-0'>"));
    }

    @Test
    void opensHeaderListsWithoutCommandersInPdf() throws Exception {
        // In pdf output Guide's header list follows its link directly, open and without an icon.
        String html = host.renderMacro("pdf");
        assertFalse(html.contains("header-commander-icon"));
        assertFalse(html.contains("closed-headers"));
        assertTrue(html.contains("<span>" + link(2, "Guide") + "</span></li><ul class='header-ul ' id='header-commander-ul-0'>"));
    }

    @Test
    void requiresTheWebResourceThatTheDescriptorDeclares() throws Exception {
        // The macro must require exactly one key, and atlassian-plugin.xml must declare that web
        // resource with at least one css file, read as style, and one other file, read as script.
        host.renderMacro("display");
        assertEquals(Collections.singleton(
            "hu.evbeno.plugin.confluence.advanced-children-display-for-confluence:acnc-common-resources"),
            host.pageBuilderService.getRequiredWebResources());
        String files = host.webResource("hu.evbeno.plugin.confluence.advanced-children-display-for-confluence:acnc-common-resources");
        assertTrue(files.contains("<style>") && files.contains("<script>"));
    }
}
