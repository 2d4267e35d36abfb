package app.entity;

import com.teldano.module.zhefengle.app.pojo.MyGroupBuyInfoPOJO;

/**
 * One row of the "my group buys" list: a title row with the join time, or a data row with one
 * group buy.
 */
public class GroupBuyItem {
    public final int viewType;
    public String joinTime;
    public MyGroupBuyInfoPOJO groupBuyInfo;

    public GroupBuyItem(int viewType) {
        this.viewType = viewType;
    }
}
