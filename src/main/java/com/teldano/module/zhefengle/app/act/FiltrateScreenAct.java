/*
 * Lets the user edit search filters spread over up to six tabs (shop, category, brand, gender,
 * price, size) and returns the result as JSON. The incoming conditions arrive as a ScreenValues
 * JSON extra. A working copy is shared by every tab fragment and edited by them, while the
 * original is kept for reset. Each fetch posts the working copy's params. The first reply builds
 * the fragments, and later replies only refresh their lists. Tab titles and fragments share one
 * index order, which setFragment and the click handler rely on, and the mainly extra hides one
 * title column.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.ScreenBrandFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenPriceFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSexFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenShopFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSizeFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenTypeFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 筛选界面
 */
public class FiltrateScreenAct extends GLParentActivity {

	/**
	 * 身份标识：1-隐藏分类栏位；2-隐藏品牌栏位；3-隐藏店铺栏位
	 */
	private int mainly; 
	/**
	 * Conditions as received, kept unchanged so the reset button can restore them.
	 */
	private ScreenValues originScreenValues;
	/**
	 * Working copy handed to every tab fragment through setScreenValues. It also carries the
	 * request params and the index of the visible tab, and it is the object backForSure returns.
	 */
	private ScreenValues currentScreenValues;
	/**
	 * Set once state has been saved. While it is true, a fetch result is not applied to the
	 * fragments; onRestart clears it.
	 */
	private boolean isOnSaveState;

	private InputMethodManager manager;

	private TextView text_shop = null;
	private TextView text_type = null;
	private TextView text_brand = null;
	private TextView text_sex = null;
	private TextView text_price = null;
	private TextView text_size = null;

	private ScreenShopFragment screenShopFragment; // 筛选店铺fragment
	private ScreenTypeFragment screenTypeFragment; // 筛选分类fragment
	private ScreenBrandFragment screenBrandFragment; // 筛选品牌fragment
	private ScreenSexFragment screenSexFragment; // 筛选性别fragment
	private ScreenPriceFragment screenPriceFragment; // 筛选价格fragment
	private ScreenSizeFragment screenSizeFragment; // 筛选尺码fragment

	/**
	 * Index i here matches index i in textViews: shop 0, category 1, brand 2, gender 3, price 4,
	 * size 5. The size fragment is appended only when size data exists, so the list holds five or
	 * six entries.
	 */
	private List<Fragment> fragments; // 装载fragment的集合，包括店铺分类品牌性别价格尺码
	private List<TextView> textViews = new ArrayList<TextView>(); // fragment对应的标题，设置背景

	/**
	 * Counter sent as the req param and incremented before each fetch.
	 */
	private int req = 0;

	@Override
	public void setListener() {
		// Every tab title and the three header buttons route to onNoFastClick through the click
		// guard.
		FastClickGuard.setOnNoFastClickListener(findView(R.id.screen_title_left), this);
		FastClickGuard.setOnNoFastClickListener(findView(R.id.screen_title_right), this);
		FastClickGuard.setOnNoFastClickListener(findView(R.id.screen_sure), this);
		FastClickGuard.setOnNoFastClickListener(text_shop, this);
		FastClickGuard.setOnNoFastClickListener(text_type, this);
		FastClickGuard.setOnNoFastClickListener(text_brand, this);
		FastClickGuard.setOnNoFastClickListener(text_sex, this);
		FastClickGuard.setOnNoFastClickListener(text_price, this);
		FastClickGuard.setOnNoFastClickListener(text_size, this);
	}

