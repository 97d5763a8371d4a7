/*
 * Checks under Robolectric that the no_ads menu item on the result screen leads to
 * SettingsActivity, that pressing the monthly button with no billing store shows the
 * purchase_not_started toast, and that the user stays marked unpaid.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static soldalio.com.imagetotext1.AppFlows.follow;
import static soldalio.com.imagetotext1.AppFlows.resultScreen;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void removeAdsOpensSettingsAndSubscribingWithoutAStoreLeavesTheUserUnpaid() throws Exception {
        ResultActivity result = resultScreen("text");
        shadowOf(result).clickMenuItem(R.id.no_ads);
        SettingsActivity settings = follow(result, SettingsActivity.class);

        settings.findViewById(R.id.monthly_button).performClick();
        assertEquals(settings.getString(R.string.purchase_not_started), ShadowToast.getTextOfLatestToast());

        resultScreen("text");
        // The default of true makes this fail when the key is missing, so the flag must be stored,
        // and stored as false.
        assertFalse(settings.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("isProUser", true));
    }
}
