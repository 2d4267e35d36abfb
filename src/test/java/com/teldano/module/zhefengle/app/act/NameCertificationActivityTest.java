package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class NameCertificationActivityTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll(); // screens of earlier tests are gone in a fresh app
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(type.getSimpleName(), () -> { // the started list is shared: skip other starts
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().visible().get();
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
        AppHarness.click(id == 0 ? rv.getChildAt(row) : rv.getChildAt(row).findViewById(id));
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

    /** Taps a card side, chooses the gallery in the option dialog and hands back the picked file. */
    private static void pickCard(DetailCertificationActivity detail, int side, File picked) {
        AppHarness.click(detail.findViewById(side));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.linGallery));
        Intent gallery;
        do { // the started list is shared: skip other starts
            gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(gallery.getAction()));
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        int label = side == R.id.ivFont ? R.id.tvFontUpload : R.id.tvBackUpload;
        AppHarness.waitFor("card uploaded", () -> detail.findViewById(label).getVisibility() == View.VISIBLE);
    }

    @Test
    public void idCardPhotosUploadedAndRecordEdited() throws Exception {
        AppHarness.login("13700002424");
        JsonObject user = AppHarness.shop.getStore().userByToken(UserSession.getToken(RuntimeEnvironment.getApplication()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserSettingsAct settings = Robolectric.buildActivity(UserSettingsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingsAct.class)).setup().get();
        AppHarness.click(settings.findViewById(R.id.nameCertification));
        DetailCertificationActivity detail = next(settings, DetailCertificationActivity.class);
        pickCard(detail, R.id.ivFont, picked);
        pickCard(detail, R.id.ivBackGround, picked);
        fillAndSave(detail, "王五", "110101199001019999");
        NameCertificationActivity list = next(detail, NameCertificationActivity.class);
        JsonObject record = user.getAsJsonArray("realNames").get(0).getAsJsonObject();
        String front = record.get("idCardFront").getAsString();
        String back = record.get("idCardBack").getAsString();
        assertNotNull(AppHarness.shop.getStore().upload(front.substring(front.lastIndexOf('/') + 1)));

        clickInRow(list, 0, 0);
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        DetailCertificationActivity edit = Robolectric.buildActivity(DetailCertificationActivity.class, editIntent).setup().get();
        AppHarness.waitFor("record loaded", () -> "王五".equals(((EditText) edit.findViewById(R.id.etName)).getText().toString()));
        AppHarness.click(edit.findViewById(R.id.ivBackGround));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.linDel));
        ((EditText) edit.findViewById(R.id.etName)).setText("王小五");
        AppHarness.click(edit.findViewById(R.id.tvRightText));
        assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast()); // one side alone is refused
        pickCard(edit, R.id.ivBackGround, picked);
        AppHarness.click(edit.findViewById(R.id.tvRightText));
        AppHarness.waitFor("updated", edit::isFinishing);
        assertEquals("王小五", record.get("name").getAsString());
        assertEquals(front, record.get("idCardFront").getAsString());
        assertNotEquals(back, record.get("idCardBack").getAsString());
    }
}
