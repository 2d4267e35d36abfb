/*
 * Holds one process-wide set of MOYU IM state that the UDP client and the chat screen both read
 * and write: the registered services, the login state of the link, the user's account and
 * credential values, paging state and the observers for unread counts and text. ProtocolClient
 * writes the online code, token and authenticated flag when the server answers the login, and
 * reads them back for every packet it builds. init stores the context and release ends the login,
 * after which init can run again.
 */
package app.event;

import android.content.Context;

import app.im.net.ProtocolClient;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceImp;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserveImp;
import com.mivonor.im.udp.core.service.MOYUObserver;
import com.mivonor.im.udp.event.MOYUChatEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the MOYU IM client: its services, the login state of the UDP link and what the chat
 * screen shares about the current session.
 * Some names do not say what they hold: pendingAuth is the black-list flag from
 * user/user_register.
 */
public class ImSession {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final ImSession INSTANCE = new ImSession();

    /** told when the UDP link logs in or is lost */
    public interface ConnectionListener {
        void connected(boolean isConnected);
    }

    /**
     * Keyed by interface class; getService returns null for a class that was never registered, and
     * its cast is unchecked, so a wrong pairing only fails where the caller uses the result.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Context context;
    private boolean initialized;
    /**
     * Volatile because it is written on the UDP receive thread and the heartbeat thread and read
     * by send tasks on other threads.
     */
    private volatile boolean authenticated;
    private boolean pendingAuth;
    private long sessionId;
    private String accountId = "";
    private String onlineCode = "";
    private String authToken = "";
    private String nickname = "";
    private String avatar = "";
    /**
     * These defaults hold until a setter overwrites them.
     */
    private int historyPageSize = 20;
    private long maxTextLength = 500;
    private long sendDelay;
    private boolean pushEnabled;
    /**
     * Starts true, and resetMessages sets it back to true for each newly opened chat.
     */
    private boolean needsSync = true;
    /**
     * Start as empty messages rather than null, so the getters return a usable object before any
     * page is loaded.
     */
    private MOYUMessage lastMessage = new MOYUMessage();
    private MOYUMessage timestampMsg = new MOYUMessage();
    private MOYUUnReadMsg unreadMsg = new MOYUUnReadMsg();
    private MOYUObserver<MOYUUnReadMsg> unreadObserver;
    private MOYUObserver<String> textObserver;
    private ConnectionListener connectionListener;

    private ImSession() {
        // The same object is registered under both MOYUMessageServiceObserve and MOYUChatEvent, so
        // a lookup by either class returns it.
        MOYUMessageServiceObserveImp observe = new MOYUMessageServiceObserveImp();
        services.put(MOYUMessageService.class, new MOYUMessageServiceImp());
        services.put(MOYUMessageServiceObserve.class, observe);
        services.put(MOYUChatEvent.class, observe);
    }

    public static ImSession getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // for the life of the process.
        this.context = context.getApplicationContext();
        initialized = true;
    }

    /** logs out and closes the UDP link; the observers stay registered */
    public void release() {
        // ProtocolClient.close sends a logout only while authenticated is still true, so the flag
        // is cleared after it; setting the field directly also means the connection listener is
        // not told.
        ProtocolClient.close();
        authenticated = false;
        initialized = false;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) services.get(service);
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isContextMissing() {
        return context == null;
    }

    /** logged in on the UDP link */
    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Called with true from the auth response and with false when the link is lost; the listener
     * runs on the calling thread, which is then a background thread.
     */
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        if (connectionListener != null) {
            connectionListener.connected(authenticated);
        }
    }

    public boolean isOnline() {
        // ProtocolClient.close on its own leaves the flag set, so the socket is checked as well.
        return authenticated && ProtocolClient.isConnected();
    }

    public boolean isPendingAuth() {
        return pendingAuth;
    }

    /** isBlackList from user/user_register: 1 = on the black list */
    public void setPendingAuth(int isBlackList) {
        this.pendingAuth = isBlackList == 1;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOnlineCode() {
        return onlineCode;
    }

    public void setOnlineCode(String onlineCode) {
        this.onlineCode = onlineCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /** the user's display name (MOYUIMKit.setUserData) */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHistoryPageSize() {
        return historyPageSize;
    }

    public void setHistoryPageSize(int historyPageSize) {
        this.historyPageSize = historyPageSize;
    }

    public long getMaxTextLength() {
        return maxTextLength;
    }

    public void setMaxTextLength(long maxTextLength) {
        this.maxTextLength = maxTextLength;
    }

    public long getSendDelay() {
        return sendDelay;
    }

    public void setSendDelay(long sendDelay) {
        this.sendDelay = sendDelay;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isNeedsSync() {
        return needsSync;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    public MOYUMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MOYUMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** the oldest message loaded so far; older pages start before it */
    public MOYUMessage getTimestampMsg() {
        return timestampMsg;
    }

    public void setTimestampMsg(MOYUMessage timestampMsg) {
        this.timestampMsg = timestampMsg;
    }

    /** forgets the loaded pages, for a newly opened chat */
    public void resetMessages() {
        lastMessage = new MOYUMessage();
        timestampMsg = new MOYUMessage();
        needsSync = true;
    }

    public void setUnreadObserver(MOYUObserver<MOYUUnReadMsg> unreadObserver) {
        this.unreadObserver = unreadObserver;
    }

    public MOYUUnReadMsg getUnreadMsg() {
        return unreadMsg;
    }

    public void updateUnreadMsg(MOYUUnReadMsg msg) {
        // Replaces the stored object and notifies the observer, if one is set, on the calling
        // thread.
        unreadMsg = msg;
        if (unreadObserver != null) {
            unreadObserver.onEvent(msg);
        }
    }

    public void setUnreadCount(int count) {
        // Changes the current object in place and passes that same instance on, so anyone already
        // holding it sees the new count.
        unreadMsg.setUnReadMessageCount(count);
        updateUnreadMsg(unreadMsg);
    }

    public MOYUObserver<String> getTextObserver() {
        return textObserver;
    }

    public void setTextObserver(MOYUObserver<String> textObserver) {
        this.textObserver = textObserver;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }
}