	/**
	 * Applies a later fetch result to the fragments built by initFragment. Each tab title is shown
	 * or hidden based on its list and the mainly flag, and each visible tab's fragment receives
	 * the new list through its update method.
	 */
	private void changeFragment(NewFiltrateConditionPOJO pojo){

		ArrayList<ScreenShopPOJO> shopList = pojo.getShopList();
		if (CollectionUtils.isCollectionEmpty(shopList) || mainly == 3) {
			text_shop.setVisibility(View.GONE);
		}
		else{
			text_shop.setVisibility(View.VISIBLE);
			// Arguments are replaced only while the fragment is not yet added. An added fragment
			// gets the list through updateShopList instead.
			if(!screenShopFragment.isAdded()) {
				Bundle shopBundle = new Bundle();
				shopBundle.putParcelableArrayList("list", shopList);
				screenShopFragment.setArguments(shopBundle);
			}
			screenShopFragment.updateShopList(shopList);
		}

		ArrayList<ScreenCategoryPOJO> categoryList = pojo.getCategoryList();
		if (CollectionUtils.isCollectionEmpty(categoryList) || mainly == 1) {
			text_type.setVisibility(View.GONE);
		}
		else{
			text_type.setVisibility(View.VISIBLE);
			if(!screenTypeFragment.isAdded()) {
				Bundle typeBundle = new Bundle();
				typeBundle.putParcelableArrayList("list", categoryList);
				screenTypeFragment.setArguments(typeBundle);
			}
			screenTypeFragment.updateCategories(categoryList);
		}

		ArrayList<ScreenBrandPOJO> brandList = pojo.getBrandList();
		if (CollectionUtils.isCollectionEmpty(brandList) || mainly == 2) {
			text_brand.setVisibility(View.GONE);
		}
		else{
			text_brand.setVisibility(View.VISIBLE);
			if(!screenBrandFragment.isAdded()){
				Bundle brandBundle = new Bundle();
				brandBundle.putParcelableArrayList("list", brandList);
				screenBrandFragment.setArguments(brandBundle);
			}
			screenBrandFragment.updateBrands(brandList);
		}

		ArrayList<ScreenSexPOJO> sexList = pojo.getSexList();
		if (CollectionUtils.isCollectionEmpty(sexList)) {
			text_sex.setVisibility(View.GONE);
		}
		else{
			text_sex.setVisibility(View.VISIBLE);
			if(!screenSexFragment.isAdded()) {
				Bundle sexBundle = new Bundle();
				sexBundle.putParcelableArrayList("list", sexList);
				screenSexFragment.setArguments(sexBundle);
			}
			screenSexFragment.updateSexList(sexList);
		}

		ArrayList<ScreenPricePOJO> priceList = pojo.getPriceList();
		if (CollectionUtils.isCollectionEmpty(priceList)) {
			text_price.setVisibility(View.GONE);
		}
		else{
			text_price.setVisibility(View.VISIBLE);
			if(!screenPriceFragment.isAdded()) {
				Bundle priceBundle = new Bundle();
				priceBundle.putParcelableArrayList("list", priceList);
				screenPriceFragment.setArguments(priceBundle);
			}
			screenPriceFragment.updatePrices(priceList);
		}

		ArrayList<String> euSizeList = pojo.getEuSizeList();
		ArrayList<String> usSizeList = pojo.getUsSizeList();
		if(CollectionUtils.isCollectionEmpty(euSizeList)
				&& CollectionUtils.isCollectionEmpty(usSizeList)){
			text_size.setVisibility(View.GONE);
		} else {
			text_size.setVisibility(View.VISIBLE);
			// If the first response had no sizes, no size fragment exists yet, so it is created
			// here and appended as index 5. Otherwise its sizes are refreshed in place.
			if(screenSizeFragment == null) {
				screenSizeFragment = new ScreenSizeFragment();
				screenSizeFragment.setScreenValues(this.currentScreenValues);
				Bundle sizeBundle = new Bundle();
				sizeBundle.putStringArrayList("euSizeList", euSizeList);
				sizeBundle.putStringArrayList("usSizeList", usSizeList);
				screenSizeFragment.setArguments(sizeBundle);
				fragments.add(screenSizeFragment);
			} else {
				if(!screenSizeFragment.isAdded()) {
					Bundle sizeBundle = new Bundle();
					sizeBundle.putStringArrayList("euSizeList", euSizeList);
					sizeBundle.putStringArrayList("usSizeList", usSizeList);
					screenSizeFragment.setArguments(sizeBundle);
				}
				// Only non-empty size lists get a labelled entry, so a reply with only US sizes
				// passes a one-entry map.
				Map<String, List<String>> sizeMap = new ArrayMap<>();
				if(!CollectionUtils.isCollectionEmpty(euSizeList)) {
					sizeMap.put("欧码（中国码)", euSizeList);
				}
				if(!CollectionUtils.isCollectionEmpty(usSizeList)) {
					sizeMap.put("美码", usSizeList);
				}
				screenSizeFragment.refreshSizes(sizeMap);
			}
		}

	}

