/*
 * Binds one group-buy block inside a home module and decides which of two spacer views appears
 * below it. The module's own bottom padding is shown, in the space view, only for the last block
 * of a module that is not a bottom container. Other blocks may show the block's own bottom padding
 * in bottomSpace. After the spacers are set, GLHomeGroupBuyView renders the block and receives the
 * action listener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLHomeGroupBuyView;

import app.callback.ModuleActionListener;
import app.util.NumberUtil;
import app.util.ResUtil;

public class GLGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private final GLHomeGroupBuyView groupBuyView;
    private final View bottomSpace;
    private final View space;
    private final ModuleActionListener callback;

    public GLGroupBuyViewHolder(Context context, View itemView, ModuleActionListener moduleActionListener) {
        super(itemView);
        this.context = context;
        this.callback = moduleActionListener;

        groupBuyView = ResUtil.findView(itemView, R.id.flGroupBuyView);

        bottomSpace = ResUtil.findView(itemView, R.id.viewBottomSpace);

        space = ResUtil.findView(itemView, R.id.viewSpace);
    }

    public void bindData(int position, int mainPriority, ModulePOJO modulePOJO, GroupBuyPOJO groupBuyPOJO,
                         boolean bottomContainer, int groupBuyPosition, int containerSize) {
        this.mPosition = position;
        int bottomSpacing = modulePOJO.getBottomPadding();
        // 团购底部间隔
        if (bottomContainer || groupBuyPosition != containerSize - 1 || !(bottomSpacing > 0)) {
            int groupBuyBottomSpacing = groupBuyPOJO.getBottomPadding();
            // 底部间隔
            if (groupBuyPosition != containerSize - 1 && groupBuyBottomSpacing > 0) {
                int padding = NumberUtil.halfScaled(groupBuyBottomSpacing);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
                // Layout params are reapplied only when the height differs, because
                // setLayoutParams requests a new layout.
                if (linearLayoutParams.height != padding) {
                    linearLayoutParams.height = padding;
                    bottomSpace.setLayoutParams(linearLayoutParams);
                }
                bottomSpace.setVisibility(View.VISIBLE); // 设置底部空间的显示
            } else {
                if (bottomSpace.getVisibility() != View.GONE) {
                    bottomSpace.setVisibility(View.GONE);
                }
            }
            // Each branch hides the other spacer, because a recycled holder may still show the one
            // set by its previous bind.
            if (space.getVisibility() != View.GONE) {
                space.setVisibility(View.GONE);
            }
        } else {
            // The half-scaled module padding becomes the height of the space view.
            int space1 = NumberUtil.halfScaled(bottomSpacing);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
            if (linearLayoutParams.height != space1) {
                linearLayoutParams.height = space1;
                space.setLayoutParams(linearLayoutParams);
            }

            space.setVisibility(View.VISIBLE); // 设置空间的显示

            if (bottomSpace.getVisibility() != View.GONE) {
                bottomSpace.setVisibility(View.GONE);
            }
        }

        // 团购数据绑定
        groupBuyView.setGroupBuyData(context, position, modulePOJO, mainPriority, groupBuyPOJO, callback);
    }
}
