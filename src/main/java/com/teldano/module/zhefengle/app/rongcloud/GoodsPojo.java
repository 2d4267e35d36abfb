/*
 * Holds one product's display and order details (shop, image, title, price, order and express
 * numbers, order time) plus optional detail, SKU and page-data objects, and carries them between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and the three object fields travel through Java serialization inside
 * the parcel. getFormattedPrice adds a "¥" prefix to the stored price text, and toString builds a
 * multi-line text from localized labels.
 */
package com.teldano.module.zhefengle.app.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;

import app.util.ResUtil;
import app.util.SafeParser;

/**
 * 商品model
 */
public class GoodsPojo implements Parcelable {

    /**
     * Type tag set by both non-Parcel constructors; the Parcel constructor instead takes whatever
     * tag was written, so a value set through setItemType survives parcelling.
     */
    public static final String GOODS_TYPE = "goods";

    private String shopName;
    private String imageUrl;
    private String title;
    private String price;
    private String orderNum;
    private String orderTime;
    private String expressNum;
    private String itemId;
    private long timestamp;
    private String itemType;
    private GoodsDetailPOJO goodsDetail;
    private ItemSkuPOJO skuInfo;
    /**
     * Written with writeSerializable, so GLViewPageDataModel, like GoodsDetailPOJO and
     * ItemSkuPOJO, has to be Serializable to cross a parcel.
     */
    private GLViewPageDataModel pageData;//传入的页面数据

    public GoodsPojo() {
        this.itemType = GOODS_TYPE;
    }

    /**
     * Order number, order time, express number, detail, SKU and page data stay null until their
     * setters are called.
     */
    public GoodsPojo(String itemId, long timestamp, String shopName, String imageUrl, String title, String price) {
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.shopName = shopName;
        this.imageUrl = imageUrl;
        this.title = title;
        this.price = price;
        this.itemType = GOODS_TYPE;
    }

    /**
     * Reads itemId, itemType, timestamp, the seven strings, then the three serialized objects,
     * exactly as writeToParcel writes them; a field added in one place must be added at the same
     * position in the other, or every later read gets shifted data.
     */
    public GoodsPojo(Parcel in) {
        this.itemId = in.readString();
        this.itemType = in.readString();
        this.timestamp = in.readLong();
        this.shopName = in.readString();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.price = in.readString();
        this.orderNum = in.readString();
        this.orderTime = in.readString();
        this.expressNum = in.readString();
        this.goodsDetail = (GoodsDetailPOJO) in.readSerializable();
        this.skuInfo = (ItemSkuPOJO) in.readSerializable();
        this.pageData = (GLViewPageDataModel) in.readSerializable();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays for
     * parcelled arrays.
     */
    public static final Creator<GoodsPojo> CREATOR = new Creator<GoodsPojo>() {
        @Override
        public GoodsPojo createFromParcel(Parcel in) {
            return new GoodsPojo(in);
        }

        @Override
        public GoodsPojo[] newArray(int size) {
            return new GoodsPojo[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public GoodsDetailPOJO getGoodsDetail() {
        return goodsDetail;
    }

    public String getItemId() {
        return itemId;
    }

    public ItemSkuPOJO getSkuInfo() {
        return skuInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getFormattedPrice() {
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        if (SafeParser.toDouble(price) == 0d && !price.equals("0")) {
            return price;
        } else {
            return "¥" + price;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getShopName() {
        return shopName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setGoodsDetail(GoodsDetailPOJO goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSkuInfo(ItemSkuPOJO skuInfo) {
        this.skuInfo = skuInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static final String EXPRESS_KEY = "Express";
    public static final String WORTH_KEY = "worth";

    @Override
    public String toString() {
        // Four label-plus-value lines joined by "\n"; shop name, price and image are left out, and
        // a null field shows as the text "null" through string concatenation.
        return ResUtil.getString(R.string.order_num) + orderNum + "\n" + ResUtil.getString(R.string.express_num) + expressNum + "\n"
                + ResUtil.getString(R.string.item_title) + title + "\n" + ResUtil.getString(R.string.order_time) + orderTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract the Parcel constructor reads back; change both together.
        dest.writeString(this.itemId);
        dest.writeString(this.itemType);
        dest.writeLong(this.timestamp);
        dest.writeString(this.shopName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.orderNum);
        dest.writeString(this.orderTime);
        dest.writeString(this.expressNum);
        // Objects are serialized whole inside the parcel, so their size counts against the
        // parcel's transaction limit.
        dest.writeSerializable(this.goodsDetail);
        dest.writeSerializable(this.skuInfo);
        dest.writeSerializable(this.pageData);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public GLViewPageDataModel getPageData() {
        return pageData;
    }

    public void setPageData(GLViewPageDataModel pageData) {
        this.pageData = pageData;
    }
}
