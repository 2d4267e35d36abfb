package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.pojo.ShareGridPOJO;
import com.teldano.module.zhefengle.app.umeng.NormalShareBoard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void campaignShowsTitleCountAndItsGoods() throws Exception {
        GLActiveDetailNewActivity campaign = openCampaign();
        // Its picture (target/screens/campaign.png) is still blank but for the share poster's texts: its layout is left.
        Screen.shot(campaign, "campaign");
        assertEquals("10 款活动商品", ((TextView) campaign.findViewById(R.id.tv_goods_num)).getText().toString());
        // The banner's label and the countdown of this month's campaign.
        assertEquals(1, ((ViewGroup) campaign.findViewById(R.id.rlLableList)).getChildCount());
        TextView countdown = campaign.findViewById(R.id.tvActiveTime);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertFalse(countdown.getText().toString().isEmpty());
        GLActiveDetailAdapter goods = (GLActiveDetailAdapter) GoodsDetailTest.field(campaign, GLActiveDetailNewActivity.class, "mAdapter");
        // The shop's ten goods (the list adds its end row).
        AppHarness.waitFor("campaign goods", () -> goods.getAdapterItemCount() >= 10);
    }

    @Test
    public void goodsSortByPriceAndNarrowInTheFilterDrawer() throws Exception {
        GLActiveDetailNewActivity campaign = openCampaign();
        GLActiveDetailAdapter goods = (GLActiveDetailAdapter) GoodsDetailTest.field(campaign, GLActiveDetailNewActivity.class, "mAdapter");
        AppHarness.waitFor("campaign goods", () -> goods.getAdapterItemCount() >= 10);
        AppHarness.click(campaign.findViewById(R.id.ll_price));
        AppHarness.waitFor("cheapest first", () -> prices(goods).size() == 10 && "79".equals(prices(goods).get(0)));

        // The drawer (its slide is drawn frame by frame, which this runner doesn't draw) takes a price range.
        AppHarness.click(campaign.findViewById(R.id.ll_filters));
        ((EditText) campaign.findViewById(R.id.et_price_start)).setText("150");
        ((EditText) campaign.findViewById(R.id.et_price_end)).setText("200");
        AppHarness.click(campaign.findViewById(R.id.tv_sure));
        // 159 (three of them) and 199, still cheapest first.
        AppHarness.waitFor("price range", () -> prices(goods).size() == 4);
        assertEquals(Arrays.asList("159", "159", "159", "199"), prices(goods));
    }

    @Test
    public void campaignIsSharedAsAPoster() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GLActiveDetailNewActivity campaign = openCampaign();
        AppHarness.click(campaign.findViewById(R.id.icon_share));
        AppHarness.waitFor("share board", () -> campaign.getSupportFragmentManager().findFragmentByTag("share") != null
                && ((DialogFragment) campaign.getSupportFragmentManager().findFragmentByTag("share")).getDialog() != null);
        NormalShareBoard board = (NormalShareBoard) campaign.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = (GridView) GoodsDetailTest.field(board, NormalShareBoard.class, "gridView");
        int poster = 0;
        while (!NormalShareBoard.SHARE_IMAGE_TEXT.equals(((ShareGridPOJO) grid.getAdapter().getItem(poster)).getName())) {
            poster++;
        }
        grid.performItemClick(null, poster, poster);
        // The poster (banner, shop logo, rule, four goods, QR code) is drawn, saved and shared.
        File saved = new File((String) GoodsDetailTest.field(campaign, GLActiveDetailNewActivity.class, "mSavePath"));
        AppHarness.waitFor("poster saved", saved::exists);
        assertEquals(4, ((ViewGroup) GoodsDetailTest.field(campaign, GLActiveDetailNewActivity.class, "goodsLayout")).getChildCount());
    }

    /** The home's banner swiped by a finger to its sixth picture (the campaign's), then tapped. */
    private static GLActiveDetailNewActivity openCampaign() {
        GLMainActivity main = GoodsPath.main(null);
        for (int tries = 0; tries < 6; tries++) {
            for (int i = 0; i < 12 && Screen.shown(main.getWindow().getDecorView(), "6/7") == null; i++) {
                GoodsPath.swipeAcross(main, 300, 900, 100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            GoodsPath.drain(main);
            Screen.tapAt(main.getWindow().getDecorView(), 540, 300);
            android.app.Activity opened = Screen.next(main);
            // The banner also turns on its own: a tap after it moved on opens another banner's page.
            if (opened instanceof GLActiveDetailNewActivity) {
                TextView title = opened.findViewById(R.id.tv_authro_content);
                AppHarness.waitFor("campaign", () -> "全店满299减30".equals(title.getText().toString()));
                return (GLActiveDetailNewActivity) opened;
            }
        }
        throw new AssertionError("the sixth banner never opened the campaign");
    }

    private static List<String> prices(GLActiveDetailAdapter goods) {
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < goods.getAdapterItemCount(); i++) {
            if (goods.getItem(i) != null && goods.getItem(i).share != null) {
                prices.add(goods.getItem(i).share.getItemCurPrice());
            }
        }
        return prices;
    }
}
