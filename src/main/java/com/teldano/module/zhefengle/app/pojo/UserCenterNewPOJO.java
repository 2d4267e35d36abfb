/*
 * Holds the data for a personal center screen: the user's profile, two resource groups of icon
 * entries and banner links, background styling, several counters and app version details. The
 * outer type is a plain serializable holder with paired getters and setters and no equals or
 * hashCode of its own. Each nested type compares by value over all of its fields. ResourcePOJO
 * bundles a list of StaticResourcePOJO entries with a list of AdLinkInfoPOJO banners, and each
 * entry or banner carries its own BasePageJumpPOJO target. Nothing here checks or derives values:
 * callers fill the fields and read them back.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 新个人中心（个人信息,订单item、服务item状态,分享）
 */
public class UserCenterNewPOJO implements Serializable{
    /**
     * The profile block. Its type decides equality by name, avatar and summary only, though this
     * outer class never compares it.
     */
    private UserInfoPOJO userInfo;
    /**
     * The order-related and service-related groups share the ResourcePOJO shape, and each stays
     * null until its setter runs.
     */
    private ResourcePOJO orderResource;
    private ResourcePOJO serviceResource;
    private String backgroundColor;
    /**
     * The background image and the title image of the recommended-items area both reuse
     * CategoryLablePOJO.
     */
    private CategoryLablePOJO backgroundImg;
    private CategoryLablePOJO recommendItemTitleImg;
    /**
     * The counters that follow are plain ints that read 0 when never set, and nothing here limits
     * their range.
     */
    private int cartNum;//购物车数量
    private int couponNum;//赠券数量
    private int pugNum;//彩豆数量
    private String appDownloadUrl;//APP下载地址
    private int collectionNum;//喜欢数量
    /**
     * This is an int rather than a boolean, so callers compare it against numbers, and the code
     * here sets no allowed values.
     */
    private int newV;//是否有新版本
    private String newVersion;//新的版本号

    /**
     * Either list may be null. equals and hashCode hand both lists to ObjectUtil and call nothing
     * on them directly.
     */
    public static class ResourcePOJO implements Serializable{
        private List<StaticResourcePOJO> staticResources;
        private List<AdLinkInfoPOJO> adLinks;

        public List<StaticResourcePOJO> getStaticResources() {
            return staticResources;
        }

        public List<AdLinkInfoPOJO> getAdLinks() {
            return adLinks;
        }

        public void setStaticResources(List<StaticResourcePOJO> staticResources) {
            this.staticResources = staticResources;
        }

        public void setAdLinks(List<AdLinkInfoPOJO> adLinks) {
            this.adLinks = adLinks;
        }

        @Override
        public boolean equals(Object o) {
            // The identity shortcut comes first, then an exact class match, so an instance of a
            // subclass never equals a ResourcePOJO.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResourcePOJO that = (ResourcePOJO) o;
            return ObjectUtil.equals(staticResources, that.staticResources) &&
                    ObjectUtil.equals(adLinks, that.adLinks);
        }

        @Override
        public int hashCode() {

            // This hashes the same two fields that equals compares, which keeps equal objects on
            // equal hashes as long as ObjectUtil.hash agrees with ObjectUtil.equals.
            return ObjectUtil.hash(staticResources, adLinks);
        }
    }
    /**
     * One icon entry made of an icon, a title, a count and the page jump to open, compared by
     * value over all four fields.
     */
    public static class StaticResourcePOJO implements Serializable{
        private String icon;
        private String title;
        /**
         * Reads 0 when never set, and no bound is enforced.
         */
        private int count;
        private BasePageJumpPOJO jump;



        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public BasePageJumpPOJO getJump() {
            return jump;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setJump(BasePageJumpPOJO jump) {
            this.jump = jump;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StaticResourcePOJO that = (StaticResourcePOJO) o;
            // The int count is checked first with ==, so differing counts return false before any
            // object comparison runs. For example, 3 against 5 gives false without icon, title or
            // jump being looked at.
            return count == that.count &&
                    ObjectUtil.equals(icon, that.icon) &&
                    ObjectUtil.equals(title, that.title) &&
                    ObjectUtil.equals(jump, that.jump);
        }

        @Override
        public int hashCode() {

            // count is passed among object arguments, so it is boxed to an Integer before hashing.
            // The field set matches the one equals uses.
            return ObjectUtil.hash(icon, title, count, jump);
        }
    }
    /**
     * A banner link made of a title, a page jump, an image and the image's aspect ratio, compared
     * by value over all four fields.
     */
    public static class AdLinkInfoPOJO implements Serializable{
        private String title;
        private BasePageJumpPOJO jump;
        private String image;
        private double proportion;//图片长宽比

        /**
         * Fills only the image. title and jump stay null, and proportion stays 0.0.
         */
        public AdLinkInfoPOJO(String image) {
            this.image = image;
        }

        /**
         * Leaves every field at its default so that setters can fill them later.
         */
        public AdLinkInfoPOJO() {

        }

        public String getTitle() {
            return title;
        }

        public BasePageJumpPOJO getJump() {
            return jump;
        }

        public String getImage() {
            return image;
        }

        public double getProportion() {
            return proportion;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setJump(BasePageJumpPOJO jump) {
            this.jump = jump;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdLinkInfoPOJO that = (AdLinkInfoPOJO) o;
            // This uses Double.compare rather than ==. Two NaN proportions therefore count as
            // equal, while 0.0 and -0.0 count as different.
            return Double.compare(that.proportion, proportion) == 0 &&
                    ObjectUtil.equals(title, that.title) &&
                    ObjectUtil.equals(jump, that.jump) &&
                    ObjectUtil.equals(image, that.image);
        }

        @Override
        public int hashCode() {

            // proportion is boxed to a Double here. Double.equals follows the same rules as
            // Double.compare, so NaN and signed zero are treated alike in the hash and in equals.
            return ObjectUtil.hash(title, jump, image, proportion);
        }
    }

    public UserInfoPOJO getUserInfo() {
        return userInfo;
    }

    public ResourcePOJO getOrderResource() {
        return orderResource;
    }

    public ResourcePOJO getServiceResource() {
        return serviceResource;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public CategoryLablePOJO getBackgroundImg() {
        return backgroundImg;
    }

    public CategoryLablePOJO getRecommendItemTitleImg() {
        return recommendItemTitleImg;
    }

    public int getCartNum() {
        return cartNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getPugNum() {
        return pugNum;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getNewV() {
        return newV;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setUserInfo(UserInfoPOJO userInfo) {
        this.userInfo = userInfo;
    }

    public void setOrderResource(ResourcePOJO orderResource) {
        this.orderResource = orderResource;
    }

    public void setServiceResource(ResourcePOJO serviceResource) {
        this.serviceResource = serviceResource;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImg(CategoryLablePOJO backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setRecommendItemTitleImg(CategoryLablePOJO recommendItemTitleImg) {
        this.recommendItemTitleImg = recommendItemTitleImg;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setPugNum(int pugNum) {
        this.pugNum = pugNum;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setNewV(int newV) {
        this.newV = newV;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
