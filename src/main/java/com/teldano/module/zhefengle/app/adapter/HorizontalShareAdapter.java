/*
 * Shows ShareProductPOJO entries as a row of 90dp square thumbnails loaded with Glide. setData and
 * clear change the backing list. onBindViewHolder loads each image and wires a tap that opens the
 * matching detail page, passing the user id, the product id and the GLViewPageDataModel given at
 * construction, then reports the click to the analytics helper.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ShareProductPOJO;

import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalShareAdapter extends RecyclerView.Adapter<HorizontalShareAdapter.ShareViewHolder> {
    private Context context;
    private List<ShareProductPOJO> items = new ArrayList<>();
    /**
     * Page context passed unchanged to every detail page opened from this row.
     */
    private GLViewPageDataModel pageData;

    public HorizontalShareAdapter(Context context, GLViewPageDataModel pageData) {
        this.context = context;
        this.pageData = pageData;
    }

    public static Context getContext(HorizontalShareAdapter adapter) {
        return adapter.context;
    }

    public static GLViewPageDataModel getPageData(HorizontalShareAdapter adapter) {
        return adapter.pageData;
    }

    /**
     * Neither clear nor setData notifies the RecyclerView, so callers must trigger a refresh after
     * changing the items.
     */
    public void clear() {
        this.items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        ShareProductPOJO product = items.get(position);
        Glide.with(context).load(product.getUrl()).into(ShareViewHolder.getImageView(holder));
        // The listener is reset on each bind, so a recycled view opens the product it currently
        // shows.
        ShareViewHolder.getImageView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ActivityLauncher.openJunTuanDetailDefault(HorizontalShareAdapter.getContext(HorizontalShareAdapter.this), product.getUserId(), product.getId(),
                        false, HorizontalShareAdapter.getPageData(HorizontalShareAdapter.this));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DeviceUtils.dpToPx(90.0F), DeviceUtils.dpToPx(90.0F));
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The light gray background shows in the cell until Glide sets a drawable on it.
        imageView.setBackgroundColor(Color.LTGRAY);

        return new ShareViewHolder(imageView);
    }


    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }

        public static ImageView getImageView(ShareViewHolder holder) {
            return holder.imageView;
        }
    }

    /**
     * Empty input is ignored. Otherwise entries are appended after the existing ones, so call
     * clear first to replace the list.
     */
    public void setData(List<ShareProductPOJO> datas) {
        if (CollectionUtils.isCollectionEmpty(datas)) {
            return;
        }
        items.addAll(datas);

    }
}
