/* Stand-in for the host's API: the host provides this class at run time; this plain version lets the plug-in build and run outside it. */
package com.atlassian.confluence.security;

import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.user.ConfluenceUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Answers from per-page view restrictions to named users; a page with none is open to all. */
public class PermissionManager {
    private final Map<Page, Set<String>> viewers = new HashMap<>();

    public void restrictView(Page page, String... userNames) {
        viewers.put(page, new HashSet<>(Arrays.asList(userNames)));
    }

    /** Only VIEW exists here; a null or unknown target is not viewable. */
    public boolean hasPermission(ConfluenceUser user, Permission permission, Object target) {
        if (!(target instanceof Page)) {
            return false;
        }
        Set<String> allowed = viewers.get(target);
        return allowed == null || (user != null && allowed.contains(user.getName()));
    }
}
