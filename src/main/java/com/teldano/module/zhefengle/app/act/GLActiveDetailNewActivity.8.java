package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.GroupGoodsPojo;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.HackDrawerLayout;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;

import app.album.logic.PricePopHelper;
import app.album.logic.TimeTaskLogic;
import app.util2.ActivityLauncher;
import app.util2.AdvertClickAction;
import app.util2.AnalyticsEvents;
import app.util2.CollectionUtils;
import app.util2.LoadingUtil;
import app.util2.LogUtil2;
import app.util2.SensorsTracker;

import java.io.File;
import java.util.List;

/**
 * 活动详情页
 *
 */
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;
    private GLActiveDetailAdapter mAdapter = null;
    private GLViewPageDataModel mViewPageDataModel = null;
    private int mPage = 1;
    private boolean isFirstLoading = false;
    private ScreenValues mScreenValues;
    private ScreenValues commitScreenValues = new ScreenValues();
    private TimeTaskLogic mTimerTask;
    private AuthorRecPOJO mAuthorRecPOJO = null;
    private GLShareUtil mShareUtil;
    private PricePopHelper mPricePopLogic;
    private String mSavePath = null;
    private DisplayImageOptions mAvatarOption;
    private AppBarLayout mAppbarLayout;
    private MyListViewGroup groupListView;
    private FlowLayout fl_price;
    private ImageView img_filters;
    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;
    private boolean doubleColum;

    private EditText et_price_end;
    private EditText et_price_start;
    public static String dateType;
    public static Long fromActId = null;

    public TextView ok;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void setListener() {
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

            @Override
            public void onFloatViewClick(int position) {
                // Only position 1, back to top, is handled; other positions are ignored.
                switch (position) {
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // Retry starts over from page 1 and marks this as the first load before fetching.
                llReloadView.setViewByStatus(1000);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    @Override
    public void onFooterClick(View view) {
        switch (view.getId()) {
            case R.id.tvWatchMore:
                AdvertClickAction.handleClick(mContext, mAuthorRecPOJO);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 列表滚动监听：1 为刷新，2 为加载更多
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == 1) {
                // A refresh goes back to page 1 and scrolls to the top before fetching.
                mPage = 1;
                backTop();
                fetchDataSea();
            } else if (mLoadType == 2) {
                // The page is advanced before the request, so fetchDataSea reads the new page
                // number.
                mPage++;
                fetchDataSea();
            }
        }
    }

    private NewFiltrateConditionPOJO modeResult;

    public Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // The snapshot has the view's current size and no alpha channel.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        // Shifts by the scroll offset so the visible part of the view, not its content origin,
        // lands at (0,0).
        c.translate(-v.getScrollX(), -v.getScrollY());
        ColorDrawable bg = (ColorDrawable) v.getBackground();
        // The background is painted first so areas the view leaves transparent show its color
        // instead of the bitmap's initial black.
        bg.draw(c);
        v.draw(c);
        return screenshot;
    }

    private TextView tv_favour;

    public class EditChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Typing any price deactivates every preset price chip, so a typed range and a preset
            // are not both marked. Clearing the text leaves the chips as they are.
            if (s.length() > 0) {
                for (int i = 0; i < fl_price.getChildCount(); i++) {
                    TextView tv = ((TextView) fl_price.getChildAt(i));
                    tv.setActivated(false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }

    private StaggeredGridLayoutManager layoutManager;

    private HackDrawerLayout dlDrawer;

    private RelativeLayout skuFilter;
    private  ImageView iv_change;

    private List<Fragment> fragments;
    private int flag = 0;
    private ImageView img_price;

    public LinearLayout llAll;

    public class ShopOrBrandClick implements View.OnClickListener {
        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        public void onClick(View view) {
            // The key is removed from the shops or the brands depending on isShop, then the filter
            // views are rebuilt.
            if (isShop) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }
            clearFiltrate(view);
            resetFilter();

        }
    }

    public class TypeClick implements View.OnClickListener {

        private TypeClick() {
        }

        @Override
        public void onClick(View view) {
            // Removes the whole category choice, not a single entry.
            mScreenValues.removeCateInfo();
            clearFiltrate(view);
            resetFilter();
        }
    }

    public class ViewHolder {
        public ImageView avatar;
        public TextView time;
        public TextView title;
        public RelativeLayout item;
    }

    public class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports an effectively endless count of 1073741823 rows so the list keeps scrolling.
            // Rows are not bound to position i; each one is filled from groupList in turn.
            return Integer.MAX_VALUE / 2;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private int index = 0;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_author_group_buy_share_new, groupListView, false);
                holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
                holder.title = (TextView) view.findViewById(R.id.goods_title);
                holder.time = (TextView) view.findViewById(R.id.buy_time);
                holder.item = (RelativeLayout) view.findViewById(R.id.share_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Uses the adapter's own index, not the requested position i, so every bound row takes
            // the next user in order whatever position is asked for.
            final GroupBuyUserPojo groupBuyUserPojo = groupList.get(index);
            ImageLoader.getInstance().displayImage(groupBuyUserPojo.getAvatar(), holder.avatar, mAvatarOption);
            holder.time.setText(groupBuyUserPojo.getBuyTime());
            // Joins the item titles with commas, e.g. titles A and B give "A,B," before the
            // trailing comma is cut to "A,B".
            StringBuilder sb = new StringBuilder();
            for (GroupGoodsPojo item : groupBuyUserPojo.getShareList()) {
                sb.append(item.getItemTitle());
                sb.append(",");
            }
            // 去掉末尾的逗号
            holder.title.setText(sb.subSequence(0, sb.length() > 0 ? sb.length() - 1 : 0));

            // Wraps back to the first user after the last one, e.g. with 3 users the rows show
            // users 0, 1, 2, 0, 1 and so on.
            if (index == groupList.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openHomePageByToken(mContext, groupBuyUserPojo.getuToken(), mViewPageDataModel);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row opens only the first shared item of that user.
                    ActivityLauncher.openGoodsDetailSimple(mContext, groupBuyUserPojo.getShareList().get(0).getShareId(), mViewPageDataModel);
                }
            });
            return view;
        }

        private List<GroupBuyUserPojo> groupList;

        public GroupAdapter(List<GroupBuyUserPojo> groupList) {
            this.groupList = groupList;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share helper only once it has been created.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onNoFastClick(View v) {

        // No click is handled until modeResult is set, not even the back buttons. The fragments
        // are created on the first click and refreshed with modeResult on later ones, before any
        // branch below runs.
        if (modeResult == null) {
            return;
        }

        if (fragments == null) {
            initFragment(modeResult);
        } else {
            changeFragment(modeResult);
        }
        switch (v.getId()) {
            case R.id.back_icon:
            case R.id.ivLeft:
            case R.id.rlLeftLayout:
                onBackPressed();
                break;
            case R.id.change_colum: {   //切换单双列
                // One position is returned per span; only the first span's value is kept to
                // restore the scroll after the switch.
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                if (positions != null) {
                    int position = positions[0];
                    LogUtil2.log("posiotn__", position + "  __");
                    if (doubleColum) {
                        iv_change.setImageResource(R.drawable.icon_colum2);
                        doubleColum = false;
                        mAdapter.setSingleColumn(true);
                    } else {
                        iv_change.setImageResource(R.drawable.icon_colum1);
                        doubleColum = true;
                        mAdapter.setSingleColumn(false);
                        // In two-column mode an odd position is rounded down to even, e.g. 5
                        // becomes 4, so the scroll lands on the first item of a pair.
                        if (position % 2 == 1) {
                            position--;
                        }
                    }
                    // The adapter is updated and notified before scrolling so the restored
                    // position applies to the new column layout.
                    mAdapter.setDoubleColumn(doubleColum);
                    mAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            }
            case R.id.ll_trans_left:     //侧滑栏遮罩层
                llAll.setVisibility(View.GONE);
                break;
            // Clearing resets the values to their type defaults, then rebuilds and resets the
            // filter views.
            case R.id.filtrate_clear:     //侧滑栏 - 清空按钮
                mScreenValues.initWithType();
                clearFiltrate(null);
                resetFilter();
                resets();
                break;
            case R.id.icon_share: //分享
            case R.id.rlRightLayout:
                showShareBorad();
                SensorsTracker.trackShareButtonEvent(this, "海外同步活动 - 分享");
                break;
            case R.id.rl_category:     //侧滑栏 - 二级类目
                llAll.setVisibility(View.VISIBLE);
                setFragment(1);
                break;
            case R.id.rl_shop:         //侧滑栏 - 选择店铺
                llAll.setVisibility(View.VISIBLE);
                setFragment(0);
                break;
            case R.id.rl_brand:        //侧滑栏 - 选择品牌
                llAll.setVisibility(View.VISIBLE);
                setFragment(2);
                break;
            case R.id.rl_us_size:      //侧滑栏 - 美国尺码
            case R.id.rl_size:         ///侧滑栏 - cn/en尺码
                llAll.setVisibility(View.VISIBLE);
                setFragment(4);
                break;
            case R.id.tv_sure:         //筛选页确定按钮
                if (mScreenValues.hasCheck()) {
                    img_filters.setImageResource(R.drawable.icon_check_filter);
                } else {
                    img_filters.setImageResource(R.drawable.icon_filter);
                }
                // The size filter row is shown only when this flag is 1 and sizes exist. With no
                // sizes, the chosen sizes are also cleared so a hidden filter does not stay
                // applied.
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
                getDetails();
                break;
            case R.id.tv_reset:
                img_filters.setImageResource(R.drawable.icon_filter);
                resets();
                break;
            case R.id.ivSearch:
                toSearchOrHot();
                break;
            case R.id.ll_favour:    // 人气：
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // Tapping popularity while it is already active only collapses the header and does
                // not sort again.
                if (!tv_favour.isActivated()) {
                    selectOrder(MENU_STATUS.SYNTHESIS, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "人气");
                }
                break;
            case R.id.ll_discount:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                selectOrder(MENU_STATUS.DISCOUNT, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_price:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // Each tap flips the price order: flag 0 sorts low to high and sets 1, flag 1
                // sorts high to low and sets 0.
                if (flag == 0) {
                    selectOrder(MENU_STATUS.PRICE_INCR, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
                    img_price.setImageResource(R.drawable.icon_from_low);
                    flag = 1;
                } else if (flag == 1) {
                    selectOrder(MENU_STATUS.PRICE_DECR, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
                    img_price.setImageResource(R.drawable.icon_from_high);
                    flag = 0;
                }
                break;
            case R.id.ll_filters:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                mScreenValues.copyValues(commitScreenValues);
                // The typed price range is emptied each time the filter drawer opens.
                et_price_end.setText("");
                et_price_start.setText("");
                initFilter();
                // 5 equals Gravity.RIGHT, so the filter drawer opens from the right edge.
                dlDrawer.openDrawer(5);
                break;

            default:
                break;
        }
    }

    public void setSureCount(int count) {
        ok.setText("确定");
    }

    @Override
    public void onDestroy() {
        // These fields are static and outlive the activity; clearing them on destroy keeps a later
        // instance from reading old values.
        if (fromActId != null) {
            fromActId = null;
        }
        if (dateType != null) {
            dateType = null;
        }
        // The timer is cancelled and dropped so it cannot fire after the activity is gone.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mPricePopLogic != null) {
            // A pending hide of the price popup is cancelled so it does not run after destroy.
            mPricePopLogic.cancelPendingHide();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On every resume, a regular file left at mSavePath is deleted and the album is told of
        // the change.
        File saveFile = new File(mSavePath);
        if (saveFile.exists() && saveFile.isFile()) {
            saveFile.delete();
            notifyAlbum();
        }
    }

    public enum MENU_STATUS{
        /**
         * Each index equals the constant's declared order, 0 to 4.
         */
        SYNTHESIS(0),DISCOUNT(1), PRICE_INCR(2),PRICE_DECR(3), NEW_GOOD(4);
        private int index = 0;
        MENU_STATUS(int index){
            this.index = index;
        }
        public int getIndex(){
            return index;
        }
    }
}
