package soldalio.com.imagetotext1;

/**
 * Marker passed with each detection result; it is always null and nothing reads it.
 */
public class EmptyMarker {
}
