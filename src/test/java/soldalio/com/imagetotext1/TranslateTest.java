/*
 * Drives the translate flow from a result screen: pressing Translate, picking a target language in
 * the dialog's spinner and reading the result in TranslateActivity. Identification and translation
 * run off the main thread, so the dialogs and toasts they cause are waited for. The tests cover a
 * good translation and a remembered choice, text whose language can't be identified, a pair
 * apertium lacks, and a detected language the language list has no id for.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldalio.com.imagetotext1.AppFlows.follow;
import static soldalio.com.imagetotext1.AppFlows.press;
import static soldalio.com.imagetotext1.AppFlows.resultScreen;
import static soldalio.com.imagetotext1.AppFlows.waitFor;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * Its words house and cat should come out in Spanish as casa and gato.
     */
    private static final String ENGLISH = "The house is very big and the cat is black. My friend reads a book in the garden.";
    /**
     * Basque has no code in the translator's language list, so it is detected but can't be
     * offered.
     */
    private static final String BASQUE = "Gaur goizean etxera joan naiz eta nire lagunekin hitz egin dut. Euskara oso hizkuntza zaharra da.";

    /** Presses Translate and waits for the language dialog; returns its spinner. */
    private static Dialog translationDialog(ResultActivity result) throws InterruptedException {
        // The dialog from before the press is kept so that an earlier dialog is not mistaken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        press(result, R.id.navigation_translate);
        // The supplier gives null while the latest dialog is still the old one.
        return waitFor(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
    }

    /**
     * Selects a language by its shown name and confirms; a name not in the list gives position -1.
     */
    private static int choose(Dialog dialog, String language) {
        Spinner spinner = dialog.findViewById(R.id.spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i).toString());
        }
        int position = names.indexOf(language);
        spinner.setSelection(position);
        dialog.findViewById(R.id.alert_btn_translation_ok).performClick();
        return position;
    }

    @Test
    public void englishTextIsTranslatedToSpanishAndTheChoiceIsRemembered() throws Exception {
        ResultActivity result = resultScreen(ENGLISH);
        Dialog dialog = translationDialog(result);
        assertEquals("English", ((TextView) dialog.findViewById(R.id.detected_language)).getText().toString());
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // One entry per language id, 59 in the language list.
        assertEquals(59, spinner.getCount());
        // Each name must be strictly below the next, so the list is sorted with no duplicates.
        for (int i = 1; i < spinner.getCount(); i++) {
            assertTrue(spinner.getItemAtPosition(i - 1).toString().compareTo(spinner.getItemAtPosition(i).toString()) < 0);
        }

        int spanish = choose(dialog, "Spanish");
        TranslateActivity translation = follow(result, TranslateActivity.class);
        String spanishText = ((TextView) translation.findViewById(R.id.translated_text)).getText().toString();
        // The translated text is the failure message, so a failing run shows what apertium gave.
        assertTrue(spanishText, spanishText.contains("casa") && spanishText.contains("gato"));

        // Opening the dialog again must preselect the position chosen before.
        Spinner next = translationDialog(result).findViewById(R.id.spinner);
        assertEquals(spanish, next.getSelectedItemPosition());
    }

    @Test
    public void textOfNoLanguageIsNotIdentifiedAndTheEditedTextIs() throws Exception {
        // Digits only, for which the detector finds no language and gives und.
        ResultActivity result = resultScreen("1234 5678 90");
        press(result, R.id.navigation_translate);
        assertEquals("cant identify language", waitFor(ShadowToast::getTextOfLatestToast));

        ((EditText) result.findViewById(R.id.txt_editor)).setText(ENGLISH);
        Dialog dialog = translationDialog(result);
        assertEquals("English", ((TextView) dialog.findViewById(R.id.detected_language)).getText().toString());
    }

    @Test
    public void pairThatIsNotInstalledOrALanguageTheTranslatorLacksIsTold() throws Exception {
        ResultActivity result = resultScreen(ENGLISH);
        choose(translationDialog(result), "German");
        // The test expects apertium to have no English to German pair, so preparing the model
        // fails.
        assertEquals("model was not downloaded", waitFor(ShadowToast::getTextOfLatestToast));

        ResultActivity basque = resultScreen(BASQUE);
        choose(translationDialog(basque), "Spanish");
        // Read without waiting, as this case is decided at once; the dialog must also be closed.
        assertEquals("The detected language can't be translated", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
