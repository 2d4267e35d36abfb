package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.umeng.NormalShareBoard;
import com.teldano.module.zhefengle.app.view.GLNewHomePosterView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The campaign page (满299减30), reached from the home's sixth banner: its header, goods, sort, filter and poster. */
@RunWith(AppTestRunner.class)
public class ActiveDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void campaignShowsBannerCountdownAndGoods_aRowOpensItsDetail() {
        GLActiveDetailNewActivity campaign = openCampaign();
        String shown = Screen.shot(campaign, "campaign");
        // Title, rule, goods count, the running campaign's countdown (days and hours, or hh:mm:ss on its last day) and the sort bar.
        for (String text : new String[] {"全店满299减30", "满299减30", "10 款活动商品", "正在进行", "人气", "折扣", "价格", "筛选"}) {
            assertTrue(text + " in:\n" + shown, shown.contains(text));
        }
        assertTrue(shown, Pattern.compile("\\d+天|\\d\\d:\\d\\d:\\d\\d").matcher(shown).find());
        // The first goods rows with their names and prices.
        GoodsPath.swipe(campaign, 1500, 700);
        shown = Screen.shot(campaign, "campaign_goods");
        assertTrue(shown, prices(campaign).size() >= 4);
        assertTrue(shown, shown.contains("环球直邮店"));

