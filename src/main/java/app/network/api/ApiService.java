/*
 * Declares the Retrofit contract the app uses to reach its backend: Retrofit builds an
 * implementation at run time, turns each call into an HTTP request and returns an ApiCall for the
 * decoded reply. Nearly every method is a form-encoded POST. The caller supplies its relative
 * path, and the reply is read into a GsonResult with a chosen payload type. Many of these methods
 * have the same signature and differ only in name. Three methods break the pattern: postSellerBid
 * sends a serialized body and caller-given headers to a full URL, and fetchUrl and fetchUrl2 send
 * a bodiless GET. The interface holds no state; the base URL, the converter and the adapter for
 * ApiCall all come from the Retrofit instance that creates the implementation.
 */
package app.network.api;

import com.teldano.module.zhefengle.app.pojo.ActFavocodePOJO;
import com.teldano.module.zhefengle.app.pojo.ActiveSharePOJO;
import com.teldano.module.zhefengle.app.pojo.AddDataBasePOJO;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.AnswerAndQuestionPOJO;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecLuxuryListPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthroRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.AutoAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.BootInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CartAddPOJO;
import com.teldano.module.zhefengle.app.pojo.CartEditBuyNumPOJO;
import com.teldano.module.zhefengle.app.pojo.CartListPOJO;
import com.teldano.module.zhefengle.app.pojo.CategoryConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.CertificationPOJO;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.pojo.CollectFellPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectGoodsPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectInformationPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.CommentDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponNewPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponPOJO;
import com.teldano.module.zhefengle.app.pojo.CurrencyPOJO;
import com.teldano.module.zhefengle.app.pojo.EaseMobPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailMorePOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBaseDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupChatNoticePOJO;
import com.teldano.module.zhefengle.app.pojo.GroupUserListPOJO;
import com.teldano.module.zhefengle.app.pojo.HomeButtonPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePopPOJO;
import com.teldano.module.zhefengle.app.pojo.HotSearchPOJO;
import com.teldano.module.zhefengle.app.pojo.ImageTextSharePOJO;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexTabPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemTransPOJO;
import com.teldano.module.zhefengle.app.pojo.JoinGroupsPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicListPOJO;
import com.teldano.module.zhefengle.app.pojo.LoveShowPOJO;
import com.teldano.module.zhefengle.app.pojo.MOYUActivityPOJO;
import com.teldano.module.zhefengle.app.pojo.MOYULoginPOJO;
import com.teldano.module.zhefengle.app.pojo.MeiQuanMessagePOJO;
import com.teldano.module.zhefengle.app.pojo.MeiquanGroupPOJO;
import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.pojo.MessageCommonPOJO;
import com.teldano.module.zhefengle.app.pojo.MessagePOJO;
import com.teldano.module.zhefengle.app.pojo.MessageSwitchPoJo;
import com.teldano.module.zhefengle.app.pojo.MessageUnReadPOJO;
import com.teldano.module.zhefengle.app.pojo.MoYuOrderListPOJO;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;
import com.teldano.module.zhefengle.app.pojo.MyGroupBuyListResultPOJO;
import com.teldano.module.zhefengle.app.pojo.MyPayApptionToPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.NoBodyEntity;
import com.teldano.module.zhefengle.app.pojo.OrderExpressDetaiPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderOfShopPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderResultPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSearchPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSuccessInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.pojo.ReceiptPOJO;
import com.teldano.module.zhefengle.app.pojo.ReleasePOJO;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendPOJO;
import com.teldano.module.zhefengle.app.pojo.SeeCommentDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerRequestPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerResponsePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePayPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareResultPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCarRecommandPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowDetailReplyPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductHintPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.pojo.SizeChartPOJO;
import com.teldano.module.zhefengle.app.pojo.SkuHistoryPricePOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.pojo.TipsPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.pojo.UrgePOJO;
import com.teldano.module.zhefengle.app.pojo.UrlToHtmlPOJO;
import com.teldano.module.zhefengle.app.pojo.UserBasePOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;
import com.teldano.module.zhefengle.app.pojo.UserIncomeListPOJO;
import com.teldano.module.zhefengle.app.pojo.UserIncomePOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.UserPOJO;
import com.teldano.module.zhefengle.app.pojo.VIPInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.VIPOrderPOJO;
import com.teldano.module.zhefengle.app.pojo.ViewHistoryPOJO;
import com.teldano.module.zhefengle.app.pojo.VipServicePOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInCutPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInSearchResultPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicDetailPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import stream.ApiCall;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * api请求接口
 */
