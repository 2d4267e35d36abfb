/*
 * Backs a grid or list of channel tabs from a caller-owned list of ChannelItem, which moveChannel
 * and removeSelected edit in place. Each row's text and colors come from the item's light flag.
 * Three adapter states can blank a tab's text: a pending highlight after a move, the last tab when
 * editing is off, and the selected position. Callers change these states through moveChannel,
 * setSelectedPosition, setEditable and setHideSelected, and the mutating calls redraw the tabs
 * with notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ChannelItem;

import app.util.ResUtil;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
	public List<ChannelItem> channels;

	private final LayoutInflater inflater;
	/**
	 * Index the moved channel landed on; it is read only while pendingHighlight is set.
	 */
	private int movedPosition;
	private boolean hideSelected = false;
	private boolean pendingHighlight = false;

	public boolean editable = true;

	public int selectedPosition = -1;
	
	public ChannelAdapter(Context context, List<ChannelItem> channels) {
		inflater = LayoutInflater.from(context);
		this.channels = channels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no selected, enabled
		// or blank state from an earlier row carries over.
		View view = inflater.inflate(R.layout.item_worthbuy_channel_tab, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.tvWorthBuyItem);
		ChannelItem item = getItem(position);
		textView.setText(item.getMenuName());

		if (item.isLight()) {
			textView.setBackgroundResource(R.drawable.shape_channel_red_selector);
			textView.setTextColor(ResUtil.getColor(R.color.standard_white));
		} else {
			textView.setBackgroundResource(R.drawable.shape_channel_grey_selector);
			textView.setTextColor(ResUtil.getColor(R.color.standard_text_black));
		}

		// Blanks and selects the moved tab once: the flag is cleared on the first bind of
		// movedPosition, so later redraws show its name again.
		if (pendingHighlight && position == movedPosition && !hideSelected) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
			pendingHighlight = false;
		}
		// With editing off, the last tab is always drawn blank and selected.
		if (!editable && position == channels.size() - 1) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
		}

		if (selectedPosition == position) {
			textView.setText("");
		}
		
		return view;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channels == null || channels.size() == 0 ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setHideSelected(boolean hideSelected) {
		this.hideSelected = hideSelected;
	}

	/**
	 * Moves by inserting first and removing after. Moving index 1 to 3 in [A,B,C,D]: adding at 4
	 * gives [A,B,C,D,B], and removing index 1 gives [A,C,D,B]. Moving 3 to 1: adding at 1 gives
	 * [A,D,B,C,D], and removing index 4 gives [A,D,B,C]. Either way the item ends at endPosition.
	 */
	public void moveChannel(int startPosition, int endPosition) {
		this.movedPosition = endPosition;
		ChannelItem channel = getItem(startPosition);
		if (startPosition < endPosition) {
			channels.add(endPosition + 1, channel);
			channels.remove(startPosition);
		} else {
			channels.add(endPosition, channel);
			channels.remove(startPosition + 1);
		}
		pendingHighlight = true;
		notifyDataSetChanged();

	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;

	}

	/**
	 * selectedPosition must be a valid index here; it is reset to -1 afterwards so no row stays
	 * blanked.
	 */
	public void removeSelected() {
		this.channels.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
}
