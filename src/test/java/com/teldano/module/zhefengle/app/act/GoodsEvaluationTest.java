package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ActivityLauncher;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLBrandGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.adapter.GLGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.fragment.GLGoodFragment;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluationTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void itemReviewsArePagedAndLiked() throws Exception {
        UserInfoPOJO user = AppHarness.login("13700004441");
        GLUserGoodsEvaluationDetailActivity reviews = openReviews(1012);
        @SuppressWarnings("unchecked")
        List<Fragment> tabs = (List<Fragment>) GoodsDetailTest.field(reviews, GLUserGoodsEvaluationDetailActivity.class, "fragmentList");
        GLGoodFragment items = (GLGoodFragment) tabs.get(0);
        GLGoodsCommentAdapter adapter = (GLGoodsCommentAdapter) GoodsDetailTest.field(items, GLGoodFragment.class, "adapter");
        // Page 1: three chosen reviews with pictures and the 20 newest of 21; the next page brings the last.
        AppHarness.waitFor("page 1", () -> adapter.getCommentItems().size() == 23);
        GLGoodFragment.GoodScrollListener more = (GLGoodFragment.GoodScrollListener) GoodsDetailTest.field(items, GLGoodFragment.class, "scrollListener");
        more.mLoadType = 2;
        more.doRequestData();
        AppHarness.waitFor("page 2", () -> adapter.getCommentItems().size() == 24);

        RecyclerView list = ((UltimateRecyclerView) GoodsDetailTest.field(items, GLGoodFragment.class, "recyclerView")).mRecyclerView;
        GoodsCommentPOJO review = adapter.getItem(4).comment;
        int likes = review.getUsefulNum();
        AppHarness.click(AppHarness.row(list, 4).findViewById(R.id.zan_text));
        AppHarness.waitFor("like", () -> review.getIsUseful() == 1);
        assertEquals((likes + 1) + "人觉得很赞", ((TextView) AppHarness.row(list, 4).findViewById(R.id.zan_text)).getText().toString());
        assertTrue(AppHarness.shop.getStore().userData("comment_zan", "u" + user.getUserId()).has(String.valueOf(review.getCommentId())));

        // The brand tab lists the reviews of the brand's goods.
        Object brandTab = tabs.get(1);
        AppHarness.waitFor("brand reviews", () -> {
            try {
                Object model = GoodsDetailTest.field(brandTab, brandTab.getClass(), "brandComment");
                return model != null && !((GoodsBrandCommentPOJO) model).getBrandComments().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void itemWithoutReviewsShowsBrandReviews() throws Exception {
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1010);
        Object top = GoodsDetailTest.field(detail, GLGoodsDetailActivity.class, "mGoodsTopFragment");
        assertEquals("同品牌评价", ((TextView) GoodsDetailTest.field(top, top.getClass(), "evaluationTitleText")).getText().toString());
        AppHarness.click(detail.findViewById(R.id.img_comment_more));
        BrandCommentActivity brand = Robolectric.buildActivity(BrandCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        GLBrandGoodsCommentAdapter adapter = (GLBrandGoodsCommentAdapter) GoodsDetailTest.field(brand, BrandCommentActivity.class, "mAdapter");
        // Brand 11's goods 1001, 1003, 1005, 1007 and 1009 hold 19 reviews.
        AppHarness.waitFor("brand reviews", () -> adapter.getList().stream().filter(i -> i.itemType == 0).count() == 19);
    }

    @Test
    public void reviewListFiltersByTag() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openUserEvaluation(caller, 1001, null);
        GLUserEvaluationDetailActivity reviews = Robolectric.buildActivity(GLUserEvaluationDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        GLGoodsCommentAdapter adapter = (GLGoodsCommentAdapter) GoodsDetailTest.field(reviews, GLUserEvaluationDetailActivity.class, "mAdapter");
        // 1001's five reviews, the one with five stars and a picture also chosen.
        AppHarness.waitFor("reviews", () -> adapter.getCommentItems().size() == 6);

        RecyclerView list = ((UltimateRecyclerView) reviews.findViewById(R.id.urvList)).mRecyclerView;
        View header = AppHarness.row(list, 0);
        // Its tag buttons are added once the row is laid out.
        ((ViewGroup) reviews.findViewById(android.R.id.content)).addView(header);
        AppHarness.settle(100);
        ViewGroup tags = header.findViewById(R.id.comment_button_layout);
        View medium = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((GoodsCommentStatisticPOJO.CommentTagPOJO) tags.getChildAt(i).getTag()).getTagValue() == 2) {
                medium = tags.getChildAt(i);
            }
        }
        AppHarness.click(medium);
        // The medium tag: the three three-star reviews, after the chosen one.
        AppHarness.waitFor("medium reviews", () -> adapter.getCommentItems().size() == 4);
    }

    @Test
    public void reviewPictureIsShownAndSaved() throws Exception {
        GLUserGoodsEvaluationDetailActivity reviews = openReviews(1012);
        GLGoodFragment items = (GLGoodFragment) reviews.getSupportFragmentManager().getFragments().get(0);
        GLGoodsCommentAdapter adapter = (GLGoodsCommentAdapter) GoodsDetailTest.field(items, GLGoodFragment.class, "adapter");
        AppHarness.waitFor("reviews", () -> adapter.getCommentItems().size() > 0);
        RecyclerView list = ((UltimateRecyclerView) GoodsDetailTest.field(items, GLGoodFragment.class, "recyclerView")).mRecyclerView;
        // Row 1 is the newest chosen review; its first of two pictures opens the viewer.
        ViewGroup pictures = AppHarness.row(list, 1).findViewById(R.id.nine_img_layout);
        AppHarness.click(pictures.getChildAt(0));
        Intent open = shadowOf(reviews).getNextStartedActivity();
        GLReviewImageActivity viewer = Robolectric.buildActivity(GLReviewImageActivity.class, open).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tvPage)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHarness.settle(200);
        ImageView picture = viewer.findViewById(R.id.pvImage);
        AppHarness.waitFor("picture", () -> picture.getDrawable() != null);
        // A long press on the picture offers to save it.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHarness.clickInDialog(viewer.getString(R.string.save_picture));
        AppHarness.waitFor("saved", () -> viewer.mFile != null && viewer.mFile.length() > 0);
        assertEquals(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), viewer.mFile.getParentFile());
    }

    /** Opens the item's detail and follows its review section's "more" to the reviews. */
    private static GLUserGoodsEvaluationDetailActivity openReviews(long shareId) {
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(shareId);
        AppHarness.click(detail.findViewById(R.id.img_comment_more));
        return Robolectric.buildActivity(GLUserGoodsEvaluationDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }
}
