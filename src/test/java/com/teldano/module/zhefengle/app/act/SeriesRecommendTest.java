package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;
import testsupport.Screen;

/** The home's brand row: the brand recommendations, an album's series page. */
@RunWith(RobolectricTestRunner.class)
public class SeriesRecommendTest {

    /** The home list's row of that view type once a finger has brought it wholly on the screen. */
    static View homeRow(GLMainActivity main, int type) {
        RecyclerView list = main.findViewById(R.id.rvHome);
        for (int i = 0; i < 20; i++) {
            Screen.layout(main.getWindow().getDecorView());
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                if (list.getChildViewHolder(child).getItemViewType() == type && child.getTop() >= 0
                        && child.getBottom() <= list.getHeight()) {
                    return child;
                }
            }
            GoodsPath.swipe(main, 1500, 800);
        }
        throw new AssertionError("no home row of type " + type);
    }

    @Test
    public void brandRowOpensTheBrandRecommendations() {
        GLMainActivity main = GoodsPath.main(null);
        View row = homeRow(main, 102);
        GLLightWastefulActivity brands = GoodsPath.open(main, ((ViewGroup) row.findViewById(R.id.flPicContainer)).getChildAt(0));
        String shown = GoodsPath.waitShown(brands, "冬季通勤穿搭");
        Screen.shot(brands, "brand_row");
        assertTrue(shown, shown.contains("冬季通勤穿搭\n8款商品\n穿搭编辑小北") && shown.contains("¥"));

    }
}
