package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;
import com.teldano.module.zhefengle.app.view.NineGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Reviews of an item, from its detail's review section: paged, filtered by tag, the brand's reviews, a review's pictures. */
@RunWith(AppTestRunner.class)
public class GoodsEvaluationTest {
    private static final String JACKET = "沙丘 工装新款夹克";

    /** The home's jacket, its detail scrolled to the reviews, their "共21条评价" tapped. */
    private static GLUserGoodsEvaluationDetailActivity reviews() {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main(null), JACKET);
        GoodsPath.scrollTo(detail, "共21条评价");
        String shown = Screen.shot(detail, "detail_reviews");
        assertTrue(shown, shown.contains("商品评价\n共21条评价\n夏*天"));
        GLUserGoodsEvaluationDetailActivity reviews = GoodsPath.open(detail, "共21条评价");
        GoodsPath.waitShown(reviews, "尺码标准");
        return reviews;
    }

    @Test
    public void reviewsArePagedAndFilteredByTag() {
        GLUserGoodsEvaluationDetailActivity reviews = reviews();
        String shown = Screen.shot(reviews, "reviews");
        assertTrue(shown, shown.contains("全部(21)\n好评(15)\n中评(3)\n差评(3)\n有图(3)\n"));
        assertTrue(shown, shown.contains("夏*天\n2026-12-12 11:21\n尺码标准，穿着舒服，会回购。\n藏青 XL\n6人觉得很赞"));
        // The oldest of the 21 comes with the second page, at the end of the list.
        GoodsPath.scrollTo(reviews, "2026-10-01 09:10");

        // 中评: the three three-star reviews, no five-star one.
        GLUserGoodsEvaluationDetailActivity medium = reviews();
        Screen.tap(medium, "中评(3)");
        AppHarness.settle(1000);
        // Down to the last row's likes, so the whole row (date and text above them) is on screen.
        GoodsPath.scrollTo(medium, "2人觉得很赞");
        shown = Screen.shot(medium, "reviews_medium");
        assertTrue(shown, shown.contains("2026-10-03 09:12\n还行，稍微有点色差。"));
        assertFalse(shown, shown.contains("颜色很正，很百搭。"));

        // The other tab: reviews of the brand's other goods, each with the goods it is about.
        CommunityFeedTest.tapTab(medium, "同品牌评价");
        GoodsPath.waitShown(medium, "沙丘 印花新款T恤");
        shown = Screen.shot(medium, "reviews_brand");
        assertTrue(shown, shown.contains("林*溪\n2026-12-14 11:21\n尺码标准，穿着舒服，会回购。\n沙丘 印花新款T恤"));
    }

    /** Paging ended on a one-page tag (中评) starts again for 全部: its second page still comes at the end. */
    @Test
    public void allReviewsPageAgainAfterAOnePageTag() {
        GLUserGoodsEvaluationDetailActivity reviews = reviews();
        Screen.tap(reviews, "中评(3)");
        AppHarness.settle(1000);
        Screen.tap(reviews, "全部(21)");
        AppHarness.settle(1000);
        GoodsPath.scrollTo(reviews, "2026-10-01 09:10");
        Screen.shot(reviews, "reviews_all_again");
    }

    @Test
    public void aReviewPictureOpensInTheViewer() {
        GLUserGoodsEvaluationDetailActivity reviews = reviews();
        ViewGroup pictures = AppHarness.find(reviews.getWindow().getDecorView(), NineGridLayout.class);
        GLReviewImageActivity viewer = GoodsPath.open(reviews, pictures.getChildAt(0));
        assertTrue(Screen.shot(viewer, "review_picture").contains("1/2"));
    }

    /** A brand review's goods picture shows whole, square, not cut to a circle like an avatar. */
    @Test
    public void brandReviewGoodsPictureIsNotCutToACircle() {
        GLUserGoodsEvaluationDetailActivity reviews = reviews();
        CommunityFeedTest.tapTab(reviews, "同品牌评价");
        GoodsPath.waitShown(reviews, "沙丘 印花新款T恤");
        AppHarness.settle(1000);
        Screen.shot(reviews, "reviews_brand_goods_picture");
        View picture = ((View) Screen.shown(reviews.getWindow().getDecorView(), "沙丘 印花新款T恤").getParent()).findViewById(R.id.iv_goods_image);
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        // a corner shows the picture's colour, as its middle does
        assertEquals(Integer.toHexString(drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)), Integer.toHexString(drawn.getPixel(2, 2)));
    }
}
