package com.mivonor.wj.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The scale of a platform's thumbnail: its URL carries it as "!{percent}p" (e.g.
 * ".../thumbnail/!30p"); without one the thumbnail has the picture's size.
 */
public class PlatformThumbnailPrecentHelper {
    private static final Pattern PERCENT = Pattern.compile("!(\\d{1,3})p");

    public static int getThumbnailPrecent(String thumbnailUrl, String providerKey) {
        if (thumbnailUrl != null) {
            Matcher m = PERCENT.matcher(thumbnailUrl);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return 100;
    }

    public static int getThumbValue(int value, int percent) {
        return value * percent / 100;
    }
}
