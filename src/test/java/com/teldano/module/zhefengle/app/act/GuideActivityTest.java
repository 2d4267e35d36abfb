package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.common.util.UserSession;
import app.common.GuideUtils;
import app.share.ActivityNavigator;
import app.share.AppCache;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A first run: the launcher opens the guide with the privacy dialog, the last page the main screen. */
@RunWith(AppTestRunner.class)
public class GuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
        AppCache.getInstance().putObject("guideVersion", 0);
        UserSession.savePrivacyAgreed("");
        ReflectionHelpers.setStaticField(PrivacyDialog.class, "showing", false);
        ReflectionHelpers.setStaticField(PrivacyDialog.class, "asked", false);
        ReflectionHelpers.setStaticField(PrivacyDialog.class, "pending", false);
    }

    private GLGuideActivity openGuide() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GLLaunchActivity launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        Intent guide = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GLGuideActivity.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(GLGuideActivity.class, guide).setup().get();
    }

    /** The privacy dialog, once the agreement's address has come with the static resources. */
    private static AlertDialog privacy() {
        AppHarness.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void guideWithPrivacyDialogLeadsToMain() {
        GLGuideActivity guide = openGuide();
        AlertDialog privacy = privacy();
        assertTrue(Screen.texts(privacy).contains("用户协议与隐私政策"));

        // The agreement opens at the address the static resources gave; the dialog stays.
        Screen.tap(privacy.getWindow().getDecorView(), "查看协议");
        GLWebViewShowPrivacyActivity shown = Screen.next(guide);
        assertTrue(shown.getIntent().getStringExtra("url"), shown.getIntent().getStringExtra("url").startsWith("http"));
        assertTrue(Screen.shot(shown, "privacy_page").contains("用户协议"));
        assertTrue(privacy.isShowing());

        Screen.tap(privacy.getWindow().getDecorView(), privacy.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(UserSession.isPrivacyUpdateNeeded());

        // The last guide page (reached by swiping) leads to the main screen.
        ViewPager pager = guide.findViewById(R.id.lead_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        GoodsPath.swipeAcross(guide, 960, 900, 100);
        GoodsPath.swipeAcross(guide, 960, 900, 100);
        SearchGoodsTest.slide(guide);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.guide_item);
            if (image.hasOnClickListeners()) {
                last = image;
            }
        }
        Screen.tap(guide.getWindow().getDecorView(), last);
        assertTrue(Screen.next(guide) instanceof GLMainActivity);
        assertFalse(GuideUtils.shouldShowGuide(app));
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        GLGuideActivity guide = openGuide();
        AlertDialog privacy = privacy();
        Screen.tap(privacy.getWindow().getDecorView(), privacy.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(guide.isFinishing());
        assertEquals("", UserSession.getPrivacyAgreed());
    }
}
