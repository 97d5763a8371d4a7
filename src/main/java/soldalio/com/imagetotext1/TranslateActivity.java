/*
 * Displays the translated string from the starting intent's "text_key" extra in a single TextView.
 */
package soldalio.com.imagetotext1;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the translated text it is started with under "text_key". */
public class TranslateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        TextView translatedText = findViewById(R.id.translated_text);
        // If the extra is missing, getStringExtra returns null and the view shows no text.
        translatedText.setText(getIntent().getStringExtra("text_key"));
    }
}
