/*
 * Updates the launcher icon badge on a dedicated handler thread, debounced by 200 ms. Each call
 * drops any pending update and schedules a new one, so a burst of calls applies only the last
 * count. It works only below API 26, and a single failed apply turns updates off for the rest of
 * the process, because the static flag is never reset.
 */
package app.common.thread;

import android.os.Build;
import android.os.Handler;

import com.mivonor.moyu.uikit.api.core.MOYUUIKit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {

    private static final String BADGER_KEY = "Badger";
    private static Handler handler;
    private static boolean supported = Build.VERSION.SDK_INT < 26;

    /**
     * 更新角标计数，8.0以后废弃
     */
    public static void updateBadgeCount(final int count) {
        if (!supported) {
            return;
        }
        if (handler == null) {
            handler = HandlerThreadManager.getInstance().getHandler(BADGER_KEY);
        }

        //去除尚未执行的任务
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            //延迟 200 毫秒再更新
            @Override
            public void run() {
                int adjustCount = count;
                // The count is clamped to 0..99, so 150 becomes 99 and -3 becomes 0.
                if (adjustCount < 0) {
                    adjustCount = 0;
                } else if (adjustCount > 99) {
                    adjustCount = 99;
                }
                boolean success = ShortcutBadger.applyCount(MOYUUIKit.getContext(), adjustCount);
                if (!success) {
                    supported = false;
                }
                new StringBuilder().append("update badger count ").append(success ? "success" : "failed").toString();
            }
        }, 200);

    }

}
