/*
 * Holds two strings, question and highlightQuestion, and formats both in toString.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class SuggestQuestionPOJO implements Serializable {

    private String question;
    private String highlightQuestion;

    public String getHighlightQuestion() {
        return highlightQuestion;
    }

    public String getQuestion() {
        return question;
    }

    public void setHighlightQuestion(String highlightQuestion) {
        this.highlightQuestion = highlightQuestion;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, for example question='null', so it
        // looks the same as the literal text null.
        return "SuggestQuestionPOJO{" +
                "question='" + question + '\'' +
                ", highlightQuestion='" + highlightQuestion + '\'' +
                '}';
    }
}
