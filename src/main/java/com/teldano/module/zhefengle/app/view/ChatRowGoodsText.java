/*
 * Renders one chat message as either a goods card or a text bubble, and routes taps on the card to
 * a detail page. onFindViewById replaces the bubble's contents with a layout that holds both a
 * card and a text view. onSetUpView then reads the message's "msgtype" JSON attribute to decide
 * which of the two to show and fills it. It also records sharedId, relateType and
 * mViewPageDataModel for onBubbleClick to use. Every setup ends in handleTextMessage, which
 * updates send-status views for outgoing messages and sends a read receipt for incoming ones.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.OrderMessagePOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.album.logic.CustomLinksLogic;
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.SafeParser;
import app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天中的商品信息展示
 */
public class ChatRowGoodsText extends EaseChatRow {

	public TextView price;
	
	public TextView shop;

	/**
	 * Shows plain or choice-list text; each branch of onSetUpView that sets visibility makes
	 * exactly one of this and item visible.
	 */
	public TextView text;

	public ImageView image;

    public TextView title;

    /**
     * Card container holding image, title, price and shop; it is hidden whenever text is shown.
     */
    public View item;

    /**
     * Target id parsed from the card's share id with SafeParser.toLong; 0 means no target, which
     * makes onBubbleClick do nothing.
     */
    private long sharedId;

    /**
     * Selects the page onBubbleClick opens: 13 opens the information page, and any other value
     * opens the goods detail page.
     */
    private int relateType;

    /**
     * Page-tracking data taken from the card; null also disables onBubbleClick.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
	
	/**
	 * Placeholder image options using RGB_565 bitmaps, built once per row and reused for each
	 * image load.
	 */
	private final DisplayImageOptions mImageOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

	private ChatRowGoodsText(Context context) {
		super(context,null,0,null);
	}

	public ChatRowGoodsText(Context context, EMMessage message, int position, BaseAdapter baseAdapter) {
		super(context, message, position, baseAdapter);
	}

    @Override
    public void onBubbleClick() {
        // Only a card parsed in onSetUpView sets both values, so taps on text or choice bubbles
        // fall through here.
        if (sharedId != 0 && mViewPageDataModel != null) {
            // Stays null when the page refer matches neither the customer-service value nor the
            // chat value.
            String referName = null;
            int refer = mViewPageDataModel.getPageRefer();
            if (refer == GLPageReferEnum.REFER_CUSTOMER_SERVICE.value) {
                referName = "客服页";
            } else if (refer == GLPageReferEnum.REFER_CHAT.value) {
                referName = "聊天页";
            }
            // Goods detail gets a copy of the card's model relabelled with referName; the 13
            // branch gets a fresh model that carries only referName.
            if (relateType != 13) {
                GLViewPageDataModel copy = mViewPageDataModel.copy(referName);
                ActivityLauncher.openGoodsDetailSimple(context, sharedId, copy);
            } else {
                GLViewPageDataModel copy = new GLViewPageDataModel(referName);
                ActivityLauncher.openZuiInInformation(context, sharedId, copy);
            }
        }
    }

    @Override
	public void onInflateView() {
		// Chooses the received or sent bubble frame by message direction and attaches it to this
		// row.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? 
				R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
	}

