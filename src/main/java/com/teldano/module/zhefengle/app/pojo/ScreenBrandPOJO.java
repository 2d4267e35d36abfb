/*
 * Groups a list of ScreenBrandChildPOJO entries under a key and keyId and makes the whole group
 * Parcelable. Writing sends keyId, key and then the list. Reading restores them in that order,
 * rebuilding each child through the child's own Parcelable support.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScreenBrandPOJO implements Parcelable {
    private int keyId;
    private String key;
    private List<ScreenBrandChildPOJO> brands;

    public List<ScreenBrandChildPOJO> getBrands() {
        return brands;
    }

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setBrands(List<ScreenBrandChildPOJO> brands) {
        this.brands = brands;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public ScreenBrandPOJO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        dest.writeList(this.brands);
    }

    public ScreenBrandPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        this.brands = new ArrayList<>();
        // readList appends into the fresh ArrayList and uses the child class's loader to find its
        // CREATOR. A null list written on the other side comes back here as an empty list, not
        // null.
        in.readList(this.brands, ScreenBrandChildPOJO.class.getClassLoader());
    }

    public static final Creator<ScreenBrandPOJO> CREATOR = new Creator<ScreenBrandPOJO>() {
        @Override
        public ScreenBrandPOJO createFromParcel(Parcel source) {
            return new ScreenBrandPOJO(source);
        }

        @Override
        public ScreenBrandPOJO[] newArray(int size) {
            return new ScreenBrandPOJO[size];
        }
    };
}
