/*
 * Shows a full-width poster image with labels and an optional countdown, sized to the ratio given
 * in the data. The layout is inflated once in the constructor. setData then sizes the container,
 * frame and image to the same box, lays out labels inside it, loads the image and rebinds the
 * timer. setData and release share mTimerTask, and each new binding cancels the previous one, so
 * the view holds at most one timer.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;

import app.album.logic.ProductLabelLayouter;
import app.album.logic.TimeTaskLogic;
import app.album.logic.TimerViewBinder;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * Description: 作家主图
 */
public class GLAuthorPosterView extends FrameLayout {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private View mParentView = null;
    private RelativeLayout rlContainer;
    private RelativeLayout rlLableList;
    private ProductLabelLayouter mLableViewLogic;
    /**
     * Placeholder display options built once and reused for every image load.
     */
    private final DisplayImageOptions mOptions;
    private FrameLayout flSeriesRecommend = null;
    private ImageView ivSeriesReccomend = null;
    /**
     * Holds the current countdown binding. It is null when the data has no timer or after release.
     */
    private TimeTaskLogic mTimerTask = null;


    public GLAuthorPosterView(Context context) {
        this(context, null);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOptions = ImageUtil.placeholderOptionsRgb565();
        initView();
    }

    private void initView() {
        mParentView = mInflater.inflate(R.layout.item_series_recommend_header, this, false);
        rlContainer = ResUtil.findView(mParentView, R.id.rlContainer);
        rlLableList = ResUtil.findView(mParentView, R.id.rlLableList);
        flSeriesRecommend = ResUtil.findView(mParentView, R.id.flSeriesRecommend);
        ivSeriesReccomend = ResUtil.findView(mParentView, R.id.ivSeriesReccomend);
        mLableViewLogic = new ProductLabelLayouter(mContext);
        addView(mParentView);
    }

    /**
     * Cancels and drops the current timer. Calling it again when no timer is held does nothing.
     */
    public void release() {
        // 移除计时器
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void setData(AuthorRecPOJO data) {
        if (data == null) {
            return;
        }

        double proportion = data.getProportion();

        int screenWidth = DeviceUtils.getScreenWidth();
        // Height is the width divided by the ratio, e.g. 1080 wide at ratio 1.5 gives 720.
        int screenHeight = (int) (1f * screenWidth / proportion);

        // A zero or negative ratio falls back to 30% of the available height, e.g. 2000 gives 600.
        if (proportion <= 0d) {
            screenHeight = (int) (1f * DeviceUtils.getAvailableHeight() * 0.3f);
        }


        // The container, the frame and the image all get the same width and height, so the labels
        // placed below line up with the image.
        ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        rlContainer.setLayoutParams(layoutParams);

        layoutParams = flSeriesRecommend.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        flSeriesRecommend.setLayoutParams(layoutParams);

        LayoutParams imageParams = new LayoutParams(screenWidth, screenHeight);
        imageParams.gravity = Gravity.CENTER;
        ivSeriesReccomend.setLayoutParams(imageParams);
        ImageUtil.setImageViewScale(screenWidth, screenHeight, ivSeriesReccomend);// 动态调整ImageView的大小
        // 标签
        rlLableList.setVisibility(View.GONE);
        // Labels from the previous data are removed before the new ones are placed at absolute
        // positions inside the computed box.
        rlLableList.removeAllViews();

        List<LabelPOJO> labelPOJOList = data.getLabelPOJOList();
        mLableViewLogic.layoutLabelsAbsolute(rlLableList, screenWidth, screenHeight, labelPOJOList);

        String imageUrl = data.getImageNew();
        // The newer image field wins, and the older one is used only when the newer is empty. With
        // neither, the whole view is hidden.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = data.getImage();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            // 无图片时隐藏
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayWithOptions(imageUrl, ivSeriesReccomend, mOptions);
        }

        // 计时器
        if (data.getType() == 0) {// 没有定时模块
            // Type 0 means no timer, so any timer left from earlier data is cancelled.
            release();
            return;
        }
        String preTime = data.getActivityStartTime();
        String nextTime = data.getActivityEndTime();
        // 同步服务器时间
        DateFormatter.syncServerTimeFromText(data.getNowTime());

        // 移除计时器
        if (mTimerTask != null) {
            // Cancelling the old timer first stops two countdowns from driving the same layout
            // when setData is called again.
            mTimerTask.cancel();
        }
        // The binder gets the same computed width and height as the image, plus the start and end
        // times and the data's ratio.
        mTimerTask = new TimerViewBinder<AuthorRecPOJO>(screenWidth, screenHeight)//
                .bindTimer(data, 2, mParentView, preTime, nextTime, data.getRatio());

    }
}
