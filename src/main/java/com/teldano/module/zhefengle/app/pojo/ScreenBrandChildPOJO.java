/*
 * Holds one brand entry (name, image, id, a key with keyId and a selected flag) and lets Android
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the six fields in the same order. CREATOR is the hook the platform uses to rebuild instances
 * from a Parcel.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenBrandChildPOJO implements Parcelable {
    private int keyId;
    private String key;
    private boolean select;
    private String brandName;
    private long brandId;
    private String brandImg;

    /**
     * brandId arrives as an int and is widened to the long field, so ids above Integer.MAX_VALUE
     * can only be set afterwards with setBrandId.
     */
    public ScreenBrandChildPOJO(String key, String brandName, String brandImg, int brandId, int keyId, boolean select) {
        this.keyId = keyId;
        this.key = key;
        this.select = select;
        this.brandName = brandName;
        this.brandId = brandId;
        this.brandImg = brandImg;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {

        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is keyId, key, select, brandName, brandId, brandImg, and the Parcel
        // constructor reads in exactly that order. Reordering only one side shifts every later
        // read.
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        // The boolean goes out as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.brandName);
        dest.writeLong(this.brandId);
        dest.writeString(this.brandImg);
    }

    public ScreenBrandChildPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        this.select = in.readByte() != 0;
        this.brandName = in.readString();
        this.brandId = in.readLong();
        this.brandImg = in.readString();
    }

    public static final Creator<ScreenBrandChildPOJO> CREATOR = new Creator<ScreenBrandChildPOJO>() {
        @Override
        public ScreenBrandChildPOJO createFromParcel(Parcel source) {
            return new ScreenBrandChildPOJO(source);
        }

        @Override
        public ScreenBrandChildPOJO[] newArray(int size) {
            return new ScreenBrandChildPOJO[size];
        }
    };
}
