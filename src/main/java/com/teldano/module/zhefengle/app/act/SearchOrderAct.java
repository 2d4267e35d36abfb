/*
 * Search screen for orders. On start it opens the keyboard, fills the input from an optional
 * intent keyword, loads a list of shops from the server into a hot-search flow, and shows saved
 * search history in a second flow. The input's text watcher switches between the clear button and
 * the scan icon, and shows or hides the history area. Pressing the keyboard search action or
 * tapping a history tag logs an analytics event, saves the keyword to history and opens the order
 * result screen. Tapping a hot tag opens results for that shop's id instead. Every click also
 * passes through the Sensors click tracker.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.OrderSearchPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.adapter.SearchAdapter;
import app.common.util.PermissionHelper;
import app.common.util.SearchHistoryPrefs;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.QrScanLauncher;
import app.util.ResUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

public class SearchOrderAct extends GLParentActivity implements View.OnClickListener {
    /**
     * Intent extra name read by checkKeyword; when it is present, its value is preloaded into the
     * input with the cursor at the end.
     */
    public static final String INTENT_KEYWORD = "keyword";
    //输入
    private EditText editText;
    private ImageView delHistory;
    // 显示热门搜索的flowlayout
    private FlowLayout searchHot;
    // 显示最近搜索的flowlayout
    private FlowLayout searchNearly;

    private LinearLayout searchLayout, nearlyLayout;
    //清空输入
    private ImageView inputClear;
    private TextView cancel;
    private ImageView icon_scan;
    /**
     * Cleared when the input becomes empty, and the adapter is then refreshed; only this list is
     * null-checked first, so adapter must be set whenever this list is non-null.
     */
    private List<SearchItemPOJO> itemspojos;
    private SearchAdapter adapter;
    private TextView tvHotSearch = null;
    // 是否通过intent带入了搜索词
    private boolean fromHaitaoFilt;

    @Override
    public void initView() {
        // Views are looked up first, because checkKeyword, getHotSearchData and
        // addSearchNearlyView below all write into them.
        setContentView(R.layout.search_order_hot);
        editText = findViewById(R.id.key_word);
        cancel = (TextView) findViewById(R.id.search_cancel);
        searchHot = (FlowLayout) findViewById(R.id.search_hot);
        delHistory = (ImageView) findViewById(R.id.delete_history);
        searchNearly = (FlowLayout) findViewById(R.id.search_nearly);
        tvHotSearch = (TextView) findView(R.id.tvHotSearch);
        inputClear = (ImageView) findViewById(R.id.search_input_clear);
        nearlyLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_history);
        icon_scan = (ImageView) findViewById(R.id.icon_scan);
        // The scan icon and the clear button take turns: one is visible while the input is empty,
        // and the other is visible while it has text.
        icon_scan.setVisibility(View.VISIBLE);
        ActivityTracker.showKeyboard(editText, mContext);
        if (!TextUtils.isEmpty(editText.getText())) {
            inputClear.setVisibility(View.VISIBLE);
            icon_scan.setVisibility(View.GONE);
        }
        // The intent keyword is applied before the network request starts and before the history
        // flow is built from preferences.
        checkKeyword();
        getHotSearchData();
        addSearchNearlyView();
    }

    @Override
    public void initData() {

    }

    private void addSearchHotView(List<OrderSearchPOJO> hotPOJOs) {
        searchHot.removeAllViews();
        initAddFlow(searchHot, hotPOJOs);
    }

    private void addSearchNearlyView() {
        // Rebuilds the history flow from scratch each time, so calling it again never leaves
        // duplicate tags.
        searchNearly.removeAllViews();
        List<String> nearlyPOJOs = SearchHistoryPrefs.getSearchHistory(this);
        if (!CollectionUtils.isCollectionEmpty(nearlyPOJOs)) {
            // Reverses the stored order before display, so the tags appear in the opposite order
            // from how the preferences return them.
            Collections.reverse(nearlyPOJOs);
            nearlyLayout.setVisibility(View.VISIBLE);
            searchNearly.setVisibility(View.VISIBLE);
            initAddFlowKey(searchNearly, nearlyPOJOs);

            //最近搜索框和热门搜索标题间距10dp
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            // With history shown, the hot-search title gets a 10dp top gap; the else branch and
            // the delete-history click both reset it to 0.
            param.topMargin = DeviceUtils.dpToPx(10.0F);
            tvHotSearch.setLayoutParams(param);
        } else {
            nearlyLayout.setVisibility(View.GONE);
            searchNearly.setVisibility(View.GONE);

            //没有最近搜索时热门搜索标题不留间距
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            param.topMargin = 0;
            tvHotSearch.setLayoutParams(param);
        }
    }


    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void setListener() {
        cancel.setOnClickListener(this);
        delHistory.setOnClickListener(this);
        inputClear.setOnClickListener(this);
        icon_scan.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input restores the scan icon and the history/hot area and clears any
                // listed items; any text hides that area and shows the clear button.
                if (s.toString().length() == 0) {
                    inputClear.setVisibility(View.GONE);
                    icon_scan.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    if (itemspojos != null) {
                        itemspojos.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    inputClear.setVisibility(View.VISIBLE);
                    icon_scan.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false lets the
                // IME's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchOrders();

                }
                return false;
            }
        });
    }

    /**
     * @category 执行搜索
     */
    private void searchGoods() {
        // Does the same as searchOrders but does not open the result screen; an empty input does
        // nothing.
        String keyword = editText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        makeSearch(keyword);
        SearchHistoryPrefs.addSearchHistory(this, keyword);
    }
    /**
     * @category 执行搜索
     */
    private void searchOrders() {
        // Empty input returns early, so nothing is logged or saved; otherwise the keyword is
        // logged, added to history, and the order result screen is opened with it.
        String keyword = editText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        makeSearch(keyword);
        SearchHistoryPrefs.addSearchHistory(this, keyword);
        toOrderResult(keyword);
    }

    private void makeSearch(String keyword) {
        // One analytics "Search" event carrying the keyword as its only parameter.
        Map<String, String> param = new HashMap<String, String>();
        param.put("keyword", keyword);
        MobclickAgent.onEvent(this, "Search", param);
    }
    private void toOrderResult(String keyword) {
        // An empty first argument with a keyword asks for keyword results; hot tags do the
        // opposite and pass a shop id with an empty keyword.
        ActivityLauncher.openOrderResult(mContext, "", keyword);
    }
    //add flowlayout item
    private void initAddFlow(FlowLayout flowLayout, List<OrderSearchPOJO> tagList) {
        // Inflates one tag per shop in list order; an empty list adds no views, and a null list
        // throws on size().
        int i = 0;
        for (int size = tagList.size(); i < size; i++) {
            String name = tagList.get(i).getShopName();
            long shopId = tagList.get(i).getShopId();
            View itemView = mInflater.inflate(R.layout.search_nearly_flowlayout_item, flowLayout, false);
            LinearLayout llSearchItem = (LinearLayout) ResUtil.findView(itemView, R.id.llSearchItem);
            TextView tvSearchContent = (TextView) ResUtil.findView(itemView, R.id.tv_search_content);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();
            // Only the first tag sits flush left; for three shops the left margins come out as 0,
            // 5dp, 5dp.
            if (i == 0) {
                param.leftMargin = 0;
            } else {
                param.leftMargin = DeviceUtils.dpToPx(5.0F);
            }
            llSearchItem.setLayoutParams(param);
            tvSearchContent.setText(name);
            tvSearchContent.setOnClickListener(this);
            // This listener replaces the one set just above, so a hot tag opens the result screen
            // for its shop directly and is tracked here instead of in onClick.
            tvSearchContent.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The shop id goes through as a decimal string, for example 42 becomes "42",
                    // with the keyword left empty.
                    ActivityLauncher.openOrderResult(mContext, shopId +"", "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flowLayout.addView(itemView);
        }
    }

    private void initAddFlowKey(FlowLayout flowLayout, List<String> tagList) {
        // Same layout rules as initAddFlow, but for plain history strings; each tag's click goes
        // to onClick under the tv_search_content_his id.
        int i = 0;
        for (int size = tagList.size(); i < size; i++) {
            String name = tagList.get(i);
            View searchItem = mInflater.inflate(R.layout.search_nearly_flowlayout_his, flowLayout, false);
            LinearLayout llSearchItem = (LinearLayout) ResUtil.findView(searchItem, R.id.llSearchItem);
            TextView tvSearchContent = (TextView) ResUtil.findView(searchItem, R.id.tv_search_content_his);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();

            if (i == 0) {
                param.leftMargin = 0;
            } else {
                param.leftMargin = DeviceUtils.dpToPx(5.0F);
            }
            llSearchItem.setLayoutParams(param);

            tvSearchContent.setText(name);

            tvSearchContent.setOnClickListener(this);

            flowLayout.addView(searchItem);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on view id; the two text-tag cases copy the tapped text into the input before
        // searching, because the search methods read the keyword from the input.
        switch (v.getId()) {
            case R.id.search_input_clear:
                // Setting empty text fires afterTextChanged, which then swaps the icons and shows
                // the history area again.
                editText.setText("");
                break;
            case R.id.search_cancel:
                ActivityTracker.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.delete_history:
                // Clears the stored history and brings the UI into the same state as
                // addSearchNearlyView's empty branch, including a 0 top margin on the hot title.
                SearchHistoryPrefs.clearSearchHistory(this);
                searchNearly.removeAllViews();
                nearlyLayout.setVisibility(View.GONE);
                searchNearly.setVisibility(View.GONE);
                //清空历史记录热门要求距离顶部0dp
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
                param.topMargin = 0;
                tvHotSearch.setLayoutParams(param);
                break;

            case R.id.icon_scan:
                // The scanner starts only after the camera permission is granted; a refusal
                // reaches cancel(), which does nothing.
                new PermissionHelper().requestPermission(this, PermissionHelper.getPermissionRationale(Manifest.permission.CAMERA),
                        Manifest.permission.CAMERA, false, 0, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void work() {
                                QrScanLauncher.startScanner(mContext);
                                AnalyticsEvents.trackEventPair(mContext, "Home", "More", "扫一扫");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;


            //热门搜索
            case R.id.tv_search_content:
                // Copies the tag text into the input and runs searchGoods, which logs and saves
                // history but does not navigate.
                TextView tv = (TextView) v;
                CharSequence searchword = tv.getText();
                editText.setText(searchword);
                searchGoods();
                break;
            //最近搜索
            case R.id.tv_search_content_his:
                TextView tvhis = (TextView) v;
                CharSequence searchwordhis = tvhis.getText();
                // Re-searching a history entry adds it to history again and opens the order result
                // screen.
                editText.setText(searchwordhis);
                searchOrders();
                break;
            default:
                break;
        }
        // Runs after every case, including default, so each click on this listener is reported to
        // the tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getHotSearchData() {
        // The loading indicator is dismissed in both failure and success, so each outcome removes
        // it.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        // Sends an empty parameter map built by buildParams; the work runs on the IO scheduler and
        // the callbacks run on the main thread, where views can be changed.
        addSubscription(RetrofitClient.getApi().postOrderSearchList("order/get_agg_buy_shop.html",
                RetrofitClient.buildParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OrderSearchPOJO>>(mContext) {
                    @Override
                    public void failure(GsonResult<List<OrderSearchPOJO>> result) {
                        // On failure, the hot title and its flow are hidden rather than left
                        // empty.
                        tvHotSearch.setVisibility(View.GONE);
                        searchHot.setVisibility(View.GONE);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult<List<OrderSearchPOJO>> result) {
                        super.success(result);

                        LoadingUtil.dismissLoading(mContext);
                        List<OrderSearchPOJO> model = result.getModel();
                        // A null or empty model hides the hot section; only a non-empty list shows
                        // it and fills the flow.
                        if (model != null) {
                            if (model.size() > 0) {
                                tvHotSearch.setVisibility(View.VISIBLE);
                                searchHot.setVisibility(View.VISIBLE);
                                addSearchHotView(result.getModel());
                            } else {
                                tvHotSearch.setVisibility(View.GONE);
                                searchHot.setVisibility(View.GONE);
                            }
                        } else {
                            tvHotSearch.setVisibility(View.GONE);
                            searchHot.setVisibility(View.GONE);
                        }
                    }
                })
        );
    }


    private void checkKeyword() {
        Intent intent = getIntent();
        // Only the presence of the extra is checked; a present but null or empty value leaves the
        // icons unchanged.
        if (intent.hasExtra(INTENT_KEYWORD)) {
            fromHaitaoFilt = true;
            String keyword = intent.getStringExtra(INTENT_KEYWORD);
            editText.setText(keyword);
            Editable etxt = editText.getText();
            // Places the cursor after the preloaded keyword so the user can keep typing.
            Selection.setSelection(etxt, etxt.length());
            if (!TextUtils.isEmpty(editText.getText())) {
                inputClear.setVisibility(View.VISIBLE);
                icon_scan.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        // The keyboard is hidden before the activity is torn down, as well as in onPause, so it
        // does not stay open over the next screen.
        ActivityTracker.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.hideKeyboard(this);
    }

}
