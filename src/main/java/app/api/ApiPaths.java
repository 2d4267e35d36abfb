/*
 * Holds the app's server endpoint paths as public static final String constants, grouped by
 * feature area under banner comments, alongside a few response code strings, a success marker, a
 * default limit and a key string. The class has no methods and no mutable state, so callers read
 * the fields directly. Paths are relative, and most are written without a leading slash and end in
 * .html, but several start with '/' and MY_TRACK_LIST_NEW_PAGE ends in .do. Every field is a
 * compile-time constant, so Java copies its value into each calling class, and a changed value
 * only takes effect in classes recompiled against it.
 */
package app.api;

/**
 * API 接口路径常量类
 * 集中定义所有 API 接口路径
 */
public final class ApiPaths {
    
    // ==================== 用户相关接口 ====================
    
    /** 获取用户信息 */
    public static final String GET_USER_INFO_PAGE = "user/info/get_user_info.html";
    
    /** 验证手机号码 */
    public static final String CHECK_PHONE_PAGE = "user/info/check_phone.html";
    
    /** 绑定手机号码 */
    public static final String BIND_PHONE_PAGE = "user/info/bind_phone.html";
    
    /** 获取用户信息和资源 */
    public static final String GET_USER_INFO_AND_RESOURCE_PAGE = "user/info/get_user_info_and_resource.html";
    
    /**
     * Relative path in the user/info folder, written without a leading slash like the other
     * entries in this section; like every field here it only holds the string and performs no
     * request.
     */
    public static final String AUTO_ADDRESS_PAGE = "user/info/auto_address.html";
    
    // ==================== 订单相关接口 ====================
    
    /** 我的分享收益 */
    public static final String ORDER_SHARE_INCOME_PAGE = "order/order_share_income.html";
    
    /** 订单物流详情 */
    public static final String ORDER_EXPRESS_DETAIL_PAGE = "order/order_express_detail.html";
    
    /** 订单取消原因列表 */
    public static final String CANCEL_ORDER_REASON_LIST_PAGE = "order/cancel_order_reason_list.html";
    
    /** 取消订单 */
    public static final String CANCEL_ORDER_PAGE = "order/cancel_order.html";
    
    /** 创建订单 */
    public static final String ORDER_CREATE_PAGE = "order/order_create.html";
    
    /** 立即购买的订单创建 */
    public static final String ORDER_CREATE_FROM_DETAIL_PAGE = "order/order_create_from_detail.html";
    
    /** 订单详情 */
    public static final String ORDER_DETAIL_PAGE = "order/order_detail.html";
    
    /** 查询订单支付状态 */
    public static final String QUERY_ORDER_PAY_STATUS_PAGE = "order/query_order_pay_status.html";
    
    /** 支付宝支付 */
    public static final String ORDER_ALI_PAY_PAGE = "order/order_ali_pay.html";
    
    /** 微信支付 */
    public static final String ORDER_WX_PAY_PAGE = "order/order_wx_pay.html";
    
    /** 银联支付 */
    public static final String ORDER_UNION_PAY_PAGE = "order/order_union_pay.html";
    
    /** 连连支付 */
    public static final String ORDER_LIAN_LIAN_PAY_PAGE = "order/order_lian_lian_pay.html";
    
    // ==================== 商品相关接口 ====================
    
    /** 商品收藏列表 */
    public static final String FAVORITE_LIST_PAGE = "favorite/favorite_list.html";
    
    /** 批量删除收藏 */
    public static final String BATCH_CANCEL_FAVORITE_PAGE = "favorite/batch_cancel_favorite.html";
    
    /** 商品实时的收藏更新(收藏和取消收藏) */
    public static final String UPDATE_USER_FAVORITE_PAGE = "favorite/update_user_favorite.html";
    
    /** 清空收藏 */
    public static final String CLEAR_FAVORITE_PAGE = "/favorite/clear_favorite.html";
    
    /** 查看商品详情 */
    public static final String ITEM_DETAIL_PAGE = "item/item_detail.html";
    
    /** 查看商品详情(根路径) */
    public static final String ITEM_DETAIL_ROOT_PAGE = "item_detail.html";
    
    // ==================== 购物车相关接口 ====================
    
