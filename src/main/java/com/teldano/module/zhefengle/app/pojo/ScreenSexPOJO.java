/*
 * Holds an int value, a display title and a selected flag, and is Parcelable so the platform can
 * rebuild it through CREATOR from the value, title and flag written in that order.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenSexPOJO implements Parcelable {
    private int value;
    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Leaves value at 0, title null and select false until setters run.
     */
    public ScreenSexPOJO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.title);
        // The flag travels as a single byte: true writes 1 and false writes 0. The constructor
        // maps any nonzero byte back to true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public ScreenSexPOJO(Parcel in) {
        this.value = in.readInt();
        this.title = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ScreenSexPOJO> CREATOR = new Parcelable.Creator<ScreenSexPOJO>() {
        @Override
        public ScreenSexPOJO createFromParcel(Parcel source) {
            return new ScreenSexPOJO(source);
        }

        @Override
        public ScreenSexPOJO[] newArray(int size) {
            return new ScreenSexPOJO[size];
        }
    };
}
