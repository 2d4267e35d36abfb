/*
 * Shows one group-buy entry as a full-width banner image with a joined-people count. The
 * constructor finds the views once, sets the banner width to the screen width less 20dp, and
 * registers the image and its container with FastClickGuard, using this holder as the listener.
 * bindData sets the banner height from the given factor, loads the image with rounded corners and
 * formats the count.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLGroupBuyInfoListViewHolder extends UltimateRecyclerviewViewHolder {
    private final FrameLayout imageContainer;
    private final ImageView image;
    private final TextView joinPeopleText;
    private final DisplayImageOptions imageOptions;
    private final int itemWidth;

    public GLGroupBuyInfoListViewHolder(View itemView, ItemClickListener clickListener) {
        super(itemView, clickListener);

        imageOptions = ImageUtil.displayerOptions(
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                new RoundedBitmapDisplayer(5));

        // Computed once per holder from the screen width, so every banner bound to it has the same
        // width.
        itemWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20f);

        imageContainer = ResUtil.findView(itemView, R.id.flGroupBuyImg);
        image = ResUtil.findView(itemView, R.id.ivGroupBuyImg);
        joinPeopleText = ResUtil.findView(itemView, R.id.tvJoinPeople);

        // Both the container and the image are registered, so a tap on either goes to this holder.
        FastClickGuard.setOnNoFastClickListener(imageContainer, this);
        FastClickGuard.setOnNoFastClickListener(image, this);
    }

    /**
     * 参团人数
     */
    private void setJoinPeopleCount(int people) {
        // Negative counts are shown as 0.
        if (people <= 0) {
            people = 0;
        }

        // The string resource is used as a format pattern for the count, and the result is parsed
        // as HTML, so the resource can carry markup.
        String htmlText = String.format(ResUtil.getString(R.string.join_people_text), people);
        Spanned txt = Html.fromHtml(htmlText);

        joinPeopleText.setText(txt);
    }

    public void bindData(int position, double screenRateFactor, GroupBuyInfoListPOJO pojo) {
        this.mPosition = position;

        int metricsWidth = itemWidth;
        // Height = width / screenRateFactor, so the factor is the width-to-height ratio. Example:
        // width 1020px and factor 2.0 give 510px. A factor of 0 gives infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        int barHeight = (int) (metricsWidth * 1f / screenRateFactor);

        // These casts require the container's parent to be a LinearLayout and the image's parent
        // to be a FrameLayout.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        containerParams.width = metricsWidth;
        containerParams.height = barHeight;
        imageContainer.setLayoutParams(containerParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
        params.width = metricsWidth;
        params.height = barHeight;
        image.setLayoutParams(params);
        ImageUtil.setImageViewScale(metricsWidth, barHeight, image);
        // CENTER_CROP fills the whole box, cropping the image wherever its ratio differs from the
        // box's.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), image, imageOptions);

        // 参团人数
        setJoinPeopleCount(pojo.getJoinPeople());
    }
}
