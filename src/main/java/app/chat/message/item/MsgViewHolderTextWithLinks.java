/*
 * Renders a message whose payload carries a heading and a list of link strings, for the
 * "textWithLinks" and "selfService" data types. bindData sizes the bubble to the content width,
 * rebuilds the heading and one clickable row per link, then styles the bubble. Clicking a link
 * either sends its text as a new text message or, for the "人工客服" entry, starts the manual-service
 * flow through ImSession, MOYUMessageService and an AuthResponseObserver. Long presses on the
 * heading and link rows are redirected to the message's content view.
 */
package app.chat.message.item;

import android.text.Html;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;
import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.utils.open.MOYULog;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.business.session.module.list.MsgAdapter;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.GLViewClickUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.event.ImSession;
import app.im.config.ServerConfig;
import sdk.internal.ui.kit.common.view.popup.LoadingDialogHelper;
import app.text.links.CustomLinksLogic;

import java.util.List;

public class MsgViewHolderTextWithLinks extends MessageItemBinder {


    public MsgViewHolderTextWithLinks(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    public TextView titleText;
    public LinearLayout linkContainer;
    public LinearLayout bubbleLayout;

    @Override
    public void bindData() {
        // The bottom tip is shown for every message of this type.
        findView(R.id.llBottomTip).setVisibility(View.VISIBLE);
        // Width is fixed to the content width while the height wraps the heading and the link
        // rows.
        setViewSize(getContentWidth(),getWrapHeight(),bubbleLayout);
        renderTextAndLinks();
        applyBubbleStyle();
    }

    /**
     * Always WRAP_CONTENT, so the bubble grows with the number of link rows.
     */
    public int getWrapHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_text_with_links;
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
    public void initContent() {
        titleText =  findView(R.id.title);
        linkContainer =  findView(R.id.container);
        bubbleLayout=findView(R.id.parent);
    }

    /**
     * Own messages use the left-background option with a 5dp or 10dp bottom padding; all others
     * use the right-background option with symmetric padding.
     */
    private void applyBubbleStyle() {
        if (isSelf()) {
            bubbleLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageLeftBackground);
            bubbleLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, ScreenUtil.dip2px(isSystemMessage()?5:10));
        } else{
            bubbleLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageRightBackground);
            bubbleLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @SensorsDataInstrumented
    private void onLinkClick(String s, View view) {
        if ("人工客服".equals(s)) {
            if(!ImSession.getInstance().isPendingAuth()){
                LoadingDialogHelper.getDialog(context,"",false).show();
                AuthResponseObserver authResponseObserver=new AuthResponseObserver(this);
                ImSession.getInstance().getService(MOYUMessageService.class).sendAuth(ServerConfig.appKey,ImSession.getInstance().getAccountId(),
                        integer -> {logSendResult(integer);}, authResponseObserver);
            }else {
                if(GLViewClickUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ImSession.getInstance().getService(MOYUMessageService.class).sendManualService(ImSession.getInstance().getSessionId(),"人工客服");
            }
        } else {
            ((MsgAdapter)getAdapter()).getContainer().proxy.sendMessage(MOYUMessageBuilder.createTextMsg(s));
        }
        // Click tracking is recorded on every path, including the early return for fast clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Logs the success word for result code 0 and the failure word for any other code.
     */
    private static void logSendResult(Integer integer) {
        MOYULog.i(String.format("发送%s",integer==0?"成功":"失败"));
    }


    /**
     * Shared by the heading and every link row. A long press is re-dispatched to the content view,
     * and returning false leaves the event unconsumed.
     */
    public View.OnLongClickListener containerLongClickListener=view -> onContainerLongClick(view);

    private boolean onContainerLongClick(View view) {
        contentView.performLongClick();
        return false;
    }


    private void renderTextAndLinks() {
        // Rows from the previous bind are cleared first; without this step a recycled holder would
        // append a second set of links.
        linkContainer.removeAllViews();
        String json;

        // A quoted message's payload object is serialized back to JSON with Gson, so both cases go
        // through the same parser.
        if (!hasQuote()){
            json=message.getPayload();
        }else {
            MOYUQuotePayload quotePayload=getQuotePayload();
            json=new Gson().toJson(quotePayload.getMessage().getPayload());
        }
        MOYUTextWithLinksAndSelfServicesPayload payload= MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(json);
        String title="";
        // The heading comes from the text field for "textWithLinks" and the title field for
        // "selfService". It stays empty for any other data type.
        if (message.getDataType().equals("textWithLinks")){
            title=payload.getText();
        }else if (message.getDataType().equals("selfService")){
            title=payload.getTitle();
        }
        List<String> links = payload.getLinks();
        CustomLinksLogic.setLinkedText(context,titleText, title);
        // This HTML-parsed setText replaces the text that setLinkedText just set; link spans and
        // emoji are then applied to the HTML result.
        titleText.setText(Html.fromHtml(title));
        CustomLinksLogic.applyLinks(context,titleText);
        MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), titleText, titleText.getText(), ImageSpan.ALIGN_BOTTOM);
        titleText.setClickable(true);
        titleText.setOnLongClickListener(containerLongClickListener);
        // Each link gets its own TextView: web URLs are auto-linked, the text is 16sp and colored,
        // and a click handles that row's own string.
        for (int i = 0; i < links.size(); i++) {
            TextView view = new TextView(context);
            view.setAutoLinkMask(Linkify.WEB_URLS);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            final String link = links.get(i);
            view.setText(link);
            CustomLinksLogic.setLinkedText(context,view, link);
            CustomLinksLogic.applyLinks(context,view);
            MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), view, view.getText(), ImageSpan.ALIGN_BOTTOM);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(ContextCompat.getColor(context, R.color.color_3D6BFF));
            view.setOnLongClickListener(containerLongClickListener);
            // The last row drops its bottom padding so the bubble's padding ends the list. For
            // example, with three links, rows 0 and 1 get verticalPadding below and row 2 gets 0.
            if (i == links.size() - 1) {
                view.setPadding(0, verticalPadding, horizontalPadding, 0);
            } else {
                view.setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
            }
            view.setOnClickListener(v -> onLinkClick(link, v));
            linkContainer.addView(view);
        }
    }

}
