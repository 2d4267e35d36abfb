/*
 * Describes one selectable delivery option. It holds a name, an int type and info text, the
 * original and current shipping amounts with a favoured-info text, and the original and current
 * tax amounts with their own text. It also holds a checked flag, a list of ColorAndTextLabelPOJO
 * labels and a readonly flag. Amounts are stored as given, and nothing here computes a difference
 * or checks that the current amount is not above the original.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 运费.
 */

public class ExpressSelectoryItemPOJO implements Serializable {
    private String name;
    /**
     * No type values are defined in this class, and the type defaults to 0.
     */
    private int type;
    private String info;
    //原来的运费
    private double expAmountOri;
    //现在的运费
    private double expAmount;
    private String expFavouredInfo;

    /**
     * These tax fields mirror expAmountOri and expAmount. As doubles, sums such as 0.1 + 0.2 do
     * not come out to exactly 0.3, so any arithmetic on these amounts needs rounding before
     * display.
     */
    private double taxAmountOri;
    private double taxAmount;
    private String taxFavouredInfo;

    /**
     * The checked and readonly flags are independent, and the class does not stop an option from
     * being both checked and readonly.
     */
    private boolean checked;

    /**
     * 运送方式的标签
     */
    private List<ColorAndTextLabelPOJO> labels;

    // 是否置灰不可选
    private boolean readonly;

    public double getExpAmount() {
        return expAmount;
    }

    public double getExpAmountOri() {
        return expAmountOri;
    }

    public String getExpFavouredInfo() {
        return expFavouredInfo;
    }

    public String getInfo() {
        return info;
    }

    /**
     * This returns the stored list reference, or null if setLabels was never called.
     */
    public List<ColorAndTextLabelPOJO> getLabels() {
        return labels;
    }

    public String getName() {
        return name;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTaxAmountOri() {
        return taxAmountOri;
    }

    public String getTaxFavouredInfo() {
        return taxFavouredInfo;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpAmount(double expAmount) {
        this.expAmount = expAmount;
    }

    public void setExpAmountOri(double expAmountOri) {
        this.expAmountOri = expAmountOri;
    }

    public void setExpFavouredInfo(String expFavouredInfo) {
        this.expFavouredInfo = expFavouredInfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLabels(List<ColorAndTextLabelPOJO> labels) {
        this.labels = labels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxAmountOri(double taxAmountOri) {
        this.taxAmountOri = taxAmountOri;
    }

    public void setTaxFavouredInfo(String taxFavouredInfo) {
        this.taxFavouredInfo = taxFavouredInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
