/*
 * Lets the user pick goods from two remotely paged lists, buy history and shopping cart, which sit
 * on a two-page ViewPager, and returns the picks to the caller. initData reads the limit, mode and
 * tracking model from the extras; initView builds the views, wires list scrolling and clicks, then
 * applies any preselected goods. Every pick or removal keeps three things in step: the list
 * adapter's selection, itemWapperList and the thumbnails in itemContainer, and then calls
 * updateItemCount. Confirming serializes the picked goods to JSON into the result intent and
 * finishes the activity.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ChooseGoodsPageAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.adapter.ChooseGoodsAdapter;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.album.logic.TitleBar;
import app.common.util.FirstRunPrefs;
import app.common.util.UserSession;
import app.util.DeviceUtils;
import app.util.SensorsTracker;
import app.common.LoveshowUtils;
import app.common.NetworkToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the tab click handler and ViewPager page listener so that the two header tabs and the
 * pager stay in step.
 */
public class ChooseDisplayGoodsActAgo extends GLParentActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{
    /**
     * Valid values for DATA_CHOOSE_TYPE; initView finishes the activity for any other value, and
     * only TYPE_SELECT applies DATA_PRE_ITEM_LIST.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SELECT = 2;

    public static final String DATA_PRE_ITEM_LIST = "preItemList";
    public static final String DATA_CHOOSE_TYPE = "chooseType";
    public static final String DATA_MAX_ITEM_NUM = "maxItemNum";
    /**
     * Source tags stored on each DisplayGoodPOJO; tag minus one is also the pager page index of
     * that list.
     */
    private static final int TAG_BUY_HISTORY = 1;
    private static final int TAG_SHOPPING_CART = 2;
    private TextView buyHistory;
    private TextView shoppingCart;
    private ViewPager choosePager;
    private LinearLayout itemContainer;
    private HorizontalScrollView itemScroll;
    private LayoutInflater layoutInflater;
    private ListView buyHistoryList;
    private ListView shoppingCartList;
    private ChooseGoodsAdapter buyHistoryAdapter = new ChooseGoodsAdapter(ChooseDisplayGoodsActAgo.this, new ArrayList<MqPickItemPOJO>());
    private ChooseGoodsAdapter shoppingCartAdapter = new ChooseGoodsAdapter(ChooseDisplayGoodsActAgo.this, new ArrayList<MqPickItemPOJO>());
    private int type;
    private SVProgressHUD svProgressHUD;
    private int maxItemNum;
    private int itemWidth;
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Picked goods in the order they were added, kept in the same order as the thumbnails in
     * itemContainer.
     */
    private List<ItemWapper> itemWapperList = new ArrayList<>();

    /**
     * True only while initInputData applies preselected goods, so that updateItemCount does not
     * auto-confirm during that step.
     */
    private boolean applyingPreItems;

    /**
     * Pairs a picked good with its thumbnail view; the private constructor leaves obtain as the
     * only way to build one.
     */
    public static class ItemWapper {
        public DisplayGoodPOJO item;
        public View itemView;

        private ItemWapper() {}

        public static ItemWapper obtain(LayoutInflater inflater, DisplayGoodPOJO item) {
            ItemWapper itemWapper = new ItemWapper();
            itemWapper.item = item;
            itemWapper.itemView = LoveshowUtils.createGoodThumbnailView(inflater, item, true);
            return itemWapper;
        }

    }

    /**
     * Square thumbnail of side itemWidth with a 10 dp left gap, except for the first thumbnail,
     * which sits flush; call it before the wrapper is added to itemWapperList, since the size
     * check decides the gap.
     */
    private ViewGroup.LayoutParams calculateLayoutParams() {
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.setMargins(itemWapperList.size() > 0 ? DeviceUtils.dpToPx(10) : 0, 0, 0, 0);
        return layoutParams;
    }

