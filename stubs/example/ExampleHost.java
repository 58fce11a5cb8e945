/*
 * Example, not part of the plug-in: plays the host's part outside the host. It holds one small space,
 * signs the reader in, finds the macro and its web resources by key in atlassian-plugin.xml, calls the
 * macro as the host does and prints one HTML page: the files of each required web resource, then the
 * macro's HTML. Arguments: macro parameters as key=value, and the output type (display or pdf).
 */
package example;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.settings.SettingsManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ExampleHost {
    public static final String SPACE_KEY = "DOC";

    public final PageBuilderService pageBuilderService = new PageBuilderService();
    private final PageManager pageManager = new PageManager();
    private final PermissionManager permissionManager = new PermissionManager();
    private final SettingsManager settingsManager = new SettingsManager("http://localhost:8090");
    private final Element descriptor;
    private final Page home;

    /**
     * The space: Home (1) with Guide (2, label "draft") and Reference (3); Guide has Advanced (4) with
     * Internals (6); Reference has Secrets (5, viewable by admin only) with Vault (7). The reader is signed in.
     */
    public ExampleHost() throws Exception {
        descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(resource("atlassian-plugin.xml")).getDocumentElement();
        home = add(null, 1, "Home", "<h1>Welcome</h1><p>Start here.</p><h2>About</h2>");
        Page guide = add(home, 2, "Guide", "<h1>Install</h1><h3>Linux</h3><h1>Use</h1><h2>Start</h2><h4>Tips</h4>");
        guide.getLabels().add(new Label("draft"));
        Page advanced = add(guide, 4, "Advanced", "<h2>Tuning</h2><p>Text</p><h5>Cache</h5>");
        add(advanced, 6, "Internals", "<h1>Design</h1>");
        Page reference = add(home, 3, "Reference", "<h2>API</h2><h3>Calls</h3><h3>Errors</h3>");
        Page secrets = add(reference, 5, "Secrets", "<h1>Keys</h1>");
        permissionManager.restrictView(secrets, "admin");
        add(secrets, 7, "Vault", "<h1>Codes</h1>");
        AuthenticatedUserThreadLocal.set(new ConfluenceUser("reader"));
    }

    private Page add(Page parent, long id, String title, String body) {
        return pageManager.addPage(parent, new Page(id, SPACE_KEY, title, body));
    }

    private static InputStream resource(String location) {
        return ExampleHost.class.getResourceAsStream("/" + location);
    }

    /**
     * Creates the macro that the descriptor registers and calls it on the Home page, with the arguments:
     * macro parameters as key=value, and the output type (display, the default, or pdf).
     */
    public String renderMacro(String... args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        String outputType = "display";
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            if (pair.length == 2) {
                parameters.put(pair[0], pair[1]);
            } else {
                outputType = arg;
            }
        }
        Element macro = (Element) descriptor.getElementsByTagName("xhtml-macro").item(0);
        Macro instance = (Macro) Class.forName(macro.getAttribute("class"))
            .getConstructor(PageBuilderService.class, PermissionManager.class, PageManager.class, SettingsManager.class)
            .newInstance(pageBuilderService, permissionManager, pageManager, settingsManager);
        return instance.execute(parameters, "", new ConversionContext(home, SPACE_KEY, outputType));
    }

    /** The files of a required web resource, "pluginKey:resourceKey", as style and script elements. */
    public String webResource(String completeKey) {
        String[] key = completeKey.split(":", 2);
        NodeList webResources = descriptor.getElementsByTagName("web-resource");
        for (int i = 0; i < webResources.getLength() && key[0].equals(descriptor.getAttribute("key")); i++) {
            Element webResource = (Element) webResources.item(i);
            if (webResource.getAttribute("key").equals(key[1])) {
                StringBuilder html = new StringBuilder();
                NodeList files = webResource.getElementsByTagName("resource");
                for (int j = 0; j < files.getLength(); j++) {
                    String location = ((Element) files.item(j)).getAttribute("location");
                    String tag = location.endsWith(".css") ? "style" : "script";
                    String text = new Scanner(resource(location), "UTF-8").useDelimiter("\\A").next();
                    html.append('<').append(tag).append(">\n").append(text).append("</").append(tag).append(">\n");
                }
                return html.toString();
            }
        }
        throw new IllegalArgumentException("No web resource " + completeKey + " in atlassian-plugin.xml");
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost();
        String macroHtml = host.renderMacro(args);
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset='utf-8'><title>Child pages</title>\n");
        for (String key : host.pageBuilderService.getRequiredWebResources()) {
            page.append(host.webResource(key));
        }
        System.out.println(page.append("</head><body>\n").append(macroHtml).append("\n</body></html>"));
    }
}