        String title = Screen.shownTexts(campaign.getWindow().getDecorView()).stream()
                .filter(t -> t.getId() == R.id.tvGoodsTitle).findFirst().get().getText().toString();
        GLGoodsDetailActivity detail = GoodsPath.open(campaign, title);
        GoodsPath.waitShown(detail, title);
    }

    @Test
    public void priceSortAndTheFilterPanel_narrowThenReset() {
        GLActiveDetailNewActivity campaign = openCampaign();
        View root = campaign.getWindow().getDecorView();
        Screen.tap(campaign, "价格");
        AppHarness.settle(300);
        List<Integer> cheapestFirst = prices(campaign);
        assertFalse(Screen.texts(campaign), cheapestFirst.isEmpty());
        assertEquals(Integer.valueOf(79), cheapestFirst.get(0));
        for (int i = 1; i < cheapestFirst.size(); i++) {
            assertTrue(cheapestFirst.toString(), cheapestFirst.get(i - 1) <= cheapestFirst.get(i));
        }

        // The panel slides in from the right with the campaign's price ranges and sexes.
        Screen.tap(campaign, "筛选");
        slide(root);
        String panel = Screen.shot(campaign, "campaign_filter");
        assertTrue(panel, panel.contains("价格区间") && panel.contains("性别") && panel.contains("重置"));
        type(campaign.findViewById(R.id.et_price_start), "150");
        type(campaign.findViewById(R.id.et_price_end), "200");
        Screen.tap(campaign, "确定");
        slide(root);
        Screen.shot(campaign, "campaign_narrowed");
        // Four goods cost 150 to 200 before their coupons (the rows show the price after it), cheapest first; the ¥79 one is gone.
        List<Integer> narrowed = prices(campaign);
        assertTrue(narrowed.toString(), narrowed.get(0) > 79);
        assertEquals(4, goodsListed(campaign).size());

        // 重置 in the panel brings the whole campaign back.
        Screen.tap(campaign, "筛选");
        slide(root);
        Screen.tap(campaign, "重置");
        slide(root);
        assertEquals(10, goodsListed(campaign).size());
    }

    @Test
    public void appliedPriceRangeShowsInTheFilterBar() {
        GLActiveDetailNewActivity campaign = openCampaign();
        View root = campaign.getWindow().getDecorView();
        Screen.tap(campaign, "筛选");
        slide(root);
        type(campaign.findViewById(R.id.et_price_start), "150");
        type(campaign.findViewById(R.id.et_price_end), "200");
        Screen.tap(campaign, "确定");
        slide(root);
        String shown = Screen.shot(campaign, "campaign_filter_bar");
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.filtrate_layout).getVisibility());
        assertTrue(shown, shown.contains("¥150~200"));
    }

    /** The names of the goods the list shows as a finger swipes it to its end. */
    private static Set<String> goodsListed(Activity screen) {
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < 8; i++) {
            Screen.layout(screen.getWindow().getDecorView());
            for (android.widget.TextView t : Screen.shownTexts(screen.getWindow().getDecorView())) {
                if (t.getId() == R.id.tvGoodsTitle) {
                    names.add(t.getText().toString());
                }
            }
            GoodsPath.swipe(screen, 1500, 700);
        }
        return names;
    }

    @Test
    public void campaignIsSharedAsAPoster() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GLActiveDetailNewActivity campaign = openCampaign();
        Screen.tap(campaign.getWindow().getDecorView(), campaign.findViewById(R.id.icon_share));
        AppHarness.waitFor("share board", () -> campaign.getSupportFragmentManager().findFragmentByTag("share") != null
                && ((DialogFragment) campaign.getSupportFragmentManager().findFragmentByTag("share")).getDialog() != null);
        DialogFragment board = (DialogFragment) campaign.getSupportFragmentManager().findFragmentByTag("share");
        Screen.tap(board.getDialog().getWindow().getDecorView(), NormalShareBoard.SHARE_IMAGE_TEXT);
        // The grid takes the tap once its pressed state has shown (on the clock).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The poster (banner, shop logo, rule, four goods, QR code) is drawn, saved, handed to the album and shared.
        Intent[] album = new Intent[1];
        AppHarness.waitFor("poster in the album", () -> (album[0] = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null)) != null);
        Screen.write(android.graphics.BitmapFactory.decodeStream(campaign.getContentResolver().openInputStream(album[0].getData())), "campaign_poster");
        assertEquals(4, ((ViewGroup) campaign.findViewById(R.id.share_layout_goods)).getChildCount());
    }

    /** A poster description with a link, parcelled and read back, still carries its link. */
    @Test
    public void posterDescriptionKeepsItsLinkThroughAParcel() {
        com.teldano.module.zhefengle.app.pojo.DescPOJO desc = new com.teldano.module.zhefengle.app.pojo.DescPOJO();
        desc.setText("满299减30");
        desc.setProportion(1.5);
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO jump = new com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO();
        jump.setH5Url("https://shop.example/act/6");
        desc.setJump(jump);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        desc.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        com.teldano.module.zhefengle.app.pojo.DescPOJO copy = com.teldano.module.zhefengle.app.pojo.DescPOJO.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("满299减30", copy.getText());
        assertEquals(Double.valueOf(1.5), copy.getProportion());
        assertEquals("https://shop.example/act/6", copy.getJump() == null ? null : copy.getJump().getH5Url());
    }

    /** The goods prices (¥N, the row's own price, not the crossed-out one) the screen shows, in the list's order. */
    private static List<Integer> prices(Activity screen) {
        List<Integer> prices = new ArrayList<>();
        Screen.layout(screen.getWindow().getDecorView());
        for (android.widget.TextView t : Screen.shownTexts(screen.getWindow().getDecorView())) {
            if (t.getId() == R.id.tvGoodsPrice) {
                prices.add(Integer.parseInt(t.getText().toString().replace("¥", "").trim()));
            }
        }
        return prices;
    }

    /** The home's banner swiped by a finger to its sixth picture (the campaign's), then tapped. */
    private static GLActiveDetailNewActivity openCampaign() {
        GLActiveDetailNewActivity campaign = tapBanner(GoodsPath.main(null), 6, GLActiveDetailNewActivity.class);
        GoodsPath.waitShown(campaign, "10 款活动商品");
        return campaign;
    }

    /**
     * The home's banner swiped by a finger to its picture page (of 7), then tapped: the screen of type it opened. The
     * banner also turns by itself three seconds after the last drag: a tap that opened another page is tried again.
     */
    public static <T extends Activity> T tapBanner(GLMainActivity main, int page, Class<T> type) {
        View root = main.getWindow().getDecorView();
        for (int tries = 0; tries < 5; tries++) {
            for (int i = 0; i < 8 && Screen.shown(root, page + "/7") == null; i++) {
                swipeLeft(root, poster(root));
            }
            GoodsPath.drain(main);
            Screen.tap(root, poster(root));
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return Screen.next(main);
            }
            GoodsPath.drain(main);
        }
        throw new AssertionError("banner " + page + " never opened " + type.getSimpleName());
    }

    /** The home's banner (its page number shows N/7). */
    private static View poster(View root) {
        View poster = Screen.shown(root, "/7");
        while (!(poster instanceof GLNewHomePosterView)) {
            poster = (View) poster.getParent();
        }
        return poster;
    }

    /** A finger's drag from right to left across the banner (its next picture), and the pager's scroll run to its end. */
    private static void swipeLeft(View root, View view) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, at.centerY(), 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 900 - 80 * i, at.centerY(), 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, at.centerY(), 0));
        slide(root);
    }

    /** A second passes and the window draws: a pager's or drawer's slide (run on the clock as the window draws) ends. */
    private static void slide(View root) {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Screen.picture(root);
        }
        AppHarness.settle(300);
    }

    /** Text typed into a field as the keyboard does. */
    private static void type(android.widget.EditText field, String text) {
        field.requestFocus();
        field.getText().append(text);
    }
}
