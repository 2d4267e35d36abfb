/*
 * Represents one featured comment: its text, its id, an image list, an image count, a score, and
 * the commenter's avatar and name. All of these are set and read through direct accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 精选评论POJO
 * 
 */

public class ChosenCommentsPOJO implements Serializable{
	/**
	 * 评论内容
	 */
	private String commentContent;
	/**
	 * 评论ID
	 */
	private long commentId;
	/**
	 * 评论图片
	 */
	private List<CommentImagesPOJO> commentImages;
	/**
	 * 评论图片数量
	 */
	private int imageCount;
	/**
	 * 评论积分
	 */
	private int score;
	/**
	 * 用户头像
	 */
	private String userImage;
	/**
	 * 用户名字
	 */
	private String userName;
	public String getCommentContent() {
		return commentContent;
	}
	public long getCommentId() {
		return commentId;
	}
	/**
	 * Returns the list reference itself, so changes made through it show in this object.
	 */
	public List<CommentImagesPOJO> getCommentImages() {
		return commentImages;
	}
	/**
	 * Returns the stored count, which is set on its own and is not computed from the size of
	 * commentImages.
	 */
	public int getImageCount() {
		return imageCount;
	}
	/**
	 * Returns 0 when setScore was never called.
	 */
	public int getScore() {
		return score;
	}
	public String getUserImage() {
		return userImage;
	}
	public String getUserName() {
		return userName;
	}
	/**
	 * @param commentContent 评论内容
	 */
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	/**
	 * @param commentId 评论ID
	 */
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	/**
	 * @param commentImages 评论图片
	 */
	public void setCommentImages(List<CommentImagesPOJO> commentImages) {
		this.commentImages = commentImages;
	}
	/**
	 * @param imageCount 评论图片数量
	 */
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	/**
	 * @param score 评论积分
	 */
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * @param userImage 用户头像
	 */
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	/**
	 * @param userName 用户名字
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
	
	
}