    /**
     * Copies the goods in strip order, puts them as a JSON string under "itemList" with RESULT_OK,
     * and closes the activity.
     */
    private void confirmBack() {
        List<DisplayGoodPOJO> itemList = new ArrayList<>();
        for(ItemWapper itemWapper : itemWapperList) {
            itemList.add(itemWapper.item);
        }
        Intent data = new Intent();
        data.putExtra("itemList", new Gson().toJson(itemList));
        setResult(RESULT_OK, data);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /**
     * Linear scan by shareId returning the strip index, or -1 when absent; an entry that throws,
     * for example one with a null item, is logged and skipped.
     */
    private int findItemWapper(long shareId) {
        for(int i = 0; i < itemWapperList.size(); i++) {
            try {
                if(itemWapperList.get(i).item.getShareId() == shareId) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Toolbar setup: the back icon finishes with no result set, the right text confirms the
     * current picks, and the tips control hides the tip and stores the first-run flag as false.
     */
    private void initHeaaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("选择宝贝");
        mToolbarLogic.setRightText("确定");

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewType) {
                switch (viewType){
                    // back
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(ChooseDisplayGoodsActAgo.this);
                        break;
                    // confirm
                    case TitleBar.CLICK_RIGHT_TEXT:
                        confirmBack();
                        break;
                    // tip
                    case TitleBar.CLICK_TIPS:
                        setTipLoveShowVisible(false);
                        FirstRunPrefs.setShowCarsFirst(mContext, false);
                        break;
                }
            }
        });

    }

