/*
 * Wraps the chat message DAO with per-account persistence: saving, updating by fp, message id,
 * uuid, status or fold tag, checking existence, deleting, and loading history pages. Except for
 * getMessageIds, each operation first reads the current account id from ImSession and returns
 * nothing or false when it is empty. Each call then gets the DAO instance, opens it, runs its
 * work, and closes it in finally, so no open DAO is held between calls. Exceptions from the DAO or
 * from closing it are caught and dropped everywhere except getMessageIds.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;

import app.event.ImSession;
import app.chat.storage.ChatMsgDao;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageManager {
    private static final String TAG = "b";

    /**
     * Delegates straight to persistMessage with no extra checks.
     */
    public void saveMessage(Context context, MOYUMessage message) {
        persistMessage(context, message);
    }

    public void persistMessage(Context context, MOYUMessage message) {
        String accountId = ImSession.getInstance().getAccountId();
        // The DAO calls here all take the account id, so without one nothing is written.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            // open() must come before the DAO call; the matching close() runs in finally even when
            // the insert throws.
            chatMsgDao.open();
            chatMsgDao.insertMessage(accountId, message);
        } catch (Exception e) {
        } finally {
            // Null only when getInstance itself threw; errors from close are ignored so they
            // cannot replace the outcome.
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns a fresh list filled by loadHistoryInto; with no account or a DAO error the list is
     * simply empty.
     */
    public ObservableList<MOYUMessage> loadHistory(Context context, String from, int offset) {
        ObservableList<MOYUMessage> messages = new ObservableList<>();
        loadHistoryInto(context, messages, from, offset);
        return messages;
    }

    /**
     * Changes the stored status of the message with this sid under `from` for the current account.
     */
    public void updateStatus(Context context, String from, long sid, MOYUMsgStatusEnum status) {
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            chatMsgDao.updateStatus(accountId, from, sid, status);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更新fold标签
     */
    public void updateFoldTag(Context ctx, long sid, MOYUMessage m) {
        // existsMessage opens and closes the DAO itself, so this check finishes before the second
        // open below; a missing account also makes it return false and end here.
        if (!existsMessage(ctx, sid)) {
            // 没有已有消息，不需要进行更新
            return;
        }

        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(ctx);
            chatMsgDao.open();

            // Reads the stored copy and writes back only when the fold tag differs: stored 0 with
            // incoming 1 sets and saves 1, while incoming 1 on stored 1 does nothing. Only m's
            // fold tag is used; its other fields are ignored.
            MOYUMessage shadowM = chatMsgDao.getMessage(accountId, sid);
            if (shadowM != null) {
                int foldTag = m.getFoldTag();
                if (foldTag != shadowM.getFoldTag()) {
                    shadowM.setFoldTag(foldTag);
                    chatMsgDao.updateFoldTag(accountId, sid, shadowM);
                }
            }
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Updates the stored message matched by its fp within `from`; the DAO decides what happens
     * when no row matches.
     */
    public void saveChatMessage(Context context, String from, MOYUMessage message) {
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            chatMsgDao.updateMessageByFp(accountId, from, message);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Overwrites the stored message found by sid for the current account.
     */
    public void saveMessageById(Context context, long sid, MOYUMessage message) {
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            chatMsgDao.updateMessageByMessageId(accountId, sid, message);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Overwrites the stored message found by uuid for the current account.
     */
    public void updateMessage(Context context, String uuid, MOYUMessage message) {
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            chatMsgDao.updateMessageByUuid(accountId, uuid, message);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void loadHistoryInto(Context ctx, ObservableList<MOYUMessage> messages, String from,
                                int offset) {
        // A null target list means there is nowhere to put results, so the DAO is not touched.
        if (messages == null) {
            return;
        }

        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(ctx);
            chatMsgDao.open();
            // Fetches the page before offset for `from`.
            ArrayList<MOYUMessage> msgs = chatMsgDao.getMessagesBefore(accountId, from, offset);
            if (msgs != null && msgs.size() > 0) {
                Iterator<MOYUMessage> iterator = msgs.iterator();
                while (iterator.hasNext()) {
                    MOYUMessage message = iterator.next();
                    // Each message goes in at index 0 with notification off, so the DAO order is
                    // reversed and the page lands ahead of existing items: DAO [a, b, c] onto [x]
                    // gives [c, b, a, x]. Observers are not told; callers must refresh themselves.
                    messages.add(0, message, false);
                }
                String logMsg = "本地历史记录读取完成，读取的行数为：" + msgs.size();
            }
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns false both when the message is absent and when no account exists or the DAO failed.
     */
    public boolean existsMessage(Context context, long sid) {
        boolean result = false;

        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return result;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            result = chatMsgDao.hasMessage(accountId, sid);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public boolean existsMessageByKey(Context context, String key) {
        // A null or empty key short-circuits to false before any account or DAO access.
        if (key == null || key.equals("")) {
            return false;
        }

        boolean result = false;
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return result;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(context);
            chatMsgDao.open();
            result = chatMsgDao.hasMessageByUuid(accountId, key);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * 读取消息的id列表
     */
    public List<Long> getMessageIds(Context ctx, String from) {
        // There is no account check here and no account id is passed. DAO exceptions reach the
        // caller.
        ChatMsgDao chatMsgDao = ChatMsgDao.getInstance(ctx);
        try {
            chatMsgDao.open();

            // The return value is computed before finally runs close(), so the list is read while
            // the DAO is still open.
            return chatMsgDao.getFirstItemMessageIds(from);
        } finally {
            try {
                chatMsgDao.close();
            } catch (Exception e) {
            }
        }
    }

    public void deleteMessage(Context ctx, long sid) {
        String accountId = ImSession.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        // A sid of 0 is treated as no message, and nothing is deleted.
        if (sid == 0) {
            return;
        }

        ChatMsgDao chatMsgDao = null;
        try {
            chatMsgDao = ChatMsgDao.getInstance(ctx);
            chatMsgDao.open();
            chatMsgDao.deleteMessage(accountId, sid);
        } catch (Exception e) {
        } finally {
            if (chatMsgDao != null) {
                try {
                    chatMsgDao.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
