/*
 * Hosts the shopping cart fragment inside a page with a toolbar. initView sets up the toolbar and
 * adds a new ShopCartFragment to the frame. A title click and any activity result are passed on to
 * that fragment, which does the cart work itself.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.ShopCartFragment;

import app.album.logic.TitleBar;
import app.share.ActivityNavigator;

/**
 * 购物车Activity
 */
public class GLShopCartActivity extends GLParentActivity {
    private ShopCartFragment mShopCartFragment;

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.shopping_cart);
        mToolbarLogic.setRightIconVisibility(View.GONE);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLShopCartActivity.this);
                        break;
                    // A title click is handed to the fragment's onBackPressed.
                    case TitleBar.CLICK_TITLE:
                        mShopCartFragment.onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_cart);
        initHeader();
        // A new fragment is created and added each time initView runs.
        mShopCartFragment = new ShopCartFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frame, mShopCartFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only while the fragment is added.
        if(mShopCartFragment != null && mShopCartFragment.isAdded()) {
            mShopCartFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
