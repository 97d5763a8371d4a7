/*
 * Looks up one row's text, file name and delete icon views once. Tapping anywhere on the row opens
 * ResultActivity showing that row's text.
 */
package soldalio.com.imagetotext1;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FileViewHolder extends RecyclerView.ViewHolder {

    TextView itemText, fileNameText;
    ImageView deleteButton;

    public FileViewHolder(final Context context, final View itemView) {

        super(itemView);

        itemText = itemView.findViewById(R.id.itemTxt);
        fileNameText = itemView.findViewById(R.id.fileName);
        deleteButton = itemView.findViewById(R.id.deleteImage);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showTextActivity = new Intent(itemView.getContext(), ResultActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The row's text is read at tap time, so it reflects the latest bind, and is sent
                // under the same "text_key" extra used for recognized text.
                showTextActivity.putExtra("text_key", itemText.getText());
                itemView.getContext().startActivity(showTextActivity);
            }
        });
    }
}
