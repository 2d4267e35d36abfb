/*
 * A process-wide queue created on first getInstance; each method holds the instance's lock, so
 * size, peek and remove do not interleave across threads.
 */
package cc.selvozo.linkaccount.network.request;

import android.content.Context;

import java.util.LinkedList;

/**
 * Requests waiting to be sent, oldest first.
 */
public class RequestQueue {
    private static RequestQueue instance;

    private final LinkedList<ServerRequest> queue = new LinkedList<>();

    private RequestQueue() {
    }

    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized ServerRequest peek() {
        // Returns the oldest request without removing it, or null when the queue is empty.
        return queue.peek();
    }

    public synchronized boolean remove(ServerRequest request) {
        // Removes the first element equal to request; ServerRequest does not override equals, so
        // that means the same object.
        return queue.remove(request);
    }
}
