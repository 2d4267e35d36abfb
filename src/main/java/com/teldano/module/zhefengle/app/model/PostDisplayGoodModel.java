/*
 * Describes a locally stored post as an ActiveAndroid row in the PostDisplayGood table. Fields
 * marked with @Column are saved and loaded by the library; topicId, tagNames and heightAndWidthOK
 * carry no annotation and live only on the in-memory object. Callers fill the object through the
 * setters before saving it. After a row is read back, the unannotated fields hold their defaults
 * (0, null, false) until they are set again.
 */
package com.teldano.module.zhefengle.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "PostDisplayGood")
public class PostDisplayGoodModel extends Model implements Serializable {

    /**
     * This is not a column, so it is never persisted, and every object, including one rebuilt from
     * the table, starts at false.
     */
    private boolean heightAndWidthOK = false;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgHeights() {
        return imgHeights;
    }

    public String getImgPaths() {
        return imgPaths;
    }

    public String getImgWidths() {
        return imgWidths;
    }

    public String getProductIds() {
        return productIds;
    }

    public String getTagNames() {
        return tagNames;
    }

    public String getToken() {
        return token;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHeightAndWidthOK() {
        return heightAndWidthOK;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeightAndWidthOK(boolean heightAndWidthOK) {
        this.heightAndWidthOK = heightAndWidthOK;
    }

    public void setImgHeights(String imgHeights) {
        this.imgHeights = imgHeights;
    }

    public void setImgPaths(String imgPaths) {
        this.imgPaths = imgPaths;
    }

    public void setImgWidths(String imgWidths) {
        this.imgWidths = imgWidths;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /*************************本地持久化数据库存数据类型*****************************/
    @Column(name = "token")
    private String token;
    /**
     * The widths, heights and paths are three separate string columns. Nothing here relates them
     * to one another, so keeping them consistent is up to whoever sets them.
     */
    @Column(name = "img_widths")
    private String imgWidths;
    @Column(name = "img_heights")
    private String imgHeights;
    @Column(name = "img_paths")
    private String imgPaths;

    @Column(name = "product_ids")
    private String productIds;

    @Column(name = "user_name")
    private String userName;

    @Column(name = "user_avatar")
    private String userAvatar;

    @Column(name = "create_time")
    private String createTime;

    @Column(name = "user_id")
    private long userId;

    @Column(name = "content")
    private String content;
    private long topicId;
    private String tagNames;
}
