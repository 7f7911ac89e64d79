// Stand-in for the colour-picker library's ColorWheel: a small working wheel of colour dots in
// rings, hue round each ring and saturation growing outwards; a tap selects the nearest dot.
package colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheel extends View {
    public enum PatternStyle {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rings = 1;
    private int selectedColor = Color.WHITE;
    private ColorListener listener;
    private float[] dotX = new float[0];
    private float[] dotY = new float[0];
    private Integer[] colors = new Integer[0];
    private float dotRadius;

    public ColorWheel(Context context) {
        super(context);
    }

    public void setRings(int rings) {
        this.rings = Math.max(1, rings);
        layoutDots(getWidth());
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getColors() {
        return colors;
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutDots(w);
    }

    /**
     * Ring 0 is one white dot in the centre; ring k holds 6k dots.
     */
    private void layoutDots(int size) {
        int count = 1 + 3 * rings * (rings - 1);
        dotX = new float[count];
        dotY = new float[count];
        colors = new Integer[count];
        float step = size / (2f * rings);
        dotRadius = step * 0.45f;
        int n = 0;
        for (int ring = 0; ring < rings; ring++) {
            int dots = Math.max(1, 6 * ring);
            for (int j = 0; j < dots; j++) {
                double angle = 2 * Math.PI * j / dots;
                dotX[n] = size / 2f + (float) (ring * step * Math.cos(angle));
                dotY[n] = size / 2f + (float) (ring * step * Math.sin(angle));
                colors[n] = Color.HSVToColor(new float[]{360f * j / dots, ring / (float) rings, 1f});
                n++;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(dotX[i], dotY[i], dotRadius, paint);
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dotX[i], dotY[i], dotRadius, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || colors.length == 0) {
            return true;
        }
        int nearest = 0;
        for (int i = 1; i < colors.length; i++) {
            if (Math.hypot(dotX[i] - event.getX(), dotY[i] - event.getY())
                    < Math.hypot(dotX[nearest] - event.getX(), dotY[nearest] - event.getY())) {
                nearest = i;
            }
        }
        setSelectedColor(colors[nearest]);
        if (listener != null) {
            listener.onColorChanged(selectedColor);
        }
        return true;
    }
}