	/**
	 * Builds the fragments from the first fetch result. The five list tabs are always created and
	 * added, even when their title is hidden, which keeps indexes 0 to 4 fixed. The size fragment
	 * is created only when either size list is non-empty.
	 */
	private void initFragment(NewFiltrateConditionPOJO pojo) {

		fragments = new ArrayList<Fragment>();

		ArrayList<ScreenShopPOJO> shopList = pojo.getShopList();
		screenShopFragment = new ScreenShopFragment();
		screenShopFragment.setScreenValues(this.currentScreenValues);
		Bundle shopBundle = new Bundle();
		shopBundle.putParcelableArrayList("list", shopList);
		screenShopFragment.setArguments(shopBundle);
		fragments.add(screenShopFragment);
		if (CollectionUtils.isCollectionEmpty(shopList) || mainly == 3) {
			text_shop.setVisibility(View.GONE);
		}else {
			text_shop.setVisibility(View.VISIBLE);
		}

		ArrayList<ScreenCategoryPOJO> categoryList = pojo.getCategoryList();
		screenTypeFragment = new ScreenTypeFragment();
		screenTypeFragment.setScreenValues(this.currentScreenValues);
		Bundle typeBundle = new Bundle();
		typeBundle.putParcelableArrayList("list", categoryList);
		screenTypeFragment.setArguments(typeBundle);
		fragments.add(screenTypeFragment);
		if (CollectionUtils.isCollectionEmpty(categoryList) || mainly == 1) {
			text_type.setVisibility(View.GONE);
		}else{
			text_type.setVisibility(View.VISIBLE);
		}

		ArrayList<ScreenBrandPOJO> brandList = pojo.getBrandList();
		screenBrandFragment = new ScreenBrandFragment();
		screenBrandFragment.setScreenValues(this.currentScreenValues);
		Bundle brandBundle = new Bundle();
		brandBundle.putParcelableArrayList("list", brandList);
		screenBrandFragment.setArguments(brandBundle);
		fragments.add(screenBrandFragment);
		if (CollectionUtils.isCollectionEmpty(brandList) || mainly == 2) {
			text_brand.setVisibility(View.GONE);
		}else {
			text_brand.setVisibility(View.VISIBLE);
		}

		ArrayList<ScreenSexPOJO> sexList = pojo.getSexList();
		screenSexFragment = new ScreenSexFragment();
		screenSexFragment.setScreenValues(this.currentScreenValues);
		Bundle sexBundle = new Bundle();
		sexBundle.putParcelableArrayList("list", sexList);
		screenSexFragment.setArguments(sexBundle);
		fragments.add(screenSexFragment);
		if (CollectionUtils.isCollectionEmpty(sexList)) {
			text_sex.setVisibility(View.GONE);
		}else {
			text_sex.setVisibility(View.VISIBLE);
		}

		ArrayList<ScreenPricePOJO> priceList = pojo.getPriceList();
		screenPriceFragment = new ScreenPriceFragment();
		screenPriceFragment.setScreenValues(this.currentScreenValues);
		Bundle priceBundle = new Bundle();
		priceBundle.putParcelableArrayList("list", priceList);
		screenPriceFragment.setArguments(priceBundle);
		fragments.add(screenPriceFragment);
		if (CollectionUtils.isCollectionEmpty(priceList)) {
			text_price.setVisibility(View.GONE);
		}else {
			text_price.setVisibility(View.VISIBLE);
		}

		if(CollectionUtils.isCollectionEmpty(pojo.getEuSizeList())
				&& CollectionUtils.isCollectionEmpty(pojo.getUsSizeList())){
			// 没有尺码数据
			text_size.setVisibility(View.GONE);
		} else {
			text_size.setVisibility(View.VISIBLE);
			screenSizeFragment = new ScreenSizeFragment();
			screenSizeFragment.setScreenValues(this.currentScreenValues);
			Bundle sizeBundle = new Bundle();
			sizeBundle.putStringArrayList("euSizeList", pojo.getEuSizeList());
			sizeBundle.putStringArrayList("usSizeList", pojo.getUsSizeList());
			screenSizeFragment.setArguments(sizeBundle);
			fragments.add(screenSizeFragment);
		}

		// 没有尺码fragment时，尺码页签的id回到第一个页签
		if (currentScreenValues.getFragmentId() >= fragments.size()) {
			currentScreenValues.setFragmentId(0);
		}

		//隐藏店铺栏位时，默认切到分类fragment
		if (mainly == 3) {
			// setFragment moves the id to 1 and highlights the category title, so the replace
			// below shows category instead of the hidden shop tab. It does nothing if the id is
			// already 1.
			setFragment(1);
		}

		// 显示当前Fragment和对应标题
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.screen_framelayout, fragments.get(currentScreenValues.getFragmentId()))
				.commitAllowingStateLoss();
		// Marks the visible tab's title white; setFragment turns it grey again when another tab is
		// chosen.
		textViews.get(currentScreenValues.getFragmentId()).setBackgroundColor(ResUtil.getColor(R.color.standard_white));
	}

	/**
	 * 恢复初始筛选条件，保留当前fragment
	 */
	private void resetValue() {
		// The tab id is saved before the copy and written back after it, so a reset leaves the
		// visible tab unchanged.
		int tmpFragmentId = currentScreenValues.getFragmentId();
		currentScreenValues.copyValues(originScreenValues);
		currentScreenValues.setFragmentId(tmpFragmentId);
	}

	/**
	 * Switches tabs by hiding the current fragment and showing the target, adding the target to
	 * the container on first use instead of replacing it. Returns early before the fragments exist
	 * or when the target is already visible.
	 */
	private void setFragment(int fragmentId) {
		if (fragments == null) {
			return;
		}
		if (currentScreenValues.getFragmentId() == fragmentId) {
			return;
		}
		Fragment from = fragments.get(currentScreenValues.getFragmentId());
		Fragment to = fragments.get(fragmentId);
		// Titles act as tab indicators: grey for the tab being left, white for the one chosen.
		textViews.get(currentScreenValues.getFragmentId()).setBackgroundColor(ResUtil.getColor(R.color.background_grey));
		textViews.get(fragmentId).setBackgroundColor(ResUtil.getColor(R.color.standard_white));
		if (to.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
		}else {
			getSupportFragmentManager().beginTransaction().hide(from).add(R.id.screen_framelayout, to).commit();
		}
		// The id is updated last because the lines above read it as the tab being left.
		currentScreenValues.setFragmentId(fragmentId);
	}

	/**
	 * Hides the soft keyboard when a focused view holds a window token, then asks the price
	 * fragment to apply its price filter. With nothing focused, neither step runs.
	 */
	public void closeInput(){
		if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

			screenPriceFragment.applyPriceFilter();
		}
	}

	/**
	 * 以JSON返回筛选条件。
	 */
	public void backForSure() {
		// The extra is added after setResult, but to the same Intent object, so it is still part
		// of the result delivered at finish. It uses the same ScreenValues key that initData
		// reads.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		intent.putExtra("ScreenValues", new Gson().toJson(currentScreenValues));
		finish();
	}

	@Override
	public boolean hasToolbar() {
		return false;
	}

	@Override
	public void initData() {
		// Must run before initView, which reads mainly and fetches with currentScreenValues. The
		// working copy is a separate object filled by copyValues, so originScreenValues keeps the
		// received values. When the extra is absent, mainly keeps its default of 0 and no column
		// is hidden.
		Intent intent = getIntent();
		String screenParames = intent.getStringExtra("ScreenValues");
		originScreenValues = ( new Gson().fromJson(screenParames, ScreenValues.class));
		currentScreenValues = new ScreenValues();
		currentScreenValues.copyValues(originScreenValues);
		if (intent.hasExtra("mainly")) {
			mainly = intent.getIntExtra("mainly", 0);
		}
	}

	/**
	 * Posts the working copy's params, with req, apiv and op set here, to the condition endpoint
	 * on an IO thread and handles the reply on the main thread. The loading indicator is dismissed
	 * on both success and failure.
	 */
	public void initFetchData() {
		// req grows by one per call, so the first fetch sends 1 and the next sends 2.
		currentScreenValues.addParams("req", ++req);
		currentScreenValues.addParams("apiv", "4");
		currentScreenValues.addParams("op", "fetchCondition");
		LoadingUtil.showLoading(this);
		addSubscription(RetrofitClient.getService()
				.postNewFiltrateCondition("search/item_search_condition.html",
						RetrofitClient.buildParams(this.mContext, currentScreenValues.getmParams()))
				.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NewFiltrateConditionPOJO>(this.mContext) {
                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> model) {
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> model) {
                        super.success(model);
                        LoadingUtil.dismissLoading(mContext);
                        // While state is saved the result is dropped, and onRestart fetches again.
                        // A null fragments list marks the first result, which builds the tabs;
                        // later results only refresh them.
                        if(!isOnSaveState) {
                            if(fragments == null) {
                                initFragment(model.getModel());
                            } else {
                                changeFragment(model.getModel());
                            }
                        }

                    }
                }));
	}

	@Override
	public void initView() {
		// Titles are added to textViews in the same order as the fragments, so tab index i maps to
		// title i. The size title starts hidden until the data shows sizes. The mainly switch
		// hides its column before any data arrives; other values hide none.
		setContentView(R.layout.activity_screen);
		manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		text_shop = findView(R.id.text_shop);
		textViews.add(text_shop);
		text_type = findView(R.id.text_type);
		textViews.add(text_type);
		text_brand = findView(R.id.text_brand);
		textViews.add(text_brand);
		text_sex = findView(R.id.text_sex);
		textViews.add(text_sex);
		text_price = findView(R.id.text_price);
		textViews.add(text_price);
		text_size = findView(R.id.text_size);
		textViews.add(text_size);
		text_size.setVisibility(View.GONE);
		switch (mainly) {
		case 1:
			text_type.setVisibility(View.GONE);
			break;
		case 2:
			text_brand.setVisibility(View.GONE);
			break;
		case 3:
			text_shop.setVisibility(View.GONE);
			break;
		}
		initFetchData();
	}

	@Override
	public void onNoFastClick(View view) {
		// The right header button restores the original conditions and refetches. The title clicks
		// pass indexes 0 to 5 in the same order the fragments were added.
		switch (view.getId()) {
		case R.id.screen_title_left:
			finish();
			break;
		case R.id.screen_title_right:
			resetValue();
			initFetchData();
			break;
		case R.id.screen_sure:
			backForSure();
			break;
		case R.id.text_shop:
			setFragment(0);
			break;
		case R.id.text_type:
			setFragment(1);
			break;
		case R.id.text_brand:
			setFragment(2);
			break;
		case R.id.text_sex:
			setFragment(3);
			break;
		case R.id.text_price:
			setFragment(4);
			break;
		case R.id.text_size:
			setFragment(5);
			break;
		}
	}

	@Override
	public void onRestart() {
		// Clears the saved flag before refetching so that the new result is applied.
		isOnSaveState = false;
		initFetchData();
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restored objects replace the ones created in initData; both were stored with
		// putSerializable in onSaveInstanceState, hence the casts.
		originScreenValues = (ScreenValues) savedInstanceState.get("origin");
		currentScreenValues = (ScreenValues) savedInstanceState.get("current");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The flag is set before saving, so any fetch reply arriving from now on is not applied to
		// the fragments.
		isOnSaveState = true;
		outState.putSerializable("origin", originScreenValues);
		outState.putSerializable("current", currentScreenValues);
		super.onSaveInstanceState(outState);
	}

}
