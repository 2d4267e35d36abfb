/*
 * Runs the client side of the MOYU IM over UDP: a login task connects one socket and sends the
 * login, a receive thread parses each datagram and hands it to the handler registered for its
 * type, and send tasks or sendAsync push packets out. QoS packets wait in pending until an ACK or
 * result packet with their fingerprint arrives, while a timer resends or fails them; received QoS
 * packets are acknowledged and deduplicated by fingerprint per session. Login state and packet
 * credentials live in ImSession, and events go to its MOYUChatEvent service. A successful auth
 * response starts the keep-alive, and a kick-out, link close or keep-alive timeout tears the link
 * down.
 */
package app.im.net;

import android.os.AsyncTask;

import app.event.ImSession;
import app.im.config.ServerConfig;
import app.util.ServerClock;
import app.util.UdpSender;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivonor.im.protocal.MOYUCommonDataFactory;
import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.MOYUProtocalFactory;
import com.mivonor.im.protocal.MOYUProtocalType;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.protocal.s.MOYUResCommonData;
import com.mivonor.im.protocal.s.MOYUResError;
import com.mivonor.im.udp.core.receive.protocol.MOYUIReceiptProtocolStrategy;
import com.mivonor.im.udp.core.receive.protocol.imp.MOYUResRevertReceiptStrategy;
import com.mivonor.im.udp.core.receive.protocol.imp.MOYURevertReceiptStrategy;
import com.mivonor.im.udp.core.receive.protocol.imp.MOYUSyncConfigReceiptStrategy;
import com.mivonor.im.udp.event.MOYUChatEvent;
import com.mivonor.im.udp.utils.open.MOYULog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The UDP side of the MOYU IM: one connected DatagramSocket to the node from cm/cm_info, packets
 * as JSON (MOYUProtocal, codes in MOYUProtocalType). QoS packets are resent until the server
 * acknowledges their fingerprint; incoming QoS packets are acknowledged the same way. After the
 * login a keep-alive runs (HeartbeatTimer).
 */
public class ProtocolClient {
    /** result codes of the send tasks: 0 = sent */
    public static final int OK = 0;
    public static final int ERR_NO_SERVER = 1;
    public static final int ERR_CONNECT = 2;
    public static final int ERR_NOT_LOGGED_IN = 3;
    public static final int ERR_SEND = 4;

    /**
     * With these values a QoS packet is sent once and resent at most twice; the check runs every 3
     * s and skips entries younger than 3 s, so a packet that is never acknowledged is reported
     * failed no sooner than about 9 s after its first send.
     */
    private static final long QOS_CHECK_MS = 3000;
    private static final int QOS_MAX_RESEND = 2;
    /**
     * Per session; the oldest fingerprint is dropped when the 201st arrives.
     */
    private static final int MAX_FINGERPRINTS = 200;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Gson GSON = new Gson();
    /**
     * One thread, so acks, keep-alives, other non-QoS packets and the closing logout leave in the
     * order they were queued.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService qosTimer = Executors.newSingleThreadScheduledExecutor();
    private static final HeartbeatTimer heartbeat = new HeartbeatTimer();
    /**
     * Concurrent because AsyncTask threads add to it while the receive thread and the QoS timer
     * remove from it; the fingerprint map is instead guarded by the synchronized methods that use
     * it.
     */
    private static final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private static final Map<Long, Set<String>> fingerprints = new HashMap<>();
    private static final Map<Integer, MOYUIReceiptProtocolStrategy> strategies = new HashMap<>();

    /**
     * Replaced on each connect and set to null on close, from different threads.
     */
    private static DatagramSocket socket;
    private static Thread receiver;

    private static class Pending {
        final MOYUProtocal protocal;
        /**
         * Starts at construction, which send does just before the first send, so the first resend
         * waits a full check interval.
         */
        long sentAt = System.currentTimeMillis();
        int resent;

        Pending(MOYUProtocal protocal) {
            this.protocal = protocal;
        }
    }

