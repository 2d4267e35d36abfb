package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ShareGridPOJO;
import com.teldano.module.zhefengle.app.umeng.IncomeShareBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MultiImgShareTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void detailShareBoardArrangesAndSavesTheImages() throws Exception {
        AppHarness.login("13700004451");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1008);
        AppHarness.click(detail.findViewById(R.id.goods_detail_share));
        AppHarness.waitFor("share board", () -> detail.getSupportFragmentManager().findFragmentByTag("share") != null
                && ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share")).getDialog() != null);
        IncomeShareBoard board = (IncomeShareBoard) detail.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = (GridView) GoodsDetailTest.field(board, IncomeShareBoard.class, "gridView");
        int multi = 0;
        while (!IncomeShareBoard.MULTI_IMAGE_CIRCLE_TITLE.equals(((ShareGridPOJO) grid.getAdapter().getItem(multi)).getName())) {
            multi++;
        }
        grid.performItemClick(null, multi, multi);
        AppHarness.settle(200);

        Intent open = shadowOf(detail).getNextStartedActivity();
        MultiImgShareActivity share = Robolectric.buildActivity(MultiImgShareActivity.class, open).setup().get();
        // The item's three detail images, then the tile that adds more (up to nine).
        assertEquals(4, ((RecyclerView) share.findViewById(R.id.multi_share_grid)).getAdapter().getItemCount());
        assertEquals(3, share.getDataSize());
        EditText caption = share.findViewById(R.id.multi_share_content);
        AppHarness.waitFor("caption", () -> !caption.getText().toString().startsWith(share.getString(R.string.multi_share_default).split("%")[0]));

        AppHarness.click(share.findViewById(R.id.multi_share_download_img));
        AppHarness.waitFor("saved", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, ((java.util.Map<?, ?>) GoodsDetailTest.field(share, MultiImgShareActivity.class, "mFileMap")).size());
    }
}
