/*
 * Robolectric tests that drive the goods search the way a user does: from the main screen's
 * category tab, through the search screen, to the results list with its filter drawer, price sort
 * and paging. The helpers are meant to be called in order: searchScreen opens the search screen,
 * and results searches from it and waits for the first page. listed then swipes the results list
 * down to its end and collects the shown lines, each once, and titles keeps only the goods-title
 * lines among them. Tests that replace a stub server route put the original back in a finally
 * block.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldano.module.zhefengle.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchGoodsTest {
    /**
     * Shop names the filter drawer offers; once a shop is chosen, no other name from this list may
     * show on the results screen.
     */
    private static final List<String> SHOPS = Arrays.asList("潮流买手店", "品牌特卖店", "环球直邮店");

    @Test
    public void wordsSearchedFromTheCategoryBoxListTheirGoods() {
        // searchScreen types the word into the category box and searches, which opens the search
        // screen with its hot words.
        SearchNearlyOrHotAct search = searchScreen(Screen.main(), "连衣裙");
        String shown = Screen.shot(search, "search");
        assertTrue(shown, shown.contains("热门搜索") && shown.contains("运动鞋") && shown.contains("换一批"));

        EditText key = search.findViewById(R.id.key_word);
        key.setText("连衣裙");
        Screen.waitShown(search, "碎花款连衣裙");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The IME search action starts the results screen, and Screen.next returns that newly
        // started activity.
        HaitaoFiltrateNewAct results = Screen.next(search);
        // A "¥" appears only once priced goods are drawn, so it marks the first page as loaded.
        Screen.waitShown(results, "¥");
        shown = Screen.shot(results, "search_results");
        assertTrue(shown, shown.contains("紫菀 雪纺经典款连衣裙") && shown.contains("¥649") && shown.contains("筛选"));
        // listed swipes through every page before counting, so the five titles can span more than
        // one page.
        assertEquals(5, titles(listed(results), "紫菀").size());

        // The results' search icon opens the search again: the word is in the history, and a hot word searches itself.
        Screen.tap(results.getWindow().getDecorView(), results.findViewById(R.id.title_bar_below).findViewById(R.id.filtrate_search));
        SearchNearlyOrHotAct again = Screen.next(results);
        Screen.waitShown(again, "运动鞋");
        shown = Screen.shot(again, "search_history");
        // The history list comes right after 取消, with the word just searched as its first entry.
        assertTrue(shown, shown.startsWith("取消\n历史搜索\n连衣裙\n"));
        Screen.tap(again, "运动鞋");
        HaitaoFiltrateNewAct shoes = Screen.next(again);
        Screen.waitShown(shoes, "¥");
        List<String> found = titles(listed(shoes), "运动鞋");
        assertEquals(found.toString(), 5, found.size());
    }

    @Test
    public void filterNarrowsTheResultsToTheChosenCategoryAndShopAndResetWidensThem() {
        HaitaoFiltrateNewAct results = results(Screen.main(), "沙丘");
        // Twelve 沙丘 titles in all: the first page gives ten and the second page two, as the
        // failed-page test below shows.
        assertEquals(12, titles(listed(results), "沙丘").size());

        openFilter(results);
        String shown = Screen.shot(results, "search_filter");
        assertTrue(shown, shown.contains("性别") && shown.contains("夹克") && shown.contains("潮流买手店") && shown.contains("确定"));
        tapInFilter(results, "夹克");
        tapInFilter(results, "潮流买手店");
        // Confirming the choices closes the drawer, and the list reloads with the chosen category
        // and shop.
        tapAndClose(results, R.id.tv_sure);
        List<String> lines = listed(results);
        // the chosen shop shows as a chip, with 清空, between the sort bar and the goods
        String filtered = Screen.shot(results, "search_filtered");
        assertTrue(filtered, filtered.contains("筛选\n潮流买手店\n清空\n沙丘 工装新款夹克"));
        List<String> narrowed = titles(lines, "沙丘");
        assertEquals(lines.toString(), Arrays.asList("沙丘 工装新款夹克", "沙丘 羽绒经典款夹克"), narrowed);
        // Any line that is a shop name must be the chosen shop, so no other shop's chip is shown.
        for (String line : lines) {
            assertTrue(line, !SHOPS.contains(line) || line.equals("潮流买手店"));
        }

        openFilter(results);
        // Reset, then closing the drawer, drops both choices, so the full twelve titles come back.
        tapAndClose(results, R.id.tv_reset);
        assertEquals(12, titles(listed(results), "沙丘").size());
    }

    @Test
    public void aLaterPageThatFailsOnceIsAskedForAgainOnTheNextSwipe() throws Exception {
        HaitaoFiltrateNewAct results = results(Screen.main(), "沙丘");
        // page 2 fails once, as a busy server answers
        try (AppHarness.FailOnce busy = AppHarness.failOnce("search/item_search_ext.html", r -> "2".equals(r.param("page")))) {
            assertEquals(10, titles(listed(results), "沙丘").size());
            // The first listed pass sees only page one's ten titles, and busy.failed shows the
            // failure really happened. The next pass swipes again, asks for page 2 again and
            // reaches twelve.
            assertTrue(busy.failed.get());
            // swiped down again, the list asks for page 2 once more and shows its goods
            assertEquals(12, titles(listed(results), "沙丘").size());
        }
    }

    @Test
    public void priceTapsSortCheapestFirstThenDearestFirst() {
        HaitaoFiltrateNewAct results = results(Screen.main(), "夹克");
        Screen.tap(results, "价格");
        // The first tap on 价格 sorts ascending and the second descending; waitFor polls until the
        // top 夹克 title matches each order.
        AppHarness.waitFor("cheapest first", () -> titles(lines(results), "夹克").get(0).equals("沙丘 工装新款夹克"));
        Screen.tap(results, "价格");
        AppHarness.waitFor("dearest first", () -> titles(lines(results), "夹克").get(0).equals("北辰 工装限定款夹克"));
    }

    @Test
    public void emptyBoxSearchesItsHintTheBinAsksAndAWordWithoutGoodsFindsNone() {
        SearchNearlyOrHotAct search = searchScreen(Screen.main(), "衬衫");
        // The box is empty: searching takes the hint (the word typed in the category box).
        ((EditText) search.findViewById(R.id.key_word)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search box was left empty, so searching uses its hint, which is the word typed in
        // the category box.
        HaitaoFiltrateNewAct results = Screen.next(search);
        Screen.waitShown(results, "¥");
        assertEquals(5, titles(listed(results), "衬衫").size());

        Screen.tap(results.getWindow().getDecorView(), results.findViewById(R.id.title_bar_below).findViewById(R.id.filtrate_search));
        SearchNearlyOrHotAct again = Screen.next(results);
        assertTrue(Screen.texts(again), Screen.texts(again).contains("历史搜索\n衬衫"));
        Screen.tap(again.getWindow().getDecorView(), again.findViewById(R.id.delete_history));
        // Cancelling the delete dialog must leave the history as it was.
        AppHarness.clickInDialog(again.getString(R.string.cancel));
        assertTrue(Screen.texts(again).contains("历史搜索\n衬衫"));
        // A history word searches itself (it shows above the hot words).
        Screen.tap(again, "衬衫");
        Screen.waitShown(Screen.next(again), "款衬衫");
        Screen.tap(again.getWindow().getDecorView(), again.findViewById(R.id.delete_history));
        // Confirming clears the history, and the 历史搜索 heading goes with it.
        AppHarness.clickInDialog(again.getString(R.string.confirm));
        assertFalse(Screen.texts(again), Screen.texts(again).contains("历史搜索"));

        // A word without goods: the list says so.
        Screen.tap(again, "纯棉");
        HaitaoFiltrateNewAct none = Screen.next(again);
        // 纯棉 has no goods, so the results screen shows the no-goods message in place of a list.
        Screen.waitShown(none, again.getString(R.string.nothing_find_goods));
        Screen.shot(none, "search_none");
    }

    /** A shop's campaign banner shows a dot for each campaign: one more, there when 新品 loads the page again, widens the row. */
    @Test
    public void shopBannerDotsGrowWithItsCampaigns() {
        // The servers must be started first so the shop server's routes map exists and can be read
        // by reflection.
        AppHarness.startServers();
        java.util.Map<String, stubs.server.ShopServer.Route> routes = ReflectionHelpers.getField(AppHarness.shop, "routes");
        stubs.server.ShopServer.Route search = routes.get("search/item_search_ext.html");
        // Two campaigns to begin with; acts stays shared with the wrapper route so it can be
        // extended later in the test.
        JsonArray acts = JsonParser.parseString("[{\"actId\":1,\"actImg\":\"img/shop_21.png\"},{\"actId\":2,\"actImg\":\"img/shop_22.png\"}]").getAsJsonArray();
        // The wrapper calls the original handler, then edits the reply's model to add
        // indicatorType 1 and the campaign list. deepCopy is taken on every request, so a campaign
        // added to acts reaches only replies built after the addition.
        routes.put("search/item_search_ext.html", r -> {
            stubs.server.ShopReply reply = search.handle(r);
            JsonObject model = ((JsonElement) ReflectionHelpers.getField(reply, "json")).getAsJsonObject().getAsJsonObject("model");
            model.addProperty("indicatorType", 1);
            model.add("activityList", acts.deepCopy());
            return reply;
        });
        try {
            GLMainActivity main = Screen.main();
            app.util.ActivityLauncher.openHaitaoFiltrateFull(main, 4, 0, 0, 0, 0, null, "潮流买手店", 23, null, null);
            HaitaoFiltrateNewAct shop = Screen.next(main);
            Screen.waitShown(shop, "¥");
            View dots = shop.findViewById(R.id.indicatorPoster);
            Screen.layout(dots);
            // Width of the dot row with two campaigns, kept to compare against after the reload.
            int two = dots.getWidth();
            acts.add(JsonParser.parseString("{\"actId\":3,\"actImg\":\"img/shop_23.png\"}"));
            // 新品 reloads the page, and the reply now carries three campaigns, so the row should
            // widen.
            Screen.tap(shop, "新品");
            AppHarness.settle(1000);
            Screen.layout(dots);
            // The failure message holds the screen's text and both widths.
            assertTrue(Screen.shot(shop, "shop_banner_dots") + two + " -> " + dots.getWidth(), dots.isShown() && dots.getWidth() > two);
        } finally {
            // The original route goes back even if the test fails, so later tests get normal
            // replies.
            routes.put("search/item_search_ext.html", search);
        }
    }

    /** The search screen as a user opens it: the category tab's box, the word typed and searched. */
    public static SearchNearlyOrHotAct searchScreen(GLMainActivity main, String word) {
        // The category tab holds the search box; tapping the box first gives it focus before text
        // is set.
        Screen.tap(main, "分类");
        EditText box = main.findViewById(R.id.etCategorySearch);
        Screen.tap(main.getWindow().getDecorView(), box);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchNearlyOrHotAct search = Screen.next(main);
        // The hot word 运动鞋 shows once the search screen has loaded its hot words.
        Screen.waitShown(search, "运动鞋");
        return search;
    }

    /** The results of the word typed in the search screen, with their filter conditions in. */
    static HaitaoFiltrateNewAct results(GLMainActivity main, String word) {
        SearchNearlyOrHotAct search = searchScreen(main, word);
        EditText key = search.findViewById(R.id.key_word);
        key.setText(word);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HaitaoFiltrateNewAct results = Screen.next(search);
        Screen.waitShown(results, "¥");
        // The extra settle lets the filter conditions load after the first page of goods.
        AppHarness.settle(1000);
        return results;
    }

    /** Taps 筛选 and lets the drawer slide in (it moves as it is drawn). */
    static void openFilter(Activity results) {
        Screen.tap(results, "筛选");
        slide(results);
    }

    /** Taps the filter's button and lets the drawer slide out. */
    static void tapAndClose(Activity results, int button) {
        Screen.tap(results.getWindow().getDecorView(), results.findViewById(button));
        // Lets the click's work finish before the drawer is animated shut.
        AppHarness.settle(500);
        slide(results);
    }

    /** The drawer moves as it is drawn: frames a second apart until it has settled. */
    static void slide(Activity results) {
        // Three one-second steps, each followed by a drawing of the window, so the drawer's
        // animation moves forward and comes to rest.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Screen.picture(results.getWindow().getDecorView());
        }
    }

    static void tapInFilter(Activity results, String text) {
        // Layout first, so shownTexts judges visibility against the drawer's current position.
        Screen.layout(results.getWindow().getDecorView());
        // Picks the first shown text in the drawer that equals the label exactly; if none matches,
        // the error lists the whole screen's text.
        for (TextView t : Screen.shownTexts(results.findViewById(R.id.right))) {
            if (t.getText().toString().equals(text)) {
                Screen.tap(results.getWindow().getDecorView(), t);
                AppHarness.settle(500);
                return;
            }
        }
        throw new AssertionError(text + " is not in the filter:\n" + Screen.texts(results));
    }

    /** The lines the result list shows from its top to its end (swiped up, each page asking for the next), each once. */
    static List<String> listed(Activity results) {
        AppHarness.settle(500);
        Set<String> seen = new LinkedHashSet<>();
        // Stops after 30 swipes, or once two swipes in a row add no new line. For example: new
        // lines reset same to 0, then an unchanged pass gives 1 and another gives 2, which ends
        // the loop. The LinkedHashSet keeps first-seen order and drops lines seen again;
        // afterwards the list is scrolled back to its top for later reads.
        for (int i = 0, same = 0; i < 30 && same < 2; i++) {
            int before = seen.size();
            seen.addAll(lines(results));
            same = seen.size() == before ? same + 1 : 0;
            GoodsPath.swipe(results, 1500, 700);
        }
        ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) results.findViewById(R.id.urvList)).mRecyclerView.scrollToPosition(0);
        return new ArrayList<>(seen);
    }

    static List<String> lines(Activity results) {
        // Only the lines currently shown on screen, split on newlines.
        return Arrays.asList(Screen.texts(results).split("\n"));
    }

    static List<String> titles(List<String> lines, String word) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            // Goods titles here contain a space, as in 沙丘 工装新款夹克, so bare words such as history
            // entries are left out.
            if (line.contains(word) && line.contains(" ")) {
                out.add(line);
            }
        }
        return out;
    }

}