    static {
        strategies.put(MOYUProtocalType.S_REVERT, new MOYURevertReceiptStrategy());
        strategies.put(MOYUProtocalType.S_RES_REVERT, new MOYUResRevertReceiptStrategy());
        strategies.put(MOYUProtocalType.S_SYNC_CONFIG, new MOYUSyncConfigReceiptStrategy());
        strategies.put(MOYUProtocalType.COMMON_DATA, ProtocolClient::onCommonData);
        strategies.put(MOYUProtocalType.S_RES_AUTH, ProtocolClient::onAuthResponse);
        // An ACK's data is the fingerprint of the acknowledged packet, which ends its QoS wait.
        strategies.put(MOYUProtocalType.ACK, p -> {
            pending.remove(p.getData());
            event().onResReceived(p.getData());
        });
        strategies.put(MOYUProtocalType.S_RES_COMMON_DATA, p -> {
            MOYUResCommonData res = MOYUProtocalFactory.parse(p.getData(), MOYUResCommonData.class);
            if (res == null) {
                return;
            }
            // A result packet also ends the QoS wait, keyed by the fp carried inside it; an
            // unparseable result is dropped and the packet keeps being resent.
            pending.remove(res.getFp());
            event().onResMessage(res);
        });
        strategies.put(MOYUProtocalType.S_RES_ERROR, p -> event().onError(MOYUProtocalFactory.parse(p.getData(), MOYUResError.class)));
        strategies.put(MOYUProtocalType.S_KICK_OUT, p -> {
            // The link is closed and the session marked logged out before the event fires, so
            // handlers already see the offline state; the link-close handler below does the same.
            linkLost();
            event().onKickOut(ImSession.getInstance().getSessionId());
        });
        strategies.put(MOYUProtocalType.S_LINK_CLOSE, p -> {
            linkLost();
            event().onLinkClose(ImSession.getInstance().getSessionId());
        });
        strategies.put(MOYUProtocalType.S_READ_MSG, p -> event().onReadMsg(MOYUProtocalFactory.parse(p.getData(), MOYUReadMsgInfo.class)));
        strategies.put(MOYUProtocalType.S_END_SESSION, p -> event().onEndSession(MOYUProtocalFactory.parse(p.getData(), MOYUEndSession.class)));
        strategies.put(MOYUProtocalType.S_ASSIGN_STATUS, p -> event().onAssignStatus(MOYUProtocalFactory.parse(p.getData(), MOYUResAssignStatus.class)));
        strategies.put(MOYUProtocalType.S_MANUAL_SERVICE, p -> event().onManualServices(Boolean.parseBoolean(p.getData())));
        strategies.put(MOYUProtocalType.S_OFFLINE_MSG, p -> {
            // Gson gives null for empty data, which becomes an empty list, so onOffLineMsg never
            // gets null.
            ArrayList<MOYUMessage> list = GSON.fromJson(p.getData(), new TypeToken<ArrayList<MOYUMessage>>() {
            }.getType());
            event().onOffLineMsg(list == null ? new ArrayList<MOYUMessage>() : list);
        });
        // Nothing more to do: receiveLoop already refreshed the keep-alive timer for this packet,
        // and having an entry keeps it from being logged as unknown.
        strategies.put(MOYUProtocalType.S_KEEP_ALIVE, p -> {
        });
        // The QoS check starts when the class loads and runs for the life of the process, whether
        // or not a link exists.
        qosTimer.scheduleWithFixedDelay(ProtocolClient::checkQoS, QOS_CHECK_MS, QOS_CHECK_MS, TimeUnit.MILLISECONDS);
    }

    private static MOYUChatEvent event() {
        // ImSession's constructor registers this service, so the lookup finds it; it is looked up
        // on each event rather than cached.
        return ImSession.getInstance().getService(MOYUChatEvent.class);
    }

    /**
     * Sends the login; fireAfterSendLogin gets the send result, the server's answer comes as an
     * auth response (session id, or -1 when refused).
     */
    public static class LoginTask extends AsyncTask<Void, Void, Integer> {
        private final String uid;
        private final String token;

        /** uid: the app key; token: the user's account id at the IM service */
        public LoginTask(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // A connection failure returns its code without sending, so fireAfterSendLogin sees 1
            // or 2 instead of a send result.
            int code = connect();
            if (code != OK) {
                return code;
            }
            JsonObject data = new JsonObject();
            data.addProperty("appKey", uid);
            data.addProperty("userID", token);
            // The online code and auth token are not known yet, so empty strings go in their
            // place; the server's auth response supplies them.
            return send(new MOYUProtocal(MOYUProtocalType.C_LOGIN, data.toString(), token, "", ""));
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Runs on the main thread; OK only means the datagram left, and success or refusal
            // arrives later through onAuthResponse.
            fireAfterSendLogin(code);
        }

