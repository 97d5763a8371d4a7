/*
 * Checks FirstActivity's rate-this-app dialog under Robolectric. The dialog must stay hidden for
 * the first 39 resumes, appear on the fortieth, and keep appearing on every later resume until the
 * user rates. The rating then decides whether the store page opens. The helpers drive resumes, set
 * a star rating and press the positive button, and scan started intents for a VIEW action.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /** FirstActivity resumed the given number of times. */
    private static ActivityController<FirstActivity> resumed(int times) {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        // setup already resumes once, so the loop adds times minus one pause/resume cycles. For
        // example, resumed(40) gives one resume from setup plus 39 from the loop, forty in all.
        for (int i = 1; i < times; i++) {
            controller.pause().resume();
        }
        return controller;
    }

    private static void rate(int stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) shadowOf(dialog).getView()).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued before the test checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store page that the activity opened, if any; the permission request is passed over. */
    private static Intent storePage(FirstActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other started intents, such as the permission request, are skipped until a VIEW intent
        // turns up or the queue is empty. A null result means no store page was opened.
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void dialogShowsFromTheFortiethResumeUntilRated() {
        ActivityController<FirstActivity> controller = resumed(39);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This is the fortieth resume, the first one at which the dialog appears.
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());

        // The negative button closes the dialog without rating, so the next resume shows it again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        controller.pause().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lowRatingIsANegativeReviewAndOpensNoStore() {
        ActivityController<FirstActivity> controller = resumed(40);
        // Two stars is a low rating: no store page opens, yet the rating still counts, so the
        // dialog does not come back.
        rate(2);
        assertNull(storePage(controller.get()));

        // reset clears the last recorded dialog, so the null check below sees only a dialog shown
        // after this point.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        ActivityController<FirstActivity> controller = resumed(40);
        // Four stars counts as high; the VIEW intent targets the market URI for the app's own
        // package.
        rate(4);
        Intent store = storePage(controller.get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=soldalio.com.imagetotext1", store.getDataString());
    }
}
