package com.google.android.gms.ads;

/** Stand-in for the ads service's request for one ad. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
