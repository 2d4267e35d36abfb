/*
 * Carries two plain strings, document_1 and document_2, each null until set, with nothing in the
 * class tying them together.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/***
 * 晒单注意事项
 */
public class ShowProductHintPOJO implements Serializable
{
    /**
     * Both are exposed only through their own getter and setter; no other code in the class reads
     * them.
     */
    private String document_1;
    private String document_2;

    public String getDocument_1()
    {
        return document_1;
    }

    public String getDocument_2()
    {
        return document_2;
    }

    public void setDocument_1(String document_1)
    {
        this.document_1 = document_1;
    }

    public void setDocument_2(String document_2)
    {
        this.document_2 = document_2;
    }

}
