/*
 * Runs the app under Robolectric from the launcher intent. The splash is set up, the main looper
 * is advanced a second so any start the splash posts runs, and the recorded intent becomes the
 * next activity. After waiting for the logo, it draws the decor view at 720 by 1280 into a bitmap
 * saved as a PNG and walks the view tree to print the visible texts.
 */
package com.cynorex.iiflaccess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; the README's start command runs it): the app as Android starts it from its manifest, with
 * the server stand-in on loopback: BaseApplication, the launcher (splash), then the screen it opens. Prints the
 * texts that screen shows and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        print("Splash", splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the splash started nothing within that second, this is null and the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        ImageView logo = screen.findViewById(R.id.imageView);
        // With no view of that id on the screen, logo is null and the wait ends at once.
        TestServer.idleUntil(() -> logo == null || logo.getDrawable() != null);
        // Runs main-looper tasks due in the next half second so late updates appear before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(screen.getClass().getSimpleName(), screen);
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs force 720 by 1280 whatever the views ask for, matching the bitmap so the
        // drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("logo from the server: " + (logo != null && logo.getDrawable() != null));
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name + " shows:");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text if any, else the hint in brackets, else nothing; an empty field with
            // hint Name prints [Name].
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        // Depth first, children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
