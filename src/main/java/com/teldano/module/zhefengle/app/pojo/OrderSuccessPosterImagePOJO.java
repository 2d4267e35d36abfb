/*
 * A serializable holder for a poster image: an image URL, a title and a BasePageJumpPOJO ref, each
 * stored and returned exactly as given, with null allowed for every field.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class OrderSuccessPosterImagePOJO implements Serializable{
    private BasePageJumpPOJO ref;

    private String imageUrl;
    private String title;

    public BasePageJumpPOJO getRef() {
        return ref;
    }

    public void setRef(BasePageJumpPOJO ref) {
        this.ref = ref;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
