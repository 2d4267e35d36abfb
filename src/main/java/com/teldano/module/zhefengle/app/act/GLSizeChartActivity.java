/*
 * Shows a size chart passed in the intent extra "sizeChartPOJO", with a back-only toolbar. If the
 * extra is missing, the page closes at once. Otherwise the chart object goes to GLSizeChartView
 * with a false first argument.
 */
package com.teldano.module.zhefengle.app.act;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.SizeChartPOJO;
import com.teldano.module.zhefengle.app.view.GLSizeChartView;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.util.ResUtil;

/**
 * 尺码表
 */
public class GLSizeChartActivity extends GLParentActivity {

    @Override
    public void initView() {

        SizeChartPOJO mSizeChartPOJO = (SizeChartPOJO) getIntent().getSerializableExtra("sizeChartPOJO");


        // The check runs before setContentView, so a missing chart closes the page without
        // inflating the layout or setting up the header.
        if (mSizeChartPOJO == null) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.activity_size_chart);
        GLSizeChartView view = (GLSizeChartView) findView(R.id.llSizeChart);
        initHeaderBar();
        view.setSizeChart(false, mSizeChartPOJO);

    }


    @Override
    public void initData() {

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.sku_size_table));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLSizeChartActivity.this);
                        break;
                }
            }
        });

    }

}
