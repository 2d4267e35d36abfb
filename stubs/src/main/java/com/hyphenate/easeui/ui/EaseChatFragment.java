// Stand-in for EaseUI's EaseChatFragment (EaseMob is not served by Maven Central): the chat screen
// with one user, named by the "userId" argument ("chatType" 1 single, 2 group). Under the
// subclass's own layout (above it) it adds the message list, and under it the input menu. Text and picked or shot
// images are sent through EMChatManager, with the helper adding its attributes first; arriving
// messages of this conversation refresh the list, and the conversation is marked read while shown.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    static final int ITEM_PICTURE = 1;
    static final int ITEM_CAMERA = 2;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (TextUtils.equals(message.conversationId(), toChatUsername)) {
                    refreshOnMainThread();
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        initView();
        setUpView();
    }

    /** Adds the message list above the fragment's own views and the input menu under them. */
    protected void initView() {
        messageList = new EaseChatMessageList(getActivity());
        inputMenu = new EaseChatInputMenu(getActivity());
        // EaseUI's own fragment inflates a layout of its own with a title bar. This stub instead
        // adds the list and menu to the subclass's view, so they stay unshown when that view is
        // null or is no ViewGroup.
        View root = getView();
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).addView(messageList, 0,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            ((LinearLayout) root).addView(inputMenu);
        } else if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(messageList);
            ((ViewGroup) root).addView(inputMenu);
        }
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    protected void setUpView() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
        conversation.markAllMessagesAsRead();
        if (!messageList.isInited()) {
            messageList.init(toChatUsername, chatType,
                    chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        }
        messageList.setBubbleClickListener(new EaseChatRow.BubbleClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        messageList.refreshSelectLast();
    }

    /** There is no title bar in this stand-in. */
    protected void hideTitleBar() {
    }

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    protected void registerExtendMenuItem() {
        EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener =
                new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
                    @Override
                    public void onClick(int itemId, View view) {
                        if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                            return;
                        }
                        if (itemId == ITEM_PICTURE) {
                            selectPicFromLocal();
                        } else if (itemId == ITEM_CAMERA) {
                            selectPicFromCamera();
                        }
                    }
                };
        // No icons (drawable 0) and no location item, unlike EaseUI's stock extend menu.
        inputMenu.registerExtendMenuItem("图片", 0, ITEM_PICTURE, listener);
        inputMenu.registerExtendMenuItem("拍照", 0, ITEM_CAMERA, listener);
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String localUri) {
        sendMessage(EMMessage.createImageSendMessage(localUri, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Only 2 is mapped. EaseUI's fragment also sets ChatRoom for chatType 3, which here stays
        // a one-to-one Chat.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    protected void selectPicFromCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL) {
            Uri uri = data.getData();
            if (uri != null) {
                sendImageMessage(uri.toString());
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera was started without EXTRA_OUTPUT, so Android hands back only a small
            // thumbnail Bitmap in "data". That thumbnail is what gets saved to the cache dir and
            // sent, where EaseUI's fragment sends the full photo it had the camera write to a
            // file.
            Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
            if (shot instanceof Bitmap && getActivity() != null) {
                File file = new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    sendImageMessage(Uri.fromFile(file).toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    private void refreshOnMainThread() {
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (conversation != null) {
                        conversation.markAllMessagesAsRead();
                    }
                    messageList.refreshSelectLast();
                }
            });
        }
    }
}
