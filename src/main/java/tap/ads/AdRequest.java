/*
 * Mutable data holder. The no-arg constructor leaves the numbers at 0 and text null, and text and
 * order are always set directly.
 */
package tap.ads;

public class AdRequest {
    public String text;
    public int adType;
    public int network;
    public int slot;
    public int order;

    public AdRequest() {
    }

    public AdRequest(int adType, int network, int slot) {
        this.adType = adType;
        this.network = network;
        this.slot = slot;
    }
}
