/*
 * Shows toasts through one static Toast reference shared by every method. The show helpers resolve
 * text or resource ids, skip a null context, and then build and show a new toast with the
 * requested duration. showDeduped compares against the last text it recorded: a different text
 * cancels the current toast and shows the new one, while the same text is shown again only after
 * more than 2000 ms. Calls to the show helpers leave the shared toast non-null, which sends
 * showDeduped down its comparison path.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    private static Toast toast;

    private static long lastShowTime = 0;
    private static String lastMessage;
    private static long currentShowTime = 0;

    public static void showShortRes(Context context,int msgId) {
        String message = context.getString(msgId);
        showToast(context,message,Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context,String msg) {
        showToast(context,msg,Toast.LENGTH_SHORT);
    }

    public static void showLongText(Context context,String msg) {
        showToast(context,msg,Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context,int msgId) {
        showToast(context,context.getString(msgId),Toast.LENGTH_LONG);
    }

    /**
     * @param content the toast message
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    private static void showToast(Context context,String content, int duration) {

        if (context == null) {
            return;
        }
        ensureToast(context);
        // The toast is created with a single space as placeholder text; the real text and duration
        // are set afterwards.
        toast = Toast.makeText(context, " ",Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.setDuration(duration);
        toast.show();
    }

    @SuppressLint("ShowToast")
    private static void ensureToast(Context context) {
        if (toast == null) {
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context, " ",Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 显示 Toast
     * <p/>
     * 如果消息文字未变，并且距离上次显示已超过两秒，则显示消息
     * 如果消息文字未变，并且距离上次显示未超过两秒，则忽略
     * 如果消息文字已变，则更新消息文字。并显示
     */
    public static void showDeduped(Context context,String msg) {
        // The first branch does not record lastMessage, so the next call with the same text is
        // treated as a change and shown right away.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentShowTime = System.currentTimeMillis();
            if (msg.equals(lastMessage)) {
                // The timer counts only from the last time a toast was actually shown: the same
                // text at 0 and 1500 ms shows once, and again at 2100 ms.
                if (currentShowTime - lastShowTime > 2000) {
                    toast.cancel();
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                    lastShowTime = currentShowTime;
                }
            } else {
                toast.cancel();
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                lastMessage = msg;
                toast.show();
                lastShowTime = currentShowTime;
            }
        }
    }
}
