/*
 * Dresses the picture taken from the shared holder. Five sideways lists call back into this
 * activity, which filters the photo, swaps the frame image, adds sticker views to the photo frame
 * layout and restyles the text view. The option buttons show one panel at a time. Saving draws the
 * photo frame layout into a bitmap, so what that layout holds is what the file contains. Static
 * selection positions are shared with the adapters and reset on every create.
 */
package piper.app.maniya.manbikephotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import editor.EffectAdapter;
import editor.FrameAdapter;
import editor.StickerAdapter;
import editor.TextColorAdapter;
import editor.TextFontAdapter;
import effect.ImageEffects;
import listener.FrameSelectionListener;
import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

/**
 * The last editor: effects, frames, stickers and text over EditActivity's snapshot. Save writes
 * the photo frame as a PNG into the creations folder and returns RESULT_OK.
 */
public class GirlPhotoEditorActivity extends AppCompatActivity implements View.OnClickListener,
        EffectAdapter.OnEffectSelectedListener, FrameSelectionListener, StickerAdapter.OnStickerSelectedListener,
        TextColorAdapter.OnColorSelectedListener, TextFontAdapter.OnFontSelectedListener {
    /**
     * Read by EffectAdapter and FrameAdapter to highlight the chosen row; -1 is no frame.
     */
    public static int selectedEffectPosition;
    public static int selectedFramePosition = -1;
    /**
     * Frame drawables by position; onFrameSelected indexes this with the tapped row, so its order
     * must match the rows FrameAdapter gets from this same array.
     */
    private static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    /**
     * Boxed Integer so Arrays.asList yields a List<Integer> to copy into the ArrayList the sticker
     * adapter takes.
     */
    private static final Integer[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};
    private FrameLayout photoFrame;
    private ImageView photo;
    private ImageView frameImage;
    private TextView photoText;
    /**
     * Order matches the indexes onClick passes to showPanel: effects, frames, stickers, text.
     */
    private View[] panels;
    private EffectAdapter effectAdapter;
    private FrameAdapter frameAdapter;
    private String[] textColors;
    private String[] textFonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_girl_photo_editor);
        // These are static and outlive the activity, so a new editor resets them before the
        // adapters are built; otherwise a previous session's choices would carry over.
        selectedEffectPosition = 0;
        selectedFramePosition = -1;
        TextColorAdapter.selectedColor = -1;
        TextFontAdapter.selectedFont = -1;
        photoFrame = findViewById(R.id.photo_frame);
        photo = findViewById(R.id.photo);
        photo.setImageBitmap(CropBitmapHolder.bitmap);
        frameImage = findViewById(R.id.frame_img);
        photoText = findViewById(R.id.photo_text);
        textColors = getResources().getStringArray(R.array.text_colors);
        textFonts = getResources().getStringArray(R.array.text_fonts);

        // The effect and frame adapters are kept in fields so the selection callbacks can refresh
        // their highlight.
        effectAdapter = new EffectAdapter(this, this, getResources().getStringArray(R.array.effect_names));
        frameAdapter = new FrameAdapter(FRAMES, this);
        setList(R.id.rv_effects, effectAdapter);
        setList(R.id.rv_frames, frameAdapter);
        setList(R.id.rv_stickers, new StickerAdapter(this, this, new ArrayList<>(Arrays.asList(STICKERS))));
        setList(R.id.rv_colors, new TextColorAdapter(this, this, textColors));
        setList(R.id.rv_fonts, new TextFontAdapter(this, this, textFonts));
        panels = new View[]{findViewById(R.id.rv_effects), findViewById(R.id.rv_frames),
                findViewById(R.id.rv_stickers), findViewById(R.id.text_panel)};
        // All six buttons share this listener; onClick tells them apart by view id.
        for (int id : new int[]{R.id.back, R.id.save, R.id.opt_effects, R.id.opt_frames, R.id.opt_stickers, R.id.opt_text}) {
            findViewById(id).setOnClickListener(this);
        }
        ((EditText) findViewById(R.id.et_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the typed text to the overlay on every edit, so emptying the field
                // empties the overlay.
                photoText.setText(s);
            }
        });
    }

    /**
     * Attaches an adapter to a list from the layout, laid out as one sideways-scrolling row.
     */
    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void showPanel(int index) {
        // Shows only the panel at index and hides the rest with GONE so they take no space; an
        // index outside 0–3 hides all four.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                save();
                break;
            case R.id.opt_effects:
                showPanel(0);
                break;
            case R.id.opt_frames:
                showPanel(1);
                break;
            case R.id.opt_stickers:
                showPanel(2);
                break;
            case R.id.opt_text:
                showPanel(3);
                break;
        }
    }

    @Override
    public void onEffectSelected(int i) {
        // The position is stored before notifying so the adapter redraws with the new highlight;
        // setColorFilter replaces any earlier effect rather than adding to it.
        selectedEffectPosition = i;
        ImageEffects.applyEffect(photo, i);
        effectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFrameSelected(View view, int position, boolean b) {
        selectedFramePosition = position;
        // One frame at a time: the image is replaced, and a position outside FRAMES throws.
        frameImage.setImageResource(FRAMES[position]);
        frameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStickerSelected(int resId) {
        // Each tap adds another sticker view and earlier ones stay; it is 80 dp square and
        // centred, so at density 2 it is 160 × 160 pixels.
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(resId);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        photoFrame.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void onColorSelected(int i) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        photoText.setTextColor(Color.parseColor(textColors[i]));
    }

    @Override
    public void onFontSelected(int i) {
        // Font entries are asset paths, and a new Typeface is loaded from assets on each pick.
        photoText.setTypeface(Typeface.createFromAsset(getAssets(), textFonts[i]));
    }

    /**
     * The file is named by the time of the save, as CreationAdapter names creations.
     */
    private void save() {
        // The bitmap takes the layout's current on-screen size, and draw renders its children into
        // it, stickers and applied filter included.
        Bitmap bitmap = Bitmap.createBitmap(photoFrame.getWidth(), photoFrame.getHeight(), Bitmap.Config.ARGB_8888);
        photoFrame.draw(new Canvas(bitmap));
        File folder = MyCreationActivity.getCreationsFolder();
        // Creates the folder when absent and does nothing when it exists.
        folder.mkdirs();
        // The name is the time of the save (year, month, day, then hours on a 24-hour clock,
        // minutes, seconds), so ordering by name orders by time, which the creations list relies
        // on to show newest first.
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the
            // stream on both paths.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On failure the editor stays open with no result set, so the user can try again.
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // RESULT_OK tells the starting screen that the picture was saved.
        setResult(RESULT_OK);
        finish();
    }
}
