/*
 * Shows a bottom-docked sheet listing related goods taken from the launching intent, with a bar of
 * comment, like and favorite counts for one product record. initData reads the goods list and the
 * record from the intent. initView sizes the list by item count, docks the window, binds views and
 * fills the adapter. setListener wires clicks and then fills the bar through initNum, so it must
 * run after initView has bound the views. Like and favorite taps post signed forms; on success
 * they update the shared record in place, and finish hands its like and favorite state back to the
 * caller.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLJuntuanGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLBottomGoodsActivity extends GLParentDiaActivity {

	private UltimateRecyclerView urvList;
	private GLJuntuanGoodsAdapter mAdapter;
	private List<SharePOJO> shareList;
	private TextView tvGoodsCount;

	private LinearLayout.LayoutParams paramas;
	/**
	 * Single product record read by every handler; the like and favorite callbacks change its
	 * counts and flags in place, and finish reports them.
	 */
	private ShowProductPOJO mShowProductPOJO;
	private static final int REQUEST_COMMENT_CODE = 1001;

	private TextView tv_collect_num;
	private TextView tv_comment_num;
	private RelativeLayout fl_goods;
	private SVProgressHUD svProgressHUD;

	private LinearLayout flCommentLayout = null;
	private ImageView ivComment = null;
	private FrameLayout flPraiseLayout = null;
	private RelativeLayout rlPraiseLayout = null;
	private ImageView ivPraise = null;
	private TextView tvPraiseCount = null;
	private LinearLayout flShareLayout = null;
	private ImageView ivShare = null;
	/**
	 * True while a like request is in flight so a second tap is ignored; every callback of that
	 * request sets it back to false.
	 */
	private boolean isZaning = false;
	private boolean isSelf = false;
	private boolean isZanEd = false;
	/**
	 * Busy flag for the favorite request, kept the same way as isZaning.
	 */
	private boolean isClolect = false;

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("isZan", mShowProductPOJO.isZaned());
		intent.putExtra("zanNum", mShowProductPOJO.getZanNum());
		intent.putExtra("isCollect", mShowProductPOJO.isFavorite());
		intent.putExtra("favoriteNum", mShowProductPOJO.getFavoriteNum());
		this.setResult(1008, intent);
		super.finish();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Unchecked casts: the "goods" and "mShowProductPOJO" extras must hold these types or a
		// ClassCastException follows; a missing extra leaves the field null.
		shareList = (List<SharePOJO>) intent.getSerializableExtra("goods");
		mShowProductPOJO = (ShowProductPOJO) intent.getSerializableExtra("mShowProductPOJO");

		SensorsTracker.trackViewPageWithModel(this, "发现－详情页－相关商品", null);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_glbottom_goods);

		svProgressHUD = new SVProgressHUD(mContext);
		urvList = (UltimateRecyclerView) findViewById(R.id.urvList);

		// Height follows item count: 1 item gives 115.5dp, 2 give 231dp (twice as tall), 3 or more
		// are capped at 280dp so the list scrolls. A null or empty list keeps the layout's own
		// height.
		paramas = (LinearLayout.LayoutParams) urvList.getLayoutParams();
		if (shareList != null && shareList.size() > 0) {
			if (shareList.size() == 1) {
				paramas.height = DeviceUtils.dpToPx(115.5f);
			} else if (shareList.size() == 2) {
				paramas.height = DeviceUtils.dpToPx(231.0f);
			} else {
				paramas.height = DeviceUtils.dpToPx(280.0f);
			}
		}
		urvList.setLayoutParams(paramas);
		// Full width, content height and bottom gravity make the window sit as a sheet along the
		// screen's bottom edge.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		initViews();
		initList();
	}

	private void initNum() {
		// This local list shadows the field: the goods count comes from the record's own list, not
		// the intent's list.
		List<SharePOJO> shareList = mShowProductPOJO.getShareList();
		long comCount = mShowProductPOJO.getCommentNum();
		int fCount = mShowProductPOJO.getFavoriteNum();

		if (shareList == null || CollectionUtils.isCollectionEmpty(shareList)) {
			fl_goods.setVisibility(View.GONE);
		} else {
			fl_goods.setVisibility(View.VISIBLE);
			tvGoodsCount.setText(shareList.size() + "");
		}

		// The label is always set, but it is only made visible when the count is positive; with 0
		// it keeps whatever visibility the layout gives it.
		if (comCount > 0) {
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText("评论·" + comCount);
		} else {
			tv_comment_num.setText("评论·" + 0);
		}
		if (fCount > 0) {
			tv_collect_num.setVisibility(View.VISIBLE);
			tv_collect_num.setText("收藏·" + fCount);
		} else {
			tv_collect_num.setText("收藏·" + 0);
		}
		// ivShare carries the favorite icon, not a share action; toCollect swaps the same two
		// drawables.
		if (mShowProductPOJO.isFavorite()) {
			ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
		} else {
			ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
		}
		setZanCount();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		flCommentLayout = (LinearLayout) findView(R.id.flCommentLayout);
		ivComment = (ImageView) findView(R.id.ivComment);
		flPraiseLayout = (FrameLayout) findView(R.id.flPraiseLayout);
		rlPraiseLayout = (RelativeLayout) findView(R.id.rlPraiseLayout);
		ivPraise = (ImageView) findView(R.id.ivPraise);
		tvPraiseCount = (TextView) findView(R.id.tvPraiseCount);
		flShareLayout = (LinearLayout) findView(R.id.flShareLayout);
		ivShare = (ImageView) findView(R.id.ivShare);
		fl_goods = (RelativeLayout) findView(R.id.fl_goods);
		tv_comment_num = (TextView) findView(R.id.tv_comment_num);
		tv_collect_num = (TextView) findView(R.id.tv_collect_num);
		tvGoodsCount = (TextView) findView(R.id.tvGoodsCount);
	}

	/**
	 * 设置点赞数量
	 */
	private void setZanCount() {
		long zans = mShowProductPOJO.getZanNum();
		// Counts of 1000 and up are shown in thousands with one decimal: 1500 becomes "1.5" and
		// then "点赞· 1.5k". Counts of zero or less show "0".
		if (zans >= 1000) {
			DecimalFormat df = new DecimalFormat("0.0");
			String kString = df.format(zans / 1000f);
			tvPraiseCount.setVisibility(View.VISIBLE);
			tvPraiseCount.setText("点赞·" + " " + kString + "k");
		} else if (zans > 0 && zans < 1000) {
			tvPraiseCount.setVisibility(View.VISIBLE);
			tvPraiseCount.setText("点赞·" + " " + String.valueOf(zans));
		} else {
			tvPraiseCount.setText("点赞·" + " 0");
		}
		// The icon and the count's text color both follow the record's liked flag, so they change
		// together after each toggle.
		if (mShowProductPOJO.isZaned()) {

			int color = Color.parseColor("#e61128");
			ivPraise.setImageResource(R.drawable.icon_zan_detail_red);
			tvPraiseCount.setTextColor(color);
		} else {

			int color = Color.parseColor("#666666");
			ivPraise.setImageResource(R.drawable.icon_zan_detail);
			tvPraiseCount.setTextColor(color);
		}

	}

	private void initList() {
		// The list's height is fixed in initView, so item changes do not need to resize the view.
		urvList.setHasFixedSize(true);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);

		mAdapter = new GLJuntuanGoodsAdapter(mContext);
		urvList.setLayoutManager(new LinearLayoutManager(mContext));

		urvList.setAdapter(mAdapter);
		// Clearing first keeps the adapter to exactly the intent's list even if initList runs
		// again.
		mAdapter.clear();
		mAdapter.addGoods(shareList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNoFastClick(View v) {
		// Each action is bound to both a container and its children so a tap anywhere on that area
		// does the same thing.
		switch (v.getId()) {
			case R.id.fl_goods:
				finish();
				break;
			case R.id.flCommentLayout:
			case R.id.ivComment:
				gotoCommentActivity();
				break;
			case R.id.flPraiseLayout:
			case R.id.rlPraiseLayout:
			case R.id.ivPraise:
			case R.id.tvPraiseCount:
				toggleZan();
				break;
			case R.id.flShareLayout:
			case R.id.ivShare:
				toCollect();
				break;
		}
	}

	@Override
	public void onDestroy() {
		if (svProgressHUD != null) {
			svProgressHUD = null;
		}
		super.onDestroy();
	}

	@Override
	public void setListener() {
		// The record and views must already be set when initNum runs, so it comes after the
		// listeners are registered.
		super.setListener();
		FastClickGuard.setOnNoFastClickListener(flCommentLayout, this);
		FastClickGuard.setOnNoFastClickListener(ivComment, this);
		FastClickGuard.setOnNoFastClickListener(flPraiseLayout, this);
		FastClickGuard.setOnNoFastClickListener(rlPraiseLayout, this);
		FastClickGuard.setOnNoFastClickListener(ivPraise, this);
		FastClickGuard.setOnNoFastClickListener(tvPraiseCount, this);
		FastClickGuard.setOnNoFastClickListener(flShareLayout, this);
		FastClickGuard.setOnNoFastClickListener(ivShare, this);
		FastClickGuard.setOnNoFastClickListener(fl_goods, this);
		initNum();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * 判断是否已登录
	 */
	private boolean checkLogin() {
		return ActivityLauncher.ensureLoggedIn(mContext);
	}

	private void gotoCommentActivity() {
		if (mShowProductPOJO == null)
			return;

		// The comment screen gets the record id, its owner's id and the current comment count;
		// this sheet then finishes so the comment screen takes its place.
		Intent intent = new Intent(mContext,
				GLJunTuanCommentActivity.class);
		intent.putExtra("SPRecordId", mShowProductPOJO.getId());
		intent.putExtra("SPUserId", mShowProductPOJO.getUserId());
		intent.putExtra("CommentNum", mShowProductPOJO.getCommentNum());

		ActivityNavigator.getInstance().startActivityForResult(mContext,
				intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);

		GLBottomGoodsActivity.this.finish();
	}

	/***** 点赞 *****/
	private void toggleZan() {
		// Checks run in this order: busy, no record, not logged in; only after all three pass is
		// the loading view shown.
		if (isZaning) {

			return;
		}
		if (mShowProductPOJO == null) {

			return;
		}
		if (!checkLogin()) {

			return;
		}
		LoadingUtil.showLoading(mContext);

		isZaning = true;
		// Snapshot taken before the request; success applies the opposite of it. Example: not
		// liked with 9 likes posts to the zan endpoint, and success leaves 10 likes and liked set.
		boolean isZan = mShowProductPOJO.isZaned();
		isZanEd = isZan;
		Map<String, Object> formData = new LinkedHashMap<String, Object>();
		// The same form goes to both endpoints; only the method path tells the server to add or
		// cancel.
		formData.put("op", 1);
		formData.put("userId", UserSession.getUserId(mContext));
		formData.put("spUserId", mShowProductPOJO.getUserId());
		formData.put("spRecordId", mShowProductPOJO.getId());
		formData.put("token", UserSession.getToken(mContext));

		String method;
		if (isZan) {
			method = "meiquan/show_product_cancle_zan.html";
		} else {
			method = "meiquan/show_product_zan.html";
		}

		// The post runs on the io scheduler and its callbacks on the main thread, so they may
		// update views directly.
		addSubscription(RetrofitClient.createFallbackService()
						.postMap(method, RetrofitClient.signParams(mContext, formData))
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<Map<String, Object>>(mContext){
							@Override
							public void success(GsonResult<Map<String, Object>> result) {
								LoadingUtil.dismissLoading(GLBottomGoodsActivity.this.mContext);

								// The count is read again when the reply arrives, then moved by
								// one in the direction chosen from the snapshot.
								long zans = mShowProductPOJO.getZanNum();
								if (isZan) {
									zans--;
								} else {
									zans++;
								}

								mShowProductPOJO.setZanNum(zans);

								isZanEd = !isZan;
								mShowProductPOJO.setZaned(!isZan);
								isZaning = false;
								setZanCount();
							}

							@Override
							public void failure(GsonResult<Map<String, Object>> result) {
								super.failure(result);
								// Failure paths only clear the busy flag; the record and the bar
								// keep their earlier values.
								isZaning = false;
							}

							@Override
							public void connectFailed() {
								super.connectFailed();
								isZaning = false;
							}

							@Override
							public void tokenExpired() {
								super.tokenExpired();
								isZaning = false;
							}
						}));
	}


	/**
	 * 收藏
	 */
	private void toCollect() {
		if (isClolect) {
			return;
		}
		if (mShowProductPOJO == null) {
			return;
		}
		if (mShowProductPOJO == null) {

			return;
		}
		if (!checkLogin()) {

			return;
		}
		LoadingUtil.showLoading(mContext);

		isClolect = true;
		// Final so the callback sees the state from before the request, whatever the record holds
		// by then.
		final boolean favorite = mShowProductPOJO.isFavorite();
		Map<String, Object> formData = new LinkedHashMap<String, Object>();
		formData.put("userId", UserSession.getUserId(mContext));
		formData.put("type", 3);
		formData.put("ownerUserId", mShowProductPOJO.getUserId());
		formData.put("dataId", mShowProductPOJO.getId());


		// isFavorite carries the wanted state: 1 adds the favorite, 0 removes it.
		if (favorite) {
			formData.put("isFavorite", 0);
		} else {
			formData.put("isFavorite", 1);
		}

		addSubscription(RetrofitClient.createFallbackService()
						.postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, formData))
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<Map<String, Object>>(mContext){
							@Override
							public void success(GsonResult<Map<String, Object>> result) {
								isClolect = false;
								// Example: already a favorite with 5 saves gives 4, the plain icon
								// and "收藏·4"; a count that falls below 1 is shown as 0.
								int fCount = mShowProductPOJO.getFavoriteNum();
								if (favorite) {
									fCount--;
								} else {
									fCount++;
								}
								mShowProductPOJO.setFavoriteNum(fCount);
								mShowProductPOJO.setFavorite(!favorite);

								if (favorite) {
									ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
									mShowProductPOJO.setFavorite(!favorite);
									svProgressHUD.showSuccessWithStatus("取消收藏成功");
									if (mShowProductPOJO.getFavoriteNum() >= 1) {

										tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());
									} else {

										tv_collect_num.setText("收藏·" + 0);
									}

								} else {
									ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
									mShowProductPOJO.setFavorite(!favorite);
									svProgressHUD.showSuccessWithStatus("收藏成功");
									tv_collect_num.setVisibility(View.VISIBLE);
									tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());

								}

								// On success the loading view is dismissed only after the bar and
								// the progress message are updated.
								LoadingUtil.dismissLoading(GLBottomGoodsActivity.this.mContext);
							}

							@Override
							public void failure(GsonResult<Map<String, Object>> result) {
								super.failure(result);
								isClolect = false;
							}

							@Override
							public void connectFailed() {
								super.connectFailed();
								isClolect = false;
							}

							@Override
							public void tokenExpired() {
								super.tokenExpired();
								isClolect = false;
							}
						}));
	}

}
