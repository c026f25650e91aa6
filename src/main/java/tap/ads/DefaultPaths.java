/*
 * Returns a new mutable list holding one decoded entry on each call.
 */
package tap.ads;

import java.util.ArrayList;
import java.util.List;

public final class DefaultPaths {
    public static List<String> defaultEntries() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(StringDecoder.decode(""));
        return arrayList;
    }
}
