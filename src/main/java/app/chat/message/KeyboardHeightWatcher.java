package app.chat.message;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Only height changes of the content view are seen. Nothing is reported unless the layout shrinks
 * when the keyboard opens.
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler"; // 日志标签
    private int lastHeight; // 最后计算的高度
    private View contentView; // 内容视图
    private int initialHeight; // 初始高度
    private KeyboardChangeListener keyboardListener; // 键盘变化监听器

    /**
     * 构造函数
     *
     * @param activity 关联的 Activity
     */
    public KeyboardHeightWatcher(Activity activity) {
        // With a null activity, contentView stays null and no listener is registered.
        if (activity == null) return; // 如果 Activity 为空，直接返回
        this.contentView = findContentView(activity); // 查找内容视图
        if (contentView != null) {
            registerLayoutListener(); // 注册布局监听器
        }
    }

    /**
     * 查找内容视图
     *
     * @param activity 关联的 Activity
     * @return 返回内容视图
     */
    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content); // 查找内容视图
    }

    /**
     * 注册全局布局监听器
     */
    private void registerLayoutListener() {
        // The view tree keeps this watcher until unregisterLayoutListener is called.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this); // 添加监听器
    }

    /**
     * 设置键盘变化监听器
     *
     * @param listener 键盘变化监听器
     */
    public void setKeyboardChangeListener(KeyboardChangeListener listener) {
        this.keyboardListener = listener; // 设置监听器
    }

    /**
     * 取消布局监听器的注册
     */
    public void unregisterLayoutListener() {
        // 检查 contentView 是否不为空，并且当前的 Android 版本是否支持新的 API
        if (contentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 移除全局布局监听器
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 监听全局布局变化
     */
    @Override
    public void onGlobalLayout() {
        int height = contentView.getHeight(); // 获取内容视图的高度
        // Zero means not laid out yet. Skipping it keeps 0 out of lastHeight, where 0 marks "no
        // baseline".
        if (height == 0) return; // 如果高度为 0，直接返回

        boolean isChanged = false; // 是否发生变化
        // The first non-zero height becomes the baseline. If the keyboard is already open then,
        // later heights are compared with that smaller value.
        if (lastHeight == 0) {
            lastHeight = height; // 初始化最后高度
            initialHeight = height; // 初始化初始高度
        } else if (lastHeight != height) {
            lastHeight = height; // 更新最后高度
            isChanged = true; // 标记为已改变
        }

        if (isChanged) {
            boolean isKeyboardShown = (initialHeight != height); // 判断软键盘是否显示
            // Example: initial 2000, now 1200 gives shown with 800. Any height other than the
            // initial one counts as shown.
            int keyboardHeight = isKeyboardShown ? (initialHeight - height) : 0; // 计算键盘高度
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(isKeyboardShown, keyboardHeight); // 回调监听器
            }
        }
    }

    /**
     * 键盘变化监听器接口
     */
    public interface KeyboardChangeListener {
        /**
         * 当键盘状态变化时的回调方法
         *
         * @param isShow 是否显示键盘
         * @param height 键盘高度
         */
        void onKeyboardChange(boolean isShow, int height);
    }
}
