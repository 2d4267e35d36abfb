/*
 * Builds explicit intents for the app's screens, fills them with extras and starts them, mostly
 * through the ActivityNavigator singleton and in a few places straight through Context or
 * Activity. Most launchers that take a GLViewPageDataModel put it under "param-value-viewpage" and
 * first replace a null one with a new empty model. Login gating runs through two paths:
 * ensureLoggedInForCode hands off to openLoginWithRequest, while the order and express detail
 * launchers pick one of login, the detail screen, or nothing, based on UserSession. Families of
 * shorthand overloads feed one fuller method each, filling defaults such as -1 for "param-value"
 * and "" for ref. The chat launcher reads the RongIM connection status and may connect
 * asynchronously before it opens the chat screen.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.AddressChooseAct;
import com.teldano.module.zhefengle.app.act.AddressDetailAct;
import com.teldano.module.zhefengle.app.act.AddressSettingAct;
import com.teldano.module.zhefengle.app.act.AlbumAct;
import com.teldano.module.zhefengle.app.act.BindPhoneActivity;
import com.teldano.module.zhefengle.app.act.BrandCommentActivity;
import com.teldano.module.zhefengle.app.act.ChooseDisplayGoodsAct;
import com.teldano.module.zhefengle.app.act.DetailCertificationActivity;
import com.teldano.module.zhefengle.app.act.GLActiveActivity;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.act.GLAllBrandActivity;
import com.teldano.module.zhefengle.app.act.GLAllShopActivity;
import com.teldano.module.zhefengle.app.act.GLAppPermissionSettingActivity;
import com.teldano.module.zhefengle.app.act.GLCheckEvaluateActivity;
import com.teldano.module.zhefengle.app.act.GLChooseCouponActivity;
import com.teldano.module.zhefengle.app.act.GLCleverPhotoActivity;
import com.teldano.module.zhefengle.app.act.GLCommentInputActivity;
import com.teldano.module.zhefengle.app.act.GLCouponActivity;
import com.teldano.module.zhefengle.app.act.GLCouponRecordActivity;
import com.teldano.module.zhefengle.app.act.GLCustomAddressNotSendDialogActivity;
import com.teldano.module.zhefengle.app.act.GLCustomDialogActivity;
import com.teldano.module.zhefengle.app.act.GLCustomOverLimitBuyDialogActivity;
import com.teldano.module.zhefengle.app.act.GLCutPhotoActivity;
import com.teldano.module.zhefengle.app.act.GLEvaluateActivity;
import com.teldano.module.zhefengle.app.act.GLExpressDetailActivity;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.GLGroupBuyListActivity;
import com.teldano.module.zhefengle.app.act.GLIncomeActivity;
import com.teldano.module.zhefengle.app.act.GLJoinGroupsListAct;
import com.teldano.module.zhefengle.app.act.GLJunTuanAddDescActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanDetailActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanShowGoodsActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanTagEditorActivity;
import com.teldano.module.zhefengle.app.act.GLLightWastefulActivity;
import com.teldano.module.zhefengle.app.act.GLMessageCenterSettingActivity;
import com.teldano.module.zhefengle.app.act.GLMoreActiveActivity;
import com.teldano.module.zhefengle.app.act.GLMoreOverseaActiveActivity;
import com.teldano.module.zhefengle.app.act.GLMyCollectActivity;
import com.teldano.module.zhefengle.app.act.GLOrderDetailActivity;
import com.teldano.module.zhefengle.app.act.GLOrderListActivity;
import com.teldano.module.zhefengle.app.act.GLOrderSettlementActivity;
import com.teldano.module.zhefengle.app.act.GLOrderSuccessActivity;
import com.teldano.module.zhefengle.app.act.GLPaymentSelectedActivity;
import com.teldano.module.zhefengle.app.act.GLReviewImageActivity;
import com.teldano.module.zhefengle.app.act.GLSellingGoodsActivity;
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.GLShopCartActivity;
import com.teldano.module.zhefengle.app.act.GLUserEvaluationDetailActivity;
import com.teldano.module.zhefengle.app.act.GLUserGoodsEvaluationDetailActivity;
import com.teldano.module.zhefengle.app.act.GLVIPActivity;
import com.teldano.module.zhefengle.app.act.GLVIPServiceActivity;
import com.teldano.module.zhefengle.app.act.GLWebViewActivity;
import com.teldano.module.zhefengle.app.act.GLZuiInActivity;
import com.teldano.module.zhefengle.app.act.GLZuiInInformationDetailActivity;
import com.teldano.module.zhefengle.app.act.GLZuiInSearchActivity;
import com.teldano.module.zhefengle.app.act.GLZuiInSubjectDetailActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.act.HomePageAct;
import com.teldano.module.zhefengle.app.act.ImagePreviewActivity;
import com.teldano.module.zhefengle.app.act.JunTuanTagListActivity;
import com.teldano.module.zhefengle.app.act.JunTuanTopicDetailAct;
import com.teldano.module.zhefengle.app.act.MessageTestActivity;
import com.teldano.module.zhefengle.app.act.MultiImgShareActivity;
import com.teldano.module.zhefengle.app.act.MyGroupBuyActivity;
import com.teldano.module.zhefengle.app.act.OrderResultAct;
import com.teldano.module.zhefengle.app.act.PostDisplayChooseTopicAct;
import com.teldano.module.zhefengle.app.act.PostDisplayGoodsAct;
import com.teldano.module.zhefengle.app.act.RecommendMoreActivity;
import com.teldano.module.zhefengle.app.act.RongAct;
import com.teldano.module.zhefengle.app.act.SafeVerifyActivity;
import com.teldano.module.zhefengle.app.act.SearchNearlyOrHotAct;
import com.teldano.module.zhefengle.app.act.SearchOrderAct;
import com.teldano.module.zhefengle.app.act.ShareGoodProductActivity;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;
import com.teldano.module.zhefengle.app.act.UserSettingsAct;
import com.teldano.module.zhefengle.app.act.VerifyActivity;
import com.teldano.module.zhefengle.app.act.ViewHistoryActivity;
import com.teldano.module.zhefengle.app.act.ViewHistorySimilarityActivity;
import com.teldano.module.zhefengle.app.act.WarnActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLCustomDialogDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.BrandIndexListPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePopPOJO;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopIndexListPOJO;
import com.teldano.module.zhefengle.app.pojo.TitleImgPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.pojo.VIPInfoPOJO;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.album.logic.ConnectionLogic;
import app.common.util.UserSession;
import app.share.ActivityNavigator;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that build explicit intents for app screens. Methods taking a GLViewPageDataModel
 * mostly replace null with an empty one, so "param-value-viewpage" is present.
 */
public class ActivityLauncher {
	/**
	 * The class holds only static members; no instances are made.
	 */
	private ActivityLauncher() {
	}

	/**
	 * The prebuilt intent is passed on unchanged with the caller's code. Unlike the other
	 * launchers, no view-page model or other extra is added, so the caller must put in everything
	 * the target needs.
	 */
	public static void launchWithRequest(Context ctx, Intent i, int code) {
		ActivityNavigator.getInstance().startActivityForResult(ctx, i, code);
	}

	/**
	 * Login opens with 0 in the "requestCode" extra.
	 */
	public static void openLogin(Context ctx) {
		// ensureLoggedIn sends -1 through the same path, so the two entry points put different
		// values into the one "requestCode" extra, while both start login under request code 4.
		openLoginWithRequest(ctx, 0);
	}

	/**
	 * The login screen is always started with request code 4. The caller's code travels only in
	 * the "requestCode" extra, so onActivityResult sees 4, not code.
	 */
	public static void openLoginWithRequest(Context ctx, int code) {
		// A fresh intent is built here, so the login screen gets only "from" and "requestCode".
		// openLoginForIntent, by contrast, forwards every extra of the caller's intent.
		Intent intent = new Intent(ctx, UserLoginOrRegisterAct.class);
		// "from" is added only for the two base activity types; any other context leaves it out.
		if (ctx instanceof GLParentActivity) {
			// The value is whatever the current screen's titleName() returns. It is read from the
			// caller context at launch time, so the login screen receives the name of the screen
			// that sent it there.
			intent.putExtra("from", ((GLParentActivity) ctx).titleName());
		} else if (ctx instanceof GLParentDiaActivity) {
			intent.putExtra("from", ((GLParentDiaActivity) ctx).titleName());
		}
		// For example, ensureLoggedInForCode(ctx, 9) reaches this line with code 9. The extra
		// holds 9, while the start below still uses 4.
		intent.putExtra("requestCode", code);
		ActivityNavigator.getInstance().startActivityForResult(ctx, intent,
				4);
	}

	/**
	 * setComponent retargets the caller's intent and keeps its extras. The result is always
	 * requested with code 1001.
	 */
	public static void openBindPhone(Context ctx, Intent intent) {
		// setComponent changes the caller's own Intent object. After this call the object targets
		// BindPhoneActivity, so a caller that reuses it afterwards starts the bind screen, not its
		// original target.
		intent.setComponent(new ComponentName(ctx, BindPhoneActivity.class));
		ActivityNavigator.getInstance().startActivityForResult(ctx, intent,
				1001);
	}

	/**
	 * As in openLoginWithRequest, the result comes back under request code 4 and rcode rides in
	 * the extra. The caller's intent is retargeted, so all its extras go along to the login
	 * screen.
	 */
	public static void openLoginForIntent(Context ctx, int rcode, Intent intent) {
		// This retargets the detail intents built by openExpressDetailWithLogin and
		// openOrderDetail. Their "param-value", "userId" and view-page extras reach the login
		// screen along with the component change.
		intent.setComponent(new ComponentName(ctx, UserLoginOrRegisterAct.class));
		// Those two callers pass 7 and 6. The code appears only in this extra, since the start
		// below always uses 4, so a result handler has to tell the cases apart by the extra, not
		// by the request code.
		intent.putExtra("requestCode", rcode);
		ActivityNavigator.getInstance().startActivityForResult(ctx,  intent,
				4);
	}

