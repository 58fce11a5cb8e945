/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.setup.settings;

public class SettingsManager {
    private final Settings globalSettings;

    public SettingsManager(String baseUrl) {
        this.globalSettings = new Settings(baseUrl);
    }

    public Settings getGlobalSettings() {
        return globalSettings;
    }
}
