/*
 * Pops up a dialog-styled activity that lists the undeliverable items passed in the intent.
 * initData fades it in and reads the item list and a "from" marker. initView sets the dialog to
 * three quarters of the app width, labels the return button, and binds the list to a
 * height-limited RecyclerView through AddressNotSendNewAdapter. "Got it" and the close icon
 * dismiss only the dialog. The return button also finishes the activity ActivityNavigator then
 * reports as current, and one more when the marker names GLPaymentSelectedActivity.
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
import com.teldano.module.zhefengle.app.adapter.AddressNotSendNewAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.view.MaxHeightRecyclerView;

import app.share.ActivityNavigator;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

public class GLCustomAddressNotSendDialogActivity extends GLParentActivity {

    private LinearLayout llContainer = null;
    private TextView tvGotIt = null;

    /**
     * Created up front and filled in place with addAll rather than replaced, so the adapter is
     * built around this same list instance.
     */
    private List<QuickPayPOJO.UndeliverableItemList> list = new ArrayList<>();
    private MaxHeightRecyclerView overLimitRecycle;
    private AddressNotSendNewAdapter adapter;
    private ImageView close;
    private String from;
    private TextView toShopCar;

    private void initList() {
        overLimitRecycle = (MaxHeightRecyclerView) findView(R.id.overLimitRecycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        overLimitRecycle.setLayoutManager(manager);
        adapter = new AddressNotSendNewAdapter(this, list);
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
        // Runs during data setup so that the fade-in replaces the default opening transition.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        if (getIntent() != null) {
            List<QuickPayPOJO.UndeliverableItemList> undeliverableItemList = (List<QuickPayPOJO
                    .UndeliverableItemList>) getIntent().getSerializableExtra("undeliverableItemList");
            // Expects the caller to supply the list under "undeliverableItemList"; its elements
            // are copied into the list the adapter holds.
            list.addAll(undeliverableItemList);
            from = getIntent().getStringExtra("from");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_custom_address_not_send_dialog_layout);
        llContainer = (LinearLayout) findView(R.id.llContainer);
        tvGotIt = (TextView) findView(R.id.tvGotIt);
        close = (ImageView) findView(R.id.close);
        toShopCar = (TextView) findView(R.id.toShopCar);
        initList();
        // The label is set in code, so it overrides any text given in the layout.
        toShopCar.setText("返回上一页修改商品");
        setDialogWidth();
    }


    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(tvGotIt, this);
        FastClickGuard.setOnNoFastClickListener(close, this);
        FastClickGuard.setOnNoFastClickListener(toShopCar, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvGotIt:
            case R.id.close:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.toShopCar:
                ActivityNavigator navigator = ActivityNavigator.getInstance();
                // Order matters: after this dialog is finished, the next call finishes whatever
                // ActivityNavigator then reports as current.
                navigator.finishActivity(this);
                navigator.finishActivity(navigator.getCurrentActivity());
                // equals is called on the literal, so a missing "from" extra (null) simply gives
                // false and only one extra screen is closed.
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
