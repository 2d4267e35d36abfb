/*
 * Drives the app's cold start under Robolectric and records each screen it reaches. start() builds
 * the launcher from a launcher intent. If the launcher asks for the guide, start() builds the
 * guide, waits for the privacy dialog and accepts it, jumps to the last guide page and clicks it,
 * checks that the main screen was requested, then builds the launcher again to reach the splash.
 * It then advances the main looper a second at a time until the splash starts the main screen, and
 * builds that screen. Each screen is handed to write(), which saves its texts and a PNG under OUT.
 */
package com.teldano.module.zhefengle.app.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/**
 * Starts the app as a user does: the stand-in servers, then the launcher, through the guide and
 * privacy dialog on a first run, to the main screen. Writes each screen's visible texts and a
 * picture of it to target/start/. Run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    /**
     * Relative path, so it resolves against the directory the test runs in; start() creates it
     * before the first write().
     */
    private static final File OUT = new File("target/start");

    @Before
    public void setUp() {
        // Must run before any activity is built, because the launch screens request their static
        // resources as soon as they are created.
        AppHarness.startServers();
    }

    @Test
    public void start() throws Exception {
        // The boolean result is ignored; it is false when the directory already exists, and that
        // case is fine.
        OUT.mkdirs();
        // The same launch intent is reused later to build the launcher a second time, as a later
        // start of the app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so whatever the launcher starts in those
        // callbacks is already recorded when the next line reads it.
        Activity launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        // This consumes the recorded intent. A null or non-guide result means this is not a first
        // run, and the whole guide branch is skipped.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null && GLGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity guide = Robolectric.buildActivity(GLGuideActivity.class, next).setup().get();
            // The dialog shows once the agreement's address has come with the static resources.
            AppHarness.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            // Read after the wait, so this is the dialog that was seen showing.
            Dialog privacy = ShadowDialog.getLatestDialog();
            // Written before the dialog is accepted, so guide.txt and guide.png include the dialog
            // drawn over the guide.
            write("guide", guide, privacy);
            // Only an AlertDialog exposes a positive button here; any other dialog is left as it
            // is.
            if (privacy instanceof AlertDialog && privacy.isShowing()) {
                ((AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Lets the click's callbacks run before the pager is touched.
                AppHarness.settle(100);
            }
            // The last guide page is the one that leads on to the main screen.
            ViewPager pager = guide.findViewById(R.id.lead_viewPager);
            // Jumps without scrolling. For example, with 4 pages this sets item 3.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppHarness.settle(100);
            // Walks the pager's attached children rather than page indexes, and clicks every guide
            // item that has a listener. This reaches the last page without knowing its position
            // among the children.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i).findViewById(R.id.guide_item);
                if (page.hasOnClickListeners()) {
                    page.performClick();
                }
            }
            // Read from the guide, not the launcher, because it is the guide that starts the main
            // screen.
            next = shadowOf(guide).getNextStartedActivity();
            if (next == null || !GLMainActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new AssertionError("the guide did not lead to the main screen");
            }
            // Later starts show the splash: the app as it is opened again after the guide.
            launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        }
        // Gives the splash 1500 ms to load before it is pictured.
        AppHarness.settle(1500);
        write("splash", launcher, null);
        // The countdown runs out: a second at a time until the splash opens the main screen.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        // At most ten one-second steps, stopping at the first started intent. For example, a
        // 3-second countdown is done on the third pass.
        for (int i = 0; main == null && i < 10; i++) {
            // Advancing the looper clock is what lets the countdown's delayed messages fire.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppHarness.settle(100);
            main = shadowOf(launcher).getNextStartedActivity();
        }
        if (main == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        // Built from the splash's own intent, so any extras it set reach the main screen.
        Activity mainAct = Robolectric.buildActivity(GLMainActivity.class, main).setup().get();
        AppHarness.settle(2000);
        write("main", mainAct, null);
        System.out.println("start screens written to " + OUT.getAbsolutePath()
                + ": guide (first run, with the privacy dialog), splash (the next start), main"
                + " - <screen>.txt visible texts, <screen>.png the picture at 1080x1920");
    }

    /**
     * Pictures the activity's decor and collects its visible texts. For a showing dialog, it lays
     * the dialog out in its own window, appends the dialog's texts under a marker line, and paints
     * it centred over a dimmed copy of the picture. Then it writes name.txt and name.png to OUT,
     * replacing files from an earlier run.
     */
    private static void write(String name, Activity activity, Dialog dialog) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Screen.picture(decor);
        StringBuilder texts = new StringBuilder(Screen.texts(decor));
        // A dialog has its own window, outside the activity's decor, so it has to be measured,
        // read and drawn separately.
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            texts.append("-- dialog --\n");
            // The width is fixed at 960 and the height is capped at 1920, so the dialog wraps its
            // content vertically.
            dv.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            // Layout must come before shownTexts and draw, or the views have no size or position.
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            for (TextView t : Screen.shownTexts(dv)) {
                texts.append(t.getText().toString().trim()).append('\n');
            }
            // Math.max keeps the height at least 1, since Bitmap.createBitmap rejects a zero
            // height.
            Bitmap d = Bitmap.createBitmap(dv.getMeasuredWidth(), Math.max(1, dv.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            dv.draw(new Canvas(d));
            Canvas canvas = new Canvas(bitmap);
            // A semi-transparent black fill dims the whole screen picture before the dialog goes
            // on top.
            canvas.drawColor(0x88000000);
            // The offsets centre the dialog in a 1080 by 1920 frame. For example, a 960 by 600
            // dialog lands at x = 60, y = 660.
            canvas.drawBitmap(d, (1080 - d.getWidth()) / 2f, (1920 - d.getHeight()) / 2f, null);
        }
        // Encoded as UTF-8 so the Chinese texts survive.
        Files.write(new File(OUT, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
