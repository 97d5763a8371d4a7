package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ads service's app-open ad: there is no ad network here, so there is nothing to
 * load, and showing it is as a user who closes the ad at once.
 */
public class AppOpenAd {

    public AppOpenAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show(Activity activity) {
    }
}
