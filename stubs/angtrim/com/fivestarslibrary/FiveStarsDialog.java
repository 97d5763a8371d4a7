package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

/**
 * Small replacement for the five-stars rating dialog library. showAfter(n) counts its calls in the
 * app's preferences and, from the n-th on, shows a dialog with a five-star bar. OK with a rating at
 * or above the upper bound tells the review listener and opens the app's store page; below it, the
 * negative-review listener is told. After OK the dialog never shows again; "Not now" only closes it.
 */
public class FiveStarsDialog {

    private static final String PREFERENCES = "FiveStarsDialog";
    private static final String SHOW_COUNT = "showCount";
    private static final String DISABLED = "disabled";

    private final Context context;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    /** The support e-mail is not used here: the app always hands a negative-review listener. */
    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In force mode every rating counts as a good one and leads to the store page. */
    public void setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
    }

    public void setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
    }

    public void showAfter(int times) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int count = preferences.getInt(SHOW_COUNT, 0) + 1;
        preferences.edit().putInt(SHOW_COUNT, count).apply();
        if (count >= times && !preferences.getBoolean(DISABLED, false)) {
            show(preferences);
        }
    }

    private void show(final SharedPreferences preferences) {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(ratingBar)
                .setPositiveButton("OK", (dialog, which) -> {
                    preferences.edit().putBoolean(DISABLED, true).apply();
                    int stars = (int) ratingBar.getRating();
                    if (forceMode || stars >= upperBound) {
                        if (reviewListener != null) {
                            reviewListener.onReview(stars);
                        }
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } else if (negativeReviewListener != null) {
                        negativeReviewListener.onNegativeReview(stars);
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }
}
