/*
 * Bottom popup with three linked wheels for province, city and district, prefilled from three
 * string extras and returned under the same keys with RESULT_CODE_SELECTED. setUpData loads area
 * data into AreaAddressLoader, fills the province wheel and positions it on the passed province.
 * updateCities then rebuilds the city wheel and calls updateAreas, which rebuilds the district
 * wheel. Each step matches the earlier text value by name to keep it where possible, then writes
 * the shown choice back into mProvince, mCity, mDistrict and the loader's selected fields.
 * onChanged repeats the matching step for whichever wheel moved.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldano.module.zhefengle.app.R;
import app.album.logic.AreaAddressLoader;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import app.common.util.UserSession;
import app.util.statusbar.StatusBarHelper;
import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.ResUtil;
import com.wheel.widget.WheelView;

import wheel.ext.core.OnWheelChangedListener;
import wheel.ext.core.adapters.AbstractWheelTextAdapter;
import wheel.ext.core.adapters.ArrayWheelAdapter;

/**
 * 描述：选择地址对话框
 *
 */
public class AddressSelectAct extends GLParentActivity implements OnWheelChangedListener {

    /**
     * Current selection as text: at first the caller's values, then overwritten by the wheel
     * positions as each wheel is rebuilt.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    /**
     * Holds the loaded name arrays, the lookup maps, and the selected province, city, area and
     * street.
     */
    private AreaAddressLoader mProvinceLogic = null;
    public static final int RESULT_CODE_DEFAULT = 0;
    public static final int RESULT_CODE_SELECTED = 1;
    public static final int RESULT_CODE_ERROR = 2;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Transparent status bar using the alpha_bg_black colour for the popup.
        StatusBarHelper statusBarConfig1 = new StatusBarHelper(this);
        statusBarConfig1.setTransparent(true);
        statusBarConfig1.setStatusBarColor(ResUtil.getColor(R.color.alpha_bg_black));

        Bundle exBundle = getIntent().getExtras();
        if (exBundle != null) {
            // Extras may be absent and leave these null; the name lookups then fall back to index
            // 0, because equals(null) is false.
            mProvince = exBundle.getString("param-value");
            mCity = exBundle.getString("param-value1");
            mDistrict = exBundle.getString("param-value2");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the closing animation slides the popup out to the bottom
        // with no enter animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void initView() {
        // Login check comes before the layout is set, so setUpData never runs for a logged-out
        // user.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.address_select_popup1);
        mProvinceLogic = new AreaAddressLoader();
        // setUpViews must run before setUpData, which uses the wheel fields.
        setUpViews();
        setUpData();
    }

    @Override
    public void setListener() {
        super.setListener();
        // All three wheels report to onChanged, which cascades rebuilds downward.
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);

