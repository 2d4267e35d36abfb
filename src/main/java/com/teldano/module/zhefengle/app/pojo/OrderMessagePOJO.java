/*
 * Models an order card message and converts it to and from org.json objects. getJSONObject nests
 * the title, shop name, price, share id, image and item URLs, relate type and the view-page model
 * (as a JSON string) under an "order" key. getEntityFromJSONObject reads that shape back, or the
 * same shape from the first article under "news". The title, shop name, share id, relate type and
 * view-page model are reached through superclass accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.common.GLRelateTypeEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.api.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessagePOJO extends BasePageJumpPOJO {

    private String imgUrl;
    private String price;
    private String itemUrl;

    /**
     * A String relate type goes through the mapping in setRelateType(String). An unrecognised name
     * leaves the inherited value unchanged, and a null name throws NullPointerException in the
     * switch.
     */
    public OrderMessagePOJO(String title, String shopName, String price, long shareId, String imgUrl, String itemUrl, String relateType, GLViewPageDataModel viewPageDataModel) {
        setTitle(title);
        setShopName(shopName);
        setPrice(price);
        setShareId(shareId);
        setImgUrl(imgUrl);
        setItemUrl(itemUrl);
        setRelateType(relateType);
        setViewPageDataModel(viewPageDataModel);
    }
    /**
     * Takes the relate type as a numeric code and passes it straight to the superclass setter;
     * getEntityFromJSONObject uses this form.
     */
    public OrderMessagePOJO(String title, String shopName, String price, long shareId, String imgUrl, String itemUrl, int relateType, GLViewPageDataModel viewPageDataModel) {
        setTitle(title);
        setShopName(shopName);
        setPrice(price);
        setShareId(shareId);
        setImgUrl(imgUrl);
        setItemUrl(itemUrl);
        setRelateType(relateType);
        setViewPageDataModel(viewPageDataModel);
    }

    /**
     * Empty constructor for callers that fill the fields through setters.
     */
    public OrderMessagePOJO() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    /**
     * Builds the inner object completely before attaching it under "order", so if a put fails the
     * method returns an empty object rather than a partial one.
     */
    public JSONObject getJSONObject() {
        JSONObject newJsonObj = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {
            newJsonObj.put("title", getTitle());
            newJsonObj.put("shopName", getShopName());
            // org.json removes a key whose value is null, so a null price or URL is left out, and
            // getEntityFromJSONObject then fails on that key.
            newJsonObj.put("price", price);
            newJsonObj.put("shareId", getShareId());
            newJsonObj.put("img_url", imgUrl);
            newJsonObj.put("item_url", itemUrl);
            newJsonObj.put("relateType", getRelateType());
            // The view-page model is stored as a JSON string made by JsonUtil. It is read back
            // with getString and then JsonUtil.fromJson.
            newJsonObj.put("param-value-viewpage", JsonUtil.toJson(getViewPageDataModel()));
            jsonObject.put("order", newJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getPrice() {
        return price;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Matching is exact and case-sensitive. "goods" and "worth" map to GLRelateTypeEnum values and
     * "Express" maps to 31; any other string changes nothing.
     */
    public void setRelateType(String relateType) {
        switch (relateType) {
            case "goods":
                setRelateType(GLRelateTypeEnum.GOODS_DETAIL.value);
                break;
            case "worth":
                setRelateType(GLRelateTypeEnum.WORTHY_DETAIL.value);
                break;
            case "Express":
                setRelateType(31);
                break;
        }
    }

    /**
     * 从消息的 JSON 内容（order 或 news 的首篇文章）中解析订单信息
     */
    public static OrderMessagePOJO getEntityFromJSONObject(JSONObject jsonObjectSource) {
        try {
            JSONObject jsonObject = null;
            // An "order" key takes priority over "news". With neither key, jsonObject stays null
            // and the method returns null.
            if (jsonObjectSource.has("order")) {
                jsonObject = jsonObjectSource.getJSONObject("order");
            } else if (jsonObjectSource.has("news")) {
                JSONObject news = jsonObjectSource.getJSONObject("news");
                JSONArray articles = news.getJSONArray("articles");
                // Only the first article is used. An empty articles array makes get(0) throw
                // JSONException, which ends in a null result.
                Object o = articles.get(0);
                jsonObject = (JSONObject) o;
            }

            if (jsonObject != null) {
                // Every field except param-value-viewpage is required. A missing key, or a shareId
                // or relateType that is not numeric, throws JSONException and the method returns
                // null.
                String title = jsonObject.getString("title");
                String shopName = jsonObject.getString("shopName");
                String price = jsonObject.getString("price");
                long shareId = jsonObject.getLong("shareId");
                String img_url = jsonObject.getString("img_url");
                String item_url = jsonObject.getString("item_url");
                int relateType = jsonObject.getInt("relateType");
                // The view-page entry is optional and falls back to an empty string before it is
                // parsed.
                String viewPageDataJson = jsonObject.has("param-value-viewpage") ? jsonObject.getString("param-value-viewpage") : "";
                // The anonymous TypeToken subclass carries the GLViewPageDataModel type into
                // JsonUtil.fromJson.
                GLViewPageDataModel viewPageDataModel = JsonUtil.fromJson(viewPageDataJson, new TypeToken<GLViewPageDataModel>() {
                });
                return new OrderMessagePOJO(title, shopName, price, shareId, img_url, item_url, relateType, viewPageDataModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
