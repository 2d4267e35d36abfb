/*
 * Builds a tabbed screen whose view pager holds three child fragments: a selected list, a topic
 * page and a follow list. It also has a search mode that swaps the pager for a two-column
 * staggered result list. initView looks up every view from rootView, which onCreateView inflates,
 * and then sets up the result list before the pager and tab strip. Searches pass keyword, page and
 * lastCreateTimestamp through search(), whose response handler either replaces or appends adapter
 * items and turns the load-more footer on or off; the scroll listener raises page and calls search
 * again for each further page. Toolbar, search and message clicks all go through one onNoFastClick
 * switch keyed by view id, and result item clicks go to the profile, like or detail actions.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.model.GLJunTuanListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.callback.ItemClickListener;
import app.common.util.FirstRunPrefs;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 菌团页面
 */
public class GLJunTuanFragment extends GLHomeBaseFragment implements GLJunTuanListFragment.TagListener, ViewPager.OnPageChangeListener,
        ItemClickListener, GLPosterAutoView.OnPosterItemClickListener {
    /**
     * List type handed to the result adapter and to the first tab's list fragment; the third tab's
     * list is built with 1002 instead.
     */
    public static final int SELECTED_TYPE = 1001;

    private boolean hasTags = true;
    private boolean isLoading = false;
    /**
     * Read by load-more requests through search(keyword), so it holds the field's latest non-empty
     * text, which is not necessarily the text page 1 was fetched with.
     */
    private String keyword;
    /**
     * Create timestamp of the last item in the most recent non-empty result page; it is sent only
     * when page is above 1.
     */
    private long lastCreateTimestamp;
    private int listType = SELECTED_TYPE;
    /**
     * Result page, starting at 1; onSearchSubmit resets it to 1 and the scroll listener raises it
     * before each follow-up request.
     */
    private int page = 1;

    /**
     * Passed to the adapter, the child fragments, tracking calls and every GLViewPageDataModel
     * built for launched screens.
     */
    private String pageName = "菌团页";

    private Toolbar toolbar;
    private LinearLayout titleLayout = null;
    private RelativeLayout rightLayout = null;
    private ImageView rightIcon = null;
    private LinearLayout searchLayout;
    private LinearLayout searchTitleLayout;
    private EditText keyWordEdit;
    private ImageView searchClearIcon;
    private TextView searchCancelView;
    private View bgView;
    private LinearLayout searchListLayout;
    private UltimateRecyclerView recyclerView;
    private RelativeLayout msgLayout = null;
    private ImageView msgIcon = null;
    private TextView msgCountView = null;

    /**
     * Static, so it outlives any single instance; onDestroyView clears it only while it still
     * points at this instance's own strip, which leaves a newer instance's strip in place.
     */
    public static SlidingTabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private View tipsView;
    private List<Fragment> fragments = null;
    /**
     * Kept so activity results, back presses and top checks can be forwarded to the tab at the
     * matching pager index.
     */
    private GLJunTuanListFragment selectedListFragment = null;
    private GLJunTuanListFragment followListFragment = null;

    private GLJunTuanTopicFragment topicFragment = null;

    private View rootView;

    private View loadingView;
    private GLJunTuanListAdapter adapter;
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Cast in onCreateView, so the host must be a GLMainActivity; it is used to hide the keyboard.
     */
    private GLMainActivity mainActivity;

    public static GLJunTuanFragment newInstance() {
        return new GLJunTuanFragment();
    }

    /**
     * Needs recyclerView from initView. Sets up a two-column vertical staggered grid with 8dp
     * spacing, the empty-state text used for searches, and the scroll listener that requests
     * further pages.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // If the view has no empty view, its empty state is left unchanged.
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView iv = findView(emptyView, R.id.ivEmptyImg);
            TextView tv = findView(emptyView, R.id.tvEmptyText);
            iv.setImageResource(R.drawable.ic_search_empty);
            tv.setText("暂无搜索结果");
        }

        adapter = new GLJunTuanListAdapter(mContext, listType, pageName, this, this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the layout manager does not move items between columns to fill
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Stays hidden until a first-page response comes back empty.
        recyclerView.hideEmptyView();

        int spanLarge = DeviceUtils.dpToPx(8.0F);
        recyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(spanLarge, spanLarge));

        loadMoreListener = new LoadMoreScrollListener(recyclerView);
        loadMoreListener.setCanLoadMore(true);
        loadMoreListener.setPauseOnScrollLoading(true);
        recyclerView.addOnScrollListener(loadMoreListener);
        // Inflated without attaching, so it only serves as the adapter's footer; search() hands
        // the same view back when a new first page has more than four items.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadingView);
    }

    /**
     * The result gates the like request in onPraiseClick.
     */
    private boolean isLoggedIn() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    /**
     * Called on every failing path of search(). Besides stopping the spinner, it refreshes the
     * adapter only for follow-up pages, so a failed first page leaves the list as it was.
     */
    private void onLoadMoreDone() {
        stopRefreshing();
        if (page != 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs at the end of each successful response, after the adapter has been updated.
     */
    private void onRefreshDone() {
        stopRefreshing();
        if (isLoading) {
            isLoading = false;
        }
    }

    /**
     * Marks the scroll listener as exhausted and drops the footer. Used when a page comes back
     * empty or when a first page has four items or fewer; only a later first page with more than
     * four items turns paging back on.
     */
    private void disableLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the title icons of tabs 1 and 2; tab 0's icon is handled by updateTabIcon instead.
     */
    private void hideTabTitleIcons() {
        if (tabLayout != null) {
            tabLayout.setTitleIconVisibility(1, View.GONE);
            tabLayout.setTitleIconVisibility(2, View.GONE);
        }
    }

    /**
     * Rebuilds the three tab fragments in pager order: index 0 is the selected list, 1 the topic
     * page and 2 the follow list. onActivityResult, onBackPressed, isCurrentListAtTop and the
     * message click all switch on these indexes, so a change in order must be made there too.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Clearing rather than replacing keeps the one list object that the pager adapter's
        // getItem also reads.
        fragments.clear();

        selectedListFragment = GLJunTuanListFragment.newInstanceByType(SELECTED_TYPE, pageName);
        // Only the first list reports its tags to this fragment.
        selectedListFragment.setTagListener(this);
        fragments.add(selectedListFragment);

        topicFragment = GLJunTuanTopicFragment.newInstance();
        fragments.add(topicFragment);

        followListFragment = GLJunTuanListFragment.newInstanceByType(1002, pageName);
        fragments.add(followListFragment);

    }

    /**
     * The titles array sets both the adapter count and the offscreen limit, so its three entries
     * must match the three fragments built by initFragments.
     */
    private void initViewPager() {
        initFragments();

        String[] titles = { ResUtil.getString(R.string.selected),ResUtil.getString(R.string.topic), ResUtil.getString(R.string.focus_on)};

        int dim10 = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        int dim7 = getResources().getDimensionPixelOffset(R.dimen.dim_7dp);
        int dim3 = getResources().getDimensionPixelOffset(R.dimen.dim_3dp);

        // A limit equal to the tab count keeps every tab fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        viewPager.setAdapter(new JunTuanPagerAdapter(getChildFragmentManager(), titles));

        tabLayout.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        tabLayout.setMargin(true);
        tabLayout.setIsWeight(false);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setIsHorizontalScrollBarEnabled(true);
        tabLayout.setPaddingSpace(dim3,dim3, dim10, dim10);
        // One device model gets a smaller second spacing value than all others; the other
        // arguments are the same in both branches.
        if ("MIX 2".equals(DeviceUtils.getPhoneModel())) {
            tabLayout.setSpace(dim7, 75, -1, -1);
        } else {
            tabLayout.setSpace(dim7, 81, -1, -1);
        }
        tabLayout.setTextStyle(16, ResUtil.getColor(R.color.zfl_black), ResUtil.getColor(R.color.zfl_red));
        tabLayout.setSelectedIndicatorColors(ResUtil.getColor(R.color.zfl_red));
        tabLayout.setBackgroundColor(ResUtil.getColor(R.color.standard_white));

        // Only the indicator is coloured; divider colour, underline colour and underline width all
        // return 0.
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

        // The selected indicator is 2 thick and there is no bottom border.
        tabLayout.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }

            @Override
            public int getBottomBorderThickness() {
                return 0;
            }
        });

        tabLayout.setViewPager(viewPager);
        // This fragment receives page changes so onPageSelected can update tab 0's icon.
        tabLayout.setOnPageChangeListener(this);
        updateTabIcon(true);
        hideTabTitleIcons();
        viewPager.setCurrentItem(0);
    }

    /**
     * Toggles a like on one item: an item that is already liked goes to the cancel endpoint, any
     * other to the like endpoint. The captured zaned value decides both the endpoint and, on
     * success, the direction of the count change; for example, a liked item with count 5 becomes
     * unliked with 4. Only success changes the model, and position is the adapter index redrawn
     * afterwards.
     */
    private void onPraiseClick(final ShowProductPOJO product, final int position) {
        if (isLoggedIn()) {
            final boolean zaned = product.isZaned();
            // LinkedHashMap passes the parameters to signParams in insertion order.
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("op", 1);
            map.put("userId", UserSession.getUserId(mContext));
            map.put("spUserId", product.getUserId());
            map.put("spRecordId", product.getId());

            String url = zaned ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html";
            // The request runs on the io scheduler and the callback runs on the main thread, where
            // the model and adapter are changed.
            addSubscription(RetrofitClient.getApiService().postMap(url, RetrofitClient.signParams(mContext, map))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            product.setZaned(!zaned);
                            long zanNum = product.getZanNum();
                            if (zaned) {
                                zanNum--;
                            } else {
                                zanNum++;
                            }

                            product.setZanNum(zanNum);

                            adapter.notifyItemChanged(position);
                            AnalyticsEvents.trackEventPair(mContext,"Show","Interaction","赞");
                        }
                    }));
        }
    }

    /**
     * Sends one page request for keyword using the current page field, so callers must set page
     * first: 1 for a new search, one higher for more. On page 1 the response replaces the adapter
     * contents and decides whether paging goes on; on later pages it appends items or stops
     * paging.
     */
    private void search(String keyword) {
        this.keyword = keyword;

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page", page);
        // Each request asks for at most 20 items.
        map.put("limit", 20);
        map.put("keyword", this.keyword);
        // The first page sends no timestamp; later pages also send the create timestamp of the
        // last item received.
        if (page > 1) {
            map.put("lastCreateTimestamp", lastCreateTimestamp);
        }

        addSubscription(RetrofitClient.getApiService()
                .postShowProductList("meiquan/search_result.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ShowProductPOJO>>(mContext) {
                    // Each failing callback stops the spinner first and then lets ApiSubscriber's
                    // own handling run.
                    @Override
                    public void connectFailed() {
                        onLoadMoreDone();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<List<ShowProductPOJO>> result) {
                        onLoadMoreDone();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        onLoadMoreDone();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<List<ShowProductPOJO>> result) {
                        List<ShowProductPOJO> list = result.getModel();
                        // empty covers both a null list and a zero-length list. Only a non-empty
                        // page moves the timestamp, so an empty page keeps the previous value.
                        boolean empty = CollectionUtils.isCollectionEmpty(list);
                        if (!empty && list.size() > 0) {
                            lastCreateTimestamp = list.get(list.size() - 1).getCreateTimestamp();
                        }
                        if (page == 1) {
                            if (isCurrentListAtTop()) {
                                onBackPressed();
                            }
                            adapter.clear();
                            if (empty) {
                                disableLoadMore();
                                recyclerView.showEmptyView();
                            } else {
                                // More than four results on the first page turns paging back on
                                // and reattaches the footer, undoing any earlier disableLoadMore.
                                // For example, 5 results keep paging on, while 4 turn it off.
                                if (list.size() > 4) {
                                    loadMoreListener.setNotMore(false);
                                    adapter.setCustomLoadMoreView(loadingView);
                                } else {
                                    disableLoadMore();
                                }
                                recyclerView.hideEmptyView();
                                adapter.addProductItems(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (empty) {
                                disableLoadMore();
                            } else {
                                // The inserted range starts at the old count. With 20 items shown
                                // and 20 more received, this calls notifyItemRangeInserted(20,
                                // 20).
                                int position = adapter.getItemCount();
                                adapter.addProductItems(list);
                                adapter.notifyItemRangeInserted(position, adapter.getItemCount() - position);
                            }
                        }

                        LoadingUtil.dismissLoading(mContext);
                        onRefreshDone();
                    }

                    @Override
                    public void tokenExpired() {
                        onLoadMoreDone();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 搜索
     */
    private void onSearchSubmit() {
        // An empty search field only dismisses the dialog. No request is made and the visible
        // views stay as they are.
        if (TextUtils.isEmpty(keyWordEdit.getText())) {
            LoadingUtil.dismissLoading(mContext);
        } else {
            // The pager and background view are hidden and the result list is shown before the
            // response arrives.
            LoadingUtil.showLoading(mContext);
            searchListLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            // a new search always starts from the first page
            page = 1;
            // Passes the keyword field, which the text watcher keeps in step with the field's
            // non-empty text.
            search(keyword);

            ActivityTracker.hideKeyboard(mainActivity);
        }
    }

    /**
     * Only tab 0 has a swappable title image: red when useRed is true, black otherwise.
     */
    private void updateTabIcon(boolean useRed) {
        if (tabLayout != null) {
            tabLayout.setPageTitleImage(0, useRed ? R.drawable.icon_navigation_red : R.drawable.icon_navigation_black);
        }
    }

    private void setTipsVisible(boolean show) {
        tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the success and failure paths. It resets the listener's refresh flag and hides the
     * loading dialog.
     */
    private void stopRefreshing() {
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * Request code 2001 goes only to the list on the visible tab, index 0 or 2; the topic tab at
     * index 1 gets nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            if (viewPager != null) {
                int currIdx = viewPager.getCurrentItem();
                if (currIdx == 0 && null != selectedListFragment) {
                    selectedListFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currIdx == 2 && null != followListFragment) {
                    followListFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        } else if (requestCode == 4 && null != followListFragment) {
            // A login started from the follow tab (GLMainActivity hands it on as 4): the follow list reloads.
            followListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After the base handling, returns the visible tab to its start: the list tabs through
     * scrollToTop and the topic tab through resetListPosition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int currPosition = viewPager.getCurrentItem();
        if (currPosition == 0) {
            if (selectedListFragment != null) {
                selectedListFragment.scrollToTop();
            }
        }else if (currPosition ==1){
            if (topicFragment != null) {
                topicFragment.resetListPosition();
            }
        } else if (currPosition == 2) {
            if (followListFragment != null) {
                followListFragment.scrollToTop();
            }
        }
    }

    /**
     * The visible tab answers: the list tabs with isListNotEmpty and the topic tab with
     * canScrollUp. A missing fragment or an index outside 0 to 2 gives false.
     */
    public boolean isCurrentListAtTop() {
        int currIdx = viewPager.getCurrentItem();
        switch (currIdx) {
        case 0:
            if (selectedListFragment != null) {
                return selectedListFragment.isListNotEmpty();
            }
            break;
        case 1:
            if (topicFragment != null) {
                return topicFragment.canScrollUp();
            }
            break;
        case 2:
            if (followListFragment != null) {
                return followListFragment.isListNotEmpty();
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void initData() {
    }

    /**
     * Registers this fragment as the click handler for the toolbar, message, tips and search
     * controls, so all of their clicks arrive in onNoFastClick keyed by view id. It reads view
     * fields set in initView, so those views must be found first.
     */
    @Override
    public void initListener() {
        FastClickGuard.setOnNoFastClickListener(rightLayout, this);
        FastClickGuard.setOnNoFastClickListener(rightIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgLayout, this);
        FastClickGuard.setOnNoFastClickListener(msgIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgCountView, this);
        FastClickGuard.setOnNoFastClickListener(tipsView, this);
        FastClickGuard.setOnNoFastClickListener(searchClearIcon, this);
        FastClickGuard.setOnNoFastClickListener(searchCancelView, this);
        FastClickGuard.setOnNoFastClickListener(bgView, this);
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field hides the clear icon but leaves keyword at its last non-empty
                // value.
                if (s.toString().length() == 0) {
                    searchClearIcon.setVisibility(View.GONE);


                } else {
                    searchClearIcon.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                }
            }
        });
        keyWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits. Returning false still lets the editor do its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit();
                }
                return false;
            }
        });
    }

    /**
     * Order matters: the views are looked up first, then the action bar is set, then showTabMode,
     * initRecyclerView and initViewPager run, and each of these reads fields found above.
     */
    @Override
    public void initView() {
        toolbar = findView(rootView, R.id.toolbar);
        titleLayout = findView(rootView, R.id.llTitle);
        rightLayout = findView(rootView, R.id.rlRightLayout);
        rightIcon = findView(rootView, R.id.ivRightIcon);
        msgLayout = findView(rootView, R.id.rlMsgLayout);
        msgIcon = findView(rootView, R.id.ivMsg);
        msgCountView = findView(rootView, R.id.tvMsgCount);
        searchLayout = findView(rootView, R.id.ll_search);
        searchTitleLayout = findView(rootView, R.id.ll_search_title);
        keyWordEdit = findView(rootView, R.id.key_word);
        searchClearIcon = findView(rootView, R.id.search_input_clear);
        searchCancelView = findView(rootView, R.id.search_cancel);
        bgView = findView(rootView, R.id.bg_view);
        searchListLayout = findView(rootView, R.id.ll_search_list);
        recyclerView = findView(rootView, R.id.urvList);
        tabLayout = findView(rootView, R.id.slidingTabs);
        viewPager = findView(rootView, R.id.vpPager);
        tipsView = findView(rootView, R.id.view_tips);

        keyWordEdit.setHint("搜索菌团");

        // The cast assumes an AppCompatActivity host. The toolbar becomes its action bar, with
        // title, logo and home button turned off.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

        // The search bar starts hidden; the search icon in the toolbar opens it.
        searchLayout.setVisibility(View.GONE);
        showTabMode();
        initRecyclerView();
        initViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting tab 0 makes its icon red; tabs 1 and 2 leave the icon as it was.
        switch (position) {
        case 0:
            updateTabIcon(true);
            break;
        case 1:
        case 2:
            break;
        default:
            updateTabIcon(false);
            break;
        }
    }

    @Override
    public void onUnreadMsgCountChanged(int msgCount){
        super.onUnreadMsgCountChanged(msgCount);
        // The unread count is shown as a badge on the message count view.
        TextViewUtil.setBadgeCount(msgCountView,msgCount);
    }

    @Override
    public void onEventReceived(Context context, String eventName) {
        super.onEventReceived(context, eventName);
        // Each received event name is recorded as the referrer for this page's view tracking.
        SensorsTracker.trackViewPageByRefer(context, pageName, eventName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onTagsLoaded(List<JunTuanTagPOJO> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            this.hasTags = true;
        }
    }

    /**
     * Only inflates the layout and keeps the root and host activity; initView looks views up from
     * the rootView set here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_juntuan_layout, container, false);
        mainActivity = (GLMainActivity) getActivity();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && tabLayout == rootView.findViewById(R.id.slidingTabs)) {
            tabLayout = null;
        }
    }

    /**
     * Handles every click registered in initListener, keyed by view id; ids not listed are
     * ignored.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.rlRightLayout:
        case R.id.ivRightIcon:
            // Opening search hides the toolbar but keeps its space, since it is INVISIBLE rather
            // than GONE, and shows the background view, which closes search when tapped.
            searchLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            bgView.setVisibility(View.VISIBLE);
            ActivityTracker.showKeyboard(keyWordEdit, mContext);
            keyWordEdit.requestFocus();
            break;
        case R.id.search_cancel:
            // The cancel button and the background view run the same closing steps; the result
            // list is only hidden, so its items remain until the next first-page response.
            searchListLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);

            ActivityTracker.hideKeyboard(mainActivity);
            break;
        case R.id.search_input_clear:
            // Clearing the text shows the pager and background again but leaves the search bar and
            // the result list's visibility unchanged.
            keyWordEdit.setText("");
            bgView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            break;
        case R.id.rlMsgLayout:
        case R.id.ivMsg:
        case R.id.tvMsgCount:
            int position = viewPager.getCurrentItem();
            // The login check gets type 10 only while the topic tab at index 1 is showing, and -1
            // otherwise.
            int type = -1;
            if (position == 1) {
                type = 10;
            }
            if (ActivityLauncher.ensureLoggedInForCode(mContext, type)) {
                ActivityLauncher.openRongChat(mContext,new GLViewPageDataModel(pageName));
            }
            break;
        case R.id.view_tips:
            setTipsVisible(false);
            // Tapping the tip hides it and stores that it has been seen.
            FirstRunPrefs.setLoveShowFirst(mContext, false);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragments stays null until initFragments runs, and until then nothing is forwarded;
        // afterwards only the child at the pager's current index gets the hint.
        if (null != fragments) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Entry point for callers outside this class. After the login check it opens the album picker
     * with request code 1000 and records the interaction.
     */
    public void onPublishClick() {
        if (ActivityLauncher.ensureLoggedIn(mContext)) {
            GLViewPageDataModel model = new GLViewPageDataModel(pageName);
            ActivityLauncher.openAlbum(mContext, 1000, model);
            AnalyticsEvents.trackEventPair(mContext,"Show","Interaction","发布");
        }
    }

    /**
     * postion indexes the result adapter. View ids send the click to the author's home page, the
     * like toggle or the detail page; any other id does nothing.
     */
    @Override
    public void onClickItem(int postion, View v) {
        GLJunTuanListDataItem data = adapter.getItem(postion);
        ShowProductPOJO model = data.mShowProductPOJO;
        GLViewPageDataModel vpModel = new GLViewPageDataModel(pageName);
        switch (v.getId()) {
            case R.id.ivAuthorAdvert:
            case R.id.llAuthorAdvert:
            case R.id.tvUserName:
                ActivityLauncher.openHomePage(mContext, model.getUserId(), vpModel);
                break;
            case R.id.tvPraiseCount:
            case R.id.ivPraise:
            case R.id.llPraise:
                onPraiseClick(model, postion);
                break;
            case R.id.ivImage:
            case R.id.rlImage:
            case R.id.cvCardView:
                ActivityLauncher.openJunTuanDetailDefault(mContext, model.getUserId(), model.getId(), model.isFollowed(), vpModel);
                break;
        }

    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO jumper) {
    }

    /**
     * Inner class so it can change the outer page field. The base listener sets mLoadType; type 2
     * raises page before calling search so the request asks for the next page, and type 1 does
     * nothing here.
     */
    public class LoadMoreScrollListener extends GLBaseRecyclerViewScrollListener {
        public LoadMoreScrollListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void doRequestData() {
            switch (mLoadType) {
                case 1:
                    break;
                case 2:
                    page++;
                    search(keyword);
                    break;
            }
        }
    }

    /**
     * The count comes from titles, while getItem reads the outer fragments list, so both must have
     * the same length; getItem rebuilds that list if it is still null.
     */
    public class JunTuanPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public JunTuanPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                initFragments();
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Puts the toolbar into tab mode: the tab strip and search icon are shown, while the title and
     * message entry are hidden. The message icon's drawable is set even though the icon stays
     * hidden.
     */
    private void showTabMode() {
        titleLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        msgIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.icon_search);
        msgIcon.setImageResource(R.drawable.icon_message);

    }
}