        FastClickGuard.setOnNoFastClickListener(findView(R.id.tvConfirm), this);
        // Tapping the outer frame closes without calling setResult.
        FastClickGuard.setOnNoFastClickListener(findView(R.id.flPartentPopup), this);
    }

    @Override
    public void onNoFastClick(View v) {
        int whichBtn = v.getId();
        switch (whichBtn) {
            case R.id.tvConfirm:
                confirmResult();
                break;
            case R.id.flPartentPopup:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    private void confirmResult() {
        Intent intent = new Intent();
        // Same keys as the input extras.
        intent.putExtra("param-value", mProvince);
        intent.putExtra("param-value1", mCity);
        intent.putExtra("param-value2", mDistrict);
        setResult(RESULT_CODE_SELECTED, intent);

        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    private void setUpData() {
        // Must load before the province adapter reads provinceNames.
        mProvinceLogic.loadAddressData(mContext);

        AbstractWheelTextAdapter provinceAdapter = new ArrayWheelAdapter<>(this, mProvinceLogic.provinceNames);
        provinceAdapter.setTextSize(14);
        wvProvince.setViewAdapter(provinceAdapter);

        // Seven visible rows on each wheel.
        wvProvince.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        wvDistrict.setVisibleItems(7);

        String province = mProvince;
        mProvinceLogic.selectedCity = province;

        String[] provinceNames = mProvinceLogic.provinceNames;
        int provinceIndex = 0;
        // Linear search by name; a null or unknown province, for example "X" not in the list,
        // leaves the wheel on index 0.
        for (int i = 0; i < provinceNames.length; i++) {
            if (provinceNames[i].equals(province)) {
                provinceIndex = i;
                break;
            }
        }
        wvProvince.setCurrentItem(provinceIndex);

        // updateCities already ends by calling updateAreas, so the district wheel is built twice
        // during setup.
        updateCities();
        updateAreas();
    }

    private void setUpViews() {
        wvProvince = findView(R.id.wvProvince);
        wvCity = findView(R.id.wvCity);
        wvDistrict = findView(R.id.wvDistrict);
    }

    private void updateAreas() {
        int pCurrent = wvCity.getCurrentItem();
        // Cities are looked up from selectedProvince, which updateCities sets, so updateCities
        // must run first; with no city list the city becomes "".
        String[] cities = mProvinceLogic.provinceToCities.get(mProvinceLogic.selectedProvince);
        // pCurrent indexes the city array that updateCities built for the same province.
        mProvinceLogic.selectedCity = cities == null ? "" : cities[pCurrent];
        mCity = mProvinceLogic.selectedCity;
        String[] districts = mProvinceLogic.cityToDistricts.get(mCity);
        if (districts == null) {
            // A single empty entry keeps the wheel and the index lookup valid when the city has no
            // districts; the district then becomes "".
            districts = new String[]{""};
        }

        AbstractWheelTextAdapter areaAdapter = new ArrayWheelAdapter<>(this, districts);
        areaAdapter.setTextSize(14);
        wvDistrict.setViewAdapter(areaAdapter);

        // Keeps the earlier district if the new city has it, otherwise index 0.
        String areaName = mDistrict;
        int areaIndex = 0;
        for (int i = 0; i < districts.length; i++) {
            if (districts[i].equals(areaName)) {
                areaIndex = i;
                break;
            }
        }
        wvDistrict.setCurrentItem(areaIndex);
        // Reads back the wheel's current item, so mDistrict is the district actually shown.
        mProvinceLogic.selectedArea = districts[wvDistrict.getCurrentItem()];
        mDistrict = mProvinceLogic.selectedArea;
    }

    private void updateCities() {
        int pCurrent = wvProvince.getCurrentItem();
        // The province comes from the wheel position, not from the stored name.
        mProvinceLogic.selectedProvince = mProvinceLogic.provinceNames[pCurrent];
        mProvince = mProvinceLogic.selectedProvince;
        String[] cities = mProvinceLogic.provinceToCities.get(mProvince);
        if (cities == null) {
            cities = new String[]{""};
        }

        AbstractWheelTextAdapter cityAdapter = new ArrayWheelAdapter<>(this, cities);
        cityAdapter.setTextSize(14);
        wvCity.setViewAdapter(cityAdapter);

        // Tries to keep the earlier city; when switching to a province that doesn't list mCity,
        // the wheel goes to index 0 and updateAreas then sets mCity to that first city.
        String cityName = mCity;
        // Overwritten again by updateAreas.
        mProvinceLogic.selectedCity = cityName;

        int cityIndex = 0;
        for (int i = 0; i < cities.length; i++) {
            if (cities[i].equals(cityName)) {
                cityIndex = i;
                break;
            }
        }
        wvCity.setCurrentItem(cityIndex);
        // Rebuilds the districts for the newly positioned city.
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // A district change only updates the area and its street code from districtCodes; no
            // wheel is rebuilt, and newValue indexes the district list of selectedCity.
            mProvinceLogic.selectedArea = mProvinceLogic.cityToDistricts.get(mProvinceLogic.selectedCity)[newValue];
            mProvinceLogic.selectedStreet = mProvinceLogic.districtCodes.get(mProvinceLogic.selectedArea);

            mDistrict = mProvinceLogic.selectedArea;
        }
    }
}
