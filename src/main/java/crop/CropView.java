package crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the image at 0,0 and records the finger trace over it, in the image's pixels. The trace is
 * static, so FreeCropActivity reads the one of the view it shows last; a new view starts empty.
 */
@SuppressLint("ViewConstructor")
public class CropView extends View {
    public static ArrayList<Point> points = new ArrayList<>();
    /**
     * True when the last trace ended close to where it began.
     */
    private static boolean closed;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float closeDistance;

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        closed = false;
        float density = getResources().getDisplayMetrics().density;
        closeDistance = 30 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.WHITE);
    }

    /**
     * A closed trace keeps what lies inside it, an open one what lies outside.
     */
    public static boolean isInverted() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (Point point : points) {
            path.lineTo(point.x, point.y);
        }
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                closed = false;
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                points.add(point);
                Point first = points.get(0);
                closed = points.size() > 2 && Math.hypot(point.x - first.x, point.y - first.y) < closeDistance;
                if (closed) {
                    // The closing segment back to the start.
                    points.add(new Point(first));
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
