/*
 * Drives a custom header made of left, title, right and tips views that the host Activity's layout
 * provides under fixed ids. Views are looked up only when the Activity is an AppCompatActivity.
 * Otherwise every view field stays null, and the setters' null checks turn most of them into
 * no-ops. Setters switch pieces on and off, and several also cap the title's maximum width from
 * the real screen width. Clicks pass through FastClickGuard into onNoFastClick, which maps the
 * clicked view's id to one of the CLICK_ constants and forwards it to the registered
 * ClickListener.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;

import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.List;

/**
 * A customized actionbar
 */
public class TitleBar implements FastClickGuard.OnNoFastClickListener {

    // 左边的图标
    public final static int CLICK_LEFT_ICON = 10001;

    // 中间标题的文字和logo(标题)
    public final static int CLICK_TITLE = 10002;

    // 右边的图标
    public final static int CLICK_RIGHT_ICON = 10003;

    // 右边的图标和文字
    public final static int CLICK_RIGHT_IMAGE = 10004;

    // 只有右边的文字
    public final static int CLICK_RIGHT_TEXT = 10005;

    // 只有左边的文字
    public final static int CLICK_LEFT_TEXT = 10006;

    // 提示按钮
    public final static int CLICK_TIPS = 1001;

    private final Activity activity;
    /**
     * Read once from DeviceUtils in the constructor. Only its x value is used, to compute the
     * title's maximum width, so later width caps keep this value even if the window changes.
     */
    private final Point screenSize;
    /**
     * Installed as the support action bar in the constructor. The background setters color it and
     * do nothing while it is null.
     */
    private Toolbar toolbar = null;

    private RelativeLayout leftLayout = null;
    private ImageView leftIcon = null;
    /**
     * Count badge inside the left slot. It is shown or hidden by showCount and is not bound for
     * clicks.
     */
    private TextView leftCount = null;
    private TextView leftText = null;

    private LinearLayout titleLayout = null;
    private ImageView titleIcon = null;
    private TextView titleText = null;
    private ImageView titleImage = null;
    /**
     * Filled by setLabels. resetViews leaves it untouched.
     */
    private LinearLayout labelLayout = null;

    // 右边的图标
    private RelativeLayout rightLayout = null;
    private ImageView rightIcon = null;
    private TextView rightCount = null;

    // 右边的图标和文字
    private RelativeLayout rightImgLayout = null;
    private ImageView rightImage = null;
    private TextView rightImgText = null;

    // 右边文字
    private TextView rightText = null;

    // 多功能的按钮，可在不同界面显示不同提示
    private View tipsView = null;

    /**
     * Single receiver for all bar clicks. While it is null, accepted clicks are dropped in
     * onNoFastClick.
     */
    private ClickListener clickListener = null;

    // 标题栏右侧预留宽度
    private static final int RIGHT_WIDTH_MARGIN = 250;

    /**
     * Implemented by the host to receive one CLICK_ constant per accepted click. It is not told
     * which view inside a group was tapped.
     */
    public interface ClickListener {

        /**
         * 监听TitleBar上各个浮层的点击事件
         *
         * @param whichClick 哪个浮层被点击
         */
        void onViewClick(int whichClick);
    }

