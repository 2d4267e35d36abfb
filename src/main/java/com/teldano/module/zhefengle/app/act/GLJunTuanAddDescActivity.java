/*
 * Popup screen for typing a short description. It is pre-filled from the "desc" extra and hands
 * the text back to the caller as its result. A text watcher keeps mDescContent and the "n/10"
 * counter in step with the edit field. Confirm returns the text with RESULT_OK only when it is not
 * blank, cancel goes back, and finish slides the screen out downward.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.util.FastClickGuard;
import app.util.SensorsTracker;
import app.util.WebTextUtil;

public class GLJunTuanAddDescActivity extends GLParentActivity {

    public static final String INTENT_DESC = "desc";

    private EditText mDescText;

    private TextView mNumText;

    private TextView mConfirmText;

    private TextView mCancelText;

    private String mDescContent;

    private SVProgressHUD svProgressHUD;

    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slide runs after finish; 0 means the screen behind gets no enter animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_DESC)) {
            mDescContent = intent.getStringExtra(INTENT_DESC);
        }
        // 接收事件属性对象
        mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_add_desc);

        svProgressHUD = new SVProgressHUD(mContext);

        mDescText = (EditText) findView(R.id.desc);
        mNumText = (TextView) findView(R.id.desc_num);
        mConfirmText = (TextView) findView(R.id.confirm);
        mCancelText = (TextView) findView(R.id.cancel);

        mNumText.setText("0/10");
        if (!WebTextUtil.isBlank(mDescContent)) {
            mDescText.setText(mDescContent);
            // The counter starts at the length of the pre-filled text, e.g. 4 characters shows
            // "4/10".
            mNumText.setText(mDescContent.length() + "/10");
        }
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "输入图片标签视图", mViewPageDataModel);
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(mConfirmText, this);
        FastClickGuard.setOnNoFastClickListener(mCancelText, this);
        mDescText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Keeping mDescContent current here is what lets confirm read the edited text
                // instead of the pre-filled value.
                mDescContent = s.toString();
                mNumText.setText(mDescContent.length() + "/10");
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.confirm:
            // Blank text shows a hint and leaves the popup open, so the caller never receives an
            // empty description.
            if (WebTextUtil.isBlank(mDescContent)) {
                svProgressHUD.showInfoWithStatus("请输入你的想法");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(INTENT_DESC, mDescContent);
            // The result is set before finish, so the caller gets it with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.cancel:
            // Cancel sets no result, so the caller receives the activity's default
            // RESULT_CANCELED.
            onBackPressed();
            break;
        default:
        }
    }
}
