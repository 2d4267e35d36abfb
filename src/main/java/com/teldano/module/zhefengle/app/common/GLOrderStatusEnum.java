/*
 * Maps order-status codes to enum constants and to two sets of Chinese labels. valueOf(int)
 * decodes a code. orderTabName() gives the label used for order tabs, and readableName() gives the
 * label for a single status; the two differ only for code 8. Codes 4 and -99 share the same closed
 * label in both.
 */
package com.teldano.module.zhefengle.app.common;

public enum GLOrderStatusEnum {

    /**
     * 0：全部 1：待付款 2：待发货 3：待收货 4：已关闭 5：已完成 6：退款成功 7：已评价 8:退款中
     */
    ORDER_ALL(0),
    ORDER_STATUS_CREATE(1),		//待付款
    ORDER_STATUS_WAIT_SEND(2),	//待发货
    ORDER_STATUS_WAIT_CONFIRM(3),	//待收货
    ORDER_STATUS_CLOSE(4),	//已关闭
    ORDER_STATUS_FINISH(5),	//已完成
    ORDER_STATUS_REFUND(6),	//退款成功
    ORDER_STATUS_COMMENT(7),	//已评价
    ORDER_STATUS_REFUNDING(8),	//退款中

    /**
     * The expired-payment status uses -99, outside the 0-8 range listed in the status Javadoc.
     */
    ORDER_STATUS_PAY_EXPIRE(-99);

    public final int value;

    GLOrderStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Unknown codes, such as 9 or -1, decode to ORDER_ALL rather than failing, so an unrecognized
     * status looks like the all-orders value.
     */
    public static GLOrderStatusEnum  valueOf(int value) {
        switch (value) {
            case 0:
                return ORDER_ALL;
            case 1:
                return ORDER_STATUS_CREATE;
            case 2:
                return ORDER_STATUS_WAIT_SEND;
            case 3:
                return ORDER_STATUS_WAIT_CONFIRM;
            case 4:
                return ORDER_STATUS_CLOSE;
            case 5:
                return ORDER_STATUS_FINISH;
            case 6:
                return ORDER_STATUS_REFUND;
            case 7:
                return ORDER_STATUS_COMMENT;
            case 8:
                return ORDER_STATUS_REFUNDING;
            case -99:
                return ORDER_STATUS_PAY_EXPIRE;
            default:
                return ORDER_ALL;
        }
    }


    /**
     * For code 8 this returns the after-sales/refund label, whereas readableName() returns the
     * refunding label. ORDER_ALL (0) and any other value fall through to the "all" label.
     */
    public String orderTabName(){
        switch (value) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 5:
                return "已完成";
            case 6:
               return "退款成功";
            case 7:
                return "已评价";
            case 8:
                return "售后/退款";
            // An expired payment (-99) is shown the same as a closed order (4).
            case 4:
            case -99:
               return "已关闭";
            default:
                return "全部";
        }
    }

    public String readableName(){
        switch (value) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 5:
                return "已完成";
            case 6:
               return "退款成功";
            case 7:
                return "已评价";
            case 8:
                return "退款中";
            case 4:
            case -99:
               return "已关闭";
            default:
                return "全部";
        }
    }


}
