/*
 * A serializable picture entry with a photo string and a position.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class PicPOJO implements Serializable{

    /**
     * Both fields are public, so code can set them directly and bypass the setters.
     */
    public String PicPhoto;
    public int position;

    public String getPicPhoto() {
        return PicPhoto;
    }

    /**
     * Assigns without this because the parameter name differs in case from the field.
     */
    public void setPicPhoto(String picPhoto) {
        PicPhoto = picPhoto;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    
}
