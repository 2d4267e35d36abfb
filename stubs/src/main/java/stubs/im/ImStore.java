/*
 * Stand-in for the MOYU customer-service IM server (which cannot be had): its state. Registered
 * visitors, their chat sessions, the messages of both sides (visitor = userType 1, agent = 2),
 * read marks and uploaded files, all in memory. Used by ImServer, ImHttp and ImUdp.
 */
package stubs.im;

import com.google.gson.Gson;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImStore {

    /** userType of the visitor's own messages; agents send with AGENT (the app's "customer service", 2) */
    public static final int VISITOR = 1;
    public static final int AGENT = 2;

    private static final Gson GSON = new Gson();

    /** A visitor registered by user/user_register. */
    public static class User {
        final long id;
        final String appKey;
        final String externalId;
        String deviceId;
        long sessionId;

        User(long id, String appKey, String externalId) {
            this.id = id;
            this.appKey = appKey;
            this.externalId = externalId;
        }

        public long getId() {
            return id;
        }
    }

    /** One chat session of a visitor; a new one opens after the last one ended. */
    public static class Session {
        final long id;
        final long userId;
        boolean ended;
        /** a human agent took the session over (C_MANUAL_SERVICE) */
        boolean withAgent;
        /** the server assigned the session as it started (ImServer.assigned) */
        boolean assigned;

        Session(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** A stored file: its bytes and the name it was uploaded under. */
    static class StoredFile {
        final byte[] bytes;
        final String name;

        StoredFile(byte[] bytes, String name) {
            this.bytes = bytes;
            this.name = name;
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Session> sessions = new HashMap<>();
    private final Map<Long, MOYUMessage> messages = new LinkedHashMap<>();
    private final Map<String, Long> messageByFp = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> fileByMd5 = new HashMap<>();
    private long nextUserId = 10001;
    private long nextSessionId = 1;
    private long nextMessageId = 1;
    private long nextFileId = 1;

    /** The visitor with this app key and app-side user id; registered on first sight. */
    public synchronized User register(String appKey, String externalId, String deviceId) {
        for (User user : users.values()) {
            if (user.appKey.equals(appKey) && user.externalId.equals(externalId)) {
                user.deviceId = deviceId;
                return user;
            }
        }
        User user = new User(nextUserId++, appKey, externalId);
        user.deviceId = deviceId;
        users.put(user.id, user);
        return user;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    /** A visitor by the IM user id or by the app-side user id (both are sent as "id"). */
    public synchronized User userByAnyId(String id) {
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(id) || user.externalId.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Session session(long id) {
        return sessions.get(id);
    }

    /** The visitor's open session; a new one when there is none or the last one ended. */
    public synchronized Session openSession(User user) {
        Session session = sessions.get(user.sessionId);
        if (session == null || session.ended) {
            session = new Session(nextSessionId++, user.id);
            sessions.put(session.id, session);
            user.sessionId = session.id;
        }
        return session;
    }

    /**
     * Stores a message in the session: it gets the next message id, the session id, the server
     * time when it has none, and status success. A message already stored under the same
     * fingerprint is not stored again; the stored one is answered.
     */
    public synchronized MOYUMessage add(Session session, MOYUMessage message, String fp) {
        if (fp != null && messageByFp.containsKey(fp)) {
            return messages.get(messageByFp.get(fp));
        }
        message.setMessageID(nextMessageId++);
        message.setSessionID(session.id);
        if (message.getTimestamp() == 0) {
            message.setTimestamp(System.currentTimeMillis());
        }
        message.setFp(fp);
        message.setStatus(MOYUMsgStatusEnum.success);
        messages.put(message.getMessageID(), message);
        if (fp != null) {
            messageByFp.put(fp, message.getMessageID());
        }
        return message;
    }

    /** Deletes a stored message (the visitor withdrew it). */
    public synchronized void remove(long id) {
        MOYUMessage m = messages.remove(id);
        if (m != null && m.getFp() != null) {
            messageByFp.remove(m.getFp());
        }
    }

    public synchronized MOYUMessage message(long id) {
        return messages.get(id);
    }

    /** The visitor's messages of all sessions, oldest first (copies). */
    public synchronized List<MOYUMessage> messages(long userId) {
        List<MOYUMessage> list = new ArrayList<>();
        for (MOYUMessage m : messages.values()) {
            Session s = sessions.get(m.getSessionID());
            if (s != null && s.userId == userId) {
                list.add(copy(m));
            }
        }
        return list;
    }

    /** The owner of a stored message's session, or null. */
    public synchronized User owner(MOYUMessage message) {
        Session s = sessions.get(message.getSessionID());
        return s == null ? null : users.get(s.userId);
    }

    /**
     * Marks the messages of the other side in the session, up to upToId (0 = all), as read by
     * reader (VISITOR or AGENT); answers the ids newly marked.
     */
    public synchronized List<Long> markRead(long sessionId, long upToId, int reader) {
        List<Long> ids = new ArrayList<>();
        String now = String.valueOf(System.currentTimeMillis());
        for (MOYUMessage m : messages.values()) {
            boolean otherSide = reader == VISITOR ? m.getUserType() != VISITOR : m.getUserType() == VISITOR;
            if (m.getSessionID() == sessionId && otherSide && m.getReadFlag() == 0
                    && (upToId == 0 || m.getMessageID() <= upToId)) {
                m.setReadFlag(1);
                m.setReadFlagTime(now);
                ids.add(m.getMessageID());
            }
        }
        return ids;
    }

    /** Messages to the visitor (agent, robot, system) that the visitor has not read yet. */
    public synchronized int unreadCount(long userId) {
        int count = 0;
        for (MOYUMessage m : messages(userId)) {
            if (m.getUserType() != VISITOR && m.getReadFlag() == 0) {
                count++;
            }
        }
        return count;
    }

    /** Keeps an uploaded file; answers its key (the same key for the same content). */
    public synchronized String putFile(byte[] bytes, String name) {
        String md5 = ImServer.md5Hex(bytes);
        String key = fileByMd5.get(md5);
        if (key == null) {
            String suffix = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
            key = (nextFileId++) + "-" + md5.substring(0, 8) + suffix;
            files.put(key, new StoredFile(bytes, name));
            fileByMd5.put(md5, key);
        }
        return key;
    }

    /** The key of a stored file with this MD5 (lower-case hex), or null. */
    public synchronized String fileByMd5(String md5) {
        return md5 == null ? null : fileByMd5.get(md5.toLowerCase());
    }

    synchronized StoredFile file(String key) {
        return files.get(key);
    }

    static MOYUMessage copy(MOYUMessage m) {
        return GSON.fromJson(GSON.toJson(m), MOYUMessage.class);
    }
}
