/*
 * Binds a seamless two-part image grid module. The row's bottom padding and background come from
 * the module. The grid items go to the embedded double-grid view only when they differ from the
 * list last given to it.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLMutableMixGridDoubleView;

import app.callback.ModuleActionListener;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * 无缝二拼图
 */
public class GLMutableMixGridDoubleViewHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView topImage;
    private final GLMutableMixGridDoubleView doubleGridView;

    private final ModuleActionListener listener;
    private final Context context;
    private View rootView;

    public GLMutableMixGridDoubleViewHolder(Context context, View itemView, ModuleActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.rootView = itemView;

        topImage = (ImageView) ResUtil.findView(itemView, R.id.ivMixGridTop);
        doubleGridView = (GLMutableMixGridDoubleView) ResUtil.findView(itemView, R.id.flMixGridDoubleView);
        // The top image is hidden once here, and this holder never shows it.
        topImage.setVisibility(View.GONE);

    }


    public void bind(int positions, int moduleOffsetType, ModulePOJO module, List<LayoutBaseGridPOJO> items) {

        this.mPosition = positions;

        // Only positive padding is half-scaled; zero or a negative value reaches setPadding
        // unchanged.
        int bottomSpace = module.getBottomPadding();
        if (bottomSpace > 0) {
            bottomSpace = NumberUtil.halfScaled(bottomSpace);
        }

        // A null or malformed colour is swallowed and the previous background stays; the padding
        // is applied either way.
        try {
            String paddingColor = module.getBottomPaddingColor();
            int color = Color.parseColor(paddingColor);
            this.rootView.setBackgroundColor(color);
        } catch (Exception ignored) {}
        this.rootView.setPadding(0, 0, 0, bottomSpace);

        //tag存当前绑定的数据，用于比较数据是否有变化，如果没变化，说明是重复绑定，跳过
        //有变化才改变UI，重新添加子View
        List<LayoutBaseGridPOJO> tag = (List<LayoutBaseGridPOJO>) doubleGridView.getTag();
        if (tag == null || !tag.equals(items)) {
            doubleGridView.setMutableMixGridData(moduleOffsetType, module, items, listener);
            //tag设置为当前的数据
            doubleGridView.setTag(items);
        }
    }
}
