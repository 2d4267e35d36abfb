/*
 * Holds the data for one comment detail view: the commented item's title, image and attribute
 * combination, the star rating, the date text, the comment text with its images, a reply, and a
 * list of follow-up entries. Each follow-up entry is a nested CommentPOJO with its own images,
 * text, reply and delay, so the outer object owns a one-level tree of comments. Every member is a
 * plain getter or setter with no checks, so unset references read back as null and unset numbers
 * as 0.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SeeCommentDetailPOJO implements Serializable {

	/**
	 * Static nested, so entries can be built without an outer instance; each one repeats the outer
	 * comment's image list, text and reply shape and adds a delay value.
	 */
	public static class CommentPOJO implements Serializable {

		private List<CommentImagesPOJO> commentImages;// 回复图片列表
		private String content; // 回复内容
		private String replyComment; // 追评
		/**
		 * Plain int with no unit stated here; an entry that never had it set reports 0.
		 */
		private int timeDelay; //追评时间

		public List<CommentImagesPOJO> getCommentImages() {
			return commentImages;
		}

		public String getContent() {
			return content;
		}

		public String getReplyComment() {
			return replyComment;
		}

		public int getTimeDelay() {
			return timeDelay;
		}

		public void setCommentImages(List<CommentImagesPOJO> commentImages) {
			this.commentImages = commentImages;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setReplyComment(String replyComment) {
			this.replyComment = replyComment;
		}

		public void setTimeDelay(int timeDelay) {
			this.timeDelay = timeDelay;
		}
	}

	private List<CommentImagesPOJO> commentImages; // 评论图片列表
	private String content; // 内容
	private String dateStr; // 日期字符串
	private String itemImg; // 商品图片
	private String itemTitle; // 商品标题
	private String replyComment; // 回复内容
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * here; null until set.
	 */
	private List<CommentPOJO> reviewCommentDetailList; // 回复列表
	private String sku; // 属性组合
	private int starNum; // 评论星级
	public List<CommentImagesPOJO> getCommentImages() {
		return commentImages;
	}
	public String getContent() {
		return content;
	}
	public String getDateStr() {
		return dateStr;
	}
	public String getItemImg() {
		return itemImg;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public String getReplyComment() {
		return replyComment;
	}
	public List<CommentPOJO> getReviewCommentDetailList() {
		return reviewCommentDetailList;
	}
	public String getSku() {
		return sku;
	}
	public int getStarNum() {
		return starNum;
	}
	public void setCommentImages(List<CommentImagesPOJO> commentImages) {
		this.commentImages = commentImages;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public void setReplyComment(String replyComment) {
		this.replyComment = replyComment;
	}

	public void setReviewCommentDetailList(List<CommentPOJO> reviewCommentDetailList) {
		this.reviewCommentDetailList = reviewCommentDetailList;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
}
