/*
 * Starts StubServer on the port of the app's server_url resource, then builds and resumes
 * MainActivity under Robolectric with native graphics. It lets the main looper run for a while so
 * the first responses reach the views, then draws the window into a bitmap and saves it as
 * target/screenshot.png.
 */
package com.symevex.yczx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.symevex.stub.StubServer;
import com.symevex.yczx.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in and MainActivity, lets the first pages
 * load and writes a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // The port comes from the URL so requests built from server_url reach StubServer; a URL
        // ending in :8080 gives 8080.
        StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 60 rounds of 50 ms give background requests about three seconds of real time, and idling
        // the paused main looper after each sleep runs the callbacks they posted.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when the window has zero width or height, so the window must have
        // been laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started MainActivity; screenshot: " + file.getAbsolutePath());
    }
}
