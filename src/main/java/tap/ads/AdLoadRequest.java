/*
 * Base for one ad load. loadIfEnabled checks isEnabled and then calls the subclass's doLoad. The
 * defaults are enabled and a cache time of 0, and subclasses may override both. adType is only
 * stored here for callers to read.
 */
package tap.ads;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.common.util.TextHelper;

public abstract class AdLoadRequest {
    protected AdKey key;
    protected int adType;

    public AdLoadRequest(AdKey key) {
        this.key = key;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void loadIfEnabled(Context context, AdListener listener) {
        if (isEnabled()) {
            doLoad(context, listener);
        }
    }

    public AdKey getKey() {
        return key;
    }
    public abstract void doLoad(Context context, AdListener listener);

    /**
     * Decided by TextHelper.isEmptyText on the key's id.
     */
    public boolean hasValidId() {
        return !TextHelper.isEmptyText(key.getAdId());
    }

    public long getCacheMillis() {
        return 0;
    }

    public boolean isEnabled() {
        return true;
    }
}
