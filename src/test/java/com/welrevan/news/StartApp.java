/*
 * Launches the app in Robolectric the way a launcher would, by resolving the package's
 * MAIN/LAUNCHER activity, and then dumps the resulting screen. The dump covers the application
 * class, the activity and its title, the first text of each row in the list, and a PNG of the
 * window. main runs the same test through JUnitCore, so it can be started as a program whose exit
 * code reports success.
 */
package com.welrevan.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the manifest declares it (application, then the launcher
 * activity), prints what the first screen shows and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // Exits with 0 only when the test passed, so a script can check the run.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; if the package declares no launcher entry, get(0)
        // throws here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is passed along, so the activity receives the same intent a real
        // launch would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper runs posted work, such as adapter updates, before the screen is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        RecyclerView list = activity.findViewById(com.welrevan.news.my.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Expects each laid-out row to be a ViewGroup whose first child is a TextView; only
            // rows that currently exist as children are printed.
            System.out.println("  row " + (i + 1) + ": " + ((TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText());
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // With native graphics mode, draw renders real pixels into a bitmap the size of the
        // laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and opening the file throws if
        // target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
