/*
 * Drives the keyword search screen: it shows recent searches kept in the app cache, hot keywords
 * fetched from the server, and live suggestions while the user types, then turns a chosen keyword
 * into a search. initData reads the caller's extras, initView binds the views and fills the hot
 * and recent sections, and setListener wires typing, the keyboard search key and suggestion
 * clicks. Plain keyword searches go through searchGoods, which appends the keyword to the cached
 * "nearlySearch" history, reports the event and calls toSearch. The fromHaitaoFilt flag, set from
 * the launching intent, decides whether toSearch returns the keyword to the caller as a result or
 * opens the result page itself.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HotSearchItemPOJO;
import com.teldano.module.zhefengle.app.pojo.HotSearchPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ApiAlertDialog;
import com.teldano.module.zhefengle.app.view.GLNoScrollListView;

import app.adapter.SearchAdapter;
import app.share.AppCache;
import app.share.ActivityNavigator;
import app.common.util.PermissionHelper;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.ActivityTracker;
import app.util.QrScanLauncher;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchNearlyOrHotAct extends GLParentActivity implements View.OnClickListener {
    public static final String INTENT_KEYWORD = "keyword";
    public static final String INTENT_HOME_KEYWORD = "home_keyword";
    /**
     * Page name passed to the page-view tracking call and to the page model built in toSearch; it
     * is static but not final, so any code can reassign it.
     */
    public static String mPageName = "关键字搜索视图";

    private EditText editText;
    private TextView cancel;
    private FlowLayout searchHot;
    private ImageView delHistory;
    private SearchAdapter adapter;
    private FlowLayout searchNearly;
    private RelativeLayout tvHotSearch = null;
    private ImageView inputClear;
    private LinearLayout searchtop;
    private TextView tvChange;
    private ImageView roate;
    private LinearLayout nearlyLayout;
    private LinearLayout searchLayout;
    /**
     * Latest suggestion list from searchData; it stays null until the first suggestion response,
     * and adapter is always created together with it.
     */
    private List<SearchItemPOJO> itemspojos;
    private GLNoScrollListView listview;
    private ImageView icon_scan;
    /**
     * Keyword from the INTENT_HOME_KEYWORD extra; when it is non-empty it becomes the input hint
     * instead of a random hot keyword.
     */
    private String mDefaultText;
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * True only when the launching intent carried a non-empty "keyword" extra; toSearch then sends
     * the keyword back with setResult instead of opening a new page.
     */
    private boolean fromHaitaoFilt;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {
        // Without extras both mViewPageDataModel and mDefaultText stay null; the page-view call
        // and the hint logic both accept that.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mViewPageDataModel = (GLViewPageDataModel) extras
                    .get("param-value-viewpage");
            mDefaultText = extras.getString(
                    INTENT_HOME_KEYWORD);
        }
        AnalyticsEvents.trackSimpleEvent(mContext, "SearchPageOpen");
    }

    @Override
    public void initView() {
        setContentView(R.layout.search_nearly_or_hot);
        editText = (EditText) findViewById(R.id.key_word);
        cancel = (TextView) findViewById(R.id.search_cancel);
        searchHot = (FlowLayout) findViewById(R.id.search_hot);
        delHistory = (ImageView) findViewById(R.id.delete_history);
        searchNearly = (FlowLayout) findViewById(R.id.search_nearly);
        tvHotSearch = (RelativeLayout) findView(R.id.tvHotSearch);
        inputClear = (ImageView) findViewById(R.id.search_input_clear);
        searchtop = (LinearLayout) findView(R.id.searchtop);
        tvChange = (TextView) findView(R.id.tvChange);
        roate = (ImageView) findView(R.id.roate);
        nearlyLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_history);
        listview = (GLNoScrollListView) findViewById(R.id.search_nearly_listview);
        icon_scan = (ImageView) findViewById(R.id.icon_scan);
        // The scan icon and the clear button take turns: the icon shows only while the input is
        // empty, and the same swap is repeated in checkKeyword and afterTextChanged.
        icon_scan.setVisibility(View.VISIBLE);

        // Runs before checkKeyword, so the keyboard opens even when the page starts with a keyword
        // already filled in.
        ActivityTracker.showKeyboard(editText, mContext);

        if (!TextUtils.isEmpty(editText.getText())) {
            inputClear.setVisibility(View.VISIBLE);
            icon_scan.setVisibility(View.GONE);
        }
        // 打开指定关键字搜索
        checkKeyword();
        //热词
        getHotSearch();
        // 历史搜索
        addSearchNearlyView();

        setSenDataProperties();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runs for every click, so the keyboard closes even on the default branch.
        ActivityTracker.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.roate:
            case R.id.tvChange://换一换
                // The refresh icon and its label share one branch: the icon spins once with a
                // linear interpolator while a fresh hot keyword request replaces the hot section.
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                findView(R.id.roate).startAnimation(operatingAnim);
                getHotSearch();
                break;
            case R.id.search_cancel:// 点击x叉
                ActivityTracker.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.delete_history:// 点击垃圾桶 删除历史记录
                showConfireDelDialog();
                break;
            case R.id.search_input_clear:// 点击清除删除文本框历史记录
                editText.setText("");
                break;
            case R.id.icon_scan:
                // The scanner starts only after the camera permission is granted; declining does
                // nothing.
                new PermissionHelper().requestPermission(this, PermissionHelper.getPermissionRationale(Manifest.permission.CAMERA), Manifest.permission.CAMERA, false, 0, new PermissionHelper.PermissionCallback() {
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
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 历史记录抽象化
     */
    private void addSearchNearlyView() {
        // Cleared first because this runs from initView and again from every onResume, and would
        // otherwise add the same entries again.
        searchNearly.removeAllViews();
        List<HotSearchItemPOJO> nearlyList = (List<HotSearchItemPOJO>) AppCache.getInstance().getObject("nearlySearch");
        if (!CollectionUtils.isCollectionEmpty(nearlyList)) {
            // saveKeyWords appends new keywords at the end, so reversing the cached list puts the
            // newest first; for example cached [a, b, c] shows as c, b, a.
            Collections.reverse(nearlyList);
            // With more than ten saved keywords only the ten newest are shown.
            List<HotSearchItemPOJO> shownNearlyList = firstTen(nearlyList);
            for (int i = 0; i < shownNearlyList.size(); i++) {
                HotSearchItemPOJO item = shownNearlyList.get(i);
                // Status 0 makes initAddFlow hide the hot badge, so history entries never show it
                // even if they were saved from a hot keyword.
                item.setHotStatus(0);
            }
            nearlyLayout.setVisibility(View.VISIBLE);
            searchNearly.setVisibility(View.VISIBLE);
            initAddFlow(searchNearly, shownNearlyList);
            // The gap above the hot section is 25dp when history is visible and 13dp when it is
            // hidden; the delete dialog applies the same 13dp value.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.dpToPx(25.0F);
            tvHotSearch.setLayoutParams(layoutParams);
        } else {
            nearlyLayout.setVisibility(View.GONE);
            searchNearly.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.dpToPx(13.0F);
            tvHotSearch.setLayoutParams(layoutParams);
        }
    }

    /**
     * subList returns a view backed by the given list, not a copy, so changes to the view also
     * change the cached list.
     */
    private List<HotSearchItemPOJO> firstTen(List<HotSearchItemPOJO> list) {
        if (list.size() > 10) {
            return list.subList(0, 10);
        } else {
            return list;
        }
    }

    /**
     * 打开指定关键字搜索
     */
    private void checkKeyword() {
        Intent intent = getIntent();
        if (intent.hasExtra("keyword")) {
            String keyword = intent.getStringExtra("keyword");
            // An extra that is present but empty leaves the flag false, so the page behaves as if
            // opened without a keyword.
            fromHaitaoFilt = !TextUtils.isEmpty(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                editText.setText(keyword);
            }
            Editable etext = editText.getText();
            // Moves the cursor to the end of the prefilled keyword so typing continues after it.
            Selection.setSelection(etext, etext.length());

            if (!TextUtils.isEmpty(editText.getText())) {
                inputClear.setVisibility(View.VISIBLE);
                icon_scan.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 热门搜索添加到流式布局
     */
    private void addSearchHotView(List<HotSearchItemPOJO> hotList) {
        // Each refresh replaces the whole hot section rather than adding to it.
        searchHot.removeAllViews();//每次进来先清空
        initAddFlow(searchHot, hotList);
    }

    /**
     * 初始化添加数据
     */
    private void initAddFlow(FlowLayout flow, List<HotSearchItemPOJO> data) {
        // Inflates one chip per entry, in list order, with a 12dp top and 10dp right margin.
        int size = data.size();
        for (int i = 0; i < size; i++) {

            final HotSearchItemPOJO hotItem = data.get(i);
            View view = mInflater.inflate(R.layout.search_nearly_flowlayout_item, flow, false);
            //hot标签图标
            ImageView ivHot = ResUtil.findView(view, R.id.ivHot);
            LinearLayout llSearchItem = ResUtil.findView(view, R.id.llSearchItem);
            TextView vTextView = ResUtil.findView(view, R.id.tv_search_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();
            params.topMargin = DeviceUtils.dpToPx(12.0F);
            params.rightMargin = DeviceUtils.dpToPx(10.0F);
            llSearchItem.setLayoutParams(params);
            // Status 1 shows the hot badge and red text; status 0 hides the badge; any other value
            // leaves the badge as the layout defines it.
            if (hotItem.getHotStatus() == 1) {

                ivHot.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams hotParams = (LinearLayout.LayoutParams) ivHot.getLayoutParams();
                hotParams.height = DensityUtils.dpToPx(mContext, 14.0F);
                // The badge is 14dp high and as wide as the image proportion requires; for a
                // proportion of 2.0 it is 28dp wide, converted to pixels.
                hotParams.width = (int) (DensityUtils.dpToPx(mContext, 14.0F) * hotItem.getImgProportion());
                ivHot.setLayoutParams(hotParams);

                ImageLoaderHelper.displayWithOptions(hotItem.getImg(), ivHot, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
                vTextView.setTextColor(ContextCompat.getColor(mContext,R.color.zfl_red));
            } else if (hotItem.getHotStatus() == 0) {
                ivHot.setVisibility(View.GONE);
            }

            vTextView.setText(hotItem.getText());
            vTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A chip with a jump opens that target and is still saved to history; a chip
                    // without one runs a normal keyword search.
                    BasePageJumpPOJO jump = hotItem.getJump();
                    if (jump == null) {
                        searchGoods(hotItem.getText());
                    } else {
                        saveKeyWords(hotItem);
                        AdvertClickAction.handleClick(mContext, jump);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flow.addView(view);
        }
    }

    /**
     * 关键字搜索
     */
    private void searchGoods(String value) {
        // Empty keywords are ignored, so neither history nor analytics record them and no page
        // opens.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        HotSearchItemPOJO item = new HotSearchItemPOJO();
        item.setText(value);
        saveKeyWords(item);
        makeSearch(value);
        toSearch(value);
    }

    /**
     * 移动端统计搜索事件。
     */
    private void makeSearch(String searchKey) {
        // Sends the keyword to the Umeng analytics "Search" event as the "keyword" attribute.
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", searchKey);
        MobclickAgent.onEvent(this, "Search", map);
    }

    /**
     * 保存搜索关键字到缓存中
     */
    public void saveKeyWords(HotSearchItemPOJO item) {
        // Saved entries are unique by text and ordered oldest to newest; the list size is not
        // limited here, only the display is cut to ten.
        List<HotSearchItemPOJO> saveList = (List<HotSearchItemPOJO>) AppCache.getInstance().getObject("nearlySearch");
        if (saveList != null) {
            Iterator<HotSearchItemPOJO> itemIterator = saveList.iterator();
            while (itemIterator.hasNext()) {
                HotSearchItemPOJO savedItem = itemIterator.next();
                if (savedItem.getText().equals(item.getText())) {
                    // A matching entry is removed so that re-adding moves it to the end; for
                    // example [a, b, c] saving b gives [a, c, b]. The break exits the loop right
                    // after the removal, so the iterator is not advanced over the changed list.
                    saveList.remove(savedItem);
                    break;
                }
            }
        } else {
            saveList = new ArrayList<HotSearchItemPOJO>();
        }
        // The whole list is written back to the cache after every save.
        saveList.add(item);
        AppCache.getInstance().putObject("nearlySearch", saveList);
    }


    @Override
    public void setListener() {
        cancel.setOnClickListener(this);
        delHistory.setOnClickListener(this);
        inputClear.setOnClickListener(this);
        icon_scan.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        roate.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText calls made by the code itself.
                int length = s.toString().length();
                AppLog.debug("length__", length + "");
                // An empty input hides the suggestion list, shows the history section again and
                // empties the current suggestions.
                if (length == 0) {
                    listview.setVisibility(View.GONE);
                    inputClear.setVisibility(View.GONE);
                    icon_scan.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    // The null check covers clearing the text before any suggestion response has
                    // arrived, when there is no list or adapter yet.
                    if (itemspojos != null) {
                        itemspojos.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    listview.setVisibility(View.VISIBLE);
                    inputClear.setVisibility(View.VISIBLE);
                    icon_scan.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    // Every non-empty change sends its own suggestion request.
                    searchData(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; an empty input searches the hint,
                // which holds the default text or a random hot keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = editText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        searchGoods(value);
                    } else {
                        searchGoods(editText.getHint().toString());
                    }
                }
                // Returning false leaves the action to the default editor handling as well.
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes the list most recently given to the adapter.
                SearchItemPOJO item = itemspojos.get(position);
                if (item.getJump() != null) {
                    AdvertClickAction.handleClick(mContext, item.getJump());
                } else {
                    String itemText = item.getText();
                    // Setting the text fires afterTextChanged, which sends one more suggestion
                    // request before searchGoods leaves the page.
                    editText.setText(itemText);
                    searchGoods(itemText);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored whatever the request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 100 with RESULT_OK fills the input from the "search" extra and reopens
            // the keyboard.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    String keyword = data.getStringExtra("search");
                    editText.setText(keyword);
                    // Puts the cursor after the returned keyword; the extra has to be present,
                    // because its length is read here.
                    editText.setSelection(keyword.length());
                    ActivityTracker.showKeyboard(editText, mContext);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 跳转搜索关键字的商品列表展示页面
     */
    private void toSearch(String keyword) {
        // When the page was opened with a keyword it returns the new keyword and the search refer
        // value to the caller and closes.
        if (fromHaitaoFilt) {
            Intent data = new Intent();
            data.putExtra("keyword", keyword);
            data.putExtra("param-value",
                    GLPageReferEnum.REFER_SEARCH.value);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // This local model shadows the field, so the result page gets a fresh model with this
            // page's name and the search refer, not the one from the intent.
            GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(
                    mPageName);
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
            ActivityLauncher.openHaitaoFiltrateByMask(mContext, keyword, mViewPageDataModel);
        }
    }

    /**
     * 提示是否要删除搜索历史记录
     */
    private void showConfireDelDialog() {
        final ApiAlertDialog dialog = new ApiAlertDialog(mContext, R.layout.layout_confire_del, false, false);
        // The listener receives the dialog's view; the cancel and confirm buttons are bound there.
        dialog.setListener(view -> {
            final ApiAlertDialog alertDialog = dialog;
            bindDeleteDialogButtons(alertDialog, view);
        });
        dialog.show();
    }

    /**
     *  绑定“是否删除历史记录”对话框的按钮监听器
     */
    private void bindDeleteDialogButtons(final ApiAlertDialog dialog, View parent) {
        TextView cancelTv = (TextView) dialog
                .findViewById(R.id.cancel);
        TextView sureTv = (TextView) dialog
                .findViewById(R.id.sure);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Confirming clears the cached history and resets the layout to its empty state,
                // with the 13dp gap, without calling addSearchNearlyView again.
                AppCache.getInstance().putString("nearlySearch", null);
                searchNearly.removeAllViews();
                nearlyLayout.setVisibility(View.GONE);
                searchNearly.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
                layoutParams.topMargin = DeviceUtils.dpToPx(13.0F);
                tvHotSearch.setLayoutParams(layoutParams);
                dialog.cancel();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 联网获取热门搜索关键字
     */
    private void getHotSearch() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The request carries apiv 3 and is signed by RetrofitClient.signParams before it is
        // posted.
        paramsMap.put("apiv", 3);
        addSubscription(RetrofitClient.getApiService()
                .postHotSearch("search/hot_keyword.html", RetrofitClient.signParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HotSearchPOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<HotSearchPOJO> model) {
                    }

                    @Override
                    public void success(GsonResult<HotSearchPOJO> result) {
                        super.success(result);
                        HotSearchPOJO data = result.getModel();
                        if (data != null) {
                            // The hint is a random hot keyword unless a default keyword was passed
                            // in; with an empty keyword list the hint is left unchanged.
                            if (TextUtils.isEmpty(mDefaultText)) {
                                List<HotSearchItemPOJO> dataList = data.getHotKeywords();
                                if (!CollectionUtils.isCollectionEmpty(dataList)) {
                                    // nextInt returns a value from 0 to size minus 1, so any
                                    // keyword can be picked; with five keywords pos is between 0
                                    // and 4.
                                    int pos = new Random().nextInt(dataList.size());
                                    editText.setHint(dataList.get(pos).getText());
                                }
                            } else {
                                editText.setHint(mDefaultText);
                            }

                            // The hot section is redrawn only when the response has keywords;
                            // failures and empty lists keep what is already shown.
                            List<HotSearchItemPOJO> dataList = data.getHotKeywords();
                            if (!CollectionUtils.isCollectionEmpty(dataList)) {
                                addSearchHotView(dataList);
                            }

                        }
                    }
                }));
    }

    /**
     * 获取本地缓存的热门搜索关键字
     */
    private void getHotSearchData() {
        // Same hint and hot section logic as getHotSearch, but reading a HotSearchPOJO cached
        // under "hotSearch"; nothing happens when that entry is missing.
        HotSearchPOJO data = (HotSearchPOJO) AppCache.getInstance().getObject("hotSearch");
        if (data == null)
            return;
        if (TextUtils.isEmpty(mDefaultText)) {
            List<HotSearchItemPOJO> dataList = data.getHotKeywords();
            if (!CollectionUtils.isCollectionEmpty(dataList)) {
                int pos = new Random().nextInt(dataList.size());
                editText.setHint(dataList.get(pos).getText());
            }
        } else {
            editText.setHint(mDefaultText);
        }

        List<HotSearchItemPOJO> dataList = data.getHotKeywords();
        if (!CollectionUtils.isCollectionEmpty(dataList)) {
            addSearchHotView(dataList);
        }
    }

    /**
     * 根据输入关键字联网获取搜索结果集
     */
    private void searchData(String text) {
        // A LinkedHashMap keeps the parameters in insertion order, userId first and then text,
        // when they are signed.
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId",
                UserSession.getUserId(this));
        paramsMap.put("text", text);
        addSubscription(RetrofitClient.getApiService()
                .postSearchItemList("suggest/text_suggest.html", RetrofitClient.signParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<SearchItemPOJO>>(
                        mContext) {

                    @Override
                    public void success(GsonResult<List<SearchItemPOJO>> result) {
                        super.success(result);
                        // Each response replaces the list and creates a new adapter, then scrolls
                        // to the top; a failed request leaves the previous suggestions shown.
                        itemspojos = result.getModel();
                        adapter = new SearchAdapter(mContext, itemspojos);
                        listview.setAdapter(adapter);
                        listview.scrollTo(0, 0);
                    }

                    @Override
                    public void failure(GsonResult<List<SearchItemPOJO>> model) {

                    }
                }));
    }


    /**
     * 设置搜索页SDK的相关信息
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Opens the given string as a URI with ACTION_VIEW from the current foreground activity; any
     * exception, such as no app handling the URI, is only printed.
     */
    public void aliAppay(String orderString) {
        Intent inte = new Intent();
        inte.setAction(Intent.ACTION_VIEW);
        inte.setData(Uri.parse(orderString));
        try {
            ActivityNavigator.getInstance().getCurrentActivity().startActivity(inte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the history section each time the page returns to the front, so keywords saved
        // before opening another page appear.
        addSearchNearlyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground, and again in onDestroy
        // before the base class tears the page down.
        ActivityTracker.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.hideKeyboard(this);
        super.onDestroy();
    }

}
