package com.jalrevio.installmentpay.dict;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Options of the 文化程度 (education) picker. The form shows the labels; the request carries the code, which
 * is the label's place in the list counted from 1.
 */
public class EducationDict {
    private static final String[] LABELS = {"博士及以上", "硕士", "本科", "大专", "高中/中专", "初中及以下"};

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
