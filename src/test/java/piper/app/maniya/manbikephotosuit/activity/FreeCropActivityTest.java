/*
 * Exercises FreeCropActivity, where a finger trace on a CropView cuts the photo, with native
 * graphics so that pixel alpha can be read. A solid red photo goes into CropBitmapHolder before
 * the activity is built. The trace helper sends down, move and up events built from flat x,y pairs
 * to the crop view. After Done, the preview ImageView shows the cut. After a one-second looper
 * idle, CropBitmapHolder holds the cut and EditActivity is started. The tests read crop state
 * straight from CropView's static points and isInverted().
 */
package piper.app.maniya.manbikephotosuit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import crop.CropView;
import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {
    private FreeCropActivity activity;

    @Before
    public void start() {
        // 100x80 grows to 309x242 on the 320x470 screen.
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        CropBitmapHolder.bitmap = photo;
        activity = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
    }

    private CropView cropView() {
        ViewGroup cropLayout = activity.findViewById(R.id.crop_it);
        // A reset or a rejected Done swaps in a fresh CropView, so the current one is looked up
        // each time as the last child rather than kept in a field.
        return (CropView) cropLayout.getChildAt(cropLayout.getChildCount() - 1);
    }

    private void trace(int... xy) {
        View view = cropView();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last is UP and every pair in between is a MOVE; a single
            // pair sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
    }

    private int alphaOfPreview(int x, int y) {
        ImageView preview = activity.findViewById(R.id.our_image);
        // Reads the alpha of the preview bitmap at a point: close to 255 means the point was kept,
        // close to 0 means it was cut away.
        return Color.alpha(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(x, y));
    }

    private String message() {
        // Idling lets the snackbar appear; if no snackbar is showing, its text view is absent and
        // null is returned.
        ShadowLooper.idleMainLooper();
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void closedTraceKeepsInsideAndHandsTheCutToTheEditor() {
        // The trace ends at (52,52), next to its start at (50,50), so CropView treats the shape as
        // closed and inverted, and the inside of the 50..250 by 50..200 outline is kept.
        trace(50, 50, 250, 50, 250, 200, 50, 200, 52, 52);
        assertTrue(CropView.isInverted());
        activity.findViewById(R.id.done).performClick();

        int highlight = activity.getResources().getColor(R.color.custom_main);
        assertEquals(highlight, ((TextView) activity.findViewById(R.id.tv_done)).getCurrentTextColor());
        // (150,125) lies inside the outline and keeps full alpha. (290,230) lies outside it but
        // still on the 309x242 scaled photo, and is cut.
        assertTrue(alphaOfPreview(150, 125) > 225);
        assertTrue(alphaOfPreview(290, 230) < 30);

        // The switch to EditActivity is delayed, so nothing starts until a second of looper time
        // has passed; the request code is expected to be 11.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(11, edit.requestCode);
        Bitmap cut = CropBitmapHolder.bitmap;
        // The same points are checked on the bitmap handed on, which shares the preview's
        // coordinates: red inside, transparent outside.
        assertEquals(Color.RED, cut.getPixel(150, 125));
        assertTrue(Color.alpha(cut.getPixel(290, 230)) < 30);

        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void openTraceKeepsOutside() {
        // This trace ends at (200,200), far from its start at (200,60), so it stays open and not
        // inverted. The area it encloses, around (250,130), is cut and the rest, such as
        // (150,100), is kept.
        trace(200, 60, 250, 60, 300, 60, 300, 200, 200, 200);
        assertFalse(CropView.isInverted());
        activity.findViewById(R.id.done).performClick();
        assertTrue(alphaOfPreview(250, 130) < 30);
        assertTrue(alphaOfPreview(150, 100) > 225);
    }

    @Test
    public void doneWithoutFivePointsOnlyAsksForACrop() {
        CropView first = cropView();
        // Done with no trace shows "Please Crop it" and keeps the same CropView. Done after a
        // three-point trace shows the same message, throws the trace away with a new view and
        // empties the points.
        activity.findViewById(R.id.done).performClick();
        assertEquals("Please Crop it", message());
        assertEquals(first, cropView());

        trace(50, 50, 100, 60, 120, 90);
        activity.findViewById(R.id.done).performClick();
        assertEquals("Please Crop it", message());
        assertNotSame(first, cropView());
        assertTrue(CropView.points.isEmpty());

        // Idling a second confirms that no delayed editor launch was queued.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resetHighlightsAndStartsAnEmptyTrace() {
        trace(50, 50, 250, 50, 250, 200, 50, 200, 52, 52);
        activity.findViewById(R.id.done).performClick();
        CropView traced = cropView();
        // Reset moves the highlight from Done to Reset, clears the preview bitmap to null and
        // swaps in an empty CropView.
        activity.findViewById(R.id.reset).performClick();

        int highlight = activity.getResources().getColor(R.color.custom_main);
        assertEquals(highlight, ((TextView) activity.findViewById(R.id.tv_reset)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_done)).getCurrentTextColor());
        ImageView preview = activity.findViewById(R.id.our_image);
        assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertNotSame(traced, cropView());
        assertTrue(CropView.points.isEmpty());
    }

    @Test
    public void hintHidesOnTapAndBackLeaves() {
        // Tapping the hint overlay sets it to GONE; Back finishes the activity.
        View hint = activity.findViewById(R.id.closeView);
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adDialogClosesWhenNoAdComes() {
        // A ProgressDialog is shown at start; after a second with no ad it has been shown and then
        // dismissed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().contains(dialog));
    }
}
