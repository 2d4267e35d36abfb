/*
 * Shows a popup advert passed as a HomePopPOJO under the param-value extra, keeping the
 * full-screen container hidden until the image has loaded. Tapping the image runs the advert's
 * jump action and closes the popup, while the cancel icon or the container only close it. A
 * missing advert closes the activity right away. A successful login result carrying the matching
 * request code also runs the jump, and finish plays a slide-out animation.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.HomePopPOJO;

import app.share.ActivityNavigator;
import app.util.AdvertClickAction;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

/**
 * 活动广告
 */
public class GLActiveActivity extends GLParentActivity {
    /**
     * 从首页弹窗点击弹出登录界面所用code
     * should  <=0XFFFF
     */
    private static final int REQUEST_ACTIVE_LOGIN_CODE = 0X2711;

    private LinearLayout llContainer = null;    //全屏容器（点击容器返回上一页）
    private ImageView ivActive = null;
    private ImageView ivCancel = null;

    private HomePopPOJO mHomePopPOJO;

    /**
     * The exit animation is set right after super.finish(); an enter value of 0 gives the activity
     * underneath no animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.slide_out_from_bottom);
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {
        // mHomePopPOJO stays null when there are no extras or no param-value entry, and loadActive
        // then closes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
           mHomePopPOJO = (HomePopPOJO) bundle.get("param-value");

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.active_activity);
        llContainer = findView(R.id.llContainer);
        ivActive = findView(R.id.iv_active);
        ivCancel = findView(R.id.iv_cancel);
        llContainer.setVisibility(View.GONE);
        // Result 11 is set before anything else, so the caller receives it however the popup is
        // closed.
        setResult(11);
        loadActive();
    }

    /**
     * A positive proportion is read as width over height. With a 1000-pixel screen and proportion
     * 2.0, the image becomes 700 by 350; otherwise the layout's own size is kept.
     */
    private void loadActive() {
        if (mHomePopPOJO != null){
            //加载广告图
            String image = mHomePopPOJO.getImage();
            double proportion = mHomePopPOJO.getProportion();
            if (proportion > 0){
                ViewGroup.LayoutParams layoutParams = ivActive.getLayoutParams();
                layoutParams.width = (int) (DeviceUtils.getScreenWidth()*0.7);
                layoutParams.height = (int) (DeviceUtils.getScreenWidth()*0.7*1.0/proportion);
                ivActive.setLayoutParams(layoutParams);
            }
            ImageLoaderHelper.displayWithOptionsAndListener(image, ivActive, ImageUtil.placeholderOptionsRgb565(), new SimpleImageLoadingListener() {
                // The container appears only once the image has loaded, so the user never sees an
                // empty frame.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 图片加载完成后才显示所有view
                    llContainer.setVisibility(View.VISIBLE);

                }
            });
        } else {
            ActivityNavigator.getInstance().finishActivity(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录回调后，若传入的任务码为REQUEST_ACTIVE_LOGIN_CODE，则执行跳转
        if (requestCode == 4
                && data != null
                && data.getIntExtra("requestCode", -1) == REQUEST_ACTIVE_LOGIN_CODE
                && resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
            // All three conditions must match: request code 4, a requestCode extra equal to
            // REQUEST_ACTIVE_LOGIN_CODE, and a successful login. The jump then runs as if the
            // image had been tapped.
            AdvertClickAction.handleClick(mContext, mHomePopPOJO.getJump());
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
        case R.id.iv_active:
            AdvertClickAction.handleClick(mContext, mHomePopPOJO.getJump());
            ActivityNavigator.getInstance().finishActivity(this);
            break;
        case R.id.iv_cancel:
            ActivityNavigator.getInstance().finishActivity(this);
            break;
        case R.id.llContainer:
            ActivityNavigator.getInstance().finishActivity(this);
            break;
        }
    }

    @Override
    public void setListener() {
        // The image listens for clicks only when an advert with a jump exists, so a tap on it is
        // handled only when there is a jump to run.
        if (mHomePopPOJO != null && mHomePopPOJO.getJump() !=null ) {
            FastClickGuard.setOnNoFastClickListener(ivActive, this);
        }
        FastClickGuard.setOnNoFastClickListener(ivCancel, this);
        FastClickGuard.setOnNoFastClickListener(llContainer, this);
    }
}
