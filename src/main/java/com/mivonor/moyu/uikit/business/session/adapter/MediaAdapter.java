/*
 * Renders a gallery of chat media in which month headers and image or video thumbnails share one
 * list of MediaItem entries, with each entry's dateFlag choosing the kind of row. Header rows show
 * the entry's timestamp formatted as year and month. Media rows load a thumbnail from the message
 * attachment, preferring the thumbnail path over the original path. Tapping an image opens the
 * message in the picture viewer, while tapping a video only reports the click to Sensors Data.
 */
package com.mivonor.moyu.uikit.business.session.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.activity.WatchMessagePictureActivity;
import com.mivonor.moyu.uikit.business.session.viewholder.media.DateViewHolder;
import com.mivonor.moyu.uikit.business.session.viewholder.media.MediaViewHolder;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_DATE is used for header entries and TYPE_MEDIA for message entries.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_MEDIA = 1;

    private Context context;

    /**
     * Kept by reference from the constructor; the adapter never changes it.
     */
    private List<MediaItem> items;

    public MediaAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MediaItem item = items.get(position);
        // The type comes only from the entry's dateFlag, never from its message.
        return MediaItem.isDateItem(item) ? TYPE_DATE : TYPE_MEDIA;
    }

    /**
     * Lets code outside the adapter tell header positions from media positions.
     */
    public boolean isDateViewType(int position) {
        return getItemViewType(position) == TYPE_DATE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DATE) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // Formats the header entry's own timestamp, which is set only through setTimestamp. An
            // entry built by the constructor alone has timestamp 0.
            dateViewHolder.dateTip.setText(TimeUtil.getDateTimeString(items.get(position).getTimestamp(), "yyyy年MM月"));
        } else {
            MediaItem item = items.get(position);
            IMMessage message = item.getMessage();
            // Only image and video messages are bound. A media row holding another message type
            // keeps whatever its recycled holder last showed.
            if (message.getMsgType() == MsgTypeEnum.image) {
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                // Hides the play overlay, which a recycled holder may still show from a video.
                mediaViewHolder.playImage.setVisibility(View.GONE);
                ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                // The thumbnail path wins over the full path, and the path stays empty when
                // neither is set.
                String path = "";
                if (!TextUtils.isEmpty(imageAttachment.getThumbPath())) {
                    path = imageAttachment.getThumbPath();
                } else if (!TextUtils.isEmpty(imageAttachment.getPath())) {
                    path = imageAttachment.getPath();
                }
                Glide.with(context).load(path).into(mediaViewHolder.mediaImage);
                mediaViewHolder.mediaImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the picture viewer for this message, then reports the click to
                        // Sensors Data.
                        WatchMessagePictureActivity.startWithIMMessage(context, message, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                // Shows the play overlay so that video thumbnails stand apart from images.
                mediaViewHolder.playImage.setVisibility(View.VISIBLE);
                VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
                String path = "";
                if (!TextUtils.isEmpty(videoAttachment.getThumbPath())) {
                    path = videoAttachment.getThumbPath();
                } else if (!TextUtils.isEmpty(videoAttachment.getPath())) {
                    path = videoAttachment.getPath();
                }
                Glide.with(context).load(path).into(mediaViewHolder.mediaImage);
                mediaViewHolder.mediaImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A video tap only reports the click; no player is opened here.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        if (viewType == TYPE_DATE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moyu_media_item_date, parent, false);
            return new DateViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moyu_media_item_normal, parent, false);
            return new MediaViewHolder(itemView);
        }

    }

    /**
     * One gallery row: a header when dateFlag is true, using timestamp, or a media entry carrying
     * its IMMessage.
     */
    public static class MediaItem {
        private boolean dateFlag;
        private long timestamp;
        private IMMessage message;

        public MediaItem(IMMessage message, boolean dateFlag) {
            this.dateFlag = dateFlag;
            this.message = message;
        }

        public IMMessage getMessage() {
            return message;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setMessage(IMMessage message) {
            this.message = message;
        }

        public void setDateFlag(boolean dateFlag) {
            this.dateFlag = dateFlag;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isDateFlag() {
            return dateFlag;
        }

        /**
         * The static check used by getItemViewType; item must be non-null.
         */
        public static boolean isDateItem(MediaItem item) {
            return item.dateFlag;
        }
    }
}
