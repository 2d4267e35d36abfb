package com.mivonor.moyu.uikit.business.session.module.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;

/**
 * The "new message" prompt of the chat list: what it needs to show over the list and scroll it.
 */
public class IncomingMsgPrompt {
    private final Context context;
    private final View view;
    private final RecyclerView messageListView;
    private final BaseFetchLoadAdapter adapter;
    private final Handler uiHandler;

    public IncomingMsgPrompt(Context context, View view, RecyclerView messageListView, BaseFetchLoadAdapter adapter,
                             Handler uiHandler) {
        this.context = context;
        this.view = view;
        this.messageListView = messageListView;
        this.adapter = adapter;
        this.uiHandler = uiHandler;
    }
}
