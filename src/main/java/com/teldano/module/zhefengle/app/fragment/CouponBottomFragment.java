/*
 * Shows a bottom-sheet coupon list. onCreateView inflates the layout into rootView. initView then
 * finds the list, routes the close and complete views to this fragment's debounced click handler,
 * and runs setupList. A close click cancels the BottomSheetDialog passed to the constructor.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.CouponAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;

import app.util.FastClickGuard;
import app.bottomsheet.callback.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponBottomFragment extends GLParentFragment {

    private Context context;
    private View rootView;
    private RecyclerView couponListView;
    private BottomSheetDialog closeCallback;
    private CouponAdapter couponAdapter;
    public List<CouponListPOJO> coupons = new ArrayList<>();
    private TextView completeView;

    public CouponBottomFragment() {
    }

    /**
     * The context feeds the LinearLayoutManager in setupList, and closeCallback is the dialog
     * cancelled on a close click.
     */
    public CouponBottomFragment(BottomSheetDialog closeCallback, Context context) {
        this.closeCallback = closeCallback;
        this.context = context;

    }

    /**
     * Needs initView to have assigned couponListView first. Each call appends ten
     * default-constructed CouponListPOJO entries to coupons without clearing it, so a second call
     * leaves twenty.
     */
    private void setupList(){
        LinearLayoutManager llmanage = new LinearLayoutManager(context);
        llmanage.setOrientation(LinearLayoutManager.VERTICAL);
        couponListView.setLayoutManager(llmanage);

        for(int i=0; i<10; i++){
            CouponListPOJO couponListPOJO = new CouponListPOJO();
            coupons.add(couponListPOJO);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // rootView must already hold the layout inflated in onCreateView, or these lookups have
        // nothing to search.
        completeView = rootView.findViewById(R.id.tvComplet);
        couponListView = rootView.findViewById(R.id.couponList);
        FastClickGuard.setOnNoFastClickListener((ImageView) rootView.findViewById(R.id.close), this);
        FastClickGuard.setOnNoFastClickListener(completeView, this);
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.frame_detail_coupon_popu,null);
        return rootView;
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            // Only the close view acts here; clicks on the complete view reach the default branch.
            case R.id.close:
                closeCallback.cancel();
                break;
            default:
                break;

        }
    }
}
