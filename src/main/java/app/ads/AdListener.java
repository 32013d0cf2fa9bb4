package app.ads;

/** Told when a screen's ad has loaded or was clicked. */
public interface AdListener {

    void onAdLoaded();

    /**
     * Called when the user clicks the ad that is shown.
     */
    void onAdClicked();
}
