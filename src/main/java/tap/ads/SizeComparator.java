/*
 * Orders RunningProcessBean objects by freeMemory, largest first; e.g. 5000 comes before 300, and
 * equal sizes compare as 0.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeComparator implements Comparator {
    /**
     * Returns -1 when the first is larger, which gives descending order when sorting.
     */
    public final int compareBySize(RunningProcessBean runningProcessBean1, RunningProcessBean runningProcessBean2) {
        if (runningProcessBean1.freeMemory > runningProcessBean2.freeMemory) {
            return -1;
        }
        return runningProcessBean1.freeMemory < runningProcessBean2.freeMemory ? 1 : 0;
    }

    @Override // java.util.Comparator
    public int compare(Object lhs, Object rhs) {
        return compareBySize((RunningProcessBean) lhs, (RunningProcessBean) rhs);
    }
}
