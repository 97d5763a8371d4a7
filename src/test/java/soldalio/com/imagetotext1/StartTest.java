/*
 * Builds FirstActivity through its whole lifecycle and checks the labels of its three buttons, the
 * banner's placeholder text and that the shared interstitial ad has loaded.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsThreeButtonsBannerAndLoadsInterstitial() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("Camera", ((Button) activity.findViewById(R.id.camera_button)).getText().toString());
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.gallery_button)).getText().toString());
        assertEquals("Saved files", ((Button) activity.findViewById(R.id.saved_files_button)).getText().toString());
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertTrue(FirstActivity.interstitialAd.isLoaded());
    }
}
