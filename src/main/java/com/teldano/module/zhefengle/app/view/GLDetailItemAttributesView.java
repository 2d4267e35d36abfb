/*
 * Renders a product's attribute groups as stacked sections under a header. setItemAttributes
 * clears the view and adds the header. It then hands each ItemAttributePOJO to a builder chosen by
 * its type. Types 1 and 2 expect a key/value map and draw two-column rows, type 1 with a title bar
 * above. Types 3 and 4 take a list of strings or a single string and draw one value per row, type
 * 3 with a title column beside them. In every builder the first row hides its top line, so lines
 * appear only between rows. An unknown type, or a value of the wrong shape, adds no section.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.internal.LinkedTreeMap;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ItemAttributePOJO;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Package:        com.teldano.module.zhefengle.app.view
 * ClassName:      GLDetailItemAttributesView
 * Description:    商品参数信息-四种类型展现
 */
public class GLDetailItemAttributesView extends LinearLayout {

    private final LayoutInflater mInflater;

    public GLDetailItemAttributesView(Context context) {
        this(context, null);
    }

    public GLDetailItemAttributesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailItemAttributesView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 20dp of space above and below the whole block, converted to pixels for the screen
        // density.
        int padding20 = DeviceUtils.dpToPx(20.0F);
        setPadding(0, padding20, 0, padding20);
    }

    /**
     * 创建头部
     */

    private void createHeader() {
        View headerView = mInflater.inflate(R.layout.item_attributes_header, this, false);
        // Inserted at index 0 so the header sits above every section; setItemAttributes also calls
        // this before any section is built.
        addView(headerView, 0);
    }

    /**
     * Unlike the type 1 and 2 builders, this attaches the section at once and returns its empty
     * value container, so the caller adds rows to a view already in the tree.
     */
    private LinearLayout getType3ValuesView(String title) {
        View view = mInflater.inflate(R.layout.item_attr_type3, this, false);
        TextView titleView = ResUtil.findView(view, R.id.tvTitle);
        LinearLayout llValues = ResUtil.findView(view, R.id.llValues);
        titleView.setText(title);
        addView(view);
        return llValues;
    }

    /**
     * Same as the type 3 helper but with no title view.
     */
    private LinearLayout getType4ValuesView() {
        View view = mInflater.inflate(R.layout.item_attr_type4, this, false);
        LinearLayout llValues = ResUtil.findView(view, R.id.llValues);
        addView(view);
        return llValues;
    }

    /**
     * 上方一个通栏，下面左右两列多行，类型一
     */

    @SuppressWarnings("unchecked")
    private void createTopRowAndBottomTwoColMoreRow(ItemAttributePOJO info) {
        Object values = info.getValues();
        if(values instanceof Map){
            // The map must be a Gson LinkedTreeMap, the type Gson produces for a JSON object read
            // into Object; another Map implementation passes the instanceof check but fails this
            // cast.
            LinkedTreeMap<String,String> valueMaps = (LinkedTreeMap<String,String>) values;
            // An empty map returns before anything is inflated, so no empty titled section
            // appears.
            if(valueMaps.isEmpty()){
                return;
            }
            // The section is filled off-tree and attached only after all its rows are in place.
            View view = mInflater.inflate(R.layout.item_attr_type1, this, false);
            TextView tvTitle = ResUtil.findView(view, R.id.tvTitle);
            LinearLayout llValues = ResUtil.findView(view, R.id.llValues);

            tvTitle.setText(info.getTitle());

            int current = 0;
            // LinkedTreeMap keeps insertion order, so rows follow the order of the keys in the
            // source data.
            for (Map.Entry<String, String> entry : valueMaps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                View rowView = mInflater.inflate(R.layout.item_attr_type1_content, llValues, false);
                View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
                TextView tvKey = ResUtil.findView(rowView, R.id.tvKey);
                TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

                // The first row drops its top line so lines fall only between rows; three entries
                // give two visible lines.
                if (current == 0) {
                    viewTopLine.setVisibility(View.GONE);
                } else {
                    viewTopLine.setVisibility(View.VISIBLE);
                }

                tvKey.setText(key);
                tvValue.setText(value);
                llValues.addView(rowView);
                current++;
            }

            addView(view);
        }
    }

    /**
     * 左右两列多行，类型二
     */

    @SuppressWarnings("unchecked")
    private void createTwoColMoreRow(ItemAttributePOJO info) {
        Object values = info.getValues();
        if(values instanceof Map){
            // Same Gson map requirement and empty check as type 1, but the section has no title.
            LinkedTreeMap<String,String> valueMaps = (LinkedTreeMap<String,String>) values;
            if(valueMaps.isEmpty()){
                return;
            }
            View view = mInflater.inflate(R.layout.item_attr_type2, this, false);
            LinearLayout llValues = ResUtil.findView(view, R.id.llValues);

            int current = 0;
            for (Map.Entry<String, String> entry : valueMaps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                View rowView = mInflater.inflate(R.layout.item_attr_type2_content, llValues, false);
                View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
                TextView tvKey = ResUtil.findView(rowView, R.id.tvKey);
                TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

                if (current == 0) {
                    viewTopLine.setVisibility(View.GONE);
                } else {
                    viewTopLine.setVisibility(View.VISIBLE);
                }

                tvKey.setText(key);
                tvValue.setText(value);
                llValues.addView(rowView);
                current++;
            }

            addView(view);
        }
    }

    /**
     * 左侧一列（含标题），右边多行（无标题），类型三
     */

    private void createLeftOneColRightMoreRows(ItemAttributePOJO info) {
        Object values = info.getValues();
        // The list is cast unchecked and each element is read as a String in the loop.
        if(values instanceof List){
            List<String> mList = (List<String>) values;
            if(CollectionUtils.isCollectionEmpty(mList)){
                return;
            }

            LinearLayout llValues = getType3ValuesView(info.getTitle());
            // Empties the returned container so only the rows added below appear in it.
            llValues.removeAllViews();

            int current = 0;
            for (String value : mList) {
                View rowView = mInflater.inflate(R.layout.item_attr_type3_content, llValues, false);
                View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
                TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

                if (current == 0) {
                    viewTopLine.setVisibility(View.GONE);
                } else {
                    viewTopLine.setVisibility(View.VISIBLE);
                }

                tvValue.setText(value);
                llValues.addView(rowView);
                current++;
            }
        } else if (values instanceof String) {
            LinearLayout llValues = getType3ValuesView(info.getTitle());
            llValues.removeAllViews();

            String value = values.toString();
            View rowView = mInflater.inflate(R.layout.item_attr_type3_content, llValues, false);
            View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
            TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

            viewTopLine.setVisibility(View.GONE);
            tvValue.setText(value);
            llValues.addView(rowView);
        }
    }

    /**
     * 左侧一列（无标题），右边多行，类型四
     */

    private void createMoreRows(ItemAttributePOJO info) {
        Object values = info.getValues();
        // Same list and string handling as type 3, but using the untitled type 4 layouts.
        if(values instanceof List){
            List<String> mList = (List<String>) values;
            if(CollectionUtils.isCollectionEmpty(mList)){
                return;
            }

            LinearLayout llValues = getType4ValuesView();
            llValues.removeAllViews();

            int current = 0;
            for (String value : mList) {
                View rowView = mInflater.inflate(R.layout.item_attr_type4_content, llValues, false);
                View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
                TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

                if (current == 0) {
                    viewTopLine.setVisibility(View.GONE);
                } else {
                    viewTopLine.setVisibility(View.VISIBLE);
                }

                tvValue.setText(value);
                llValues.addView(rowView);
                current++;
            }
        }
        else if (values instanceof String) {
            LinearLayout llValues = getType4ValuesView();
            llValues.removeAllViews();

            String value = values.toString();
            View rowView = mInflater.inflate(R.layout.item_attr_type4_content, llValues, false);
            View viewTopLine = ResUtil.findView(rowView, R.id.viewTopLine);
            TextView tvValue = ResUtil.findView(rowView, R.id.tvValue);

            viewTopLine.setVisibility(View.GONE);
            tvValue.setText(value);
            llValues.addView(rowView);
        }
    }

    /**
     * Sections are added in list order; a type outside 1 to 4 falls through the switch and adds
     * nothing.
     */
    private void createRowAndColumn(List<ItemAttributePOJO> mList) {
        for (ItemAttributePOJO pojo : mList) {
			switch (pojo.getType()) {
			case 1:// 上面一行，下面一个左右布局多行;
				createTopRowAndBottomTwoColMoreRow(pojo);
				break;
			case 2:// 左右两列；
				createTwoColMoreRow(pojo);
				break;
			case 3:// 左侧一列，右侧多行;
				createLeftOneColRightMoreRows(pojo);
				break;
			case 4:// 无标题多行
				createMoreRows(pojo);
				break;
			}
		}

    }

    /**
     * Description: 添加图文详情
     */
    public void setItemAttributes(List<ItemAttributePOJO> itemAttributes){
        // Clears and hides first, so an empty input leaves no stale sections. The header is added
        // whenever the list is non-empty, even if no entry produces a section.
        this.removeAllViews();
        this.setVisibility(View.GONE);
        if(CollectionUtils.isCollectionEmpty(itemAttributes))return;
        this.setVisibility(View.VISIBLE);
        createHeader();
        createRowAndColumn(itemAttributes);
    }
}
