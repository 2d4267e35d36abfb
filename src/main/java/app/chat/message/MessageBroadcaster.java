package app.chat.message;

import com.mivonor.im.protocal.common.MOYUMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide instance whose list holds listeners strongly. Each added listener stays referenced
 * until removed with updateListener(listener, false).
 */
public class MessageBroadcaster {

    private static MessageBroadcaster instance;  // 单例实例

    // 消息监听器列表
    private List<MessageListener> listeners = new ArrayList<>();

    /**
     * 获取 MessageBroadcaster 的单例实例
     *
     * @return MessageBroadcaster 实例
     */
    public static MessageBroadcaster getInstance() {
        if (instance == null) {
            instance = new MessageBroadcaster();  // 如果实例为 null，则创建新实例
        }
        return instance;  // 返回单例实例
    }

    /**
     * 通知所有监听器收到消息
     *
     * @param message 收到的消息对象
     */
    public void notifyMessage(MOYUMessage message) {
        // 遍历所有注册的监听器，调用 onMessageReceived 方法
        for (MessageListener listener : listeners) {
            // Listeners run in registration order on the caller's thread. Adding or removing one
            // inside a callback makes the for-each throw ConcurrentModificationException.
            listener.onMessageReceived(message);
        }
    }

    /**
     * 添加或移除监听器
     *
     * @param listener 监听器
     * @param isAdd    是否添加（true 为添加，false 为移除）
     */
    public void updateListener(MessageListener listener, boolean isAdd) {
        // Adding the same listener twice notifies it twice. One remove drops only one copy.
        if (isAdd) {
            // 如果 isAdd 为 true，则添加监听器
            listeners.add(listener);
        } else {
            // 如果 isAdd 为 false，则移除监听器
            listeners.remove(listener);
        }
    }

    /**
     * 通知所有监听器收到文本
     *
     * @param s 收到的文本内容
     */
    public void notifyText(String s) {
        // 遍历所有注册的监听器，调用 onTextReceived 方法
        for (MessageListener listener : listeners) {
            listener.onTextReceived(s);  // 通知收到文本消息
        }
    }

    /**
     * 消息监听器接口
     */
    public interface MessageListener {
        // 当收到消息时调用
        void onMessageReceived(MOYUMessage message);

        // 当收到文本消息时调用
        void onTextReceived(String s);
    }

}
