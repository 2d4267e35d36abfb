/*
 * Hashes a string with SHA-1 into 40 lowercase hex characters, encoding it with the given charset
 * or UTF-8 by default. Null or empty input, and any failure such as an unknown charset, return the
 * input unchanged.
 */
package sdk.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Sha1Hasher {

    public static String sha1Hex(String filesrc){
        return sha1HexWithCharset(filesrc, null);
    }

    public static String sha1HexWithCharset(String filesrc, String aCharset){
        if( TextUtils.isEmpty(filesrc)) return filesrc;
        if(TextUtils.isEmpty(aCharset)) aCharset = "UTF-8";
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("SHA1");
            localMessageDigest.reset();
            localMessageDigest.update(filesrc.getBytes(aCharset));
            byte[] encoded = localMessageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for( int i = 0; i < encoded.length; i++){
                String subStr = Integer.toHexString(0xff & encoded[i]);
                // Keeps two characters per byte: 0x0a gives "a", written as "0a".
                if(subStr.length() == 1) sb.append("0").append(subStr);
                else sb.append(subStr);
            }
            return sb.toString();
        }catch(Exception ignor){}
        return filesrc;
    }

}
