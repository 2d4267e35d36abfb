/*
 * Carries thirteen lists of options (shops, categories, category sizes, brands, sexes, prices, EU
 * and US sizes, and hot shop, brand, category and size picks) between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the lists in the same order,
 * because a Parcel is read back by position and not by name. CREATOR is the entry point the
 * platform calls to run that constructor.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewFiltrateConditionPOJO implements Parcelable {
    // 店铺列表
    private ArrayList<ScreenShopPOJO> shopList;
    // 二级分类列表
    private ArrayList<ScreenCategoryPOJO> categoryList;
    /**
     * Sizes grouped per category; like the other lists, it stays null after the no-arg constructor
     * until its setter is called.
     */
    private ArrayList<CategorySizeListPOJO> categorySizeList;
    // 品牌列表
    private ArrayList<ScreenBrandPOJO> brandList;
    // 性别列表
    private ArrayList<ScreenSexPOJO> sexList;
    // 价格类型列表
    private ArrayList<ScreenPricePOJO> priceList;

    // 欧码列表
    private ArrayList<String> euSizeList;
    // 美码列表
    private ArrayList<String> usSizeList;

    /**
     * Hot-pick lists for shops, brands and categories, which are parcelled after all of the
     * regular lists.
     */
    private ArrayList<HotShopListPOJO> hotShopList;
    private ArrayList<HotBrandListPOJO> hotBrandList;
    private ArrayList<HotCategoryPOJO> hotCategoryList;

    /**
     * Hot EU and US size strings, the last two entries in the parcel order.
     */
    private ArrayList<String> hotEuSizeList;
    private ArrayList<String> hotUsSizeList;

    /**
     * Getters return the stored list itself, so a caller that edits the returned list changes this
     * object's state.
     */
    public ArrayList<ScreenBrandPOJO> getBrandList() {
        return brandList;
    }

    public ArrayList<ScreenCategoryPOJO> getCategoryList() {
        return categoryList;
    }

    public ArrayList<CategorySizeListPOJO> getCategorySizeList() {
        return categorySizeList;
    }

    public ArrayList<String> getEuSizeList() {
        return euSizeList;
    }

    public ArrayList<HotBrandListPOJO> getHotBrandList() {
        return hotBrandList;
    }

    public ArrayList<HotCategoryPOJO> getHotCategoryList() {
        return hotCategoryList;
    }

    public ArrayList<String> getHotEuSizeList() {
        return hotEuSizeList;
    }

    public ArrayList<HotShopListPOJO> getHotShopList() {
        return hotShopList;
    }

    public ArrayList<String> getHotUsSizeList() {
        return hotUsSizeList;
    }

    public ArrayList<ScreenPricePOJO> getPriceList() {
        return priceList;
    }

    public ArrayList<ScreenSexPOJO> getSexList() {
        return sexList;
    }

    public ArrayList<ScreenShopPOJO> getShopList() {
        return shopList;
    }

    public ArrayList<String> getUsSizeList() {
        return usSizeList;
    }

    /**
     * Setters keep the caller's list reference without copying it, so later edits to that list
     * show up here and in any later writeToParcel.
     */
    public void setBrandList(ArrayList<ScreenBrandPOJO> brandList) {
        this.brandList = brandList;
    }

    public void setCategoryList(ArrayList<ScreenCategoryPOJO> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCategorySizeList(ArrayList<CategorySizeListPOJO> categorySizeList) {
        this.categorySizeList = categorySizeList;
    }

    public void setEuSizeList(ArrayList<String> euSizeList) {
        this.euSizeList = euSizeList;
    }

    public void setHotBrandList(ArrayList<HotBrandListPOJO> hotBrandList) {
        this.hotBrandList = hotBrandList;
    }

    public void setHotCategoryList(ArrayList<HotCategoryPOJO> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    public void setHotEuSizeList(ArrayList<String> hotEuSizeList) {
        this.hotEuSizeList = hotEuSizeList;
    }

    public void setHotShopList(ArrayList<HotShopListPOJO> hotShopList) {
        this.hotShopList = hotShopList;
    }

    public void setHotUsSizeList(ArrayList<String> hotUsSizeList) {
        this.hotUsSizeList = hotUsSizeList;
    }

    public void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        this.priceList = priceList;
    }

    public void setSexList(ArrayList<ScreenSexPOJO> sexList) {
        this.sexList = sexList;
    }

    public void setShopList(ArrayList<ScreenShopPOJO> shopList) {
        this.shopList = shopList;
    }

    public void setUsSizeList(ArrayList<String> usSizeList) {
        this.usSizeList = usSizeList;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each write must line up with the read at the same
        // position in the Parcel constructor, or every later list is decoded from the wrong bytes.
        dest.writeList(this.shopList);
        dest.writeList(this.categoryList);
        dest.writeList(this.categorySizeList);
        // Brands are the only list written in typed form, which writes each element through its
        // own writeToParcel without a class name. It pairs with createTypedArrayList in the
        // constructor, so changing only one side corrupts the read.
        dest.writeTypedList(this.brandList);
        dest.writeList(this.sexList);
        dest.writeList(this.priceList);
        dest.writeList(this.euSizeList);
        dest.writeList(this.usSizeList);
        dest.writeList(this.hotShopList);
        dest.writeList(this.hotBrandList);
        dest.writeList(this.hotCategoryList);
        dest.writeList(this.hotEuSizeList);
        dest.writeList(this.hotUsSizeList);
    }

    /**
     * Leaves every list null; callers fill the lists through the setters.
     */
    public NewFiltrateConditionPOJO() {
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel, reading the lists in exactly the
     * same order.
     */
    public NewFiltrateConditionPOJO(Parcel in) {
        // Each list is allocated before readList because readList appends into an existing list.
        // The class loader lets the parcel resolve the element classes. A list that was null when
        // written comes back empty here, not null.
        this.shopList = new ArrayList<ScreenShopPOJO>();
        in.readList(this.shopList, ScreenShopPOJO.class.getClassLoader());
        this.categoryList = new ArrayList<ScreenCategoryPOJO>();
        in.readList(this.categoryList, ScreenCategoryPOJO.class.getClassLoader());
        this.categorySizeList = new ArrayList<CategorySizeListPOJO>();
        in.readList(this.categorySizeList, CategorySizeListPOJO.class.getClassLoader());
        // createTypedArrayList builds the list itself from ScreenBrandPOJO.CREATOR, so, unlike the
        // other lists, a brand list written as null is read back as null.
        this.brandList = in.createTypedArrayList(ScreenBrandPOJO.CREATOR);
        this.sexList = new ArrayList<ScreenSexPOJO>();
        in.readList(this.sexList, ScreenSexPOJO.class.getClassLoader());
        this.priceList = new ArrayList<ScreenPricePOJO>();
        in.readList(this.priceList, ScreenPricePOJO.class.getClassLoader());
        // Size entries are plain strings, which the parcel value format handles directly.
        this.euSizeList = new ArrayList<String>();
        in.readList(this.euSizeList, String.class.getClassLoader());
        this.usSizeList = new ArrayList<String>();
        in.readList(this.usSizeList, String.class.getClassLoader());

        this.hotShopList = new ArrayList<HotShopListPOJO>();
        in.readList(this.hotShopList, HotShopListPOJO.class.getClassLoader());


        this.hotBrandList = new ArrayList<>();
        in.readList(this.hotBrandList, HotBrandListPOJO.class.getClassLoader());

        this.hotCategoryList = new ArrayList<>();
        in.readList(this.hotCategoryList, HotCategoryPOJO.class.getClassLoader());

        this.hotEuSizeList = new ArrayList<>();
        in.readList(this.hotEuSizeList, String.class.getClassLoader());

        this.hotUsSizeList = new ArrayList<>();
        in.readList(this.hotUsSizeList, String.class.getClassLoader());


    }

    /**
     * Static Parcelable.Creator that the platform looks up by name to unparcel instances; newArray
     * creates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<NewFiltrateConditionPOJO> CREATOR = new Parcelable.Creator<NewFiltrateConditionPOJO>() {
        @Override
        public NewFiltrateConditionPOJO createFromParcel(Parcel source) {
            return new NewFiltrateConditionPOJO(source);
        }

        @Override
        public NewFiltrateConditionPOJO[] newArray(int size) {
            return new NewFiltrateConditionPOJO[size];
        }
    };
}