public interface ApiService {

    /**
     * Every method declared as POST "{path}" follows the same pattern. The caller chooses the
     * endpoint when it makes the call, and the method fixes only how the reply is decoded. Nothing
     * links a path to its method, so using the wrong method for an endpoint still compiles. The
     * mismatch shows up only at decode time, as a failure or as an object with missing fields.
     * The path is marked as encoded, so a "/" in it stays a separator: "dir/page.html" is resolved
     * against the base URL as it is. Each params
     * entry becomes one form field, sent as the value's toString() text in the map's iteration
     * order. A null map, key or value makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Object>>> postMap(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * For a single-object payload such as JoinGroupsPOJO, the payload slot of the reply has to
     * hold a JSON object or null; an array or a bare value there cannot be mapped onto the class
     * and the decode fails.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<JoinGroupsPOJO>> postJoinGroups(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * postUserInfo, postUserInfo2, postUserInfo3, postUserInfo4 and postUserInfo5 carry the same
     * annotations, parameter types and return type, so Retrofit builds the same request and
     * decoding for each; for equal arguments they are interchangeable, and only the caller's path
     * decides which endpoint is reached.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserInfoPOJO>> postUserInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Reads one certification object; postCertificationList reads the same class from a JSON
     * array, so which one to call depends on the shape the endpoint returns.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CertificationPOJO>> postCertification(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postAddDataBase2; either can serve the same path and parameters.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AddDataBasePOJO>> postAddDataBase(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * GsonResult is used raw here, so the converter receives only the wrapper class and no payload
     * type; a generically typed payload field cannot be bound to a concrete class. Use this only
     * where the wrapper's own fields are enough. postResult2 through postResult9 repeat this
     * signature, nine methods in all.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * The payload is read as a String, so the reply must carry a JSON string, or a scalar the
     * converter turns into text, in that slot; a JSON object or array cannot become a String and
     * fails the decode. postString2 through postString19 repeat this signature, nineteen methods
     * in all.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Boolean is boxed, so a null payload reaches the caller as null, and unboxing it straight
     * into a boolean throws NullPointerException. postBoolean2 through postBoolean11 repeat this
     * signature, eleven methods in all.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<LoveShowPOJO>> postLoveShow(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Reads one switch object; postMessageSwitchList decodes the same class from an array.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MessageSwitchPoJo>> postMessageSwitch(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ActFavocodePOJO>> postActFavocode(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * A list payload must be a JSON array. An empty array yields an empty list, while a null
     * payload yields null, so a caller has to handle both before iterating.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<AnswerAndQuestionPOJO>>> postAnswerAndQuestionList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same contract as postString; the separate name changes nothing in the request or in the
     * decoding.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * As with every POST "{path}" method here, a null path argument makes Retrofit throw
     * IllegalArgumentException before the request is built.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MOYULoginPOJO>> postMoyuLogin(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * GoodsCommentListPOJO is declared as a single object, not a List, so the endpoint's payload
     * must be a JSON object here rather than an array.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GoodsCommentListPOJO>> postGoodsCommentList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ReceiptPOJO>> postReceipt(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * One of the five interchangeable user-info methods listed at postUserInfo.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserInfoPOJO>> postUserInfo2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postBasePageJump2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<BasePageJumpPOJO>> postBasePageJump(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Each map value is typed Object, so its runtime class is whatever the converter picks for
     * that JSON value, and it must be checked before casting. A nested object or array arrives as
     * a generic container, never as a POJO. postMap through postMap5 share this signature.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Object>>> postMap2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * List form of CertificationPOJO; an object payload in place of an array fails to decode.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<CertificationPOJO>>> postCertificationList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postMap, and interchangeable with it.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Object>>> postMap3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ItemTransPOJO>> postItemTrans(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<VIPOrderPOJO>> postVipOrder(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GoodsDetailMorePOJO>> postGoodsDetailMore(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract, with the same caveat about unboxing null.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInCutPOJO>> postZuiInCut(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postMap.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Object>>> postMap4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CollectInformationPOJO>> postCollectInformation(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postShowProductList2. postShowProductList3 instead decodes a single
     * ShowProductListPOJO, so the three are not all interchangeable.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<ShowProductPOJO>>> postShowProductList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Each array element must be a JSON string or a scalar the converter turns into text. One
     * object element fails the decode of the whole list, not just that element.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<String>>> postStringList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<HomePopPOJO>>> postHomePopList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Reads CouponNewPOJO, a different class from the CouponPOJO read by postCoupon.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CouponNewPOJO>> postCouponNew(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<BootInfoPOJO>> postBootInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<GroupChatNoticePOJO>>> postGroupChatNoticeList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Unlike the form methods, this takes a full URL on each call: an absolute URL replaces
     * Retrofit's base URL entirely, and a relative one is resolved against it. Each params entry
     * is sent as a request header, not a form field, and a null map, key or value makes Retrofit
     * throw before sending. The body is serialized by the converter, and a null body is rejected.
     * The reply is decoded straight into SellerResponsePOJO, with no GsonResult wrapper around it.
     */
    @POST
    ApiCall<SellerResponsePOJO> postSellerBid(@Url String url, @HeaderMap Map<String, Object> params, @Body SellerRequestPOJO body);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<HomePageInfoPOJO>> postHomePageInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postMap.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Object>>> postMap5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult again, with the same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postGroupBaseDetail2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GroupBaseDetailPOJO>> postGroupBaseDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInInformationDetailPOJO>> postZuiInInformationDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postShowProductList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<ShowProductPOJO>>> postShowProductList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AreaAddressPOJO>> postAreaAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * JSON object keys are always text, so the converter must parse each key into a Long. A key
     * "1024" becomes 1024L; a key that is not a whole number in long range cannot be converted and
     * fails the decode. postCartEditBuyNumMap2 and postCartEditBuyNumMap3 repeat this signature.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<Long, CartEditBuyNumPOJO>>> postCartEditBuyNumMap(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<JunTuanTopicInfoPOJO>>> postJunTuanTopicInfoList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderOfShopPOJO>> postOrderOfShop(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Reads CouponPOJO, a different class from the CouponNewPOJO read by postCouponNew.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CouponPOJO>> postCoupon(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * A GET to a URL the caller supplies in full, with no request body. The "Connection: close"
     * header asks that the connection be closed after this response rather than kept for reuse.
     * The reply is read into NoBodyEntity. fetchUrl2 has the same declaration.
     */
    @Headers("Connection: close")
    @GET
    ApiCall<NoBodyEntity> fetchUrl(@Url String url);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<UserIncomeListPOJO>>> postUserIncomeList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString6(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString7(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GoodsBrandCommentPOJO>> postGoodsBrandComment(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString8(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString9(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<MessageCenterPOJO>>> postMessageCenterList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MOYUActivityPOJO>> postMoyuActivity(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserIncomePOJO>> postUserIncome(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInSearchResultPOJO>> postZuiInSearchResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<CurrencyPOJO>>> postCurrencyList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * One of the interchangeable user-info methods.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserInfoPOJO>> postUserInfo3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInHotPOJO>> postZuiInHot(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postGroupBuyList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GroupBuyListPOJO>> postGroupBuyList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ImageTextSharePOJO>> postImageTextShare(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShopCarRecommandPOJO>> postShopCarRecommand(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UrgePOJO>> postUrge(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Decodes a list of CommentListPOJO, while postCommentList2 and postCommentList3 decode a
     * single CommentListPOJO; the payload must be an array here and an object there.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<CommentListPOJO>>> postCommentList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CollectGoodsPOJO>> postCollectGoods(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderResultPOJO>> postOrderResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MeiquanGroupPOJO>> postMeiquanGroup(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderExpressDetaiPOJO>> postOrderExpressDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Expects an array of AddressListPOJO, whereas postAddressList2 and postAddressList3 expect
     * one object of the same class.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<AddressListPOJO>>> postAddressList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * postAuthorRec, postAuthorRec2 and postAuthorRec3 are interchangeable copies.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AuthorRecPOJO>> postAuthorRec(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CollectFellPOJO>> postCollectFell(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postAddDataBase.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AddDataBasePOJO>> postAddDataBase2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInListPOJO>> postZuiInList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<SeeCommentDetailPOJO>> postSeeCommentDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GoodsDetailPOJO>> postGoodsDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postCartAdd2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CartAddPOJO>> postCartAdd(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Single-object form; postCommentList is the array form.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CommentListPOJO>> postCommentList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UrlToHtmlPOJO>> postUrlToHtml(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same Long-key parsing rule as postCartEditBuyNumMap.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<Long, CartEditBuyNumPOJO>>> postCartEditBuyNumMap2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Integer is boxed and must fit in 32 bits. A payload of 42 gives 42, but 3000000000 exceeds
     * Integer.MAX_VALUE (2147483647) and 2.5 has a fraction, so neither can become an Integer and
     * the decode fails. A null payload stays null. postInteger2 repeats this signature.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Integer>> postInteger(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserPOJO>> postUser(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Copy of postAuthorRec.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AuthorRecPOJO>> postAuthorRec2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MessagePOJO>> postMessage(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<QuickPayPOJO>> postQuickPay(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<SearchNewFriendPOJO>> postSearchNewFriend(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString10(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString11(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postBasePageJump.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<BasePageJumpPOJO>> postBasePageJump2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * postUsaList through postUsaList4 share this signature, and each decodes an array of
     * USAListPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<USAListPOJO>>> postUsaList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Copy of postUsaList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<USAListPOJO>>> postUsaList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<OrderSearchPOJO>>> postOrderSearchList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Copy of postUsaList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<USAListPOJO>>> postUsaList3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean6(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GroupUserListPOJO>> postGroupUserList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postGroupBuyList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GroupBuyListPOJO>> postGroupBuyList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Single-object form, like postCommentList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CommentListPOJO>> postCommentList3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Single-object form; postAddressList is the array form.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AddressListPOJO>> postAddressList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean7(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<EaseMobPOJO>> postEaseMob(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AutoAddressPOJO>> postAutoAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postZuiInInformationList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<ZuiInInformationListPOJO>>> postZuiInInformationList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postCartAdd.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CartAddPOJO>> postCartAdd2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postOrderList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<OrderPOJO>>> postOrderList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<JunTuanTagPOJO>>> postJunTuanTagList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<AuthorRecActivityListPOJO>>> postAuthorRecActivityList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<VIPInfoPOJO>> postVipInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean8(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Copy of postAuthorRec.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AuthorRecPOJO>> postAuthorRec3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ViewHistoryPOJO>> postViewHistory(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<SkuHistoryPricePOJO>> postSkuHistoryPrice(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShowProductHintPOJO>> postShowProductHint(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ItemSkuPOJO>> postItemSku(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserCenterNewPOJO>> postUserCenterNew(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString12(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString13(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CommentDetailPOJO>> postCommentDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AuthroRecommendPOJO>> postAuthroRecommend(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ZuiInTopicDetailPOJO>> postZuiInTopicDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postGroupBaseDetail.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<GroupBaseDetailPOJO>> postGroupBaseDetail2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<SharePayPOJO>> postSharePay(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postIndexAuthorRecComplexList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<IndexAuthorRecComplexPOJO>>> postIndexAuthorRecComplexList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean9(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<JunTuanTopicDetailPOJO>> postJunTuanTopicDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<NewFiltrateConditionPOJO>> postNewFiltrateCondition(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean10(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString14(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postSearchItemList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<SearchItemPOJO>>> postSearchItemList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<VipServicePOJO>> postVipService(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Third copy of the Long-keyed cart map decoding.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<Long, CartEditBuyNumPOJO>>> postCartEditBuyNumMap3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserBasePOJO>> postUserBase(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postIndexAuthorRecComplexList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<IndexAuthorRecComplexPOJO>>> postIndexAuthorRecComplexList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult6(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Single-object form, like postAddressList2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<AddressListPOJO>> postAddressList3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<ZuiInRecommendTypeListPOJO>>> postZuiInRecommendTypeList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<StaticResourcePOJO>> postStaticResource(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<MqPickItemPOJO>>> postMqPickItemList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CollectRecommendPOJO>> postCollectRecommend(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ItemSearchExtPOJO>> postItemSearchExt(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * List form of MessageSwitchPoJo; postMessageSwitch reads a single one.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<MessageSwitchPoJo>>> postMessageSwitchList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postSearchItemList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<SearchItemPOJO>>> postSearchItemList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * One of the interchangeable user-info methods.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserInfoPOJO>> postUserInfo4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MoYuOrderListPOJO>> postMoyuOrderList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString15(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same 32-bit range rule as postInteger.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Integer>> postInteger2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CategoryConditionPOJO>> postCategoryCondition(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<IndexTabPOJO>> postIndexTab(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString16(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult7(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MyPayApptionToPOJO>> postMyPayApptionTo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postShowProduct2. It reads one ShowProductPOJO, not the list read by
     * postShowProductList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShowProductPOJO>> postShowProduct(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MeiQuanMessagePOJO>> postMeiQuanMessage(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShareResultPOJO>> postShareResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderSuccessInfoPOJO>> postOrderSuccessInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postShowProduct.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShowProductPOJO>> postShowProduct2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @Headers("Connection: close")
    @GET
    ApiCall<NoBodyEntity> fetchUrl2(@Url String url);

    /**
     * Same signature as postOrderSettlement2.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderSettlementPOJO>> postOrderSettlement(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Last copy of the postBoolean contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Boolean>> postBoolean11(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString17(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postOrderList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<OrderPOJO>>> postOrderList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MessageUnReadPOJO>> postMessageUnRead(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CodePOJO>> postCode(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<JunTuanTopicListPOJO>> postJunTuanTopicList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShowDetailReplyPOJO>> postShowDetailReply(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<MyGroupBuyListResultPOJO>> postMyGroupBuyListResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Another copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString18(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Keys stay text, but every value must be a whole number within int range. A single value such
     * as 1.5, or a nested object, fails the decode of the whole map rather than being skipped.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<Map<String, Integer>>> postIntegerMap(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<HotSearchPOJO>> postHotSearch(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<TipsPOJO>> postTips(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<AuthorRecLuxuryListPOJO>>> postAuthorRecLuxuryList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postOrderSettlement.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<OrderSettlementPOJO>> postOrderSettlement2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<CartListPOJO>> postCartList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<SizeChartPOJO>> postSizeChart(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Unlike postShowProductList and postShowProductList2, this reads a single
     * ShowProductListPOJO, so the endpoint's payload must be a JSON object.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ShowProductListPOJO>> postShowProductList3(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<HomeButtonPOJO>> postHomeButton(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Raw GsonResult; same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult8(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Copy of postUsaList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<USAListPOJO>>> postUsaList4(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Same signature as postZuiInInformationList.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<ZuiInInformationListPOJO>>> postZuiInInformationList2(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ActiveSharePOJO>> postActiveShare(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Last of the interchangeable user-info methods.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<UserInfoPOJO>> postUserInfo5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<List<MessageCommonPOJO>>> postMessageCommonList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Last copy of the postString contract.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<String>> postString19(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult<ReleasePOJO>> postRelease(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * Last of the nine raw GsonResult methods, with the same limits as postResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    ApiCall<GsonResult> postResult9(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);

}
