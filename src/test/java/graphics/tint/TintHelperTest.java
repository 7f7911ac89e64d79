/*
 * Checks under Robolectric that TintHelper.createTintFilter returns null when the tint list or the
 * mode is missing. Otherwise it must return a PorterDuff filter in the colour the list gives for
 * the drawable's current state.
 */
package graphics.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.R;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintHelperTest {
    @Test
    public void tintsWithTheColourOfTheDrawablesStateOnlyWhenListAndModeAreGiven() {
        // The empty state set matches every state, so blue is the default and red applies only
        // while pressed.
        ColorStateList tint = new ColorStateList(new int[][]{{R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE});
        ColorDrawable drawable = new ColorDrawable();
        assertNull(TintHelper.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(TintHelper.createTintFilter(drawable, tint, null));

        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), TintHelper.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        // After the state change, the same list yields red.
        drawable.setState(new int[]{R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), TintHelper.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
    }
}
