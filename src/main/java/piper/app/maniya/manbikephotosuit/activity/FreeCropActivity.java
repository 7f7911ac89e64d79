/*
 * Lets the user trace a free-hand outline over an image and cut it out before passing it on to the
 * editor. onCreate reads the source from the static CropBitmapHolder.bitmap, scales it in 10%
 * steps to fit the screen, and hosts a CropView of that size; the outline lives in the static
 * CropView.points list. Done needs at least five points, renders the masked cut-out into
 * previewImage, then after a one-second saving dialog snapshots rootLayout back into
 * CropBitmapHolder.bitmap and opens EditActivity with request code 11. Separately, an interstitial
 * ad is requested one second after creation, with a five-second limit on its loading dialog.
 */
package piper.app.maniya.manbikephotosuit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;

import crop.CropView;
import piper.app.maniya.manbikephotosuit.R;
import model.CropBitmapHolder;

/**
 * Acts as the click listener for reset, done and close; the back arrow has its own listener set in
 * onCreate.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout closeLayout;
    private RelativeLayout cropLayout;
    private ImageView doneIcon;
    private LinearLayout doneButton;
    private TextView doneText;
    /**
     * Working copy of the source image after fitting in onCreate; both the crop view and the mask
     * are built from it, so its size also sets the crop area's size.
     */
    private Bitmap bitmap;
    private LinearLayout resetButton;
    private ImageView resetIcon;
    private TextView resetText;
    private CropView cropView;
    private RelativeLayout rootLayout;
    private ImageView backIcon;
    /**
     * Display size in pixels, read once in onCreate; the masked result bitmap takes this size
     * rather than the image's.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView closeIcon;
    private ImageView showImage;
    private ImageView previewImage;
    /**
     * Created in loadInterstitialAd and cleared in onDestroy; onCreate calls loadInterstitialAd
     * first, so it is set before the activity can be destroyed.
     */
    private Handler handler;
    private Runnable adRunnable;

    private InterstitialAd interstitialAd;

    /**
     * Fitted image size in pixels, changed only by the scaling loops in onCreate.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * adDialog covers the ad load; savingDialog covers the one-second delay before the editor
     * opens.
     */
    private ProgressDialog adDialog;
    private ProgressDialog savingDialog;

    /**
     * Needs setContentView to have run first, since every view is looked up in the inflated
     * layout; it ends with both buttons in their white, unselected look.
     */
    private void initViews() {
        cropLayout = findViewById(R.id.crop_it);
        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        closeLayout = findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);
        closeIcon = findViewById(R.id.CloseView);
        showImage = findViewById(R.id.show);
        previewImage = findViewById(R.id.our_image);
        rootLayout = findViewById(R.id.rootRelative);
        rootLayout.setVisibility(View.VISIBLE);
        resetText = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);
        doneText = findViewById(R.id.tv_done);
        doneIcon = findViewById(R.id.iv_done);
        backIcon = findViewById(R.id.ivBack);
        setWhiteTint();
    }

    /**
     * Puts both reset and done back to white; each click handler calls this first and then colors
     * only the pressed button with custom_main, so only that one looks selected.
     */
    private void setWhiteTint() {
        int color = getResources().getColor(R.color.white);
        resetIcon.setColorFilter(color);
        resetText.setTextColor(color);
        doneIcon.setColorFilter(color);
        doneText.setTextColor(color);
    }

    /**
     * Renders the view's current drawing into a new ARGB bitmap of its present size; the view must
     * already be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Inside the delayed run, rootLayout is captured first and only then is the preview cleared
     * and the crop view rebuilt, so the snapshot holds the state from before that reset. The
     * dialog cannot be cancelled, and request code 11 is the one onActivityResult waits for.
     */
    private void showSavingAndOpenEdit() {
        savingDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        savingDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CropBitmapHolder.bitmap = captureView(rootLayout);
                previewImage.setImageBitmap(null);
                setupCropView();
                savingDialog.dismiss();
                Intent intent = new Intent(FreeCropActivity.this, EditActivity.class);
                startActivityForResult(intent, 11);
            }
        }, 1000);
    }

    /**
     * Sizes cropLayout to exactly the bitmap's pixel size, then swaps any previous CropView for a
     * fresh one over the same bitmap; both reset and the save path use this to replace the drawing
     * surface.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        lp.height = bitmap.getHeight();
        lp.width = bitmap.getWidth();
        cropLayout.setLayoutParams(lp);

        cropLayout.removeView(cropView);
        cropView = new CropView(this, bitmap);
        cropLayout.addView(cropView);
    }

    /**
     * Two timed stages share the handler: after one second the loading dialog appears and the ad
     * load starts, and five seconds after that the dialog is dropped and interstitialAd is set to
     * null. Exceptions from dismissing the dialog are swallowed in every callback.
     */
    private void loadInterstitialAd(Context context) {
        handler = new Handler();
        adRunnable = new Runnable() {
            @Override
            public void run() {
                adDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                adDialog.setMessage("Please wait ad is loading..");
                adDialog.setCancelable(false);
                adDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adDialog.isShowing() && adDialog != null) {
                                adDialog.dismiss();
                                interstitialAd = null;
                            }
                        } catch (Exception Ex) {
                        }
                    }
                }, 5000);
                adDialog.setCancelable(false);
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_inter));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
                        interstitialAd = null;
                        try {
                            if (adDialog.isShowing() && adDialog != null) {
                                adDialog.dismiss();
                            }
                        } catch (Exception Ex) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A null field here means the five-second limit or an error has already
                        // given up on this ad, so a late load shows nothing.
                        if (interstitialAd != null) {
                            if (interstitialAd.isAdLoaded()) {
                                try {
                                    if (adDialog.isShowing() && adDialog != null) {
                                        adDialog.dismiss();
                                    }
                                } catch (Exception Ex) {
                                }
                                interstitialAd.show();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                interstitialAd.loadAd();

            }
        };
        handler.postDelayed(adRunnable, 1000);
    }

    /**
     * Precondition: CropView.points is not empty, since its first point is read unguarded; onClick
     * only calls this with five or more points. The outline is filled with a 40-pixel blurred
     * paint on a transparent bitmap, and the image is then composited against that shape, so the
     * cut edge fades out rather than being hard.
     */
    public void applyMaskedImage(boolean isinverted) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // Screen-sized, not image-sized; the image is drawn at the origin, so pixels to its right
        // and below it stay transparent.
        Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path pathShape = new Path();
        // The loop starts at index 0, so its first lineTo is a zero-length segment; filling the
        // path closes the outline without an explicit close call.
        pathShape.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            pathShape.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());

        canvas.drawPath(pathShape, paint);
        // With isinverted true, SRC_IN keeps image pixels only where the blurred outline was
        // painted, inside the traced shape; otherwise SRC_OUT keeps them only outside it. The
        // blurred alpha scales the kept pixels along the edge.
        if (isinverted) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The result is not stored here; CropBitmapHolder receives the later snapshot of
        // rootLayout instead.
        previewImage.setImageBitmap(resultBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the editor, whatever resultCode, finishes this screen with RESULT_OK.
        if (requestCode == 11) {
            setResult(RESULT_OK);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        Snackbar snackbar;
        switch (v.getId()) {
            case R.id.closeView:
                // Only hides the overlay; no crop state changes.
                closeLayout.setVisibility(View.GONE);
                break;
            case R.id.done:
                setWhiteTint();
                int color = getResources().getColor(R.color.custom_main);
                doneIcon.setColorFilter(color);
                doneText.setTextColor(color);
                rootLayout.setVisibility(View.VISIBLE);
                // Zero points means nothing was drawn, so only a message appears. One to four
                // points are too few for a shape, so the message appears and the outline is reset
                // by running the reset case through performClick.
                if (CropView.points.size() == 0) {
                    snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView()
                            .findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                Log.d("TAG", "robin onClick: " + CropView.points.size());
                if (CropView.points.size() < 5) {
                    snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView()
                            .findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    resetButton.performClick();
                    return;
                } else {
                    // The mask is applied before showSavingAndOpenEdit, so the preview already
                    // holds the cut-out when the delayed capture runs one second later.
                    boolean isInverted = CropView.isInverted();
                    System.out.println("boolean_value" + isInverted);
                    applyMaskedImage(isInverted);
                    showSavingAndOpenEdit();
                    return;
                }
            case R.id.reset:
                setWhiteTint();
                color = getResources().getColor(R.color.custom_main);
                resetIcon.setColorFilter(color);
                resetText.setTextColor(color);
                // Clears the previous cut-out preview before the crop view is rebuilt.
                previewImage.setImageBitmap(null);
                setupCropView();
                return;
            default:
                return;
        }
    }

    /**
     * The content view must be set before initViews looks up views, and the source bitmap must
     * already be in CropBitmapHolder.bitmap, since its width is read straight away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden while cropping.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop);
        loadInterstitialAd(this);
        initViews();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bitmap = CropBitmapHolder.bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The fit box is the screen width less one dp's worth of whole pixels, and the height less
        // 60 dp; with density 3 on a 1080 x 1920 screen this gives mW 1077 and mH 1740.
        float d = displayMetrics.density;
        int mW = screenWidth - (int) d;
        int mH = screenHeight - (int) (60 * d);
        // Grow or shrink the image in 10% steps until it fits the screen
        if (imageWidth < mW && imageHeight < mH) {
            // Grows in 10% steps until the width reaches mW - 20 or the next step would pass mW or
            // mH. Example: 500x400 with mW 1077 and mH 1740 goes 550x440, 605x484, ... 972x777,
            // then 1069x854 and stops because 1069 is not below 1057.
            while (imageWidth < mW - 20 && (int) (imageWidth * 1.1) <= mW && (int) (imageHeight * 1.1) <= mH) {
                imageWidth = (int) (imageWidth * 1.1);
                imageHeight = (int) (imageHeight * 1.1);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            // Each step truncates to int, so the aspect ratio can drift slightly from the source.
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Taken when either side already reaches its limit; both sides shrink by 10% until
            // both fit. With mW 1077 and mH 1740, 2000x1500 goes 1800x1350, 1620x1215, 1458x1093,
            // 1312x983, 1180x884 and stops at 1062x795. A side exactly at its limit skips the loop
            // and keeps its size.
            while (imageWidth > mW || imageHeight > mH) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        // The crop view is built only after scaling, so it matches the fitted bitmap.
        setupCropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed ad start and the 5 s timeout are cancelled, and the dialog and ad released.
        handler.removeCallbacksAndMessages(null);
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
