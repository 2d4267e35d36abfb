/*
 * Keeps track of which shopping-cart goods and shop promotions the user has checked, grouped per
 * shop, and keeps running quantity and price totals for each shop. Check and uncheck calls go
 * through setGoodsChecked and setSalesActivityChecked (or checkAllInList and refreshCheckedGoods
 * for whole lists), which update one CheckedShopGoodsEntity per shop and adjust its totals. The
 * export methods then read the same map to build settlement, server or local-cart request models
 * and cart-wide totals. Goods are identified by shopping-cart id when UserSession.autoLogin() is
 * true, and by share id plus sku id otherwise. Static helpers share one click counter and the
 * cached tips-close time across all instances.
 */
package com.teldano.module.zhefengle.app.logic;

import android.content.Context;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLLocalShopCheckedDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartCheckedModel;
import com.teldano.module.zhefengle.app.model.GLShopCartDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLShopCheckedDataModel;
import com.teldano.module.zhefengle.app.model.GLShoppingCartsModel;
import com.teldano.module.zhefengle.app.pojo.CartEditBuyNumPOJO;
import com.teldano.module.zhefengle.app.pojo.LocalAddToCartPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartPOJO;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;

import app.share.AppCache;
import app.common.util.UserSession;
import app.album.logic.ValueHolder;
import app.album.logic.LocalCartUtil;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.DateFormatter;
import app.util.ResUtil;
import app.util.AnalyticsEvents;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all per-shop selection state in one map; every mutator reads an entity, changes it and
 * writes it back under the shop key.
 */
public class GLShopCartLogic {

    private final Context context;
    /**
     * Shared by every instance and by the static helpers. incrementClickCount raises it and
     * resetClickCount sets it back to 0; shouldShowTips fires once it reaches 4.
     */
    private static int clickCount = 0; // 记录点击单个商品增、减的次数

    /**
     * The key comes from buildShopKey, which uses only the shop id, so goods with different group
     * buy ids in one shop share a single entity. The synchronized LinkedHashMap keeps shops in
     * first-checked order for the export methods. clearEntries can set this to null, so every
     * access goes through ensureEntityMap first.
     */
    private Map<String, CheckedShopGoodsEntity> checkedEntities = null; //Key: shopId

    public GLShopCartLogic(Context context) {
        this.context = context;

        ensureEntityMap();
    }

    /**
     * Lazily recreates the map after clearEntries has nulled it, so later calls don't hit a
     * NullPointerException.
     */
    private void ensureEntityMap() {
        if (checkedEntities == null) {
            checkedEntities = Collections.synchronizedMap(new LinkedHashMap<String, CheckedShopGoodsEntity>());
        }
    }

    /**
     * Stores the goods under its identity key in the shop's entity, registers the entity, then
     * adds the item's buyNum and price to the shop totals through updateCartTotals.
     */
    private void addCheckedGoods(long shopId, ShopCartListPOJO shopCartPojo) {
        ensureEntityMap();
        long groupBuyId = shopCartPojo.getGroupBuyId();
        String shopKey = buildShopKey(shopId, groupBuyId);

        Map<String, ShopCartListPOJO> listMap;
        //add to hash map(shopId, shopCartList)
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupBuyId);

        // The key rule must match removeCheckedGoods, isSameGoods and isAllSelectedInEntity.
        // Otherwise a removal would miss the stored entry. Example: logged out, share 12 and sku 5
        // give "12_5".
        String goodsKey;
        if (UserSession.autoLogin()) {
            goodsKey = shopCartPojo.getShoppingCartId() + "";
        } else {
            goodsKey = buildGoodsKey(shopCartPojo.getShareId(), shopCartPojo.getSkuId());
        }
        listMap = entity.getCheckedGoodsMap();

        ShopCartListPOJO currListPOJO = listMap.get(goodsKey);
        // Removing before putting moves a re-checked goods to the end of the LinkedHashMap order;
        // a plain put would keep its old position.
        if (currListPOJO != null) {
            listMap.remove(goodsKey);
        }
        listMap.put(goodsKey, shopCartPojo);

        entity.setShopId(shopId);
        entity.setGroupBuyId(groupBuyId);
        // A set, so repeated ids collapse; non-group-buy goods add 0, which countGroupBuyIds
        // ignores.
        entity.getGroupBuyIds().add(shopCartPojo.getGroupBuyId());

