/*
 * Shows the signed-in user's delivery addresses in a list and returns one to the launching screen
 * through the activity result. initData reads the preselected address id and the tracking model,
 * then sets a default result. initView builds an empty adapter and starts refreshAddressList,
 * which posts a signed "list" request on an IO thread and fills the adapter on the main thread.
 * Tapping a row, the back key and the back icon all end in confirmAddress, which packs the
 * addressListPOJO field into the result Intent and finishes the page. Coming back from the add or
 * manage screens reloads the list.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldano.module.zhefengle.app.R;
import app.adapter.AddressChooseAdapter;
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
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：选择地址
 *
 */
public class AddressChooseAct extends GLParentActivity {

    /**
     * Page name sent to view tracking and passed as the source page to the detail and manage
     * screens.
     */
    private String mPageName = "选择收货地址页";
    private AddressChooseAdapter addressChooseListAdapter;
    /**
     * Request codes used when launching the add and manage screens; onActivityResult reloads for
     * either one without checking which.
     */
    public static final int REQUSET_CODE_INSERT = 1;
    public static final int REQUEST_CODE_MANAGE = 2;
    /**
     * Result codes sent back to the caller: DEFAULT when leaving by back, CHOSE after a row tap;
     * ERROR is not set anywhere in this class.
     */
    public static final int RESULT_CODE_DEFAULT = 0;
    public static final int RESULT_CODE_CHOSE = 1;
    public static final int RESULT_CODE_ERROR = 2;
    /**
     * Address id supplied by the caller under "addressId"; 0, the default when absent, means
     * nothing is preselected after loading.
     */
    private long choseAddressId;
    private View addressChooseEmpty;
    /**
     * Address packed into the result Intent by confirmAddress; each successful refresh clears it
     * to null, and in this class it otherwise changes only through the public setter.
     */
    private AddressListPOJO addressListPOJO;

    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Leaves at once if auto-login fails, before reading extras or setting a result.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        Bundle exBundle = getIntent().getExtras();
        if (exBundle != null) {
            choseAddressId = exBundle.getLong("addressId", 0);
            mViewPageDataModel = (GLViewPageDataModel) exBundle.get("param-value-viewpage");
        }
        // Sets a default result so a finish that skips confirmAddress still reports
        // RESULT_CODE_DEFAULT with no data.
        setResult(RESULT_CODE_DEFAULT);
    }

    @Override
    public void initView() {
        setContentView(R.layout.address_choose_list);

        addressChooseEmpty = findView(R.id.address_choose_empty);

        initHeaderBar();

        ListView addressSettingList = findView(R.id.address_choose_list);

        // Starts empty; rows appear only when refreshAddressList succeeds.
        List<AddressListPOJO> dataList = new ArrayList<>();
        addressChooseListAdapter = new AddressChooseAdapter(this, dataList);

        addressSettingList.setAdapter(addressChooseListAdapter);

        addressSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selects the tapped address in the adapter by its id, then finishes with
                // RESULT_CODE_CHOSE.
                AddressListPOJO addressListPojo = (AddressListPOJO) adapterView.getAdapter().getItem(i);
                addressChooseListAdapter.selectAddressById(addressListPojo.getAddressId());
                confirmAddress(RESULT_CODE_CHOSE);
            }
        });

        refreshAddressList();

        setSenDataProperties();
    }

    @Override
    public void setListener() {
        super.setListener();
        View addressAddBtn = findView(R.id.address_add_btn);
        FastClickGuard.setOnNoFastClickListener(addressAddBtn, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        switch (v.getId()) {
            case R.id.address_add_btn:
                GLViewPageDataModel vModel = new GLViewPageDataModel(mPageName);
                // The third argument 1 has the same value as REQUSET_CODE_INSERT; the detail
                // screen's outcome comes back through onActivityResult.
                ActivityLauncher.openAddressDetail(mContext, vModel, 1, REQUSET_CODE_INSERT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads for every request and result code, including a cancelled add or manage, so the
        // list shows any changes made on those screens.
        refreshAddressList();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setRightText("管理");
        mToolbarLogic.setTitle("收货地址");

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewCode) {
                switch (viewCode) {
                    // right text
                    case TitleBar.CLICK_RIGHT_TEXT:
                        GLViewPageDataModel vModel = new GLViewPageDataModel(mPageName);
                        // Opens the manage screen for a result; its return only triggers a reload
                        // here.
                        ActivityLauncher.openAddressSettingForResult(mContext, vModel, REQUEST_CODE_MANAGE);
                        break;
                    // left button
                    case TitleBar.CLICK_LEFT_ICON:
                        // The back icon behaves like the back key: returns RESULT_CODE_DEFAULT
                        // with the current addressListPOJO and closes.
                        confirmAddress(RESULT_CODE_DEFAULT);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    public void refreshAddressList() {
        // The spinner shown here is dismissed in both the success and failure callbacks.
        LoadingUtil.showLoading(mContext);
        long userId = UserSession.getUserId(mContext);

        // LinkedHashMap keeps "op" before "userId" in insertion order when the params are signed.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        // addSubscription ties the request to the activity; the call runs on Schedulers.io() and
        // the callbacks on the Android main thread, so views can be touched inside them.
        addSubscription(RetrofitClient.createService().postAddressList("address.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<AddressListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AddressListPOJO>> t) {
                        super.success(t);
                        LoadingUtil.dismissLoading(mContext);
                        List<AddressListPOJO> data = t.getModel();
                        // Clears the address to be returned on every successful load.
                        setAddressListPOJO(null);
                        // Uses INVISIBLE, so the placeholder keeps its layout space while hidden.
                        if (CollectionUtils.isCollectionEmpty(data)) {
                            addressChooseEmpty.setVisibility(View.VISIBLE);
                        } else {
                            addressChooseEmpty.setVisibility(View.INVISIBLE);
                        }
                        addressChooseListAdapter.setAddresses(data);
                        // Re-applies the caller's preselection after the adapter gets new data;
                        // for example addressId 42 is selected again after each reload, while 0
                        // skips this.
                        if (choseAddressId != 0) {
                            addressChooseListAdapter.selectAddressById(choseAddressId);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<AddressListPOJO>> t) {
                        // Dismisses the spinner before the base failure handling runs.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(t);
                    }
                })
        );
    }

    private void setSenDataProperties() {
        // Reports a page view under mPageName with the caller's model, which stays null when no
        // extras were given.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void onBackPressed() {
        // Sets the result first so super.onBackPressed leaves with RESULT_CODE_DEFAULT and the
        // Intent.
        confirmAddress(RESULT_CODE_DEFAULT);
        super.onBackPressed();
    }

    private void confirmAddress(int resultCode) {
        Intent intent = new Intent();
        // Puts the field as it stands, which is null unless setAddressListPOJO was called since
        // the last refresh.
        intent.putExtra("addressListPOJO", this.addressListPOJO);
        setResult(resultCode, intent);

        // Finishes through the shared navigator rather than calling finish() directly.
        ActivityNavigator.getInstance().finishActivity(this);
    }

    public void setAddressListPOJO(AddressListPOJO addressListPOJO) {
        this.addressListPOJO = addressListPOJO;
    }
}
