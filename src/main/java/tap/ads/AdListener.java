/*
 * Outcomes a load request reports: failure with no ad, success with an ad, or an error with an ad
 * and a reason.
 */
package tap.ads;

public interface AdListener {
    void onFailed(AdLoadRequest request);

    void onLoaded(AdLoadRequest request, AdItem ad);

    void onError(AdLoadRequest request, AdItem ad, String reason);
}
