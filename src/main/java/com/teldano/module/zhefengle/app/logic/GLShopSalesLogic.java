/*
 * Collects, per shop, the goods and the shop promotions the user has chosen in the cart, then
 * turns them into request models for settlement and order submission. checkedEntities maps shopId
 * to a CheckedShopSalesEntity holding two insertion-ordered maps: goods keyed by shopping cart id,
 * and activities keyed by activity id. addGoods and setActivityChecked write into it, while
 * getCheckedActIdsString, getSettlementModels and getSubmitOrderModels only read. The map is
 * created lazily by every public entry point, so calling clear, which discards it, is always safe
 * to follow with further calls.
 */
package com.teldano.module.zhefengle.app.logic;

import android.content.Context;

import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLShoppingCartsModel;
import com.teldano.module.zhefengle.app.model.GLSubmitOrderDataModel;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;
import com.teldano.module.zhefengle.app.pojo.SubOrderPOJO;

import app.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 店铺优惠相关逻辑操作<br>
 * 该类只对店铺优惠和商品结算信息进行填充和清空。不对其他数据做处理
 */

public class GLShopSalesLogic {
    private final Context context;
    /**
     * 记录当前店铺被选中的店铺优惠和该店铺选中的商品数据
     */
    private Map<Long, CheckedShopSalesEntity> checkedEntities = null;

    public GLShopSalesLogic(Context context) {
        this.context = context;

        // 初始化店铺选中状态的数据结构
        initCheckedEntityMap();
    }

