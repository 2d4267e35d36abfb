package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.ActivityLauncher;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLImageAndTextAdapter;
import com.teldano.module.zhefengle.app.fragment.GLGoodsBottomFragment;
import com.teldano.module.zhefengle.app.fragment.GLGoodsDetailImageAndTextFragment;
import com.teldano.module.zhefengle.app.view.GLDetailHistoryPriceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import com.wheel.widget.WheelView;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void detailShowsItemFromServer() throws Exception {
        GLGoodsDetailActivity detail = openDetail(1001);
        Object top = field(detail, GLGoodsDetailActivity.class, "mGoodsTopFragment");
        TextView title = (TextView) field(top, top.getClass(), "goodsTitleText");
        TextView price = (TextView) field(top, top.getClass(), "priceText");
        assertEquals("紫菀 碎花款连衣裙", title.getText().toString());
        assertEquals("¥259", price.getText().toString());
        // The service row opens the shop's info sheet.
        AppHarness.click(detail.findViewById(R.id.guaranteeAreas));
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(GLDetailShopInfoPopupActivity.class.getName(), sheet.getComponent().getClassName());
        Robolectric.buildActivity(GLDetailShopInfoPopupActivity.class, sheet).setup();
    }

    @Test
    public void sizeChartAndPriceHistoryShowUnderTheItem() throws Exception {
        // As on a device, the pages under the item are laid out before its replies arrive.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        GLGoodsDetailActivity detail;
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityLauncher.openGoodsDetailDefault(caller, 1001, "", null);
            detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        io.triggerActions();
        Object bottom = field(detail, GLGoodsDetailActivity.class, "mGoodsBottomFragment");
        Object imageText = field(bottom, GLGoodsBottomFragment.class, "imageTextFragment");
        GLImageAndTextAdapter rows = (GLImageAndTextAdapter) field(imageText, GLGoodsDetailImageAndTextFragment.class, "adapter");
        GLDetailHistoryPriceView history = (GLDetailHistoryPriceView) field(rows, GLImageAndTextAdapter.class, "historyPriceView");
        LineChart chart = (LineChart) field(history, GLDetailHistoryPriceView.class, "lcHistoryPrice");
        AppHarness.waitFor("size chart and price history", () -> chart.getData() != null && sizeChart(rows) != null);
        // The title, the header and one row a size, the note; the line runs from the price on sale (10/01) to today's.
        assertEquals(7, sizeChart(rows).getChildCount());
        assertEquals("10/01", chart.getData().getXVals().get(0));
        assertEquals(388f, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntries().get(0).getVal(), 0.01f);

        // The size row opens the SKU wheels; the chosen size's history is shown.
        AppHarness.click(history.findViewById(R.id.llSelectedSku));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        GLDetailSelectedSkuActivity wheels = Robolectric.buildActivity(GLDetailSelectedSkuActivity.class, pick.intent).setup().get();
        ((WheelView) wheels.findViewById(R.id.wvBValue)).setCurrentItem(3);
        AppHarness.click(wheels.findViewById(R.id.tvConfirm));
        shadowOf(detail).receiveResult(pick.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
        TextView size = history.findViewById(R.id.tvChartSelectedSize);
        AppHarness.waitFor("chosen size", () -> size.getText().toString().endsWith("尺码:XL"));
    }

    private static ViewGroup sizeChart(GLImageAndTextAdapter rows) {
        try {
            return (ViewGroup) field(rows, GLImageAndTextAdapter.class, "sizeChartView");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the detail the way a list cell does and waits for the item and its SKUs. */
    static GLGoodsDetailActivity openDetail(long shareId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openGoodsDetailDefault(caller, shareId, "", null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        GLGoodsDetailActivity detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, next).setup().get();
        AppHarness.waitFor("detail", () -> {
            try {
                return field(detail, GLGoodsDetailActivity.class, "mGoodsDetailPOJO") != null
                        && field(detail, GLGoodsDetailActivity.class, "mItemSkuPOJO") != null;
            } catch (Exception e) {
                return false;
            }
        });
        AppHarness.settle(300);
        return detail;
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
