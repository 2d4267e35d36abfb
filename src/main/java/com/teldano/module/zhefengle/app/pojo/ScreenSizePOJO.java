/*
 * Holds a size string under a key name with a selected flag, and moves through a Parcel as
 * keyName, sizeNum, then the flag byte. US_SIEZ and EU_SIZE are string constants holding the
 * labels for US sizes and European (Chinese) sizes.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenSizePOJO implements Parcelable {
    private String keyName;
    /**
     * Kept as a String, so a size is carried exactly as given, with no numeric parsing or range
     * check.
     */
    private String sizeNum;
    private boolean select;

    public static final String US_SIEZ = "美码";
    public static final String EU_SIZE = "欧码（中国码)";

    /**
     * This constructor and the Parcel one are the only ones, so each instance needs its three
     * values or a Parcel up front.
     */
    public ScreenSizePOJO(String keyName, String sizeNum, boolean select) {
        this.keyName = keyName;
        this.sizeNum = sizeNum;
        this.select = select;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyName);
        dest.writeString(this.sizeNum);
        // Written as 1 or 0, and the reader turns any nonzero byte back into true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public ScreenSizePOJO(Parcel in) {
        this.keyName = in.readString();
        this.sizeNum = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<ScreenSizePOJO> CREATOR = new Creator<ScreenSizePOJO>() {
        @Override
        public ScreenSizePOJO createFromParcel(Parcel source) {
            return new ScreenSizePOJO(source);
        }

        @Override
        public ScreenSizePOJO[] newArray(int size) {
            return new ScreenSizePOJO[size];
        }
    };
}
