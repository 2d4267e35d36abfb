/*
 * Lays out an insurance badge: an icon 14dp tall whose width is scaled by the item's proportion,
 * with the image loaded from its URL, and sets the title text.
 */
package app.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.pojo.SafeProductInsurancePOJO;

/**
 * 保险视图绑定工具。
 */
public class InsuranceViewBinder {

    private InsuranceViewBinder() {
    }

    /**
     * 绑定 Insurance 视图
     *
     * @param pojo     Insurance 数据对象
     * @param ivIcon   Insurance 图标 ImageView
     * @param tvTitle  Insurance 标题 TextView
     */
    public static void bindInsuranceView(SafeProductInsurancePOJO pojo, ImageView ivIcon, TextView tvTitle) {
        String safeIconUrl = pojo.getSafeIcon();
        double proportion = pojo.getProportion();
        int dp = DeviceUtils.dpToPx(14f);
        // If dpToPx(14f) returns 28 and proportion is 2.5, then w is 70. The int cast drops any
        // fraction, so 28 × 1.3 = 36.4 becomes 36.
        int w = (int) (dp * 1f * proportion);

        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = dp;
        ivIcon.setLayoutParams(layoutParams);
        // Scaling is set to the final size before the image loads, with a RGB_565 placeholder.
        ImageUtil.setImageViewScale(w, dp, ivIcon);
        ImageLoaderHelper.displayWithOptions(safeIconUrl, ivIcon,
                ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));

        tvTitle.setText(pojo.getTitle());
    }
}