        // Needed because getCheckedEntity hands back an unregistered new entity when the shop had
        // none.
        checkedEntities.put(shopKey, entity);
        // Must run after the put: updateCartTotals looks the entity up again. Called earlier, it
        // would total a second fresh entity that this put then overwrites.
        updateCartTotals(shopId, true, shopCartPojo);
    }

    /**
     * Keeps the first stored object for an act id; a later object with the same id is dropped, not
     * swapped in.
     */
    private void putSalesActivityIfAbsent(SomeShopSalesActivitiesPOJO checkedSalesActivity, Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap) {
        long actId = checkedSalesActivity.getActId();
        SomeShopSalesActivitiesPOJO activity = checkedShopSalesMap.get(actId);
        if (activity == null) {
            checkedShopSalesMap.put(actId, checkedSalesActivity);
        }
    }


    /**
     * Before adding the activity, drops every already-checked activity listed in its mutex list
     * and clears their check flags. Example: checked {7, 9}, new act 12 with mutex [7] gives {9,
     * 12} with 7 unflagged.
     */
    private void addCheckedSalesActivity(long shopId, long groupId, SomeShopSalesActivitiesPOJO checkedSalesActivity) {
        String shopKey = buildShopKey(shopId, groupId);

        //add to hash map(shopId, checkedShopSalesActivityMap)
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        List<Long> mutexAct = checkedSalesActivity.getMutexAct();

        Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();

        if (CollectionUtils.isCollectionEmpty(mutexAct)) {
            putSalesActivityIfAbsent(checkedSalesActivity, checkedShopSalesMap);
        } else {
            for (Long item : mutexAct) {
                Iterator<SomeShopSalesActivitiesPOJO> iterator = checkedShopSalesMap.values().iterator();

                while (iterator.hasNext()) {
                    SomeShopSalesActivitiesPOJO shopSales = iterator.next();
                    long mutexAId = item;
                    long actId = shopSales.getActId();
                    if (mutexAId == actId) {//删除已选中且互斥的优惠活动
                        shopSales.setCheckShopSales(false);
                        iterator.remove();
                        // The map is keyed by act id, so at most one entry can match each mutex
                        // id; stop scanning after it.
                        break;
                    }
                }
            }

            putSalesActivityIfAbsent(checkedSalesActivity, checkedShopSalesMap);
        }

        // Registers the entity in case getCheckedEntity created it.
        checkedEntities.put(shopKey, entity);
    }


    /**
     * Mirror of addCheckedGoods: drops the goods from the shop's entity and subtracts its buyNum
     * and price from the totals.
     */
    private void removeCheckedGoods(long shopId, ShopCartListPOJO shopCartPojo) {
        long groupBuyId = shopCartPojo.getGroupBuyId();
        String shopKey = buildShopKey(shopId, groupBuyId);

        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupBuyId);
        // getCheckedEntity never returns null, so this branch always runs, and it registers an
        // entity even for a shop that had none.
        if (entity != null) {
            String goodsKey;
            if (UserSession.autoLogin()) {
                goodsKey = shopCartPojo.getShoppingCartId() + "";
            } else {
                goodsKey = buildGoodsKey(shopCartPojo.getShareId(), shopCartPojo.getSkuId());
            }
            entity.getCheckedGoodsMap().remove(goodsKey);
            // Group buy ids are cleared only once the shop has no checked goods left; until then
            // they stay, even for goods now unchecked.
            if (entity.getCheckedGoodsMap().size() <= 0) {
                entity.getGroupBuyIds().remove(shopCartPojo.getGroupBuyId());
            }

            checkedEntities.put(shopKey, entity);
        }

        // Runs whether or not the goods was stored, using the item's current buyNum.
        updateCartTotals(shopId, false, shopCartPojo);
    }

    /**
     * Drops the whole shop entry, goods, activities and totals together; groupId does not affect
     * the key.
     */
    private void removeCheckedEntity(long shopId, long groupId) {
        ensureEntityMap();
        String shopKey = buildShopKey(shopId, groupId);
        checkedEntities.remove(shopKey);
    }

    /**
     * Removes by act id only and leaves the object's check flag as it is; removeSalesActivity and
     * uncheckSalesActivities clear the flag themselves.
     */
    private void removeCheckedSalesActivity(long shopId, long groupId, long actId) {
        String shopKey = buildShopKey(shopId, groupId);

        //remove from hash map(shopId, checkedShopSalesActivityMap)
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        if (entity != null) {
            entity.getCheckedShopSalesMap().remove(actId);

            checkedEntities.put(shopKey, entity);
        }
    }

    /**
     * Removal goes by act id, so a different object with the same id removes the stored one.
     */
    private void removeCheckedSalesActivityByPojo(long shopId, long groupId, SomeShopSalesActivitiesPOJO checkedSalesActivity) {
        String shopKey = buildShopKey(shopId, groupId);

        removeCheckedSalesActivity(shopId, groupId, checkedSalesActivity.getActId());
    }


    /**
     * Returns the registered entity, or a new empty one that is not yet in the map; callers that
     * change it must put it back under the shop key.
     */
    private CheckedShopGoodsEntity getCheckedEntity(long shopId, long groupId) {
        ensureEntityMap();
        String shopKey = buildShopKey(shopId, groupId);

        CheckedShopGoodsEntity entity = checkedEntities.get(shopKey);

        if (entity == null) {
            entity = new CheckedShopGoodsEntity();
        }
        return entity;
    }


    public static void resetClickCount() {
        clickCount = 0;
    }


    /**
     * Swaps the drawable and enables or disables the view together, so a greyed-out minus button
     * also stops taking clicks.
     */
    public static void setMinusIcon(boolean state, ImageView iconView) {
        if (state) {//可以点减
            iconView.setImageResource(R.drawable.jian_hao_ke_dian_ji);
            iconView.setEnabled(true);
            iconView.invalidate();
        } else {
            iconView.setImageResource(R.drawable.jian_hao_bu_ke_dian_ji);
            iconView.setEnabled(false);
            iconView.invalidate();
        }
    }

    /**
     * Same pattern as setMinusIcon, for the plus button.
     */
    public static void setPlusIcon(boolean state, ImageView iconView) {
        if (state) {//可以点加
            iconView.setImageResource(R.drawable.jia_hao_ke_dian_ji);
            iconView.setEnabled(true);
            iconView.invalidate();
        } else {
            iconView.setImageResource(R.drawable.jia_hao_bu_ke_dian_ji);
            iconView.setEnabled(false);
            iconView.invalidate();
        }
    }

    /**
     * Changes only the drawable; the view's enabled state is left alone.
     */
    public static void setCheckIcon(boolean state, ImageView iconView) {
        if (state) {//选中
            iconView.setImageResource(R.drawable.icon_checked);
        } else {
            iconView.setImageResource(R.drawable.icon_unchecked);
        }
    }

    /**
     * Persists the tips close time in AppCache; getTipsCloseTime reads the same key and
     * shouldShowTips compares it with server time.
     */
    public static void saveTipsCloseTime(long time) {
        AppCache.getInstance().putObject("shopCartTipsCloseTime", time);
    }

    public static void incrementClickCount() {
        clickCount += 1;
    }

    /**
     * Example: share 12 and sku 5 give "12_5".
     */
    private String buildGoodsKey(long shareId, long skuId) {
        return shareId + "_" + skuId;
    }

    /**
     * groupBuyId is not part of the key: shop 88 gives "88" for any group buy id.
     */
    private String buildShopKey(long shopId, long groupBuyId) {
        return shopId + "";
    }

    public static int getClickCount() {
        return clickCount;
    }

    /**
     * Returns 0 when nothing was saved, which shouldShowTips treats as never closed.
     */
    public static long getTipsCloseTime() {
        Object obj = AppCache.getInstance().getObject("shopCartTipsCloseTime");
        if (obj == null) {
            return 0l;
        }
        // The value is stored as a boxed Long, so this cast unboxes it.
        return (long) obj;
    }

    /**
     * 是否显示编辑提示，提醒买家可以删除购物车里的商品。规则：连续点击加减按钮4次；
     * 或购物车商品10个以上，且距上次关闭3天以上（或从未关闭过）
     */
    public static boolean shouldShowTips(List<ShopCartListPOJO> list) {
        // An empty cart never shows tips, whatever the click count.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        int count = clickCount;
        if (count >= 4) {//连续4次点击加减，指导用户如何删除商品
            return true;
        } else {
            if (list.size() >= 10) {
                long currTime = DateFormatter.getServerTimeMillis(true);
                long closeTime = getTipsCloseTime();
                long interval = currTime - closeTime;
                // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the L suffix keeps the product in long
                // arithmetic.
                if (closeTime == 0 || interval > 3 * 24 * 60 * 60 * 1000L) {//超过间隔关闭
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断所有未失效的商品是否都已选中
     */
    public static boolean isAllChecked(List<ShopCartPOJO> shopCartList) {
        // Disabled items count on neither side. If every item is disabled, both counts stay 0 and
        // the result is true. Example: 3 items, 1 disabled, 2 checked gives 2 == 2, so true.
        if (CollectionUtils.isCollectionEmpty(shopCartList)) {
            return false;
        }

        int allItemCount = 0;//总数，不包括已失效的
        int checkedItemCount = 0;//已选中的
        List<ShopCartListPOJO> shoppingCartListPOJOs;

        for (ShopCartPOJO shopCartPOJO : shopCartList) {
            shoppingCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();

            if (CollectionUtils.isCollectionEmpty(shoppingCartListPOJOs)) {
                continue;
            }
            for (ShopCartListPOJO list : shoppingCartListPOJOs) {
                if (list.isDisabled()) {
                    continue;
                }
                allItemCount += 1;

                if (list.isCheckByGoods()) {
                    checkedItemCount += 1;
                }
            }
        }

        return allItemCount == checkedItemCount;
    }

    /**
     * Uses the same identity rule as the goods keys: cart id when logged in, share id plus sku id
     * otherwise.
     */
    public boolean isSameGoods(ShopCartListPOJO dest, ShopCartListPOJO tagget) {
        if (UserSession.autoLogin()) {
            return dest.getShoppingCartId() == tagget.getShoppingCartId();
        } else {
            return dest.getShareId() == tagget.getShareId() &&
                    dest.getSkuId() == tagget.getSkuId();
        }
    }


    /**
     * Unlike resetCheckedEntities, this also drops the map itself; the next call that goes through
     * ensureEntityMap creates a new empty one.
     */
    public void clearEntries() {
        if (checkedEntities != null) {
            checkedEntities.clear();
            checkedEntities = null;
            System.gc();
        }
    }

    /**
     * Empties the selection but keeps the map instance.
     */
    public void resetCheckedEntities() {
        if (checkedEntities != null) {
            checkedEntities.clear();
        }
    }

    /**
     * A null goods is ignored; otherwise it is added to or removed from the shop entity, and the
     * totals change with it.
     */
    public void setGoodsChecked(long shopId, boolean isChecked, ShopCartListPOJO goodsPojo) {
        if (goodsPojo == null) {
            return;
        }

        if (isChecked) { //add to list, shopId

            addCheckedGoods(shopId, goodsPojo);

        } else { //remove from list

            removeCheckedGoods(shopId, goodsPojo);

        }
    }

    /**
     * An empty dataModels changes nothing. Type 4 rows carry the shop-wide
     * check, type 0 rows one item, and type 5 rows the shop's sales activities. Returns true when
     * a type 4 row was seen or any item changed; type 5 rows alone do not count.
     */
    public boolean checkAllInList(boolean checked, List<GLShopCartDataModel> dataModels) {
        // Only the first row is checked for a null cart POJO; later rows are assumed to carry one.
        boolean hasChangeState = false;
        ShopCartPOJO cartPOJO = dataModels.isEmpty() ? null : dataModels.get(0).getShopCartPOJO();
        if (cartPOJO == null) {
            return hasChangeState;
        }
        for (GLShopCartDataModel model : dataModels) {
            int type = model.getType();
            ShopCartPOJO shopCartPOJO = model.getShopCartPOJO();
            long shopId = shopCartPOJO.getShopId();
            long groupBuyId = shopCartPOJO.getGroupBuyId();

            // The shop header row; unchecking also clears the shipping-fee tip shown for that
            // shop.
            if (4 == type) {
                shopCartPOJO.setCheckAllByShop(checked);

                if (!checked) {
                    shopCartPOJO.setExpFeeTip(null);
                }
                hasChangeState = true;

            } else if (0 == type) {//list item
                List<ShopCartListPOJO> shopCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();

                int listSize = shopCartListPOJOs.size();
                int disabledCount = 0;
                for (ShopCartListPOJO list : shopCartListPOJOs) {
                    if (list.isDisabled()) {
                        disabledCount += 1;
                    }
                }

                // An empty goods list also passes this test, since 0 == 0, so the shop is marked
                // all-disabled.
                if (disabledCount == listSize) {//该店商品全部失效，则店铺全选checkbox disabled
                    shopCartPOJO.setAllDisabled(true);
                    shopCartPOJO.setCheckAllByShop(false);
                }

                ShopCartListPOJO listPOJO = model.getShopCartListPOJO();
                // Checking a goods that is already checked is skipped, so its quantity and price
                // are not added to the totals twice. Unchecking goes ahead for every enabled
                // goods.
                if (!(checked && listPOJO.isCheckByGoods())) {
                    if (!listPOJO.isDisabled()) {
                        listPOJO.setCheckByGoods(checked);// 将商品置为全选的状态
                        setGoodsChecked(shopId, checked, listPOJO);
                        hasChangeState = true;
                    }
                }
            } else if (5 == type) {
                // Activities are cleared only on uncheck; checking all does not select any
                // activity.
                if (!checked) {//取消全选时，取消选中的优惠活动
                    uncheckSalesActivities(shopId, groupBuyId, shopCartPOJO.getSomeShopSalesActivitys());
                }
            }
        }

        return hasChangeState;
    }

    //刷新选中状态
    public void refreshCheckedGoods(List<GLShopCartDataModel> data) {
        if (CollectionUtils.isCollectionEmpty(data)) {
            return;
        }

        // Clears before the null check below, so even a list whose first row has no cart POJO
        // still empties the selection.
        resetCheckedEntities();

        ShopCartPOJO cartPOJO = data.get(0).getShopCartPOJO();
        if (cartPOJO == null) {
            return;
        }
        for (GLShopCartDataModel model : data) {
            int type = model.getType();
            ShopCartPOJO shopCartPOJO = model.getShopCartPOJO();
            long shopId = shopCartPOJO.getShopId();
            long groupBuyId = shopCartPOJO.getGroupBuyId();

            if (4 == type) {
                shopCartPOJO.setExpFeeTip(null);
            } else if (0 == type) {//list item
                List<ShopCartListPOJO> shopCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();

                int listSize = shopCartListPOJOs.size();
                int disabledCount = 0;
                for (ShopCartListPOJO list : shopCartListPOJOs) {
                    if (list.isDisabled()) {
                        disabledCount += 1;
                    }
                }

                if (disabledCount == listSize) {//该店商品全部失效，则店铺全选checkbox disabled
                    shopCartPOJO.setAllDisabled(true);
                    shopCartPOJO.setCheckAllByShop(false);
                }

                ShopCartListPOJO listPOJO = model.getShopCartListPOJO();
                boolean isChecked = listPOJO.isCheckByGoods();
                AppLog.debug("checkgoods", "" + isChecked);
                if (isChecked) {
                    setGoodsChecked(shopId, true, listPOJO);
                }
            }
        }

    }


    /**
     * A null activity is ignored; checking applies the mutex rules in addCheckedSalesActivity.
     */
    public void setSalesActivityChecked(long shopId, long groupId, boolean isChecked, SomeShopSalesActivitiesPOJO checkedSalesActivity) {
        if (checkedSalesActivity == null) {
            return;
        }

        if (isChecked) { //add to list, shopId

            addCheckedSalesActivity(shopId, groupId, checkedSalesActivity);

        } else { //remove from list

            removeCheckedSalesActivityByPojo(shopId, groupId, checkedSalesActivity);

        }
    }

    /**
     * Clears the flag on the stored activity object, not a caller's copy, and then removes it by
     * act id; an unknown act id changes nothing.
     */
    public void removeSalesActivity(long shopId, long groupId, long actId) {
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        if (entity != null) {
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            if (checkedShopSalesMap != null) {
                SomeShopSalesActivitiesPOJO salesPOJO = checkedShopSalesMap.get(actId);
                if (salesPOJO != null) {
                    salesPOJO.setCheckShopSales(false);
                    removeCheckedSalesActivityByPojo(shopId, groupId, salesPOJO);
                }
            }

        }
    }


    /**
     * Only flagged activities are touched; each is unflagged and removed from the shop entity by
     * act id.
     */
    public void uncheckSalesActivities(long shopId, long groupId, List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys) {
        for (SomeShopSalesActivitiesPOJO shopSales : someShopSalesActivitys) {
            if (shopSales.isCheckShopSales()) {
                shopSales.setCheckShopSales(false);

                setSalesActivityChecked(shopId, groupId, false, shopSales);
            }
        }
    }

    /**
     * 更改购物车 价格和总数量
     *
     * @param shopId        店铺Id
     * @param groupBuyId    拼团Id
     * @param changeBuyNum  改变的数量
     */
    public void updateCartTotalsWithNum(long shopId, long groupBuyId, boolean checked,
                                        long changeBuyNum, ShopCartListPOJO shopCartPojo) {
        // Applies a quantity delta after a buy-number edit, unlike updateCartTotals, which uses
        // the item's whole buyNum. Returns early when the shop has no checked goods, so edits to
        // unchecked goods leave totals alone. Example: price "12.50", delta 2, checked gives count
        // +2 and the price bucket +25.00; checked false subtracts the same amounts.
        ensureEntityMap();
        String shopKey = buildShopKey(shopId, groupBuyId);

        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupBuyId);

        GLShopCartCheckedModel cartCheckedModelMap = entity.getCartCheckedModelMap();
        if (cartCheckedModelMap == null) {
            cartCheckedModelMap = new GLShopCartCheckedModel();
        }

        Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
        if (checkedGoodsMap == null || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
            return;
        }


        long oldTotalCount = cartCheckedModelMap.getTotalCount();
        BigDecimal newTotalPrice;
        long newTotalCount;
        String price;
        BigDecimal oldTotalPrice;

        // A positive groupBuyId selects the group-buy price and bucket; otherwise the item's
        // current price and the ordinary bucket are used.
        if (groupBuyId > 0) {//groupbuy
            price = shopCartPojo.getGroupBuyPrice();
            oldTotalPrice = cartCheckedModelMap.getTotalGroupBuyPrice();
        } else {//org price
            price = shopCartPojo.getItemCurPrice();
            oldTotalPrice = cartCheckedModelMap.getTotalOrgPrice();
        }

        // new BigDecimal(double) takes the exact binary value of the parsed double, so the sums
        // can carry long tails of digits.
        BigDecimal oldOrgPrice = new BigDecimal(NumberUtil.parseDouble(price));
        BigDecimal orgPrice = oldOrgPrice.multiply(new BigDecimal(changeBuyNum));
        if (checked) {
            newTotalCount = oldTotalCount + changeBuyNum;
            newTotalPrice = oldTotalPrice.add(orgPrice);
        } else {
            newTotalCount = oldTotalCount - changeBuyNum;
            newTotalPrice = oldTotalPrice.subtract(orgPrice);
        }

        //update cart entities
        cartCheckedModelMap.setTotalCount(newTotalCount);
        if (groupBuyId > 0) {//groupbuy
            cartCheckedModelMap.setTotalGroupBuyPrice(newTotalPrice);
        } else {//org price
            cartCheckedModelMap.setTotalOrgPrice(newTotalPrice);
        }

        //本地只计算商品本身的总价
        cartCheckedModelMap.setTotalPrice(cartCheckedModelMap.getTotalGroupBuyPrice().add(cartCheckedModelMap.getTotalOrgPrice()));

        // Writes back the entity, which getCheckedEntity may have created.
        checkedEntities.put(shopKey, entity);
    }

    /**
     * 更改购物车 价格和总数量
     *
     * @param shopId 店铺Id
     */
    private void updateCartTotals(long shopId, boolean checked, ShopCartListPOJO shopCartPojo) {
        // Called on every check or uncheck with the item's full buyNum. Example: buyNum 3, price
        // "9.90", groupBuyId 0 gives count +3 and the ordinary bucket about +29.70; unchecking
        // subtracts the same.
        ensureEntityMap();
        long groupBuyId = shopCartPojo.getGroupBuyId();
        String shopKey = buildShopKey(shopId, groupBuyId);

        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupBuyId);

        GLShopCartCheckedModel cartCheckedModelMap = entity.getCartCheckedModelMap();
        if (cartCheckedModelMap == null) {
            cartCheckedModelMap = new GLShopCartCheckedModel();
        }

        long changeBuyNum = shopCartPojo.getBuyNum();
        long oldTotalCount = cartCheckedModelMap.getTotalCount();
        BigDecimal newTotalPrice;
        long newTotalCount;
        String price;
        BigDecimal oldTotalPrice;

        if (groupBuyId > 0) {//groupbuy
            price = shopCartPojo.getGroupBuyPrice();
            oldTotalPrice = cartCheckedModelMap.getTotalGroupBuyPrice();
        } else {//org price
            price = shopCartPojo.getItemCurPrice();
            oldTotalPrice = cartCheckedModelMap.getTotalOrgPrice();
        }

        BigDecimal oldOrgPrice = new BigDecimal(NumberUtil.parseDouble(price));
        BigDecimal orgPrice = oldOrgPrice.multiply(new BigDecimal(changeBuyNum));
        if (checked) {
            newTotalCount = oldTotalCount + changeBuyNum;
            newTotalPrice = oldTotalPrice.add(orgPrice);
        } else {
            newTotalCount = oldTotalCount - changeBuyNum;
            newTotalPrice = oldTotalPrice.subtract(orgPrice);
        }

        //update cart entities
        cartCheckedModelMap.setTotalCount(newTotalCount);
        if (groupBuyId > 0) {//groupbuy
            cartCheckedModelMap.setTotalGroupBuyPrice(newTotalPrice);
        } else {//org price
            cartCheckedModelMap.setTotalOrgPrice(newTotalPrice);
        }

        //本地只计算商品本身的总价
        cartCheckedModelMap.setTotalPrice(cartCheckedModelMap.getTotalGroupBuyPrice().add(cartCheckedModelMap.getTotalOrgPrice()));

        checkedEntities.put(shopKey, entity);
    }

    /**
     * Order: the goods first leaves the selection, if checked, so totals drop. Then, when logged
     * out, it is removed from the local cart. Finally its rows are removed from the adapter data.
     * Returns true when the shop's header row was removed too.
     */
    public boolean removeCheckedModel(GLShopCartDataModel model, List<GLShopCartDataModel> data) {
        ShopCartPOJO cartPOJO = model.getShopCartPOJO();
        ShopCartListPOJO listPOJO = model.getShopCartListPOJO();
        long shopId = cartPOJO.getShopId();

        // Rows without a goods, such as headers and activity rows, cannot be deleted this way.
        if (listPOJO == null) {
            return false;
        }
        if (listPOJO.isCheckByGoods()) {
            removeCheckedGoods(shopId, listPOJO);
        }

        if (!UserSession.autoLogin()) {//未登录状态，删除本地的
            LocalCartUtil.removeFromLocalCart(listPOJO.getShareId(), listPOJO.getSkuId());
        }
        return removeItemFromList(data, shopId, listPOJO);
    }

    /**
     * Walks every row and acts only on rows of the given shop. The type 4 header removes the goods
     * from the shop's shared goods list and drops itself when that list becomes empty. The
     * matching type 0 row is removed. Type 5 rows go only once the list is empty. This relies on
     * the header coming before its shop's other rows, since isSameListItem is set there.
     */
    private boolean removeItemFromList(List<GLShopCartDataModel> data, long shopId, ShopCartListPOJO listTlie) {
        if (CollectionUtils.isCollectionEmpty(data)) {
            return false;
        }

        boolean isRemovedHead = false;
        Iterator<GLShopCartDataModel> iterator = data.iterator();
        boolean isSameShop = false;
        boolean isSameListItem = false;
        while (iterator.hasNext()) {
            GLShopCartDataModel model = iterator.next();
            ShopCartPOJO cartPOJO = model.getShopCartPOJO();
            long id = cartPOJO.getShopId();
            if (id == shopId) {
                isSameShop = true;
            } else {
                isSameShop = false;
            }

            if (isSameShop) {

                int type = model.getType();
                List<ShopCartListPOJO> listPOJOs = cartPOJO.getShoppingCartListPOJOs();
                if (type == 4) {
                    Iterator<ShopCartListPOJO> iterator1 = listPOJOs.iterator();
                    while (iterator1.hasNext()) {
                        ShopCartListPOJO listPOJO = iterator1.next();
                        if (isSameGoods(listPOJO, listTlie)) {
                            iterator1.remove();
                            isSameListItem = true;
                            break;
                        }
                    }

                    if (isSameListItem && CollectionUtils.isCollectionEmpty(listPOJOs)) {
                        isRemovedHead = true;
                        iterator.remove();
                    }
                } else if (type == 0) {
                    ShopCartListPOJO listPJOS = model.getShopCartListPOJO();
                    if (isSameGoods(listPJOS, listTlie)) {
                        iterator.remove();
                    }
                } else if (type == 5) {

                    if (isSameListItem && CollectionUtils.isCollectionEmpty(listPOJOs)) {
                        iterator.remove();
                    }
                }
            }
        }

        return isRemovedHead;
    }

    /**
     * 获取选中的商品
     */
    public ValueHolder<ArrayList<GLShopCartSettlementModel>> getSettlementModels() {
        ensureEntityMap();

        boolean noEmpty = false;
        ValueHolder<ArrayList<GLShopCartSettlementModel>> valueHolder;
        ArrayList<GLShopCartSettlementModel> models = new ArrayList<>();

        GLShopCartSettlementModel model;
        Set<Long> tempActIds = new HashSet<>();
        for (Map.Entry<String, CheckedShopGoodsEntity> entry : checkedEntities.entrySet()) {
            CheckedShopGoodsEntity entity = entry.getValue();
            long shopId = entity.getShopId();
            model = new GLShopCartSettlementModel();
            List<GLShoppingCartsModel> list = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();//促销ID

            Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
            if (checkedGoodsMap != null && !checkedGoodsMap.isEmpty()) {
                long bornBuyGroupId;
                for (ShopCartListPOJO shopCartPojo : checkedGoodsMap.values()) {
                    bornBuyGroupId = shopCartPojo.getGroupBuyId();
                    GLShoppingCartsModel children = new GLShoppingCartsModel();
                    children.setShoppingCartId(shopCartPojo.getShoppingCartId());
                    children.setBuyNum(shopCartPojo.getBuyNum());
                    //如果是拼团商品 添加拼团ID
                    if (bornBuyGroupId > 0) {
                        children.setGroupBuyId(bornBuyGroupId);
                    }
                    list.add(children);
                    //埋点
                    AnalyticsEvents.trackOrderPost(
                            context,
                            shopCartPojo.getShareId(),
                            shopCartPojo.getFirstCategory(),
                            shopCartPojo.getSecondCategory());
                }
                //结算的商品
                model.setShoppingCarts(list);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO salesActivitiesPOJO : checkedShopSalesMap.values()) {
                    actIds.add(salesActivitiesPOJO.getActId());
                }
                model.setActIds(actIds);
            }

            // Activity ids were already copied above, but the model is kept only when it has
            // goods.
            if (!CollectionUtils.isCollectionEmpty(list)) {
                model.setShopId(shopId);
                models.add(model);

                noEmpty = true;
            }
        }

        valueHolder = new ValueHolder<>();

        if (noEmpty) {
            valueHolder.setEnabled(true);
            valueHolder.setValue(models);
        } else {
            valueHolder.setEnabled(false);
            String emptyTips = ResUtil.getString(R.string.balance_empty_tips);
            valueHolder.setLabel(emptyTips);
        }

        return valueHolder;
    }

    /**
     * Counts flagged goods in the given list, whatever the stored selection holds; empty or null
     * gives 0.
     */
    public int countChecked(List<ShopCartListPOJO> listPOJOs) {
        if (CollectionUtils.isCollectionEmpty(listPOJOs)) {
            return 0;
        }

        int checkCount = 0;

        for (ShopCartListPOJO listPOJO : listPOJOs) {
            if (listPOJO.isCheckByGoods()) {
                checkCount += 1;
            }
        }

        return checkCount;
    }

    /**
     * Same per-shop grouping as getSettlementModels, but with cart ids only; returns null, not an
     * empty list, when no shop has checked goods.
     */
    public List<GLShopCheckedDataModel> getCheckedDataModels() {
        ensureEntityMap();
        boolean noEmpty = false;
        List<GLShopCheckedDataModel> models = new ArrayList<>();

        GLShopCheckedDataModel model;
        for (Map.Entry<String, CheckedShopGoodsEntity> entry : checkedEntities.entrySet()) {
            CheckedShopGoodsEntity entity = entry.getValue();
            long shopId = entity.getShopId();
            model = new GLShopCheckedDataModel();
            List<Long> list = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();

            Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
            if (checkedGoodsMap != null && !checkedGoodsMap.isEmpty()) {
                for (ShopCartListPOJO shopCartPojo : checkedGoodsMap.values()) {
                    list.add(shopCartPojo.getShoppingCartId());
                }
                model.setShoppingCartIds(list);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO salesActivitiesPOJO : checkedShopSalesMap.values()) {
                    actIds.add(salesActivitiesPOJO.getActId());
                }
                model.setActIds(actIds);
            }

            if (!CollectionUtils.isCollectionEmpty(list)) {
                model.setShopId(shopId);
                models.add(model);

                noEmpty = true;
            }
        }

        if (noEmpty) {
            return models;
        } else {
            return null;
        }
    }

    /**
     * Always returns a model for the shop, with empty id lists when nothing is checked. An
     * unregistered entity from getCheckedEntity is not added to the map.
     */
    public GLShopCheckedDataModel getCheckedDataModel(long shopId, long groupId) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        List<Long> cartIds = new ArrayList<>();
        List<Long> salesIds = new ArrayList<>();

        for (ShopCartListPOJO list : entity.getCheckedGoodsMap().values()) {
            cartIds.add(list.getShoppingCartId());
        }
        model.setShoppingCartIds(cartIds);

        for (SomeShopSalesActivitiesPOJO salesActivities : entity.getCheckedShopSalesMap().values()) {
            salesIds.add(salesActivities.getActId());
        }
        model.setActIds(salesIds);


        model.setShopId(shopId);

        return model;
    }

    /**
     * Keeps only group-buy goods (groupBuyId > 0) or only ordinary goods (<= 0), depending on
     * isGroupBuyType. Activity ids are not filtered.
     */
    public GLShopCheckedDataModel getCheckedDataModelFiltered(long shopId, long groupId, boolean isGroupBuyType) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        List<Long> cartIds = new ArrayList<>();
        List<Long> salesIds = new ArrayList<>();

        for (ShopCartListPOJO list : entity.getCheckedGoodsMap().values()) {
            if (!isGroupBuyType) {//普通商品
                if (list.getGroupBuyId() <= 0) {//普通商品
                    cartIds.add(list.getShoppingCartId());
                }
            } else {//拼团商品
                if (list.getGroupBuyId() > 0) {//拼团商品
                    cartIds.add(list.getShoppingCartId());
                }
            }
        }
        model.setShoppingCartIds(cartIds);

        for (SomeShopSalesActivitiesPOJO salesActivities : entity.getCheckedShopSalesMap().values()) {
            salesIds.add(salesActivities.getActId());
        }
        model.setActIds(salesIds);


        model.setShopId(shopId);

        return model;
    }

    /**
     * Sums, over all shops, the distinct positive group buy ids recorded in each entity.
     */
    public int countGroupBuyIds() {
        ensureEntityMap();
        int groupBuyCount = 0;

        for (CheckedShopGoodsEntity entity : checkedEntities.values()) {
            Set<Long> groupBuyIds = entity.getGroupBuyIds();

            for (long id : groupBuyIds) {
                if (id > 0) {
                    groupBuyCount += 1;
                }
            }
        }

        return groupBuyCount;
    }

    /**
     * Total number of checked activities across all shops.
     */
    public int countSalesActivities() {
        ensureEntityMap();
        int salesCount = 0;

        for (CheckedShopGoodsEntity entity : checkedEntities.values()) {
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();

            salesCount += checkedShopSalesMap.size();
        }

        return salesCount;
    }

    /**
     * Adds up each shop's cached totals. Shops without checked goods are skipped, so any totals
     * they still hold are ignored. An empty map gives a model with its default values.
     */
    public GLShopCartCheckedModel getCartTotal() {
        ensureEntityMap();
        GLShopCartCheckedModel model = new GLShopCartCheckedModel();

        if (checkedEntities.isEmpty()) {
            return model;
        }

        long totalCount = 0;
        BigDecimal totalPrice = new BigDecimal(0);

        for (Map.Entry<String, CheckedShopGoodsEntity> entry : checkedEntities.entrySet()) {
            CheckedShopGoodsEntity entity = entry.getValue();

            Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
            if (checkedGoodsMap == null || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
                continue;
            }

            GLShopCartCheckedModel checkedModel = entity.getCartCheckedModelMap();
            totalCount += checkedModel.getTotalCount();
            totalPrice = totalPrice.add(checkedModel.getTotalPrice());
        }
        model.setTotalCount(totalCount);
        model.setTotalPrice(totalPrice);

        return model;
    }

    /**
     * Sets the given shop's cached totalPrice to totalPrice and then sums like getCartTotal. The
     * change stays: later getCartTotal calls use it until updateCartTotals recomputes that shop.
     * Example: shop A at 30 and B at 50, called for A with 25, gives 75.
     */
    public GLShopCartCheckedModel getCartTotalForShop(long shopId, long groupId, double totalPrice) {
        ensureEntityMap();
        GLShopCartCheckedModel model = new GLShopCartCheckedModel();

        if (checkedEntities.isEmpty()) {
            return model;
        }

        long totalCount = 0;
        BigDecimal totalPrices = new BigDecimal(0);

        long currId;
        long groupBuyId;

        for (Map.Entry<String, CheckedShopGoodsEntity> entry : checkedEntities.entrySet()) {
            CheckedShopGoodsEntity entity = entry.getValue();
            currId = entity.getShopId();
            groupBuyId = entity.getGroupBuyId();

            Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
            if (checkedGoodsMap == null || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
                continue;
            }

            GLShopCartCheckedModel checkedModel = entity.getCartCheckedModelMap();
            if (currId == shopId) {//当前店铺的价格
                checkedModel.setTotalPrice(new BigDecimal(totalPrice));
            }
            totalCount += checkedModel.getTotalCount();
            totalPrices = totalPrices.add(checkedModel.getTotalPrice());
        }
        model.setTotalCount(totalCount);
        model.setTotalPrice(totalPrices);

        return model;
    }


    /**
     * Logged-out counterpart of getCheckedDataModels: goods are described by share id, sku id,
     * buyNum and group buy id instead of cart ids; null when nothing is checked.
     */
    public List<GLLocalShopCheckedDataModel> getLocalCheckedDataModels() {
        ensureEntityMap();
        boolean noEmpty = false;
        List<GLLocalShopCheckedDataModel> models = new ArrayList<>();

        GLLocalShopCheckedDataModel model;
        for (Map.Entry<String, CheckedShopGoodsEntity> entry : checkedEntities.entrySet()) {
            CheckedShopGoodsEntity entity = entry.getValue();
            long shopId = entity.getShopId();

            model = new GLLocalShopCheckedDataModel();
            List<LocalAddToCartPOJO> params = new ArrayList<>();//商品参数
            List<Long> actIds = new ArrayList<>();//促销ID

            Map<String, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();

            if (checkedGoodsMap != null && !checkedGoodsMap.isEmpty()) {
                for (ShopCartListPOJO shopCartPojo : checkedGoodsMap.values()) {
                    params.add(new LocalAddToCartPOJO(shopCartPojo.getShareId(), shopCartPojo.getSkuId(), shopCartPojo.getBuyNum(), shopCartPojo.getGroupBuyId()));
                }
                model.setLocalCartShareInfoParams(params);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO salesActivitiesPOJO : checkedShopSalesMap.values()) {
                    actIds.add(salesActivitiesPOJO.getActId());
                }
                model.setActIds(actIds);
            }

            if (!CollectionUtils.isCollectionEmpty(params)) {
                model.setShopId(shopId);
                models.add(model);

                noEmpty = true;
            }
        }

        if (noEmpty) {
            return models;
        } else {
            return null;
        }
    }

    /**
     * Every entry is stamped with the groupId argument, not each goods' own group buy id.
     */
    public GLLocalShopCheckedDataModel getLocalCheckedDataModel(long shopId, long groupId) {
        GLLocalShopCheckedDataModel model = new GLLocalShopCheckedDataModel();
        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);

        List<LocalAddToCartPOJO> params = new ArrayList<>();
        List<Long> salesIds = new ArrayList<>();

        for (ShopCartListPOJO list : entity.getCheckedGoodsMap().values()) {
            LocalAddToCartPOJO pojo = new LocalAddToCartPOJO(list.getShareId(), list.getSkuId(), list.getBuyNum(), groupId);
            params.add(pojo);
        }
        model.setLocalCartShareInfoParams(params);

        for (SomeShopSalesActivitiesPOJO salesActivities : entity.getCheckedShopSalesMap().values()) {
            salesIds.add(salesActivities.getActId());
        }
        model.setActIds(salesIds);


        model.setShopId(shopId);

        return model;
    }

    //计算减免金额总和
    public double sumReduce(Map<Long, CartEditBuyNumPOJO> cartEditBuyNumPOJOs) {
        double sumReduce = 0;
        ensureEntityMap();
        if (cartEditBuyNumPOJOs.isEmpty() || checkedEntities.isEmpty()) {
            return sumReduce;
        }
        for (Map.Entry<Long, CartEditBuyNumPOJO> entry : cartEditBuyNumPOJOs.entrySet()) {
            CartEditBuyNumPOJO cartEditBuyNumPOJO = entry.getValue();
            sumReduce += cartEditBuyNumPOJO.getReduce();
        }
        return sumReduce;
    }


    /**
     * True only when every enabled goods in the list is flagged and also found in the shop's
     * stored selection under the same identity rule. A list whose goods are all disabled gives
     * false. Example: 4 goods, 1 disabled, 3 flagged and stored gives true.
     */
    public synchronized boolean isAllSelectedInEntity(long shopId, long groupId, List<ShopCartListPOJO> shopCartPOJOs) {
        boolean isAllSelected = false;
        if (CollectionUtils.isCollectionEmpty(shopCartPOJOs)) {
            return isAllSelected;
        }

        CheckedShopGoodsEntity entity = getCheckedEntity(shopId, groupId);
        if (entity == null) {
            return isAllSelected;
        }

        int allSize = shopCartPOJOs.size();
        int checkCount = 0;
        int disableCount = 0;

        for (int i = 0; i < allSize; i++) {
            ShopCartListPOJO cartListPOJO = shopCartPOJOs.get(i);
            if (cartListPOJO.isDisabled()) {
                disableCount += 1;
                continue;
            }

            // Each list goods is compared with every stored goods; each matching stored entry adds
            // one to checkCount.
            for (ShopCartListPOJO listPOJO : entity.getCheckedGoodsMap().values()) {
                boolean isSameGroodId;
                if (UserSession.autoLogin()) {
                    isSameGroodId = cartListPOJO.getShoppingCartId() == listPOJO.getShoppingCartId();
                } else {
                    isSameGroodId = (cartListPOJO.getShareId() == listPOJO.getShareId() && cartListPOJO.getSkuId() == listPOJO.getSkuId());
                }
                if (cartListPOJO.isCheckByGoods() && isSameGroodId) {
                    checkCount += 1;
                }
            }

        }

        if (allSize == disableCount) {//全失效
            isAllSelected = false;
        } else {
            if ((allSize - disableCount) == checkCount) {//除了失效的，其他都已选中
                isAllSelected = true;
            }
        }

        return isAllSelected;

    }


    //Inner class

    public class CheckedShopGoodsEntity implements Serializable {
        /**
         * Keyed by the goods identity key; synchronized and insertion-ordered like the outer map.
         */
        private Map<String, ShopCartListPOJO> mCheckedGoodsMap;//商品缓存数据
        /**
         * Keyed by act id; addCheckedSalesActivity keeps activities that exclude each other out of
         * it together.
         */
        private Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap;//优惠活动
        /**
         * Running count and price buckets kept by updateCartTotals and updateCartTotalsWithNum.
         */
        private GLShopCartCheckedModel mCartCheckedModelMap; //计算价格缓存数据
        private HashSet<Long> mGroupBuyIds;// 选中商品的拼团Id
        private long mShopId;
        /**
         * Overwritten by addCheckedGoods, so it holds the group buy id of the goods checked most
         * recently in this shop.
         */
        private long mGroupBuyId;

        public CheckedShopGoodsEntity() {
            ensureInitialized();
        }

        /**
         * Lazily fills any null collection or model, so these getters never return null.
         */
        private void ensureInitialized() {
            if (mCheckedGoodsMap == null) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<String, ShopCartListPOJO>());
            }
            if (mCheckedShopSalesMap == null) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, SomeShopSalesActivitiesPOJO>());
            }
            if (mCartCheckedModelMap == null) {
                mCartCheckedModelMap = new GLShopCartCheckedModel();
            }
            if (mGroupBuyIds == null) {
                mGroupBuyIds = new HashSet<>();
            }
        }

        public GLShopCartCheckedModel getCartCheckedModelMap() {
            ensureInitialized();
            return mCartCheckedModelMap;
        }


        public Map<String, ShopCartListPOJO> getCheckedGoodsMap() {
            ensureInitialized();
            return mCheckedGoodsMap;
        }

        public Map<Long, SomeShopSalesActivitiesPOJO> getCheckedShopSalesMap() {
            ensureInitialized();
            return mCheckedShopSalesMap;
        }

        public long getGroupBuyId() {
            return mGroupBuyId;
        }

        public void setGroupBuyId(long groupId) {
            mGroupBuyId = groupId;
        }


        public HashSet<Long> getGroupBuyIds() {
            ensureInitialized();
            return mGroupBuyIds;
        }

        public long getShopId() {
            return mShopId;
        }

        public void setShopId(long shopId) {
            mShopId = shopId;
        }

        @Override
        public String toString() {
            return "CheckedShopGoodsEntity{" +
                    "mCheckedGoodsMap=" + mCheckedGoodsMap +
                    ", mCheckedShopSalesMap=" + mCheckedShopSalesMap +
                    ", mCartCheckedModelMap=" + mCartCheckedModelMap +
                    ", mGroupBuyIds=" + mGroupBuyIds +
                    ", mShopId=" + mShopId +
                    ", mGroupBuyId=" + mGroupBuyId +
                    '}';
        }
    }


}
