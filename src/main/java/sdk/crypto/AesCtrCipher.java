/*
 * Static AES-CTR helpers: each call builds a fresh Cipher from raw key and IV bytes, runs one
 * doFinal and lets every JCE exception reach the caller. Without padding the output length equals
 * the input length, so 5 plaintext bytes give 5 ciphertext bytes.
 */
package sdk.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCtrCipher {

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, otherwise init throws
     * InvalidKeyException or InvalidAlgorithmParameterException.
     */
    private static final String AES_CTR_TRANSFORMATION = "AES/CTR/NoPadding";

    /**
     * CTR applies the same keystream XOR both ways, so decryption and encryption differ only in
     * the mode passed to init.
     */
    public static byte[] decryptAesCtr(byte[] encryptedData, byte[] aesKey, byte[] aesIv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance(AES_CTR_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, createIv(aesIv));
        return cipher.doFinal(encryptedData);
    }

    public static byte[] encryptAesCtr(byte[] plainData, byte[] aesKey, byte[] aesIv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance(AES_CTR_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, createIv(aesIv));
        return cipher.doFinal(plainData);

    }
    private static IvParameterSpec createIv(byte[] iv) {
        return new IvParameterSpec(iv);
    }
}
