/*
 * Renders a plain text chat message in a bubble, handling quoted messages, banned-keyword
 * highlighting, links, emoji and long-message folding. bindData reads the text through
 * getDisplayText and styles the bubble. It then layers link spans and emoji images onto the text
 * in a fixed order and attaches a selection helper whose selections go to the adapter's event
 * listener. Folded messages hold a cut payload. resetFoldState fetches the full payload over HTTP,
 * writes it into the message and local store, and re-runs the same rendering if this holder still
 * shows that message.
 */
package app.chat.message.item;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.business.session.helper.SelectableTextHelper;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.StringUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import app.im.config.ServerConfig;
import app.message.MessageManager;
import app.session.ToastUtil;
import app.text.links.CustomLinksLogic;

import java.util.Map;
import java.util.TreeMap;

public class MsgViewHolderText extends MessageItemBinder {

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public TextView bodyText;
    private LinearLayout bubbleLayout;

    /**
     * The bubble background comes from the UI kit options: the left-background option for the
     * user's own messages and the right-background option otherwise. Own messages get a bottom
     * padding of 5dp for system messages and 10dp for others, in place of the vertical padding.
     */
    private void applyBubbleStyle() {
        if (isSelf()) {
            bubbleLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageLeftBackground);
            bubbleLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, ScreenUtil.dip2px(isSystemMessage()?5:10));
        } else {
            bubbleLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageRightBackground);
            bubbleLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /**
     * A quoted message shows the quoted message's payload read as a string; otherwise the message
     * payload is used directly. getQuotePayload is read without a null check, so it must return a
     * payload whenever hasQuote() is true.
     */
    public String getDisplayText() {
        if (!hasQuote()){
            return message.getPayload();
        }else {
            MOYUQuotePayload quotePayload=getQuotePayload();
            return quotePayload.getMessage().getPayload().getAsString();
        }
    }

    /**
     * isCut 0 means the payload is complete. In that case any expand view is removed, and the base
     * fold logic runs only while foldTag is still 0; resetFoldState sets foldTag to 1 after
     * loading the full text. Any other isCut value shows the expand view.
     */
    @Override
    public void bindFold() {
        if (message.getIsCut() == 0){
            removeFoldView();
            if (message.getFoldTag() == 0){
                super.bindFold();
            }
        }else {
            showExpandView();
        }
    }

    @Override
    public void bindData() {
        // System messages show the divider and robot tip views; both are hidden otherwise so a
        // recycled holder does not keep them.
        if (isSystemMessage()){
            findView(R.id.divider).setVisibility(View.VISIBLE);
            findView(R.id.robotTip).setVisibility(View.VISIBLE);
        }else {
            findView(R.id.divider).setVisibility(View.GONE);
            findView(R.id.robotTip).setVisibility(View.GONE);
        }
        bodyText.setMaxWidth(getInnerWidth());
        applyBubbleStyle();
        String text=getDisplayText();
        bodyText.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
        // Base rendering is linked text from the display text; the banned-keyword branch below may
        // replace it.
        CustomLinksLogic.setLinkedText(context,bodyText, text);
        // For other people's messages, every keyword in the comma-separated list is highlighted in
        // the display text. For example, "a,b" marks each match of a and b, and this replaces the
        // linked text set above. Own messages show the corrected payload when one exists,
        // otherwise the display text again.
        if (message.isHasBanKeywords()){
            if (!isSelf()){
                String[] args=message.getBanKeywords().split(",");
                SpannableStringBuilder spannableStringBuilder= StringUtil.matcherSearchTitle(Color.parseColor("#fa3c55"),text,args);
                bodyText.setText(spannableStringBuilder);
            }else {
                if (TextUtils.isEmpty(message.getCorrectedPayload())){
                    CustomLinksLogic.setLinkedText(context,bodyText, text);
                }else {
                    CustomLinksLogic.setLinkedText(context,bodyText, message.getCorrectedPayload());
                }
            }
        }
        // Link spans and then emoji images are applied to whatever text the branches left in the
        // view, so these two steps must stay after every setText.
        CustomLinksLogic.applyLinks(context,bodyText);
        MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), bodyText, bodyText.getText(), ImageSpan.ALIGN_BOTTOM);

        new SelectableTextHelper.Builder(bodyText)
                .setSelectionColor(Color.parseColor("#42F9FFDF")).setHandleSizeDp(7) .setHandleColor(Color.parseColor("#57AD00")).build().setOnSelectListener((view1, selectableTextHelper) -> {
            dispatchTextLongClick(view1,selectableTextHelper);
        });
    }

    /**
     * Forwards a text selection to the adapter's event listener along with the content view and
     * the current message; nothing happens when no listener is set.
     */
    private void dispatchTextLongClick(boolean view1, SelectableTextHelper selectableTextHelper) {
        if (getMsgAdapter().getEventListener() != null){
            getMsgAdapter().getEventListener().onTextHolderLongClick(contentView,message,view1,selectableTextHelper);
        }
    }

    @Override
    public boolean dispatchLongClick() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_text;
    }

    @Override
    public int getLeftBackground() {
        return 0;
    }

    @Override
    public int getRightBackground() {
        return 0;
    }

    @Override
    public String getExtraText() {
        return "";
    }

    @Override
    public void initContent() {
        bodyText = findView(R.id.moyu_message_item_text_body);
        bubbleLayout = findView(R.id.llTxtRoot);
    }

    @Override
    public void resetFoldState(MOYUMessage msg) {
        // A null message is ignored. The request is keyed by the message ID and the app key.
        if (msg==null){
            return;
        }
        Map<String, Object> map = new TreeMap<>();
        map.put("id", msg.getMessageID());
        map.put("appKey",ServerConfig.appKey);
        HttpManager.getInstance().getMsgPayLoad(map, new MOYURequestCallback<String>(){

            @Override
            public void onSuccess(String str) {
                msg.setPayload(str);
                MessageManager messagesProvider = MOYUUIKitImpl.getMessagesProvider();
                long id = msg.getMessageID();
                // Marks the message as fully loaded. foldTag 1 stops bindFold from re-running the
                // base folding, and isCut 0 keeps the expand view off on the next bind.
                msg.setFoldTag(1);
                msg.setIsCut(0);
                // Writes the updated message back to local storage only when it is already stored
                // there.
                if (messagesProvider.existsMessage(context, id)) {
                    messagesProvider.saveMessageById(context, id, msg);
                }
                // The holder may have been rebound to another message while the request ran. The
                // message object is still updated above, but the views are refreshed only when
                // they still show this message.
                if (message != msg) {
                    return;
                }
                // Repeats the rendering steps of bindData on the new full text, in the same order.
                removeFoldView();
                String text=getDisplayText();
                bodyText.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                CustomLinksLogic.setLinkedText(context,bodyText, text);
                if (message.isHasBanKeywords()){
                    if (!isSelf()){
                        String[] args=message.getBanKeywords().split(",");
                        SpannableStringBuilder spannableStringBuilder= StringUtil.matcherSearchTitle(Color.parseColor("#fa3c55"),text,args);
                        bodyText.setText(spannableStringBuilder);
                    }else {
                        if (TextUtils.isEmpty(message.getCorrectedPayload())){
                            CustomLinksLogic.setLinkedText(context,bodyText, text);
                        }else {
                            CustomLinksLogic.setLinkedText(context,bodyText, message.getCorrectedPayload());
                        }
                    }
                }
                CustomLinksLogic.applyLinks(context,bodyText);
                MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), bodyText, bodyText.getText(), ImageSpan.ALIGN_BOTTOM);

            }

            @Override
            public void onFailed(String s) {
                ToastUtil.showShortText(context,s);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void onQuoteClicked() {
        
    }

}
