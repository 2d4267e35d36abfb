/*
 * Shows the signed-in user's income screen. It has a header with pre-income and balance amounts, a
 * withdraw button, and a three-tab pager of income lists split by type. initData reads an optional
 * tracking model from the intent, and initView builds the header, shows 0.00 placeholders, wires
 * the tabs and shows a loading indicator. onResume then requests the income summary, so the
 * amounts reload each time the screen comes to the foreground. The fetched summary is kept in
 * mUserIncomePOJO, and the withdraw button later passes its balance and deposit rule to the
 * withdrawal screen.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLIncomeCashTypeEnum;
import com.teldano.module.zhefengle.app.fragment.GLIncomeCashTypeListFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.UserIncomePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.AppConstants;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/** 收益主页列表 **/
public class GLIncomeActivity extends GLParentActivity {

    /**
     * Pager that hosts the income list fragments; initTab gives it its adapter and links it to
     * stlSlidingTabs.
     */
    private ViewPager vpViewPager = null;

    private SlidingTabLayout stlSlidingTabs = null;

    private TextView tvPreincomeAmount = null;

    private TextView tvBalanceYun = null;

    private TextView tvCash = null;

    /**
     * Filled lazily by the adapter's getItem on the first page request, in the same order as the
     * tab titles: all, pre-income, realized.
     */
    private List<Fragment> mFragments = null;

    /**
     * Latest income summary from the server; null until a successful fetch, and read again by the
     * withdraw click handler.
     */
    private UserIncomePOJO mUserIncomePOJO = null;

    /**
     * Used both as the tracked page name and as the source page of the tracking model handed to
     * the rules web page.
     */
    private String mPageName = "收益页";
    // 浏览页面事件参数对象，保存本页面统计所需的参数
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Stays null when the intent carries no extras, and is then passed to tracking as
            // null.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {

        // The layout must be set before the findView calls below, which look views up in it.
        setContentView(R.layout.activity_income_layout);

        tvPreincomeAmount = (TextView) findView(R.id.tvPreincomeAmount);
        tvBalanceYun = (TextView) findView(R.id.tvBalanceYun);
        tvCash = (TextView) findView(R.id.tvCash);
        stlSlidingTabs = (SlidingTabLayout) findView(R.id.stlSlidingTabs);
        vpViewPager = (ViewPager) findView(R.id.vpViewPager);

        initHeaderBar();

