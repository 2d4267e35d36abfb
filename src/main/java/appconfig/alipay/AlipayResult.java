/*
 * Splits Alipay's text on ';' and keeps what lies between "resultStatus={" and that field's last
 * '}'; empty input or no such field leaves the status null.
 */
package appconfig.alipay;

import android.text.TextUtils;

/**
 * The text Alipay's PayTask returns, "resultStatus={9000};memo={...};result={...}"; the status
 * reads as null when it is missing.
 */
public class AlipayResult {
    private static final String STATUS_PREFIX = "resultStatus={";
    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            String field = part.trim();
            int end = field.lastIndexOf('}');
            // For "resultStatus={9000}", end is 18, which gives "9000"; a field without '}' has
            // end -1 and is skipped, and a later matching field overwrites an earlier one.
            if (field.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = field.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
