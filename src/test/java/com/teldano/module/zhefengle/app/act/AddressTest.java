/*
 * Robolectric tests drive the address list and form, reached from the main screen's 我的 tab,
 * against the harness's shop server. setUp starts the servers and closes any loading indicator
 * left over. addresses() opens the list, paste() runs the form's smart paste box on clipboard
 * text, and pick() taps through the region picker dialog. The region tests first fetch the region
 * data through the service and save it as address.json in the files directory, where the picker is
 * expected to read it. The last test also checks the user's addresses held in the shop server's
 * store.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import app.network.api.RetrofitClient;
import app.util.FileUtils;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import org.robolectric.shadows.ShadowDialog;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Addresses from the 我的 tab: an address added with smart paste shows in the open list; edit with a region, default, delete. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        // A loading indicator left showing by an earlier test is dismissed, and the main thread is
        // then settled before the test starts.
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The main screen's 我的 tab, then 收货地址: the address list. */
    private static AddressSettingAct addresses() {
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        Screen.tap(main, "收货地址");
        AddressSettingAct list = Screen.next(main);
        // The settle gives the list's address request time to load.
        AppHarness.settle(1000);
        return list;
    }

    /** Puts text on the clipboard, then pastes and recognises it in the form's smart paste box. */
    static void paste(AddressDetailAct form, String text) {
        ((ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("address", text));
        View root = form.getWindow().getDecorView();
        // The order matters: the toggle opens the box, paste reads the clipboard set just above,
        // and commit sends the text to be recognised.
        Screen.tap(root, form.findViewById(R.id.intelligent_toggle));
        Screen.tap(root, form.findViewById(R.id.intelligent_paste));
        Screen.tap(root, form.findViewById(R.id.intelligent_commit));
    }

    /** Taps the row of the region picker's list showing name, once it shows. */
    private static void pick(android.app.Dialog picker, String name) {
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.dialog_address_list);
        View sheet = picker.getWindow().getDecorView();
        View[] row = new View[1];
        // The rows load asynchronously, so each poll lays the sheet out again before searching it.
        AppHarness.waitFor(name + " listed", () -> {
            Screen.layout(sheet);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                // findViewsWithText matches text that contains the name, ignoring case, so the
                // first row whose views include the name is taken.
                list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                row[0] = found.isEmpty() ? null : list.getChildAt(i);
            }
            return row[0] != null;
        });
        Screen.tap(sheet, row[0]);
        // The short settle lets the picker move on to its next level before the next name is
        // searched.
        AppHarness.settle(100);
    }

    @Test
    public void addedAddressShowsInTheOpenList() {
        // A fresh account starts with no addresses, which is why the empty-list text is expected.
        AppHarness.login("13900000601");
        AddressSettingAct list = addresses();
        assertTrue(Screen.texts(list).contains("还没有收货地址"));
        Screen.tap(list, "添加新地址");
        AddressDetailAct form = Screen.next(list);
        // nothing filled in: refused
        Screen.tap(form, "保存");
        AppHarness.settle(500);
        // Saving an empty form is refused, so the form must still be open.
        assertFalse(form.isFinishing());
        assertTrue(((android.widget.ImageView) form.findViewById(R.id.intelligent_toggle)).getDrawable() != null); // 展开 before any tap
        paste(form, "李四 13700137000 浙江省杭州市西湖区文三路88号");
        // Recognition fills the name field, and the test waits for that before saving.
        AppHarness.waitFor("recognised", () -> "李四".equals(((android.widget.TextView) form.findViewById(R.id.address_name)).getText().toString()));
        Screen.shot(form, "address-form");
        Screen.tap(form, "保存");
        // A successful save finishes the form.
        AppHarness.waitFor("saved", form::isFinishing);
        Screen.back(form, list);
        AppHarness.waitFor("the address listed", () -> Screen.texts(list).contains("文三路88号"));
        Screen.shot(list, "addresses");
    }

    @Test
    public void newAddressTypedThenRegionPickedSaves() {
        AppHarness.login("13900000603");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The regions are fetched with signed empty params and blocked on, so the saved file holds
        // the model before the picker opens.
        AreaAddressPOJO regions = RetrofitClient.getService().postAreaAddress("area/address/area_address.html",
                RetrofitClient.signParams(app, new java.util.HashMap<String, Object>())).toBlocking().first().getModel();
        FileUtils.saveObject(regions, new File(FileUtils.getFilesDirPath(app) + "address.json"));
        AddressSettingAct list = addresses();
        Screen.tap(list, "添加新地址");
        AddressDetailAct form = Screen.next(list);
        ((android.widget.TextView) form.findViewById(R.id.address_name)).setText("赵六");
        ((android.widget.TextView) form.findViewById(R.id.address_phone)).setText("13700137003");
        ((android.widget.TextView) form.findViewById(R.id.address_detail)).setText("世纪大道100号");
        Screen.tap(form.getWindow().getDecorView(), form.findViewById(R.id.iv_address_choose));
        AppHarness.waitFor("region picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_address_list) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        Screen.tap(picker.getWindow().getDecorView(), picker.findViewById(R.id.dialog_address_province));
        // The levels are province, city and district; 上海市 comes twice because it is both the
        // province and the city.
        for (String name : new String[] {"上海市", "上海市", "浦东新区"}) {
            pick(picker, name);
        }
        Screen.tap(form, "保存");
        AppHarness.waitFor("saved", form::isFinishing);
        Screen.back(form, list);
        AppHarness.waitFor("the address listed", () -> Screen.texts(list).contains("世纪大道100号"));
    }

    @Test
    public void editPicksACachedRegionMakesItDefaultAndTheOtherIsDeleted() {
        UserInfoPOJO user = AppHarness.login("13900000602");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // the region data as the main screen caches it
        AreaAddressPOJO regions = RetrofitClient.getService().postAreaAddress("area/address/area_address.html",
                RetrofitClient.signParams(app, new java.util.HashMap<String, Object>())).toBlocking().first().getModel();
        FileUtils.saveObject(regions, new File(FileUtils.getFilesDirPath(app) + "address.json"));
        // Two addresses are added on the server; the later steps expect one of them to show 张三.
        OrderTestData.addAddress();
        OrderTestData.addAddress();
        AddressSettingAct list = addresses();
        ListView rows = list.findViewById(R.id.address_setting_list);
        AppHarness.waitFor("addresses", () -> rows.getChildCount() == 2);
        View root = list.getWindow().getDecorView();
        // The first row's edit button opens the form filled with that address.
        Screen.tap(root, rows.getChildAt(0).findViewById(R.id.address_edit));
        AddressDetailAct form = Screen.next(list);
        paste(form, "王五 13700137002 广东省广州市越秀区中山路1号");
        AppHarness.waitFor("recognised", () -> "王五".equals(((android.widget.TextView) form.findViewById(R.id.address_name)).getText().toString()));
        Screen.tap(form.getWindow().getDecorView(), form.findViewById(R.id.iv_address_choose));
        AppHarness.waitFor("region picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_address_list) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        View sheet = picker.getWindow().getDecorView();
        Screen.tap(sheet, picker.findViewById(R.id.dialog_address_province));
        for (String name : new String[] {"上海市", "上海市", "浦东新区"}) {
            pick(picker, name);
        }
        // The picker writes the three chosen levels, joined by spaces, into the region field.
        assertEquals("上海市 上海市 浦东新区", ((android.widget.TextView) form.findViewById(R.id.iv_address_choose)).getText().toString());
        // scrolled down to the default switch
        android.widget.ScrollView scroll = AppHarness.find(form.getWindow().getDecorView(), android.widget.ScrollView.class);
        Screen.layout(form.getWindow().getDecorView());
        // Scrolling to the content's full height is clamped by ScrollView to its farthest
        // position, which brings the default switch into view.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Screen.tap(form.getWindow().getDecorView(), form.findViewById(R.id.defautAddressSwitch));
        Screen.tap(form, "保存");
        AppHarness.waitFor("saved", form::isFinishing);
        Screen.back(form, list);
        AppHarness.waitFor("the edited address listed", () -> Screen.texts(list).contains("王五"));
        // the other row (张三's) is deleted
        java.util.ArrayList<View> first = new java.util.ArrayList<>();
        rows.getChildAt(0).findViewsWithText(first, "张三", View.FIND_VIEWS_WITH_TEXT);
        // After the reload the edited row can be first or second, so the row that shows 张三 is
        // chosen: row 0 if it has that name, otherwise row 1.
        View other = rows.getChildAt(first.isEmpty() ? 1 : 0);
        Screen.tap(root, other.findViewById(R.id.address_delete));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm button is found by a confirm string taken from another package's resources.
        Screen.tap(confirm, AppHarness.withText(confirm, list.getString(com.chinaums.pppay.R.string.confirm)));
        AppHarness.waitFor("deleted", () -> !Screen.texts(list).contains("张三"));
        // The store keys the addresses by "u" plus the user id; the saved region, the default flag
        // and the deletion must all be held there, not only shown.
        String held = AppHarness.shop.getStore().userData("addresses", "u" + user.getUserId()).toString();
        assertTrue(held, held.contains("浦东新区") && held.contains("\"defaultAddress\":true") && !held.contains("张三"));
    }
}
