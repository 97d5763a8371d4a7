/*
 * Package-private fields let FirebaseTranslator read the ids; unset ids stay 0.
 */
package com.google.firebase.ml.naturallanguage.translate;

/** Replacement for the translator's options: the source and target language ids. */
public class FirebaseTranslatorOptions {

    final int sourceLanguage;
    final int targetLanguage;

    private FirebaseTranslatorOptions(int sourceLanguage, int targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public static class Builder {

        private int sourceLanguage;
        private int targetLanguage;

        public Builder setSourceLanguage(int sourceLanguage) {
            this.sourceLanguage = sourceLanguage;
            return this;
        }

        public Builder setTargetLanguage(int targetLanguage) {
            this.targetLanguage = targetLanguage;
            return this;
        }

        public FirebaseTranslatorOptions build() {
            return new FirebaseTranslatorOptions(sourceLanguage, targetLanguage);
        }
    }
}
