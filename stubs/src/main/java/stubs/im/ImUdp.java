/*
 * Stand-in for the MOYU customer-service IM server (which cannot be had): its UDP node, the one
 * cm/cm_info names. One datagram = one MOYUProtocal as JSON, codes from the app's
 * MOYUProtocalType. Answers the login (S_RES_AUTH) and keep-alives, acknowledges QoS packets by
 * fingerprint, stores the visitor's messages, and hands on what the agent side puts in (messages,
 * reverts, read receipts, end of session, kick-out) to the visitor's link, resending QoS packets
 * until the client acks them.
 */
package stubs.im;

import com.google.gson.JsonObject;
import com.mivonor.im.protocal.MOYUCommonDataFactory;
import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.MOYUProtocalFactory;
import com.mivonor.im.protocal.MOYUProtocalType;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.protocal.s.MOYUResCommonData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImUdp {

    /** resend an unacknowledged QoS packet after this long, at most QOS_MAX_RESEND times */
    static final long QOS_RESEND_MS = 3000;
    static final int QOS_MAX_RESEND = 2;
    /** S_RES_ERROR code for a packet from an address that has not logged in (or a stale token) */
    static final int ERR_NOT_LOGGED_IN = 401;
    static final int ERR_BAD_DATA = 400;

    /** A logged-in visitor: where the packets go and the codes the login handed out. */
    static class Link {
        final long userId;
        final SocketAddress address;
        final String onlineCode;
        final String token;
        volatile long lastSeen = System.currentTimeMillis();

        Link(long userId, SocketAddress address) {
            this.userId = userId;
            this.address = address;
            this.onlineCode = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            this.token = UUID.randomUUID().toString();
        }
    }

    /** A QoS packet sent to a link and not yet acknowledged. */
    private static class Outgoing {
        final Link link;
        final MOYUProtocal packet;
        long sentAt = System.currentTimeMillis();
        int resent;

        Outgoing(Link link, MOYUProtocal packet) {
            this.link = link;
            this.packet = packet;
        }
    }

    private final ImServer server;
    private final ImStore store;
    private final Map<Long, Link> links = new ConcurrentHashMap<>();
    private final Map<String, Outgoing> pending = new ConcurrentHashMap<>();
    private DatagramSocket socket;
    private ScheduledExecutorService timer;

    ImUdp(ImServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    synchronized void start(int port) throws IOException {
        final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        socket = s;
        Thread receiver = new Thread(() -> receiveLoop(s), "im-standin-udp");
        receiver.setDaemon(true);
        receiver.start();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "im-standin-qos");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(this::tick, 500, 500, TimeUnit.MILLISECONDS);
    }

    synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
            timer.shutdownNow();
            links.clear();
            pending.clear();
        }
    }

    int getPort() {
        return socket.getLocalPort();
    }

    /** The visitor's live link, or null when not logged in. */
    Link link(long userId) {
        return links.get(userId);
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buffer = new byte[64 * 1024];
        while (!s.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                String json = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                MOYUProtocal p;
                try {
                    p = MOYUProtocalFactory.parse(json);
                } catch (RuntimeException e) {
                    p = null;
                }
                if (p != null) {
                    handle(p, packet.getSocketAddress());
                }
            } catch (Exception e) {
                if (!s.isClosed()) {
                    System.err.println("im stand-in: UDP " + e);
                }
            }
        }
    }

    private void handle(MOYUProtocal p, SocketAddress from) {
        if (p.getType() == MOYUProtocalType.C_LOGIN) {
            login(p, from);
            return;
        }
        Link link = linkAt(from);
        if (link == null || !link.token.equals(p.getToken())) {
            sendTo(from, packet(MOYUProtocalType.S_RES_ERROR, error(ERR_NOT_LOGGED_IN, "not logged in"), null, false));
            return;
        }
        link.lastSeen = System.currentTimeMillis();
        JsonObject data = p.getType() == MOYUProtocalType.COMMON_DATA ? null : ImServer.parseObject(p.getData());
        switch (p.getType()) {
            case MOYUProtocalType.ACK:
                pending.remove(p.getData());
                break;
            case MOYUProtocalType.C_KEEP_ALIVE:
                send(link, MOYUProtocalType.S_KEEP_ALIVE, "");
                break;
            case MOYUProtocalType.COMMON_DATA:
                onCommonData(link, p);
                break;
            case MOYUProtocalType.C_LOGOUT:
                links.remove(link.userId, link);
                break;
            case MOYUProtocalType.C_REVERT:
                onRevert(link, ImServer.getLong(data, "messageID"));
                break;
            case MOYUProtocalType.C_READ_MSG:
                store.markRead(ImServer.getLong(data, "sessionID"), ImServer.getLong(data, "messageID"), ImStore.VISITOR);
                break;
            case MOYUProtocalType.C_END_SESSION:
                ImStore.Session ended = store.session(ImServer.getLong(data, "sessionID"));
                if (ended != null && ended.userId == link.userId) {
                    ended.ended = true;
                }
                break;
            case MOYUProtocalType.C_MANUAL_SERVICE:
                onManualService(link, ImServer.getLong(data, "sessionID"));
                break;
            case MOYUProtocalType.C_OFFLINE_MSG:
                onOfflineRequest(link, ImServer.getLong(data, "startMessageID"), ImServer.getLong(data, "count"));
                break;
            default:
                System.err.println("im stand-in: packet type " + p.getType() + " not handled");
        }
    }

    private Link linkAt(SocketAddress address) {
        for (Link link : links.values()) {
            if (link.address.equals(address)) {
                return link;
            }
        }
        return null;
    }

    /** C_LOGIN {"appKey", "userID" (the IM id or the app-side id)}: a registered visitor of that app gets its open session. */
    private void login(MOYUProtocal p, SocketAddress from) {
        JsonObject data = ImServer.parseObject(p.getData());
        ImStore.User user = store.userByAnyId(ImServer.getString(data, "userID"));
        JsonObject answer = new JsonObject();
        if (user == null || !user.appKey.equals(ImServer.getString(data, "appKey"))) {
            answer.addProperty("code", 1);
            sendTo(from, packet(MOYUProtocalType.S_RES_AUTH, answer.toString(), null, false));
            return;
        }
        Link link = new Link(user.id, from);
        links.put(user.id, link);
        answer.addProperty("code", 0);
        answer.addProperty("sessionID", store.openSession(user).id);
        answer.addProperty("onlineCode", link.onlineCode);
        answer.addProperty("token", link.token);
        answer.addProperty("serverTime", System.currentTimeMillis());
        send(link, MOYUProtocalType.S_RES_AUTH, answer.toString());
    }

    /** COMMON_DATA from the visitor: stored (once per fingerprint), then ACK and S_RES_COMMON_DATA. */
    private void onCommonData(Link link, MOYUProtocal p) {
        MOYUMessage message = MOYUCommonDataPayloadFactory.parseMOYUMessage(p.getData());
        if (message == null) {
            send(link, MOYUProtocalType.S_RES_ERROR, error(ERR_BAD_DATA, "bad message"));
            return;
        }
        MOYUMessage stored = server.acceptFromVisitor(store.user(link.userId), message, p.getFp());
        if (p.getFp() != null) {
            send(link, MOYUProtocalType.ACK, p.getFp());
        }
        confirm(link, p.getFp(), stored.getMessageID());
    }

    /** S_RES_COMMON_DATA: the stored id of the message the client sent under fp. */
    void confirm(Link link, String fp, long messageId) {
        MOYUResCommonData res = new MOYUResCommonData();
        res.setFp(fp);
        res.setMessageID(messageId);
        res.setHasBanKeywords(false);
        send(link, MOYUProtocalType.S_RES_COMMON_DATA, ImServer.GSON.toJson(res));
    }

    /**
     * C_REVERT: the visitor withdraws one of its own messages; it is deleted. Answer S_RES_REVERT:
     * success; or failure with revertStatus 0 (not the visitor's message: kept) or 2 (no such
     * message: the client drops its copy).
     */
    private void onRevert(Link link, long messageId) {
        MOYURevert revert = new MOYURevert();
        revert.setMessageID(messageId);
        MOYUMessage message = store.message(messageId);
        ImStore.User owner = message == null ? null : store.owner(message);
        if (message == null) {
            revert.setRevertStatus(2);
        } else if (owner == null || owner.id != link.userId || message.getUserType() != ImStore.VISITOR) {
            revert.setRevertStatus(0);
        } else {
            store.remove(messageId);
            revert.setSuccess(true);
            revert.setRevertStatus(1);
        }
        send(link, MOYUProtocalType.S_RES_REVERT, ImServer.GSON.toJson(revert));
    }

    /**
     * C_MANUAL_SERVICE: asks for a human agent. isReceived 1 = assigned now, 2 = an agent already
     * serves the session, 0 = no agent online; then S_MANUAL_SERVICE true/false.
     */
    private void onManualService(Link link, long sessionId) {
        ImStore.Session session = store.session(sessionId);
        if (session == null || session.userId != link.userId || session.ended) {
            session = store.openSession(store.user(link.userId));
        }
        server.assigned(session);
        MOYUResAssignStatus status = new MOYUResAssignStatus();
        if (session.withAgent) {
            status.setIsReceived(2);
            status.setToastMessage("人工客服正在为您服务");
        } else if (server.isAgentOnline()) {
            session.withAgent = true;
            status.setIsReceived(1);
            status.setToastMessage("已为您转接人工客服");
        } else {
            status.setIsReceived(0);
            status.setToastMessage("暂无人工客服在线，请稍后再试");
        }
        send(link, MOYUProtocalType.S_ASSIGN_STATUS, ImServer.GSON.toJson(status));
        send(link, MOYUProtocalType.S_MANUAL_SERVICE, String.valueOf(status.getIsReceived() != 0));
    }

    /** C_OFFLINE_MSG: up to count of the visitor's messages after startMessageID, oldest first. */
    private void onOfflineRequest(Link link, long startMessageId, long count) {
        List<MOYUMessage> page = new ArrayList<>();
        for (MOYUMessage m : store.messages(link.userId)) {
            if (m.getMessageID() > startMessageId && (count <= 0 || page.size() < count)) {
                page.add(server.forDelivery(m));
            }
        }
        send(link, MOYUProtocalType.S_OFFLINE_MSG, ImServer.GSON.toJson(page));
    }

    /** Hands a stored message to the visitor's link (COMMON_DATA with QoS); false when offline. */
    boolean deliver(long userId, MOYUMessage message) {
        Link link = links.get(userId);
        if (link == null) {
            return false;
        }
        MOYUProtocal p = packet(MOYUProtocalType.COMMON_DATA, MOYUCommonDataFactory.createCommonData(server.forDelivery(message)), link, true);
        pending.put(p.getFp(), new Outgoing(link, p));
        sendTo(link.address, p);
        return true;
    }

    /** Sends a packet of the given type to the visitor's link; false when offline. */
    boolean send(long userId, int type, String data) {
        Link link = links.get(userId);
        if (link == null) {
            return false;
        }
        send(link, type, data);
        return true;
    }

    /** The link goes: S_KICK_OUT or S_LINK_CLOSE is sent first. */
    boolean drop(long userId, int type) {
        Link link = links.remove(userId);
        if (link == null) {
            return false;
        }
        send(link, type, "");
        return true;
    }

    private void send(Link link, int type, String data) {
        sendTo(link.address, packet(type, data, link, false));
    }

    private MOYUProtocal packet(int type, String data, Link link, boolean qos) {
        return new MOYUProtocal(type, data, "0", link == null ? "" : String.valueOf(link.userId), link == null ? "" : link.token, qos);
    }

    private void sendTo(SocketAddress address, MOYUProtocal p) {
        byte[] bytes = MOYUProtocalFactory.toBytes(p).getBytes(StandardCharsets.UTF_8);
        DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        try {
            s.send(new DatagramPacket(bytes, bytes.length, address));
        } catch (IOException e) {
            System.err.println("im stand-in: UDP send " + e);
        }
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMsg", message);
        return error.toString();
    }

    /** Resends unacknowledged packets; drops links silent for longer than the heartbeat timeout. */
    private void tick() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Outgoing> e : pending.entrySet()) {
            Outgoing out = e.getValue();
            if (now - out.sentAt < QOS_RESEND_MS) {
                continue;
            }
            if (out.resent < QOS_MAX_RESEND && links.get(out.link.userId) == out.link) {
                out.resent++;
                out.sentAt = now;
                sendTo(out.link.address, out.packet);
            } else {
                // not delivered: it stays stored and unread, and comes with the next history fetch
                pending.remove(e.getKey());
            }
        }
        for (Link link : links.values()) {
            if (now - link.lastSeen > server.getHeartbeatTimeoutMs()) {
                links.remove(link.userId, link);
            }
        }
    }
}
