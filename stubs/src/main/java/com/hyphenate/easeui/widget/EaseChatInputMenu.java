// Stand-in for EaseUI's EaseChatInputMenu (EaseMob is not served by Maven Central): a text box with
// a send button above the extend menu.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Unlike EaseUI's input menu, there is no voice button, emoji panel or toggle: the extend menu's
 * buttons always show under the text box.
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText editText;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputLine = new LinearLayout(context);
        inputLine.setOrientation(HORIZONTAL);
        inputLine.setId(com.hyphenate.easeui.R.id.rl_bottom);
        editText = new EditText(context);
        inputLine.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    editText.setText("");
                    listener.onSendMessage(text);
                }
            }
        });
        inputLine.addView(send);
        addView(inputLine);
        extendMenu = new EaseChatExtendMenu(context);
        addView(extendMenu);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }
}
