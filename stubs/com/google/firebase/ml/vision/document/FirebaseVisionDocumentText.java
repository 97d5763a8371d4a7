package com.google.firebase.ml.vision.document;

/** Replacement for the document recognizer's result: the text read. */
public class FirebaseVisionDocumentText {

    private final String text;

    public FirebaseVisionDocumentText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
