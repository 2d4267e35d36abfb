/*
 * Stores and reads chat messages in the SQLite table chat_msg, keeping each row tagged with an
 * account uid that almost every query and update filters on. Callers get the singleton, call
 * open() from BaseDao, then insert messages through insertValues, which also derives a per-day
 * "time" string from the timestamp. Readers map cursor columns back to MOYUMessage by index, in
 * the projection order fixed in queryByAccount. Rows can be found by messageID, uuid or fp, and
 * the update methods differ in which columns they overwrite.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMsgDao extends BaseDao {
    /**
     * Created lazily by getInstance and kept for the process; the Context from the first call is
     * the one kept.
     */
    private static ChatMsgDao INSTANCE;
    public static final String TABLE_NAME = "chat_msg";
    /**
     * Filter column present in every row; the "=?" selection below is bound to the caller's
     * account uid.
     */
    private static final String ACCOUNT_UID_COLUMN = "_account_uid";
    private static final String ACCOUNT_UID_COLUMN_SELECTION = ACCOUNT_UID_COLUMN + "=?";
    private static final String ID_COLUMN = "_id";

    public static final String APP_KEY_COLUMN = "appKey";
    public static final String SESSION_ID_COLUMN = "sessionID";
    public static final String MESSAGE_ID_COLUMN = "messageID";
    public static final String USER_TYPE_COLUMN = "userType";
    public static final String NICKNAME_COLUMN = "nickname";
    public static final String AVATAR_COLUMN = "avatar";
    public static final String DATA_TYPE_COLUMN = "dataType";
    public static final String PAYLOAD_COLUMN = "payload";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String IS_AUTO_MESSAGE_COLUMN = "isAutoMessage";
    public static final String FP_COLUMN = "fp";
    public static final String STATUS_COLUMN = "status";
    public static final String REFERENCE_DISPLAY_STATUS_COLUMN = "referenceDisplayStatus";
    public static final String REFERENCE_ID_COLUMN = "referenceID";
    public static final String TIME_COLUMN = "time";

    public static final String UUID_COLUMN = "uuid";
    public static final String CUT_COLUMN = "cut";
    public static final String FOLD_TAG_COLUMN = "foldTag";
    public static final String PROTOCOL_COLUMN = "protocol";
    public static final String SENDER_ID_COLUMN = "senderID";
    public static final String HAS_BAN_KEYWORDS_COLUMN = "hasBanKeywords";
    public static final String BAN_KEYWORDS_COLUMN = "banKeywords";
    public static final String CORRECTED_PAYLOAD_COLUMN = "correctedPayload";
    public static final String READ_FLAG_COLUMN = "readFlag";
    public static final String READ_FLAG_TIME_COLUMN = "readFlagTime";

    /**
     * Executed by DbManager.createTables. messageID is UNIQUE, so a second row with the same id
     * cannot be stored; timestamp is kept in a TEXT column although numbers are written to it, and
     * time holds the day string built in insertValues.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " +
            ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            ACCOUNT_UID_COLUMN + " TEXT," +
            APP_KEY_COLUMN + " TEXT," +
            SESSION_ID_COLUMN + " TEXT," +
            MESSAGE_ID_COLUMN + " TEXT UNIQUE," +
            USER_TYPE_COLUMN + " INTEGER," +
            NICKNAME_COLUMN + " TEXT," +
            AVATAR_COLUMN + " TEXT," +
            DATA_TYPE_COLUMN + " TEXT," +
            PAYLOAD_COLUMN + " TEXT," +
            TIMESTAMP_COLUMN + " TEXT," +
            IS_AUTO_MESSAGE_COLUMN + " INTEGER," +
            FP_COLUMN + " TEXT," +
            STATUS_COLUMN + " INTEGER," +
            REFERENCE_DISPLAY_STATUS_COLUMN + " INTEGER," +
            REFERENCE_ID_COLUMN + " TEXT," +
            TIME_COLUMN + " TEXT," +
            UUID_COLUMN + " TEXT," +
            CUT_COLUMN + " INTEGER," +
            FOLD_TAG_COLUMN + " INTEGER," +
            PROTOCOL_COLUMN + " TEXT," +
            SENDER_ID_COLUMN + " INTEGER," +
            HAS_BAN_KEYWORDS_COLUMN + " INTEGER," +
            BAN_KEYWORDS_COLUMN + " TEXT," +
            CORRECTED_PAYLOAD_COLUMN + " TEXT," +
            READ_FLAG_COLUMN + " TEXT," +
            READ_FLAG_TIME_COLUMN + " TEXT" +
            ")";

    public static final String UID_COLUMN = "_uid";
    public static final String SENDER_ID_KEY = "senderId";
    public static final String SENDER_DISPLAY_NAME_KEY = "senderDisplayName";
    public static final String DATE_KEY = "date";
    public static final String TEXT_KEY = "text";
    public static final String MSG_TYPE_KEY = "msgType";
    public static final String FINGER_PRINT_KEY = "finger_print_of_protocal";
    public static final String UPDATE_TIME_KEY = "_update_time";

    private ChatMsgDao(Context context) {
        super(context);
    }

    /**
     * Returns the same object on every call; its dbManager is null until open() has been called on
     * it.
     */
    public static ChatMsgDao getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ChatMsgDao(context);
        }
        return INSTANCE;
    }

    /**
     * Queries this DAO's table on the readable database; each selectionArgs entry binds to the
     * next "?" in selection, in order.
     */
    private Cursor queryWhere(String[] fields, String selection, String... selectionArgs) {
        return dbManager.getDatabase(false).query(getTableName(), fields, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns the number of rows changed on the writable database; 0 when nothing matches.
     */
    private long updateWhere(ContentValues values, String whereClause, String... whereArgs) {
        return dbManager.getDatabase(true).update(TABLE_NAME, values, whereClause, whereArgs);
    }

    private long deleteWhere(String whereClause, String... whereArgs) {
        return dbManager.getDatabase(true).delete(TABLE_NAME, whereClause, whereArgs);
    }

    private Cursor queryByAccount(String accountUid, String append) {
        return queryByAccount(accountUid, append, new String[0]);
    }

    /**
     * Builds args with accountUid first and appendArgs after it, matching the "?" order of the
     * selection. For example, append " and uuid = ?" with {"u1"} and account "a" gives selection
     * "_account_uid=?  and uuid = ?" and args {"a","u1"}. append is joined after a space, so it
     * must begin with "and" or an order clause; null means only the account filter. The projection
     * fixes the indexes readers use: 0 appKey through 8 timestamp, 14 uuid, 16 foldTag, 17
     * protocol, 18 senderID, 22 readFlag and 23 readFlagTime.
     */
    private Cursor queryByAccount(String accountUid, String append, String[] appendArgs) {
        String[] args = new String[appendArgs.length + 1];
        args[0] = accountUid;
        System.arraycopy(appendArgs, 0, args, 1, appendArgs.length);
        return queryWhere(new String[]{APP_KEY_COLUMN, SESSION_ID_COLUMN, MESSAGE_ID_COLUMN,
                        USER_TYPE_COLUMN, NICKNAME_COLUMN, AVATAR_COLUMN, DATA_TYPE_COLUMN, PAYLOAD_COLUMN,
                        TIMESTAMP_COLUMN, IS_AUTO_MESSAGE_COLUMN, FP_COLUMN, STATUS_COLUMN,
                        REFERENCE_DISPLAY_STATUS_COLUMN, REFERENCE_ID_COLUMN, UUID_COLUMN, CUT_COLUMN, FOLD_TAG_COLUMN, PROTOCOL_COLUMN,
                        SENDER_ID_COLUMN,HAS_BAN_KEYWORDS_COLUMN,BAN_KEYWORDS_COLUMN,CORRECTED_PAYLOAD_COLUMN, READ_FLAG_COLUMN,READ_FLAG_TIME_COLUMN},
                ACCOUNT_UID_COLUMN_SELECTION + (append == null ? "" : " " + append), args);
    }

    /**
     * True when at least one row of this account has the given messageID; the cursor is closed
     * before returning.
     */
    public boolean hasMessage(String accountUid, long messageID) {
        Cursor cursor =
                queryWhere(new String[]{APP_KEY_COLUMN},
                        ACCOUNT_UID_COLUMN_SELECTION + " and " + MESSAGE_ID_COLUMN + " = ?", accountUid, String.valueOf(messageID));
        String number = cursor.getCount() + "";
        boolean has = false;
        if (cursor.getCount() > 0) {
            has = true;
        }
        cursor.close();
        return has;
    }

    public List<Long> getFirstItemMessageIds(String accountUid) {
        // The inner query groups rows by the time (day) column and takes each day's smallest
        // timestamp; the join then returns the messageID of every row whose timestamp equals one
        // of those minimums. For example, timestamps 100 and 200 on one day and 900 on the next
        // give the ids of the rows holding 100 and 900; two rows sharing a day's minimum both
        // appear.
        String sql = "SELECT A." + MESSAGE_ID_COLUMN + " FROM " + TABLE_NAME + " AS A JOIN (SELECT MIN(X." + TIMESTAMP_COLUMN + ") 'fisrtItem' FROM " + TABLE_NAME + " AS X GROUP BY X." + TIME_COLUMN + ") AS T ON T.fisrtItem=A." + TIMESTAMP_COLUMN;
        Cursor cursor = dbManager.getDatabase(false).rawQuery(sql, null);

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the list comes
        // back empty; blank ids are skipped and the others are parsed as long.
        cursor.moveToFirst();
        List<Long> messageIdList = new ArrayList<Long>();
        while (!cursor.isAfterLast()) {
            String messageIdStr = cursor.getString(0);
            if (!TextUtils.isEmpty(messageIdStr)) {
                messageIdList.add(Long.parseLong(messageIdStr));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return messageIdList;
    }

    public MOYUMessage getMessage(String accountUid, long messageID) {
        // queryByAccount prepends accountUid, so the three placeholders receive accountUid,
        // accountUid and messageID in that order.
        Cursor cursor = queryByAccount(accountUid, " and " + ACCOUNT_UID_COLUMN_SELECTION + " and " + MESSAGE_ID_COLUMN + " = ?",
                new String[]{accountUid, String.valueOf(messageID)});
        int count = cursor.getCount();
        if (count <= 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            // Only the first row is read; messageID is UNIQUE, so at most one row can match.
            if (cursor.isFirst()) {
                MOYUMessage message = new MOYUMessage();
                message.setAppKey(cursor.getString(0));
                // Session id, message id, timestamp and reference id are parsed from strings;
                // insertValues always writes them as numbers, so the parse expects digits.
                message.setSessionID(Long.parseLong(cursor.getString(1)));
                message.setMessageID(Long.parseLong(cursor.getString(2)));
                message.setUserType(cursor.getInt(3));
                message.setNickname(cursor.getString(4));
                message.setAvatar(cursor.getString(5));
                message.setDataType(cursor.getString(6));
                message.setPayload(cursor.getString(7));
                message.setTimestamp(Long.parseLong(cursor.getString(8)));
                message.setIsAutoMessage(cursor.getInt(9));
                message.setFp(cursor.getString(10));
                // Converts the stored int back to the enum; the writers store status.getValue().
                message.setStatus(MOYUMsgStatusEnum.statusOfValue(cursor.getInt(11)));
                message.setReferenceDisplayStatus(cursor.getInt(12));
                message.setReferenceID(Long.parseLong(cursor.getString(13)));
                message.setUuid(cursor.getString(14));
                // cut is stored as an INTEGER but read here as a string and parsed.
                message.setIsCut(Integer.parseInt(cursor.getString(15)));
                // Index 17 is the protocol column, which insertMessage fills with the parent
                // message as Gson JSON, or "" when there is no parent.
                message.setProtocol(cursor.getString(17));
                message.setSenderID(cursor.getInt(18));

                // Stored as 1 or 0 by the writers; only 1 maps to true.
                message.setHasBanKeywords(cursor.getInt(19)==1 ? true : false);
                message.setBanKeywords(cursor.getString(20));
                message.setCorrectedPayload(cursor.getString(21));

                cursor.close();
                return message;
            } else {
                cursor.close();
                return null;
            }
        }
    }

    public boolean hasMessageByUuid(String accountUid, String uuid) {
        Cursor cursor =
                queryWhere(new String[]{APP_KEY_COLUMN},
                        ACCOUNT_UID_COLUMN_SELECTION + " and " + UUID_COLUMN + " = ?", accountUid, uuid);
        // True when any row of this account has the uuid.
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }


    /**
     * 获取时间戳早于 sequenceID 的消息，按时间戳倒序，最多 count 条
     *
     * @param sequenceID 作为时间戳参与比较
     */
    public ArrayList<MOYUMessage> getMessagesBefore(
            String accountUid,
            String sequenceID,
            int count) {
        ArrayList<MOYUMessage> comments = new ArrayList<>();
        // count is written into the SQL text, and sequenceID is bound as a string against the TEXT
        // timestamp column. Descending order with a limit gives the newest matches first; for
        // example, timestamps 10, 20, 30 and 40 with sequenceID "35" and count 2 return the rows
        // at 30 and 20.
        String termBefore = " and " + TIMESTAMP_COLUMN + " < ?  order by " + TIMESTAMP_COLUMN + " desc limit " + count;
        Cursor cursor = queryByAccount(accountUid, termBefore, new String[]{sequenceID});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            MOYUMessage message = new MOYUMessage();
            message.setAppKey(cursor.getString(0));
            message.setSessionID(Long.parseLong(cursor.getString(1)));
            message.setMessageID(Long.parseLong(cursor.getString(2)));
            message.setUserType(cursor.getInt(3));
            message.setNickname(cursor.getString(4));
            message.setAvatar(cursor.getString(5));
            message.setDataType(cursor.getString(6));
            message.setPayload(cursor.getString(7));
            message.setTimestamp(Long.parseLong(cursor.getString(8)));
            message.setIsAutoMessage(cursor.getInt(9));
            message.setFp(cursor.getString(10));
            message.setStatus(MOYUMsgStatusEnum.statusOfValue(cursor.getInt(11)));
            message.setReferenceDisplayStatus(cursor.getInt(12));
            message.setReferenceID(Long.parseLong(cursor.getString(13)));
            message.setUuid(cursor.getString(14));
            message.setIsCut(Integer.parseInt(cursor.getString(15)));

            message.setProtocol(cursor.getString(17));
            message.setSenderID(cursor.getInt(18));

            message.setHasBanKeywords(cursor.getInt(19)==1 ? true : false);
            message.setBanKeywords(cursor.getString(20));
            message.setCorrectedPayload(cursor.getString(21));
            // Indexes 22 and 23 follow the projection in queryByAccount: readFlag, then
            // readFlagTime.
            message.setReadFlag(cursor.getInt(22));
            message.setReadFlagTime(cursor.getString(23));

            comments.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return comments;
    }

    /**
     * Overwrites message id, payload, timestamp, status, data type, reference fields, cut,
     * ban-keyword fields and read flags on rows matching account and uuid. appKey, session,
     * nickname, avatar, fp, uuid, foldTag, protocol and sender are left as stored.
     * message.getStatus() must be non-null, and a messageID already held by another row meets the
     * UNIQUE constraint.
     */
    public void updateMessageByUuid(String accountUid, String uuid, MOYUMessage message) {
        if (null != message) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID_COLUMN, message.getMessageID());
            values.put(PAYLOAD_COLUMN, message.getPayload());
            values.put(TIMESTAMP_COLUMN, message.getTimestamp());
            values.put(STATUS_COLUMN, message.getStatus().getValue());
            values.put(DATA_TYPE_COLUMN, message.getDataType());
            values.put(REFERENCE_DISPLAY_STATUS_COLUMN, message.getReferenceDisplayStatus());
            values.put(REFERENCE_ID_COLUMN, message.getReferenceID());
            values.put(CUT_COLUMN, message.getIsCut());

            values.put(HAS_BAN_KEYWORDS_COLUMN, message.isHasBanKeywords() ? 1 : 0);
            values.put(BAN_KEYWORDS_COLUMN, message.getBanKeywords());
            values.put(CORRECTED_PAYLOAD_COLUMN, message.getCorrectedPayload());
            values.put(READ_FLAG_COLUMN, message.getReadFlag());
            values.put(READ_FLAG_TIME_COLUMN, message.getReadFlagTime());
            updateWhere(values, ACCOUNT_UID_COLUMN_SELECTION + " and " + UUID_COLUMN + "=?", accountUid, uuid);
        }
    }

    /**
     * Returns the new row id from insert2, or -1 for a null message; SQLiteDatabase.insert also
     * returns -1 when the insert fails, such as on a duplicate messageID.
     */
    public long insertMessage(String accountUid, MOYUMessage message) {
        if (null != message) {
            // The message's parent, not a protocol field, is what fills the protocol column, as
            // JSON.
            return insertValues(
                    accountUid,
                    message.getAppKey(),
                    message.getSessionID(),
                    message.getMessageID(),
                    message.getUserType(),
                    message.getNickname(),
                    message.getAvatar(),
                    message.getDataType(),
                    message.getPayload(),
                    message.getTimestamp(),
                    message.getIsAutoMessage(),
                    message.getFp(),
                    message.getStatus().getValue(),
                    message.getReferenceDisplayStatus(),
                    message.getReferenceID(),
                    message.getUuid(),
                    message.getIsCut(),
                    message.getFoldTag(),
                    message.getParent() == null ? "" : new Gson().toJson(message.getParent()),
                    message.getSenderID(),
                    message.isHasBanKeywords() ? 1 : 0,
                    message.getBanKeywords(),
                    message.getCorrectedPayload(),
                    message.getReadFlag(),
                    message.getReadFlagTime()
            );
        }
        return -1;
    }

    /**
     * Changes only foldTag; messageId picks the row and message supplies nothing else.
     */
    public void updateFoldTag(String accountUid, long messageId, MOYUMessage message) {
        if (null != message) {
            ContentValues values = new ContentValues();
            values.put(FOLD_TAG_COLUMN, message.getFoldTag());
            updateWhere(values, ACCOUNT_UID_COLUMN_SELECTION + " and " + MESSAGE_ID_COLUMN + "=?", accountUid, String.valueOf(messageId));
        }
    }

    /**
     * A messageId of 0 leaves the table untouched; otherwise every row of the account with this fp
     * gets the messageId and the status.
     */
    public void updateStatus(String accountUid, String fp, long messageId, MOYUMsgStatusEnum status) {
        if (0 != messageId) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID_COLUMN, messageId);
            values.put(STATUS_COLUMN, status.getValue());
            updateWhere(values, ACCOUNT_UID_COLUMN_SELECTION + " and " + FP_COLUMN + "=?", accountUid, fp);
        }
    }

    /**
     * Writes a smaller set than updateMessageByUuid: ban-keyword fields and read flags are not
     * changed.
     */
    public void updateMessageByFp(String accountUid, String fp, MOYUMessage message) {
        if (null != message) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID_COLUMN, message.getMessageID());
            values.put(PAYLOAD_COLUMN, message.getPayload());
            values.put(TIMESTAMP_COLUMN, message.getTimestamp());
            values.put(STATUS_COLUMN, message.getStatus().getValue());
            values.put(DATA_TYPE_COLUMN, message.getDataType());
            values.put(REFERENCE_DISPLAY_STATUS_COLUMN, message.getReferenceDisplayStatus());
            values.put(REFERENCE_ID_COLUMN, message.getReferenceID());
            values.put(CUT_COLUMN, message.getIsCut());
            updateWhere(values, ACCOUNT_UID_COLUMN_SELECTION + " and " + FP_COLUMN + "=?", accountUid, fp);
        }
    }


    /**
     * messageId selects the row, while message.getMessageID() is the value written, so the stored
     * id changes when the two differ.
     */
    public void updateMessageByMessageId(String accountUid, long messageId, MOYUMessage message) {
        if (null != message) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID_COLUMN, message.getMessageID());
            values.put(PAYLOAD_COLUMN, message.getPayload());
            values.put(TIMESTAMP_COLUMN, message.getTimestamp());
            values.put(STATUS_COLUMN, message.getStatus().getValue());
            values.put(DATA_TYPE_COLUMN, message.getDataType());
            values.put(REFERENCE_DISPLAY_STATUS_COLUMN, message.getReferenceDisplayStatus());
            values.put(REFERENCE_ID_COLUMN, message.getReferenceID());
            values.put(CUT_COLUMN, message.getIsCut());
            values.put(HAS_BAN_KEYWORDS_COLUMN, message.isHasBanKeywords() ? 1 : 0);
            values.put(BAN_KEYWORDS_COLUMN, message.getBanKeywords());
            values.put(CORRECTED_PAYLOAD_COLUMN, message.getCorrectedPayload());

            values.put(READ_FLAG_COLUMN, message.getReadFlag());
            values.put(READ_FLAG_TIME_COLUMN, message.getReadFlagTime());
            updateWhere(values, ACCOUNT_UID_COLUMN_SELECTION + " and " + MESSAGE_ID_COLUMN + "=?", accountUid, String.valueOf(messageId));
        }
    }

    /**
     * Fills every column except the autoincrement _id, then inserts one row through
     * BaseDao.insert2 on the writable database.
     */
    private long insertValues(String uid, String appKey, long sessionID, long messageID, int userType, String nickname,
                              String avatar, String dataType, String payload, long timestamp,
                              int isAutoMessage, String fp, int messageStatus, int referenceDisplayStatus,
                              long referenceID, String uuidStr, int cut, int foldtag, String protocol, int senderId,
                              int hasBanKeywords, String banKeywords, String correctedPayload, int readFlag, String readFlagTime) {
        ContentValues values = new ContentValues();
        values.put(ACCOUNT_UID_COLUMN, uid);
        values.put(APP_KEY_COLUMN, appKey);
        values.put(SESSION_ID_COLUMN, sessionID);
        values.put(MESSAGE_ID_COLUMN, messageID);
        values.put(USER_TYPE_COLUMN, userType);
        values.put(NICKNAME_COLUMN, nickname);
        values.put(AVATAR_COLUMN, avatar);
        values.put(DATA_TYPE_COLUMN, dataType);
        values.put(PAYLOAD_COLUMN, payload);
        values.put(TIMESTAMP_COLUMN, timestamp);
        values.put(IS_AUTO_MESSAGE_COLUMN, isAutoMessage);
        values.put(FP_COLUMN, fp);
        values.put(STATUS_COLUMN, messageStatus);
        values.put(REFERENCE_DISPLAY_STATUS_COLUMN, referenceDisplayStatus);
        values.put(REFERENCE_ID_COLUMN, referenceID);
        values.put(UUID_COLUMN, uuidStr);
        values.put(CUT_COLUMN, cut);
        values.put(FOLD_TAG_COLUMN, foldtag);
        values.put(PROTOCOL_COLUMN, protocol);
        values.put(SENDER_ID_COLUMN, senderId);

        values.put(HAS_BAN_KEYWORDS_COLUMN, hasBanKeywords);
        values.put(BAN_KEYWORDS_COLUMN, banKeywords);
        values.put(CORRECTED_PAYLOAD_COLUMN, correctedPayload);

        values.put(READ_FLAG_COLUMN, readFlag);
        values.put(READ_FLAG_TIME_COLUMN, readFlagTime);

        // new Date(timestamp) reads the timestamp as milliseconds, and the format uses the default
        // time zone, so two timestamps 1000 ms apart within the same local day give the same
        // string, the key getFirstItemMessageIds groups by.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        values.put(TIME_COLUMN, sdf.format(new Date(timestamp)));// 消息时间戳所在的日期

        return super.insert2(TABLE_NAME, null, values);
    }

    /**
     * Returns the number of rows removed, 0 when no row of this account has that messageId.
     */
    public long deleteMessage(String accountUid, long messageId) {
        return deleteWhere(ACCOUNT_UID_COLUMN_SELECTION + " and " + MESSAGE_ID_COLUMN + "=?", accountUid, String.valueOf(messageId));
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
