package tap.ads;

public interface AdListener {
    void onFailed(AdRequest2 request);

    void onLoaded(AdRequest2 request, AdItem ad);

    void onError(AdRequest2 request, AdItem ad, String reason);
}
