/*
 * Carries text, an image string, a nullable proportion and a jump target across Android Parcels.
 * writeToParcel writes the four fields in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DescPOJO implements Parcelable  {
    private String text;
    private String image;
    private Double proportion;
    private BasePageJumpPOJO jump;

    /**
     * Leaves every field null, so proportion has no default value.
     */
    public DescPOJO() {

    }

    public String getImage() {
        return image;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public Double getProportion() {
        return proportion;
    }

    public String getText() {
        return text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(image);
        // proportion is a boxed Double that may be null, so it is written as a value, not unboxed
        // here.
        dest.writeValue(proportion);
        // jump goes through Java serialization inside the parcel; this compiles only because
        // BasePageJumpPOJO is Serializable.
        dest.writeSerializable(jump);
    }

    /**
     * The Android runtime looks up this public static field by the name CREATOR to rebuild
     * instances, so renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<DescPOJO> CREATOR = new Parcelable.Creator<DescPOJO>() {
        public DescPOJO createFromParcel(Parcel source) {

            return new DescPOJO(source);
        }

        public DescPOJO[] newArray(int size) {
            return new DescPOJO[size];
        }
    };
    /**
     * Reads must follow the write order in writeToParcel: text, then image, then proportion, then
     * jump.
     */
    public DescPOJO(Parcel source) {
        text = source.readString();
        image = source.readString();
        proportion = (Double) source.readValue(Double.class.getClassLoader());
        jump = (BasePageJumpPOJO) source.readSerializable();
    }


}
