/*
 * Parcelable brand entry holding a nullable Long id and a name. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, id then name, and CREATOR rebuilds entries
 * through that constructor.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class HotBrandListPOJO implements Parcelable {

    private Long brandId;
    private String brandName;

    public HotBrandListPOJO() {
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id survives the round trip and
        // readValue hands it back as null.
        dest.writeValue(this.brandId);
        dest.writeString(this.brandName);
    }

    public HotBrandListPOJO(Parcel in) {
        this.brandId = (Long) in.readValue(Long.class.getClassLoader());
        this.brandName = in.readString();
    }

    public static final Parcelable.Creator<HotBrandListPOJO> CREATOR = new Parcelable.Creator<HotBrandListPOJO>() {
        @Override
        public HotBrandListPOJO createFromParcel(Parcel source) {
            return new HotBrandListPOJO(source);
        }

        @Override
        public HotBrandListPOJO[] newArray(int size) {
            return new HotBrandListPOJO[size];
        }
    };
}
