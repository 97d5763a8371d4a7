/*
 * Unlike the real manager, getDownloadedModels ignores modelType and lists apertium's installed
 * pairs.
 */
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Replacement for the model manager: the downloaded models are the apertium pairs installed here. */
public class FirebaseModelManager {

    private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static FirebaseModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Set<FirebaseTranslateRemoteModel>> getDownloadedModels(Class<FirebaseTranslateRemoteModel> modelType) {
        return Tasks.call(EXECUTOR, () -> {
            Set<FirebaseTranslateRemoteModel> models = new HashSet<>();
            for (String pair : FirebaseTranslator.installedPairs()) {
                models.add(new FirebaseTranslateRemoteModel(pair));
            }
            return models;
        });
    }
}
