/*
 * Holds the action strings that identify app events such as login, payment, cart and chat notices.
 * Matching is by exact string, so a sender and its receivers must share the same constant; every
 * value here differs from the others. The values use three prefixes that are part of the string:
 * modulezhefengle.cn., module.zhefengle. and module.zhefengle.cn.
 */
package app.share;

public final class BroadcastActions {

	/**
	 * These final String constants are inlined into users, so editing a value breaks matching with
	 * any class compiled against the old string.
	 */
	public static final String REGISTER_NOTIFY = "modulezhefengle.cn.notify_register";
	public static final String LOGIN_REGISTER_NOTIFY = "modulezhefengle.cn.notify_login_register";
	public static final String LOGIN_VERIFY_CODE_NOTIFY = "modulezhefengle.cn.notify_login_verify_code";
	public static final String BIND_REGISTER_NOTIFY = "modulezhefengle.cn.notify_bind_register";
	public static final String BIND_VERIFY_CODE_NOTIFY = "modulezhefengle.cn.notify_bind_verify_code";
	public static final String FIND_PHONE_NOTIFY = "modulezhefengle.cn.notify_find_phone";
	public static final String BANNER_CLICK_NOTIFY = "modulezhefengle.cn.notify_banner_click";
	public static final String JUMP_ORDER_WAIT_SEND_NOTIFY = "modulezhefengle.cn.notify_jump_order_status_wait_send";
	public static final String JUMP_UPDATE_APP = "modulezhefengle.cn.on_jump_update_app";

	public static final String REFRESH_GOODS_DETAIL = "modulezhefengle.cn.refresh_goods_detail_content";

	public static final String GET_COUPON_LIST = "modulezhefengle.cn.get_coupon_list";

	/** 注册发生验证码 */
	public static final String REGISTER_VERIFY_CODE = "modulezhefengle.cn.notify_register_verify_code";

	public static final String CHECK_PHONE_NOTIFY = "modulezhefengle.cn.notify_check_phone";
	public static final String LOGIN_OUT_NOTIFY = "modulezhefengle.cn.notify_login_out";
	public static final String MOYU_UNREAD_NOTIFY = "modulezhefengle.cn.notify_moyu_unread_msg";

	/**
	 * The second group uses the module.zhefengle. prefix, with a dot, so mixing up prefixes
	 * produces a different action string.
	 */
	public static final String STATIC_RESOURCE_ACTION = "module.zhefengle.on_static_resource_action";
	public static final String STATIC_RESOURCE_ACTION2 = "module.zhefengle.on_static_resource_action2";
	public static final String RECEIVE_MESSAGE_ACTION = "module.zhefengle.on_receive_message_action";
	public static final String ORDER_LIST_ACTION = "module.zhefengle.on_order_list_action";
	/** 付款返回结果监听 */
	public static final String PAY_RESULT_ACTION = "module.zhefengle.on_pay_result_action";
	/** 请求付款接口是否成功 */
	public static final String PAY_REQUEST_RESULT_ACTION = "module.zhefengle.on_pay_request_result_action";
	/** 会员付款返回结果 */
	public static final String PAY_VIP_RESULT_ACTION = "module.zhefengle.on_pay_vip_result_action";
	/**
	 * These pairs differ by a single word (set, then Num), and each pair is two distinct actions.
	 */
	public static final String RECEIVE_WORTH_BUY_TAB_ACTION = "module.zhefengle.on_receive_worthBuyTab_action";
	public static final String SET_WORTH_BUY_TAB_ACTION = "module.zhefengle.on_receive_setworthBuyTab_action";
	public static final String RELOAD_SHOP_CART_ACTION = "module.zhefengle.on_receive_reloadShopCart_action";
	public static final String RELOAD_SHOP_CART_NUM_ACTION = "module.zhefengle.on_receive_reloadShopCartNum_action";
	public static final String MEI_QUAN_MESSAGE_ACTION = "module.zhefengle.on_meiQuanMessage_action";
	/** 客服聊天消息监听 */
	public static final String CUSTOMER_SERVICE_CHAT_MSG_ACTION = "module.zhefengle.on_CustomerServiceChatMsg_action";
	/** 客服聊天消息转接到人监听 */
	public static final String CUSTOMER_SERVICE_TO_HUMAN = "module.zhefengle.on_CustomerServiewChangeToHuman";
    public static final String REGISTER_SUCCESS_ACTION = "module.zhefengle.on_register_success_action";
    /** 客服聊天有新消息监听 */
    public static final String CUSTOMER_SERVICE_CHAT_NEW_MSG = "module.zhefengle.on_customer_service_chat_new_msg";
    /**
     * The third group uses module.zhefengle.cn., combining the dot of the second prefix with the
     * .cn of the first.
     */
    public static final String SEARCH_INPUT_ACTION = "module.zhefengle.cn.on_search_input_action";
    public static final String DETAIL_ACTIVE_SHARE_LIMIT_ACTION = "module.zhefengle.cn.on_detailActiveShareLimit_action";
    public static final String STOP_POSTER_ACTION = "module.zhefengle.cn.on_stopPoster_action";
	public static final String CUT_PHOTO_CLEVER_ACTION = "module.zhefengle.cn.on_cutPhotoForClever_action";
    public static final String CHOOSE_PHOTO_UNSELECTED_ACTION = "module.zhefengle.cn.on_choosePhotoForUnSlected_action";
	public static final String CHOOSE_PHOTO_POST_ACTION = "module.zhefengle.cn.on_choosePhotoForPost_action";
	public static final String ZUIIN_FOLLOW_ACTION = "module.zhefengle.cn.on_zuiinFollow_action";
	// 清除所有消息的通知通道
	public static final String CLEAN_ALL_MESSAGE = "modulezhefengle.cn.clean_all_message";
	public static final String BANNER_SELECTED_COLOR = "modulezhefengle.cn.notify_banner_selected_color";
}
