/*
 * Shows a checkbox next to an agreement sentence with two in-app links, optionally prefixed by a
 * title from the XML attribute. The constructor reads the title, then init inflates the layout,
 * builds the marked-up text and hands it to CustomLinksLogic, and sets the box from a cached
 * setting. Callers read and change the box through checked and setCheck.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.album.logic.CustomLinksLogic;
import app.util.AppLog;
import app.util.WebTextUtil;

/**
 * @Description: app 协议view
 */
public class GLProtocolView extends FrameLayout {
    private String title;
    private CheckBox checkBox;
    private GLFontTextView tv;

    public GLProtocolView(@NonNull Context context) {
        this(context, null);
    }

    public GLProtocolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLProtocolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocolView);
        // Index 0 of the ProtocolView styleable; null when the attribute is absent, which the text
        // building treats as empty.
        title = typedArray.getString(0);
        // Recycled straight after reading, since the TypedArray is not needed once the title is
        // copied out.
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        // Any exception during setup is logged and dropped; if it happens before checkBox is
        // found, checked and setCheck later throw NullPointerException.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_protocal, this, false);
            checkBox = view.findViewById(R.id.check);
            tv = view.findViewById(R.id.protocol);

            // The link targets sit in custom _ZFLLINK tags around the visible names, for
            // CustomLinksLogic to turn into tappable spans.
            String base = "即表示您同意<_ZFLLINK href=\"shopapp://m.shop.example?bridge=native&h5Url=aHR0cDovL20uemhlZmVuZ2xlLmNuLyMvc3RhdGVtZW50L3JlZ2lzdHByb3RvY29sP3RpdGxlPWhpZGU=\">《海淘免税店用户协议》</_ZFLLINK>和" +
                    "<_ZFLLINK href=\"shopapp://m.shop.example?bridge=native&h5Url=aHR0cDovL20uemhlZmVuZ2xlLmNuLyMvc3RhdGVtZW50L3ByaXZhY3lQb2xpY3k=\">《隐私政策》</_ZFLLINK>";
            String url = WebTextUtil.replaceHost((title == null ? "" : title) + base);
            CustomLinksLogic.setLinkText(context, tv, url);

            addView(view);
            // The initial state comes from the cached static resource, not from earlier use of
            // this view.
            checkBox.setChecked(GLStaticResourceUtil.getInstance().getCachedResource().isLogin_protocol_selected());

        } catch (Exception e) {
            AppLog.debug("GLProtocolView_error", e.toString());
        }


    }

    public boolean checked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean checked) {
        checkBox.setChecked(checked);
    }
}
