/*
 * Shows a configurable popup whose title, content and optional buttons come from a
 * GLCustomDialogDataModel passed in the extras. The model's preference key ties the "no longer
 * remind" checkbox to a boolean stored in AppCache. The box starts from the stored value, and
 * tapping "got it" writes the current state back. When the model hides "got it", a tap on the
 * container closes the dialog instead. If no model was passed, the activity finishes during view
 * setup.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLCustomDialogDataModel;
import com.teldano.module.zhefengle.app.view.GLCustomDialogContentView;

import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.FastClickGuard;

public class GLCustomDialogActivity extends GLParentActivity {

    private GLCustomDialogDataModel mDialogDataModel = null;

    private LinearLayout llContainer = null;
    private TextView tvDialogTitle = null;
    private GLCustomDialogContentView llDialogContentView = null;
    private LinearLayout llNoLongerRemind = null;
    private CheckBox cbChooseCheck = null;
    private TextView tvGotIt = null;

    /**
     * Replaced by the model's key in setTipsContent; the same key is used both to read and to
     * write the checkbox state.
     */
    private String mSavePrefKey = "";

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
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    public void initData() {
        // Makes the fade-in replace the default opening transition.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Left null when absent; setTipsContent then closes the dialog.
            mDialogDataModel = (GLCustomDialogDataModel) bundle.get("param-value");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_custom_dialog_layout);
        llContainer = (LinearLayout) findView(R.id.llContainer);
        tvDialogTitle = (TextView) findView(R.id.tvDialogTitle);
        llDialogContentView = (GLCustomDialogContentView) findView(R.id.llDialogContentView);
        llNoLongerRemind = (LinearLayout) findView(R.id.llNoLongerRemind);
        cbChooseCheck = (CheckBox) findView(R.id.cbChooseCheck);
        tvGotIt = (TextView) findView(R.id.tvGotIt);
        setDialogWidth();
        setTipsContent();
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(llNoLongerRemind, this);
        FastClickGuard.setOnNoFastClickListener(tvGotIt, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            // Reachable only when setTipsContent registered the container, that is when "got it"
            // is hidden; this path closes without saving the checkbox.
            case R.id.llContainer:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.llNoLongerRemind:
                // The whole row acts as the checkbox's tap target; the new state is saved only
                // when "got it" is tapped.
                cbChooseCheck.setChecked(!cbChooseCheck.isChecked());
                break;
            case R.id.tvGotIt:
                boolean isCheck = cbChooseCheck.isChecked();
                // If the remind row was hidden, the box was never loaded from the cache, so an
                // untouched box writes false here.
                AppCache.getInstance().putObject(mSavePrefKey, isCheck);
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    private void setDialogWidth() {
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        // For example, an app width of 1080 gives 972 pixels after truncation.
        layoutParams.width = (int) (mAppWidth * 0.90f);
        llContainer.setLayoutParams(layoutParams);
    }

    private void setTipsContent() {
        if (mDialogDataModel == null) {
            // Without a model there is nothing to show, so the dialog closes and the rest of the
            // setup is skipped.
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        mSavePrefKey = mDialogDataModel.getSavePrefKey();
        boolean isShowNoLongerRemind = mDialogDataModel.isShowNoLongerRemind();
        boolean isShowGotIt = mDialogDataModel.isShowGotIt();
        if (isShowNoLongerRemind) {
            // Falls back to false when nothing is stored under the key yet; the Boolean is unboxed
            // when passed to setChecked.
            Boolean isCheck = (Boolean) AppCache.getInstance().getObject(mSavePrefKey, false);
            cbChooseCheck.setChecked(isCheck);
        }
        if (!isShowGotIt) {
            // Tapping the container becomes the only way to close when "got it" is hidden.
            FastClickGuard.setOnNoFastClickListener(llContainer, this);
        }

        tvDialogTitle.setText(mDialogDataModel.getTitle());
        llDialogContentView.setContentData("", mDialogDataModel.getContent());
        llNoLongerRemind.setVisibility(isShowNoLongerRemind ? View.VISIBLE : View.GONE);
        tvGotIt.setVisibility(isShowGotIt ? View.VISIBLE : View.GONE);
    }
}
