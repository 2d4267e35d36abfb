/*
 * Aggregates static app configuration into one bean: feature switches, display texts and URLs,
 * login options, menu layouts, and nested setting objects such as pay, tag, address and
 * customer-service chat. It holds no logic; each getter returns its field and each setter replaces
 * it, with lists and arrays kept by reference. When Gson reads or writes this class it binds JSON
 * keys to field names, so the mix of snake_case and camelCase names is part of the data format and
 * renaming a field changes which key fills it. Only registerMessageImage is bound through an
 * explicit key.
 */
package com.teldano.module.zhefengle.app.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null object it references, so each
 * nested setting type reached from here must itself be Serializable for writeObject to succeed.
 */
public class StaticResourcePOJO implements Serializable {

	/**
	 * Under Gson's default field naming the field name is the JSON key, so ad_switch is read from
	 * and written to the key ad_switch; a rename changes that key.
	 */
	private AdSwitcherPOJO ad_switch;

	private StaticResourceAddressPOJO address;

	private AppPathPOJO app_h5_path;

	private ZuiInOrderPOJO bargain_group_tab;

	/**
	 * Boolean switches default to false and int fields to 0, which is also what they hold after
	 * Gson reads JSON that lacks the key.
	 */
	private boolean bind_phone_switch;

	private int buy_remind_restart_time;

	/**
	 * Kept as an int rather than a boolean; no range is checked, so any value from the setter or
	 * from JSON is stored as given.
	 */
	private int chat_switch;

	private StaticResCustomerServiceChatPOJO customerServiceChat;

	/**
	 * 开启选择操作（转人工等）
	 */
	private CustomerServiceChoicePOJO customer_service_choice;

	/**
	 * 注销账号页面地址
	 */
	private String delete_user_h5_url;

	private boolean expressShowConnect;

	private String faq;

	private FavoCodeDocPOJO favoCodeDoc;

	private String favoCodeUrl;

	private boolean flash_login_switch;

	private int flash_login_type;

	private boolean homeShowConnect;

	// 客服热线
	private String hot_line;

	private HtmlResourcePOJO htmlResource;

	private String insuranceName;

	/**
	 * Like is_hide_identity_edit, an int flag with no range check; 0 when absent.
	 */
	private int is_hide_identity;

	private int is_hide_identity_edit;

	private PricePopPOJO item_list_remind;

	private String item_share_icon;

	private boolean listShowConnect;

	private boolean listShowTop;

	/**
	 * Stored and returned as the same array object, so changes a caller makes to the array after
	 * setLoginMethod or getLoginMethod alter this configuration.
	 */
	private int[] loginMethod;

	// 登录是否默认勾选协议
	private boolean login_protocol_selected;

	private MembershipPrivilegesPOJO membershipPrivileges;

	private List<HomeTabPOJO> menus;

	private boolean orderConfirConnect;

	private boolean orderDetailShowConnect;

	private boolean orderListShowConnect;

	private String orderMessage;

	private StaticResPayPOJO pay;

	// 用户隐私协议更新时间
	private String privacy_agreement_change_time;

	private String process;

	/**
	 * With Gson, this annotation rather than the field name decides the JSON key, so the Java
	 * field can be renamed freely but the string register_message_image must match the data.
	 */
	@SerializedName("register_message_image")
	private RegisterImage registerMessageImage;

	private RmaRulePOJO rmaRule;

	private String rules;

	/**
	 * Held as text even though it reads like a limit; nothing here parses it into a number.
	 */
	private String showProductContentLimit;

	private StaticResTagPOJO tag;

	private StaticResTagImgPOJO tagImg;

	private String userProtocol;

	// 用户中心自定义布局
	private List<List<UserCenterPOJO>> user_center_menu;

	/**
	 * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
	 * 4 survives when JSON lacks the key; an explicit JSON value, even 0, replaces it.
	 */
	private int verify_code_size = 4;

	private String version;

	/**
	 * Gson reads and writes fields directly, so accessor names such as getAd_switch have no effect
	 * on the JSON key.
	 */
	public AdSwitcherPOJO getAd_switch() {
		return ad_switch;
	}

	public StaticResourceAddressPOJO getAddress() {
		return address;
	}

	public AppPathPOJO getApp_h5_path() {
		return app_h5_path;
	}

	public ZuiInOrderPOJO getBargain_group_tab() {
		return bargain_group_tab;
	}

	public int getBuy_remind_restart_time() {
		return buy_remind_restart_time;
	}

