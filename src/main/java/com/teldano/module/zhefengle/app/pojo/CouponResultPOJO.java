/*
 * Models a coupon reply in three nested levels. The outer result holds a string code, a message
 * and a ModelBean. The model holds a link, an untyped coupon list and a list of pending coupons,
 * and each pending coupon carries a TicketConfigDOBean with its configuration. Every getter and
 * setter stores or returns the value exactly as given, with no checks, copies or derived values,
 * and no call order is needed. No field has an initial value, so a reader must null-check model,
 * both lists and ticketConfigDO before going deeper.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

/**
 * Wrapper with code, message and model. code is a string, so compare it with equals, not ==.
 * Unlike the other classes here, it does not implement Serializable.
 */
public class CouponResultPOJO {

    /**
     * Starts as null because nothing initialises it, so writing the test as
     * "someLiteral".equals(getCode()) keeps a missing code from throwing NullPointerException.
     */
    private String code;
    /**
     * Message text is stored as given, and nothing here ties it to the code value.
     */
    private String message;
    /**
     * Holds the payload and stays null until setModel runs, so check it before reading either
     * list.
     */
    private ModelBean model;

    /**
     * Returns the stored string, which is null when the reply carried no code.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the reference, not a copy, so later changes made through either reference are seen by
     * both.
     */
    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * Static nested, so a ModelBean can be built without a CouponResultPOJO. It groups the link
     * with the two coupon lists.
     */
    public static class ModelBean {

        /**
         * The link string is kept as received, and nothing here checks its form.
         */
        private String allTicketUrl;
        /**
         * Element type is unchecked. Reading items needs a cast, and a wrong cast fails only at
         * that point.
         */
        private List<?> couponList;
        /**
         * Unlike couponList, this list is typed, so its items read as PendingCouponListBean
         * without a cast. It may still be null.
         */
        private List<PendingCouponListBean> pendingCouponList;

