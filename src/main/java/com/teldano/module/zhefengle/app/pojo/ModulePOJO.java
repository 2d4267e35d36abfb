/*
 * Holds the layout settings for one page module: title text or image, a more menu, column and row
 * spacing, image width share and aspect ratio, banner and indicator options, insets and a bottom
 * gap, and the module's content as a raw string. Every member is a plain getter or setter with no
 * checks or derived values, so callers read each setting directly. Two fields have non-zero
 * defaults: goScroll starts true and modulePosition starts at -1; other numbers start at 0,
 * booleans at false and strings at null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ModulePOJO implements Serializable {
    /**
     * type is an int separate from moduleType; this class gives neither a meaning.
     */
    private int type;
    //标题类型为文字时使用
    private String title;
    //标题类型为图片时使用
    private String image;
    //备用
    private String text;
    /**
     * showMoreMenu is held apart from moreUrl and moreMenuImage; setting it true does not check
     * that either is present.
     */
    private boolean showMoreMenu;
    private String moreUrl;
    private String moreMenuImage;
    //模块显示类型
    private int moduleType;
    //标题图片比例
    private double titleImageRatio;
    //标题图片占屏幕宽度比例
    private double titleImageProportion;
    //每一列的内间距
    private int columnPadding;
    //每一行之间的间距
    private int linePadding;
    //列数
    private int columnNumber;
    //图片宽度占整个屏幕宽度的比例
    private double widthProportion;
    //图片宽高比
    private double proportion;
    //轮播间隔时间
    private int interval;
    //是否显示顶部轮播图
    private boolean showTopBanner;
    //模块名称
    private String moduleName;
    //模块内容字符串
    private String listJson;
    //指示器位置
    private int indicatorPosition;
    //指示器类型
    private int indicatorType;
    //广告位
    private int adPosition;
    //轮播列表跳网页时是否记录所在位置
    private boolean  goScroll = true;
    //当前模块是首页第几个模块
    private int modulePosition = -1;
    //上面的空隙大小
    private int topInsetsPadding;
    //下面的空隙大小
    private int bottomInsetsPadding;
    //左边的空隙大小
    private int leftInsetsPadding;
    //右边的空隙大小
    private int rightInsetsPadding;
    //更多菜单图片比例
    private double moreMenuImageProportion;
    //底部白色间隔
    private int bottomPadding;
    //底部白色间隔颜色
    private String bottomPaddingColor;

    public int getAdPosition() {
        return adPosition;
    }

    public int getBottomInsetsPadding() {
        // One of four insets set independently; bottomPadding and its color are a separate gap,
        // not part of these insets.
        return bottomInsetsPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public String getBottomPaddingColor() {
        // Kept as a string; this class does not parse or validate the color.
        return bottomPaddingColor;
    }

    public int getColumnNumber() {
        // Stored as given; 0 is both the unset value and a possible setting, and no lower bound is
        // enforced.
        return columnNumber;
    }

    public int getColumnPadding() {
        return columnPadding;
    }

    public String getImage() {
        return image;
    }

    public int getIndicatorPosition() {
        return indicatorPosition;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public int getInterval() {
        // Returned as stored; this class fixes no unit and does not reject 0 or negative values.
        return interval;
    }

    public int getLeftInsetsPadding() {
        return leftInsetsPadding;
    }

    public int getLinePadding() {
        return linePadding;
    }

    public String getListJson() {
        // Returns the module content as stored text; this class never parses it, so a malformed
        // string is only found by whoever reads it.
        return listJson;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModulePosition() {
        // -1 until setModulePosition is called, so a caller can tell an unplaced module from the
        // one at position 0.
        return modulePosition;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getMoreMenuImage() {
        // The menu image's proportion is held apart from this string, so changing one leaves the
        // other as it was.
        return moreMenuImage;
    }

    public double getMoreMenuImageProportion() {
        return moreMenuImageProportion;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public int getRightInsetsPadding() {
        return rightInsetsPadding;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public double getTitleImageProportion() {
        // Share of screen width for the title image, while getTitleImageRatio gives that image's
        // own aspect ratio; the two are set separately and either may be 0.
        return titleImageProportion;
    }

    public double getTitleImageRatio() {
        return titleImageRatio;
    }

    public int getTopInsetsPadding() {
        return topInsetsPadding;
    }

    public int getType() {
        return type;
    }

    public double getWidthProportion() {
        // A fraction of screen width, so 0.5 on a 1080-pixel-wide screen means 540 pixels; with
        // proportion, a width-to-height ratio, of 2, that image would be 270 pixels high. Both are
        // 0 until set.
        return widthProportion;
    }

    public boolean isGoScroll() {
        // Starts true, unlike every other flag here, so a module that never calls setGoScroll
        // still reports true.
        return goScroll;
    }

    public boolean isShowMoreMenu() {
        return showMoreMenu;
    }

    public boolean isShowTopBanner() {
        return showTopBanner;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setBottomInsetsPadding(int bottomInsetsPadding) {
        this.bottomInsetsPadding = bottomInsetsPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setBottomPaddingColor(String bottomPaddingColor) {
        this.bottomPaddingColor = bottomPaddingColor;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setColumnPadding(int columnPadding) {
        this.columnPadding = columnPadding;
    }

    public void setGoScroll(boolean goScroll) {
        this.goScroll = goScroll;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndicatorPosition(int indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLeftInsetsPadding(int leftInsetsPadding) {
        this.leftInsetsPadding = leftInsetsPadding;
    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
    }

    public void setListJson(String listJson) {
        this.listJson = listJson;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setMoreMenuImage(String moreMenuImage) {
        this.moreMenuImage = moreMenuImage;
    }

    public void setMoreMenuImageProportion(double moreMenuImageProportion) {
        this.moreMenuImageProportion = moreMenuImageProportion;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setRightInsetsPadding(int rightInsetsPadding) {
        this.rightInsetsPadding = rightInsetsPadding;
    }

    public void setShowMoreMenu(boolean showMoreMenu) {
        this.showMoreMenu = showMoreMenu;
    }

    public void setShowTopBanner(boolean showTopBanner) {
        this.showTopBanner = showTopBanner;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageProportion(double titleImageProportion) {
        this.titleImageProportion = titleImageProportion;
    }

    public void setTitleImageRatio(double titleImageRatio) {
        this.titleImageRatio = titleImageRatio;
    }

    public void setTopInsetsPadding(int topInsetsPadding) {
        this.topInsetsPadding = topInsetsPadding;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidthProportion(double widthProportion) {
        this.widthProportion = widthProportion;
    }
}
