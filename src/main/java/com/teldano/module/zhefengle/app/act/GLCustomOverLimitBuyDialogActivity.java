/*
 * Pops up a dialog-styled activity that lists the purchase-limit results passed in the intent,
 * shown in a height-limited RecyclerView through LimitBuyGoodsAdapter. It fades in and out, is
 * sized to three quarters of the app width, and has no toolbar or swipe-back. The close icon
 * dismisses only the dialog. "Got it" also finishes the activity ActivityNavigator then reports as
 * current, and one more when the "from" extra names GLPaymentSelectedActivity.
 */
package com.teldano.module.zhefengle.app.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.LimitBuyGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.view.MaxHeightRecyclerView;

import app.share.ActivityNavigator;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

public class GLCustomOverLimitBuyDialogActivity extends GLParentActivity {

    private LinearLayout llContainer = null;
    private TextView tvGotIt = null;

    /**
     * Filled in place during initData, so the adapter built in initList works on this same
     * instance.
     */
    private List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> list = new ArrayList<>();
    private MaxHeightRecyclerView overLimitRecycle;
    private LimitBuyGoodsAdapter adapter;
    private ImageView close;
    private String from;

    private void initList() {
        overLimitRecycle = (MaxHeightRecyclerView) findView(R.id.overLimitRecycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        overLimitRecycle.setLayoutManager(manager);
        adapter = new LimitBuyGoodsAdapter(this, list);
        overLimitRecycle.setAdapter(adapter);
    }


    @Override
    public boolean hasToolbar() {
        return false;
    }

    /** 是否是弹出Activity */
    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that the fade-out replaces the default closing transition.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    public void initData() {
        // Makes the fade-in replace the default opening transition.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        if (getIntent() != null) {
            List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> itemPurchaseUpperLimitResultList = (List<QuickPayPOJO.ItemPurchaseUpperLimitResultList>) getIntent().getSerializableExtra("itemPurchaseUpperLimitResultList");
            // Expects the caller to supply the list under "itemPurchaseUpperLimitResultList"; its
            // elements are copied into the adapter's list.
            list.addAll(itemPurchaseUpperLimitResultList);

            from = getIntent().getStringExtra("from");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_custom_over_limit_buy_dialog_layout);
        llContainer = (LinearLayout) findView(R.id.llContainer);
        tvGotIt = (TextView) findView(R.id.tvGotIt);
        close = (ImageView) findView(R.id.close);
        initList();
        setDialogWidth();
    }


    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(tvGotIt, this);
        FastClickGuard.setOnNoFastClickListener(close, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvGotIt:
                ActivityNavigator navigator = ActivityNavigator.getInstance();
                // This dialog must be finished first, so that the next call closes the activity
                // ActivityNavigator reports as current after it.
                navigator.finishActivity(this);
                navigator.finishActivity(navigator.getCurrentActivity());
                // Comparing from the literal side means a null "from" gives false, leaving only
                // one screen beneath closed.
                if ("GLPaymentSelectedActivity".equals(from)) {
                    navigator.finishActivity(navigator.getCurrentActivity());
                }
                
                break;
            default:
                break;
        }
    }


    private void setDialogWidth() {
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        // For example, an app width of 1080 gives 810 pixels; the cast drops any fraction.
        layoutParams.width = (int) (mAppWidth * 0.75f);
        llContainer.setLayoutParams(layoutParams);
    }
}
