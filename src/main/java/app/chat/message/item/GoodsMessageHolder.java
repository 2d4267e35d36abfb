/*
 * Renders a goods card in a chat bubble and hands taps to the session listener. bindData and
 * onContentClicked find the JSON the same way. They use the message's own payload, or, when the
 * message quotes another, that message's payload serialized again with Gson. Both then parse it
 * with parseGoods. The view fields are filled in initContent, so bindData depends on it having run
 * first.
 */
package app.chat.message.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.SpanUtils;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;

/**
 * 商品消息界面
 */

public class GoodsMessageHolder extends MessageItemBinder {
    private ImageView goodsLogoView;
    private TextView goodsNameView, goodsSkuView,goodsPriceView;

    public GoodsMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Sends the url to the shared image loader, which draws it into the goods logo view.
     */
    private void loadThumbnail(String url) {
        DefaultImagePickerOption.getInstance().getImageLoader().displayImage(context, goodsLogoView, url, 2);
    }

    @Override
    public int getRightBackground() {
        // The outgoing side gets the white rounded drawable, which matches the white fold layout
        // returned below.
        return R.drawable.bg_msg_left_white_cor_10;
    }

    @Override
    public int getGreenFoldLayoutRes() {
        return R.layout.moyu_msg_white_fold_view;
    }


    @Override
    public void bindData() {
        MOYUGoodsPayload payload;
        String json;
        // A quoted message keeps its payload as a JSON element, so it is turned back into a string
        // to go through the same parser as a plain payload.
        if (!hasQuote()){
            json = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            json = new Gson().toJson(quote.getMessage().getPayload());
        }
        payload = MOYUCommonDataPayloadFactory.parseGoods(json);

        goodsNameView.setText(payload.getGoodsName());

        // An empty or null SKU hides the row with GONE, so it takes no space. The VISIBLE branch
        // is needed because a recycled holder may still have it hidden.
        if (TextUtils.isEmpty(payload.getGoodsSku())) {
            goodsSkuView.setVisibility(View.GONE);
        } else {
            goodsSkuView.setVisibility(View.VISIBLE);
            goodsSkuView.setText(payload.getGoodsSku());
        }
        goodsPriceView.setTypeface(FontUtil.getCZRegularTTF(context));
        // Builds the price as one span, the currency sign at size 12 and the amount at 14, so the
        // sign is drawn smaller than the digits. For example, "59.00" shows as a small ￥ followed
        // by a larger 59.00.
        goodsPriceView.setText(new SpanUtils(context)
                .append("￥")
                .setFontSize(12,true)
                .append(payload.getGoodsPrice())
                .setFontSize(14,true)
                .create());
        loadThumbnail(payload.getThumbnailUrl());
        // The width comes from getContentWidth, and the height wraps the card's content.
        setViewSize(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, contentView);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_goods;
    }

    @Override
    public void initContent() {
        goodsLogoView = (ImageView) findView(R.id.iv_goods_logo);
        goodsNameView = (TextView) findView(R.id.tv_goods_name);
        goodsSkuView = (TextView) findView(R.id.tv_des);
        goodsPriceView = (TextView) findView(R.id.tv_goods_price);
    }

    @Override
    public void onContentClicked() {
        MOYUGoodsPayload goodsPayload;
        String json;
        if (!hasQuote()){
            json = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            json = new Gson().toJson(quote.getMessage().getPayload());
        }
        goodsPayload = MOYUCommonDataPayloadFactory.parseGoods(json);
        // The payload is parsed before the listener check, so with no listener registered the tap
        // parses and then does nothing.
        if (MOYUUIKitImpl.getSessionListener() == null) {
            return;
        }
        MOYUUIKitImpl.getSessionListener().onGoodsItemClicked(context, goodsPayload);
    }
}
