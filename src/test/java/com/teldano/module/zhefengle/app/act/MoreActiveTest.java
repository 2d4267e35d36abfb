package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.album.logic.HomePageHelper;
import testsupport.AppHarness;

/** Home's server-configured activity lists, opened from a module's "more" row, and the list's share with the server's link. */
@RunWith(RobolectricTestRunner.class)
public class MoreActiveTest {

    private Activity home;

    @Before
    public void setUp() {
        AppHarness.startServers();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The home feed's "more" row: 203 with 1 opens the oversea list, 202 with 2 the more list. */
    private Intent openMore(int rowType, int orientation) {
        ModulePOJO module = new ModulePOJO();
        module.setModuleName("海外活动");
        module.setMoreUrl("index/active_list.html?page=1&allowShare=true&tabId=1&moduleId=7");
        new HomePageHelper(home).getPageJumpListener().onModuleAction(rowType, module, orientation);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void overseaList_showsServerActivities() {
        Intent intent = openMore(203, 1);
        assertEquals(GLMoreOverseaActiveActivity.class.getName(), intent.getComponent().getClassName());
        GLMoreOverseaActiveActivity list = Robolectric.buildActivity(GLMoreOverseaActiveActivity.class, intent).setup().get();
        final RecyclerView rv = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("oversea activities", () -> rv.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void moreList_showsActivities_andSharesServerLink() {
        Intent intent = openMore(202, 2);
        assertEquals(GLMoreActiveActivity.class.getName(), intent.getComponent().getClassName());
        GLMoreActiveActivity list = Robolectric.buildActivity(GLMoreActiveActivity.class, intent).setup().get();
        final RecyclerView rv = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("activities", () -> rv.getAdapter().getItemCount() >= 2);

        String wechat = SHARE_MEDIA.WEIXIN.getTargetPackage();
        ComponentName target = new ComponentName(wechat, wechat + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, send);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The title bar's share icon asks the server for the recommend list's link, then shows the board.
        AppHarness.click(list.findViewById(R.id.ivRight));
        AppHarness.waitFor("share board", () -> list.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment board = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = board.getView().findViewById(R.id.share_board_grid);
        grid.performItemClick(grid, 0, 0);
        AppHarness.settle(100);

        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals(wechat, shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("h5/#/recommend_list/7"));
    }
}
