package soldalio.com.imagetotext1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

/** Steps that several tests take through the app's screens. */
final class AppFlows {

    private AppFlows() {
    }

    /** Runs the main looper until the value is there, while tesseract or apertium work off it. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting");
    }

    /** The activity of the given class that from starts next (others it started are passed over), created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> to) throws InterruptedException {
        return Robolectric.buildActivity(to, startedIntent(from, to)).setup().get();
    }

    static Intent startedIntent(Activity from, Class<?> to) throws InterruptedException {
        return waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().equals(to.getName()))) {
                next = shadowOf(from).getNextStartedActivity();
            }
            return next;
        });
    }

    /** A PNG file in the app's cache with the text in black on white; null text gives a blank image. */
    static File image(String name, String text) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (text != null) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(60);
            paint.setAntiAlias(true);
            canvas.drawText(text, 40, 120, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The launcher's gallery button, answered with the image: the second screen opens with it. */
    static ActivityController<SecondActivity> pickFromGallery(File image) throws InterruptedException {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return Robolectric.buildActivity(SecondActivity.class, startedIntent(first, SecondActivity.class)).setup();
    }

    /** The result screen as the scan and the saved-files rows open it, with the text in "text_key". */
    static ResultActivity resultScreen(String text) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ResultActivity.class,
                new Intent(context, ResultActivity.class).putExtra("text_key", text)).setup().get();
    }

    /** Presses an item of the result screen's bottom navigation. */
    static void press(ResultActivity result, int itemId) {
        BottomNavigationView navigation = result.findViewById(R.id.navigation);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }
}