    /** 加入购物车 */
    public static final String CART_ADD_PAGE = "cart/cart_add.html";
    
    /** 购物车同步 */
    public static final String CART_SYNC_PAGE = "cart/cart_sync.html";
    
    /** 获取购物车列表 */
    public static final String CART_LIST_PAGE = "cart/cart_list.html";
    
    /** 购物车商品信息 */
    public static final String CART_ITEM_INFO_PAGE = "cart/cart_item_info.html";
    
    /** 修改购物车商品规格 */
    public static final String CART_EDIT_SHARES_PAGE = "cart/cart_edit_shares.html";
    
    /** 修改本地购物车商品规格 */
    public static final String LOCAL_CART_EDIT_SHARES_PAGE = "cart/local_cart_edit_shares.html";
    
    /** 购物车商品结算 */
    public static final String CART_SETTLEMENT_PAGE = "cart/cart_settlement.html";
    
    /** 修改购物车商品数量 */
    public static final String CART_EDIT_BUY_NUM_PAGE = "cart/cart_edit_buy_num.html";
    
    /** 删除购物车商品 */
    public static final String CART_DEL_SHARES_PAGE = "cart/cart_del_shares.html";
    
    /** 清空购物车 */
    public static final String CART_CLEAN_PAGE = "cart/cart_clean.html";
    
    /** 修改购物车商品活动 */
    public static final String CART_EDIT_ACT_PAGE = "cart/cart_edit_act.html";
    
    /** 修改本地购物车商品活动 */
    public static final String LOCAL_CART_EDIT_ACT_PAGE = "cart/local_cart_edit_act.html";
    
    /** 购物车直接结算 */
    public static final String CART_SETTLEMENT_DIRECT_PAGE = "cart/cart_settlement_direct.html";
    
    /** 购物车商品数量 */
    public static final String CART_NUM_PAGE = "cart/cart_num.html";
    
    /** 获取购物车推荐列表 */
    public static final String CART_RECOMMEND_LIST_PAGE = "cart/recommend/cart_recommend_list.html";
    
    // ==================== 优惠券相关接口 ====================
    
    /** 快捷领券 */
    public static final String QUICK_COUPON_PAGE = "coupon/quick_coupon.html";
    
    /** 获取单品优惠券 */
    public static final String GET_ITEM_COUPON_PAGE = "coupon/get_item_coupon.html";
    
    /** 校验优惠券 */
    public static final String CHECK_COUPON_PAGE = "coupon/check_coupon.html";
    
    /** 优惠券列表 */
    public static final String COUPON_PAGE = "coupon/coupon.html";
    
    // ==================== 其他接口 ====================
    
    /** 错误码定义 */
    public static final String NOT_EXISTED_ERROR = "ERR_NOT_EXISTED";
    /**
     * Plain string code, so it must be compared with equals rather than ==, since a string parsed
     * from a response is a separate object from this constant.
     */
    public static final String OP_FAILED_ERROR = "ERR_OP_FAILED";
    /**
     * Unlike most codes in this group, this value has no ERR_ prefix, so a check that matches on
     * the prefix alone would miss it.
     */
    public static final String LOGIN_ABNORMAL_ERROR = "LOGIN_ABNORMAL";
    /**
     * The token codes do not spell out their constant names: blacklisted maps to ERR_TOKEN_BLACK
     * and frozen to ERR_TOKEN_FREEZE, so compare against these constants rather than retyping the
     * text.
     */
    public static final String TOKEN_EXPIRED_ERROR = "ERR_TOKEN_EXPIRED";
    public static final String TOKEN_BLACKLISTED_ERROR = "ERR_TOKEN_BLACK";
    public static final String TOKEN_FROZEN_ERROR = "ERR_TOKEN_FREEZE";
    /**
     * Code string for a blank identity-card value, with the same ERR_ prefix as the other error
     * codes.
     */
    public static final String ID_CARD_BLANK_ERROR = "ERR_ID_CARD_BLANK";
    /**
     * Like LOGIN_ABNORMAL, this code has no ERR_ prefix, so a prefix test such as
     * startsWith("ERR_") returns false for it.
     */
    public static final String NEED_REAL_NAME_ERROR = "NEED_REAL_NAME";
    
