/*
 * Shows goods-share messages: newView inflates the bubble and stores a holder in its tag, and
 * bindView reads that holder back and fills it from the message's extra JSON. getContentSummary
 * builds the "[链接]" preview, onItemClick opens goods detail, and a long press offers copy or
 * delete. extraJson is one field that bindView, getContentSummary and onItemClick each overwrite,
 * so it holds whatever was parsed last.
 */
package chat.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ConversationAct;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.rongcloud.GoodsMessage;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders GoodsMessage bubbles from the GoodsPojo JSON in the message extra, which is expected to
 * have itemId (the picture), price, shopName, title and timestamp (the shareId), as the senders
 * fill it.
 */
@ProviderTag(messageContent = GoodsMessage.class)
public class GoodsMessageProvider extends IContainerItemProvider.MessageProvider<GoodsMessage> {
	private JSONObject extraJson;
	private String extraText;
	private Context context;
	/**
	 * One options object shared by every image bound through this provider.
	 */
	private DisplayImageOptions imageOptions = ImageUtil.placeholderOptionsRgb565();

	public static class GoodsViewHolder {
		public TextView title;
		public ImageView image;
		public TextView price;
		public View layout;
		public TextView shop;
	}

	@Override
	public void bindView(final View v, int position, final GoodsMessage content, final UIMessage message) {
		String title;
		String imgUrl;
		String price;
		String shopName;
		// The holder comes from newView's setTag, so the view must have been created by newView.
		GoodsViewHolder holder = (GoodsViewHolder) v.getTag();

		// Sent messages get the right-hand bubble and received ones the left.
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
		} else {
			holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
		}
		try {

			// All four keys are read before any view is set. A bad extra or a missing key clears
			// the views, never leaving them partly updated.
			extraJson = new JSONObject(content.getExtra());
			imgUrl = extraJson.getString("itemId");
			price = extraJson.getString("price");
			shopName = extraJson.getString("shopName");
			title = extraJson.getString("title");

			holder.title.setText(title);
			holder.price.setText("¥" + price);
			holder.shop.setText(shopName);

			ImageLoaderHelper.displayWithOptions(imgUrl, holder.image, imageOptions);

		} catch (JSONException e) {
			e.printStackTrace();
			holder.title.setText("");
			holder.price.setText("");
			holder.shop.setText("");
			// Cancelling first stops a load still running for a recycled view, so an older picture
			// cannot appear after the image is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}

	}

	@Override
	public Spannable getContentSummary(GoodsMessage data) {
		String title = null;
		// Returns null when data is null, when the extra is not JSON, or when it has no "title".
		if (data != null) {
			try {
				extraJson = new JSONObject(data.getExtra());
				title = extraJson.getString("title");
				return new SpannableString("[链接]" + title);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;

	}

	@Override
	public void onItemClick(final View v, int position, GoodsMessage content, final UIMessage message) {
		long shareId = 0;
		if (content != null) {
			try {
				extraJson = new JSONObject(content.getExtra());
				// "timestamp" is used as the goods id. If it is missing, shareId stays 0 and the
				// click does nothing.
				shareId = extraJson.getLong("timestamp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (shareId != 0) {
			GLViewPageDataModel pageData = new GLViewPageDataModel();
			// 点击的时候记录下页刷
			if (ConversationAct.flag != null) {

				pageData.setStrPageRefer("客服页");
			} else {

				pageData.setStrPageRefer("聊天页");
			}
			if (shareId != 0) {
				ActivityLauncher.openGoodsDetailSimple(v.getContext(), shareId, pageData);
			}
		}
	}

	@Override
	public void onItemLongClick(final View v, int position, final GoodsMessage content, final UIMessage message) {
		new AlertDialog.Builder(v.getContext())
				.setItems(new String[] { "复制", "删除" }, new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is copy and index 1 is delete, matching the item order above.
						// The dialog is dismissed after either one.
						switch (which) {
						case 0:
							//复制操作
							String text = content.getExtra();
							WebTextUtil.copyToClipboard(v.getContext(), text);
							NetworkToastUtil.showToast(v.getContext(), ResUtil.getString(R.string.copy_text_success_tips));
							break;
						case 1:
							//删除消息
							// 删除指定消息
							int messageId = message.getMessageId();
							// Deletes by message id; the null callback means the result is not
							// observed.
							RongIM.getInstance().deleteMessages(new int[] {messageId}, null);
							break;
						}
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				}).show();
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		this.context = context;
		// Uses the same layout as TextMessageProvider, with R.id.goods_layout as the bubble.
		View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_goods, group, false);

		GoodsViewHolder holder = new GoodsViewHolder();
		holder.layout = view.findViewById(R.id.goods_layout);
		holder.image = (ImageView) view.findViewById(R.id.goods_image);
		holder.title = (TextView) view.findViewById(R.id.goods_name);
		holder.price = (TextView) view.findViewById(R.id.goods_price);
		holder.shop = (TextView) view.findViewById(R.id.goods_shop);
		view.setTag(holder);

		return view;
	}
}
