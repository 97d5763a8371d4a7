/*
 * Ids are array indexes, 0 to 58; an id outside them throws ArrayIndexOutOfBoundsException.
 */
package com.google.firebase.ml.naturallanguage.translate;

import java.util.Set;
import java.util.TreeSet;

/** Replacement for the translator's languages: each id is the index of its ISO 639-1 code here. */
public class FirebaseTranslateLanguage {

    private static final String[] CODES = {
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"};

    public static Set<Integer> getAllLanguages() {
        Set<Integer> languages = new TreeSet<>();
        for (int language = 0; language < CODES.length; language++) {
            languages.add(language);
        }
        return languages;
    }

    public static String languageCodeForLanguage(int language) {
        return CODES[language];
    }
}
