package com.google.firebase.ml.naturallanguage.translate;

/** Replacement for a translation model: an apertium language pair installed on this machine. */
public class FirebaseTranslateRemoteModel {

    private final String pair;

    public FirebaseTranslateRemoteModel(String pair) {
        this.pair = pair;
    }

    @Override
    public String toString() {
        return pair;
    }
}
