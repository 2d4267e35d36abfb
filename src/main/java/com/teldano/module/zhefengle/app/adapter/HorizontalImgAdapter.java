/*
 * Shows a row of activity images from SearchActivityResultPOJO results, closed by one footer tile.
 * setData turns each result into a TYPE_IMAGE ImageItem, appends a TYPE_FOOTER item and refreshes.
 * getItemViewType reads the type back, so onCreateViewHolder builds either a plain ImageView
 * holder or the inflated footer. Both cells are sized from one base width, screen width minus
 * 30dp, with 78.3% going to each image and 21.7% to the footer. Tapping an image opens that
 * activity's detail page and reports the click to the Sensors analytics helper.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SearchActivityResultPOJO;

import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FOOTER = 2;


    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in display order; setData only ever appends to this list.
     */
    private List<ImageItem> items = new ArrayList<>();


    public class ImageItem {
        public int itemType;
        public SearchActivityResultPOJO image;

        public ImageItem(int type) {
            this.itemType = type;
        }
    }


    public HorizontalImgAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public static Context getContext(HorizontalImgAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts whenever rows are inserted before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ImageItem item = items.get(position);
        return item.itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_horizontal_img_no_more, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The footer is 21.7% of (screen width - 30dp) wide. Example: a 1080px screen where
            // 30dp is 90px gives 990 * 0.217 = 214.83, truncated to 214px. An image cell there is
            // 990 * 0.783 = 775.17, so 775px.
            lp.width = (int) ((DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(30.0F)) * 0.217);
            view.setLayoutParams(lp);
            return new FooterViewHolder(view);
        }
        if (viewType == TYPE_IMAGE) {
            ImageView imageView = new ImageView(context);
            // Image cells fill the parent's height and are cropped so the picture covers the whole
            // cell.
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) ((DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(30.0F)) * 0.783), ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageViewHolder(imageView);
        }
        // Any other view type gets no holder. setData only ever puts TYPE_IMAGE and TYPE_FOOTER
        // items into the list.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, so only image rows are handled.
        int itemType = getItemViewType(position);
        ImageItem item = items.get(position);
        if (itemType == TYPE_IMAGE) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            Glide.with(context).load(item.image.getActImg()).into(ImageViewHolder.getImageView(imageHolder));
            // A new listener replaces the old one on each bind, so a recycled ImageView opens the
            // activity of the row it now shows. Each tap passes a new, empty GLViewPageDataModel.
            ImageViewHolder.getImageView(imageHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                    ActivityLauncher.openActiveDetailDefault(HorizontalImgAdapter.getContext(HorizontalImgAdapter.this), item.image.getActId(), pageDataModel);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }

        public static ImageView getImageView(ImageViewHolder holder) {
            return holder.imageView;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * An empty list leaves items untouched and skips the refresh. Otherwise every result is
     * appended after any existing rows, followed by a footer row, so each call adds its own
     * footer.
     */
    public void setData(List<SearchActivityResultPOJO> datas) {
        if (CollectionUtils.isCollectionEmpty(datas)) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageItem imageItem = new ImageItem(TYPE_IMAGE);
            imageItem.image = datas.get(i);
            items.add(imageItem);
        }
        items.add(new ImageItem(TYPE_FOOTER));
        notifyDataSetChanged();
    }
}
