package com.teldano.module.zhefengle.app.common;

/**
 * The page a screen was opened from, carried as an int in GLViewPageDataModel.pageRefer and
 * passed on to the server with goods requests.
 */
public enum GLPageReferEnum {

    UNKNOWN(-1),
    REFER_HOME(1),              //首页
    REFER_SEARCH(2),            //搜索页
    REFER_BRAND(3),             //品牌页
    REFER_SHOP(4),              //店铺页
    REFER_HOT_CATEGORY(5),      //热门分类
    REFER_HAITAO_DETAIL(6),     //海淘详情
    REFER_OVERSEAS(7),          //海外
    REFER_SHOPPING_CART(8),     //购物车
    REFER_ORDER(9),             //订单
    REFER_CUSTOMER_SERVICE(10), //客服页
    REFER_CHAT(11),             //聊天页
    REFER_AUTHOR_RECOMMEND(12), //达人推荐
    REFER_LOVER_SHOW(13);       //晒单

    public final int value;

    GLPageReferEnum(int value) {
        this.value = value;
    }
}
