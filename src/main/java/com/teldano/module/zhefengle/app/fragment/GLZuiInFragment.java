/*
 * Hosts three tabbed lists (hot, recommend, follow) in a ViewPager under a toolbar that has search
 * and message entries, plus a keyword search overlay with paged results. initView looks up every
 * view, installs the toolbar as the action bar, sets up the search list and then builds the tabs,
 * and initListener relies on those views already being found. The text watcher keeps searchKeyword
 * current. The search action and the scroll listener set pageIndex and call triggerSearch, which
 * calls requestSearch, whose callbacks fill the adapter, switch load-more on or off and roll
 * pageIndex back on failure. Taps from the adapter open detail screens or toggle a topic follow.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.GLZuiInSearchAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.model.GLZuiinSearchDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInSearchResultPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.callback.PositionItemClickListener;
import app.album.logic.FollowZanHelper;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.DeviceUtils;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLZuiInFragment extends GLParentFragment implements GLZuiInListFragment.RecommendTypeCallback
        , GLZuiInFollowListFragment.ExploreListener, GLZuiInHotListFragment.RecommendTypeCallback,
        ViewPager.OnPageChangeListener, PositionItemClickListener {
    /**
     * Used as the page name for the data model, for both child list fragments' arguments, for the
     * message screen and for analytics tracking.
     */
    private static final String PAGE_NAME = "最in页";

    /**
     * Created in onCreateView and copied with PAGE_NAME on each result tap, so every launched
     * screen gets its own model.
     */
    private GLViewPageDataModel pageDataModel = null;

    private Toolbar toolbar;

    //标题栏
    private LinearLayout titleLayout;

    private RelativeLayout rightLayout;
    private ImageView rightIcon;
    private RelativeLayout msgLayout;
    /**
     * Static, so all instances share the one reference that the most recent initView assigned.
     */
    public static ImageView msgIcon;
    private TextView msgCountText;

    /**
     * Backdrop shown while the search bar is open. Tapping it closes search, and triggerSearch
     * hides it once results are requested.
     */
    private View bgView;

    /**
     * Container for the result list. triggerSearch shows it, and both search cancel and the
     * backdrop hide it again.
     */
    private LinearLayout searchListLayout;

    private LinearLayout searchTitleLayout;
    private LinearLayout searchLayout;
    private EditText keyWordEdit;
    private ImageView searchClearIcon;
    private TextView searchCancelText;
    /**
     * Must run after initView has found searchRecyclerView. It wires the empty view, the adapter,
     * the paging scroll listener and the footer view, in that order.
     */
    private void initSearchList() {
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setSaveEnabled(true);
        searchRecyclerView.setClipToPadding(false);

        // The custom empty image and text are applied only when the recycler has an empty view.
        View emptyView = searchRecyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);

            ivEmptyImg.setImageResource(R.drawable.ic_search_empty);
            tvEmptyText.setText("暂无搜索结果");
        }

        // Passing this routes row taps to the two onClickItem overloads below.
        searchAdapter = new GLZuiInSearchAdapter(mContext, this);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecyclerView.setAdapter(searchAdapter);

        // Load-more starts enabled. requestSearch later turns it off or back on depending on each
        // first-page result.
        scrollListener = new SearchScrollListener(null);
        scrollListener.setCanLoadMore(true);

        searchRecyclerView.addOnScrollListener(scrollListener);

        // Kept in a field so requestSearch can reattach the same footer after disableLoadMore has
        // removed it.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, searchRecyclerView, false);
        searchAdapter.setCustomLoadMoreView(loadMoreView);
    }

    private UltimateRecyclerView searchRecyclerView;
    /**
     * An empty or null keyword only hides the loading indicator and leaves the list untouched.
     * Otherwise it requests the page that pageIndex currently holds, and it never changes
     * pageIndex itself.
     */
    private void triggerSearch() {
        if (TextUtils.isEmpty(searchKeyword)) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        // Shown here and dismissed by stopRefresh or the success handler once the request
        // finishes.
        LoadingUtil.showLoading(mContext);

        // The pager gives way to the result list before the response arrives, so the list area is
        // already visible while loading.
        searchListLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);

        requestSearch(searchKeyword);

        ActivityTracker.hideKeyboard(mainActivity);
    }

    private SearchScrollListener scrollListener;
    /**
     * Marks paging as exhausted and removes the footer. Both steps are null-checked, so calling it
     * before initSearchList is harmless. requestSearch calls it on an empty first page, on a first
     * page with four or fewer information items, and on an empty later page.
     */
    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }

        if (searchAdapter != null) {
            searchAdapter.disableFooterView();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private View loadMoreView;

    private GLZuiInSearchAdapter searchAdapter;

    /**
     * Turns the base listener's load requests into search pages, sharing pageIndex with
     * requestSearch and onSearchError.
     */
    public class SearchScrollListener extends GLBaseRecyclerViewScrollListener {
        public SearchScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts at page 1 and resets the adapter's paging cursors, the same
            // steps as the keyboard search action.
            if (mLoadType == 1) {
                pageIndex = 1;
                searchAdapter.resetLastUpdateTimeStamp();
                searchAdapter.resetLastInformationId();
                triggerSearch();
            } else if (mLoadType == 2) {
                // Advances before the request, because requestSearch reads pageIndex. If page 3
                // fails, onSearchError sets it back to 2, so the next load-more asks for 3 again.
                pageIndex += 1;
                triggerSearch();
            }
        }
    }

    private GLMainActivity mainActivity;
    private FollowZanHelper followManager = null;

    private View rootView = null;

    /**
     * The host activity is cast to GLMainActivity here, so this fragment assumes it is attached to
     * that activity. mainActivity is later used to hide the keyboard.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zuiin_layout, container, false);

        mainActivity = (GLMainActivity) getActivity();
        pageDataModel = new GLViewPageDataModel(PAGE_NAME);

        return rootView;
    }

    @Override
    public void initData() {
        // Used only by toggleFollow. It is built from mContext rather than in onCreateView.
        followManager = new FollowZanHelper(mContext);
    }

    //是否初始化过View
    private boolean isViewInitialized;

    //页码
    private int pageIndex = 1;

    /**
     * Shows the tab strip and the search icon, and hides the plain title and the whole message
     * entry, layout and icon alike.
     */
    private void showDefaultTitleBar() {
        titleLayout.setVisibility(View.GONE);

        tabLayout.setVisibility(View.VISIBLE);

        rightLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        msgIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);

        rightIcon.setImageResource(R.drawable.icon_search);
        msgIcon.setImageResource(R.drawable.icon_message);
    }

    @Override
    public void initView() {
        // The views are all found first, because initSearchList, initTabs and initListener all use
        // these fields.
        toolbar = (Toolbar) findView(rootView, R.id.toolbar);

        titleLayout = (LinearLayout) findView(rootView, R.id.llTitle);
        rightLayout = (RelativeLayout) findView(rootView, R.id.rlRightLayout);
        rightIcon = (ImageView) findView(rootView, R.id.ivRightIcon);

        msgLayout = (RelativeLayout) findView(rootView, R.id.rlMsgLayout);
        msgIcon = (ImageView) findView(rootView, R.id.ivMsg);
        msgCountText = (TextView) findView(rootView, R.id.tvMsgCount);

        searchLayout = (LinearLayout) findView(rootView, R.id.ll_search);
        searchTitleLayout = (LinearLayout) findView(rootView, R.id.ll_search_title);
        keyWordEdit = (EditText) findView(rootView, R.id.key_word);
        searchClearIcon = (ImageView) findView(rootView, R.id.search_input_clear);
        searchCancelText = (TextView) findView(rootView, R.id.search_cancel);
        bgView = findView(rootView, R.id.bg_view);

        searchListLayout = (LinearLayout) findView(rootView, R.id.ll_search_list);
        searchRecyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);

        tabLayout = (SlidingTabLayout) findView(rootView, R.id.slidingTabs);
        viewPager = (ViewPager) findView(rootView, R.id.vpPager);

        // Installing the toolbar replaces the host activity's support action bar. Turning off the
        // title, logo and home flags leaves the toolbar to show only this layout's own views.
        AppCompatActivity mActivity = (AppCompatActivity) getActivity();
        mActivity.setSupportActionBar(toolbar);

        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

        // The search bar starts hidden until the search icon is tapped in onNoFastClick.
        searchLayout.setVisibility(View.GONE);

        showDefaultTitleBar();

        initSearchList();

        isViewInitialized = true;

        //处理与viewPager相关的
        initTabs();
    }

    /**
     * Built by initTabFragments. The pager adapter and lazyLoad read it by index.
     */
    private List<Fragment> fragments = null;
    /**
     * List order is a contract: 0 hot, 1 recommend, 2 follow. It must match the titles in
     * initTabs, the cast in lazyLoad and the indices in refreshCurrentTab and onNoFastClick.
     */
    private void initTabFragments() {
        // The list is reused and cleared, so a repeated call replaces the three entries instead of
        // appending three more.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();

        // The hot and recommend fragments both report back through onRecommendTypesLoaded. The
        // follow fragment reports back through onExploreClick.
        hotListFragment = GLZuiInHotListFragment.newInstance(
                1000, PAGE_NAME
        );
        hotListFragment.setRecommendTypeCallback(this);
        fragments.add(hotListFragment);

        listFragment = GLZuiInListFragment.newInstance(1001, PAGE_NAME);
        listFragment.setRecommendTypeCallback(this);
        fragments.add(listFragment);

        followListFragment = GLZuiInFollowListFragment.newInstance();
        followListFragment.setExploreListener(this);
        fragments.add(followListFragment);
    }

    /**
     * The page count comes from the titles array, so titles and fragments must have the same
     * length; initTabs gives both three.
     */
    public class ZuiInPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        public ZuiInPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the fragments on demand if the pager asks for a page before initTabs has
            // filled the list.
            if (fragments == null) {
                initTabFragments();
            }

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initTabs() {
        initTabFragments();

        String[] titles = new String[]{
                ResUtil.getString(R.string.zuiin_hot), ResUtil.getString(R.string.recommend), ResUtil.getString(R.string.focus_on)
        };
        // A limit of 3 covers the two other pages of this three-page pager, so all three child
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ZuiInPagerAdapter(getChildFragmentManager(), titles));
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        tabLayout.setMargin(true);
        tabLayout.setIsWeight(false);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setIsHorizontalScrollBarEnabled(true);

        int paddingRight = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dim_3dp);
        int gap = getResources().getDimensionPixelOffset(R.dimen.dim_7dp);
        tabLayout.setPaddingSpace(paddingLeft, paddingLeft, paddingRight, paddingRight);
        // On the device model "MIX 2" the second setSpace argument is 75 instead of 81. Everything
        // else in the tab setup is the same.
        if ("MIX 2".equals(DeviceUtils.getPhoneModel())) {
            tabLayout.setSpace(gap, 75, -1, -1);
        } else {
            tabLayout.setSpace(gap, 81, -1, -1);
        }

        tabLayout.setTextStyle(16, ResUtil.getColor(R.color.zfl_black), ResUtil.getColor(R.color.zfl_red));
        tabLayout.setSelectedIndicatorColors(ResUtil.getColor(R.color.zfl_red));
        tabLayout.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
        // A divider color, underline color and underline width of 0 leave only the red selected
        // indicator drawn. A color int of 0 is fully transparent.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ResUtil.getColor(R.color.standard_red);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });

        // With no bottom border, the indicator thickness of 2 is the only line under the tabs.
        tabLayout.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        // The pager must be attached before the page listener is set and before hideTabIcons,
        // which addresses a tab by index.
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(this);

        hideTabIcons();

        viewPager.setCurrentItem(0);
    }

    /**
     * Hides the title icon of tab 1, the recommend tab, when the strip exists.
     */
    private void hideTabIcons() {
        if (tabLayout != null) {
            tabLayout.setTitleIconVisibility(1, View.GONE);
        }
    }
    /**
     * The page-change callbacks are required by ViewPager.OnPageChangeListener and do nothing
     * here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the hot tab is loaded here. The cast depends on index 0 holding the hot fragment, and
     * isAdded keeps the load from running on a fragment that is not yet attached.
     */
    @Override
    public void lazyLoad() {
        if (viewPager.getCurrentItem() == 0) {
            GLZuiInHotListFragment fragment = (GLZuiInHotListFragment) fragments.get(0);
            if (fragment != null && fragment.isAdded()) {
                fragment.loadInitialData();
            }
        }
    }

    @Override
    public void initListener() {
        // Both each layout and its inner icon are registered, so a tap on either area reaches the
        // same onNoFastClick case.
        FastClickGuard.setOnNoFastClickListener(rightLayout, this);
        FastClickGuard.setOnNoFastClickListener(rightIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgLayout, this);
        FastClickGuard.setOnNoFastClickListener(msgIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgCountText, this);

        FastClickGuard.setOnNoFastClickListener(searchClearIcon, this);
        FastClickGuard.setOnNoFastClickListener(searchCancelText, this);
        FastClickGuard.setOnNoFastClickListener(bgView, this);

        //输入框字符改变监听
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field hides the clear icon and empties searchKeyword.
                // Non-empty text replaces it.
                if (editable.toString().length() == 0) {
                    searchClearIcon.setVisibility(View.GONE);
                    searchKeyword = "";
                } else {
                    searchClearIcon.setVisibility(View.VISIBLE);
                    searchKeyword = editable.toString();
                }
            }
        });

        //搜索按钮监听
        keyWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Starts a fresh search at page 1 with reset adapter cursors. Returning false
                // leaves the event unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    searchAdapter.resetLastUpdateTimeStamp();
                    searchAdapter.resetLastInformationId();
                    triggerSearch();
                }

                return false;
            }
        });
    }

    /**
     * Each call replaces followManager's listener with one bound to this topic and this icon. The
     * current isFollowed state decides between cancel and add. The model and icon change only on a
     * successful callback. For example, a followed topic calls cancelTopicFollow, then on success
     * setFollowed(false) and the icon animates to unfollowed. On failure nothing changes.
     */
    private void toggleFollow(ZuiInTopicListPOJO topicListPOJO, ImageView followIcon) {
        followManager.setFollowListener(new FollowZanHelper.OnFollowListener() {
            @Override
            public void onFollow(boolean addFollow, boolean success) {
                if (addFollow) {
                    if (success) {
                        topicListPOJO.setFollowed(true);
                        followManager.animateFollowIcon(true, followIcon);
                    }
                } else {
                    if (success) {
                        topicListPOJO.setFollowed(false);
                        followManager.animateFollowIcon(false, followIcon);
                    }
                }
            }
        });

        long topicId = topicListPOJO.getTopicId();
        if (topicListPOJO.isFollowed()) {
            followManager.cancelTopicFollow(topicId);
        } else {
            followManager.addTopicFollow(topicId);
        }
    }

    /**
     * Null until the first edit. triggerSearch uses TextUtils.isEmpty, which treats null and ""
     * alike.
     */
    private String searchKeyword;

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.rlRightLayout:
            case R.id.ivRightIcon:
                //点击搜索按钮
                searchLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                bgView.setVisibility(View.VISIBLE);
                ActivityTracker.showKeyboard(keyWordEdit, mContext);
                keyWordEdit.requestFocus();
                break;
            case R.id.rlMsgLayout:
            case R.id.ivMsg:
            case R.id.tvMsgCount: {
                //点击消息按钮
                int type = -1;
                if (viewPager.getCurrentItem() == 1) {
                    type = 12;
                }
                if (ActivityLauncher.ensureLoggedInForCode(mContext, type)) {
                    ActivityLauncher.openMessageTest(mContext, new GLViewPageDataModel(PAGE_NAME));
                }
                break;
            }
            case R.id.search_input_clear:
                //点击清除搜索文本框
                keyWordEdit.setText("");
                bgView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                break;
            // Cancel and the backdrop close search the same way: results hidden, pager and toolbar
            // restored, keyboard hidden.
            case R.id.search_cancel:
                searchListLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ActivityTracker.hideKeyboard(mainActivity);
                break;
            case R.id.bg_view:
                searchListLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ActivityTracker.hideKeyboard(mainActivity);
                break;
            default:
                break;
        }
    }

    /**
     * pageIndex is read now, not passed in, so callers must set it first. The LinkedHashMap keeps
     * the parameters in insertion order (page, keyword, limit) for signParams. Each page asks for
     * 20 items. The request runs on the IO scheduler and its result is delivered on the main
     * thread.
     */
    private void requestSearch(final String keyword) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", pageIndex);
        params.put("keyword", keyword);
        params.put("limit", 20);

        Map<String, Object> properties = RetrofitClient.signParams(mContext, params);
        addSubscription(RetrofitClient.createFallbackService().postZuiInSearchResult("bestin/search_result.html", properties)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ZuiInSearchResultPOJO>(mContext) {
            // Every failure path runs onSearchError before the base handling, so the refresh state
            // and pageIndex are restored on timeout, token expiry, connection failure and server
            // failure alike.
            @Override
            public void requestTimeout() {
                onSearchError();
                super.requestTimeout();
            }

            @Override
            public void tokenExpired() {
                onSearchError();
                super.tokenExpired();
            }

            @Override
            public void connectFailed() {
                onSearchError();
                super.connectFailed();
            }

            @Override
            public void failure(GsonResult<ZuiInSearchResultPOJO> error) {
                onSearchError();
                super.failure(error);
            }

            @Override
            public void success(GsonResult<ZuiInSearchResultPOJO> result) {
                ZuiInSearchResultPOJO mSearchResultPOJO = result.getModel();
                List<ZuiInInformationListPOJO> mInformationListPOJOList = mSearchResultPOJO.getInformationList();
                List<ZuiInTopicListPOJO> mTopicListPOJOList = mSearchResultPOJO.getTopicList();

                boolean informationEmpty = CollectionUtils.isCollectionEmpty(mInformationListPOJOList);
                boolean topicEmpty = CollectionUtils.isCollectionEmpty(mTopicListPOJOList);

                // The first page replaces the list. Load-more stays on only with more than four
                // information items. For example, 5 enables paging and 4 disables it, even though
                // the limit is 20.
                if (pageIndex == 1) {
                    searchAdapter.clear();
                    if (informationEmpty && topicEmpty) {
                        disableLoadMore();

                        searchRecyclerView.showEmptyView();
                    } else {
                        //处理加载更多
                        if (!informationEmpty && mInformationListPOJOList.size() > 4) {
                            // Re-enables paging that an earlier search may have disabled, and puts
                            // back the footer that disableLoadMore removed.
                            scrollListener.setNotMore(false);
                            searchAdapter.setCustomLoadMoreView(loadMoreView);
                        } else {
                            disableLoadMore();
                        }

                        searchRecyclerView.hideEmptyView();
                        //请求到的数据赋值给适配器
                        searchAdapter.appendSearchResult(mSearchResultPOJO);
                        //通知数据更新
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Later pages append only information items. Their topic list is not used.
                    if (informationEmpty) {
                        //页码已经达到最大页码
                        disableLoadMore();
                    } else {
                        //获取之前已经填充到适配器的数量
                        int currentCount = searchAdapter.getItemCount();
                        //新获取的资讯数据填充到适配器
                        searchAdapter.appendInformation(mInformationListPOJOList);

                        //刷新适配器填充区域
                        searchAdapter.notifyItemRangeInserted(currentCount, searchAdapter.getItemCount() - currentCount);
                    }
                }

                // Ends the load-more state. stopRefresh also dismisses the loading indicator.
                stopRefresh();

                LoadingUtil.dismissLoading(mContext);
            }
        }));
    }

    // 请求失败时停止刷新，加载更多时刷新列表
    private void onSearchError() {
        stopRefresh();
        // Only a later page was advanced by the scroll listener, so only then is pageIndex stepped
        // back. A failed page 1 stays at 1.
        if (pageIndex != 1) {
            pageIndex -= 1;
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the listener's refresh flag so it can ask for the next page, and closes the loading
     * dialog. It is called on both success and failure.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }

        LoadingUtil.dismissLoading(mContext);
    }

    private GLZuiInHotListFragment hotListFragment;
    private GLZuiInListFragment listFragment = null;
    private GLZuiInFollowListFragment followListFragment = null;

    /**
     * Static, so all instances share the strip that the most recent initView assigned.
     */
    public static SlidingTabLayout tabLayout = null;
    private ViewPager viewPager = null;

    public static GLZuiInFragment newInstance() {
        return new GLZuiInFragment();
    }

    /**
     * Relies on the tab order from initTabFragments. The hot and recommend tabs just scroll to the
     * top, while the follow tab resets and requests again. Before initView, viewPager is null and
     * nothing happens.
     */
    public void refreshCurrentTab() {
        if (viewPager == null) {
            return;
        }

        int currentTab = viewPager.getCurrentItem();
        switch (currentTab) {
            case 0:
                if (hotListFragment != null) {
                    hotListFragment.scrollToTop();
                }
                break;
            case 1:
                if (listFragment != null) {
                    listFragment.scrollToTop();
                }
                break;
            case 2:
                if (followListFragment != null) {
                    followListFragment.resetAndRequest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the follow tab directly, so it receives every request code that
        // reaches this fragment.
        if (followListFragment != null) {
            followListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //设置消息数量
    public void setMsgCount(int unReadCount) {
        TextViewUtil.setBadgeCount(msgCountText, unReadCount);
    }

    /**
     * Starts true. onRecommendTypesLoaded sets it true again for a null or empty list and leaves
     * it unchanged otherwise.
     */
    private boolean recommendEmpty = true;
    @Override
    public void onRecommendTypesLoaded(List<ZuiInRecommendTypeListPOJO> recommendTypeList) {
        if (CollectionUtils.isCollectionEmpty(recommendTypeList)) {
            recommendEmpty = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragmentVisible(false);
    }

    /**
     * Records a page view under PAGE_NAME with the caller's context and action.
     */
    public void recordPageParam(Context context, String action) {
        SensorsTracker.trackViewPageByRefer(context, PAGE_NAME, action);
    }

    /**
     * Called from the follow tab, it switches to the hot tab at index 0.
     */
    @Override
    public void onExploreClick() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Handles information rows. Rows without an information item do nothing, and only the image,
     * the title or the item container open the detail screen.
     */
    @Override
    public void onClickItem(int position, View v) {
        ZuiInInformationListPOJO informationListPOJO = searchAdapter.getItem(position).mInformationListPOJO;
        GLViewPageDataModel viewPageDataModel = pageDataModel.copy(PAGE_NAME);
        switch (v.getId()) {
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
            case R.id.llTopicItem:
                if (informationListPOJO != null) {
                    ActivityLauncher.openZuiInInformation(mContext, informationListPOJO.getInformationId(), viewPageDataModel);
                }
                break;
        }
    }

    /**
     * Handles topic rows. infoPosition indexes the row's topic list. The image, the name or the
     * container open the topic, and the follow button, cast to ImageView, toggles the follow.
     */
    @Override
    public void onClickItem(int position, int infoPosition, View v) {
        List<ZuiInTopicListPOJO> topicList = searchAdapter.getItem(position).mTopicListPOJOs;
        GLViewPageDataModel viewPageDataModel = pageDataModel.copy(PAGE_NAME);
        ZuiInTopicListPOJO topicListPOJO;
        switch (v.getId()) {
            case R.id.ivTopicImg:
            case R.id.tvTopicName:
            case R.id.rlTopicItem:
                if (!CollectionUtils.isCollectionEmpty(topicList)) {
                    topicListPOJO = topicList.get(infoPosition);
                    ActivityLauncher.openZuiInSubject(
                            mContext, topicListPOJO.getTopicId(), viewPageDataModel);
                }
                break;
            case R.id.ivRecommentFollow:
                if (!CollectionUtils.isCollectionEmpty(topicList)) {
                    topicListPOJO = topicList.get(infoPosition);
                    if (topicListPOJO != null) {
                        toggleFollow(topicListPOJO, (ImageView) v);
                    }
                }
                break;
            default:
                break;
        }
    }
}
