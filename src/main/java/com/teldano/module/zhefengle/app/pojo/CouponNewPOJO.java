/*
 * Models a coupon response as plain mutable state: a top-level holder with a link string, two jump
 * targets and two coupon lists, whose entries each nest a ticket configuration object. Data moves
 * only through getters that hand back the stored reference and setters that overwrite it, with no
 * validation, copying or defaults. An unset reference reads as null, an unset number as 0 and an
 * unset flag as false. Every class here implements Serializable, so serializing the root also
 * writes each list entry and nested configuration. None declares a serialVersionUID, so the
 * runtime derives one from the class shape, and changing the fields changes that value and stops
 * older serialized data from reading back.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The two lists are independent and use separate entry classes even though most of their fields
 * coincide, so adding a field to one entry class does not add it to the other.
 */
public class CouponNewPOJO implements Serializable {


    /**
     * allTicketUrl is a plain String, unlike jumpUrl and jump, which are BasePageJumpPOJO objects;
     * nothing here parses or checks it.
     */
    private String allTicketUrl;
    /**
     * The list reference is stored as given, so a caller that changes the returned list changes
     * this object's contents too. A missing list stays null rather than empty, so iterating it
     * needs a null check first.
     */
    private List<CouponListBean> couponList;
    /**
     * jumpUrl and jump are two separate fields of the same type; setting one never fills the
     * other, so code that reads only one sees null when the data filled the other.
     */
    private BasePageJumpPOJO jumpUrl;
    private BasePageJumpPOJO jump;
    /**
     * Entries here are PendingCouponListBean, whose shape matches CouponListBean minus the jump
     * field, and whose nested configuration has a long id instead of an int.
     */
    private List<PendingCouponListBean> pendingCouponList;