        // Placeholders shown until the first fetch returns, formatted the same way as real
        // amounts, e.g. 0.00D becomes "0.00" inside the unit strings.
        setPreincomeAmount(0.00D);
        setBalanceYunAmount(0.00D);
        initTab();
        // Dismissed in the success and failure callbacks of fetchUserIncome, which is first
        // started from onResume.
        LoadingUtil.showLoading(mContext);
        setSenDataProperties();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.user_income);
        mToolbarLogic.setRightTextResource(R.string.user_income_right);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                case TitleBar.CLICK_LEFT_ICON:
                    ActivityNavigator.getInstance().finishActivity(GLIncomeActivity.this);
                    break;
                case TitleBar.CLICK_RIGHT_TEXT:
                    // The right title text opens the income rules web page, built by appending a
                    // path to the web base URL; a fresh tracking model names this screen as the
                    // source.
                    String incomeRole = AppConstants.WEB_BASE_URL + "user/incomeRole";
                    String title = ResUtil.getString(R.string.user_income_right);
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityLauncher.openWebViewNoShare(mContext, incomeRole, title, true, viewPageDataModel);
                    break;
                default:
                    break;
                }
            }

        });
    }

    /**
     * Formats the amount to two decimals, puts it into the unit_price format string and prefixes a
     * fixed label, e.g. 12.5 becomes "12.50" inside that format.
     */
    private void setPreincomeAmount(double amount) {
        String money = NumberUtil.formatTwoDecimals(amount);
        String unitWord = ResUtil.getString(R.string.unit_price);
        String price = String.format(unitWord, money);
        tvPreincomeAmount.setText("预收益：" + price);
    }

    /**
     * Same two-decimal formatting as the pre-income amount, but with the balance_yun format string
     * and no prefix.
     */
    private void setBalanceYunAmount(double amount) {
        String money = NumberUtil.formatTwoDecimals(amount);
        String unitWord = ResUtil.getString(R.string.balance_yun);
        String radarCoin = String.format(unitWord, money);
        tvBalanceYun.setText(radarCoin);
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    // 收益详细显示
    private void fetchUserIncome() {
        String userIncomeURL = "income/query_income.html";

        Map<String, Object> parameters = new LinkedHashMap<>();
        // The user id is the only parameter; the map is signed by RetrofitClient.signParams before
        // it is posted.
        final long userId = UserSession.getUserId(GLIncomeActivity.this);
        parameters.put("userId", userId);

        // Work runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks can update views directly; addSubscription registers the call with the base
        // activity.
        addSubscription(RetrofitClient.createFallbackService().postUserIncome(userIncomeURL, RetrofitClient.signParams(mContext, parameters))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserIncomePOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<UserIncomePOJO> gsonResult) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(gsonResult);
                    }

                    @Override
                    public void success(GsonResult<UserIncomePOJO> gsonResult) {
                        LoadingUtil.dismissLoading(mContext);
                        // A null model also replaces the earlier summary, so withdraw then opens
                        // without extras, while the shown amounts keep their last values.
                        mUserIncomePOJO = gsonResult.getModel();
                        if (mUserIncomePOJO != null) {
                            setPreincomeAmount(mUserIncomePOJO.getPreIncome());
                            setBalanceYunAmount(mUserIncomePOJO.getRemainingSum());
                        }
                    }
                }));
    }

    private void initTab() {

        // The title order must match the fragment order in initFragments, since the adapter pairs
        // them by position.
        String[] titles = new String[] {
                ResUtil.getString(R.string.income_all), ResUtil.getString(R.string.preincome), ResUtil.getString(R.string.realized_income)
        };

        // A limit of 3 covers every tab, so each page's view stays attached once it has been
        // created.
        vpViewPager.setOffscreenPageLimit(3);
        vpViewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), titles));

        stlSlidingTabs.setCustomTabView(R.layout.tab_layout, R.id.tvTab);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setSelectedIndicatorColors(ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(16, ResUtil.getColor(R.color.black1), ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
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

        });
        // Links the tabs to the pager, whose adapter is already set above.
        stlSlidingTabs.setViewPager(vpViewPager);

    }

    /**
     * Appends one fragment per income type; it is reached only while mFragments is null, so the
     * list never gets duplicate entries.
     */
    private void initFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        GLIncomeCashTypeListFragment allFragment = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.ALL.value);
        GLIncomeCashTypeListFragment preincomeFragment = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.PREINCOME.value);
        GLIncomeCashTypeListFragment realizedIncomeFragment = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.REALIZED_INCOME.value);
        mFragments.add(allFragment);
        mFragments.add(preincomeFragment);
        mFragments.add(realizedIncomeFragment);
    }

    /**
     * Takes its page count and titles from the titles array and its pages from the outer
     * mFragments list, so the two must have the same length or get throws
     * IndexOutOfBoundsException.
     */
    public class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        public GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The first request builds all three fragments at once; later calls only read the
            // list.
            if (mFragments == null) {
                initFragments();
            }
            return mFragments.get(position);
        }

    }

    @Override
    public void setListener() {
        // Clicks on the withdraw text go through FastClickGuard to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(tvCash, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.tvCash:
            // The balance and deposit rule are attached only once a summary has loaded; before
            // that, the withdrawal screen opens with no extras.
            Intent intent = new Intent(mContext, UserIncomeDrawAct.class);
            if (mUserIncomePOJO != null) {
                intent.putExtra("remainingSum", mUserIncomePOJO.getRemainingSum());
                intent.putExtra("depositRule", mUserIncomePOJO.getDepositRule());
            }
            ActivityNavigator.getInstance().startActivity(mContext, intent, false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        // Fetching here instead of in initView makes the amounts reload after returning from
        // withdrawal or any other screen.
        super.onResume();
        // 收益详细信息显示
        fetchUserIncome();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * Index of the tab now shown: 0 all, 1 pre-income, 2 realized, following the order set in
     * initTab.
     */
    public int getCurrentItem() {
        return vpViewPager.getCurrentItem();
    }

}
