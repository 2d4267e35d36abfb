/*
 * Turns a home-tab payload into a flat list of typed rows for a RecyclerView and draws each row
 * with a matching view holder. loadTabInfo walks the modules in order, may add a banner row per
 * module, then hands the module's JSON to an add method that appends one or more GLHomeDataItem
 * rows whose mType later serves as the view type. onCreateViewHolder picks a layout and holder per
 * view type, and onBindViewHolder routes each row to a bind helper or binds it inline.
 * Timed-image, closet and recommend-closet modules register a TimerLayoutInfo in layoutInfos under
 * a row index, and their holders find it through the row's mClosetModulePosition to size images
 * and drive countdowns. Auto-recommended goods come last as single-column rows, and
 * releaseLayoutInfos clears every registered timer manager.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLActiveShareLimitViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLClickMoreUrlViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLClosetGoodsViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsScrollViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGridViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGroupBuyViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHomeMoreViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHomeTripleImgHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHorLineViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLImageScrollViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLMixGridViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLModuleTitleViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLModuleTitleViewHolderNew;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLMutableMixGridDoubleViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLMutableMixGridViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLRecommendGoodsViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSellingGoodsViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSingleImageViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_1;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_2;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_3;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_4;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_5;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_6;
import com.teldano.module.zhefengle.app.adapter.viewholder.HorizonScrollViewHolder_7;
import com.teldano.module.zhefengle.app.adapter.viewholder.TopNewsHolder;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLClosetScrollDataItem;
import com.teldano.module.zhefengle.app.model.GLHomeDataItem;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorAutoRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.GLLocalTimerTaskPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexTabInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutGoodsScrollPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutImageTimerPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutMixGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutSingleImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.pojo.TopNewsPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.RoundedCenterBitmapDisplayer;

import app.album.logic.HomePageHelper;
import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.callback.ModuleActionListener;
import app.callback.PosterHeightListener;
import app.callback.ReloadListener;
import app.common.util.AdRequestBuilder;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.Md5Util;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.ActivityCache;
import app.album.logic.TimerViewBinder;
import app.api.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Adapter
 * */
public class GLNewHomeAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLHomeDataItem> {

    /**
     * Supplies the page-jump listener that onCreateViewHolder hands to most module holders, so
     * their clicks share one handler.
     */
    private final HomePageHelper viewHelper;

    /**
     * 存放不同Url倒计时的集合
     */
    private final SparseArray<TimerLayoutInfo> layoutInfos;
    /**
     * 作品栏目的宽度
     */
    private final int closetWidth;
    /**
     * 主推图片的宽度
     */
    private final int imageTimerWidth;

    /**
     * Handed only to the GLActiveShareLimitViewHolder instances that onCreateViewHolder builds for
     * view type 204.
     */
    private final ReloadListener activeShareCallback;
    /**
     * Handed only to the GLImageScrollViewHolder instances that onCreateViewHolder builds for view
     * type 106.
     */
    private final PosterHeightListener imageScrollCallback;
    /**
     * Created on the first two-argument onCreateViewHolder call and then shared by every
     * GLGoodsScrollViewHolder and GLReCommendImageViewHolder, so the nested horizontal lists of
     * different rows draw recycled item views from one pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Set through setDisplayCallback and passed to each image-scroll holder at bind time; binds
     * that happen before it is set pass null.
     */
    private AdRequestBuilder displayCallback;
    /**
     * Module name of the auto-recommend block, written by addAutoRecommend. The single-argument
     * onCreateViewHolder copies it into each new goods holder, so holders created earlier keep the
     * value they saw, null at first.
     */
    private String moduleName = null;
    /**
     * Module position handed to auto-recommended goods holders; it stays -1 until loadTabInfo sets
     * it to the module count plus one.
     */
    private int currentModulePosition = -1;

    /**
     * Both widths are the screen width minus 20dp of side margin; at 1080 px and density 3 that is
     * 1080 - 60 = 1020 px. Module heights are later derived from these widths and the module's
     * proportion.
     */
    public GLNewHomeAdapter(Context context, ReloadListener activeShareCallback,
                            PosterHeightListener imageScrollCallback) {
        super(context);
        this.activeShareCallback = activeShareCallback;
        this.imageScrollCallback = imageScrollCallback;
        // Starts empty; only addClosetModule, addImageTimerModule and addRecommendClosetModule put
        // entries into it, and clear() or releaseLayoutInfos empty it.
        layoutInfos = new SparseArray<>();
        //获取屏幕宽
        final int screenWidth = DeviceUtils.getScreenWidth();
        viewHelper = new HomePageHelper(context);
        imageTimerWidth = screenWidth - DeviceUtils.dpToPx(20.0F);
        closetWidth = screenWidth - DeviceUtils.dpToPx(20.0F);
    }

    /**
     * 构造栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addClosetModule(ModulePOJO mModulePOJO, String json) {
        // Each closet entry with an image URL yields a type 105 image row and, when it has shares,
        // a second row whose type follows the share count; a type 202 more row closes the module
        // when it has a more URL and the menu flag. Entries without an image are skipped but still
        // count in contentSize, and mModuleContentPos keeps the JSON index, so if the last entry
        // is skipped no emitted row has pos == size - 1.
        List<LayoutClosetPOJO> mClosetPOJOs = JsonUtil.parseList(json, new TypeToken<List<LayoutClosetPOJO>>() {
        });
        // The shared row height comes from the module's width-to-height proportion: 1020 px wide
        // with proportion 2.0 gives 510 px. Every row of this module reads this size back through
        // its TimerLayoutInfo rather than computing it again.
        final int height = (int) (closetWidth * 1.0f / mModulePOJO.getProportion());
        ActivityCache<LayoutClosetPOJO> timerManager = new ActivityCache<>(closetWidth, height);

        // 记录当前ClosetHeaderItem的位置
        final int moduleIndex = CollectionUtils.sizeOf(mData) - 1;

        TimerLayoutInfo layoutInfo = new TimerLayoutInfo(closetWidth, height, timerManager);
        layoutInfos.put(moduleIndex, layoutInfo);

        // Both conditions are needed: a non-empty more URL and the module's show-more flag. The
        // result is copied onto every row because holders use it to decide the bottom spacing
        // under the module's last entry.
        boolean hasMoreUrl = !TextUtils.isEmpty(mModulePOJO.getMoreUrl()) && mModulePOJO.isShowMoreMenu();
        if (!CollectionUtils.isCollectionEmpty(mClosetPOJOs)) {
            int contentSize = mClosetPOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                final LayoutClosetPOJO mClosetPOJO = mClosetPOJOs.get(i);
                final String imgUrl = mClosetPOJO.getImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                final List<SharePOJO> shares = mClosetPOJO.getShares();
                final boolean hasClosetShares = !CollectionUtils.isCollectionEmpty(shares);

                // The image row is added before the share strip row so the strip for the same
                // entry sits directly after it in the list.
                GLHomeDataItem mDataItem = new GLHomeDataItem(105);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mClosetPOJO = mClosetPOJO;
                mDataItem.hasClosetShares = hasClosetShares;
                mDataItem.mModuleContentPos = i;
                mDataItem.mModuleContentSize = contentSize;
                mDataItem.hasMoreUrl = hasMoreUrl;
                mDataItem.mClosetModulePosition = moduleIndex;

                mData.add(mDataItem);

                // 添加需要显示倒计时的URL
                final String startTime = mClosetPOJO.getStartTime();
                final String endTime = mClosetPOJO.getEndTime();
                //imgUrl===开始时间=结束时间进行md5加密
                final String imgMD5 = startTime + "_" + endTime + "_" + imgUrl;
                String localName = Md5Util.md5String(imgMD5);
                // Every kept entry is registered, even when both times are empty; it is the
                // holder's bindActiveTimer that hides the countdown in that case.
                timerManager.addTimer(localName, mClosetPOJO, startTime, endTime);

                // The strip row's view type encodes the share count: 1 share gives 201, 2 to 6
                // give 20002 to 20006, and 7 or more give 20007. A closet with 3 shares therefore
                // gets a 20003 row, created and bound by HorizonScrollViewHolder_3, and each strip
                // row carries the full shares list.
                if (hasClosetShares) {
                    if (shares.size() == 1) {
                        mDataItem = new GLHomeDataItem(201);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() == 2) {
                        mDataItem = new GLHomeDataItem(20002);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() == 3) {
                        mDataItem = new GLHomeDataItem(20003);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() == 4) {
                        mDataItem = new GLHomeDataItem(20004);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() == 5) {
                        mDataItem = new GLHomeDataItem(20005);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() == 6) {
                        mDataItem = new GLHomeDataItem(20006);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    } else if (shares.size() >= 7) {
                        mDataItem = new GLHomeDataItem(20007);
                        mDataItem.mModulePOJO = mModulePOJO;
                        mDataItem.mClosetPOJO = mClosetPOJO;
                        mDataItem.mLayoutItemPOJOs = shares;
                        mDataItem.mModuleContentPos = i;
                        mDataItem.mModuleContentSize = contentSize;
                        mDataItem.hasMoreUrl = hasMoreUrl;
                        mDataItem.mClosetModulePosition = moduleIndex;

                        mData.add(mDataItem);
                    }
                }
            }
        }
        // 判断是否显示更多
        if (hasMoreUrl) {
            GLHomeDataItem mMoreUrlDataItem = new GLHomeDataItem(202);
            mMoreUrlDataItem.mModulePOJO = mModulePOJO;
            mData.add(mMoreUrlDataItem);
        }
    }

    /**
     * 绑定栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindClosetViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Like the other module binders it calls the base adapter's setFullSpan before delegating,
        // whereas goods rows are kept to one column by bindGoodsItem; the holder itself reads the
        // module size from layoutInfos.
        setFullSpan(viewHolder.itemView);
        ((ClosetViewHolder) viewHolder).bindData(position, mDataItem);
    }

    /**
     * 绑定栏目商品的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindClosetGoods(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);
        ((GLClosetGoodsViewHolder) viewHolder).bind(position, mDataItem.mModuleContentPos,
                mDataItem.mModuleContentSize,
                mDataItem.hasMoreUrl,
                mDataItem.mType,
                mDataItem.mModulePOJO,
                mDataItem.mClosetPOJO,
                mDataItem.mLayoutItemPOJOs);
    }

    /**
     * 构造商品滚动信息的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addGoodsScrollModule(ModulePOJO mModulePOJO, String json) {
        // The parsed list goes into one type 101 row with no emptiness check, so a module whose
        // JSON yields nothing still produces a row and the holder receives that list as is.
        List<LayoutGoodsScrollPOJO> mGoodsScrollPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutGoodsScrollPOJO>>() {
                });

        GLHomeDataItem mDataItem = new GLHomeDataItem(101);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mGoodsScrollPOJOs = mGoodsScrollPOJOs;

        mData.add(mDataItem);
    }

    /**
     * 绑定商品滚动信息的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindGoodsScroll(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Passes the row type with the module and list; the holder was built with the shared
        // recycled pool, so its nested list reuses views with other rows.
        setFullSpan(viewHolder.itemView);
        ((GLGoodsScrollViewHolder) viewHolder).bindData(position, mDataItem.mType, mDataItem.mModulePOJO,
                mDataItem.mGoodsScrollPOJOs);
    }

    /**
     * 构造Grid栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addGridModule(ModulePOJO mModulePOJO, String json) {
        // One type 104 row holds the whole grid list; like the goods-scroll module it is added
        // even when the parsed list is empty or null.
        List<LayoutBaseGridPOJO> mBaseGridPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutBaseGridPOJO>>() {
                });

        GLHomeDataItem mDataItem = new GLHomeDataItem(104);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mBaseGridPOJOs = mBaseGridPOJOs;

        mData.add(mDataItem);
    }

    /**
     * 绑定Grid栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindGridHolder(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);
        ((GLGridViewHolder) viewHolder).bindData(position, mDataItem.mType, mDataItem.mModulePOJO,
                mDataItem.mBaseGridPOJOs);
    }

    /**
     * List size right after the latest non-empty group-buy module was appended, that is, one past
     * its last row (its more row when present). It stays 0 until such a module is added.
     */
    private int lastModuleIndex = 0;

