/*
 * Adds two Base64 image strings, one facial and one front, to LLBaseParam. Each is held as text,
 * so the whole encoded image stays in memory with the object.
 */
package com.jalrevio.installmentpay.beans;

public class LLPhotoParam extends LLBaseParam {
    private String facialImageBase64;
    private String frontImageBase64;

    public LLPhotoParam() {
    }

    public String getFacialImageBase64() {
        return this.facialImageBase64;
    }

    public String getFrontImageBase64() {
        return this.frontImageBase64;
    }

    public void setFacialImageBase64(String facialImageBase64) {
        this.facialImageBase64 = facialImageBase64;
    }

    public void setFrontImageBase64(String frontImageBase64) {
        this.frontImageBase64 = frontImageBase64;
    }
}
