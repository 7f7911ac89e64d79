/*
 * Checks MyCreationActivity's gallery of saved PNGs: listing them, opening a full-size preview,
 * sharing through a content Uri and deleting. The png helper writes a 40x30 image under a given
 * name into the creations folder; it does not create the folder, so the test creates it first.
 * Files are placed before the activity is built, because the list is read when the activity is
 * created.
 */
package piper.app.maniya.manbikephotosuit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import piper.app.maniya.manbikephotosuit.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationActivityTest {
    private static File png(String name) throws Exception {
        File file = new File(MyCreationActivity.getCreationsFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView list(MyCreationActivity activity) {
        return activity.findViewById(R.id.rv_creations);
    }

    @Test
    public void previewsSharesAndDeletesTheSavedPhotos() throws Exception {
        MyCreationActivity.getCreationsFolder().mkdirs();
        File older = png("20260101_100000.png");
        File newer = png("20260102_100000.png");
        // The text file is not counted, so only the two PNGs appear in the list.
        new File(MyCreationActivity.getCreationsFolder(), "notes.txt").createNewFile();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Row 0 turns out to be the newer file, as the share check below shows, so the later name
        // comes first.
        View first = list(activity).findViewHolderForAdapterPosition(0).itemView;

        first.findViewById(R.id.iv_creationimage).performClick();
        ImageView preview = activity.findViewById(R.id.iv_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(preview.getDrawable());
        // Back while the preview is open hides the preview instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(activity.isFinishing());

        first.findViewById(R.id.imgShare).performClick();
        // Share wraps an ACTION_SEND of image/png in a chooser. Its stream is a content Uri under
        // the authority made of the package name plus ".provider", ending in the file's name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(newer.getName(), stream.getLastPathSegment());

        // Delete removes only that row's file, from disk and from the list.
        first.findViewById(R.id.imgDelete).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void noCreationsGiveAnEmptyList() {
        // With no saved files, the adapter reports 0 items.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
