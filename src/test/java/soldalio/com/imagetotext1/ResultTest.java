/*
 * Tests ResultActivity, the screen that holds the scanned text in an editor. Its bottom navigation
 * toggles editing, saves the text under a chosen name, shares it and starts a translation. Its
 * toolbar menu opens other screens, hides the keyboard and finishes on Up. Each test builds the
 * screen with AppFlows.resultScreen, so the text arrives in "text_key" just as the scan sends it.
 * The free user's share and translate counts outlast a single screen instance, and the restart
 * test relies on that.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldalio.com.imagetotext1.AppFlows.press;
import static soldalio.com.imagetotext1.AppFlows.resultScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void editTogglesBetweenEditableAndReadOnly() {
        ResultActivity result = resultScreen("some text");
        EditText editor = result.findViewById(R.id.txt_editor);
        MenuItem edit = ((BottomNavigationView) result.findViewById(R.id.navigation)).getMenu().findItem(R.id.navigation_edit);

        // The first press makes the editor editable with a light gray background and renames the
        // item "OK". The second press restores read-only, a white background and "Edit".
        press(result, R.id.navigation_edit);
        assertTrue(editor.isFocusableInTouchMode());
        assertEquals(Color.LTGRAY, ((ColorDrawable) editor.getBackground()).getColor());
        assertEquals("OK", edit.getTitle().toString());

        press(result, R.id.navigation_edit);
        assertFalse(editor.isFocusableInTouchMode());
        assertEquals(Color.WHITE, ((ColorDrawable) editor.getBackground()).getColor());
        assertEquals("Edit", edit.getTitle().toString());
    }

    /** Save with a name writes "<name>.txt" holding the editor's current text; Cancel writes nothing. */
    static void save(ResultActivity result, String text, String name, boolean ok) {
        ((EditText) result.findViewById(R.id.txt_editor)).setText(text);
        press(result, R.id.navigation_save);
        // The save dialog is the latest dialog shown, and its text field takes the file name
        // without the ".txt" suffix.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_text_store_file)).setText(name);
        // ok picks the OK or the Cancel button; whichever is pressed, the dialog must close.
        dialog.findViewById(ok ? R.id.alert_btn_text_store_file_ok : R.id.alert_btn_store_file_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWritesTheEditedTextAndCancelWritesNothing() throws Exception {
        ResultActivity result = resultScreen("scanned");
        save(result, "edited text", "note", true);
        assertEquals("edited text", new String(Files.readAllBytes(new File(result.getFilesDir(), "note.txt").toPath())));
        // The toast is compared character for character, spelling included.
        assertEquals("file saved succesfully", ShadowToast.getTextOfLatestToast());

        save(result, "other", "cancelled", false);
        assertFalse(new File(result.getFilesDir(), "cancelled.txt").exists());

        // A name containing "/" is not saved, and the screen toasts the failure message instead.
        save(result, "dated", "12/05/2026", true);
        assertEquals("file was not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUserSharesFourTimesAndTranslatesFourTimesAcrossRestarts() {
        ResultActivity result = resultScreen("to share");
        ((EditText) result.findViewById(R.id.txt_editor)).setText("edited share");
        // Each of four shares starts a chooser wrapping an ACTION_SEND with the editor's current
        // text, not the text the screen was started with.
        for (int i = 0; i < 4; i++) {
            press(result, R.id.navigation_share);
            Intent chooser = shadowOf(result).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("edited share", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The fifth share starts no activity and toasts shares_alert.
        press(result, R.id.navigation_share);
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals(result.getString(R.string.shares_alert), ShadowToast.getTextOfLatestToast());

        // Three of the free user's translations are used here.
        for (int i = 0; i < 3; i++) {
            press(result, R.id.navigation_translate);
        }
        // A fresh screen instance still refuses the share, so the counts are stored beyond the
        // activity.
        ResultActivity restarted = resultScreen("to share");
        press(restarted, R.id.navigation_share);
        assertEquals(result.getString(R.string.shares_alert), ShadowToast.getTextOfLatestToast());
        // The fourth translation is still allowed and raises no toast, so the latest toast is
        // still the share alert. The fifth is refused with tranlates_alert.
        press(restarted, R.id.navigation_translate);
        assertEquals(result.getString(R.string.shares_alert), ShadowToast.getTextOfLatestToast());
        press(restarted, R.id.navigation_translate);
        assertEquals(result.getString(R.string.tranlates_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarMenuOpensEachScreenAndUpFinishes() {
        ResultActivity result = resultScreen("menu");
        // Defaults to a free user: the ad view shows "Ad" and the no-ads item is visible.
        assertFalse(result.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("isProUser", true));
        assertEquals("Ad", ((AdView) result.findViewById(R.id.adView)).getText().toString());
        assertTrue(((Toolbar) result.findViewById(R.id.toolbar)).getMenu().findItem(R.id.no_ads).isVisible());

        // The two arrays pair by index. Both no_ads and open_settings lead to SettingsActivity,
        // open_processor leads to FirstActivity, and open_file_toolbar leads to CardViewActivity.
        int[] items = {R.id.no_ads, R.id.open_settings, R.id.open_processor, R.id.open_file_toolbar};
        Class<?>[] screens = {SettingsActivity.class, SettingsActivity.class, FirstActivity.class, CardViewActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(result).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        }

        EditText editor = result.findViewById(R.id.txt_editor);
        InputMethodManager keyboard = (InputMethodManager) result.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The editor is made editable, focused, set as the current focus and given the soft
        // keyboard, so keyboard_hide has a shown keyboard to hide.
        press(result, R.id.navigation_edit);
        editor.requestFocus();
        shadowOf(result).setCurrentFocus(editor);
        keyboard.showSoftInput(editor, 0);
        shadowOf(result).clickMenuItem(R.id.keyboard_hide);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Up, sent as android.R.id.home, finishes the activity instead of starting another.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
    }
}
