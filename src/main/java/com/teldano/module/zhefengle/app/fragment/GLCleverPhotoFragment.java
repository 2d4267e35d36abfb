/*
 * Drives a photo-editing screen built on the TuSDK turn-and-cut fragment, which has two modes: a
 * tag mode, where finger-up touches on the image frame go to the host, and a filter mode, which
 * shows a horizontal strip of filter thumbnails. loadView wires every view, sizes the tag frame,
 * builds the filter strip from FilterHelper's list and finishes in tag mode. Clicks pass through
 * FastClickGuard and go on to the EditListener set with setListener. The fragment only reports a
 * chosen filter through onSwitchFilter, and restoreFilterState lets the host push back the
 * thumbnails, selection and scroll offset that call gave it.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLCleverPhotoActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.album.logic.FilterHelper;
import concurrent.future.FutureListener;
import concurrent.future.ThreadPool;
import concurrent.future.ManagedFuture;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;

/**
 * 智能拍照编辑界面的Fragment
 *
 */
public class GLCleverPhotoFragment extends TuEditTurnAndCutFragment implements FastClickGuard.OnNoFastClickListener {

    /**
     * These are the values getMode returns. The field starts at MODE_FILTER, but loadView finishes
     * by switching to MODE_TAG.
     */
    public static final int MODE_FILTER = 100;
    public static final int MODE_TAG = 101;

    private GLCleverPhotoActivity mActivity;

    /**
     * 当前的模式
     */
    private int mMode = 100;

    /**
     * 图片区域
     */
    private FrameLayout mTagViewFrame = null;

    /**
     * 标签容器
     */
    private FrameLayout mTagsContainer = null;

    /**
     * “添加标签”部分容器
     */
    private RelativeLayout mTagTypeLayout = null;
    /**
     * 选择商品
     */
    private ImageView mChooseGoodsButton = null;
    /**
     * 添加文字描述
     */
    private ImageView mAddDescButton = null;

    /**
     * 滤镜
     */
    private HorizontalScrollView mFilterScrollView = null;
    /**
     * 滤镜Item容器
     */
    private LinearLayout mFilterItemContainer = null;

    /**
     * 提示信息
     */
    private LinearLayout mAddTagTipsLayout = null;

    /**
     * 滤镜底下的横线
     */
    private View mFilterLine = null;
    /**
     * 滤镜图标
     */
    private ImageView mFilterIcon = null;
    /**
     * 滤镜文字
     */
    private TextView mFilterText = null;

    /**
     * 添加标签底下的横线
     */
    private View mTagLine = null;
    /**
     * 添加标签图标
     */
    private ImageView mTagIcon = null;
    /**
     * 添加标签文字
     */
    private TextView mTagText = null;

    /**
     * 编辑的监听器
     */
    private EditListener mListener = null;

    /**
     * Holds one holder per strip entry in FilterHelper order, so a holder's index equals its
     * position in the strip. populateFilterItems rebuilds it, and both refreshFilterItems and each
     * holder's click handler walk it.
     */
    private List<FilterItemHolder> mFilterItems = null;

    @Override
    public void initCreateView() {
    }

    @Override
    public void loadView(ViewGroup view) {
        super.loadView(view);

        mActivity = (GLCleverPhotoActivity) getActivity();

        TuMaskRegionView maskRegionView = this.getCutRegionView();
        if (maskRegionView != null) {
            maskRegionView.setEdgeMaskColor(ResUtil.getColor(R.color.lsq_edge_mask_color));
            maskRegionView.setEdgeSideColor(ResUtil.getColor(R.color.lsq_edge_side_color));
        }

        mTagViewFrame = (FrameLayout) ResUtil.findView(view, R.id.flTagView);
        mTagsContainer = (FrameLayout) ResUtil.findView(view, R.id.tags_container);
        mTagTypeLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlTagType);
        mChooseGoodsButton = (ImageView) ResUtil.findView(view, R.id.ivChooseGoods);
        mAddDescButton = (ImageView) ResUtil.findView(view, R.id.ivAddDesc);
        mAddTagTipsLayout = (LinearLayout) ResUtil.findView(view, R.id.llAddTagInfoTips);

