/*
 * Shows a bottom pop-up where the user picks a reason for cancelling an order and returns it to
 * the caller. The reason strings, order number and list position come in through the intent. Each
 * reason is wrapped for the adapter, and the adapter's selection callback toggles the confirm
 * button. Confirming sends RESULT_OK with the reason, order number and position, and closing
 * slides the pop-up out downward.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.OrderCancelAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.OrderCancelPOJO;

import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单的原因列表，底部弹窗展示
 */
public class GLCancelOrderActivity extends GLParentActivity implements FastClickGuard.OnNoFastClickListener {

    private RecyclerView reasonList;
    private LinearLayout close;
    private OrderCancelAdapter adapter;
    private LinearLayout otherView;
    private TextView tvComplete;
    private LinearLayout container;
    private String orderNum;

    /**
     * Loading image whose background is a frame animation, restarted in initView.
     */
    private ImageView ivLoading;
    // 需要在此画面中显示的原因列表
    private ArrayList<String> reasons;
    /**
     * Caller's list position for the order, passed back unchanged so the caller can find the row;
     * defaults to 0.
     */
    private int position;

    /**
     * 初始化recycleview
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reasonList.setLayoutManager(layoutManager);

        // A null or empty reasons list gives an empty adapter, so only the close button is useful.
        List<OrderCancelPOJO> list = new ArrayList<OrderCancelPOJO>();
        if (!CollectionUtils.isCollectionEmpty(reasons)) {
            for (int i = 0; i < reasons.size(); i++) {
                list.add(new OrderCancelPOJO(reasons.get(i)));
            }
        }
        adapter = new OrderCancelAdapter(mContext, list,
                new OrderCancelAdapter.OnSelectListener() {
                    @Override
                    public void onSelected(boolean isSelected) {
                        // Without a selection the confirm button gets the other red background and
                        // ignores clicks; selecting a reason switches both back on.
                        if (!isSelected) {
                            tvComplete.setBackgroundResource(R.drawable.shape_rect_all_red_round2);
                            tvComplete.setClickable(false);
                        } else {
                            tvComplete.setBackgroundResource(R.drawable.shape_rect_all_red_round1);
                            tvComplete.setClickable(true);
                        }
                    }
                });
        reasonList.setAdapter(adapter);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            orderNum = getIntent().getStringExtra("orderNum");
            position = getIntent().getIntExtra("position", 0);
            reasons = getIntent().getStringArrayListExtra("reasons");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glcancel_order);
        tvComplete = (TextView)findViewById(R.id.tvComplet);
        reasonList = (RecyclerView) findViewById(R.id.reasonList);
        close = (LinearLayout) findViewById(R.id.close);
        container = (LinearLayout) findViewById(R.id.container);
        otherView = (LinearLayout) findViewById(R.id.otherView);
        ivLoading = (ImageView)findViewById(R.id.ivLoading);
        // Stopping before starting makes the frame animation restart from its first frame.
        AnimationDrawable anim = (AnimationDrawable)ivLoading.getBackground();
        anim.stop();
        anim.start();

        initRecycleView();

        FastClickGuard.setOnNoFastClickListener(tvComplete, this);
        FastClickGuard.setOnNoFastClickListener(close, this);
        FastClickGuard.setOnNoFastClickListener(container, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.tvComplet:
                // Confirming without a selected reason does nothing, in case the button is still
                // clickable.
                String reason = adapter.getSelectedReason();
                if(TextUtils.isEmpty(reason)){
                    return;
                }
                // 将取消原因传回上一个页面
                Intent intent = new Intent();
                intent.putExtra("reason", reason);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.close:
                ActivityNavigator.getInstance().finishCurrentActivity();
                break;
            // Taps inside the panel are caught by this listener and ignored, so they do not fall
            // through to the outer area.
            case R.id.container:
                break;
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
        return "取消订单选择理由弹窗";
    }
}
