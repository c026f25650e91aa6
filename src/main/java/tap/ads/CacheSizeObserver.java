/*
 * Receives storage statistics for one package and folds that package's cache size into the owning
 * JunkScanner's counters. Each callback resets scannedBytes and sets pendingBytes from the stats;
 * on API 14 and later it also adds the external cache. A positive size produces a
 * RunningProcessBean, with the app label as name, the package name as label and the size as
 * freeMemory. That bean is added to the shared results list and announced through
 * JunkScanner.postPath unless scanPending is set. The size is then added to totalBytes, and
 * scannedCount is incremented even after an exception.
 */
package tap.ads;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppInfoUtil;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.util.List;

final class CacheSizeObserver extends IPackageStatsObserver.Stub {
    final JunkScanner owner;
    long total;
    String packageName;
    private List<RunningProcessBean> results;

    public CacheSizeObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> results) {
        this.owner = scanner;
        this.total = 0L;
        this.packageName = packageName;
        this.results = results;
    }

    @Override // android.content.pm.IPackageStatsObserver.Stub
    @SuppressLint({"NewApi"})
    public final void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        JunkScanner scanner = this.owner;
        scanner.scannedBytes = 0L;
        scanner.pendingBytes = packageStats.cacheSize;
        try {
            // Example: cacheSize 4096 plus externalCacheSize 1024 gives pendingBytes 5120, which
            // becomes freeMemory and is added to totalBytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.owner.pendingBytes += packageStats.externalCacheSize;
                if (this.owner.pendingBytes > 0) {
                    RunningProcessBean bean = new RunningProcessBean();
                    bean.name = AppInfoUtil.getAppLabel(this.owner.context, this.packageName);
                    bean.label = this.packageName;
                    bean.freeMemory = this.owner.pendingBytes;
                    if (!this.owner.scanPending) {
                        this.results.add(bean);
                        JunkScanner.postPath(this.owner, bean.name);
                    }
                }
                // Added even when the bean was skipped because scanPending was set.
                this.owner.totalBytes = this.owner.pendingBytes + this.owner.totalBytes;
            } else {
                if (packageStats.cacheSize > 0) {
                    RunningProcessBean bean = new RunningProcessBean();
                    bean.name = AppInfoUtil.getAppLabel(this.owner.context, this.packageName);
                    bean.label = this.packageName;
                    bean.freeMemory = packageStats.cacheSize;
                    if (!this.owner.scanPending) {
                        this.results.add(bean);
                        // Below API 14 the posted text puts the system_cache string resource in
                        // front of the app label.
                        JunkScanner.postPath(this.owner, this.owner.context.getString(R.string.system_cache) + bean.name);
                    }
                }
                this.owner.totalBytes = packageStats.cacheSize + this.owner.totalBytes;
            }
        } catch (Exception e) {
            // A failure marks the scan pending, which stops later callbacks from adding results.
            this.owner.scanPending = true;
        }
        // Incremented on every callback, successful or not, so it counts callbacks rather than
        // found caches.
        this.owner.scannedCount++;
    }
}
