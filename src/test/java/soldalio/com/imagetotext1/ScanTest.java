/*
 * Drives the scan path from picking or photographing an image through to the result screen under
 * Robolectric. AppFlows.image writes 800-by-200 PNGs, so a preview width of 800 shows that the
 * chosen file was decoded and displayed. An online scan must show the interstitial before the
 * result. A blank image must toast and give the scan button back. With no active network the
 * screen asks first and then reads the text on the device.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldalio.com.imagetotext1.AppFlows.follow;
import static soldalio.com.imagetotext1.AppFlows.image;
import static soldalio.com.imagetotext1.AppFlows.pickFromGallery;
import static soldalio.com.imagetotext1.AppFlows.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void onlineScanShowsInterstitialThenResultWithTheImagesText() throws Exception {
        SecondActivity second = pickFromGallery(image("words.png", "HELLO WORLD")).get();
        ImageView imageView = second.findViewById(R.id.my_imageView);
        // 800 is the bitmap width that AppFlows.image uses.
        assertEquals(800, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());

        second.findViewById(R.id.scan_button).performClick();
        // progressIndicator is a static field of SecondActivity, so the test reads it from the
        // class.
        assertEquals(View.VISIBLE, SecondActivity.progressIndicator.getVisibility());

        // follow waits, idling the main looper, until recognition finishes and the result screen's
        // intent is started.
        ResultActivity result = follow(second, ResultActivity.class);
        // The interstitial counts as shown when it is no longer loaded.
        assertFalse("the interstitial was shown", FirstActivity.interstitialAd.isLoaded());
        assertEquals("HELLO WORLD", ((EditText) result.findViewById(R.id.txt_editor)).getText().toString());

        GraphicOverlay overlay = second.findViewById(R.id.previewOverlay);
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        // Any non-zero pixel means the overlay drew something, since an untouched ARGB_8888 bitmap
        // is all zeros.
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue("the overlay draws the text graphic", Arrays.stream(pixels).anyMatch(pixel -> pixel != 0));
    }

    @Test
    public void cameraPhotoOpensSecondScreenAndBackReturns() throws Exception {
        File photo = image("photo.png", "CAMERA");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(first.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(first.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        first.findViewById(R.id.camera_button).performClick();
        Intent capture = shadowOf(first).getNextStartedActivityForResult().intent;
        Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(row);
        // The photo's bytes are registered for the EXTRA_OUTPUT uri, and the result comes back
        // with no data, as when a camera writes straight to that uri.
        shadowOf(first.getContentResolver()).registerInputStream(row, new FileInputStream(photo));
        shadowOf(first).receiveResult(capture, Activity.RESULT_OK, null);

        SecondActivity second = follow(first, SecondActivity.class);
        // SecondActivity receives the same uri under "imageUri".
        assertEquals(row, second.getIntent().getExtras().get("imageUri"));
        ImageView imageView = second.findViewById(R.id.my_imageView);
        assertEquals(800, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());

        second.findViewById(R.id.back_button).performClick();
        // Back starts FirstActivity.
        assertNotNull(AppFlows.startedIntent(second, FirstActivity.class));
    }

    @Test
    public void imageWithoutTextToastsAndHidesProgress() throws Exception {
        SecondActivity second = pickFromGallery(image("blank.png", null)).get();
        second.findViewById(R.id.scan_button).performClick();

        // waitFor polls until some toast exists, because recognition ends off the main thread.
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("TEXT NOT DETECTED. PLEASE TRY AGAIN", ShadowToast.getTextOfLatestToast());
        // After the failure the progress indicator is hidden and the scan button is enabled again.
        assertEquals(View.INVISIBLE, SecondActivity.progressIndicator.getVisibility());
        assertTrue(second.findViewById(R.id.scan_button).isEnabled());
    }

    @Test
    public void offlineScanAsksFirstThenReadsOnDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null active network info makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SecondActivity second = pickFromGallery(image("offline.png", "OFFLINE TEXT")).get();

        second.findViewById(R.id.scan_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog without scanning.
        dialog.findViewById(R.id.alert_btn_offline_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The looper is idled before the button is checked, so work queued by the cancel has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.findViewById(R.id.scan_button).isEnabled());
        second.findViewById(R.id.scan_button).performClick();
        // OK in the offline dialog goes on to read on the device, and the result screen still
        // receives the image's text.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_offline_ok).performClick();
        ResultActivity result = follow(second, ResultActivity.class);
        assertEquals("OFFLINE TEXT", ((EditText) result.findViewById(R.id.txt_editor)).getText().toString());
    }
}
