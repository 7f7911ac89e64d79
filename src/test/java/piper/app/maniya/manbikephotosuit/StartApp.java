/*
 * Finds the launcher activity from the package's launch intent and runs it through its full
 * Robolectric lifecycle. It then draws the window's decor view into a bitmap and writes that
 * bitmap out as a PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package piper.app.maniya.manbikephotosuit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: its launcher activity under Robolectric, with a PNG of the screen written to
 * target/start-screen.png. Not a test (plain `mvn test` skips it): run `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names its component only by class name, so the class is loaded and
        // narrowed to Activity before Robolectric can build it; a launcher class that is not an
        // Activity fails here with ClassCastException.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(start, launch).setup().get().getWindow().getDecorView();
        // The bitmap takes the decor view's size after the layout pass in setup; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect. The relative path resolves
            // against the working directory, and the target folder must already exist or the
            // stream cannot be opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + start.getName() + "; its screen is in target/start-screen.png");
    }
}
