package com.mivonor.im.protocal.common;

import com.google.gson.JsonElement;
import java.io.Serializable;

/** One part of a "complex" message: type text, image or rich, and its payload. */
public class MOYUComplexPayload implements Serializable {
    private String type;
    private JsonElement payload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonElement getPayload() {
        return payload;
    }

    public void setPayload(JsonElement payload) {
        this.payload = payload;
    }
}
