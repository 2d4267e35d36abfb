/*
 * Reads names out of a three-level area tree: provinces, their sub-areas, and those sub-areas' own
 * sub-areas, so a picker can narrow one level at a time. Every lookup matches names with exact,
 * case-sensitive equals. Each returns a new list, which is empty when the input list or a key is
 * empty or when nothing matches.
 */
package app.common.util;

import android.text.TextUtils;

import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择工具类
 */

public class AreaAddressUtil {

    /**
     * Returns province names in list order, one per entry, duplicates included.
     */
    public static List<String> getProvinceNames(List<AreaAddressPOJO.AddressBean> addressBeans) {
        if (CollectionUtils.isCollectionEmpty(addressBeans)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<String>();
        for (AreaAddressPOJO.AddressBean addressBean : addressBeans) {
            list.add(addressBean.getAreaName());
        }
        return list;
    }

    /**
     * Only the first province whose name equals the argument contributes; for example, province
     * "A" with sub-areas "X" and "Y" yields [X, Y].
     */
    public static List<String> getSubAreaNames(String province, List<AreaAddressPOJO.AddressBean> addressBeans) {
        if (CollectionUtils.isCollectionEmpty(addressBeans) || TextUtils.isEmpty(province)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<String>();
        for (AreaAddressPOJO.AddressBean addressBean : addressBeans) {
            if (addressBean.getAreaName().equals(province)) {
                List<AreaAddressPOJO.AddressBean.SubAreaListBeanX> subAreaList = addressBean.getSubAreaList();
                for (AreaAddressPOJO.AddressBean.SubAreaListBeanX subAreaListBeanX : subAreaList) {
                    list.add(subAreaListBeanX.getAreaName());
                }
                break;
            }
        }
        return list;
    }

    /**
     * Finds the province, then the city inside it by name, and returns that city's sub-area names
     * in order.
     */
    public static List<String> getDistrictNames(String province, String city, List<AreaAddressPOJO.AddressBean> addressBeans) {
        if (CollectionUtils.isCollectionEmpty(addressBeans) || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<String>();
        for (AreaAddressPOJO.AddressBean addressBean : addressBeans) {
            if (addressBean.getAreaName().equals(province)) {
                List<AreaAddressPOJO.AddressBean.SubAreaListBeanX> subAreaList = addressBean.getSubAreaList();
                for (AreaAddressPOJO.AddressBean.SubAreaListBeanX subAreaListBeanX : subAreaList) {
                    if (subAreaListBeanX.getAreaName().equals(city)) {
                        List<AreaAddressPOJO.AddressBean.SubAreaListBeanX.SubAreaListBean> subAreaList1 = subAreaListBeanX.getSubAreaList();
                        for (AreaAddressPOJO.AddressBean.SubAreaListBeanX.SubAreaListBean subAreaListBean : subAreaList1) {
                            list.add(subAreaListBean.getAreaName());
                        }
                        // Stops at the first matching city, so a later duplicate city name under
                        // the same province is never read.
                        break;
                    }
                }
                // only the first matching province is searched
                break;
            }
        }
        return list;
    }

}
