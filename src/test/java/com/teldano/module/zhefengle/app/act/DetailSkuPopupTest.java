/*
 * Tests the spec picker sheet that the goods detail opens. It checks the price and confirm layout,
 * the stock cap on the quantity, sold-out specs, the spec carried over from the detail with its
 * unselect tap, and going back. pick and tapValue both scan a value group's children for the
 * sku_btn whose text matches and throw AssertionError when none does. pick clicks the button
 * directly, while tapValue sends a tap through the window's decor view.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class DetailSkuPopupTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    static void pick(GLDetailSkuPopupActivity sheet, int values, String text) {
        ViewGroup group = sheet.findViewById(values);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child of the group holds one button with id sku_btn, and the first one whose
            // text equals text is clicked.
            TextView btn = group.getChildAt(i).findViewById(R.id.sku_btn);
            if (text.equals(btn.getText().toString())) {
                AppHarness.click(btn);
                return;
            }
        }
        throw new AssertionError("no value " + text);
    }

    /** Taps the value button showing text in the picker's group, as a finger does. */
    static void tapValue(GLDetailSkuPopupActivity sheet, int values, String text) {
        ViewGroup group = sheet.findViewById(values);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView btn = group.getChildAt(i).findViewById(R.id.sku_btn);
            if (text.equals(btn.getText().toString())) {
                // The tap goes through the decor view, so touch handling and clickable state apply
                // as they would on a device.
                Screen.tap(sheet.getWindow().getDecorView(), btn);
                return;
            }
        }
        throw new AssertionError("no value " + text);
    }

    @Test
    public void pickerFromTheDetailShowsPriceAndConfirmAndRefusesSoldOutAndMoreThanInStock() {
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "紫菀 碎花百搭款连衣裙");
        Screen.tap(detail, "加入购物车");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        String shown = Screen.shot(sheet, "spec_picker");
        // The shot opens with the price range, ¥199 then ¥189, followed by 起.
        assertTrue(shown, shown.startsWith("¥199\n¥189\n起"));
        assertTrue(shown, shown.endsWith(sheet.getString(R.string.add_to_cart) + "\n"));
        // 米白 M has two in stock: a third is refused.
        tapValue(sheet, R.id.flPropertyAValues, "米白");
        tapValue(sheet, R.id.flPropertyBValues, "M");
        // Three increase taps against a stock of two leave the count at 2, so the extra tap is
        // refused rather than shown.
        for (int i = 0; i < 3; i++) {
            Screen.tap(sheet.getWindow().getDecorView(), sheet.findViewById(R.id.ivBuyNumIncrease));
        }
        assertEquals("2", ((TextView) sheet.findViewById(R.id.etBuyNumContent)).getText().toString());
        // 黑色 S is sold out: the confirm button gives way to 已售罄.
        tapValue(sheet, R.id.flPropertyAValues, "黑色");
        tapValue(sheet, R.id.flPropertyBValues, "S");
        String soldOut = Screen.texts(sheet);
        // For a sold-out spec the texts end with 暂无库存, a count of 0 and 已售罄 where the confirm
        // button was.
        assertTrue(soldOut, soldOut.endsWith("暂无库存\n0\n已售罄\n"));
    }

    @Test
    public void theDetailsChosenSpecIsChosenAndATapOnAChosenValueUnselectsIt() {
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "紫菀 碎花百搭款连衣裙");
        // Scrolls the chosen-spec row into view first so that the tap reaches it.
        GoodsPath.scrollTo(detail, "黑色 / L");
        Screen.tap(detail, "黑色 / L");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        String shown = Screen.texts(sheet);
        assertTrue(shown, shown.contains("已选: 黑色、L"));
        // L, the detail's chosen size, is chosen: a tap unselects it (M, not chosen, is chosen by a tap).
        tapValue(sheet, R.id.flPropertyBValues, "L");
        shown = Screen.texts(sheet);
        assertFalse(shown, shown.contains("已选: 黑色、L"));
        tapValue(sheet, R.id.flPropertyAValues, "米白");
        tapValue(sheet, R.id.flPropertyBValues, "M");
        shown = Screen.shot(sheet, "spec_picker_chosen");
        assertTrue(shown, shown.contains("已选: 米白、M"));
    }

    @Test
    public void backOnThePickerFromTheChosenSpecLeavesTheDetailAsItWas() {
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "紫菀 碎花百搭款连衣裙");
        GoodsPath.scrollTo(detail, "黑色 / L");
        Screen.tap(detail, "黑色 / L");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        sheet.onBackPressed();
        // Screen.back returns to the detail after the picker is closed with no confirm, so the
        // detail must still show 黑色 / L.
        Screen.back(sheet, detail);
        assertFalse(detail.isFinishing());
        String shown = Screen.texts(detail);
        assertTrue(shown, shown.contains("黑色 / L"));
    }
}