    /**
     * 构造团购栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addGroupBuyModule(ModulePOJO mModulePOJO, String json) {
        // Each group-buy entry becomes a type 205 row; unlike closet modules, the show-more flag
        // alone decides the type 206 more row, with no URL check. Three entries with the flag give
        // 205, 205, 205, 206, and lastModuleIndex then equals the list size after the 206 row.
        List<GroupBuyPOJO> mGroupBuyPOJOs = JsonUtil.parseList(json, new TypeToken<List<GroupBuyPOJO>>() {
        });
        if (!CollectionUtils.isCollectionEmpty(mGroupBuyPOJOs)) {
            boolean hasMoreUrl = mModulePOJO.isShowMoreMenu();
            int contentSize = mGroupBuyPOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                GroupBuyPOJO mGroupBuyPOJO = mGroupBuyPOJOs.get(i);
                GLHomeDataItem mDataItem = new GLHomeDataItem(205);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mGroupBuyPOJO = mGroupBuyPOJO;
                mDataItem.mModuleContentPos = i;
                mDataItem.mModuleContentSize = contentSize;
                mDataItem.hasMoreUrl = hasMoreUrl;

                mData.add(mDataItem);
            }
            // 判断是否显示更多
            if (hasMoreUrl) {
                GLHomeDataItem mMoreUrlDataItem = new GLHomeDataItem(206);
                mMoreUrlDataItem.mModulePOJO = mModulePOJO;
                mData.add(mMoreUrlDataItem);
            }

            // Set only inside the non-empty branch, so an empty group-buy module leaves the
            // earlier value unchanged.
            lastModuleIndex = CollectionUtils.sizeOf(mData);
        }
    }

    /**
     * 绑定栏目的数据
     *
     * @param viewHolder
     * @param indexType
     * @param position
     * @param mDataItem
     */
    private void bindGroupBuy(UltimateRecyclerviewViewHolder viewHolder, int indexType, int position, GLHomeDataItem mDataItem) {
        // indexType is the view type 205 passed in by onBindViewHolder, forwarded with the entry's
        // place in the module and the more flag.
        setFullSpan(viewHolder.itemView);
        ((GLGroupBuyViewHolder) viewHolder).bindData(position, indexType, mDataItem.mModulePOJO,
                mDataItem.mGroupBuyPOJO, mDataItem.hasMoreUrl, mDataItem.mModuleContentPos,
                mDataItem.mModuleContentSize);
    }

    /**
     * 绑定栏目中更多的菜单
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     * @param indexType
     */
    private void bindMoreUrl(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem,
            int indexType) {
        // Used for type 206 rows and passes -1 as the mode, the same as type 208; types 202 and
        // 203 go through bindMoreMenu, which passes 2 or 1 instead.
        setFullSpan(viewHolder.itemView);

        ((GLClickMoreUrlViewHolder) viewHolder).bind(position, -1, mDataItem.mType, mDataItem.mModulePOJO);
    }

    /**
     * 绑定作者信息
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindAuthorHeader(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Binds a type 6 row from the author object stored on the row.
        setFullSpan(viewHolder.itemView);

        ((GLAuthorHeaderViewHolder) viewHolder).bindAuthor(position, mDataItem.mType, mDataItem.mAuthorPOJO);
    }

    /**
     * 添加一行占位的空格
     *
     * @param lastModule
     */
    private void addSpaceItem(boolean lastModule, int mModulePosition) {
        GLHomeDataItem mBlankDataItem = null;
        if (lastModule) {
            mBlankDataItem = new GLHomeDataItem(1002);
            mBlankDataItem.mSpaceColor = R.color.standard_white;
            mData.add(mBlankDataItem);
        } else {
            if (mModulePosition != 0) {
                mBlankDataItem = new GLHomeDataItem(1002);
                mBlankDataItem.mSpaceColor = R.color.standard_white;
                mData.add(mBlankDataItem);
            }
        }
    }

    private void bindHorLine(UltimateRecyclerviewViewHolder viewHolder, int position) {
        setFullSpan(viewHolder.itemView);

        ((GLHorLineViewHolder) viewHolder).setPosition(position);
    }

    /**
     * Extra grid entry that addAdGridModule splices into ad-grid modules; set through
     * setAdGridPojo, so only modules added after it is set receive it.
     */
    private LayoutBaseGridPOJO adGridPojo;
    /**
     * The requested ad index of the most recent insertion, stored before it is clamped to the list
     * length.
     */
    private int adPosition;

    /**
     * Parses the grid entries, splices in the configured ad entry when one is set and the list
     * does not already hold it, and appends a single type 106 row that GLImageScrollViewHolder
     * renders.
     */
    private void addAdGridModule(ModulePOJO mModulePOJO, String json) {
        List<LayoutBaseGridPOJO> mGridPOJOs = JsonUtil.parseList(json,
                new TypeToken<List<LayoutBaseGridPOJO>>() {
                });
        if (adGridPojo != null && mGridPOJOs != null) {
            // contains uses the entries' equals, so a list that already holds an equal entry does
            // not get a second copy.
            if (!mGridPOJOs.contains(adGridPojo)) {
                adPosition = mModulePOJO.getAdPosition();
                // The index is clamped to the list end: with 3 entries, adPosition 5 puts the ad
                // at index 3, the last place, while adPosition 1 makes it the second entry. A
                // negative adPosition makes List.add throw IndexOutOfBoundsException.
                mGridPOJOs.add(adPosition > mGridPOJOs.size() ? mGridPOJOs.size() : adPosition, adGridPojo);
            }
        }
        GLHomeDataItem mDataItem = new GLHomeDataItem(106);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mBaseGridPOJOs = mGridPOJOs;

        mData.add(mDataItem);
    }

    /**
     * 绑定图片滚动标记，默认为0
     */
    public int firstImageScroll = 0;

    /**
     * 绑定图片滚动
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindImageScroll(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem,
            int firstImageScroll) {
        // The flag passed in is the adapter's firstImageScroll at call time; onBindViewHolder sets
        // it to 1 after the first type 106 bind, so only that first bind sees 0. The ad helper is
        // attached after bind with whatever displayCallback holds at that moment.
        setFullSpan(viewHolder.itemView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();

        GLImageScrollViewHolder imageScrollViewHolder = (GLImageScrollViewHolder) viewHolder;
        imageScrollViewHolder.bind(position, mDataItem.mType, mDataItem.mModulePOJO, mDataItem.mBaseGridPOJOs,
                firstImageScroll);
        imageScrollViewHolder.bindAdsHelper(displayCallback);
    }

    /**
     * 构造栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addImageTimerModule(ModulePOJO mModulePOJO, String json) {
        // Same scheme as the closet module but for timed images: every entry becomes a type 103
        // row, including entries without an image URL, no share rows are added, and the more row
        // uses type 203, which bindMoreMenu maps to mode 1.
        List<LayoutImageTimerPOJO> mImageTimerPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutImageTimerPOJO>>() {
                });

        // Height follows the module proportion, e.g. 1020 px wide with proportion 3.0 gives 340 px
        // for every row of this module.
        final int height = (int) (imageTimerWidth * 1.0f / mModulePOJO.getProportion());

        ActivityCache<LayoutImageTimerPOJO> timerManager = new ActivityCache<>(imageTimerWidth, height);

        // 记录当前ClosetHeaderItem的位置
        final int moduleIndex = CollectionUtils.sizeOf(mData) - 1;

        TimerLayoutInfo layoutInfo = new TimerLayoutInfo(imageTimerWidth, height, timerManager);
        layoutInfos.put(moduleIndex, layoutInfo);

        boolean hasMoreUrl = false;
        if (!TextUtils.isEmpty(mModulePOJO.getMoreUrl()) && mModulePOJO.isShowMoreMenu()) {
            hasMoreUrl = true;
        }
        if (!CollectionUtils.isCollectionEmpty(mImageTimerPOJOs)) {
            int contentSize = mImageTimerPOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                LayoutImageTimerPOJO mImageTimerPOJO = mImageTimerPOJOs.get(i);
                GLHomeDataItem mDataItem = new GLHomeDataItem(103);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mImageTimerPOJO = mImageTimerPOJO;
                mDataItem.mModuleContentPos = i;
                mDataItem.mModuleContentSize = contentSize;
                mDataItem.hasMoreUrl = hasMoreUrl;
                mDataItem.mClosetModulePosition = moduleIndex;

                mData.add(mDataItem);

                // 添加需要显示倒计时的URL
                final String startTime = mImageTimerPOJO.getStartTime();
                final String endTime = mImageTimerPOJO.getEndTime();
                //imgUrl===开始时间=结束时间进行md5加密
                String localName = startTime + "_" + endTime + "_" + mImageTimerPOJO.getImgUrl();
                localName = Md5Util.md5String(localName);
                timerManager.addTimer(localName, mImageTimerPOJO, startTime, endTime);
            }
        }
        // 判断是否显示更多
        if (hasMoreUrl) {
            GLHomeDataItem mMoreUrlDataItem = new GLHomeDataItem(203);
            mMoreUrlDataItem.mModulePOJO = mModulePOJO;
            mData.add(mMoreUrlDataItem);
        }
    }

    /**
     * 绑定主推栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindImageTimer(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // The holder looks up its size and timer manager by the row's mClosetModulePosition, so
        // the layout info added by addImageTimerModule must still be in layoutInfos when this
        // runs.
        setFullSpan(viewHolder.itemView);
        ((ImageTimerViewHolder) viewHolder).bindData(position, mDataItem);
    }

    /**
     * 绑定Grid栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindMixGrid(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Binds the single type 107 row with the whole mixed-grid list.
        setFullSpan(viewHolder.itemView);
        ((GLMixGridViewHolder) viewHolder).bind(position, mDataItem.mType, mDataItem.mModulePOJO,
                mDataItem.mMixGridPOJOs);
    }

    /**
     * 构造Grid栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addMixGridModule(ModulePOJO mModulePOJO, String json) {
        // One type 107 row holds the whole parsed list, added without an emptiness check.
        List<LayoutMixGridPOJO> mMixGridPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutMixGridPOJO>>() {
                });

        GLHomeDataItem mDataItem = new GLHomeDataItem(107);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mMixGridPOJOs = mMixGridPOJOs;

        mData.add(mDataItem);
    }

    /**
     * 顶部的BannerTitleItem
     *
     * @param mModulePOJO
     */
    private void addTopBanner(ModulePOJO mModulePOJO) {
        // A type 4 banner row is added only when the module has an image URL, a non-zero title
        // image proportion and the show-banner flag. When any check fails no row is added, which
        // also changes the key that timer modules compute from the list size.
        final double titleImageProportion = mModulePOJO.getTitleImageProportion();
        final String bannerUrl = mModulePOJO.getImage();
        if (TextUtils.isEmpty(bannerUrl)) {
            return;
        }
        if (titleImageProportion == 0) {
            return;
        }
        if (mModulePOJO.isShowTopBanner()) {
            GLHomeDataItem mDataItem = new GLHomeDataItem(4);
            mDataItem.mModulePOJO = mModulePOJO;
            mData.add(mDataItem);
        }
    }

    /**
     * 绑定ModuleTitle数据
     *
     * @param viewHolder
     * @param mDataItem
     */
    private void bindModuleTitle(UltimateRecyclerviewViewHolder viewHolder, GLHomeDataItem mDataItem) {
        // Type 4 banner rows span every column and bind from the module alone.
        setFullSpan(viewHolder.itemView);

        ((GLModuleTitleViewHolder) viewHolder).bind(mDataItem.mModulePOJO);
    }

    /**
     * 绑定新的ModuleTitle
     *
     * @param viewHolder
     * @param mDataItem
     */
    private void bindModuleTitleNew(UltimateRecyclerviewViewHolder viewHolder, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);

