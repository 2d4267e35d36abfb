package com.teldano.module.zhefengle.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLJunTuanDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    private JsonArray menus;
    private ActivityController<GLMainActivity> main;

    /** The community tab is a tab the server gives (menu type 5); here in the centre, beside the cut-price and hot goods tabs only. */
    @Before
    public void setUp() {
        AppHarness.startServers();
        JsonObject res = AppHarness.shop.getStore().object("static_resources");
        menus = res.getAsJsonArray("menus");
        JsonArray tabs = JsonParser.parseString("[{\"menuType\":2,\"normalName\":\"特价\"},{\"menuType\":6,\"normalName\":\"热卖\"},{\"menuType\":5,\"normalName\":\"菌团\"}]").getAsJsonArray();
        res.add("menus", tabs);
        GLStaticResourceUtil.getInstance().attach(RuntimeEnvironment.getApplication());
        AppHarness.waitFor("menus", () -> GLStaticResourceUtil.getInstance().getMenus() != null
                && GLStaticResourceUtil.getInstance().getMenus().size() == 3);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        AppHarness.shop.getStore().object("static_resources").add("menus", menus);
        GLStaticResourceUtil.getInstance().attach(RuntimeEnvironment.getApplication());
        AppHarness.settle(300);
    }

    /** Every text of a view and its children. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of every row a list shows. */
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(AppHarness.row(list, i)));
        }
        return out.toString();
    }

    @Test
    public void communityTabListsPostsAndOpensTheDetail() {
        main = Robolectric.buildActivity(GLMainActivity.class).setup();
        GLMainActivity activity = main.get();
        AppHarness.click(activity.findViewById(R.id.llFooterCenter));
        GLJunTuanFragment community = (GLJunTuanFragment) activity.getSupportFragmentManager().getFragments().get(2);
        GLJunTuanListFragment selected = (GLJunTuanListFragment) community.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = ((UltimateRecyclerView) selected.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("feed", () -> rows(list).contains("驼色大衣"));
        String feed = rows(list);
        assertTrue(feed, feed.indexOf("第二支面霜") < feed.indexOf("这款面霜冬天用刚刚好"));

        int row = 0;
        while (!texts(AppHarness.row(list, row)).contains("这款面霜冬天用刚刚好")) {
            row++;
        }
        AppHarness.click(AppHarness.row(list, row).findViewById(R.id.ivImage));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLJunTuanDetailActivity.class.getName(), detail.getComponent().getClassName());

        GLJunTuanDetailActivity post = Robolectric.buildActivity(GLJunTuanDetailActivity.class, detail).setup().get();
        TextView comments = post.findViewById(R.id.tv_comment_num);
        AppHarness.waitFor("detail", () -> "评论·2".equals(comments.getText().toString()));
        assertEquals("1", ((TextView) post.findViewById(R.id.tvGoodsCount)).getText().toString());
        RecyclerView content = ((UltimateRecyclerView) post.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("post", () -> rows(content).contains("这款面霜冬天用刚刚好"));
        String shown = rows(content);
        // its picture's tag, its topic and the goods bought
        assertTrue(shown, shown.contains("|面霜|") && shown.contains("冬季护肤") && shown.contains("保湿面霜 50ml"));
    }
}
