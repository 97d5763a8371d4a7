package angtrim.com.fivestarslibrary;

/** Replacement for the rating dialog library: told of a rating at or above the dialog's upper bound. */
public interface ReviewListener {

    void onReview(int stars);
}
