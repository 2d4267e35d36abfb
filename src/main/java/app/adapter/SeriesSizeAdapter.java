/*
 * Feeds size cells to a sticky-header grid, one TextView per ScreenSizePOJO, with headers chosen
 * by the group id that getHeaderId derives from each entry's key name. Tapping a cell toggles the
 * entry's select flag and keeps the shared ScreenValues in step by adding or removing its size
 * number in the US or EU/China set. The tap then tells the host to rebuild its filter when the
 * context is a HaitaoFiltrateNewAct or GLSeriesRecommendNewActivity, and redraws the grid. The
 * list and ScreenValues are owned by the caller and changed in place.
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
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class SeriesSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This can be null only through the constructor, because setSizes ignores null. Taps change
     * the entries' select flags in place.
     */
    private List<ScreenSizePOJO> sizes;
    /**
     * This is null until setScreenValues runs, and the click handler reads it on every US or
     * EU/China tap.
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
     * One inflater is made here for header views. Cells are plain TextViews created in code.
     */
    public SeriesSizeAdapter(Context context, List<ScreenSizePOJO> sizes) {
        this.context = context;
        this.sizes = sizes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        if (sizes == null) {
            return 0;
        }
        return sizes.size();
    }

    /**
     * Group id from the key name: EU/China key 1, US key 2, anything else 0. A null key name also
     * maps to 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (sizes == null) {
            return 0;
        }
        // Only the null list is guarded, so the position must lie below getCount.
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
        // Recycled headers carry their HeaderHolder in the tag, so findViewById runs only for
        // newly inflated ones.
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the root's layout params apply while
            // the grid attaches the view.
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
        // An empty or null key name hides the header text, leaving that group untitled.
        if (TextUtils.isEmpty(size.getKeyName())) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(size.getKeyName());
            // The left header padding is headerPadding.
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
        // Cell size, margins, text size, gravity, background and typeface are applied once at
        // creation. Later binds change only the text, color and listener.
        if (convertView == null) {
            TextView txt = new TextView(context);
            convertView = txt;
            holder = new ItemHolder();
            holder.textView = txt;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            params.setMargins(40, margin, margin, margin);
            holder.textView.setLayoutParams(params);
            holder.textView.setTextSize(14);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setBackgroundResource(R.drawable.price_border_grey);
            TextViewUtil.applyAppTypeface(holder.textView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The list is non-null here, since getView is called only for positions below getCount.
        ScreenSizePOJO size = sizes.get(position);
        bindItem(holder, size);
        return convertView;
    }

    private void bindItem(ItemHolder holder, final ScreenSizePOJO size) {
        holder.textView.setText(String.valueOf(size.getSizeNum()));
        // The select flag decides the color, so redrawing after a tap is all that is needed to
        // show a change.
        if (size.isSelect()) {
            holder.textView.setTextColor(ResUtil.getColor(R.color.standard_red));
        } else {
            holder.textView.setTextColor(ResUtil.getColor(R.color.grey5));
        }

        // A new listener bound to this entry replaces the old one on every bind, so recycled cells
        // act on the entry they now show.
        holder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flipping first lets the branches act on the new state. Example: a selected US
                // entry of size 10 is deselected and 10 is removed from the US set.
                size.setSelect(!size.isSelect());
                if (size.isSelect()) {
                    switch (size.getKeyName()) {
                        case "美码":
                            screenValues.addUsSize(size.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            screenValues.addEuSize(size.getSizeNum());
                            break;
                        // Entries with other key names only toggle their own flag and leave
                        // screenValues untouched.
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
                // Only these two hosts are told to rebuild their filter. With any other context
                // the tap still updates the flags and screenValues and redraws.
                if (context instanceof HaitaoFiltrateNewAct) {
                    ((HaitaoFiltrateNewAct) context).initFilter();
                } else if (context instanceof GLSeriesRecommendNewActivity) {
                    ((GLSeriesRecommendNewActivity) context).initFilter();
                }
                // Redraws after any host update so that each cell's color matches its flag.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * One cell's width plus left and right margin, each converted from dp separately. Example: at
     * 2 px per dp this gives 80 + 10 + 10 = 100 px.
     */
    public int getTotalWidth() {
        return itemWidth + (margin + margin);
    }

    /**
     * Replacement happens only when the incoming list is non-null; otherwise the call is a no-op
     * with no redraw.
     */
    public void setSizes(List<ScreenSizePOJO> sizes) {
        if (sizes == null) {
            return;
        }
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    /**
     * Needs to be called before any US or EU/China cell is tapped.
     */
    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    /**
     * The holders sit in the view tags so that reused views skip the view lookup.
     */
    public static class HeaderHolder {
        public TextView textView;
    }

    public static class ItemHolder {
        public TextView textView;
    }

}
