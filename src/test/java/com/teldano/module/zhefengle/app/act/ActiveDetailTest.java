package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util2.ActivityLauncher;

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

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void campaignShowsTitleCountAndItsGoods() throws Exception {
        GLActiveDetailNewActivity campaign = openCampaign();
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

    private static GLActiveDetailNewActivity openCampaign() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openActiveDetailDefault(home, 401, null);
        GLActiveDetailNewActivity campaign = Robolectric.buildActivity(GLActiveDetailNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = campaign.findViewById(R.id.tv_authro_content);
        AppHarness.waitFor("campaign", () -> "全店满299减30".equals(title.getText().toString()));
        return campaign;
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
