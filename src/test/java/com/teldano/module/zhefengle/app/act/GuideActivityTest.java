package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.common.util.UserSession;
import app.common4.GuideUtils;
import app.share.ActivityNavigator;
import app.share.AppCache;
import testsupport.AppHarness;

/** A first run: the launcher opens the guide with the privacy dialog, the last page the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
        AppCache.getInstance().putObject("guideVersion", 0);
        UserSession.savePrivacyAgreed("");
        ReflectionHelpers.setStaticField(PrivacyDialog.class, "showing", false);
    }

    private GLGuideActivity openGuide() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GLLaunchActivity launcher = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        Intent guide = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GLGuideActivity.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(GLGuideActivity.class, guide).setup().get();
    }

    @Test
    public void guideWithPrivacyDialogLeadsToMain() {
        GLGuideActivity guide = openGuide();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(GLWebViewShowPrivacyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        GLWebViewShowPrivacyActivity shown = Robolectric.buildActivity(GLWebViewShowPrivacyActivity.class, page)
                .setup().get();
        assertEquals("用户协议", ((TextView) shown.findViewById(R.id.tvNavTitle)).getText().toString());
        assertTrue(privacy.isShowing());

        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle(0);
        assertFalse(UserSession.isPrivacyUpdateNeeded());

        ViewPager pager = guide.findViewById(R.id.lead_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.guide_item);
            if (image.hasOnClickListeners()) {
                last = image;
            }
        }
        last.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(GLMainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(GuideUtils.shouldShowGuide(app));
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        GLGuideActivity guide = openGuide();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.settle(0);
        assertTrue(guide.isFinishing());
        assertEquals("", UserSession.getPrivacyAgreed());
    }
}
