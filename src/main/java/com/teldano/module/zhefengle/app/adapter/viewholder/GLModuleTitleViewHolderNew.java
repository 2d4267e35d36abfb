/*
 * Plain holder for a module title row; its bind accepts a module but leaves the view as it is.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

public class GLModuleTitleViewHolderNew extends UltimateRecyclerviewViewHolder {


    public GLModuleTitleViewHolderNew(View view) {
        super(view);
    }

    public void bind(ModulePOJO modulePojo) {
    }

}
