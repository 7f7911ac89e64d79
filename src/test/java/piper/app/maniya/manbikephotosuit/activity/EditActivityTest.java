/*
 * Drives EditActivity, which shows the cropped photo together with a chosen suit image and
 * background. The tests pick suits and backgrounds from horizontal lists, fade layers with seek
 * bars, choose a background colour and hand the result on to GirlPhotoEditorActivity. Before each
 * test a 300x400 bitmap goes into the shared CropBitmapHolder, because the activity reads its
 * photo from there when it is created. Helpers read which drawable resource a view shows, open
 * option panels and send synthetic touches at an x position. The main looper is idled after each
 * tap so that posted row updates run before the assertions.
 */
package piper.app.maniya.manbikephotosuit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity activity;

    @Before
    public void start() {
        // This must be set before the activity is built, because setup copies this bitmap into
        // EditActivity's static bitmap.
        CropBitmapHolder.bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private ImageView image(int id) {
        return activity.findViewById(id);
    }

    /**
     * Idling after the click lets the panel's list lay out its rows before they are tapped or
     * read.
     */
    private void open(int option) {
        activity.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void touch(View view, int action, int x) {
        // Down time, event time and meta state are all 0, and y stays at 20, so the x position
        // alone decides which tile is hit.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    /** A tap at x, then a layout pass for the redrawn rows. */
    private void tap(HorizontalListView list, int x) {
        touch(list, MotionEvent.ACTION_DOWN, x);
        touch(list, MotionEvent.ACTION_UP, x);
        ShadowLooper.idleMainLooper();
    }

    private int border(HorizontalListView list, int position) {
        // The position is a child index among the rows currently laid out, not an adapter
        // position. The row's ll_main background marks selection: border_1 is the highlighted tile
        // and border_2 an unhighlighted one.
        return resId(list.getChildAt(position).findViewById(R.id.ll_main).getBackground());
    }

    @Test
    public void dressesThePhotoAndHandsTheSnapshotOn() {
        // EditActivity's static bitmap is the very object from CropBitmapHolder, and the first
        // suit and background shown are bg2 and bg_1.
        assertEquals(CropBitmapHolder.bitmap, EditActivity.bitmap);
        assertNotNull(image(R.id.gal_img).getDrawable());
        assertEquals(R.drawable.bg2, resId(image(R.id.suit_img).getDrawable()));
        assertEquals(R.drawable.bg_1, resId(image(R.id.background_img).getBackground()));

        open(R.id.ll_Suits);
        // A tap at x=150 with no scroll selects suit bg4; the next test reaches the same suit with
        // a tap at x=10 after a 200-pixel scroll.
        tap(activity.findViewById(R.id.hlv_suits), 150);
        assertEquals(R.drawable.bg4, resId(image(R.id.suit_img).getDrawable()));
        ((SeekBar) activity.findViewById(R.id.seek_suit)).setProgress(100);
        // Seek bar progress is applied as the image alpha unchanged, so progress 100 gives alpha
        // 100 on the suit and progress 60 gives alpha 60 on the photo.
        assertEquals(100, image(R.id.suit_img).getImageAlpha());
        ((SeekBar) activity.findViewById(R.id.seek_pic)).setProgress(60);
        assertEquals(60, image(R.id.gal_img).getImageAlpha());

        View frame = activity.findViewById(R.id.main_frm);
        // Done snapshots main_frm into CropBitmapHolder at the frame's laid-out size, replacing
        // the 300x400 input, and then starts the editor for a result.
        activity.findViewById(R.id.ivDone).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GirlPhotoEditorActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(frame.getWidth(), CropBitmapHolder.bitmap.getWidth());
        assertEquals(frame.getHeight(), CropBitmapHolder.bitmap.getHeight());

        // Back simply finishes the activity.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachOptionOpensItsPanelAndHidesTheOthers() {
        // The two arrays are matched by index: each option must show only its own panel, and every
        // click starts an animation on ll_bottom.
        int[] options = {R.id.ll_Suits, R.id.ll_Background, R.id.ll_Opacity};
        int[] panels = {R.id.ll_suits, R.id.ll_background, R.id.ll_brightness};
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(options[i]).performClick();
            assertNotNull(activity.findViewById(R.id.ll_bottom).getAnimation());
            for (int j = 0; j < panels.length; j++) {
                // Comparing i == j with visibility checks the shown panel and the two hidden ones
                // in a single loop.
                assertEquals(i == j, activity.findViewById(panels[j]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void tapsPickTheTileUnderTheFingerAfterADragAndMoveTheHighlight() {
        open(R.id.ll_Suits);
        HorizontalListView suits = activity.findViewById(R.id.hlv_suits);
        assertEquals(R.drawable.border_1, border(suits, 0));
        // Dragging from x=250 to x=50 scrolls the list by the 200-pixel difference. The later tap
        // at x=10 therefore picks bg4, moves border_1 to child 2 and leaves child 0 with border_2.
        touch(suits, MotionEvent.ACTION_DOWN, 250);
        touch(suits, MotionEvent.ACTION_MOVE, 50);
        touch(suits, MotionEvent.ACTION_UP, 50);
        assertEquals(200, suits.getScrollX());

        tap(suits, 10);
        assertEquals(R.drawable.bg4, resId(image(R.id.suit_img).getDrawable()));
        assertEquals(R.drawable.border_1, border(suits, 2));
        assertEquals(R.drawable.border_2, border(suits, 0));

        open(R.id.ll_Background);
        HorizontalListView backgrounds = activity.findViewById(R.id.hlv_background);
        // In the background list, x=150 picks bg_2 and x=10 picks the first tile, which sets
        // R.mipmap.trans and takes the highlight from child 1.
        tap(backgrounds, 150);
        assertEquals(R.drawable.bg_2, resId(image(R.id.background_img).getBackground()));
        tap(backgrounds, 10);
        assertEquals(R.mipmap.trans, resId(image(R.id.background_img).getBackground()));
        assertEquals(R.drawable.border_1, border(backgrounds, 0));
        assertEquals(R.drawable.border_2, border(backgrounds, 1));
    }

    private void press(AlertDialog dialog, int button) {
        // Idling after the button press lets the dialog's dismissal and any posted work finish
        // before the background is checked.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog colorDialog() {
        activity.findViewById(R.id.bg_color).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void colourDialogSetsThePickedColourAndCancelKeepsTheBackground() {
        // Cancel keeps the starting bg_1. Pressing OK without touching the wheel applies
        // R.color.blue as a ColorDrawable.
        press(colorDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.drawable.bg_1, resId(image(R.id.background_img).getBackground()));

        press(colorDialog(), DialogInterface.BUTTON_POSITIVE);
        int blue = activity.getResources().getColor(R.color.blue);
        assertEquals(blue, ((ColorDrawable) image(R.id.background_img).getBackground()).getColor());

        AlertDialog dialog = colorDialog();
        View wheel = shadowOf(dialog).getView();
        // Lifting a finger at the wheel's centre picks white, which OK then applies; half the
        // width is used for both x and y.
        int centre = wheel.getWidth() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, centre, centre, 0));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, ((ColorDrawable) image(R.id.background_img).getBackground()).getColor());
    }

    @Test
    public void finishesOnlyWhenTheEditorSaved() {
        activity.findViewById(R.id.ivDone).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is started with request code 1025. Only a RESULT_OK reply finishes this
        // screen and passes RESULT_OK back, while a cancelled reply keeps it open.
        assertEquals(1025, next.requestCode);
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
