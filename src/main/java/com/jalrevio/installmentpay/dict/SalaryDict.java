package com.jalrevio.installmentpay.dict;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Options of the 收入水平 (monthly income) picker. The form shows the labels; the request carries the code, which
 * is the label's place in the list counted from 1.
 */
public class SalaryDict {
    private static final String[] LABELS = {"3000元以下", "3000-5000元", "5000-8000元", "8000-12000元", "12000元以上"};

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
