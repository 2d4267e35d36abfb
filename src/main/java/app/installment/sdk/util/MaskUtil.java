package app.installment.sdk.util;

import android.text.TextUtils;

/**
 * Hides most of a name, ID number, card number or phone number before it is shown.
 */
public class MaskUtil {

    /** Keeps the last character of the name. */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return repeat('*', name.length() - 1) + name.substring(name.length() - 1);
    }

    /** Keeps the first and last four characters. */
    public static String maskIdNumber(String idNumber) {
        return maskMiddle(idNumber, 4, 4);
    }

    /** Groups the ID number as 6-8-4 (4 for the old 15-digit numbers' last part). */
    public static String formatIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber) || idNumber.length() <= 6) {
            return idNumber == null ? "" : idNumber;
        }
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 6)).append(' ');
        if (idNumber.length() <= 14) {
            return sb.append(idNumber.substring(6)).toString();
        }
        return sb.append(idNumber.substring(6, 14)).append(' ').append(idNumber.substring(14)).toString();
    }

    /** Keeps the last four digits. */
    public static String maskCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        String digits = cardNumber.replace(" ", "");
        return digits.length() <= 4 ? digits : "**** **** **** " + digits.substring(digits.length() - 4);
    }

    /** Keeps the first three and last four digits. */
    public static String maskPhone(String phone) {
        return maskMiddle(phone, 3, 4);
    }

    private static String maskMiddle(String text, int head, int tail) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() <= head + tail) {
            return text;
        }
        return text.substring(0, head) + repeat('*', text.length() - head - tail) + text.substring(text.length() - tail);
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
