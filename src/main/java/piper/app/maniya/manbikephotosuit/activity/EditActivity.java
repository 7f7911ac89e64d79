/*
 * Screen for composing a photo with a suit overlay and a background. The photo comes in through
 * CropBitmapHolder.bitmap and is kept in the static bitmap field. A bottom bar switches between a
 * suit list, a background list and opacity seek bars, and a color picker can replace the
 * background with a solid color. Done snapshots the whole frame back into CropBitmapHolder.bitmap
 * and opens GirlPhotoEditorActivity. When that activity returns RESULT_OK, this one returns
 * RESULT_OK too and finishes. Setup order matters: initViews must run before initPanels, and the
 * photo is read only after both.
 */
package piper.app.maniya.manbikephotosuit.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import colorpicker.ColorListener;
import colorpicker.ColorWheel;

import colordialog.ColorPickCallback;
import colordialog.ColorPickerDialog;

import touch.TouchBlocker;

import model.CropBitmapHolder;
import model.OverlayItem;

import editor.OverlayAdapter;
import editor.OverlayGridAdapter;

import java.util.ArrayList;

import piper.app.maniya.manbikephotosuit.R;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it; onCreate fills it from CropBitmapHolder,
     * refreshGalleryImage shows it and createCompositeBitmap draws it.
     */
    public static Bitmap bitmap;
    private Animation animation;
    private ImageView IVBcgrnd;
    private ImageView IVBcgrndIcn;
    /**
     * List of suit entries; on a click, the image applied is the one returned by
     * getBackgroundResource of the entry at the clicked position.
     */
    ArrayList<OverlayItem> suitMapper = new ArrayList<>();
    private Bitmap compositeBitmap;
    private LinearLayout LLBtmSHow;
    private LinearLayout LLSuits;
    private HorizontalListView HLVSuits;
    private OverlayGridAdapter suitsAdapter;
    private LinearLayout LLSuitsOption;
    private LinearLayout LLBcgrnd;
    private HorizontalListView HLVBcgrnd;
    private OverlayAdapter bgAdapter;
    private ImageView IVDone;

    private LinearLayout LLBackgroundOption;
    private SeekBar SBSuit;
    private ImageView IVBackButton;
    private ImageView IVDoneView;
    private ImageView IVSuitImg;
    private ImageView IVPicImg;
    private SeekBar SBPic;
    private LinearLayout LLOpacity;
    private LinearLayout LLOpacityOption;
    /**
     * Width and height come from the incoming photo in onCreate and set the size of the composite
     * bitmap.
     */
    private int width;
    private int height;
    private FrameLayout RLMain;
    ArrayList<OverlayItem> bgMapper = new ArrayList<>();

    /**
     * Appends entries, so it must run only once per instance; a second call would duplicate the
     * list. Index 0 is the none/trans entry, and list positions match adapter positions.
     */
    private void fillBackBcgrnd() {

        bgMapper.add(new OverlayItem(R.mipmap.none, R.mipmap.trans));

        bgMapper.add(new OverlayItem(R.drawable.th_1, R.drawable.bg_1));
        bgMapper.add(new OverlayItem(R.drawable.th_2, R.drawable.bg_2));
        bgMapper.add(new OverlayItem(R.drawable.th_3, R.drawable.bg_3));
        bgMapper.add(new OverlayItem(R.drawable.th_5, R.drawable.bg_5));
        bgMapper.add(new OverlayItem(R.drawable.th_6, R.drawable.bg_6));
        bgMapper.add(new OverlayItem(R.drawable.th_7, R.drawable.bg_7));
        bgMapper.add(new OverlayItem(R.drawable.th_8, R.drawable.bg_8));
        bgMapper.add(new OverlayItem(R.drawable.th_9, R.drawable.bg_9));


    }

    /**
     * Overwrites the photo held in CropBitmapHolder with a snapshot of what is on screen, so the
     * next activity receives the composed image rather than the original.
     */
    private void saveBitmap() {

        CropBitmapHolder.bitmap = captureLayout(RLMain);

        startActivityForResult(new Intent(this, GirlPhotoEditorActivity.class), GIRL_PHOTO_EDITOR_REQUEST_CODE);

    }

    /**
     * Differs from the code 1 that onActivityResult also handles, so the two results take separate
     * branches.
     */
    private final static int GIRL_PHOTO_EDITOR_REQUEST_CODE = 1025;

    /**
     * Called once from setupSuits; each call appends, so calling it again would list every suit
     * twice.
     */
    private void fillSuits() {
        // The first entry uses the same image that setupSuits shows at start.
        suitMapper.add(new OverlayItem(R.drawable.th2, R.drawable.bg2));

        suitMapper.add(new OverlayItem(R.drawable.th3, R.drawable.bg3));
        suitMapper.add(new OverlayItem(R.drawable.th4, R.drawable.bg4));
        suitMapper.add(new OverlayItem(R.drawable.th5, R.drawable.bg5));
        suitMapper.add(new OverlayItem(R.drawable.th6, R.drawable.bg6));
        suitMapper.add(new OverlayItem(R.drawable.th7, R.drawable.bg7));
        suitMapper.add(new OverlayItem(R.drawable.th8, R.drawable.bg8));
        suitMapper.add(new OverlayItem(R.drawable.th9, R.drawable.bg9));
        suitMapper.add(new OverlayItem(R.drawable.th10, R.drawable.bg10));
        suitMapper.add(new OverlayItem(R.drawable.th11, R.drawable.bg11));
        suitMapper.add(new OverlayItem(R.drawable.th12, R.drawable.bg12));
        suitMapper.add(new OverlayItem(R.drawable.th13, R.drawable.bg13));
        suitMapper.add(new OverlayItem(R.drawable.th14, R.drawable.bg14));


    }

    /**
     * Must run after initViews, because setupSuits and setupBackgrounds use IVSuitImg and
     * IVBcgrnd, which are assigned there.
     */
    private void initPanels() {
        // Finds the panels and wires their lists and seek bars; the helpers it calls read
        // IVSuitImg, IVBcgrnd and IVPicImg.
        LLBtmSHow = findViewById(R.id.ll_bottom);
        LLSuits = findViewById(R.id.ll_suits);
        HLVSuits = findViewById(R.id.hlv_suits);
        setupSuits();
        LLBcgrnd = findViewById(R.id.ll_background);
        HLVBcgrnd = findViewById(R.id.hlv_background);

        IVBcgrndIcn = findViewById(R.id.bg_color);
        IVBcgrndIcn.setOnClickListener(this);

        setupBackgrounds();

        LLOpacity = findViewById(R.id.ll_brightness);
        SBSuit = findViewById(R.id.seek_suit);
        setupSuitSeekBar();
        SBPic = findViewById(R.id.seek_pic);
        setupPhotoSeekBar();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        RLMain = findViewById(R.id.main_frm);
        // Returning false leaves every touch unconsumed, so it passes on to the normal handling.
        RLMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        IVDone = findViewById(R.id.ivDone);
        IVDone.setOnClickListener(this);
        IVPicImg = findViewById(R.id.gal_img);
        IVPicImg.setOnTouchListener(new TouchBlocker());
        IVSuitImg = findViewById(R.id.suit_img);

        IVBcgrnd = findViewById(R.id.background_img);

        IVBackButton = findViewById(R.id.ivBack);
        // Uses the same id as IVDone, so both fields refer to the same view and its listener is
        // simply set again.
        IVDoneView = findViewById(R.id.ivDone);

        IVBackButton.setOnClickListener(this);
        IVDoneView.setOnClickListener(this);

        LLSuitsOption = findViewById(R.id.ll_Suits);
        LLSuitsOption.setOnClickListener(this);
        LLBackgroundOption = findViewById(R.id.ll_Background);
        LLOpacityOption = findViewById(R.id.ll_Opacity);
        LLOpacityOption.setOnClickListener(this);
        LLBackgroundOption.setOnClickListener(this);

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        Bitmap snapshot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(snapshot));
        return snapshot;
    }

    /**
     * Hides all three panels so the caller can reveal exactly one, then replays the slide-up
     * animation on the container each time.
     */
    private void bottomOptionClick() {
        LLBtmSHow.setVisibility(View.VISIBLE);
        LLSuits.setVisibility(View.GONE);
        LLBcgrnd.setVisibility(View.GONE);
        LLOpacity.setVisibility(View.GONE);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        LLBtmSHow.startAnimation(animation);
    }

    private void setupSuits() {
        // Starts on bg2, the same image as suitMapper's first entry.
        IVSuitImg.setImageResource(R.drawable.bg2);
        IVSuitImg.setOnTouchListener(new TouchBlocker());
        fillSuits();
        suitsAdapter = new OverlayGridAdapter(this, suitMapper);
        HLVSuits.setAdapter(suitsAdapter);
        HLVSuits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selection is stored first, and notifyDataSetChanged then redraws the list so
                // the highlight moves to the clicked item.
                suitsAdapter.setSelectedPosition(position);
                suitsAdapter.notifyDataSetChanged();
                int bgId = suitMapper.get(position).getBackgroundResource();
                IVSuitImg.setBackground(null);
                IVSuitImg.setImageResource(bgId);
            }
        });
    }

    private void setupBackgrounds() {
        // Starts on bg_1, which is index 1 of bgMapper, just after the none entry.
        IVBcgrnd.setBackgroundResource(R.drawable.bg_1);

        fillBackBcgrnd();
        bgAdapter = new OverlayAdapter(this, bgMapper);
        HLVBcgrnd.setAdapter(bgAdapter);
        HLVBcgrnd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                bgAdapter.setSelectedPosition(position);
                bgAdapter.notifyDataSetChanged();
                int bgId = bgMapper.get(position).getBackgroundResource();
                // Clears the current background, including a solid color set by the picker, before
                // the chosen resource is applied.
                IVBcgrnd.setBackground(null);
                IVBcgrnd.setBackgroundResource(bgId);
            }
        });
    }

    private ColorListener colorListener = new ColorListener() {
        @Override
        public void onColorChanged(int newColor) {

        }
    };

    private void setupSuitSeekBar() {
        SBSuit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The int progress is widened to the float alpha that View.setAlpha takes, and it
                // fades the whole suit view, background included.
                IVSuitImg.setAlpha(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    private void setupPhotoSeekBar() {
        SBPic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setImageAlpha takes 0 (transparent) to 255 (opaque) and fades only the image;
                // for example, progress 128 draws the photo at about half opacity.
                IVPicImg.setImageAlpha(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    private ColorPickCallback colorPickCallback = new ColorPickCallback() {
        @Override
        public void onColorPicked(DialogInterface dialog, int newColor, Integer[] allColors) {
            // Removes any resource background first, so the picked color is the only background
            // left.
            IVBcgrnd.setBackgroundResource(0);
            IVBcgrnd.setBackgroundColor(newColor);
        }
    };

    @Override
    public void onClick(View v) {
        // For the three panel options, bottomOptionClick runs first because it hides every panel;
        // reversing the order would hide the panel that was just shown.
        switch (v.getId()) {
            case R.id.bg_color:
                ColorPickerDialog dialog = ColorPickerDialog.newInstance(this);
                dialog.setTitle("Choose color");
                dialog.setInitialColor(getResources().getColor(R.color.blue));
                dialog.setPatternStyle(ColorWheel.PatternStyle.FLOWER);
                dialog.setColumnCount(12);
                dialog.setColorListener(colorListener);
                // Only the positive button applies a color. colorListener is registered but does
                // nothing, so live changes in the wheel are not shown.
                dialog.setPositiveButton("ok", colorPickCallback);
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivDone:
                saveBitmap();

                break;

            case R.id.ll_Suits:
                bottomOptionClick();
                LLSuits.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_Opacity:
                bottomOptionClick();
                LLOpacity.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_Background:
                bottomOptionClick();
                LLBcgrnd.setVisibility(View.VISIBLE);
                break;


        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancel, leaves this screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Repeats the rebuild from onCreate and shows the static photo again.
                    compositeBitmap = createCompositeBitmap();
                    flipHorizontal(compositeBitmap);
                    refreshGalleryImage();
                    break;
                case GIRL_PHOTO_EDITOR_REQUEST_CODE:
                    // Passes success on to whoever started this screen and closes it, so the user
                    // does not land back here.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    /**
     * preScale(-1, 1) mirrors the image left to right, and createBitmap with that matrix returns a
     * new bitmap, leaving the input unchanged. Density is set to DENSITY_DEFAULT (160 dpi).
     */
    private Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }

    private Bitmap createCompositeBitmap() {
        // The canvas is 80% × 70% of the photo, and the photo is scaled into a rect of 90% × 90%
        // anchored at the top left, so the parts past the canvas edges are cut off. Example: a
        // 1000×800 photo gives an 800×560 canvas, the photo is stretched to 900×720, and its right
        // 100 px and bottom 160 px fall outside.
        Bitmap blank = Bitmap.createBitmap((int) (width * 0.8), (int) (height * 0.7), Bitmap.Config.ARGB_8888);

        Canvas drawOn = new Canvas(blank);
        drawOn.drawBitmap(bitmap, null, new Rect(0, 0, (int) (width * 0.9), (int) (height * 0.9)), new Paint());
        return blank;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which otherwise throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Order matters: initViews assigns the views that initPanels' helpers use.
        initViews();
        initPanels();
        // CropBitmapHolder.bitmap must be set before this screen starts; if it is null, getWidth
        // throws a NullPointerException.
        bitmap = CropBitmapHolder.bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        compositeBitmap = createCompositeBitmap();
        flipHorizontal(compositeBitmap);
        refreshGalleryImage();
    }

    private void refreshGalleryImage() {
        // Always shows the static photo, never the composite or the flipped copy.
        IVPicImg.setImageBitmap(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the static photo again whenever the screen comes back to the foreground, for
        // example after returning from the editor.
        refreshGalleryImage();
    }
}
