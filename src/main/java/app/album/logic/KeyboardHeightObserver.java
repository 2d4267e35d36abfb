/*
 * Watches the activity window's visible height with a global layout listener on the decor view and
 * reports soft keyboard show or hide events to one listener. The first layout pass records a
 * baseline, and later passes compare against it. Static helpers store and read a keyboard height
 * in the app cache.
 */
package app.album.logic;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.share.AppCache;

/**
 * 描述：软键盘高度观察者
 */
public class KeyboardHeightObserver {

    private View decorView;
    private int visibleHeight;
    private KeyboardListener listener;

    private KeyboardHeightObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeightNow = rect.height();
                // Zero means no baseline yet, so the first layout pass only records the height and
                // reports nothing.
                if (visibleHeight == 0) {
                    visibleHeight = visibleHeightNow;
                    return;
                }
                if (visibleHeight == visibleHeightNow) {
                    // 可见高度没有变化
                    return;
                }
                // Positive when the visible area shrank: a baseline of 1800 and a current height
                // of 1000 give 800, which passes the threshold and is reported as a show.
                int heightDifference = visibleHeight - visibleHeightNow;
                if (heightDifference > 200) {
                    // 键盘弹出
                    if (listener != null) {
                        listener.keyBoardShow(heightDifference);
                    }
                    visibleHeight = visibleHeightNow;
                    return;
                } else  {
                    // Reverse difference for growth: going from 1000 back to 1800 gives 800 and
                    // reports a hide. Changes of 200 or less leave the baseline untouched, so the
                    // next pass is still measured from the old value.
                    heightDifference = visibleHeightNow - visibleHeight;
                    if (heightDifference > 200) {
                        // 键盘收起
                        if (listener != null) {
                            listener.keyBoardHide(heightDifference);
                        }
                        visibleHeight = visibleHeightNow;
                        return;
                    }
                }
            }
        });
    }

    /**
     * The listener is set only after the layout listener is attached, hence the null checks in the
     * callback.
     */
    public static void register(Activity activity, KeyboardListener listener){
        KeyboardHeightObserver heightProvider = new KeyboardHeightObserver(activity);
        heightProvider.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void setSoftKeyBoardHeight(int height) {
        AppCache  .getInstance().putObject("softKeyBoardHeight", height);
    }

    public static int getSoftKeyBoardHeight() {
        // Returns 0 when no height has been stored.
        return (Integer) AppCache.getInstance().getObject("softKeyBoardHeight", 0);
    }

    public interface KeyboardListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }
}
