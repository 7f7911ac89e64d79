/*
 * Builds a color filter that tints a drawable with the color its tint list gives for the
 * drawable's current state, or returns null when the tint list or mode is missing.
 */
package graphics.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintHelper {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (tintList == null || tintMode == null) {
            return null;
        }

        int[] state = drawable.getState();
        int color = tintList.getColorForState(state, 0); // no color, transparent

        return new PorterDuffColorFilter(color, tintMode);
    }
}
