/*
 * Shows a chat row whose bubble is a fixed invite-enquiry layout and turns a tap into an enquiry
 * dialog. The dialog is created on the first tap and reused afterwards. When the user completes a
 * selection, the row reads inviteId and serviceSessionId from "ctrlArgs" inside the message's
 * "weichat" attribute. It hands them, with the dialog's source and result, to the listener set
 * through setOnFinishListener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.teldano.module.zhefengle.app.R;

import org.json.JSONObject;

public class ChatRowInviteEnquiry extends EaseChatRow {

    private EMMessage mEMMessage;

    private InviteEnquiryDialog mDialog;

    private OnFinishListener mOnFinishListener;

    public ChatRowInviteEnquiry(Context context, EMMessage mEMMessage, int position, BaseAdapter baseAdapter) {
        super(context, mEMMessage, position, baseAdapter);
        this.mEMMessage = mEMMessage;
    }

    @Override
    public void onBubbleClick() {
        // Built lazily once per row, so later taps reopen the same dialog with the same completion
        // listener.
        if (mDialog == null) {
            mDialog = new InviteEnquiryDialog(getContext());
            mDialog.setOnSelectCompleteListener(new InviteEnquiryDialog.OnSelectCompleteListener() {
                @Override
                public void onComplete(int source, String result) {
                    // The listener field is read at completion time, so a listener set after the
                    // dialog exists is still used; with none set, nothing is read.
                    if (mOnFinishListener != null) {
                        try {
                            JSONObject weichatJSON = message.getJSONObjectAttribute("weichat");
                            if (weichatJSON != null) {
                                // Missing ctrlArgs skips the callback; ids missing inside it reach
                                // the listener as empty strings through optString.
                                JSONObject ctrl = weichatJSON.optJSONObject("ctrlArgs");
                                if (ctrl != null) {
                                    String inviteId = ctrl.optString("inviteId");
                                    String serviceSessionId = ctrl.optString("serviceSessionId");
                                    mOnFinishListener.onFinish(source, result, inviteId, serviceSessionId);
                                }
                            }
                        } catch (HyphenateException e) {
                            // A message without a readable "weichat" attribute ends here, and the
                            // listener is not called.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void onFindViewById() {
        // This layout replaces the bubble's default children; setup and update read nothing from
        // the message.
        View inflate = inflater.inflate(R.layout.item_chat_row_invite_enquiry, null, false);
        bubbleLayout.setClickable(true);
        ((RelativeLayout) bubbleLayout).removeAllViews();
        ((RelativeLayout) bubbleLayout).addView(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    public void onSetUpView() {
    }

    @Override
    public void onUpdateView() {
        
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.mOnFinishListener = listener;
    }

    /**
     * Receives the dialog's source and result plus the two ids read from the message.
     */
    public interface OnFinishListener {
        void onFinish(int source, String result,String inviteId,String serviceSessionId);
    }
}
