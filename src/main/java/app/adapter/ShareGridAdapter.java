/*
 * Supplies the share panel's grid cells, building each one in code instead of from a layout: a
 * vertical LinearLayout with the icon at child 0 and the name at child 1. getView creates that
 * cell or reuses a recycled one, then sets the icon resource and the name from the item at that
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.pojo.ShareGridPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;

import java.util.List;

import app.util.DensityUtils;

/**
 * The share panel's grid of targets: an icon above its name. The list is the caller's, so items
 * it adds or removes show after notifyDataSetChanged.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareGridPOJO> items;

    public ShareGridAdapter(Context context, List<ShareGridPOJO> items) {
        this.context = context;
        this.items = items;
    }

    /** The share type picks no other look; the income board shows the same grid. */
    public ShareGridAdapter(Context context, List<ShareGridPOJO> items, GLShareUtil.SHARE_TYPE shareType) {
        this(context, items);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ShareGridPOJO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects every recycled view to be a cell built by this method, which holds as
        // long as the grid only gets back views this adapter made.
        LinearLayout itemView = (LinearLayout) convertView;
        if (itemView == null) {
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Sizes are given in dp and converted to pixels, so cells keep the same physical size
            // on every screen density: 8 dp padding above and below, a 48 dp square icon and a 6
            // dp gap above the name.
            int padding = DensityUtils.dpToPx(context, 8);
            itemView.setPadding(0, padding, 0, padding);
            int iconSize = DensityUtils.dpToPx(context, 48);
            itemView.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(context);
            name.setTextColor(Color.DKGRAY);
            // setTextSize with one argument uses scaled pixels, so the 12 follows the user's font
            // size setting.
            name.setTextSize(12);
            name.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = DensityUtils.dpToPx(context, 6);
            itemView.addView(name, nameParams);
        }
        // The children are reached by index, so if the construction above changes, the icon must
        // stay at index 0 and the name at index 1.
        ShareGridPOJO item = getItem(position);
        ((ImageView) itemView.getChildAt(0)).setImageResource(item.getImgDrawable());
        ((TextView) itemView.getChildAt(1)).setText(item.getName());
        return itemView;
    }
}
