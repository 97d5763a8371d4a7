/*
 * Builds the list of saved text notes. Each ".txt" file in the app's files directory is read whole
 * as UTF-8 into a FileItem that holds its text and file name. The list is then handed to
 * FileListAdapter and shown in a vertically laid-out RecyclerView.
 */
package soldalio.com.imagetotext1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Lists the ".txt" files that ResultActivity saved in the app's files directory, one row each with
 * the file's text and its name on disk.
 */
public class CardViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_view);

        ArrayList<FileItem> items = new ArrayList<>();
        // listFiles returns null if the directory cannot be listed; the list then stays empty and
        // the screen shows no rows. Row order follows listFiles, which does not promise any order.
        File[] files = getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the name's suffix is checked; all other files are skipped.
                if (file.getName().endsWith(".txt")) {
                    try {
                        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                        items.add(new FileItem(text, file.getName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FileListAdapter(this, items));
    }
}
