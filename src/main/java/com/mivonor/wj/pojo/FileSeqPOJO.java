/*
 * Serializable bean holding a CDN file key, a code and an id; the cloud uploader reads only the
 * key, using it as the storage object key.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;

public class FileSeqPOJO implements Serializable {

    private String cdnFileKey;
    private long code;
    private long id;

    public String getCdnFileKey() {
        return cdnFileKey;
    }

    public void setCdnFileKey(String cdnFileKey) {
        this.cdnFileKey = cdnFileKey;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
