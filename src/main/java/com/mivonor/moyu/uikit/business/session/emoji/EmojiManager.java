package com.mivonor.moyu.uikit.business.session.emoji;

import java.util.regex.Pattern;

/**
 * The emoticon codes of the chat: a short name in square brackets, such as "[微笑]".
 */
public class EmojiManager {
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    public static Pattern getPattern() {
        return PATTERN;
    }
}
