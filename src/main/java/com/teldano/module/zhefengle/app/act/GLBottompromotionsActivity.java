/*
 * Shows a bottom pop-up listing shop promotions; tapping one runs its page jump and closes the
 * pop-up. initData reads the list from the intent and initView builds the list. A touch on the
 * outer area or a tap on the close icon closes it, and closing slides it out downward.
 */
package com.teldano.module.zhefengle.app.act;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.PromotionsAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopSalesPromotionPOJO;
import com.teldano.module.zhefengle.app.view.MaxHeightRecyclerView;

import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.AdvertClickAction;

import java.util.List;

/**
 * 底部弹出的促销活动列表
 */
public class GLBottompromotionsActivity extends GLParentActivity implements FastClickGuard.OnNoFastClickListener {

    private List<ShopSalesPromotionPOJO> salesPromotions;
    private MaxHeightRecyclerView promotionsList;
    private LinearLayout otherView;
    private PromotionsAdapter adapter;
    private ImageView close;

    /**
     * The adapter and the click handler share salesPromotions, so the tapped position indexes the
     * same list the rows show. A null entry is ignored. Otherwise the jump runs first and the
     * pop-up is closed afterwards.
     */
    private void fetchPromotionsList() {
        adapter = new PromotionsAdapter(mContext, salesPromotions,
                new PromotionsAdapter.OnItemClickListener2() {
                    @Override
                    public void onItemClick(int position) {
                        BasePageJumpPOJO jumpPOJO = salesPromotions.get(position);
                        if (jumpPOJO != null) {
                            // 按促销信息跳转
                            AdvertClickAction.handleClick(mContext, jumpPOJO);
                            ActivityNavigator.getInstance().finishActivity(GLBottompromotionsActivity.class);
                        }
                    }
                });
        promotionsList.setAdapter(adapter);
    }

    /**
     * 初始化recycleview
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        promotionsList.setLayoutManager(layoutManager);
    }

    @Override
    public void finish() {
        // Plays the slide-out exit animation instead of the default transition.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            salesPromotions = (List<ShopSalesPromotionPOJO>) getIntent().getSerializableExtra("promotionsList");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glbottom_promotions);
        promotionsList = (MaxHeightRecyclerView) findViewById(R.id.couponList);
        close = (ImageView) findViewById(R.id.close);
        otherView = (LinearLayout) findViewById(R.id.otherView);

        // Only ACTION_DOWN on the outer area closes the pop-up and consumes the touch; other
        // actions return false and pass on.
        otherView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActivityNavigator.getInstance().finishCurrentActivity();
                    return true;
                }
                return false;
            }
        });
        // The layout manager is set before the adapter, so the list can lay out as soon as data
        // arrives.
        initRecycleView();
        fetchPromotionsList();

        FastClickGuard.setOnNoFastClickListener(close, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.close:
                ActivityNavigator.getInstance().finishCurrentActivity();
        }
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    /**
     * Marks this screen as a pop-up, with no toolbar or swipe-back layout.
     */
    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public String titleName() {
        return "促销活动列表";
    }
}
