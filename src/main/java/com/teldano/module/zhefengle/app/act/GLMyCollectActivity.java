/*
 * Hosts GLFavourFragment inside flContainer below a toolbar that shows a back icon, a title and
 * "编辑" as right-hand text. initView sets the layout, configures the toolbar, then commits the
 * fragment. Only the left icon is handled, and it finishes the activity.
 */
package com.teldano.module.zhefengle.app.act;

import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLFavourFragment;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;

/**
 * Description:我的收藏
 */
public class GLMyCollectActivity extends GLParentActivity {
    private GLFavourFragment glFavourFragment;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_collect);
        initHeaderBar();
        initFragmentData();
    }

    private void initFragmentData() {
        glFavourFragment = new GLFavourFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flContainer, glFavourFragment);
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved, in
        // which case this transaction is not kept in the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("我的收藏");
        mToolbarLogic.setRightText("编辑");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: back button
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLMyCollectActivity.this);
                }
            }
        });
    }

    /**
     * These overrides turn the parent's toolbar on and switch off its navigation underline and
     * swipe-back layout.
     */
    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

}
