/*
 * Shows evaluation images in a RecyclerView built from a list of ShareImagePOJO. Type 0 rows load
 * a drawable resource with the clear button hidden. Type 1 rows are center-cropped, load a local
 * path or the URL when the path is empty, and show the clear button. Taps on the image and on the
 * clear button both reach the same OnImageActionListener callback with the tapped view, so the
 * listener tells them apart by that view. The position it receives is the holder's current adapter
 * position.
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
import com.teldano.module.zhefengle.app.view.RadiuImageView;

import app.util.FastClickGuard;

import java.util.List;

public class EvaluateImageAdapter extends RecyclerView.Adapter<EvaluateImageAdapter.ImageHolder> {
    private Context context;
    private OnImageActionListener listener;
    private List<ShareImagePOJO> images ;
    private LayoutInflater inflater;

    public EvaluateImageAdapter(Context context, List<ShareImagePOJO> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    public interface OnImageActionListener{

        /**
         * view is the tapped view, either the image or the clear button.
         */
        void onItemClicked(View view, int position);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        private RadiuImageView image;
        private ImageView clearImage;
        /**
         * Scale type from the layout, kept so a type 0 row can undo the CENTER_CROP that a type 1
         * row left on a recycled holder.
         */
        private final ImageView.ScaleType defaultScaleType;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (RadiuImageView) itemView.findViewById(R.id.item_multi_share_img);
            clearImage = (ImageView) itemView.findViewById(R.id.iv_clear_img);
            defaultScaleType = image.getScaleType();
        }
    }

    public void setOnImageActionListener(OnImageActionListener listener){

        this.listener = listener;
    }

    private void dispatchImageClick(ImageHolder holder, View view){

        if(listener != null){
            // getAdapterPosition is read at tap time, so it reflects moves made since binding.
            // With no listener set, the tap is ignored.
            listener.onItemClicked(view, holder.getAdapterPosition());
        }
    }

    private void dispatchClearClick(ImageHolder holder, View view){

        if(listener != null){
            listener.onItemClicked(view, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        ShareImagePOJO image = images.get(position);
        int type = image.getImageType();
        // Any other type matches neither branch, and the recycled holder keeps whatever it last
        // showed.
        if(type == 0){
            holder.clearImage.setVisibility(View.GONE);
            holder.image.setScaleType(holder.defaultScaleType);
            Glide.with(context).load(image.getDrawableRes()).into(holder.image);
        }else if(type == 1){
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imagePath = image.getImagePath();
            // The local path wins when it is non-empty, and the remote URL is the fallback.
            if(!TextUtils.isEmpty(imagePath)){
                Glide.with(context).load(imagePath).into(holder.image);
            }else {
                Glide.with(context).load(image.getImageUrl()).into(holder.image);
            }
            holder.clearImage.setVisibility(View.VISIBLE);
        }

        // Both click listeners are set again on every bind, replacing those of the row the holder
        // showed before.
        FastClickGuard.setOnNoFastClickListener(holder.image, view -> dispatchImageClick(holder, view));
        FastClickGuard.setOnNoFastClickListener(holder.clearImage, view -> dispatchClearClick(holder, view));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_evaluate_img_add, parent, false);
        return new ImageHolder(view);
    }
}
