/*
 * Manages the user's delivery addresses and, while an order settlement screen is open in the
 * navigator, also acts as a picker that hands an address back through the activity result. A
 * signed "list" request loads the addresses into addressListPOJOs, shown by an adapter that marks
 * the caller's addressId. The add buttons open the detail screen with REQUEST_CODE_INSERT. A saved
 * result from the detail screen either returns that address at once or triggers a reload,
 * depending on whether the settlement screen exists. Leaving by the back key or the back icon goes
 * through judgeAddressDelete, which checks whether the preselected address is still in the loaded
 * list.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldano.module.zhefengle.app.R;
import app.adapter.AddressListAdapter;
import app.album.logic.TitleBar;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import app.common.util.UserSession;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：地址管理
 *
 */
public class AddressSettingAct extends GLParentActivity {

    /**
     * Page name for view tracking and as the source page of the detail screen.
     */
    private String mPageName = "管理收货地址页";
    /**
     * Request codes, also passed as the type argument to the detail screen.
     */
    public static final int REQUEST_CODE_INSERT = 1;
    public static final int REQUEST_CODE_EDIT = 2;
    private AddressListAdapter addressSettingListAdapter;
    /**
     * Address id from the "addressID" extra; 0 when absent, which makes judgeAddressDelete skip
     * its check.
     */
    private long addressId;
    private View addressSettingEmpty;
    private RelativeLayout dataView;
    private ListView addressSettingList;
    /**
     * True when the settlement screen is open at initView time; passed to the adapter.
     */
    private boolean showListCheckBox = false;
    /**
     * Replaced by the server's list on each successful refresh; judgeAddressDelete searches it.
     */
    public List<AddressListPOJO> addressListPOJOs = new ArrayList<>();

    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        Bundle exBundle = getIntent().getExtras();
        if (exBundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) exBundle.get("param-value-viewpage");
            // The key here is "addressID"; getLong returns 0 when it is missing.
            addressId = exBundle.getLong("addressID");
        }
    }

    @Override
    public void initView() {
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.address_setting_list);

        initHeaderBar();

        // Settlement screen presence is read once here for the adapter, and again on each row
        // click and detail result, so those decisions follow the stack at that moment.
        showListCheckBox = ActivityNavigator.getInstance().isActivityExist(GLOrderSettlementActivity.class);

        addressSettingEmpty = findView(R.id.address_setting_empty);
        dataView = findView(R.id.dataView);
        addressSettingList = findView(R.id.address_setting_list);
        addressSettingListAdapter = new AddressListAdapter(this, showListCheckBox, addressListPOJOs, new AddressListAdapter.OnAddressClickListener() {

            @Override
            public void onClick(AddressListPOJO addressListPOJO) {
                // Outside a settlement flow a row tap returns nothing.
                if (ActivityNavigator.getInstance().isActivityExist(GLOrderSettlementActivity.class)) {
                    confirmAddress(RESULT_OK, addressListPOJO);
                }
            }
        });
        // The selected id is set before the adapter is attached and before any data arrives.
        addressSettingListAdapter.setSelectedAddressId(addressId);
        addressSettingList.setAdapter(addressSettingListAdapter);

        refreshAddressList();

        setSenDataProperties();
    }


    @Override
    public void setListener() {
        super.setListener();
        View addressAddBtn = findView(R.id.address_add_btn);
        FastClickGuard.setOnNoFastClickListener(addressAddBtn, this);
        View addAddress = findView(R.id.addAddress);
        FastClickGuard.setOnNoFastClickListener(addAddress, this);
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        switch (v.getId()) {
            case R.id.addAddress:
            // Both add buttons share one path; the toolbar's right text leads to the same call.
            case R.id.address_add_btn:
                toAddressDetailAct(null, REQUEST_CODE_INSERT);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Routes by the request code that launched the detail screen; other request codes are
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_INSERT:
                onInsertResult(resultCode, intent);
                break;
            case REQUEST_CODE_EDIT:
                onEditResult(resultCode, intent);
                break;
            default:
                break;
        }
    }

    private void onEditResult(int resultCode, Intent intent) {
        switch (resultCode) {
            // Only a save returns data; any other result code leaves the list as it is.
            case AddressDetailAct.RESULT_CODE_SAVED:
                // The detail screen's Intent carries the saved address under "addressListPOJO".
                AddressListPOJO addressListPOJO = (AddressListPOJO) intent.getSerializableExtra("addressListPOJO");
                AppLog.debug("addressListPOJO__", "edite:  " + addressListPOJO.toString());
                activityResultOperation(addressListPOJO);
                break;
            default:

                break;
        }
    }

    private void activityResultOperation(AddressListPOJO addressListPOJO) {
        // Inside a settlement flow the saved address is returned at once without a reload;
        // otherwise the list is reloaded to show it.
        if (ActivityNavigator.getInstance().isActivityExist(GLOrderSettlementActivity.class)) {
            confirmAddress(RESULT_OK, addressListPOJO);
        } else {
            refreshAddressList();
        }
    }

    /**
     * Same handling as onEditResult, after logging the result code.
     */
    private void onInsertResult(int resultCode, Intent intent) {
        AppLog.debug("result", resultCode + "  fff");
        switch (resultCode) {
            case AddressDetailAct.RESULT_CODE_SAVED:
                AddressListPOJO addressListPOJO = (AddressListPOJO) intent.getSerializableExtra("addressListPOJO");
                AppLog.debug("addressListPOJO__", "add:  " + addressListPOJO.toString());
                activityResultOperation(addressListPOJO);
                break;
            default:

                break;
        }
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("收货地址");
        mToolbarLogic.setRightText("添加新地址");
        // Smaller grey right text for the add label.
        mToolbarLogic.setRightTextColor(R.color.zfl_dark_grey);
        mToolbarLogic.setRightTextSize(12);

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewCode) {
                switch (viewCode) {
                    // right text
                    case TitleBar.CLICK_RIGHT_TEXT:
                        toAddressDetailAct(null, REQUEST_CODE_INSERT);
                        break;
                    // left button
                    case TitleBar.CLICK_LEFT_ICON:
                        // The back icon uses the same exit check as the back key.
                        judgeAddressDelete();
                    default:
                        break;

                }
            }
        });
    }

    public void refreshAddressList() {
        // The spinner is dismissed in both callbacks.
        LoadingUtil.showLoading(this);
        long userId = UserSession.getUserId(this);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        addSubscription(RetrofitClient.createService().postAddressList("address.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<AddressListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AddressListPOJO>> t) {
                        super.success(t);
                        LoadingUtil.dismissLoading(mContext);
                        // The field is replaced, not changed in place, by the server's list, which
                        // then goes to the adapter.
                        addressListPOJOs = t.getModel();
                        // An empty result shows the placeholder and hides the list container; both
                        // use INVISIBLE rather than GONE.
                        if (CollectionUtils.isCollectionEmpty(addressListPOJOs)) {
                            addressSettingEmpty.setVisibility(View.VISIBLE);
                            dataView.setVisibility(View.INVISIBLE);
                        } else {
                            addressSettingEmpty.setVisibility(View.INVISIBLE);
                            dataView.setVisibility(View.VISIBLE);
                        }
                        addressSettingListAdapter.setAddresses(addressListPOJOs);
                    }

                    @Override
                    public void failure(GsonResult<List<AddressListPOJO>> t) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(t);
                    }
                })
        );
    }

    @Override
    public void onBackPressed() {
        // Does not call super; judgeAddressDelete finishes the page through the navigator in every
        // branch.
        judgeAddressDelete();
    }

    /**
     * With addressId 0 it just finishes. With addressId 42, if some loaded address has id 42 the
     * page finishes without setting a result; if none does, RESULT_OK is returned with an address
     * built from id 0. Before the first load the list is empty, so a nonzero id takes that
     * RESULT_OK branch.
     */
    private void judgeAddressDelete() {
        if (addressId != 0) {
            boolean goBack = true;
            for (AddressListPOJO addressListPOJO : addressListPOJOs) {
                if (addressListPOJO.getAddressId() == addressId) {
                    goBack = false;
                    break;
                }
            }
            if (goBack) {
                confirmFailAddress(RESULT_OK);
            } else {
                ActivityNavigator.getInstance().finishActivity(AddressSettingAct.class);
            }
        } else {
            ActivityNavigator.getInstance().finishActivity(AddressSettingAct.class);
        }
    }

    /**
     * Returns the given address with the given code and closes the page by class through the
     * navigator.
     */
    private void confirmAddress(int resultCode, AddressListPOJO pAddressListPOJO) {
        Intent intent = new Intent();
        intent.putExtra("addressListPOJO", pAddressListPOJO);
        setResult(resultCode, intent);

        ActivityNavigator.getInstance().finishActivity(AddressSettingAct.class);
    }

    private void confirmFailAddress(int resultCode) {
        Intent intent = new Intent();
        // An address built with id 0 goes in place of the one that was not found.
        AddressListPOJO mAddressListPOJO = new AddressListPOJO(0L);
        intent.putExtra("addressListPOJO", mAddressListPOJO);
        setResult(resultCode, intent);

        ActivityNavigator.getInstance().finishActivity(AddressSettingAct.class);
    }

    /**
     * type picks the launch: INSERT opens an empty detail screen, EDIT passes the address, and
     * other values do nothing; in this class only INSERT is used, with null.
     */
    public void toAddressDetailAct(AddressListPOJO addressListPOJO, int type) {
        GLViewPageDataModel vModel = new GLViewPageDataModel(mPageName);
        switch (type) {
            case REQUEST_CODE_INSERT:
                ActivityLauncher.openAddressDetail(mContext, vModel, type, REQUEST_CODE_INSERT);
                break;
            case REQUEST_CODE_EDIT:
                ActivityLauncher.openAddressDetailWithPojo(mContext, vModel, type, REQUEST_CODE_EDIT, addressListPOJO);
                break;
            default:
                break;
        }
    }

    private void setSenDataProperties() {
        // Page-view tracking with the caller's model, which is null when no extras were given.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }
}