        /**
         * Empty hook for subclasses that want the send result.
         */
        public void fireAfterSendLogin(int code) {
        }
    }

    /**
     * Sends one message (COMMON_DATA, with QoS). The packet is made at once and becomes the
     * message's parent, so its fingerprint is known before the send ends.
     */
    public static class CommonDataTask extends AsyncTask<Void, Void, Integer> {
        private final MOYUProtocal protocal;

        public CommonDataTask(MOYUMessage message) {
            // Credentials are read when the task is made, not when it runs, so a task built before
            // a new login carries the old online code and token.
            ImSession session = ImSession.getInstance();
            protocal = new MOYUProtocal(MOYUProtocalType.COMMON_DATA, MOYUCommonDataFactory.createCommonData(message),
                session.getAccountId(), session.getOnlineCode(), session.getAuthToken());
            // The packet and its fingerprint exist before the task runs, so the message can be
            // matched to a later ACK, result or onQos4SendFail.
            message.setParent(protocal);
        }

        /** messageFrom: the sender; data: a JSON string or an object sent as JSON */
        public CommonDataTask(String messageFrom, Object data) {
            ImSession session = ImSession.getInstance();
            // This form sets no parent and puts messageFrom where the other form puts the account
            // id.
            protocal = new MOYUProtocal(MOYUProtocalType.COMMON_DATA,
                data instanceof String ? (String) data : GSON.toJson(data),
                messageFrom, session.getOnlineCode(), session.getAuthToken());
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Checked at run time, so a task made while logged in but run after the link dropped
            // returns 3 instead of sending.
            if (!ImSession.getInstance().isAuthenticated()) {
                return ERR_NOT_LOGGED_IN;
            }
            return send(protocal);
        }

        @Override
        public void onPostExecute(Integer code) {
        }
    }

