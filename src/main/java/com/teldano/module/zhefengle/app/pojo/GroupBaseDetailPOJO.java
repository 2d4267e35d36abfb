/*
 * Describes one chat group: its id, title, summary, image, member total, a msgAlter int, and two
 * lists of ChatUserInfoPOJO for operators and members. It is Serializable, and its getters and
 * setters store and return values and list references unchanged, with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBaseDetailPOJO implements Serializable {

    private int msgAlter;
    private String groupSummary;
    private String imgUrl;
    private long id;
    /**
     * A separate long that is never derived from members.size(), so the two can differ, for
     * example a total of 200 next to a members list of 20 entries.
     */
    private long total;
    private String title;
    private List<ChatUserInfoPOJO> operators;
    private List<ChatUserInfoPOJO> members;//群成员
    public int getMsgAlter() {
        return msgAlter;
    }

    public void setMsgAlter(int msgAlter) {
        this.msgAlter = msgAlter;
    }

    public String getGroupSummary() {
        return groupSummary;
    }

    public void setGroupSummary(String groupSummary) {
        this.groupSummary = groupSummary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChatUserInfoPOJO> getOperators() {
        return operators;
    }

    public void setOperators(List<ChatUserInfoPOJO> operators) {
        this.operators = operators;
    }

    public List<ChatUserInfoPOJO> getMembers() {
        return members;
    }

    public void setMembers(List<ChatUserInfoPOJO> members) {
        this.members = members;
    }
}
