/*
 * Summary of an item's comments: a total count, a separate brand comment count, a group id, a
 * chosen list of comments and a flag for showing brand comments. Every value is stored as given,
 * and none is computed from another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SimpleItemCommentInfoPOJO implements Serializable
{
    private int brandCommentCount;
    /**
     * Null until set; its size is not tied to commentCount, which is stored on its own.
     */
    private List<ChosenCommentsPOJO> chosenComments;
    private int commentCount;
    private long commentGroupId;
    /**
     * Read through isShowBrandComment; it is independent of brandCommentCount, so the flag can be
     * true while the count is 0.
     */
    private boolean showBrandComment;

    public int getBrandCommentCount()
    {
        return brandCommentCount;
    }

    public List<ChosenCommentsPOJO> getChosenComments()
    {
        return chosenComments;
    }

    public int getCommentCount()
    {
        return commentCount;
    }

    public long getCommentGroupId()
    {
        return commentGroupId;
    }

    public boolean isShowBrandComment()
    {
        return showBrandComment;
    }

    public void setBrandCommentCount(int brandCommentCount)
    {
        this.brandCommentCount = brandCommentCount;
    }

    public void setChosenComments(List<ChosenCommentsPOJO> chosenComments)
    {
        this.chosenComments = chosenComments;
    }

    public void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }

    public void setCommentGroupId(long commentGroupId)
    {
        this.commentGroupId = commentGroupId;
    }

    public void setShowBrandComment(boolean showBrandComment)
    {
        this.showBrandComment = showBrandComment;
    }

}
