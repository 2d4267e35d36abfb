package com.teldano.module.zhefengle.app.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppHarness;

/**
 * Starts the app as a user does: the stand-in servers, then the launcher, through the guide and
 * privacy dialog on a first run, to the main screen. Writes each screen's visible texts and a
 * picture of it to target/start/. Run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private static final File OUT = new File("target/start");

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null && GLGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity guide = Robolectric.buildActivity(GLGuideActivity.class, next).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            write("guide", guide, privacy);
            if (privacy instanceof AlertDialog && privacy.isShowing()) {
                ((AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                AppHarness.settle(100);
            }
            // The last guide page is the one that leads on to the main screen.
            ViewPager pager = guide.findViewById(R.id.lead_viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppHarness.settle(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i).findViewById(R.id.guide_item);
                if (page.hasOnClickListeners()) {
                    page.performClick();
                }
            }
            next = shadowOf(guide).getNextStartedActivity();
            if (next == null || !GLMainActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new AssertionError("the guide did not lead to the main screen");
            }
            // Later starts show the splash: the app as it is opened again after the guide.
            launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        }
        AppHarness.settle(1500);
        write("splash", launcher, null);
        // The countdown runs out: a second at a time until the splash opens the main screen.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        for (int i = 0; main == null && i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppHarness.settle(100);
            main = shadowOf(launcher).getNextStartedActivity();
        }
        if (main == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        Activity mainAct = Robolectric.buildActivity(GLMainActivity.class, main).setup().get();
        AppHarness.settle(2000);
        write("main", mainAct, null);
        System.out.println("start screens written to " + OUT.getAbsolutePath()
                + ": guide (first run, with the privacy dialog), splash (the next start), main"
                + " - <screen>.txt visible texts, <screen>.png the picture at 1080x1920");
    }

    private static void write(String name, Activity activity, Dialog dialog) throws IOException {
        StringBuilder texts = new StringBuilder();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(decor);
        collect(decor, texts);
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            texts.append("-- dialog --\n");
            collect(dv, texts);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0x88000000);
            Bitmap d = draw(dv, 960);
            canvas.drawBitmap(d, (1080 - d.getWidth()) / 2f, (1920 - d.getHeight()) / 2f, null);
        }
        Files.write(new File(OUT, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(View view) {
        // Twice: lists fill the room the first pass gives them on the second.
        for (int i = 0; i < 2; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            AppHarness.settle(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static Bitmap draw(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void collect(View view, StringBuilder out) {
        collect(view, 0, 0, out);
    }

    /** x, y: where the view's parent draws its (0, 0) on the screen. */
    private static void collect(View view, int x, int y, StringBuilder out) {
        int left = x + view.getLeft();
        int top = y + view.getTop();
        // Shown and on the screen: pages of a pager that are off to the side are left out.
        if (view.getVisibility() != View.VISIBLE || left >= 1080 || top >= 1920
                || left + view.getWidth() <= 0 || top + view.getHeight() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), left - group.getScrollX(), top - group.getScrollY(), out);
            }
        }
    }
}
