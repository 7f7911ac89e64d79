// Stand-in for the colour-picker library's ColorPickCallback: the OK button's callback.
package colordialog;

import android.content.DialogInterface;

public interface ColorPickCallback {
    void onColorPicked(DialogInterface dialog, int color, Integer[] allColors);
}
