/*
 * Builds its screen in code from LLBaseActivity's helpers: a title bar, a scrolling white list
 * beneath it and one row per bank of an LLInitInfo. The init info comes from the intent's extra
 * or, failing that, from the JSON saved under initInfoString; with neither, the list stays empty.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBankCardInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;

import java.util.List;

import app.installment.sdk.util.EventTracker;

/**
 * 支持银行列表：the banks of the init reply, one row each. Reached from the bank row of the apply
 * screen (extra "initInfo") and from the "more" page's bank_list link, which passes nothing, so
 * the init reply saved under "initInfoString" is read instead.
 */
public class LLBankListActivity extends LLBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootLayout = createRootLayout();
        RelativeLayout titleBar = createTitleBar(false);
        rootLayout.addView(titleBar);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(matchParent, matchParent);
        // Anchors the scroll view below the title bar using the title bar's id.
        scrollParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        scrollView.setLayoutParams(scrollParams);
        LinearLayout listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        scrollView.addView(listLayout);
        rootLayout.addView(scrollView);

        LLInitInfo initInfo = (LLInitInfo) getIntent().getSerializableExtra("initInfo");
        if (initInfo == null) {
            // "" is the default, so a missing saved value skips the Gson parse.
            String saved = EventTracker.getString(activity, "initInfoString", "");
            if (!TextUtils.isEmpty(saved)) {
                initInfo = new Gson().fromJson(saved, LLInitInfo.class);
            }
        }
        // A missing init info and a null bankList both end here with no rows.
        List<LLBankCardInfo> banks = initInfo == null ? null : initInfo.getBankList();
        if (banks != null) {
            for (LLBankCardInfo bank : banks) {
                RelativeLayout row = createListRowLayout(44, Color.WHITE);
                // The params are replaced because the row goes into a LinearLayout; the height is
                // kept from the params createListRowLayout set.
                row.setLayoutParams(new LinearLayout.LayoutParams(matchParent, row.getLayoutParams().height));
                row.addView(createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeMedium,
                        colorTextPrimary, bank.getBankName(), NO_ID));
                // Each row gets its own divider.
                row.addView(createDivider(true, true, NO_ID));
                listLayout.addView(row);
            }
        }
        // Set once the whole tree, rows included, has been built.
        setContentView(rootLayout);
    }
}
