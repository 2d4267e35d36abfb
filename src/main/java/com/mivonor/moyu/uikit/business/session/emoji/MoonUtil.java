package com.mivonor.moyu.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Shows emoticon codes such as "[微笑]" as pictures. The pictures are the app's assets
 * emoji/&lt;name&gt;.png; a code without one stays text.
 */
public class MoonUtil {
    /** sets the text on the view (a TextView) with its emoticons as pictures */
    public static void identifyFaceExpression(Context context, View textView, CharSequence value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        ((TextView) textView).setText(replaceEmoticons(context, value, align));
    }

    /** as identifyFaceExpression; @-mentions are shown as they are */
    public static void identifyFaceExpressionAndATags(Context context, View textView, CharSequence value, int align) {
        identifyFaceExpression(context, textView, value, align);
    }

    /** the emoticon's picture scaled by scale, or null when there is none */
    public static Drawable getEmotDrawable(Context context, String code, float scale) {
        if (code == null || code.length() < 3) {
            return null;
        }
        String name = code.substring(1, code.length() - 1);
        try (InputStream in = context.getAssets().open("emoji/" + name + ".png")) {
            Drawable drawable = Drawable.createFromStream(in, name);
            if (drawable != null) {
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
            }
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    private static CharSequence replaceEmoticons(Context context, CharSequence value, int align) {
        if (value == null) {
            return "";
        }
        SpannableString text = new SpannableString(value);
        Matcher m = EmojiManager.getPattern().matcher(value);
        while (m.find()) {
            Drawable drawable = getEmotDrawable(context, m.group(), 0.45f);
            if (drawable != null) {
                text.setSpan(new ImageSpan(drawable, align), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
