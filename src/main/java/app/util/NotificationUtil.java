/*
 * Sets a Notification's sound, vibration and light fields from the device ringer mode and from two
 * user switches kept in AppCache. A single instance, built from the first context passed to
 * getInstance, holds the AudioManager. applyToNotification hands the notification to
 * applyRingerMode, which reads isSoundNotify and isVibrationNotify only in normal ringer mode.
 */
package app.util;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import app.share.AppCache;

/**
 * 通知栏的声音及震动通知工具类
 */
public class NotificationUtil {

    private static final String TAG = "GLNotificationUtil";

    /**
     * 震动模式：延迟、震动、停止、震动
     */
    public static final long[] vibratePattern = new long[] { 0, 200, 100, 200 };

    private final Context context;

    private static NotificationUtil instance;

    private AudioManager audioManager = null;

    private NotificationUtil(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Once an instance exists, later calls ignore their context argument and return that instance.
     */
    public static NotificationUtil getInstance(Context context) {
        if (NotificationUtil.instance == null) {
            synchronized (NotificationUtil.class) {
                NotificationUtil.instance = new NotificationUtil(context);
            }
        }
        return NotificationUtil.instance;
    }

    /**
     * 应用到通知栏上
     */
    public void applyToNotification(Notification notification) {
        this.applyRingerMode(notification);
    }

    /**
     * 应用通知栏的铃声模式
     */
    private void applyRingerMode(Notification notification) {
        // Silent and vibrate modes override the user switches; any other ringer mode leaves the
        // notification untouched.
        switch (this.audioManager.getRingerMode()) {
        // 静音模式
        case AudioManager.RINGER_MODE_SILENT:
            notification.sound = null;
            notification.vibrate = null;
            break;
        // 震动模式
        case AudioManager.RINGER_MODE_VIBRATE:
            notification.sound = null;
            notification.vibrate = vibratePattern;
            break;
        // 声音模式
        case AudioManager.RINGER_MODE_NORMAL:
            boolean soundNotify = NotificationUtil.isSoundNotify();
            boolean vibrationNotify = NotificationUtil.isVibrationNotify();
            // Both switches fall back to Boolean.TRUE when read, so an unset pair gives sound plus
            // vibration.
            if (soundNotify && vibrationNotify) {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.vibrate = vibratePattern;
            } else if (soundNotify) {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.vibrate = null;
            } else if (vibrationNotify) {
                notification.sound = null;
                notification.vibrate = vibratePattern;
            } else {
                // With both switches off, sound and vibrate are left as the caller set them, and
                // only the light flags below are added.
                AppLog.debug(TAG, "静音");
            }
            // 显示通知灯
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // 使用默认的通知灯效果
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            break;
        default:
            break;
        }
    }

    /**
     * 是否开启声音通知
     */
    public static boolean isSoundNotify() {
        // The cast assumes the cached value is a Boolean; Boolean.TRUE is passed as the default.
        return (Boolean) AppCache.getInstance().getObject("soundNotify", Boolean.TRUE);
    }

    /**
     * 设置声音通知
     */
    public static void setSoundNotify(boolean soundNotify) {
        AppCache.getInstance().putObject("soundNotify", soundNotify);
    }

    /**
     * 是否开启震动通知
     */
    public static boolean isVibrationNotify() {
        return (Boolean) AppCache.getInstance().getObject("vibrationNotify", Boolean.TRUE);
    }

    /**
     * 设置震动通知
     */
    public static void setVibrationNotify(boolean vibrationNotify) {
        AppCache.getInstance().putObject("vibrationNotify", vibrationNotify);
    }

}