    /** 成功标识 */
    public static final String SUCCESS = "success";
    
    /**
     * The only int in the class; as a static final primitive it is inlined into callers just like
     * the String constants.
     */
    public static final int DEFAULT_LIMIT = 81;
    
    /** API密钥 */
    public static final String API_KEY_HEX = "YOUR_API_KEY";
    
    // ==================== 其他模块 API 路径 ====================
    
    /** 推送统计 */
    public static final String PUSH_STAT_PAGE = "stat/push_stat.html";
    
    /** app引导页 */
    public static final String BOOT_PAGE = "boot.html";
    
    /** app更新接口 */
    public static final String RELEASE_PAGE = "release.html";
    
    /** 底部tab栏业务 */
    public static final String INDEX_TAB_PAGE = "index/index_tab.html";
    
    /** 首页自动推荐列表 */
    public static final String AUTO_RECOMMEND_LIST_PAGE = "index/auto_recommend_list.html";
    
    /** 主页悬浮球 */
    public static final String INDEX_FLOATING_BUTTON_PAGE = "index/index_floating_button.html";
    
    /** 主页弹框业务 */
    public static final String POP_BOX_PAGE = "index/pop_box.html";

    /** 静态资源 */
    public static final String STATIC_RESOURCES_PAGE = "static_resources.html";

    /** 用户登录 */
    public static final String LOGIN_PAGE = "login.html";

    /** 密码登录 */
    public static final String PASSWORD_LOGIN_PAGE = "login/password_login.html";

    /** 免密登录 */
    public static final String FLASH_LOGIN_PAGE = "login/flash_login.html";

    /** 免密登录(v2) */
    public static final String FLASH_LOGIN_V2_PAGE = "login/flash_login_v2.html";

    /** 验证码登录或注册 */
    public static final String CODE_LOGIN_OR_REGISTER_PAGE = "login/code_login_or_register.html";

    /** 免密登录(LinkedME) */
    public static final String FLASH_LOGIN_LINKED_ME_PAGE = "login/flash_login_linked_me.html";

    /**
     * Login path in the same login/ folder as the password, flash and code login entries above,
     * written without a leading slash.
     */
    public static final String LOGIN_MO_YU_PAGE = "login/login_mo_yu.html";

    /** 用户注册 */
    public static final String REGISTER_PAGE = "register.html";

    /** 验证码 */
    public static final String VERIFICATION_PAGE = "login/verification.html";

    /** 首页 */
    public static final String INDEX_PAGE = "index.html";

    /** 验证手机号 */
    public static final String VERIFY_MOBILE_PAGE = "verify_mobile.html";

    /** 获取用户实名列表 */
    public static final String REAL_NAME_LIST_PAGE = "user/realname/real_name_list.html";

    /** 新增用户实名 */
    public static final String ADD_REAL_NAME_PAGE = "user/realname/add_real_name.html";

    /** 删除用户实名 */
    public static final String DELETE_REAL_NAME_PAGE = "user/realname/del_real_name.html";

    /** 选中默认实名 */
    public static final String UPDATE_SELECTED_REAL_NAME_PAGE = "user/realname/update_selected.html";

    /** 更新用户实名 */
    public static final String UPDATE_REAL_NAME_PAGE = "user/realname/update_real_name.html";

    /** 获取用户实名 */
    public static final String GET_REAL_NAME_PAGE = "user/realname/get_real_name.html";

    /** 收货地址 */
    public static final String ADDRESS_PAGE = "address.html";

    /** 链接 */
    public static final String LINK_PAGE = "link.html";

    /** 催发货 */
    public static final String URGE_SEND_PAGE = "order/urge_send.html";

    /** 补充身份证 */
    public static final String SUPPLEMENTARY_ID_CARD_PAGE = "user/info/supplementary_id_card.html";

    /** 地区地址 */
    public static final String AREA_ADDRESS_PAGE = "area/address/area_address.html";

    /** URL转换为网页 */
    public static final String URL_TO_HTML_PAGE = "transform/url_to_html.html";
    
    // ==================== 资讯模块 ====================
    
    /** 添加话题关注 */
    public static final String ADD_TOPIC_FOLLOW_PAGE = "bestin/add_topic_follow.html";

