/*
 * Wraps a merchant code and order number into an EnvelopeCrypto envelope and reverses this for a
 * JSON response. The plaintext has four '&'-separated fields: code, order number, digest name (MD5
 * or SHA1) and the digest of the first three joined without separators. buildSignedPayload returns
 * null on failure; parseSignedPayload returns ENCRYPT_MSG_ERROR or KEY_VERSION_ERROR instead of
 * throwing.
 */
package sdk.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.http.signer.SDKSecurityEnvelop;

public class SignedEnvelope {

    public static String buildSignedPayload(String merchantCode, String merchantOrderNo, String publicKey, String envelopeDigest) {
        try{
            String txnTime = merchantCode + "&" + merchantOrderNo + "&" + envelopeDigest + "&" + computeDigest(merchantCode, merchantOrderNo, envelopeDigest);
            // encryptEnvelope returns null on failure; getBytes then throws and the catch returns
            // null.
            return Base64.encodeToString(EnvelopeCrypto.encryptEnvelope(publicKey, txnTime).getBytes("UTF-8"), Base64.NO_WRAP);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public  static String parseSignedPayload(String response, String publicKey){
        try{
            if(TextUtils.isEmpty(response)) return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
            Gson gson = new Gson();
            SDKSecurityEnvelop data = gson.fromJson(response, SDKSecurityEnvelop.class);
            //根据加密报文中信息进行解密
            if(!EnvelopeCrypto.SDK_VERSION.equals(data.getSdkKeyVersion())) return EnvelopeCrypto.KEY_VERSION_ERROR;
            String conetent = data.getEncrypt();
            String decodeRet = EnvelopeCrypto.decryptEnvelope(publicKey, conetent);
            if(verifyDigest(decodeRet)){
                String[] result = decodeRet.split("\\&");
                // The second field is Base64-decoded and turned into text with the platform
                // default charset.
                return new String(Base64.decode(result[1].getBytes("UTF-8"), Base64.NO_WRAP));
            }
            return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
        }catch(Exception ex){
            ex.printStackTrace();
            return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
        }
    }

     /**
      * Any other digest name returns null, which the concatenation in buildSignedPayload writes as
      * "null".
      */
     private static String computeDigest(String merchantSeq, String merchantTxnTime, String envelopeDigest){
        if("MD5".equals(envelopeDigest)){
            return Md5Hasher.md5Hex(merchantSeq + merchantTxnTime + envelopeDigest);
        }else if("SHA1".equals(envelopeDigest)){
            return Sha1Hasher.sha1Hex(merchantSeq + merchantTxnTime + envelopeDigest);
        }
        return null;
    }

    /**
     * Needs at least four '&' fields: the "9002" failure string has one, so indexing throws and
     * parseSignedPayload returns ENCRYPT_MSG_ERROR. "A&B&MD5&h" passes only if
     * Md5Hasher.md5Hex("ABMD5") equals "h".
     */
    private static boolean verifyDigest(String full){
        String[] fields = full.split("\\&");
        String merchantSeq = fields[0];
        String merchantTxnTime = fields[1];
        String envelopeDigest = fields[2];
        String computedDigest = fields[3];

        if("MD5".equals(envelopeDigest)){
            return Md5Hasher.md5Hex(merchantSeq + merchantTxnTime + envelopeDigest).equals(computedDigest);
        }else if("SHA1".equals(envelopeDigest)){
            return Sha1Hasher.sha1Hex(merchantSeq + merchantTxnTime + envelopeDigest).equals(computedDigest);
        }
        return false;
    }
}
