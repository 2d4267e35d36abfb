/*
 * Shows a list of DetailDescPOJO entries as one horizontal row of icon-plus-title items, with
 * stretchable spacers between them. setDetailInfo rebuilds the row from scratch on each call: it
 * inflates one item per entry and fills it through ImageLoaderHelper. It places a weighted spacer
 * between neighbouring items and hides the whole view when there is nothing to show. Taps anywhere
 * on the row go through FastClickGuard to the registered IClickCommitmentInfoListener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.DetailDescPOJO;

import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.ResUtil;

import java.util.List;

public class GLCommitmentInfoView extends LinearLayout {

    /**
     * Stays null until setCommitmentInfoListener is called. The click handler reads it at tap
     * time, so the listener may be set before or after setDetailInfo.
     */
    private IClickCommitmentInfoListener mCommitmentInfoListener = null;
    private static final int DEFAULT_COLUMN = 4;

    private final LayoutInflater mInflater;

    public interface IClickCommitmentInfoListener {
        void onClickDetailInfo();
    }

    public void setCommitmentInfoListener(
            IClickCommitmentInfoListener commitmentInfoListener) {
        this.mCommitmentInfoListener = commitmentInfoListener;
    }

    public GLCommitmentInfoView(Context context) {
        this(context, null);
    }

    public GLCommitmentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the row is always horizontal and centred and asks to fill
     * its parent in both directions.
     */
    public GLCommitmentInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        setLayoutParams(lp);
    }


    /**
     * Clears the old children first, so repeated calls replace the row instead of appending to it.
     */
    public void setDetailInfo(List<DetailDescPOJO> detailInfoList) {
        this.removeAllViews();
        // An empty list hides the view with GONE, so it takes no space, and no click handler is
        // bound.
        if (CollectionUtils.isCollectionEmpty(detailInfoList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        for (int i = 0; i < detailInfoList.size(); i++) {
            DetailDescPOJO detailInfoPOJO = detailInfoList.get(i);
            // Inflating against this with attachToRoot false lets the layout resolve its
            // attributes without adding the item yet; addView below attaches it.
            View view = mInflater.inflate(R.layout.item_commitment_info_layout, this, false);
            ImageView ivCommitmentInfo = (ImageView) ResUtil.findView(view, R.id.ivCommitmentInfo);
            TextView tvCommitmentInfo = (TextView) ResUtil.findView(view, R.id.tvCommitmentInfo);

            // Item layout params are replaced with WRAP_CONTENT, so every item keeps its natural
            // width and only the spacers absorb extra space.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageLoaderHelper.displayDefault(detailInfoPOJO.getIcon(), ivCommitmentInfo);
            tvCommitmentInfo.setText(detailInfoPOJO.getTitle());
            this.addView(view);

            // Spacers go only between items, so n entries produce n-1 spacers. With 3 entries
            // there are 2 spacers of weight 1 that split the leftover width equally, pushing the
            // first and last items to the edges.
            if (i != detailInfoList.size() - 1) {
                View viewLine = new View(getContext());
                // Zero width with weight 1 makes the width come entirely from the weight. The 1dp
                // height keeps the spacer practically invisible.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(getContext(), 1));
                layoutParams.weight = 1;
                viewLine.setLayoutParams(layoutParams);
                this.addView(viewLine);
            }
        }

        // The listener is bound to the container, not to the individual items, so a tap on any
        // item or spacer fires the same callback.
        FastClickGuard.setOnNoFastClickListener(this, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mCommitmentInfoListener != null) {
                    mCommitmentInfoListener.onClickDetailInfo();
                }
            }
        });

    }
}
