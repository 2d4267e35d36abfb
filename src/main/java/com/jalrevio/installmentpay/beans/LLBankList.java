/*
 * Holds a count and a list of bound-card entries; counts is set on its own, so nothing here keeps
 * it equal to the size of resultList.
 */
package com.jalrevio.installmentpay.beans;

import java.util.ArrayList;

public class LLBankList extends LLBaseInfo {
    private int counts;
    private ArrayList<LLBindingCardInfo> resultList;

    public int getCounts() {
        return counts;
    }

    public ArrayList<LLBindingCardInfo> getResultList() {
        return resultList;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setResultList(ArrayList<LLBindingCardInfo> resultList) {
        this.resultList = resultList;
    }
}
