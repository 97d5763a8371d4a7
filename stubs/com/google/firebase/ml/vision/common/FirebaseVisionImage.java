package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the text recognition service's image: the bitmap is written as a PNG and read
 * by Debian's tesseract (packages tesseract-ocr, tesseract-ocr-eng) off the main thread.
 */
public class FirebaseVisionImage {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap);
    }

    /** The text tesseract finds in the image; fails when tesseract can't run or finds no text. */
    public Task<String> recognizeText() {
        return Tasks.call(EXECUTOR, this::runTesseract);
    }

    private String runTesseract() throws IOException, InterruptedException {
        File png = File.createTempFile("vision", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String text;
            try (InputStream in = tesseract.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + tesseract.exitValue());
            }
            if (text.isEmpty()) {
                throw new IOException("No text found in the image");
            }
            return text;
        } finally {
            png.delete();
        }
    }
}