    /** 资讯点赞 */
    public static final String ADD_INFORMATION_ZAN_PAGE = "bestin/add_information_zan.html";

    /** 取消话题关注 */
    public static final String CANCEL_TOPIC_FOLLOW_PAGE = "bestin/cancel_topic_follow.html";

    /** 取消资讯点赞 */
    public static final String CANCEL_INFORMATION_ZAN_PAGE = "bestin/cancel_information_zan.html";

    /** 删除资讯评论 */
    public static final String DELETE_INFORMATION_COMMENT_PAGE = "bestin/delete_information_comment.html";

    /** 获取话题 */
    public static final String GET_TOPIC_PAGE = "bestin/get_topic.html";

    /** 资讯话题列表 */
    public static final String BESTIN_TOPIC_LIST_PAGE = "bestin/topic_list.html";

    /** 资讯搜索结果 */
    public static final String BESTIN_SEARCH_RESULT_PAGE = "bestin/search_result.html";
    
    // ==================== 商品模块 ====================

    /** 海淘推荐 */
    public static final String HAITAO_RECOMMEND_PAGE = "haitao_recommend.html";

    /** 详情页海淘推荐规格 */
    public static final String HAITAO_RECOMMEND_SHARES_PAGE = "detail/haitao_recommend_shares.html";

    /** 详情页海淘推荐 */
    public static final String DETAIL_HAITAO_RECOMMEND_PAGE = "detail/haitao_recommend.html";

    // ==================== 消息模块 ====================

    /** 获取环信账号 */
    public static final String GET_ACCOUNT_PAGE = "easemob/get_account.html";

    /** 融云 */
    public static final String RONG_YUN_PAGE = "rongyun/rong_yun.html";

    // ==================== 群聊模块 ====================

    /** 群基本信息 */
    public static final String GROUP_BASE_PAGE = "groupchat/group_base.html";

    /** 群聊公告 */
    public static final String GET_GROUP_CHAT_NOTICE_PAGE = "/groupchat/get_group_chat_notice.html";
    
    // ==================== 快捷支付订单 ====================

    /** 详情页快捷支付订单创建 */
    public static final String ORDER_CREATE_QUICK_PAY_FOR_DETAIL_PAGE = "order/order_create_quick_pay_for_detail.html";

    /** 快捷支付订单创建 */
    public static final String ORDER_CREATE_QUICK_PAY_PAGE = "order/order_create_quick_pay.html";

    /** 生成图文链接 */
    public static final String CREATE_IMAGE_TEXT_PAGE = "link/create_image_text.html";

    /**
     * Path under user/favocode, filed in the quick-pay section even though its folder is user/
     * rather than order/.
     */
    public static final String ACT_FAVO_CODE_PAGE = "user/favocode/act_favo_code.html";
    
    // ==================== 会员模块 ====================

    /** 会员订单创建 */
    public static final String VIP_ORDER_CREATE_PAGE = "vip/order/vip_order_create.html";

    /** 获取会员信息 */
    public static final String GET_VIP_INFO_PAGE = "vip/get_vip_info.html";

    /** 获取会员套餐信息 */
    public static final String GET_VIP_PACKAGE_PAGE = "vip/get_vip_package.html";
    
    // ==================== 足迹 ====================

    /** 清空我的足迹 */
    public static final String CLEAR_MY_TRACK_PAGE = "user/track/clear_my_track.html";

    /** 我的足迹列表 */
    public static final String MY_TRACK_LIST_NEW_PAGE = "/user/track/my_track_list_new.do";

    /** 删除足迹 */
    public static final String DELETE_TRACK_PAGE = "user/track/delete_track.html";
    
    // ==================== 爆料 ====================

    /** 发布爆料商品 */
    public static final String INSERT_SHOW_PRODUCT_PAGE = "meiquan/insert_show_product.html";
    
    // ==================== 群聊 ====================

    /** 群用户 */
    public static final String GROUP_USER_PAGE = "groupchat/group_user.html";
    
    // ==================== 话题 ====================

    /** 话题列表 */
    public static final String TOPIC_LIST_PAGE = "/meiquan/topic_list.html";

