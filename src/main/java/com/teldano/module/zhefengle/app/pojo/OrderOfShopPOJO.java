/*
 * Holds one order's display and billing data as plain fields: prices, taxes and fees as doubles,
 * status codes as ints, text as Strings, plus lists of shops, settlement entries, ads and pay
 * types. Every accessor reads or writes its own field directly with no checks, except
 * getGoodsCount, which walks the shop list and adds up each shop's item-order count. No field is
 * computed from another here, so whoever fills the object keeps totals and their parts consistent.
 * getGoodsCount needs setShopOfOrderPOJOs to have been called with a non-null list before it runs.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization of an instance also writes the referenced lists and nested
 * POJOs, and fails at runtime if any of those objects cannot be serialized.
 */
public class OrderOfShopPOJO implements Serializable {

    /**
     * All money fields are binary doubles, so a sum of several of them can differ from the exact
     * decimal total in its last digits; for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double activityPrice;// 立减优惠
    private List<AdvertisementPOJO> adLinks;
    private String buttonTitle;
    /**
     * A long here, while OrderPOJO keeps buyNum as an int, so copying this value into OrderPOJO
     * needs a narrowing cast.
     */
    private long buyNum;
    /**
     * Kept as an unparsed String, as is endTime; nothing in this class reads a date out of either.
     */
    private String createTime;
    private double customerTaxTotal; // 消费税
    private double deliverTaxTotal;// 运费出仓税
    /**
     * Kept as a String and not parsed or compared anywhere in this class.
     */
    private String endTime;// 超时时间
    private double extraFee;// 附加费
    private String extraFeeDesc;// 附加费说明
    private boolean extraFeePay;// 是否支付附加费
    private String extraOrderDesc;// 订单附加描述
    private boolean forceLostFee;
    private double income;// 利润
    private double itemPriceTotal;// 商品花费（不包含税）
    private String location;// 物流状态
    private double lostTaxTotal; // 丢失赔偿税
    private int orderCommentStatus;
    private String orderDesc;// 订单描述
    private double orderFee;// 支付跨境服务费
    private String orderNum;
    /**
     * Each entry pairs a SettlementInfoKeyPOJO with a SettlementInfoValuePOJO; the list stays null
     * until setOrderSettlementInfoList is called.
     */
    private List<OrderSettlementInfoListPOJO> orderSettlementInfoList;
    private int orderStatus;// 订单状态
    private String orderStatusDesc;// 订单状态描述
    private int orderType;
    private boolean outerLinkShow;
    private boolean payDuty;
    private List<Integer> payTypeList;
    private String payTypeName;// 支付方式
    private String phone;// 手机号
    private String preferentialPriceText;// 立减说明
    private double preferentialTaxTotal; // 优惠券金额
    private String receiver;// 收货人
    private double reimburseTaxTotal;// 报关/清关费
    private String returnText;// 返现文案
    /**
     * A single nested object rather than a list; it stays null until setSafeProductInsurance is
     * called, and nothing in this class reads into it.
     */
    private SafeProductInsurancePOJO safeProductInsurance;
    private double seaTaxTotal;// 海关代缴税
    /**
     * The only field any method here iterates: getGoodsCount loops over it, so it must be non-null
     * whenever that method is called.
     */
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;// 订单信息/订单中的商品信息
    private List<Integer> supportPayTypeList;
    private double tariff;
    private String tariffDesc;// 关税说明
    private boolean tariffPay;
    private boolean tariffSubsidy;
    /**
     * The stated default of 0 matches Java's default for an unset long, so a fresh instance
     * already reads 0 without setTicketId being called.
     */
    private long ticketId;// 优惠券id，默认0
    private double ticketMoney;// 优惠券金额，默认0
    private String ticketTitle;// 优惠券文案
    /**
     * Stored as given and never recomputed from itemPriceTotal, the tax totals, the fees or
     * ticketMoney, so changing any of those does not change this value.
     */
    private double totalPrice;// 用户需要花费的总价
    private String transportInfo;
    private double usaDeliverFee;// 国内运费
    private long userId;
    private String weightWarning;