        GLModuleTitleViewHolderNew titleViewHolder = (GLModuleTitleViewHolderNew) viewHolder;
    }

    /**
     * 绑定更多菜单
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     * @param indexType
     */
    private void bindMoreMenu(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem,
            int indexType) {
        // Image-timer more rows (203) get mode 1 and closet or recommend-closet more rows (202)
        // get mode 2; onBindViewHolder routes only these two types here.
        setFullSpan(viewHolder.itemView);

        int thisType = 2;
        if (indexType == 203) {
            thisType = 1;
        }

        ((GLClickMoreUrlViewHolder) viewHolder).bind(position, thisType, mDataItem.mType, mDataItem.mModulePOJO);
    }

    /**
     * 绑定Grid栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindMutableMixGrid(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Binds type 108 rows, the odd-count variant chosen by addMutableMixGridModule.
        setFullSpan(viewHolder.itemView);
        ((GLMutableMixGridViewHolder) viewHolder).bind(position, mDataItem.mType, mDataItem.mModulePOJO,
                mDataItem.mBaseGridPOJOs);
    }

    /**
     * 构造Grid栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addMutableMixGridModule(ModulePOJO mModulePOJO, String json) {
        // Odd entry counts use GLMutableMixGridViewHolder (type 108) and even counts the double
        // variant (type 109): 4 entries give 109 and 5 give 108. An empty or null list adds no
        // row, unlike the other single-row grid modules.
        List<LayoutBaseGridPOJO> mMixGridPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutBaseGridPOJO>>() {
                });

        if (!CollectionUtils.isCollectionEmpty(mMixGridPOJOs)) {

            GLHomeDataItem mDataItem;
            if (mMixGridPOJOs.size() % 2 == 0) {
                mDataItem = new GLHomeDataItem(109);
            } else {
                mDataItem = new GLHomeDataItem(108);
            }

            mDataItem.mModulePOJO = mModulePOJO;
            mDataItem.mBaseGridPOJOs = mMixGridPOJOs;

            mData.add(mDataItem);
        }

    }

    /**
     * 绑定Grid栏目的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindMutableMixGridDouble(UltimateRecyclerviewViewHolder viewHolder, int position,
            GLHomeDataItem mDataItem) {
        // Binds type 109 rows, the even-count variant; both variants inflate the same layout.
        setFullSpan(viewHolder.itemView);
        ((GLMutableMixGridDoubleViewHolder) viewHolder).bind(position, mDataItem.mType, mDataItem.mModulePOJO,
                mDataItem.mBaseGridPOJOs);
    }

    /**
     * 绑定商品的item
     *
     * @param viewHolder
     * @param mDataItem
     */
    private void bindGoodsItem(UltimateRecyclerviewViewHolder viewHolder, GLHomeDataItem mDataItem) {
        // The cast requires the parent list to use a StaggeredGridLayoutManager; goods rows take
        // one column so several sit side by side, while module rows are stretched across all
        // columns.
        final GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) viewHolder;
        // 这里设置了两列显示的时候，单个Item的是横跨单行还是单列
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView
                .getLayoutParams();
        if (mDataItem.mType != 6) {
            // 设置占用一列
            lp.setFullSpan(false);
        } else {
            // 设置占用所有列
            lp.setFullSpan(true);
        }
        // Binds from the goods entry only; the row's module fields are not passed.
        goodsItemViewHolder.bind(mDataItem.mUSAListPOJO);
    }

    /**
     * 绑定推荐信息的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindRecommendImage(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // onBindViewHolder calls this right after bindRecommendImageItem for type 501, so the
        // nested goods strip and scroll callback are set up after the image, texts and sizes.
        setFullSpan(viewHolder.itemView);
        ((GLReCommendImageViewHolder) viewHolder).bindWithShares(position, mDataItem.mModuleContentPos,
                mDataItem.mModuleContentSize,
                mDataItem.hasMoreUrl,
                mDataItem.mType,
                mDataItem.mModulePOJO,
                mDataItem.mClosetPOJO,
                mDataItem.mLayoutItemPOJOs);
    }

    /**
     * 构造首页推荐的Closet数据
     *
     * @param mModulePOJO
     * @param json
     */
    private void addRecommendClosetModule(ModulePOJO mModulePOJO, String json) {
        // Differs from addClosetModule by emitting one type 501 row per entry that carries both
        // the image and its shares. The two branches differ only in setting mLayoutItemPOJOs, left
        // unset when there are no shares; bindWithShares fills the nested strip when that list is
        // non-null and clears it otherwise. The more row uses type 202, as for closets.
        List<LayoutClosetPOJO> mClosetPOJOs = JsonUtil.parseList(json,
                new TypeToken<List<LayoutClosetPOJO>>() {
                });
        // This module size is stored for label placement; the recommend holder sizes the image
        // itself from the entry's own proportion.
        final int height = (int) (closetWidth * 1.0f / mModulePOJO.getProportion());

        ActivityCache<LayoutClosetPOJO> timerManager = new ActivityCache<>(closetWidth, height);

        // 记录当前ClosetHeaderItem的位置
        final int moduleIndex = CollectionUtils.sizeOf(mData) - 1;

        TimerLayoutInfo layoutInfo = new TimerLayoutInfo(closetWidth, height, timerManager);
        layoutInfos.put(moduleIndex, layoutInfo);

        boolean hasMoreUrl = !TextUtils.isEmpty(mModulePOJO.getMoreUrl()) && mModulePOJO.isShowMoreMenu();
        if (!CollectionUtils.isCollectionEmpty(mClosetPOJOs)) {
            int contentSize = mClosetPOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                final LayoutClosetPOJO mClosetPOJO = mClosetPOJOs.get(i);
                final String imgUrl = mClosetPOJO.getImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                final List<SharePOJO> shares = mClosetPOJO.getShares();
                final boolean hasClosetShares = !CollectionUtils.isCollectionEmpty(shares);

                if(hasClosetShares){
                    GLHomeDataItem mDataItem = new GLHomeDataItem(501);
                    mDataItem.mModulePOJO = mModulePOJO;
                    mDataItem.mClosetPOJO = mClosetPOJO;
                    mDataItem.hasClosetShares = hasClosetShares;
                    mDataItem.mLayoutItemPOJOs = shares;
                    mDataItem.mModuleContentPos = i;
                    mDataItem.mModuleContentSize = contentSize;
                    mDataItem.hasMoreUrl = hasMoreUrl;
                    mDataItem.mClosetModulePosition = moduleIndex;
                    mData.add(mDataItem);
                }else{
                    GLHomeDataItem mDataItem = new GLHomeDataItem(501);
                    mDataItem.mModulePOJO = mModulePOJO;
                    mDataItem.mClosetPOJO = mClosetPOJO;
                    mDataItem.hasClosetShares = hasClosetShares;
                    mDataItem.mModuleContentPos = i;
                    mDataItem.mModuleContentSize = contentSize;
                    mDataItem.hasMoreUrl = hasMoreUrl;
                    mDataItem.mClosetModulePosition = moduleIndex;
                    mData.add(mDataItem);
                }
            }
        }

        // 判断是否显示更多
        if (hasMoreUrl) {
            GLHomeDataItem mMoreUrlDataItem = new GLHomeDataItem(202);
            mMoreUrlDataItem.mModulePOJO = mModulePOJO;

            mData.add(mMoreUrlDataItem);
        }
    }

    /**
     * 绑定推荐Closet的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindRecommendGoods(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);

        ((GLRecommendGoodsViewHolder) viewHolder).bindData(position, mDataItem.mModuleContentPos,
                mDataItem.mModuleContentSize,
                mDataItem.hasMoreUrl,
                mDataItem.mType,
                mDataItem.mModulePOJO,
                mDataItem.mClosetPOJO,
                mDataItem.mLayoutItemPOJOs);
    }

    /**
     * 绑定作品的数据
     *
     * */
    private void bindRecommendImageItem(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // Fills texts, spacers, labels and the image of a type 501 row; the nested strip is
        // handled by bindRecommendImage.
        setFullSpan(viewHolder.itemView);
        ((GLReCommendImageViewHolder) viewHolder).bindData(position, mDataItem);
    }

    /**
     * 构造单图栏目的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addSingleImageModule(ModulePOJO mModulePOJO, String json) {
        // Each entry becomes a type 102 row holding its place in the module; no more row is added
        // and hasMoreUrl is left unset.
        List<LayoutSingleImagePOJO> mSingleImagePOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutSingleImagePOJO>>() {
                });
        if (!CollectionUtils.isCollectionEmpty(mSingleImagePOJOs)) {
            int contentSize = mSingleImagePOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                LayoutSingleImagePOJO mSingleImagePOJO = mSingleImagePOJOs.get(i);
                GLHomeDataItem mDataItem = new GLHomeDataItem(102);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mSingleImagePOJO = mSingleImagePOJO;
                mDataItem.mModuleContentPos = i;
                mDataItem.mModuleContentSize = contentSize;

                mData.add(mDataItem);
            }
        }
    }

    /**
     * 构造在售商品的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addSellingGoodsModule(ModulePOJO mModulePOJO, String json) {
        // Each goods entry becomes a type 207 row, followed by a type 208 more row when the
        // show-more flag is set; an empty list adds neither.
        List<USAListPOJO> mUSAListPOJOs = JsonUtil.parseList(json, new TypeToken<List<USAListPOJO>>() {
        });
        if (!CollectionUtils.isCollectionEmpty(mUSAListPOJOs)) {
            boolean hasMoreUrl = mModulePOJO.isShowMoreMenu();
            int contentSize = mUSAListPOJOs.size();
            for (int i = 0; i < contentSize; i++) {
                USAListPOJO mUSAListPOJO = mUSAListPOJOs.get(i);
                GLHomeDataItem mDataItem = new GLHomeDataItem(207);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mUSAListPOJO = mUSAListPOJO;
                mDataItem.mModuleContentPos = i;
                mDataItem.mModuleContentSize = contentSize;
                mDataItem.hasMoreUrl = hasMoreUrl;

                mData.add(mDataItem);
            }

            // 判断是否显示更多
            if (hasMoreUrl) {
                GLHomeDataItem mMoreUrlDataItem = new GLHomeDataItem(208);
                mMoreUrlDataItem.mModulePOJO = mModulePOJO;

                mData.add(mMoreUrlDataItem);
            }
        }

    }

    /**
     * 绑定推荐Goods的数据
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindSellingGoods(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        // A fresh page data model is built on every bind from the module's name and position with
        // tab position -1, so a recycled holder always carries the context of the row it now
        // shows.
        setFullSpan(viewHolder.itemView);

        GLSellingGoodsViewHolder goodsViewHolder = (GLSellingGoodsViewHolder) viewHolder;
        ModulePOJO mModulePojo = mDataItem.mModulePOJO;

        GLViewPageDataModel dataModel = new GLViewPageDataModel("首页");
        dataModel.setTabName("");
        dataModel.setModuleName(mModulePojo.getModuleName());
        dataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        dataModel.setTabPosition(-1);
        dataModel.setModulePosition(mModulePojo.getModulePosition());

        goodsViewHolder.setDataModel(dataModel);

        goodsViewHolder.bindData(position, mDataItem.mModulePOJO, mDataItem.mUSAListPOJO,
                mDataItem.hasMoreUrl, mDataItem.mModuleContentPos, mDataItem.mModuleContentSize);
    }

    /**
     * 绑定更多菜单
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     * @param indexType
     */
    private void bindMoreMenuItem(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem,
            int indexType) {
        // Type 208 more rows use mode -1, the same as type 206.
        setFullSpan(viewHolder.itemView);

        ((GLClickMoreUrlViewHolder) viewHolder).bind(position, -1, mDataItem.mType, mDataItem.mModulePOJO);
    }

    /**
     * 构造自动推荐的数据集合
     *
     * @param mAuthorAutoRecommendPOJO
     */
    private void addAutoRecommend(AuthorAutoRecommendPOJO mAuthorAutoRecommendPOJO) {
        // A null block adds nothing and leaves moduleName as it was; otherwise the name is stored
        // before the goods rows are appended, so goods holders created afterwards carry it.
        if(mAuthorAutoRecommendPOJO!=null){
            List<IndexAuthorRecComplexPOJO> mAuthorRecShares = mAuthorAutoRecommendPOJO.getAutoRecommends();
            this.moduleName = mAuthorAutoRecommendPOJO.getModuleName();
            addRecommendShares(mAuthorRecShares, false);
        }
    }

    /**
     * Empties the layout map together with the rows, because its keys are row indexes that would
     * point at unrelated rows after a reload.
     */
    @Override
    public void clear() {
        layoutInfos.clear();
        super.clear();
    }


    /**
     * 构造活动分享的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addActiveShareModule(ModulePOJO mModulePOJO, String json) {
        // Only the first parsed entry is checked: the type 204 row is added when its current
        // activity's share list is non-empty, and then carries the whole parsed list.
        // getCurrentActivity must return an object whenever the list is non-empty. loadTabInfo
        // adds no banner before this layout type.
        List<LayoutActiveShareTimeLimitPOJO> mActiveShareTimeLimitPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutActiveShareTimeLimitPOJO>>() {
                });

        if (!CollectionUtils.isCollectionEmpty(mActiveShareTimeLimitPOJOs)) {
            LayoutActiveShareTimeLimitPOJO currentActiveShareTimeLimitPOJO = mActiveShareTimeLimitPOJOs.get(0);
            if (currentActiveShareTimeLimitPOJO.getCurrentActivity().getActivityShareList().size() != 0) {
                GLHomeDataItem mDataItem = new GLHomeDataItem(204);

                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mActiveShareTimeLimitPOJOs = mActiveShareTimeLimitPOJOs;

                mData.add(mDataItem);
            }
        }
    }

    /**
     * 绑定限时活动分享的数据
     *
     * @param viewHolder
     * @param indexType
     * @param position
     * @param mDataItem
     */
    private void bindActiveShareLimit(UltimateRecyclerviewViewHolder viewHolder, int indexType, int position,
            GLHomeDataItem mDataItem) {
        // indexType is the view type 204, forwarded with the whole parsed activity list.
        setFullSpan(viewHolder.itemView);

        ((GLActiveShareLimitViewHolder) viewHolder).bindData(position, indexType, mDataItem.mModulePOJO,
                mDataItem.mActiveShareTimeLimitPOJOs);
    }

    /**
     * 构造Grid三张图的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addTripleImageModule(ModulePOJO mModulePOJO, String json) {
        List<LayoutBaseGridPOJO> mBaseGridPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutBaseGridPOJO>>() {
                });

        GLHomeDataItem mDataItem = new GLHomeDataItem(209);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mBaseGridPOJOs = mBaseGridPOJOs;

        mData.add(mDataItem);
    }

    /**
     * 构造Grid三张图的数据集合
     *
     * @param mModulePOJO
     * @param json
     */
    private void addTripleImageGridModule(ModulePOJO mModulePOJO, String json) {
        // Layout 18 yields a single type 209 row holding the parsed list, which
        // GLHomeTripleImgHolder later binds from the row itself.
        List<LayoutBaseGridPOJO> mBaseGridPOJOs = JsonUtil
                .parseList(json, new TypeToken<List<LayoutBaseGridPOJO>>() {
                });

        GLHomeDataItem mDataItem = new GLHomeDataItem(209);
        mDataItem.mModulePOJO = mModulePOJO;
        mDataItem.mBaseGridPOJOs = mBaseGridPOJOs;

        mData.add(mDataItem);
    }


    /**
     * 构造首页头条
     *
     * @param mModulePOJO
     * @param json
     */
    private void addTopNewsModule(ModulePOJO mModulePOJO, String json) {
        // A null JSON string or an empty parse adds nothing; otherwise a single type 10011 row
        // holds every headline for TopNewsHolder.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (json != null) {
            List<TopNewsPOJO> topNewsPOJOList = JsonUtil.parseList(json, new TypeToken<List<TopNewsPOJO>>() {
            });
            if (topNewsPOJOList != null && topNewsPOJOList.size() > 0) {
                GLHomeDataItem mTopNewsDataItem = new GLHomeDataItem(10011);
                mTopNewsDataItem.mModulePOJO = mModulePOJO;
                mTopNewsDataItem.topNews = topNewsPOJOList;
                mData.add(mTopNewsDataItem);
            }
        }
    }

    /**
     * Appends rows for every module in list order; rows already present stay, and clear() is what
     * removes them together with the layout map. Each module gets its list index as its position,
     * layout 6 with module type 2 is handled as layout 16, and every layout except 10 may first
     * get a banner row, including layout types the switch then ignores. Afterwards
     * currentModulePosition is set and the auto-recommend goods are appended.
     */
    public void loadTabInfo(IndexTabInfoPOJO mIndexTabInfoPOJO) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (mIndexTabInfoPOJO == null) {
            return;
        }
        // Stays -1 when there are no modules, which makes currentModulePosition 0.
        int moduleSize = -1;
        List<ModulePOJO> mModulePOJOs = mIndexTabInfoPOJO.getModules();
        if (!CollectionUtils.isCollectionEmpty(mModulePOJOs)) {
            moduleSize = mModulePOJOs.size();
            for (int i = 0; i < moduleSize; i++) {
                ModulePOJO mModulePOJO = mModulePOJOs.get(i);
                // The index is written back into the module, and bindSellingGoods later reads it
                // through getModulePosition.
                mModulePOJO.setModulePosition(i);
                int layoutType = mModulePOJO.getType();
                // 模块类型为2时按推荐作品展示
                if (layoutType == 6) {
                    if (mModulePOJO.getModuleType() == 2) {
                        layoutType = 16;
                    } else {
                        layoutType = 6;
                    }
                }
                final String json = mModulePOJO.getListJson();
                // Layout 10, the active-share module, is the only layout that never gets a banner
                // row.
                if (layoutType != 10) {
                    // 添加模块头
                    addTopBanner(mModulePOJO);
                }
                switch (layoutType) {
                    case 2:
                        addGoodsScrollModule(mModulePOJO, json);
                        break;
                    case 3:
                        addSingleImageModule(mModulePOJO, json);
                        break;
                    case 4:
                        addImageTimerModule(mModulePOJO, json);
                        break;
                    case 5:
                        addGridModule(mModulePOJO, json);
                        break;
                    case 6:
                        addClosetModule(mModulePOJO, json);
                        break;
                    case 7:
                        addAdGridModule(mModulePOJO, json);
                        break;
                    case 8:
                        addMixGridModule(mModulePOJO, json);
                        break;
                    case 9:
                        addMutableMixGridModule(mModulePOJO, json);
                        break;
                    case 10:
                        addActiveShareModule(mModulePOJO, json);
                        break;
                    case 11:
                        addGroupBuyModule(mModulePOJO, json);
                        break;
                    case 12:
                        addSellingGoodsModule(mModulePOJO, json);
                        break;
                    case 16:
                        addRecommendClosetModule(mModulePOJO, json);
                        break;
                    case 17:
                        addTopNewsModule(mModulePOJO, json);
                        break;
                    case 18:
                        addTripleImageGridModule(mModulePOJO, json);
                        break;
                    default:
                        break;
                }
            }
        }

        // One past the module count, e.g. 5 modules give 6; goods holders created from here on use
        // it as their module position.
        currentModulePosition = moduleSize + 1;
        // 首页加入自动推荐的数据
        AuthorAutoRecommendPOJO mAutoRecommend = mIndexTabInfoPOJO.getAutoRecommend();
        addAutoRecommend(mAutoRecommend);
    }

    /**
     * 绑定空白项
     *
     * @param viewHolder
     * @param position
     * @param mDataItem
     */
    private void bindBlank(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);
    }

    /**
     * 添加推荐作者
     *
     * List<IndexAuthorRecComplexPOJO> mAuthorRecShares
     */
    public void addRecommendShares(List<IndexAuthorRecComplexPOJO> mAuthorRecShares, boolean duplicati) {
        // Flattens the share lists of all entries into type 0 goods rows in order; entries with
        // empty share lists add nothing, and a null argument adds nothing. Two entries with 3 and
        // 2 shares append 5 goods rows.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (mAuthorRecShares != null) {
            int complexSize = mAuthorRecShares.size();
            for (int position = 0; position < complexSize; position++) {
                IndexAuthorRecComplexPOJO mAuthorRecComplexPOJO = mAuthorRecShares.get(position);

                List<USAListPOJO> recomShareList = mAuthorRecComplexPOJO.getShares();
                if (!CollectionUtils.isCollectionEmpty(recomShareList)) {
                    int contentSize = recomShareList.size();
                    for (int i = 0; i < contentSize; i++) {
                        USAListPOJO mAutoRecommendPOJO = recomShareList.get(i);
                        GLHomeDataItem mDataItem = new GLHomeDataItem(0);
                        mDataItem.mUSAListPOJO = mAutoRecommendPOJO;
                        mData.add(mDataItem);
                    }
                }
            }
        }

    }

    /**
     * 构建作者POJO
     */
    private AuthorPOJO buildAuthorPojo(IndexAuthorRecComplexPOJO mAuthorRecComplexPOJO) {
        AuthorPOJO mAuthorPOJO = null;
        final String authorDesc = mAuthorRecComplexPOJO.getDesc();
        if (!TextUtils.isEmpty(authorDesc)) {
            mAuthorPOJO = new AuthorPOJO();
            mAuthorPOJO.setAuthorRecId(mAuthorRecComplexPOJO.getAuthorRecId());
            mAuthorPOJO.setTime(mAuthorRecComplexPOJO.getTime());
            mAuthorPOJO.setAuthorName(mAuthorRecComplexPOJO.getAuthorName());
            mAuthorPOJO.setUserAvatar(mAuthorRecComplexPOJO.getUserAvatar());
            mAuthorPOJO.setDesc(authorDesc);
            mAuthorPOJO.setDisplayImageUrl(mAuthorRecComplexPOJO.getDisplayImageUrl());
            mAuthorPOJO.setDisplayTitle(
                    mAuthorRecComplexPOJO.getDisplayTitle());
            mAuthorPOJO.setSkipInfomation(
                    mAuthorRecComplexPOJO.getSkipInfomation());
            mAuthorPOJO.setAuthorModuleName(moduleName);
            mAuthorPOJO.setModulePosition(currentModulePosition);
        }
        return mAuthorPOJO;
    }

    /**
     * 获取最后模块的索引
     *
     * @return
     */
    public int getLastModuleIndex() {
        // Returns 0 until a non-empty group-buy module has been added, then the list size right
        // after that module.
        return lastModuleIndex;
    }

    /**
     * 释放全部的计时器
     */
    public void releaseLayoutInfos() {
        // Each module's timer manager is cleared before the map is emptied; entries that are null
        // are passed over.
        final int size = layoutInfos.size();
        for (int i = 0; i < size; i++) {
            TimerLayoutInfo layoutInfo = layoutInfos.valueAt(i);
            if (layoutInfo != null) {
                layoutInfo.release();
            }
        }
        layoutInfos.clear();
        // Only asks the runtime to run a garbage collection; it may not do so.
        System.gc();
    }

    public void setDisplayCallback(AdRequestBuilder displayCallback) {
        this.displayCallback = displayCallback;
    }

    /**
     * Affects only ad-grid modules added after this call; rows already built keep their lists.
     */
    public void setAdGridPojo(LayoutBaseGridPOJO mAdGridPojo) {
        this.adGridPojo = mAdGridPojo;
    }

    /**
     * Base-class hook; returns a plain holder wrapping the given view.
     */
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Partial updates only touch the custom header row (type 1): String payloads replace its title
     * text and Float payloads set its alpha, applied in order so the last of each kind wins.
     * Payloads for any other row type are dropped without a rebind, and an empty payload list
     * falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final int viewType = getItemViewType(position);
            AppLog.debug("getItemViewType", viewType + "    " + position);
            if (viewType == 1) {
                final TextView txtTitle = (TextView) holder.itemView.findViewById(R.id.home_custom_header_txt);
                final int contentSize = payloads.size();
                for (int i = 0; i < contentSize; i++) {
                    Object obj = payloads.get(i);
                    if (obj instanceof String) {
                        txtTitle.setText(obj.toString());
                    } else if (obj instanceof Float) {
                        txtTitle.setAlpha((Float) obj);
                    }
                }
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the number of rows in mData.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    /**
     * Position 0 maps to type 1 when a custom header view is set; otherwise the row's mType is the
     * view type, so each number chosen in the add methods needs a case in both onCreateViewHolder
     * and onBindViewHolder. A null row falls back to the base class.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && customHeaderView != null) {
            return 1;
        }
        final GLHomeDataItem mDataItem = getItem(position);
        if (mDataItem != null) {
            return mDataItem.mType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Builds the goods holder that bindGoodsItem expects for type 0 rows. moduleName and
     * currentModulePosition are copied in at creation, so a recycled holder keeps the values from
     * when it was made.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);

        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
        viewPageDataModel.setTabName("");
        viewPageDataModel.setModuleName(moduleName);
        viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        viewPageDataModel.setTabPosition(-1);
        viewPageDataModel.setModulePosition(currentModulePosition);

        return new GLGoodsItemViewHolder(view, mContext, viewPageDataModel);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Maps each view type to a layout and holder. Several types share a layout but get different
     * holders or modes: 1000 and 1002 the space view, 108 and 109 the mutable grid, and 202, 203,
     * 206 and 208 the more menu. Types without a branch, such as 0 for goods and 1 for the header,
     * go to the base implementation.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh = null;
        // The pool is made on first use so the first scroll or recommend holder created and all
        // later ones share one instance.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        if (viewType == 1000) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            vh = new GLSpaceViewHolder(view);
        }else if (viewType == 4) {
            View view = mInflater.inflate(R.layout.item_module_title_layout, parent, false);
            vh = new GLModuleTitleViewHolder(view);
        } else if (viewType == 101) {
            View view = mInflater.inflate(R.layout.item_goods_scroll_layout, parent, false);
            vh = new GLGoodsScrollViewHolder(mContext, view, viewHelper.getPageJumpListener(), recycledViewPool);
        } else if (viewType == 102) {
            View view = mInflater.inflate(R.layout.item_single_image_layout, parent, false);
            vh = new GLSingleImageViewHolder(view, viewHelper.getPageJumpListener());
        } else if (viewType == 103) {
            View view = mInflater.inflate(R.layout.item_image_timer_layout, parent, false);
            vh = new ImageTimerViewHolder(view, viewHelper.getPageJumpListener());
        } else if (viewType == 104) {
            View view = mInflater.inflate(R.layout.item_grid_layout, parent, false);
            vh = new GLGridViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 105) {
            View view = mInflater.inflate(R.layout.item_closet_layout, parent, false);
            vh = new ClosetViewHolder(view, viewHelper.getPageJumpListener());
        } else if (viewType == 201) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_1, parent, false);
            vh = new HorizonScrollViewHolder_1(view, mContext, mListItemClickListener);
        } else if (viewType == 20002) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_2, parent, false);
            vh = new HorizonScrollViewHolder_2(view, mContext, mListItemClickListener);
        } else if (viewType == 20003) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_3, parent, false);
            vh = new HorizonScrollViewHolder_3(view, mContext, mListItemClickListener);
        } else if (viewType == 20004) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_4, parent, false);
            vh = new HorizonScrollViewHolder_4(view, mContext, mListItemClickListener);
        } else if (viewType == 20005) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_5, parent, false);
            vh = new HorizonScrollViewHolder_5(view, mContext, mListItemClickListener);
        } else if (viewType == 20006) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_6, parent, false);
            vh = new HorizonScrollViewHolder_6(view, mContext, mListItemClickListener);
        } else if (viewType == 20007) {
            View view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_7, parent, false);
            vh = new HorizonScrollViewHolder_7(view, mContext, mListItemClickListener);
        } else if (viewType == 202 || viewType == 203
                || viewType == 206
                || viewType == 208) {
            View view = mInflater.inflate(R.layout.item_more_menu_layout, parent, false);
            vh = new GLClickMoreUrlViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 106) {
            View view = mInflater.inflate(R.layout.item_image_scroll_layout, parent, false);
            vh = new GLImageScrollViewHolder(view, viewHelper.getPageJumpListener(), imageScrollCallback);
        } else if (viewType == 10011) {
            View view = mInflater.inflate(R.layout.item_home_top_news, parent, false);
            vh = new TopNewsHolder(view, mContext);
        } else if (viewType == 107) {
            View view = mInflater.inflate(R.layout.item_mix_grid_layout, parent, false);
            vh = new GLMixGridViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 108) {
            View view = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent, false);
            vh = new GLMutableMixGridViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 109) {
            View view = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent, false);
            vh = new GLMutableMixGridDoubleViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 5) {
            View view = mInflater.inflate(R.layout.item_module_title_layout_new, parent, false);
            vh = new GLModuleTitleViewHolderNew(view);
        } else if (viewType == 1002) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            vh = new GLHorSpaceViewHolder(view);
        } else if (viewType == 6) {
            View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            vh = new GLAuthorHeaderViewHolder(view, mContext, viewHelper.getPageJumpListener());
        } else if (viewType == 204) {
            View view = mInflater.inflate(R.layout.item_active_share_time_limit, parent, false);
            vh = new GLActiveShareLimitViewHolder(view, viewHelper.getPageJumpListener(), activeShareCallback);
        } else if (viewType == 205) {
            View view = mInflater.inflate(R.layout.item_group_buy_layout, parent, false);
            vh = new GLGroupBuyViewHolder(mContext, view, viewHelper.getPageJumpListener());
        } else if (viewType == 207) {
            View view = mInflater.inflate(R.layout.item_selling_goods, parent, false);
            vh = new GLSellingGoodsViewHolder(mContext, view, mListItemClickListener);
        } else if (viewType == 501) {
            View view = mInflater.inflate(R.layout.item_closet_recommend_layout, parent, false);
            vh = new GLReCommendImageViewHolder(view, viewHelper.getPageJumpListener(), recycledViewPool);
        } else if (viewType == 5002) {
            View view = mInflater.inflate(R.layout.item_recom_blank, parent, false);
            vh = new DefaultImageViewHolder(view, mListItemClickListener);
        }else if (viewType == 209) {
            View view = mInflater.inflate(R.layout.item_trip_img, parent, false);
            vh = new GLHomeTripleImgHolder(view, mContext, mListItemClickListener);
        }
        else {
            vh = super.onCreateViewHolder(parent, viewType);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        // Switches on the same view type as creation, so each cast inside the helpers matches the
        // holder built for that type. Module rows are stretched across all columns, goods rows
        // keep one column, and types 2 and 3 receive new full-span staggered params instead of
        // editing the view's current ones.
        final GLHomeDataItem mDataItem = getItem(position);
        final int viewType = getItemViewType(position);
        AppLog.debug("ggg", "viewType" + viewType);
        switch (viewType) {
            case 1000:
                setFullSpan2(holder.itemView);
                break;
            case 4:
                bindModuleTitle(holder, mDataItem);
                break;
            case 101:
                bindGoodsScroll(holder, position, mDataItem);
                break;
            case 102:
                bindSingleImage(holder, position, mDataItem);
                break;
            case 103:
                bindImageTimer(holder, position, mDataItem);
                break;
            case 104:
                bindGridHolder(holder, position, mDataItem);
                break;
            case 105:
                bindClosetViewHolder(holder, position, mDataItem);
                break;
            case 202:
            case 203:
                bindMoreMenu(holder, position, mDataItem, viewType);
                break;
            case 106:
                bindImageScroll(holder, position, mDataItem, firstImageScroll);
                // Set after the first image-scroll bind, so every later bind, including a rebind
                // of the same row, passes 1.
                firstImageScroll = 1;
                break;
            case 10011:
                setFullSpan(holder.itemView);
                ((TopNewsHolder) holder).bind(mDataItem.mModulePOJO, mDataItem.topNews);
                break;
            case 107:
                bindMixGrid(holder, position, mDataItem);
                break;
            case 108:
                bindMutableMixGrid(holder, position, mDataItem);
                break;
            case 109:
                bindMutableMixGridDouble(holder, position, mDataItem);
                break;
            case 5:
                bindModuleTitleNew(holder, mDataItem);
                break;
            case 1002:
                setFullSpan2(holder.itemView);
                ((GLHorSpaceViewHolder) holder).setPositionAndLog(position, mDataItem.mSpaceColor);
                break;
            case 6:
                bindAuthorHeader(holder, position, mDataItem);
                break;
            case 204:
                bindActiveShareLimit(holder, viewType, position, mDataItem);
                break;
            case 205:
                bindGroupBuy(holder, viewType, position, mDataItem);
                break;
            case 206:
                bindMoreUrl(holder, position, mDataItem, viewType);
                break;
            case 207:
                bindSellingGoods(holder, position, mDataItem);
                break;
            case 208:
                bindMoreMenuItem(holder, position, mDataItem, viewType);
                break;
            case 0:
                bindGoodsItem(holder, mDataItem);
                break;
            case 501:
                // Two steps on one holder: image, texts and sizes first, then the nested goods
                // strip and its scroll shading.
                bindRecommendImageItem(holder, position, mDataItem);
                bindRecommendImage(holder, position, mDataItem);
                break;
            case 201:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_1) holder).bind(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20002:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_2) holder).bind(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20003:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_3) holder).bind(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20004:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_4) holder).bindData(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20005:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_5) holder).bind(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20006:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_6) holder).setData(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 20007:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_7) holder).bindHomeItems(position, mDataItem.hasMoreUrl, mDataItem.mModulePOJO,
                        mDataItem.mClosetPOJO, mDataItem.mLayoutItemPOJOs);
                break;
            case 5002:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan2(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 209:
                setFullSpan2(holder.itemView);
                ((GLHomeTripleImgHolder) holder).bind(mDataItem);
                break;
            case 2:
            case 3:
                // New params replace the view's existing ones: full width, height wrapping the
                // content, spanning every column.
                StaggeredGridLayoutManager.LayoutParams params1 = new StaggeredGridLayoutManager
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setFullSpan(true);
                holder.itemView.setLayoutParams(params1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * Holder for type 5002 rows; it only looks up the placeholder image and passes the click
     * listener to the base holder.
     */
    public class DefaultImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;

        public DefaultImageViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            imageView = (ImageView) ResUtil.findView(itemView,R.id.img_default);

        }

        public void release() {

        }
    }

    /**
     * 带图片的cell
     */
    public class ImageTimerViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Holder for type 103 timed-image rows: it sizes the picture from the module's
         * TimerLayoutInfo, lays product labels over it, loads the image with rounded corners and
         * binds its countdown views to the module's timer manager. labelHelper places the labels
         * within the layout width and height.
         */
        private final ProductLabelLayouter labelHelper;

        private final RelativeLayout containerLayout;

        private final RelativeLayout labelLayout;

        private final FrameLayout frameLayout;

        private final View bottomSpaceView;

        public final LinearLayout activeTimeLayout;

        public final TextView activeOnlyView;

        public final TextView activeTimeView;

        public final TextView activeHourView;

        public final TextView activeTipsView;

        private final ImageView imageView;

        /**
         * The page-jump listener given at creation; onNoFastClick is its only caller.
         */
        private final ModuleActionListener callback;

        /**
         * Together with modulePojo and itemType, saved at the last bind so that a click reports
         * the row this recycled holder currently shows.
         */
        private LayoutImageTimerPOJO imageTimerPojo = null;

        private ModulePOJO modulePojo = null;

        private int itemType;

        /**
         * Built on the first bind and kept for every later bind of this holder.
         */
        private DisplayImageOptions displayOptions;

        public ImageTimerViewHolder(View itemView, ModuleActionListener callback) {
            super(itemView);
            this.callback = callback;
            containerLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlContainer);
            labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            frameLayout = (FrameLayout) ResUtil.findView(itemView, R.id.flView);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivOvserseaActivePic);
            activeTimeLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llActiveTime);
            activeOnlyView = (TextView) ResUtil.findView(itemView, R.id.tvActiveOnly);
            activeTimeView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTime);
            activeHourView = (TextView) ResUtil.findView(itemView, R.id.tvActiveHour);
            activeTipsView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTips);
            bottomSpaceView = ResUtil.findView(itemView, R.id.viewSpace);
            labelHelper = new ProductLabelLayouter(GLNewHomeAdapter.getImageTimerContext(GLNewHomeAdapter.this));

            // The frame and the image both route clicks through FastClickGuard to onNoFastClick,
            // which reacts only to those two view ids.
            FastClickGuard.setOnNoFastClickListener(frameLayout, this);
            FastClickGuard.setOnNoFastClickListener(imageView, this);
        }

        public void bindData(final int position, final GLHomeDataItem mDataItem) {
            final int moduleContentPos = mDataItem.mModuleContentPos;
            final int moduleContentSize = mDataItem.mModuleContentSize;
            final boolean hasMoreUrl = mDataItem.hasMoreUrl;
            final int viewType = mDataItem.mType;
            final ModulePOJO mModulePOJO = mDataItem.mModulePOJO;
            final LayoutImageTimerPOJO mImageTimerPOJO = mDataItem.mImageTimerPOJO;

            this.mPosition = position;
            this.imageTimerPojo = mImageTimerPOJO;
            this.modulePojo = mModulePOJO;
            this.itemType = viewType;
            //添加底部空格
            final int bottomPadding = mModulePOJO.getBottomPadding();
            // Bottom space appears only under the module's last entry (pos == size - 1), when no
            // more row follows and the padding is positive; otherwise it is hidden, which also
            // removes space left by a previous row in this recycled holder. Its height is
            // NumberUtil.halfScaled of the padding.
            if (!hasMoreUrl && (moduleContentPos == moduleContentSize - 1) && bottomPadding > 0) {
                final int spaceHeight = NumberUtil.halfScaled(bottomPadding);
                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) bottomSpaceView.getLayoutParams();
                spaceParams.height = spaceHeight;
                bottomSpaceView.setLayoutParams(spaceParams);
                bottomSpaceView.setVisibility(View.VISIBLE);
            } else {
                bottomSpaceView.setVisibility(View.GONE);
            }

            //获取动态计算好的高度
            TimerLayoutInfo layoutInfo = (TimerLayoutInfo) GLNewHomeAdapter.getLayoutInfos(GLNewHomeAdapter.this).get(mDataItem.mClosetModulePosition);
            // mClosetModulePosition must match a key added by addImageTimerModule; a missing entry
            // leaves layoutInfo null and this line throws. The container, frame and image all
            // receive the module's size, e.g. 1020 x 340 px.
            final int layoutWidth = layoutInfo.getWidth();
            final int layoutHeight = layoutInfo.getHeight();
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            params.width = layoutWidth;
            params.height = layoutInfo.getHeight();
            containerLayout.setLayoutParams(params);
            ViewGroup.LayoutParams vlp = frameLayout.getLayoutParams();
            vlp.width = layoutWidth;
            vlp.height = layoutHeight;
            frameLayout.setLayoutParams(vlp);
            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.width = layoutWidth;
            imageLayoutParams.height = layoutHeight;
            imageView.setLayoutParams(imageLayoutParams);
            ImageUtil.setImageViewScale(layoutWidth, layoutHeight, imageView);

            // 添加作品标签
            labelLayout.setVisibility(View.GONE);
            // Labels of the previously bound row are removed before the new ones are laid out,
            // because this holder is reused across rows.
            labelLayout.removeAllViews();
            final List<LabelPOJO> labelPOJOList = mImageTimerPOJO.getLabelPOJOList();
            labelHelper.layoutLabelsAbsolute(labelLayout, layoutWidth, layoutHeight, labelPOJOList);

            final String imgUrl = mImageTimerPOJO.getImgUrl();
            // The corner value 5 and the ratio of the first module this holder shows are fixed
            // into the options; later binds reuse them.
            if (displayOptions == null) {
                RoundedCenterBitmapDisplayer mRoundedBitmapDisplayer = new RoundedCenterBitmapDisplayer(5, 1.0f * layoutWidth / layoutHeight);
                displayOptions = ImageUtil.displayerOnlyOptions(mRoundedBitmapDisplayer);
            }
            ImageLoaderHelper.displayWithOptions(imgUrl, imageView, displayOptions);

            // Countdown binding runs last, after the image and labels have their final size.
            bindActiveTimer(position, layoutInfo, mImageTimerPOJO, imgUrl);
        }

        /**
         * Both times empty hides the countdown and stops; if either is present it is shown. The
         * entry's view model is reused or created, then pointed at this holder's views, because
         * the entry may earlier have been shown in another holder. The manager then receives the
         * end-type ratio and binds the model to the entry.
         */
        private void bindActiveTimer(final int position, TimerLayoutInfo layoutInfo, final LayoutImageTimerPOJO pojo, final String imgUrl) {
            final String startTime = pojo.getStartTime();
            final String endTime = pojo.getEndTime();

            // 计时置为空
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (activeTimeLayout.getVisibility() != View.GONE) {
                    activeTimeLayout.setVisibility(View.GONE);
                }
                return;
            }
            if (activeTimeLayout.getVisibility() != View.VISIBLE) {
                activeTimeLayout.setVisibility(View.VISIBLE);
            }
            // The minute view, the entry and the view model all carry the image URL as tag, and
            // the entry records its adapter position.
            activeTimeView.setTag(imgUrl);
            pojo.setTag(imgUrl);
            pojo.setPosition(position);

            GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
            if (timerViewModel == null) {
                timerViewModel = new GLTimerViewModel();
            }
            timerViewModel.setTag(imgUrl);
            timerViewModel.setLlActiveTime(activeTimeLayout);
            timerViewModel.setTvTimeHour(activeHourView);
            timerViewModel.setTvActiveOnly(activeOnlyView);
            timerViewModel.setTvTimeMinute(activeTimeView);
            timerViewModel.setTvTimeStatus(activeTipsView);
            pojo.setTimerViewModel(timerViewModel);

            ActivityCache<LayoutImageTimerPOJO> timerManager = layoutInfo.getTimerManager();
            timerManager.setRatio(TimerViewBinder.TYPE_END, pojo.getRatio(), pojo);
            timerManager.bindTimer(timerViewModel, pojo);
        }

        /**
         * Forwards only clicks on the frame or the image, with the type, module and entry saved at
         * the last bind; nothing happens when no callback was given.
         */
        @Override
        public void onNoFastClick(View v) {
            final int id = v.getId();
            if (id == R.id.flView || id == R.id.ivOvserseaActivePic) {
                if (callback != null) {
                    callback.onModuleAction(itemType, modulePojo, imageTimerPojo);
                }
            }
        }

    }

    /**
     * 作品栏目的item
     */
    public class ClosetViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Holder for type 105 closet rows; it follows the same steps as ImageTimerViewHolder,
         * reading the size and timer manager from the closet module's TimerLayoutInfo, but uses a
         * 4dp corner radius and resizes only the container.
         */
        private final ProductLabelLayouter labelHelper;

        private final RelativeLayout containerLayout;

        private final RelativeLayout labelLayout;

        private final FrameLayout frameLayout;

        private final View bottomSpaceView;

        public final LinearLayout activeTimeLayout;

        public final TextView activeOnlyView;

        public final TextView activeTimeView;

        public final TextView activeHourView;

        public final TextView activeTipsView;

        private final ImageView imageView;

        private final ModuleActionListener callback;

        private LayoutClosetPOJO closetPojo = null;

        private ModulePOJO modulePojo = null;

        private RelativeLayout.LayoutParams layoutParams;

        private int itemType;

        private DisplayImageOptions displayOptions;

        private View rootView;

        public ClosetViewHolder(View itemView, ModuleActionListener callback) {
            super(itemView);
            this.rootView = itemView;
            this.callback = callback;
            containerLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlContainer);
            labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            frameLayout = (FrameLayout) ResUtil.findView(itemView, R.id.flView);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivOvserseaActivePic);
            activeTimeLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llActiveTime);
            activeOnlyView = (TextView) ResUtil.findView(itemView, R.id.tvActiveOnly);
            activeTimeView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTime);
            activeHourView = (TextView) ResUtil.findView(itemView, R.id.tvActiveHour);
            activeTipsView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTips);
            bottomSpaceView = ResUtil.findView(itemView, R.id.viewBottomSpace);
            labelHelper = new ProductLabelLayouter(GLNewHomeAdapter.getClosetContext(GLNewHomeAdapter.this));

            FastClickGuard.setOnNoFastClickListener(frameLayout, this);
            FastClickGuard.setOnNoFastClickListener(imageView, this);
        }

        public void bindData(final int position, final GLHomeDataItem mDataItem) {
            final boolean hasClosetShares = mDataItem.hasClosetShares;
            final int moduleContentPos = mDataItem.mModuleContentPos;
            final int moduleContentSize = mDataItem.mModuleContentSize;
            final boolean hasMoreUrl = mDataItem.hasMoreUrl;
            final int viewType = mDataItem.mType;
            final ModulePOJO mModulePOJO = mDataItem.mModulePOJO;
            final LayoutClosetPOJO mClosetPOJO = mDataItem.mClosetPOJO;

            this.mPosition = position;
            ClosetViewHolder.this.closetPojo = mClosetPOJO;
            ClosetViewHolder.this.modulePojo = mModulePOJO;
            ClosetViewHolder.this.itemType = viewType;

            final int bottomPadding = mModulePOJO.getBottomPadding();
            if (!hasClosetShares && !hasMoreUrl && (moduleContentPos == moduleContentSize - 1) && bottomPadding > 0) {
                final int spaceHeight = NumberUtil.halfScaled(bottomPadding);
            }

            //获取动态计算好的高度
            TimerLayoutInfo layoutInfo = (TimerLayoutInfo) GLNewHomeAdapter.getLayoutInfos(GLNewHomeAdapter.this).get(mDataItem.mClosetModulePosition);
            // The closet module's layout info must be present under the row's
            // mClosetModulePosition, as added by addClosetModule.
            final int layoutWidth = layoutInfo.getWidth();
            final int layoutHeight = layoutInfo.getHeight();
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            // Params are reassigned only when the size differs, which avoids a layout request when
            // this recycled holder already has the module's size.
            if (params.width != layoutWidth || params.height != layoutHeight) {
                params.width = layoutWidth;
                params.height = layoutInfo.getHeight();
                containerLayout.setLayoutParams(params);
            }
            ImageUtil.setImageViewScale(layoutWidth, layoutHeight, imageView);
            // 添加作品标签
            final List<LabelPOJO> labelPOJOList = mClosetPOJO.getLabelPOJOList();
            labelHelper.layoutLabelsAbsolute(labelLayout, layoutWidth, layoutHeight, labelPOJOList);

            final String imgUrl = mClosetPOJO.getImgUrl();
            if (displayOptions == null) {
                // The corner radius is 4dp in pixels, 12 px at density 3; like the image-timer
                // holder, the options keep the ratio of the first module this holder showed.
                final int cornerSize = DensityUtils.dpToPx(GLNewHomeAdapter.getClosetBindContext(GLNewHomeAdapter.this), 4.0F);
                RoundedCenterBitmapDisplayer mRoundedBitmapDisplayer = new RoundedCenterBitmapDisplayer(cornerSize, 1.0f * layoutWidth / layoutHeight);
                displayOptions = ImageUtil.displayerOnlyOptions(mRoundedBitmapDisplayer);
            }
            ImageLoaderHelper.displayWithOptions(imgUrl, imageView, displayOptions);

            bindActiveTimer(position, layoutInfo, mClosetPOJO, imgUrl);
        }

        /**
         * Same steps as the image-timer version, typed to closet entries and the closet module's
         * timer manager.
         */
        private void bindActiveTimer(final int position, TimerLayoutInfo layoutInfo, final LayoutClosetPOJO pojo, final String imgUrl) {
            // 活动开始结束时间实体
            final String startTime = pojo.getStartTime();
            final String endTime = pojo.getEndTime();

            // 计时置为空
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (activeTimeLayout.getVisibility() != View.GONE) {
                    activeTimeLayout.setVisibility(View.GONE);
                }
                return;
            }
            if (activeTimeLayout.getVisibility() != View.VISIBLE) {
                activeTimeLayout.setVisibility(View.VISIBLE);
            }
            activeTimeView.setTag(imgUrl);
            pojo.setTag(imgUrl);
            pojo.setPosition(position);

            GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
            if (timerViewModel == null) {
                timerViewModel = new GLTimerViewModel();
            }
            timerViewModel.setTag(imgUrl);
            timerViewModel.setLlActiveTime(activeTimeLayout);
            timerViewModel.setTvTimeHour(activeHourView);
            timerViewModel.setTvActiveOnly(activeOnlyView);
            timerViewModel.setTvTimeMinute(activeTimeView);
            timerViewModel.setTvTimeStatus(activeTipsView);
            pojo.setTimerViewModel(timerViewModel);

            ActivityCache<LayoutClosetPOJO> timerManager = layoutInfo.getTimerManager();
            timerManager.setRatio(TimerViewBinder.TYPE_END, pojo.getRatio(), pojo);
            timerManager.bindTimer(timerViewModel, pojo);
        }

        /**
         * Forwards frame or image clicks with the saved type, module and closet entry when a
         * callback exists.
         */
        @Override
        public void onNoFastClick(View v) {
            final int id = v.getId();
            if (id == R.id.flView || id == R.id.ivOvserseaActivePic) {
                if (callback != null) {
                    callback.onModuleAction(itemType, modulePojo, closetPojo);
                }
            }
        }
    }

    /**
     * 绑定作品的item数据信息
     */
    public class GLReCommendImageViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
        /**
         * Holder for type 501 recommend-closet rows: bindData fills the texts, spacers, labels and
         * image, and bindWithShares fills a horizontal goods strip and gives it a semi-transparent
         * black background while it is scrolled away from its start.
         */
        private final RelativeLayout containerLayout;

        private final RelativeLayout labelLayout;

        private final ImageView imageView;


        private final View bottomSpaceView;

        private final View spaceView;

        private final TextView titleView;

        private final TextView goodsNumView;

        private final TextView authorNameView;

        private final UltimateRecyclerView recyclerView;

        private final ModuleActionListener itemClickListener;

        private final ProductLabelLayouter labelHelper;

        /**
         * One nested adapter per holder, cleared and refilled on each bindWithShares.
         */
        private final GLRecommendGoodsScrollAdapter goodsAdapter;

        private RelativeLayout.LayoutParams layoutParams;

        private LayoutClosetPOJO closetPojo = null;

        private ModulePOJO modulePojo = null;

        private int itemType;

        private DisplayImageOptions displayOptions;

        /**
         * Width-to-height ratio the current displayOptions were built with; compared on each bind.
         */
        private float displayProportion;

        /**
         * Created on the first bindWithShares and kept, so the listener is added to the strip only
         * once; only its inner callback is replaced on each bind.
         */
        private RecommendScrollListener scrollListener;

        public int scrollOffset = 0;
        public int scrollRange = 255;

        public GLReCommendImageViewHolder(View itemView, ModuleActionListener itemClickListener, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            containerLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlContainer);
            labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivOvserseaActivePic);
            bottomSpaceView = ResUtil.findView(itemView, R.id.viewBottomSpace);
            spaceView = ResUtil.findView(itemView, R.id.viewSpace);
            titleView = (TextView) ResUtil.findView(itemView, R.id.tv_title);
            goodsNumView = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
            authorNameView = (TextView) ResUtil.findView(itemView, R.id.tv_authro_name);
            recyclerView = (UltimateRecyclerView) ResUtil.findView(itemView, R.id.urvList);

            labelHelper = new ProductLabelLayouter(GLNewHomeAdapter.getRecommendContext(GLNewHomeAdapter.this));
            // The strip's own size does not depend on its content, its state is saved with the
            // view hierarchy, and children may draw into its padding.
            recyclerView.setHasFixedSize(true);
            recyclerView.setSaveEnabled(true);
            recyclerView.setClipToPadding(false);

            // Uses the adapter-wide pool shared with the other nested horizontal lists.
            recyclerView.setRecycledPool(recycledViewPool);
            LinearLayoutManager layoutManager = new LinearLayoutManager(GLNewHomeAdapter.getRecommendLayoutContext(GLNewHomeAdapter.this));
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // 商品列表
            goodsAdapter = new GLRecommendGoodsScrollAdapter(GLNewHomeAdapter.getRecommendAdapterContext(GLNewHomeAdapter.this), null, this);
            recyclerView.setAdapter(goodsAdapter);

        }

        public void bindData(final int position, final GLHomeDataItem mDataItem) {
            final boolean hasClosetShares = mDataItem.hasClosetShares;
            final int moduleContentPos = mDataItem.mModuleContentPos;
            final int moduleContentSize = mDataItem.mModuleContentSize;
            final boolean hasMoreUrl = mDataItem.hasMoreUrl;
            final int viewType = mDataItem.mType;
            final ModulePOJO mModulePOJO = mDataItem.mModulePOJO;
            final LayoutClosetPOJO mClosetPOJO = mDataItem.mClosetPOJO;

            titleView.setText(mClosetPOJO.getTitle());
            // The total share count from the entry is shown with a fixed suffix.
            goodsNumView.setText(mClosetPOJO.getTotalShareNum() + "款商品");
            authorNameView.setText(mClosetPOJO.getAuthorName());

            this.mPosition = position;
            GLReCommendImageViewHolder.this.closetPojo = mClosetPOJO;
            GLReCommendImageViewHolder.this.modulePojo = mModulePOJO;
            GLReCommendImageViewHolder.this.itemType = viewType;

            // The bottom spacer shows only for entries without shares.
            if (hasClosetShares) {
                bottomSpaceView.setVisibility(View.GONE);
            } else {
                bottomSpaceView.setVisibility(View.VISIBLE);
            }
            final int bottomPadding = mModulePOJO.getBottomPadding();
            // The extra space shows under the module's last entry when no more row follows and the
            // padding is positive; it is hidden otherwise.
            if (!hasClosetShares && !hasMoreUrl && (moduleContentPos == moduleContentSize - 1) && bottomPadding > 0) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                if (spaceView.getVisibility() != View.GONE) {
                    spaceView.setVisibility(View.GONE);
                }
            }

            //获取动态计算好的高度
            TimerLayoutInfo layoutInfo = (TimerLayoutInfo) GLNewHomeAdapter.getLayoutInfos(GLNewHomeAdapter.this).get(mDataItem.mClosetModulePosition);
            // The module size from layoutInfos is used only to place the labels; the image is
            // sized from this entry's own proportion.
            final int layoutWidth = layoutInfo.getWidth();
            final int layoutHeight = layoutInfo.getHeight();

            // 添加作品标签
            final List<LabelPOJO> labelPOJOList = mClosetPOJO.getLabelPOJOList();
            labelHelper.layoutLabelsAbsolute(labelLayout, layoutWidth, layoutHeight, labelPOJOList);

            //image
            final int imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);
            final int imageHeight = (int) (imageWidth * 1.f / mClosetPOJO.getProportion());
            ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
            // Params are reassigned only when the size differs, avoiding a layout request when
            // nothing changed.
            if (imageLayoutParams.width != imageWidth || imageLayoutParams.height != imageHeight) {
                imageLayoutParams.width = imageWidth;
                imageLayoutParams.height = imageHeight;
                imageView.setLayoutParams(imageLayoutParams);
            }
            //recyclerView
            final int width = DeviceUtils.getScreenWidth();
            final int height = imageHeight + DeviceUtils.dpToPx(10.0F);

            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                recyclerView.setLayoutParams(params);
            }
            //container
            ViewGroup.LayoutParams rParams = containerLayout.getLayoutParams();
            if (rParams.width != width || rParams.height != height) {
                rParams.width = width;
                rParams.height = height;
                containerLayout.setLayoutParams(rParams);
            }

            ImageUtil.setImageViewScale(imageWidth, imageHeight, imageView);


            final String imgUrl = mClosetPOJO.getImgUrl();
            // Built again whenever the bound item's ratio differs from the one the options were
            // made with.
            float proportion = 1.f * imageWidth / imageHeight;
            if (displayOptions == null || proportion != displayProportion) {
                displayProportion = proportion;
                RoundedCenterBitmapDisplayer mRoundedBitmapDisplayer = new RoundedCenterBitmapDisplayer(5, proportion);
                displayOptions = ImageUtil.displayerOnlyOptions(mRoundedBitmapDisplayer);
            }
            ImageLoaderHelper.displayWithOptions(imgUrl, imageView, displayOptions);
        }


        @Override
        public void onClickItem(int position, View view) {
        }

        /**
         * Second half of a 501 bind: sizes the spacer and the strip's margin for the entry's place
         * in the module, reloads the nested goods list and installs the scroll callback that
         * shades the strip.
         */
        public void bindWithShares(int position, final int moduleContentPos, int moduleContentSize,
                final boolean hasMoreUrl, int viewType,
                ModulePOJO mModulePOJO,
                LayoutClosetPOJO mClosetPojo,
                List<SharePOJO> shares) {
            this.mPosition = position;
            // The offset counts the horizontal pixels scrolled in the nested list since this bind.
            // It restarts at 0 whenever the holder shows a new item, and so does the shading.
            scrollOffset = 0;
            recyclerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            final int bottomPadding = mModulePOJO.getBottomPadding();
            // The spacer shows only under the module's last entry when no more row follows and the
            // padding is positive, e.g. pos 2 of 3 qualifies and pos 1 does not; its height is
            // NumberUtil.halfScaled of the padding.
            if (!hasMoreUrl && (moduleContentPos == moduleContentSize - 1) && bottomPadding > 0) {
                final int spaceHeight = NumberUtil.halfScaled(bottomPadding);
                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                if (parentParams.height != spaceHeight) {
                    parentParams.height = spaceHeight;
                    spaceView.setLayoutParams(parentParams);
                }
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            //recyclerView
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The last entry of a module gets a 10dp bottom margin and every other entry 20dp,
            // e.g. 30 px and 60 px at density 3.
            if (moduleContentPos == moduleContentSize - 1) {
                params.bottomMargin = DeviceUtils.dpToPx(10.0F);
            } else {
                params.bottomMargin = DeviceUtils.dpToPx(20.0F);
            }
            recyclerView.setLayoutParams(params);

            // The adapter is cleared, reattached, refilled and notified once; a null share list
            // only clears it, leaving the strip empty.
            if (shares != null) {
                goodsAdapter.clear();
                recyclerView.setAdapter(goodsAdapter);
                goodsAdapter.addClosetShares(viewType, mModulePOJO, mClosetPojo, shares);
                goodsAdapter.notifyDataSetChanged();
            } else {
                goodsAdapter.clear();
                goodsAdapter.notifyDataSetChanged();
            }
            // Reusing the stored listener keeps one listener on the strip no matter how often the
            // holder is rebound.
            RecommendScrollListener listener = scrollListener;
            if (listener == null) {
                listener = new RecommendScrollListener(recyclerView);
                listener.setPauseOnScrollLoading(false);
                recyclerView.addOnScrollListener(listener);
                scrollListener = listener;
            }
            // Image clicks go to onNoFastClick, which forwards them to the module listener.
            FastClickGuard.setOnNoFastClickListener(imageView, this);
            listener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    // While dragging or settling the strip is always shaded; once idle it stays
                    // shaded only when scrolled past its start, e.g. offset 40 keeps the alpha-125
                    // black and offset 0 clears it.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (GLReCommendImageViewHolder.this.scrollOffset > 0) {
                                getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(125, 0, 0, 0));
                            } else {
                                getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(0, 0, 0, 0));
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //滑动的距离
                    GLReCommendImageViewHolder.this.scrollOffset = GLReCommendImageViewHolder.this.scrollOffset + dx;
                    final float alpha = 1.f * GLReCommendImageViewHolder.this.scrollOffset / (GLReCommendImageViewHolder.this.scrollRange);
                    int alphaValue = (int) (alpha * 255);
                    final boolean isPlus = StrictMath.abs(alphaValue) >= 125;

                    if (GLReCommendImageViewHolder.this.scrollOffset > 0) {
                        getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(125, 0, 0, 0));
                    } else {
                        getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }

                }
            });
        }

        /**
         * Scroll listener with an empty data request, used here only for its scroll state and
         * scroll callbacks; pause-on-scroll loading is turned off when it is created.
         */
        public class RecommendScrollListener extends GLBaseRecyclerViewScrollListener {
            public RecommendScrollListener(ViewGroup startViewGroup) {
                super(startViewGroup);
            }

            @Override
            public void doRequestData() {

            }
        }

        /**
         * Same forwarding as the other holders; in this holder only the image view is registered
         * for it.
         */
        @Override
        public void onNoFastClick(View v) {
            final int id = v.getId();
            if (id == R.id.flView || id == R.id.ivOvserseaActivePic) {
                if (itemClickListener != null) {
                    itemClickListener.onModuleAction(itemType, modulePojo, closetPojo);
                }
            }
        }

        /**
         * 商品列表适配器
         */
        public class GLRecommendGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem> {
            /**
             * Nested adapter for a recommend row's horizontal strip, whose rows are a head image,
             * a share-count tile, one goods tile per share and a closing more tile. The inflater
             * comes from the context passed in, the outer adapter's context.
             */
            private final LayoutInflater inflater;

            /**
             * Size of the latest non-empty share list; an empty list leaves the previous value in
             * place.
             */
            private int shareCount;

            public GLRecommendGoodsScrollAdapter(Context context, List<GLClosetScrollDataItem> data, ItemClickListener listener) {
                super(context, data, listener);
                inflater = LayoutInflater.from(context);
            }

            /**
             * Lets the nested holders reach this adapter's context.
             */
            public Context getAdapterContext(GLRecommendGoodsScrollAdapter adapter) {
                return adapter.mContext;
            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            @Override
            public long generateHeaderId(int i) {
                return 0;
            }

            /**
             * The item's mType is the view type: 5001 head, 5002 count, 0 goods tile, 100 more.
             */
            @Override
            public int getItemViewType(int position) {
                final GLClosetScrollDataItem mDataItem = getItem(position);
                if (mDataItem != null) {
                    return mDataItem.mType;
                }
                return super.getItemViewType(position);
            }

            /**
             * Appends rather than replaces, so bindWithShares clears first. Order: head (5001),
             * count (5002), one type 0 tile per share, then more (100); 3 shares give 6 rows with
             * the goods tiles at positions 2 to 4. shares must not be null since the loop iterates
             * it; an empty list still yields head, count and more.
             */
            public void addClosetShares(int viewType, ModulePOJO mModulePOJO,
                    LayoutClosetPOJO mClosetPOJO, List<SharePOJO> shares) {
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                if (shares != null && shares.size() > 0) {
                    shareCount = shares.size();
                }


                GLClosetScrollDataItem mDataItem = new GLClosetScrollDataItem(ViewTypes.VIEW_TYPE_HEAD);
                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mClosetPOJO = mClosetPOJO;
                mData.add(mDataItem);

                mDataItem = new GLClosetScrollDataItem(ViewTypes.VIEW_TYPE_HEAD_GOODS);
                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mClosetPOJO = mClosetPOJO;
                mData.add(mDataItem);

                for (SharePOJO share : shares) {
                    mDataItem = new GLClosetScrollDataItem(0);
                    // mViewType carries the outer row type, while mType 0 selects the goods tile
                    // holder.
                    mDataItem.mViewType = viewType;
                    mDataItem.mModulePOJO = mModulePOJO;
                    mDataItem.mClosetPOJO = mClosetPOJO;
                    mDataItem.mItemPOJO = share;
                    mData.add(mDataItem);
                }
                mDataItem = new GLClosetScrollDataItem(ViewTypes.VIEW_TYPE_MORE);
                mDataItem.mViewType = viewType;
                mDataItem.mModulePOJO = mModulePOJO;
                mDataItem.mClosetPOJO = mClosetPOJO;
                mData.add(mDataItem);
            }

            public void addOverseaShares(int viewType, AuthorRecActivityListPOJO mOverseaModel, List<SharePOJO> shares) {
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                for (SharePOJO share : shares) {
                    GLClosetScrollDataItem mDataItem = new GLClosetScrollDataItem(0);
                    mDataItem.mViewType = viewType;
                    mDataItem.mOverseaModel = mOverseaModel;
                    mDataItem.mItemPOJO = share;
                    mData.add(mDataItem);
                }
                GLClosetScrollDataItem mDataItem = new GLClosetScrollDataItem(ViewTypes.VIEW_TYPE_MORE);
                mDataItem.mViewType = viewType;
                mDataItem.mOverseaModel = mOverseaModel;
                mData.add(mDataItem);
            }

            /**
             * Builds the goods tile holder used for type 0 share rows, which the two-argument
             * method passes to the base class; the bind case for 0 casts to this class.
             */
            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_fight_alone_scroll_view_home, parent, false);
                return new GLClosetGoodsScrollViewHolder(mContext, view, mListItemClickListener);
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            /**
             * More, head and count tiles get their own layouts and holders; every other type,
             * including 0, goes to the base implementation.
             */
            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                UltimateRecyclerviewViewHolder holder = null;
                if (viewType == ViewTypes.VIEW_TYPE_MORE) {
                    View view = inflater.inflate(R.layout.item_fight_alone_more_view_home, parent, false);
                    holder = new GLHomeMoreViewHolder(view, mListItemClickListener, mContext);
                } else if (viewType == ViewTypes.VIEW_TYPE_HEAD) {
                    View view = inflater.inflate(R.layout.item_home_recom_head, parent, false);
                    holder = new RecomHeadViewHolder(view, mListItemClickListener);

                } else if (viewType == ViewTypes.VIEW_TYPE_HEAD_GOODS) {
                    View view = inflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                    holder = new ShareCountViewHolder(view, mListItemClickListener);

                } else {
                    holder = super.onCreateViewHolder(parent, viewType);
                }
                return holder;
            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
                // Head and count tiles span the full height of a staggered layout, while more and
                // goods tiles keep their own layout params.
                final GLClosetScrollDataItem mDataItem = getItem(position);
                final int viewType = getItemViewType(position);
                switch (viewType) {
                    case ViewTypes.VIEW_TYPE_HEAD_GOODS:
                        setFullSpan(holder.itemView);
                        ((ShareCountViewHolder) holder).bindShareCount(mDataItem.mClosetPOJO, shareCount);
                        break;
                    case ViewTypes.VIEW_TYPE_HEAD:
                        setFullSpan(holder.itemView);
                        ((RecomHeadViewHolder) holder).bindHeadClick(mDataItem.mClosetPOJO);
                        break;
                    case ViewTypes.VIEW_TYPE_MORE:
                        ((GLHomeMoreViewHolder) holder).bindData(position, mDataItem.mClosetPOJO);
                        break;
                    case 0:
                        ((GLClosetGoodsScrollViewHolder) holder).bind(position, mDataItem.mItemPOJO);
                        break;
                    case 2:
                    case 3:
                        setFullSpan(holder.itemView);
                        break;
                    case 1:
                        setFullSpan(holder.itemView);
                        onBindHeaderViewHolder(holder, position);
                        break;
                    default:
                        break;
                }
            }

            /**
             * VIEW_TYPE_MORE, VIEW_TYPE_HEAD and VIEW_TYPE_HEAD_GOODS are the mType values
             * addClosetShares assigns; goods tiles use 0. The private constructor means only the
             * constants are read.
             */
            public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem>.VIEW_TYPES {

                /**
                 * 查看更多
                 */
                public static final int VIEW_TYPE_MORE = 100;

                public static final int VIEW_TYPE_HEAD = 5001;

                public static final int VIEW_TYPE_HEAD_GOODS = 5002;

                private ViewTypes() {
                    super();
                }
            }

            /**
             * The constructor's listener only reports the click to the Sensors tracking helper;
             * bindHeadClick replaces it with one that also opens the series recommendation for the
             * bound closet, passing its id and proportion with a fresh page data model.
             */
            public class RecomHeadViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView imageView;

                public RecomHeadViewHolder(View itemView, ItemClickListener clickListener) {
                    super(itemView, clickListener);
                    imageView = (ImageView) ResUtil.findView(itemView, R.id.img_default);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                public void bindHeadClick(final LayoutClosetPOJO pojo) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            GLViewPageDataModel dataModel = new GLViewPageDataModel("首页");
                            ActivityLauncher.openSeriesRecommend(getAdapterContext(GLRecommendGoodsScrollAdapter.this), pojo.getId(), pojo.getProportion(), dataModel);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }

            }

            /**
             * Shows the closet's total share number; tapping the number scrolls the nested strip.
             */
            public class ShareCountViewHolder extends UltimateRecyclerviewViewHolder {

                private final LinearLayout countContainer;

                private final TextView shareCountView;

                public ShareCountViewHolder(View itemView, ItemClickListener clickListener) {
                    super(itemView, clickListener);
                    shareCountView = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
                    countContainer = (LinearLayout) ResUtil.findView(itemView, R.id.ll_goods_num);
                }

                public void bindShareCount(final LayoutClosetPOJO mClosetPOJO, int shareCount) {
                    shareCountView.setText(mClosetPOJO.getTotalShareNum() + "");
                    shareCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Totals of 2 and 1 smooth-scroll to positions 5 and 4; any other
                            // total jumps so position 2, the first goods tile after head and
                            // count, sits at the left edge, and shades the strip directly.
                            if (mClosetPOJO.getTotalShareNum() == 2) {
                                getRecyclerView(GLReCommendImageViewHolder.this).smoothScrollToPosition(5);
                            } else if (mClosetPOJO.getTotalShareNum() == 1) {
                                getRecyclerView(GLReCommendImageViewHolder.this).smoothScrollToPosition(4);
                            } else {
                                ((LinearLayoutManager) getRecyclerView(GLReCommendImageViewHolder.this).getLayoutManager()).scrollToPositionWithOffset(2, 0);
                                getRecyclerView(GLReCommendImageViewHolder.this).setBackgroundColor(Color.argb(125, 0, 0, 0));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }
            }
        }
    }

    /**
     * Per-module bundle of the image size and the countdown manager that all rows of one module
     * share. It is generic over the entry type, but the adapter stores it raw, so holders cast
     * what they read.
     */
    public class TimerLayoutInfo<T extends GLLocalTimerTaskPOJO> {
        /**
         * 宽高
         */
        private final int width;

        private final int height;

        /**
         * 倒计时管理
         */
        private final ActivityCache<T> timerManager;

        public TimerLayoutInfo(int width, int height, ActivityCache<T> timerManager) {
            this.width = width;
            this.height = height;
            this.timerManager = timerManager;
        }

        /**
         * Called for each entry by releaseLayoutInfos; clears the module's timer manager.
         */
        public void release() {
            timerManager.clear();
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public ActivityCache<T> getTimerManager() {
            return timerManager;
        }
    }

    /**
     * These static accessors give the nested holders the outer adapter's context; each returns the
     * same mContext.
     */
    public static Context getClosetContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    public static Context getImageTimerContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    public static Context getRecommendAdapterContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    public static Context getRecommendContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    public static Context getRecommendLayoutContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    public static Context getClosetBindContext(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.mContext;
    }

    /**
     * Returns the raw layout map, so callers cast each entry to TimerLayoutInfo.
     */
    public static SparseArray getLayoutInfos(GLNewHomeAdapter tGLNewHomeAdapter) {
        return tGLNewHomeAdapter.layoutInfos;
    }

    /**
     * Returns a recommend holder's nested strip; the scroll callback and the count tile use it to
     * change its background and scroll it.
     */
    public static UltimateRecyclerView getRecyclerView(GLReCommendImageViewHolder tGLReCommendImageViewHolder) {
        return tGLReCommendImageViewHolder.recyclerView;
    }


    /**
     * Type 102 rows span every column and pass the entry's place in its module and the module's
     * entry count to the holder.
     */
    private void bindSingleImage(UltimateRecyclerviewViewHolder viewHolder, int position, GLHomeDataItem mDataItem) {
        setFullSpan(viewHolder.itemView);
        ((GLSingleImageViewHolder) viewHolder).bindData(position, mDataItem.mModuleContentPos, mDataItem.mModuleContentSize, mDataItem.mType, mDataItem.mModulePOJO, mDataItem.mSingleImagePOJO);
    }
}
