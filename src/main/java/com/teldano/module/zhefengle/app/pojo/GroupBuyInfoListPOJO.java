/*
 * Holds one group-buy activity as a list item. It combines data fields filled from a response with
 * view references that a countdown item attaches when it binds. The data side carries prices,
 * participant counts, a start and end time, a status flag, images, labels and two independent
 * page-jump objects. The view side holds the countdown layout, the finish hint text and its
 * parent, and a status image. Every accessor stores or returns its field directly with no checks,
 * copying or conversion, so null handling is left to callers.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 团购活动详情作为列表数据的子项，倒计时item
 */

public class GroupBuyInfoListPOJO extends GLLocalTimerTaskPOJO {
    /**
     * Java serialization skips these transient view fields, so a copy restored that way has them
     * null until a binder sets them again.
     */
    private transient View mTimeDownLayout;//包含倒计时的item根布局
    /**
     * Like the views around it, the tag is transient and is not carried across serialization.
     */
    private transient String mUniqueTag;//唯一标签
    private transient TextView mFinishHintText;//拼团结束时要显示的文案布局
    private transient View mFinishLayout;//拼团结束时要显示的文案布局，父布局
    private transient ImageView ivStatusImage;

    private int type;//拼团时显示文案类型
    private String imgUrl;//列表架展示图片
    private String detailUrl;//详情链接
    /**
     * Stored as a plain int, so any value other than the two listed is kept as given and left to
     * the caller to interpret.
     */
    private int groupStatus;//拼团是否结束 0:未结束  1:结束
    private String groupStatusImage;//团购静态图
    private int groupStatusImageProportion;//静态图尺寸比例
    private long id;
    private int joinPeople;//拼团时团购招募信息，加入团购人数
    private int startPeople;//拼团时团购招募信息，开团人数
    /**
     * No check ties startTime to endTime; the setters accept any pair, including an end earlier
     * than the start.
     */
    private long startTime;//拼团开始时间
    private long endTime;//拼团结束时间
    /**
     * Prices are doubles, so amounts such as 0.1 are not held exactly; rounding and formatting for
     * display are left to callers.
     */
    private double oriPrice;//原价
    private double groupPrice;//拼团价格
    private String explainText;

    /**
     * jumpInfoPOJO and transitionInfo are separate fields of the same type, so setting one leaves
     * the other unchanged.
     */
    private BasePageJumpPOJO jumpInfoPOJO;

    /**
     * The list is stored by reference: the getter returns the same list the setter received,
     * changes through either are shared, and it stays null until set.
     */
    private List<LabelPOJO> labelPOJOList;

    private String activityName;
    private String activitySubName;
    private String itemPCMainImage; //内购专用

    /**
     * Returns the field declared just after this accessor pair; member order in the class does not
     * affect access.
     */
    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    private BasePageJumpPOJO transitionInfo;

    public String getItemPCMainImage() {
        return itemPCMainImage;
    }

    public void setItemPCMainImage(String itemPCMainImage) {
        this.itemPCMainImage = itemPCMainImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivitySubName() {
        return activitySubName;
    }

    public void setActivitySubName(String activitySubName) {
        this.activitySubName = activitySubName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupStatusImage() {
        return groupStatusImage;
    }

    public void setGroupStatusImage(String groupStatusImage) {
        this.groupStatusImage = groupStatusImage;
    }

    public int getGroupStatusImageProportion() {
        return groupStatusImageProportion;
    }

    public void setGroupStatusImageProportion(int groupStatusImageProportion) {
        this.groupStatusImageProportion = groupStatusImageProportion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public BasePageJumpPOJO getJumpInfoPOJO() {
        return jumpInfoPOJO;
    }

    public void setJumpInfoPOJO(BasePageJumpPOJO jumpInfoPOJO) {
        this.jumpInfoPOJO = jumpInfoPOJO;
    }

    /**
     * Has no m prefix, unlike the other view fields, but is transient in the same way and null
     * until a binder sets it.
     */
    public ImageView getIvStatusImage() {
        return ivStatusImage;
    }

    public void setIvStatusImage(ImageView ivStatusImage) {
        this.ivStatusImage = ivStatusImage;
    }

    public TextView getFinishHintText() {
        return mFinishHintText;
    }

    public void setFinishHintText(TextView finishHintText) {
        mFinishHintText = finishHintText;
    }

    public View getFinishLayout() {
        return mFinishLayout;
    }

    public void setFinishLayout(View finishLayout) {
        mFinishLayout = finishLayout;
    }

    public String getUniqueTag() {
        return mUniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        mUniqueTag = uniqueTag;
    }

    public View getTimeDownLayout() {
        return mTimeDownLayout;
    }

    public void setTimeDownLayout(View timeDownLayout) {
        mTimeDownLayout = timeDownLayout;
    }

    /**
     * joinPeople and startPeople are set independently; nothing here keeps joinPeople within
     * startPeople or above zero.
     */
    public int getJoinPeople() {
        return joinPeople;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public int getStartPeople() {
        return startPeople;
    }

    public void setStartPeople(int startPeople) {
        this.startPeople = startPeople;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }


}
