/*
 * Serializable model of one show-product post and the data needed to render it. This covers author
 * details, text, images, comments, favorites, forwards, topic and product links, status badges and
 * tags. Some lists and the forwarded-post object start out non-null, while other lists stay null
 * until set, so each needs its own null handling. Posts can nest other posts through
 * experienceList. androidDataType holds one of the two TYPE_ constants and defaults to
 * TYPE_REMOTE.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowProductPOJO implements Serializable
{
    /**
     * The two values intended for androidDataType; setAndroidDataType does not check its argument,
     * so any int can be stored.
     */
    public static final int TYPE_REMOTE = 1;
    public static final int TYPE_DATABASE = 2;

    /**
     * Zero until set; setAndroidDataId is its only writer in this class.
     */
    private long androidDataId;
    /**
     * Null until set, unlike commentList and imgUrl, which start as empty lists.
     */
    private List<AtUsersPOJO> atUsers;
    private String buyerImg;
    private String buyerTitle;
    /**
     * Starts as an empty ArrayList, so getCommentList is non-null on a fresh instance; a later
     * setCommentList(null) removes that guarantee.
     */
    private List<CommentListPOJO> commentList = new ArrayList<>();
    /**
     * A separate counter, not derived from commentList, so it can differ from commentList.size().
     */
    private long commentNum;
    private String content;
    private String countryImg;
    /**
     * Text form of the time, kept next to the numeric createTimestamp; the two are set
     * independently, and nothing keeps them in step.
     */
    private String createTime;
    private long createTimestamp;
    /**
     * Holds posts of this same type, so one post can nest others; null until set.
     */
    private List<ShowProductPOJO> experienceList;
    private String experienceTitle;
    private int fansNum;
    private long favoriteId;
    private int favoriteNum;
    private String friendAvatar;
    private String friendName;
    private boolean hasTransmit;
    private long id;
    /**
     * Empty list by default, following the same rule as commentList.
     */
    private List<ImagePOJO> imgUrl = new ArrayList<>();
    /**
     * Read through isMyData() and written through setMyData(boolean); false until set.
     */
    private boolean isMyData;
    /**
     * An int rather than a boolean; it is read through isBuyer() and written through
     * setBuyer(int).
     */
    private int isBuyer;
    private boolean isFavorite;
    private boolean isFollowed;
    /**
     * The explicit false matches the default that a boolean field already gets.
     */
    private boolean isShowFollowedIcon = false;
    private boolean isZaned;
    private long productId;
    private int productItemStatus;
    private String productName;
    private long topicId;
    private String topicName;
    private List<SharePOJO> shareList = new ArrayList<>();
    /**
     * Each instance gets its own empty ShowProductTransmitPOJO, so getTransmit is non-null until
     * setTransmit replaces it. hasTransmit is a separate flag and is not derived from this object.
     */
    private ShowProductTransmitPOJO transmit = new ShowProductTransmitPOJO();
    private long transmitNum;
    private String userAvatar;
    private String userDesc;
    private long userId;
    /**
     * Empty by default, while statusList and tagList below stay null until set.
     */
    private List<LabelPOJO> userLabelList = new ArrayList<>();
    /**
     * Elements are of the inner StatusPOJO type, so each one is tied to an enclosing
     * ShowProductPOJO instance.
     */
    private List<StatusPOJO> statusList;

    private String userName;
    /**
     * Counter kept apart from the isZaned flag; setting one never updates the other.
     */
    private long zanNum;
    /**
     * Defaults to TYPE_REMOTE, so an instance built without calling setAndroidDataType reports
     * TYPE_REMOTE.
     */
    private int androidDataType = TYPE_REMOTE;
    private List<JunTuanTagPOJO> tagList;
    private int showProductNum;
    private String showProductTitle;


    public long getAndroidDataId()
    {
        return androidDataId;
    }

    public int getAndroidDataType()
    {
        return androidDataType;
    }

    public List<AtUsersPOJO> getAtUsers()
    {
        return atUsers;
    }

    public String getBuyerImg()
    {
        return buyerImg;
    }

    public String getBuyerTitle()
    {
        return buyerTitle;
    }

    /**
     * Returns the live list, so adding to it changes this post's comments directly.
     */
    public List<CommentListPOJO> getCommentList()
    {
        return commentList;
    }

    public long getCommentNum()
    {
        return commentNum;
    }

    public String getContent()
    {
        return content;
    }

    public String getCountryImg()
    {
        return countryImg;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public long getCreateTimestamp()
    {
        return createTimestamp;
    }

    public List<ShowProductPOJO> getExperienceList()
    {
        return experienceList;
    }

    public String getExperienceTitle()
    {
        return experienceTitle;
    }

    public int getFansNum()
    {
        return fansNum;
    }

    public long getFavoriteId()
    {
        return favoriteId;
    }

    public int getFavoriteNum()
    {
        return favoriteNum;
    }

    public String getFriendAvatar()
    {
        return friendAvatar;
    }

    public String getFriendName()
    {
        return friendName;
    }

    public long getId()
    {
        return id;
    }

    public List<ImagePOJO> getImgUrl()
    {
        return imgUrl;
    }

    public long getProductId()
    {
        return productId;
    }

    public int getProductItemStatus()
    {
        return productItemStatus;
    }

    public String getProductName()
    {
        return productName;
    }

    public List<SharePOJO> getShareList()
    {
        return shareList;
    }

    /**
     * Passes shareList to CollectionUtils.sizeOf rather than calling size() on it directly;
     * setShareList can replace the list, including with null.
     */
    public int getShareListCount()
    {
        return CollectionUtils.sizeOf(shareList);
    }

    public int getShowProductNum()
    {
        return showProductNum;
    }

    public String getShowProductTitle()
    {
        return showProductTitle;
    }

    public List<StatusPOJO> getStatusList()
    {
        return statusList;
    }

    public List<JunTuanTagPOJO> getTagList()
    {
        return tagList;
    }

    public long getTopicId()
    {
        return topicId;
    }

    public String getTopicName()
    {
        return topicName;
    }

    public ShowProductTransmitPOJO getTransmit()
    {
        return transmit;
    }

    public long getTransmitNum()
    {
        return transmitNum;
    }

    public String getUserAvatar()
    {
        return userAvatar;
    }

    public String getUserDesc()
    {
        return userDesc;
    }

    public long getUserId()
    {
        return userId;
    }

    public List<LabelPOJO> getUserLabelList()
    {
        return userLabelList;
    }

    public String getUserName()
    {
        return userName;
    }

    public long getZanNum()
    {
        return zanNum;
    }

    /**
     * Returns the int stored by setBuyer, not a boolean, even though the name has an is- prefix.
     */
    public int isBuyer()
    {
        return isBuyer;
    }

    public boolean isFavorite()
    {
        return isFavorite;
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    public boolean isHasTransmit()
    {
        return hasTransmit;
    }

    public boolean isMyData()
    {
        return isMyData;
    }

    public boolean isShowFollowedIcon()
    {
        return isShowFollowedIcon;
    }

    public boolean isZaned()
    {
        return isZaned;
    }

    public void setAndroidDataId(long androidDataId)
    {
        this.androidDataId = androidDataId;
    }

    public void setAndroidDataType(int androidDataType)
    {
        this.androidDataType = androidDataType;
    }

    public void setAtUsers(List<AtUsersPOJO> atUsers)
    {
        this.atUsers = atUsers;
    }

    /**
     * Setter for isBuyer; its name drops the is- prefix, as do setFavorite, setFollowed,
     * setMyData, setShowFollowedIcon and setZaned.
     */
    public void setBuyer(int isBuyer)
    {
        this.isBuyer = isBuyer;
    }

    public void setBuyerImg(String buyerImg)
    {
        this.buyerImg = buyerImg;
    }

    public void setBuyerTitle(String buyerTitle)
    {
        this.buyerTitle = buyerTitle;
    }

    /**
     * Replaces the default empty list; passing null makes getCommentList return null.
     */
    public void setCommentList(List<CommentListPOJO> commentList)
    {
        this.commentList = commentList;
    }

    public void setCommentNum(long commentNum)
    {
        this.commentNum = commentNum;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCountryImg(String countryImg)
    {
        this.countryImg = countryImg;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setCreateTimestamp(long createTimestamp)
    {
        this.createTimestamp = createTimestamp;
    }

    public void setExperienceList(List<ShowProductPOJO> experienceList)
    {
        this.experienceList = experienceList;
    }

    public void setExperienceTitle(String experienceTitle)
    {
        this.experienceTitle = experienceTitle;
    }

    public void setFansNum(int fansNum)
    {
        this.fansNum = fansNum;
    }

    public void setFavorite(boolean isFavorite)
    {
        this.isFavorite = isFavorite;
    }

    public void setFavoriteId(long favoriteId)
    {
        this.favoriteId = favoriteId;
    }

    public void setFavoriteNum(int favoriteNum)
    {
        this.favoriteNum = favoriteNum;
    }

    public void setFollowed(boolean isFollowed)
    {
        this.isFollowed = isFollowed;
    }

    public void setFriendAvatar(String friendAvatar)
    {
        this.friendAvatar = friendAvatar;
    }

    public void setFriendName(String friendName)
    {
        this.friendName = friendName;
    }

    public void setHasTransmit(boolean hasTransmit)
    {
        this.hasTransmit = hasTransmit;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Same rule as setCommentList: passing null removes the empty-list default.
     */
    public void setImgUrl(List<ImagePOJO> imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setMyData(boolean isMyData)
    {
        this.isMyData = isMyData;
    }

    public void setProductId(long productId)
    {
        this.productId = productId;
    }

    public void setProductItemStatus(int productItemStatus)
    {
        this.productItemStatus = productItemStatus;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /**
     * Replaces the list outright; passing null makes getShareList return null and changes what
     * getShareListCount receives.
     */
    public void setShareList(List<SharePOJO> shareList)
    {
        this.shareList = shareList;
    }

    public void setShowFollowedIcon(boolean isShowFollowedIcon)
    {
        this.isShowFollowedIcon = isShowFollowedIcon;
    }

    public void setShowProductNum(int showProductNum)
    {
        this.showProductNum = showProductNum;
    }

    public void setShowProductTitle(String showProductTitle)
    {
        this.showProductTitle = showProductTitle;
    }

    public void setStatusList(List<StatusPOJO> statusList)
    {
        this.statusList = statusList;
    }

    public void setTagList(List<JunTuanTagPOJO> tagList)
    {
        this.tagList = tagList;
    }

    public void setTopicId(long topicId)
    {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }

    /**
     * Passing null makes getTransmit return null, dropping the default object.
     */
    public void setTransmit(ShowProductTransmitPOJO transmit)
    {
        this.transmit = transmit;
    }

    public void setTransmitNum(long transmitNum)
    {
        this.transmitNum = transmitNum;
    }

    public void setUserAvatar(String userAvatar)
    {
        this.userAvatar = userAvatar;
    }

    public void setUserDesc(String userDesc)
    {
        this.userDesc = userDesc;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    /**
     * Same rule as setCommentList: passing null removes the empty-list default for user labels.
     */
    public void setUserLabelList(List<LabelPOJO> userLabelList)
    {
        this.userLabelList = userLabelList;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setZanNum(long zanNum)
    {
        this.zanNum = zanNum;
    }

    public void setZaned(boolean isZaned)
    {
        this.isZaned = isZaned;
    }

    /**
     * Image and name for one status badge, with width and height values for the image. Because it
     * is a non-static inner class, each instance keeps a reference to the ShowProductPOJO that
     * created it. It must therefore be created as post.new StatusPOJO(), and serializing it also
     * serializes that post.
     */
    public class StatusPOJO implements Serializable
    {
        private String imageUrl;
        private int imgHeight;
        private int imgWidth;
        private String statusName;

        public String getImageUrl()
        {
            return imageUrl;
        }

        /**
         * Returns the height exactly as stored; nothing checks it against the image at imageUrl.
         */
        public int getImgHeight()
        {
            return imgHeight;
        }

        public int getImgWidth()
        {
            return imgWidth;
        }

        public String getStatusName()
        {
            return statusName;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setImgHeight(int imgHeight)
        {
            this.imgHeight = imgHeight;
        }

        public void setImgWidth(int imgWidth)
        {
            this.imgWidth = imgWidth;
        }

        public void setStatusName(String statusName)
        {
            this.statusName = statusName;
        }
    }
}
