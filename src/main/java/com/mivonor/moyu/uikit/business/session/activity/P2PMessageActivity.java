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
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("container_id", View.generateViewId());
        root.setId(containerId);
        setContentView(root);
        if (savedInstanceState == null) {
            messageFragment = new MessageFragment();
            messageFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), messageFragment).commit();
        } else {
            messageFragment = (MessageFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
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
