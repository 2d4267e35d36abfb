/*
 * A detailed record for one recommendation or activity page. It holds an id and author details,
 * images, titles, labels, related recommendations, an activity type and start/end times as
 * strings, share URLs and a share list, group-buy users, a favorite flag and count, a server time
 * and description items. It extends BasePageJumpPOJO, so it also carries that class's members.
 * Every method is a plain accessor and none derives one value from another, so related fields such
 * as actShareNum and shares, or favoriteNum and isFavorite, agree only if whoever fills the object
 * keeps them in step.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class AuthorRecPOJO extends BasePageJumpPOJO {
	/**
	 * A fixed serialization version. Changing it makes earlier serialized data fail to deserialize
	 * with InvalidClassException. Leaving it at 1L after changing fields lets old data load into
	 * the new shape, with any missing fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String authorName;
	private String image;
	private String shopLogo;
	private String userAvatar;
	private String desc;
	/**
	 * A primitive float that reads as 0.0f when never set.
	 */
	private float ratio;
	/**
	 * Declared as a long, while the other counters here, joinPeople, actShareNum and favoriteNum,
	 * are ints.
	 */
	private long attachItems;
	/**
	 * type and actType are two separate ints. No constants or checks exist here for either, and
	 * both default to 0.
	 */
	private int type;
	private int joinPeople;
	private String mainTitle;
	private String subTitle;
	private String imageNew;
	private List<LabelPOJO> labelPOJOList;
	private List<RelatedAuthorRecommendPOJO> relatedAuthorRecommend;
	private String actBrief;
	private int actType;
	/**
	 * The start and end times are kept as strings. Nothing here parses them or compares them with
	 * each other or with nowTime.
	 */
	private String activityStartTime;
	private String activityEndTime;
	private String attribute;
	/**
	 * Stored as given; no method in this class applies it to any list.
	 */
	private int listShowSizeCondition;
	private String reqShareListUrl;
	private String reqSharingUrl;
	/**
	 * This list holds USAListPOJO, while the shares lists in AuthorRecActivityListPOJO and
	 * AuthorRecLuxuryListPOJO hold SharePOJO.
	 */
	private List<USAListPOJO> shares;
	/**
	 * A separate counter that is not computed from shares.size().
	 */
	private int actShareNum;
	private List<GroupBuyUserPojo> groupBuyUserList;
	/**
	 * Its accessors are isFavorite and setFavorite, so JavaBeans introspection reports a property
	 * named favorite, while field-based mapping sees isFavorite. Renaming either side changes
	 * which name is matched.
	 */
	private boolean isFavorite;
	private int favoriteNum;

	/**
	 * Kept as a raw string; nothing here parses it.
	 */
	private String nowTime;//服务器时间
	//底部文字描述
	private List<DescPOJO> descApp;

	public String getActBrief() {
		return actBrief;
	}
	public int getActShareNum() {
		return actShareNum;
	}
	public int getActType() {
		return actType;
	}
	public String getActivityEndTime() {
		return activityEndTime;
	}
	public String getActivityStartTime() {
		return activityStartTime;
	}
	public long getAttachItems() {
		return attachItems;
	}
	public String getAttribute() {
		return attribute;
	}
	public String getAuthorName() {
		return authorName;
	}
	public String getDesc() {
		return desc;
	}
	public List<DescPOJO> getDescApp() {
		return descApp;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}
	public List<GroupBuyUserPojo> getGroupBuyUserList() {
		return groupBuyUserList;
	}
	public long getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getImageNew() {
		return imageNew;
	}
	public int getJoinPeople() {
		return joinPeople;
	}
	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}
	public int getListShowSizeCondition() {
		return listShowSizeCondition;
	}
	public String getMainTitle() {
		return mainTitle;
	}
	public String getNowTime() {
		return nowTime;
	}
	public float getRatio() {
		return ratio;
	}
	public List<RelatedAuthorRecommendPOJO> getRelatedAuthorRecommend() {
		return relatedAuthorRecommend;
	}
	public String getReqShareListUrl() {
		return reqShareListUrl;
	}
	public String getReqSharingUrl() {
		return reqSharingUrl;
	}
	public List<USAListPOJO> getShares() {
		return shares;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public int getType() {
		return type;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public boolean isFavorite() {
		return isFavorite;
	}
	public void setActBrief(String actBrief) {
		this.actBrief = actBrief;
	}
	public void setActShareNum(int actShareNum) {
		this.actShareNum = actShareNum;
	}
	public void setActType(int actType) {
		this.actType = actType;
	}
	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}
	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}
	public void setAttachItems(long attachItems) {
		this.attachItems = attachItems;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDescApp(List<DescPOJO> descApp) {
		this.descApp = descApp;
	}
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}
	public void setGroupBuyUserList(List<GroupBuyUserPojo> groupBuyUserList) {
		this.groupBuyUserList = groupBuyUserList;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setImageNew(String imageNew) {
		this.imageNew = imageNew;
	}
	public void setJoinPeople(int joinPeople) {
		this.joinPeople = joinPeople;
	}
	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}
	public void setListShowSizeCondition(int listShowSizeCondition) {
		this.listShowSizeCondition = listShowSizeCondition;
	}
	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}
	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	public void setRelatedAuthorRecommend(
			List<RelatedAuthorRecommendPOJO> relatedAuthorRecommend) {
		this.relatedAuthorRecommend = relatedAuthorRecommend;
	}
	public void setReqShareListUrl(String reqShareListUrl) {
		this.reqShareListUrl = reqShareListUrl;
	}
	public void setReqSharingUrl(String reqSharingUrl) {
		this.reqSharingUrl = reqSharingUrl;
	}
	public void setShares(List<USAListPOJO> shares) {
		this.shares = shares;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

}
