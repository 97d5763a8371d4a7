/*
 * Covers the saved-files screen end to end. Two notes are saved through the result screen, and the
 * list is opened from FirstActivity's saved-files button. The test checks each row's text and file
 * name, opens a row back in the result screen, and deletes a row through a confirmation dialog.
 * Files land in the app's files directory, so the empty-list check must run before any save.
 */
package soldalio.com.imagetotext1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldalio.com.imagetotext1.AppFlows.follow;
import static soldalio.com.imagetotext1.AppFlows.resultScreen;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

    /**
     * Reaches CardViewActivity the way a user does, by clicking the button and following the
     * intent FirstActivity starts. Each call therefore builds a fresh list from disk.
     */
    private static CardViewActivity savedFiles() throws InterruptedException {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.saved_files_button).performClick();
        return follow(first, CardViewActivity.class);
    }

    private static String text(RecyclerView list, int row, int viewId) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void savedTextsAreListedOpenedAndDeleted() throws Exception {
        RecyclerView empty = savedFiles().findViewById(R.id.recyclerView);
        assertEquals(0, empty.getAdapter().getItemCount());

        ResultActivity result = resultScreen("scanned");
        ResultTest.save(result, "first text", "first", true);
        ResultTest.save(result, "second text", "second", true);

        CardViewActivity cards = savedFiles();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The directory listing has no fixed order, so the test finds which position holds
        // "first.txt" and uses 1 - first for the other row. For example, if row 0 shows
        // "second.txt", first is 1 and the other row is 0.
        int first = text(list, 0, R.id.fileName).equals("first.txt") ? 0 : 1;
        assertEquals("first text", text(list, first, R.id.itemTxt));
        assertEquals("second.txt", text(list, 1 - first, R.id.fileName));

        // Clicking a row opens ResultActivity with that file's text already in the editor.
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        ResultActivity opened = follow(cards, ResultActivity.class);
        assertEquals("first text", ((EditText) opened.findViewById(R.id.txt_editor)).getText().toString());

        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.deleteImage).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering no keeps both the row and the file on disk.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(new File(cards.getFilesDir(), "first.txt").exists());

        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.deleteImage).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ARE YOU SURE YOU WANT TO DELETE THIS FILE?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Answering yes drops the row (the count goes from 2 to 1) and deletes only "first.txt".
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(cards.getFilesDir(), "first.txt").exists());
        assertTrue(new File(cards.getFilesDir(), "second.txt").exists());
    }
}
