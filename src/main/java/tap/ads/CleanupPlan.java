/*
 * Bundles a list of items, a set of keys, a list of paths and a count, all supplied through the
 * constructor. kindA and kindB are mutable statics set to 1 and 2.
 */
package tap.ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanupPlan {
    public static int kindA = 1;
    public static int kindB = 2;
    private int count = 0;
    private List paths = new ArrayList();
    private List items = new ArrayList();
    private Set keys = new HashSet();

    public CleanupPlan(List listItem, Set setKeys, List listPaths, int iCount) {
        this.items = listItem;
        this.keys = setKeys;
        this.paths = listPaths;
        this.count = iCount;
    }
}
