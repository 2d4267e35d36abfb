/*
 * Holds the tip TextView of a chat-page date row, found once by id, for an adapter to fill when
 * binding.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.media;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.moyu.uikit.R;

/**
 * @Description
 * DateViewHolder 聊天页日期item
 **/
public class DateViewHolder extends RecyclerView.ViewHolder {

    public TextView dateTip;

    public DateViewHolder(View itemView) {
        super(itemView);
        dateTip = itemView.findViewById(R.id.date_tip);
    }

}