        LinearLayout filterLayout = (LinearLayout) ResUtil.findView(view, R.id.llFilter);
        mFilterLine = ResUtil.findView(view, R.id.viewFilterLine);
        mFilterIcon = (ImageView) ResUtil.findView(view, R.id.ivFilter);
        mFilterText = (TextView) ResUtil.findView(view, R.id.tvFilter);

        mTagLine = ResUtil.findView(view, R.id.viewTagLine);
        mTagIcon = (ImageView) ResUtil.findView(view, R.id.ivTag);
        mTagText = (TextView) ResUtil.findView(view, R.id.tvTag);
        LinearLayout tagLayout = (LinearLayout) ResUtil.findView(view, R.id.llTag);

        mFilterScrollView = (HorizontalScrollView) ResUtil.findView(view, R.id.hsvScroll);
        mFilterItemContainer = (LinearLayout) ResUtil.findView(view, R.id.llFilterItem);

        // All four clickable views report to onNoFastClick, which tells them apart by view id.
        FastClickGuard.setOnNoFastClickListener(mChooseGoodsButton, this);
        FastClickGuard.setOnNoFastClickListener(mAddDescButton, this);
        FastClickGuard.setOnNoFastClickListener(filterLayout, this);
        FastClickGuard.setOnNoFastClickListener(tagLayout, this);

