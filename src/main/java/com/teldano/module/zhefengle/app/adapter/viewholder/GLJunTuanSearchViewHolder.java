/*
 * Binds one search suggestion row: the suggestion text, plus a type label chosen from the item's
 * numeric type, with a fast-click guard sending row taps to the holder's item click listener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLJunTuanSearchViewHolder extends UltimateRecyclerviewViewHolder {
    private TextView searchText;
    private TextView searchType;

    public GLJunTuanSearchViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        searchText = (TextView) ResUtil.findView(itemView, R.id.search_text);
        searchType = (TextView) ResUtil.findView(itemView, R.id.search_type);

        FastClickGuard.setOnNoFastClickListener(itemView, this);
    }

    /**
     * Stores the adapter position for click reporting, then maps type 1 and type 4 to their two
     * fixed labels. Any other type clears the label, so a recycled row never keeps an old label.
     */
    public void bind(int mPostion, SearchItemPOJO searchItemPOJO) {
        this.mPosition = mPostion;
        searchText.setText(searchItemPOJO.getText());
        int type = searchItemPOJO.getType();
        switch (type) {
            case 1:
                searchType.setText("品牌");
                break;
            case 4:
                searchType.setText("官网");
                break;
            default:
                searchType.setText("");
                break;
        }
    }
}
