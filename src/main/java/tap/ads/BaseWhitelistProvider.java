package tap.ads;

import java.util.HashSet;
import java.util.Set;

public class BaseWhitelistProvider {
    // the fixed base whitelist; the first commit holds no entries for it
    public static Set<String> getPackages() {
        return new HashSet<String>();
    }
}
