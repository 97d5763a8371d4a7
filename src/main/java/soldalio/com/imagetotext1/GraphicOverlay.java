package soldalio.com.imagetotext1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** A view which renders a series of custom graphics to be overlaid on top of an associated image.
 * The creator can add graphics objects and remove them, triggering the appropriate drawing and
 * invalidation within the view.
 */
public class GraphicOverlay extends View {

  /**
   * Guards graphics. add and clear may run off the UI thread, so onDraw iterates under the same
   * lock.
   */
  private final Object lock = new Object();
  /**
   * A HashSet: adding the same Graphic twice draws it once, and the draw order is not defined.
   */
  private Set<Graphic> graphics = new HashSet<>();

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the {@link Graphic#draw(Canvas)} method to define the graphics element.
     * Add instances to the overlay using {@link GraphicOverlay#add(Graphic)}
     */
    public abstract static class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }


        /** Draws the graphic on the supplied canvas. */
        public abstract void draw(Canvas canvas);


        /** Triggers an update of this {@link Graphic}'s view. */
        public void invalidate() {
            // Uses postInvalidate rather than invalidate, so this may be called from any thread.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




  /** Removes all graphics from the overlay and triggers an update to redraw. */
  public void clear() {
    synchronized (lock) {
      graphics.clear();
    }
    postInvalidate();
  }

  /** Adds a graphic to the overlay. */
  public void add(Graphic graphic) {
    synchronized (lock) {
      graphics.add(graphic);
    }
    postInvalidate();
  }


  /** Draws the overlay with its associated graphic objects. */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    synchronized (lock) {
      for (Graphic graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
