/*
 * Serializable pair of strings, encrypt and sdkKeyVersion, with plain getters and setters; both
 * stay null until set, and no validation is done.
 */
package com.jalrevio.installmentpay.http.signer;

import java.io.Serializable;

public class SDKSecurityEnvelop implements Serializable {
    private String encrypt;
    private String sdkKeyVersion;

    public SDKSecurityEnvelop() {
    }

    public String getEncrypt() {
        return this.encrypt;
    }

    public String getSdkKeyVersion() {
        return this.sdkKeyVersion;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setSdkKeyVersion(String sdkKeyVersion) {
        this.sdkKeyVersion = sdkKeyVersion;
    }
}
