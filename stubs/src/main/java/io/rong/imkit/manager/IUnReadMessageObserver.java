// Stand-in for RongCloud IMKit's IUnReadMessageObserver (the RongCloud SDK is not served by Maven
// Central): told the unread count of the conversation types it was added for.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
