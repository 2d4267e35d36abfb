/*
 * Holds a titled price range as int minPrice and maxPrice and passes it between Android components
 * as a Parcelable. It writes title, minPrice, maxPrice and reads them back in the same order.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenPricePOJO implements Parcelable {
    private String title;
    /**
     * Nothing enforces minPrice <= maxPrice. Both default to 0, and the setters accept any int,
     * including negatives.
     */
    private int minPrice;
    private int maxPrice;

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ScreenPricePOJO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.minPrice);
        dest.writeInt(this.maxPrice);
    }

    /**
     * Reads title first, then the two ints. Both ints share a type, so swapping their order on
     * only one side would invert the range without any error.
     */
    public ScreenPricePOJO(Parcel in) {
        this.title = in.readString();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
    }

    public static final Parcelable.Creator<ScreenPricePOJO> CREATOR = new Parcelable.Creator<ScreenPricePOJO>() {
        @Override
        public ScreenPricePOJO createFromParcel(Parcel source) {
            return new ScreenPricePOJO(source);
        }

        @Override
        public ScreenPricePOJO[] newArray(int size) {
            return new ScreenPricePOJO[size];
        }
    };
}
