package com.google.android.gms.ads;

/** Stand-in for the ads service's reason that an ad did not load. */
public class LoadAdError {
}
