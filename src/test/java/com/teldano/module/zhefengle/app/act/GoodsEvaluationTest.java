package com.teldano.module.zhefengle.app.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.adapter.GLGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.fragment.GLGoodFragment;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluationTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void itemReviewsAreListed() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openUserGoodsEvaluation(detail, 1001, null);
        GLUserGoodsEvaluationDetailActivity reviews = Robolectric.buildActivity(GLUserGoodsEvaluationDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        @SuppressWarnings("unchecked")
        List<Fragment> tabs = (List<Fragment>) GoodsDetailTest.field(reviews, GLUserGoodsEvaluationDetailActivity.class, "fragmentList");
        GLGoodsCommentAdapter adapter = (GLGoodsCommentAdapter) GoodsDetailTest.field(tabs.get(0), GLGoodFragment.class, "adapter");
        AppHarness.waitFor("item reviews", () -> adapter.getCommentItems().size() > 0);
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
}
