// Part of the RongCloud IMKit stand-in (the RongCloud SDK is not served by Maven Central): the
// default conversation-list row, the title over a summary of the latest message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

@ConversationProviderTag(conversationType = "", portraitPosition = 1)
public class ConversationRowProvider implements IContainerItemProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new TextView(context));
        layout.addView(new TextView(context));
        return layout;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        LinearLayout layout = (LinearLayout) v;
        ((TextView) layout.getChildAt(0)).setText(data.getUIConversationTitle());
        CharSequence summary = RongContext.getInstance() == null ? null
                : RongContext.getInstance().getContentSummary(data.getMessageContent());
        ((TextView) layout.getChildAt(1)).setText(summary);
    }
}
