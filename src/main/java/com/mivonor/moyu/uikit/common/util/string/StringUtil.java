package com.mivonor.moyu.uikit.common.util.string;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern COLOR = Pattern.compile("#(?:[0-9a-fA-F]{8}|[0-9a-fA-F]{6})");

    /** the src of every img tag of the html, in order */
    public static List<String> getImgSrcData(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /** the colour (#RRGGBB or #AARRGGBB) a link's keyword carries; the link blue when none */
    public static String getColorText(String keyword) {
        Matcher m = COLOR.matcher(keyword);
        return m.find() ? m.group() : "#3D6BFF";
    }

    /** a random UUID, 36 characters */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
