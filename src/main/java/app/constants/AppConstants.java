/*
 * Holds app-wide constants as implicitly static final interface fields: storage keys, small
 * integer codes, input-validation regexes and two JSON strings that describe icon grids with
 * titles and jump settings. The regexes are compiled once, when the interface is first
 * initialized. The menu JSON is also built at that point, through a call into WebTextUtil.
 */
package app.constants;

import app.util.WebTextUtil;

import java.util.regex.Pattern;

public interface AppConstants {

    String USER_INFO_KEY = "user_info";
    String TOKEN_KEY = "token";
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    String NO_SETUP_TEXT = "无需设置";
    int TYPE_SIX = 6;
    int TYPE_NINE = 9;
    int TYPE_NINE_ALT = 9;

    /**
     * Four order entries, each with an icon, a title and a jump object whose relateType is 25 and
     * whose orderStatus differs; the first three carry a count of 0 and the last has no count
     * field.
     */
    String orderStatusResources = "{\"staticResources\":[{\"count\":0,\"icon\":\"http://testimg.shop.example/2f2c1110d07819bb39bc7f07b643bbe4.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":1,\"relateType\":25},\"title\":\"待付款\"},{\"count\":0,\"icon\":\"http://testimg.shop.example/3c7781dbdaef8338ae130c17fd32d7fb.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":2,\"relateType\":25},\"title\":\"待发货\"},{\"count\":0,\"icon\":\"http://testimg.shop.example/60d06b17f9b9855dda5fca88d6f17b81.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":3,\"relateType\":25},\"title\":\"待收货\"},{\"icon\":\"http://testimg.shop.example/51d767723f7fdbafa36de96ffaad0378.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":5,\"relateType\":25},\"title\":\"已完成\"}]}";


    /**
     * Accepts 2 to 20 characters from the CJK range U+4E00 to U+9FFF, ASCII letters, digits,
     * underscore and hyphen; "ab_1" matches, while "a" or any 21-character name fails.
     */
    Pattern usernamePattern = Pattern.compile("^[\\u4E00-\\u9FFFa-zA-Z0-9_-]{2,20}$");

    /**
     * Eleven digits starting with 1 whose second digit is 3 to 9, so "13800000000" matches and
     * "12800000000" does not.
     */
    Pattern phonePattern = Pattern.compile("^1[3456789][0-9]{9}$");

    /**
     * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x as the last
     * character.
     */
    Pattern idCardPattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");

    /**
     * The stored value is whatever WebTextUtil.replaceH5Url returns for this eight-entry JSON,
     * evaluated once at interface initialization; two of the entries carry h5Title and h5Url
     * fields.
     */
    String menuResources = WebTextUtil.replaceH5Url("{\"staticResources\":[{\"icon\":\"http://img.shop.example/350cbb95aeb7839b2e7dbc044979f93b.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":86},\"title\":\"我的收益\"},{\"icon\":\"http://img.shop.example/3dd7137b24d06e02dd34bac7e5ddd7e2.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"authorRecId\":54510,\"index\":0,\"relateType\":6},\"title\":\"新人专享\"},{\"icon\":\"http://img.shop.example/4bb423ad08df2edda0b0d10344eb49b3.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":94},\"title\":\"我的团购\"},{\"icon\":\"http://img.shop.example/d2ac28c0d17e70afc4c6b73bc717032f.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":15},\"title\":\"邀请码\"},{\"icon\":\"http://img.shop.example/2598e8c1e10cd6fee2d8150775c3d1cb.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":92},\"title\":\"收货地址\"},{\"icon\":\"http://img.shop.example/079fd31006cea9e12b768212787f5fd6.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":91},\"title\":\"联系客服\"},{\"icon\":\"http://img.shop.example/a616545f2ae5a2e68a989b836e119d9b.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"h5Title\":\"帮助中心\",\"h5Url\":\"http://m.shop.example/#/help/list\",\"index\":0,\"relateType\":3},\"title\":\"帮助中心\"},{\"icon\":\"http://img.shop.example/23f1b61b40b1daed4365bd18507a8743.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"h5Title\":\"我要反馈\",\"h5Url\":\"http://m.shop.example/#/user/feedback\",\"index\":0,\"relateType\":3},\"title\":\"建议反馈\"}]}");
}
