/*
 * Shows a price comparison notice bar in the host activity for a server-set number of seconds,
 * then hides it with a Handler message whose what is 1. Tapping the "never show" view stores a
 * flag in the "user_info" preferences and hides the bar at once. The flag blocks the bar on every
 * later showPricePop call. cancelPendingHide drops any hide still queued.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.PricePopPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

public class PricePopHelper {
    /**
     * Boolean key in the "user_info" preferences; true stops the bar from being shown again.
     */
    private static final String NEVER_SHOW_KEY = "never_show";
    private Activity activity;
    private LinearLayout pricePopLayout;


    public PricePopHelper(Activity act) {
        activity = act;
    }

    /**
     * 显示商品比价的提示语
     */
    public void showPricePop() {
        // Kept in a field because the handler hides this same layout later.
        pricePopLayout = (LinearLayout) activity.findViewById(R.id.layout_price_pop);
        TextView noticeTxt = (TextView) activity.findViewById(R.id.price_pop_notice);
        TextView removeTxt = (TextView) activity.findViewById(R.id.price_pop_show_never);
        removeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置不再显示比价提示语
                SharedPreferences userSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userSharedPreferences.edit();
                editor.putBoolean(NEVER_SHOW_KEY, true);
                editor.apply();
                // Drops the delayed hide before posting an immediate one, so only one hide message
                // is queued.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        });
        // SharedPreferences to manage the pop show condition
        SharedPreferences userSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        boolean isNeverShow = userSharedPreferences.getBoolean(NEVER_SHOW_KEY, false);
        if (!isNeverShow) {
            PricePopPOJO priceNotice = GLStaticResourceUtil.getInstance().getItemListRemind();
            if (priceNotice != null) {
                String remindStr = priceNotice.getValue();
                int remindTime = priceNotice.getTime();
                if (!TextUtils.isEmpty(remindStr)) {
                    pricePopLayout.setVisibility(View.VISIBLE);
                    noticeTxt.setText(remindStr);
                    // The configured time is in seconds: a value of 5 gives a 5000 ms delay. When
                    // the text is empty the layout's visibility is left unchanged.
                    handler.sendEmptyMessageDelayed(1, remindTime * 1000);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the helper, so
     * construct it on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pricePopLayout.setVisibility(View.GONE);
            }
        }
    };

    public void cancelPendingHide() {
        if (handler != null) {
            // A null token removes every pending message and callback, including a delayed hide.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
