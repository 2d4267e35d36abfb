/*
 * Builds a single-choice coupon list: one row per coupon, followed by a "do not use coupon" row.
 * Each row is backed by a CouponCheckableViewHolder that is its own click handler. A click in any
 * row checks that row's box, clears every other box and tells the listener which coupon was
 * picked, or that none was. Clearing the other rows relies on mHolders and mUnChooseCheckBox,
 * which setSupportCouponList fills.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;

import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择优惠券模块
 */
public class GLChooseCouponView extends LinearLayout {
	private final LayoutInflater mInflater;
	private IChooseCouponListener mChooseCouponListener = null;
	/**
	 * Holds coupon rows only; the "do not use" row is reached through mUnChooseCheckBox instead.
	 */
	private List<CouponCheckableViewHolder> mHolders = null;
	private CheckBox mUnChooseCheckBox = null;

	public GLChooseCouponView(Context context) {
		this(context, null);
	}

	public GLChooseCouponView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLChooseCouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * After this, clicks on existing rows skip the coupon loop and only update the "do not use"
	 * box and the listener.
	 */
	public void release() {

		if (mHolders != null) {
			mHolders.clear();
			mHolders = null;
		}
	}

	public void setSupportCouponList(long couponId, List<CouponListPOJO> couponList, final IChooseCouponListener listener) {
		removeAllViews();
		mChooseCouponListener = listener;
		// With an empty list the view is emptied and no "do not use" row is added, though the new
		// listener is still stored.
		if (CollectionUtils.isCollectionEmpty(couponList)) {
			return;
		}
		if (mHolders == null) {
			mHolders = new ArrayList<CouponCheckableViewHolder>();
		}
		mHolders.clear();
		for (CouponListPOJO mCouponListPOJO : couponList) {
			View view = mInflater.inflate(R.layout.item_choose_coupon_layout, this, false);
			LinearLayout llCounponItem = ResUtil.findView(view, R.id.llCounponItem);
			RelativeLayout rlCounponItem = ResUtil.findView(view, R.id.rlCounponItem);
			TextView tvCouponTitle = ResUtil.findView(view, R.id.tvCouponTitle);
			CheckBox cbCouponCheck = ResUtil.findView(view, R.id.cbCouponCheck);

			tvCouponTitle.setText(mCouponListPOJO.getCouponNum());

			// The row whose id equals couponId starts checked. If none match, every row, including
			// "do not use", starts unchecked.
			if (couponId == mCouponListPOJO.getId()) {
				cbCouponCheck.setChecked(true);
			} else {
				cbCouponCheck.setChecked(false);
			}
			CouponCheckableViewHolder couponCheckableViewHolder = new CouponCheckableViewHolder(mCouponListPOJO, cbCouponCheck, false);
			// All four views of a row share one handler, so a tap anywhere in the row acts the
			// same.
			FastClickGuard.setOnNoFastClickListener(llCounponItem, couponCheckableViewHolder.getClickListener());
			FastClickGuard.setOnNoFastClickListener(rlCounponItem, couponCheckableViewHolder.getClickListener());
			FastClickGuard.setOnNoFastClickListener(tvCouponTitle, couponCheckableViewHolder.getClickListener());
			FastClickGuard.setOnNoFastClickListener(cbCouponCheck, couponCheckableViewHolder.getClickListener());
			mHolders.add(couponCheckableViewHolder);
			addView(view);
		}

		// The "do not use" row reuses the coupon row layout, is always appended last and starts
		// unchecked.
		View view = mInflater.inflate(R.layout.item_choose_coupon_layout, this, false);
		LinearLayout llCounponItem = ResUtil.findView(view, R.id.llCounponItem);
		RelativeLayout rlCounponItem = ResUtil.findView(view, R.id.rlCounponItem);
		TextView tvCouponTitle = ResUtil.findView(view, R.id.tvCouponTitle);
		CheckBox cbCouponCheck = ResUtil.findView(view, R.id.cbCouponCheck);
		tvCouponTitle.setText(ResUtil.getString(R.string.donot_use_coupon));
		mUnChooseCheckBox = cbCouponCheck;
		cbCouponCheck.setChecked(false);
		CouponCheckableViewHolder couponCheckableViewHolder = new CouponCheckableViewHolder(cbCouponCheck, true);
		FastClickGuard.setOnNoFastClickListener(llCounponItem, couponCheckableViewHolder.getClickListener());
		FastClickGuard.setOnNoFastClickListener(rlCounponItem, couponCheckableViewHolder.getClickListener());
		FastClickGuard.setOnNoFastClickListener(tvCouponTitle, couponCheckableViewHolder.getClickListener());
		FastClickGuard.setOnNoFastClickListener(cbCouponCheck, couponCheckableViewHolder.getClickListener());
		addView(view);
	}

	public class CouponCheckableViewHolder implements FastClickGuard.OnNoFastClickListener {
		private final CouponListPOJO mCouponListPOJO;
		private final CheckBox mCheckBox;
		private final boolean isUnChoose;

		public CheckBox getCheckBox() {
			return this.mCheckBox;
		}

		public CouponListPOJO getCouponListPOJO() {
			return this.mCouponListPOJO;
		}

		public CouponCheckableViewHolder(CheckBox checkBox, boolean unChoose) {
			this(null, checkBox, unChoose);
		}

		public CouponCheckableViewHolder(CouponListPOJO pojo, CheckBox checkBox, boolean unChoose) {
			mCouponListPOJO = pojo;
			mCheckBox = checkBox;
			isUnChoose = unChoose;
		}

		public FastClickGuard.OnNoFastClickListener getClickListener() {
			return this;
		}

		@Override
		public void onNoFastClick(View v) {
			// Boxes are set explicitly rather than toggled, so tapping a row that is already
			// chosen leaves it checked.
			if (!CollectionUtils.isCollectionEmpty(mHolders)) {
				// 选择某项，移除其他选择项 和 全部选择项
				for (CouponCheckableViewHolder holderTmp : mHolders) {
					// A coupon box is checked only when its id equals the clicked holder's id, and
					// two coupons sharing an id would both end up checked. For the "do not use"
					// holder, every coupon box is cleared.
					CouponListPOJO pojo = holderTmp.getCouponListPOJO();
					CheckBox checkBox = holderTmp.getCheckBox();
					// 避免 不选择项被选中
					if (!isUnChoose && mCouponListPOJO != null && pojo.getId() == mCouponListPOJO.getId()) {
						// 选择当前去除其他所有，
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
			}
			if (mUnChooseCheckBox != null) {
				// The "do not use" box ends up checked only when that row was the one clicked.
				mUnChooseCheckBox.setChecked(isUnChoose);
			}
			if (mChooseCouponListener != null) {
				// Coupon rows report their coupon, while the "do not use" row reports that no
				// coupon is used.
				if (!isUnChoose) {
					mChooseCouponListener.onCheckedCoupon(mCouponListPOJO);
				} else {
					mChooseCouponListener.onUnChooseCounpon();
				}
			}
		}
	}

	public interface IChooseCouponListener {
		/**
		 * Description: 选择某个优惠券
		 */
		void onCheckedCoupon(CouponListPOJO mCouponListPOJO);

		/**
		 * Description:不使用优惠券
		 */
		void onUnChooseCounpon();

	}

}
