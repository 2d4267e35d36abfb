/*
 * Runs RSA with PKCS#1 v1.5 padding in both key directions and parses keys from DER bytes, X.509
 * SubjectPublicKeyInfo for public keys and PKCS#8 for private ones. Each operation creates its own
 * Cipher, so calls share no state, and all JCE exceptions reach the caller. One doFinal handles
 * one block, so encryption input is limited to the modulus size minus 11 bytes, for example 245
 * bytes with a 2048-bit key; longer data throws IllegalBlockSizeException.
 */
package sdk.crypto;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

    private static final String RSA_TRANSFORMATION_PKCS1 = "RSA/ECB/PKCS1Padding";
    /**
     * Every operation uses this alias, so changing the padding scheme means changing only this
     * line.
     */
    private static final String RSA_TRANSFORMATION = RSA_TRANSFORMATION_PKCS1;

    public static byte[] encryptWithPublicKey(byte[] data, PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }


    public static byte[] decryptWithPrivateKey(byte[] data, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException,
     BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    public static byte[] encryptWithPrivateKey(byte[] data, PrivateKey privateKey) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * Opens data produced by encryptWithPrivateKey under the matching key pair; EnvelopeCrypto
     * uses it to unwrap the envelope keys.
     */
    public static byte[] decryptWithPublicKey(byte[] data, PublicKey publicKey) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static PrivateKey parsePrivateKey(byte[] pkcs8) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(pkcs8);
        return KeyFactory.getInstance("RSA").generatePrivate(pkcs8EncodedKeySpec);
    }

    /**
     * Throws InvalidKeySpecException when the bytes are not a DER-encoded RSA public key, which
     * EnvelopeCrypto turns into its failure result.
     */
    public static PublicKey parsePublicKey(byte[] x509) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(x509);
        return KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
    }
}
