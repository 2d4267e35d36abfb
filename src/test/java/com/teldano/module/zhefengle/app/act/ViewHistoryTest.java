package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.adapter.ViewHistoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoodsDetailTest.ShadowGifImageView.class)
public class ViewHistoryTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void visitedGoodsAreListedAndCleared() throws Exception {
        AppHarness.login("13700004411");
        GoodsDetailTest.openDetail(1004);
        GoodsDetailTest.openDetail(1005);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openViewHistory(mine, null);
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ViewHistoryAdapter adapter = (ViewHistoryAdapter) GoodsDetailTest.field(history, ViewHistoryActivity.class, "mAdapter");
        AppHarness.waitFor("tracks", () -> adapter.countGoods() == 2);

        history.clearHistory();
        AppHarness.waitFor("cleared", () -> adapter.countGoods() == 0);
        ViewHistoryActivity reopened = Robolectric.buildActivity(ViewHistoryActivity.class,
                shadowOf(mine).getNextStartedActivity() == null ? new android.content.Intent(mine, ViewHistoryActivity.class) : null).setup().get();
        AppHarness.settle(500);
        assertEquals(0, ((ViewHistoryAdapter) GoodsDetailTest.field(reopened, ViewHistoryActivity.class, "mAdapter")).countGoods());
    }
}
