package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.teldano.module.zhefengle.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The detail's share button, its board's 图文分享: the card with the goods' name and price, sent to WeChat and saved. */
@RunWith(AppTestRunner.class)
public class GoodsImgTxtShareTest {

    @Test
    public void cardIsSharedAndSaved() throws Exception {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main("13700004431"), "紫菀 雪纺经典款连衣裙");
        Dialog board = shareBoard(detail);
        String shown = Screen.texts(board);
        Screen.write(Screen.picture(board.getWindow().getDecorView()), "share_board");
        // the sharer's income (5% of ¥699), the 3 sharers and the 6 bought through their links, ranked by their sales (3, 2, 1), over the targets
        assertTrue(shown, shown.contains("¥34.95\n3分享\n6购买") && shown.contains("大风\n+104.85 元\n小余\n+69.90 元\n小折\n+34.95 元\n")
                && shown.contains("图文分享") && shown.contains("多图分享朋友圈"));
        tapTarget(board, "图文分享");
        GoodsDetailImgTxtShareActivity share = Screen.next(detail);
        shown = GoodsPath.waitShown(share, "紫菀 雪纺经典款连衣裙");
        Screen.shot(share, "img_txt_share");
        assertTrue(shown, shown.contains("¥699\n¥908\n7.7折\n包邮 包税"));

        // 微信分享: the card's picture goes to WeChat
        String wechat = installWechat("image/*");
        Screen.tap(share, "微信分享");
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(wechat, sent.getPackage());
        Bitmap card = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        Screen.write(card, "img_txt_share_sent");
        assertEquals(1080, card.getWidth());

        Screen.tap(share, "保存图片");
        assertEquals("已保存在相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new File((String) GoodsDetailTest.field(share, GoodsDetailImgTxtShareActivity.class, "mSavePath")).exists());
    }

    /** WeChat on the phone, taking ACTION_SEND of the type; its package. */
    public static String installWechat(String type) throws Exception {
        String wechat = SHARE_MEDIA.WEIXIN.getTargetPackage();
        ComponentName target = new ComponentName(wechat, wechat + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, send);
        return wechat;
    }

    /** Taps a target on the board; the grid clicks it once the pressed state has shown. */
    static void tapTarget(Dialog board, String name) {
        Screen.tap(board.getWindow().getDecorView(), name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Picks the first target (WeChat) on the share board the screen shows: what was sent to it. */
    static Intent sharedToWechat(androidx.fragment.app.FragmentActivity list, String wechat) {
        AppHarness.waitFor("share board", () -> list.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment board = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = board.getView().findViewById(R.id.share_board_grid);
        grid.performItemClick(grid, 0, 0);
        AppHarness.settle(100);
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals(wechat, shared.getPackage());
        return shared;
    }

    /** Taps the detail's share button and returns the board it shows. */
    static Dialog shareBoard(GLGoodsDetailActivity detail) {
        GoodsPath.drain(detail);
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(R.id.goods_detail_share));
        AppHarness.waitFor("share board", () -> detail.getSupportFragmentManager().findFragmentByTag("share") != null
                && ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share")).getDialog() != null);
        AppHarness.settle(300);
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share")).getDialog();
    }
}
