/*
 * Static helpers for rounding, formatting, parsing and simple integer maths. Rounding goes through
 * BigDecimal with HALF_UP, and roundToFloat and formatTwoDecimals build on roundToTwoDecimals. The
 * parse methods return zero for empty or unparsable text instead of throwing.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * 保留小数点后2位小数，并转为float
     */
    public static float roundToFloat(double src) {
        // Example: 2.345 becomes 2.35 as a double, which is then cast to float.
        return (float) roundToTwoDecimals(src);
    }

    /**
     * 取数组中的最小值（忽略-1）
     */
    public static int minValidOf(int[] src) {
        // Starts at Integer.MAX_VALUE, which is also the result for an empty array or one holding
        // only -1.
        int ret = Integer.MAX_VALUE;
        for (int i : src) {
            if (i == -1) {
                continue;
            }

            if (i < ret) {
                ret = i;
            }
        }

        return ret;
    }

    /**
     * 取数组中的最大值
     */
    public static int maxOf(int[] src) {
        // An empty array returns Integer.MIN_VALUE.
        int ret = Integer.MIN_VALUE;
        for (int i : src) {
            if (i > ret) {
                ret = i;
            }
        }

        return ret;
    }

    /**
     * 保留小数点后1位小数
     *
     * @param num 需要保留的数
     * @return double
     */
    public static double roundToOneDecimal(double num) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 1.15 rounds to
        // 1.2, whereas the exact binary value (1.1499…) would round to 1.1.
        BigDecimal big = BigDecimal.valueOf(num);
        big = big.setScale(1, BigDecimal.ROUND_HALF_UP);// 四舍五入

        return big.doubleValue();
    }

    /**
     * 保留小数点后1位小数，null按0处理
     */
    public static double roundToOneDecimal(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            // null is treated as 0, so the result is 0.0.
            bigDecimal = new BigDecimal(0);
        }
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);// 四舍五入
        return bigDecimal.doubleValue();
    }

    /**
     * 保留小数点后2位小数
     *
     * @param num 需要保留的数
     * @return double
     */
    public static double roundToTwoDecimals(double num) {
        BigDecimal big = BigDecimal.valueOf(num);
        big = big.setScale(2, BigDecimal.ROUND_HALF_UP);// 四舍五入

        return big.doubleValue();
    }

    /**
     * Rounds the given BigDecimal (null as 0) to two decimals.
     *
     * @return the rounded value as a double
     */
    public static double roundToTwoDecimals(BigDecimal amount) {
        if (amount == null) {
            amount = new BigDecimal(0);
        }
        amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);// 四舍五入
        return amount.doubleValue();
    }

    /**
     * Always prints two digits after the point: 3.1 becomes "3.10" and 2.005 becomes "2.01".
     */
    public static String formatTwoDecimals(double num) {
        double f = roundToTwoDecimals(num);
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
        return df.format(f); // 返回String类型
    }

    /**
     * The value is halved before the dp conversion, and the int cast truncates, so 5 becomes 2.
     */
    public static int halfScaled(int px) {
        return DeviceUtils.dpToPx((int) ((px * 1.0f) / 2.0f)); // 取一半后再换算
    }

    /**
     * Example: 3.0 gives "3" and 3.5 gives "3.5".
     */
    public static String toTrimmedString(double data) {
        if (data % 1 == 0) { // 是整数的double会被截取去掉小数点
            return String.valueOf((long) data);
        }
        return String.valueOf(data);
    }

    public static String toTrimmedString(float data) {
        if (data % 1 == 0) { // 是整数的float会被截取去掉小数点
            return String.valueOf((long) data);
        }
        return String.valueOf(data);
    }

    /**
     * 向上取整的除法，结果至少为1；除数不大于0时按1处理
     */
    public static long ceilDivide(long divisor, long dividend) {
        // Example: divisor 3 and dividend 10 give 3 with remainder 1, so 4; dividend 0 gives 0,
        // which is raised to 1.
        if (divisor <= 0) {
            divisor = 1;
        }
        long ret = dividend / divisor;
        if (dividend % divisor != 0) {
            ret += 1;
        }

        if (ret <= 0) { // 结果不大于0时返回1
            ret = 1;
        }

        return ret;
    }

    /**
     * null or empty text becomes "0.00"; unparsable text logs the exception and yields 0.0.
     */
    public static double parseDouble(String string) {
        if (TextUtils.isEmpty(string)) {
            string = "0.00";
        }
        Double decimal = 0d;
        try {
            decimal = Double.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decimal;
    }

    public static int parseInt(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        int t = 0;
        try {
            // Non-digits or values outside the int range throw NumberFormatException, which is
            // caught here, so the result stays 0.
            t = Integer.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static long parseLong(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0L;
        }
        Long lonVlaue = 0L;
        try {
            lonVlaue = Long.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lonVlaue;
    }

    /**
     * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
     */
    public static int floatToInt(float i) {
        return (int) i;
    }
}