    public TitleBar(Activity activity) {
        this.activity = activity;
        screenSize = DeviceUtils.getRealScreenSize(this.activity);
        // Without an AppCompatActivity no view is looked up and no click is bound.
        if (activity instanceof AppCompatActivity) {
            toolbar = findView(R.id.toolbar);

            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (toolbar != null) {
                // setSupportActionBar has to run before getSupportActionBar, whose result is then
                // used to hide the built-in title and logo.
                appCompatActivity.setSupportActionBar(toolbar);
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayUseLogoEnabled(false);
                }
            }

            leftLayout = findView(R.id.rlLeftLayout);
            leftIcon = findView(R.id.ivLeft);
            leftCount = findView(R.id.tvLeftCount);
            leftText = findView(R.id.tvLeftText);
            titleLayout = findView(R.id.llTitle);
            titleIcon = findView(R.id.imgTitle);
            titleText = findView(R.id.tvNavTitle);
            titleImage = findView(R.id.ivTitleImg);
            labelLayout = findView(R.id.llLabel);

            rightLayout = findView(R.id.rlRightLayout);
            rightIcon = findView(R.id.ivRight);
            rightCount = findView(R.id.tvRightCount);

            rightImgLayout = findView(R.id.rlRightImgAndText);
            rightImage = findView(R.id.ivRightImg);
            rightImgText = findView(R.id.tvRightImgText);
            rightText = findView(R.id.tvRightText);

            tipsView = findView(R.id.viewTips);

            // Runs after every lookup above, so each field already holds its view, or null when
            // the layout lacks that id.
            bindClicks();
        }
    }

    /**
     * Hides the badge for zero or negative counts and caps the text: 5 shows "5", 99 shows "99",
     * and 150 shows "99+".
     */
    private void showCount(TextView textView, int count) {
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            String text = count > 99 ? "99+" : String.valueOf(count);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Only these views are bound. The count badges, the title icon and the label container get no
     * listener here.
     */
    private void bindClicks() {
        FastClickGuard.setOnNoFastClickListener(leftLayout, this);
        FastClickGuard.setOnNoFastClickListener(leftIcon, this);
        FastClickGuard.setOnNoFastClickListener(leftText, this);
        FastClickGuard.setOnNoFastClickListener(titleLayout, this);
        FastClickGuard.setOnNoFastClickListener(titleText, this);
        FastClickGuard.setOnNoFastClickListener(titleImage, this);
        FastClickGuard.setOnNoFastClickListener(rightLayout, this);
        FastClickGuard.setOnNoFastClickListener(rightIcon, this);
        FastClickGuard.setOnNoFastClickListener(rightImgLayout, this);
        FastClickGuard.setOnNoFastClickListener(rightImage, this);
        FastClickGuard.setOnNoFastClickListener(rightImgText, this);
        FastClickGuard.setOnNoFastClickListener(rightText, this);
        FastClickGuard.setOnNoFastClickListener(tipsView, this);
    }

    public void setRightTextSize(int spUnit) {
        if (rightText != null) {
            // TextView.setTextSize(float) reads the value in sp.
            rightText.setTextSize(spUnit);
        }
    }

    public void setTitleBackgroundColor(int colorResId) {
        // A zero id means no color was given, so the toolbar keeps its current background.
        if (colorResId == 0) {
            return;
        }

        int color = ResUtil.getColor(colorResId);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * 设置标题栏背景色值
     *
     * @param colorString 背景色值
     */
    public void setTitleBackgroundColorString(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return;
        }

        // The string first goes through WebTextUtil.addHashPrefix. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, and nothing here catches it.
        colorString = WebTextUtil.addHashPrefix(colorString);

        int color = Color.parseColor(colorString);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void setOnViewClickListener(ClickListener clickListener) {
        // Replaces any earlier listener. Passing null stops click delivery.
        this.clickListener = clickListener;
    }

    /**
     * 设置提示区域(tips)背景，若背景ID为0则不显示tips
     *
     * @param resId 背景资源ID
     */
    public void setTipsBackground(int resId) {
        if (tipsView != null) {
            if (resId == 0) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setBackgroundResource(resId);
            }
        }
    }

    /**
     * 设置tips的显示
     *
     * @param viewVisible View的显示
     */
    public void setTipsVisibility(int viewVisible) {
        if (tipsView != null) {
            tipsView.setVisibility(viewVisible);
        }
    }

    /**
     * Returns the bar to a blank state: side pieces are hidden and the right and title texts are
     * emptied, but the title text stays visible. The tips view, label container and title icon are
     * left as they are.
     */
    public void resetViews() {
        if (this.leftLayout != null) {
            this.leftLayout.setVisibility(View.GONE);
        }

        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(View.GONE);
        }

        if (this.leftIcon != null) {
            this.leftIcon.setVisibility(View.GONE);
        }

        if (this.leftCount != null) {
            this.leftCount.setVisibility(View.GONE);
        }

        if (this.leftText != null) {
            this.leftText.setVisibility(View.GONE);
        }

        if (this.titleText != null) {
            this.titleText.setText("");
            this.titleText.setVisibility(View.VISIBLE);
        }

        if (this.titleImage != null) {
            titleImage.setVisibility(View.GONE);
        }

        if (this.rightIcon != null) {
            this.rightIcon.setVisibility(View.GONE);
        }

        if (this.rightCount != null) {
            this.rightCount.setVisibility(View.GONE);
        }

        if (this.rightImgLayout != null) {
            this.rightImgLayout.setVisibility(View.GONE);
        }

        if (this.rightText != null) {
            this.rightText.setText("");
            this.rightText.setVisibility(View.GONE);
        }
    }

    /**
     * The result type is inferred from the caller's assignment and not checked, so a mismatched id
     * fails with ClassCastException where it is assigned. An id missing from the layout gives
     * null.
     */
    public <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns null when the layout lacks this view or the Activity is not an AppCompatActivity.
     */
    public View getRightLayout() {
        return rightLayout;
    }

    /**
     * 加载标题图标
     *
     * @param ctx    上下文
     * @param imgUrl 图片 URL
     * @param width  图片宽度
     * @param height 图片高度
     */
    public void loadTitleImage(Context ctx, String imgUrl, int width, int height) {
        // Glide loads the image asynchronously as a bitmap at the requested size, with the request
        // tied to ctx rather than the bar's Activity. The icon's visibility is not changed.
        if (titleIcon != null) {
            Glide.with(ctx)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(GlideLoader.sizedOptions(width, height))
                    .into(titleIcon);
        }
    }

    public void setLeftCount(int count) {
        // The left container is shown even when count is zero or below; in that case only the
        // badge is hidden.
        if (this.leftLayout != null) {
            this.leftLayout.setVisibility(View.VISIBLE);
        }

        if (this.leftCount != null) {
            showCount(this.leftCount, count);
        }
    }

    public void setLeftIcon(int resId) {
        if (this.leftLayout != null) {
            this.leftLayout.setVisibility(View.VISIBLE);
        }

        if (leftIcon != null) {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.leftIcon.setImageResource(resId);
        }
    }

    /**
     * The resolved string goes through setLeftText, so an empty resource hides the left text.
     */
    public void setLeftTextResource(int resId) {
        String text = ResUtil.getString(resId);
        setLeftText(text);
    }

    /**
     * If text is empty then \a leftText will not be shown.
     *
     * @param sLeftText
     */
    public void setLeftText(String sLeftText) {
        if (this.leftText != null) {
            if (TextUtils.isEmpty(sLeftText)) {
                this.leftText.setVisibility(View.GONE);
            } else {
                this.leftText.setVisibility(View.VISIBLE);
                this.leftText.setText(sLeftText);
            }
        }

        if (this.titleText != null) {
            // Caps the title at screen width minus 350, for example 1080 - 350 = 730. This happens
            // even when empty text just hid the left text.
            int rightWidth = screenSize.x - 350;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    public void setLeftTextVisibility(int viewVisible) {
        if (this.leftText != null) {
            this.leftText.setVisibility(viewVisible);
        }
    }

    /**
     * 设置标题栏的标签
     *
     * @param labels
     */
    public void setLabels(List<LabelPOJO> labels) {
        // A new ProductLabelLayouter is built on every call to fill labelLayout from the given
        // labels.
        new ProductLabelLayouter(activity).fillLabelsWithSpacing(labelLayout, labels);
    }

    /**
     * Takes a color value, not a resource id, unlike setTitleBackgroundColor and
     * setRightTextColor. It also makes the title visible.
     */
    public void setTitleTextColor(int colorValue) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setTextColor(colorValue);
        }
    }

    /**
     * The resolved string goes to setTitle, which keeps the title visible even when that string is
     * empty.
     */
    public void setTitleResource(int resId) {
        String text = ResUtil.getString(resId);
        setTitle(text);
    }

    public void setTitle(String sTitle) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(sTitle);
        }
    }

    public void setTitleImage(int resId) {
        if (titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(resId);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Dispatches on view id. Several ids map to one constant; for example, the left icon and
        // its container both report CLICK_LEFT_ICON. Ids with no case are ignored.
        switch (v.getId()) {
            case R.id.ivLeft:
            case R.id.rlLeftLayout: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_LEFT_ICON);
                }
                break;
            }
            case R.id.tvLeftText: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_LEFT_TEXT);
                }
                break;
            }
            case R.id.ivRight:
            case R.id.rlRightLayout: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_RIGHT_ICON);
                }
                break;
            }
            case R.id.tvRightText: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_RIGHT_TEXT);
                }
                break;
            }
            case R.id.llTitle:
            case R.id.tvNavTitle:
            case R.id.ivTitleImg: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_TITLE);
                }
                break;
            }
            case R.id.ivRightImg:
            case R.id.rlRightImgAndText:
            case R.id.tvRightImgText: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_RIGHT_IMAGE);
                }
                break;
            }
            case R.id.viewTips: {
                if (clickListener != null) {
                    clickListener.onViewClick(CLICK_TIPS);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * As in setLeftCount, the right container is shown even when the badge is hidden for a count
     * of zero or less.
     */
    public void setRightCount(int count) {
        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(View.VISIBLE);
        }

        if (this.rightCount != null) {
            showCount(this.rightCount, count);
        }
    }

    public void setRightIcon(int resId) {
        if (this.rightIcon != null) {
            this.rightIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setImageResource(resId);
        }

        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(View.VISIBLE);
        }

        if (this.titleText != null) {
            // Uses RIGHT_WIDTH_MARGIN, so on a 1080-wide screen the title may reach 830, wider
            // than the 730 set by the image and left-text setters. This method does not hide
            // rightImgLayout.
            int rightWidth = screenSize.x - RIGHT_WIDTH_MARGIN;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    /**
     * The same value goes to both the icon and its container, so GONE removes the whole right-icon
     * slot.
     */
    public void setRightIconVisibility(int viewVisible) {
        if (this.rightIcon != null) {
            this.rightIcon.setVisibility(viewVisible);
        }

        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(viewVisible);
        }
    }

    public void setRightImage(int resId) {
        if (this.rightImage != null) {
            this.rightImage.setImageResource(resId);
        }

        if (this.rightLayout != null) {
            // The icon slot and the image-with-text slot share the right side. Showing the image
            // slot hides the icon slot here, but setRightIcon does not do the reverse.
            this.rightLayout.setVisibility(View.GONE);
        }

        if (this.rightImgLayout != null) {
            this.rightImgLayout.setVisibility(View.VISIBLE);
        }

        if (this.titleText != null) {
            int rightWidth = screenSize.x - 350;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    public void setRightImageTextResource(int resImgId, int resTextId) {
        String text = ResUtil.getString(resTextId);
        setRightImageAndText(resImgId, text);
    }

    public void setRightImageAndText(int resImgId, String text) {
        // Sets image and text together. The text is set even when empty and the slot is shown
        // either way, unlike setRightText, which hides on empty.
        if (this.rightImage != null) {
            this.rightImage.setImageResource(resImgId);
        }

        if (this.rightImgText != null) {
            this.rightImgText.setText(text);
        }

        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(View.GONE);
        }

        if (this.rightImgLayout != null) {
            this.rightImgLayout.setVisibility(View.VISIBLE);
        }

        if (this.titleText != null) {
            int rightWidth = screenSize.x - 350;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    public void setRightImgTextResource(int resId) {
        String text = ResUtil.getString(resId);
        setRightImgText(text);
    }

    public void setRightImgText(String sRightImgText) {
        // Only the text changes. The image slot is shown with whatever image it already held.
        if (this.rightLayout != null) {
            this.rightLayout.setVisibility(View.GONE);
        }

        if (this.rightImgText != null) {
            this.rightImgText.setText(sRightImgText);
        }

        if (this.rightImgLayout != null) {
            this.rightImgLayout.setVisibility(View.VISIBLE);
        }

        if (this.titleText != null) {
            int rightWidth = screenSize.x - 350;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    /**
     * The resolved string goes through setRightText, so an empty resource hides the right text.
     */
    public void setRightTextResource(int resId) {
        String text = ResUtil.getString(resId);
        setRightText(text);
    }

    /**
     * If text is empty then \a rightText will not be shown.
     * @param sRightText
     */
    public void setRightText(String sRightText) {
        if (this.rightText != null) {
            if (TextUtils.isEmpty(sRightText)) {
                this.rightText.setVisibility(View.GONE);
            } else {
                this.rightText.setVisibility(View.VISIBLE);
                this.rightText.setText(sRightText);
            }
        }

        // Same 250 margin as setRightIcon. It is applied even when empty text just hid the right
        // text.
        if (this.titleText != null) {
            int rightWidth = screenSize.x - RIGHT_WIDTH_MARGIN;
            this.titleText.setMaxWidth(rightWidth);
        }
    }

    public void setRightTextColor(int colorResId) {
        if (rightText != null) {
            // ContextCompat.getColor expects a color resource id and throws
            // Resources.NotFoundException for an id that does not exist.
            int color = ContextCompat.getColor(activity, colorResId);
            rightText.setTextColor(color);
        }
    }
}
