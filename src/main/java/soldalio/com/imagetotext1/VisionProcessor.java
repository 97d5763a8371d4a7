package soldalio.com.imagetotext1;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for detectors that run one asynchronous Task per image and report through onSuccess or
 * onFailure.
 */
public abstract class VisionProcessor<T> implements FrameProcessor {

    /**
     * True while a detection task is pending; frames that arrive meanwhile are dropped rather than
     * queued.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    @Override
    public void process(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        // Skip the frame while a previous detection is still running.

        if (busy.get()) {
            return;
        }
            // The marker is always null on this path.
            runDetection(FirebaseVisionImage.fromBitmap(bitmap), null, graphicOverlay);
    }

    /**
     * Marks the processor busy, then starts the task and attaches both result listeners.
     */
    private void runDetection(FirebaseVisionImage image, final EmptyMarker marker, final GraphicOverlay graphicOverlay) {
        // Set before the task starts, so a listener that runs at once still clears it; both
        // listeners reset it, so the next frame is accepted once the task succeeds or fails.
        busy.set(true);
        final Task<T> results = detectInImage(image);

        results.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T results) {
                busy.set(false);
                VisionProcessor.this.onSuccess(results, marker, graphicOverlay);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                busy.set(false);
                VisionProcessor.this.onFailure(e);
            }
        });
    }

    protected abstract Task<T> detectInImage(FirebaseVisionImage image);

    /**
     * marker is null whenever the call comes through process().
     */
    protected abstract void onSuccess(T results, EmptyMarker marker, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);

    public VisionProcessor() {
    }
}
