package com.mivonor.moyu.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.moyu.uikit.business.session.fragment.MessageFragment;
import com.mivonor.moyu.uikit.common.activity.UIActivity;

/**
 * The customer-service chat: hosts MessageFragment, which reads the intent's extras "account",
 * "type" and "customization" as its arguments.
 */
public class P2PMessageActivity extends UIActivity {
    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            messageFragment = new MessageFragment();
            messageFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), messageFragment).commit();
        } else {
            messageFragment = (MessageFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    /** The input's actions start their pickers from this activity; their results go to the fragment's input panel. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment == null || !messageFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
