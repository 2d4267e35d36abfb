/*
 * Runs a tag-entry screen: it pre-fills a TagsEditor from an incoming tag string, shows server hot
 * tags as chips that add their name to the editor, and returns the editor's text on confirm. The
 * hot tags come from a signed POST with no parameters, and each returned tag becomes a clickable
 * view in the wrapping layout. Confirm and back both hide the keyboard before leaving, and
 * needUserLogin returns true for this screen.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.tageditor.AutoWrapLineLayout;
import com.teldano.module.zhefengle.app.view.tageditor.TagViewUtils;
import com.teldano.module.zhefengle.app.view.tageditor.TagsEditor;

import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class GLJunTuanTagEditorActivity extends GLParentActivity {

    /**
     * The same key carries the existing tags in and the confirmed tag text out.
     */
    public static final String INTENT_SELECTED_TAGS = "SelectedTags";

    private AutoWrapLineLayout mHotTagLayout;
    private TagsEditor mTagsEditor;

    private SVProgressHUD svProgressHUD;

    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Sends an empty but signed parameter map; the reply is observed on the main thread because
     * setHotTagLayout adds views.
     */
    private void fetchData() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        addSubscription(RetrofitClient.createFallbackService().postJunTuanTagList("/meiquan/get_hot_tag.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<JunTuanTagPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<JunTuanTagPOJO>> result) {
                        super.success(result);
                        List<JunTuanTagPOJO> tagPOJOs = result.getModel();
                        setHotTagLayout(tagPOJOs);
                    }

                }));
    }

    /**
     * Sets up the toolbar from the base class: the left icon goes back and the right text
     * confirms.
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("添加标签");
        mToolbarLogic.setRightText(ResUtil.getString(R.string.confirm));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // left back button
                    case TitleBar.CLICK_LEFT_ICON:
                        onBackPressed();
                        break;
                    // right confirm text
                    case TitleBar.CLICK_RIGHT_TEXT:
                        onConfirm();
                        break;
                }
            }
        });
    }

    private void onConfirm() {
        String tags = mTagsEditor.getText().toString();
        // Full-width commas become ASCII commas so the returned string has one kind of separator;
        // "a，b" becomes "a,b".
        tags = tags.replace("，", ",");
        // Blank text shows a prompt and keeps the screen open, with no result set.
        if(WebTextUtil.isBlank(tags)) {
            svProgressHUD.showInfoWithStatus("请输入标签内容");
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECTED_TAGS, tags);
            setResult(RESULT_OK, intent);
            // The keyboard is hidden before finish so it does not stay up over the calling screen.
            hideInput(mTagsEditor);
            finish();
        }
    }

    /**
     * A null or empty list adds nothing. Chips are appended to the existing ones, and each chip's
     * listener holds its own final item, so a tap commits that tag's name.
     */
    private void setHotTagLayout(List<JunTuanTagPOJO> mTags) {
        if (!CollectionUtils.isCollectionEmpty(mTags)) {
            for (final JunTuanTagPOJO item : mTags) {
                View textView = TagViewUtils.getTagLayout(mContext, item.getTagName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTagsEditor.commitUsualTag(item.getTagName());
                    }
                });
                mHotTagLayout.addView(textView);
            }
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "编辑内容标签页", mViewPageDataModel);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Launching without extras leaves the bundle null, so the view-page model stays null.
        if(bundle != null) {
            if(bundle.containsKey("param-value-viewpage")){
                mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_tag_editor);
        svProgressHUD = new SVProgressHUD(mContext);
        mTagsEditor = (TagsEditor) findView(R.id.tag_editor);
        mHotTagLayout = (AutoWrapLineLayout) findView(R.id.hot_tag_container);
        initHeader();
        Intent intent = getIntent();
        if(intent.hasExtra(INTENT_SELECTED_TAGS)) {
            // Splits on a comma-space or a full-width comma, so "a, b" yields "a" and "b".
            final String[] tags = intent.getStringExtra(INTENT_SELECTED_TAGS).split(", |，|, |， ");
            // The commits are queued with post, so they run on the UI thread after initView
            // returns instead of during view setup.
            mTagsEditor.post(new Runnable() {
                @Override
                public void run() {
                    for (String tag: tags) {
                        mTagsEditor.commitUsualTag(tag);
                    }
                }
            });
        }
        fetchData();
        setSenDataProperties();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        hideInput(mTagsEditor);
        super.onBackPressed();
    }
}
