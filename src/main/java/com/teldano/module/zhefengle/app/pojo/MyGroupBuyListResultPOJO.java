/*
 * Wraps a list of entries, each pairing a join time with a list of group-buy infos.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MyGroupBuyListResultPOJO implements Serializable {

    private List<MyGroupBuyListPOJO> myGroupByListPojos;

    public List<MyGroupBuyListPOJO> getMyGroupByListPojos() {
        return myGroupByListPojos;
    }

    public void setMyGroupByListPojos(List<MyGroupBuyListPOJO> myGroupByListPojos) {
        this.myGroupByListPojos = myGroupByListPojos;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * MyGroupBuyListResultPOJO and can only be created through one; serializing an entry also
     * serializes that enclosing object.
     */
    public class MyGroupBuyListPOJO implements Serializable {
        private List<MyGroupBuyInfoPOJO> groupBuyInfoList;
        private String joinTime;

        public List<MyGroupBuyInfoPOJO> getGroupBuyInfoList() {
            return groupBuyInfoList;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public void setGroupBuyInfoList(List<MyGroupBuyInfoPOJO> groupBuyInfoList) {
            this.groupBuyInfoList = groupBuyInfoList;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }
    }

}
