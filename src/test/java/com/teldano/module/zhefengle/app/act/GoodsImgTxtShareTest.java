package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GoodsImgTxtShareTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void cardIsBuiltAndSaved() throws Exception {
        AppHarness.login("13700004431");
        // As the detail's share board opens it for the item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailImgTxtShareActivity.class).putExtra("shareId", 1003L);
        GoodsDetailImgTxtShareActivity share = Robolectric.buildActivity(GoodsDetailImgTxtShareActivity.class, intent).setup().get();
        TextView name = share.findViewById(R.id.goods_name);
        AppHarness.waitFor("card", () -> "紫菀 雪纺经典款连衣裙".equals(name.getText().toString()));

        AppHarness.click(share.findViewById(R.id.footer_right_button));
        assertEquals("已保存在相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new File((String) GoodsDetailTest.field(share, GoodsDetailImgTxtShareActivity.class, "mSavePath")).exists());
    }
}
