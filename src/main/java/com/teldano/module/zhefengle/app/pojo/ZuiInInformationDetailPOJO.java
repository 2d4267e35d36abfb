/*
 * Extends ZuiInInformationListPOJO with the fields a detail view needs: author, HTML body and CSS
 * address, several counters, per-user flags, share settings and two lists of related items. The
 * related lists are typed as the parent class, so their elements carry only list fields unless a
 * caller stores detail objects in them. All members are plain fields with accessors, and shareList
 * is the only one with a non-null default.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.ArrayList;
import java.util.List;

public class ZuiInInformationDetailPOJO extends ZuiInInformationListPOJO{
	
	/**
	 * favoriteNum and informationFavoriteNum are two separate counters, and no code links them.
	 * Setting one leaves the other as it was.
	 */
	private int favoriteNum;//收藏数量
	
	private String informationAuthor;//作者
	
	private int informationCommentNum;//评论数量
	
	private String informationCssUrl;//CSS文件地址
	
	private int informationFavoriteNum;//资讯收藏数量
	
	private String informationHtmlText;//详情页数据
	
	private int informationZanNum;//资讯支持数量
	
	/**
	 * This isFavorite field and the favorited field below are independent flags.
	 * setFavorite/isFavorite touch only the first, and setFavorited/isFavorited touch only the
	 * second. Under JavaBeans naming, the first appears as the property favorite.
	 */
	private boolean isFavorite;//当前用户是否收藏此资讯
	
	private List<ZuiInInformationListPOJO> otherInformationList;//其他资讯列表
	
	private List<ZuiInInformationListPOJO> recommendInformationList;//推荐资讯列表
	
	private boolean zaned;//当前用户是否点赞此资讯
	
    /**
     * Defaults to false, so sharing is not disabled unless setDisableShare(true) is called.
     */
    private boolean disableShare;
    
    private boolean favorited;
    
    /**
     * Starts as an empty ArrayList, so getShareList returns a list that can be added to until
     * setShareList replaces it, possibly with null.
     */
    private List<SharePOJO> shareList = new ArrayList<SharePOJO>();

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public String getInformationAuthor() {
		return informationAuthor;
	}

	public int getInformationCommentNum() {
		return informationCommentNum;
	}

	public String getInformationCssUrl() {
		return informationCssUrl;
	}

	public int getInformationFavoriteNum() {
		return informationFavoriteNum;
	}

	public String getInformationHtmlText() {
		return informationHtmlText;
	}

	public int getInformationZanNum() {
		return informationZanNum;
	}

	public List<ZuiInInformationListPOJO> getOtherInformationList() {
		return otherInformationList;
	}

	public List<ZuiInInformationListPOJO> getRecommendInformationList() {
		return recommendInformationList;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public boolean isFavorited() {
		return favorited;
	}
	
	public boolean isZaned() {
		return zaned;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public void setInformationAuthor(String informationAuthor) {
		this.informationAuthor = informationAuthor;
	}

	public void setInformationCommentNum(int informationCommentNum) {
		this.informationCommentNum = informationCommentNum;
	}

	public void setInformationCssUrl(String informationCssUrl) {
		this.informationCssUrl = informationCssUrl;
	}

	public void setInformationFavoriteNum(int informationFavoriteNum) {
		this.informationFavoriteNum = informationFavoriteNum;
	}

	public void setInformationHtmlText(String informationHtmlText) {
		this.informationHtmlText = informationHtmlText;
	}

	public void setInformationZanNum(int informationZanNum) {
		this.informationZanNum = informationZanNum;
	}

	public void setOtherInformationList(
			List<ZuiInInformationListPOJO> otherInformationList) {
		this.otherInformationList = otherInformationList;
	}

	public void setRecommendInformationList(
			List<ZuiInInformationListPOJO> recommendInformationList) {
		this.recommendInformationList = recommendInformationList;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public void setZaned(boolean zaned) {
		this.zaned = zaned;
	}

	public boolean isDisableShare() {
		return disableShare;
	}

	public void setDisableShare(boolean disableShare) {
		this.disableShare = disableShare;
	}

	public List<SharePOJO> getShareList() {
		return shareList;
	}

	public void setShareList(List<SharePOJO> shareList) {
		this.shareList = shareList;
	}

}
