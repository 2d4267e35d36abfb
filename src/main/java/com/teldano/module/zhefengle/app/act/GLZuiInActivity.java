/*
 * Hosts a single fragment inside the shared parent activity's layout and wires the parent's title
 * bar to it. initData inflates the layout and adds the fragment to the frame container; initView
 * sets the back icon and title and hides the right icon. The left icon closes the activity through
 * the navigator, a title tap goes to the fragment's onBackPressed, and activity results are passed
 * on to the fragment.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.ZuiInFragment;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;

public class GLZuiInActivity extends GLParentActivity {

    private ZuiInFragment mZuiInFragment = null;

    @Override
    public void initData() {
        setContentView(R.layout.activity_shop_cart);
        mZuiInFragment = new ZuiInFragment();
        // The fragment is added without a back-stack entry, so it lives as long as the activity.
        getSupportFragmentManager().beginTransaction().
                add(R.id.frame, mZuiInFragment).commit();
    }

    @Override
    public void initView() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("砍价专区");
        mToolbarLogic.setRightIconVisibility(View.GONE);

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON: {
                        ActivityNavigator.getInstance().finishActivity(GLZuiInActivity.this);
                        break;
                    }
                    case TitleBar.CLICK_TITLE: {
                        mZuiInFragment.onBackPressed();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public String titleName() {
        return "最in页";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached; any that arrive otherwise
        // reach only the activity.
        if (mZuiInFragment != null && mZuiInFragment.isAdded()) {
            mZuiInFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
