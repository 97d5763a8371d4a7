package angtrim.com.fivestarslibrary;

/** Replacement for the rating dialog library: told of a rating below the dialog's upper bound. */
public interface NegativeReviewListener {

    void onNegativeReview(int stars);
}
