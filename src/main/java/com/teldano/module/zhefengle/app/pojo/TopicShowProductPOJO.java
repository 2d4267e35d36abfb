/*
 * Pairs a record id and a user id, both long and 0 when unset, with a list of ImagePOJO kept in
 * the field named imgUrl. The list is stored and returned as the same object, with no copy made.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class TopicShowProductPOJO implements Serializable{
    private long spRecordId;
    private List<ImagePOJO> imgUrl;

    private long spUserId;

    public List<ImagePOJO> getImgUrl() {
        return imgUrl;
    }

    public long getSpRecordId() {
        return spRecordId;
    }

    public long getSpUserId() {
        return spUserId;
    }

    public void setImgUrl(List<ImagePOJO> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSpRecordId(long spRecordId) {
        this.spRecordId = spRecordId;
    }

    public void setSpUserId(long spUserId) {
        this.spUserId = spUserId;
    }
}
