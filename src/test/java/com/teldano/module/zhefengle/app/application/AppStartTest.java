package com.teldano.module.zhefengle.app.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.act.GLMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.share.ActivityNavigator;
import io.rong.imkit.RongIM;
import testsupport.AppHarness;

/** The process start: the application's set-up, then the SDKs the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
    }

    @Test
    public void applicationSetsUpAndTracksScreens() {
        assertSame(app, ZFLApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());

        ActivityController<GLMainActivity> controller = Robolectric.buildActivity(GLMainActivity.class,
                new Intent(app, GLMainActivity.class)).setup();
        assertTrue(ActivityNavigator.getInstance().isActivityExist(GLMainActivity.class));
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        assertNotNull(PushManager.getInstance().getClientid(app));
        assertNotNull(RongIM.getConversationBehaviorListener());

        controller.pause().stop().destroy();
        assertFalse(ActivityNavigator.getInstance().isActivityExist(GLMainActivity.class));
    }
}