    public String getAllTicketUrl() {
        return allTicketUrl;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public BasePageJumpPOJO getJumpUrl() {
        return jumpUrl;
    }

    public List<PendingCouponListBean> getPendingCouponList() {
        return pendingCouponList;
    }

    public void setAllTicketUrl(String allTicketUrl) {
        this.allTicketUrl = allTicketUrl;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setJumpUrl(BasePageJumpPOJO jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPendingCouponList(List<PendingCouponListBean> pendingCouponList) {
        this.pendingCouponList = pendingCouponList;
    }

    /**
     * Holds the same coupon fields as CouponListBean except jump. Its nested configuration type is
     * TicketConfigDOBeanX, a separate class from TicketConfigDOBean, so configuration objects
     * cannot be shared between the two entry types without copying field by field.
     */
    public static class PendingCouponListBean implements Serializable {

        /**
         * configId is stored independently of ticketConfigDO's id; nothing in this class keeps the
         * two equal or checks one against the other.
         */
        private int configId;
        private String couponDesc;
        /**
         * couponNum is text while couponValue is an int; the two are stored separately and nothing
         * here converts between them.
         */
        private String couponNum;
        private int couponValue;
        /**
         * The four time fields are raw Strings with no parsing or format check. Ordering or range
         * tests need the caller to parse them first, because comparing them as Strings only orders
         * them correctly when every value uses the same fixed-width layout.
         */
        private String dateEndTime;
        private String dateStartTime;
        private String endTime;
        private int id;
        private String priceLimitTip;
        /**
         * This flag and willOverdue are primitive booleans that default to false, so an entry
         * whose data left a flag out cannot be told apart from one that set it to false.
         */
        private boolean reducePlatformExpAmount;
        private String shareLimitTip;
        private String startTime;
        /**
         * status and type are raw ints with no enum or range check; any value is stored as given,
         * and an unset one reads as 0.
         */
        private int status;
        /**
         * ticketConfigDO stays null until set, so code that reaches through getTicketConfigDO() to
         * the configuration's fields needs a null check first.
         */
        private TicketConfigDOBeanX ticketConfigDO;
        private int type;
        private int userId;
        private boolean willOverdue;

        public int getConfigId() {
            return configId;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getCouponNum() {
            return couponNum;
        }

        public int getCouponValue() {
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

        public TicketConfigDOBeanX getTicketConfigDO() {
            return ticketConfigDO;
        }

        public int getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * The boolean getters use the is prefix, so bean-property tools see the property names
         * reducePlatformExpAmount and willOverdue, which match the fields.
         */
        public boolean isReducePlatformExpAmount() {
            return reducePlatformExpAmount;
        }

        public boolean isWillOverdue() {
            return willOverdue;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public void setCouponNum(String couponNum) {
            this.couponNum = couponNum;
        }

        public void setCouponValue(int couponValue) {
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

        public void setTicketConfigDO(TicketConfigDOBeanX ticketConfigDO) {
            this.ticketConfigDO = ticketConfigDO;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWillOverdue(boolean willOverdue) {
            this.willOverdue = willOverdue;
        }

        /**
         * Holds the ticket configuration for pending entries. It has the same fields as
         * TicketConfigDOBean except id, which is a long here and an int there.
         */
        public static class TicketConfigDOBeanX implements Serializable {

            private int afterDays;
            private String createTime;
            /**
             * id is a long, so values above Integer.MAX_VALUE (2147483647) fit here but overflow
             * when copied into TicketConfigDOBean's int id; for example, casting 2147483648L to
             * int gives -2147483648.
             */
            private long id;
            /**
             * isDeleted and isLimit are ints rather than booleans, so any int is kept as given,
             * and code that treats them as flags has to decide which values count as set.
             */
            private int isDeleted;
            private int isLimit;
            private String modifyTime;
            private int orderMaxValue;
            private String scope;
            private String ticketCode;
            private String ticketCodeMd5;
            /**
             * ticketCount and ticketCountTotal are independent ints; nothing here keeps one within
             * the other or updates either one when the other changes.
             */
            private int ticketCount;
            private int ticketCountTotal;
            private String ticketName;
            private int ticketPrice;
            private String ticketTitle;
            private int ticketType;
            private int timeType;
            private int type;
            private int typeBusiness;
            private int valueType;

            public int getAfterDays() {
                return afterDays;
            }

            public String getCreateTime() {
                return createTime;
            }

            /**
             * Returns the long id; assigning it to an int needs an explicit cast, which drops the
             * high 32 bits.
             */
            public long getId() {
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

            public void setAfterDays(int afterDays) {
                this.afterDays = afterDays;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(long id) {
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

            public void setTicketCodeMd5(String ticketCodeMd5) {
                this.ticketCodeMd5 = ticketCodeMd5;
            }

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

    /**
     * Compared with PendingCouponListBean, this entry adds a jump target, and its nested
     * configuration uses TicketConfigDOBean with an int id.
     */
    public static class CouponListBean implements Serializable {
        private int configId;
        private String couponDesc;
        private String couponNum;
        private int couponValue;
        private String dateEndTime;
        private String dateStartTime;
        private String endTime;
        private int id;
        /**
         * The field is named jump, but its accessors are getJumpUrl and setJumpUrl. Field-based
         * mappers therefore see the name jump, while accessor-based bean tools see jumpUrl, and
         * renaming either side changes which name is read or written.
         */
        private BasePageJumpPOJO jump;
        private String priceLimitTip;
        private boolean reducePlatformExpAmount;
        private String shareLimitTip;
        private String startTime;
        private int status;
        /**
         * Typed as TicketConfigDOBean, so a TicketConfigDOBeanX taken from a pending entry cannot
         * be assigned here directly.
         */
        private TicketConfigDOBean ticketConfigDO;
        private int type;
        private int userId;
        private boolean willOverdue;

        public int getConfigId() {
            return configId;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getCouponNum() {
            return couponNum;
        }

        public int getCouponValue() {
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

        /**
         * Returns this entry's own jump field, not the top-level jumpUrl of CouponNewPOJO; the two
         * are unrelated.
         */
        public BasePageJumpPOJO getJumpUrl() {
            return jump;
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

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public void setCouponNum(String couponNum) {
            this.couponNum = couponNum;
        }

        public void setCouponValue(int couponValue) {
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

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores into jump; the parameter is named after the field, not after the method.
         */
        public void setJumpUrl(BasePageJumpPOJO jump) {
            this.jump = jump;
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

        public void setTicketConfigDO(TicketConfigDOBean ticketConfigDO) {
            this.ticketConfigDO = ticketConfigDO;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWillOverdue(boolean willOverdue) {
            this.willOverdue = willOverdue;
        }

        /**
         * Holds the configuration nested under regular entries. It mirrors TicketConfigDOBeanX
         * field for field, except that id is an int.
         */
        public static class TicketConfigDOBean implements Serializable {
            private int afterDays;
            private String createTime;
            /**
             * An int id holds at most 2147483647, so a larger id from a TicketConfigDOBeanX cannot
             * be stored here without changing its value.
             */
            private int id;
            private int isDeleted;
            private int isLimit;
            private String modifyTime;
            private int orderMaxValue;
            private String scope;
            private String ticketCode;
            private String ticketCodeMd5;
            private int ticketCount;
            private int ticketCountTotal;
            private String ticketName;
            private int ticketPrice;
            private String ticketTitle;
            private int ticketType;
            private int timeType;
            private int type;
            private int typeBusiness;
            private int valueType;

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

            public void setAfterDays(int afterDays) {
                this.afterDays = afterDays;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Takes an int, so passing the long id from a TicketConfigDOBeanX needs a narrowing
             * cast.
             */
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

            public void setTicketCodeMd5(String ticketCodeMd5) {
                this.ticketCodeMd5 = ticketCodeMd5;
            }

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
