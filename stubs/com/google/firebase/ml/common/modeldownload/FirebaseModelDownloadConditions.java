package com.google.firebase.ml.common.modeldownload;

/** Replacement for the model download conditions: nothing is downloaded here, so they are kept only. */
public class FirebaseModelDownloadConditions {

    public static class Builder {

        public Builder requireWifi() {
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions();
        }
    }
}
