/*
 * Keeps one list of observers per event kind, keyed by a string, and turns each MOYUChatEvent
 * callback into a post to the main thread that calls every observer of that kind with the event's
 * data. The add and remove methods of MOYUMessageServiceObserve use the same keys the on-methods
 * fire, so a key spelled differently on either side delivers nothing. Lists are created on first
 * use and live until clearAllObserver; delivery reads the list when the posted task runs, not when
 * the event arrives. Payload types are not checked at run time, so each add method's parameter
 * type must match what its paired on-method passes.
 */
package com.mivonor.im.udp.core.service;

import android.os.Handler;
import android.os.Looper;

import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.protocal.s.MOYUResCommonData;
import com.mivonor.im.protocal.s.MOYUResError;
import com.mivonor.im.udp.event.MOYUChatEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observer registry of the IM link. Events are handed to the observers of their kind on the main
 * thread, since observers update the screen.
 */
public class MOYUMessageServiceObserveImp implements MOYUMessageServiceObserve, MOYUChatEvent {
    /**
     * A HashMap is not thread-safe, so every access goes through the synchronized list() or
     * clearAllObserver.
     */
    private final Map<String, List<MOYUObserver<?>>> observers = new HashMap<>();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread the IM link
     * calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the kind's list, creating and storing an empty one first. So a remove or fire on a
     * kind nobody registered leaves an empty list behind rather than failing. Synchronized so that
     * two threads asking for a new kind cannot each store their own list.
     */
    private synchronized List<MOYUObserver<?>> list(String kind) {
        List<MOYUObserver<?>> l = observers.get(kind);
        if (l == null) {
            // Copy-on-write lets the delivery loop walk a snapshot while an observer adds or
            // removes observers inside onEvent, with no ConcurrentModificationException.
            l = new CopyOnWriteArrayList<>();
            observers.put(kind, l);
        }
        return l;
    }

    private void add(String kind, MOYUObserver<?> observer) {
        // Ignores null and any observer already in the list (by equals), so adding twice still
        // gives one call per event.
        if (observer != null && !list(kind).contains(observer)) {
            list(kind).add(observer);
        }
    }

    private void remove(String kind, MOYUObserver<?> observer) {
        // Removing an observer that was never added changes nothing.
        list(kind).remove(observer);
    }

