package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.util2.ActivityLauncher;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.SimilarGoodsAdapter;
import com.teldano.module.zhefengle.app.adapter.ViewHistoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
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

        // "Find similar" on the latest visit (row 1, under its date) lists its category's other goods.
        RecyclerView list = ((UltimateRecyclerView) history.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.click(AppHarness.row(list, 1).findViewById(R.id.tvSimilarity));
        ViewHistorySimilarityActivity similar = Robolectric.buildActivity(ViewHistorySimilarityActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        SimilarGoodsAdapter goods = (SimilarGoodsAdapter) GoodsDetailTest.field(similar, ViewHistorySimilarityActivity.class, "mAdapter");
        AppHarness.waitFor("similar goods", () -> goods.getAdapterItemCount() > 2);
        assertEquals(1005, goods.getItem(0).pojo.getShareId());
        for (SimilarGoodsAdapter.ListEntry entry : goods.getList()) {
            long shareId = entry.viewType == 0 ? entry.pojo.getShareId() : 1001;
            assertTrue(shareId >= 1001 && shareId <= 1010 && shareId != 1005);
        }

        // The swiped row's delete removes that visit only.
        AppHarness.click(AppHarness.row(list, 1).findViewById(R.id.llDelete));
        AppHarness.waitFor("one deleted", () -> adapter.countGoods() == 1);
        assertEquals(1004, adapter.getItem(1).mUSAListPOJO.getShareId());

        history.clearHistory();
        AppHarness.waitFor("cleared", () -> adapter.countGoods() == 0);
        ViewHistoryActivity reopened = Robolectric.buildActivity(ViewHistoryActivity.class,
                shadowOf(mine).getNextStartedActivity() == null ? new android.content.Intent(mine, ViewHistoryActivity.class) : null).setup().get();
        AppHarness.settle(500);
        assertEquals(0, ((ViewHistoryAdapter) GoodsDetailTest.field(reopened, ViewHistoryActivity.class, "mAdapter")).countGoods());
    }
}
