/*
 * Pairs a question title with its answer text and a list of AnswerImagePOJO images, each of which
 * carries its own URL and ratio. Fields are read and written through plain accessors and start as
 * null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AnswerAndQuestionPOJO implements Serializable {
    private String answer;//答案内容
    private List<AnswerImagePOJO> imgList;//答案图片集合
    private String title;//问题标题


    public String getAnswer() {
        return answer;
    }

    public List<AnswerImagePOJO> getImgList() {
        return imgList;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setImgList(List<AnswerImagePOJO> imgList) {
        this.imgList = imgList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
