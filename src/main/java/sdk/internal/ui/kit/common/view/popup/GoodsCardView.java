/*
 * Builds a horizontal card once, in the constructor: a 56dp thumbnail, a column with the name (at
 * most two lines) and the price, and a send button. show fills these views from the goods, loads
 * the thumbnail with Glide, sets the send handler and attaches the card to the given parent; hide
 * detaches it. The same instance can move between parents, because show first removes it from any
 * earlier parent.
 */
package sdk.internal.ui.kit.common.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

/**
 * The card of the goods the chat was opened from, shown over the bottom of the message list with a
 * button that sends it.
 */
public class GoodsCardView {
    private final LinearLayout card;
    private final ImageView thumbnail;
    private final TextView name;
    private final TextView price;
    private final Button send;

    public GoodsCardView(Context context) {
        int pad = ScreenUtil.dp2px(context, 8);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        int size = ScreenUtil.dp2px(context, 56);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        name = new TextView(context);
        name.setMaxLines(2);
        price = new TextView(context);
        price.setTextColor(Color.parseColor("#fa3c55"));
        texts.addView(name);
        texts.addView(price);
        // Zero width with weight 1 makes the text column take whatever space the thumbnail and
        // button leave, so a long name wraps instead of pushing the button out.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setText("发送");
        card.addView(send);
    }

    /** adds the card to the bottom of parent; the button calls onSend */
    public void show(ViewGroup parent, MOYUGoodsPayload goods, View.OnClickListener onSend) {
        name.setText(goods.getGoodsName());
        price.setText(goods.getGoodsPrice());
        // The load is tied to the context the card was built with, not to parent's context.
        Glide.with(card.getContext()).load(goods.getThumbnailUrl()).into(thumbnail);
        send.setOnClickListener(onSend);
        // The card is detached first because adding a view that already has a parent throws
        // IllegalStateException. This makes a second show re-attach the card instead of failing.
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        ViewGroup.LayoutParams lp;
        // Gravity.BOTTOM takes effect only in a FrameLayout. Any other parent gets plain params
        // and places the card where its own layout puts a child added last.
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(card, lp);
    }

    /**
     * Does nothing when the card is not attached; the card keeps its content and can be shown
     * again.
     */
    public void hide() {
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
    }
}
