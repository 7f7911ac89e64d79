// Stand-in for the colour-picker library's ColorListener: told of each colour tapped on the wheel.
package colorpicker;

public interface ColorListener {
    void onColorChanged(int color);
}
