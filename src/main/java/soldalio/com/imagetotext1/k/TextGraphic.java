package soldalio.com.imagetotext1.k;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.firebase.ml.vision.document.FirebaseVisionDocumentText;

import soldalio.com.imagetotext1.GraphicOverlay;

/** Graphic that renders the detected document text on the overlay. */
public class TextGraphic extends GraphicOverlay.Graphic {

    private final FirebaseVisionDocumentText text;
    private final Paint paint;
    private final GraphicOverlay overlay;


    TextGraphic(GraphicOverlay overlay, FirebaseVisionDocumentText text) {
        super(overlay);

        this.text = text;
        this.overlay = overlay;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(34.0f);

        // Redraw the overlay, as this graphic has been added.
        invalidate();
    }

    /**
     * Draws the detected text at a quarter of the overlay's width and height.
     */
    @Override
    public void draw(Canvas canvas) {

        // Fails loudly instead of drawing nothing when no text was given.
        if (text == null) {
            throw new IllegalStateException("Attempting to draw a null text.");
        }

        // A quarter of each side: on a 1080x1920 overlay the text baseline starts at (270, 480).
        float x = overlay.getWidth()/4f;
        float y = overlay.getHeight()/4f;
        // The whole text goes into one drawText call at one point, using the white 34px paint.
        canvas.drawText(text.getText(), x, y, paint);
    }
}
