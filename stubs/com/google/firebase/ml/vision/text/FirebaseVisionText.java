package com.google.firebase.ml.vision.text;

/** Replacement for the on-device recognizer's result: the text read from the image. */
public class FirebaseVisionText {

    private final String text;

    public FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
