package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void hotWordsSuggestionsAndResults() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearchByKeyword(home, "", null);
        SearchNearlyOrHotAct search = Robolectric.buildActivity(SearchNearlyOrHotAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup hot = search.findViewById(R.id.search_hot);
        AppHarness.waitFor("hot words", () -> hot.getChildCount() > 0);

        EditText box = search.findViewById(R.id.key_word);
        box.setText("连衣裙");
        ListView suggestions = search.findViewById(R.id.search_nearly_listview);
        AppHarness.waitFor("suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), open.getComponent().getClassName());
        HaitaoFiltrateNewAct results = Robolectric.buildActivity(HaitaoFiltrateNewAct.class, open).setup().get();
        AppHarness.waitFor("results", () -> {
            try {
                return GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "mItemSearchExtPOJO") != null;
            } catch (Exception e) {
                return false;
            }
        });
        ItemSearchExtPOJO model = (ItemSearchExtPOJO) GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "mItemSearchExtPOJO");
        assertTrue(model.getSearchList().get(0).getItemTitle().contains("连衣裙"));

        // The keyword is kept in the history shown next time.
        SearchNearlyOrHotAct again = Robolectric.buildActivity(SearchNearlyOrHotAct.class,
                new Intent(home, SearchNearlyOrHotAct.class)).setup().get();
        ViewGroup history = again.findViewById(R.id.search_nearly);
        assertTrue(history.getChildCount() > 0);
        // The bin asks first, then clears it.
        AppHarness.click(again.findViewById(R.id.delete_history));
        AppHarness.clickInDialog(again.getString(R.string.confirm));
        assertEquals(0, history.getChildCount());
        assertEquals(0, ((ViewGroup) Robolectric.buildActivity(SearchNearlyOrHotAct.class,
                new Intent(home, SearchNearlyOrHotAct.class)).setup().get().findViewById(R.id.search_nearly)).getChildCount());
    }

    @Test
    public void resultsSortByPriceAndNarrowByShopSexAndPrice() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The search box opens the results this way (SearchNearlyOrHotAct.toSearch).
        ActivityLauncher.openHaitaoFiltrateByMask(home, "沙丘", null);
        HaitaoFiltrateNewAct results = Robolectric.buildActivity(HaitaoFiltrateNewAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        results(results, HaitaoFiltrateNewAct.class, () -> null);
        AppHarness.waitFor("filter conditions", () -> ((ViewGroup) results.findViewById(R.id.fl_shop)).getChildCount() > 0);

        Object before = GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "mItemSearchExtPOJO");
        AppHarness.click(results.findViewById(R.id.ll_price_area));
        List<USAListPOJO> sorted = results(results, HaitaoFiltrateNewAct.class, () -> before);
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(price(sorted.get(i - 1)) <= price(sorted.get(i)));
        }

        // In the drawer: a shop, women, 100-200.
        AppHarness.waitFor("conditions again", () -> ((ViewGroup) results.findViewById(R.id.fl_shop)).getChildCount() > 0);
        TextView shop = (TextView) ((ViewGroup) results.findViewById(R.id.fl_shop)).getChildAt(0);
        shop.performClick();
        AppHarness.withText(results.findViewById(R.id.fl_sex), "女").performClick();
        ((EditText) GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "et_price_start")).setText("100");
        ((EditText) GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "et_price_end")).setText("200");
        Object sortedPage = GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "mItemSearchExtPOJO");
        AppHarness.click((View) GoodsDetailTest.field(results, HaitaoFiltrateNewAct.class, "tv_sure"));
        List<USAListPOJO> narrowed = results(results, HaitaoFiltrateNewAct.class, () -> sortedPage);
        assertFalse(narrowed.isEmpty());
        assertTrue(narrowed.size() < sorted.size());
        Map<Long, Integer> sexes = new HashMap<>();
        for (JsonElement g : JsonParser.parseReader(new FileReader("stubs/data/goods.json")).getAsJsonArray()) {
            sexes.put(g.getAsJsonObject().get("shareId").getAsLong(), g.getAsJsonObject().get("sex").getAsInt());
        }
        for (USAListPOJO item : narrowed) {
            assertEquals(shop.getText().toString(), item.getShopName());
            assertTrue(price(item) >= 100 && price(item) <= 200);
            assertTrue(sexes.get(item.getShareId()) != 1);
        }
    }

    /** Waits for a new result page of the screen and returns its goods. */
    static List<USAListPOJO> results(Activity act, Class<?> c, java.util.function.Supplier<Object> before) {
        Object old = before.get();
        AppHarness.waitFor("results", () -> {
            Object now = read(act, c, "mItemSearchExtPOJO");
            return now != null && now != old;
        });
        return ((ItemSearchExtPOJO) read(act, c, "mItemSearchExtPOJO")).getSearchList();
    }

    static Object read(Object o, Class<?> c, String name) {
        try {
            return GoodsDetailTest.field(o, c, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static double price(USAListPOJO item) {
        return Double.parseDouble(item.getItemCurPrice());
    }

    @Test
    public void emptyBoxSearchesTheHint() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearchByKeyword(home, "", null);
        SearchNearlyOrHotAct search = Robolectric.buildActivity(SearchNearlyOrHotAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.key_word);
        AppHarness.waitFor("hint", () -> box.getHint() != null && box.getHint().length() > 0);
        String hint = box.getHint().toString();

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), open.getComponent().getClassName());
        assertEquals(hint, open.getStringExtra("maskKey"));
    }
}
