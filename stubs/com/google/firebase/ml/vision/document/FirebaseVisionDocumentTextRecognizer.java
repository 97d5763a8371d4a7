package com.google.firebase.ml.vision.document;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

/** Replacement for the cloud document text recognizer: the image is read by tesseract on this machine. */
public class FirebaseVisionDocumentTextRecognizer {

    public Task<FirebaseVisionDocumentText> processImage(FirebaseVisionImage image) {
        return image.recognizeText().onSuccessTask(text -> Tasks.forResult(new FirebaseVisionDocumentText(text)));
    }
}
