/*
 * Runs GirlPhotoEditorActivity over a solid 200x200 reddish photo from CropBitmapHolder. Effects,
 * frames, stickers and text are chosen from RecyclerView panels, and Save writes the composed
 * photo_frame to the creations folder as a PNG. The row helper opens a panel through its option
 * button, idles so the list lays out, and returns the item view at an adapter position. A selected
 * row is recognised by a #f5f5f5 ColorDrawable background, and the chosen effect and frame are
 * read back from static position fields.
 */
package piper.app.maniya.manbikephotosuit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import editor.EffectAdapter;
import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GirlPhotoEditorActivityTest {
    private GirlPhotoEditorActivity activity;

    @Before
    public void start() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 60, 60));
        CropBitmapHolder.bitmap = photo;
        activity = Robolectric.buildActivity(GirlPhotoEditorActivity.class).setup().get();
    }

    /** Opens the panel and returns the row at that position of the list. */
    private View row(int option, int list, int position) {
        activity.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView recyclerView = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // requested position must be on screen after the idle.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int highlight(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void editsAndSavesThePhotoIntoTheCreations() {
        View grey = row(R.id.opt_effects, R.id.rv_effects, 1);
        grey.findViewById(R.id.iv_effectitem).performClick();
        // The click records position 1 at once; the row's highlight appears only after idling,
        // once the list has rebound.
        assertEquals(1, GirlPhotoEditorActivity.selectedEffectPosition);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#f5f5f5"), highlight(row(R.id.opt_effects, R.id.rv_effects, 1)));

        row(R.id.opt_frames, R.id.rv_frames, 0).performClick();
        assertEquals(0, GirlPhotoEditorActivity.selectedFramePosition);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#f5f5f5"), highlight(row(R.id.opt_frames, R.id.rv_frames, 0)));

        FrameLayout photoFrame = activity.findViewById(R.id.photo_frame);
        int layers = photoFrame.getChildCount();
        // Each click on the first sticker adds one more view to photo_frame, so two clicks add two
        // layers.
        View sticker = row(R.id.opt_stickers, R.id.rv_stickers, 0).findViewById(R.id.iv_bgitem);
        sticker.performClick();
        sticker.performClick();
        assertEquals(layers + 2, photoFrame.getChildCount());

        // The photo text follows the EditText as it changes. Colour row 2 sets #F44336, font row 1
        // changes the typeface, and afterwards only the chosen colour row shows its selection
        // mark.
        TextView text = activity.findViewById(R.id.photo_text);
        ((EditText) activity.findViewById(R.id.et_text)).setText("Hi");
        assertEquals("Hi", text.getText().toString());
        row(R.id.opt_text, R.id.rv_colors, 2).findViewById(R.id.iv_textcolortitem).performClick();
        assertEquals(Color.parseColor("#F44336"), text.getCurrentTextColor());
        Typeface before = text.getTypeface();
        row(R.id.opt_text, R.id.rv_fonts, 1).performClick();
        assertNotEquals(before, text.getTypeface());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(R.id.opt_text, R.id.rv_colors, 2).findViewById(R.id.iv_textcolortitemsel).getVisibility());
        assertEquals(View.GONE, row(R.id.opt_text, R.id.rv_colors, 0).findViewById(R.id.iv_textcolortitemsel).getVisibility());

        // Save finishes with RESULT_OK after writing exactly one PNG, named eight digits, an
        // underscore and six digits.
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] saved = MyCreationActivity.getCreationsFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(photoFrame.getWidth(), png.getWidth());
        // The point a quarter across and an eighth down has equal red, green and blue, so effect 1
        // made the photo grey. The pixel 3 px from the left edge, halfway down, is expected to
        // show the chosen frame's #FFD700.
        int photoPixel = png.getPixel(photoFrame.getWidth() / 4, photoFrame.getHeight() / 8);
        assertEquals(Color.red(photoPixel), Color.green(photoPixel));
        assertEquals(Color.red(photoPixel), Color.blue(photoPixel));
        assertEquals(Color.parseColor("#FFD700"), png.getPixel(3, photoFrame.getHeight() / 2));
    }

    @Test
    public void backLeavesWithoutSaving() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Back finishes with RESULT_CANCELED and writes nothing; listFiles returns null when the
        // folder does not exist.
        assertNull(MyCreationActivity.getCreationsFolder().listFiles());
    }

    @Test
    public void theTwentyThreeEffectsGiveTwentyThreeResults() {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.effect_names);
        // The adapter gets null as its second argument and is bound directly at each position.
        // Each thumbnail is drawn at 64x64 and its centre pixel collected, so the 23 names must
        // give 23 distinct colours.
        EffectAdapter adapter = new EffectAdapter(activity, null, names);
        ViewGroup parent = new FrameLayout(activity);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            EffectAdapter.EffectViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            View thumbnail = holder.itemView.findViewById(R.id.iv_effectitem);
            // The thumbnail has no window, so it is measured and laid out by hand; without this it
            // would have no size to draw into.
            thumbnail.measure(View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
            thumbnail.layout(0, 0, 64, 64);
            Bitmap drawn = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            thumbnail.draw(new Canvas(drawn));
            colours.add(drawn.getPixel(32, 32));
        }
        assertEquals(23, names.length);
        assertEquals(23, colours.size());
    }
}
