/*
 * Backs the address list shown by AddressChooseAct. Each row shows a name, a phone number, a
 * formatted address line, a check box mirroring the entry's checked flag, and a default badge.
 * Whenever a list is installed through the constructor or setAddresses, the default address is
 * marked checked and handed to the activity through setAddressListPOJO. If no entry is a default,
 * the first entry is used instead, keeping the activity's choice in step with the checked rows.
 * selectAddressById moves the check to one id, and appendAddresses adds rows but re-runs default
 * selection only while nothing is checked.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.AddressChooseAct;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.view.GLFontTextView;

import java.util.List;

/**
 * 地址选择列表Adapter
 */
public class AddressChooseAdapter extends BaseAdapter {
    /**
     * Receives the chosen address through setAddressListPOJO, and also serves as the context for
     * the row inflater.
     */
    private AddressChooseAct activity;
    /**
     * The constructor needs a non-null list because default selection loops over it at once.
     * Checked flags are set on the entries in place.
     */
    private List<AddressListPOJO> addresses;
    private LayoutInflater inflater;

    public AddressChooseAdapter(AddressChooseAct activity, List<AddressListPOJO> addresses) {
        this.activity = activity;
        this.addresses = addresses;
        // This runs before any row is drawn, so the first rendering already shows a checked row
        // when the list is non-empty.
        selectDefaultAddress();
    }

    /**
     * 绑定数据
     */
    private void bindView(AddressViewHolder holder, AddressListPOJO pojo) {
        holder.nameView.setText(pojo.getName());
        holder.phoneView.setText(pojo.getPhone());
        holder.detailView.setText(formatAddress(pojo));
        // The check box only mirrors the entry's flag. Checks change through selectAddressById or
        // default selection, not in this method.
        holder.checkBox.setChecked(pojo.isChecked());
        if (pojo.isDefaultAddress()) {
            holder.defaultTextView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 选中默认地址
     */
    private void selectDefaultAddress() {
        // Every entry marked default is checked and passed to the activity, so with several
        // defaults the last one becomes the activity's choice. Flags of other entries are left as
        // they were. Example: for A and default B, B is checked; for A and B with no default, A
        // is. An empty list changes nothing.
        boolean isExitDefault = false;
        for (int i = 0; i < addresses.size(); i++) {
            AddressListPOJO pojo = addresses.get(i);
            if (pojo.isDefaultAddress()) {
                isExitDefault = true;
                activity.setAddressListPOJO(pojo);
                addresses.get(i).setChecked(true);
            }
        }
        // The first entry is used only when no default exists and the list is non-empty.
        if (!isExitDefault && addresses.size() > 0) {
            activity.setAddressListPOJO(addresses.get(0));
            addresses.get(0).setChecked(true);
        }
    }

    public void appendAddresses(List<AddressListPOJO> data) {
        if (data == null) {
            return;
        }

        if (addresses == null) {
            return;
        }
        // Selection is re-run over the whole list only when no row is checked yet, so an
        // existing choice is kept.
        boolean hasChecked = false;
        for (AddressListPOJO pojo : addresses) {
            if (pojo.isChecked()) {
                hasChecked = true;
                break;
            }
        }
        // New entries go into the same list object, so a caller holding that list sees them as
        // well.
        addresses.addAll(data);
        if (!hasChecked) {
            selectDefaultAddress();
        }
        notifyDataSetChanged();
    }

    /**
     * 根据addressId,选中该数据.
     *
     * @param addressId 地址ID
     */
    public void selectAddressById(long addressId) {
        // Every non-matching entry is unchecked. If no id matches, all rows end unchecked and the
        // activity keeps the address it had before.
        for (int i = 0; i < addresses.size(); i++) {
            AddressListPOJO pojo = addresses.get(i);
            if (pojo.getAddressId() == addressId) {
                activity.setAddressListPOJO(pojo);
                pojo.setChecked(true);
            } else {
                pojo.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 地址格式化
     */
    public String formatAddress(AddressListPOJO pojo) {
        // Non-null parts are joined in province, city, country, detail order, each of the first
        // three followed by a space. Example: P, C, null, D gives "P C D". A null detail leaves a
        // trailing space.
        StringBuilder sb = new StringBuilder();
        if (pojo.getProvince() != null) {
            sb.append(pojo.getProvince());
            sb.append(" ");
        }
        if (pojo.getCity() != null) {
            sb.append(pojo.getCity());
            sb.append(" ");
        }
        if (pojo.getCountry() != null) {
            sb.append(pojo.getCountry());
            sb.append(" ");
        }
        if (pojo.getAddressDetail() != null) {
            sb.append(pojo.getAddressDetail());
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        if (addresses == null) {
            return 0;
        }
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        if (addresses == null) {
            return null;
        }
        if (position < 0 || position >= addresses.size()) {
            return null;
        }
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (convertView == null) {
            // The inflater is created lazily on the first new row and kept for later rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            // Inflating with a null parent means layout attributes on the row's root element are
            // not turned into layout params.
            convertView = inflater.inflate(R.layout.address_choose_list_item, null);
            holder = new AddressViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.address_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.address_phone);
            holder.detailView = (TextView) convertView.findViewById(R.id.address_detail);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.address_selected);
            holder.defaultTextView = (GLFontTextView) convertView.findViewById(R.id.default_txt);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // The list is non-null here because getView is reached only for positions below getCount.
        AddressListPOJO pojo = addresses.get(position);
        bindView(holder, pojo);
        return convertView;
    }

    /**
     * @param addressId 地址ID
     * @return 匹配的地址, 没有则为null
     */
    public AddressListPOJO findAddressById(long addressId) {
        // A linear scan that returns the first match, so with duplicate ids the later entries are
        // never returned.
        for (int i = 0; i < addresses.size(); i++) {
            AddressListPOJO pojo = addresses.get(i);
            if (pojo.getAddressId() == addressId) {
                return pojo;
            }
        }
        return null;
    }

    /**
     * A null list is ignored and nothing is redrawn. Checked flags already on the new entries are
     * kept, so default selection can only add checks.
     */
    public void setAddresses(List<AddressListPOJO> addresses) {
        if (addresses == null) {
            return;
        }
        this.addresses = addresses;
        //将默认地址选中
        selectDefaultAddress();
        notifyDataSetChanged();
    }

    public static class AddressViewHolder {
        public TextView nameView;

        public TextView phoneView;

        public TextView detailView;

        public CheckBox checkBox;

        public GLFontTextView defaultTextView;

    }

}