	public int getChat_switch() {
		return chat_switch;
	}

	public StaticResCustomerServiceChatPOJO getCustomerServiceChat() {
		return customerServiceChat;
	}

	public CustomerServiceChoicePOJO getCustomer_service_choice() {
		return customer_service_choice;
	}

	public String getDelete_user_h5_url() {
		return delete_user_h5_url;
	}

	public String getFaq() {
		return faq;
	}

	public FavoCodeDocPOJO getFavoCodeDoc() {
		return favoCodeDoc;
	}

	public String getFavoCodeUrl() {
		return favoCodeUrl;
	}

	public int getFlash_login_type() {
		return flash_login_type;
	}

	public String getHot_line() {
		return hot_line;
	}

	public HtmlResourcePOJO getHtmlResource() {
		return htmlResource;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public int getIs_hide_identity() {
		return is_hide_identity;
	}

	public int getIs_hide_identity_edit() {
		return is_hide_identity_edit;
	}

	public PricePopPOJO getItem_list_remind() {
		return item_list_remind;
	}

	public String getItem_share_icon() {
		return item_share_icon;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public int[] getLoginMethod() {
		return loginMethod;
	}

	public MembershipPrivilegesPOJO getMembershipPrivileges() {
		return membershipPrivileges;
	}

	public List<HomeTabPOJO> getMenus() {
		return menus;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public StaticResPayPOJO getPay() {
		return pay;
	}

	public String getPrivacy_agreement_change_time() {
		return privacy_agreement_change_time;
	}

	public String getProcess() {
		return process;
	}

	/**
	 * Both getRegisterImage and getRegisterMessageImage read the same field, so either sees a
	 * value stored through either setter.
	 */
	public RegisterImage getRegisterImage() {
		return registerMessageImage;
	}

	public RegisterImage getRegisterMessageImage() {
		return registerMessageImage;
	}

	public RmaRulePOJO getRmaRule() {
		return rmaRule;
	}

	public String getRules() {
		return rules;
	}

	public String getShowProductContentLimit() {
		return showProductContentLimit;
	}

	public StaticResTagPOJO getTag() {
		return tag;
	}

	public StaticResTagImgPOJO getTagImg() {
		return tagImg;
	}

	public String getUserProtocol() {
		return userProtocol;
	}

	/**
	 * Returns the stored outer list; the inner lists are shared too, so edits at either level
	 * change this configuration.
	 */
	public List<List<UserCenterPOJO>> getUser_center_menu() {
		return user_center_menu;
	}

	/**
	 * Returns 4 when neither the setter nor deserialization has supplied a value.
	 */
	public int getVerify_code_size() {
		return verify_code_size;
	}

	public String getVersion() {
		return version;
	}

	public boolean isBind_phone_switch() {
		return bind_phone_switch;
	}

	public boolean isExpressShowConnect() {
		return expressShowConnect;
	}

	public boolean isFlash_login_switch() {
		return flash_login_switch;
	}

	public boolean isHomeShowConnect() {
		return homeShowConnect;
	}

	public boolean isListShowConnect() {
		return listShowConnect;
	}

	public boolean isListShowTop() {
		return listShowTop;
	}

	public boolean isLogin_protocol_selected() {
		return login_protocol_selected;
	}

	public boolean isOrderConfirConnect() {
		return orderConfirConnect;
	}

	public boolean isOrderDetailShowConnect() {
		return orderDetailShowConnect;
	}

	public boolean isOrderListShowConnect() {
		return orderListShowConnect;
	}

	public void setAd_switch(AdSwitcherPOJO ad_switch) {
		this.ad_switch = ad_switch;
	}

	public void setAddress(StaticResourceAddressPOJO address) {
		this.address = address;
	}

	public void setApp_h5_path(AppPathPOJO app_h5_path) {
		this.app_h5_path = app_h5_path;
	}

	public void setBargain_group_tab(ZuiInOrderPOJO bargain_group_tab) {
		this.bargain_group_tab = bargain_group_tab;
	}

	public void setBind_phone_switch(boolean bind_phone_switch) {
		this.bind_phone_switch = bind_phone_switch;
	}

	public void setBuy_remind_restart_time(int buy_remind_restart_time) {
		this.buy_remind_restart_time = buy_remind_restart_time;
	}

	public void setChat_switch(int chat_switch) {
		this.chat_switch = chat_switch;
	}

	public void setCustomerServiceChat(
			StaticResCustomerServiceChatPOJO customerServiceChat) {
		this.customerServiceChat = customerServiceChat;
	}

	public void setCustomer_service_choice(
			CustomerServiceChoicePOJO customer_service_choice) {
		this.customer_service_choice = customer_service_choice;
	}

	public void setDelete_user_h5_url(String delete_user_h5_url) {
		this.delete_user_h5_url = delete_user_h5_url;
	}

	public void setExpressShowConnect(boolean expressShowConnect) {
		this.expressShowConnect = expressShowConnect;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public void setFavoCodeDoc(FavoCodeDocPOJO favoCodeDoc) {
		this.favoCodeDoc = favoCodeDoc;
	}

	public void setFavoCodeUrl(String favoCodeUrl) {
		this.favoCodeUrl = favoCodeUrl;
	}

	public void setFlash_login_switch(boolean flash_login_switch) {
		this.flash_login_switch = flash_login_switch;
	}

	public void setFlash_login_type(int flash_login_type) {
		this.flash_login_type = flash_login_type;
	}

	public void setHomeShowConnect(boolean homeShowConnect) {
		this.homeShowConnect = homeShowConnect;
	}

	public void setHot_line(String hot_line) {
		this.hot_line = hot_line;
	}

	public void setHtmlResource(HtmlResourcePOJO htmlResource) {
		this.htmlResource = htmlResource;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public void setIs_hide_identity(int is_hide_identity) {
		this.is_hide_identity = is_hide_identity;
	}

	public void setIs_hide_identity_edit(int is_hide_identity_edit) {
		this.is_hide_identity_edit = is_hide_identity_edit;
	}

	public void setItem_list_remind(PricePopPOJO item_list_remind) {
		this.item_list_remind = item_list_remind;
	}

	public void setItem_share_icon(String item_share_icon) {
		this.item_share_icon = item_share_icon;
	}

	public void setListShowConnect(boolean listShowConnect) {
		this.listShowConnect = listShowConnect;
	}

	public void setListShowTop(boolean listShowTop) {
		this.listShowTop = listShowTop;
	}

	public void setLoginMethod(int[] loginMethod) {
		this.loginMethod = loginMethod;
	}

	public void setLogin_protocol_selected(boolean login_protocol_selected) {
		this.login_protocol_selected = login_protocol_selected;
	}

	public void setMembershipPrivileges(
			MembershipPrivilegesPOJO membershipPrivileges) {
		this.membershipPrivileges = membershipPrivileges;
	}

	public void setMenus(List<HomeTabPOJO> menus) {
		this.menus = menus;
	}

	public void setOrderConfirConnect(boolean orderConfirConnect) {
		this.orderConfirConnect = orderConfirConnect;
	}

	public void setOrderDetailShowConnect(boolean orderDetailShowConnect) {
		this.orderDetailShowConnect = orderDetailShowConnect;
	}

	public void setOrderListShowConnect(boolean orderListShowConnect) {
		this.orderListShowConnect = orderListShowConnect;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	public void setPay(StaticResPayPOJO pay) {
		this.pay = pay;
	}

	public void setPrivacy_agreement_change_time(
			String privacy_agreement_change_time) {
		this.privacy_agreement_change_time = privacy_agreement_change_time;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	/**
	 * Writes the same field as setRegisterMessageImage; whichever of the two is called last wins.
	 */
	public void setRegisterImage(RegisterImage registerMessageImage) {
		this.registerMessageImage = registerMessageImage;
	}

	public void setRegisterMessageImage(RegisterImage registerMessageImage) {
		this.registerMessageImage = registerMessageImage;
	}

	public void setRmaRule(RmaRulePOJO rmaRule) {
		this.rmaRule = rmaRule;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public void setShowProductContentLimit(String showProductContentLimit) {
		this.showProductContentLimit = showProductContentLimit;
	}

	public void setTag(StaticResTagPOJO tag) {
		this.tag = tag;
	}

	public void setTagImg(StaticResTagImgPOJO tagImg) {
		this.tagImg = tagImg;
	}

	public void setUserProtocol(String userProtocol) {
		this.userProtocol = userProtocol;
	}

	public void setUser_center_menu(List<List<UserCenterPOJO>> user_center_menu) {
		this.user_center_menu = user_center_menu;
	}

	/**
	 * Accepts any int, including 0 or negative values, without a check, and replaces the default
	 * of 4.
	 */
	public void setVerify_code_size(int verify_code_size) {
		this.verify_code_size = verify_code_size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
