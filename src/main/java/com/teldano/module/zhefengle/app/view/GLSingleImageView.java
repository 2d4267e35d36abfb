/*
 * Displays a single image, or a stack of images that rotate with fades. Sizes come from the screen
 * width and the module's aspect ratio, with an optional icon-and-text title bar above and
 * absolutely placed labels on top. setSingleImageView does all the binding: it computes sizes,
 * rebuilds the ImageViews in flPicContainer with the first visible and the rest GONE, then sets up
 * the title, click handling and labels, and finally starts rotation. Rotation runs on a
 * java.util.Timer whose task only advances mCurrentItem and posts a Runnable to mHandler. The
 * switch itself happens in mMessageHandler on the Handler's thread, which fades in the chosen view
 * and fades out the others. The timer is cancelled on detach and restarted on reattach from the
 * stored period.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutSingleImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ModuleActionListener;
import app.image.CircleBitmapDisplayer;
import app.image.FadeInRoundedBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ImageUtil;
import app.util.RandomUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单图 多图 轮播
 */
public class GLSingleImageView extends LinearLayout{

    private final View mView ;
    private final Context mContext;
    /**
     * The Timer and its task drive rotation; both are null when no rotation runs. setTimerTask and
     * cancelTimer replace or clear them together.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Period in seconds of the current rotation, or 0 when there is none.
     */
    private int mTimerPeriod = 0;
    /**
     * Created along with the view, so it is tied to the Looper of the thread that built the view;
     * timer ticks are posted here so view changes happen on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Image URLs of the current binding; the timer task reads its size to wrap mCurrentItem.
     */
    private List<String> mCoverImages = null;
    private final DisplayImageOptions mOptions;
    private int mCurrentItem = 0; //当前显示图片的下标

    private final FrameLayout flPicContainer; //图片容器
    /**
     * ImageViews built for the current binding, matching mCoverImages by index; it holds only the
     * first one when both intervals are 0.
     */
    private List<ImageView> mImageViews = null;

    private final LinearLayout llTopShapeTitle ; //标题容器
    private final ImageView ivIcon; // 标题左侧icon
    private final TextView tvTitle; //右侧标题

    private RelativeLayout rlLableList; //下方标签列表
    private ProductLabelLayouter mLableViewLogic;   // 标签布局逻辑

    private ModuleActionListener mClickListener = null;
    private RelativeLayout rlContainer; //图片容器
    /**
     * Options for the round title icon, decoded as RGB_565 and drawn with CircleBitmapDisplayer.
     */
    private final DisplayImageOptions mCircleOptions;

    /**
     * Runs once per tick with what as the index to show. The view at that index fades in unless it
     * is already VISIBLE, and every other VISIBLE view fades out. Views already in their target
     * state are left alone, so the image that stays shown is not animated again.
     */
    private EmptyMessageHandler mMessageHandler = new EmptyMessageHandler() {
        @Override
        public void handleMessage(int what) {
            int size = mImageViews.size();
            for(int i = 0 ; i < size ; i ++) {
                ImageView item = mImageViews.get(i);
                if (i == what){
                    //显示
                    if(item.getVisibility() != VISIBLE) {
                        show(item);
                    }
                }else {
                    //隐藏
                    if(item.getVisibility() == VISIBLE) {
                        hide(item);
                    }
                }
            }
        }
    };

    public GLSingleImageView(Context context) {
        this(context , null);
    }

    public GLSingleImageView(Context context , AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public GLSingleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        
        mOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg ,
                R.drawable.shape_round_white_bg , R.drawable.shape_round_white_bg , 
                new FadeInRoundedBitmapDisplayer(5 ,500));




        mCircleOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg , R.drawable.shape_round_white_bg,
                Bitmap.Config.RGB_565,new CircleBitmapDisplayer());

        // Inflated with this as parent but not attached, so mView receives
        // LinearLayout.LayoutParams; the cast in setViewLayoutParams relies on that.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_single_image_view_layout , this , false);

        rlContainer = (RelativeLayout) ResUtil.findView(mView, R.id.rlContainer);

        rlLableList = (RelativeLayout) ResUtil.findView(mView,R.id.rlLableList);
        flPicContainer = (FrameLayout)ResUtil.findView(mView, R.id.flPicContainer);

        llTopShapeTitle = (LinearLayout) ResUtil.findView(mView, R.id.llTopShapeTitle);

        ivIcon = (ImageView) ResUtil.findView(mView , R.id.ivIcon);

        tvTitle = (TextView) ResUtil.findView(mView , R.id.tvTitle);

        mLableViewLogic = new ProductLabelLayouter(mContext);

        addView(mView);
    }

    /**
     * Adds one ImageView per cover URL to both flPicContainer and mImageViews, each itemWidth x
     * itemHeight, centred horizontally and CENTER_CROP. Only index 0 starts VISIBLE, which matches
     * mCurrentItem = 0. mCoverImages and mImageViews must already be set before this runs.
     */
    private void createImageView(int type, ModulePOJO moduleInfo, LayoutSingleImagePOJO layoutInfo, int itemWidth, int itemHeight, int minTimeInterval, int maxTimeInterval) {


        int imageSize = mCoverImages.size();
        for(int index = 0 ; index < imageSize ; index ++){

            String item = mCoverImages.get(index);

            //##动态创建控件
            ImageView ivPicture = new ImageView(mContext);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(itemWidth , itemHeight);
            //水平居中
            layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
            ivPicture.setLayoutParams(layoutparams);
            ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            //加载显示图片
            ImageLoaderHelper.displayWithOptions(item, ivPicture,mOptions);

            //添加点击事件
            ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping any image reports the same action as tapping the whole module. The
                    // click counter is sent only when a listener is set, while the auto-track call
                    // below runs on every click.
                    if (mClickListener != null) {
                        mClickListener.onModuleAction(type, moduleInfo, layoutInfo);
                        SensorsTracker.trackClickNum(mContext, moduleInfo.getModuleName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if(index == 0) {
                ivPicture.setVisibility(VISIBLE);
            }else {
                ivPicture.setVisibility(GONE);
            }

            //将动态创建的控件添加到容器中，以便显示在界面上
            flPicContainer.addView(ivPicture);
            mImageViews.add(ivPicture);
            
            // With both intervals 0 there is no rotation, so the loop stops after the first image;
            // for example, three URLs still give only one ImageView.
            if(minTimeInterval == 0 && maxTimeInterval == 0){
                break;
            }

        }
    }

    /**
     * 显示(0~1.0)
     */
    private void show(final ImageView view) {
        // Fades from transparent to opaque over 800 ms, and fillAfter keeps full alpha once it is
        // done.
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f , 1.0f);
        showAnimation.setDuration(800);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // VISIBLE is set before the animation starts, so the view is drawn while fading in and
        // mMessageHandler already counts it as shown on the next tick.
        view.setVisibility(VISIBLE);
        view.startAnimation(showAnimation);
    }

    /**
     * 隐藏 (1.0~0)
     */
    private void hide(final ImageView view) {
        //动画
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f , 0.0f);
        // The 300 ms fade-out finishes well before the 800 ms fade-in of the incoming image.
        hideAnimation.setDuration(300);

        hideAnimation.setFillAfter(true);

        
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade ends, the view becomes GONE and the held animation is removed from
                // it.
                view.setVisibility(GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //不可见
        view.setVisibility(INVISIBLE);
        // The view was marked INVISIBLE just before this, so mMessageHandler's VISIBLE check
        // already treats it as hidden and will not start a second fade-out on it.
        view.startAnimation(hideAnimation);
    }

    /**
     * 用定时器来实现轮转的
     */
    private void setTimerTask(int time) {

        // Any previous Timer and task are cancelled first, so only one timer posts ticks for this
        // view.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();

        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's own thread. It only computes the next index and hands it to
                // mHandler, leaving every view change to the Handler's thread.
                if(mCoverImages != null) {
                    int size = mCoverImages.size();
                    if(size > 0) {

                        // Wraps back to the start: with 3 images and mCurrentItem 2, the next
                        // index is (2 + 1) % 3 = 0.
                        mCurrentItem = (mCurrentItem + 1) % size;

                        EmptyMessageCallback callback = new EmptyMessageCallback(mCurrentItem,mMessageHandler);
                        // Message.obtain with a Runnable makes mHandler run that callback, built
                        // from the new index and mMessageHandler.
                        Message message = Message.obtain(mHandler , callback);
                        mHandler.sendMessage(message);
                    }
                }
            }
        };

        // time is in seconds, and the first switch waits one full period; for example, time 4
        // switches at 4000 ms and every 4000 ms after that.
        mTimer.schedule(mTimerTask, time * 1000  , time * 1000);
        // Stored so onAttachedToWindow can restart rotation with the same period.
        mTimerPeriod = time;
        
    }
    /**
     * 修改整体布局
     */
    private void setViewLayoutParams(int itemWidth , int itemHeight , int paddingLeft , int paddingBottom , boolean hasShownTopTitle) {
        // This 14 dp gap is left above the images only when the title bar is shown.
        int itemTopPadding = DeviceUtils.dpToPx(14.0F);
        
        //rlContainer
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) rlContainer.getLayoutParams();
        flParams.width = itemWidth;
        flParams.height = itemHeight;
        if(hasShownTopTitle) {
            //有标题栏,给图片留出14dp的距离
            flParams.topMargin = itemTopPadding;
        }else {
            //没有标题栏图片紧贴FrameLayout
            flParams.topMargin = 0;
        }
        rlContainer.setLayoutParams(flParams);
        
        //flPicContainer
        RelativeLayout.LayoutParams flPicParams = (RelativeLayout.LayoutParams) flPicContainer.getLayoutParams();
        // This cast requires flPicContainer to sit in a RelativeLayout, just as the one above
        // requires rlContainer to sit in a FrameLayout; both take the image size.
        flPicParams.width = itemWidth;
        flPicParams.height = itemHeight;
        flPicContainer.setLayoutParams(flPicParams);
        
        
        //mView
        int totalHeight = itemHeight;
        // The outer height includes the title gap: itemHeight 520 plus 14 dp at 42 px gives 562.
        if (hasShownTopTitle) {
            totalHeight = itemHeight + itemTopPadding;
        }
        
        LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        llLayoutParams.width = itemWidth;
        llLayoutParams.height = totalHeight;
        // Both side margins equal paddingLeft, matching the two paddingLeft values subtracted from
        // the screen width to get itemWidth.
        llLayoutParams.leftMargin = paddingLeft;
        llLayoutParams.rightMargin = paddingLeft;
        llLayoutParams.bottomMargin = paddingBottom;
        mView.setLayoutParams(llLayoutParams);
        
    }

    /**
     * With null layoutInfo or no cover images, only the listener is stored, and the views and any
     * running timer stay as they were. When images are present, moduleInfo is read without a null
     * check, so it must be non-null.
     */
    public void setSingleImageView(int type , ModulePOJO moduleInfo , LayoutSingleImagePOJO layoutInfo,ModuleActionListener listener) {
        mClickListener = listener;
        if(layoutInfo != null && (!CollectionUtils.isCollectionEmpty(layoutInfo.getCoverImages()))) {
            mCoverImages = layoutInfo.getCoverImages();
            
            //获取控件的宽高
            double proportion = moduleInfo.getProportion(); //宽高比值
            // Sets the side padding to 20 on layoutInfo before it is read back on the next line.
            layoutInfo.setImageBothSidePadding(20);

            int paddingLeft = NumberUtil.halfScaled(layoutInfo.getImageBothSidePadding());  //左右padding
            int paddingBottom = NumberUtil.halfScaled(layoutInfo.getImageBottomPadding());  //下padding
            
            // itemWidth is the screen width minus both side paddings. For example, with
            // paddingLeft 20 on a 1080 px screen it is 1080 - (20 + 20) = 1040, and with
            // proportion 2.0 itemHeight is 520.
            int itemWidth = (int)(DeviceUtils.getScreenWidth() * 1.0f  -( paddingLeft + paddingLeft));
            int itemHeight = (int)(itemWidth  * 1.0d / proportion );

            //移除所有子控件
            flPicContainer.removeAllViews();

            // The old ImageViews were already removed from the container; the list is emptied too,
            // so its indices line up with the new mCoverImages.
            if(mImageViews == null){
                mImageViews = new ArrayList<ImageView>();
            }else {
                mImageViews.clear();
            }

            //构造显示的图片
            //动态加载ImageView
            //# 图片自动播放
            int minTimeInterval = layoutInfo.getMinTimeInterval(); //最小时间间隔
            int maxTimeInterval = layoutInfo.getMaxTimeInterval(); //最大时间间隔

            // Reset so rotation after rebinding starts from image 0, the one createImageView
            // leaves visible.
            mCurrentItem = 0;

            this.createImageView(type, moduleInfo,layoutInfo, itemWidth, itemHeight, minTimeInterval, maxTimeInterval);
            
            
            String coverImage = layoutInfo.getIconImage(); //左icon

            String title = layoutInfo.getText(); //文本
            
            //判断标题栏是否可以显示
            boolean hasShownTopTitle = false;
            // The title bar shows when either the icon URL or the text is non-empty, and the icon
            // is passed to the loader even when only the text is set.
            if(TextUtils.isEmpty(coverImage) && TextUtils.isEmpty(title)) {
                //左右都为空,不显示标题栏
                llTopShapeTitle.setVisibility(GONE);
            }else {
                //左右不都为空，显示标题栏 并设置值标题
                hasShownTopTitle = true;
                llTopShapeTitle.setVisibility(VISIBLE);
                
                //ivIcon
                ImageLoaderHelper.displayWithOptions(coverImage,ivIcon,mCircleOptions);
                
                //title
                tvTitle.setText(title);
            }
            
            //整个模块都添加点击事件
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onModuleAction(type, moduleInfo, layoutInfo);
                        SensorsTracker.trackClickNum(mContext, moduleInfo.getModuleName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //修改整个控件布局
            setViewLayoutParams(itemWidth, itemHeight, paddingLeft, paddingBottom , hasShownTopTitle);
            
            //标签
            rlLableList.setVisibility(GONE);
            // Labels are hidden and the old ones removed before layoutLabelsAbsolute places the
            // new list within the itemWidth x itemHeight area.
            rlLableList.removeAllViews(); // 清除旧标签
            List<LabelPOJO> labelPOJOList = layoutInfo.getLabelPOJOList();
            mLableViewLogic.layoutLabelsAbsolute(rlLableList, itemWidth, itemHeight, labelPOJOList);

            //启动定时器
            this.startTimer(layoutInfo, minTimeInterval, maxTimeInterval);

        }
    }
    
   
    
    /**
     * 启动定时器
     * @param minTimeInterval   最小时间间隔
     * @param maxTimeInterval   最大时间间隔
     */
    private void startTimer(LayoutSingleImagePOJO layoutInfo , int minTimeInterval ,  int maxTimeInterval){
        // Both intervals being 0 means a single static image. No timer is started, and any earlier
        // timer is cancelled.
        if(minTimeInterval == 0 && maxTimeInterval == 0){
            cancelTimer();
            mTimerPeriod = 0;
            return ;
        }

        // RandomUtil.randomInRange picks the period from min and max. The value is written back to
        // layoutInfo and becomes the timer period in seconds.
        int time = RandomUtil.randomInRange(minTimeInterval,maxTimeInterval);

        layoutInfo.setRandomTimeValue(time);
        
        setTimerTask(time);
    }

    /**
     * Cancels and clears both the Timer and its task, and does nothing for whichever is already
     * null.
     */
    private void cancelTimer() {
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation with the last period when the view is attached again. No timer starts
        // if one is already running or if the last binding had no rotation.
        if(mTimer == null && mTimerPeriod > 0) {
            setTimerTask(mTimerPeriod);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Timer before detaching, so no more ticks are posted to a detached view;
        // mTimerPeriod is kept for the next attach.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
