/*
 * Fills a RecyclerView with rows from item_address_not_send_sub. Each row shows one image with 2dp
 * rounded corners, and a divider follows every row except the last. Every row loads the same fixed
 * URL, and getItemCount returns 10 whatever the list passed in holds, so the list always shows ten
 * rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.teldano.module.zhefengle.app.R;

import app.util.DensityUtils;
import app.util.GlideLoader;

import java.util.List;

public class NotSendSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;

    public NotSendSubAdapter(Context c, List<String> items) {
        this.context = c;
        this.items = items;
    }

    public class NotSendSubViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View divider;

        public NotSendSubViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.leftIv);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotSendSubViewHolder h = (NotSendSubViewHolder) holder;
        // Glide loads the image asynchronously into the row, using the shared placeholder options
        // with 2dp corners converted to pixels for this context.
        Glide.with(context)
                .load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999" +
                        "_10000&sec=1572447754095&di=606e730904b6c1f58905c398c6b3c623&imgtype=0&src" +
                        "=http%3A%2F%2Fpic40.nipic.com%2F20140411%2F6608733_223246471000_2.jpg")
                .apply(GlideLoader.placeholderOptions().transform(new RoundedCorners(
                        DensityUtils.dpToPx(context, 2.0F))))
                .into(h.image);
        // The last row hides its divider and the others show it, which also resets recycled rows.
        if (position == getItemCount() - 1) {
            h.divider.setVisibility(View.GONE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_not_send_sub, parent,
                false);
        return new NotSendSubViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so the items list does not affect how many rows appear.
        return 10;
    }
}
