/*
 * Shows a list of goods with title, price and image, and marks each one whose share id is in a
 * separate selection list. Because selection is held as ids rather than positions, it survives
 * refreshGoods replacing the list and appendGoods growing it. The id-based and item-based select
 * and remove methods share that one id list, and each one refreshes the view only when the list
 * actually changes. The page number and the loading and has-more flags are kept here for the
 * caller's paging and are not read by the adapter itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;

import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private final DisplayImageOptions imageOptions;
	private List<MqPickItemPOJO> goods;
	private boolean hasMore;
	private boolean loading;

	public ChooseGoodsAdapter(Context context, List<MqPickItemPOJO> goods) {
		this.context = context;
		this.goods = goods;
		this.imageOptions = ImageUtil.placeholderOptionsRgb565();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder holder;
		if (convertView == null) {
			if (inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			// Inflated with no parent, so the root's layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.choose_display_goods_item, null);
			holder = new GoodsHolder();
			holder.rootView = convertView;
			holder.imageView = (ImageView) convertView.findViewById(R.id.main_img);
			holder.titleView = (TextView) convertView.findViewById(com.mivonor.moyu.uikit.R.id.item_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_price);
			holder.checkView = (ImageView) convertView.findViewById(R.id.item_check);
			convertView.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		MqPickItemPOJO g = goods.get(position);
		bindGoods(holder, g);
		return convertView;
	}

	private void bindGoods(GoodsHolder holder, MqPickItemPOJO g) {
		holder.titleView.setText(g.getItemTitle());
		// The price is shown with a yuan sign prefixed to its default string form.
		holder.priceView.setText("¥" + g.getPrice());
		ImageLoaderHelper.displayWithOptions(g.getItemImg(), holder.imageView, imageOptions);
		// The check icon shows whether the item's share id is selected, found by a linear scan of
		// selectedIds.
		int index = indexOfGoods(g);
		if (index != -1) {
			holder.checkView.setImageResource(R.drawable.xuan_ze_red);
		} else {
			holder.checkView.setImageResource(R.drawable.xuan_ze_kong);
		}
	}

	@Override
	public Object getItem(int position) {
		if (goods == null) {
			return null;
		}

		if (position >= 0 && position < goods.size()) {
			return goods.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (goods == null) {
			return 0;
		}
		return goods.size();
	}

	/**
	 * Share ids of selected goods in selection order, with no duplicates because both add paths
	 * check for the id first.
	 */
	private List<Long> selectedIds = new ArrayList<Long>();

	/**
	 * Returns the position of id within selectedIds, not within goods; returns -1 when the id is
	 * absent.
	 */
	public int indexOfId(long id) {
		int index = -1;
		for (int i = 0; i < selectedIds.size(); i++) {
			long selectedId = selectedIds.get(i);
			if (selectedId == id) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Matches on the item's share id, so a different item object with the same share id counts as
	 * selected; a null item gives -1.
	 */
	public int indexOfGoods(MqPickItemPOJO item) {
		if (null == item) {
			return -1;
		}
		int index = -1;
		for (int i = 0; i < selectedIds.size(); i++) {
			long selectedId = selectedIds.get(i);
			if (selectedId == item.getShareId()) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void selectById(long id) {
		if (indexOfId(id) == -1) {
			selectedIds.add(id);
			notifyDataSetChanged();
		}
	}

	public void removeById(long id) {
		int index = indexOfId(id);
		if (index != -1) {
			selectedIds.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored. Replacing the list clears hasMore but leaves the page number and the
	 * selection as they are.
	 */
	public void refreshGoods(List<MqPickItemPOJO> newGoods) {
		if (newGoods != null) {
			hasMore = false;
			goods = newGoods;
			notifyDataSetChanged();
		}
	}

	public void appendGoods(List<MqPickItemPOJO> newGoods) {
		// Appending needs an existing list; when the adapter was built with null goods, the new
		// items are dropped.
		if (newGoods != null && null != goods) {
			goods.addAll(newGoods);
			notifyDataSetChanged();
		}
	}

	public void selectGoods(MqPickItemPOJO item) {
		if (null == item) {
			return;
		}
		if (indexOfGoods(item) == -1) {
			selectedIds.add(item.getShareId());
			notifyDataSetChanged();
		}
	}

	public void removeGoods(MqPickItemPOJO item) {
		if (null == item) {
			return;
		}
		int index = indexOfGoods(item);
		if (index != -1) {
			selectedIds.remove(index);
			notifyDataSetChanged();
		}
	}

	public int getPage() {
		return page;
	}

	public void resetPage() {
		page = 1;
	}

	public void nextPage() {
		page++;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Starts at 1; resetPage returns it to 1 and nextPage advances it by one.
	 */
	private int page = 1;

	public static class GoodsHolder {
		public View rootView;
		public ImageView imageView;
		public TextView titleView;
		public TextView priceView;
		public ImageView checkView;
	}
}