    /** 话题详情 */
    public static final String GET_TOPIC_DETAIL_PAGE = "/meiquan/get_topic_detail.html";

    /** 热门话题 */
    public static final String GET_HOT_TOPIC_PAGE = "/meiquan/get_hot_topic.html";

    /** 爆料商品 */
    public static final String SHOW_PRODUCT_PAGE = "/meiquan/show_product.html";

    /** 删除爆料商品 */
    public static final String DELETE_SHOW_PRODUCT_PAGE = "meiquan/delete_show_product.html";

    // ==================== 动态模块 ====================

    /** 热门标签 */
    public static final String GET_HOT_TAG_PAGE = "/meiquan/get_hot_tag.html";

    /** 搜索热门标签下的商品 */
    public static final String GET_SHOW_PRODUCT_FOR_SEARCH_TAG_PAGE = "/meiquan/get_show_product_for_search_tag.html";

    /** 按店铺搜索爆料商品 */
    public static final String GET_SHOW_PRODUCT_FOR_SEARCH_SHOP_PAGE = "/meiquan/get_show_product_for_search_shop.html";

    /** 关注的爆料商品 */
    public static final String GET_SHOW_PRODUCT_FOR_FOCUS_PAGE = "/meiquan/get_show_product_for_focus.html";

    /** 精选爆料商品 */
    public static final String GET_SHOW_PRODUCT_FOR_BOUTIQUE_PAGE = "/meiquan/get_show_product_for_boutique.html";

    /** 美圈搜索结果 */
    public static final String MEIQUAN_SEARCH_RESULT_PAGE = "meiquan/search_result.html";
    
    // ==================== 动态评论 ====================

    /** 取消点赞评论商品 */
    public static final String SHOW_PRODUCT_CANCEL_ZAN_PAGE = "meiquan/show_product_cancle_zan.html";

    /** 爆料商品的评论列表 */
    public static final String SHOW_PRODUCT_COMMENT_LIST_PAGE = "meiquan/show_product_comment_list.html";

    /** 评论爆料商品 */
    public static final String INSERT_SHOW_PRODUCT_COMMENT_PAGE = "meiquan/insert_show_product_comment.html";

    /** 点赞评论商品 */
    public static final String SHOW_PRODUCT_ZAN_PAGE = "meiquan/show_product_zan.html";

    /** 删除评论 */
    public static final String DELETE_COMMENT_SHOW_PRODUCT_PAGE = "meiquan/delete_comment_show_product.html";
    
    // ==================== 动态经验 ====================

    /** 经验列表 */
    public static final String EXPERIENCE_LIST_PAGE = "meiquan/experience_list.html";

    /** 爱晒选择商品 */
    public static final String AI_SHAI_PICK_ITEM_PAGE = "meiquan/ai_shai_pick_item.html";

    /** 美圈首页 */
    public static final String HOME_PAGE = "meiquan/home_page.html";
    
    // ==================== 杂 ====================

    /** 创建话题详情链接 */
    public static final String CREATE_TOPIC_DETAIL_LINK_PAGE = "/link/create_topic_detail_link.html";

    /** 获取爆料商品信息 */
    public static final String GET_INFO_SHOW_PRODUCT_PAGE = "meiquan/get_info_show_product.html";
    
    // ==================== 举报 ====================

    /** 举报 */
    public static final String MEIQUAN_REPORT_PAGE = "meiquan/report.html";

    // ==================== 消息 ====================

    /** 我的消息列表 */
    public static final String MEIQUAN_USER_MESSAGE_PAGE = "meiquan/user_message.html";

    /** 消息中心列表 */
    public static final String MESSAGE_CENTER_LIST_PAGE = "message/message_center_list.html";

    /** 消息详情列表 */
    public static final String MESSAGE_DETAIL_LIST_PAGE = "message/message_detail_list.html";

    /** 消息开关列表 */
    public static final String MESSAGE_SWITCH_LIST_PAGE = "message/message_switch_list.html";

    /** 更新消息开关 */
    public static final String UPDATE_MESSAGE_SWITCH_PAGE = "message/update_message_switch.html";

    /** 我的消息已读处理 */
    public static final String MESSAGE_READ_STATUS_PAGE = "message/message_read_status.html";

