package soldalio.com.imagetotext1;

import android.graphics.Bitmap;

/**
 * Abstract interface to process each frame.
 */
public interface FrameProcessor {

  /**
   * Called once per frame with the image and the overlay to draw results on.
   */
  void process(Bitmap bitmap, GraphicOverlay graphicOverlay);
}