	/**
	 * This retargets the caller's intent and keeps its extras. Unlike the login variant, rcode is
	 * the real request code here.
	 */
	public static void openVerifyForIntent(Context ctx, int rcode, Intent intent) {
		// Like openBindPhone, this edits the caller's Intent in place. Only the component changes,
		// so every extra already on the intent goes to VerifyActivity.
		intent.setComponent(new ComponentName(ctx, VerifyActivity.class));
		ActivityNavigator.getInstance().startActivityForResult(ctx, intent, rcode);
	}

	/**
	 * Only tells whether a user is logged in; unlike ensureLoggedIn it opens nothing.
	 */
	public static boolean isLogin(Context context) {
		// The answer comes from UserSession.autoLogin(), the same check that ensureLoggedInForCode
		// and the detail launchers make. Calling this never starts a screen.
		return UserSession.autoLogin();
	}

	/**
	 * When the user is not logged in, -1 goes into the login "requestCode" extra.
	 */
	public static boolean ensureLoggedIn(Context context) {
		// Callers that need the login result should use ensureLoggedInForCode with their own code,
		// because this one always puts -1 into the extra.
		return ensureLoggedInForCode(context, -1);
	}

	/**
	 * Validate login state; open login/registration screen if needed.
	 * @return true when user is logged in.
	 */
	public static boolean ensureLoggedInForCode(Context context, int code) {
		// A false return means login has already been started, so the caller only has to abort its
		// action.
		if (!UserSession.autoLogin()) {
			// Worked case: when logged out, ensureLoggedInForCode(ctx, 9) starts login under
			// request code 4 with requestCode extra 9, and the caller gets false.
			openLoginWithRequest(context, code);
			return false;
		}
		return true;
	}

