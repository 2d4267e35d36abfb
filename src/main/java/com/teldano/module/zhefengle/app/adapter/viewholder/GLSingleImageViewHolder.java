/*
 * Binds a single-image module row. It shows a bottom spacer after the module's last row when the
 * module has a positive bottom padding, then passes the module index, module, layout and listener
 * to GLSingleImageView, which draws the image and handles its actions.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutSingleImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLSingleImageView;

import app.callback.ModuleActionListener;
import app.util.NumberUtil;
import app.util.ResUtil;

public class GLSingleImageViewHolder extends UltimateRecyclerviewViewHolder {
    private final GLSingleImageView imageView;
    private final View spaceView;
    private final ModuleActionListener listener;

    public GLSingleImageViewHolder(View view, ModuleActionListener listener) {
        super(view);
        this.listener = listener;
        this.imageView = (GLSingleImageView) ResUtil.findView(view, R.id.llSingleImageView);
        this.spaceView = ResUtil.findView(view, R.id.viewSpace);
    }

    public void bindData(int pos, int i, int count, int moduleIndex, ModulePOJO pojo, LayoutSingleImagePOJO layoutPojo) {
        this.mPosition = pos;
        final int bottomPadding = pojo.getBottomPadding();
        // For count 4 only i 3 can show the spacer; rows 0 to 2 always hide it.
        if (i == count - 1 && bottomPadding > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.spaceView.getLayoutParams();
            final int padding = NumberUtil.halfScaled(bottomPadding);
            // Params are reassigned only when the height changes, avoiding an extra layout
            // request.
            if (layoutParams.height != padding) {
                layoutParams.height = padding;
                this.spaceView.setLayoutParams(layoutParams);
            }
            this.spaceView.setVisibility(View.VISIBLE);
        } else {
            this.spaceView.setVisibility(View.GONE);
        }

        this.imageView.setSingleImageView(moduleIndex, pojo, layoutPojo, this.listener);
    }
}
