/*
 * Promotion entry for a shop. It adds text content, a tag image and a transition flag to the
 * page-jump fields it inherits from BasePageJumpPOJO.
 */
package com.teldano.module.zhefengle.app.pojo;

public class ShopSalesPromotionPOJO extends BasePageJumpPOJO
{
    /**
     * Fixed serial version, so serialized instances remain readable as long as the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private TagImgPOJO tagImg;
    private boolean transition;


    public String getContent()
    {
        return content;
    }

    public TagImgPOJO getTagImg()
    {
        return tagImg;
    }

    public boolean isTransition()
    {
        return transition;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setTagImg(TagImgPOJO tagImg)
    {
        this.tagImg = tagImg;
    }

    public void setTransition(boolean transition)
    {
        this.transition = transition;
    }

}
