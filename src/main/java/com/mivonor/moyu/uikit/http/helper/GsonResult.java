/*
 * Holds one server reply: a success flag, an error code and message, and a typed payload. Every
 * Api response is decoded into this shape. It can travel between Android components as a
 * Parcelable. The payload type is bounded to Serializable so it can be written with
 * writeSerializable.
 */
package com.mivonor.moyu.uikit.http.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务器返回类
 */

@SuppressWarnings("unused")
public class GsonResult<T extends Serializable> implements Parcelable {
    private String errorMessage;
    private String errorCode;
    private T payload;
    private boolean success;

    public GsonResult() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getPayload() {
        return payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "GsonResult{" +
                "errorMessage='" + errorMessage + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", payload=" + payload +
                ", success=" + success +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order; changing only one side misaligns every later field.
        dest.writeString(errorMessage);
        dest.writeString(errorCode);
        dest.writeSerializable(payload);
        // The flag is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.success ? 1 : 0));
    }

    private GsonResult(Parcel in) {
        this.errorMessage = in.readString();
        this.errorCode = in.readString();
        // Unchecked cast; the object's real type is whatever was serialized.
        this.payload = (T) in.readSerializable();
        this.success = in.readByte() != 0;
    }

    /**
     * Declared with the raw type, so unparcelled results carry no payload type parameter.
     */
    public static final Creator<GsonResult> CREATOR = new Creator<GsonResult>() {
        @Override
        public GsonResult createFromParcel(Parcel source) {
            return new GsonResult<>(source);
        }

        @Override
        public GsonResult[] newArray(int size) {
            return new GsonResult[size];
        }
    };
}