        // 调整图片标签容器的区域（让它和截图的一样）
        Bitmap image = this.getImage();
        // When an image exists, both sums reduce to the screen width, so the frame becomes a
        // screen-wide square whatever the image size. For an 800x600 image, dWidth and dHeight are
        // dpToPx(400) and dpToPx(300), yet width and height both end up equal to screenWidth.
        // Without an image, the layout keeps its own size.
        if (image != null) {
            TuSdkSize size = TuSdkSize.create(image);

            int screenWidth = DeviceUtils.getScreenWidth();
            int dWidth = DeviceUtils.dpToPx(size.width / 2);
            int dHeight = DeviceUtils.dpToPx(size.height / 2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTagViewFrame.getLayoutParams();

            layoutParams.width = dWidth + (screenWidth - dWidth);
            layoutParams.height = dHeight + (screenWidth - dHeight);

            mTagViewFrame.setLayoutParams(layoutParams);
        }

        // Only the finger-up event is forwarded, with the tags container as the target, and
        // returning true consumes the gesture so the frame keeps receiving its events. mListener
        // is used here without a null check, so setListener must have run before the first touch.
        mTagViewFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListener.onClickTagView(mTagsContainer, event);
                }
                return true;
            }
        });
        // Passing selection 0 marks the first filter as chosen when the strip is first built.
        populateFilterItems(getImage(), 0);

        switchToTagMode();
    }

    /**
     * Rebuilds the strip from scratch. Old views and holders are dropped, then each FilterHelper
     * item is inflated, given a holder whose index is its position, bound and added in order. Only
     * the first item gets a 10 dp left margin, and the strip scrolls back to its start at the end.
     */
    private void populateFilterItems(Bitmap inputImage, int selection) {
        mFilterItemContainer.removeAllViews();
        if (mFilterItems == null) {
            mFilterItems = new ArrayList<>();
        }
        mFilterItems.clear();

        int i = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FilterHelper.FilterItem filterItem : FilterHelper.getFilterItems()) {
            View itemView = inflater.inflate(GLCleverPhotoFragment.getFilterItemLayoutId(), mFilterItemContainer, false);
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = DeviceUtils.dpToPx(10);
                itemView.setLayoutParams(layoutParams);
            }
            FilterItemHolder holder = new FilterItemHolder(itemView, i, selection);
            // The filter's name doubles as the holder's filter code, which later renders the
            // thumbnails and matches the clicked entry.
            holder.bind(filterItem.name, filterItem.nameResId, inputImage);
            mFilterItems.add(holder);
            mFilterItemContainer.addView(itemView);
            i++;
        }
        mFilterScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);
    }

    /**
     * Because this returns null, the filter-bar branches in both mode switches never run in this
     * class.
     */
    @Override
    public TuNormalFilterView getGroupFilterBar() {
        return null;
    }

    @Override
    public ImageView getMirrorButton() {
        return null;
    }

    @Override
    public void navigatorBarLoaded(TuSdkNavigatorBar navigatorBar) {

    }

    @Override
    public TextView getCompleteButton() {
        return null;
    }

    @Override
    public ImageView getTrunButton() {
        return null;
    }

    @Override
    public ImageView getFilterButton() {
        return null;
    }

    public static int getLayoutId() {
        return R.layout.fragment_custom_clever_photo_layout;
    }

    public static int getFilterItemLayoutId() {
        return R.layout.custom_tusdk_impl_component_widget_group_filter_item_view;
    }

    /**
     * Both mode tabs first update the screen and the mode field, then notify the listener; the two
     * tag-type buttons only notify it. Each listener call is skipped when no listener is set.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivChooseGoods: // 选择商品
                if (mListener != null) {
                    mListener.onClickChooseGoods();
                }
                break;
            case R.id.ivAddDesc: // 添加文字描述
                if (mListener != null) {
                    mListener.onClickAddDesc();
                }
                break;
            case R.id.llFilter: // 滤镜模式
                switchToFilterMode();
                if (mListener != null) {
                    mListener.onFilterSelected();
                }
                break;
            case R.id.llTag: // 标签模式
                switchToTagMode();
                if (mListener != null) {
                    mListener.onTagSelected();
                }
                break;
        }
    }

    /**
     * Hides the tag frame and its tips, shows the filter strip, highlights the filter tab in red19
     * and resets the tag tab to black. switchToTagMode does the exact reverse, so any view added
     * to one switch needs its opposite state in the other.
     */
    private void switchToFilterMode() {
        mMode = MODE_FILTER;

        mTagViewFrame.setVisibility(View.GONE);
        mFilterScrollView.setVisibility(View.VISIBLE);
        RelativeLayout filterBar = getGroupFilterBar();
        if (filterBar != null) {
            filterBar.setVisibility(View.VISIBLE);
        }

        mAddTagTipsLayout.setVisibility(View.GONE);

        mFilterLine.setVisibility(View.VISIBLE);
        mFilterIcon.setImageResource(R.drawable.icon_filter_clever_checked);
        mFilterText.setTextColor(ResUtil.getColor(R.color.red19));

        mTagLine.setVisibility(View.GONE);
        mTagIcon.setImageResource(R.drawable.icon_tag_clever);
        mTagText.setTextColor(ResUtil.getColor(R.color.standard_text_black));
    }

    private void switchToTagMode() {
        mMode = MODE_TAG;

        mTagViewFrame.setVisibility(View.VISIBLE);
        mFilterScrollView.setVisibility(View.GONE);
        RelativeLayout filterBar = getGroupFilterBar();
        if (filterBar != null) {
            filterBar.setVisibility(View.GONE);
        }

        mAddTagTipsLayout.setVisibility(View.VISIBLE);

        mFilterLine.setVisibility(View.GONE);
        mFilterIcon.setImageResource(R.drawable.icon_filter_clever);
        mFilterText.setTextColor(ResUtil.getColor(R.color.standard_text_black));

        mTagLine.setVisibility(View.VISIBLE);
        mTagIcon.setImageResource(R.drawable.icon_tag_clever_checked);
        mTagText.setTextColor(ResUtil.getColor(R.color.red19));
    }

    /**
     * Hands completion off to the base class's complete-button handling.
     */
    public void completeEdit() {
        handleCompleteButton();
    }

    public int getMode() {
        return mMode;
    }

    public FrameLayout getTagsContainer() {
        return mTagsContainer;
    }

    public void setListener(EditListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes the position and scroll offsets that onSwitchFilter reported, together with a new
     * input image, so the strip returns to the state the user left it in.
     */
    public void restoreFilterState(int position, Bitmap inputImage, int scrollX, int scrollY) {
        refreshFilterItems(inputImage, position, scrollX, scrollY);
    }

    /**
     * Keeps the existing holders and views. Each thumbnail is re-rendered on the new image from
     * the holder's own filter code, and the marker moves to the selection index; with no holders,
     * only the scroll is applied.
     */
    private void refreshFilterItems(Bitmap inputImage, int selection, int scrollX, int scrollY) {
        if (!CollectionUtils.isCollectionEmpty(mFilterItems)) {
            for (FilterItemHolder holder : mFilterItems) {
                holder.loadThumbnail(holder.filterCode, inputImage);
                holder.updateSelection(selection);
            }
        }
        mFilterScrollView.smoothScrollTo(scrollX, scrollY);
    }

    public void setTagTypeVisibility(int visibility) {
        mTagTypeLayout.setVisibility(visibility);
    }

    public interface EditListener {
        void onClickTagView(FrameLayout commodityImageContainer, MotionEvent event);

        void onClickChooseGoods();

        void onClickAddDesc();

        void onClickAddImage();

        void onFilterSelected();

        void onTagSelected();

        void onSwitchFilter(String filter, int pos, int scrollX, int scrollY);
    }


    /**
     * Wraps one strip entry: its thumbnail, title, selected marker, fixed position in the strip
     * and the filter code bound to it.
     */
    public class FilterItemHolder implements FastClickGuard.OnNoFastClickListener {

        public final ImageView imageView;
        public final TextView titleView;
        public final RelativeLayout selectedView;
        public boolean selected = false;
        public final int index;
        public String filterCode;

        private final View itemView;

        public FilterItemHolder(View itemView, int index, int selectedIndex) {
            this.itemView = itemView;
            this.index = index;
            imageView = (ImageView) ResUtil.findView(itemView, R.id.lsq_item_image);
            titleView = (TextView) ResUtil.findView(itemView, R.id.lsq_item_title);
            selectedView = (RelativeLayout) ResUtil.findView(itemView, R.id.lsq_item_selected);

            // At construction, the marker shows only when this entry's index equals the given
            // selection.
            updateSelection(selectedIndex);

            FastClickGuard.setOnNoFastClickListener(itemView, this);
        }

        /**
         * Renders the filtered thumbnail as a job submitted to the application's data manager and
         * puts the result on the image view when the future completes. Each call submits a
         * separate job.
         */
        public void loadThumbnail(final String filterCode, final Bitmap inputImage) {
            ZFLApplication.getApplication().getDataManager()
                    .submit(new ThreadPool.Job<Bitmap>() {
                        @Override
                        public Bitmap run() {
                            return FilterHelper.applyFilter(inputImage, filterCode);
                        }
                    }, new FutureListener<Bitmap>() {
                        @Override
                        public void onFutureDone(ManagedFuture<Bitmap> future) {
                            imageView.setImageBitmap(future.get());
                        }
                    });
        }

        /**
         * Sets the flag and the marker together. For index 2, a selection of 2 shows the marker
         * and any other value hides it.
         */
        public void updateSelection(int selectedIndex) {
            selected = index == selectedIndex;
            if (selected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
        }

        public void bind(String filterCode, int nameResId, Bitmap inputImage) {
            this.filterCode = filterCode;
            loadThumbnail(filterCode, inputImage);

            this.titleView.setText(ResUtil.getString(nameResId));
        }

        /**
         * Shows the marker on each holder whose filter code equals this one and hides the rest,
         * comparing codes rather than indexes; the selected flags are left unchanged. The listener
         * then gets the code, this entry's index and the strip's current scroll offsets, which
         * restoreFilterState can take back later.
         */
        @Override
        public void onNoFastClick(View v) {
            for (FilterItemHolder holder : mFilterItems) {
                if (holder.filterCode.equals(filterCode)) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                }
            }

            if (mListener != null) {
                mListener.onSwitchFilter(this.filterCode, this.index, mFilterScrollView.getScrollX(), mFilterScrollView.getScrollY());
            }
        }
    }
}
