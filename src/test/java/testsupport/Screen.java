package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.teldano.module.zhefengle.app.act.GLMainActivity;

import org.robolectric.Robolectric;

/**
 * What a user sees: a window laid out at a phone's size (1080x1920 px), the texts that show on it,
 * its picture, and taps at the place where a text shows.
 */
public final class Screen {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    private static final Map<Activity, Intent> STARTED = new WeakHashMap<>();

    private Screen() {
    }

    /** The main screen as the splash opens it, with the stand-in servers up and its first loads in. */
    public static GLMainActivity main() {
        AppHarness.startServers();
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class, new Intent()).setup().get();
        AppHarness.settle(1500);
        return main;
    }

    /** The screen that the last tap on from started, created and shown as the system does; fails when none was. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // an intent for another app (a picker, the camera) is not a screen of this app: skipped
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName() + ": " + intent);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T next = Robolectric.buildActivity(type, intent).setup().get();
            STARTED.put(next, intent);
            AppHarness.settle(300);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a screen that has finished back to the screen that started it for one (from next()). */
    public static void back(Activity finished, Activity parent) {
        shadowOf(parent).receiveResult(STARTED.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppHarness.settle(300);
    }

    /** Lays the activity's window out at the phone's size and returns the texts shown, one a line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View root) {
        layout(root);
        StringBuilder out = new StringBuilder();
        for (TextView t : shownTexts(root)) {
            out.append(t.getText().toString().trim()).append('\n');
        }
        return out.toString();
    }

    /** texts(), and the picture written to target/screens/name.png (drawn under native graphics). */
    public static String shot(Activity activity, String name) {
        String texts = texts(activity);
        write(picture(activity.getWindow().getDecorView()), name);
        return texts;
    }

    /** Lays the view's window out twice (a list fills the room the first pass gives it on the second). */
    public static void layout(View view) {
        View root = view.getRootView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, WIDTH, HEIGHT);
            AppHarness.settle(0);
        }
    }

    /** The window drawn at the clock's time, as the window does (layout animations read its drawing time). */
    public static Bitmap picture(View root) {
        layout(root);
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bitmap;
    }

    public static void write(Bitmap bitmap, String name) {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text views that show a text, are visible and lie (at least partly) on the screen, in drawing order. */
    public static List<TextView> shownTexts(View root) {
        List<TextView> out = new ArrayList<>();
        int[] at = onScreen(root); // where the window lays root out
        collect(root, at[0] - root.getLeft() - (int) root.getTranslationX(), at[1] - root.getTop() - (int) root.getTranslationY(),
                new int[] {0, 0, WIDTH, HEIGHT}, out);
        return out;
    }

    /** The shown text view whose text contains text, or null. */
    public static TextView shown(View root, String text) {
        layout(root);
        for (TextView t : shownTexts(root)) {
            if (t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    /** Waits until the activity's screen shows the text; fails printing what it shows. */
    public static void waitShown(Activity activity, String text) {
        try {
            AppHarness.waitFor(text, () -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" never showed:\n" + texts(activity));
        }
    }

    /** Taps the middle of the shown text as a finger does; fails when the text does not show. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        TextView view = shown(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen:\n" + texts(root));
        }
        int[] at = onScreen(view);
        tapAt(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Taps the middle of a view that shows (an image, a button without text). */
    public static void tap(View root, View view) {
        layout(root);
        int[] at = onScreen(view);
        if (view.getWidth() == 0 || view.getHeight() == 0 || at[1] >= HEIGHT || at[0] >= WIDTH) {
            throw new AssertionError(view + " is not on the screen");
        }
        tapAt(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    public static void tapAt(View root, int x, int y) {
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.FastClickGuard.class, "lastClickTime", 0L);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppHarness.settle(0);
    }

    /** Where the view's (0, 0) lies in its window, counting the scroll of every parent. */
    private static int[] onScreen(View view) {
        int x = 0;
        int y = 0;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            x += v.getLeft() - (v == view ? 0 : v.getScrollX());
            y += v.getTop() - (v == view ? 0 : v.getScrollY());
            x += (int) v.getTranslationX();
            y += (int) v.getTranslationY();
        }
        return new int[] {x, y};
    }

    /** x, y: where the view's parent draws its (0, 0) on the screen; clip: the part of the screen the parents show. */
    private static void collect(View view, int x, int y, int[] clip, List<TextView> out) {
        int left = x + view.getLeft() + (int) view.getTranslationX();
        int top = y + view.getTop() + (int) view.getTranslationY();
        int[] own = {Math.max(clip[0], left), Math.max(clip[1], top),
                Math.min(clip[2], left + view.getWidth()), Math.min(clip[3], top + view.getHeight())};
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f || own[0] >= own[2] || own[1] >= own[3]) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int[] inner = group.getClipChildren() ? own : clip;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), left - group.getScrollX(), top - group.getScrollY(), inner, out);
            }
        }
    }
}