	@Override
	public void onFindViewById() {
        // Inflated without a parent; it only gets layout params when it is added to bubbleLayout
        // below, after the old bubble children are removed.
        View inflate = inflater.inflate(R.layout.item_conversation_goods, null, false);
        item = inflate.findViewById(R.id.goods_item);
        image = inflate.findViewById(R.id.goods_image);
        title = inflate.findViewById(R.id.goods_name);
        price = inflate.findViewById(R.id.goods_price);
        shop = inflate.findViewById(R.id.goods_shop);
        text = inflate.findViewById(R.id.goods_text);
        // Marks the bubble clickable; its default children are cleared below.
        bubbleLayout.setClickable(true);
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the shown text to the clipboard; the toast appears even when the service
                // lookup returns null.
                ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (systemService != null) {
                    systemService.setText(text.getText());
                }
                ToastUtils.showMessage("复制成功");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        ((RelativeLayout) bubbleLayout).removeAllViews();
        ((RelativeLayout) bubbleLayout).addView(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onUpdateView() {
		
	}

	@Override
	public void onSetUpView() {
        JSONObject jsonObject = null;
        // An attribute that cannot be read throws HyphenateException, which is swallowed;
        // jsonObject then stays null and the message is shown as plain text.
        try {
            jsonObject = message.getJSONObjectAttribute("msgtype");
        } catch (HyphenateException e) {
        }

        // Cleared before parsing so that only a successfully parsed card enables onBubbleClick for
        // this message.
        sharedId = 0;
        relateType = 0;
        mViewPageDataModel = null;
        if (jsonObject != null) {
            // Order and news payloads share the card layout and the OrderMessagePOJO parser.
            if (jsonObject.has("order")
                    || jsonObject.has("news")) {
                OrderMessagePOJO entityFromJSONObject = OrderMessagePOJO.getEntityFromJSONObject(jsonObject);
                item.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                // With no parsed entity the card stays visible without being filled.
                if (entityFromJSONObject == null) {
                    // do nothing
                } else {
                    title.setText(entityFromJSONObject.getTitle());
                    price.setText(entityFromJSONObject.getPrice());
                    shop.setText(entityFromJSONObject.getShopName());
                    ImageLoaderHelper.displayWithOptions(entityFromJSONObject.getImgUrl(), image, mImageOptions);
                    sharedId = SafeParser.toLong(entityFromJSONObject.getShareId());
                    relateType = entityFromJSONObject.getRelateType();
                    mViewPageDataModel = entityFromJSONObject.getViewPageDataModel();
                }
            } else if (jsonObject.has("choice")) {
                // Builds the choice text: the title, then one numbered line per option, each a
                // link whose label is the option and whose responseString also carries the option.
                // For title "Pick" and list ["A","B"] the result is "Pick\n1.<_ZFLLINK
                // href=\"…responseString=A\">A</_ZFLLINK>\n2.…B…".
                try {
                    JSONObject choice = jsonObject.getJSONObject("choice");
                    StringBuilder builder = new StringBuilder(choice.getString("title"));
                    JSONArray choiceList = choice.getJSONArray("list");
                    int length = choiceList.length();
                    for (int i = 0; i < length; i++) {
                        String s = choiceList.getString(i);
                        // The template's scheme-and-host prefix is replaced with the app's
                        // configured bridge-name URL, keeping the bridge and responseString query
                        // parameters.
                        String template = ".<_ZFLLINK href=\"shopapp://m.shopapp.example?bridge=getServiceText&responseString=".replace("shopapp://m.shopapp.example", GLStaticResourceUtil.getInstance().getAppPath().getBridgeNameUrl());
                        builder.append("\n")
                                .append(i + 1)
                                .append(template)
                                .append(s)
                                .append("\">")
                                .append(s)
                                .append("</_ZFLLINK>");
                    }
                    // Visibility is switched only after the whole list parses; a JSONException
                    // leaves the views as they were.
                    item.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    // Both calls receive the same TextView, so resolveUrlSpans works on the text
                    // setLinkText put there.
                    CustomLinksLogic.setLinkText(context, text, builder.toString());
                    CustomLinksLogic.resolveUrlSpans(context, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            item.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            // Assumes a text body; any other body type fails this cast.
            String message = ((EMTextMessageBody) this.message.getBody()).getMessage();
            CustomLinksLogic.setLinkText(context, text, message);
            CustomLinksLogic.resolveUrlSpans(context, text);
            // Smiley replacement runs last, on the text the link calls already set, and the result
            // is set back as spannable.
            Spannable span = EaseSmileUtils.getSmiledText(context, text.getText());
            text.setText(span, TextView.BufferType.SPANNABLE);
        }
        // Runs after every branch, including the paths where an exception was swallowed.
        handleTextMessage();
	}
	

	
	public void handleTextMessage() {
		// Outgoing: registers the send callback, keeps the progress bar hidden in each listed
		// status, and shows the status view only for CREATE and FAIL.
		if (message.direct() == EMMessage.Direct.SEND) {
			setMessageSendCallback();
			switch (message.status()) {
			case CREATE:
				progressBar.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				progressBar.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			case FAIL:
				progressBar.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				progressBar.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.INVISIBLE);
				break;
				default:
					break;
			}
		} else {
			// Incoming single-chat messages not yet acked get a read receipt; group messages and
			// already acked ones are skipped, and a failed ack is only printed.
			if(!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
			    try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
