/*
 * Carries a user's profile and session data: name, avatar, contact and login details, flags for
 * account state and for customer-service display, and an optional VIP image. It also has two
 * nested holders, one for a registration popup and one for the check types offered at phone login.
 * Because it extends BasePageJumpPOJO, each instance also carries the inherited jump fields.
 * Equality is narrow. equals and hashCode use only userName, userAvatar and summary, so two
 * instances that differ in token, score or flags but share those three fields compare equal and
 * hash alike.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserInfoPOJO extends BasePageJumpPOJO implements Serializable{

	private String userName;
	private int userSex;
	private String userBirthday;
	private String userAvatar;
	private int userScore;
	private String userPhone;
	/**
	 * Reads false until set.
	 */
	private boolean newPeople;
	private String token;
	/**
	 * A list of loose key-to-object maps rather than a typed object, so readers must cast the
	 * values themselves.
	 */
	private List<Map<String, Object>> cookie;
	private String inivtationCode;
	private boolean isPhoneUser;//true=已验证号码的用户 false=虚拟用户(未验证的手机号用户也是这个)
	private Map<String, String> msgAlter;// 如果有值就要弹窗 key：title,alter_title,alter_msg,success_title,success_msg,error_title,error_msg
	private String summary;//用户简介
	private List<LabelPOJO> userLabelList;//用户标签列表
	private boolean disableCustomerService;// true 禁用客服问答功能, false 不禁用客服问答功能
	private List<PhoneCheckTypePOJO> phoneCheckTypeList;//正式号登录时，验证验证码的类型。0=旧号验证码 、 1=手机号+验证码

	private int showCustomerService;//是否展示在线客服  0：不展示  1：展示
	private boolean freeze;//冻结标识：true,false
	private boolean black;//拉黑标识：true,false

	private boolean phoneUser;

	private long moyuUserId;//摸鱼用户户且未绑定妙币的用户ID值

	private RegisterPopupInfoPOJO registerPopupInfo;//注册弹窗

	private CategoryLablePOJO vipImg;//VIP标志图片, 可空

	/**
	 * This requires the exact same class, so a subclass instance never equals a plain
	 * UserInfoPOJO. super.equals is not called, so inherited fields play no part.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		UserInfoPOJO that = (UserInfoPOJO) o;
		return ObjectUtil.equals(userName, that.userName) &&
				ObjectUtil.equals(userAvatar, that.userAvatar) &&
				ObjectUtil.equals(summary, that.summary);
	}

	@Override
	public int hashCode() {
		// This hashes exactly the three fields that equals compares, which keeps the two
		// consistent as long as ObjectUtil.hash agrees with ObjectUtil.equals.
		return ObjectUtil.hash(userName, userAvatar, summary);
	}

	public CategoryLablePOJO getVipImg() {
		return vipImg;
	}

	public void setVipImg(CategoryLablePOJO vipImg) {
		this.vipImg = vipImg;
	}

	public long getMoyuUserId() {
		return moyuUserId;
	}

	public void setMoyuUserId(long moyuUserId) {
		this.moyuUserId = moyuUserId;
	}

	public int getShowCustomerService() {
		return showCustomerService;
	}

	public void setShowCustomerService(int showCustomerService) {
		this.showCustomerService = showCustomerService;
	}

	public boolean isFreeze() {
		return freeze;
	}

	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}

	public boolean isBlack() {
		return black;
	}

	public void setBlack(boolean black) {
		this.black = black;
	}

	public String getUserName() {
		return userName;
	}
	public int getUserSex() {
		return userSex;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public int getUserScore() {
		return userScore;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public boolean isNewPeople() {
		return newPeople;
	}
	public String getToken() {
		return token;
	}
	public List<Map<String, Object>> getCookie() {
		return cookie;
	}
	public String getInivtationCode() {
		return inivtationCode;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public void setNewPeople(boolean newPeople) {
		this.newPeople = newPeople;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setCookie(List<Map<String, Object>> cookie) {
		this.cookie = cookie;
	}
	public void setInivtationCode(String inivtationCode) {
		this.inivtationCode = inivtationCode;
	}
	
	/**
	 * isPhoneUser() and setPhoneUser() read and write the isPhoneUser field, not the separate
	 * phoneUser field declared above.
	 */
	public boolean isPhoneUser() {
		return isPhoneUser;
	}
	public void setPhoneUser(boolean isPhoneUser) {
		this.isPhoneUser = isPhoneUser;
	}
	
	public Map<String, String> getMsgAlter() {
		return msgAlter;
	}
	public void setMsgAlter(Map<String, String> msgAlter) {
		this.msgAlter = msgAlter;
	}
	
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public List<LabelPOJO> getUserLabelList() {
		return userLabelList;
	}
	public void setUserLabelList(List<LabelPOJO> userLabelList) {
		this.userLabelList = userLabelList;
	}

	public boolean isDisableCustomerService() {
		return disableCustomerService;
	}

	public void setDisableCustomerService(boolean disableCustomerService) {
		this.disableCustomerService = disableCustomerService;
	}

	public List<PhoneCheckTypePOJO> getPhoneCheckTypeList() {
		return phoneCheckTypeList;
	}

	public void setPhoneCheckTypeList(List<PhoneCheckTypePOJO> phoneCheckTypeList) {
		this.phoneCheckTypeList = phoneCheckTypeList;
	}

	public RegisterPopupInfoPOJO getRegisterPopupInfo() {
		return registerPopupInfo;
	}

	public void setRegisterPopupInfo(RegisterPopupInfoPOJO registerPopupInfo) {
		this.registerPopupInfo = registerPopupInfo;
	}

	@Override
	public String toString() {
		// Prints the fields from userName through userLabelList only. disableCustomerService,
		// phoneCheckTypeList, showCustomerService, freeze, black, moyuUserId, registerPopupInfo,
		// vipImg and the inherited jump data are left out.
		return "UserInfoPOJO{" +
				"userName='" + userName + '\'' +
				", userSex=" + userSex +
				", userBirthday='" + userBirthday + '\'' +
				", userAvatar='" + userAvatar + '\'' +
				", userScore=" + userScore +
				", userPhone='" + userPhone + '\'' +
				", newPeople=" + newPeople +
				", token='" + token + '\'' +
				", cookie=" + cookie +
				", inivtationCode='" + inivtationCode + '\'' +
				", isPhoneUser=" + isPhoneUser +
				", msgAlter=" + msgAlter +
				", summary='" + summary + '\'' +
				", userLabelList=" + userLabelList +
				'}';
	}

	/**
	 * 注册弹窗信息
	 *
	 */
	public static class RegisterPopupInfoPOJO implements Serializable {

		private int clickType; //点击类型 //跳转页(1=抽红包)
		/**
		 * The popup image, which stays null until set.
		 */
		private TitleImgPOJO img;

		public int getClickType() {
			return clickType;
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public TitleImgPOJO getImg() {
			return img;
		}

		public void setImg(TitleImgPOJO img) {
			this.img = img;
		}
	}

	/**
	 * 正式号登录时，验证验证码的类型
	 *
	 */
	public static class PhoneCheckTypePOJO implements Serializable {

		/**
		 * name and type together describe one option. type holds the code that the outer
		 * phoneCheckTypeList comment describes, and nothing here restricts it.
		 */
		private String name;
		private int type;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
