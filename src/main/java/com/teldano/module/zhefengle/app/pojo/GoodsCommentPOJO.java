/*
 * Holds one product review: the reviewed item's share title, share id, sku and image, and the
 * reviewer's name, image and id. It also holds a usefulness value and count, a score with its
 * description, a CommentLablePOJO label, a comment group id and a list of nested CommentPOJO
 * entries. Getters and setters store and return references as given, with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GoodsCommentPOJO implements Serializable {
    private String shareTitle;
    private long commentId;
    private long shareId;
    private String sku;
    private String itemImg;
    private String userName;
    private String userImage;
    /**
     * 是否有用
     */
    private int isUseful;
    /**
     * This count is stored on its own, and nothing updates it when isUseful changes.
     */
    private int usefulNum;
    /**
     * The score defaults to 0 when never set, and no range is checked.
     */
    private int score;
    private String commentScoreDesc;
    private long userId;
    private CommentLablePOJO label;
    /**
     * The list is null until setComments is called and is kept by reference.
     */
    private List<CommentPOJO> comments;
    private long commentGroupId;


    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public long getCommentId() {
        return this.commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getShareId() {
        return this.shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getSku() {
        return this.sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getItemImg() {
        return this.itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return this.userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * isUseful is an int rather than a boolean, so its accessor is getIsUseful. No values are
     * defined in this class, and it defaults to 0.
     */
    public int getIsUseful() {
        return this.isUseful;
    }

    public void setIsUseful(int isUseful) {
        this.isUseful = isUseful;
    }

    public int getUsefulNum() {
        return this.usefulNum;
    }

    public void setUsefulNum(int usefulNum) {
        this.usefulNum = usefulNum;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCommentScoreDesc() {
        return this.commentScoreDesc;
    }

    public void setCommentScoreDesc(String commentScoreDesc) {
        this.commentScoreDesc = commentScoreDesc;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public CommentLablePOJO getLabel() {
        return this.label;
    }

    public void setLabel(CommentLablePOJO label) {
        this.label = label;
    }

    public List<CommentPOJO> getComments() {
        return this.comments;
    }

    public void setComments(List<CommentPOJO> comments) {
        this.comments = comments;
    }

    public long getCommentGroupId() {
        return commentGroupId;
    }

    public void setCommentGroupId(long commentGroupId) {
        this.commentGroupId = commentGroupId;
    }

    /**
     * Being a static nested class, CommentPOJO holds no reference to an enclosing
     * GoodsCommentPOJO. It can be created on its own, and serializing it writes only its own
     * fields.
     */
    public static class CommentPOJO implements Serializable {

        private String commentContent;
        /**
         * The timeDelay int and the commentTime String are kept apart, and nothing here derives
         * one from the other.
         */
        private int timeDelay;
        private String commentTime;
        private String replyContent;
        /**
         * The order value is only stored, and this class neither sorts comments by it nor checks
         * that it is unique.
         */
        private int commentOrder;
        private List<CommentImagesPOJO> commentImages;

        public String getCommentContent() {
            return this.commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public int getTimeDelay() {
            return this.timeDelay;
        }

        public void setTimeDelay(int timeDelay) {
            this.timeDelay = timeDelay;
        }

        public String getCommentTime() {
            return this.commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public String getReplyContent() {
            return this.replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public int getCommentOrder() {
            return this.commentOrder;
        }

        public void setCommentOrder(int commentOrder) {
            this.commentOrder = commentOrder;
        }

        public List<CommentImagesPOJO> getCommentImages() {
            return this.commentImages;
        }

        public void setCommentImages(List<CommentImagesPOJO> commentImages) {
            this.commentImages = commentImages;
        }
    }
}
