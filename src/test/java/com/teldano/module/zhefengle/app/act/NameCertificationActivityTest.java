/*
 * Tests the real-name records reached from settings. With no record yet, settings opens the record
 * screen directly. Saving there checks the name and, when editing, both card sides, then opens the
 * list of records. In the list a record is made default, deleted or opened again for editing.
 * firstRecord stores the store's JSON object for the signed-in user in the user field, and later
 * assertions read its realNames array while the app changes it. The list helper waits for the list
 * screen and its rows, and pickCard feeds a file back through the gallery result.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** 实名认证 from settings: records added, made default, deleted and edited with ID card photos. */
@RunWith(AppTestRunner.class)
public class NameCertificationActivityTest {
    /**
     * Set by firstRecord, so a test must call firstRecord before it reads any stored record.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        // Resets the app and stores to a fresh state before each test.
        UserSettingsActTest.fresh();
    }

    /** 我的 → settings → 实名认证: with no record yet, the record screen. */
    private DetailCertificationActivity firstRecord(String phone) {
        GLMainActivity main = UserSettingsActTest.meTab(phone).get();
        // The user is found by the session's token, so this is the same record the app's requests
        // change.
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(main));
        UserSettingsAct settings = UserSettingsActTest.settings(main);
        Screen.tap(settings, settings.getString(R.string.settings_name_certification));
        // The record screen opens only after the settings tap's request returns, so the test waits
        // for the start.
        AppHarness.waitFor("record screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        return Screen.next(settings);
    }

    /**
     * The phone is always the same value; only the name and ID number change between calls.
     */
    private static void fillAndSave(DetailCertificationActivity detail, String name, String idCard) {
        ((EditText) detail.findViewById(R.id.etName)).setText(name);
        ((EditText) detail.findViewById(R.id.etIdCard)).setText(idCard);
        ((EditText) detail.findViewById(R.id.etPhone)).setText("13700002323");
        Screen.tap(detail, "保存");
    }

