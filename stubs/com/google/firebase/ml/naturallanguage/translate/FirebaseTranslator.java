/*
 * Unlike the service, nothing is downloaded: downloadModelIfNeeded ignores its conditions and
 * fails with IOException unless apertium lists the pair.
 */
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the translator, on Debian's apertium: the "model" of a language pair is there
 * when apertium has that pair installed (apertium-eng-spa gives English and Spanish), and nothing
 * is downloaded.
 */
public class FirebaseTranslator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The apertium mode, such as "eng-spa". */
    private final String pair;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        // Locale turns each two-letter code into its three-letter ISO 639-2 code, the form
        // apertium's mode names use.
        pair = apertiumCode(options.sourceLanguage) + "-" + apertiumCode(options.targetLanguage);
    }

    private static String apertiumCode(int language) {
        return new Locale(FirebaseTranslateLanguage.languageCodeForLanguage(language)).getISO3Language();
    }

    public Task<Void> downloadModelIfNeeded(FirebaseModelDownloadConditions conditions) {
        return Tasks.call(EXECUTOR, () -> {
            if (!installedPairs().contains(pair)) {
                throw new IOException("apertium has no " + pair + " pair installed");
            }
            return null;
        });
    }

    public Task<String> translate(String text) {
        // The -u option makes apertium leave out its marks on unknown words.
        return Tasks.call(EXECUTOR, () -> apertium(text, "-u", pair).trim());
    }

    /** The language pairs apertium lists, such as "eng-spa". */
    public static Set<String> installedPairs() throws IOException, InterruptedException {
        Set<String> pairs = new HashSet<>();
        for (String line : apertium("", "-l").split("\n")) {
            if (!line.trim().isEmpty()) {
                pairs.add(line.trim());
            }
        }
        return pairs;
    }

    private static String apertium(String input, String... arguments) throws IOException, InterruptedException {
        String[] command = new String[arguments.length + 1];
        command[0] = "apertium";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        Process apertium = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing stdin ends apertium's input; only then is its whole output read.
        try (OutputStream in = apertium.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String output;
        try (InputStream out = apertium.getInputStream()) {
            output = new String(out.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (apertium.waitFor() != 0) {
            throw new IOException("apertium failed with exit code " + apertium.exitValue());
        }
        return output;
    }
}
