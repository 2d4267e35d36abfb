/*
 * Lists the user's real-name certification records and lets the user add, edit, delete or mark one
 * as the selected record. Every change goes through a server request. Each successful update or
 * delete, and each OK result from the add or edit screen, reloads the whole list through
 * refreshAddressList instead of patching it locally. The adapter reports row clicks back through
 * the CertificationClickListener callbacks. The list response decides whether the empty
 * placeholder is shown or the data view and add button are. A loading indicator shown at the start
 * of a request is dismissed either by a failure or by the list reload that follows.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCertificationListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CertificationPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DialogUtil;
import app.util.LoadingUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NameCertificationActivity extends GLParentActivity implements GLCertificationListAdapter.CertificationClickListener {

    /**
     * Request codes for the add and edit screens; onActivityResult reloads the list only for these
     * two codes, so any other code passed to openDetailCertification would not trigger a refresh.
     */
    public static final int REQUEST_CODE_INSERT = 1;
    public static final int REQUEST_CODE_EDIT = 2;

    private View certificationSettingEmpty;
    private RecyclerView certificationSettingList;
    private GLCertificationListAdapter certificationListAdapter;

    private RelativeLayout dataView;
    /**
     * Starts empty so the adapter can be built in initRecycleview before any data arrives; each
     * successful load replaces this reference with the server's list.
     */
    private List<CertificationPOJO> certificationList = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The views must be found before initRecycleview attaches the adapter and before
        // refreshAddressList runs, because its callbacks toggle their visibility.
        setContentView(R.layout.activity_name_certification);
        initHeaderBar();

        certificationSettingEmpty = findView(R.id.certification_setting_empty);

        dataView = (RelativeLayout) findView(R.id.dataView);

        certificationSettingList = (RecyclerView) findView(R.id.name_certification_list);

        initRecycleview();
        refreshAddressList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both RESULT_OK and one of the two request codes, so backing out of the detail
        // screen leaves the current list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_INSERT || requestCode == REQUEST_CODE_EDIT)) {
            refreshAddressList();
        }
    }

    @Override
    public void onClickDefaultCertification(long id) {
        // Tapping the record that is already selected sends no request.
        if (id == certificationListAdapter.getSelectedId()) {
            return;
        }
        updateSelected(id);
    }

    @Override
    public void onClickDel(long id) {
        // Deletion runs only after the user confirms; the dialog title is empty, and the confirm
        // handler receives the clicked view so it can be tracked.
        DialogUtil.showConfirmDialog(mContext,
                "", "为保证您能正常下单跨境商品，请至少保留一个订购实名信息，否则将无法下单，是否继续？",
                view -> onDelClick(id, view));
    }

    @Override
    public void onItemCick(long id) {
        // The arguments 1 and the item id open the detail screen for editing, while the add paths
        // pass 0 and no id.
        ActivityLauncher.openDetailCertification(mContext, 1, id, REQUEST_CODE_EDIT);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        // Both add buttons lead to the same add form with REQUEST_CODE_INSERT, so a saved entry
        // comes back through onActivityResult.
        switch (v.getId()) {
            case R.id.certification_add_btn:
            case R.id.addCertification:
                ActivityLauncher.openDetailCertification(mContext, 0, REQUEST_CODE_INSERT);
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(findView(R.id.certification_add_btn), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.addCertification), this);
    }

    /**
     * The tracking call runs right after the delete request is started, not after it finishes,
     * since delRealName only subscribes and returns.
     */
    @SensorsDataInstrumented
    private void onDelClick(long id, View view) {
        delRealName(id);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Toolbar clicks: 10001 closes this page, 10005 opens the add form
    private void onResultCode(int requestCode) {
        if (requestCode == 10001) {
            ActivityNavigator.getInstance().finishActivity(this);
        } else if (requestCode == 10005) {
            ActivityLauncher.openDetailCertification(mContext, 0, REQUEST_CODE_INSERT);
        }
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("实名认证");
        mToolbarLogic.setRightText("添加");
        mToolbarLogic.setRightTextColor(R.color.zfl_dark_grey);
        mToolbarLogic.setRightTextSize(15);

        mToolbarLogic.setOnViewClickListener(requestCode -> onResultCode(requestCode));

    }

    private void initRecycleview() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        certificationSettingList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty field list and keeps this activity as its click
        // listener.
        certificationListAdapter = new GLCertificationListAdapter(mContext, certificationList, this);
        certificationSettingList.setAdapter(certificationListAdapter);
    }

    public void refreshAddressList() {
        LoadingUtil.showLoading(this);
        Map<String, Object> map = new LinkedHashMap<>();
        addSubscription(
                RetrofitClient.getApiService().postCertificationList("user/realname/real_name_list.html", RetrofitClient.buildParams(mContext, map))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<CertificationPOJO>>(mContext) {
                    @Override
                    public void failure(GsonResult<List<CertificationPOJO>> result) {
                        // On failure the page falls back to the empty placeholder and hides the
                        // add button, the same as for an empty list.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                        certificationSettingEmpty.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.INVISIBLE);
                        findView(R.id.addCertification).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void success(GsonResult<List<CertificationPOJO>> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        // Replaces the field reference rather than filling the old list;
                        // setCertifications below hands the new list to the adapter.
                        certificationList = result.getModel();

                        // An empty result shows the placeholder and hides both the data view and
                        // the add button; any rows show the data view and the add button.
                        if (CollectionUtils.isCollectionEmpty(certificationList)) {
                            certificationSettingEmpty.setVisibility(View.VISIBLE);
                            dataView.setVisibility(View.INVISIBLE);
                            findView(R.id.addCertification).setVisibility(View.INVISIBLE);
                        } else {
                            certificationSettingEmpty.setVisibility(View.INVISIBLE);
                            dataView.setVisibility(View.VISIBLE);
                            findView(R.id.addCertification).setVisibility(View.VISIBLE);
                        }
                        // Runs for empty results too, so rows from an earlier load are replaced.
                        certificationListAdapter.setCertifications(certificationList);
                    }
                })
        );
    }

    public void updateSelected(long id) {
        LoadingUtil.showLoading(this);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        addSubscription(
                RetrofitClient.getApiService().postResult("user/realname/update_selected.html", RetrofitClient.buildParams(mContext, map))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(mContext) {

                    @Override
                    public void failure(GsonResult result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        // Loading is not dismissed here; refreshAddressList shows it again, and
                        // its own callbacks dismiss it once the reloaded list arrives.
                        refreshAddressList();
                    }
                })
        );
    }

    public void delRealName(long id) {
        LoadingUtil.showLoading(this);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        addSubscription(
                RetrofitClient.getApiService().postResult("user/realname/del_real_name.html", RetrofitClient.buildParams(mContext, map))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(mContext) {

                    @Override
                    public void failure(GsonResult result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        // As in updateSelected, the loading indicator stays up until the reload
                        // dismisses it, and the refetched list no longer shows the removed row.
                        refreshAddressList();
                    }
                })
        );
    }
}
