// Stand-in for the colour-picker library's ColorPickerDialog: a dialog round a ColorWheel. OK hands
// the selected colour (the initial one if none was tapped) to its callback; Cancel calls its
// listener.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import colorpicker.ColorListener;
import colorpicker.ColorWheel;

public class ColorPickerDialog {
    private final Context context;
    private final ColorWheel wheel;
    private String title;
    private String positiveText;
    private ColorPickCallback positiveCallback;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialog(Context context) {
        this.context = context;
        this.wheel = new ColorWheel(context);
    }

    public static ColorPickerDialog newInstance(Context context) {
        return new ColorPickerDialog(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInitialColor(int color) {
        wheel.setSelectedColor(color);
    }

    /**
     * FLOWER, rings of dots, is the one pattern the wheel draws.
     */
    public void setPatternStyle(ColorWheel.PatternStyle style) {
    }

    public void setColumnCount(int count) {
        wheel.setRings(count);
    }

    public void setColorListener(ColorListener listener) {
        wheel.setColorListener(listener);
    }

    public void setPositiveButton(String text, ColorPickCallback callback) {
        positiveText = text;
        positiveCallback = callback;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveCallback.onColorPicked(dialog, wheel.getSelectedColor(), wheel.getColors());
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
