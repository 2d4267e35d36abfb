/*
 * A serializable data holder for one order settlement. It carries the delivery address and its
 * warning, the coupons, the per-shop order groups, the shipping options, the payment type lists,
 * the tax and fee totals, and flags and texts for display, each behind a plain getter and setter
 * pair. No value is computed, checked or kept in step with another here, so each field holds
 * exactly what a caller last set. Reference fields start as null and numeric and boolean fields
 * start at 0 or false. The nested ProtocolListBean is a non-static inner class and so is tied to
 * an enclosing settlement instance.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderSettlementPOJO implements Serializable {

    /**
     * address and addressWarning are set separately; setting a new address leaves addressWarning
     * as it was until a caller replaces it too.
     */
    private AddressListPOJO address;//地址列表
    private AddressWarningPOJO addressWarning; //地址信息预警
    private List<CouponListPOJO> couponListPOJOList;//优惠券列表
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;//订单内的商家列表（内部嵌套订单列表）
    private boolean payDuty;//行邮税和海运税免除标志
    private boolean forceLostFee; //是否收税费及拆单(forceLostFee为true则同时显示税费和可以使用的优惠券，不显示拆单;forceLostFee为false则走原有逻辑)
    private boolean outerLinkShow;//是否需要展示悬浮层，是否有海淘商品
    private double usaDeliverFee;//korea需要显示美国的运费
    private double preferentialTaxTotal;//优惠税金
    /**
     * Nothing here rounds the value to two decimals, so a caller must round before setting it;
     * 12.345 passed in is returned as 12.345.
     */
    private double seaTaxTotal;//空运海运体现的商品总金额，保留两位小数
    private double deliverTaxTotal;//海淘费用
    private double customerTaxTotal;//行邮税
    /**
     * No total in this class is derived from another: totalPrice is not recomputed from
     * itemPriceTotal, the tax totals, ticketMoney or orderFee, so a caller that changes one of
     * them must set the others itself.
     */
    private double totalPrice;//总金额，单位元
    private double itemPriceTotal; //所有商品单价总计
    private long userId;
    private double totalWeight;//重量
    /**
     * activityPrice and useActivityPrice are independent: setting a price of 9.9 leaves
     * useActivityPrice at its default false until it is set on its own.
     */
    private double activityPrice;//活动价，需要展示则传该活动价
    private boolean useActivityPrice;//是否使用活动价
    private long buyNum; // 结算订单的总数量
    private double lostTaxTotal;
    private String extraOrderDesc; // 海关公告 和  选购总额不足额外运费描述
    /**
     * ticketId, ticketTitle and ticketMoney are three separate fields with no link between them,
     * so resetting them means setting each one, for example ticketId back to 0 and ticketMoney
     * back to 0.0.
     */
    private long ticketId;
    private String ticketTitle;
    private double ticketMoney;
    /**
     * orderType and orderStatus are bare int codes with no constants or range checks here; any int
     * is accepted and both default to 0.
     */
    private int orderType;
    private double orderFee;
    /**
     * payTypeList and supportPayTypeList are two independent lists of integer codes; nothing keeps
     * them consistent with each other, and both stay null until set.
     */
    private List<Integer> payTypeList;
    private List<Integer> supportPayTypeList; //知道是否可以使用易税通支付
    private int orderStatus;
    private double reimburseTaxTotal;
    private double income;
    private String buttonTitle;
    private List<String> tips;
    /**
     * Elements are instances of the inner ProtocolListBean class below, so building them requires
     * an existing settlement object.
     */
    private List<ProtocolListBean> protocolList;
    private SafeProductInsurancePOJO safeProductInsurance;
    private boolean tariffSubsidy;

    /**
     * Both lists are stored by reference and may be null, since neither is initialised here.
     */
    private List<OrderSettlementInfoListPOJO> orderSettlementInfoList;

    private List<ExpressSelectorGroupPOJO> expressSelectorGroup; // 邮寄方式列表

    private String seaTaxContent;



    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to or removes from
     * it changes this object's state; the same holds for every list getter in this class.
     */
    public List<ExpressSelectorGroupPOJO> getExpressSelectorGroup() {
        return expressSelectorGroup;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through this object; null is accepted.
     */
    public void setExpressSelectorGroup(List<ExpressSelectorGroupPOJO> expressSelectorGroup) {
        this.expressSelectorGroup = expressSelectorGroup;
    }

    public List<OrderSettlementInfoListPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public void setOrderSettlementInfoList(List<OrderSettlementInfoListPOJO> orderSettlementInfoList) {
        this.orderSettlementInfoList = orderSettlementInfoList;
    }

    public AddressListPOJO getAddress() {
        return address;
    }

    public void setAddress(AddressListPOJO address) {
        this.address = address;
    }

    public List<CouponListPOJO> getCouponListPOJOList() {
        return couponListPOJOList;
    }

    public void setCouponListPOJOList(List<CouponListPOJO> couponListPOJOList) {
        this.couponListPOJOList = couponListPOJOList;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }

    public void setShopOfOrderPOJOs(List<ShopOfOrderPOJO> shopOfOrderPOJOs) {
        this.shopOfOrderPOJOs = shopOfOrderPOJOs;
    }

    /**
     * payDuty and tariffSubsidy are separate flags, both false by default, and setting one never
     * changes the other.
     */
    public boolean isPayDuty() {
        return payDuty;
    }

    public void setPayDuty(boolean payDuty) {
        this.payDuty = payDuty;
    }

    public boolean isForceLostFee() {
        return forceLostFee;
    }

    public void setForceLostFee(boolean forceLostFee) {
        this.forceLostFee = forceLostFee;
    }

    
    
    public boolean isOuterLinkShow() {
        return outerLinkShow;
    }

    public void setOuterLinkShow(boolean outerLinkShow) {
        this.outerLinkShow = outerLinkShow;
    }

    public double getUsaDeliverFee() {
        return usaDeliverFee;
    }

    public void setUsaDeliverFee(double usaDeliverFee) {
        this.usaDeliverFee = usaDeliverFee;
    }

    public double getPreferentialTaxTotal() {
        return preferentialTaxTotal;
    }

    public void setPreferentialTaxTotal(double preferentialTaxTotal) {
        this.preferentialTaxTotal = preferentialTaxTotal;
    }

    public double getSeaTaxTotal() {
		return seaTaxTotal;
	}

	public void setSeaTaxTotal(double seaTaxTotal) {
		this.seaTaxTotal = seaTaxTotal;
	}

	public double getDeliverTaxTotal() {
        return deliverTaxTotal;
    }
    
    public void setDeliverTaxTotal(double deliverTaxTotal) {
        this.deliverTaxTotal = deliverTaxTotal;
    }

    public double getCustomerTaxTotal() {
        return customerTaxTotal;
    }

    public void setCustomerTaxTotal(double customerTaxTotal) {
        this.customerTaxTotal = customerTaxTotal;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getItemPriceTotal() {
		return itemPriceTotal;
	}

	public void setItemPriceTotal(double itemPriceTotal) {
		this.itemPriceTotal = itemPriceTotal;
	}

	public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public boolean isUseActivityPrice() {
        return useActivityPrice;
    }

    public void setUseActivityPrice(boolean useActivityPrice) {
        this.useActivityPrice = useActivityPrice;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public double getLostTaxTotal() {
        return lostTaxTotal;
    }

    public void setLostTaxTotal(double lostTaxTotal) {
        this.lostTaxTotal = lostTaxTotal;
    }

    public String getExtraOrderDesc() {
        return extraOrderDesc;
    }

    public void setExtraOrderDesc(String extraOrderDesc) {
        this.extraOrderDesc = extraOrderDesc;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public double getTicketMoney() {
        return ticketMoney;
    }

    public void setTicketMoney(double ticketMoney) {
        this.ticketMoney = ticketMoney;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * The list returned may be null if it was never set, so callers must check before iterating.
     */
    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getReimburseTaxTotal() {
        return reimburseTaxTotal;
    }

    public void setReimburseTaxTotal(double reimburseTaxTotal) {
        this.reimburseTaxTotal = reimburseTaxTotal;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public void setSupportPayTypeList(List<Integer> supportPayTypeList) {
        this.supportPayTypeList = supportPayTypeList;
    }
    
    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public List<ProtocolListBean> getProtocolList() {
        return protocolList;
    }

    public void setProtocolList(List<ProtocolListBean> protocolList) {
        this.protocolList = protocolList;
    }

    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public void setSafeProductInsurance(SafeProductInsurancePOJO safeProductInsurance) {
        this.safeProductInsurance = safeProductInsurance;
    }

    public String getSeaTaxContent() {
        return seaTaxContent;
    }

    public void setSeaTaxContent(String seaTaxContent) {
        this.seaTaxContent = seaTaxContent;
    }

    public AddressWarningPOJO getAddressWarning() {
        return addressWarning;
    }

    public void setAddressWarning(AddressWarningPOJO addressWarning) {
        this.addressWarning = addressWarning;
    }

    public boolean isTariffSubsidy() {
        return tariffSubsidy;
    }

    public void setTariffSubsidy(boolean tariffSubsidy) {
        this.tariffSubsidy = tariffSubsidy;
    }

    /**
     * Being a non-static inner class, an instance can only be made through an enclosing
     * settlement, e.g. settlement.new ProtocolListBean(), and Java serialization of an instance
     * also writes out that enclosing settlement through its hidden outer reference.
     */
    public class ProtocolListBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        
        
        /**
         * selected is a plain int with no meaning of its values defined here; it defaults to 0.
         */
        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        /**
         * The field is declared after its accessors, which Java allows; it behaves the same as a
         * field declared at the top.
         */
        private int selected;
    }
}
