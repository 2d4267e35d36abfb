/*
 * Shows text messages as either a goods card or linkified text in one shared layout. Every entry
 * point parses the content again with Gson into a GoodsPojo; a result means a goods card and null
 * means plain text. The context field is set in newView and later used by the copy dialog, link
 * setup and clicks, so newView must run before any of them. Long presses copy or delete the raw
 * content.
 */
package chat.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;

import app.album.logic.CustomLinksLogic;
import app.common.NetworkToastUtil;
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
	private Context context;
	private final DisplayImageOptions imageOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

	public class TextViewHolder {
		public View layout;
		public View goodsItem;
		public ImageView image;
		public TextView name;
		public TextView price;
		public TextView shop;
		public TextView text;
	}

	private GoodsPojo parseGoodsPojo(TextMessage content) {
		GoodsPojo goodsPojo = null;
		try {
			// Any parse failure returns null. Gson also returns null for empty content, so that
			// case is shown as plain text.
			goodsPojo = new Gson().fromJson(content.getContent(),
				GoodsPojo.class);
		} catch (Exception e) {
			// 不是商品JSON时按普通文本处理
		}

		return goodsPojo;
	}

	/**
	 * The copy and the toast use the context field from newView, not the view's context. Deletion
	 * uses the message id passed in.
	 */
	private void showCopyDeleteDialog(final View view, final String text, final int messageId) {
		new AlertDialog.Builder(view.getContext())
				.setItems(new String[] { "复制", "删除" }, new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							//复制操作

							WebTextUtil.copyToClipboard(context, text);
							NetworkToastUtil.showToast(context, ResUtil.getString(R.string.copy_text_success_tips));
							break;
						case 1:
							//删除消息
							// 删除指定消息
							RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
							break;
						}
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				}).show();
	}

	@Override
	public void onItemLongClick(View v, int position, final TextMessage content, final UIMessage message) {
		// Even for a goods card, the raw JSON content is what gets copied.
		showCopyDeleteDialog(v, content.getContent(), message.getMessageId());
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_goods, group, false);

		TextViewHolder holder = new TextViewHolder();
		holder.layout = view.findViewById(R.id.goods_layout);
		holder.goodsItem = view.findViewById(R.id.goods_item);
		holder.image = (ImageView) view.findViewById(R.id.goods_image);
		holder.name = (TextView) view.findViewById(R.id.goods_name);
		holder.price = (TextView) view.findViewById(R.id.goods_price);
		holder.shop = (TextView) view.findViewById(R.id.goods_shop);
		holder.text = (TextView) view.findViewById(R.id.goods_text);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View v, int position, final TextMessage content, final UIMessage message) {
		TextViewHolder holder = (TextViewHolder) v.getTag();
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
		} else {
			holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
		}

		GoodsPojo goodsPojo = parseGoodsPojo(content);
		if (goodsPojo != null) {
			// Both visibilities are set on every bind because views are reused, and a recycled
			// view would otherwise keep the previous mode.
			holder.goodsItem.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.GONE);

			holder.name.setText(goodsPojo.getTitle());
			holder.price.setText(goodsPojo.getFormattedPrice());
			holder.shop.setText(goodsPojo.getShopName());
			// itemId holds the picture URL, the same as in GoodsMessageProvider.
			ImageLoaderHelper.displayWithOptions(goodsPojo.getItemId(),
					holder.image, this.imageOptions);

		} else {
			holder.goodsItem.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);

			// HTML entities are unescaped before links are detected, so escaped markup shows as
			// text.
			String text = WebTextUtil.unescapeHtml(content.getContent());
			CustomLinksLogic.setLinkText(context, holder.text, text);
			// 处理A标签，去掉自带的浏览器打开方式，用自己的路由处理
			CustomLinksLogic.resolveUrlSpans(context, holder.text);

			// Returning true consumes the long press on the text, which shows the same copy/delete
			// dialog as the bubble.
			holder.text.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showCopyDeleteDialog(v, content.getContent(), message.getMessageId());
					return true;
				}
			});
		}
	}

	@Override
	public Spannable getContentSummary(TextMessage content) {
		GoodsPojo goodsPojo = parseGoodsPojo(content);
		if (goodsPojo != null) {
			return new SpannableString("[链接]" + goodsPojo.getTitle());
		} else {
			// For plain text the preview is the raw content, without unescaping.
			return  new SpannableString(content.getContent());
		}
	}

	@Override
	public void onItemClick(View v, int position, TextMessage content, UIMessage message) {
		GoodsPojo goodsPojo = parseGoodsPojo(content);
		if (goodsPojo != null) {
			GLViewPageDataModel pageData = goodsPojo.getPageData();
			if (pageData == null) {
				pageData = new GLViewPageDataModel();
			}

			String nowPegerName = null; // 设置数据页刷名称
			// The referer id picks the page name. Any other id leaves the name null, and null is
			// what gets set.
			int nowPegerId = pageData.getPageRefer();
			if (nowPegerId == GLPageReferEnum.REFER_CUSTOMER_SERVICE.value) {
				nowPegerName = "客服页";
			} else if (nowPegerId == GLPageReferEnum.REFER_CHAT.value) {
				nowPegerName =  "聊天页";
			}

			pageData.setStrPageRefer(nowPegerName);
			// The goods id comes from timestamp, and the screen is opened with the context
			// captured in newView.
			ActivityLauncher.openGoodsDetailSimple(context, goodsPojo.getTimestamp(), pageData);
		}
	}
}
