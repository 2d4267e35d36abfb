/*
 * Renders a headline ticker: an optional banner image above a ViewFlipper whose pages each hold
 * two news entries with title and image. bind sizes the divider, banner and flipper margin from
 * the module. It rebuilds the flipper pages only when the list differs from the one stored in the
 * flipper's tag, then starts flipping. A click on an entry attaches a home-page view model to that
 * entry's transition info, opens it and records the click for analytics.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.TopNewsPOJO;

import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * 描述：一个一个的头条，向上滚动
 */
public class TopNewsHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Supplied by the caller; used for inflation, image loading and click handling.
     */
    private Context context;
    private ImageView image;
    private ViewFlipper flipper;
    private View divider;

    public TopNewsHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        this.image = (ImageView) ResUtil.findView(itemView, R.id.item_top_news_img);
        this.flipper = (ViewFlipper) ResUtil.findView(itemView, R.id.item_top_news_flipper);
        this.divider = ResUtil.findView(itemView, R.id.item_top_news_divider);
    }

    private void addNewsItems(final ModulePOJO pojo, final List<TopNewsPOJO> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        int size = list.size();
        // i steps by two, so each page pairs two entries. For 5 entries the pages are (0,1), (2,3)
        // and (4), and the second slot of the last page is hidden.
        for (int i = 0; i < size; i += 2) {
            // A throwaway LinearLayout parent with attachToRoot false gives the inflated root its
            // layout params without attaching it. flipper.addView attaches it later.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_mar_queen,
                    new LinearLayout(context), false);
            TextView tv01 = (TextView) layout.findViewById(R.id.tv1);
            TextView tv02 = (TextView) layout.findViewById(R.id.tv2);
            ImageView iv01 = (ImageView) layout.findViewById(R.id.img_1);
            ImageView iv02 = (ImageView) layout.findViewById(R.id.img_2);

            // Copies the loop variable so the anonymous listeners can use it.
            final int itemIndex = i;

            layout.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
                    viewPageDataModel.setModuleName("头条");
                    viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
                    // The entry is read from the captured list at click time. Its transition info
                    // is changed in place before being handled.
                    TopNewsPOJO news = list.get(itemIndex);
                    news.getTransitionInfo().setViewPageDataModel(viewPageDataModel);
                    AdvertClickAction.handleClick(context, news.getTransitionInfo());
                    SensorsTracker.trackClickNum(context, pojo.getModuleName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            layout.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
                    viewPageDataModel.setModuleName("头条");
                    viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
                    // Reached only when the second slot is shown, which requires an entry at
                    // itemIndex + 1.
                    TopNewsPOJO news = list.get(itemIndex + 1);
                    news.getTransitionInfo().setViewPageDataModel(viewPageDataModel);
                    AdvertClickAction.handleClick(context, news.getTransitionInfo());
                    SensorsTracker.trackClickNum(context, pojo.getModuleName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            tv01.setText(list.get(i).getTitle());
            Glide.with(context).load(list.get(i).getImgUrl()).into(iv01);

            if (list.size() > i + 1) {
                tv02.setText(list.get(i + 1).getTitle());
                Glide.with(context).load(list.get(i + 1).getImgUrl()).into(iv02);
            } else {
                layout.findViewById(R.id.rl2).setVisibility(View.GONE);
            }

            flipper.addView(layout);
        }
    }

    public void bind(ModulePOJO pojo, List<TopNewsPOJO> list) {
        if (pojo != null) {
            // Bottom padding is converted to dp and back to px, and that result becomes the
            // divider height.
            int height = DeviceUtils.dpToPx(DeviceUtils.pxToDp(pojo.getBottomPadding()));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                divider.setLayoutParams(params);
            }
            String color = pojo.getBottomPaddingColor();
            // A malformed or missing color string makes parseColor throw. The catch leaves the
            // divider's earlier color, and the first call checks the string before any color is
            // set.
            try {
                Color.parseColor(color);
                divider.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                // ignore
            }

            double proportion = pojo.getProportion();

            // A proportion below 1, including 0, hides the banner. Otherwise the height is screen
            // width divided by proportion, e.g. 1080 / 4 = 270.
            if (proportion < 1) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                int imgHeight = (int) (DeviceUtils.getScreenWidth() * 1f / proportion);
                if (imageParams.height != imgHeight) {
                    imageParams.height = imgHeight;
                    image.setLayoutParams(imageParams);
                }
                Glide.with(context).load(pojo.getImage()).into(image);
            }

            double widthProportion = pojo.getWidthProportion();
            ViewGroup.MarginLayoutParams flipperParams = (ViewGroup.MarginLayoutParams) flipper.getLayoutParams();
            // widthProportion is a fraction of screen width used as the left margin, e.g. 0.2 ×
            // 1080 = 216 px.
            int margin = (int) (DeviceUtils.getScreenWidth() * widthProportion);
            if (flipperParams.leftMargin != margin) {
                flipperParams.leftMargin = margin;
                flipper.setLayoutParams(flipperParams);
            }

            // The tag holds the list last rendered. List equals compares element by element, so a
            // rebind with equal data keeps the existing pages instead of rebuilding them.
            List<TopNewsPOJO> oldData = (List<TopNewsPOJO>) flipper.getTag();
            if (oldData == null || !oldData.equals(list)) {
                flipper.removeAllViews();
                addNewsItems(pojo, list);
                flipper.setTag(list);
            }
        }
        // Runs even when pojo is null, restarting whatever pages the flipper already has.
        flipper.startFlipping();
    }

}