    /**
     * 将所有选中的活动id拼接成字符串
     *
     * @return 用逗号分隔的字符串
     */
    public String getCheckedActIdsString() {
        // Called first because clear leaves the map null.
        initCheckedEntityMap();

        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<Long, CheckedShopSalesEntity>> entities = checkedEntities.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> entity : entities) {
            CheckedShopSalesEntity checkedShopSalesEntity = entity.getValue();
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopSalesEntity.getCheckedShopSalesMap();
            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                Collection<SomeShopSalesActivitiesPOJO> values = checkedShopSalesMap.values();
                // Walks shops in insertion order and their activities in insertion order. Example:
                // shop 1 with activities 5 and 7, and shop 2 with 9, build ",5,7,9", which becomes
                // "5,7,9"; with no activities the result is "".
                for (SomeShopSalesActivitiesPOJO pojo : values) {
                    // 第一个字符为","，最后需要把第一个字符截取扔掉
                    sb.append(",");
                    sb.append(pojo.getActId());
                }
            }
        }

        String actIds = sb.toString();

        int len = actIds.length();
        if (len > 0) {
            actIds = actIds.substring(1, len);
        }
        return actIds;
    }

    /**
     * 获取请求商品结算时所需要的数据模型
     *
     * @return 所有选中的商品数据，如果未传递任何数据，将返回null
     */
    public ArrayList<GLShopCartSettlementModel> getSettlementModels() {
        initCheckedEntityMap();

        ArrayList<GLShopCartSettlementModel> settlementModels = new ArrayList<>();

        boolean needSubmit = false;

        Set<Map.Entry<Long, CheckedShopSalesEntity>> entities = this.checkedEntities.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> entity : entities) {
            long shopId = entity.getKey();
            CheckedShopSalesEntity checkedShopSalesEntity = entity.getValue();

            GLShopCartSettlementModel settlementModel = new GLShopCartSettlementModel();

            List<GLShoppingCartsModel> shoppingCartsModels = new ArrayList<>();
            List<Long> shopActIds = new ArrayList<>();

            // For each goods entry, one cart model carrying the cart id and the purchase quantity.
            Map<Long, SubOrderPOJO> mCheckedGoodsMap = checkedShopSalesEntity.getCheckedGoodsMap();
            if (mCheckedGoodsMap != null && !mCheckedGoodsMap.isEmpty()) {
                Collection<SubOrderPOJO> values = mCheckedGoodsMap.values();
                for (SubOrderPOJO subOrderPOJO : values) {
                    GLShoppingCartsModel shoppingCartsModel = new GLShoppingCartsModel();
                    long shoppingCartId = subOrderPOJO.getShoppingCartId();
                    long buyNumber =  subOrderPOJO.getBuyNum();

                    shoppingCartsModel.setShoppingCartId(shoppingCartId);
                    shoppingCartsModel.setBuyNum(buyNumber);
                    shoppingCartsModels.add(shoppingCartsModel);
                }
                settlementModel.setShoppingCarts(shoppingCartsModels);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap = checkedShopSalesEntity.getCheckedShopSalesMap();
            if (mCheckedShopSalesMap != null && !mCheckedShopSalesMap.isEmpty()) {
                Collection<SomeShopSalesActivitiesPOJO> values = mCheckedShopSalesMap.values();
                for (SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO: values) {
                    long actId = someShopSalesActivitiesPOJO.getActId();
                    shopActIds.add(actId);
                }
                // The actIds are set only when the shop has at least one chosen activity;
                // otherwise the model's actIds are left unset.
                settlementModel.setActIds(shopActIds);
            }

            // A shop enters the result only if it has goods; a shop with only activities, or one
            // left empty after removals, is dropped.
            if(!CollectionUtils.isCollectionEmpty(shoppingCartsModels)){
                settlementModel.setShopId(shopId);
                settlementModels.add(settlementModel);
                needSubmit = true;
            }
        }

        // Returns null rather than an empty list when no shop has goods, so callers must check for
        // null.
        return (needSubmit)? settlementModels: null;
    }

    /**
     * 获取提交订单时所需要的数据模型
     *
     * @return 所有选中的商品数据，如果未传递任何数据，将返回null
     */
    public List<GLSubmitOrderDataModel> getSubmitOrderModels() {
        initCheckedEntityMap();

        List<GLSubmitOrderDataModel> mSubmitOrderModels = new ArrayList<>();

        boolean needSubmit = false;

        Set<Map.Entry<Long, CheckedShopSalesEntity>> entities = this.checkedEntities.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> entity : entities) {
            long mShopId = entity.getKey();
            CheckedShopSalesEntity checkedShopSalesEntity = entity.getValue();

            GLSubmitOrderDataModel mSubmitOrderModel = new GLSubmitOrderDataModel();

            // Here only the cart ids are sent, without quantities, unlike the settlement models.
            List<Long> shoppingCartsModels = new ArrayList<>();

            List<Long> actIds = new ArrayList<>();

            Map<Long, SubOrderPOJO> mCheckedGoodsMap = checkedShopSalesEntity.getCheckedGoodsMap();
            if (mCheckedGoodsMap != null && !mCheckedGoodsMap.isEmpty()) {
                Collection<SubOrderPOJO> values = mCheckedGoodsMap.values();
                for (SubOrderPOJO mSubOrderPOJO : values) {
                    long shoppingCartId = mSubOrderPOJO.getShoppingCartId();

                    shoppingCartsModels.add(shoppingCartId);
                }
                mSubmitOrderModel.setShoppingCarts(shoppingCartsModels);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap = checkedShopSalesEntity.getCheckedShopSalesMap();
            if (mCheckedShopSalesMap != null && !mCheckedShopSalesMap.isEmpty()) {
                Collection<SomeShopSalesActivitiesPOJO> values = mCheckedShopSalesMap.values();
                for (SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO: values) {
                    long actId = someShopSalesActivitiesPOJO.getActId();
                    actIds.add(actId);
                }
                mSubmitOrderModel.setActIds(actIds);
            }

            // Same rule as settlement: shops without goods are skipped, and the method returns
            // null when none remain.
            if(!CollectionUtils.isCollectionEmpty(shoppingCartsModels)){
                mSubmitOrderModel.setShopId(mShopId);
                mSubmitOrderModels.add(mSubmitOrderModel);
                needSubmit = true;
            }
        }

        return (needSubmit)? mSubmitOrderModels: null;
    }

    /**
     * map为空时进行初始化
     */
    private void initCheckedEntityMap() {
        if (this.checkedEntities == null) {
            // Wrapped with Collections.synchronizedMap, which locks individual calls; iterating
            // over entrySet or values is not covered by that lock.
            this.checkedEntities = Collections.synchronizedMap(new LinkedHashMap<Long, CheckedShopSalesEntity>());
        }
    }

    /**
     * 添加优惠店铺所所对应选中的商品
     */
    public void addGoods(long shopId, SubOrderPOJO subOrderPOJO) {
        initCheckedEntityMap();

        CheckedShopSalesEntity entity = this.findOrCreateCheckedEntityById(shopId);

        long shoppingCartId = subOrderPOJO.getShoppingCartId();
        Map<Long, SubOrderPOJO> mapGoods = entity.getCheckedGoodsMap();

        // Removing before putting moves a re-added cart id to the end of the LinkedHashMap order.
        // A plain put on an existing key would replace the value but keep its old position.
        SubOrderPOJO pojo = mapGoods.get(shoppingCartId);
        if (pojo != null) {
            mapGoods.remove(shoppingCartId);
        }

        mapGoods.put(shoppingCartId, subOrderPOJO);

        // findOrCreateCheckedEntityById does not store new entities, so this put is what registers
        // a shop the first time.
        this.checkedEntities.put(shopId, entity);
    }

    /**
     * 清空所有选中数据
     */
    public void clear() {
        if (this.checkedEntities != null) {
            this.checkedEntities.clear();
            // Dropping the reference rather than just emptying it is harmless, since each method
            // recreates the map on demand.
            this.checkedEntities = null;
            System.gc();
        }
    }

    /**
     * 设置优惠选中状态
     *
     * @param shopId  哪个店铺的商铺优惠发生了变化
     * @param isAdd   该店铺优惠要增加还是减少
     * @param mSalesModel 那个优惠活动
     */
    public void setActivityChecked(long shopId, boolean isAdd, SomeShopSalesActivitiesPOJO mSalesModel) {
        // A null activity is ignored for both add and remove.
        if (mSalesModel == null) {
            return;
        }
        if (isAdd) {
            addActivity(shopId, mSalesModel);
        } else {
            removeActivity(shopId, mSalesModel);
        }
    }

    private void addActivity(long shopId, SomeShopSalesActivitiesPOJO pojo) {
        CheckedShopSalesEntity entity = this.findOrCreateCheckedEntityById(shopId);

        // If an activity id is already chosen for the shop, the existing object is kept and the
        // new one is ignored.
        putActivityIfNecessary(pojo,  entity.getCheckedShopSalesMap());

        // No explicit init is needed here because findOrCreateCheckedEntityById has just created
        // the map if it was null.
        this.checkedEntities.put(shopId, entity);
    }

    private void putActivityIfNecessary(SomeShopSalesActivitiesPOJO pojo, Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap){
        long actId = pojo.getActId();
        SomeShopSalesActivitiesPOJO checkedPojo = checkedShopSalesMap.get(actId);
        if(checkedPojo == null){
            checkedShopSalesMap.put(actId, pojo);
        }
    }

    /**
     * Returns the stored entity or a fresh, unstored one, and never null; callers must put it back
     * into checkedEntities to keep a new one.
     */
    private CheckedShopSalesEntity findOrCreateCheckedEntityById(long shopId){
        initCheckedEntityMap();

        CheckedShopSalesEntity entity = this.checkedEntities.get(shopId);
        if(entity == null){
            entity = new CheckedShopSalesEntity();
        }
        return  entity;
    }

    private void removeActivityById(long shopId, long actId) {
        // Because a fresh entity is returned for an unknown shop, removing from such a shop stores
        // an empty entry for it. That entry has no goods, so both model builders skip it.
        CheckedShopSalesEntity entity = this.findOrCreateCheckedEntityById(shopId);

        if(entity != null){
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            checkedShopSalesMap.remove(actId);
            this.checkedEntities.put(shopId, entity);
        }
    }

    private void removeActivity(long shopId, SomeShopSalesActivitiesPOJO pojo) {
        removeActivityById(shopId, pojo.getActId());
    }

    /**
     * A non-static inner class, so each instance is tied to the enclosing GLShopSalesLogic.
     */
    public class CheckedShopSalesEntity implements Serializable{
        private Map<Long, SubOrderPOJO> mCheckedGoodsMap;
        private Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap;

        /**
         * Both maps are created here; the getters also re-check for null and create them if
         * needed, so callers never get null.
         */
        public CheckedShopSalesEntity(){
            initMaps();
        }

        private void initMaps(){
            if (this.mCheckedGoodsMap == null) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<Long, SubOrderPOJO>());
            }

            if (this.mCheckedShopSalesMap == null) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, SomeShopSalesActivitiesPOJO>());
            }
        }

        public Map<Long, SubOrderPOJO> getCheckedGoodsMap(){
            initMaps();
            return this.mCheckedGoodsMap;
        }

        public Map<Long, SomeShopSalesActivitiesPOJO> getCheckedShopSalesMap(){
            initMaps();
            return this.mCheckedShopSalesMap;
        }
    }
}
