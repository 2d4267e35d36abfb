/*
 * Builds a bottom navigation bar of five tabs from a list of tab data: positions 0, 1, 3 and 4 are
 * inflated into four frame slots, while position 2 goes to a separate center view that reports its
 * clicks back through onClickCenterTab. initFooterBar must run first, because it creates the tab
 * list that setSelectedTab and setFooterbarCount index by position. A click on any tab reaches
 * setFooterbarSeletced, which tells the listener either to switch tabs or, for the tab already
 * selected, to scroll to top. setSelectedTab repaints each tab's icon, label and color and sends
 * an analytics event for the chosen one.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.HomeTabPOJO;

import app.util.AnalyticsEvents;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏
 * 
 */
public class GLMainFooterTabar extends LinearLayout implements
		FastClickGuard.OnNoFastClickListener ,GLFooterbarCenterView.IFooterbarCenterTabClickListener{

	/**
	 * Center view supplied by initFooterBar; it draws position 2 and receives that tab's data,
	 * selection state and count.
	 */
	private GLFooterbarCenterView mFooterbarCenterView = null;

	private final LayoutInflater mInflater;

	/**
	 * Built tab entries in input order, so list index equals tab position when all five tabs were
	 * built; stays null until initFooterBar runs.
	 */
	private List<FooterbarMenusView> mMenusViews = null;

	// 是否使用默认的菜单
	private boolean isUseDefaultMenus = false;

	// 当前选择的标签页
	private int mCurrentSelectedTab = 0;

	/**
	 * Slots for positions 0, 1, 3 and 4 in that order, assigned from the root layout inflated in
	 * initFooterBar.
	 */
	private FrameLayout flTab1 = null;
	private FrameLayout flTab2 = null;
	private FrameLayout flTab3 = null;
	private FrameLayout flTab4 = null;

	private final Context mContext;
	private IFooterbarClickListener mFooterbarClickListener = null;

	// 获取底部 tab 父视图
	private ViewGroup getTabParentView(int position) {
		// Position 2 and any value outside 0–4 map to null, which makes setTab skip that position.
		ViewGroup parentView = null;
		switch (position) {
			case 0 : {
				parentView = flTab1;
				break;
			}
			case 1 : {
				parentView = flTab2;
				break;
			}
			case 3 : {
				parentView = flTab3;
				break;
			}
			case 4 : {
				parentView = flTab4;
				break;
			}
		}
		return parentView;
	}

	// 设置点击监听
	private void setFooterbarClickListener(IFooterbarClickListener listener) {
		this.mFooterbarClickListener = listener;
	}

	// 底部菜单被点击
	private void setFooterbarSeletced(int position) {
		// mCurrentSelectedTab changes only in setSelectedTab, so this compares against the tab
		// last painted as selected, not the tab last clicked.
		if (mCurrentSelectedTab == position) {
			// 如果是当前选中的，执行双击列表滚动到顶部的动作
			if (mFooterbarClickListener != null) {
				mFooterbarClickListener.onClickTabScrollToTop(position);
			}
			return;
		}
		if (mFooterbarClickListener != null) {
			mFooterbarClickListener.onClickFooterbarTab(position);
		}
	}

	// 设定底部标签栏
	private FooterbarMenusView setTab(int positon, FooterbarMenusRes res) {
		// Returns null without inflating when the position has no slot; the caller then leaves
		// that position out of mMenusViews.
		ViewGroup parentView = getTabParentView(positon);
		if(parentView == null) {
			return null;
		}
		if (mOptions == null) {
			mOptions = ImageUtil.placeholderOptionsRgb565();
		}

		View tabView = mInflater.inflate(R.layout.item_footerbar_tab_layout,
				parentView, false);

		RelativeLayout rlFooterLayout = (RelativeLayout) ResUtil.findView(tabView,
				R.id.rlFooterLayout);
		LinearLayout llFooter = (LinearLayout) ResUtil.findView(tabView, R.id.llFooter);
		ImageView ivFooterImg = (ImageView) ResUtil.findView(tabView, R.id.ivFooterImg);
		TextView tvFooterText = (TextView) ResUtil.findView(tabView, R.id.tvFooterText);
		TextView tvFooterCount = (TextView) ResUtil.findView(tabView,
				R.id.tvFooterCount);

		// Each view of the tab carries its position under R.id.position, because onNoFastClick
		// reads that tag from whichever view was clicked.
		parentView.setTag(R.id.position, positon);
		rlFooterLayout.setTag(R.id.position, positon);
		llFooter.setTag(R.id.position, positon);
		ivFooterImg.setTag(R.id.position, positon);
		tvFooterText.setTag(R.id.position, positon);
		tvFooterCount.setTag(R.id.position, positon);

		// The slot and the inner layouts and icon all share this listener, so a tap on any of them
		// routes to onNoFastClick.
		FastClickGuard.setOnNoFastClickListener(parentView, this);
		FastClickGuard.setOnNoFastClickListener(rlFooterLayout, this);
		FastClickGuard.setOnNoFastClickListener(llFooter, this);
		FastClickGuard.setOnNoFastClickListener(ivFooterImg, this);

		// Clearing the slot first means a repeated initFooterBar replaces the old tab view instead
		// of stacking a second one.
		parentView.removeAllViews();
		parentView.addView(tabView);

		// With default menus the icon string holds a numeric drawable id that is parsed and set
		// directly; otherwise it is an image URL loaded with mOptions.
		if (isUseDefaultMenus) {
			int id = NumberUtil.parseInt(res.mNormal);
			ivFooterImg.setImageResource(id);
		}else {
			ImageLoaderHelper.displayWithOptions(res.mNormal,ivFooterImg, mOptions);
		}
		tvFooterText.setText(res.mText);

		FooterbarMenusView tabViews = new FooterbarMenusView();
		tabViews.isCenterTab = false;
		tabViews.rlFooterLayout = rlFooterLayout;
		tabViews.llFooter = llFooter;
		tabViews.ivFooterImg = ivFooterImg;
		tabViews.tvFooterText = tvFooterText;
		tabViews.tvFooterCount = tvFooterCount;
		tabViews.mFooterbarMenusRes = res;

		return tabViews;
	}

	public GLMainFooterTabar(Context context) {
		this(context,null);
	}

	public GLMainFooterTabar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLMainFooterTabar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * 初始化底部导航控件
	 * @param isDefaultMenus false 动态获取图片，true 使用本地资源
	 */
	public void initFooterBar(boolean isDefaultMenus,List<HomeTabPOJO> tabs, GLFooterbarCenterView footerbarCenterView,
							  GLMainFooterTabar.IFooterbarClickListener footerbarClickListener){

		// 设置监听器
		setFooterbarClickListener(footerbarClickListener);

		// 设置中心 Tab 的回调事件
		mFooterbarCenterView = footerbarCenterView;
		// The center view calls back onClickCenterTab, which is reported as position 2.
		mFooterbarCenterView.setCenterTabClickListener(this);

		removeAllViews();
		// 是否使用默认图标
		this.isUseDefaultMenus = isDefaultMenus;

		// 加载基本界面
		View rootView = mInflater.inflate(R.layout.item_footerbar_layout, this,
				false);
		flTab1 = (FrameLayout) ResUtil.findView(rootView, R.id.flTab1);
		flTab2 = (FrameLayout) ResUtil.findView(rootView, R.id.flTab2);
		flTab3 = (FrameLayout) ResUtil.findView(rootView, R.id.flTab3);
		flTab4 = (FrameLayout) ResUtil.findView(rootView, R.id.flTab4);

		addView(rootView);

		mMenusViews = new ArrayList<FooterbarMenusView>();

		int size = tabs.size();

		for(int i = 0; i< size; i++){
			HomeTabPOJO pojo = tabs.get(i);
			// A null entry stops the loop, so tabs after it are never built and mMenusViews ends
			// shorter than the input list.
			if(pojo == null) {
				break;
			}

			FooterbarMenusRes menusRes = new FooterbarMenusRes();
			menusRes.mText = pojo.getNormalName();   // 默认显示的名字
			menusRes.mPress = pojo.getSelectedIcon();  // 选中状态对应的图标
			menusRes.mNormal = pojo.getNormalIcon(); // 默认图标
			menusRes.mTextPress = pojo.getSelectedName(); // 选中状态对应的显示名字

			// 开始预加载
			if (mOptions == null) {
				mOptions = ImageUtil.placeholderOptionsRgb565();
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

			// Both the normal and the selected icon start loading here, before setSelectedTab
			// displays either of them.
			ImageLoaderHelper.loadWithOptionsAndListener(menusRes.mNormal, mOptions, null);
			ImageLoaderHelper.loadWithOptionsAndListener(menusRes.mPress, mOptions, null);

			FooterbarMenusView tabView = null;
			// 中间的 tab
			if(i == 2) {
				// Index 2 gets no slot: its entry holds only the data, and its label and normal
				// icon are passed to the center view.
				tabView = new FooterbarMenusView();
				tabView.isCenterTab = true;
				tabView.mFooterbarMenusRes = menusRes;

				mFooterbarCenterView.setCenterData(isUseDefaultMenus, tabView.mFooterbarMenusRes.mText,tabView.mFooterbarMenusRes.mNormal);
			}else {
				// 位于两边的 tab
				tabView = setTab(i, menusRes);
				if(tabView == null) {
					continue;
				}
			}
			mMenusViews.add(tabView);
		}

		// Paints tab 0 as selected and records it, so a later click on tab 0 triggers
		// scroll-to-top rather than a tab switch.
		setSelectedTab(0);

		if(this.mFooterbarClickListener != null) {
			mFooterbarClickListener.setDefaultTab(0);
		}
	}

	@Override
	public void onClickCenterTab() {
		setFooterbarSeletced(2);
	}

	/**
	 * 底部Tab点击事件监听接口
	 * 
	 */
	public interface IFooterbarClickListener {

		/**
		 * 点击底部Tab
		 */
		void onClickFooterbarTab(int position);

		/**
		 * 双击底部Tab
		 */
		void onClickTabScrollToTop(int position);

		void setDefaultTab(int position);

	}

	@Override
	public void onNoFastClick(View v) {
		// Reads the position tag that setTab attached to each clickable view of a tab.
		final int position = (Integer) v.getTag(R.id.position);
		setFooterbarSeletced(position);
	}

	/**
	 * Display options shared by every tab icon load, created on first use.
	 */
	private DisplayImageOptions mOptions;


	/**
	 * 更新底部栏数字
	 * 
	 * @param position
	 *            tab
	 * @param count
	 *            次数
	 */
	public void setFooterbarCount(int position, int count) {
		// The count is stored on the application object first, whatever the position.
		ZFLApplication.getApplication().startCount = count;
		if(position == 2) {
			mFooterbarCenterView.setCenterTabCount(count);
		}else {
			FooterbarMenusView menusView = mMenusViews.get(position);
			TextView tvFooterCount = menusView.tvFooterCount;
			if (count <= 0) {
				tvFooterCount.setVisibility(View.GONE);
			} else {
				String text = "";
				// Badge text is capped: 150 shows "99+", 42 shows "42", and zero or a negative
				// count hides the badge.
				if (count > 99) {
					text = "99+";
				} else {
					text = String.valueOf(count);
				}
				tvFooterCount.setVisibility(View.VISIBLE);
				tvFooterCount.setText(text);
			}
		}
	}

	/**
	 * A position with no entry leaves every tab unselected but is still recorded in
	 * mCurrentSelectedTab.
	 */
	public void setSelectedTab(int position) {
		int length = mMenusViews.size();
		int colorOrangeRed = ResUtil.getColor(R.color.standard_red2);
		int colorBlack = ResUtil.getColor(R.color.zfl_black);
		for (int i = 0; i < length; ++i) {
			FooterbarMenusView footerBarView = mMenusViews.get(i);
			FooterbarMenusRes menu = footerBarView.mFooterbarMenusRes;
			boolean selected = false;
			if (i == position) {
				selected = true;
			}

			String logo = null;

			// The center view gets both icons, both labels and both colors and chooses among them
			// by the selected flag.
			if(footerBarView.isCenterTab) {
				this.mFooterbarCenterView.setSelectedCenterTab(isUseDefaultMenus, selected, colorOrangeRed, colorBlack,
						menu.mPress, menu.mNormal, menu.mText, menu.mTextPress);

				// 发送事件统计
				if(selected) {
					Context context = mContext;
					String contentId = menu.mText;
					AnalyticsEvents.trackEventPair(context,"Global","Tab",contentId);
				}
			}else {

				ImageView ivFooterImg = footerBarView.ivFooterImg;
				TextView tvFooterText = footerBarView.tvFooterText;

				// A selected side tab uses the pressed icon, red text and the selected label when
				// one exists; the analytics event carries the normal label.
				if (selected) {
					logo = menu.mPress;
					tvFooterText.setTextColor(colorOrangeRed);

					if (menu.mTextPress != null) {
						tvFooterText.setText(menu.mTextPress);
					}

					// 发送事件统计
					Context context = mContext;
					String contentId = menu.mText;
					AnalyticsEvents.trackEventPair(context,"Global","Tab",contentId);
				} else {
					logo = menu.mNormal;
					tvFooterText.setTextColor(colorBlack);

					// A null label leaves the text the view already shows.
					if (menu.mText != null) {
						tvFooterText.setText(menu.mText);
					}
				}

				if (isUseDefaultMenus) {
					// 使用本地图标资源
					int id = NumberUtil.parseInt(logo);
					ivFooterImg.setImageResource(id);
				} else {
					ImageLoaderHelper.displayWithOptions(logo,ivFooterImg, mOptions);
				}
			}
		}
		mCurrentSelectedTab = position;
	}

	/**
	 * mNormal and mPress are the default and selected icons, mText and mTextPress the default and
	 * selected labels; icons are drawable ids as strings when default menus are used, otherwise
	 * URLs.
	 */
	public class FooterbarMenusRes implements Serializable{
		public String mPress;
		public String mNormal;
		public String mText;
		public String mTextPress;

		private FooterbarMenusRes() {}
	}

	/**
	 * For the center entry only isCenterTab and the data are set; its view fields stay null.
	 */
	public class FooterbarMenusView implements Serializable {

		public boolean isCenterTab = false;

		public RelativeLayout rlFooterLayout;
		public LinearLayout llFooter;
		public ImageView ivFooterImg;
		public TextView tvFooterText;
		public TextView tvFooterCount;
		public FooterbarMenusRes mFooterbarMenusRes;

		private FooterbarMenusView() {}
	}
}
