/*
 * Holds one recommended show in favorites: an image url with a proportion, a title, the author's
 * name and avatar, the show id, a total share count, a favorite id, a distance int, and a list of
 * CollectSharePOJO share entries. The accessors only set and return fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏推荐POJO
 * 
 */
public class CollectDetailRecommendPOJO implements Serializable {

	/**
	 * 图片地址
	 */
	private String imgUrl;

	/**
	 * 长度与宽度比例
	 */
	private double proportion;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 作者名字
	 */
	private String authorName;
	/**
	 * 作者头像
	 */
	private String authorAvatar;
	/**
	 * 秀ID
	 */
	private long id;

	/**
	 * 总分享数
	 */
	private int totalShareNum;

	/**
	 * 收藏ID
	 */
	private long favoriteId;

	/**
	 * 距离
	 */
	private int mDistance;

	/**
	 * 分享信息
	 */
	private List<CollectSharePOJO> shares;

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Defaults to 0.0 when never set. The field comment calls it a length-to-width ratio, so a
	 * stored 1.5 with a width of 200 means a length of 300.
	 */
	public double getProportion() {
		return proportion;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public long getId() {
		return id;
	}

	/**
	 * Stored on its own and not computed from shares.size().
	 */
	public int getTotalShareNum() {
		return totalShareNum;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	/**
	 * @param imgUrl
	 *            图片地址
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @param proportion
	 *            长度与宽度比例
	 */
	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	/**
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param authorName
	 *            作者名字
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * @param authorAvatar
	 *            作者头像
	 */
	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	/**
	 * @param id
	 *            秀ID
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param totalShareNum
	 *            总分享数
	 */
	public void setTotalShareNum(int totalShareNum) {
		this.totalShareNum = totalShareNum;
	}

	/**
	 * @param favoriteId
	 *            收藏ID
	 */
	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	/**
	 * Returns the list itself, which the caller then shares with this object.
	 */
	public List<CollectSharePOJO> getShares() {
		return shares;
	}

	public void setShares(List<CollectSharePOJO> shares) {
		this.shares = shares;
	}

	/**
	 * The getter and setter are named after the field mDistance, so bean introspection sees the
	 * property as mDistance, not distance.
	 */
	public int getmDistance() {
		return mDistance;
	}

	public void setmDistance(int mDistance) {
		this.mDistance = mDistance;
	}
}
