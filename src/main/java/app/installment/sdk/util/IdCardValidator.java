/*
 * Runs two separate checks on an 18-character ID: isValidFormat tests the layout and the birth
 * date, and isValidCheckCode tests the last character. A full check needs both.
 */
package app.installment.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: the format (18 characters, a real birth date) and the
 * GB 11643 check character.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValidFormat(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects a date such as 19990230 and does not roll it over into
        // March.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean isValidCheckCode(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected character: a sum of
        // 189 gives 189 % 11 = 2, which is 'X'. A lowercase x passes through toUpperCase.
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
