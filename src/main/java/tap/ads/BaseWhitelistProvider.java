/*
 * Returns a new mutable set on every call, so a caller can add to it without affecting anyone
 * else.
 */
package tap.ads;

import java.util.HashSet;
import java.util.Set;

public class BaseWhitelistProvider {
    // the fixed base whitelist; it holds no entries
    public static Set<String> getPackages() {
        return new HashSet<String>();
    }
}