    /** 美圈用户消息列表 */
    public static final String MEIQUAN_USER_MESSAGE_LIST_PAGE = "meiquan/user_message_list.html";

    /** 用户关系 */
    public static final String MEIQUAN_USER_REL_PAGE = "meiquan/user_rel.html";

    /** 清空消息 */
    public static final String MESSAGE_CLEAN_PAGE = "message/message_clean.html";

    /** 资讯列表 */
    public static final String INFORMATION_LIST_PAGE = "bestin/information_list.html";

    /** 商品评论 */
    public static final String ITEM_GROUP_COMMENT_LIST_PAGE = "comment/item_group_comment_list.html";

    /** 资讯评论列表 */
    public static final String BESTIN_COMMENT_LIST_PAGE = "bestin/comment_list.html";

    /** 获取资讯 */
    public static final String GET_INFORMATION_PAGE = "bestin/get_information.html";

    /** 我的拼团 */
    public static final String MY_GROUP_BUY_LIST_PAGE = "groupbuy/my_group_buy.html";

    /** 新参团列表 */
    public static final String NEW_JOIN_GROUP_BUY_LIST_PAGE = "groupbuy/new_join_group_buy_list.html";

    /** 我的拼团 */
    public static final String MY_GROUP_BUY_PAGE = "groupbuy/my_group_buy.html";
    
    // ==================== 收益 ====================

    /** 查询收益 */
    public static final String QUERY_INCOME_PAGE = "income/query_income.html";

    /** 收益列表 */
    public static final String INCOME_LIST_PAGE = "income/income_list.html";

    /** 收益提现 */
    public static final String WITHDRAW_INCOME_PAGE = "income/withdraw_income.html";

    /** 微信提现绑定 */
    public static final String WX_WITHDRAW_BIND_PAGE = "wx_withdraw_bind.html";
    
    // ==================== 用户 ====================

    /** 用户信息 */
    public static final String USER_INFO_PAGE = "user_info.html";

    /** 推荐列表 */
    public static final String RECOMMEND_LIST_PAGE = "user/recommend/recommend_list.html";
    
    // ==================== 资讯 ====================

    /** 添加资讯评论 */
    public static final String ADD_INFORMATION_COMMENT_PAGE = "bestin/add_information_comment.html";

    /** 我的关注 */
    public static final String MY_FOLLOW_PAGE = "bestin/my_follow.html";

    /** 推荐类型列表 */
    public static final String RECOMMEND_TYPE_LIST_PAGE = "bestin/recommend_type_list.html";
    
    // ==================== 推荐 ====================

    /** 创建推荐列表链接 */
    public static final String CREATE_RECOMMEND_LIST_LINK_PAGE = "link/create_recommend_list_link.html";
    
    // ==================== 链接与搜索建议 ======================

    /** 创建资讯话题链接 */
    public static final String CREATE_BEST_IN_TOPIC_LINK_PAGE = "link/create_best_in_topic_link.html";

    /** 文本搜索建议 */
    public static final String TEXT_SUGGEST_PAGE = "suggest/text_suggest.html";

    /** 通用搜索建议 */
    public static final String CURRENCY_SUGGEST_PAGE = "/suggest/currency_suggest.html";

    /** 文本搜索类型建议 */
    public static final String TEXT_SEARCH_TYPE_SUGGEST_PAGE = "/suggest/text_search_type_suggest.html";

    /** 创建单一信息的网页链接 */
    public static final String CREATE_INFORMATION_LINK_PAGE = "link/create_information_link.html";

    /** 创建店铺链接 */
    public static final String CREATE_SHOP_LINK_PAGE = "link/create_shop_link.html";

    /** 创建品牌链接 */
    public static final String CREATE_BRAND_LINK_PAGE = "link/create_brand_link.html";
    
    // ==================== 活动 ====================

    /** 官方活动详情 */
    public static final String ACTIVITY_OFFICIAL_DETAIL_PAGE = "activity/official/activity_official_detail.html";

    /** 砍价活动列表 */
    public static final String BARGAIN_ACTIVITY_LIST_PAGE = "bargaingroup/bargain_activity_list.html";

    /** 提示 */
    public static final String TIPS_PAGE = "tips.html";

