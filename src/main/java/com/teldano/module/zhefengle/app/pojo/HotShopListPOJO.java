/*
 * Parcelable shop entry with a nullable Long id and a name, the same shape as the brand entry.
 * Android builds instances from a Parcel through CREATOR, which calls the Parcel constructor.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class HotShopListPOJO implements Parcelable {

    private Long shopId;
    private String shopName;

    public HotShopListPOJO() {
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Zero, since neither field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps shopId as a nullable Long.
        dest.writeValue(this.shopId);
        // The name goes second, so any new field must be added on both sides at the same position.
        dest.writeString(this.shopName);
    }

    public HotShopListPOJO(Parcel in) {
        // Reads id then name, matching writeToParcel. The id comes back as a Long, or null if it was unset.
        this.shopId = (Long) in.readValue(Long.class.getClassLoader());
        this.shopName = in.readString();
    }

    public static final Parcelable.Creator<HotShopListPOJO> CREATOR = new Parcelable.Creator<HotShopListPOJO>() {
        @Override
        public HotShopListPOJO createFromParcel(Parcel source) {
            return new HotShopListPOJO(source);
        }

        @Override
        public HotShopListPOJO[] newArray(int size) {
            // Gives Android a typed array to fill when it unparcels an array of these entries.
            return new HotShopListPOJO[size];
        }
    };
}
