// Stand-in for RongCloud IMKit's ConversationFragment (the RongCloud SDK is not served by Maven
// Central): the messages of the conversation named by its rong:// URI, each drawn by the message
// provider registered for its body (plain text otherwise), above the input bar. While shown, the
// conversation's unread count is cleared. Clicks go to the behavior listener first, then to the
// provider.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {

    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private final MessageAdapter adapter = new MessageAdapter();
    private final RongIMClient.OnChangedListener changedListener = new RongIMClient.OnChangedListener() {
        @Override
        public void onChanged() {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        if (uri != null && uri.getLastPathSegment() != null) {
            conversationType = Conversation.ConversationType.valueOf(
                    uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
        }
    }

    public Uri getUri() {
        return uri;
    }

    /** True when the fragment used the back press itself; its input bar has no panel to close. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); // a new message scrolls into view
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(view, position, false);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(view, position, true);
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (conversationType != null) {
            extension = new RongExtension(context, this, conversationType, targetId);
            root.addView(extension);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangedListener(changedListener);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeOnChangedListener(changedListener);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    private void refresh() {
        if (conversationType == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        List<UIMessage> items = new ArrayList<>();
        for (Message m : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            items.add(new UIMessage(m));
        }
        adapter.setItems(items);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onMessageClick(View view, int position, boolean longClick) {
        UIMessage item = adapter.getItem(position);
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        if (listener != null) {
            boolean handled = longClick
                    ? listener.onMessageLongClick(view.getContext(), view, item.getMessage())
                    : listener.onMessageClick(view.getContext(), view, item.getMessage());
            if (handled) {
                return;
            }
        }
        IContainerItemProvider.MessageProvider provider = provider(item);
        if (provider == null) {
            return;
        }
        View child = view instanceof ProviderContainerView ? ((ProviderContainerView) view).getChildAt(0) : view;
        if (longClick) {
            provider.onItemLongClick(child, position, item.getContent(), item);
        } else {
            provider.onItemClick(child, position, item.getContent(), item);
        }
    }

    private static IContainerItemProvider.MessageProvider<?> provider(UIMessage item) {
        RongContext context = RongContext.getInstance();
        return context == null || item.getContent() == null ? null
                : context.getMessageTemplate(item.getContent().getClass());
    }

    /** Draws a body that has no registered provider as its summary text. */
    private static final class SummaryProvider implements IContainerItemProvider<UIMessage> {
        static final SummaryProvider INSTANCE = new SummaryProvider();

        @Override
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        @Override
        public void bindView(View v, int position, UIMessage data) {
            RongContext context = RongContext.getInstance();
            ((TextView) v).setText(context == null ? null : context.getContentSummary(data.getContent()));
        }
    }

    private static final class MessageAdapter extends BaseAdapter {
        private final List<UIMessage> items = new ArrayList<>();

        void setItems(List<UIMessage> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            ProviderContainerView container = convertView instanceof ProviderContainerView
                    ? (ProviderContainerView) convertView : new ProviderContainerView(parent.getContext());
            UIMessage item = getItem(position);
            IContainerItemProvider provider = provider(item);
            if (provider == null) {
                provider = SummaryProvider.INSTANCE;
            }
            provider.bindView(container.inflate(provider), position, item);
            return container;
        }
    }
}