    /** The record list, once the saved record's screen has opened it. */
    private static NameCertificationActivity list(Activity from, int rows) {
        // Starts that have no component go to other apps, such as the gallery, and are dropped so
        // that the next start read is the list screen.
        AppHarness.waitFor("record list", () -> { // intents for other apps (the gallery) are passed over
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        NameCertificationActivity list = Screen.next(from);
        RecyclerView rv = list.findViewById(R.id.name_certification_list);
        // The RecyclerView adds child views only during layout, so layout runs on each poll before
        // the children are counted.
        AppHarness.waitFor(rows + " rows", () -> { Screen.layout(list.getWindow().getDecorView()); return rv.getChildCount() == rows; });
        return list;
    }

    private static void tapInRow(NameCertificationActivity list, int row, int id) {
        RecyclerView rv = list.findViewById(R.id.name_certification_list);
        Screen.layout(list.getWindow().getDecorView());
        // Passing id 0 taps the whole row; any other id taps that view inside the row.
        Screen.tap(list.getWindow().getDecorView(), id == 0 ? rv.getChildAt(row) : rv.getChildAt(row).findViewById(id));
    }

    @Test
    public void addSetDefaultAndDelete() {
        DetailCertificationActivity first = firstRecord("13700002323");
        Screen.shot(first, "certification_first");
        fillAndSave(first, "", "110101199001011234"); // a record without a name is refused
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        // Before any save the user may have no realNames array at all, which counts as zero
        // records.
        assertEquals(0, user.has("realNames") ? user.getAsJsonArray("realNames").size() : 0);
        fillAndSave(first, "张三", "110101199001011234");
        NameCertificationActivity list = list(first, 1);
        Screen.tap(list, "新增实名信息");
        DetailCertificationActivity second = Screen.next(list);
        Screen.shot(second, "certification_detail");
        fillAndSave(second, "李四", "11010119900101567X");
        // The second record's screen finishes once its save succeeds, and the test then returns to
        // the list already open.
        AppHarness.waitFor("saved", second::isFinishing);
        Screen.back(second, list);
        AppHarness.waitFor("two rows", () -> Screen.texts(list).contains("李四"));
        String shown = Screen.shot(list, "certification_list");
        assertTrue(shown, shown.contains("张三") && shown.contains("110101199001011234"));
        tapInRow(list, 1, R.id.ivSelect);
        // The test waits until the stored second record has selected set to 1, which marks it as
        // the default.
        AppHarness.waitFor("default", () -> user.getAsJsonArray("realNames").get(1).getAsJsonObject().get("selected").getAsInt() == 1);
        tapInRow(list, 0, R.id.ivDel);
        // Deleting asks for confirmation, so the dialog's 确定 must be tapped before the row goes.
        UserSettingsActTest.tapInDialog("确定");
        AppHarness.waitFor("deleted", () -> !Screen.texts(list).contains("张三"));
        assertTrue(Screen.texts(list).contains("李四"));
        // The deleted row must also be gone from the stored array, not only from the screen.
        assertEquals(1, user.getAsJsonArray("realNames").size());
    }

    /** 从相册选择 on a card side offers the user's photos, which sit on external storage. */
    @Test
    public void galleryOffersTheUsersPhotos() {
        // Read permission is granted first; the gallery path is exercised here only with it in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        DetailCertificationActivity detail = firstRecord("13700002525");
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(R.id.ivFont));
        Screen.tap(UserSettingsActTest.dialog(), "从相册选择");
        Intent gallery;
        do { // the started list is shared: skip other starts
            gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(gallery.getAction()));
        // The pick must target the images on external storage, not internal media.
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    /** Taps a card side, chooses the gallery in the option dialog and hands back the picked file. */
    private static void pickCard(DetailCertificationActivity detail, int side, File picked) {
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(side));
        Screen.tap(UserSettingsActTest.dialog(), "从相册选择");
        Intent gallery;
        do { // the started list is shared: skip other starts
            gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(gallery.getAction()));
        // The picked file's URI is handed back as the gallery result, as a real gallery return
        // would do.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Each side shows its own label once its upload finishes, so the wait is on that side's
        // label.
        String label = side == R.id.ivFont ? "正面已上传" : "反面已上传";
        AppHarness.waitFor("card uploaded", () -> Screen.texts(detail).contains(label));
    }

    @Test
    public void idCardPhotosUploadedAndRecordEdited() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain 320 x 200 PNG is written to the cache directory, to serve as the picked photo
        // for both card sides.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DetailCertificationActivity detail = firstRecord("13700002424");
        pickCard(detail, R.id.ivFont, picked);
        pickCard(detail, R.id.ivBackGround, picked);
        Screen.shot(detail, "certification_cards");
        fillAndSave(detail, "王五", "110101199001019999");
        NameCertificationActivity list = list(detail, 1);
        JsonObject record = user.getAsJsonArray("realNames").get(0).getAsJsonObject();
        // The saved record holds a path for each side; the text after the last slash must name an
        // upload the store kept.
        String front = record.get("idCardFront").getAsString();
        String back = record.get("idCardBack").getAsString();
        assertNotNull(AppHarness.shop.getStore().upload(front.substring(front.lastIndexOf('/') + 1)));

        // Tapping the whole row opens the record for editing.
        tapInRow(list, 0, 0);
        DetailCertificationActivity edit = Screen.next(list);
        AppHarness.waitFor("record loaded", () -> "王五".equals(((EditText) edit.findViewById(R.id.etName)).getText().toString()));
        Screen.tap(edit.getWindow().getDecorView(), edit.findViewById(R.id.ivBackGround));
        // Only the back photo is removed, leaving the front as it was.
        Screen.tap(UserSettingsActTest.dialog(), "删除照片");
        ((EditText) edit.findViewById(R.id.etName)).setText("王小五");
        Screen.tap(edit, "保存");
        assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast()); // one side alone is refused
        assertFalse(edit.isFinishing());
        pickCard(edit, R.id.ivBackGround, picked);
        Screen.tap(edit, "保存");
        AppHarness.waitFor("updated", edit::isFinishing);
        assertEquals("王小五", record.get("name").getAsString());
        // The front path stays the same while the back path changes, so the edit replaced only the
        // side that was picked again.
        assertEquals(front, record.get("idCardFront").getAsString());
        assertNotEquals(back, record.get("idCardBack").getAsString());
    }
}
