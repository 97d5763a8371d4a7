/*
 * Feeds a RecyclerView one row per FileItem from the list passed in, filling each row's text and
 * file name and wiring its delete icon. Tapping delete opens a confirmation dialog that cannot be
 * dismissed by tapping outside it. Choosing YES calls deleteItem, which removes every file in the
 * app's private files directory whose name matches the row's displayed name. It then drops that
 * list entry and rebinds all rows. The list is stored, not copied, so the caller's list shrinks
 * with each delete.
 */
package soldalio.com.imagetotext1;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FileListAdapter extends RecyclerView.Adapter<FileViewHolder>{

    private ArrayList<FileItem> items;
    Context context;


    public FileListAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
     * Files are matched by the name text currently shown in the holder, not by the FileItem, so
     * the row must already be bound; position alone chooses which list entry is removed.
     */
    public void deleteItem(FileViewHolder holder, final int position){

        File[] listedFiles = context.getFilesDir().listFiles();
        // requireNonNull turns a null directory listing into a NullPointerException before any
        // file or list entry is touched.
        List<File> files = new ArrayList<>(Arrays.asList(Objects.requireNonNull(listedFiles)));
        for(int i = 0; i< files.size(); i++){
            final File currentFile = files.get(i);
            if( holder.fileNameText.getText().toString().equals(currentFile.getName()) ){
                currentFile.delete();
            }
        }


        items.remove(position);
        // A full refresh rebinds every visible row, so each row gets a new delete listener with
        // its current position; e.g. after removing position 1 of 3, the old position 2 is rebound
        // as 1.
        notifyDataSetChanged(); //when deleting - notifies that something has been removed
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item, parent, false);
        return new FileViewHolder(context, view);
    }


    /**
     * Static, so it carries the adapter, holder and bind-time position as fields; onBindViewHolder
     * creates one for each bind.
     */
    static class DeleteClickListener implements View.OnClickListener{

        final FileListAdapter adapter;
        final FileViewHolder holder;
        final int position;

        DeleteClickListener(FileListAdapter adapter, FileViewHolder holder, int position){
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder
                    .setMessage("ARE YOU SURE YOU WANT TO DELETE THIS FILE?")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DeleteClickListener.ConfirmDeleteListener(this))
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        /**
         * Runs only when YES is pressed, and deletes through the outer listener's adapter with the
         * same holder and position.
         */
        static class ConfirmDeleteListener implements DialogInterface.OnClickListener{

            final DeleteClickListener listener;

            ConfirmDeleteListener(DeleteClickListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.adapter.deleteItem(listener.holder, listener.position);
            }
        }
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        FileItem fileItem = items.get(position);
        holder.itemText.setText(fileItem.getText());
        holder.fileNameText.setText(fileItem.getFileName());
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder, position));
    }
}
