/*
 * Shows a horizontally scrolling row of tab views bound to a ViewPager, and keeps the highlighted
 * tab, the strip indicator and the scroll position in step with paging. setViewPager clears the
 * strip, installs InternalViewPagerListener on the pager and calls populateTabStrip. That method
 * builds one view per adapter page, either from a custom layout or a default TextView, and applies
 * the width, padding, margin, background and text settings stored by the setters. Those setters
 * therefore shape the tabs only if they are called before setViewPager. On each pager event the
 * internal listener recolors the current and previous titles, moves the indicator through
 * onViewPagerPageChanged, scrolls, and then forwards the event to the listener given through
 * setOnPageChangeListener, while mTabTitleViews and mTabImageViews keep per-position views for
 * later updates.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress. 为了和ViewPager来使用，
 * 这里提供了一个tab根據用户的滑動來提醒
 * <p/>
 * To use the component, simply add it to your view hierarchy. Then call
 * {@link #setViewPager(ViewPager)} providing it the
 * ViewPager this layout is being used for.
 * <p/>
 * <p/>
 * The colors can be customized in two ways. The first and simplest is to
 * provide an array of colors via {@link #setSelectedIndicatorColors(int...)}
 * and {@link #setDividerColors(int...)}. The alternative is via the
 * {@link TabColorizer} interface which provides you complete control over which
 * color is used for any individual position.
 * <p/>
 * The views used as tabs can be customized by calling
 * {@link #setCustomTabView(int, int,int)}, providing the layout ID of your custom
 * layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}. 控制刷卡布局的顔色
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position}
         *         is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code
         *         position}.
         */
        int getDividerColor(int position);

        /**
         * @return return the color of the underline for {@code position}.
         */
        int getUnderlineColor(int position);

        /**
         * @return return the width of the underline for {@code position}.
         */
        int getUnderlineWidth(int position);

        /**
         * @return whether the vertical line is drawn at full height.
         */
        boolean isFillVerticalLineFull();
    }

    /**
     * Supplies thickness values to the tab strip; setCustomTabDivider passes the implementation
     * straight through to mTabStrip, and it is used there.
     */
    public interface TabDividerThickenssizer {
        /**
         * @return return the thickness of the selected indicator.
         */
        public int getSelectedIndicatorThickness();

        /**
         * @return return the thickness of the bottom border.
         */
        public int getBottomBorderThickness();

    }

    /**
     * The tab clicklistener
     */
    public interface TabItemClickListener {

        /**
         * Called from TabClickListener only when the tapped tab is already the pager's current
         * item, just before the pager is asked to select it again.
         */
        void onTabItemClick(int position);
    }

    /**
     * 滚动时标签距左侧的偏移、默认标签的内边距和字号
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    /**
     * The padding is multiplied by the display density in createDefaultTabView, and the text size
     * is the fallback used there when mTextSize is zero or negative.
     */
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    /**
     * Pixel form of TITLE_OFFSET_DIPS, computed once in the constructor; scrollToTab subtracts it
     * so the target tab keeps this gap from the left edge.
     */
    private int mTitleOffset;
    /**
     * When nonzero, populateTabStrip inflates this layout for every tab and finds the title and
     * optional image views in it by the two ids below; zero means default TextView tabs.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabViewImageViewId;
    /**
     * Has an effect only together with mIsWeight; when both are true, every tab gets width 0 and
     * weight 1 whatever the tab count.
     */
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    /**
     * User listener; InternalViewPagerListener forwards every pager event to it after updating the
     * tabs.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final SlidingTabStrip mTabStrip;
    private TabItemClickListener mItemClickListener = null;
    private int mTextSize = 12;
    /**
     * Zero means unset for both colors: titles keep their own color and selection recoloring is
     * skipped, so a fully transparent color cannot be chosen here.
     */
    private int mTextColor = 0x00;
    private int mSelectedColor = 0x00;
    /**
     * When false, tabs always wrap their content, whatever the tab count or mDistributeEvenly.
     */
    private boolean mIsWeight = true;
    /**
     * Chooses how the setSpace margins apply in populateTabStrip: true puts left and right margins
     * on every tab, false puts them only on the outer edges of the first and last tab.
     */
    private boolean isSetMargin = false;
    /**
     * Title views keyed by adapter position; an entry is null when a custom layout has no view
     * with mTabViewTextViewId and its root is not a TextView.
     */
    private SparseArray<TextView> mTabTitleViews = new SparseArray<TextView>();

    /**
     * Filled only for custom layouts that set an image view id and contain that view, so lookups
     * by position may return null.
     */
    private SparseArray<ImageView> mTabImageViews = new SparseArray<ImageView>();

    /**
     * -1 means unset for these margin and first/last values; populateTabStrip skips any field
     * still at -1.
     */
    private int leftSpace = -1;
    private int rightSpace = -1;
    private int topSpace = -1;
    private int bottomSpace = -1;
    private int mFirstTabMargin = -1;
    private int mLastTabMargin = -1;
    private int mFirstTabPadding = -1;
    private int mLastTabPadding = -1;
    /**
     * Tab padding, applied only when tabs wrap their content; zero by default, and the first/last
     * padding values override the left and right sides.
     */
    private int leftPaddingSpace = 0;
    private int rightPaddingSpace = 0;
    private int topPaddingSpace = 0;
    private int bottomPaddingSpace = 0;

    /**
     * Background drawables for the first, middle and last tabs, normal and selected; zero means
     * none. setSelectedBgStyle acts only when all six are set.
     */
    private int leftBgResId = 0;
    private int centerBgResId = 0;
    private int rightBgResId = 0;
    private int leftSelectedBgResId = 0;
    private int centerSelectedResId = 0;
    private int rightSelectedResId = 0;
    private boolean isHorizontalScrollBarEnabled = false;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // Converts the dip offset to pixels; at density 2.0 this gives 24 * 2 = 48 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources()
                .getDisplayMetrics().density);

        // The strip is this scroll view's only child and holds all tab views; with fill-viewport
        // on, it stretches to the full width, so weighted tabs can share that width.
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建默认的标签TextView
     *
     * @param context
     * @return View
     */
    public TextView createDefaultTabView(Context context) {
        // Padding is scaled by density; at 3.0, the 16 dp padding becomes 48 px on every side.
        final float densityMultiplier = this.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Zero or negative sizes fall back to 12 sp.
        if (mTextSize <= 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Explicit LinearLayout params let populateTabStrip cast getLayoutParams() for default
        // tabs.
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the
            // Action Bar tab style
            textView.setAllCaps(true);
        }

        int padding = (int) (TAB_VIEW_PADDING_DIPS * densityMultiplier);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * 设置对应标签图标的api或者查询
     *
     * @param position
     * @return
     */
    public ImageView getTitleImageView(int position) {
        // Returns null when no image view was registered for the position, as with default tabs.
        if (mTabImageViews != null) {
            return mTabImageViews.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the pager's current tab into view once attached; without a pager nothing is
        // scrolled.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * 删除对应position的view和TextView
     *
     * @param position
     */
    public void removeViewByPosition(int position) {
        // Shifts the cached title and image entries one slot left from position, then drops the
        // last slot, so keys keep matching child indices. Example: with 4 tabs and position 1,
        // entries 2 and 3 move to 1 and 2, and key 3 is removed.
        int count = mTabStrip.getChildCount();
        for (int i = position; i < count - 1; i++) {
            mTabTitleViews.put(i, mTabTitleViews.get(i + 1));
            mTabImageViews.put(i, mTabImageViews.get(i + 1));
        }
        mTabTitleViews.remove(count - 1);
        mTabImageViews.remove(count - 1);
        mTabStrip.removeViewAt(position);
    }

    /**
     * 用于建立tab背景色
     *
     * @param bgColor
     */
    public void setBackgroundStyle(int bgColor) {
        // The argument is applied as a drawable resource id to the whole strip, not as a color
        // value.
        mTabStrip.setBackgroundResource(bgColor);
    }

    /**
     * Set the {@link TabColorizer} to be used when drawing tab colors.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setCustomTabDivider(TabDividerThickenssizer mSlidingTabStrip) {
        mTabStrip.setCustomTabDivider(mSlidingTabStrip);
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId
     * @param textViewId
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Only stored; it shapes tabs built by the next setViewPager call.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Same as {@link #setCustomTabView(int, int)}, plus the id of an image view in each tab.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        // Reuses the two-argument form, then records the image id so populateTabStrip registers
        // each tab's image view for getTitleImageView.
        setCustomTabView(layoutResId, textViewId);
        mTabViewImageViewId = imageViewId;
    }

    /**
     * Set whether the tabs share the available width evenly.
     *
     * @param mDistributeEvenly
     */
    public void setDistributeEvenly(boolean mDistributeEvenly) {
        this.mDistributeEvenly = mDistributeEvenly;
    }

    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * 设置首尾间距
     *
     * @param first
     * @param last
     */
    public void setFristAndLastTabMargin(int first, int last) {
        // 分别设置首尾值
        mFirstTabMargin = first;
        // A value of -1 leaves the first or last tab to the ordinary margin rules in
        // populateTabStrip, and these values apply only when isSetMargin is true.
        mLastTabMargin = last;
    }

    /**
     * 设置首尾间距
     *
     * @param first
     * @param last
     */
    public void setFristAndLastTabPadding(int first, int last) {
        // 分别设置首尾值
        mFirstTabPadding = first;
        // Replaces leftPaddingSpace for the first tab and rightPaddingSpace for the last; applied
        // only when tabs wrap their content.
        mLastTabPadding = last;
    }

    public void setIsHorizontalScrollBarEnabled(boolean isHorizontalScrollBarEnabled) {
        this.isHorizontalScrollBarEnabled = isHorizontalScrollBarEnabled;
        // Records the flag and applies it at once, overriding the constructor's default of no
        // scroll bar.
        setHorizontalScrollBarEnabled(isHorizontalScrollBarEnabled);
    }

    public void setIsWeight(boolean mIsWeight) {
        this.mIsWeight = mIsWeight;
    }

    /**
     * 设置Margin
     *
     * @param isSetMargin
     */
    public void setMargin(boolean isSetMargin) {
        this.isSetMargin = isSetMargin;
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using
     * {@link SlidingTabLayout} you are required to set any
     * {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Pager events must reach the caller this way, because setViewPager installs
        // InternalViewPagerListener on the pager in place of any listener set there directly; the
        // internal listener forwards to this one.
        mViewPagerPageChangeListener = listener;
    }

    /**
     * 设置Padding的偏移位置
     *
     * @param leftPaddingSpace
     * @param rightPaddingSpace
     * @param topPaddingSpace
     * @param bottomPaddingSpace
     */
    public void setPaddingSpace(int leftPaddingSpace, int rightPaddingSpace, int topPaddingSpace,
            int bottomPaddingSpace) {
        this.leftPaddingSpace = leftPaddingSpace;
        this.rightPaddingSpace = rightPaddingSpace;
        this.topPaddingSpace = topPaddingSpace;
        this.bottomPaddingSpace = bottomPaddingSpace;
    }

    /**
     * 当具备标签图标时，可传递标签名称和id来设置图标
     *
     * @param position
     * @param resId
     */
    public void setPageTitleImage(int position, int resId) {
        // Delegates with a null view, so the image view registered for the position is looked up.
        this.setPageTitleImage(position, null, resId);
    }

    /**
     * 如果需要，图像可以放在标签的顶部
     *
     * @param position
     * @param imageUrl
     */
    public void setPageTitleImage(int position, CharSequence imageUrl) {
        // A null or empty URL leaves the image view unchanged; otherwise it is shown and loaded
        // through ImageLoaderHelper.
        this.setPageTitleImage(position, null, imageUrl);
    }

    public void setSelectedBgStyle(int src_pos) {
        // Does nothing unless all six background ids were set through setTabBackgroundStyle. It
        // needs setViewPager to have run and a cached title view for every adapter position, since
        // it reads both directly.
        if (leftSelectedBgResId != 0 && rightSelectedResId != 0 && centerSelectedResId != 0
                && leftBgResId != 0 && rightBgResId != 0 && centerBgResId != 0) {
            int count = mViewPager.getAdapter().getCount();
            TextView selectedView;
            for (int i = 0; i < count; i++) {
                selectedView = mTabTitleViews.get(i);
                // Example with 3 tabs and src_pos 1: tab 0 gets the normal left background, tab 1
                // gets the selected center background and selected text color, and tab 2 gets the
                // normal right background.
                if (src_pos == i) {// 选中的设置为选中颜色
                    selectedView.setTextColor(mSelectedColor);
                    // 位置
                    if (i == 0) {// 如果选的是第一个
                        selectedView.setBackgroundResource(leftSelectedBgResId);
                    } else if (i == count - 1) {// 如果选的是最后一个
                        selectedView.setBackgroundResource(rightSelectedResId);
                    } else {
                        selectedView.setBackgroundResource(centerSelectedResId);
                    }
                } else {
                    selectedView.setTextColor(mTextColor);
                    // 重置背景色
                    if (i == 0) {// 如果是第一个
                        selectedView.setBackgroundResource(leftBgResId);
                    } else if (i == count - 1) {// 如果是最后一个
                        selectedView.setBackgroundResource(rightBgResId);
                    } else {
                        selectedView.setBackgroundResource(centerBgResId);
                    }
                }
                selectedView.invalidate();
            }
        }
    }

    /**
     * Set the color used for the tab indicator
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * set view space 设置view之间的距离
     *
     * @param space_left
     * @param space_right
     * @param top
     * @param bottom
     */
    public void setSpace(int space_left, int space_right, int top, int bottom) {
        // -1 in any argument leaves that margin untouched; populateTabStrip decides which tabs
        // each side applies to.
        this.leftSpace = space_left;
        this.rightSpace = space_right;
        this.topSpace = top;
        this.bottomSpace = bottom;
    }

    public void setTabBackgroundStyle(int leftBgResId, int centerBgResId, int rightBgResId, int leftSelectedBgResId,
            int centerSelectedResId, int rightSelectedResId) {
        this.leftBgResId = leftBgResId;
        this.centerBgResId = centerBgResId;
        this.rightBgResId = rightBgResId;
        this.leftSelectedBgResId = leftSelectedBgResId;
        this.centerSelectedResId = centerSelectedResId;
        this.rightSelectedResId = rightSelectedResId;
    }

    public void setTabItemClickListener(TabItemClickListener l) {
        this.mItemClickListener = l;
    }

    /**
     * 设置tab字号颜色
     *
     * @param textSize
     * @param textColor
     * @param selectedTextColor
     */
    public void setTextStyle(int textSize, int textColor, int selectedTextColor) {
        // Stored for the next populateTabStrip and for recoloring on page changes; a color of zero
        // counts as unset.
        this.mTextSize = textSize;
        this.mTextColor = textColor;
        this.mSelectedColor = selectedTextColor;
    }

    /**
     * 设置当前位置是否可以显示相关的图标或者图片
     *
     * @param position
     * @param flag
     */
    public void setTitleIconVisibility(int position, int flag) {
        // flag is passed straight to setVisibility, so it takes the View visibility constants;
        // positions without an image view are ignored.
        ImageView mImageView = getTitleImageView(position);
        if (mImageView != null) {
            mImageView.setVisibility(flag);
        }
    }

    /**
     * Set the associated view pager. Note that the assumption here is that the
     * pager content (number of tabs and tab titles) does not change after
     * this call has been made.
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the old tab views before rebuilding; a null pager leaves an empty strip.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * 设置标签内容
     *
     * @param position
     * @param title
     */
    public void updateTitleView(int position, String title) {
        // Only updates existing title views; positions without one are ignored.
        if (mTabTitleViews != null && mTabTitleViews.get(position) != null) {
            TextView textView = mTabTitleViews.get(position);
            textView.setText(title);
            textView.invalidate();
        }
    }

    /**
     * 如果需要，图像可以放在标签的顶部
     *
     * @param position
     * @param imageView
     * @param imageResId
     */
    private void setPageTitleImage(int position, ImageView imageView, int imageResId) {
        // A null view means the registered one is looked up; if there is none, nothing changes.
        if (imageView == null) {
            imageView = getTitleImageView(position);
        }
        if (imageView != null) {
            imageView.setImageResource(imageResId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果需要，图像可以放在标签的顶部
     *
     * @param position
     * @param imageView
     * @param url
     */
    private void setPageTitleImage(int position, ImageView imageView, CharSequence url) {
        if (imageView == null) {
            imageView = getTitleImageView(position);
        }
        if (imageView != null) {
            if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(VISIBLE);
                ImageLoaderHelper.displayWithOptions(url.toString(), imageView,
                        ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
            }
        }
    }

    /**
     * 根据滑动进度滚动到对应标签
     *
     * @param position 标签位置
     * @param positionOffset 额外的滚动偏移像素
     */
    private void scrollToTab(int position, int positionOffset) {
        // Out-of-range positions, including any call made before tabs exist, are ignored.
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(position);
        if (selectedChild != null) {
            // The scroll target is the tab's left edge plus the in-progress offset, minus
            // mTitleOffset except at rest on the first tab. Example: left 300 px, offset 0,
            // position 2 and mTitleOffset 48 give scrollTo(252); at position 0 with offset 0 the
            // target is the tab's left edge, not shifted by mTitleOffset.
            int newScrollX = selectedChild.getLeft() + positionOffset;

            if (position > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure
                // we obey the offset
                newScrollX -= mTitleOffset;
            }

            scrollTo(newScrollX, 0);

        }
    }

    /**
     * 初始化TabPage的标签，使他和ViewPager的标签适配，但是也有特殊情况 当我不给ViewPager设置标签时，ViewPager默认给它的标签每个Item都为NULL
     */
    private void populateTabStrip() {
        // Requires the pager to already have an adapter.
        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        // Each page gets one tab, built, added and cached in order, so a strip child's index
        // equals its page position.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = null;
            TextView tabTitleView = null;
            ImageView tabTitleImageView = null;

            // The custom layout is inflated with the strip as parent but not attached, so its root
            // gets layout params generated by the strip.
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate
                // it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                if (mTabViewImageViewId != 0) {
                    tabTitleImageView = (ImageView) tabView.findViewById(mTabViewImageViewId);
                    // 加载标签的属性
                    if (tabTitleImageView != null) {
                        // Only a GLBasePagerAdapter supplies a per-page image; with other adapters
                        // the image view is registered but left as the layout defines it.
                        if (adapter instanceof GLBasePagerAdapter) {
                            setPageTitleImage(i, tabTitleImageView,
                                    ((GLBasePagerAdapter) adapter).getPageTitleImage(i));

                        }
                        mTabImageViews.put(i, tabTitleImageView);
                    }
                }
            }

            // Default tabs are used when no custom layout id is set.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // If the custom layout has no view with the title id but its root is a TextView, the
            // root becomes the title; otherwise tabTitleView stays null.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // The cast assumes LinearLayout params, which createDefaultTabView sets explicitly for
            // default tabs.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();

            // Weight is used when mIsWeight is on and either even distribution is requested or
            // there are at most 4 tabs. Three tabs split the width evenly even if
            // mDistributeEvenly is false, while six tabs wrap their content unless it is set.
            if (mDistributeEvenly && mIsWeight) {
                // 分散布局时平均分配宽度
                layoutParams.width = 0;
                layoutParams.weight = 1;
            } else if (count <= 4 && mIsWeight) {// 如果并不是分散布局的话
                layoutParams.width = 0;
                layoutParams.weight = 1;
            } else {
                // 否则宽度自适应
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                // 进行设置首尾间距
                int sPadding = leftPaddingSpace;
                int ePadding = rightPaddingSpace;
                // Example: setPaddingSpace(20, 20, 0, 0) with setFristAndLastTabPadding(40, -1)
                // gives the first tab 40 left and 20 right, and the last tab 20 on both sides;
                // this replaces the default view's padding.
                if (i == 0 && mFirstTabPadding != -1) {
                    // 如果是第一个TAB
                    sPadding = mFirstTabPadding;
                }
                if (i == count - 1 && mLastTabPadding != -1) {
                    // 如果是最后一个TAB
                    ePadding = mLastTabPadding;
                }
                tabView.setPadding(sPadding, topPaddingSpace, ePadding, bottomPaddingSpace);
            }
            // Example with setSpace(10, 10, -1, -1) and three tabs: with isSetMargin every tab
            // gets 10 px on both sides, 20 px between neighbours; without it only tab 0's left and
            // tab 2's right get 10 px.
            if (isSetMargin) {
                // 设置首尾值
                if (i == 0 && mFirstTabMargin != -1) {
                    // 首位置时
                    layoutParams.leftMargin = mFirstTabMargin;
                } else if (leftSpace != -1) {
                    layoutParams.leftMargin = leftSpace;
                }
                if (i == count - 1 && mLastTabMargin != -1) {
                    // 如果是末位置时
                    layoutParams.rightMargin = mLastTabMargin;
                } else if (rightSpace != -1) {
                    layoutParams.rightMargin = rightSpace;
                }

                if (topSpace != -1) {
                    layoutParams.topMargin = topSpace;
                }
                if (bottomSpace != -1) {
                    layoutParams.bottomMargin = bottomSpace;
                }
            } else {
                if (leftSpace != -1 && i == 0) {
                    layoutParams.leftMargin = leftSpace;
                }
                if (rightSpace != -1 && i == count - 1) {
                    layoutParams.rightMargin = rightSpace;
                }

                if (topSpace != -1) {
                    layoutParams.topMargin = topSpace;
                }
                if (bottomSpace != -1) {
                    layoutParams.bottomMargin = bottomSpace;
                }
            }
            tabView.setLayoutParams(layoutParams);

            // 进行背景色的设置
            if (i == 0) {
                // With a single tab, index 0 matches first, so that tab takes the left background.
                if (leftBgResId != 0) {
                    // 如果是第一个
                    tabView.setBackgroundResource(leftBgResId);
                }
            } else if (i == count - 1) {
                if (rightBgResId != 0) {
                    tabView.setBackgroundResource(rightBgResId);
                }
            } else {
                if (centerBgResId != 0) {
                    tabView.setBackgroundResource(centerBgResId);

                }
            }
            if (tabTitleView != null) {
                // getPageTitle returns null unless the adapter overrides it, which leaves the
                // title empty.
                tabTitleView.setText(adapter.getPageTitle(i));
                if (mTextColor != 0x00) {
                    tabTitleView.setTextColor(mTextColor);
                }
            }

            tabView.setOnClickListener(tabClickListener);

            // Added before the selection check, so the strip already has child i when
            // onViewPagerPageChanged(i, 0) runs for the current page.
            mTabStrip.addView(tabView);
            // Only the pager's current page is marked selected here; its text is not switched to
            // mSelectedColor until a page callback runs.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
                mTabStrip.onViewPagerPageChanged(i, 0);
            }
            // Stored even when null, keeping keys aligned with positions.
            mTabTitleViews.put(i, tabTitleView);
        }
    }

    /**
     * setViewPager installs this on the pager; it keeps the last selected position and the scroll
     * state between callbacks.
     */
    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /** 上一个tab 记得重置位置 */
        private int beforePostion = -1;

        /**
         * Set by onPageScrollStateChanged and read in onPageSelected to decide whether to snap the
         * indicator.
         */
        private int mScrollState;

        private InternalViewPagerListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Ignores callbacks for positions that have no tab.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            // On a scroll callback for page 0 while no page has been recorded yet, tab 0 is
            // painted as selected (text color and left selected background), since no
            // onPageSelected has restyled it. Position 0 is then recorded as the previous
            // position.
            if (position == 0 && beforePostion == -1) {
                // 如果是第一个TAB且初始位置 选中的tab颜色
                View view = mTabStrip.getChildAt(0);
                if (view != null) {
                    // 字体样式
                    if (view instanceof TextView) {
                        if (mSelectedColor != 0x00) {
                            ((TextView) view).setTextColor(mSelectedColor);
                        }
                    } else if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View v = viewGroup.getChildAt(j);
                            // Only a direct child with the custom title id is recolored; nested
                            // views are not searched.
                            if (v instanceof TextView && v.getId() == mTabViewTextViewId) {
                                if (mSelectedColor != 0x00) {
                                    ((TextView) v).setTextColor(mSelectedColor);
                                    ((TextView) v).invalidate();
                                }
                                if (mSelectedColor != 0x00) {
                                    ((TextView) v).setTextColor(mSelectedColor);
                                }
                                break;
                            }
                        }
                    }
                    // 背景
                    if (leftSelectedBgResId != 0) {
                        view.setBackgroundResource(leftSelectedBgResId);
                    }
                }
                beforePostion = 0;
            }

            // The strip indicator follows the fractional offset, and the scroll adds the same
            // fraction of the tab's width. Example: offset 0.5 over a 200 px tab scrolls 100 px
            // past its left edge.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
                    .getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // Restyles the newly selected tab, then restores the text color of the previous one;
            // the previous tab's background is not reset here.
            View currentView = mTabStrip.getChildAt(position);
            if (currentView != null) {
                // 字体样式
                if (currentView instanceof TextView) {
                    if (mSelectedColor != 0x00) {
                        ((TextView) currentView).setTextColor(mSelectedColor);
                    }
                } else if (currentView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) currentView;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View v = viewGroup.getChildAt(j);
                        if (v instanceof TextView && v.getId() == mTabViewTextViewId) {
                            if (mSelectedColor != 0x00) {
                                ((TextView) v).setTextColor(mSelectedColor);
                                ((TextView) v).invalidate();
                            }
                            break;
                        }
                    }
                }
            }

            // On the first selection beforePostion can still be -1, and getChildAt then returns
            // null, so nothing is restored.
            View leftView = mTabStrip.getChildAt(beforePostion);
            if (leftView != null) {

                // 字体样式
                if (leftView instanceof TextView) {
                    if (mTextColor != 0x00) {
                        ((TextView) leftView).setTextColor(mTextColor);
                    }
                } else if (leftView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) leftView;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View v = viewGroup.getChildAt(j);
                        if (v instanceof TextView && v.getId() == mTabViewTextViewId) {
                            if (mTextColor != 0) {
                                ((TextView) v).setTextColor(mTextColor);
                                ((TextView) v).invalidate();
                            }
                            break;
                        }
                    }
                }
            }

            beforePostion = position;

            // Selected state is reset on every tab so only the new page's tab is selected.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }

            // When the pager is idle no scroll drag is moving the indicator, so it is snapped to
            // the tab at offset zero here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

    }

    public class TabClickListener implements OnClickListener {

        private TabClickListener() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Finds the tapped tab's index by identity among the strip children; that index is the
            // page position.
            int pos = mTabStrip.getChildCount();
            for (int i = 0; i < pos; i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    // 目前位置为i
                    int curPos = mViewPager.getCurrentItem();
                    // Re-tapping the current tab notifies mItemClickListener before setCurrentItem
                    // is called.
                    if (curPos == i && null != mItemClickListener) {
                        // 点击的是当前页
                        mItemClickListener.onTabItemClick(i);
                    }
                    mViewPager.setCurrentItem(i);
                    // The click is recorded with the Sensors Data tracker on both exits, including
                    // taps on views not found in the strip.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
