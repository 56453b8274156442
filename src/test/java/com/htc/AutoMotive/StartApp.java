/*
 * Resolves the launcher activity of the app's own package and brings it to resumed with focus. It
 * runs the main looper for about three seconds, then prints the visible text of the window, and of
 * any dialog still showing, as an indented tree. It renders both into target/screen.png. Native
 * graphics mode makes draw() produce real pixels for the image.
 */
package com.htc.AutoMotive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the system does: the launcher intent goes to the activity that answers it,
 * which is brought to resumed. Prints what the screen shows and saves it as target/screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Bound before launch, so the activity's bind to this service reaches a created instance.
        TestHosts.bindOwnService(com.htc.AutoMotive.Bluetooth.BluetoothService2.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package must declare a launcher activity, or info is null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Makes the intent explicit, so the activity receives the same intent the system would
        // send it.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Delivers window focus as the system would after resume; the test expects setup alone not
        // to.
        activity.onWindowFocusChanged(true);
        // Thirty rounds of 100 ms give 3 s of looper time, and the short real sleeps let worker
        // threads post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root, "");
        // The latest dialog may already be dismissed, hence the isShowing checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        // createBitmap rejects a zero size, so a root not laid out (0 by 0) still gets a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // Dims the screen with translucent black, then centers the dialog: e.g. a 1080-wide
            // root and an 800-wide dialog give an x offset of 140.
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File out = new File("target/screen.png");
        // The target directory must already exist; try-with-resources closes the file even if
        // compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + out.getAbsolutePath());
    }

    /**
     * Skips any view that is not VISIBLE, together with its whole subtree. It prints only
     * non-empty text, indenting two more spaces per level of nesting.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
