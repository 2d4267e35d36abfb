/*
 * Collects request and field key strings as public static final constants, each holding the key
 * text itself. These are compile-time constants, so they are copied into calling classes when
 * those are compiled, and a changed string reaches a caller only after that caller is recompiled.
 * Most field names are the value plus a Key suffix; the exceptions are noted where they appear.
 */
package app.api;

/**
 * 协议键名集合
 */
public final class ParamKeys {

    /**
     * Renaming a field affects only Java code, but editing a string changes the key itself, and
     * matching with String.equals is exact, including case.
     */
    public static final String keywordKey = "keyword";
    public static final String statusKey = "status";
    public static final String addressInfoKey = "addressInfo";
    public static final String commentIdKey = "commentId";
    /**
     * Three separate keys: "userName" here, "accountName" and "name"; a value stored under one is
     * not found under the others.
     */
    public static final String userNameKey = "userName";
    public static final String addressKey = "address";
    public static final String isDefaultKey = "isDefault";
    public static final String countryKey = "country";
    public static final String provinceKey = "province";
    public static final String cityKey = "city";
    public static final String editShoppingCardIdKey = "editShoppingCardId";
    /**
     * "shoppingCartIds" and "cartIds" further down are different keys and cannot stand in for each
     * other.
     */
    public static final String shoppingCartIdsKey = "shoppingCartIds";
    public static final String shareTypeKey = "shareType";
    /**
     * "firstCategory" and "secondCategory" are separate from the shorter "firstCate" and
     * "secondCate" keys further down.
     */
    public static final String firstCategoryKey = "firstCategory";
    public static final String secondCategoryKey = "secondCategory";
    public static final String addressIdKey = "addressId";
    public static final String payTypeKey = "payType";
    /**
     * "mobile", "phone" and "userPhone" are three distinct keys.
     */
    public static final String mobileKey = "mobile";
    public static final String typeNameKey = "typeName";
    public static final String spRecordIdKey = "spRecordId";
    public static final String recommendTypeIdKey = "recommendTypeId";
    public static final String orderByFieldsKey = "orderByFields";
    /**
     * "pushId" differs from "pushStatus" at the end of this class.
     */
    public static final String pushIdKey = "pushId";
    public static final String loginParamKey = "loginParam";
    public static final String contentKey = "content";
    public static final String topicIdKey = "topicId";
    public static final String errorMessageKey = "errorMessage";
    public static final String valueKey = "value";
    public static final String refKey = "ref";
    public static final String idcardNumKey = "idcardNum";
    public static final String recordIdKey = "recordId";
    public static final String discountOrderKey = "discountOrder";
    public static final String switchValueKey = "switchValue";
    public static final String codeKey = "code";
    public static final String switchNameKey = "switchName";
    /**
     * Same text that CookieUtil uses for the library-version cookie name and for the s= query
     * parameter.
     */
    public static final String sKey = "s";
    public static final String zanStatusKey = "zanStatus";
    public static final String miuiKey = "miui";
    public static final String accountNameKey = "accountName";
    public static final String needLostKey = "needLost";
    public static final String dataIdKey = "dataId";
    /**
     * "usSizes" and "euSizes" are separate keys.
     */
    public static final String usSizesKey = "usSizes";
    public static final String allCleanKey = "allClean";
    public static final String favoCodeKey = "favoCode";
    public static final String targetUserTokenKey = "targetUserToken";
    public static final String messageConfigKey = "messageConfig";
    public static final String ticketIdKey = "ticketId";
    public static final String targetUserIdKey = "targetUserId";
    /**
     * "lastestId" differs from "lastId" below; the two are not interchangeable.
     */
    public static final String lastestIdKey = "lastestId";
    /**
     * "apiv" with a lowercase v is not equal to "appV" (appVOldKey) under String.equals.
     */
    public static final String apivKey = "apiv";
    public static final String idKey = "id";
    public static final String aNameKey = "aName";
    public static final String pageTypeKey = "pageType";
    /**
     * "userPassword" is distinct from "password", "oldPassword", "newPassword" and
     * "repeatPassword".
     */
    public static final String userPasswordKey = "userPassword";
    public static final String cartIdsKey = "cartIds";
    public static final String aValKey = "aVal";
    public static final String shareFeeKey = "shareFee";
    /**
     * Four separate cart keys exist: "shoppingCartList", "shoppingCart", "shoppingCarts" and
     * "shoppingCartShareList".
     */
    public static final String shoppingCartListKey = "shoppingCartList";
    public static final String bNameKey = "bName";
    public static final String shoppingCartKey = "shoppingCart";
    public static final String invitationGroupBuyIdKey = "invitationGroupBuyId";
    public static final String bValKey = "bVal";
    public static final String subOrderIdKey = "subOrderId";
    public static final String idCartFrontKey = "idCartFront";
    public static final String idCartBackKey = "idCartBack";
    public static final String spUserIdKey = "spUserId";
    public static final String imgUrlsKey = "imgUrls";
    public static final String oldPasswordKey = "oldPassword";
    public static final String newPasswordKey = "newPassword";
    public static final String repeatPasswordKey = "repeatPassword";
    public static final String vKey = "v";
    /**
     * "actIdNew", "actId", "actIds" and "fromActId" are four distinct keys.
     */
    public static final String actIdNewKey = "actIdNew";
    public static final String cKey = "c";
    public static final String tabIdKey = "tabId";
    public static final String buyNumKey = "buyNum";
    public static final String shareIdKey = "shareId";
    public static final String tabNameKey = "tabName";
    public static final String tipNoKey = "tipNo";
    public static final String selectedGoodsNumKey = "selectedGoodsNum";
    public static final String textKey = "text";
    public static final String selectedExpressTypesKey = "selectedExpressTypes";
    public static final String brandIdKey = "brandId";
    /**
     * Matches the appVName cookie name that CookieUtil sets on WebViews.
     */
    public static final String appVNameKey = "appVName";
    public static final String shareIdListKey = "shareIdList";
    /**
     * The only constant without the Key suffix, so a search for names ending in Key misses it.
     */
    public static final String pageRefer = "pageRefer";
    public static final String tKey = "t";
    public static final String groupIdKey = "groupId";
    public static final String choiceIdKey = "choiceId";
    public static final String maskKeyKey = "maskKey";
    public static final String showDetailKey = "showDetail";
    public static final String searchTypeKey = "searchType";
    public static final String fromShowIdKey = "fromShowId";
    public static final String fromShowUserIdKey = "fromShowUserId";
    public static final String isFavoriteKey = "isFavorite";
    public static final String historyRecordIdKey = "historyRecordId";
    public static final String listTypeKey = "listType";
    public static final String msgTypeIdKey = "msgTypeId";
    public static final String pageKey = "page";
    public static final String phoneKey = "phone";
    public static final String limitKey = "limit";
    public static final String orderDescKey = "orderDesc";
    public static final String orderTypeKey = "orderType";
    public static final String minPriceKey = "minPrice";
    public static final String maxPriceKey = "maxPrice";
    public static final String referIdKey = "referId";
    public static final String cashTypeKey = "cashType";
    /**
     * Despite the Old in its name, the value is plain "token", the same text buildQuery puts
     * before the session token.
     */
    public static final String tokenOldKey = "token";
    /**
     * Same "appV" text used as a cookie name and query parameter in CookieUtil.
     */
    public static final String appVOldKey = "appV";
    public static final String platformKey = "platform";
    public static final String itemIdKey = "itemId";
    public static final String accountKey = "account";
    public static final String cashKey = "cash";
    public static final String lastIdKey = "lastId";
    public static final String userIdKey = "userId";
    /**
     * "userSex" and "sex" further down are separate keys.
     */
    public static final String userSexKey = "userSex";
    public static final String userAvatarKey = "userAvatar";
    public static final String userPhoneKey = "userPhone";
    public static final String orderNumKey = "orderNum";
    public static final String fromModuleNameKey = "fromModuleName";
    public static final String fromUrlKey = "fromUrl";
    public static final String fromUrlTitleKey = "fromUrlTitle";
    public static final String orderStatusKey = "orderStatus";
    public static final String actIdsKey = "actIds";
    public static final String carrierKey = "carrier";
    public static final String actIdKey = "actId";
    public static final String screenHeightKey = "screenHeight";
    public static final String screenWidthKey = "screenWidth";
    public static final String networkTypeKey = "networkType";
    public static final String vipTypeKey = "vipType";
    public static final String actStatusKey = "actStatus";
    public static final String incomeKey = "income";
    public static final String sexKey = "sex";
    public static final String fromAuthorIdKey = "fromAuthorId";
    public static final String replyUserIdKey = "replyUserId";
    public static final String typeKey = "type";
    public static final String birthdayKey = "birthday";
    public static final String actOfficialIdKey = "actOfficialId";
    public static final String commentGroupIdKey = "commentGroupId";
    public static final String groupBuyIdKey = "groupBuyId";
    public static final String authorIdKey = "authorId";
    public static final String versionKey = "version";
    public static final String versionNameKey = "versionName";
    /**
     * "model" and "osv" below match the cookie names and query parameters CookieUtil builds from
     * device details.
     */
    public static final String modelKey = "model";
    public static final String manufacturerKey = "manufacturer";
    public static final String osvKey = "osv";
    public static final String commentContentKey = "commentContent";
    public static final String commentImagesKey = "commentImages";
    public static final String commentScoreKey = "commentScore";
    public static final String sizeListKey = "sizeList";
    public static final String signKey = "sign";
    public static final String createTimestampKey = "createTimestamp";
    public static final String passwordKey = "password";
    public static final String recordUserIdKey = "recordUserId";
    public static final String configIdKey = "configId";
    public static final String eventKey = "event";
    public static final String nameKey = "name";
    public static final String heightKey = "height";
    public static final String widthKey = "width";
    public static final String priceOrderKey = "priceOrder";
    /**
     * "gt_cid" and "gtCid" on the next line are different strings, so code reading one key does
     * not see a value stored under the other.
     */
    public static final String gtCidKeyOld = "gt_cid";
    public static final String gtCidKey = "gtCid";
    public static final String qqAccessTokenKey = "qqAccessToken";
    public static final String wxAccessTokenKey = "wxAccessToken";
    public static final String qqOpenIdKey = "qqOpenId";
    public static final String wxOpenIdKey = "wxOpenId";
    public static final String wxUnionIdKey = "wxUnionId";
    public static final String firstItemImgKey = "firstItemImg";
    public static final String distinctIdKey = "distinctId";
    public static final String lastShareIdKey = "lastShareId";
    public static final String authorRecIdKey = "authorRecId";
    public static final String authorImageTypeKey = "authorImageType";
    public static final String summaryKey = "summary";
    public static final String shoppingCartsKey = "shoppingCarts";
    public static final String shoppingCartShareListKey = "shoppingCartShareList";
    public static final String lastCreateTimestampKey = "lastCreateTimestamp";
    /**
     * Spelled with a capital S in "TimeStamp", unlike "lastCreateTimestamp" above; exact matching
     * treats the two spellings as different keys.
     */
    public static final String lastUpdateTimeStampKey = "lastUpdateTimeStamp";
    public static final String euSizesKey = "euSizes";
    public static final String fromKeywordKey = "fromKeyword";
    public static final String fromArticleIdKey = "fromArticleId";
    public static final String skuIdKey = "skuId";
    public static final String tagNamesKey = "tagNames";
    public static final String urlKey = "url";
    public static final String productIdKey = "productId";
    public static final String tagsKey = "tags";
    public static final String shopIdKey = "shopId";
    public static final String informationIdKey = "informationId";
    public static final String isFirstOperatorKey = "isFirstOperator";
    public static final String firstCateKey = "firstCate";
    public static final String secondCateKey = "secondCate";
    public static final String tagIdKey = "tagId";
    /**
     * The digit is part of the key text, giving two key/value pairs: skuKey1 with skuValue1 and
     * skuKey2 with skuValue2.
     */
    public static final String skuKey1Key = "skuKey1";
    public static final String skuValue1Key = "skuValue1";
    public static final String skuKey2Key = "skuKey2";
    public static final String skuValue2Key = "skuValue2";
    /**
     * "tabIds" is a separate key from "tabId".
     */
    public static final String tabIdsKey = "tabIds";
    public static final String opKey = "op";
    public static final String jsonParamKey = "jsonParam";
    public static final String reqKey = "req";
    public static final String lastMsgTimeKey = "lastMsgTime";
    public static final String fromActIdKey = "fromActId";
    public static final String catKey = "cat";
    public static final String pushStatusKey = "pushStatus";
}
