package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads service's full-screen ad: loading makes it loaded, and showing it tells the
 * listener that it opened and was closed, as a user who closes the ad at once. Each show needs a
 * new load.
 */
public class InterstitialAd {

    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
