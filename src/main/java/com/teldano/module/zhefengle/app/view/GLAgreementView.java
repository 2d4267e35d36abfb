/*
 * Renders one row per agreement from the settlement data, each with a check icon and link-enabled
 * text, and reports whether every agreement is checked. setAgreement rebuilds the rows and seeds
 * mCheckedMap from each item's selected flag, keyed by the row index stored in the icon's tag. A
 * tap on an icon goes through onNoFastClick, which flips that index in the map, redraws the icon
 * and passes isCheckedAll to the listener. setAgreement must run before any taps, because the map
 * entries are only created there.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.logic.GLShopCartLogic;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;

import app.album.logic.CustomLinksLogic;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:根据接口数据，填充所有协议内容
 */
public class GLAgreementView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Maps row index to checked state. Whichever accessor runs first creates it, and it is cleared
     * whenever the rows are rebuilt.
     */
    private Map<Integer, Boolean> mCheckedMap = null;

    private OnCheckedChangedListener mCheckedChangedListener = null;


    public GLAgreementView(Context context) {
        this(context, null);
    }

    public GLAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(LinearLayout.VERTICAL);

    }

    private boolean isChecked(int position) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        // The key is the row index from the icon's tag, which setAgreement has already inserted.
        return mCheckedMap.get(position);
    }

    /**
     * 用MAP记录顺序
     */
    private void setChecked(int position, boolean checked) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        // Removing first makes put append the key at the end, so iteration follows the latest
        // change rather than first insertion. isCheckedAll does not depend on that order.
        if (mCheckedMap.get(position) != null) {
            mCheckedMap.remove(position);
        }
        mCheckedMap.put(position, checked);
    }

    public boolean isCheckedAll() {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        // Starts true, so an empty map, such as after an empty agreement list, counts as all
        // checked.
        boolean checkedAll = true;
        for (boolean itemChecked : mCheckedMap.values()) {
            if (!itemChecked) {
                checkedAll = false;
                break;
            }
        }
        return checkedAll;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivChecked: {
                // Only the check icons get this listener, and each tag is the row index set in
                // setAgreement. The text view's tag is not read here.
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    // The new state is the inverse of the stored one, e.g. row 1 stored false
                    // becomes true. The icon and the map are updated together so they stay in
                    // step.
                    boolean checked = !isChecked(position);
                    GLShopCartLogic.setCheckIcon(checked, (ImageView) v);
                    setChecked(position, checked);
                    if (mCheckedChangedListener != null) {
                        mCheckedChangedListener.onChecked(isCheckedAll());
                    }
                }
            }
            break;
        }
    }

    public void setAgreement(List<OrderSettlementPOJO.ProtocolListBean> list) {
        removeAllViews();
        // Clearing drops the previous list's entries so stale rows cannot hold isCheckedAll at
        // false.
        if (mCheckedMap != null) {
            mCheckedMap.clear();
        }
        if (CollectionUtils.isCollectionEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int count = list.size();
        for (int i = 0; i < count; i++) {
            OrderSettlementPOJO.ProtocolListBean protocolListBean = list.get(i);
            String content = protocolListBean.getContent();
            View view = mInflater.inflate(R.layout.item_agreement_view, this, false);
            ImageView mIvChecked = ResUtil.findView(view, R.id.ivChecked);
            TextView mTvAgreement = ResUtil.findView(view, R.id.tvAgreement);
            mIvChecked.setTag(i);
            mTvAgreement.setTag(i);
            // Only a selected value of 1 starts the row checked; any other value starts it
            // unchecked.
            setChecked(i, 1 == protocolListBean.getSelected());
            GLShopCartLogic.setCheckIcon(isChecked(i), mIvChecked);
            CustomLinksLogic.setLinkText(mContext, mTvAgreement, content);
            FastClickGuard.setOnNoFastClickListener(mIvChecked, this);
            addView(view);
        }
    }

    public void setCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        mCheckedChangedListener = onCheckedChangedListener;
    }

    public interface OnCheckedChangedListener {
        void onChecked(boolean checkedAll);
    }

}
