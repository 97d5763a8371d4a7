package soldalio.com.imagetotext1;

import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;

import java.util.HashMap;
import java.util.Locale;

/**
 * The translator's languages: their English names by language code, and their codes by the
 * translator's int id, both filled from FirebaseTranslateLanguage.
 */
public class LanguageNames {

    public static HashMap<String, String> languageNames = new HashMap<>();
    public static HashMap<Integer, String> languageCodes = new HashMap<>();

    public static void populateLanguageNames() {
        for (int language : FirebaseTranslateLanguage.getAllLanguages()) {
            String code = FirebaseTranslateLanguage.languageCodeForLanguage(language);
            languageNames.put(code, new Locale(code).getDisplayLanguage(Locale.ENGLISH));
        }
    }

    public static void populateIndexedCodes() {
        for (int language : FirebaseTranslateLanguage.getAllLanguages()) {
            languageCodes.put(language, FirebaseTranslateLanguage.languageCodeForLanguage(language));
        }
    }
}
