/*
 * Shows a list of image strings from the intent in a swipeable ViewPager, with a title of the form
 * "current/total". The start index and whether the right-hand delete text appears also come from
 * extras. Tapping the right item finishes with RESULT_OK and the current index under KEY_PAGE, and
 * the left close icon finishes without setting a result.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ImagePreviewAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;

import java.util.List;

/**
 * 功能描述: 图片预览的Activity
 */

public class ImagePreviewActivity extends GLParentActivity {
    /**
     * KEY_PAGE is used both for the start index in the intent and for the index in the returned
     * result.
     */
    public static final String KEY_IMAGES = "images";
    public static final String KEY_PAGE = "page";
    public static final String KEY_SHOW_DELETE = "showDelete";

    private ViewPager mViewPager;
    private List<String> mImageList;
    /**
     * Starts as the index from the intent, then follows each page selection; the right toolbar
     * item returns this value.
     */
    private int mPage;
    private ImagePreviewAdapter mAdapter;
    private boolean mIsShowDelete;

    @Override
    public void initData() {
        Intent intent = getIntent();
        mImageList = intent.getStringArrayListExtra(KEY_IMAGES);
        mPage = intent.getIntExtra(KEY_PAGE, 0);
        // The delete text is shown unless the caller passes false.
        mIsShowDelete = intent.getBooleanExtra(KEY_SHOW_DELETE, true);
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_image_preview);
        mViewPager = (ViewPager) findView(R.id.img_preview_pager);
        initHeader();
        mAdapter = new ImagePreviewAdapter(mContext, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPage = position;
                // Position is zero-based, so position 2 of 5 images gives the title "3/5".
                mToolbarLogic.setTitle((mPage + 1) + "/" + mImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is registered before setCurrentItem, so jumping to a start page above 0
        // replaces this "1/n" title through onPageSelected.
        mToolbarLogic.setTitle("1/" + mImageList.size());
        mToolbarLogic.setTitleTextColor(Color.WHITE); // 设置标题颜色
        mToolbarLogic.setRightTextColor(R.color.white);
        // A start index of 0 needs no move, because the pager already starts on the first page.
        if (mPage > 0) {
            mViewPager.setCurrentItem(mPage);
        }


    }

    @Override
    public void setStatusBar() {
        super.setStatusBar(false);
    }

    private void initHeader() {
        mToolbarLogic.setTitleBackgroundColor(R.color.black); // 设置标题背景
        mToolbarLogic.setLeftIcon(R.drawable.close); // 设置图标
        if (mIsShowDelete) {
            mToolbarLogic.setRightText(getString(R.string.delete));
        }
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_RIGHT_ICON:
                        Intent resultIntent = new Intent();
                        // Returns the page currently shown together with RESULT_OK, and the
                        // activity then closes.
                        resultIntent.putExtra(KEY_PAGE, mPage);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        break;
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(ImagePreviewActivity.this);
                        break;
                }
            }
        });

    }
}
