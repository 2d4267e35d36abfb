/*
 * Runs a customer-service chat screen: it reads entry extras, hosts a single-chat fragment and can
 * show a goods card whose buttons send the goods into the chat or open a SKU picker for adding to
 * the cart or buying. The picker's result comes back through onActivityResult, which calls
 * addToShopCart or toOrderPayAct; both read mGoods and the source fields that initData stored.
 * Server notices are fetched asynchronously and added by addNotice as tagged header rows, which
 * the toolbar's right icon toggles; isShowNotice and isNoticeRead are shared between those two
 * paths, and the ids of rows seen are kept in AppCache. On startup a user-info request checks
 * whether this user is barred from customer service and, if so, shows a dialog that closes the
 * screen.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.GLKefuChatFragment;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CartAddPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupChatNoticePOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.view.ApiAlertDialog;

import app.common.ChatManager;
import app.common.NetworkToastUtil;
import app.image.CircleBitmapDisplayer;
import app.album.logic.CustomLinksLogic;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.util.FirstRunPrefs;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.EaseMobUtil;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服界面
 */
public class GLKefuActivity extends GLParentActivity{

	/**
	 * 消息发送失败action
	 */
	public static final String ACTION_SEND_MESSAGE_FAILED = "send_message_failed";

    /**
     * 对应{@link GroupChatNoticePOJO}
     */
    private LinearLayout mNoticeContainer;

	/**
	 * Created in initView; onActivityResult forwards every request code other than the two picker
	 * codes to it, and onNoFastClick casts it to GLKefuChatFragment to send goods.
	 */
	private EaseChatFragment chatFragment;

	/**
	 * This and the source fields below come from the entry extras in initData and are added to the
	 * cart request only when non-null.
	 */
	private String fromUrl = null;

	private String fromUrlTitle = null;

	private String maskKey = null;

	private String fromKeyword = null;

	private String spUserId = null;

	/**
	 * spRecordId and spUserId are sent as fromShowId and fromShowUserId after Long.parseLong, so
	 * they must hold numeric text.
	 */
	private String spRecordId = null;

	/**
	 * Sent as fromAuthorId when dateType is "1", otherwise as fromActId.
	 */
	private String fromActId = null;

	private String dateType = null;

	private String fromAuthorId = null;

	/**
	 * 通知是否已经读取: false 未读, true 已读
	 **/
	private boolean isNoticeRead = false;

	/**
	 * 显示通知: true 显示
	 **/
	private boolean isShowNotice = false;

	/**
	 * Filled only by setGoodsView, which also makes it visible.
	 */
	private LinearLayout mGoodsContainer;

	/**
	 * 商品
	 **/
	public static final String INTENT_GOODS = "goods";

	/** 商品 **/
	private GoodsPojo mGoods;

	/**
	 * aVal, bVal and buyNum are a preselection from the entry extras, passed on to the SKU picker
	 * only when at least one is set; buyNum 0 means no preselected quantity.
	 */
	private String aVal;

	private String bVal;

	private int buyNum;

	/**
	 * Used here only to show the quantity error from the picker result handlers.
	 */
	private SVProgressHUD svProgressHUD;

	/**
	 * The two request codes tell onActivityResult which action the SKU picker was opened for.
	 */
	private static final int REQUEST_ADD_TO_SHOP_CART = 10002;

	private static final int REQUEST_BUY = 10003;