    public double getActivityPrice() {
        return activityPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so additions or removals made through the result
     * change this object; every list getter in this class behaves the same way.
     */
    public List<AdvertisementPOJO> getAdLinks() {
        return adLinks;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getCustomerTaxTotal() {
        return customerTaxTotal;
    }

    public double getDeliverTaxTotal() {
        return deliverTaxTotal;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public String getExtraFeeDesc() {
        return extraFeeDesc;
    }

    public String getExtraOrderDesc() {
        return extraOrderDesc;
    }

    /**
     * Counts item-order entries across all shops by adding the size of each shop's getItemOrders()
     * list; for example, shops holding 3 and 1 item orders give 4. It counts list entries only and
     * never reads buyNum.
     */
    public int getGoodsCount() {
        // Starts at 0, which is also the result when the shop list is empty.
        int count = 0;
        // An enhanced for loop over a null list throws NullPointerException, and so does a shop
        // whose getItemOrders() returns null, since size() is then called on null.
        for (ShopOfOrderPOJO iZflShopOfOrderPOJO : this.shopOfOrderPOJOs) {
            // The running total is an int, so a total entry count above Integer.MAX_VALUE would
            // wrap to a negative number.
            count = count + iZflShopOfOrderPOJO.getItemOrders().size();
        }
        return count;
    }

    public double getIncome() {
        return income;
    }

    public double getItemPriceTotal() {
        return itemPriceTotal;
    }

    public String getLocation() {
        return location;
    }

    public double getLostTaxTotal() {
        return lostTaxTotal;
    }

    public int getOrderCommentStatus() {
        return orderCommentStatus;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public List<OrderSettlementInfoListPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreferentialPriceText() {
        return preferentialPriceText;
    }

    public double getPreferentialTaxTotal() {
        return preferentialTaxTotal;
    }

    public String getReceiver() {
        return receiver;
    }

    public double getReimburseTaxTotal() {
        return reimburseTaxTotal;
    }

    public String getReturnText() {
        return returnText;
    }

    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public double getSeaTaxTotal() {
        return seaTaxTotal;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public double getTariff() {
        return tariff;
    }

    public String getTariffDesc() {
        return tariffDesc;
    }

    public long getTicketId() {
        return ticketId;
    }

    public double getTicketMoney() {
        return ticketMoney;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getTransportInfo() {
        return transportInfo;
    }

    public double getUsaDeliverFee() {
        return usaDeliverFee;
    }

    public long getUserId() {
        return userId;
    }

    public String getWeightWarning() {
        return weightWarning;
    }

    /**
     * The boolean flags use the is prefix instead of get, following the JavaBean naming for
     * boolean properties.
     */
    public boolean isExtraFeePay() {
        return extraFeePay;
    }

    public boolean isForceLostFee() {
        return forceLostFee;
    }

    public boolean isOuterLinkShow() {
        return outerLinkShow;
    }

    public boolean isPayDuty() {
        return payDuty;
    }

    public boolean isTariffPay() {
        return tariffPay;
    }

    public boolean isTariffSubsidy() {
        return tariffSubsidy;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list are seen by this object too; every list setter here works the same way.
     */
    public void setAdLinks(List<AdvertisementPOJO> adLinks) {
        this.adLinks = adLinks;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerTaxTotal(double customerTaxTotal) {
        this.customerTaxTotal = customerTaxTotal;
    }

    public void setDeliverTaxTotal(double deliverTaxTotal) {
        this.deliverTaxTotal = deliverTaxTotal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtraFee(double extraFee) {
        this.extraFee = extraFee;
    }

    public void setExtraFeeDesc(String extraFeeDesc) {
        this.extraFeeDesc = extraFeeDesc;
    }

    public void setExtraFeePay(boolean extraFeePay) {
        this.extraFeePay = extraFeePay;
    }

    public void setExtraOrderDesc(String extraOrderDesc) {
        this.extraOrderDesc = extraOrderDesc;
    }

    public void setForceLostFee(boolean forceLostFee) {
        this.forceLostFee = forceLostFee;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setItemPriceTotal(double itemPriceTotal) {
        this.itemPriceTotal = itemPriceTotal;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLostTaxTotal(double lostTaxTotal) {
        this.lostTaxTotal = lostTaxTotal;
    }

    public void setOrderCommentStatus(int orderCommentStatus) {
        this.orderCommentStatus = orderCommentStatus;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderSettlementInfoList(List<OrderSettlementInfoListPOJO> orderSettlementInfoList) {
        this.orderSettlementInfoList = orderSettlementInfoList;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOuterLinkShow(boolean outerLinkShow) {
        this.outerLinkShow = outerLinkShow;
    }

    public void setPayDuty(boolean payDuty) {
        this.payDuty = payDuty;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreferentialPriceText(String preferentialPriceText) {
        this.preferentialPriceText = preferentialPriceText;
    }

    public void setPreferentialTaxTotal(double preferentialTaxTotal) {
        this.preferentialTaxTotal = preferentialTaxTotal;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReimburseTaxTotal(double reimburseTaxTotal) {
        this.reimburseTaxTotal = reimburseTaxTotal;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public void setSafeProductInsurance(SafeProductInsurancePOJO safeProductInsurance) {
        this.safeProductInsurance = safeProductInsurance;
    }

    public void setSeaTaxTotal(double seaTaxTotal) {
        this.seaTaxTotal = seaTaxTotal;
    }

    /**
     * Replacing this list changes what getGoodsCount returns on its next call, since the count is
     * recomputed on each call rather than cached.
     */
    public void setShopOfOrderPOJOs(List<ShopOfOrderPOJO> shopOfOrderPOJOs) {
        this.shopOfOrderPOJOs = shopOfOrderPOJOs;
    }

    public void setSupportPayTypeList(List<Integer> supportPayTypeList) {
        this.supportPayTypeList = supportPayTypeList;
    }

    public void setTariff(double tariff) {
        this.tariff = tariff;
    }

    public void setTariffDesc(String tariffDesc) {
        this.tariffDesc = tariffDesc;
    }

    public void setTariffPay(boolean tariffPay) {
        this.tariffPay = tariffPay;
    }

    public void setTariffSubsidy(boolean tariffSubsidy) {
        this.tariffSubsidy = tariffSubsidy;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketMoney(double ticketMoney) {
        this.ticketMoney = ticketMoney;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    /**
     * Accepts any double, including negative values, NaN or values that disagree with the parts;
     * neither this setter nor any other setter here validates its argument.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransportInfo(String transportInfo) {
        this.transportInfo = transportInfo;
    }

    public void setUsaDeliverFee(double usaDeliverFee) {
        this.usaDeliverFee = usaDeliverFee;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWeightWarning(String weightWarning) {
        this.weightWarning = weightWarning;
    }

}
