package com.jalrevio.installmentpay.dict;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Options of the 婚姻状况 (marital status) picker. The form shows the labels; the request carries the code, which
 * is the label's place in the list counted from 1.
 */
public class MaritalDict {
    private static final String[] LABELS = {"未婚", "已婚", "离异", "丧偶"};

    public static ArrayList<String> getOptions() {
        return new ArrayList<>(Arrays.asList(LABELS));
    }

    /**
     * The code of a label, or "" when the label is not one of the options.
     */
    public static String getCode(String label) {
        int index = Arrays.asList(LABELS).indexOf(label);
        return index < 0 ? "" : String.valueOf(index + 1);
    }
}