    /**
     * Its page refer is overwritten with the customer-service value and it is passed to the chat
     * fragment and to page-view tracking.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

	@Override
	public boolean hasSwipeBackLayout() {
		return false;
	}

	@Override
	public boolean needUserLogin() {
		return true;
	}


	@Override
	public void initData() {
		// getExtras is null when the screen starts without extras; every field then keeps its
		// default (null, or 0 for buyNum).
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) mBundle.get("param-value-viewpage");
			maskKey = mBundle.getString("maskKey", null);
			fromKeyword = mBundle.getString("fromKeyword", null);
			spRecordId = mBundle.getString("spRecordId", null);
			// No default is given, but getString still returns null when the key is missing, as
			// the other lookups do.
			spUserId = mBundle.getString("spUserId");
			fromActId = mBundle.getString("fromActId", null);
			dateType = mBundle.getString("dateType", null);

			fromUrl = mBundle.getString("fromUrl", null);
			fromUrlTitle = mBundle.getString("fromUrlTitle", null);

            fromAuthorId = mBundle.getString("fromAuthorId", null);
            aVal = mBundle.getString("aVal", null);
            bVal = mBundle.getString("bVal", null);
            buyNum = mBundle.getInt("buyNum", 0);
		}

        // Stays null when the extra is absent, and null is then passed on to the fragment and to
        // tracking.
        if (mViewPageDataModel != null) {
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
        }
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_kefu);
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.white), true, false);

		svProgressHUD = new SVProgressHUD(mContext);

		mNoticeContainer = (LinearLayout) findView(R.id.notice_container);

		mGoodsContainer = (LinearLayout) findView(R.id.goods_container);

		// Forces the toolbar to 44dp, converted to pixels for this screen's density.
		View tb = findView(R.id.toolbar);
		ViewGroup.LayoutParams params = tb.getLayoutParams();
		params.height = DensityUtils.dpToPx(mContext, 44);
		tb.setLayoutParams(params);

		RelativeLayout compatStatusView = (RelativeLayout) tb.findViewById(R.id.compatStatusView);
		ViewGroup.MarginLayoutParams tbMarginParams = (ViewGroup.MarginLayoutParams) compatStatusView.getLayoutParams();
		// Removes the top margin of the status view inside the toolbar.
		tbMarginParams.topMargin = 0;
		compatStatusView.setLayoutParams(tbMarginParams);

		UserSession.initEaseUiProfile(this);

		chatFragment = new GLKefuChatFragment();
		// 传入参数，单聊
		Bundle args = new Bundle();
		// Chat type 1 with a fixed peer id makes the fragment open a single chat with the service
		// account.
		args.putInt("chatType", 1);
		args.putString("userId", "zhefengle");
		args.putSerializable("param-value-viewpage", mViewPageDataModel);
		Intent intent = getIntent();
		// The goods card and the custom-service tracking happen only when the goods extra exists;
		// if it exists but unparcels to null, setGoodsView returns early and tracking gets an
		// empty map.
		if (intent.hasExtra(INTENT_GOODS)) {
			mGoods = intent.getParcelableExtra(INTENT_GOODS);
			if (mGoods != null) {
				// Makes sure the goods carry a page model with the customer-service refer,
				// creating one if none came with them.
				GLViewPageDataModel viewPageDataModel = mGoods.getPageData();
                if(null == viewPageDataModel) {
                    viewPageDataModel = new GLViewPageDataModel();
                }
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
                mGoods.setPageData(viewPageDataModel);
			}

			setGoodsView();

			Map<String,Object> eventParams = new LinkedHashMap<>();
			if (null != mGoods) {
				// The product id is taken from getTimestamp(); both keys are added only when it is
				// positive and the title is non-empty, so for example a timestamp of 0 sends an
				// empty map.
				long product_id = mGoods.getTimestamp();
				String product_name = mGoods.getTitle();
				if (product_id > 0 && !TextUtils.isEmpty(product_name)) {
					eventParams.put("product_id", product_id);
					eventParams.put("product_name", product_name);
				}
			}
			SensorsTracker.trackCustomService(mContext,eventParams);
		}
		// Arguments must be set before the fragment is added; commit() schedules the transaction
		// rather than running it at once.
		chatFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

		initTitle();
		// 获取客服公告信息
		fetchGroupChatNotice();
		// 显示提示
		setKefuTipsVisible(FirstRunPrefs.isKefuFirstTips());
        setSenDataProperties();

		initReceiver();

        // 封禁用户的情况下，不允许进行IM聊天
        getUserInfoIsBlack();
        
        ChatManager.getInstance().init();
	}

	/* 初始化标题栏 */
	private void initTitle() {
		mToolbarLogic.setTitle("我的客服");
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.getRightLayout().setVisibility(View.INVISIBLE);
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int viewId) {
				// The keyboard is hidden for every toolbar click, whatever the view.
				ActivityTracker.hideKeyboard(GLKefuActivity.this);
				switch (viewId) {
				// 提示
				case TitleBar.CLICK_TIPS:
					setKefuTipsVisible(false);
					// The flag is saved so later visits start with the tips hidden.
					FirstRunPrefs.setKefuFirstTips(false);
					break;

				case TitleBar.CLICK_LEFT_ICON:
					ActivityNavigator.getInstance().finishActivity(GLKefuActivity.this);
					break;

				// 公告
				case TitleBar.CLICK_RIGHT_ICON:
					// Collects the ids of the notice rows toggled here for the read cache.
					List<Long> idList = new ArrayList<>();

					// Each tap flips the visibility of all notice rows together.
					isShowNotice = !isShowNotice;

					final int childCount = mNoticeContainer.getChildCount();
					for (int i = 0; i < childCount; i++) {
						final View child = mNoticeContainer.getChildAt(i);
						// Only rows tagged by addNotice carry a GroupChatNoticePOJO; untagged
						// children are skipped and keep their visibility.
						GroupChatNoticePOJO pojo = (GroupChatNoticePOJO) child.getTag();
						if (pojo == null) {
							continue;
						}
						child.setVisibility(isShowNotice ? View.VISIBLE : View.GONE);
						idList.add(pojo.getId());
					}

					setNoticeIcon(isShowNotice);

					// Only the first tap after notices were marked unread writes the cache;
					// addNotice resets isNoticeRead to false whenever an unread notice arrives.
					if (!isNoticeRead) {
						// 更新已读公告缓存
						Map<Long, List<Long>> cacheMap = (Map<Long, List<Long>>) AppCache.getInstance().getObject("RongCloudNotice", new HashMap<Long, List<Long>>());
						if (!CollectionUtils.isCollectionEmpty(idList)) {
							cacheMap.put(Long.valueOf(-1), idList);
						}
						AppCache.getInstance().putObject("RongCloudNotice", cacheMap);

						isNoticeRead = true;
						// When isNoticeRead is already true, control falls into default, which
						// only breaks.
						break;
					}
				default:
					break;
				}
			}
		});
	}

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the exit transition for every way the screen finishes.
        overridePendingTransition(0, 0);
    }

    // 如果公告中有未读，进行显示首次默认显示
	private void addNotice(List<GroupChatNoticePOJO> pojoList) {
		// A null or empty list leaves the header and the icon unchanged.
		if (CollectionUtils.isCollectionEmpty(pojoList)) {
			return;
		}

		// 读取已读公告缓存
		Map<Long, List<Long>> cacheMap = (Map<Long, List<Long>>) AppCache.getInstance().getObject("RongCloudNotice");
		if (cacheMap != null) {
			List<Long> cacheList = cacheMap.get(Long.valueOf(-1));
			if (!CollectionUtils.isCollectionEmpty(cacheList)) {
				for (GroupChatNoticePOJO pojo : pojoList) {
					// Only notices with isAllShow have their read flag recomputed, and it may
					// become false; for example with cached [5], notice 5 becomes read and notice
					// 7 unread even if the server marked it read.
					if (pojo.isAllShow()) {
						pojo.setRead(cacheList.contains(pojo.getId()));
					}
				}
			}
		}

        // The display options and layout params are built once and shared by every row; the avatar
        // is drawn circular, the notice image in RGB_565.
        DisplayImageOptions userSolid = ImageUtil.displayerOptions(R.drawable.icon_xiaozhejun, R.drawable.icon_xiaozhejun, R.drawable.icon_xiaozhejun, new CircleBitmapDisplayer());
        DisplayImageOptions goodsSolid = ImageUtil.optionsWithConfig(R.drawable.icon_notice, R.drawable.icon_notice, R.drawable.icon_notice, Bitmap.Config.RGB_565);
        ViewGroup.LayoutParams matchParentWrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		for (final GroupChatNoticePOJO pojo : pojoList) {
			// Inflated with the container for its layout params but not attached; it is attached
			// below.
			View child = mInflater.inflate(R.layout.item_conversation_header_notice, mNoticeContainer, false);

            ImageView iv_image = (ImageView) findView(child, R.id.notice_image);
            TextView tv_title = (TextView) findView(child, R.id.notice_title);
            ImageView iv_avatar = (ImageView) findView(child, R.id.notice_avatar);
            TextView tv_user = (TextView) findView(child, R.id.notice_user);
            Button btn_forward = (Button) findView(child, R.id.notice_forward);

            ImageLoaderHelper.displayWithOptions(pojo.getNoticeIcon(), iv_image, goodsSolid);
            ImageLoaderHelper.displayWithOptions(pojo.getAuthorIcon(), iv_avatar, userSolid);

			tv_title.setText(pojo.getContent());
			tv_user.setText(pojo.getAuthorName());

			// The forward button is debounced and passes the notice's transition info to
			// AdvertClickAction.
			FastClickGuard.setOnNoFastClickListener(btn_forward, new FastClickGuard.OnNoFastClickListener() {

				@Override
				public void onNoFastClick(View v) {
					AdvertClickAction.handleClick(GLKefuActivity.this.mContext, pojo.getTransitionInfo());
				}
			});

			// Any unread notice forces the header shown; these flags are only set here, never
			// cleared, so an all-read list keeps the earlier state.
			if (!pojo.isRead()) {
				isNoticeRead = false;
				isShowNotice = true;
			}

			child.setVisibility(pojo.isRead() ? View.GONE : View.VISIBLE);
			child.setTag(pojo);
			// Inserting at index 0 puts the last notice in the list at the top, reversing the list
			// order.
			mNoticeContainer.addView(child, 0, matchParentWrap);
		}

		setNoticeIcon(isShowNotice);
	}

	/**
	 * 设置客服通知Icon
	 * @param hasNotice 是否有通知
	 */
	private void setNoticeIcon(boolean hasNotice) {
        // The selected icon marks that the notice rows are currently shown.
        mToolbarLogic.setRightIcon(hasNotice ? R.drawable.icon_broadcast_selected : R.drawable.icon_broadcast);
	}

	/**
	 * @param show <code>true</code>显示, <code>false</code>隐藏
	 */
	private void setKefuTipsVisible(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(visibility);
	}

	private void setGoodsView() {
		// Without goods the container is left as it is.
		if (mGoods == null) {
			return;
		}
        mGoodsContainer.setVisibility(View.VISIBLE);

        View child = mInflater.inflate(R.layout.item_conversation_header_goods, mGoodsContainer, false);

        DisplayImageOptions options = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

        ImageView iv_image = (ImageView) ResUtil.findView(child, R.id.conversation_goods_image);
        TextView tv_title = (TextView) ResUtil.findView(child, R.id.conversation_goods_title);
        TextView tv_price = (TextView) ResUtil.findView(child, R.id.conversation_goods_price);
        Button btn_send = (Button) ResUtil.findView(child, R.id.conversation_goods_send);
        Button btn_buy = (Button) findView(child, R.id.conversation_goods_buy);
        Button btn_cart = (Button) findView(child, R.id.conversation_goods_cart);

        // All three buttons are debounced and routed to this activity's onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(btn_send, this);
        FastClickGuard.setOnNoFastClickListener(btn_buy, this);
        FastClickGuard.setOnNoFastClickListener(btn_cart, this);


        // The image source is whatever mGoods.getItemId() returns.
        ImageLoaderHelper.displayWithOptions(mGoods.getItemId(), iv_image, options);
        tv_title.setText(mGoods.getTitle());
        tv_price.setText(mGoods.getFormattedPrice());

        // Express goods only relabel the send button, so buy and cart keep the layout's default
        // visibility. Other goods without a goods detail also keep it.
        if ("Express".equals(mGoods.getItemType())) {
            btn_send.setText(ResUtil.getString(R.string.send_express));
        } else {
            btn_send.setText(ResUtil.getString(R.string.goods_url));

            // With a detail, each button is shown only when not disabled; for example sold-out
            // goods hide both buy and cart, while new-own goods hide only cart.
            GoodsDetailPOJO detailPojo = mGoods.getGoodsDetail();

            if (detailPojo != null) {
            // 立即购买
            boolean disableBuyNow = detailPojo.isSoldOut() || detailPojo.isDisableDirectBuy();

            // 加入购物车
            boolean disableCart = detailPojo.isNewOwn() || detailPojo.isSoldOut()
                    || detailPojo.isDisableCartBuy();

            btn_cart.setVisibility(disableCart ? View.GONE : View.VISIBLE);
            btn_buy.setVisibility(disableBuyNow ? View.GONE : View.VISIBLE);
            }
        }
        // Added with explicit full width and wrap-content height.
        mGoodsContainer.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Registered by initReceiver during initView and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
                // The analytics push hook runs first, for every broadcast received.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
				String action = intent.getAction();
				// The filter registers only this action, and the check still guards against any
				// other.
				if (!TextUtils.isEmpty(action) && action.equals(ACTION_SEND_MESSAGE_FAILED)) {
                    String strData = null;
                    // The error text is extended with the user id when auto-login applies and with
                    // the chat account; an exception from the account lookup is caught, so the log
                    // is still sent.
                    String tmp = intent.getStringExtra("errorString");

                    if (UserSession.autoLogin()) {
						tmp += UserSession.getUserId(mContext);
					}

                    try {
                        tmp += UserSession.getEaseMobAccount(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    strData = tmp;
					Log.e("tag__", "发送消息失败 " + strData);
					// The combined text is sent as a system log under a fixed event name.
					SensorsTracker.trackSystemLog(GLKefuActivity.this, "hunxin_sendmessage_error", strData);
				}
			}
		};
		// Registered dynamically; onDestroy unregisters this same instance.
		registerReceiver(mReceiver, new IntentFilter(ACTION_SEND_MESSAGE_FAILED));
	}

    @Override
    public void onResume() {
        // 标记聊天界面处于活动状态
        EaseMobUtil.getInstance().setActive(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Marks the chat as inactive before the base class pauses, mirroring onResume.
        EaseMobUtil.getInstance().setActive(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the custom-links cache when the screen is destroyed.
        CustomLinksLogic.clearCache();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

	@Override
	public void onStop() {
		super.onStop();
		Intent in = new Intent();
		// Sends this app-wide broadcast each time the screen stops.
		in.setAction("module.zhefengle.on_customer_service_chat_new_msg");
		ZFLApplication.getApplication().sendBroadcast(in);
	}

	/**
	 * 获取用户是否被封禁
	 */
	private void getUserInfoIsBlack() {
		// The current user's id is the only parameter, signed before posting.
		long userId = UserSession.getUserId(mContext);

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);

		addSubscription(
                RetrofitClient.createService().postUserInfo("user/info/get_user_info.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                            @Override
                            public void failure(GsonResult<UserInfoPOJO> result) {
                                super.failure(result);
                            }

                            @Override
                            public void success(GsonResult<UserInfoPOJO> result) {
                                super.success(result);
                                // A failed request is left to the base subscriber; only
                                // isDisableCustomerService true triggers the dialog.
                                UserInfoPOJO userInfoPOJO = result.getModel();
                                boolean userStatus = userInfoPOJO.isDisableCustomerService();
                                if (userStatus) {
                                    showBDialog();
                                }
                            }
                        }));
    }

    /**
     * 用户被封禁后，弹出提示
     */
    public void showBDialog() {
        // The confirm button both cancels the dialog and finishes the current activity, so a
        // barred user cannot stay in the chat.
        final ApiAlertDialog dialog = new ApiAlertDialog(this, R.layout.user_black_dialog, false, false);
        dialog.setListener(new ApiAlertDialog.HandleViewEvent() {

                                @Override
                                public void handleView(final View view) {
                                    TextView tv_content1 = (TextView) ResUtil.findView(view, R.id.tv_content1);
                                    TextView tv_content2 = (TextView) ResUtil.findView(view, R.id.tv_content2);

                                    tv_content1.setText(getResources().getString(R.string.exception_tip));
                                    // The second message is parsed as HTML, so markup in that
                                    // string resource is rendered.
                                    tv_content2.setText(Html.fromHtml((getResources().getString(R.string.black_tip))));

                                    view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            ActivityNavigator.getInstance().finishCurrentActivity();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                                    }
        );
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results act only on RESULT_CODE_SELECTED; any other result for those two requests
        // is ignored, and other request codes go to the chat fragment.
        switch (requestCode) {
            case REQUEST_ADD_TO_SHOP_CART:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    // -1 means no group buy, so the groupBuyId key is left out.
                    addToShopCart(data, -1L);
                    AnalyticsEvents.trackSimpleEvent(mContext, "AddShoppingCart");
                }
                break;
            case REQUEST_BUY:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    toOrderPayAct(data, -1L);
                }
                break;
            default:
                chatFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

	private void addToShopCart(Intent data, long groupBuyId) {
		// These locals shadow the aVal and bVal fields; the request uses the picker's values.
		String aName = data.getStringExtra("aName");
		String aVal = data.getStringExtra("aVal");
		String bName = data.getStringExtra("bName");
		String bVal = data.getStringExtra("bVal");
		long skuId = data.getLongExtra("skuId", 0);
		int buyNum = data.getIntExtra("buyNum", 0);
		// A zero or negative quantity shows the HUD error and sends nothing.
		if (buyNum <= 0) {
			svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.buy_count_error));
			return;
		}
		// Needs mGoods with a goods detail; toHaitaoDetailSkuAct opens the picker only when that
		// detail exists.
		long shareId = mGoods.getGoodsDetail().getShareId();

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", UserSession.getUserId(mContext));
		params.put("aName", aName);
		params.put("aVal", aVal);
		params.put("bName", bName);
		params.put("bVal", bVal);
		params.put("buyNum", buyNum);
		params.put("shareId", shareId);
		params.put("skuId", skuId);
        // Each optional source field is added only when it was present in the entry extras.
        if (null != this.fromUrl) {
            params.put("fromUrl", this.fromUrl);
        }
        if (null != this.fromUrlTitle) {
            params.put("fromUrlTitle", this.fromUrlTitle);
        }
        if (null != this.maskKey) {
            params.put("maskKey", this.maskKey);
        }
        if (null != this.fromKeyword) {
            params.put("fromKeyword", this.fromKeyword);
        }

        if (null != this.spRecordId) {
            // Long.parseLong throws NumberFormatException for non-numeric text.
            params.put("fromShowId", Long.parseLong(this.spRecordId));
        }
        if (null != this.spUserId) {
            params.put("fromShowUserId", Long.parseLong(this.spUserId));
        }
        if (null != this.fromActId) {
			// With dateType "1", fromActId goes under the fromAuthorId key; a non-null
			// fromAuthorId field then replaces it, since put overwrites. For example fromActId
			// "12", dateType "1", fromAuthorId "34" sends fromAuthorId 34.
			if ("1".equals(this.dateType)) {
				params.put("fromAuthorId", Long.parseLong(this.fromActId));
			} else {
				params.put("fromActId", Long.parseLong(this.fromActId));
			}
		}
		if (null != this.fromAuthorId) {
			params.put("fromAuthorId", Long.parseLong(this.fromAuthorId));
		}

		// -1 is the no-group-buy marker, so the key is omitted.
		if (groupBuyId != -1) {
			params.put("groupBuyId", groupBuyId);
		}

        // 添加页面来源参数
		params.put("pageType", 1);

		// On success a toast is shown and a broadcast asks listeners to reload the shopping cart;
		// failure is left to the base subscriber.
		addSubscription(RetrofitClient.createService()
                .postCartAdd("cart/cart_add.html", RetrofitClient.signParams(mContext, params))
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<CartAddPOJO>(mContext) {
					@Override
					public void failure(GsonResult<CartAddPOJO> result) {
						super.failure(result);
					}

					@Override
					public void success(GsonResult<CartAddPOJO> result) {
						super.success(result);
						NetworkToastUtil.showToast(GLKefuActivity.this.mContext,
								ResUtil.getString(R.string.add_to_shopcart_success));

						Intent intent = new Intent();
						intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
						GLKefuActivity.this.sendBroadcast(intent);
					}
				}));
        // The analytics events fire right after subscribing, without waiting for the server
        // result.
        makeShoppingCart();
	}

	private void toOrderPayAct(Intent data, long groupBuyId) {
		String aName = data.getStringExtra("aName");
		String aVal = data.getStringExtra("aVal");
		String bName = data.getStringExtra("bName");
		String bVal = data.getStringExtra("bVal");
		// The picker's shareId is used when present; 0 falls back to the goods detail's shareId.
		long shareId = data.getLongExtra("shareId", 0);
		long skuId = data.getLongExtra("skuId", 0);
		int buyNum = data.getIntExtra("buyNum", 0);
		if (buyNum <= 0) {
			svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.buy_count_error));
			return;
		}

		if (shareId == 0) {
			shareId = mGoods.getGoodsDetail().getShareId();
		}
		GLCartSettlementDirectModel model = new GLCartSettlementDirectModel();
		model.setShareId(shareId);
		model.setSkuKey1(aName);
		model.setSkuValue1(aVal);
		model.setSkuKey2(bName);
		model.setSkuValue2(bVal);
		model.setBuyNum(buyNum);
		model.setSkuId(skuId);
		model.setGroupBuyId(groupBuyId);

        // The settlement screen receives a page model labelled for customer service.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("客服");
        ActivityLauncher.openOrderSettlementDirect(mContext,model,viewPageDataModel);
        // The analytics events fire after the settlement screen is launched.
        makeBuyNow();
	}

	@Override
	public void onNoFastClick(View v) {
		super.onNoFastClick(v);
		switch (v.getId()) {
		// Sending needs the fragment's subclass method, hence the cast.
		case R.id.conversation_goods_send:
			((GLKefuChatFragment) chatFragment).sendGoodsMessage(mGoods);
			break;
		case R.id.conversation_goods_cart:
			// Type 1 opens the picker for the cart and type 2 for buying; the request code routes
			// its result back.
			toHaitaoDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);

			AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "加入购物车");
			break;
		case R.id.conversation_goods_buy:
			toHaitaoDetailSkuAct(2, REQUEST_BUY);

			AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "立即购买");
			break;
		}
	}

	private void toHaitaoDetailSkuAct(int type, int request) {
		// Without a goods detail nothing opens, so the result handlers always find a detail.
		GoodsDetailPOJO detailPojo = mGoods.getGoodsDetail();
		if (detailPojo == null) {
			return;
		}
		final Intent intent = new Intent(mContext, GLDetailSkuPopupActivity.class);
		intent.putExtra("itemSku", mGoods.getSkuInfo());

		intent.putExtra("shareId", detailPojo.getShareId());
		intent.putExtra("strPromptText", detailPojo.getPromptText());
		intent.putExtra("type", type);
		intent.putExtra("isNewOwn", detailPojo.isNewOwn());
		intent.putExtra("intentLimitNum", detailPojo.getLimitNum());
		intent.putExtra("intentLimitNumText", detailPojo.getLimitNumText());
		intent.putExtra("intentActiveStatus", -1);

		intent.putExtra("itemMainThumbImgUrl", detailPojo.getItemMainThumbImgUrl());

		// 加入购物车
		boolean disableCart = detailPojo.isNewOwn() || detailPojo.isSoldOut()
				|| detailPojo.isDisableCartBuy();

		// 立即购买
		boolean disableBuyNow = detailPojo.isSoldOut() || detailPojo.isDisableDirectBuy();

		intent.putExtra("intentIsDisableCart", disableCart);
		intent.putExtra("intentIsDisableDirectBuy", disableBuyNow);

		intent.putExtra("mGoodsDetailPOJO", detailPojo);

		// The preselection is forwarded as a whole if any part is set; for example buyNum 2 with
		// null aVal and bVal still forwards all three.
		if (!TextUtils.isEmpty(aVal) || !TextUtils.isEmpty(bVal) || buyNum != 0) {
			intent.putExtra("aVal", aVal);
			intent.putExtra("bVal", bVal);
			intent.putExtra("buyNum", buyNum);
		}
		// The picker slides in from the bottom, with no exit animation for this screen.
		ActivityNavigator.getInstance().startActivityForResult(mContext, intent, request,
				R.anim.slide_in_from_bottom, 0);
	}

    /**
     * 埋点：页面浏览
     */
    private void setSenDataProperties() {
        // Records the page view with the page model from the entry extras, which may be null.
        SensorsTracker.trackViewPageWithModel(mContext,"客服页",mViewPageDataModel);
    }

	private Map<String, String> getMakeMap() {
		// Returns null when the goods have no detail, and both callers then skip tracking.
		GoodsDetailPOJO pojo = mGoods.getGoodsDetail();
		if (pojo != null) {
			Map<String, String> map = new HashMap<>();
			map.put("shareId", String.valueOf(pojo.getShareId()));
			map.put("firstCategory", String.valueOf(pojo.getFirstCategory()));
			map.put("secondCategory", String.valueOf(pojo.getSecondCategory()));
			return map;
		}
		return null;
	}

	 private void makeShoppingCart() {
	        // Sends the same map under two cart event names.
	        Map<String, String> map = getMakeMap();
	        if (map != null) {
	            AnalyticsEvents.trackEventWithParams(mContext, "ShoppingCart", map);
	            AnalyticsEvents.trackEventWithParams(mContext, "AddShoppingCart", map);
	        }
	 }

    private void makeBuyNow() {
        // Sends the same map under two purchase event names.
        Map<String, String> map = getMakeMap();
        if (map != null) {
            AnalyticsEvents.trackEventWithParams(mContext, "BuyNow", map);
            AnalyticsEvents.trackEventWithParams(mContext, "Buy", map);
        }
    }

    private void fetchGroupChatNotice() {
		Map<String, Object> params = new LinkedHashMap<>();
		// The request is signed with an empty map; only success is overridden, passing the list to
		// addNotice.
		addSubscription(RetrofitClient.createService()
                .postGroupChatNoticeList("/groupchat/get_group_chat_notice.html", RetrofitClient.signParams(mContext, params))
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<List<GroupChatNoticePOJO>>(mContext) {
					@Override
					public void success(GsonResult<List<GroupChatNoticePOJO>> result) {
						super.success(result);
						List<GroupChatNoticePOJO> list = result.getModel();
						addNotice(list);
					}
				}));
	}
}
