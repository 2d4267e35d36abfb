package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoodsDetailTest.ShadowGifImageView.class)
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
    }
}
