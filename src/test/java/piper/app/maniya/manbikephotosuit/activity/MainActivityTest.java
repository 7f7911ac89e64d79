/*
 * Covers MainActivity's start screen: picking an image through ACTION_GET_CONTENT, decoding it
 * into CropBitmapHolder to open the crop screen, and opening the list of creations. The pick
 * helper registers bytes for a content Uri, clicks the pick button and checks the intent it
 * starts. It then replies with RESULT_OK and that Uri, and returns whatever the screen starts next
 * for a result, or null.
 */
package piper.app.maniya.manbikephotosuit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import crop.CropView;
import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private ShadowActivity.IntentForResult pick(Uri uri, byte[] content) {
        // The bytes must be registered before the result arrives, because the activity opens the
        // Uri's stream while it handles the result.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickedPhotoOpensTheCropScreenAndASaveOpensTheCreations() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60x40 PNG is encoded in memory, so decoding it gives a known size to check.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowActivity.IntentForResult crop = pick(Uri.parse("content://media/external/images/media/7"), png.toByteArray());
        assertEquals(60, CropBitmapHolder.bitmap.getWidth());
        assertEquals(40, CropBitmapHolder.bitmap.getHeight());
        // The returned intent is fed to a real FreeCropActivity to show that it opens the crop
        // screen, whose crop_it holds a CropView as its first child.
        FreeCropActivity cropScreen = Robolectric.buildActivity(FreeCropActivity.class, crop.intent).setup().get();
        ViewGroup cropLayout = cropScreen.findViewById(R.id.crop_it);
        assertEquals(CropView.class, cropLayout.getChildAt(0).getClass());

        // A RESULT_OK reply from the crop screen opens MyCreationActivity.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void somethingThatIsNoPhotoOpensNothing() {
        // Bytes that do not decode as an image start nothing, so the helper returns null.
        assertNull(pick(Uri.parse("content://media/external/file/8"), "text".getBytes()));
    }

    @Test
    public void creationsButtonOpensTheCreations() {
        activity.findViewById(R.id.btn_creations).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
