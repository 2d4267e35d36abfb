/*
 * Runnable that sends the text held by a ServiceChatTask through that task's RongCloudUtil to the
 * customer-service conversation.
 */
package app.util;

public class DelayedSendTask implements Runnable {
    public final ServiceChatTask task;

    public DelayedSendTask(ServiceChatTask chatTask) {
        task = chatTask;
    }

    @Override
    public void run() {
        RongCloudUtil.sendPendingText(task.util, task.text);
    }
}
