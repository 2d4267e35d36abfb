/*
 * Feeds a sticky-header grid of second-level categories, grouped under headers for their
 * first-level category. The shared ScreenValues object holds the current filter: binding reads it
 * to color the chosen category red. A tap writes the new category into it, recolors the external
 * title view, asks the hosting activity to fetch data again and logs an analytics event.
 * setScreenValues has to be called before the grid first binds, and the context must be a
 * FiltrateScreenAct.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;

import app.util.AnalyticsEvents;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class ScreenCategoryAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private LayoutInflater inflater;
	private Context context;
	private final DisplayImageOptions imageOptions;
	private List<ScreenCategoryPOJO> categories;
	private TextView titleView;

	public ScreenCategoryAdapter(Context context,
			List<ScreenCategoryPOJO> categories, TextView titleView) {
		this.context = context;
		this.categories = categories;
		this.titleView = titleView;
		this.imageOptions = ImageUtil.placeholderOptionsRgb565();
		// The inflater is created once here and shared by item and header views.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_child_item, parent, false);
			holder = new CategoryHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.cate_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.cate_name);
			holder.container = (LinearLayout) convertView.findViewById(R.id.category_container);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}

	private void bindItem(CategoryHolder holder, int position) {
		final ScreenCategoryPOJO category = categories.get(position);
		holder.nameView.setText(category.getSecondCateName());
		ImageLoaderHelper.displayWithOptions(category.getImg(), holder.imageView, imageOptions);
		// An item counts as selected only when both its first and second category ids match the
		// stored filter.
		boolean isSelected = screenValues.getFirstId() == category.getFirstCateId() && screenValues.getSecondId() == category.getSecondCateId();
		holder.nameView.setTextColor(ResUtil.getColor(isSelected ? R.color.standard_red : R.color.standard_text_black));

		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				selectCategory(category);
				// Redraws so that the newly chosen category turns red and the previous one goes
				// back to black.
				notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void selectCategory(final ScreenCategoryPOJO category) {
		// This cast fails unless the adapter was built with a FiltrateScreenAct as its context.
		FiltrateScreenAct act = (FiltrateScreenAct) context;
		screenValues.setCateInfo(category.getFirstCateId(), category.getSecondCateId());
		// Reads the second id after setCateInfo has stored the new ids. A stored second id of 0
		// picks the first-level name as the type label; any other value picks the second-level
		// name.
		String type = screenValues.getSecondId() == 0 ? category.getFirstCateName() : category.getSecondCateName();
		screenValues.setTypeName(type);
		// The external title view goes back to black once a category is chosen.
		titleView.setTextColor(ResUtil.getColor(R.color.standard_text_black));
		// The activity refetches after screenValues is updated, so the fetch sees the new
		// category.
		act.initFetchData();
		AnalyticsEvents.trackEventPair(context, "Screen", "Category", type);
	}

	public void setCategories(List<ScreenCategoryPOJO> categories) {
		// A null argument is ignored. An adapter built with a null list takes the first non-null
		// list it is given.
		if (categories == null) {
			return;
		}
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (categories == null) {
			return 0;
		}
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		if (categories == null) {
			return null;
		}

		if (position >= 0 && position < categories.size()) {
			return categories.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private ScreenValues screenValues;
	
	public void setScreenValues(ScreenValues screenValues) {
		this.screenValues = screenValues;
	}
	///////////////////// begin stickyheader
	@Override
	public long getHeaderId(int position) {
		// Items with the same first category id share a header, so items of one first category
		// must sit next to each other for their header to appear once.
		if (null == categories) {
			return 0;
		}
		return categories.get(position).getFirstCateId();
	}

	/**
	 * Left padding of 13 dp for header labels, converted once per adapter.
	 */
	private final int headerPadding = DeviceUtils.dpToPx(13);

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.brand_recommend_index_header, parent, false);
			holder = new HeaderHolder();
			holder.label = (TextView) convertView.findViewById(R.id.item_index);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// The header for a group is bound from the category at the given position, so it shows
		// that item's first-level name.
		ScreenCategoryPOJO recommend = categories.get(position);
		bindHeader(holder, recommend);
		return convertView;
	}

	private void bindHeader(HeaderHolder holder, ScreenCategoryPOJO recommend) {
		// The header label is hidden when the first category has no name.
		if (TextUtils.isEmpty(recommend.getFirstCateName())) {
			holder.label.setVisibility(android.view.View.GONE);
		} else {
			holder.label.setVisibility(android.view.View.VISIBLE);
			String str = recommend.getFirstCateName();
			holder.label.setText(str);
			holder.label.setPadding(headerPadding, 0, 0, 0);
		}
	}

	public static class HeaderHolder {
		public TextView label;
	}

	public static class CategoryHolder {
		public ImageView imageView;
		public TextView nameView;
		public LinearLayout container;
	}
	///////////////////////// end stickyheader
}
