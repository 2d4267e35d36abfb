/*
 * Computes MD5 digests and returns them as hex text. md5Hex and md5String hash a byte array or a
 * string's bytes and produce lowercase hex. md5File streams a file through the digest in 1024-byte
 * chunks and produces uppercase hex through toHexString. md5Hex and md5File return null when the
 * digest or file read fails, so callers must handle null and match case when comparing results.
 */
package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    private static final char[] HEX_DIGITS_UPPER =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5Hex(byte[] bytes) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] tmp = md.digest();
            char str[] = new char[tmp.length * 2];
            int k = 0;
            for (byte b : tmp) {
                // b >>> 4 sign-extends the byte to an int, and & 0xf keeps only the high nibble.
                // For example, 0xAB (-85) gives index 10, 'a'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5String(String pass) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            md5.update(pass.getBytes());
            //加密后的字节数组
            byte[] bs = md5.digest();
            //在JDK API中，字节（byte）的取值范围是-128~127，与此同时Integer.toHexString
            //（）方法的参数类型是int型，故在对加密后的字节数组的每一位进行求16进制字符串转换时，
            //需要先判断当前字节的范围从而进行类型强制转换
            //下面的方法转换结果如果需要大写，则hex.append(Integer.toHexString(ii).toUpperCase());
            StringBuffer hex = new StringBuffer("");
            for (int i = 0; i < bs.length; i++) {
                int ii = bs[i];
                // Maps a signed byte into 0..255, so -1 becomes 255 and renders as "ff".
                if (ii < 0) {
                    ii += 256;
                }
                // Pads values below 16 so each byte yields two characters: 5 gives "05", and the
                // result is 32 characters.
                if (ii < 16) {//前导零
                    hex.append("0");
                }
                hex.append(Integer.toHexString(ii));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5File(String filePath) {
        String value = null;
        InputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            in = new FileInputStream(filePath);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // Only the len bytes actually read are fed to the digest, and the loop ends at -1.
            while ((len = in.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            in.close();
            value = toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String toHexString(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            // Masking with 0xf0 before shifting keeps the index within 0..15 for negative bytes.
            // For example, 0xAB gives 'A' then 'B'.
            sb.append(HEX_DIGITS_UPPER[(b & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS_UPPER[b & 0x0f]);
        }
        return sb.toString();
    }
}