    public static boolean isConnected() {
        DatagramSocket s = socket;
        // Reads the field once so a concurrent close cannot null it between the three checks.
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Synchronized with closeSocket, so two login tasks cannot both open a socket; the second
     * finds the first connected and returns OK.
     */
    private static synchronized int connect() {
        if (isConnected()) {
            return OK;
        }
        // Until cm/cm_info fills host and port, every login stops here with 1.
        if (ServerConfig.serverHost == null || ServerConfig.serverHost.isEmpty() || ServerConfig.serverPort <= 0) {
            MOYULog.w("no IM server node; cm/cm_info has not answered");
            return ERR_NO_SERVER;
        }
        try {
            final DatagramSocket s = new DatagramSocket();
            // Connecting a UDP socket only fixes the remote address and exchanges no packet, so
            // failures here come from the address itself, such as a host that cannot be resolved.
            s.connect(new InetSocketAddress(ServerConfig.serverHost, ServerConfig.serverPort));
            socket = s;
            receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop is bound to this socket rather than the field, so it ends when this
                    // socket closes even after a new one has replaced it.
                    receiveLoop(s);
                }
            }, "moyu-udp-receive");
            // Daemon, so the blocked receive does not keep the process alive.
            receiver.setDaemon(true);
            receiver.start();
            return OK;
        } catch (Exception e) {
            MOYULog.w("UDP connect failed: " + e);
            return ERR_CONNECT;
        }
    }

    private static int send(MOYUProtocal p) {
        byte[] bytes = MOYUProtocalFactory.toBytes(p).getBytes(UTF8);
        if (p.isQoS()) {
            // Registered before sending, so a fast ACK finds the entry, and a failed send still
            // leaves it for checkQoS to resend or fail.
            pending.put(p.getFp(), new Pending(p));
        }
        boolean sent = UdpSender.sendBytes(socket, bytes, bytes.length);
        return sent ? OK : ERR_SEND;
    }

    /** sends a packet without QoS on the sender thread */
    private static void sendAsync(final int type, final String data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Drops the packet silently when there is no link; these packets are never
                // retried.
                if (!isConnected()) {
                    return;
                }
                ImSession session = ImSession.getInstance();
                send(new MOYUProtocal(type, data, session.getAccountId(), session.getOnlineCode(), session.getAuthToken(), false));
            }
        });
    }

    private static void receiveLoop(DatagramSocket s) {
        // 64 KiB holds the largest UDP datagram; the buffer is reused because each packet is
        // decoded into a string before the next receive.
        byte[] buffer = new byte[64 * 1024];
        while (!s.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                // Any datagram, even one that fails to parse, counts as a sign of life.
                heartbeat.onReceived();
                MOYUProtocal p = MOYUProtocalFactory.parse(new String(packet.getData(), 0, packet.getLength(), UTF8));
                if (p == null) {
                    continue;
                }
                if (p.isQoS() && p.getFp() != null) {
                    // Acknowledged before handling and for every copy, duplicates included, so the
                    // server gets an ACK even for content that onCommonData drops as already seen.
                    sendAsync(MOYUProtocalType.ACK, p.getFp());
                }
                MOYUIReceiptProtocolStrategy strategy = strategies.get(p.getType());
                if (strategy != null) {
                    strategy.handleReceipt(p);
                } else {
                    MOYULog.w("unknown packet type " + p.getType());
                }
            } catch (Exception e) {
                // Closing the socket makes receive throw; that case is not logged, and the loop
                // ends on its condition.
                if (!s.isClosed()) {
                    MOYULog.w("UDP receive: " + e);
                }
            }
        }
    }

    private static void onAuthResponse(MOYUProtocal p) {
        JsonObject data = GSON.fromJson(p.getData(), JsonObject.class);
        ImSession session = ImSession.getInstance();
        // A missing or non-zero code is a refusal, reported as session id -1, and the session
        // stays logged out.
        if (data == null || !data.has("code") || data.get("code").getAsInt() != 0) {
            event().onAuthResponse(-1);
            return;
        }
        if (data.has("onlineCode")) {
            session.setOnlineCode(data.get("onlineCode").getAsString());
        }
        if (data.has("token")) {
            session.setAuthToken(data.get("token").getAsString());
        }
        if (data.has("serverTime")) {
            ServerClock.getInstance().syncServerTime(data.get("serverTime").getAsLong());
        }
        // Marked logged in before the event, so handlers can send messages at once;
        // setAuthenticated also tells the connection listener.
        session.setAuthenticated(true);
        // start cancels any running keep-alive first, so a repeated auth response leaves only one.
        heartbeat.start(new HeartbeatTimer.Callback() {
            @Override
            public void sendKeepAlive() {
                sendAsync(MOYUProtocalType.C_KEEP_ALIVE, "");
            }

            @Override
            public void onTimeout() {
                // A keep-alive timeout is reported exactly like a server link close.
                linkLost();
                event().onLinkClose(ImSession.getInstance().getSessionId());
            }
        });
        event().onAuthResponse(data.get("sessionID").getAsLong());
    }

    /** a message from the other side; one seen before under its session is only acknowledged */
    private static void onCommonData(MOYUProtocal p) {
        MOYUMessage message = MOYUCommonDataPayloadFactory.parseMOYUMessage(p.getData());
        if (message == null) {
            return;
        }
        // A packet without a fingerprint is never treated as a duplicate.
        if (p.getFp() != null && seen(message.getSessionID(), p.getFp())) {
            return;
        }
        updateFingerprint(message.getSessionID(), p.getFp());
        message.setParent(p);
        message.setFp(p.getFp());
        event().onReceiveMessage(message);
    }

    private static synchronized boolean seen(long sessionId, String fp) {
        Set<String> set = fingerprints.get(sessionId);
        return set != null && set.contains(fp);
    }

    /** remembers a received packet's fingerprint under its session, to drop resent copies */
    public static synchronized void updateFingerprint(long sessionId, String fp) {
        if (fp == null) {
            return;
        }
        Set<String> set = fingerprints.get(sessionId);
        if (set == null) {
            set = new LinkedHashSet<>();
            fingerprints.put(sessionId, set);
        }
        set.add(fp);
        // LinkedHashSet keeps insertion order, so the first element is the oldest; with 200 kept,
        // adding the 201st removes the first.
        if (set.size() > MAX_FINGERPRINTS) {
            Iterator<String> it = set.iterator();
            it.next();
            it.remove();
        }
    }

    /** resends unacknowledged packets; after QOS_MAX_RESEND resends they count as failed */
    private static void checkQoS() {
        long now = System.currentTimeMillis();
        // Iterates a copy so entries can be removed during the loop.
        for (Pending entry : new ArrayList<>(pending.values())) {
            if (now - entry.sentAt < QOS_CHECK_MS) {
                continue;
            }
            // Without a link a due packet fails at once instead of being resent. Example: sent at
            // 0, resends at 3 s and 6 s raise resent to 2, and the next due check removes it and
            // reports onQos4SendFail.
            if (entry.resent < QOS_MAX_RESEND && isConnected()) {
                entry.resent++;
                entry.sentAt = now;
                byte[] bytes = MOYUProtocalFactory.toBytes(entry.protocal).getBytes(UTF8);
                UdpSender.sendBytes(socket, bytes, bytes.length);
            } else {
                pending.remove(entry.protocal.getFp());
                event().onQos4SendFail(entry.protocal);
            }
        }
    }

    /** the link is gone: close it and report the packets still waiting for their ack */
    private static void linkLost() {
        closeSocket();
        ImSession.getInstance().setAuthenticated(false);
        if (!pending.isEmpty()) {
            ArrayList<MOYUProtocal> lost = new ArrayList<>();
            for (Pending entry : pending.values()) {
                lost.add(entry.protocal);
            }
            // Cleared so checkQoS does not report these packets again one by one as send failures.
            pending.clear();
            event().onMessagesLost(lost);
        }
    }

    private static synchronized void closeSocket() {
        heartbeat.stop();
        // Closing makes the receive loop's blocked receive throw and the loop end.
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * logs out (when logged in) and closes the link. The socket is taken off at once, so a login
     * started right after this connects a new one instead of reusing the one being closed.
     */
    public static void close() {
        // The heartbeat stop and the socket swap run under the class lock, the same one connect
        // uses.
        final DatagramSocket old;
        synchronized (ProtocolClient.class) {
            heartbeat.stop();
            old = socket;
            socket = null;
        }
        if (old == null) {
            return;
        }
        ImSession session = ImSession.getInstance();
        // The logout is built now, from the current login flag and credentials, because
        // ImSession.release clears the flag right after this returns.
        final byte[] logout = !session.isAuthenticated() ? null : MOYUProtocalFactory.toBytes(new MOYUProtocal(MOYUProtocalType.C_LOGOUT,
                "", session.getAccountId(), session.getOnlineCode(), session.getAuthToken(), false)).getBytes(UTF8);
        // Sent and closed on the sender thread, after any packets already queued there; pending
        // packets and the login flag are left as they are.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (logout != null) {
                    UdpSender.sendBytes(old, logout, logout.length);
                }
                old.close();
            }
        });
    }

    private static String json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are key, value pairs; a trailing key without a value is ignored. Example:
        // json("sessionID", 5L, "count", 10) gives {"sessionID":5,"count":10}, keys in call order.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return GSON.toJson(map);
    }

    public static void sendOffLineRequest(long sessionId, int startMsgId, int count) {
        // These requests go without QoS, so one sent while no link exists is lost.
        sendAsync(MOYUProtocalType.C_OFFLINE_MSG, json("sessionID", sessionId, "startMessageID", startMsgId, "count", count));
    }

    public static void sendEndSession(long sessionId) {
        sendAsync(MOYUProtocalType.C_END_SESSION, json("sessionID", sessionId));
    }

    public static void sendManualService(long sessionId, String lastMessage) {
        sendAsync(MOYUProtocalType.C_MANUAL_SERVICE, json("sessionID", sessionId, "lastMessage", lastMessage));
    }

    public static void sendReadMsg(long sessionId, long msgId) {
        sendAsync(MOYUProtocalType.C_READ_MSG, json("sessionID", sessionId, "messageID", msgId));
    }

    public static void sendRevert(long msgId) {
        sendAsync(MOYUProtocalType.C_REVERT, json("messageID", msgId));
    }

    public static void sendRobotPrompt(String question, long sessionId) {
        sendAsync(MOYUProtocalType.C_ROBOT_PROMPT, json("sessionID", sessionId, "question", question));
    }
}
