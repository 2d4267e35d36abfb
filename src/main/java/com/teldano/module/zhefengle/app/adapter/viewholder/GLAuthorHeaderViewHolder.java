/*
 * Shows an author header with a round avatar, a name and a description that may hold links.
 * bindAuthor fills the views from an AuthorPOJO and makes the author row clickable only when the
 * author carries a page jump. A click sends itemIndex and the bound author to the
 * ModuleActionListener with a null module.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;

import app.album.logic.CustomLinksLogic;
import app.callback.ModuleActionListener;
import app.common.util.UserSession;
import app.image.CircleBitmapDisplayer;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLAuthorHeaderViewHolder extends UltimateRecyclerviewViewHolder {

	private final Context context;
	private final ModuleActionListener listener;

	private final DisplayImageOptions imageOptions;
	private final LinearLayout parentLayout;
	private final LinearLayout authorLayout;
	private final ImageView advertImage;
	private final TextView nameText;
	private final TextView contentText;

	/**
	 * Author from the latest bind, handed to the listener on click.
	 */
	private AuthorPOJO author = null;
	private int itemIndex;

	public GLAuthorHeaderViewHolder(View itemView, Context context, ModuleActionListener listener) {
		super(itemView);

		this.context = context;
		this.listener = listener;

		// The same UserSession.getDefaultAvatarRes() value fills all three of the first option
		// arguments. Images decode as RGB_565 and are drawn through CircleBitmapDisplayer.
		int size = UserSession.getDefaultAvatarRes();
		Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
		imageOptions = ImageUtil.configOptionsWithDisplayer(size, size, size, bitmapConfig,
				new CircleBitmapDisplayer());

		parentLayout = ResUtil.findView(itemView, R.id.llAuthorHeaderParent);

		authorLayout = ResUtil.findView(itemView, R.id.llAuthor);
		advertImage = ResUtil.findView(itemView, R.id.ivAuthorAdvert);
		nameText = ResUtil.findView(itemView, R.id.tvAuthorName);
		contentText = ResUtil.findView(itemView, R.id.tvAuthorContent);
	}

	/**
	 * authorInfo is dereferenced at once, so it must not be null.
	 */
	public void bindAuthor(int position, int itemIndex,  AuthorPOJO authorInfo) {
		this.mPosition = position;
		this.author = authorInfo;
		this.itemIndex = itemIndex;
		
		parentLayout.setVisibility(View.VISIBLE);
        BasePageJumpPOJO jump =  authorInfo.getSkipInfomation();
		// Without a jump the listener is removed and clickable turned off, so a recycled view
		// bound earlier to a jumping author no longer reacts to taps.
		if (jump != null) {
			FastClickGuard.setOnNoFastClickListener(authorLayout, this);
		} else {
			authorLayout.setOnClickListener(null);
			authorLayout.setClickable(false);
		}

		String nameStr = authorInfo.getDisplayTitle();
		// The avatar loads only when a name exists; an empty name hides both the image and the
		// name.
		if(!TextUtils.isEmpty(nameStr)){
			advertImage.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			String imgUrl = authorInfo.getDisplayImageUrl();
			ImageLoaderHelper.displayWithOptions(imgUrl, advertImage, imageOptions);
			
			nameText.setText(nameStr);
		}else{
			if (advertImage.getVisibility() != View.GONE) {
				advertImage.setVisibility(View.GONE);
			}
			if (nameText.getVisibility() != View.GONE) {
				nameText.setVisibility(View.GONE);
			}
		}
		
		String authorDesc = authorInfo.getDesc();
		// The description always goes through CustomLinksLogic, even when the name part is hidden.
		CustomLinksLogic.setLinkText(context, contentText, authorDesc);

	}


	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		// Only the author row is handled, and the listener gets a null module.
		case R.id.llAuthor:
			if (listener != null) {
				listener.onModuleAction(itemIndex, null, author);
			}
			break;
		default:
			break;
		}
	}
}
