/*
 * Handles taps in the RongIM conversation screen and returns true when it has dealt with the tap
 * itself. Portrait taps open the tapped user's home page. Taps on image messages open a
 * single-image viewer. Link taps are routed to in-app screens using the part after the last "#",
 * and fall back to a web view. Long presses return false, so the SDK's default handling runs for
 * them.
 */
package chat.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.album.logic.UrlRouter;
import app.util.ActivityLauncher;
import app.util.NumberUtil;
import app.util.TextCheckUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

public class ConversationClickListener implements RongIM.ConversationBehaviorListener {
	
	/**
	 * 用户在会话界面，点击用户头像后执行的回调，若开发者需要自己处理点击后的逻辑则返回true，否则返回false使用默认的逻辑。
	 *
	 * @param context          上下文。
	 * @param conversationType 会话类型。
	 * @param userInfo      被点击的用户的信息。
	 * @return 开发者若需要自己处理点击用户头像后的逻辑则返回true, 否则返回false使用默认的处理逻辑。
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		// A missing user or an empty id is left to the SDK's default portrait handling.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
			return false;
		}

		long userId = NumberUtil.parseLong(userInfo.getUserId());
		// A parsed id of 0 opens no page and falls through to the default handling.
		if (userId != 0) {
			GLViewPageDataModel pageData = new GLViewPageDataModel("聊天页");
			ActivityLauncher.openHomePageFromConversation(context, userId, true, pageData);
			return true;
		}
		return false;
	}
	
	/**
	 * 用户在会话界面, 长按用户头像后执行的回调，若开发者需要自己处理长按事件则返回true，否则返回false走默认流程。
	 *
	 * @param context          上下文。
	 * @param conversationType 会话类型。
	 * @param userInfo      被长按的用户的信息。
	 * @return 开发者若需要自己处理长按用户头像后的逻辑则返回true, 否则返回false使用默认的处理逻辑。
	 */
	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}
	
	/**
	 * 用户在会话页面，长按消息后执行的回调。若开发者需要自己处理消息长按事件则返回true，否则返回false走默认流程。
	 *
	 * @param context 上下文。
	 * @param view    触发点击的View。
	 * @param message 被点击的消息的实体信息。
	 * @return 开发者若需要自己处理消息被点击后的逻辑则返回true, 否则返回false使用默认的处理逻辑。
	 */
	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}
	
	/**
	 * 用户在会话页面点击消息后执行的回调，若开发者需要自己处理消息被点击后的逻辑则返回true，否则返回false走默认流程。
	 *
	 * @param context 上下文。
	 * @param view    触发点击的View。
	 * @param message 被点击的消息的实体信息。
	 * @return 开发者若需要自己处理消息被点击后的逻辑则返回true, 否则返回false使用默认的处理逻辑。
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Only image messages that have a remote URI are handled here; any other content, or an
		// image without a URI, goes to the default click handling.
		if (message != null && message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			if(imageMessage != null) {
				Uri uri = imageMessage.getRemoteUri();
				if(uri != null) {
					ActivityLauncher.openReviewSingleImage(context, uri.toString());
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 用户在会话页面，消息中的链接被点击后执行的回调，若开发者需要自己处理被点击的链接则返回true，否则返回false走默认流程。
	 *
	 * @param context 上下文。
	 * @param link    链接的url。
	 * @return 开发者若需要自己处理被点击的链接则返回true, 否则返回false使用默认的处理逻辑。
	 */
	@Override
	public boolean onMessageLinkClick(final Context context, final String link) {
		// An empty link is left to the SDK.
		if (!TextCheckUtil.isNotEmpty(link)) return false;
		// The finally block reads this flag. It stays true only when a known route matched and its
		// screen opened without an exception; in every other case the link opens in a web view.
		boolean isSucess = false;
		/*
		 * 链接中 # 之后的部分按站内路由打开，无法识别或解析失败时用WebView打开原链接
		 */
		try {
			if (UrlRouter.isWebUrl(link)) {
				String dealUrl = link.substring(link.lastIndexOf("#")+1);
				if (!TextUtils.isEmpty(dealUrl)) {
					// Set before matching; the final else resets it when no prefix matches.
					isSucess = true;
					// 根据URL处理
					if (dealUrl.startsWith("/activity/activityitems")) { // B2C系列活动
						// The id is the second "&" field, so "/activity/activityitems&42" gives
						// 42. A missing field or a non-numeric field throws, and the catch below
						// sends the link to the web view.
						long articleId = Long.parseLong(dealUrl.split("&")[1]);
						ActivityLauncher.openActiveDetailDefault(context, articleId, null);
						
					} else if (dealUrl.startsWith("/detail")) {// 商品详细
						long itemId = Long.parseLong(dealUrl.split("&")[1]);
						ActivityLauncher.openGoodsDetailSimple(context, itemId, null);
						
					} else if (dealUrl.startsWith("/cateList/shopList")) { // 全部商家
						long shopId = Long.parseLong(dealUrl.split("&")[1]);
						GLViewPageDataModel pageData = new GLViewPageDataModel();
						pageData.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
						ActivityLauncher.openHaitaoFiltrate(context, 4, 0, 0, 0, 0, "", "", shopId, pageData);
						
					} else if (dealUrl.startsWith("/cateList/brandList")) {// 品牌总部
						String[] args = dealUrl.split("&");
						GLViewPageDataModel pageData = new GLViewPageDataModel();
						pageData.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
						// A third field containing "@@" makes this a keyword search, with "@@"
						// turned into "$". Otherwise the second field is read as the brand id.
						if (args.length >= 3 && args[2].contains("@@")) { // brandId, keyword 中的一个
							String keyword = args[2].replace("@@", "$");
							ActivityLauncher.openHaitaoFiltrateByKeyword(context, keyword, pageData);
						} else {
							long brandId = Long.parseLong(args[1]);
							ActivityLauncher.openHaitaoFiltrate(context, 3, brandId, 0, 0, 0, "", "", -1, pageData);
						}
						
					} else if (dealUrl.startsWith("/cateList/firstCate")) { // 一级分类商品列表
						String[] args = dealUrl.split("&");
						// "/cateList/firstCate&5&Shoes" gives category id 5 and the name "Shoes".
						// Both fields are required.
						int cateId = Integer.parseInt(args[1]);
						String cateName = args[2];
						GLViewPageDataModel pageData = new GLViewPageDataModel();
						pageData.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
						ActivityLauncher.openHaitaoFiltrate(context, 1, 0, 0, cateId, 0, "", cateName, -1, pageData);
						
					} else if (dealUrl.startsWith("/cateList/secondCate")) { // 二级分类商品列表
						String[] args = dealUrl.split("&");
						int first = Integer.parseInt(args[1]);
						int second = Integer.parseInt(args[2]);
						GLViewPageDataModel pageData = new GLViewPageDataModel();
						pageData.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
						ActivityLauncher.openHaitaoFiltrate(context, 1, 0, 0, first, second, "", "", -1, pageData);
						
					} else if (dealUrl.startsWith("/activity/editorRecom")) {//系列推荐
						long seriesId = Long.parseLong(dealUrl.split("&")[1]);
						ActivityLauncher.openSeriesRecommendDefault(context, seriesId, null);
						
					} else if (dealUrl.startsWith("/circle/detail")) {//群团详情
						String[] args = dealUrl.split("&");
						long clubId = Long.parseLong(args[1]);
						// The second "&" field is the club id and the third is comefrom, and both
						// must be numeric.
						long comefrom = Long.parseLong(args[2]);
						ActivityLauncher.openJunTuanDetail(context, clubId, comefrom, null);
						
					} else if (dealUrl.startsWith("/worth/sharedetail") || dealUrl.startsWith("/worth/detail")) {// 值得买文章详情
						long worthId = Long.parseLong(dealUrl.split("&")[1]);
						ActivityLauncher.openZuiInInformation(context, worthId, null);
						
					} else {
						// An unknown path clears the flag, so the original link opens in the web
						// view.
						isSucess = false;
					}
				}
			}
		
		} catch (Exception e) {
			// Any parse or index failure in the routes above ends in the web-view fallback.
			isSucess = false;
		} finally {
			if (!isSucess) {
				// The fallback also covers links that fail isWebUrl and links with an empty part
				// after "#".
				ActivityLauncher.openWebViewNoShare(context, link, "", false, null);
			}
		}
		// Always true, so the SDK never opens a non-empty link itself.
		return true;
	}
	
}
