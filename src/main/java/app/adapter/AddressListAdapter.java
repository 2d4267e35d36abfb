/*
 * Shows a list of shipping addresses, masking each phone number and joining province, city and
 * country into one region line. getView inflates or reuses a row, caches its views in an
 * AddressViewHolder and hands it to bindView, which fills the row and wires the delete, edit and
 * row-tap handlers. Deleting asks for confirmation, then posts a signed "delete" request on an IO
 * thread and, on success, tells the owning AddressSettingAct to refresh its list. The activity is
 * shared by every handler: it supplies the user id, hosts the dialogs and loading indicator, and
 * keeps each network subscription through addSubscription.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.AddressSettingAct;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.util.UserSession;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.LoadingUtil;

import rx.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressListAdapter extends BaseAdapter {

    /**
     * Owning screen, used as the Context for inflation and dialogs and called back for editing,
     * refreshing and subscription tracking.
     */
    private AddressSettingAct activity;

    /**
     * Backing list, which may be null, in which case getCount is 0. appendAddresses adds to this
     * same list object, so whoever passed it in also sees the additions.
     */
    private List<AddressListPOJO> addresses;

    private LayoutInflater inflater;

    // 是否支持选择
    private boolean selectable;

    /**
     * Id whose row shows a checked box when selectable is true. It starts at 0, so no row is
     * checked until setSelectedAddressId is called, unless an address has id 0.
     */
    private long selectedAddressId;

    /**
     * May be null, in which case row taps do nothing beyond tracking.
     */
    private OnAddressClickListener listener;

    /**
     * Created once per adapter and reused for the success message after each delete.
     */
    private final SVProgressHUD progressHud;

    /**
     * @param selectable 是否可选择
     */
    public AddressListAdapter(AddressSettingAct activity, boolean selectable, List<AddressListPOJO> addresses, OnAddressClickListener listener) {
        this.activity = activity;
        this.addresses = addresses;
        this.selectable = selectable;
        this.listener = listener;
        this.progressHud = new SVProgressHUD(activity);
    }

    /**
     * Caches a row's views so that a recycled row skips the findViewById lookups. It is stored as
     * the row's tag.
     */
    public static class AddressViewHolder {
        public LinearLayout parent;
        public TextView nameText;
        public TextView phoneText;
        public TextView regionText;
        public TextView detailText;
        public CheckBox defaultCheck;
        public TextView editText;
        public TextView deleteText;
        // 默认地址图片
        public ImageView defaultImage;
    }

    private void bindView(AddressViewHolder holder, final AddressListPOJO address) {
        holder.nameText.setText(address.getName());
        // Masks the middle four digits of each run of eleven digits, keeping the first three and
        // last four. For example, "12345678901" becomes "123****8901". A phone with no run of
        // eleven digits is shown unchanged.
        String phone = address.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        holder.phoneText.setText(phone);
        // Both branches set visibility because a recycled row may still carry the previous
        // address's state.
        if (address.isDefaultAddress()) {
            holder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            holder.defaultImage.setVisibility(View.GONE);
        }
        // selectable never changes after construction, so a row's checkbox is either always used
        // or always INVISIBLE. INVISIBLE keeps its layout space.
        if (selectable) {
            holder.defaultCheck.setChecked(address.getAddressId() == selectedAddressId);
        } else {
            holder.defaultCheck.setVisibility(View.INVISIBLE);
        }

        holder.regionText.setText(getFullAddress(address));
        holder.detailText.setText(address.getAddressDetail());
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The ids are read when the row is tapped and captured for the confirm callback.
                final long userId = UserSession.getUserId(activity);
                final long addressId = address.getAddressId();
                DialogUtils.showConfirmDialog(activity, "确定删除该收货地址？", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the request starts, and deleteAddress
                        // shows its own loading indicator.
                        dialogInterface.dismiss();
                        deleteAddress(userId, addressId);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hands the address to the activity with 2 as the second argument, whose meaning
                // AddressSettingAct defines.
                activity.toAddressDetailAct(address, 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(address);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts op=delete with the user and address ids to address.html. The request runs on an IO
     * thread and its callbacks on the main thread, so they can touch views and the activity.
     * Loading is shown first and dismissed in both callbacks.
     */
    private void deleteAddress(long userId, long addressId) {
        LoadingUtil.showLoading(activity);
        String op = "delete";
        // LinkedHashMap keeps op, userId and addressId in insertion order when the map is passed
        // to signParams.
        Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        paramsMap.put("op", op);
        paramsMap.put("userId", userId);
        paramsMap.put("addressId", addressId);
        Map<String, Object> sParamsMap = RetrofitClient.signParams(activity, paramsMap);
        rx.Subscription subscription = RetrofitClient.createService()
                .postString("address.html", sParamsMap).subscribeOn(
                        rx.schedulers.Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>(activity) {
                    @Override
                    public void failure(GsonResult<String> result) {
                        // Loading is dismissed before delegating to the base failure handling.
                        LoadingUtil.dismissLoading(activity);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        progressHud.showSuccessWithStatus("删除地址成功");
                        LoadingUtil.dismissLoading(activity);
                        // The adapter removes nothing itself. The deleted row goes away only when
                        // new data reaches this adapter.
                        activity.refreshAddressList();
                    }
                });
        // The subscription is handed to the activity, which keeps it.
        activity.addSubscription(subscription);
    }

    /**
     * Same request flow as deleteAddress with op=setDefault, but without a success message.
     */
    private void setDefaultAddress(long userId, long addressId) {
        LoadingUtil.showLoading(activity);
        String op = "setDefault";
        Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        paramsMap.put("op", op);
        paramsMap.put("userId", userId);
        paramsMap.put("addressId", addressId);
        Map<String, Object> sParamsMap = RetrofitClient.signParams(activity, paramsMap);
        rx.Subscription subscription = RetrofitClient.createService()
                .postString("address.html", sParamsMap).subscribeOn(
                        rx.schedulers.Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>(activity) {
                    @Override
                    public void failure(GsonResult<String> result) {
                        LoadingUtil.dismissLoading(activity);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(activity);
                        activity.refreshAddressList();
                    }
                });
        activity.addSubscription(subscription);
    }

    /**
     * Ignores a null argument and does nothing while the current list is null. Otherwise it grows
     * the existing list in place and redraws.
     */
    public void appendAddresses(List<AddressListPOJO> gsonAddresses) {
        if (gsonAddresses != null) {
            if (this.addresses != null) {
                this.addresses.addAll(gsonAddresses);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        if (addresses == null) {
            return 0;
        } else {
            return addresses.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Missing data or an out-of-range position yields null instead of an exception.
        if (addresses == null || position < 0 || position >= addresses.size()) {
            return null;
        } else {
            return addresses.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an address when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A row is inflated only when there is no view to recycle, and the inflater is created on
        // first use.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            convertView = inflater.inflate(R.layout.address_setting_list_item, null);
            holder = new AddressViewHolder();
            holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            holder.nameText = (TextView) convertView.findViewById(R.id.address_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.address_phone);
            holder.regionText = (TextView) convertView.findViewById(R.id.address_detail);
            holder.detailText = (TextView) convertView.findViewById(R.id.address_detail_end);
            holder.defaultCheck = (CheckBox) convertView.findViewById(R.id.address_is_default_check);
            // The checkbox only reflects selection. Making it unclickable leaves taps to the
            // parent row's listener.
            holder.defaultCheck.setClickable(false);
            holder.editText = (TextView) convertView.findViewById(R.id.address_edit);
            holder.deleteText = (TextView) convertView.findViewById(R.id.address_delete);
            holder.defaultImage = (ImageView) convertView.findViewById(R.id.defaultAddressImg);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // getView is asked only for positions below getCount, so addresses is non-null here.
        AddressListPOJO address = addresses.get(position);
        bindView(holder, address);
        return convertView;
    }

    /***
     * 获取完整地址
     */
    public String getFullAddress(AddressListPOJO address) {
        // Joins province, city and country with no separator and skips null parts. For example,
        // "A", "B", null gives "AB", and all null gives an empty string.
        StringBuilder sb = new StringBuilder();
        String province = address.getProvince();
        if (province != null) {
            sb.append(province);
        }

        String city = address.getCity();
        if (city != null) {
            sb.append(city);
        }

        String country = address.getCountry();
        if (country != null) {
            sb.append(country);
        }
        return sb.toString();
    }

    public void setAddresses(List<AddressListPOJO> gsonAddresses) {
        if (gsonAddresses != null) {
            // Replaces the list reference rather than copying it. A null argument leaves the
            // current list in place, so null cannot be used to clear the list.
            addresses = gsonAddresses;
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置默认选择项
     */
    public void setSelectedAddressId(long selectedAddressId) {
        // Does not call notifyDataSetChanged, so the new check state appears only when rows are
        // next bound.
        this.selectedAddressId = selectedAddressId;
    }

    /**
     * Receives the address of the tapped row.
     */
    public interface OnAddressClickListener {
        void onClick(AddressListPOJO address);
    }

}
