package com.jalrevio.installmentpay.dict;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Options of the 联系人关系 (contact relation) picker. The form shows the labels; the request carries the code, which
 * is the label's place in the list counted from 1.
 */
public class ContactDict {
    private static final String[] LABELS = {"父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事"};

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
