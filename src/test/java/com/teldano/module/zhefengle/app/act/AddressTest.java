package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import app.network.api.RetrofitClient;
import app.util2.FileUtils;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;
import org.robolectric.shadows.ShadowDialog;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

/** The address list's add button opens the form; smart paste fills it from the clipboard and saving keeps the address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void smartPasteFillsTheFormAndSaveKeepsTheAddress() {
        UserInfoPOJO user = AppHarness.login("13900000601");
        Context app = RuntimeEnvironment.getApplication();
        AddressSettingAct list = Robolectric.buildActivity(AddressSettingAct.class,
                new Intent(app, AddressSettingAct.class)).setup().get();
        AppHarness.settle(1000);
        AppHarness.click(list.findViewById(R.id.addAddress));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressDetailAct.class.getName(), add.getComponent().getClassName());
        AddressDetailAct form = Robolectric.buildActivity(AddressDetailAct.class, add).setup().get();
        AppHarness.settle(500);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "李四 13700137000 浙江省杭州市西湖区文三路88号"));
        AppHarness.click(form.findViewById(R.id.intelligent_paste));
        AppHarness.click(form.findViewById(R.id.intelligent_commit));
        TextView name = form.findViewById(R.id.address_name);
        AppHarness.waitFor("pasted", () -> "李四".equals(name.getText().toString()));
        AppHarness.click(form.findViewById(R.id.save));
        AppHarness.waitFor("saved", () -> held(user).contains("文三路88号"));
    }

    /** Clicks the row of the picker's list showing text, once it shows. */
    private static void pick(android.app.Dialog picker, String text) {
        RecyclerView list = picker.findViewById(R.id.dialog_address_list);
        View[] row = new View[1];
        AppHarness.waitFor(text + " listed", () -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = shows(list.getChildAt(i), text) ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.item_dialog_address).performClick();
        AppHarness.settle(100);
    }

    private static boolean shows(View v, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void editPastesPicksACachedRegionMakesItDefaultAndTheOtherIsDeleted() {
        UserInfoPOJO user = AppHarness.login("13900000602");
        Context app = RuntimeEnvironment.getApplication();
        // the region data as the main screen caches it
        AreaAddressPOJO regions = RetrofitClient.getService().postAreaAddress("area/address/area_address.html",
                RetrofitClient.signParams(app, new java.util.HashMap<String, Object>())).toBlocking().first().getModel();
        FileUtils.saveObject(regions, new File(FileUtils.getFilesDirPath(app) + "address.json"));
        long edited = OrderTestData.addAddress();
        long other = OrderTestData.addAddress();
        AddressSettingAct list = Robolectric.buildActivity(AddressSettingAct.class,
                new Intent(app, AddressSettingAct.class)).setup().get();
        ListView rows = list.findViewById(R.id.address_setting_list);
        AppHarness.waitFor("addresses", () -> rows.getAdapter().getCount() == 2);
        int index = ((AddressListPOJO) rows.getAdapter().getItem(0)).getAddressId() == edited ? 0 : 1;
        rows.getAdapter().getView(index, null, rows).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddressDetailAct form = Robolectric.buildActivity(AddressDetailAct.class, edit).setup().get();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "王五 13700137002 广东省广州市越秀区中山路1号"));
        AppHarness.click(form.findViewById(R.id.intelligent_paste));
        AppHarness.click(form.findViewById(R.id.intelligent_commit));
        TextView name = form.findViewById(R.id.address_name);
        AppHarness.waitFor("pasted", () -> "王五".equals(name.getText().toString()));
        AppHarness.click(form.findViewById(R.id.iv_address_choose));
        AppHarness.waitFor("region picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_address_list) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialog_address_province).performClick();
        pick(picker, "上海市");
        pick(picker, "上海市");
        pick(picker, "浦东新区");
        assertEquals("上海市 上海市 浦东新区", ((TextView) form.findViewById(R.id.iv_address_choose)).getText().toString());
        AppHarness.click(form.findViewById(R.id.defautAddressSwitch));
        AppHarness.click(form.findViewById(R.id.save));
        AppHarness.waitFor("saved", () -> held(user).contains("浦东新区"));
        shadowOf(list).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHarness.settle(1000);
        index = ((AddressListPOJO) rows.getAdapter().getItem(0)).getAddressId() == other ? 0 : 1;
        AddressListPOJO kept = (AddressListPOJO) rows.getAdapter().getItem(1 - index);
        assertEquals("王五", kept.getName());
        assertTrue(kept.isDefaultAddress());
        rows.getAdapter().getView(index, null, rows).findViewById(R.id.address_delete).performClick();
        AppHarness.clickInDialog(list.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("deleted", () -> rows.getAdapter().getCount() == 1);
        assertTrue(held(user), !held(user).contains("\"addressId\":" + other + ","));
    }

    private static String held(UserInfoPOJO user) {
        return AppHarness.shop.getStore().userData("addresses", "u" + user.getUserId()).toString();
    }
}
