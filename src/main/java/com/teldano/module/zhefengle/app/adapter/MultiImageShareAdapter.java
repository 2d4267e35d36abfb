/*
 * Shows images to be shared, each either a drawable resource or a picture loaded by Glide from a
 * local path or a URL, and passes taps to an optional OnItemClickListener2. The list from the
 * constructor is kept as given, and getItemCount treats a null list as empty. Each bind sets the
 * image and its scale type, then puts a fresh click guard on the image view.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ShareImagePOJO;

import app.util.FastClickGuard;

import java.util.List;

/**
 * 需要分享多张图片的适配器
 */
public class MultiImageShareAdapter extends RecyclerView.Adapter<MultiImageShareAdapter.ImageViewHolder> {

    private Context context;
    private List<ShareImagePOJO> images;
    private LayoutInflater inflater;

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener2 listener;

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public MultiImageShareAdapter(Context context, List<ShareImagePOJO> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        ShareImagePOJO imagePOJO = images.get(position);
        int imageType = imagePOJO.getImageType();
        // 0: drawable resource, 1: local path or url
        if (imageType == 0) {
            holder.getImageView(holder).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.getImageView(holder).setImageResource(imagePOJO.getDrawableRes());
        }
        else if (imageType == 1) {
            // Any imageType other than 0 or 1 leaves the image and scale type as the recycled view
            // had them.
            holder.getImageView(holder).setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imagePath = imagePOJO.getImagePath();
            // A non-empty local path wins; the URL is used only when the path is null or empty.
            if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(context).load(imagePath).into(holder.getImageView(holder));
            } else {
                Glide.with(context).load(imagePOJO.getImageUrl()).into(holder.getImageView(holder));
            }
        }

        // The position is read at click time with getAdapterPosition rather than captured from
        // position, so it stays right after rows move; it can be RecyclerView.NO_POSITION while
        // the row is being removed.
        FastClickGuard.setOnNoFastClickListener(holder.getImageView(holder), new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_muli_image_share, parent, false);
        return new ImageViewHolder(v);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_multi_share_img);
        }

        public static ImageView getImageView(ImageViewHolder holder) {
            return holder.image;
        }
    }

    /**
     * Receives the tapped image view and its adapter position.
     */
    public static interface OnItemClickListener2 {
        public void onItemClicked(View v, int position);
    }

}