	/**
	 * p4 is forwarded as the navigator's boolean, the same slot openPostDisplayGoods fills with
	 * finish.
	 */
	public static void openCleverPhoto(Context ctx, ArrayList<String> p,
			ArrayList<String> p1, ArrayList<String> p2, int p3, boolean p4,
			GLViewPageDataModel viewPageData) {

		// When CollectionUtils reports the image list p empty, nothing is built and no screen
		// opens. The other lists p1 and p2 are not checked.
		if (CollectionUtils.isCollectionEmpty(p)) {
			return;
		}

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLCleverPhotoActivity.class);
		// The keys do not follow parameter order. The first list p goes to "param-value", the int
		// p3 to "param-value1", and the lists p1 and p2 to "param-value2" and "param-value3". A
		// reader has to use these exact key-to-type pairs.
		in.putStringArrayListExtra("param-value", p);
		in.putExtra("param-value1", p3);
		in.putExtra("param-value2", p1);
		in.putExtra("param-value3", p2);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, p4);
	}

	/**
	 * The screen slides in from the bottom.
	 */
	public static void openCommentInput(Context ctx, CharSequence p, CharSequence p1, int requestCode) {
		// Both texts travel as CharSequence extras, so spans in the existing comment content or
		// hint can pass through the intent as they are.
		Intent in = new Intent(ctx, GLCommentInputActivity.class);
		in.putExtra("intent-Comment-Content", p);
		in.putExtra("intent-Hint-Text", p1);

		// The caller's own requestCode is used here, unlike the login launchers, which always use
		// 4.
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				requestCode, R.anim.slide_in_comment_from_bottom,
				R.anim.slide_out_from_bottom);
	}

	/**
	 * This and the two launchers that follow, openUserEvaluation and openBrandComment, build the
	 * same extras: a long "shareId" plus the view-page model. Only the target screen differs.
	 */
	public static void openUserGoodsEvaluation(Context ctx, long shareId,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLUserGoodsEvaluationDetailActivity.class);
		in.putExtra("shareId", shareId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * No view-page model is sent to the certification screen. The shorter overload below sends
	 * idcardId 0, so 0 is what the screen sees when no id card is chosen.
	 */
	public static void openDetailCertification(Context ctx, int mode,
			long idcardId, int rcode) {
		Intent in = new Intent(ctx, DetailCertificationActivity.class);
		in.putExtra("idcardId", idcardId);
		in.putExtra("mode", mode);

		// The result comes back under rcode, so the caller picks the code that its
		// onActivityResult matches.
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, rcode);
	}

	public static void openUserEvaluation(Context ctx, long shareId,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLUserEvaluationDetailActivity.class);
		in.putExtra("shareId", shareId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openBrandComment(Context ctx, long shareId,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, BrandCommentActivity.class);
		in.putExtra("shareId", shareId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * orderNum, skuId and isAppend are sent as they are, with no empty or null check.
	 */
	public static void openEvaluate(Context ctx, String goodsImage,
			String orderNum, long skuId, boolean isAppend,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLEvaluateActivity.class);
		in.putExtra("goodsImage", goodsImage);
		in.putExtra("orderNum", orderNum);
		in.putExtra("skuId", skuId);
		// isAppend is a boolean extra. A reader that looks it up with a default gets that default
		// only when this key is missing, and this launcher always puts it.
		in.putExtra("isAppend", isAppend);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Only the view-page model is put on the intent for the collect screen.
	 */
	public static void openMyCollect(Context ctx, boolean p,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLMyCollectActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This carries the three ids of an evaluated item: the order number as a String, and skuId and
	 * subOrderId as longs.
	 */
	public static void openCheckEvaluate(Context ctx, String orderNum, long skuId,
			long subOrderId, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLCheckEvaluateActivity.class);
		in.putExtra("orderNum", orderNum);
		in.putExtra("skuId", skuId);
		in.putExtra("subOrderId", subOrderId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * groupBuyId is put as a long. No check is made on its value, so 0 or a negative id is sent as
	 * it is.
	 */
	public static void openJoinGroups(Context ctx, long groupBuyId,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJoinGroupsListAct.class);
		in.putExtra("groupBuyId", groupBuyId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openSellingGoods(Context ctx, String p, String p1,
			GLViewPageDataModel viewPageData) {
		// A null or "" p opens nothing, since TextUtils.isEmpty covers both. p1 is not checked and
		// may be put as null.
		if (TextUtils.isEmpty(p)) {
			return;
		}

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLSellingGoodsActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value2", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Only the view-page model goes in this overload. The overload below adds the whole
	 * JunTuanImageTagPOJO under "DisplayGoods".
	 */
	public static void openJunTuanShowGoods(Context ctx, int requestCode,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJunTuanShowGoodsActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		// The enter animation slides in from the bottom, and 0 fills the exit-animation slot. The
		// same pair is used by openJunTuanAddDesc and openChooseCoupon.
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				requestCode, R.anim.slide_in_from_bottom, 0);
	}

	public static void openSeriesRecommend(Context ctx, long p, double p1,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLSeriesRecommendNewActivity.class);
		// The long p goes to "param-value" and the double p1 to "param-value1".
		// openSeriesRecommendDefault fills p1 with 0.0.
		in.putExtra("param-value", p);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openSeriesRecommendDefault(Context ctx, long p,
			GLViewPageDataModel viewPageData) {
		// 0.0 fills param-value1.
		openSeriesRecommend(ctx, p, 0.0, viewPageData);
	}

	public static void openDetailCertification(Context ctx, int p,
			int rcode) {
		// This sends idcardId 0.
		ActivityLauncher.openDetailCertification(ctx, p, 0, rcode);
	}

	/**
	 * userId is both sent as an extra and compared with the session user below to decide whether
	 * anything opens.
	 */
	public static void openExpressDetailWithLogin(Context ctx, long userId,
			String p, long p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		// The string p goes under param-value1 and the long p1 under param-value, the reverse of
		// parameter order. The other express detail launchers do the same.
		Intent in = new Intent(ctx, GLExpressDetailActivity.class);
		in.putExtra("param-value1", p);
		in.putExtra("param-value", p1);
		in.putExtra("userId", userId);
		in.putExtra("param-value-viewpage", viewPageData);

		// There are three outcomes. When logged out, login opens carrying this intent with code 7.
		// When logged in as userId, the detail opens for result 7. When logged in as any other user,
		// nothing opens.
		if (!UserSession.autoLogin()){							//未登录
			// Through openLoginForIntent the login screen actually starts under request code 4.
			// The 7 travels only in the "requestCode" extra, next to this intent's own extras.
			openLoginForIntent(ctx, 7, in);
		} else if (userId == UserSession.getUserId(ctx)){				//登录 且为本人
			// Worked case: userId 42 with session user 42 opens the detail for result 7. A session
			// user of 43 fails both tests, so nothing starts and no login is shown.
			ActivityNavigator.getInstance().startActivityForResult(ctx, in, 7);
		}
	}

	/**
	 * Unlike openExpressDetailWithLogin, this has no login or owner check and no "userId" extra.
	 * The caller's rcode is used as given.
	 */
	public static void openExpressDetailForResult(Context ctx, String p,
			long p1, int rcode, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLExpressDetailActivity.class);
		in.putExtra("param-value1", p);
		in.putExtra("param-value", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, rcode);
	}

	public static void openJunTuanShowGoods(Context ctx, int rcode,
			JunTuanImageTagPOJO p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJunTuanShowGoodsActivity.class);
		// The whole image-tag object is put under "DisplayGoods". The other openJunTuanAddDesc
		// overload sends only its description text.
		in.putExtra("DisplayGoods", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				rcode, R.anim.slide_in_from_bottom, 0);

	}

	/**
	 * The user id goes under "DATA_USER_ID". openHomePageByToken uses "DATA_USER_TOKEN" instead,
	 * so the home page can be opened by either identifier.
	 */
	public static void openHomePage(Context ctx, long p1,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, HomePageAct.class);
		in.putExtra("DATA_USER_ID", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Same keys as the for-result variant, but started without a result, so the caller gets no
	 * callback.
	 */
	public static void openExpressDetail(Context ctx, String p, long p1,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLExpressDetailActivity.class);
		in.putExtra("param-value1", p);
		in.putExtra("param-value", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This overload sends no "desc" extra. The editor then gets only the view-page model.
	 */
	public static void openJunTuanAddDesc(Context ctx, int requestCode,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLJunTuanAddDescActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				requestCode, R.anim.slide_in_from_bottom, 0);
	}

	public static void openJunTuanAddDesc(Context ctx, int requestCode,
			JunTuanImageTagPOJO p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLJunTuanAddDescActivity.class);
		// p1 must not be null, because getDesc() is called on it without a check.
		in.putExtra("desc", p1.getDesc());
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				requestCode, R.anim.slide_in_from_bottom, 0);
	}

	/**
	 * p is the tag text already selected, if any.
	 */
	public static void openJunTuanTagEditor(Context ctx, String p, int requestCode,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLJunTuanTagEditorActivity.class);
		// Blank text leaves SelectedTags absent rather than empty.
		if (!(WebTextUtil.isBlank(p))) {
			in.putExtra("SelectedTags", p);
		}
		in.putExtra("param-value-viewpage", viewPageData);
		// Unlike the other JunTuan editors here, this one passes no animation arguments, so it
		// uses the navigator's plain for-result start.
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	public static void openHomePageFromConversation(Context ctx, long p,
			boolean p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, HomePageAct.class);
		in.putExtra("DATA_USER_ID", p);
		// The boolean is sent under "From_Conversation". The other home page launchers never put
		// this key, so their readers see it missing.
		in.putExtra("From_Conversation", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openOverLimitBuyDialog(Context ctx,
			List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> p,
			String from) {
		Intent in = new Intent(ctx, GLCustomOverLimitBuyDialogActivity.class);
		// The cast needs a Serializable List implementation such as ArrayList; any other List
		// throws ClassCastException here.
		in.putExtra("itemPurchaseUpperLimitResultList", (Serializable) p);
		// "from" is a caller-given String, unlike the login launcher, where "from" is the current
		// screen's title.
		in.putExtra("from", from);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * p must be a List that is also Serializable, such as ArrayList, or the cast throws
	 * ClassCastException. This one starts through the Activity itself rather than the navigator.
	 */
	public static void openUndeliverableDialog(Activity ctx,
			List<QuickPayPOJO.UndeliverableItemList> p, String from, int rcode) {
		Intent in = new Intent(ctx, GLCustomAddressNotSendDialogActivity.class);
		in.putExtra("undeliverableItemList",
				(Serializable) p);
		in.putExtra("from", from);
		// ctx is an Activity, so startActivityForResult routes the result to that Activity's
		// onActivityResult with rcode, without going through the navigator.
		ctx.startActivityForResult(in, rcode);
	}

	public static void openSearchByKeyword(Context ctx, String p,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		// The keyword goes under "home_keyword" here but under "keyword" in the for-result
		// variant.
		Intent in = new Intent(ctx, SearchNearlyOrHotAct.class);

		in.putExtra("home_keyword", p);
		in.putExtra("param-value-viewpage", viewPageData);

		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * keyword is sent as it is, with no empty check, so a null keyword opens search with a null
	 * "keyword" extra.
	 */
	public static void openSearchByKeywordForResult(Context ctx, String keyword,
			GLViewPageDataModel viewPageData, int requestCode) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, SearchNearlyOrHotAct.class);

		in.putExtra("keyword", keyword);
		in.putExtra("param-value-viewpage", viewPageData);

		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);

	}

	/**
	 * Only the view-page model reaches the coupon record screen.
	 */
	public static void openCouponRecord(Context ctx,
			GLViewPageDataModel viewPageData) {
		if (null == viewPageData) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLCouponRecordActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openJunTuanDetailFull(Context ctx, long userId,
			long spRecordId, boolean followed, int showGoodsOption,
			int commentOption, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJunTuanDetailActivity.class);
		// The userId parameter is sent under the key "spUserId", not "userId".
		in.putExtra("spUserId", userId);
		in.putExtra("spRecordId", spRecordId);
		in.putExtra("followed", followed);
		// Both options are ints. Every shorthand below passes 0 for both, so only
		// openJunTuanDetailFull, openJunTuanDetailForResult and openJunTuanDetailWithType carry
		// other values.
		in.putExtra("isScrollerToGoods", showGoodsOption);
		in.putExtra("isScrollerToComment", commentOption);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * rCode is both the request code and an extra.
	 */
	public static void openJunTuanDetailForResult(Context ctx, long userId,
			long spRecordId, boolean followed, int showGoodsOption,
			int commentOption, GLViewPageDataModel viewPageData, int rCode) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJunTuanDetailActivity.class);
		in.putExtra("spUserId", userId);
		in.putExtra("spRecordId", spRecordId);
		in.putExtra("followed", followed);
		in.putExtra("isScrollerToGoods", showGoodsOption);
		in.putExtra("isScrollerToComment", commentOption);
		in.putExtra("param-value-viewpage", viewPageData);
		in.putExtra("rCode", rCode);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, rCode);
	}

	/**
	 * This is openJunTuanDetailFull plus "positions" and "type", started without a result.
	 */
	public static void openJunTuanDetailWithType(Context ctx, long userId,
			long spRecordId, boolean followed, int showGoodsOption,
			int commentOption, GLViewPageDataModel viewPageData, int positions,
			String type) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLJunTuanDetailActivity.class);
		in.putExtra("spUserId", userId);
		in.putExtra("spRecordId", spRecordId);
		in.putExtra("followed", followed);
		in.putExtra("isScrollerToGoods", showGoodsOption);
		in.putExtra("isScrollerToComment", commentOption);
		in.putExtra("param-value-viewpage", viewPageData);
		in.putExtra("positions", positions);
		in.putExtra("type", type);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This sends 0 for both scroll options and false for followed.
	 */
	public static void openJunTuanDetail(Context ctx, long userId,
			long spRecordId, GLViewPageDataModel viewPageData) {
		openJunTuanDetailFull(ctx, userId, spRecordId, false, 0, 0, viewPageData);
	}

	public static void openJunTuanDetailDefault(Context ctx, long userId,
			long spRecordId, boolean followed, GLViewPageDataModel viewPageData) {
		// Same defaults as openJunTuanDetail, 0 for both scroll options, but followed comes from
		// the caller.
		openJunTuanDetailFull(ctx, userId, spRecordId, followed, 0, 0, viewPageData);
	}

	public static void openJunTuanDetailDefaultForResult(Context ctx,
			long userId, long spRecordId, boolean followed,
			GLViewPageDataModel viewPageData, int p5v) {
		// p5v becomes both the "rCode" extra and the request code, through
		// openJunTuanDetailForResult.
		openJunTuanDetailForResult(ctx, userId, spRecordId, followed, 0, 0, viewPageData,
				p5v);
	}

	public static void openJunTuanDetailWithTypeDefault(Context ctx,
			long userId, long spRecordId, boolean followed, GLViewPageDataModel viewPageData,
			int positions, String type) {
		// This shorthand fills 0 for both scroll options and keeps positions and type.
		ActivityLauncher.openJunTuanDetailWithType(ctx, userId, spRecordId,
				followed, 0, 0, viewPageData, positions, type);
	}

	public static void openMoreActive(Context ctx, int dataType,
			ArrayList<String> dataIds, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLMoreActiveActivity.class);
		in.putExtra("dataType", dataType);
		// No ArrayList overload of putExtra exists, so dataIds is stored through the Serializable
		// overload. It is not stored as a string array list, unlike the lists in openCleverPhoto.
		in.putExtra("dataIds", dataIds);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * The keys do not follow parameter order: p2 goes to param-value and p to param-value2.
	 * openOverseaActive uses the same mapping.
	 */
	public static void openMoreActiveWithParams(Context ctx, String p,
			double p1, String p2, int p3, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLMoreActiveActivity.class);
		in.putExtra("param-value", p2);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value2", p);
		// p3 is an int. The Default variants below pass 0 here.
		in.putExtra("param-value3", p3);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * This uses the same swapped key mapping as openMoreActiveWithParams.
	 */
	public static void openOverseaActive(Context ctx, String p, double p1,
			String p2, int p3, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLMoreOverseaActiveActivity.class);
		in.putExtra("param-value", p2);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value2", p);
		in.putExtra("param-value3", p3);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openMoreActiveDefault(Context ctx, String p,
			double p1, String p2, GLViewPageDataModel viewPageData) {
		// This leads to openMoreActiveWithParams with p3 set to 0, so the swapped key mapping
		// applies too.
		openMoreActiveWithParams(ctx, p, p1, p2, 0, viewPageData);

	}

	/**
	 * This starts through ctx.startActivity, not the navigator, and sends no view-page model.
	 */
	public static void shareGoodProduct(Context ctx, long shopId) {
		Intent in = new Intent(ctx, ShareGoodProductActivity.class);
		in.putExtra("shopId", shopId);
		ctx.startActivity(in);
	}

	/**
	 * Same default as openMoreActiveDefault, 0 for p3, but it targets the overseas screen.
	 */
	public static void openOverseaActiveDefault(Context ctx, String p,
			double p1, String p2, GLViewPageDataModel viewPageData) {
		openOverseaActive(ctx, p, p1, p2, 0, viewPageData);

	}

	/**
	 * Only the view-page model reaches the coupon screen.
	 */
	public static void openCoupon(Context ctx, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLCouponActivity.class);

		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openWarn(Context ctx) {

		// The intent is built on the application context rather than ctx.
		Intent web = new Intent(ctx.getApplicationContext(), WarnActivity.class);
		// No extras are added, and the start goes through ctx.startActivity, bypassing the
		// navigator.
		ctx.startActivity(web);
	}

	/**
	 * This plain start carries no extras and does not use the navigator.
	 */
	public static void openZuiIn(Context ctx) {
		Intent web = new Intent(ctx, GLZuiInActivity.class);
		ctx.startActivity(web);
	}

	public static void openZuiInInformation(Context ctx, long id, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLZuiInInformationDetailActivity.class);
		// The long id goes to "param-value". openZuiInSubject uses the same shape for the subject
		// screen.
		in.putExtra("param-value", id);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openZuiInSubject(Context ctx, long id, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLZuiInSubjectDetailActivity.class);
		in.putExtra("param-value", id);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Only the view-page model is sent. The start uses the same slide-in-from-right and
	 * slide-out-to-left pair as openAlbum.
	 */
	public static void openZuiInSearch(Context ctx, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in =new Intent(ctx, GLZuiInSearchActivity.class);
		in.putExtra(
				"param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false,
				com.hyphenate.easeui.R.anim.slide_in_from_right,
				com.hyphenate.easeui.R.anim.slide_out_to_left);
		
	}

	public static void openLightWasteful(Context ctx, String p, double p1, String p2,
			GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLLightWastefulActivity.class);
		// Here the keys do follow parameter order: p goes to "param-value", p1 to "param-value1"
		// and p2 to "param-value2". This is unlike openMoreActiveWithParams, which takes the same
		// String, double and String parameters.
		in.putExtra("param-value", p);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value2", p2);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * The caller supplies a ready OrderTagPOJO. openPaymentWithOrderDefault builds one and funnels
	 * into this method.
	 */
	public static void openPaymentSelected(Context ctx, OrderTagPOJO p,
			List<Integer> p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLPaymentSelectedActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);
		// The cast needs a List that is also Serializable, such as ArrayList. A null list casts
		// without error.
		in.putExtra("supportPayTypeList", (Serializable) p1);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * p2 must not be null, since its value is read. desiredCode is stored in the order as its
	 * entry request code, while paymentResultRequestCode is the code this start uses, and the two
	 * may differ.
	 */
	public static void openPaymentWithOrder(Context context, String p, double p1,
			GLPaymentPayTypeEnum p2, int desiredCode,
			int paymentResultRequestCode, List<Integer> supportedTypes, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		
		OrderTagPOJO order = new OrderTagPOJO();
		order.setOrderNum(p);
		order.setOrderFee(p1);
		// The user id is taken from the session at launch time. Callers cannot set it.
		order.setUserId(UserSession.getUserId(context));
		// p2.value is the enum's stored value. openPaymentSelectedWithParams instead takes a plain
		// int for the same field.
		order.setType(p2.value);
		order.setEntryRequestCode(desiredCode);
		
		Intent in = new Intent(context, GLPaymentSelectedActivity.class);
		// The built order object is the only order data sent. The payment screen gets the number,
		// fee, user, type and entry code through it.
		in.putExtra("param-value", order);
		in.putExtra("param-value-viewpage", viewPageData);
		in.putExtra("supportPayTypeList", (Serializable) supportedTypes);
		ActivityNavigator.getInstance().startActivityForResult(context, in,
				paymentResultRequestCode);
	}

	/**
	 * pageType and orderNum go through without checks.
	 */
	public static void openOrderSuccess(Context context, int pageType, String orderNum,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(context, GLOrderSuccessActivity.class);
		in.putExtra("pageType", pageType);
		in.putExtra("orderNum", orderNum);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, in, false);
	}

	/**
	 * p is an ArrayList of cart settlement models, stored through the Serializable overload of
	 * putExtra.
	 */
	public static void openOrderSettlementByShopCart(Context ctx,
			ArrayList<GLShopCartSettlementModel> p, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLOrderSettlementActivity.class);
		// 1000 pairs "param-value1" with a list of cart settlement models, while the direct
		// variants send 1001 with a single GLCartSettlementDirectModel. So param-value tells which
		// of the two shapes param-value1 holds.
		in.putExtra("param-value",
				1000);
		in.putExtra("param-value1", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openOrderSettlementWithPojo(Context ctx,
			ArrayList<GLShopCartSettlementModel> p, OrderSettlementPOJO p1,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLOrderSettlementActivity.class);
		in.putExtra("param-value",
				1000);
		in.putExtra("param-value1", p);
		in.putExtra("param-value-viewpage", viewPageData);
		// This matches openOrderSettlementByShopCart, plus the settlement POJO under
		// "orderSettlementPOJO".
		in.putExtra("orderSettlementPOJO", p1);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openOrderSettlementDirect(Context ctx,
			GLCartSettlementDirectModel p, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLOrderSettlementActivity.class);
		// 1001 marks param-value1 as a single direct settlement model.
		in.putExtra("param-value",
				1001);
		in.putExtra("param-value1", p);
		in.putExtra("param-value-viewpage", viewPageData);

		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	// maskKey,fromKeyword,spRecordId,spUserId,fromActId,datetype,fromUrl,fromUrlTitle,fromAuthorId,fromArticleId,pojo

	public static void openOrderSettlementFull(Context ctx,
			GLCartSettlementDirectModel p, GLViewPageDataModel viewPageData, String maskKey,
			String fromKeyword, String spRecordId, String spUserId,
			String fromActId, String datetype, String fromUrl,
			String fromUrlTitle, String fromAuthorId, String fromArticleId,
			OrderSettlementPOJO pojo) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		// This is the direct shape (1001) plus the origin strings also sent by
		// openGoodsDetailFull, passed through unchanged, nulls included.
		Intent in = new Intent(ctx, GLOrderSettlementActivity.class);
		in.putExtra("param-value",
				1001);
		in.putExtra("param-value1", p);
		in.putExtra("param-value-viewpage", viewPageData);
		in.putExtra("maskKey", maskKey);
		in.putExtra("fromKeyword", fromKeyword);
		in.putExtra("spRecordId", spRecordId);
		in.putExtra("spUserId", spUserId);
		in.putExtra("fromActId", fromActId);
		// The datetype parameter is stored under "dateType" with a capital T, the same key the
		// goods-detail and active-detail launchers use.
		in.putExtra("dateType", datetype);
		in.putExtra("fromUrl", fromUrl);
		in.putExtra("fromAuthorId", fromAuthorId);
		in.putExtra("fromUrlTitle", fromUrlTitle);
		in.putExtra("fromArticleId", fromArticleId);
		in.putExtra("orderSettlementPOJO", pojo);

		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * The int p goes to "param-value". openAlbumWithList adds a list under "param-value1".
	 */
	public static void openAlbum(Context ctx, int p, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, AlbumAct.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false,
				com.hyphenate.easeui.R.anim.slide_in_from_right,
				com.hyphenate.easeui.R.anim.slide_out_to_left);
	}

	public static void openAlbumWithList(Context ctx, int p,
			ArrayList<String> p1, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, AlbumAct.class);
		in.putExtra("param-value", p);
		// p1 is stored through the Serializable overload, not putStringArrayListExtra.
		in.putExtra("param-value1", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false,
				com.hyphenate.easeui.R.anim.slide_in_from_right,
				com.hyphenate.easeui.R.anim.slide_out_to_left);
	}

	public static void openPostDisplayGoods(Context ctx,
			ArrayList<ImagePOJO> paths, ArrayList<String> p1,
			ArrayList<String> p2, boolean finish,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, PostDisplayGoodsAct.class);
		// paths is an ArrayList of ImagePOJO, stored through the Serializable overload. The two
		// string lists below use putStringArrayListExtra.
		in.putExtra("paths", paths);
		in.putStringArrayListExtra("param-value", p1);
		in.putStringArrayListExtra("param-value1", p2);
		in.putExtra("param-value-viewpage", viewPageData);
		// finish goes into the navigator's boolean slot, the slot every other launcher here fills
		// with false.
		ActivityNavigator.getInstance().startActivity(ctx, in, finish);
	}

	/**
	 * Topic choice comes back through the caller's requestCode.
	 */
	public static void openTopicChoose(Context ctx, int requestCode, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, PostDisplayChooseTopicAct.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	/**
	 * A single URL becomes a one-item list shown from index 0.
	 */
	public static void openReviewSingleImage(Context ctx, String p) {
		// A null or "" URL returns before the list is built, so the review screen never gets a
		// list holding an empty entry from here.
		if (TextUtils.isEmpty(p)) {
			return;
		}

		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(p);
		openReviewImages(ctx, 0, imageUrls);
	}

	public static void openReviewImages(Context ctx, int index,
			ArrayList<String> urls) {
		// This opens full-size images only, with no thumbnails.
		openReviewImagesWithThumbs(ctx, index, null, urls);
	}

	public static void openReviewImages(Context ctx, int index,
			List<String> urls) {
		// The empty check runs here and again in openReviewImagesWithThumbs, so an empty list is
		// stopped at the first check.
		if (CollectionUtils.isCollectionEmpty(urls)) {
			return;
		}

		// The copy gives the argument the static type ArrayList, so the call goes to the ArrayList
		// overload. Passing urls as a plain List would resolve to this same method again and never
		// return.
		openReviewImages(ctx, index, new ArrayList<String>(urls));
	}

	public static void openReviewImagesWithThumbs(Context context, int index,
			ArrayList<String> thumbUrls, ArrayList<String> urls) {
		if (CollectionUtils.isCollectionEmpty(urls)) {
			return;
		}
		Intent in = new Intent(context, GLReviewImageActivity.class);
		// Thumbnails are added only when present; urls alone decide whether anything opens.
		if (!CollectionUtils.isCollectionEmpty(thumbUrls)) {
			in.putExtra("key-pic-thumUrls", thumbUrls);
		}
		in.putExtra("key-pic-urls", urls);
		// index goes in as the start position without being checked against the size of urls.
		in.putExtra("key-pic-position", index);
		// Every call in this family sets the same fixed "key-pic-type" value and
		// "key-current-is-num" true. Callers cannot change either.
		in.putExtra("key-pic-type",
				10002);
		in.putExtra("key-current-is-num", true);
		ActivityNavigator.getInstance().startActivity(context, in, false);
	}

	/**
	 * op is an int mode sent under "op". The WithPojo variant also sends the address being worked
	 * on.
	 */
	public static void openAddressDetail(Context ctx, GLViewPageDataModel viewPageData,
			int op, int requestCode) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressDetailAct.class);
		in.putExtra("op", op);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	public static void openAddressDetailWithPojo(Context ctx,
			GLViewPageDataModel viewPageData, int op, int requestCode, AddressListPOJO pojo) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressDetailAct.class);
		in.putExtra("op", op);
		// The address object is sent as given. openAddressDetail omits this key.
		in.putExtra("addressListPOJO", pojo);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	public static void openAddressSetting(Context ctx, long addressId,
			GLViewPageDataModel viewPageData, int requestCode) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressSettingAct.class);
		in.putExtra("param-value-viewpage", viewPageData);
		// This key is "addressID" with a capital ID, while openAddressChoose uses "addressId". A
		// reader must match each one exactly.
		in.putExtra("addressID", addressId);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	/**
	 * This is openAddressSetting without the address id, still for result.
	 */
	public static void openAddressSettingForResult(Context ctx,
			GLViewPageDataModel viewPageData, int requestCode) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressSettingAct.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in, requestCode);
	}

	/**
	 * Same as openAddressSettingForResult, but started without a result.
	 */
	public static void openAddressSettingDefault(Context ctx,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressSettingAct.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openAddressChoose(Context ctx, long addressId,
			int requestCode, GLViewPageDataModel modelByCurrentAct) {
		if (modelByCurrentAct == null) {
			modelByCurrentAct = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, AddressChooseAct.class);
		// A zero or negative id leaves the extra out entirely, so 0 and -1 look the same as no id.
		if (addressId > 0)
			in.putExtra("addressId", addressId);
		in.putExtra("param-value-viewpage", modelByCurrentAct);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				requestCode);
	}

	/**
	 * The caller picks no request code here. A result handler has to match 2.
	 */
	public static void openUserSettings(Context ctx,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, UserSettingsAct.class);
		in.putExtra("param-value-viewpage", viewPageData);
		// Settings is always started for result with request code 2.
		ActivityNavigator.getInstance().startActivityForResult(
				ctx, in,
				2);
	}

	/**
	 * The long p goes under "param-value". openGroupBuyListAll passes -1.
	 */
	public static void openGroupBuyList(Context ctx, long p,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLGroupBuyListActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openGroupBuyListAll(Context ctx,
			GLViewPageDataModel viewPageData) {

		// -1 goes to param-value in place of a group buy id.
		openGroupBuyList(ctx, -1, viewPageData);

	}

	/**
	 * No view-page model is sent. The popup data goes under "param-value" and the result comes
	 * back under rcode.
	 */
	public static void openActive(Context ctx, int rcode,
			HomePopPOJO pPOJO) {
		Intent in = new Intent(ctx, GLActiveActivity.class);
		in.putExtra("param-value", pPOJO);
		ActivityNavigator.getInstance().startActivityForResult(ctx, in,
				rcode);

	}

	/**
	 * The long p, double p1 and String p2 fill "param-value" to "param-value2" in order.
	 */
	public static void openActiveDetail(Context ctx, long p, double p1,
			String p2, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLActiveDetailNewActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value2", p2);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * Same as openActiveDetail, plus a "dateType" extra.
	 */
	public static void openActiveDetailWithDateType(Context ctx, long p, double p1,
			String p2, GLViewPageDataModel viewPageData, int dateType) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLActiveDetailNewActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value2", p2);
		in.putExtra("param-value-viewpage", viewPageData);
		// dateType travels as a string, for example 3 becomes "3", matching the String dateType
		// the other launchers send.
		in.putExtra("dateType", ""+dateType);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openActiveDetailDefault(Context ctx, long p,
			GLViewPageDataModel viewPageData) {

		// 0.0 and "" fill param-value1 and param-value2.
		openActiveDetail(ctx, p, 0.0, "", viewPageData);

	}

	/**
	 * The all-brands screen opens with a null list extra, so any list has to come from the screen
	 * itself.
	 */
	public static void openAllBrands(Context ctx) {
		// Passing null leaves the extra with no list.
		openAllBrandList(ctx, null);
	}

	public static void openAllBrandList(Context ctx, ArrayList<BrandIndexListPOJO> p) {
		Intent in = new Intent(ctx, GLAllBrandActivity.class);
		// The list is stored through the Serializable overload. A null from openAllBrands is put
		// as null.
		in.putExtra("param-value", p);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openAllShops(Context ctx) {
		// Passing null leaves the extra with no list.
		openAllShopList(ctx, null);
	}

	/**
	 * This is the shop counterpart of openAllBrandList and uses the same "param-value" key.
	 */
	public static void openAllShopList(Context ctx, ArrayList<ShopIndexListPOJO> p) {
		Intent in = new Intent(ctx, GLAllShopActivity.class);
		in.putExtra("param-value", p);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetail(Context ctx, long sharedId, long p,
			String ref, GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the detail start from a context that is not an Activity.
		// setFlags replaces any flags already on the intent, so it comes first.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		// The sharedId parameter goes under "shareId", the key every goods-detail variant uses.
		in.putExtra("shareId", sharedId);
		// ref is added only when non-empty, so the "" passed by the shorter variants means no ref
		// extra at all.
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		// p goes under "param-value". Every shorthand passes -1 here.
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetailWithRef(Context ctx, long p,
			GLViewPageDataModel viewPageData, String p1, String p3) {

		// Trace: this calls openGoodsDetailWithMaskDefault with ref "", p1 as maskKey and p3 as
		// fromKeyword, which ends in openGoodsDetailWithMask with -1 for "param-value" and no ref
		// extra.
		ActivityLauncher.openGoodsDetailWithMaskDefault(ctx, p, "", viewPageData, p1, p3);
	}

	public static void openGoodsDetailSimple(Context ctx, long sharedId,
			GLViewPageDataModel viewPageData) {
		// Chain: openGoodsDetailSimple, then openGoodsDetailDefault with ref "", then
		// openGoodsDetail with -1. So shareId 5 opens the detail with shareId 5, param-value -1
		// and no ref.
		openGoodsDetailDefault(ctx, sharedId, "", viewPageData);
	}

	public static void openGoodsDetailDefault(Context ctx, long sharedId,
			String p1, GLViewPageDataModel viewPageData) {
		// -1 is the default for param-value across all the goods detail shorthands.
		ActivityLauncher.openGoodsDetail(ctx, sharedId, -1, p1, viewPageData);
	}

	/**
	 * This is openGoodsDetail plus the source page URL and title.
	 */
	public static void openGoodsDetailWithUrl(Context ctx, long shareId,
			long p5, String ref, GLViewPageDataModel viewPageData, String fromUrl,
			String fromUrlTitle, String p4) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		// fromUrl and fromUrlTitle are put with no empty check, unlike ref.
		in.putExtra("fromUrl", fromUrl);
		in.putExtra("fromUrlTitle", fromUrlTitle);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetailWithUrlDefault(Context ctx, long shareId,
			String p, GLViewPageDataModel viewPageData, String p1,
			String p3, String p4) {

		// -1 fills p5, and p becomes ref.
		ActivityLauncher.openGoodsDetailWithUrl(ctx, shareId, -1, p, viewPageData, p1, p3,
				p4);
	}

	/**
	 * This carries the activity id and data type as Strings, so they match the String "fromActId"
	 * and "dateType" sent by openGoodsDetailFull.
	 */
	public static void openGoodsDetailWithActivity(Context ctx, long shareId,
			long p5, String ref, GLViewPageDataModel viewPageData, Long fromActId,
			int dataType) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		// Boxed ids become text by concatenation: 25 gives "25", and a null id gives "null".
		// dataType 3 gives "3".
		in.putExtra("fromActId", "" + fromActId);
		in.putExtra("dateType", "" + dataType);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetailWithActivityDefault(Context ctx, long p1,
			GLViewPageDataModel viewPageData, Long fromActId, int dataType) {

		// Chain: ref "" is added here, then -1 comes in openGoodsDetailWithActivityAndRef, ending
		// in openGoodsDetailWithActivity.
		openGoodsDetailWithActivityAndRef(ctx, p1, "", viewPageData, fromActId, dataType);
	}

	public static void openGoodsDetailWithActivityAndRef(Context ctx, long p1,
			String p, GLViewPageDataModel viewPageData, Long fromActId,
			int dataType) {

		ActivityLauncher.openGoodsDetailWithActivity(ctx, p1, -1, p, viewPageData, fromActId,
				dataType);
	}

	public static void openGoodsDetailByHref(String href, Context ctx,
			long shareId, long p1, String ref,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		// href is the first parameter in this family and is put as it is, with no empty check.
		in.putExtra("href", href);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetailByHrefDefault(String href, Context ctx,
			long p1, GLViewPageDataModel viewPageData) {
		// Chain: ref "" is added here, then openGoodsDetailByHrefAndRef adds -1 before
		// openGoodsDetailByHref.
		ActivityLauncher.openGoodsDetailByHrefAndRef(href, ctx, p1, "", viewPageData);
	}

	public static void openGoodsDetailByHrefAndRef(String href, Context ctx,
			long p1, String p, GLViewPageDataModel viewPageData) {
		ActivityLauncher.openGoodsDetailByHref(href, ctx, p1, -1, p, viewPageData);
	}

	/**
	 * The author id is the first parameter and is boxed, so null is allowed and reaches the extra
	 * as "null".
	 */
	public static void openGoodsDetailByAuthor(Long authorId, Context ctx,
			long shareId, long p5, String ref, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		// A null authorId is sent as the text "null".
		in.putExtra("fromAuthorId", "" + authorId);
		in.putExtra("shareId", shareId);

		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openGoodsDetailByAuthorDefault(Long authorId,
			Context ctx, long p1, GLViewPageDataModel viewPageData) {
		// Chain: ref "" is added here, then openGoodsDetailByAuthorAndRef adds -1.
		openGoodsDetailByAuthorAndRef(authorId, ctx, p1, "", viewPageData);
	}

	public static void openGoodsDetailByAuthorAndRef(Long authorId,
			Context ctx, long p1, String p, GLViewPageDataModel viewPageData) {
		openGoodsDetailByAuthor(authorId, ctx, p1, -1, p, viewPageData);
	}

	public static void openGoodsDetailWithMask(Context ctx, long shareId,
			long p5, String ref, GLViewPageDataModel viewPageData, String maskKey,
			String fromKeyword) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		// maskKey and fromKeyword are put even when null or empty. Only ref gets the empty check.
		in.putExtra("maskKey", maskKey);
		in.putExtra("fromKeyword", fromKeyword);

		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * p becomes ref, and -1 fills "param-value".
	 */
	public static void openGoodsDetailWithMaskDefault(Context ctx,
			long p1, String p, GLViewPageDataModel viewPageData, String maskKey,
			String fromKeyword) {
		openGoodsDetailWithMask(ctx, p1, -1, p, viewPageData, maskKey, fromKeyword);
	}

	public static void openGoodsDetailAll(Context ctx, long p1,
			GLViewPageDataModel viewPageData, String maskKey, String fromKeyword,
			String spRecordId, String spUserId, String fromActId,
			String datetype, String fromUrl, String fromUrlTitle,
			String fromAuthorId, String fromArticleId) {

		// Chain: ref "" is added here, openGoodsDetailAllDefault adds -1, and openGoodsDetailFull
		// builds the intent.
		openGoodsDetailAllDefault(ctx, p1, "", viewPageData, maskKey, fromKeyword,
				spRecordId, spUserId, fromActId, datetype, fromUrl,
				fromUrlTitle, fromAuthorId, fromArticleId);
	}

	public static void openGoodsDetailAllDefault(Context ctx, long p1,
			String p, GLViewPageDataModel viewPageData, String maskKey,
			String fromKeyword, String spRecordId, String spUserId,
			String fromActId, String datetype, String fromUrl,
			String fromUrlTitle, String fromAuthorId, String fromArticleId) {

		openGoodsDetailFull(ctx, p1, -1, p, viewPageData, maskKey, fromKeyword,
				spRecordId, spUserId, fromActId, datetype, fromUrl,
				fromUrlTitle, fromAuthorId, fromArticleId);

	}

	/**
	 * This is the widest goods-detail launcher. Every origin string is put as given, and only ref
	 * is checked for emptiness.
	 */
	public static void openGoodsDetailFull(Context ctx, long shareId, long p5,
			String ref, GLViewPageDataModel viewPageData, String maskKey,
			String fromKeyword, String spRecordId, String spUserId,
			String fromActId, String datetype, String fromUrl,
			String fromUrlTitle, String fromAuthorId, String fromArticleId) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		in.putExtra("maskKey", maskKey);
		in.putExtra("fromKeyword", fromKeyword);
		in.putExtra("spRecordId", spRecordId);
		in.putExtra("spUserId", spUserId);
		in.putExtra("fromActId", fromActId);
		// The datetype parameter lands under "dateType", the same key openGoodsDetailWithActivity
		// fills from an int.
		in.putExtra("dateType", datetype);
		in.putExtra("fromUrl", fromUrl);
		in.putExtra("fromAuthorId", fromAuthorId);
		in.putExtra("fromUrlTitle", fromUrlTitle);
		in.putExtra("fromArticleId", fromArticleId);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This is openGoodsDetail plus the source article id as a String.
	 */
	public static void openGoodsDetailWithArticle(Context ctx, long shareId,
			long p5, String ref, GLViewPageDataModel viewPageData, String fromArticleId) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		in.putExtra("fromArticleId", fromArticleId);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * -1 fills p5, and p becomes ref.
	 */
	public static void openGoodsDetailWithArticleDefault(Context ctx,
			long p1, String p, GLViewPageDataModel viewPageData, String fromArticleId) {

		ActivityLauncher.openGoodsDetailWithArticle(ctx, p1, -1, p, viewPageData, fromArticleId);
	}

	/**
	 * The record and user ids are boxed Longs, so they can be null and become the text "null".
	 */
	public static void openGoodsDetailWithRecord(Context ctx, long shareId,
			long p5, String ref, GLViewPageDataModel viewPageData, Long recordId,
			Long userId) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLGoodsDetailActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 跳转到商品详情
		in.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		in.putExtra("param-value", p5);
		// Same concatenation as above: a null recordId or userId is sent as "null".
		in.putExtra("spRecordId", "" + recordId);
		in.putExtra("spUserId", "" + userId);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Chain: ref "" is added here, then openGoodsDetailWithRecordAndRef adds -1.
	 */
	public static void openGoodsDetailWithRecordDefault(Context ctx, long p1,
			GLViewPageDataModel viewPageData, Long recordId, Long userId) {
		openGoodsDetailWithRecordAndRef(ctx, p1, "", viewPageData, recordId, userId);
	}

	public static void openGoodsDetailWithRecordAndRef(Context ctx, long p1,
			String p, GLViewPageDataModel viewPageData, Long recordId,
			Long userId) {
		ActivityLauncher.openGoodsDetailWithRecord(ctx, p1, -1, p, viewPageData, recordId,
				userId);
	}

	public static void openCutPhoto(Context ctx, ArrayList<String> p,
			ArrayList<String> p1, int cutType, GLViewPageDataModel viewPageData) {
		// Only the first list p is checked. An empty p opens nothing, while p1 may be empty or
		// null.
		if (CollectionUtils.isCollectionEmpty(p)) {
			return;
		}
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLCutPhotoActivity.class);
		in.putStringArrayListExtra("param-value", p);
		// cutType sits under "param-value1" between the two lists, the same layout as
		// openCleverPhoto.
		in.putExtra("param-value1", cutType);
		in.putStringArrayListExtra("param-value2", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * Only the view-page model reaches the VIP screen.
	 */
	public static void openVip(Context ctx, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLVIPActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This overload sends no "param-value", while openVipServiceWithInfo puts the VIPInfoPOJO
	 * there.
	 */
	public static void openVipService(Context ctx, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLVIPServiceActivity.class);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	public static void openVipServiceWithInfo(Context ctx, VIPInfoPOJO p,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLVIPServiceActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * Nothing opens when no F-code (invitation code) URL is configured. openWebViewWithShare also turns on
	 * the open-in-browser option.
	 */
	public static void openCustomerService(Context p,
			String title, boolean p2, GLViewPageDataModel viewPageData) {

		String url = GLStaticResourceUtil.getInstance().getFavoCodeUrl();

		if (!TextUtils.isEmpty(url)) {
			// The first parameter p is the Context. true becomes shareAble and p2 the extra
			// option, so openWebView receives ref "", shareAble true and showOpenInBrowser true.
			ActivityLauncher.openWebViewWithShare(p, url, title, true, p2, viewPageData);
		}
	}

	/**
	 * Goods pages open untitled and not shareable. p, goods and extraOption go to param-value1 to
	 * param-value3.
	 */
	public static void openWebViewWithGoods(Context ctx, int p, String url,
			GoodsPojo goods, boolean extraOption, GLViewPageDataModel viewPageData) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLWebViewActivity.class);
		in.putExtra("url", url);
		// The title is forced to "" and sharing to false, whatever the goods or URL.
		in.putExtra("title", "");
		in.putExtra("shareAble", false);
		// The int p, the goods object and extraOption take "param-value1" to "param-value3". This
		// overload leaves "isShowOpenInBrowser" absent.
		in.putExtra("param-value1", p);
		in.putExtra("param-value2", goods);
		in.putExtra("param-value3", extraOption);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * Same as the overload above, plus "isShowOpenInBrowser" from the caller.
	 */
	public static void openWebViewWithGoods(Context ctx, int p, String url,
			GoodsPojo goods, boolean showOpenInBrowser, boolean extraOption,
			GLViewPageDataModel viewPageData) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLWebViewActivity.class);
		in.putExtra("url", url);
		in.putExtra("title", "");
		in.putExtra("shareAble", false);
		in.putExtra("isShowOpenInBrowser", showOpenInBrowser);
		in.putExtra("param-value1", p);
		in.putExtra("param-value2", goods);
		in.putExtra("param-value3", extraOption);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * This is the general web launcher that the shorter overloads feed. A null or "" url opens
	 * nothing.
	 */
	public static void openWebView(Context ctx, String url, String title,
			String ref, boolean shareAble, boolean showOpenInBrowser,
			boolean extraOption, GLViewPageDataModel viewPageData) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLWebViewActivity.class);
		in.putExtra("url", url);
		in.putExtra("title", title);
		in.putExtra("shareAble", shareAble);
		in.putExtra("isShowOpenInBrowser", showOpenInBrowser);
		in.putExtra("param-value-viewpage", viewPageData);
		// Unlike the goods variants, this puts nothing under "param-value1" or "param-value2",
		// only the extra option under "param-value3".
		in.putExtra("param-value3", extraOption);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openWebViewWithTitleImg(Context ctx, String url,
			String title, String ref, boolean shareAble,
			boolean showOpenInBrowser, boolean extraOption,
			GLViewPageDataModel viewPageData, String backgroundColor,
			TitleImgPOJO titleImg) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, GLWebViewActivity.class);
		in.putExtra("url", url);
		in.putExtra("title", title);
		in.putExtra("shareAble", shareAble);
		in.putExtra("isShowOpenInBrowser", showOpenInBrowser);
		// backgroundColor and titleImg are put as given, nulls included.
		in.putExtra("backgroundColor", backgroundColor);
		in.putExtra("titleImgPOJO", titleImg);
		in.putExtra("param-value-viewpage", viewPageData);
		in.putExtra("param-value3", extraOption);
		if (!TextUtils.isEmpty(ref))
			in.putExtra("ref", ref);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openWebViewNoShare(Context ctx, String url,
			String title, boolean extraOption, GLViewPageDataModel viewPageData) {
		// Chain: sharing turns off here, then openWebViewWithShare adds ref "" and
		// showOpenInBrowser true before openWebView.
		openWebViewWithShare(ctx, url, title, false, extraOption, viewPageData);
	}

	/**
	 * This always shows the open-in-browser option and sends no ref.
	 */
	public static void openWebViewWithShare(Context ctx, String url,
			String title, boolean shareAble, boolean extraOption,
			GLViewPageDataModel viewPageData) {
		openWebView(ctx, url, title, "", shareAble, true, extraOption, viewPageData);
	}

	public static void openWebViewWithOptions(Context ctx, String url,
			String title, boolean shareAble, boolean showOpenInBrowser,
			boolean extraOption, GLViewPageDataModel viewPageData) {
		// ref "" means no "ref" extra, because openWebView puts ref only when it is non-empty.
		openWebView(ctx, url, title, "", shareAble, showOpenInBrowser,
				extraOption, viewPageData);
	}

	/**
	 * Only the view-page model reaches the cart screen.
	 */
	public static void openShopCart(Context context,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GLShopCartActivity.class);
		intent.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, intent, false);
	}

	public static void openOrderListByNum(Context context, String orderNum,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, GLOrderListActivity.class);
		// The order list screen is opened by number here under "ORDER_NUM", while openOrderList
		// sends an int "orderStatus" instead.
		i.putExtra("ORDER_NUM", orderNum);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);
	}

	public static void openMyGroupBuy(Context context,
			GLViewPageDataModel viewPageData){
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent i = new Intent(context, MyGroupBuyActivity.class);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);
	}

	/**
	 * No view-page model is sent. Both Strings go through as given.
	 */
	public static void openOrderResult(Context context, String shopId, String keyWord) {
		Intent i = new Intent(context, OrderResultAct.class);
		i.putExtra("shopId", shopId);
		i.putExtra("keyWord", keyWord);
		ActivityNavigator.getInstance().startActivity(context, i, false);
	}

	/**
	 * This plain start carries no extras.
	 */
	public static void openSearchOrder(Context context) {
		Intent i = new Intent(context, SearchOrderAct.class);
		ActivityNavigator.getInstance().startActivity(context, i, false);
	}

	public static void openOrderList(Context context, int orderStatus,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent i = new Intent(context, GLOrderListActivity.class);
		i.putExtra("orderStatus", orderStatus);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);
	}

	public static void openMessageCenterSetting(Context context,
			GLViewPageDataModel viewPageData) {
		// The loading indicator is shown before the intent is built and is not dismissed within
		// this method.
		LoadingUtil.showLoading(context);
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, GLMessageCenterSettingActivity.class);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	/**
	 * The String p and the int p1 fill "param-value" and "param-value1". The other order-detail
	 * launchers send only "param-value".
	 */
	public static void openOrderDetailWithIndex(Context ctx, String p, int p1,
			GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLOrderDetailActivity.class);

		in.putExtra("param-value", p);
		in.putExtra("param-value1", p1);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * Unlike openExpressDetailWithLogin, this puts no "userId" extra. userId serves only the owner
	 * check below.
	 */
	public static void openOrderDetail(Context ctx, long userId, String p,
									   GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLOrderDetailActivity.class);

		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);

		// This follows the same pattern with code 6. Logged out goes through login, a different
		// logged-in user opens nothing, and the owner opens the detail without a result.
		if (!UserSession.autoLogin()){							//未登录
			// Here too the actual request code is 4 through openLoginForIntent, with 6 in the
			// "requestCode" extra.
			openLoginForIntent(ctx, 6, in);
		} else if (userId == UserSession.getUserId(ctx)){				//登录 且为本人
			ActivityNavigator.getInstance().startActivity(ctx, in, false);
		}

	}

	/**
	 * There is no login or owner check. The detail opens at once for any caller.
	 */
	public static void openOrderDetailByNum(Context ctx, String p,
			GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent in = new Intent(ctx, GLOrderDetailActivity.class);
		in.putExtra("param-value", p);
		in.putExtra("param-value-viewpage", viewPageData);

		ActivityNavigator.getInstance().startActivity(ctx, in, false);

	}

	/**
	 * Here one code does both jobs: paymentResultRequestCode becomes the entry request code, and
	 * the payment screen starts without a result. type must not be null.
	 */
	public static void openPaymentWithOrderDefault(Context context, String p,
			double p1, GLPaymentPayTypeEnum type,
			int paymentResultRequestCode, List<Integer> supportedTypes,
			GLViewPageDataModel viewPageData) {

		OrderTagPOJO pojo = new OrderTagPOJO();

		pojo.setOrderNum(p);
		pojo.setOrderFee(p1);
		// The user id comes from the session, as in openPaymentWithOrder.
		pojo.setUserId(UserSession.getUserId(context));
		pojo.setType(type.value);
		pojo.setEntryRequestCode(paymentResultRequestCode);

		// A null viewPageData is fine here, since openPaymentSelected puts a new model in its
		// place.
		ActivityLauncher.openPaymentSelected(context, pojo, supportedTypes, viewPageData);

	}

	/**
	 * code is stored as the pay type without conversion. The screen starts through
	 * context.startActivity, bypassing the navigator and without a result. params must be a
	 * Serializable Map such as HashMap, or the cast throws.
	 */
	public static void openPaymentSelectedWithParams(Context context,
			String method, Map<String, Object> params, String orderNumber,
			double p1, int code, int paymentResultRequestCode,
			List<Integer> supportedTypes, AddressListPOJO addressListPOJO,
			GLViewPageDataModel viewPageData) {

		OrderTagPOJO pojo = new OrderTagPOJO();

		pojo.setOrderNum(orderNumber);
		pojo.setOrderFee(p1);
		pojo.setUserId(UserSession.getUserId(context));
		pojo.setType(code);
		pojo.setEntryRequestCode(paymentResultRequestCode);

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, GLPaymentSelectedActivity.class);
		i.putExtra("param-value", pojo);
		i.putExtra("param-value-viewpage", viewPageData);
		i.putExtra("supportPayTypeList", (Serializable) supportedTypes);
		// method and the params map reach the payment screen under "funKey" and "paramsMap".
		// openPaymentSelectedWithParams is the only launcher here that sends them.
		i.putExtra("funKey", method);
		i.putExtra("paramsMap", (Serializable) params);
		i.putExtra("addressPOJO", addressListPOJO);

		// This goes through context.startActivity, with no navigator, animation or request code.
		context.startActivity(i);
	}

	public static void openHomePageByToken(Context ctx, String token,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, HomePageAct.class);
		// The token goes under "DATA_USER_TOKEN" rather than "DATA_USER_ID", so the home page gets
		// one identifier or the other depending on the launcher.
		in.putExtra("DATA_USER_TOKEN", token);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	// open message test activity

	public static void openMessageTest(Context context,
			GLViewPageDataModel viewPageData) {

		// As in openMessageCenterSetting, loading is shown first and is not dismissed here.
		LoadingUtil.showLoading(context);

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		Intent i = new Intent(context, MessageTestActivity.class);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	public static void openJunTuanTagList(Context ctx, JunTuanTagPOJO p,
			GLViewPageDataModel viewPageData) {

		// A null tag or a tag id of 0 opens nothing. viewPageData is not defaulted here, so the view-page
		// extra may be null.
		if (p == null || 0 == p.getTagId()) {
			return;
		}
		Intent in = new Intent(ctx, JunTuanTagListActivity.class);
		in.putExtra("JuntuanTag", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	/**
	 * extra is forwarded as the name argument, with maskKey "".
	 */
	public static void openHaitaoFiltrate(Context ctx, int queryCode,
			long brandId, int catId, int catLevel, int catType,
			String keyword, String extra, long p, GLViewPageDataModel viewPageData) {

		// This fills maskKey with "", so in keyword mode (code 2) the blank check keeps it off
		// ScreenValues, though "maskKey" is still put as "".
		ActivityLauncher.openHaitaoFiltrateFull(ctx, queryCode, brandId, catId,
				catLevel, catType, keyword, extra, p, "", viewPageData);
	}

	/**
	 * queryCode picks which ScreenValues fields are filled: 1 sets type name and category, 2 sets
	 * keyword and maybe mask key, 3 sets brand, 4 sets shop, and 6 sets mask key and type name.
	 * Any other code sets only the query type. name serves as type, brand or shop name depending
	 * on that code.
	 */
	public static void openHaitaoFiltrateFull(Context ctx, int queryCode,
			long brandId, int catId, int catLevel, int catType,
			String keyword, String name, long shopId, String maskKey,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, HaitaoFiltrateNewAct.class);
		// All query fields travel inside this one ScreenValues object under "ScreenValues". The
		// branches below decide which of its fields are set.
		ScreenValues values = new ScreenValues();
		// The query type is set for every code, so even an unknown code like 5 sends a
		// ScreenValues holding only that type.
		values.setQueryType(queryCode);
		// fill the screen values for the kind of query
		if (queryCode == 1) {
			values.setTypeName(name);
			// Category info is built from catLevel and catType.
			values.setCateInfo(catLevel, catType);
		} else if (queryCode == 2) {
			values.setKeyword(keyword);
			// In keyword mode a blank maskKey stays off ScreenValues, though the raw "maskKey"
			// extra below is put either way.
			if (!WebTextUtil.isBlank(maskKey)) {
				values.setMaskKey(maskKey);
			}
		} else if (queryCode == 3) {
			// name and brandId together form the brand. brandId is used only for code 3.
			values.setBrand(name, brandId);
		} else if (queryCode == 4) {
			// name and shopId together form the shop. shopId is used only for code 4.
			values.setShop(name, shopId);
		} else if (queryCode == 6) {
			// This is set without a blank check; both mask entry points return on an empty maskKey
			// before they get here.
			values.setMaskKey(maskKey);
			values.setTypeName(name);
		}
		// ScreenValues goes through putExtra as an object, so it must be a type putExtra accepts.
		in.putExtra("ScreenValues", values);
		// This raw key is put for every query code, even when the code does not use a mask key.
		in.putExtra("maskKey", maskKey);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openHaitaoFiltrateByKeyword(Context ctx, String keyword,
			GLViewPageDataModel viewPageData) {

		// Query code 2 searches by keyword with no mask key; the unused ids are 0 and the name is
		// null.
		ActivityLauncher.openHaitaoFiltrate(ctx, 2,
				0, 0, 0, 0, keyword, null, 0, viewPageData);
	}

	/**
	 * Keyword mode with a mask key: a blank maskKey stays off ScreenValues but is still put as the
	 * raw extra.
	 */
	public static void openHaitaoFiltrateByKeywordAndMask(Context context,
			String keyword, String maskKey, GLViewPageDataModel viewPageData) {

		ActivityLauncher.openHaitaoFiltrateFull(context,
				2, 0, 0, 0, 0, keyword, null, 0,
				maskKey, viewPageData);

	}

	public static void openHaitaoFiltrateByMask(Context ctx,
			String maskKey, GLViewPageDataModel viewPageData) {

		if (TextUtils.isEmpty(maskKey)) {
			return;
		}
		// Mask mode with name "" sets an empty type name on ScreenValues.
		ActivityLauncher.openHaitaoFiltrateFull(ctx,
				6, 0, 0, 0, 0, "", "", 0,
				maskKey, viewPageData);
	}

	public static void openHaitaoFiltrateByMaskAndName(Context context,
			String maskKey, String name, GLViewPageDataModel viewPageData) {

		if (TextUtils.isEmpty(maskKey)) {
			return;
		}
		// This is the same as openHaitaoFiltrateByMask, except that the caller's name becomes the
		// type name.
		ActivityLauncher.openHaitaoFiltrateFull(context,
				6, 0, 0, 0, 0, "", name, 0,
				maskKey, viewPageData);
	}

	/**
	 * The topic id is sent under "JunTuanTopicId".
	 */
	public static void openJunTuanTopicDetail(Context ctx, long p,
			GLViewPageDataModel viewPageData) {

		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(ctx, JunTuanTopicDetailAct.class);
		in.putExtra("JunTuanTopicId", p);
		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(ctx, in, false);
	}

	public static void openUriView(Context ctx, String p) {
		if (TextUtils.isEmpty(p)) {
			return;
		}
		// This is an implicit view intent, so whichever app handles the URI answers it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p));
		// Because the intent is implicit, whether anything opens depends on the apps installed.
		// Nothing here checks for a handler first.
		ActivityNavigator.getInstance().startActivity(ctx, intent, false);
	}

	/**
	 * ctx must be an Activity. The start bypasses the navigator and sends no extras.
	 */
	public static void openAppPermissionSettings(Activity ctx) {
		Intent intent = new Intent(ctx, GLAppPermissionSettingActivity.class);
		ctx.startActivity(intent);
	}

	public static void openChooseDisplayGoods(Context context, int maxItemNum,
			int chooseType, int requestCode, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, ChooseDisplayGoodsAct.class);
		i.putExtra("maxItemNum", maxItemNum);
		i.putExtra("chooseType", chooseType);
		i.putExtra("param-value-viewpage", viewPageData);
		// The selection comes back under the caller's requestCode. maxItemNum and chooseType are
		// ints, sent without checks.
		ActivityNavigator.getInstance().startActivityForResult(context, i,
				requestCode);

	}

	// 客户打开聊天主页面
	public static void openRongChat(final Context ctx,
			GLViewPageDataModel viewPageData) {
		// Each branch hides the loading indicator itself, except reconnect, where connectRongIm
		// hides it when the connection attempt ends.
		LoadingUtil.showLoading(ctx);
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}
		// The status is read once, at call time. Changes during the async connect below are not
		// seen here.
		RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient
				.getInstance().getCurrentConnectionStatus();
		// The kicked-offline and disconnected states are acted on only when the chat switch is 1.
		// Every other switch value or status opens RongAct at once.
		if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1 &&
				RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
						.equals(connectionStatus)) {
			// The static flag is cleared first, then the kicked status is handed to
			// ConnectionLogic. No chat screen opens on this branch.
			ConnectionLogic.isKickHandling = false;
			ConnectionLogic.handleConnectionStatus(ctx, connectionStatus);
			LoadingUtil.dismissLoading(ctx);

		} else if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1 &&
				RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED
						.equals(connectionStatus)){
			// The model, already made non-null above, is passed in so the async success callback
			// can put it on the RongAct intent.
			connectRongIm(ctx, viewPageData);
		} else {
			// This branch also covers a chat switch other than 1, so RongAct opens whatever the
			// connection status is.
			LoadingUtil.dismissLoading(ctx);
			Intent intent = new Intent(ctx,
					RongAct.class);
			intent.putExtra("param-value-viewpage", viewPageData);
			ActivityNavigator.getInstance().startActivity(ctx, intent, false);
		}
	}

	/**
	 * This connects with the stored token and opens RongAct only from onSuccess. Any connection
	 * error is handed to ConnectionLogic as if the client had been kicked offline by another
	 * client.
	 */
	private static void connectRongIm(final Context ctx, final GLViewPageDataModel viewPageData) {
		// The connect is asynchronous, and ctx is captured by the callback. The chat screen starts
		// later from the callback thread's context, only on success.
		RongIM.connect(UserSession.getRongToken(ctx), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// A rejected token only hides the loading indicator. No chat screen opens and
				// ConnectionLogic is not called.
				LoadingUtil.dismissLoading(ctx);
			}

			@Override
			public void onSuccess(String userId) {
				// The returned user id is not used. Success always opens RongAct with the
				// view-page model captured at call time.
				LoadingUtil.dismissLoading(ctx);
				Intent intent = new Intent(ctx,
						RongAct.class);
				intent.putExtra("param-value-viewpage", viewPageData);
				ActivityNavigator.getInstance().startActivity(ctx, intent, false);
			}

			@Override
			public void onError(final RongIMClient.ErrorCode errorCode) {
				LoadingUtil.dismissLoading(ctx);
				ConnectionLogic.handleConnectionStatus(ctx, RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
			}
		});
	}

	/**
	 * A null keyword opens the search screen with no query.
	 */
	public static void openSearchNearly(Context context, GLViewPageDataModel viewPageData) {
		// The null keyword goes under "home_keyword" through openSearchByKeyword.
		openSearchByKeyword(context, null, viewPageData);
	}

	/**
	 * orderFee is a long here, not the double used for order fees elsewhere in this class.
	 */
	public static void openChooseCoupon(Context context, long orderFee,
			ArrayList<CouponListPOJO> couponListPOJOs, int requestCode) {
		// No view-page model is sent. The fee goes under "param-value" and the coupon list under
		// "param-value1".
		Intent i = new Intent(context, GLChooseCouponActivity.class);
		i.putExtra("param-value", orderFee);
		i.putExtra("param-value1", couponListPOJOs);
		// This uses the same bottom-slide enter animation as openJunTuanShowGoods, with 0 as the
		// exit animation.
		ActivityNavigator.getInstance().startActivityForResult(context,
				i, requestCode, R.anim.slide_in_from_bottom, 0);

	}

	public static void openCustomDialog(Context context,
			GLCustomDialogDataModel viewPageData) {
		Intent i = new Intent(context, GLCustomDialogActivity.class);
		// The dialog data goes under "param-value", not under "param-value-viewpage", despite the
		// parameter name.
		i.putExtra("param-value", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	// openSafeVerify
	public static void openSafeVerify(Activity ctx, String phone) {
		// ctx must be an Activity. The phone String is the only extra, and the start bypasses the
		// navigator.
		Intent i = new Intent(ctx, SafeVerifyActivity.class);
		i.putExtra("phone", phone);
		ctx.startActivity(i);
	}

	public static void openImagePreview(Activity ctx,
			ArrayList<String> images, int startPage) {
		Intent i = new Intent(ctx,
				ImagePreviewActivity.class);
		i.putStringArrayListExtra("images", images);
		i.putExtra("page", startPage);
		// The plain preview always sends showDelete false. The for-result variant below leaves the
		// key out.
		i.putExtra("showDelete", false);
		ctx.startActivity(i);
	}
	public static void openImagePreviewForResult(Activity ctx,
			ArrayList<String> images, int startPage,int requestCode) {
		Intent i = new Intent(ctx,
				ImagePreviewActivity.class);
		i.putStringArrayListExtra("images", images);
		i.putExtra("page", startPage);
		// The result returns to this Activity under requestCode, without going through the
		// navigator.
		ctx.startActivityForResult(i, requestCode);
	}

	/**
	 * s is sent under "maskKey" with no empty check.
	 */
	public static void openRecommendMore(Context context, String s,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, RecommendMoreActivity.class);
		i.putExtra("maskKey", s);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	/**
	 * Only the view-page model reaches the income screen.
	 */
	public static void openIncome(Context context, GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent in = new Intent(context, GLIncomeActivity.class);

		in.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, in, false);
	}

	/**
	 * Only the view-page model reaches the history screen.
	 */
	public static void openViewHistory(Context context,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, ViewHistoryActivity.class);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	public static void openViewHistorySimilarity(Context context, USAListPOJO param1,
			GLViewPageDataModel viewPageData) {
		if (viewPageData == null) {
			viewPageData = new GLViewPageDataModel();
		}

		Intent i = new Intent(context, ViewHistorySimilarityActivity.class);
		// The USAListPOJO is put under "param-value" as given, null included.
		i.putExtra("param-value", param1);
		i.putExtra("param-value-viewpage", viewPageData);
		ActivityNavigator.getInstance().startActivity(context, i, false);

	}

	public static void shareMultiImages(Context ctx,
			ArrayList<String> defaultImages, String name, long shareId) {
		Intent intent = new Intent(ctx,
				MultiImgShareActivity.class);
		intent.putStringArrayListExtra("defaultImage", defaultImages);
		intent.putExtra("goodsName", name);
		intent.putExtra("shareId", shareId);
		// The start goes through ctx.startActivity with three extras: the image list, the goods
		// name and shareId.
		ctx.startActivity(intent);
	}

}
