/*
 * Bundles a whitelist, the installed package names and a list of entries, with a type flag that is
 * PACKAGES or PATCHES. All fields are public and stored as given, so the collections are shared
 * with whoever built the result.
 */
package tap.ads;

import java.util.List;
import java.util.Set;

public class WhitelistResult {
    public static final int PACKAGES = 1;
    public static final int PATCHES = 2;
    public List<String> whitelist;
    public Set<String> installedPackages;
    public List<String> entries;
    public int type;

    public WhitelistResult(List<String> whitelist, Set<String> installedPackages, List<String> entries, int type) {
        this.whitelist = whitelist;
        this.installedPackages = installedPackages;
        this.entries = entries;
        this.type = type;
    }
}
