/*
 * Holds the image and play-icon views of a media row, found once by id so the adapter can fill
 * them when binding.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.media;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.R;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView mediaImage;
    public ImageView playImage;

    public MediaViewHolder(View itemView) {
        super(itemView);
        mediaImage = itemView.findViewById(R.id.media_image);
        playImage = itemView.findViewById(R.id.play_image);
    }
}
