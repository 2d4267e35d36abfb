/*
 * Shows a list of description entries, each either an image or a block of text. getItemViewType
 * picks the row kind from whether an entry has an image, and getView inflates the matching layout.
 * Image rows are sized from a screen-wide width and the entry's proportion. Tapping an image row
 * passes its jump data, when present, to AdvertClickAction, then reports the click to the
 * analytics helper.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.DescPOJO;

import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AdvertClickAction;

import java.util.List;

public class DescAdapter extends BaseAdapter {

    private Context context;
    private List<DescPOJO> descList;
    private final DisplayImageOptions displayOptions;
    private int imageWidth;

    public DescAdapter(Context context, List<DescPOJO> descList) {
        this.context = context;
        this.descList = descList;
        displayOptions = ImageUtil.placeholderOptionsRgb565();
        // Width available to images, computed once: the screen width minus 20 dp. For example,
        // 1080 px minus 60 px on a screen where 20 dp is 60 px gives 1020 px.
        imageWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(context, 20.0f);
    }

    @Override
    public int getCount() {
        return descList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list keeps a separate
        // recycling pool for image rows and text rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a non-null image is an image row (0). Any other entry, including one with
        // only text, is a text row (1).
        return descList.get(position).getImage() != null ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            convertView = View.inflate(parent.getContext(), R.layout.item_desc_img, null);
            ImageView img_desc = (ImageView) convertView.findViewById(R.id.img_desc);
            Double proportion = descList.get(position).getProportion();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_desc.getLayoutParams();
            // Height follows from the width-to-height proportion. With a width of 1020 px and a
            // proportion of 1.5, the image gets 680 px.
            params.height = (int) (imageWidth / proportion);
            img_desc.setLayoutParams(params);
            img_desc.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderHelper.displayWithOptions(descList.get(position).getImage(), img_desc, displayOptions);
            img_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Entries without jump data still get a listener; a tap on them is only
                    // tracked.
                    if (descList.get(position).getJump() != null) {
                        AdvertClickAction.handleClick(context, descList.get(position).getJump());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (getItemViewType(position) == 1) {
            convertView = View.inflate(parent.getContext(), R.layout.item_desc_text, null);
            TextView tv_desc_content = (TextView) convertView.findViewById(R.id.tv_desc_content);
            tv_desc_content.setText(descList.get(position).getText());
        } else {
            return null;
        }
        return convertView;
    }
}