    /** 商品历史价格查询 */
    public static final String ITEM_HIS_PRICE_SEARCH_PAGE = "search/item_his_price_search.html";
    
    // ==================== 拼单 ====================

    /** 拼团列表 */
    public static final String GROUP_BUY_LIST_PAGE = "groupbuy/group_buy_list.html";

    /** 创建拼团链接 */
    public static final String CREATE_GROUP_BUY_LINK_PAGE = "link/create_group_buy_link.html";
    
    // ==================== 搜索 ====================

    /** 商品搜索 */
    public static final String ITEM_SEARCH_EXT_PAGE = "search/item_search_ext.html";

    /** 商品搜索条件 */
    public static final String ITEM_SEARCH_CONDITION_PAGE = "search/item_search_condition.html";

    /** 获取热门关键字 */
    public static final String HOT_KEYWORD_PAGE = "search/hot_keyword.html";

    /** 分类 */
    public static final String CATEGORY_EXT_PAGE = "category/category_ext.html";
    
    // ==================== 商品 ====================

    /** 商品送券 */
    public static final String ITEM_SEND_TICKET_PAGE = "item/item_send_ticket.html";

    /** 商品分享券 */
    public static final String ITEM_SHARE_TICKET_PAGE = "item/item_share_ticket.html";

    /** 商品更多详情 */
    public static final String ITEM_MORE_DETAIL_PAGE = "item/item_more_detail.html";

    /** 商品问答 */
    public static final String ANSWER_AND_QUESTION_PAGE = "item/answer_and_question.html";

    /** 热门资讯列表 */
    public static final String HOT_INFORMATION_LIST_PAGE = "bestin/hot_information_list.html";
    
    // ==================== 评论 ====================

    /** 追加商品评论 */
    public static final String ADD_ITEM_RECOMMENT_PAGE = "comment/add_item_recomment.html";

    /** 新增商品评论 */
    public static final String ADD_NEW_ITEM_COMMENT_PAGE = "comment/add_new_item_comment.html";

    /** 点赞评论 */
    public static final String ZAN_COMMENT_PAGE = "comment/zan_comment.html";

    /** 获取某一条的评论 */
    public static final String GET_COMMENT_DETAIL_PAGE = "comment/get_comment_detail.html";

    /** 品牌商品评论 */
    public static final String BRAND_COMMENT_LIST_PAGE = "comment/brand_comment_list.html";

    /** 成功页评论列表 */
    public static final String COMMENT_LIST_IN_SUCCESS_PAGE = "comment/comment_list_in_success_page.html";

    /** 评论详情 */
    public static final String COMMENT_DETAIL_PAGE = "comment/comment_detail.html";

    /**
     * Held as text, not as an int, so equals must be used, and a numeric value must be converted
     * to a String before comparing.
     */
    public static final String ONE_CODE = "1";

    /**
     * A prefix check cannot tell this code from ONE_CODE, because "11".startsWith("1") is true;
     * only a full equals comparison separates them.
     */
    public static final String ELEVEN_CODE = "11";
    
    // ==================== 晒单 ====================

    /** 晒单信息流 */
    public static final String SHARE_SALES_STATUS_LIST_PAGE = "salesstatus/share_sales_status_list.html";

    /** 订单 */
    public static final String ORDER_PAGE = "order.html";

    /** 商品转链 */
    public static final String ITEM_TRANS_PAGE = "trans/item_trans.html";
    
    // ==================== 客服 ====================

    /** 订单搜索 */
    public static final String ORDER_SEARCH_PAGE = "order/order_search.html";

    /** 客服订单列表 */
    public static final String ORDER_LIST_FOR_CUSTOMER_SERVICE_PAGE = "order/order_list_for_customer_service.html";

    /** 客服商品列表 */
    public static final String ITEM_LIST_FOR_CUSTOMER_SERVICE_PAGE = "item/item_list_for_customer_service.html";

    /** 发送链接到客服消息 */
    public static final String LINK_TO_MESSAGE_PAGE = "customerservice/link_to_message.html";

    /** 获取聚合购买店铺 */
    public static final String GET_AGG_BUY_SHOP_PAGE = "order/get_agg_buy_shop.html";
}
