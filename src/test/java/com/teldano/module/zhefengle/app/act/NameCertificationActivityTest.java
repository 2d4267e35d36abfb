package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class NameCertificationActivityTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHarness.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void fillAndSave(DetailCertificationActivity detail, String name, String idCard) {
        ((EditText) detail.findViewById(R.id.etName)).setText(name);
        ((EditText) detail.findViewById(R.id.etIdCard)).setText(idCard);
        ((EditText) detail.findViewById(R.id.etPhone)).setText("13700002323");
        AppHarness.click(detail.findViewById(R.id.tvRightText));
    }

    private static void clickInRow(NameCertificationActivity list, int row, int id) {
        RecyclerView rv = list.findViewById(R.id.name_certification_list);
        AppHarness.waitFor("rows", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.getChildCount() > row;
        });
        AppHarness.click(rv.getChildAt(row).findViewById(id));
    }

    @Test
    public void addSetDefaultAndDelete() {
        AppHarness.login("13700002323");
        JsonObject user = AppHarness.shop.getStore().userByToken(UserSession.getToken(RuntimeEnvironment.getApplication()));
        UserSettingsAct settings = Robolectric.buildActivity(UserSettingsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingsAct.class)).setup().get();
        AppHarness.click(settings.findViewById(R.id.nameCertification));
        DetailCertificationActivity first = next(settings, DetailCertificationActivity.class);
        fillAndSave(first, "张三", "110101199001011234");
        NameCertificationActivity list = next(first, NameCertificationActivity.class);
        AppHarness.click(list.findViewById(R.id.addCertification));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        DetailCertificationActivity second = Robolectric.buildActivity(DetailCertificationActivity.class, add).setup().get();
        fillAndSave(second, "李四", "11010119900101567X");
        AppHarness.waitFor("saved", second::isFinishing);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        RecyclerView rv = list.findViewById(R.id.name_certification_list);
        AppHarness.waitFor("two rows", () -> rv.getAdapter().getItemCount() == 2);
        clickInRow(list, 1, R.id.ivSelect);
        AppHarness.waitFor("default", () -> user.getAsJsonArray("realNames").get(1).getAsJsonObject().get("selected").getAsInt() == 1);
        clickInRow(list, 0, R.id.ivDel);
        AppHarness.clickInDialog("确定");
        AppHarness.waitFor("deleted", () -> rv.getAdapter().getItemCount() == 1);
        JsonArray left = user.getAsJsonArray("realNames");
        assertEquals("李四", left.get(0).getAsJsonObject().get("name").getAsString());
    }
}
