/*
 * Builds a SpannableString that sizes a price's first character and any decimal part with one
 * absolute size and the digits between them with another.
 */
package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * 价钱样式
 */
public class PriceSpanUtil {
    /**
     * 生成价钱的特殊样式
     * @param priceStr
     * @param startNormal 首字符和小数部分的字号
     * @param endMin 中间数字部分的字号
     * @return
     */
    public static SpannableString buildPriceSpan(String priceStr, int startNormal, int endMin) {
        // Null or empty input gives an empty span string.
        if (TextUtils.isEmpty(priceStr)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(priceStr);
        sp.setSpan(new AbsoluteSizeSpan(startNormal), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Example: "¥12.50" with startNormal 30 and endMin 20 puts size 30 on index 0, size 20 on
        // 1..3 ("12") and size 30 on 3..6 (".50"). Only the last dot counts. Without a dot, "¥12"
        // puts size 20 on indices 1..3.
        if(priceStr.contains(".")) {
            sp.setSpan(new AbsoluteSizeSpan(endMin), 1, priceStr.lastIndexOf("."), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(startNormal), priceStr.lastIndexOf("."), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            sp.setSpan(new AbsoluteSizeSpan(endMin), 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
