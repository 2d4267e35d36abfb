package sdk.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Hasher {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; like Sha1Hasher, an empty text or a failure gives the
     * text back.
     */
    public static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) return text;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] encoded = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : encoded) {
                String subStr = Integer.toHexString(0xff & b);
                if (subStr.length() == 1) sb.append("0");
                sb.append(subStr);
            }
            return sb.toString();
        } catch (Exception ignore) {
        }
        return text;
    }
}
