package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.adapter.SkuHorizontalListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.ScreenBrandSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenPriceSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenShopSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSizeSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenTypeSeaFragment;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ActiveSharePOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;
import com.teldano.module.zhefengle.app.view.HackDrawerLayout;
import app.album.logic.ProductLabelLayouter;
import app.album.logic.TimeTaskLogic;
import app.album.logic.TimerViewBinder;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util2.CollectionUtils;
import app.util2.DateUtil;
import app.util2.DeviceUtils;
import app.util2.FastClickGuard;
import app.util2.ImageLoaderHelper;
import app.util2.LoadingUtil;
import app.util2.WebTextUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private List<CategorySizeListPOJO> categorySizeListPOJOS;
    private LinearLayout ll_filters;
    /**
     * Sequence counter sent with each fetchDataSea request.
     */
    private int req;

    private List<SkuListFragment> skuFragments = new ArrayList<>();

    private String catString;

    /**
     * Snapshot of the filter last applied in getDetails; mScreenValues is the instance the filter
     * fragments edit.
     */
    private ScreenValues commitScreenValues = new ScreenValues();

    /**
     * Applies the drawer's filter: selects the matching size tab, settles the price bounds, closes
     * the drawer and reloads from page 1.
     */
    private void getDetails() {
        if (!TextUtils.isEmpty(mScreenValues.getTypeName())) {
            int selectTabPostion = getSelectTabPostion();

            if (smartTabLayout.getChildCount() != 0) {
                if (smartTabLayout.getTabAt(selectTabPostion) != null) {
                    smartTabLayout.getTabAt(selectTabPostion).select();
                    // skuFragments, categorySizeListPOJOS and the tabs must share one index order,
                    // since a single position addresses all three.
                    skuFragments.get(selectTabPostion).selectSizes(mScreenValues.getSkuSizeList());
                    skuBtn.setText(mScreenValues.getTypeName());
                    vp_content.setCurrentItem(selectTabPostion);
                    skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(getSelectTabPostion()).getSizeCondition());
                    skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());

                }

            }
        } else {
            if (smartTabLayout.getChildCount() != 0) {
                if (smartTabLayout.getTabAt(0) != null) {
                    smartTabLayout.getTabAt(0).select();
                    skuFragments.get(0).selectSizes(mScreenValues.getSkuSizeList());
                    // typeName is empty in this branch, so the button always reads 全部.
                    skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName()) ? "全部" : mScreenValues.getTypeName());
                    vp_content.setCurrentItem(0);
                    skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(0).getSizeCondition());
                    if (!CollectionUtils.isCollectionEmpty(mScreenValues.getSkuSizeList())) {
                        skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());
                    }
                }
            }
        }
        String mStart = et_price_start.getText().toString();
        String mEnd = et_price_end.getText().toString();
        if (!TextUtils.isEmpty(mStart) && !TextUtils.isEmpty(mEnd)) {
            // Both fields must hold whole numbers within int range; Integer.parseInt throws
            // NumberFormatException otherwise.
            int min = Integer.parseInt(mStart);
            int max = Integer.parseInt(mEnd);
            // Bounds entered in reverse are swapped, so 500 and 100 become min 100 and max 500.
            if (max > min) {
                mScreenValues.setMinPrice(min);
                mScreenValues.setMaxPrice(max);
            } else if (min > max) {
                mScreenValues.setMinPrice(max);
                mScreenValues.setMaxPrice(min);
            }

        } else if (!TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
            int price_start = Integer.parseInt(mStart);
            mScreenValues.setMinPrice(price_start);
            // -1 marks an absent bound, the same value dealScreenVal treats as unset.
            mScreenValues.setMaxPrice(-1.0);
            mScreenValues.removeMaxPrice();

        } else if (TextUtils.isEmpty(mStart) && !TextUtils.isEmpty(mEnd)) {
            int price_end = Integer.parseInt(mEnd);
            mScreenValues.setMaxPrice(price_end);
            mScreenValues.setMinPrice(-1.0);
            mScreenValues.removeMinPrice();
        }
        // The snapshot is taken only after the price bounds are settled, so it holds the filter as
        // applied.
        commitScreenValues.copyValues(mScreenValues);
        // 5 is Gravity.RIGHT, the side the filter drawer opens from.
        dlDrawer.closeDrawer(5);
        // Chips are rebuilt from the new values before paging is reset and the first page is
        // requested.
        dealScreenVal();
        mAdapter.removeFooterItem();// 移除没有更多按钮
        mScrollListener.mLoadType = 1;// 重置加载模式，开始刷新数据
        mScrollListener.setRefresh(true);// 重置加载模式，开始刷新数据
        mPage = 1;
        stopRefresh();
        mPageName = "查找结果页";
        requestFilterData();

    }

    /**
     * Returns the index of the category whose second-level name equals typeName, or 0 when none
     * matches or the list is null. typeName must be non-null once the list is set.
     */
    private int getSelectTabPostion() {
        if (categorySizeListPOJOS == null) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (mScreenValues.getTypeName().equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                position = i;
                break;
            }

        }

        return position;
    }

    /**
     * Same lookup keyed by catString, which must be non-null once the list is set.
     */
    private int getTempSelectTabPostion() {
        if (categorySizeListPOJOS == null) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (catString.equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                position = i;
                break;
            }

        }

        return position;
    }

    /**
     * Requests share data for this activity id. Every callback except success dismisses the
     * loading indicator.
     */
    private void getShareData() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 3);
        params.put("actId", mAuthorRecId);
        addSubscription(RetrofitClient.createFallbackService().createImageText("link/create_image_text.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ActiveSharePOJO>(mContext) {

                            @Override
                            public void connectFailed() {
                                super.connectFailed();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }

                            @Override
                            public void failure(GsonResult<ActiveSharePOJO> result) {
                                super.failure(result);
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }


                            @Override
                            public void requestTimeout() {
                                super.requestTimeout();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }

                            @Override
                            public void success(GsonResult<ActiveSharePOJO> result) {
                                super.success(result);
                                setShareData(result.getModel());


                            }

                            @Override
                            public void tokenExpired() {
                                super.tokenExpired();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }
                        })
        );


    }

    private void hidenTitleBelow() {
        mTitleBarBelow.setVisibility(View.GONE);
        mTitleBarSpace.setVisibility(View.GONE);
    }

    // -----------------dataFetch通用方法-----------------------//
    private void fetchData(int loadType) {
        String mRequestMore = WebTextUtil.replacePage(mRequestUrl, loadType);
        if (!TextUtils.isEmpty(mRequestMore)) {
            // 走URL方式
            fetchDataByUrl(mRequestMore);
        } else if (mAuthorRecId > -1L) {
            fetchDataById(mAuthorRecId);
        } else {
            setNotMore();
            stopRefresh();
            mAdapter.addFooterItem();
            mAdapter.disableFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从根据url接口中加载数据
     *
     * @param url
     */
    private void fetchDataByUrl(String url) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("apiv", 6);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        Map<String, Object> realMap = UrlParamUtils.parseQueryParams(url);
        // Query values from the URL are put last, so on a key clash they replace apiv, tabName,
        // fromModuleName or pushId. The LinkedHashMap keeps insertion order for the signed map.
        params.putAll(realMap);
        // The query is stripped from the path because its parameters already travel in the signed
        // map.
        addSubscription(RetrofitClient.createFallbackService().requestByUrl(UrlParamUtils.stripQuery(url),
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FetchHander(mContext)
                )
        );


    }

    /**
     * 新版活动页请求
     */
    private void fetchDataSea() {
        // req grows by one on every search request, so each call carries a distinct sequence
        // number next to the page.
        req += 1;
        mScreenValues.addParams("req", req);
        mScreenValues.addParams("page", mPage);

        // Official activities send the id as actId, all others as authorRecId.
        if (isActivityOfficialDetail()) {
            mScreenValues.addParams("actId", mAuthorRecId);
        } else {
            mScreenValues.addParams("authorRecId", mAuthorRecId);

        }

        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }
        Map<String, Object> params = mScreenValues.getmParams();
        params.put("apiv", 6);

        addSubscription(RetrofitClient.createFallbackService().searchItemExt("search/item_search_ext.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ItemSearchExtPOJO>(mContext) {

                            // Every non-success path stops the refresh indicator, redraws the list
                            // and dismisses the loading dialog; only success hands the model to
                            // setData.
                            @Override
                            public void connectFailed() {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.connectFailed();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }

                            @Override
                            public void failure(GsonResult<ItemSearchExtPOJO> result) {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.failure(result);
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }


                            @Override
                            public void requestTimeout() {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.requestTimeout();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }

                            @Override
                            public void success(GsonResult<ItemSearchExtPOJO> result) {
                                super.success(result);
                                setData(result.getModel());
                            }

                            @Override
                            public void tokenExpired() {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.tokenExpired();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }
                        })
        );


    }


    /**
     * 根据id接口中加载数据 from id
     *
     * @param authorId
     */
    private void fetchDataById(long authorId) {
        // Shares FetchHander with fetchDataByUrl, so both responses go through the same handling.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("actId", authorId);
        params.put("apiv", 6);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        addSubscription(RetrofitClient.createFallbackService().requestActivityOfficialDetail("activity/official/activity_official_detail.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FetchHander(mContext)
                )
        );

    }

    /**
     * 数据接口请求成功后的处理
     *
     * @param result
     */
    private void initAuthorRec(AuthorRecPOJO result) {
        mTitleBarSpace.setVisibility(View.GONE);
        // binding goods list
        //1.2 generate commodity abstract
        tv_goods_num.setText(result.getActShareNum() + " 款活动商品");
        //1.3 generate activity description
        String actBrief = result.getActBrief();
        if (TextUtils.isEmpty(actBrief)) {
            this.actBrief.setVisibility(View.GONE);
        } else {
            this.actBrief.setVisibility(View.VISIBLE);
            this.actBrief.setText(actBrief);

        }

        // 计算iv_series_recommend的宽高
        double proportion = result.getProportion();
        int measureWidth = DeviceUtils.getScreenWidth();
        // Height follows the banner aspect ratio: a 1080-pixel screen with proportion 2.0 gives
        // 540. A proportion of zero makes this a floating-point division, which throws no
        // exception, and the value is replaced just below.
        int measureHeight = (int) ((measureWidth * 1.0f) / proportion);
        if (proportion <= 0) {
            // Without a usable ratio the banner takes 30% of the available height, e.g. 600 for
            // 2000.
            measureHeight = (int) (DeviceUtils.getAvailableHeight() * 1.0f * 0.3f);
        }

        // 刷新热销榜爆款容器高度
        ViewGroup.LayoutParams layoutParams1 = rlContainer.getLayoutParams();
        layoutParams1.width = measureWidth;
        layoutParams1.height = measureHeight;
        rlContainer.setLayoutParams(layoutParams1);

        // 刷新爆款主推容器高度
        ViewGroup.LayoutParams layoutParams2 = flSeriesRecommend.getLayoutParams();
        layoutParams2.width = measureWidth;
        layoutParams2.height = measureHeight;
        flSeriesRecommend.setLayoutParams(layoutParams2);

        // Old labels are hidden and removed before layout so a repeat call does not stack them.
        // They are positioned against the same width and height as the banner.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labels = result.getLabelPOJOList();
        // 添加推荐位标签
        mLableViewLogic.layoutLabelsAbsolute(rlLableList, measureWidth, measureHeight, labels);
        // imageNew takes precedence over image; with neither, the banner is hidden.
        String image = result.getImageNew();
        if (TextUtils.isEmpty(image)) {
            image = result.getImage();
        }
        if (TextUtils.isEmpty(image)) {
            ll_tops_banner.setVisibility(View.GONE);
        } else {
            ll_tops_banner.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayWithOptions(image, ivSeriesReccomend, mOptions);

        }
        // Type 0 gets no countdown, and any timer already running is left as it is.
        if (result.getType() == 0) {
            return;
        }
        String startTime = result.getActivityStartTime();
        String endTime = result.getActivityEndTime();
        // 设置服务器时间，准备做倒计时
        DateUtil.syncServerTimeFromText(result.getNowTime());
        // Cancelling first keeps a single timer bound to the banner.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerViewBinder<>(measureWidth, measureHeight).bindTimer(result, 2, ll_tops_banner,
                startTime, endTime, result.getRatio());
    }


    private void initFragment(NewFiltrateConditionPOJO mFiltrateConditionsData) {
        fragments = new ArrayList<Fragment>();
        ArrayList shopList;
        ArrayList<ScreenCategoryPOJO> categoryList;
        ArrayList<ScreenBrandPOJO> brandList;
        ArrayList<ScreenPricePOJO> priceList;
        if (mFiltrateConditionsData == null) {
            shopList = new ArrayList<>();

        } else {
            shopList = mFiltrateConditionsData.getShopList();
        }
        // 商铺
        screenShopFragment = new ScreenShopSeaFragment();
        screenShopFragment.setScreenValues(mScreenValues);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", shopList);
        screenShopFragment.setArguments(bundle);
        fragments.add(screenShopFragment);

        categoryList = mFiltrateConditionsData.getCategoryList();
        // 分类
        screenTypeFragment = new ScreenTypeSeaFragment();
        screenTypeFragment.setScreenValues(mScreenValues);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("list", categoryList);
        screenTypeFragment.setArguments(bundle2);
        fragments.add(screenTypeFragment);

        brandList = mFiltrateConditionsData.getBrandList();
        // 品牌
        screenBrandFragment = new ScreenBrandSeaFragment();
        screenBrandFragment.setScreenValues(mScreenValues);
        Bundle bundle3 = new Bundle();
        bundle3.putParcelableArrayList("list", brandList);
        screenBrandFragment.setArguments(bundle3);
        fragments.add(screenBrandFragment);

        // 价格
        priceList = mFiltrateConditionsData.getPriceList();
        screenPriceFragment = new ScreenPriceSeaFragment();
        screenPriceFragment.setScreenValues(mScreenValues);
        Bundle bundle5 = new Bundle();
        bundle5.putParcelableArrayList("list", priceList);
        screenPriceFragment.setArguments(bundle5);
        fragments.add(screenPriceFragment);

        // 尺码（欧码/中国码 美码）

        if ((!CollectionUtils.isCollectionEmpty(mFiltrateConditionsData.getEuSizeList()))
                || (!CollectionUtils.isCollectionEmpty(mFiltrateConditionsData.getUsSizeList()))) {
            screenSizeFragment = new ScreenSizeSeaFragment();
            screenSizeFragment.setScreenValues(mScreenValues);
            Bundle bundle7 = new Bundle();
            bundle7.putStringArrayList("euSizeList", mFiltrateConditionsData.getEuSizeList());
            bundle7.putStringArrayList("usSizeList", mFiltrateConditionsData.getUsSizeList());
            screenSizeFragment.setArguments(bundle7);
            fragments.add(screenSizeFragment);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_framelayout, fragments.get(mScreenValues.getFragmentId())).commitAllowingStateLoss();
    }

    // 绑定点击事件
    private void initListener() {
        FastClickGuard.setClickListener(rlLeftLayout, this);
        FastClickGuard.setClickListener(back_icon, this);
        FastClickGuard.setClickListener(icon_share, this);
        FastClickGuard.setClickListener(ll_trans_left, this);
        FastClickGuard.setClickListener(rl_shop, this);
        FastClickGuard.setClickListener(rl_brand, this);
        FastClickGuard.setClickListener(rl_category, this);
        FastClickGuard.setClickListener(rl_size, this);
        FastClickGuard.setClickListener(rl_us_size, this);
        FastClickGuard.setClickListener(tv_sure, this);
        FastClickGuard.setClickListener(tv_reset, this);
        FastClickGuard.setClickListener(changeColum, this);
        FastClickGuard.setClickListener(ll_favour, this);
        FastClickGuard.setClickListener(ll_discount, this);
        FastClickGuard.setClickListener(ll_price, this);
        FastClickGuard.setClickListener(ll_filters, this);
        FastClickGuard.setClickListener(findView(R.id.filtrate_clear), this);
        FastClickGuard.setClickListener(icon_share, this);
        FastClickGuard.setClickListener(ivSearch, this);
    }

    /**
     * 价格转为整数文本
     *
     * @param price
     * @return
     */
    private String initPriceText(double price) {

        // The cast truncates toward zero: 99.9 gives "99" and -1.5 gives "-1".
        return String.valueOf((int) price);

    }

    /**
     * Rebuilds the filter chips under the title in a fixed order: keyword, shops, brands, type,
     * sex, EU sizes, US sizes, then price.
     */
    private void dealScreenVal() {
        // Existing chips are cleared first so they are rebuilt from mScreenValues alone.
        clearFiltrate(null);
        if (!WebTextUtil.isBlank(mScreenValues.getKeyword())) {
            addTitleBelow(mScreenValues.getKeyword());
        } else {
            hidenTitleBelow();
        }
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }
        // 分类类型名称
        if (!WebTextUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // -1 means no bound. addPriceSearch is called even when both stay -1, and the price chip
        // is always added last.
        double priceStart = -1;
        double priceEnd = -1;
        if (mScreenValues.getMinPrice() != -1) {
            priceStart = mScreenValues.getMinPrice();
        }
        if (mScreenValues.getMaxPrice() != -1) {
            priceEnd = mScreenValues.getMaxPrice();
        }
        // 性别
        if (mScreenValues.getSexType() != -1) {
            addSexSearch();
        }
        // 码数
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }
        addPriceSearch(priceStart, priceEnd);
    }

    private TimeTaskLogic mTimerTask;

    private TabLayout smartTabLayout;
    private TextView skuBtn;
    private ViewPager vp_content;
    private HackDrawerLayout dlDrawer;
    private RelativeLayout rl_shop;
    private RelativeLayout rl_brand;
    private RelativeLayout rl_category;
    private RelativeLayout rl_size;
    private RelativeLayout rl_us_size;
    private TextView tv_reset;
    private TextView tv_sure;
    private RelativeLayout rlLableList;
    private GLSearchTitleBar mTitleBarBelow;
    private View mTitleBarSpace;
    private EditText et_price_start;
    private EditText et_price_end;
    private List<Fragment> fragments;
    private ScreenShopSeaFragment screenShopFragment;
    private ScreenTypeSeaFragment screenTypeFragment;
    private ScreenBrandSeaFragment screenBrandFragment;
    private ScreenPriceSeaFragment screenPriceFragment;
    private ScreenSizeSeaFragment screenSizeFragment;

    // -------------------------------------------------initialize variables-----------------------------------------------------------//
    private ProductLabelLayouter mLableViewLogic;
    private DisplayImageOptions mOptions;
    private RelativeLayout rlContainer; // 热销和爆款商品容器
    private FrameLayout flSeriesRecommend; // 爆款主推
    private ImageView ivSeriesReccomend;// 爆款banner
    private LinearLayout ll_tops_banner;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;// recyclerview的adapter
    /**
     * 榜单结果参数
     */
    private long mAuthorRecId = 0L;
    private String mRequestUrl = "";
    private String mPageName = "海外同步活动页";// 页面名称
    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;
    /**
     * 1-based page number, reset to 1 whenever a filter is applied.
     */
    private int mPage = 1;
    /**
     * 筛选参数
     */
    private ScreenValues mScreenValues;
    private TextView tv_goods_num;

    private SkuHorizontalListAdapter skuHorizontalListAdapter;

    // -------------Init Button-------------//
    private ImageView back_icon;
    private RelativeLayout rlLeftLayout;
    private LinearLayout ll_trans_left;

    private TextView actBrief;
    private ImageView ivSearch;
    private ImageView icon_share;

    private LinearLayout changeColum;
    private LinearLayout ll_favour;
    private LinearLayout ll_discount;
    private LinearLayout ll_price;

}