    /**
     * Posts one task per event; inside it, the kind's observers run in registration order and all
     * get the same data object.
     */
    @SuppressWarnings("unchecked")
    private <T> void fire(final String kind, final T data) {
        // The observers are those of the main thread's turn: one that a screen adds right after
        // sending its request (a revert) gets a reply that came back sooner.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cast is unchecked: an observer of the wrong type fails only inside its
                // onEvent, with a ClassCastException on the main thread.
                for (MOYUObserver<?> o : list(kind)) {
                    ((MOYUObserver<T>) o).onEvent(data);
                }
            }
        });
    }

    @Override
    public void addObserveSyncConfig(MOYUObserver<Boolean> observer) {
        add("SyncConfig", observer);
    }

    @Override
    public void removeObserveSyncConfig(MOYUObserver<Boolean> observer) {
        remove("SyncConfig", observer);
    }

    @Override
    public void addObserveOffLineMsg(MOYUObserver<ArrayList<MOYUMessage>> observer) {
        add("OffLineMsg", observer);
    }

    @Override
    public void removeObserveOffLineMsg(MOYUObserver<ArrayList<MOYUMessage>> observer) {
        remove("OffLineMsg", observer);
    }

    @Override
    public void addObserveRecieveMessage(MOYUObserver<MOYUMessage> observer) {
        add("RecieveMessage", observer);
    }

    @Override
    public void removeObserveRecieveMessage(MOYUObserver<MOYUMessage> observer) {
        remove("RecieveMessage", observer);
    }

    @Override
    public void addObserveResMessage(MOYUObserver<MOYUResCommonData> observer) {
        add("ResMessage", observer);
    }

    @Override
    public void removeObserveResMessage(MOYUObserver<MOYUResCommonData> observer) {
        remove("ResMessage", observer);
    }

    @Override
    public void addObserveAuthResponse(MOYUObserver<Long> observer) {
        add("AuthResponse", observer);
    }

    @Override
    public void removeObserveAuthResponse(MOYUObserver<Long> observer) {
        remove("AuthResponse", observer);
    }

    @Override
    public void addObserveErrorResponse(MOYUObserver<MOYUResError> observer) {
        add("ErrorResponse", observer);
    }

    @Override
    public void removeObserveErrorResponse(MOYUObserver<MOYUResError> observer) {
        remove("ErrorResponse", observer);
    }

    @Override
    public void addObserveKickOut(MOYUObserver<Long> observer) {
        add("KickOut", observer);
    }

    @Override
    public void removeObserveKickOut(MOYUObserver<Long> observer) {
        remove("KickOut", observer);
    }

    @Override
    public void addObserveLinkClose(MOYUObserver<Long> observer) {
        add("LinkClose", observer);
    }

    @Override
    public void removeObserveLinkClose(MOYUObserver<Long> observer) {
        remove("LinkClose", observer);
    }

    @Override
    public void addObserverResReceived(MOYUObserver<String> observer) {
        add("ResReceived", observer);
    }

    @Override
    public void removeObserverResReceived(MOYUObserver<String> observer) {
        remove("ResReceived", observer);
    }

    @Override
    public void addObserverQos4SendFail(MOYUObserver<MOYUProtocal> observer) {
        add("Qos4SendFail", observer);
    }

    @Override
    public void removeObserverQos4SendFail(MOYUObserver<MOYUProtocal> observer) {
        remove("Qos4SendFail", observer);
    }

    @Override
    public void addObserveMessagesBeReceived(MOYUObserver<String> observer) {
        add("MessagesBeReceived", observer);
    }

    @Override
    public void removeObserveMessagesBeReceived(MOYUObserver<String> observer) {
        remove("MessagesBeReceived", observer);
    }

    @Override
    public void addObserveMessagesLost(MOYUObserver<ArrayList<MOYUProtocal>> observer) {
        add("MessagesLost", observer);
    }

    @Override
    public void removeObserveMessagesLost(MOYUObserver<ArrayList<MOYUProtocal>> observer) {
        remove("MessagesLost", observer);
    }

    @Override
    public void addObserveManuaServices(MOYUObserver<Boolean> observer) {
        add("ManuaServices", observer);
    }

    @Override
    public void removeObserveManuaServices(MOYUObserver<Boolean> observer) {
        remove("ManuaServices", observer);
    }

    @Override
    public void addObserverAssignStatus(MOYUObserver<MOYUResAssignStatus> observer) {
        add("AssignStatus", observer);
    }

    @Override
    public void removeObserverAssignStatus(MOYUObserver<MOYUResAssignStatus> observer) {
        remove("AssignStatus", observer);
    }

    @Override
    public void addObserveRevert(MOYUObserver<MOYURevert> observer) {
        add("Revert", observer);
    }

    @Override
    public void removeObserveRevert(MOYUObserver<MOYURevert> observer) {
        remove("Revert", observer);
    }

    @Override
    public void addClickUrlLinkObserver(MOYUObserver<String> observer) {
        add("ClickUrlLink", observer);
    }

    @Override
    public void removeClickUrlLink(MOYUObserver<String> observer) {
        remove("ClickUrlLink", observer);
    }

    @Override
    public void addObserveResRevert(MOYUObserver<MOYURevert> observer) {
        add("ResRevert", observer);
    }

    @Override
    public void removeObserveResRevert(MOYUObserver<MOYURevert> observer) {
        remove("ResRevert", observer);
    }

    @Override
    public void addReadMsgObserver(MOYUObserver<MOYUReadMsgInfo> observer) {
        add("ReadMsg", observer);
    }

    @Override
    public void removeReadMsg(MOYUObserver<MOYUReadMsgInfo> observer) {
        remove("ReadMsg", observer);
    }

    @Override
    public void addObserveEndSession(MOYUObserver<MOYUEndSession> observer) {
        add("EndSession", observer);
    }

    @Override
    public void removeObserveEndSession(MOYUObserver<MOYUEndSession> observer) {
        remove("EndSession", observer);
    }

    @Override
    public synchronized void clearAllObserver() {
        // Drops every list. Tasks already posted look their kind up again when they run, get a
        // fresh empty list and deliver nothing. Observers must register again afterwards.
        observers.clear();
    }

    @Override
    public void onAuthResponse(long sessionId) {
        // The primitive long is boxed to Long to match the MOYUObserver<Long> that
        // addObserveAuthResponse takes.
        fire("AuthResponse", sessionId);
    }

    @Override
    public void onRevert(MOYURevert revert) {
        fire("Revert", revert);
    }

    @Override
    public void onResRevert(MOYURevert revert) {
        fire("ResRevert", revert);
    }

    @Override
    public void onUrlLink(String url) {
        fire("ClickUrlLink", url);
    }

    @Override
    public void onSyncConfig() {
        // The event carries no data, so observers always get Boolean.TRUE as a bare signal.
        fire("SyncConfig", Boolean.TRUE);
    }

    @Override
    public void onReceiveMessage(MOYUMessage message) {
        fire("RecieveMessage", message);
    }

    @Override
    public void onResMessage(MOYUResCommonData data) {
        fire("ResMessage", data);
    }

    @Override
    public void onResReceived(String fp) {
        // Fires two kinds for one receipt. Both tasks are posted from the same thread, so every
        // ResReceived observer runs before any MessagesBeReceived observer.
        fire("ResReceived", fp);
        fire("MessagesBeReceived", fp);
    }

    @Override
    public void onQos4SendFail(MOYUProtocal protocal) {
        fire("Qos4SendFail", protocal);
    }

    @Override
    public void onMessagesLost(ArrayList<MOYUProtocal> lost) {
        fire("MessagesLost", lost);
    }

    @Override
    public void onOffLineMsg(ArrayList<MOYUMessage> messages) {
        fire("OffLineMsg", messages);
    }

    @Override
    public void onKickOut(long code) {
        fire("KickOut", code);
    }

    @Override
    public void onLinkClose(long code) {
        fire("LinkClose", code);
    }

    @Override
    public void onManualServices(boolean accepted) {
        // The key is spelled as in addObserveManuaServices, and the two must stay identical for
        // delivery.
        fire("ManuaServices", accepted);
    }

    @Override
    public void onAssignStatus(MOYUResAssignStatus status) {
        fire("AssignStatus", status);
    }

    @Override
    public void onReadMsg(MOYUReadMsgInfo info) {
        fire("ReadMsg", info);
    }

    @Override
    public void onEndSession(MOYUEndSession endSession) {
        fire("EndSession", endSession);
    }

    @Override
    public void onError(MOYUResError error) {
        // Errors go under the ErrorResponse key that addObserveErrorResponse registers, not under
        // a key named after onError.
        fire("ErrorResponse", error);
    }
}
