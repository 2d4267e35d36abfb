/*
 * Shows a horizontal row of package tabs, one per ExpressPOJO, and keeps one of them selected
 * whenever the list is non-empty. setExpressPackages rebuilds the row, selects the first entry and
 * reports it to the listener. After that, each ExpressPackageHolder handles taps on its own tab.
 * The selection is shared state: mCurrentPosition holds the selected index, and every selection
 * goes through setCheckedView, which both recolors the tab and notifies the listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ExpressPOJO;

import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹视图
 */
public class GLExpressPackageView extends LinearLayout {

    private final LayoutInflater mInflater;
    /**
     * Spacing in pixels, converted once from 10dp in the constructor. It is applied as the left
     * margin of every tab and as the right margin of the last tab.
     */
    private final int mMargin;
    /**
     * Index of the selected tab. setExpressPackages and holder taps write it, and holders read it
     * to ignore taps on the tab that is already selected.
     */
    private int mCurrentPosition = 0;
    private IPackageClickListener mPackageClickListener = null;
    /**
     * One holder per tab, in list order, so a holder's position equals its index. The list is
     * created lazily and cleared on each rebuild.
     */
    private List<ExpressPackageHolder> mExpressPackageHolders = null;

    public interface IPackageClickListener {
        void onClickItem(ExpressPOJO expressPOJO);
    }

    public void setPackageClickListener(IPackageClickListener packageClickListener) {
        this.mPackageClickListener = packageClickListener;
    }

    public GLExpressPackageView(Context context) {
        this(context, null);
    }

    public GLExpressPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInflater = LayoutInflater.from(context);
        mMargin = DeviceUtils.dpToPx(10.0F);
    }

    /**
     * Inflating against this view without attaching it gives the returned view
     * LinearLayout.LayoutParams. That is what lets setExpressPackages cast getLayoutParams() and
     * set margins.
     */
    private View getViewItem() {
        return mInflater.inflate(R.layout.item_express_package_layout, this, false);
    }

    /**
     * This is the only place the listener is called, so every selection reaches the listener,
     * including the default one made on rebuild.
     */
    private void setCheckedView(View view, ExpressPOJO expressPOJO) {
        view.setBackgroundResource(R.drawable.shape_round_color_green1);
        if (mPackageClickListener != null) {
            mPackageClickListener.onClickItem(expressPOJO);
        }
    }

    private void setUnCheckedView(View view) {
        view.setBackgroundResource(R.drawable.shape_round_color_grey16);
    }

    /**
     * 组装包裹数据，默认选中第一个
     */
    public void setExpressPackages(List<ExpressPOJO> expressPOJOList, IPackageClickListener iPackageClickListener) {
        // Old tabs and the old selection are dropped first. The listener is installed before the
        // loop, so the default selection of the first tab is reported to the new listener rather
        // than the previous one.
        removeAllViews();
        mCurrentPosition = 0;
        setPackageClickListener(iPackageClickListener);

        View itemView;
        TextView tvPackage;
        LayoutParams layoutParams;
        if (mExpressPackageHolders == null) {
            mExpressPackageHolders = new ArrayList<>();
        }

        mExpressPackageHolders.clear();

        int margin;
        int i = 0;
        // The list must be non-null because size() is read before iterating. An empty list leaves
        // the row empty and fires no callback.
        int count = expressPOJOList.size();
        for (ExpressPOJO expressPOJO : expressPOJOList) {
            itemView = getViewItem();
            tvPackage = ResUtil.findView(itemView, R.id.tvPackage);
            layoutParams = (LayoutParams) itemView.getLayoutParams();
            margin = mMargin;
            layoutParams.leftMargin = margin;
            // Only the last tab also gets a right margin. With three tabs the row reads margin,
            // tab, margin, tab, margin, tab, margin, so every gap is one margin wide.
            if (i == count - 1) {
                layoutParams.rightMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
            tvPackage.setText(expressPOJO.getTitle());

            // The first tab is selected by default, and the listener fires at once with its
            // ExpressPOJO.
            if (i == 0) {
                mCurrentPosition = i;
                setCheckedView(itemView, expressPOJO);
            } else {
                setUnCheckedView(itemView);
            }
            ExpressPackageHolder holder = new ExpressPackageHolder(itemView, i, expressPOJO);

            mExpressPackageHolders.add(holder);
            addView(itemView);

            i++;
        }
    }

    /**
     * Binds one tab to its position and data and receives its taps through FastClickGuard. As an
     * inner class it reads and changes the outer view's selection index and holder list.
     */
    public class ExpressPackageHolder implements FastClickGuard.OnNoFastClickListener {
        private final ExpressPOJO mExpressPOJO;
        private final int mPosition;
        private final View mView;

        public ExpressPackageHolder(View view, int position, ExpressPOJO expressPOJO) {
            mView = view;
            mExpressPOJO = expressPOJO;
            mPosition = position;
            FastClickGuard.setOnNoFastClickListener(mView, this);
        }

        public ExpressPOJO getExpressPOJO() {
            return mExpressPOJO;
        }

        public int getPosition() {
            return mPosition;
        }

        public View getView() {
            return mView;
        }

        @Override
        public void onNoFastClick(View view) {
            // A tap on the selected tab returns at once, so the listener is not called again for
            // the same package.
            if (mCurrentPosition == mPosition) {
                return;
            }
            int position;
            View itemView;

            // Every tab is restyled: the tapped one is selected and reported, and all others get
            // the grey background. With tabs 0 to 2 and tab 0 selected, tapping tab 2 greys tabs 0
            // and 1, turns tab 2 green and calls the listener once with tab 2's POJO.
            for (ExpressPackageHolder holder : mExpressPackageHolders) {
                position = holder.getPosition();
                itemView = holder.getView();

                if (position == mPosition) {
                    mCurrentPosition = mPosition;
                    setCheckedView(itemView, holder.getExpressPOJO());
                } else {
                    setUnCheckedView(itemView);
                }
            }

        }
    }
}
