/*
 * Builds and opens a '$'-separated envelope of Base64 fields: RSA-wrapped HMAC key, RSA-wrapped
 * AES key, IV, AES-CTR ciphertext and an HMAC-SHA256 tag over the IV and ciphertext fields.
 * encryptEnvelope returns the joined string, while decryptEnvelope expects it Base64-encoded once
 * more. Exceptions are swallowed: decryption reports each failure as "9002", encryption as null.
 */
package sdk.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Random;

public class EnvelopeCrypto {
    public static final String SDK_VERSION = "1.0.0";
    private static final String CHARSET = "UTF-8";
    public static final String KEY_VERSION_ERROR = "LLSDK_KEY_VERSION_ERROR";
    public static final String ENCRYPT_MSG_ERROR = "ENCRYPT_MSG_ERROR";

    public static String decryptEnvelope(String publicKeyBase64, String content) {
        try{
            //  公钥是空报错
            if(TextUtils.isEmpty(publicKeyBase64)) return "9002";
            //  待解密守恒是空报错
            if(TextUtils.isEmpty(content)) return "9002";

            String decode = new String(Base64.decode(content, Base64.NO_WRAP), CHARSET);

            //切分字段
            String[] fields = decode.split("\\$");
            // '$' is escaped because it is a regex anchor; Base64 text never contains '$', and
            // split drops trailing empty strings, so an envelope ending in '$' yields four fields
            // and is rejected.
            if(5 != fields.length){
                return "9002";
            }
            PublicKey publicKey = RsaCipher.parsePublicKey(Base64.decode(publicKeyBase64, Base64.NO_WRAP));
            // Both wrapped keys are opened with the public key, so they must have been encrypted
            // with the matching private key.
            byte[] hmacKey = RsaCipher.decryptWithPublicKey(Base64.decode(fields[0], Base64.NO_WRAP), publicKey);
            String hmacKeyStr = new String(hmacKey , CHARSET);
            byte[] aesKey = RsaCipher.decryptWithPublicKey(Base64.decode(fields[1], Base64.NO_WRAP), publicKey);
            String aesKeyStr = new String(aesKey, CHARSET);

            // The tag is recomputed over the Base64 text of fields 2 and 3 joined by '$', keyed by
            // the unwrapped HMAC key, and checked against field 4 before anything is decrypted.
            if(!fields[4].equals(Base64.encodeToString(HmacSha256Signer.hmacSha256((fields[2] + "$" + fields[3]).getBytes(CHARSET), hmacKey), Base64.NO_WRAP))){
                return "9002";
            }
            byte[] iv = Base64.decode(fields[2], Base64.NO_WRAP);
            byte[] decryptResult = AesCtrCipher.decryptAesCtr(Base64.decode(fields[3], Base64.NO_WRAP), aesKey, iv);
            return new String(decryptResult, CHARSET);
        }catch(Exception e){
            return "9002";
        }
    }

    public static String encryptEnvelope(String pulicKeyBase64, String content) {
        try{
            //  获取公钥对象
            PublicKey publicKey = RsaCipher.parsePublicKey(Base64.decode(pulicKeyBase64, Base64.NO_WRAP));
            //  随机生成签名密钥、加密密钥、向量
            String signKey = EnvelopeCrypto.randomDigits(32);
            // Digit strings are ASCII in UTF-8, so 16 digits give a 16-byte AES-128 key and a
            // 16-byte IV, and 32 digits a 32-byte HMAC key.
            String aesKey = EnvelopeCrypto.randomDigits(16);
            String aesIV = EnvelopeCrypto.randomDigits(16);

            //  对签名密钥、加密密钥进行加密，并与向量一起通过base64编码
            String encSign = Base64.encodeToString(RsaCipher.encryptWithPublicKey(signKey.getBytes(CHARSET), publicKey), Base64.NO_WRAP);
            String encAesKey = Base64.encodeToString(RsaCipher.encryptWithPublicKey(aesKey.getBytes(CHARSET), publicKey), Base64.NO_WRAP);
            String encAesIV = Base64.encodeToString(aesIV.getBytes(CHARSET), Base64.NO_WRAP);

            //  使用加密密钥、向量对原始内容进行加密，并通过Base64编码
            byte[] encryptResutBytes = AesCtrCipher.encryptAesCtr(content.getBytes(CHARSET), aesKey.getBytes(CHARSET), aesIV.getBytes(CHARSET));
            String encryptContent = Base64.encodeToString(encryptResutBytes, Base64.NO_WRAP);
            return encSign + "$" + encAesKey + "$" + encAesIV + "$" + encryptContent + "$" +
                    Base64.encodeToString(HmacSha256Signer.hmacSha256((encAesIV + "$" + encryptContent).getBytes(CHARSET), signKey.getBytes(CHARSET)), Base64.NO_WRAP);
        }catch(Exception ignore){
            return null;
        }
    }

    /**
     * Each character is an independent SecureRandom draw from 0 to 9; count 0 returns an empty
     * string.
     */
    public static String randomDigits(int count){
        StringBuilder retBuilder = new StringBuilder();
        Random random = new SecureRandom();
        for(int i = 0; i < count; ++i){
            retBuilder.append(random.nextInt(10));
        }
        return retBuilder.toString();
    }

}
