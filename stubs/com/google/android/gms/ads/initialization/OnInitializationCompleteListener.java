package com.google.android.gms.ads.initialization;

/** Stand-in for the ads service: told when the service has started. */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
