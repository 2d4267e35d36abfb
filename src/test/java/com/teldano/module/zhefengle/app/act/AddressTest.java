package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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
        String held = AppHarness.shop.getStore().userData("addresses", "u" + user.getUserId()).toString();
        AppHarness.waitFor("saved", () -> AppHarness.shop.getStore().userData("addresses", "u" + user.getUserId()).toString().contains("文三路88号"));
    }
}
