/*
 * Shows a horizontal row of thumbnail images, one per group item, and marks the one whose share id
 * is current with a red border. setGroupItemDatas rebuilds the row, storing each thumbnail in
 * mViewMap and its share id in mShareIdMap under the item's position; that position is also set as
 * the view's tag. A click reads the tag back, moves the red border with setSelected and reports
 * the share id to the ItemCheckedListener. setType must be called before setGroupItemDatas, as the
 * mode is read only while building.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupItemPOJO;

import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 商品详情下商品拼团购流组视图</p>
 * <p>Description: 商品详情下商品拼团购流组视图</p>
 */

public class GLDetailGroupItemsView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;
    /**
     * Position-keyed maps filled in setGroupItemDatas; onNoFastClick and setSelected rely on
     * views, tags and share ids all using the same positions.
     */
    private final SparseArray<View> mViewMap = new SparseArray<>();
    private final SparseArray<Long> mShareIdMap = new SparseArray<>();
    private long mCurrentShareId = 0;
    private final Context mContext;
    /**
     * Layout mode, MODE_SMALL by default; only MODE_BIG resizes the item boxes.
     */
    private int type = 1;
    private List<GroupItemPOJO> mGroupItems = new ArrayList<>();
    private ItemCheckedListener mItemCheckedListener = null;

    public static final int MODE_SMALL = 1;
    public static final int MODE_BIG = 2;

    public GLDetailGroupItemsView(Context context) {
        this(context, null);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void createFirstView(int size) {
        LinearLayout rootView = (LinearLayout) mInflater.inflate(R.layout.item_detail_group_first_item, this, false);
        TextView groupNum = (TextView) rootView.findViewById(R.id.groupNum);
        groupNum.setText(size + "款");
        addView(rootView);
    }

    /**
     * Returns the sold-out flag of the first item with the given share id, or false when no item
     * matches.
     */
    private boolean isSoldOut(List<GroupItemPOJO> groupItems, long currentShareId) {
        for (GroupItemPOJO groupItem : groupItems) {
            if (groupItem.getShareId() == currentShareId) {
                return groupItem.isSoldOut();
            }
        }
        return false;
    }


    /**
     * Walks the stored thumbnails. The chosen one gets the red border, or the stroke variant if
     * its item is sold out, and the rest get the grey border. If position has no entry in
     * mGroupItems, the exception is logged and that thumbnail keeps its old background.
     */
    private void setSelected(int position) {
        final int size = mViewMap.size();
        for (int i = 0; i < size; i++) {
            View view = mViewMap.get(i);
            if (position == i) {
                try {
                    if (mGroupItems.get(position).isSoldOut()) {
                        view.setBackgroundResource(R.drawable.shape_round_red_border_stroke);//选中
                    }else {
                        view.setBackgroundResource(R.drawable.shape_round_red_border);//选中
                    }
                } catch (Exception e) {
                    AppLog.debug("crash__","数组越界异常");
                }
            } else {
                view.setBackgroundResource(R.drawable.shape_round_grey_border);//没选中
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Only thumbnails tagged in setGroupItemDatas carry a tag, so views without one are
        // ignored.
        if (v.getTag() == null) {
            return;
        }
        if (v.getId() == R.id.ivGroupItemImg) {
            int position = (Integer) v.getTag();
            // The tag is the item's position, which maps back to the share id stored for it; the
            // listener gets that share id, not the position.
            long shareId = mShareIdMap.get(position);
            setSelected(position);
            if (mItemCheckedListener != null) {
                mItemCheckedListener.onItemChecked(shareId);
            }
        }
    }

    public void setGroupItemDatas(long groupShareId, List<GroupItemPOJO> groupItems) {
        mCurrentShareId = groupShareId;
        // The row is cleared before the empty check, so a null or empty list leaves no items
        // shown.
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(groupItems)) {
            return;
        }
        mGroupItems.clear();
        mGroupItems.addAll(groupItems);
        int size = groupItems.size();
        for (int i = 0; i < size; i++) {
            GroupItemPOJO groupItemPOJO = groupItems.get(i);
            View itemRootView;
            long shareId = groupItemPOJO.getShareId();

            RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.item_detail_group_items, this, false);
            itemRootView = rootView.findViewById(R.id.ivGroupItemImg);
            TextView tvNoGoodsTip= (TextView) rootView.findViewById(R.id.noGoodsTip);
            RelativeLayout rlItem= (RelativeLayout) rootView.findViewById(R.id.p);

            // Example with three items in MODE_BIG: each box becomes 60x60dp, item 0 gets a left
            // margin of 0, items 1 and 2 get 10dp, and item 2 also gets a right margin of 0. In
            // the default mode only the last item's root gets a 10dp right margin; other margins
            // stay as the layout defines them.
            if(type==MODE_BIG) {
                ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
                itemParams.height= DensityUtils.dpToPx(mContext, 60);
                itemParams.width=DensityUtils.dpToPx(mContext, 60);
                if(i==0) {
                    itemParams.leftMargin=DensityUtils.dpToPx(mContext, 0);
                }else {
                    itemParams.leftMargin=DensityUtils.dpToPx(mContext, 10);
                }
                if(i==size-1) {
                    itemParams.rightMargin= DeviceUtils.dpToPx(0);
                }
                rlItem.setLayoutParams(itemParams);
            }else {
                LayoutParams params = (LayoutParams) rootView.getLayoutParams();
                if(i==size-1) {
                    params.rightMargin = DeviceUtils.dpToPx(10);
                }
                rootView.setLayoutParams(params);
            }

            if (groupItemPOJO.isSoldOut()) {
                tvNoGoodsTip.setVisibility(View.VISIBLE);
            }else {
                tvNoGoodsTip.setVisibility(View.GONE);
            }
            // The tag, the view map and the share id map all use i, which is what lets a click be
            // traced back to its item.
            itemRootView.setTag(i);
            mViewMap.put(i, itemRootView);
            mShareIdMap.put(i, shareId);
            FastClickGuard.setOnNoFastClickListener(itemRootView, this);
            // The initial border follows the same rule as setSelected, but matches the item by
            // share id instead of by position.
            if (mCurrentShareId == shareId) {
                if (isSoldOut(groupItems, mCurrentShareId)) {
                    itemRootView.setBackgroundResource(R.drawable.shape_round_red_border_stroke);//选中
                }else {
                    itemRootView.setBackgroundResource(R.drawable.shape_round_red_border);//选中
                }
            } else {
                itemRootView.setBackgroundResource(R.drawable.shape_round_grey_border);//没选中
            }
            ImageLoaderHelper.displayDefault(groupItemPOJO.getImgUrl(), (ImageView) itemRootView);
            addView(rootView);
        }
    }

    public void setItemCheckedListener(ItemCheckedListener itemCheckedListener) {
        this.mItemCheckedListener = itemCheckedListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Receives the share id of the clicked thumbnail.
     */
    public interface ItemCheckedListener {
        void onItemChecked(long shareId);
    }
}
