/*
 * Fills a sticky-header grid on the FiltrateScreenAct screen with size cells, one TextView per
 * ScreenSizePOJO, grouped under headers by the id that getHeaderId derives from the key name.
 * Tapping a cell flips the entry's select flag and updates the shared ScreenValues, adding or
 * removing the size number in the US or EU/China set. The tap then sets the supplied title view's
 * color, asks the activity to fetch data again, and redraws. The size list, ScreenValues and title
 * view all come from the caller and are changed in place.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class FiltrateSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null only if the constructor received null, since setSizes skips null. Taps flip the
     * entries' flags in place.
     */
    private List<ScreenSizePOJO> sizes;
    /**
     * Stays null until setScreenValues is called. Only the click handler reads it.
     */
    private ScreenValues screenValues;
    //头部通用padding
    private final int headerPadding = DeviceUtils.dpToPx(13);
    //item尺寸分割线
    private final int margin = DeviceUtils.dpToPx(5);
    //item宽度
    private final int itemWidth = DeviceUtils.dpToPx(40);
    //item高度
    private final int itemHeight = DeviceUtils.dpToPx(30);
    /**
     * Supplied by the host. Each tap sets its text color to standard black, whether the tap
     * selected or deselected a size.
     */
    private TextView titleView;

    public FiltrateSizeAdapter(Context context, List<ScreenSizePOJO> sizes,TextView titleView) {
        this.context = context;
        this.sizes = sizes;
        this.titleView = titleView;
        // The inflater is built once and used only for header views, because cells are created in
        // code.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list makes the grid empty.
        if (sizes == null) {
            return 0;
        }
        return sizes.size();
    }

    /**
     * Maps the key name to a group id: the EU/China key gives 1, the US key 2, any other name or
     * a null key name 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (sizes == null) {
            return 0;
        }
        // Only a null list is guarded. The position is passed to get as is, so it must be below
        // getCount.
        ScreenSizePOJO size = sizes.get(position);
        String keyName = size.getKeyName();
        if (keyName == null) {
            return 0;
        }
        switch (keyName) {
            case "欧码（中国码)":
                return 1;
            case "美码":
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A recycled header keeps its HeaderHolder in the tag, so the view lookup runs only for
        // newly inflated headers.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the root's layout params without
            // attaching the view, which the grid does itself.
            convertView = inflater.inflate(R.layout.brand_recommend_index_header, parent, false);
            holder = new HeaderHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.item_index);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        ScreenSizePOJO size = sizes.get(position);
        bindHeader(holder, size);
        return convertView;
    }

    private void bindHeader(HeaderHolder holder, ScreenSizePOJO size) {
        // A missing or empty key name hides the header text, so that group gets no title.
        if (TextUtils.isEmpty(size.getKeyName())) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(size.getKeyName());
            // Only the left side is padded by headerPadding.
            holder.textView.setPadding(headerPadding, 0, 0, 0);
        }

    }

    @Override
    public Object getItem(int position) {
        if (sizes == null) {
            return null;
        }
        if (position < 0 || position >= sizes.size()) {
            return null;
        }
        return sizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Style is fixed when the cell is created, while text, color and listener are rebound for
        // every position.
        if (convertView == null) {
            TextView txt = new TextView(context);
            convertView = txt;
            holder = new ItemHolder();
            holder.textView = txt;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // All four margins equal margin, so getTotalWidth's width plus two margins matches
            // each cell's horizontal space.
            params.setMargins(margin, margin, margin, margin);
            holder.textView.setLayoutParams(params);
            holder.textView.setTextSize(13);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setBackgroundResource(R.drawable.price_border_grey);
            TextViewUtil.applyAppTypeface(holder.textView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The list is non-null here because getView runs only for positions below getCount.
        ScreenSizePOJO size = sizes.get(position);
        bindItem(holder, size);
        return convertView;
    }

    private void bindItem(ItemHolder holder, final ScreenSizePOJO size) {
        holder.textView.setText(String.valueOf(size.getSizeNum()));
        // The text color follows only the select flag, so a redraw after a tap shows the new
        // state.
        if (size.isSelect()) {
            holder.textView.setTextColor(ResUtil.getColor(R.color.standard_red));
        } else {
            holder.textView.setTextColor(ResUtil.getColor(R.color.grey5));
        }

        // The listener is replaced on each bind and captures the current entry, so a reused cell
        // never toggles the entry it showed earlier.
        holder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flip comes first, so the branches below see the new state. Example: tapping
                // an unselected EU/China entry of size 38 selects it and adds 38 to the EU set;
                // tapping again removes 38.
                size.setSelect(!size.isSelect());
                if (size.isSelect()) {
                    // setScreenValues must have been called before any click on a US or EU size,
                    // or screenValues is null here.
                    switch (size.getKeyName()) {
                        case "美码":
                            screenValues.addUsSize(size.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            screenValues.addEuSize(size.getSizeNum());
                            break;
                        // Key names other than the US and EU/China keys change only the entry's
                        // flag.
                        default:
                            break;
                    }
                } else {
                    switch (size.getKeyName()) {
                        case "美码":
                            screenValues.removeUsSize(size.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            screenValues.removeEuSize(size.getSizeNum());
                            break;
                        default:
                            break;
                    }
                }

                // This runs on both select and deselect.
                titleView.setTextColor(ResUtil.getColor(R.color.standard_text_black));
                ((FiltrateScreenAct) context).initFetchData();
                // The line above casts context to FiltrateScreenAct, so this adapter works only
                // with that host. Redrawing afterwards refreshes every cell's color.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This is the cell width plus both side margins, each converted from dp separately. Example:
     * at 3 px per dp this gives 120 + 15 + 15 = 150 px.
     */
    public int getTotalWidth() {
        return itemWidth + (margin + margin);
    }

    /**
     * The list is replaced whenever the new list is non-null; a null list changes nothing and
     * nothing is redrawn.
     */
    public void setSizes(List<ScreenSizePOJO> sizes) {
        if (sizes == null) {
            return;
        }
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    /**
     * Must be set before the first tap on a US or EU/China cell.
     */
    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    /**
     * HeaderHolder and ItemHolder live in the view tags so that recycled views need no lookup.
     */
    public static class HeaderHolder {
        public TextView textView;
    }

    public static class ItemHolder {
        public TextView textView;
    }


}
