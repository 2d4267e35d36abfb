package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import androidx.fragment.app.Fragment;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.adapter.GLAllBrandAdapter;
import com.teldano.module.zhefengle.app.fragment.GLAllBrandFragment;
import com.teldano.module.zhefengle.app.fragment.GLCategoryAndSearchFragment;
import com.teldano.module.zhefengle.app.util.GLCacheCategoryUtils;

import java.io.FileReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AllBrandTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void allBrandsAreListedByLetter() throws Exception {
        // The category tab loads the categories, brands and shops and keeps them.
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GLCategoryAndSearchFragment.newInstance()).commitNow();
        AppHarness.waitFor("categories kept", () -> GLCacheCategoryUtils.getInstance().getCategoryConditionPOJO() != null);
        ActivityLauncher.openAllBrands(home);
        GLAllBrandActivity all = Robolectric.buildActivity(GLAllBrandActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("brand list", () -> !all.getSupportFragmentManager().getFragments().isEmpty());
        Fragment list = all.getSupportFragmentManager().getFragments().get(0);
        AppHarness.settle(300);
        GLAllBrandAdapter adapter = (GLAllBrandAdapter) GoodsDetailTest.field(list, GLAllBrandFragment.class, "brandAdapter");
        int brands = com.google.gson.JsonParser.parseReader(new FileReader("stubs/data/brands.json")).getAsJsonArray().size();
        assertEquals(brands, adapter.getAdapterItemCount());
    }
}
