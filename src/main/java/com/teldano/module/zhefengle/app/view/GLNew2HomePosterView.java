/*
 * Shows a horizontally paging banner of images or ads, advanced every 3000 ms by a message loop on
 * a WeakHandler, with either a dot indicator or a number indicator. setPosterValue fills the
 * adapter once, sizes items from the module's proportion, starts the loop when there is more than
 * one item and binds whichever indicator mMode selects, so setMode should be called before it.
 * Each selected page, and the first page on load, may send that item's ad impression URLs once
 * through the helper given to setAdsHelper.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.GLImageScrollAdapter;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.common.util.AdRequestBuilder;
import app.callback.ModuleActionListener;
import app.callback.PosterHeightListener;
import app.common.WeakHandler;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

public class GLNew2HomePosterView extends FrameLayout implements
		WeakHandler.MessageCallback {

	// 信息条指示器
	public static final int MODE_CIRCLE = 1;
	// 数字指示器
	public static final int MODE_NUMBER = 2;

	// 信息条view
	private FrameLayout flPosterContainer = null;

	private CycleViewPager vpPosterPager = null;
	private GLCirclePageIndicator indicatorPoster = null;

	private GLImageScrollAdapter mPosterAdapter = null;

	/**
	 * Records whether auto paging is on; setTimerTask forces it on and startAuto flips it.
	 */
	private int mState = STATE_STOP;
	private static final int STATE_START = 0;
	private static final int STATE_STOP = 1;

	/**
	 * Makes setPosterValue start the paging loop at most once per view.
	 */
	private boolean isStartTimerTask = false;

	/**
	 * The first tick only shows page 0; later ticks advance with setNextItem.
	 */
	private boolean isFristStart = false;
	private final int mWidth;
	private final LayoutInflater mInflater;
	private final Context mContext;
	private AdRequestBuilder mAdsHelper;
	private final WeakHandler<GLNew2HomePosterView> mHandler;

	public GLNew2HomePosterView(Context context) {
		this(context, null, 0);
	}

	public GLNew2HomePosterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLNew2HomePosterView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mWidth = DeviceUtils.getScreenWidth();
		mHandler = new WeakHandler<GLNew2HomePosterView>(this,this);

		initAdsView();
	}

	private NumberPageIndicator mNumberPageIndicator;

	// 初始化广告视图
	private void initAdsView() {
		View view = mInflater.inflate(R.layout.item_poster_layout, this,
				false);

		flPosterContainer = (FrameLayout) ResUtil.findView(view, R.id.flPosterContainer);
		vpPosterPager = (CycleViewPager) ResUtil.findView(view, R.id.vpPosterPager);
		indicatorPoster = (GLCirclePageIndicator) ResUtil.findView(view,
				R.id.indicatorPoster);
		mNumberPageIndicator = (NumberPageIndicator) ResUtil.findView(view,
				R.id.indicatorPoster_number);

		// The adapter starts with no items; setPosterValue fills it.
		mPosterAdapter = new GLImageScrollAdapter(mContext, null);

		indicatorPoster.setSnap(true);
		vpPosterPager.setAdapter(mPosterAdapter);

		vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sendExposureEvent(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});


		indicatorPoster.setPadding(30.0F);
		addView(view);
	}

	private void sendExposureEvent(int position) {
		// Inside the main activity an impression counts only while tab 0 is selected and the
		// activity is in front; any other context skips this check.
		if(mContext instanceof GLMainActivity){
			GLMainActivity mainAct = (GLMainActivity) mContext;
			if(mainAct.getSelectedTab() != 0
					|| !mainAct.mIsInFront ){
				return;
			}
		}

		// Only ad items not yet marked exposed are tracked, and they are marked before sending, so
		// each item's impression URLs go out once; nothing is sent until setAdsHelper supplies a
		// helper.
		LayoutBaseGridPOJO pojo = mPosterAdapter.getItems().get(position);
		if(pojo == null || !pojo.isAds()){
			return;
		}
		if(mAdsHelper != null && !pojo.isExposure()){
			pojo.setExposure(true);
			mAdsHelper.trackClicks(pojo.getImp_tracking_urls());
		}
	}

	/**
	 * 启动定时自动翻页
	 */
	private void setTimerTask() {
		// 先停止再重新启动
		stopAutoMove();
		// Removing the pending message first keeps a single chain of delayed messages alive.
		mState = STATE_START;
		startAutoMove();
	}

	private void startAuto() {
		// Toggles: a stopped loop is started and a running one is stopped.
		if (mState == STATE_STOP) {
			mState = STATE_START;
			startAutoMove();
		} else {
			mState = STATE_STOP;
			stopAutoMove();
		}
	}

	private void startAutoMove() {
		mHandler.sendEmptyMessage(0);
	}

	private void startMove() {
		if (!isFristStart) {
			isFristStart = true;
			vpPosterPager.setCurrentItem(0);
		} else {
			vpPosterPager.setNextItem();
		}
	}

	private void stopAutoMove() {
		mHandler.removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		// Each tick moves the pager and posts the next tick, so the loop runs until stopAutoMove
		// removes the pending message.
		startMove();
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	public void setAdsHelper(AdRequestBuilder statisticsHelper) {
		this.mAdsHelper = statisticsHelper;
		mPosterAdapter.setClickListener(statisticsHelper);
	}

	public void setIndicatorGravity(int position) {
		// Only the number indicator moves: 1 is bottom center, 2 bottom end, any other value
		// bottom start.
		LayoutParams params = (LayoutParams) mNumberPageIndicator.getLayoutParams();
		switch (position){
			case 1:
				params.gravity = Gravity.BOTTOM | Gravity.CENTER;
				break;
			case 2:
				params.gravity = Gravity.BOTTOM | Gravity.END;
				break;
			default:
				params.gravity = Gravity.BOTTOM | Gravity.START;
		}
		mNumberPageIndicator.setLayoutParams(params);
	}

	private int mMode = MODE_CIRCLE;
	/**
	 * 设置指示器模式，分 两种，详细见GLNew2HomePosterView. MODE_CIRCLE 与. MODE_NUMBER;
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mMode = mode;
		// Any value other than MODE_CIRCLE shows the number indicator.
		if (mMode == MODE_CIRCLE) {
			mNumberPageIndicator.setVisibility(GONE);
			indicatorPoster.setVisibility(VISIBLE);
		} else {
			mNumberPageIndicator.setVisibility(VISIBLE);
			indicatorPoster.setVisibility(GONE);
		}
	}

	public void setPosterValue(int viewType, ModulePOJO modulePOJO,
			List<LayoutBaseGridPOJO> posterList,
			final ModuleActionListener clickListener, PosterHeightListener listener) {
		if (CollectionUtils.isCollectionEmpty(posterList)) {
			return;
		}
		// 这个方法也有可能执行多次，数据只需要添加一次
		if(mPosterAdapter.getCount() != 0){
			return;
		}

		double proportionTop = modulePOJO.getProportion();
		int posterWidth = mWidth;
		// Height is screen width over the module proportion, e.g. 1080 / 2.5 gives 432; the
		// listener learns this size before the items are added.
		int posterHeight = (int) (posterWidth * 1.0f / proportionTop);

		if (listener != null) {
			listener.onPoserHeight(posterWidth, posterHeight);
		}

		mPosterAdapter.setItemWidth(posterWidth);
		mPosterAdapter.setItemHeight(posterHeight);
		mPosterAdapter.setBannerState(viewType, modulePOJO,clickListener);
		mPosterAdapter.clearItems();
		mPosterAdapter.addItems(posterList);
		// Jumps to page 0 without animation, then reports the first page's impression directly.
		vpPosterPager.setCurrentItem(0, false);

		sendExposureEvent(0);

		// With a single item the indicator is hidden and swiping is disabled; with more, the
		// paging loop is started once.
		if (mPosterAdapter.getCount() > 1) {
			if (mMode == MODE_CIRCLE) {
				indicatorPoster.setVisibility(View.VISIBLE);
			} else {
				mNumberPageIndicator.setVisibility(VISIBLE);
			}
			vpPosterPager.setCanScroll(true);

			if (!isStartTimerTask) {
				isStartTimerTask = true;
				setTimerTask();
			}
		} else {
			if (mMode == MODE_CIRCLE) {
				indicatorPoster.setVisibility(View.GONE);
			} else {
				mNumberPageIndicator.setVisibility(GONE);
			}
			vpPosterPager.setCanScroll(false);
		}
		// 添加上下联动
		if (mMode == MODE_CIRCLE) {
			// Binding the chosen indicator to the pager makes it follow page changes.
			indicatorPoster.setViewPager(vpPosterPager);
		} else {
			mNumberPageIndicator.setViewPager(vpPosterPager);
		}

	}

}
