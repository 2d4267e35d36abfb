/*
 * Defines the string tags that name link types, grouped in the nested LinkType interface so
 * callers refer to them as Routes.LinkType constants; the file holds only these constants and no
 * logic.
 */
package app.constants;

public interface Routes {

    interface LinkType {
        String URL_TYPE = "url";
        String SHARE_TYPE = "share";
        String SHOP_TYPE = "shop";
        String BRAND_TYPE = "brand";
        String FIRST_CATE_TYPE = "firstCate";
        String SECOND_CATE_TYPE = "secondCate";

        String ORDER_DETAIL_TYPE = "orderDetail";
        String EXPRESS_DETAIL_TYPE = "expressDetail";

        String AUTHOR_REC_TYPE = "authorRec";

        String CUSTOM_SEARCH_TYPE = "customSearch";

        String SHOPPING_CART_TYPE = "shoppingCart";

        String INVITATION_CODE_TYPE = "invitationCode";

        String ZDM_DETAIL_TYPE = "zdmDetail";

        String ACTIVITY_OFFICIAL_TYPE = "activityOfficial";

        String TICKET_LIST_TYPE = "ticketList";

        String INCOME_LIST_TYPE = "incomeList";
    }
}
