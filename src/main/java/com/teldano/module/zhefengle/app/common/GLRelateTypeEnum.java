/*
 * Enumerates navigation targets by integer code. valueOf(int) decodes a received code into the
 * constant that selects the destination. Codes are sparse: 1-27, 30, 82-84 and 86-99 are mapped,
 * while gaps such as 28, 29, 31-81 and 85 decode to UNKOWN. Declaration order does not follow code
 * order, because UNKOWN, GET_COUPON and GET_COUPON_NEW are declared last. As a result, ordinal()
 * and values() order differ from ascending codes.
 */
package com.teldano.module.zhefengle.app.common;

/**
 * 去往的界面
 *
 */



public enum GLRelateTypeEnum {

    GOODS_DETAIL(1),
    BRAND(2),
    WEB(3),
    FIRST_CATEGORY(4),
    SECOND_CATEGORY(5),
    AUTHOR_REC(6),
    BEST_POSTS_DETAIL(7),
    LOVE_POST_DETAIL(8),
    SOCIAL_USER_CENTER(9),
    SHOP(10),
    KEYWORD(11),		//关键字
    LOGIN(12),
    WORTHY_DETAIL(13),
    SHOPPING_CART(14),
    COUPON_CODE(15),
    WORTHY_COMMENT_DETAIL(16),
    SNYC_ACTIVITY(17),
    MASK_KEY(18),			//关键字
    ORDER_DETAIL(19),
    NATIONAL_PAVILION(20),	//国家馆
    SYSTEM_BROWSER(21),		//系统浏览器
    JUNTUAN_TOPIC_DETAIL(22),
    RECOMMEND_LIST(23),
    ACTIVE_LIST(24),
    ORDER_LIST(25),
    USER_FAVORITES(26),
    SPECIAL_ACTIVITY(27),	//特卖页面

    /**
     * Code 30 is the only value between 27 and 82 that has a constant.
     */
    SHOW_DIALOG(30),		//弹出提示框 不需VIP和登陆都有的处理就写在这这里不需要跳转
    CUT_PRICE(84),
    INCOME(86),		//显示小钱袋，收获页面
    ALL_BRAND(87),		//全部品牌
    BRAN_DETAIL(88),		//品牌详情
    ALL_SHOP(89),		//全部门店
    SHOP_DETAIL(90),		//店铺详情
    CONTACT_SERVICE(91),	//联系客服
    ADDRESS(92),			//发货地址
    HOME_PAGE(93),			//首页
    MY_GROUP_BUY(94),		//我的拼团
    GROUP_BUY_LIST(95),		//团购号列表
    VIP_PACKAGE(96),
    VIP_CENTER(97), //VIP中心
    /**
     * Although deprecated, HOME_TAB is still returned by valueOf(98), so the incoming code 98
     * keeps resolving to it.
     */
    @Deprecated HOME_TAB(98), //首页单个tab 子标签页面（会显示顶部的tab）
    COUPON(99), //优惠券
    /**
     * UNKOWN and the two coupon constants sit after code 99, so anything that relies on ordinal()
     * or values() order will not see ascending codes.
     */
    UNKOWN(-1),
    /**
     * GET_COUPON and GET_COUPON_NEW carry the same existing comment and are distinguished only by
     * their codes, 83 and 82.
     */
    GET_COUPON(83),		//领券中心
    GET_COUPON_NEW(82);		//领券中心

    public final int value;

    GLRelateTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String). Every constant round-trips through
     * valueOf(constant.value); UNKOWN does so through the default branch, since -1 has no case.
     */
    public static GLRelateTypeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return GOODS_DETAIL;
            case 2:
                return BRAND;
            case 3:
                return WEB;
            case 4:
                return FIRST_CATEGORY;
            case 5:
                return SECOND_CATEGORY;
            case 6:
                return AUTHOR_REC;
            case 7:
                return BEST_POSTS_DETAIL;
            case 8:
                return LOVE_POST_DETAIL;
            case 9:
                return SOCIAL_USER_CENTER;
            case 10:
                return SHOP;
            case 11:
                return KEYWORD;
            case 12:
                return LOGIN;
            case 13:
                return WORTHY_DETAIL;
            case 14:
                return SHOPPING_CART;
            case 15:
                return COUPON_CODE;
            case 16:
                return WORTHY_COMMENT_DETAIL;
            case 17:
                return SNYC_ACTIVITY;
            case 18:
                return MASK_KEY;
            case 19:
                return ORDER_DETAIL;
            case 20:
                return NATIONAL_PAVILION;
            case 21:
                return SYSTEM_BROWSER;
            case 22:
                return JUNTUAN_TOPIC_DETAIL;
            case 23:
                return RECOMMEND_LIST;
            case 24:
                return ACTIVE_LIST;
            case 25:
                return ORDER_LIST;
            case 26:
                return USER_FAVORITES;
            case 27:
                return SPECIAL_ACTIVITY;
            case 30:
                return SHOW_DIALOG;
            case 82:
                return GET_COUPON_NEW;
            case 83:
                return GET_COUPON;
            case 84:
                return CUT_PRICE;
            case 86:
                return INCOME;
            case 87:
                return ALL_BRAND;
            case 88:
                return BRAN_DETAIL;
            case 89:
                return ALL_SHOP;
            case 90:
                return SHOP_DETAIL;
            case 91:
                return CONTACT_SERVICE;
            case 92:
                return ADDRESS;
            case 93:
                return HOME_PAGE;
            case 94:
                return MY_GROUP_BUY;
            case 95:
                return GROUP_BUY_LIST;
            case 96:
                return VIP_PACKAGE;
            case 97:
                return VIP_CENTER;
            case 98:
                return HOME_TAB;
            case 99:
                return COUPON;
            // Unlisted codes, such as 28, 85 or 100, and -1 all land here.
            default:
                return UNKOWN;
        }
    }


}
