/*
 * Treats a recent contact's long tag as a bit set: addTag ORs bits in and removeTag clears them.
 * hasTag is true only when every bit of the mask is set, so tag 0b101 with mask 0b100 is true, but
 * with mask 0b110 it is false. A null collection counts as empty.
 */
package app.session;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collection;

/**
 * 最近会话列表辅助类
 */

public class RecentContactTagUtil {

    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    public static boolean hasTag(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

}
