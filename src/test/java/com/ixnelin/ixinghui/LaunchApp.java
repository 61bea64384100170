/*
 * Robolectric smoke run that starts the app the way a launcher would, follows at most one activity
 * start from it, and renders the resulting window into a PNG file.
 */
package com.ixnelin.ixinghui;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the launcher activity from the manifest, runs the main looper until the splash
 * routes on, and writes a PNG of the screen it routed to (target/screenshot.png, or -Dscreenshot).
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes only from the manifest's launch intent, and asSubclass checks
        // that it is an Activity; setup drives it through create, start and resume.
        Activity boot = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Five seconds of main-looper work give delayed splash tasks time to run and start the
        // next screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity shown = boot;
        Intent next = shadowOf(boot).getNextStartedActivity();
        // Only the first started activity is followed; with none, the boot activity itself is
        // drawn.
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = shown.getWindow().getDecorView();
        // The decor view's laid-out width and height set the bitmap size, and ARGB_8888 keeps full
        // colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("screenshot", "target/screenshot.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screenshot of " + shown.getClass().getName() + " written to " + out);
    }
}
