/*
 * Holds a large set of independent values (ids, names, URLs, flags, layout numbers, a string list
 * and two nested objects) as a mutable serializable bean built from getter and setter pairs, with
 * no checks on what is stored. Callers fill it either through the no-argument constructor plus
 * setters, or through the int constructor, which seeds relateType first. Equality is written by
 * hand: equals and hashCode read the same fields, so instances that match on them collapse to one
 * entry in a HashSet or one key in a HashMap. Four fields sit outside that comparison, and
 * instances that differ in them still count as equal.
 */
package com.teldano.module.zhefengle.app.pojo;

import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BasePageJumpPOJO implements Serializable {
	
	/**
	 * The int constructor is the only code here that sets a field outside a setter; new
	 * BasePageJumpPOJO(3) starts with relateType 3 and everything else at its default.
	 */
	private int relateType;
	private int firstCategory;
	private int secondCategory;
	private String categoryName;
	private long shareId;
	private long brandId;
	private long authorRecId;
	private String brandName;
	private String h5Url;
	private String h5Title;
	private long shopId;
	private String shopName;
	private boolean allowClick;
	private boolean allowShow;
	private int index;
	private String advVersion;
	//搜索关键词
	private String searchKeyWorld;
	//自定义弹窗
	private String alertTitle;
	private String alertText;
	private String icon;
	private String iconName;
	private boolean show;
	/**
	 * Compared in equals with Double.compare rather than ==, so two NaN ratios count as equal
	 * while 0.0 and -0.0 do not.
	 */
	private double proportion; //布局比例值
	private long postsId;//文章id
	//用户ID
	private long userId;
	private long spUserId;

	/**
	 * Both scroll flags default to false and both take part in equals and hashCode.
	 */
	private boolean isScrollerToGoods;//是否滚动到商品标题处（即商品评论上方）
	private boolean isScrollerToComment; //是否滚动到评论处

	private long choiceId;
	private long actId;
	/**
	 * Left out of equals and hashCode together with couponCenterId, titleImg and backgroundColor,
	 * so two instances that differ only in these four compare equal and hash alike.
	 */
	private long activitySpecialId;
	private long couponCenterId;//优惠券ID
	private String maskKey;

	private String imageUrl;
	private String orderNum;
	private String title;
	private int layoutType;
	private String moreUrl;
	private int authorImageType;

	private int orderStatus;

	private String tabId;
	
	private long groupBuyId;//拼团标识
	private long topicId;
	private TitleImgPOJO titleImg;
	private String linkUrl;
	private String loginParam;
	/**
	 * Null until setDataIds runs; nothing in this class puts an empty list in its place.
	 */
	private ArrayList<String> dataIds;
	private String backgroundColor;
	
	/**
	 * One of the two nested objects; it takes part in equals and hashCode, while titleImg, the
	 * other, does not.
	 */
	private GLViewPageDataModel viewPageDataModel;


	/**
	 * Primitive fields are matched with ==, proportion with Double.compare and reference fields
	 * through ObjectUtil.equals. The && chain stops at the first mismatch, so the primitive checks
	 * listed first run before any object comparison. The getClass test, rather than instanceof,
	 * means a subclass instance never equals a plain BasePageJumpPOJO even when every field
	 * matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Rejects null and any other runtime class, subclasses included, so the cast below cannot
		// throw.
		if (o == null || getClass() != o.getClass()) return false;

		BasePageJumpPOJO that = (BasePageJumpPOJO) o;
		return relateType == that.relateType &&
				firstCategory == that.firstCategory &&
				secondCategory == that.secondCategory &&
				shareId == that.shareId &&
				brandId == that.brandId &&
				authorRecId == that.authorRecId &&
				shopId == that.shopId &&
				allowClick == that.allowClick &&
				allowShow == that.allowShow &&
				index == that.index &&
				show == that.show &&
				Double.compare(that.proportion, proportion) == 0 &&
				postsId == that.postsId &&
				spUserId == that.spUserId &&
				isScrollerToGoods == that.isScrollerToGoods &&
				isScrollerToComment == that.isScrollerToComment &&
				userId == that.userId &&
				choiceId == that.choiceId &&
				actId == that.actId &&
				layoutType == that.layoutType &&
				authorImageType == that.authorImageType &&
				orderStatus == that.orderStatus &&
				groupBuyId == that.groupBuyId &&
				topicId == that.topicId &&
				ObjectUtil.equals(viewPageDataModel, that.viewPageDataModel) &&
				ObjectUtil.equals(imageUrl, that.imageUrl) &&
				ObjectUtil.equals(categoryName, that.categoryName) &&
				ObjectUtil.equals(brandName, that.brandName) &&
				ObjectUtil.equals(h5Url, that.h5Url) &&
				ObjectUtil.equals(h5Title, that.h5Title) &&
				ObjectUtil.equals(shopName, that.shopName) &&
				ObjectUtil.equals(advVersion, that.advVersion) &&
				ObjectUtil.equals(searchKeyWorld, that.searchKeyWorld) &&
				ObjectUtil.equals(alertTitle, that.alertTitle) &&
				ObjectUtil.equals(alertText, that.alertText) &&
				ObjectUtil.equals(icon, that.icon) &&
				ObjectUtil.equals(iconName, that.iconName) &&
				ObjectUtil.equals(maskKey, that.maskKey) &&
				ObjectUtil.equals(orderNum, that.orderNum) &&
				ObjectUtil.equals(title, that.title) &&
				ObjectUtil.equals(moreUrl, that.moreUrl) &&
				ObjectUtil.equals(tabId, that.tabId) &&
				ObjectUtil.equals(linkUrl, that.linkUrl) &&
				ObjectUtil.equals(loginParam, that.loginParam) &&
				ObjectUtil.equals(dataIds, that.dataIds);
	}

	/**
	 * Passes ObjectUtil.hash exactly the fields that equals compares, which keeps equal instances
	 * hashing alike; a field added to one method must be added to the other or that link breaks.
	 * All these inputs can change through setters, so altering one while the instance is a key in
	 * a hash collection leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		// Argument order need not follow the order in equals; only the set of fields has to match
		// it.
		return ObjectUtil.hash(viewPageDataModel, imageUrl, relateType, firstCategory, secondCategory,
				categoryName, shareId, brandId, authorRecId, brandName, h5Url, h5Title, shopId, shopName,
				allowClick, allowShow, index, advVersion, searchKeyWorld, alertTitle, alertText, icon, iconName,
				show, proportion, postsId, spUserId, isScrollerToGoods, isScrollerToComment, userId, choiceId,
				actId, maskKey, orderNum, title, layoutType, moreUrl, authorImageType, orderStatus, tabId,
				groupBuyId, linkUrl, topicId, loginParam, dataIds);
	}
	
	public long getGroupBuyId() {
		return groupBuyId;
	}

	/**
	 * Setters store values as given, with no range, null or duplicate checks, so 0, negative ids
	 * or null strings pass through unchanged.
	 */
	public void setGroupBuyId(long groupBuyId) {
		this.groupBuyId = groupBuyId;
	}
	
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getSpUserId() {
		return spUserId;
	}

	public void setSpUserId(long spUserId) {
		this.spUserId = spUserId;
	}
	public int getAuthorImageType() {
		return authorImageType;
	}

	public void setAuthorImageType(int authorImageType) {
		this.authorImageType = authorImageType;
	}

	
	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	
	public long getChoiceId() {
		return choiceId;
	}

	public void setChoiceId(long choiceId) {
		this.choiceId = choiceId;
	}
	public long getActId() {
		return actId;
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public boolean isScrollerToGoods() {
		return isScrollerToGoods;
	}

	/**
	 * Under JavaBeans naming, the isScrollerToGoods()/setScrollerToGoods pair exposes a property
	 * called scrollerToGoods; the comment flag below follows the same pattern.
	 */
	public void setScrollerToGoods(boolean isScrollerToGoods) {
		this.isScrollerToGoods = isScrollerToGoods;
	}

	public boolean isScrollerToComment() {
		return isScrollerToComment;
	}

	public void setScrollerToComment(boolean isScrollerToComment) {
		this.isScrollerToComment = isScrollerToComment;
	}

	public long getPostsId() {
		return postsId;
	}

	public void setPostsId(long postsId) {
		this.postsId = postsId;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public String getAlertText() {
		return alertText;
	}

	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public double getProportion() {
		return proportion;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}


	public String getAdvVersion() {
		return advVersion;
	}

	public void setAdvVersion(String advVersion) {
		this.advVersion = advVersion;
	}

	public String getSearchKeyWorld() {
		return searchKeyWorld;
	}

	public void setSearchKeyWorld(String searchKeyWorld) {
		this.searchKeyWorld = searchKeyWorld;
	}

	public int getRelateType() {
		return relateType;
	}

	public void setRelateType(int relateType) {
		this.relateType = relateType;
	}
	/**
	 * tabType is stored as relateType with no range check, so any int is accepted, negatives
	 * included.
	 */
	public BasePageJumpPOJO(int tabType){
		relateType = tabType;
	}
	/**
	 * Leaves every field at its Java default: 0 for numbers, false for flags, and null for
	 * strings, the list and the nested objects.
	 */
	public BasePageJumpPOJO(){}

	public int getFirstCategory() {
		return firstCategory;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public int getSecondCategory() {
		return secondCategory;
	}

	public void setSecondCategory(int secondCategory) {
		this.secondCategory = secondCategory;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public long getAuthorRecId() {
		return authorRecId;
	}

	public void setAuthorRecId(long authorRecId) {
		this.authorRecId = authorRecId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getH5Title() {
		return h5Title;
	}

	public void setH5Title(String h5Title) {
		this.h5Title = h5Title;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isAllowClick() {
		return allowClick;
	}

	public void setAllowClick(boolean allowClick) {
		this.allowClick = allowClick;
	}

	public boolean isAllowShow() {
		return allowShow;
	}

	public void setAllowShow(boolean allowShow) {
		this.allowShow = allowShow;
	}
	public int getIndex() {
		return index;
	}

	public String getMaskKey() {
		return maskKey;
	}

	public void setMaskKey(String maskKey) {
		this.maskKey = maskKey;
	}

	public long getActivitySpecialId() {
		return activitySpecialId;
	}

	public void setActivitySpecialId(long activitySpecialId) {
		this.activitySpecialId = activitySpecialId;
	}

	/**
	 * Declared apart from getIndex; index takes part in both equals and hashCode.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Readable and settable like the rest, but its value never affects equals or hashCode.
	 */
	public long getCouponCenterId() {
		return couponCenterId;
	}

	public void setCouponCenterId(long couponCenterId) {
		this.couponCenterId = couponCenterId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public TitleImgPOJO getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(TitleImgPOJO titleImg) {
		this.titleImg = titleImg;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLoginParam() {
		return loginParam;
	}

	public void setLoginParam(String loginParam) {
		this.loginParam = loginParam;
	}

	/**
	 * Hands back the same list reference that setDataIds stored, so adding to or removing from it
	 * changes what equals and hashCode see for this object.
	 */
	public ArrayList<String> getDataIds() {
		return dataIds;
	}

	/**
	 * Stores the caller's list without copying, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setDataIds(ArrayList<String> dataIds) {
		this.dataIds = dataIds;
	}

	public GLViewPageDataModel getViewPageDataModel() {
		return viewPageDataModel;
	}

	public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
		this.viewPageDataModel = viewPageDataModel;
	}
}
