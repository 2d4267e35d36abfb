/*
 * Shows a horizontally paging poster carousel that spans the screen width and advances itself
 * every 3 seconds. setPosterValue turns each SearchActivityResultPOJO into a LayoutBaseGridPOJO
 * that holds only its image URL and hands the list to GLShopImageScrollAdapter on the
 * CycleViewPager. It then binds either the dot indicator or the number indicator, depending on the
 * mode. Auto-advance uses message 0 posted to a WeakHandler, which is built with this view as its
 * MessageCallback. handleMessage moves the pager and reposts the message. That loop starts at most
 * once per view, and only when the adapter reports more than one item. The mode in effect when
 * setPosterValue runs decides which indicator is bound, so setMode belongs before it.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLShopImageScrollAdapter;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchActivityResultPOJO;

import app.common.WeakHandler;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 通用活动布局
 */

public class GLShopPosterView extends FrameLayout implements WeakHandler.MessageCallback {
    
    /**
     * Values for setMode: MODE_CIRCLE shows the dot indicator, and any other value shows the
     * number indicator.
     */
    public static final int MODE_CIRCLE = 1;
    public static final int MODE_NUMBER = 2;
    
    private FrameLayout flPosterContainer = null ; //海报容器
    
    private CycleViewPager vpPosterPager = null ; //轮播图ViewPager
    
    private GLCirclePageIndicator indicatorPoster = null ; //海报小圆点
    private NumberPageIndicator mNumberPageIndicator;
    
    private GLShopImageScrollAdapter mPosterAdapter = null ;
    
    private final Context mContext;
    
    private final LayoutInflater mInflater;
    
    private final int mWidth;
    
    private final WeakHandler<GLShopPosterView> mHandler;
    
    /**
     * Auto-advance state, STATE_START or STATE_STOP; it begins as STATE_STOP (1).
     */
    private int mState = 1;
    
    /**
     * Set on the first setPosterValue with more than one item, so later calls never start a second
     * reposting loop.
     */
    private boolean isStartTimerTask = false ;
    
    private static final int STATE_START = 0;
    
    private static final int STATE_STOP = 1;
    
    /**
     * Stays false until the first timer tick; that tick jumps to page 0 instead of advancing past
     * it.
     */
    private boolean isFristStart = false ; //首次移动时先定位到第一项
    
    private int mMode = MODE_CIRCLE;
    
    public GLShopPosterView(Context context) {
        this(context , null);
    }

    public GLShopPosterView(Context context , AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public GLShopPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mWidth = DeviceUtils.getScreenWidth();
        mHandler = new WeakHandler<>(this,this);
        initAdsView();
    }
    
    private void initAdsView() {
        View convertView = mInflater.inflate(R.layout.item_poster_layout , this , false);

        flPosterContainer = (FrameLayout) ResUtil.findView(convertView , R.id.flPosterContainer);
        
        vpPosterPager = (CycleViewPager) ResUtil.findView(convertView , R.id.vpPosterPager);

        indicatorPoster = (GLCirclePageIndicator) ResUtil.findView(convertView, R.id.indicatorPoster);
        
        mNumberPageIndicator = (NumberPageIndicator) ResUtil.findView(convertView ,R.id.indicatorPoster_number);
        
        mPosterAdapter = new GLShopImageScrollAdapter(mContext , null);
        
        indicatorPoster.setSnap(true);
        
        vpPosterPager.setAdapter(mPosterAdapter);

        //设置自定义的监听事件
        vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        
        indicatorPoster.setPadding(30.0F);
        
        addView(convertView);
    }
    
    /**
     * 设置定时器
     */
    private void setTimerTask() {
        // Any pending message 0 is removed first, so posting a new one cannot leave two reposting
        // chains running side by side.
        stopAutoMove(); 
        mState = STATE_START;
        startAutoMove();
    }
    
