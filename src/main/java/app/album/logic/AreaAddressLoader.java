/*
 * Builds province, city and district name tables for address picking. It first reads a serialized
 * copy from the app's files directory. If that copy is missing or has no address list, it parses
 * the bundled address.json asset with Gson instead. loadAddressData must run before any public
 * table is read, and it fills them in one pass over the three-level tree.
 */
package app.album.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;

import app.util.FileUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaAddressLoader {
    /**
     * Stays null when the loaded data holds no provinces, so check it before indexing. Otherwise
     * it has one name per province, in source order.
     */
    public String[] provinceNames;
    public Map<String, String[]> provinceToCities = new HashMap<>();
    /**
     * Keyed by city name alone, so if two provinces contain a city with the same name, the later
     * city's districts replace the earlier entry.
     */
    public Map<String, String[]> cityToDistricts = new HashMap<>();
    public Map<String, String> cityCodes = new HashMap<>();
    public Map<String, String> districtCodes = new HashMap<>();
    private AreaAddressPOJO addressData;

    public String selectedProvince;
    public String selectedCity;
    public String selectedArea = "";
    public String selectedStreet = "";

    public void loadAddressData(Context context) {
        addressData = (AreaAddressPOJO) FileUtils.readObject(new File(FileUtils.getFilesDirPath(context) + "address.json"));
        if (addressData == null || addressData.getAddress() == null) {
            addressData = new AreaAddressPOJO();
            String areaAddress = FileUtils.readAssetText(context, "address.json");
            JSONObject all = null;
            try {
                // On invalid JSON the exception is only printed. addressData stays an object
                // without an address list, the loop below runs zero times, and every table stays
                // empty.
                all = new JSONObject(areaAddress);
                addressData.setVersion(1);
                Type listType = new TypeToken<ArrayList<AreaAddressPOJO.AddressBean>>() {
                }.getType();
                // optString yields an empty string when the key is absent, and Gson returns null
                // for that, which also leaves the tables empty.
                ArrayList<AreaAddressPOJO.AddressBean> address = new Gson().fromJson(all.optString("address"), listType);
                addressData.setAddress(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList<AreaAddressPOJO.AddressBean> province = addressData.getAddress();
        int pcount = province == null ? 0 : province.size();
        if (pcount > 0) {
            provinceNames = new String[pcount];
        }
        // Example: one province with two cities of three districts each gives one provinceNames
        // slot, one provinceToCities entry of two names, and two cityToDistricts entries of three
        // names each.
        for (int i = 0; i < pcount; i++) {
            AreaAddressPOJO.AddressBean addressBean = province.get(i);
            String province1 = addressBean.getAreaName();
            provinceNames[i] = province1;
            int ccount = addressBean.getSubAreaList().size();
            String[] subcity = new String[ccount];
            for (int j = 0; j < ccount; j++) {
                AreaAddressPOJO.AddressBean.SubAreaListBeanX beanX = addressBean.getSubAreaList().get(j);
                String subcityName = beanX.getAreaName();
                subcity[j] = subcityName;
                int dcount = beanX.getSubAreaList().size();
                String[] subDistrict = new String[dcount];
                for (int k = 0; k < dcount; k++) {
                    AreaAddressPOJO.AddressBean.SubAreaListBeanX.SubAreaListBean bean = beanX.getSubAreaList().get(k);
                    subDistrict[k] = bean.getAreaName();
                }
                cityToDistricts.put(subcityName, subDistrict);
            }
            provinceToCities.put(province1, subcity);
        }
    }
}
