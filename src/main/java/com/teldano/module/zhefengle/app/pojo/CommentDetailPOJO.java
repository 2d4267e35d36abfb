/*
 * Holds one comment's detail as plain data: a poster block, the comment body with its score and
 * images, the commented item, and an order number string. The outer class only stores and returns
 * the four references it is given. Each nested bean is likewise a getter and setter per field,
 * with no checks or derived values. Every type implements Serializable, so an instance can be
 * passed whole with its nested beans.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CommentDetailPOJO implements Serializable{

	/**
	 * Each of the four top-level fields is null until its setter runs. Getters return the stored
	 * reference, so callers share, and can change, the same nested object.
	 */
	private BotPosterBean botPoster;
	private  CommentInfoBean commentInfo;

	public BotPosterBean getBotPoster() {
		return botPoster;
	}

	public CommentInfoBean getCommentInfo() {
		return commentInfo;
	}

	public CommentItemBean getCommentItem() {
		return commentItem;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setBotPoster(BotPosterBean botPoster) {
		this.botPoster = botPoster;
	}

	public void setCommentInfo(CommentInfoBean commentInfo) {
		this.commentInfo = commentInfo;
	}

	public void setCommentItem(CommentItemBean commentItem) {
		this.commentItem = commentItem;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * These are declared after the accessors that use them; where a field sits in the class body
	 * has no effect on the methods.
	 */
	private CommentItemBean commentItem;
	private String orderNum;

	/**
	 * Static, so a BotPosterBean can be created without a CommentDetailPOJO. Width, height and
	 * proportion are set separately, and nothing here derives one from the others, so they can
	 * disagree.
	 */
	public static class BotPosterBean implements Serializable{

		private String content;

		private int height;

		private double proportion;

		private String url;

		private int width;

		public String getContent() {
			return content;
		}

		public int getHeight() {
			return height;
		}

		public double getProportion() {
			return proportion;
		}

		public String getUrl() {
			return url;
		}

		public int getWidth() {
			return width;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setProportion(double proportion) {
			this.proportion = proportion;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}




	/**
	 * An inner class rather than a static one, so each CommentInfoBean holds a reference to an
	 * enclosing CommentDetailPOJO and must be created through one, as outer.new CommentInfoBean().
	 */
	public class CommentInfoBean implements Serializable{

		private String commentContent;

		private List<CommentImagesPOJO> commentImages;

		private String createTime;

		/**
		 * score and scoreDesc are separate values; setting one never updates the other.
		 */
		private int score;

		private String scoreDesc;

		public String getCommentContent() {
			return commentContent;
		}

		public List<CommentImagesPOJO> getCommentImages() {
			return commentImages;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getScore() {
			return score;
		}

		public String getScoreDesc() {
			return scoreDesc;
		}

		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}

		public void setCommentImages(List<CommentImagesPOJO> commentImages) {
			this.commentImages = commentImages;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public void setScoreDesc(String scoreDesc) {
			this.scoreDesc = scoreDesc;
		}
	}

	/**
	 * Also an inner class tied to an enclosing instance. skuId is an int and sku a String, and the
	 * two are stored independently.
	 */
	public class CommentItemBean implements Serializable{
		private String mainImgUrl;
		private String mainThumbImgUrl;
		private String shareName;
		private String sku;
		private int skuId;

		public String getMainImgUrl() {
			return mainImgUrl;
		}

		public String getMainThumbImgUrl() {
			return mainThumbImgUrl;
		}

		public String getShareName() {
			return shareName;
		}

		public String getSku() {
			return sku;
		}

		public int getSkuId() {
			return skuId;
		}

		public void setMainImgUrl(String mainImgUrl) {
			this.mainImgUrl = mainImgUrl;
		}

		public void setMainThumbImgUrl(String mainThumbImgUrl) {
			this.mainThumbImgUrl = mainThumbImgUrl;
		}

		public void setShareName(String shareName) {
			this.shareName = shareName;
		}

		public void setSku(String sku) {
			this.sku = sku;
		}

		public void setSkuId(int skuId) {
			this.skuId = skuId;
		}
	}
}
