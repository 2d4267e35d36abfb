package com.teldano.module.zhefengle.app.view.tageditor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field holding tags separated by ", ". The user types freely; a tag picked elsewhere is
 * appended with commitUsualTag.
 */
public class TagsEditor extends AppCompatEditText {

    public static final String SEPARATOR = ", ";

    public TagsEditor(Context context) {
        super(context);
    }

    public TagsEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends one tag after the existing ones; a blank tag is ignored. The cursor moves to the end.
     */
    public void commitUsualTag(String tag) {
        if (tag == null || TextUtils.isEmpty(tag.trim())) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        String current = text.toString().trim();
        if (current.length() > 0 && !current.endsWith(",") && !current.endsWith("，")) {
            text.append(SEPARATOR);
        } else if (current.length() > 0) {
            text.append(" ");
        }
        text.append(tag.trim());
        setSelection(text.length());
    }
}
