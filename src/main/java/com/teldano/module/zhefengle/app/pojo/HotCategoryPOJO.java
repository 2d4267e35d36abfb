/*
 * Parcelable pair of category levels, each an int id and a name, one for a second level and one
 * for a first level. Android rebuilds instances through CREATOR and the Parcel constructor, which
 * must read the fields back in exactly the order they were written.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class HotCategoryPOJO implements Parcelable {

    private int  secondCateId;
    private String secondCateName;
    private int  firstCateId;
    private String firstCateName;

    public HotCategoryPOJO() {
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is second id, second name, first id, first name. Ints are written raw, so an
        // unset id arrives as 0 rather than null.
        dest.writeInt(this.secondCateId);
        dest.writeString(this.secondCateName);
        dest.writeInt(this.firstCateId);
        dest.writeString(this.firstCateName);
    }

    public HotCategoryPOJO(Parcel in) {
        // Must mirror the write order. If secondCateId 12 and firstCateId 3 were written, reading
        // firstCateId first would set it to 12 and swap the two levels.
        this.secondCateId = in.readInt();
        this.secondCateName = in.readString();
        this.firstCateId = in.readInt();
        this.firstCateName = in.readString();
    }

    public static final Parcelable.Creator<HotCategoryPOJO> CREATOR = new Parcelable.Creator<HotCategoryPOJO>() {
        @Override
        public HotCategoryPOJO createFromParcel(Parcel source) {
            return new HotCategoryPOJO(source);
        }

        @Override
        public HotCategoryPOJO[] newArray(int size) {
            return new HotCategoryPOJO[size];
        }
    };
}
