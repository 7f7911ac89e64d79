/*
 * Shows the PNG files of the creations folder, as file URI strings, in a two-column grid. The
 * adapter shares the same list object, so each reload clears and refills the list and then
 * notifies. Preview, share and delete get a list position and map it back to its file.
 */
package piper.app.maniya.manbikephotosuit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import editor.CreationAdapter;
import piper.app.maniya.manbikephotosuit.R;

/**
 * The saved creations, newest first: a tap shows one large, and each can be shared or deleted.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationActionListener {
    /**
     * The same list instance the adapter holds; assigning a new list instead of clearing would
     * leave the adapter on the old one.
     */
    private final ArrayList<String> files = new ArrayList<>();
    private CreationAdapter adapter;
    private ImageView preview;

    /**
     * The folder that CreationAdapter names, where the photo editor saves.
     */
    public static File getCreationsFolder() {
        // A fixed folder under the root of external storage; the editor's save and this list both
        // use it.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Police Photo Suit");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        preview = findViewById(R.id.iv_preview);
        RecyclerView list = findViewById(R.id.rv_creations);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CreationAdapter(this, this, files);
        list.setAdapter(adapter);
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] pngs = getCreationsFolder().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".png");
            }
        });
        if (pngs != null) {
            // File order compares paths, so the time-stamped names come newest first when
            // reversed.
            Arrays.sort(pngs, Collections.reverseOrder());
            for (File png : pngs) {
                files.add(Uri.fromFile(png).toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private File file(int i) {
        // Turns the stored file URI back into a path.
        return new File(Uri.parse(files.get(i)).getPath());
    }

    @Override
    public void onPreview(int i) {
        preview.setImageURI(Uri.parse(files.get(i)));
        preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShare(int i) {
        // The authority must match a FileProvider declared as the package name plus .provider, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file(i));
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    public void onDelete(int i) {
        file(i).delete();
        // The list is rebuilt from the folder whatever delete returned.
        loadFiles();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and only then leaves.
        if (preview.getVisibility() == View.VISIBLE) {
            preview.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