    private void startAuto() {
        if (mState == STATE_STOP) {
            mState = STATE_START;
            startAutoMove();
        }else {
            mState = STATE_STOP;
            stopAutoMove();
        }
    }
    /**
     * 开始移动
     */
    private void startAutoMove() {
        // Posts message 0 at once; from then on handleMessage keeps the loop alive by reposting
        // it.
        mHandler.sendEmptyMessage(0);
    }
    private void startMove() {
        if(!isFristStart){
            isFristStart = true;
            vpPosterPager.setCurrentItem(0);
        }else {
            vpPosterPager.setNextItem();
        }
    }
    /**
     * 停止移动
     */
    private void stopAutoMove() {
        // Removing the pending message 0 is what ends the loop, because each tick only reschedules
        // itself from handleMessage.
        mHandler.removeMessages(0);
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Each tick moves the pager and then schedules the next tick 3000 ms later. For example, a
        // first tick at t=0 shows page 0, and the tick at t=3000 advances to the following page.
        startMove();
        mHandler.sendEmptyMessageDelayed(0 , 3000);
    }

    public void setMode(int mode) {
        mMode = mode;
        if(mMode == MODE_CIRCLE) {
            mNumberPageIndicator.setVisibility(GONE);
            indicatorPoster.setVisibility(VISIBLE);
        } else {
            mNumberPageIndicator.setVisibility(VISIBLE);
            indicatorPoster.setVisibility(GONE);
        }
    }

    /**
     * proportion is a poster's width divided by its height and must be non-zero. A null or empty
     * list returns at once and leaves the current pages, indicators and timer untouched.
     */
    public void setPosterValue(double proportion, List<SearchActivityResultPOJO> posterlbums, GLShopImageScrollAdapter.OnItemClickListener2 listener) {
        //不展示海报
        if(CollectionUtils.isCollectionEmpty(posterlbums)){
            return;
        }

        int itemWidth = (int) (mWidth * 1.0f);
        // The height follows the aspect ratio: on a 1080 px wide screen with proportion 2.0, each
        // page is 1080 x 540.
        int itemHeight =(int) (itemWidth  * 1.0d / proportion );
        mPosterAdapter.setItemWidth(itemWidth);
        mPosterAdapter.setItemHeight(itemHeight);
        mPosterAdapter.setListener(listener);

        // Old items are cleared before the new ones are added, so a repeated call replaces the
        // posters instead of appending to them.
        mPosterAdapter.clearItems();

        List<LayoutBaseGridPOJO> datas = new ArrayList<LayoutBaseGridPOJO>(posterlbums.size());

        for (int index = 0; index < posterlbums.size(); index++) {
            LayoutBaseGridPOJO gridPOJO = new LayoutBaseGridPOJO();
            gridPOJO.setImageUrl(posterlbums.get(index).getActImg());
            datas.add(gridPOJO);
        }
        mPosterAdapter.addItems(datas);
        // After the data change the pager jumps back to the first page without animation.
        vpPosterPager.setCurrentItem(0 , false);
        
        // With one item, swiping is turned off and the active indicator is hidden. With two or
        // more, swiping is turned on and the auto-advance loop starts if it has not started
        // before.
        if(mPosterAdapter.getCount() > 1){
            //设置海报
            if(mMode == MODE_CIRCLE) {
                indicatorPoster.setVisibility(VISIBLE);
            } else {
                mNumberPageIndicator.setVisibility(VISIBLE);
            }
            vpPosterPager.setCanScroll(true);

            if(!isStartTimerTask){
                isStartTimerTask = true;
                setTimerTask();
            }
        }else {
            //设置海报
            if(mMode == MODE_CIRCLE) {
                indicatorPoster.setVisibility(GONE);
            } else {
                mNumberPageIndicator.setVisibility(GONE);
            }
            vpPosterPager.setCanScroll(false);
        }

        if(mMode == MODE_CIRCLE) {
            indicatorPoster.setViewPager(vpPosterPager);
        } else {
            mNumberPageIndicator.setViewPager(vpPosterPager);
        }
    }
    
}
