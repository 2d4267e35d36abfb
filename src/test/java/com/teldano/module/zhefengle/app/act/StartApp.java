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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/**
 * Starts the app as a user does: the stand-in servers, then the launcher, through the guide and
 * privacy dialog on a first run, to the main screen. Writes each screen's visible texts and a
 * picture of it to target/start/. Run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
            }
            ViewPager pager = guide.findViewById(R.id.lead_viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppHarness.settle(100);
            View page = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.guide_item);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i).findViewById(R.id.guide_item);
                if (v.hasOnClickListeners()) {
                    page = v;
                }
            }
            page.performClick();
            next = shadowOf(guide).getNextStartedActivity();
            // Later starts show the splash: the app as it is opened again after the guide.
            launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        }
        AppHarness.settle(1500);
        write("splash", launcher, null);
        Intent main = shadowOf(launcher).getNextStartedActivity();
        long end = System.currentTimeMillis() + 8000;
        while (main == null && System.currentTimeMillis() < end) {
            AppHarness.settle(200);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            main = shadowOf(launcher).getNextStartedActivity();
        }
        if (main == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        Activity mainAct = Robolectric.buildActivity(GLMainActivity.class, main).setup().get();
        AppHarness.settle(2000);
        write("main", mainAct, null);
        System.out.println("start screens written to " + OUT.getAbsolutePath()
                + ": guide, splash, main (.txt visible texts, .png picture)");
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
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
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
        if (view.getVisibility() != View.VISIBLE) {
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
                collect(group.getChildAt(i), out);
            }
        }
    }
}
