/*
 * Groups a list of GroupBuyInfoListPOJO items with a bottom padding and an interval. It also holds
 * a transient tag that Java serialization leaves out, so a restored copy has the tag null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyPOJO implements Serializable {
    /**
     * bottomPadding and interval are plain ints with no unit or range check here.
     */
    private int bottomPadding;
    private int interval;
    private List<GroupBuyInfoListPOJO> layoutGroupBuyPOJOList;
    //拼团首页 主列表数据才需要此字段，此字段为了区分是哪个tab页
    private transient String tag;

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<GroupBuyInfoListPOJO> getLayoutGroupBuyPOJOList() {
        return layoutGroupBuyPOJOList;
    }

    public void setLayoutGroupBuyPOJOList(List<GroupBuyInfoListPOJO> layoutGroupBuyPOJOList) {
        this.layoutGroupBuyPOJOList = layoutGroupBuyPOJOList;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
