/*
 * Computes a 32-byte HMAC-SHA256 tag of data under the raw key bytes; an empty key makes
 * SecretKeySpec throw IllegalArgumentException, and JCE exceptions propagate.
 */
package sdk.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256Signer {
    public static byte[] hmacSha256(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey secretKey = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(data);
    }
}
