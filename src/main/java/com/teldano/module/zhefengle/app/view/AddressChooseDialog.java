/*
 * Bottom sheet dialog for picking a province, city and district in three steps, hosted only by
 * AddressDetailAct, which supplies each level's names through getAddress. One RecyclerView and
 * adapter are reused for all levels: setData copies the active level's names into mAddressList,
 * and the tab strip's selected index tells onItemSelected which level a tapped row belongs to.
 * Callers pass the province list to setData first, may then call setDefaultData to preselect a
 * saved address, and only then show the dialog, because init reads the indices and lists those
 * calls fill. Picking a row moves to the next tab and loads the lower level on demand; choosing a
 * district reports all three names to the OnSelectedListener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.AddressDetailAct;
import com.teldano.module.zhefengle.app.adapter.AddressChooseDialogAdapter;

import app.callback.ViewItemListener;
import app.util.CollectionUtils;
import app.common.NetworkToastUtil;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseDialog extends AUBottomDialog {

    @BindView(R.id.dialog_address_tab)
    public AddressTabLayout mTabLayout;
    @BindView(R.id.dialog_address_province)
    public TextView mProvinceTab;
    @BindView(R.id.dialog_address_city)
    public TextView mCityTab;
    @BindView(R.id.dialog_address_district)
    public TextView mDistrictTab;
    @BindView(R.id.dialog_address_list)
    public RecyclerView mRecyclerView;


    private AddressDetailAct mActivity;
    private LinearLayoutManager mLayoutManager;
    private AddressChooseDialogAdapter mAdapter;
    /**
     * Backing list handed to the adapter in init; setData replaces its contents rather than the
     * reference, so the adapter keeps reading the same list object.
     */
    private List<String> mAddressList = new ArrayList<>();
    /**
     * Selected row on each level, -1 while nothing is picked there; a new pick on a higher level
     * resets the lower ones to -1.
     */
    private int mProvinceIndex = -1;
    private int mCityIndex = -1;
    private int mDistrictIndex = -1;
    /**
     * Tab and row that init opens on; setDefaultData raises the tab to the deepest level it
     * matched, e.g. 2 and the district's row when all three names are found.
     */
    private int mDefaultSelectedTabIndex = 0;
    private int mDefaultSelectedItemIndex = -1;
    private OnSelectedListener mOnSelectedListener;
    /**
     * Cached names per level; city and district lists are fetched from the activity on demand and
     * set to null when a higher-level choice changes.
     */
    private List<String> mProvinceList;
    private List<String> mCityList;
    private List<String> mDistrictList;
    /**
     * First visible row saved when leaving each level, so moveToTab can scroll back to where the
     * user was.
     */
    private int mProvinceFirstVisibleItemPosition;
    private int mCityFirstVisibleItemPosition;
    private int mDistrictFirstVisibleItemPosition;
    public AddressChooseDialog(@NonNull Context context) {
        super(context);
        // The cast means the dialog can only be built from an AddressDetailAct; any other Context
        // throws ClassCastException.
        mActivity = (AddressDetailAct)context;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.layout_dialog_address;
    }

    @OnClick({R.id.dialog_address_province, R.id.dialog_address_city, R.id.dialog_address_district, R.id.dialog_address_close})
    public void doClick(View view) {
        // Without a network no click does anything, the close button included.
        if (!NetworkToastUtil.isNetworkAvailable()) {
            return;
        }
        switch (view.getId()) {
            case R.id.dialog_address_province:
                // Only a visible tab switches levels; a tab is INVISIBLE while its level has no
                // choice or no data yet.
                if (view.getVisibility() == View.VISIBLE) {
                    moveToTab(0);
                }
                break;
            case R.id.dialog_address_city:
                if (view.getVisibility() == View.VISIBLE) {
                    moveToTab(1);
                }
                break;
            case R.id.dialog_address_district:
                if (view.getVisibility() == View.VISIBLE) {
                    moveToTab(2);
                }
                break;
            case R.id.dialog_address_close:
                dismiss();
                break;
        }
    }

    @Override
    public void init(View contentView) {
        super.init(contentView);
        bindScrollableView(mRecyclerView);
        // Restores the state prepared by setDefaultData; with no default the tab stays 0 and,
        // while mProvinceIndex is -1, only the province tab is shown.
        mTabLayout.setSelectedTab(mDefaultSelectedTabIndex);
        if (mDefaultSelectedTabIndex == 2) {
            ViewUtil.setVisibilityIfChanged(mProvinceTab, View.VISIBLE);
            mProvinceTab.setText(mProvinceList.get(mProvinceIndex));
            ViewUtil.setVisibilityIfChanged(mCityTab, View.VISIBLE);
            mCityTab.setText(mCityList.get(mCityIndex));
            ViewUtil.setVisibilityIfChanged(mDistrictTab, View.VISIBLE);
            mDistrictTab.setText(mDistrictList.get(mDistrictIndex));
        } else if (mDefaultSelectedTabIndex == 1) {
            // City is the deepest match here, so the district tab is shown with its layout text as
            // the next step.
            ViewUtil.setVisibilityIfChanged(mProvinceTab, View.VISIBLE);
            mProvinceTab.setText(mProvinceList.get(mProvinceIndex));
            ViewUtil.setVisibilityIfChanged(mCityTab, View.VISIBLE);
            mCityTab.setText(mCityList.get(mCityIndex));
            ViewUtil.setVisibilityIfChanged(mDistrictTab, View.VISIBLE);
        } else if (mProvinceIndex >= 0) {
            // Province known but nothing below it: show the city tab so the user can move on.
            ViewUtil.setVisibilityIfChanged(mProvinceTab, View.VISIBLE);
            mProvinceTab.setText(mProvinceList.get(mProvinceIndex));
            ViewUtil.setVisibilityIfChanged(mCityTab, View.VISIBLE);
        }

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AddressChooseDialogAdapter(mActivity, mAddressList);
        // Highlights the default row; -1 leaves no row highlighted.
        mAdapter.setSelectedPosition(mDefaultSelectedItemIndex);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new ViewItemListener() {
            @Override
            public void onItemClicked(View v, int position) {
                onItemSelected(position);
            }
        });
    }

    /**
     * Switches the shared list to the given level, setting the adapter selection first so
     * setData's notifyDataSetChanged redraws with the right highlight, then restores that level's
     * scroll position and moves the tab indicator.
     */
    private void moveToTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                mAdapter.setSelectedPosition(mProvinceIndex);
                setData(mProvinceList);
                mLayoutManager.scrollToPositionWithOffset(mProvinceFirstVisibleItemPosition, 0);
                mTabLayout.setSelectedTab(0);
                break;
            case 1:
                // Cities are fetched only when not cached; getAddress with a null city returns the
                // province's cities, with a city its districts.
                if(CollectionUtils.isCollectionEmpty(mCityList)){
                    mCityList = mActivity.getAddress(mProvinceList.get(mProvinceIndex),null);
                }
                if (!CollectionUtils.isCollectionEmpty(mCityList)) {
                    ViewUtil.setVisibilityIfChanged(mCityTab, View.VISIBLE);
                    mAdapter.setSelectedPosition(mCityIndex);
                    setData(mCityList);
                    mLayoutManager.scrollToPositionWithOffset(mCityFirstVisibleItemPosition, 0);
                    mTabLayout.setSelectedTab(1);
                } else {
                    // No cities: hide the tab and leave the current list and tab as they are, so
                    // the user stays on the province level.
                    ViewUtil.setVisibilityIfChanged(mCityTab, View.INVISIBLE);
                }
                break;
            case 2:
                if(CollectionUtils.isCollectionEmpty(mDistrictList)){
                    mDistrictList = mActivity.getAddress(mProvinceList.get(mProvinceIndex),mCityList.get(mCityIndex));
                }
                if (!CollectionUtils.isCollectionEmpty(mDistrictList)) {
                    ViewUtil.setVisibilityIfChanged(mDistrictTab, View.VISIBLE);
                    mAdapter.setSelectedPosition(mDistrictIndex);
                    setData(mDistrictList);
                    mLayoutManager.scrollToPositionWithOffset(mDistrictFirstVisibleItemPosition, 0);
                    mTabLayout.setSelectedTab(2);
                } else {
                    ViewUtil.setVisibilityIfChanged(mDistrictTab, View.INVISIBLE);
                }
                break;
        }
    }


    private void onItemSelected(int position) {
        int tabIndex = mTabLayout.getSelectedTab();
        switch (tabIndex) {
            case 0:
                // A different province invalidates everything below it; tapping the same one again
                // keeps the cached city list and selection.
                if (mProvinceIndex != position) {
                    mCityIndex = -1;
                    mDistrictIndex = -1;
                    mCityList = null;
                    mDistrictList = null;
                    mCityTab.setVisibility(View.INVISIBLE);
                    mDistrictTab.setVisibility(View.INVISIBLE);
                    mCityTab.setText(R.string.please_choose);
                }
                mProvinceIndex = position;
                // Record the scroll position before moveToTab replaces the list.
                mProvinceFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                mProvinceTab.setText(mProvinceList.get(mProvinceIndex));
                moveToTab(1);
                break;
            case 1:
                if (mCityIndex != position) {
                    mDistrictIndex = -1;
                    mDistrictList = null;
                    mDistrictTab.setVisibility(View.INVISIBLE);
                    mDistrictTab.setText(R.string.please_choose);
                }
                mCityIndex = position;
                mCityFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                mCityTab.setText(mCityList.get(mCityIndex));
                moveToTab(2);
                break;
            case 2:
                // District is the last level, so instead of moving on it refreshes the highlight
                // in place and reports the chosen chain.
                mDistrictIndex = position;
                mDistrictFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                mDistrictTab.setText(mDistrictList.get(mDistrictIndex));
                mAdapter.setSelectedPosition(mDistrictIndex);
                mAdapter.notifyDataSetChanged();
                if (mOnSelectedListener != null) {
                    // A null list yields an empty name for that level.
                    String province = mProvinceList == null ? "" : mProvinceList.get(mProvinceIndex);
                    String city = mCityList == null ? "" : mCityList.get(mCityIndex);
                    String district = mDistrictList == null ? "" : mDistrictList.get(mDistrictIndex);
                    mOnSelectedListener.onSelected(province, city, district);
                }
                break;
        }
    }

    /**
     * Replaces the shown rows with data; null or empty clears them. The first call ever also
     * becomes the province list, so provinces must be passed first.
     */
    public synchronized void setData(List<String> data) {
        if (this.mProvinceList == null) {
            this.mProvinceList = data;
        }
        mAddressList.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            mAddressList.addAll(data);
        }
        // While mRecyclerView is null there is no adapter yet; the stored rows are shown once init
        // wraps mAddressList in the adapter.
        if (mRecyclerView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Preselects a saved address by exact name match, level by level; a lower level is searched
     * only if the one above matched and its name is non-empty. Example: province at index 3, city
     * at index 5, district not found gives tab 1, row 5 and the city list on screen. Does nothing
     * until setData has supplied provinces.
     */
    public void setDefaultData(String province, String city, String district) {
        if (CollectionUtils.isCollectionEmpty(mProvinceList) || TextUtils.isEmpty(province)) {
            return;
        }
        boolean provinceFound = false;
        boolean cityFound = false;
        boolean districtFound = false;

        for (int i = 0; i < mProvinceList.size(); i++) {
            if (mProvinceList.get(i).equals(province)) {
                provinceFound = true;
                mDefaultSelectedTabIndex = 0;
                mProvinceIndex = i;
                mProvinceFirstVisibleItemPosition = i;
                mDefaultSelectedItemIndex = i;
                break;
            }
        }
        if (provinceFound && !TextUtils.isEmpty(city)) {
            // 加载城市地址
            mCityList = mActivity.getAddress(province,null);
            for (int i = 0; i < mCityList.size(); i++) {
                if (mCityList.get(i).equals(city)) {
                    cityFound = true;
                    mDefaultSelectedTabIndex = 1;
                    mCityIndex = i;
                    mCityFirstVisibleItemPosition = i;
                    mDefaultSelectedItemIndex = i;
                    break;
                }
            }
        }
        if (cityFound && !TextUtils.isEmpty(district)) {
            // 加载地区地址
            mDistrictList = mActivity.getAddress(province,city);
            for (int i = 0; i < mDistrictList.size(); i++) {
                if (mDistrictList.get(i).equals(district)) {
                    districtFound = true;
                    mDefaultSelectedTabIndex = 2;
                    mDistrictIndex = i;
                    mDistrictFirstVisibleItemPosition = i;
                    mDefaultSelectedItemIndex = i;
                    break;
                }
            }
        }
        // If only the province matched, no call is needed since the province list is already the
        // one stored.
        if (districtFound) {
            setData(mDistrictList);
        } else if (cityFound) {
            setData(mCityList);
        }

    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String province, String city, String district);
    }
}
