/*
 * Groups ScreenShopChildPOJO entries under a key and keyId and makes the group Parcelable. It
 * writes keyId, key and the shop list, and reads them back in that order.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScreenShopPOJO implements Parcelable {
    private int keyId;
    private String key;
    private List<ScreenShopChildPOJO> shops;

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

    public List<ScreenShopChildPOJO> getShops() {
        return shops;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setShops(List<ScreenShopChildPOJO> shops) {
        this.shops = shops;
    }

    public ScreenShopPOJO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        // Each child is written through writeList and later rebuilt with the child class's loader,
        // which lets the Parcel find ScreenShopChildPOJO.CREATOR.
        dest.writeList(this.shops);
    }

    public ScreenShopPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        // readList only appends, so the target list is created fresh here. A null shops list on
        // the writing side comes back empty.
        this.shops = new ArrayList<>();
        in.readList(this.shops, ScreenShopChildPOJO.class.getClassLoader());
    }

    public static final Creator<ScreenShopPOJO> CREATOR = new Creator<ScreenShopPOJO>() {
        @Override
        public ScreenShopPOJO createFromParcel(Parcel source) {
            return new ScreenShopPOJO(source);
        }

        @Override
        public ScreenShopPOJO[] newArray(int size) {
            return new ScreenShopPOJO[size];
        }
    };
}
