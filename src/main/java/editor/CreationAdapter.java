/*
 * Shows saved creations in a RecyclerView, loading each row's image from the path string at its
 * position. Taps on the image, the share button and the delete button reach an
 * OnCreationActionListener as onPreview, onShare and onDelete, each with that position. The caller
 * owns the files list and the adapter reads it on every count and bind, so a caller that changes
 * the list must notify the adapter. Each bind also gives its holder a name built from the current
 * time.
 */
package editor;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import piper.app.maniya.manbikephotosuit.R;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    Context context;
    OnCreationActionListener listener;
    ArrayList<String> selection = new ArrayList<>();
    ArrayList<String> files;

    /**
     * Caches the three image views of one row so that binding does not look them up again.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        String fileName;
        ImageView image;
        ImageView shareButton;

        public CreationViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.iv_creationimage);
            this.shareButton = view.findViewById(R.id.imgShare);
            this.deleteButton = view.findViewById(R.id.imgDelete);
        }
    }

    /**
     * Each callback receives the adapter position the row held when it was bound, not a file path.
     */
    public interface OnCreationActionListener {
        void onShare(int i);

        void onPreview(int i);

        void onDelete(int i);
    }

    public CreationAdapter(Context context, OnCreationActionListener listener, ArrayList<String> files) {
        this.context = context;
        this.listener = listener;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(CreationViewHolder creationViewHolder, final int i) {
        // Each entry is parsed as a URI string and then loaded straight into the row's image view.
        creationViewHolder.image.setImageURI(Uri.parse(this.files.get(i)));
        // The listeners capture i at bind time; a notify call rebinds the row, which refreshes the
        // captured index.
        creationViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onPreview(i);
            }
        });
        creationViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onShare(i);
            }
        });
        creationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onDelete(i);
            }
        });
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(externalStorageDirectory.getAbsolutePath() + "/Police Photo Suit");
        // The name carries the bind time down to the second, so two binds in the same second
        // produce the same name.
        String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        File file2 = new File(file, str);
        // Renames the file onto itself, which leaves it unchanged.
        file2.renameTo(file2);
        // fileName gets the folder label as a prefix followed by the timestamp name, and it
        // changes on every rebind.
        creationViewHolder.fileName = "Police Photo Suit " + str;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_items, viewGroup, false));
    }
}
