/*
 * Creates one shared initializer that loads PackageWhitelist data on a background thread.
 * Construction marks the object not ready, turns the application's debug mode off, and starts a
 * thread that calls loadData with the service. When loading returns normally, ready becomes true
 * and debug mode is switched back on. isReady reports whether that load has finished, and
 * getCacheHelper hands out the whitelist being filled.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.util.PackageWhitelist;
import com.cyneria.lefft.eytes.agan.main.AApplication;

public final class CacheInitializer {
    private static CacheInitializer instance = null;
    /**
     * Volatile so that the background thread's write of true is seen by threads calling isReady.
     */
    private volatile boolean ready = true;
    private AApplication app = null;
    private PackageWhitelist cacheHelper;
    private TapLocalService service;

    final class InitRunnable implements Runnable {
        final CacheInitializer owner;

        InitRunnable(CacheInitializer owner) {
            this.owner = owner;
        }

        @Override // java.lang.Runnable
        public final void run() {
            this.owner.initialize();
        }
    }

    private CacheInitializer(TapLocalService service) {
        this.service = service;
        this.app = (AApplication) this.service.getApplication();
        this.ready = false;
        this.app.setDebugMode(false);
        this.cacheHelper = new PackageWhitelist();
        new Thread(new InitRunnable(this)).start();
    }

    /**
     * Later calls return the first instance and ignore their service argument.
     */
    public static CacheInitializer getInstance(TapLocalService service) {
        if (instance != null) {
            return instance;
        }
        CacheInitializer initializer = new CacheInitializer(service);
        instance = initializer;
        return initializer;
    }

    /**
     * Runs on the thread started by the constructor. An exception from loadData leaves ready false
     * and debug mode off.
     */
    private void initialize() {
        try {
            this.ready = false;
            this.cacheHelper.loadData(this.service);
            this.ready = true;
            this.app.setDebugMode(true);
        } catch (Exception e) {
        }
    }

    public final PackageWhitelist getCacheHelper() {
        return this.cacheHelper;
    }

    public final boolean isReady() {
        return this.ready;
    }
}
