/*
 * Builds a vertical list of promotion rows from search-result activities, showing only the first
 * row plus a fold/unfold footer until the footer is tapped. setActivityList is the entry point: it
 * resets the state, inflates one row per activity through createViewList, and then calls setView.
 * setView rebuilds the children from mItemViewList and the isUnfold flag. Closing a row removes it
 * from mItemViewList and re-runs setView, and the footer toggles isUnfold and does the same. The
 * constructors set up nothing, so setActivityList must be called before any other method uses the
 * fields.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SearchActivityResultPOJO;

import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.List;

public class GLFiltrateActivityView extends LinearLayout {
    /**
     * Whether rows after the first are shown; reset to false on each setActivityList.
     */
    private boolean isUnfold;
    /**
     * Rows currently displayed, in list order; closed rows are removed here while mActivityList
     * keeps them.
     */
    private List<View> mItemViewList;
    private List<SearchActivityResultPOJO> mActivityList;
    /**
     * Shared fold/unfold footer, inflated once per setActivityList and only when the activity list
     * is non-empty.
     */
    private View mFooterView;

    public GLFiltrateActivityView(Context context) {
        super(context,null);

    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs) {
        super(context, attrs,0);

    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * For a null or empty activity list no rows or footer are made, so setView then hides the
     * whole view.
     */
    private void createViewList() {
        if (!CollectionUtils.isCollectionEmpty(mActivityList)) {
            for (SearchActivityResultPOJO item : mActivityList) {
                View itemView = getItemView(item);
                mItemViewList.add(itemView);
            }
            // Inflated with attachToRoot false so that setView decides when it is added.
            mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.haitao_filtrate_unfold, this, false);
            FastClickGuard.setOnNoFastClickListener(mFooterView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // Toggle then rebuild: with 3 rows, a tap adds rows 2 and 3 and switches the
                    // footer to the fold icon and text; a second tap goes back to row 1 only.
                    isUnfold = !isUnfold;
                    setView();
                }
            });
        }
    }

    /**
     * Inflates one row, fills name, optional content and icon, and wires its close and open
     * actions; the row is not attached here.
     */
    private View getItemView(final SearchActivityResultPOJO item) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.haitao_flitrate_activity, this, false);
        ImageView activityIcon = (ImageView) ResUtil.findView(itemView, R.id.activity_icon);
        TextView activityName = (TextView) ResUtil.findView(itemView, R.id.activity_name);
        LinearLayout linearActive = (LinearLayout) ResUtil.findView(itemView, R.id.ll_active);

        ImageView activityClose = (ImageView) ResUtil.findView(itemView, R.id.activity_close);
        final TextView activitycontent = (TextView) ResUtil.findView(itemView,R.id.activity_content);
        activityName.setText(item.getActName());
        // Blank content hides that line so the row keeps only the name.
        if(WebTextUtil.isBlank(item.getActContent())){
            activitycontent.setVisibility(GONE);
        }else{
            activitycontent.setVisibility(VISIBLE);
            activitycontent.setText(item.getActContent());
        }
        ImageLoader.getInstance().displayImage(item.getIconUrl(), activityIcon);
        FastClickGuard.setOnNoFastClickListener(activityClose, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Removes this exact row instance; if one row remains setView shows it without a
                // footer, and if none remain the view goes GONE.
                mItemViewList.remove(itemView);
                setView();
            }
        });

        linearActive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity detail by its id with a fresh page-data model.
                GLViewPageDataModel model = new GLViewPageDataModel();
                ActivityLauncher.openActiveDetailDefault(itemView.getContext(), item.getActId(),model);
            }
        });

        return itemView;
    }

    /**
     * Rebuilds the children from scratch on each call via removeAllViews, so repeated calls do not
     * duplicate views and row order follows mItemViewList.
     */
    private void setView() {
        if (CollectionUtils.isCollectionEmpty(mItemViewList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            removeAllViews();
            addView(mItemViewList.get(0));
            // Example: 1 row gives just that row; 4 rows folded give row 1 plus footer, unfolded
            // give rows 1 to 4 plus footer.
            if (mItemViewList.size() > 1) {
                ImageView arrowIcon = (ImageView) ResUtil.findView(mFooterView, R.id.filtrate_unfold_icon);
                TextView arrowText = (TextView) ResUtil.findView(mFooterView, R.id.filtrate_unfold_text);
                if (isUnfold) {
                    for (int i = 1; i < mItemViewList.size(); i++) {
                        addView(mItemViewList.get(i));
                    }
                    arrowIcon.setImageResource(R.drawable.check_up);
                    arrowText.setText(ResUtil.getString(R.string.filtrate_fold));
                } else {
                    arrowIcon.setImageResource(R.drawable.check_down);
                    arrowText.setText(ResUtil.getString(R.string.filtrate_unfold));
                }
                addView(mFooterView);
                invalidate();
            }
        }
    }

    /**
     * Replaces the whole content; each call discards previous rows and starts folded.
     */
    public void setActivityList(List<SearchActivityResultPOJO> activityList) {
        mActivityList = activityList;
        mItemViewList = new ArrayList<>();
        isUnfold = false;
        setOrientation(VERTICAL);
        // Forces full width and wrap-content height, creating params when the view has none yet.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        createViewList();
        setView();
    }
}
