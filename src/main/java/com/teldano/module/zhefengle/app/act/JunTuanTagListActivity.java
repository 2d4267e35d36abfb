/*
 * Shows the list for one tag: initData reads a JunTuanTagPOJO from the extras, and initView titles
 * the toolbar with the tag's name and places a GLJunTuanListFragment built from its tag id into
 * flContainer. Results for request code 2001 are passed on to that fragment.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLJunTuanListFragment;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;

import app.album.logic.TitleBar;

/**
 * 菌团标签列表页（一个标签下面的菌团列表）
 */
public class JunTuanTagListActivity extends GLParentActivity {

    /**
     * Read in initData and used by initView and initHeader for the tag id and name, so initData
     * has to run first.
     */
    private JunTuanTagPOJO mTagPOJO = null;
    public static final String INTENT_TAG = "JuntuanTag";
    private GLJunTuanListFragment listFragment;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTagPOJO = (JunTuanTagPOJO) bundle.getSerializable(INTENT_TAG);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_tag_list);
        initHeader();
        // The fragment is kept in a field so onActivityResult can forward results to it.
        listFragment = GLJunTuanListFragment.newInstanceWithId(1003, mTagPOJO.getTagId(), "菌团标签列表页");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.flContainer, listFragment);
        ft.commit();


    }

    private void initHeader(){
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(mTagPOJO.getTagName()); // 设置标题
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        // The left icon goes back through the normal back handling.
                        onBackPressed();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2001 reaches the fragment; other results go to the superclass alone.
        if(requestCode == 2001){
            if(listFragment != null){
                listFragment.onActivityResult(requestCode,resultCode,data);
            }
        }

    }
}
