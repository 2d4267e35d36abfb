package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

/** The group-buy list joins a group through the goods page and leads to my group buys. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void listJoinsThroughGoodsAndOpensMyGroupBuys() {
        AppHarness.login("13900000701");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLGroupBuyListActivity.class);
        open.putExtra("param-value", 0L);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLGroupBuyListActivity list = Robolectric.buildActivity(GLGroupBuyListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("group buys", () -> rows.getAdapter().getItemCount() > 2);
        for (int i = 0; root.findViewById(R.id.flGroupBuyImg) == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppHarness.settle(100);
        }
        AppHarness.click(root.findViewById(R.id.flGroupBuyImg));
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1002", String.valueOf(goods.getExtras().get("shareId")));
        AppHarness.click(list.findViewById(R.id.rlMyGroupBuy));
        Intent mine = shadowOf(list).getNextStartedActivity();
        assertEquals(MyGroupBuyActivity.class.getName(), mine.getComponent().getClassName());
        MyGroupBuyActivity my = Robolectric.buildActivity(MyGroupBuyActivity.class, mine).setup().get();
        AppHarness.settle(2000);
        assertEquals(false, my.isFinishing());
    }
}
