/*
 * Extends the WeChat OpenSDK response base class with a settable type and a constructor that takes
 * the error code.
 */
package com.teldano.module.zhefengle.app.pojo;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class MiniResultPOJO extends BaseResp {
    public MiniResultPOJO(int errCode) {
        // errCode is inherited from BaseResp and is the only field the constructor sets.
        this.errCode = errCode;
    }

    private int type;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean checkArgs() {
        // Always false, regardless of field values.
        return false;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists the inherited errCode, errStr, transaction and openId as well as type.
        return "MiniResultPOJO{" +
                "type=" + type +
                ", errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
