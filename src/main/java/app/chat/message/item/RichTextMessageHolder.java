/*
 * Renders HTML messages inside a bubble that can fold long content. bindData picks the payload or
 * the quoted payload, normalizes line breaks and strips leading break tags. It then lays the views
 * out one way when images are present and another way when they are not. bindFold acts on the
 * message's fold tag. Tag 0 waits for the content view's measurement callback, tag 1 shows the
 * full text with links active, and any other value collapses it behind the expand view with links
 * inert. onRichTextMeasureComplete keeps the largest measured height on the message and folds once
 * it reaches foldMaxHeight.
 */
package app.chat.message.item;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.message.HtmlNewlineConverter;
import app.suggest.ui.DebouncedLinkMovement;
import app.text.links.CustomLinksLogic;
import app.ui.richtext.HtmlImageGetter;
import app.ui.richtext.RichTextTagHandler;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.view.FoldFrameLayout;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;

/**
 * 富文本消息界面
 */
public class RichTextMessageHolder extends MessageItemBinder {
    private TextView richTextView;
    private LinearLayout parentLayout;

    public RichTextMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getRightBackground() {
        // Returns 0 because processBackground paints the bubble onto parentLayout instead of the
        // standard bubble view.
        return 0;
    }

    @Override
    public int getLeftBackground() {
        return 0;
    }

    @Override
    public void resetFoldState(MOYUMessage current) {
        removeFoldView();
        // Setting the tag to 1 marks the message as expanded, so the next bindFold skips measuring
        // and keeps links clickable.
        this.message.setFoldTag(1);
        richTextView.setMovementMethod(DebouncedLinkMovement.getInstance());
    }

    @Override
    public void bindFold() {
        if (message == null) {
            return;
        }
        removeFoldView();

        int foldTag = message.getFoldTag();

        if (foldTag == 0) {
            // The fold decision is put off until the content view reports its measured height to
            // onRichTextMeasureComplete.
            contentView.setOnMeasureCompleteListener((view, height) -> onRichTextMeasureComplete(view, height));
        } else if (foldTag == 1) {
            removeFoldView();
            richTextView.setMovementMethod(DebouncedLinkMovement.getInstance());
        } else {
            showExpandView();
            // With the movement method cleared, link spans do not handle touches while the text is
            // folded.
            richTextView.setMovementMethod(null);
        }
    }

    @Override
    public void bindData() {
        // System messages show the divider and robot tip, and others hide them. Both branches are
        // needed because a recycled view may be in either state.
        if (isSystemMessage()) {
            findView(R.id.divider).setVisibility(View.VISIBLE);
            findView(R.id.robotTip).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.divider).setVisibility(View.GONE);
            findView(R.id.robotTip).setVisibility(View.GONE);
        }

        processBackground();

        String data;
        if (!hasQuote()){
            data = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            data = new Gson().toJson(quote.getMessage().getPayload());
        }
        try {
            if (!TextUtils.isEmpty(data)) {
                // Each leading form is checked once, in order. For example, "<br>hi" becomes "hi"
                // and "<span><br>hi" becomes "<span>hi". But "<br><br>hi" only loses its first
                // "<br>".
                data = HtmlNewlineConverter.addPreWrapBreaks(HtmlNewlineConverter.applyTagReplacements(data));
                if (data.startsWith("<br>")) {
                    data = data.substring(4);
                }
                if (data.startsWith("<br/>")) {
                    data = data.substring(5);
                }
                if (data.startsWith("<span><br>")) {
                    data = "<span>" + data.substring(10);
                }
                if (data.startsWith("</span>")) {
                    data = data.substring(7);
                }
            }
        } catch (Exception e) {
            // If a converter throws, data keeps its last assigned value and is still rendered
            // below.
            e.printStackTrace();
        }
        // When there are images, the content view fills its parent and the bubble is fixed to the
        // content width. The text view takes the remaining weight, and the image getter gets the
        // inner width so it can scale images.
        if (data != null && data.contains("<img")) {
            bodyLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams) contentView.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((FrameLayout.LayoutParams) parentLayout.getLayoutParams()).gravity = isSelf() ? Gravity.LEFT : Gravity.RIGHT;
            parentLayout.getLayoutParams().width = getContentWidth();
            ((LinearLayout.LayoutParams) richTextView.getLayoutParams()).weight = 1;
            richTextView.setText(Html.fromHtml(TextUtils.isEmpty(data) ? "" : data,
                    Html.FROM_HTML_OPTION_USE_CSS_COLORS,
                    new HtmlImageGetter(context, richTextView, getInnerWidth()),
                    new RichTextTagHandler(context, message, getMsgAdapter())));
            CustomLinksLogic.applyLinks(context,richTextView);
        } else {
            // Text-only content wraps at every level. The maximum width stops lines from growing
            // past the inner width.
            richTextView.setMaxWidth(getInnerWidth());
            bodyLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 0;
            parentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams) richTextView.getLayoutParams()).weight = 0;
            richTextView.setText(Html.fromHtml(TextUtils.isEmpty(data) ? "" : data,
                    new HtmlImageGetter(context, richTextView),
                    new RichTextTagHandler(context, message, getMsgAdapter())));
            CustomLinksLogic.applyLinks(context,richTextView);
        }
        // Long presses on the text are forwarded to the content view, so the text view shows the
        // same long-press behaviour as the bubble.
        richTextView.setOnLongClickListener(view -> onRichTextLongClick(view));

    }

    private boolean onRichTextLongClick(View v) {
        contentView.performLongClick();
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_rich;
    }

    @Override
    public void initContent() {
        parentLayout = (LinearLayout) findView(R.id.parent);
        richTextView = (TextView) findView(R.id.tv);
        // Background and padding are set when the views are created and again on every bind.
        processBackground();
    }

    private void processBackground() {
        // Self messages get the left background with a bottom padding of 5 dp for system messages
        // and 10 dp otherwise. Other messages get the right background with even padding.
        if (isSelf()) {
            parentLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageLeftBackground);
            parentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, ScreenUtil.dip2px(isSystemMessage() ? 5 : 10));
        } else {
            parentLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageRightBackground);
            parentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    private void onRichTextMeasureComplete(FoldFrameLayout layout, int height) {
        // The cast needs the content view's tag to hold a boxed long message ID. When it differs,
        // the measurement belongs to another message and is dropped.
        if ((long) layout.getTag() != message.getMessageID()) {
            return;//视图已被其他消息复用
        }

        removeFoldView();
        if (message == null) {
            return;
        }
        // The stored height only grows. A measurement of 300 after a stored 500 keeps 500, so a
        // message once past the limit stays folded.
        if (message.getContentHeight() < height) {
            message.setContentHeight(height);
        }

        // For example, with foldMaxHeight 800 a stored height of 900 shows the expand view and
        // turns off links, while 600 leaves the text open.
        if (message.getContentHeight() >= foldMaxHeight) {
            showExpandView();
            richTextView.setMovementMethod(null);
        } else {
            removeFoldView();
            richTextView.setMovementMethod(DebouncedLinkMovement.getInstance());
        }
    }
}
