/*
 * Supplies a sticky-header grid with size cells. Each ScreenSizePOJO becomes one fixed-size
 * TextView, and entries are grouped under headers by the id that getHeaderId derives from the key
 * name. Tapping a cell flips the entry's select flag and adds or removes its size number in the
 * shared ScreenValues, in the US or EU/China set chosen by key name. The tap then asks the hosting
 * GLActiveDetailNewActivity to rebuild its filter and redraws the grid. The list and ScreenValues
 * come from outside and are changed in place, so the host sees each selection through the same
 * objects.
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
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class ActiveDetailSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries' select flags are flipped in place by taps. This may be null only if the constructor
     * received null, because setSizes never installs a null list.
     */
    private List<ScreenSizePOJO> sizes;
    /**
     * This stays null until setScreenValues is called. Only the click handler reads it, so it must
     * be set before any US or EU/China cell is tapped.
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
     * The inflater is created once here and reused for header views. Cell views are built in code
     * rather than inflated.
     */
    public ActiveDetailSizeAdapter(Context context, List<ScreenSizePOJO> sizes) {
        this.context = context;
        this.sizes = sizes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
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
        // The position goes straight to get. Only a null list is guarded, so the grid must ask
        // only for positions below getCount.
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
        // A recycled header already carries its HeaderHolder in its tag, so findViewById runs only
        // when a new header is inflated.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's root params while
            // leaving the grid to attach the view.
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
        // A null or empty key name hides the header text, so that group shows no title.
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
        // Size, margins, text size, gravity, background and typeface are set once when a cell is
        // created. Only text, color and listener are rebound for each position.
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
        // The list is non-null here because the grid calls getView only for positions below
        // getCount, which is 0 for a null list.
        ScreenSizePOJO size = sizes.get(position);
        bindItem(holder, size);
        return convertView;
    }

    private void bindItem(ItemHolder holder, final ScreenSizePOJO size) {
        holder.textView.setText(String.valueOf(size.getSizeNum()));
        // The select flag alone picks the text color, so redrawing after a tap is enough to show
        // the new state.
        if (size.isSelect()) {
            holder.textView.setTextColor(ResUtil.getColor(R.color.standard_red));
        } else {
            holder.textView.setTextColor(ResUtil.getColor(R.color.grey5));
        }

        // A new listener is attached on every bind and captures this position's entry, so a
        // recycled cell never acts on the entry it showed before.
        holder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is flipped first, so the branch below sees the new state. Example: an
                // unselected US entry of size 9 becomes selected and 9 is added to the US set; a
                // second tap removes it again.
                size.setSelect(!size.isSelect());
                if (size.isSelect()) {
                    switch (size.getKeyName()) {
                        case "美码":
                            screenValues.addUsSize(size.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            screenValues.addEuSize(size.getSizeNum());
                            break;
                        // Entries under any other key name change only their own flag, never
                        // screenValues.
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
                ((GLActiveDetailNewActivity) context).initFilter();
                // The cast just above needs context to be a GLActiveDetailNewActivity. Redrawing
                // after the host rebuilds its filter lets every cell's color follow the flipped
                // flag.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This is one cell's width plus two margins, each converted from dp separately. Example: at 2
     * px per dp this gives 80 + 10 + 10 = 100 px.
     */
    public int getTotalWidth() {
        return itemWidth + (margin + margin);
    }

    /**
     * The list is swapped whenever the new list is non-null; a null list changes nothing and no
     * redraw is requested.
     */
    public void setSizes(List<ScreenSizePOJO> sizes) {
        if (sizes == null) {
            return;
        }
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    /**
     * HeaderHolder and ItemHolder are stored in each view's tag so that recycled views skip the
     * view lookup.
     */
    public static class HeaderHolder {
        public TextView textView;
    }

    public static class ItemHolder {
        public TextView textView;
    }

}
