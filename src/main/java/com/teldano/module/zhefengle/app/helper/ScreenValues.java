/*
 * Holds the state of a product filter screen. Each filter lives in a typed field and, for most
 * filters, also as an entry in an ordered parameter map that is built for a query. Most setters
 * and the add, remove and clear methods update the field and then rewrite or drop the matching map
 * key. initWithType rebuilds the map from queryType, keeping only the main filter and resetting
 * the rest. copyValues clones another instance's state into this one, and hasCheck reports whether
 * any selectable filter key is in the map.
 */
package com.teldano.module.zhefengle.app.helper;

import app.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenValues implements Serializable {

    public static final String[] sexContent = {"全部", "男", "女"};

    /**
     * Query type codes read by the switch in initWithType; codes 5 and 6 have no case there and
     * take its default branch.
     */
    public static final int QUERY_TYPE_CATEGORY = 1;
    public static final int QUERY_TYPE_KEYWORD = 2;
    public static final int QUERY_TYPE_BRAND = 3;
    public static final int QUERY_TYPE_SHOP = 4;
    public static final int QUERY_TYPE_MASK_KEY = 6;
    public static final int QUERY_TYPE_PUSH = 5;

    public static final int MASK_MAINLY_CATE = 1;
    public static final int MASK_MAINLY_BRAND = 2;
    public static final int MASK_MAINLY_SHOP = 3;
    public static final int MASK_MAINLY_KEYWORD = 4;


    private String title;
    private int sexType = -1;
    private String keyword = "";
    /**
     * Maps display name to id. It is declared as HashMap but built as a LinkedHashMap, so joined
     * id strings follow the order entries were added. Putting an existing name again replaces its
     * id and keeps its position.
     */
    private HashMap<String, Long> shops = new LinkedHashMap<String, Long>();
    private HashMap<String, Long> brandIds = new LinkedHashMap<String, Long>();
    /**
     * firstId -1 and secondId 0 mean no category is chosen; setCateInfo and initWithType skip
     * "secondCate" when secondId is 0.
     */
    private long firstId = -1L;
    private long secondId = 0L;
    /**
     * -1 marks an unset price or discount bound.
     */
    private double minPrice = -1;
    private double maxPrice = -1;
    private String priceRange;
    private List<String> usSizeList = new ArrayList<String>();
    private List<String> euSizeList = new ArrayList<String>();
    private int queryType = 0;
    private int fragmentId = 0;
    private String typeName = "";
    private double minDiscount = -1;
    private double maxDiscount = -1;
    private int disCountOrder = -1;
    private String mMaskKey = "";
    /**
     * The query parameters themselves. Key order is insertion order, and hasCheck walks the keys
     * in that order.
     */
    private Map<String, Object> mParams = new LinkedHashMap<String, Object>();
    private List<String> skuSizeList = new ArrayList<String>();

    public static final String INTENT_SCREEN_VALUES = "ScreenValues";

    /**
     * Each element gets a leading comma and the first character is then cut off, so ["40","41"]
     * becomes ",40,41" and then "40,41". An empty list gives "".
     */
    private String joinWithComma(List<String> list) {
        final StringBuilder builder = new StringBuilder();
        if (list.size() > 0) {
            for (String b : list) {
                builder.append(",").append(b);
            }
        }
        if (builder.length() > 0) {
            return builder.toString().substring(1);
        } else {
            return "";
        }
    }

    /**
     * Joins the ids, not the names, so {"A"→12, "B"→7} gives "12,7". An empty map gives "".
     */
    private String joinMapValues(HashMap<String, Long> map) {
        final StringBuilder builder = new StringBuilder();
        if (map.size() > 0) {
            for (Map.Entry<String, Long> e : map.entrySet()) {
                builder.append(",").append(e.getValue());
            }
        }
        String string = builder.toString();
        if (string.length() > 0) {
            string = string.substring(1);
        }
        return string;
    }

    /**
     * Duplicates are kept. The "euSizes" value is rebuilt from the whole list on every add.
     */
    public void addEuSize(String size) {
        euSizeList.add(size);
        mParams.put("euSizes", getEuSizeString());
    }

    public void addParams(String key, Object value) {
        mParams.put(key, value);
    }

    public void addSkuSize(String size) {
        skuSizeList.add(size);
        mParams.put("sizeList", getSkuSizeString());
    }

    /**
     * Returns before touching the list or the map when CollectionUtils reports the input empty.
     */
    public void addSkuSizeList(List<String> sizes) {
        if (CollectionUtils.isCollectionEmpty(sizes)) {
            return;
        }
        skuSizeList.addAll(sizes);
        mParams.put("sizeList", getSkuSizeString());
    }

    public void addUsSize(String size) {
        usSizeList.add(size);
        mParams.put("usSizes", getUsSizeString());
    }

    /**
     * Clears the field and the param together, so hasCheck no longer counts a brand filter.
     */
    public void clearBrand() {
        brandIds.clear();
        removeParams("brandId");
    }

    public void clearEuSize() {
        euSizeList.clear();
        mParams.remove("euSizes");
    }

    public void clearParams() {
        mParams.clear();
    }

    public void clearShop() {
        shops.clear();
        removeParams("shopId");
    }

    public void clearSkuSize() {
        skuSizeList.clear();
        mParams.remove("sizeList");
    }

    public void clearUsSize() {
        usSizeList.clear();
        mParams.remove("usSizes");
    }

    /**
     * Fills this instance's own maps and lists through clear and putAll/addAll instead of taking
     * the other object's references. Later adds or removes on either object therefore don't reach
     * the other, but the param values themselves are shared. The argument must not be null.
     */
    public void copyValues(ScreenValues values) {
        sexType = values.getSexType();
        keyword = values.getKeyword();
        shops.clear();
        shops.putAll(values.getShops());
        brandIds.clear();
        brandIds.putAll(values.getBrandIds());
        firstId = values.getFirstId();
        secondId = values.getSecondId();
        minPrice = values.getMinPrice();
        maxPrice = values.getMaxPrice();
        priceRange = values.getPriceRange();
        usSizeList.clear();
        usSizeList.addAll(values.getUsSizeList());
        euSizeList.clear();
        euSizeList.addAll(values.getEuSizeList());
        queryType = values.getQueryType();
        fragmentId = values.getFragmentId();
        typeName = values.getTypeName();
        minDiscount = values.getMinDiscount();
        maxDiscount = values.getMaxDiscount();
        disCountOrder = values.getDisCountOrder();
        mMaskKey = values.getmMaskKey();
        mParams.clear();
        mParams.putAll(values.getmParams());
        title = values.getTitle();
        skuSizeList.clear();
        skuSizeList.addAll(values.getSkuSizeList());
    }

    /**
     * Returns the live map. Edits made through it do not update the "brandId" param; setBrand and
     * removeBrand do.
     */
    public HashMap<String, Long> getBrandIds() {
        return brandIds;
    }

    public String getBrandsString() {
        return joinMapValues(brandIds);
    }

    public int getDisCountOrder() {
        return disCountOrder;
    }

    public List<String> getEuSizeList() {
        return euSizeList;
    }

    public String getEuSizeString() {
        return joinWithComma(euSizeList);
    }

    public long getFirstId() {
        return firstId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public String getKeyword() {
        return keyword;
    }

    public double getMaxDiscount() {
        return maxDiscount;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinDiscount() {
        return minDiscount;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public int getQueryType() {
        return queryType;
    }

    public long getSecondId() {
        return secondId;
    }

    public int getSexType() {
        return sexType;
    }

    public HashMap<String, Long> getShops() {
        return shops;
    }

    public String getShopsString() {
        return joinMapValues(shops);
    }

    public List<String> getSkuSizeList() {
        return skuSizeList;
    }

    public String getSkuSizeString() {
        return joinWithComma(skuSizeList);
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getUsSizeList() {
        return usSizeList;
    }

    public String getUsSizeString() {
        return joinWithComma(usSizeList);
    }

    public String getmMaskKey() {
        return mMaskKey;
    }

    public Map<String, Object> getmParams() {
        return mParams;
    }

    /**
     * Same as hasCheck(false), so a shop filter alone counts as a check.
     */
    public boolean hasCheck() {
        return hasCheck(false);
    }

    /**
     * Starts by emptying the params. The switch then re-adds only the main filter for queryType
     * and clears the other main filters. For example, QUERY_TYPE_BRAND with brandIds {"A"→12}
     * leaves params {"brandId":"12"} with shops, category and keyword cleared. The default branch,
     * which also covers types 5 and 6, clears every main filter and adds no param.
     */
    public void initWithType() {
        clearParams();
        switch (queryType) {
            case QUERY_TYPE_CATEGORY:
                shops.clear();
                brandIds.clear();
                keyword = "";
                addParams("firstCate", firstId);
                if (secondId != 0) {
                    addParams("secondCate", secondId);
                }
                break;
            case QUERY_TYPE_KEYWORD:
                shops.clear();
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                addParams("keyword", keyword);
                break;
            case QUERY_TYPE_BRAND:
                shops.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                addParams("brandId", getBrandsString());
                break;
            case QUERY_TYPE_SHOP:
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                addParams("shopId", getShopsString());
                break;
            default:
                shops.clear();
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                break;
        }
        // Secondary filters are reset after the switch. sexType becomes 0 rather than -1, and no
        // "sex" param is added, so hasCheck does not count it.
        sexType = 0;
        minPrice = -1;
        maxPrice = -1;
        priceRange = "";
        usSizeList.clear();
        euSizeList.clear();
        skuSizeList.clear();
        fragmentId = 0;
        minDiscount = -1;
        maxDiscount = -1;
        disCountOrder = -1;
        mMaskKey = "";
    }

    /**
     * The param is dropped and then rebuilt from the remaining ids. When the last brand goes, the
     * key stays absent.
     */
    public void removeBrand(String brandName) {
        brandIds.remove(brandName);
        removeParams("brandId");
        if (brandIds.size() != 0) {
            addParams("brandId", getBrandsString());
        }
    }

    /**
     * Resets the ids to the same "none" values that initWithType uses.
     */
    public void removeCateInfo() {
        firstId = -1;
        secondId = 0;
        removeParams("firstCate");
        removeParams("secondCate");
    }

    /**
     * List.remove(Object) drops only the first equal entry, so one copy of a size added twice
     * stays.
     */
    public void removeEuSize(String size) {
        euSizeList.remove(size);
        if (euSizeList.size() == 0) {
            mParams.remove("euSizes");
        } else {
            addParams("euSizes", getEuSizeString());
        }
    }

    /**
     * Only the param is dropped. The maxPrice field keeps its value, so getMaxPrice still returns
     * it.
     */
    public void removeMaxPrice() {
        removeParams("maxPrice");
    }

    public void removeMinPrice() {
        removeParams("minPrice");
    }

    public void removeParams(String key) {
        mParams.remove(key);
    }

    /**
     * priceRange lives only in the field and never in the params.
     */
    public void removePriceRange() {
        priceRange = "";
    }

    /**
     * -1 is the unset value; setSexType is the only place that writes the "sex" param.
     */
    public void removeSexType() {
        sexType = -1;
        mParams.remove("sex");
    }

    public void removeShop(String shopName) {
        shops.remove(shopName);
        removeParams("shopId");
        if (shops.size() != 0) {
            addParams("shopId", getShopsString());
        }
    }

    public void removeSkuSize(String size) {
        skuSizeList.remove(size);
        if (skuSizeList.size() == 0) {
            removeParams("sizeList");
        } else {
            addParams("sizeList", getSkuSizeString());
        }
    }

    public void removeUsSize(String size) {
        usSizeList.remove(size);
        if (usSizeList.size() == 0) {
            removeParams("usSizes");
        } else {
            addParams("usSizes", getUsSizeString());
        }
    }

    /**
     * An id of -1 is ignored. A name already present gets the new id, and the joined "brandId"
     * string is rebuilt from all entries.
     */
    public void setBrand(String brandName, long brandId) {
        if (brandId == -1) {
            return;
        }
        brandIds.put(brandName, brandId);
        addParams("brandId", getBrandsString());
    }

    /**
     * The int ids are widened to long, so the "firstCate" and "secondCate" values are boxed as
     * Long.
     */
    public void setCateInfo(int firstCateId, int secondCateId) {
        firstId = firstCateId;
        secondId = secondCateId;
        addParams("firstCate", firstId);
        if (secondId != 0) {
            addParams("secondCate", secondId);
        }
    }

    /**
     * Stored only in the field; it never enters the params.
     */
    public void setDisCountOrder(int disCountOrder) {
        this.disCountOrder = disCountOrder;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * The "keyword" param is written even when the keyword is empty.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        addParams("keyword", keyword);
    }

    public void setMaskKey(String maskKey) {
        this.mMaskKey = maskKey;
        addParams("maskKey", maskKey);
    }

    public void setMaxDiscount(double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    /**
     * Stored in the params as a boxed Double, so -1 is stored as -1.0 if passed.
     */
    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
        addParams("maxPrice", maxPrice);
    }

    public void setMinDiscount(double minDiscount) {
        this.minDiscount = minDiscount;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
        addParams("minPrice", minPrice);
    }

    /**
     * Exists only as a param with no matching field. clearParams and initWithType drop it, and
     * hasCheck ignores it.
     */
    public void setPriceOrder(int priceOrder) {
        mParams.put("priceOrder", priceOrder);
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Only stores the code; initWithType must be called afterwards to rebuild the params for it.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
        addParams("sex", sexType);
    }

    /**
     * An id of -1 is ignored. Otherwise the "shopId" param is rebuilt from every shop id in
     * insertion order.
     */
    public void setShop(String shopName, long shopId) {
        if (shopId == -1) {
            return;
        }
        shops.put(shopName, shopId);
        addParams("shopId", getShopsString());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns true at the first key that is a user-chosen filter. "keyword", "maskKey", "euSizes",
     * "usSizes" and "priceOrder" never count. When forSave is true, "shopId" does not end the
     * scan, so {"shopId","sex"} still gives true through "sex", while {"shopId","keyword"} gives
     * false.
     */
    public boolean hasCheck(boolean forSave) {
        Set<String> keySet = mParams.keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            switch (key) {
                case "firstCate":
                case "secondCate":
                case "minPrice":
                case "maxPrice":
                case "brandId":
                case "sizeList":
                case "sex":
                    return true;
                case "shopId":
                    // a shop filter only counts when not checking for save
                    if (!forSave) {
                        return true;
                    }
            }
        }
        return false;

    }

}
