package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * The opened reply of an installment call: resCode ("0000" is success), resMsg and the data part,
 * kept as the JSON text it arrived as until the callback's type is known.
 */
public class LLBaseEntity implements Serializable {
    private String resCode;
    private String resMsg;
    private Object data;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
