/*
 * Names one ad source by network, slot and ad id, and serves as the map key in the cache and the
 * loader. equals compares all three, treating null ids through TextUtils.equals, and hashCode
 * hashes a string built from the same three, so keys that are equal also hash equally.
 */
package tap.ads;

import android.text.TextUtils;

public class AdKey {
    int network;
    int slot;

    String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getNetwork() {
        return network;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AdKey) {
            AdKey other = (AdKey) o;
            return network == other.network && slot == other.slot
                    && TextUtils.equals(adId, other.adId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (adId + StringDecoder.decode("") + network + StringDecoder.decode("") + slot).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + StringDecoder.decode("") + adId + StringDecoder.decode("") + network + StringDecoder.decode("") + slot
                + StringDecoder.decode("");
    }
}
