package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

/** Replacement for the on-device text recognizer: the image is read by tesseract. */
public class FirebaseVisionTextRecognizer {

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return image.recognizeText().onSuccessTask(text -> Tasks.forResult(new FirebaseVisionText(text)));
    }
}
