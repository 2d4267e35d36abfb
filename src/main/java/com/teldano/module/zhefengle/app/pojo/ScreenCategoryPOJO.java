/*
 * Holds a two-level category pick: the first level's id, index and name, the second level's id,
 * index and name, and an image string. It is Parcelable. A no-arg constructor serves setter-based
 * filling, and a Parcel constructor is what CREATOR calls to rebuild an instance.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenCategoryPOJO implements Parcelable {
    private String img;
    private int firstCateId;
    private String secondCateName;
    private int secondCateIndex;
    private int secondCateId;
    private int firstCateIndex;
    private String firstCateName;

    public int getFirstCateId() {
        return firstCateId;
    }

    public int getFirstCateIndex() {
        return firstCateIndex;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public String getImg() {
        return img;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public int getSecondCateIndex() {
        return secondCateIndex;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setFirstCateIndex(int firstCateIndex) {
        this.firstCateIndex = firstCateIndex;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setSecondCateIndex(int secondCateIndex) {
        this.secondCateIndex = secondCateIndex;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    /**
     * Leaves every int at 0 and every string null until setters run, so a 0 id or index looks the
     * same as one never set.
     */
    public ScreenCategoryPOJO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as img, firstCateId, secondCateName, secondCateIndex, secondCateId,
        // firstCateIndex, firstCateName. This mixed order is not grouped by level, and the Parcel
        // constructor must mirror it exactly.
        dest.writeString(this.img);
        dest.writeInt(this.firstCateId);
        dest.writeString(this.secondCateName);
        dest.writeInt(this.secondCateIndex);
        dest.writeInt(this.secondCateId);
        dest.writeInt(this.firstCateIndex);
        dest.writeString(this.firstCateName);
    }

    /**
     * Reads in write order. Because several adjacent slots are ints, a mismatch such as swapping
     * secondCateIndex and secondCateId would not fail; it would silently exchange the two numbers.
     */
    public ScreenCategoryPOJO(Parcel in) {
        this.img = in.readString();
        this.firstCateId = in.readInt();
        this.secondCateName = in.readString();
        this.secondCateIndex = in.readInt();
        this.secondCateId = in.readInt();
        this.firstCateIndex = in.readInt();
        this.firstCateName = in.readString();
    }

    public static final Parcelable.Creator<ScreenCategoryPOJO> CREATOR = new Parcelable.Creator<ScreenCategoryPOJO>() {
        @Override
        public ScreenCategoryPOJO createFromParcel(Parcel source) {
            return new ScreenCategoryPOJO(source);
        }

        @Override
        public ScreenCategoryPOJO[] newArray(int size) {
            return new ScreenCategoryPOJO[size];
        }
    };
}
