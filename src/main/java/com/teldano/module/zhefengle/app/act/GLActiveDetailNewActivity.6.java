package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.adapter.SkuHorizontalListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util2.ActivityLauncher;
import app.util2.CollectionUtils;
import app.util2.LogUtil2;
import app.util2.LoadingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private long mAuthorRecId = 0;
    private double mProportion = 0;
    private String mRequestUrl = "";
    private String mPageName = "海外同步活动页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;
    private AuthorRecPOJO mAuthorRecPOJO = null;
    private GLShareUtil mShareUtil;
    private boolean isOrige = true;
    private RecyclerViewScrollListener mScrollListener = null;


    /**
     * 筛选相关
     */
    private ScreenValues mScreenValues;
    private NewFiltrateConditionPOJO modeResult;
    private HashMap<String,Long> hashMapBrands;
    private ArrayList<String> hotBrandStrings;
    public HashMap<String, Long> hotShops;
    private ArrayList<String> hotShopsString;
    private ArrayList<String> hotCategoryStrings;
    private FlowLayout fl_price;
    private FlowLayout fl_shop;
    private FlowLayoutMore fl_shop_more;
    private LinearLayout ll_price_list;
    private LinearLayout ll_shop_list;
    private TextView tv_price;
    private TextView tv_favour;
    private TextView tv_discount;
    private ImageView img_price;
    private FlowLayout fl_brand;
    private LinearLayout ll_brand_list;
    private FlowLayoutMore fl_brand_more;
    private LinearLayout ll_category_list;
    private FlowLayout fl_category;
    private FlowLayout fl_size;
    private LinearLayout ll_size_list;
    private FlowLayoutMore fl_size_more;
    private ArrayList<String> euSizeStrings;
    private LinearLayout ll_size_us_list;
    private FlowLayout fl_us_size;
    private FlowLayoutMore fl_us_size_more;
    private ArrayList<String> usSizeStrings;
    private LinearLayout ll_size_new_list;
    private org.apmem.tools.layouts.FlowLayout fl_new_size;
    private LinearLayout ll_sexs;
    private FlowLayout fl_sex;

    /** 是否点击过【高级筛选】右侧的尺码筛选 */
    private boolean clickShowPopu;

    private List<SkuListFragment> skuFragments = new ArrayList<>();
 // 之前筛选成功时用来保存
    private ScreenValues resetScreenValues;
    private ScreenValues commitScreenValues = new ScreenValues();// 确定时选中的尺码
    private List<CategorySizeListPOJO> categorySizeListPOJOS;// 返回的尺码数据
    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;// 记录每次返回的尺码数据，用来判断是否显示通栏尺码筛选那一栏
    private boolean isShowSkufilter = false;// 默认没有分类，就不显示

    private String mSavePath = null;
    public static String dateType; // 跳转的时间类型
    public static Long fromActId; // 来源活动id

    private SkuHorizontalListAdapter skuHorizontalListAdapter;
    private FrameLayout skuPopupContainer;
    private TextView skuBtn;
    private TabLayout smartTabLayout;
    private ViewPager vp_content;
    private RecyclerView skuRecycle;
    private int seq;
    private RelativeLayout skuFilter;


    /**
     * Shows the first count entries of list plus any selected US sizes that list does not contain,
     * with the selected ones placed on top. count must not exceed list.size(). Example: list [7,
     * 8, 9, 10], count 2, selected [11, 12] gives [12, 11, 7, 8], because each insert at index 0
     * reverses the order. A selected 9 would not be shown, since it is in list but past count.
     */
    private void setUsSizeList(ArrayList<String> list, int count) {
        // The list is cleared first because it is reused across calls.
        usSizeStrings.clear();
        for (int i = 0; i < count; i++) {
            usSizeStrings.add(list.get(i));
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < mScreenValues.getUsSizeList().size(); i++) {
                if (!list.contains(mScreenValues.getUsSizeList().get(i))) {
                    usSizeStrings.add(0, mScreenValues.getUsSizeList().get(i));// 添加到最上面
                }
            }
        }
        setHotUsSizeLists(usSizeStrings);
    }



    /**
     * 根据推荐位id和之前筛选的结果重新请求并联动刷新筛选结果
     */
    public void initFilter() {
        // Each call raises seq and sends it as "req". The success handler below treats only seq ==
        // 1 as the first load. mScreenValues and resetScreenValues are created in initData, so
        // initData must run before this method.
        seq++;
        mScreenValues.addParams("apiv","4");
        mScreenValues.addParams("req",seq);
        mScreenValues.addParams("actId", mAuthorRecId);
        LogUtil2.debug("yyyy","initFilter");
        addSubscription(RetrofitClient.getApiService().request(
                "search/item_search_condition.html", RetrofitClient.buildParams(mContext, mScreenValues.getmParams()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<NewFiltrateConditionPOJO>(mContext) {

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.success(result);
                        // This runs on the first successful response only. The filter state at
                        // that moment is saved as both the reset baseline and the committed state,
                        // and later responses leave the baseline alone.
                        if (isOrige){
                            resetScreenValues.copyValues(mScreenValues);
                            commitScreenValues.copyValues(mScreenValues);
                            isOrige = false;
                        }
                        LogUtil2.debug("yyyy","initFilter  "+seq);
                        // seq is read when the response arrives. The sku tabs, adapter and size
                        // bar are built only while it is still 1, and later calls reuse them.
                        boolean isRefresh = seq ==1;

                        if (result.getModel() != null){
                            modeResult = result.getModel();

                            // The runtime size list is replaced on every response.
                            // categorySizeListPOJOS keeps only the list from the first load.
                            runTimeCategorySizeListPOJOS = modeResult.getCategorySizeList();
                            if (isRefresh){
                                categorySizeListPOJOS = modeResult.getCategorySizeList();
                                if (!CollectionUtils.isCollectionEmpty(categorySizeListPOJOS)) {
                                    isShowSkufilter = true;
                                    initTabLayout();
                                    // The horizontal size list is built from the first category's
                                    // size conditions only.
                                    skuHorizontalListAdapter = new SkuHorizontalListAdapter(GLActiveDetailNewActivity.this.mContext,
                                            categorySizeListPOJOS.get(0).getSizeCondition());
                                    skuRecycle.setAdapter(skuHorizontalListAdapter);
                                    commitScreenValues.copyValues(mScreenValues);
                                    skuHorizontalListAdapter.setOnItemClickListener(new SkuHorizontalListAdapter.OnSkuItemClickListener() {
                                        @Override
                                        public void itemClick(List<String> list, int i) {
                                            SkuListFragment fragment = skuFragments.get(getSelectTabPostion());
                                            setSureCount(i);
                                            mScreenValues.clearSkuSize();
                                            mScreenValues.addSkuSizeList(list);
                                            commitScreenValues.copyValues(mScreenValues);
                                            getDetails();
                                        }
                                    });
                                } else {
                                    isShowSkufilter = false;
                                    skuFilter.setVisibility(View.GONE);
                                }
                                // 只有活动配置了展示尺码筛选时才显示通栏尺码筛选
                                if (mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                                    if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                                        skuFilter.setVisibility(View.VISIBLE);
                                    } else {
                                        skuFilter.setVisibility(View.GONE);
                                        mScreenValues.clearSkuSize();
                                    }
                                } else {
                                    skuFilter.setVisibility(View.GONE);
                                }
                            }

                            if (result.getModel() != null) {
                                modeResult = result.getModel();
                                // A null list leaves that section as it was. Only a non-null empty
                                // list hides it.
                                if (modeResult.getSexList() != null) {
                                    if (modeResult.getSexList().size() > 0) {
                                        ll_sexs.setVisibility(View.VISIBLE);
                                        // Old views are removed before each set call. Every
                                        // response rebuilds the chips, and this stops them piling
                                        // up.
                                        fl_sex.removeAllViews();
                                        setSexList(modeResult.getSexList());
                                    } else {
                                        ll_sexs.setVisibility(View.GONE);
                                    }
                                }
                                if (modeResult.getPriceList() != null) {
                                    ll_price_list.setVisibility(View.VISIBLE);
                                    if (modeResult.getPriceList().size() > 0) {
                                        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
                                        fl_price.removeAllViews();
                                        setPriceList(priceList);
                                    } else {
                                        ll_price_list.setVisibility(View.GONE);
                                    }
                                }
                                if (modeResult.getHotShopList() != null) {
                                    ll_shop_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
                                    // Each of the shop, category and brand sections is hidden only
                                    // when both its hot list and its full list are empty.
                                    if (modeResult.getHotShopList().size() <= 0 && shopList.size() <= 0) {
                                        ll_shop_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotShopListPOJO> hotShopList = modeResult.getHotShopList();
                                        fl_shop.setVisibility(View.VISIBLE);
                                        fl_shop.removeAllViews();
                                        fl_shop_more.setVisibility(View.GONE);
                                        setShops(hotShopList);
                                    }
                                }
                                if (modeResult.getHotCategoryList() != null) {
                                    ll_category_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
                                    if (modeResult.getHotCategoryList().size() <= 0 && categoryList.size() <= 0) {
                                        ll_category_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotCategoryPOJO> hotCategoryList = modeResult.getHotCategoryList();
                                        fl_category.removeAllViews();
                                        setCategory(hotCategoryList);
                                    }
                                }
                                if (modeResult.getHotBrandList() != null) {
                                    ll_brand_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
                                    if (modeResult.getHotBrandList().size() <= 0 && brandList.size() <= 0) {
                                        ll_brand_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotBrandListPOJO> hotBrandList = modeResult.getHotBrandList();
                                        fl_brand.setVisibility(View.VISIBLE);
                                        fl_brand.removeAllViews();
                                        fl_brand_more.setVisibility(View.GONE);
                                        setBrands(hotBrandList);
                                    }
                                }
                                if (modeResult.getHotEuSizeList() != null) {
                                    // The outer EU size row is set to GONE here in both branches.
                                    // Only the inner flow layout is made visible.
                                    ll_size_list.setVisibility(View.GONE);
                                    ArrayList<String> euSizeList = modeResult.getEuSizeList();
                                    if (modeResult.getHotEuSizeList().size() <= 0 && euSizeList.size() <= 0) {
                                        ll_size_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<String> hotEuSizeList = modeResult.getHotEuSizeList();
                                        fl_size.setVisibility(View.VISIBLE);
                                        fl_size.removeAllViews();
                                        fl_size_more.setVisibility(View.GONE);
                                        setEuList(hotEuSizeList);
                                    }
                                }
                                if (modeResult.getHotUsSizeList() != null) {
                                    ll_size_us_list.setVisibility(View.GONE);
                                    ArrayList<String> usSizeList = modeResult.getUsSizeList();
                                    if (modeResult.getHotUsSizeList().size() <= 0 && usSizeList.size() <= 0) {
                                        ll_size_us_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<String> hotUsSizeList = modeResult.getHotUsSizeList();
                                        fl_us_size.setVisibility(View.VISIBLE);
                                        fl_us_size.removeAllViews();
                                        fl_us_size_more.setVisibility(View.GONE);
                                        setUsList(hotUsSizeList);
                                    }
                                }
                                if (modeResult.getCategorySizeList() != null) {
                                    ll_size_new_list.setVisibility(View.VISIBLE);
                                    ArrayList<CategorySizeListPOJO> categorySizeList = modeResult.getCategorySizeList();
                                    // Only the first category's size conditions are shown in the
                                    // new size layout.
                                    if (categorySizeList.size() > 0) {
                                        List<CategorySizeListPOJO.SizeConditionBean> sizeCondition = categorySizeList.get(0)
                                                .getSizeCondition();
                                        fl_new_size.setVisibility(View.VISIBLE);
                                        fl_new_size.removeAllViews();
                                        setSkuList(sizeCondition);
                                    } else {
                                        ll_size_new_list.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_size_new_list.setVisibility(View.GONE);
                                }
                            }

                        }


                    }

                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> result) {
                    }


        }));
    }



    /**
     * When true, this marks the size filter as clicked and styles the button as checked. If tab
     * fragments exist, it also moves the tab and the pager to the selected position, preselects
     * the current sku sizes in that fragment and shows the type name, or "全部" when it is empty.
     * When false, it restores the unchecked style, hides the popup and lets the app bar scroll
     * again.
     */
    private void showAllUI(boolean b) {
        if (b) {
            clickShowPopu = true;// 这个是点击过后变成true
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_check_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_on, 0);
            if(skuFragments.size() != 0){
                int selectTabPostion = getSelectTabPostion();
                smartTabLayout.getTabAt(selectTabPostion).select();
                vp_content.setCurrentItem(selectTabPostion);
                skuFragments.get(selectTabPostion).selectSizes(mScreenValues.getSkuSizeList());
                skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName())?"全部" : mScreenValues.getTypeName());
            }
        } else {
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_uncheck_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_off, 0);
            clickShowPopu = false;
            skuPopupContainer.setVisibility(View.GONE);
            appbarScroll(true);
        }
    }


    /**
     * Reads the launch extras. Missing values fall back to 0, "" or null.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mAuthorRecId = bundle.getLong("param-value", 0);// 推荐位id
            mProportion = bundle.getDouble("param-value1", 0);
            mRequestUrl = bundle.getString("param-value2", "");
            dateType = bundle.getString("dateType", null);
            // dateType and fromActId are static, so every new instance of this page overwrites
            // them for all readers.
            fromActId = mAuthorRecId;
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage"); // 统计
        }

        if (null != mViewPageDataModel) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();

        }
        // 筛选
        mScreenValues = new ScreenValues();
        resetScreenValues = new ScreenValues();
        hotShops = new HashMap<String,Long>();
        hotShopsString = new ArrayList<String>();
        hashMapBrands = new HashMap<String,Long>();
        hotBrandStrings = new ArrayList<String>();
        hotCategoryStrings = new ArrayList<String>();
        euSizeStrings = new ArrayList<String>();
        usSizeStrings = new ArrayList<String>();
        // The image file name comes from the current time in milliseconds. It is fixed once per
        // instance.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

    }



    /**
     * Clears the scroll listener's refresh flag, if there is a listener, then dismisses the
     * loading indicator.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }


    /**
     * Resets the favour, discount and price sort tabs and the price arrow to their default look.
     */
    private void unSelectedAllOrder() {
        tv_favour.setActivated(false);
        tv_discount.setActivated(false);
        tv_price.setActivated(false);
        img_price.setImageResource(R.drawable.icon_defaut);
    }


    /**
     * 点击分享
     */
    private void showShareBorad() {
        // Sharing does nothing until the activity data has loaded.
        if (mAuthorRecPOJO == null) {
            return;
        }
        // mAuthorRecId is overwritten with the id from the loaded data.
        mAuthorRecId = mAuthorRecPOJO.getId();
        String mImageUrl = "";
        long shareId = 0l;
        List<USAListPOJO> shares = mAuthorRecPOJO.getShares();
        // The image and share id come from the first share only when there are at least two
        // shares. With none or one, the image stays "" and the share id stays 0.
        if (!CollectionUtils.isCollectionEmpty(shares) && shares.size() > 1) {

            USAListPOJO usaListPOJO = shares.get(0);
            mImageUrl = usaListPOJO.getItemImgUrl();
            shareId = usaListPOJO.getShareId();
        }
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, Object> map = new LinkedHashMap<>();
        // Official activities send op 12 with actId, and all others send op 8 with authorId.
        if (isActivityOfficialDetail()) {// 官方活动按活动类型统计
            map.put("op", 12);
            map.put("actId", mAuthorRecId);
        } else {
            map.put("op", 8);
            map.put("authorId", mAuthorRecId);
        }
        map.put("shareId", shareId);
        // The optional tracking fields are sent only when they are non-empty.
        if (!TextUtils.isEmpty(mTabName)) {
            map.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            map.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            map.put("pushId", mPushId);
        }
        // The share helper and its image-text listener are created once. The default image is
        // updated on every call.
        if (null == mShareUtil) {
            mShareUtil = new GLShareUtil(GLActiveDetailNewActivity.this);
            mShareUtil.setNormalBoardEnabled(false);
            mShareUtil.setImgTxtListener(new GLShareUtil.ImgTxtShareListener() {
                @Override
                public void onImgTxtShareClicked(View view) {
                    getShareData();
                }
            });
        }
        mShareUtil.setDefaultImage(mImageUrl);
        mShareUtil.createLink(map);

    }


    /**
     * Opens search with the current keyword, tagged with this page's name, using request code 0.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel searchPageDataModel = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openSearchByKeywordForResult(mContext, mScreenValues.getKeyword(), searchPageDataModel, 0);

    }
}
