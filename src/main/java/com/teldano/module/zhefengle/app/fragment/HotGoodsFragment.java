/*
 * Shows a static hot-goods layout and adds no behavior of its own beyond inflating it.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;

public class HotGoodsFragment extends GLHomeBaseFragment {

    public static HotGoodsFragment newInstance() {
        return new HotGoodsFragment();
    }

    /**
     * The view is not attached to container, because the fragment manager adds it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hot_goods, container, false);
    }


}