        public String getAllTicketUrl() {
            return allTicketUrl;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this model's
         * list.
         */
        public List<?> getCouponList() {
            return couponList;
        }

        /**
         * An empty list and a missing one differ here: the first gives an empty list, the second
         * gives null.
         */
        public List<PendingCouponListBean> getPendingCouponList() {
            return pendingCouponList;
        }

        public void setAllTicketUrl(String allTicketUrl) {
            this.allTicketUrl = allTicketUrl;
        }

        /**
         * Accepts a list of any element type, so the compiler cannot check what is put in.
         */
        public void setCouponList(List<?> couponList) {
            this.couponList = couponList;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show through
         * getPendingCouponList.
         */
        public void setPendingCouponList(List<PendingCouponListBean> pendingCouponList) {
            this.pendingCouponList = pendingCouponList;
        }

        /**
         * Static nested, so it can be created without an outer instance.
         */
        public static class PendingCouponListBean {

            /**
             * Description text is kept as received, and nothing here formats or checks it.
             */
            private String couponDesc;
            /**
             * couponNum is a string, so leading zeros and non-digits survive as given.
             */
            private String couponNum;
            /**
             * couponValue is a double while TicketConfigDOBean.ticketPrice is an int. Nothing here
             * converts between them.
             */
            private double couponValue;
            /**
             * All date and time fields are kept as raw strings; nothing here parses or orders
             * them.
             */
            private String dateEndTime;
            /**
             * dateStartTime and dateEndTime are separate from startTime and endTime, and nothing
             * here keeps the pairs consistent.
             */
            private String dateStartTime;
            private String endTime;
            /**
             * id, userId and configId are ints, so values above 2147483647 do not fit.
             */
            private int id;
            /**
             * priceLimitTip and shareLimitTip are display strings, and no rule is computed from
             * them.
             */
            private String priceLimitTip;
            /**
             * Defaults to false when unset. Its getter uses the is prefix that bean naming uses
             * for booleans.
             */
            private boolean reducePlatformExpAmount;
            private String shareLimitTip;
            private String startTime;
            /**
             * status is a bare int with no meaning given here, and it is 0 when never set.
             */
            private int status;
            /**
             * Nested configuration that is null unless set, so check it before calling its
             * getters.
             */
            private TicketConfigDOBean ticketConfigDO;
            /**
             * type is a bare int code, and this class gives its values no meaning.
             */
            private int type;
            private int userId;
            /**
             * Stored as received, not derived from the end time.
             */
            private boolean willOverdue;
            /**
             * Kept apart from ticketConfigDO.id; nothing here ties the two together.
             */
            private int configId;

            /**
             * Returns 0 when configId was never set, which cannot be told apart from a real 0.
             */
            public int getConfigId() {
                return configId;
            }

            public void setConfigId(int configId) {
                this.configId = configId;
            }

            public String getCouponDesc() {
                return couponDesc;
            }

            public String getCouponNum() {
                return couponNum;
            }

            /**
             * Returns the double as stored. A value such as 0.1 has no exact binary form, so
             * comparing with == can fail.
             */
            public double getCouponValue() {
                return couponValue;
            }

            public String getDateEndTime() {
                return dateEndTime;
            }

            public String getDateStartTime() {
                return dateStartTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getId() {
                return id;
            }

            public String getPriceLimitTip() {
                return priceLimitTip;
            }

            public String getShareLimitTip() {
                return shareLimitTip;
            }

            public String getStartTime() {
                return startTime;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Returns the stored reference, so edits to the returned bean change this coupon's
             * configuration.
             */
            public TicketConfigDOBean getTicketConfigDO() {
                return ticketConfigDO;
            }

            public int getType() {
                return type;
            }

            public int getUserId() {
                return userId;
            }

            public boolean isReducePlatformExpAmount() {
                return reducePlatformExpAmount;
            }

            public boolean isWillOverdue() {
                return willOverdue;
            }

            public void setCouponDesc(String couponDesc) {
                this.couponDesc = couponDesc;
            }

            public void setCouponNum(String couponNum) {
                this.couponNum = couponNum;
            }

            /**
             * Stores the value with no rounding or range check, so negative values are kept.
             */
            public void setCouponValue(double couponValue) {
                this.couponValue = couponValue;
            }

            public void setDateEndTime(String dateEndTime) {
                this.dateEndTime = dateEndTime;
            }

            public void setDateStartTime(String dateStartTime) {
                this.dateStartTime = dateStartTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            /**
             * No uniqueness check is made, so two beans may carry the same id.
             */
            public void setId(int id) {
                this.id = id;
            }

            public void setPriceLimitTip(String priceLimitTip) {
                this.priceLimitTip = priceLimitTip;
            }

            public void setReducePlatformExpAmount(boolean reducePlatformExpAmount) {
                this.reducePlatformExpAmount = reducePlatformExpAmount;
            }

            public void setShareLimitTip(String shareLimitTip) {
                this.shareLimitTip = shareLimitTip;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Stores the reference as given, so passing null removes the configuration from this
             * coupon.
             */
            public void setTicketConfigDO(TicketConfigDOBean ticketConfigDO) {
                this.ticketConfigDO = ticketConfigDO;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            /**
             * Sets the flag directly, and nothing recomputes it later.
             */
            public void setWillOverdue(boolean willOverdue) {
                this.willOverdue = willOverdue;
            }

            /**
             * Static nested, like its parent, so it can be created on its own.
             */
            public static class TicketConfigDOBean {

                /**
                 * afterDays is an int count as received. Nothing here turns it into a date or ties
                 * it to timeType.
                 */
                private int afterDays;
                /**
                 * createTime and modifyTime are raw strings that nothing here parses or compares.
                 */
                private String createTime;
                /**
                 * An int like the coupon's own id fields, so it also tops out at 2147483647.
                 */
                private int id;
                /**
                 * isDeleted and isLimit are int flags, not booleans. This class gives no meaning
                 * to their values.
                 */
                private int isDeleted;
                private int isLimit;
                private String modifyTime;
                /**
                 * orderMaxValue is an int whose unit is not fixed here, and nothing compares it
                 * with ticketPrice.
                 */
                private int orderMaxValue;
                /**
                 * scope is free text as received, and nothing here splits or checks it.
                 */
                private String scope;
                /**
                 * When ticketCode changes, ticketCodeMd5 keeps its old value, because the two are
                 * set separately.
                 */
                private String ticketCode;
                /**
                 * Stored as given. Nothing here computes it or checks it against ticketCode.
                 */
                private String ticketCodeMd5;
                /**
                 * No check keeps ticketCount within ticketCountTotal.
                 */
                private int ticketCount;
                private int ticketCountTotal;
                private String ticketName;
                /**
                 * Holds whole numbers only, so a value of 9.5 cannot be stored here, while
                 * couponValue can hold it.
                 */
                private int ticketPrice;
                private String ticketTitle;
                /**
                 * ticketType, timeType and valueType are int codes with no meaning given here, and
                 * each is 0 when unset.
                 */
                private int ticketType;
                private int timeType;
                /**
                 * Separate from PendingCouponListBean.type; the two are not linked here.
                 */
                private int type;
                /**
                 * typeBusiness is a further int code, separate from type and ticketType.
                 */
                private int typeBusiness;
                private int valueType;

                /**
                 * Returns the stored count, or 0 if it was never set.
                 */
                public int getAfterDays() {
                    return afterDays;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getId() {
                    return id;
                }

                public int getIsDeleted() {
                    return isDeleted;
                }

                public int getIsLimit() {
                    return isLimit;
                }

                public String getModifyTime() {
                    return modifyTime;
                }

                public int getOrderMaxValue() {
                    return orderMaxValue;
                }

                public String getScope() {
                    return scope;
                }

                public String getTicketCode() {
                    return ticketCode;
                }

                public String getTicketCodeMd5() {
                    return ticketCodeMd5;
                }

                public int getTicketCount() {
                    return ticketCount;
                }

                public int getTicketCountTotal() {
                    return ticketCountTotal;
                }

                public String getTicketName() {
                    return ticketName;
                }

                /**
                 * Integer division with this value truncates (9 / 2 gives 4), so cast it to double
                 * first when a fraction is needed.
                 */
                public int getTicketPrice() {
                    return ticketPrice;
                }

                public String getTicketTitle() {
                    return ticketTitle;
                }

                public int getTicketType() {
                    return ticketType;
                }

                public int getTimeType() {
                    return timeType;
                }

                public int getType() {
                    return type;
                }

                public int getTypeBusiness() {
                    return typeBusiness;
                }

                public int getValueType() {
                    return valueType;
                }

                /**
                 * Setters here store their argument directly with no range check, so a negative
                 * afterDays is kept.
                 */
                public void setAfterDays(int afterDays) {
                    this.afterDays = afterDays;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIsDeleted(int isDeleted) {
                    this.isDeleted = isDeleted;
                }

                public void setIsLimit(int isLimit) {
                    this.isLimit = isLimit;
                }

                public void setModifyTime(String modifyTime) {
                    this.modifyTime = modifyTime;
                }

                public void setOrderMaxValue(int orderMaxValue) {
                    this.orderMaxValue = orderMaxValue;
                }

                public void setScope(String scope) {
                    this.scope = scope;
                }

                public void setTicketCode(String ticketCode) {
                    this.ticketCode = ticketCode;
                }

                /**
                 * Stores the string as given. A later setTicketCode call leaves this value
                 * unchanged.
                 */
                public void setTicketCodeMd5(String ticketCodeMd5) {
                    this.ticketCodeMd5 = ticketCodeMd5;
                }

                /**
                 * Accepts any int, so setting a count larger than ticketCountTotal succeeds.
                 */
                public void setTicketCount(int ticketCount) {
                    this.ticketCount = ticketCount;
                }

                public void setTicketCountTotal(int ticketCountTotal) {
                    this.ticketCountTotal = ticketCountTotal;
                }

                public void setTicketName(String ticketName) {
                    this.ticketName = ticketName;
                }

                public void setTicketPrice(int ticketPrice) {
                    this.ticketPrice = ticketPrice;
                }

                public void setTicketTitle(String ticketTitle) {
                    this.ticketTitle = ticketTitle;
                }

                public void setTicketType(int ticketType) {
                    this.ticketType = ticketType;
                }

                public void setTimeType(int timeType) {
                    this.timeType = timeType;
                }

                /**
                 * Sets only this bean's own type. The enclosing coupon's type stays as it was.
                 */
                public void setType(int type) {
                    this.type = type;
                }

                public void setTypeBusiness(int typeBusiness) {
                    this.typeBusiness = typeBusiness;
                }

                public void setValueType(int valueType) {
                    this.valueType = valueType;
                }
            }
        }
    }
}
