/*
 * Holds one shop entry with its name, id, key, keyId, selected flag and a list of
 * CategoryLablePOJO labels, and makes it Parcelable. The field-taking constructor sets everything
 * except labels. The Parcel constructor rebuilds all six fields in the order writeToParcel wrote
 * them.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScreenShopChildPOJO implements Parcelable {
    private String shopName;
    private long shopId;
    private int keyId;
    private String key;
    private boolean select;
    private List<CategoryLablePOJO> labels;

    /**
     * labels stays null after this constructor. shopId comes in as an int and is widened to the
     * long field, so larger ids need setShopId.
     */
    public ScreenShopChildPOJO(String shopName, String key, int shopId, int keyId, boolean select) {
        this.shopName = shopName;
        this.shopId = shopId;
        this.keyId = keyId;
        this.key = key;
        this.select = select;
    }

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLabels(List<CategoryLablePOJO> labels) {
        this.labels = labels;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopName);
        dest.writeLong(this.shopId);
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        // The label list goes last. writeList writes each element by its runtime kind, so label
        // elements must be something a Parcel can write, such as a Parcelable, or writing throws.
        dest.writeList(this.labels);
    }

    public ScreenShopChildPOJO(Parcel in) {
        this.shopName = in.readString();
        this.shopId = in.readLong();
        this.keyId = in.readInt();
        this.key = in.readString();
        this.select = in.readByte() != 0;
        // A fresh list is filled from the Parcel, so an instance rebuilt from a null labels field
        // ends with an empty list, not null.
        this.labels = new ArrayList<>();
        in.readList(this.labels, CategoryLablePOJO.class.getClassLoader());
    }

    public static final Creator<ScreenShopChildPOJO> CREATOR = new Creator<ScreenShopChildPOJO>() {
        @Override
        public ScreenShopChildPOJO createFromParcel(Parcel source) {
            return new ScreenShopChildPOJO(source);
        }

        @Override
        public ScreenShopChildPOJO[] newArray(int size) {
            return new ScreenShopChildPOJO[size];
        }
    };
}
