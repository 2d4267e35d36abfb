/*
 * Lists the chat users of one group: the group id, a count and the ChatUserInfoPOJO entries.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupChatUserPOJO implements Serializable {

    private long groupId;

    /**
     * count is independent of list, so a count of 200 can come with 20 loaded entries; nothing
     * here keeps them equal.
     */
    private int count;

    private List<ChatUserInfoPOJO> list;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ChatUserInfoPOJO> getList() {
        return list;
    }

    public void setList(List<ChatUserInfoPOJO> list) {
        this.list = list;
    }
}