    /**
     * Runs only in TYPE_SELECT mode with a non-null list; the adapters and the strip must already
     * exist, which initView ensures by calling this last.
     */
    private void initInputData(Intent intent) {
        ArrayList<DisplayGoodPOJO> itemList = (ArrayList<DisplayGoodPOJO>) intent.getSerializableExtra(DATA_PRE_ITEM_LIST);
        if(type == TYPE_SELECT && itemList != null) {
            applyingPreItems = true;
            for(DisplayGoodPOJO item : itemList) {
                // Marks the good as selected in the adapter named by its tag; goods with any other
                // tag are only added to the strip.
                switch(item.getTag()) {
                    case TAG_BUY_HISTORY:
                        buyHistoryAdapter.selectById(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        shoppingCartAdapter.selectById(item.getShareId());
                        break;
                }

                // The wrapper is built before the duplicate check, so a repeated shareId still
                // inflates a view but is never added; maxItemNum is not checked here.
                ItemWapper itemWapper = obtainAndInitItemWapper(item);

                if(findItemWapper(item.getShareId()) == -1) {
                    itemContainer.addView(itemWapper.itemView);
                    itemWapperList.add(itemWapper);

                    updateItemCount();
                }
            }
            applyingPreItems = false;
        }
    }

    /**
     * Builds a strip thumbnail for a preselected good, using the same sizing rule as
     * calculateLayoutParams, and wires a tap that removes it.
     */
    private ItemWapper obtainAndInitItemWapper(DisplayGoodPOJO item) {
        ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, item);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.setMargins(itemWapperList.size() > 0 ? DeviceUtils.dpToPx(10) : 0, 0, 0, 0);
        itemWapper.itemView.setLayoutParams(layoutParams);
        itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap unselects the good in its source adapter by shareId, then removes it from
                // the strip if it is still present.
                switch (item.getTag()) {
                    case TAG_BUY_HISTORY:
                        buyHistoryAdapter.removeById(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        shoppingCartAdapter.removeById(item.getShareId());
                        break;
                }
                int index = findItemWapper(itemWapper.item.getShareId());
                if (index != -1) {
                    ItemWapper itemWapper = itemWapperList.get(index);
                    itemContainer.removeView(itemWapper.itemView);
                    itemWapperList.remove(index);

                    updateItemCount();
                }
            }
        });

        return itemWapper;
    }

    /**
     * Toggles one list row: the add path runs when adapter.indexOfGoods returns -1, and the
     * removal path runs for any other value.
     */
    private void processItemSelected(ChooseGoodsAdapter adapter, MqPickItemPOJO item, int tag) {
        DisplayGoodPOJO displayGoodPOJO = DisplayGoodPOJO.obtain(item, tag);
        // A row that DisplayGoodPOJO.obtain cannot convert is ignored, and the strip is left
        // unchanged.
        if(displayGoodPOJO == null) {
            return;
        }
        int order = adapter.indexOfGoods(item);
        if(order == -1) {
            int index = findItemWapper(displayGoodPOJO.getShareId());

            // Adds only when the good is not yet in the strip and the strip is below the limit;
            // for example, with maxItemNum 9 and 9 picks the toast below is shown instead.
            if(index == -1 && itemWapperList.size() < maxItemNum) {
                final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, displayGoodPOJO);
                itemWapper.itemView.setLayoutParams(calculateLayoutParams());
                // Tapping the thumbnail unselects the row in its adapter and removes the thumbnail
                // from both the container and the list.
                itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.removeGoods(item);

                        int index = findItemWapper(itemWapper.item.getShareId());
                        if (index != -1) {
                            ItemWapper itemWapper = itemWapperList.get(index);
                            itemContainer.removeView(itemWapper.itemView);
                            itemWapperList.remove(index);

                            updateItemCount();
                        }
                    }
                });
                adapter.selectGoods(item);

                itemContainer.addView(itemWapper.itemView);
                itemWapperList.add(itemWapper);
            } else if (itemWapperList.size() >= maxItemNum) {
                NetworkToastUtil.showToast(this, "选择物品数量已达上限");
            }
        } else {
            // Second tap on a selected row: unselect it in the adapter, then drop the matching
            // thumbnail if the strip holds one.
            adapter.removeGoods(item);

            int windex = findItemWapper(displayGoodPOJO.getShareId());

            if(windex != -1) {
                ItemWapper itemWapper = itemWapperList.get(windex);
                itemContainer.removeView(itemWapper.itemView);
                itemWapperList.remove(windex);
            }
        }

        // Runs on every path, so the confirm label and strip visibility follow the change; with
        // maxItemNum 1, a successful add confirms at once.
        updateItemCount();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Defaults: up to 9 picks, and type -1, which initView rejects; with no extras at all,
        // type stays 0 and maxItemNum stays 0, so the activity also closes.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            maxItemNum = extras.getInt(DATA_MAX_ITEM_NUM, 9);
            type = extras.getInt(DATA_CHOOSE_TYPE, -1);

            // Tracking model passed to SensorsTracker in setSenDataProperties; it stays null when
            // absent.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        layoutInflater = LayoutInflater.from(this);

        svProgressHUD = new SVProgressHUD(mContext);
        // The login check runs before the layout is set, so a failed auto-login closes the
        // activity without building any views.
        if(!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        setContentView(R.layout.choose_display_goods);

        if(type != TYPE_ADD && type != TYPE_SELECT) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        buyHistory = (TextView) findViewById(R.id.buy_history);
        shoppingCart = (TextView) findViewById(R.id.shopping_cart);
        choosePager = (ViewPager) findViewById(R.id.choose_pager);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        itemScroll = (HorizontalScrollView) findViewById(R.id.item_scroll);

        initHeaaderBar();

        buyHistory.setOnClickListener(this);
        shoppingCart.setOnClickListener(this);

        // Both lists use one layout, inflated without a parent so that the page adapter can attach
        // them; page 0 is buy history and page 1 is the shopping cart.
        buyHistoryList = (ListView) layoutInflater.inflate(R.layout.choose_display_goods_list, null, false);
        shoppingCartList = (ListView) layoutInflater.inflate(R.layout.choose_display_goods_list, null, false);

        buyHistoryList.setAdapter(buyHistoryAdapter);
        shoppingCartList.setAdapter(shoppingCartAdapter);

        // Fits four square thumbnails across the screen after 50 dp of gaps; for example, a 1080
        // px screen where 50 dp is 150 px gives (1080 - 150) / 4 = 232 px.
        itemWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(50)) / 4;
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        if(layoutParams != null) {
            // The strip is 20 dp taller than a thumbnail; in the example above that is 232 + 60 =
            // 292 px.
            layoutParams.height = itemWidth + DeviceUtils.dpToPx(20);
            itemContainer.setLayoutParams(layoutParams);
        }


        List<View> subViewList = new ArrayList<>();
        subViewList.add(buyHistoryList);
        subViewList.add(shoppingCartList);

        ChooseGoodsPageAdapter chooseGoodsPageAdapter = new ChooseGoodsPageAdapter(subViewList);

        choosePager.setAdapter(chooseGoodsPageAdapter);
        choosePager.addOnPageChangeListener(this);

        // Keeps the strip's scrollbar from fading, so the scrollbar stays visible.
        itemScroll.setScrollbarFadingEnabled(false);

        // Listeners are installed and preselected goods applied only after itemWidth,
        // layoutInflater and itemContainer are set, because initInputData uses all three.
        selectIndicator(buyHistory);
        setListEventListener();
        initInputData(getIntent());
        setSenDataProperties();
    }

    private void setTipLoveShowVisible(boolean visible) {
        // Maps the flag to VISIBLE or GONE for the toolbar's tips view.
        int type = visible ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(type);
    }

    /**
     * Resets both tabs to the plain style, then gives the chosen one the red background and text.
     */
    private void selectIndicator(TextView textView) {
        unSelectIndicators();
        textView.setBackgroundResource(R.drawable.tab_d_selected_red);
        textView.setTextColor(getResources().getColor(R.color.standard_red));
    }

    private void unSelectIndicators() {
        buyHistory.setTextColor(getResources().getColor(R.color.standard_text_black));
        buyHistory.setBackgroundResource(R.color.standard_white);

        shoppingCart.setTextColor(getResources().getColor(R.color.standard_text_black));
        shoppingCart.setBackgroundResource(R.color.standard_white);
    }

    /**
     * Wires paging and row clicks for both lists; the two scroll listeners differ only in the
     * adapter they update and the "op" value, 1 for buy history and 2 for the shopping cart.
     */
    private void setListEventListener() {
        buyHistoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A request starts only while hasMore() is false and no request is in flight;
                // setLoading(true) blocks repeat calls until the response arrives.
                if(!buyHistoryAdapter.hasMore() && !buyHistoryAdapter.isLoading()) {
                    // Loads when the last visible row is within six rows of the end; for example,
                    // 10 + 8 >= 24 - 6. An empty list gives 0 + 0 >= -6, so the first callback
                    // requests a page.
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount - 6)) {
                        buyHistoryAdapter.setLoading(true);

                        long userId = UserSession.getUserId(mContext);
                        Map<String, Object> params = new LinkedHashMap<>();
                        // Signed request body: the op code picks the source list, plus the user id
                        // and the adapter's current page.
                        params.put("op", 1);
                        params.put("userId", userId);
                        params.put("page", buyHistoryAdapter.getPage());
                        Subscription subscription = RetrofitClient.createFallbackService().postMqPickItemList("meiquan/ai_shai_pick_item.html",
                                RetrofitClient.signParams(mContext, params))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<List<MqPickItemPOJO>>(mContext) {

                                    @Override
                                    public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                                        // On failure, clears the loading flag and sets hasMore to
                                        // true, which stops this listener from sending further
                                        // requests.
                                        super.failure(result);
                                        buyHistoryAdapter.setLoading(false);
                                        buyHistoryAdapter.setHasMore(true);
                                    }

                                    @Override
                                    public void success(GsonResult<List<MqPickItemPOJO>> result) {
                                        super.success(result);
                                        String status = result.getCode();
                                        String message = result.getMessage();
                                        if ("success".equals(status)) {
                                            List<MqPickItemPOJO> jsonArray = result.getModel();

                                            if (jsonArray == null) return;
                                            // A non-empty page is appended and the page counter
                                            // advanced; an empty page sets hasMore to true, which
                                            // ends loading.
                                            if (jsonArray.size() > 0) {
                                                buyHistoryAdapter.appendGoods(jsonArray);
                                                buyHistoryAdapter.nextPage();
                                                buyHistoryAdapter.setHasMore(false);
                                            } else {
                                                buyHistoryAdapter.setHasMore(true);
                                            }

                                            // Once the page counter passes 1, hasMore is set to
                                            // true, so this listener sends no more requests after
                                            // that point.
                                            if(buyHistoryAdapter.getPage() > 1) {
                                                buyHistoryAdapter.setHasMore(true);
                                            }
                                        } else {
                                            NetworkToastUtil.showToast(ChooseDisplayGoodsActAgo.this, message);
                                            buyHistoryAdapter.setHasMore(true);
                                        }

                                        buyHistoryAdapter.setLoading(false);
                                    }
                                });
                        // Registers the request with the base activity's subscription list.
                        addSubscription(subscription);

                    }
                }
            }
        });
        // Same paging flow as the buy history list, using op 2 and shoppingCartAdapter.
        shoppingCartList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!shoppingCartAdapter.hasMore() && !shoppingCartAdapter.isLoading()) {
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount - 6)) {
                        shoppingCartAdapter.setLoading(true);

                        long userId = UserSession.getUserId(mContext);
                        Map<String, Object> params = new LinkedHashMap<>();
                        params.put("op", 2);
                        params.put("userId", userId);
                        params.put("page", shoppingCartAdapter.getPage());
                        Subscription subscription = RetrofitClient.createFallbackService().postMqPickItemList("meiquan/ai_shai_pick_item.html",
                                RetrofitClient.signParams(mContext, params))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<List<MqPickItemPOJO>>(mContext) {
                                    @Override
                                    public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                                        super.failure(result);
                                        shoppingCartAdapter.setLoading(false);
                                        shoppingCartAdapter.setHasMore(true);
                                    }

                                    @Override
                                    public void success(GsonResult<List<MqPickItemPOJO>> result) {
                                        super.success(result);
                                        String status = result.getCode();
                                        String message = result.getMessage();
                                        if ("success".equals(status)) {
                                            List<MqPickItemPOJO> jsonArray = result.getModel();

                                            if (jsonArray == null) return;
                                            if (jsonArray.size() > 0) {
                                                shoppingCartAdapter.appendGoods(jsonArray);
                                                shoppingCartAdapter.nextPage();
                                                shoppingCartAdapter.setHasMore(false);
                                            } else {
                                                shoppingCartAdapter.setHasMore(true);
                                            }

                                            if (shoppingCartAdapter.getPage() > 1) {
                                                shoppingCartAdapter.setHasMore(true);
                                            }
                                        } else {
                                            NetworkToastUtil.showToast(ChooseDisplayGoodsActAgo.this, message);
                                            shoppingCartAdapter.setHasMore(true);
                                        }

                                        shoppingCartAdapter.setLoading(false);
                                    }
                                });
                        addSubscription(subscription);
                    }
                }
            }
        });
        // Row taps pass the source adapter and tag, so processItemSelected can toggle the
        // selection and label the picked good.
        buyHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MqPickItemPOJO item = (MqPickItemPOJO) buyHistoryAdapter.getItem(position);
                processItemSelected(buyHistoryAdapter, item, TAG_BUY_HISTORY);
            }
        });

        shoppingCartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MqPickItemPOJO item = (MqPickItemPOJO) shoppingCartAdapter.getItem(position);
                processItemSelected(shoppingCartAdapter, item, TAG_SHOPPING_CART);
            }
        });
    }

    /**
     * Call this after every strip change. It shows the strip with a "(count/max)" confirm label,
     * or hides the strip and clears the label when the strip is empty. With maxItemNum 1, any
     * non-empty strip confirms and closes at once, except while preselected goods are applied.
     */
    private void updateItemCount() {
        if(itemWapperList.size() > 0) {
            if (maxItemNum == 1 && !applyingPreItems) {
                confirmBack();
            }
            itemScroll.setVisibility(View.VISIBLE);
            // For example, 3 picks with a limit of 9 give "(3/9)确定".
            String str = "(" + itemWapperList.size() + "/" + maxItemNum + ")确定";
            mToolbarLogic.setRightText(str);
        }else {
            itemScroll.setVisibility(View.GONE);
            mToolbarLogic.setRightText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; onPageSelected then updates the tab highlight.
        switch (v.getId()) {
            case R.id.buy_history:
                choosePager.setCurrentItem(0);
                break;
            case R.id.shopping_cart:
                choosePager.setCurrentItem(1);

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page index equals tag minus one: 0 highlights buy history and 1 highlights the shopping
        // cart.
        if(position == TAG_BUY_HISTORY - 1) {
            selectIndicator(buyHistory);
        }
        else if(position == TAG_SHOPPING_CART - 1) {
            selectIndicator(shoppingCart);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setSenDataProperties(){
        // Reports the page view with the model read in initData, which may be null.
        SensorsTracker.trackViewPageWithModel(mContext,"选择宝贝页",mViewPageDataModel);
    }
}
