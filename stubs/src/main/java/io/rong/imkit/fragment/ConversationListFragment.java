// Stand-in for RongCloud IMKit's ConversationListFragment (the RongCloud SDK is not served by Maven
// Central): lists the stored conversations, newest first, through the adapter it was given, with
// titles and portraits from RongIM's user and group info, and refreshes on every change. A tap
// opens the conversation screen.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private ConversationListAdapter adapter;
    private Uri uri;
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

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new ConversationListAdapter(inflater.getContext());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        return list;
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

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<UIConversation> items = new ArrayList<>();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            String title = c.getTargetId();
            Uri icon = null;
            if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongIM.getInstance().getGroupInfo(c.getTargetId());
                if (group != null) {
                    title = group.getName();
                    icon = group.getPortraitUri();
                }
            } else {
                UserInfo user = RongIM.getInstance().getUserInfo(c.getTargetId());
                if (user != null) {
                    title = user.getName();
                    icon = user.getPortraitUri();
                }
            }
            items.add(new UIConversation(c, title, icon));
        }
        adapter.setItems(items);
    }
}
