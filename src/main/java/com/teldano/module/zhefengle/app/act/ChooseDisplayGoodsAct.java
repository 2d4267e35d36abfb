/*
 * Lets a signed-in user pick goods from two tabs, purchase history and shopping cart, into a
 * horizontal strip of square thumbnails, and returns the picks to the caller. initData reads the
 * intent extras first. initView then checks login and choose type, builds the toolbar, fragments
 * and pager, sizes the strip, and applies any preselected items. processItemSelected toggles a
 * picked item, and tapping a thumbnail removes it again. itemWapperList and the child views of
 * itemContainer are kept in the same order, and updateItemCount refreshes the toolbar count after
 * each change. Confirming serialises the strip to JSON as the activity result.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGoodsHisAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLGoodsHisListFragment;
import com.teldano.module.zhefengle.app.fragment.GLShopCarListFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.common.util.FirstRunPrefs;
import app.common.LoveshowUtils;
import app.common.NetworkToastUtil;
import app.share.ActivityNavigator;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

public class ChooseDisplayGoodsAct extends GLParentActivity {

    /**
     * Intent extra keys read by initData and initInputData.
     */
    public static final String DATA_MAX_ITEM_NUM = "maxItemNum";
    public static final String DATA_CHOOSE_TYPE = "chooseType";
    public static final String DATA_PRE_ITEM_LIST = "preItemList";

    /**
     * 选择类型：添加
     */
    public static final int TYPE_ADD = 1;
    /**
     * 选择类型：选中
     */
    public static final int TYPE_SELECT = 2;

    /**
     * 购买记录中的商品
     */
    public static final int TAG_BUY_HISTORY = 1;
    /**
     * 购物车中的商品
     */
    public static final int TAG_SHOPPING_CART = 2;

    /**
     * Upper bound on how many thumbnails the strip may hold. It stays 0 when the intent has no
     * extras bundle.
     */
    private int maxItemNum;
    /**
     * Must be TYPE_ADD or TYPE_SELECT, or initView finishes the activity. Only TYPE_SELECT applies
     * the preselected item list.
     */
    private int type;
    private GLGoodsHisListFragment glGoodsHisListFragment;
    private GLShopCarListFragment glShopCarListFragment;
    /**
     * List order is tab order: history at index 0 and cart at index 1, matching tabTitles in
     * initViewPager.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private SlidingTabLayout stlSlidingTabs;
    private SVProgressHUD svProgressHUD;

    private String[] pagertitleArr;
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Side length in pixels of each square thumbnail, computed in initView.
     */
    private int itemWidth;
    private LayoutInflater layoutInflater;

    private LinearLayout itemContainer;
    private HorizontalScrollView itemScroll;

    /**
     * Holds the entries in the same order as the views in itemContainer, so an index from
     * findItemWapper removes both together.
     */
    private List<ItemWapper> itemWapperList = new ArrayList<>();

    /**
     * Set only while initInputData runs, so that updateItemCount does not auto-confirm while
     * preselected items load.
     */
    private boolean applyingPreItems;

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            maxItemNum = bundle.getInt(DATA_MAX_ITEM_NUM, 9);// 默认最多9个商品
            type = bundle.getInt(DATA_CHOOSE_TYPE, -1);
            // The page-view model passed under this key is only forwarded to SensorsTracker in
            // setSenDataProperties.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        this.layoutInflater = LayoutInflater.from(this);
        svProgressHUD = new SVProgressHUD(mContext);
        // If auto-login fails, the activity finishes and returns before any layout is set or any
        // view is looked up.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.activity_choose_display_goods_act_new);
        // Checked after setContentView. With no extras bundle, type stays 0 and the activity
        // finishes here.
        if (type != TYPE_ADD && type != TYPE_SELECT) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        itemContainer = findViewById(R.id.item_container);
        itemScroll = findViewById(R.id.item_scroll);

        initHeaderBar();
        initFrangmentData();
        initViewPager();
        // Four thumbnails fit across after 50dp of spacing. For example, a 1080px screen at
        // density 3 gives (1080 - 150) / 4 = 232px, and the strip height becomes 232 + 60 = 292px.
        itemWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(50.0F)) / 4;
        ViewGroup.LayoutParams layoutParams = this.itemContainer.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = itemWidth + DeviceUtils.dpToPx(20.0F);
            this.itemContainer.setLayoutParams(layoutParams);
        }

        itemScroll.setScrollbarFadingEnabled(false);
        // Must run after initFrangmentData and after itemWidth is set, because preselected items
        // reach the fragment adapters and calculateLayoutParams.
        initInputData(getIntent());
        setSenDataProperties();
    }

    /**
     * Preselected items are applied only for TYPE_SELECT. An item whose shareId is already in the
     * strip is skipped. Tags other than 1 and 2 still reach the strip but mark no list. maxItemNum
     * is not checked here. updateItemCount runs per added item, but does not return while the
     * preselected items are being applied.
     */
    private void initInputData(Intent intent) {
        ArrayList<DisplayGoodPOJO> itemList = (ArrayList<DisplayGoodPOJO>) intent.getSerializableExtra(DATA_PRE_ITEM_LIST);
        if (type == TYPE_SELECT && itemList != null) {
            applyingPreItems = true;
            for (DisplayGoodPOJO item : itemList) {
                switch (item.getTag()) {
                    case TAG_BUY_HISTORY:
                        glGoodsHisListFragment.adapter.addId(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        glShopCarListFragment.goodsAdapter.addId(item.getShareId());
                        break;
                }

                // The wrapper and its view are built before the duplicate check. For a repeated
                // shareId the view is never attached, but the fragment adapter has already
                // received addId.
                ItemWapper itemWapper = obtainAndInitItemWapper(item);
                // The first preselected item gets no left margin, because calculateLayoutParams
                // saw an empty list when the wrapper was built.
                if (findItemWapper(item.getShareId()) == -1) {
                    itemContainer.addView(itemWapper.itemView);
                    itemWapperList.add(itemWapper);
                    updateItemCount();
                }
            }
            applyingPreItems = false;

        }

    }

    private void initFrangmentData() {
        glGoodsHisListFragment = new GLGoodsHisListFragment();
        glShopCarListFragment = new GLShopCarListFragment();
        fragmentList.add(glGoodsHisListFragment);
        fragmentList.add(glShopCarListFragment);
    }

    private void initViewPager() {
        this.stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        String[] tabTitles = new String[]{"购买记录", "购物车"};
        // A limit of 3 is at least the page count minus one, so ViewPager never destroys either of
        // the two fragment pages while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), tabTitles));
        stlSlidingTabs.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        // Negative left and top spacing pulls the custom tabs 5dp closer together.
        stlSlidingTabs.setSpace(DeviceUtils.dpToPx(-5.0F), DeviceUtils.dpToPx(-5.0F), 0, 0);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, ResUtil.getColor(R.color.black1), ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
        // Fixes a red indicator with a 40dp underline, and returns 0 for the divider and underline
        // colours.
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return ResUtil.getColor(R.color.red1);
            }

            @Override
            public int getUnderlineWidth(int position) {
                return DeviceUtils.dpToPx(40.0F);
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
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {

            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }

            @Override
            public int getBottomBorderThickness() {
                return 0;
            }
        });

        // Every callback is empty, so page changes trigger nothing beyond the tab strip's own
        // handling.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Binds the tab strip to the pager only after the adapter is set, so the tabs can read the
        // page titles.
        stlSlidingTabs.setViewPager(viewPager);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("选择宝贝");
        mToolbarLogic.setRightText("确定");
        // The tips click hides the tips and saves the first-run flag as false. Back finishes
        // without setting a result, and the right text confirms.
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_TIPS:
                        setTipLoveShowVisible(false);
                        FirstRunPrefs.setShowCarsFirst(mContext, false);
                        break;
                    case TitleBar.CLICK_LEFT_ICON: // 返回
                        ActivityNavigator.getInstance().finishActivity(ChooseDisplayGoodsAct.this);
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT: // 确定
                        confirmBack();
                        break;
                }
            }
        });
    }

    /**
     * Copies the strip's items in display order and serialises them with Gson under "itemList"
     * with RESULT_OK. An empty strip yields the JSON "[]".
     */
    private void confirmBack() {
        ArrayList<DisplayGoodPOJO> itemList = new ArrayList<>();
        for (ItemWapper itemWapper : itemWapperList) {
            itemList.add(itemWapper.item);
        }
        Intent intent = new Intent();
        intent.putExtra("itemList", new Gson().toJson(itemList));
        setResult(RESULT_OK, intent);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /**
     * Serves fragmentList by position. The page count comes from titles, so titles and
     * fragmentList must have the same length.
     */
    public class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        @Override
        public int getCount() {
            return titles.length;
        }

        public GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null) {
                initFrangmentData();
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    /**
     * 处理物品选中的情况
     */
    public void processItemSelected(GLGoodsHisAdapter chooseGoodsListAdapter, MqPickItemPOJO item, final int type) {
        // Converts the tapped item into a DisplayGoodPOJO carrying the tab type. A null result
        // returns before any state or toolbar change.
        DisplayGoodPOJO poJo = DisplayGoodPOJO.obtain(item, type);
        if (poJo == null) {
            return;
        }

        int pos = chooseGoodsListAdapter.indexOfItem(item);
        // Index -1 means the adapter does not hold the item yet, so this is a select.
        if (pos == -1) {
            // Adds only if the shareId is not already in the strip and the cap is not reached. If
            // the shareId exists but the adapter lacked it, nothing is added.
            if (findItemWapper(poJo.getShareId()) == -1 && itemWapperList.size() < maxItemNum) {
                final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, poJo);
                itemWapper.itemView.setLayoutParams(calculateLayoutParams());
                // Tapping the thumbnail deselects the item in the same adapter that added it and
                // removes the strip entry by shareId.
                itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseGoodsListAdapter.removeItem(item);
                        int removeIndex = findItemWapper(itemWapper.item.getShareId());
                        if (removeIndex != -1) {
                            ItemWapper removeItem = itemWapperList.get(removeIndex);
                            itemContainer.removeView(removeItem.itemView);
                            itemWapperList.remove(removeIndex);
                            updateItemCount();
                        }
                    }
                });
                chooseGoodsListAdapter.addItem(item);
                itemContainer.addView(itemWapper.itemView);
                itemWapperList.add(itemWapper);

            } else if (itemWapperList.size() >= maxItemNum) {
                NetworkToastUtil.showToast(this, "选择物品数量已达上限");
            }
        } else {
            // The item is already selected, so this tap deselects it in the adapter and removes
            // its thumbnail if one is present.
            chooseGoodsListAdapter.removeItem(item);
            int removeIndex = findItemWapper(poJo.getShareId());
            if (removeIndex != -1) {
                ItemWapper removeItem = itemWapperList.get(removeIndex);
                itemContainer.removeView(removeItem.itemView);
                itemWapperList.remove(removeIndex);
            }
        }

        // Runs on every path past the null check. With maxItemNum 1, the first successful add
        // confirms and closes the activity right away.
        updateItemCount();

    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(this.mContext, "选择宝贝页", this.mViewPageDataModel);
    }

    /**
     * Scans linearly and returns the first index whose shareId matches, or -1. An exception on one
     * entry, such as a null item, is printed and the scan goes on.
     */
    private int findItemWapper(long shareId) {
        for (int i = 0; i < this.itemWapperList.size(); i++) {
            try {
                if (itemWapperList.get(i).item.getShareId() == shareId) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    private ViewGroup.LayoutParams calculateLayoutParams() {
        // Each thumbnail is a square of itemWidth. Every entry after the first gets a 10dp left
        // gap, decided by the list size when the wrapper is built.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.setMargins((itemWapperList.size() > 0 ? DeviceUtils.dpToPx(10.0F) : 0), 0, 0, 0);

        return layoutParams;
    }

    private void updateItemCount() {
        // A non-empty strip shows the count as "(n/max)确定", for example "(3/9)确定". An empty strip
        // is hidden and the right text is cleared.
        if (itemWapperList.size() > 0) {
            // 只能选一个时选中即返回
            if (maxItemNum == 1 && !applyingPreItems) {
                confirmBack();
            }

            itemScroll.setVisibility(View.VISIBLE);
            String tips = "(" + itemWapperList.size() + "/" + maxItemNum + ")确定";
            mToolbarLogic.setRightText(tips);
        } else {
            itemScroll.setVisibility(View.GONE);
            mToolbarLogic.setRightText("");
        }
    }

    private void setTipLoveShowVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(visibility);
    }

    /**
     * Builds a thumbnail for a preselected item. Its click handler picks the fragment adapter by
     * the item's tag to drop the shareId, then removes the strip entry.
     */
    private ItemWapper obtainAndInitItemWapper(DisplayGoodPOJO item) {
        final DisplayGoodPOJO poJo = item;
        final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, poJo);
        itemWapper.itemView.setLayoutParams(calculateLayoutParams());
        itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (poJo.getTag()) {
                    case TAG_BUY_HISTORY:
                        glGoodsHisListFragment.adapter.removeId(poJo.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        glShopCarListFragment.goodsAdapter.removeId(poJo.getShareId());
                        break;
                }


                int removeIndex = findItemWapper(itemWapper.item.getShareId());
                if (removeIndex != -1) {
                    ItemWapper removeItem = itemWapperList.get(removeIndex);
                    itemContainer.removeView(removeItem.itemView);
                    itemWapperList.remove(removeIndex);
                    updateItemCount();
                }
            }
        });
        return itemWapper;
    }

    /**
     * Pairs a chosen item with its thumbnail view. The private constructor makes obtain the only
     * way to build one.
     */
    public static class ItemWapper {
        public DisplayGoodPOJO item;
        public View itemView;

        private ItemWapper() {
        }

        public static ItemWapper obtain(LayoutInflater layoutInflater, DisplayGoodPOJO displayGoodPOJO) {
            ItemWapper itemWapper = new ItemWapper();
            itemWapper.item = displayGoodPOJO;
            // The view comes from LoveshowUtils.createGoodThumbnailView; the caller sets layout
            // params and the click handler afterwards.
            itemWapper.itemView = LoveshowUtils.createGoodThumbnailView(layoutInflater, displayGoodPOJO, true);
            return itemWapper;
        }

    }
}
