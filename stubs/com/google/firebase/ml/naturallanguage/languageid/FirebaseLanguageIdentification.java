/*
 * Unlike the service, detection runs locally: one shared detector, built on first call from all
 * built-in profiles, and synchronized calls.
 */
package com.google.firebase.ml.naturallanguage.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for language identification, on com.optimaize.languagedetector: the ISO 639-1 code
 * of the text's language, or "und" when it can't tell.
 */
public class FirebaseLanguageIdentification {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static LanguageDetector detector;

    public Task<String> identifyLanguage(String text) {
        return Tasks.call(EXECUTOR, () -> identify(text));
    }

    private static synchronized String identify(String text) throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .build();
        }
        Optional<LdLocale> language =
                detector.detect(CommonTextObjectFactories.forDetectingOnLargeText().forText(text));
        return language.isPresent() ? language.get().getLanguage() : "und";
    }
}
