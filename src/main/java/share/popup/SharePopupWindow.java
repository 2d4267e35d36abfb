/*
 * Shows a full-screen share sheet: a checkable list of share items above a grid of share targets.
 * The constructor builds the target list, inflates the layout, fills in the description and sizes
 * the item list. A grid tap reports the index of the first checked item and the chosen target to
 * the listener, then logs an analytics event if a share source has been set. Optional setters
 * recolour the content area and the description and load a scaled header image.
 */
package share.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.PayPopupWindowAdapter;
import com.teldano.module.zhefengle.app.pojo.ShareGridPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePayPOJO;

import app.adapter.ShareGridAdapter;
import app.callback.ShareActionListener;
import app.util.AnalyticsEvents;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow implements FastClickGuard.OnNoFastClickListener {

    private RecyclerView recyclerView;

    private List<SharePayPOJO.ShareItemPOJO> payItems;

    private Activity activity;

    private List<ShareGridPOJO> shareItems;

    private GridView shareGrid;

    private ShareGridAdapter shareGridAdapter;

    private TextView descText = null;
    private ImageView headImage;
    private View contentContainer;
    private ShareActionListener shareListener;

    private String shareSource = null;

    /**
     * Order matters: the grid adapter built in initView needs shareItems, and showDesc and
     * initRecycler use views that initView finds. payItems must hold at least one element, since
     * initRecycler checks the first one.
     */
    public SharePopupWindow(Activity activity, List<SharePayPOJO.ShareItemPOJO> payItems, String shareDesc, ShareActionListener shareListener) {
        super(activity);
        this.activity = activity;
        this.payItems = payItems;
        this.shareListener = shareListener;
        initShareItems();
        initView(activity);
        showDesc(shareDesc);
        initRecycler();
    }

    /**
     * 返回第一个选中项的位置,没有选中项时返回1
     */
    private int findCheckedIndex() {
        // Scans in order and stops at the first checked item. For example, flags [false, true,
        // true] give 1, and with no item checked the default is also 1.
        int ret = 1;
        int sz = payItems.size();
        for (int i = 0; i < sz; i++) {
            SharePayPOJO.ShareItemPOJO pojo = payItems.get(i);
            if (pojo.isCheck()) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * A leading # is added when missing, so "ff0000" and "#ff0000" parse alike. Unparseable input
     * yields 0, and callers treat 0 as "leave unchanged", which also skips a colour whose parsed
     * value is 0, such as "#00000000".
     */
    private int parseColor(String color) {
        String colorCopy = color;
        if (!color.startsWith("#")) {
            colorCopy = "#" + color;
        }
        int clr;
        try {
            clr = Color.parseColor(colorCopy);
        } catch (Exception e) {
            e.printStackTrace();
            clr = 0;
        }
        return clr;
    }

    /**
     * 初始化分享按钮(下面的分享按钮）
     */
    private void initShareItems() {
        // List order sets grid positions. The click handler looks items up by position and
        // branches on their names, so a renamed label no longer triggers its action.
        shareItems = new ArrayList<>();
        shareItems.add(new ShareGridPOJO("微信好友", R.drawable.wei_xin));
        shareItems.add(new ShareGridPOJO("微信朋友圈", R.drawable.wei_xin_peng_you_quan));
        shareItems.add(new ShareGridPOJO("QQ好友", R.drawable.qq_hao_you));
        shareItems.add(new ShareGridPOJO("新浪微博", R.drawable.xin_lang_fen_xiang));
        shareItems.add(new ShareGridPOJO("QQ空间", R.drawable.qq_kong_jian));
        shareItems.add(new ShareGridPOJO("复制链接", R.drawable.fu_zhi_lian_jie));
    }

    /**
     * 初始化分享到app
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        PayPopupWindowAdapter adapter;
        // The list is sized for at most three rows: its height is 55dp times min(size, 3), so five
        // items give a height of three 55dp rows.
        int showCount = payItems.size() > 3 ? 3 : payItems.size();
        // The first item starts checked, so findCheckedIndex returns 0 while that item stays
        // checked.
        payItems.get(0).setCheck(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = DeviceUtils.dpToPx(55.0f) * showCount;
        recyclerView.setLayoutParams(params);
        adapter = new PayPopupWindowAdapter(payItems, activity);
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_pay_board, null, false);
        recyclerView = ResUtil.findView(view, R.id.id_recyclerview);
        descText = ResUtil.findView(view, R.id.tvShareDesc);
        headImage = ResUtil.findView(view, R.id.pay_popup_head);
        contentContainer = ResUtil.findView(view, R.id.content_container);

        // The close button goes through FastClickGuard, which calls onNoFastClick below.
        FastClickGuard.setOnNoFastClickListener(ResUtil.<ImageView>findView(view, R.id.close_pay_popupwindow), this);


        shareGrid = ResUtil.findView(view, R.id.share_grid);
        shareGridAdapter = new ShareGridAdapter(activity, shareItems);
        shareGrid.setAdapter(shareGridAdapter);

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = shareItems.get(position).getName();
                if (value.equals("图文分享")) {
                    shareListener.onShareViewClick(view);
                    reportShare("图文分享");
                } else if (value.equals("微信好友")) {
                    // Each target passes the index of the first checked list item together with
                    // its matching share media value.
                    shareListener.onShareResult(findCheckedIndex(), SHARE_MEDIA.WEIXIN);
                    reportShare("微信好友");
                } else if (value.equals("微信朋友圈")) {
                    shareListener.onShareResult(findCheckedIndex(), SHARE_MEDIA.WEIXIN_CIRCLE);
                    reportShare("微信朋友圈");
                } else if (value.equals("QQ好友")) {
                    shareListener.onShareResult(findCheckedIndex(), SHARE_MEDIA.QQ);
                    reportShare("QQ好友");
                } else if (value.equals("新浪微博")) {
                    shareListener.onShareResult(findCheckedIndex(), SHARE_MEDIA.SINA);
                    reportShare("新浪微博");
                } else if (value.equals("QQ空间")) {
                    shareListener.onShareResult(findCheckedIndex(), SHARE_MEDIA.QZONE);
                    reportShare("QQ空间");
                } else if (value.equals("复制链接")) {
                    shareListener.onShareCancel();
                    reportShare("复制链接");
                }
                // The auto-track hook is called on every tap, whether or not a branch matched.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // An ARGB value with alpha 0x60 and zero colour channels, giving a partly transparent
        // black behind the full-screen content.
        ColorDrawable dw = new ColorDrawable(0x60000000);
        setBackgroundDrawable(dw);
        setTouchable(true);
    }

    private void reportShare(String keyword) {
        // Analytics are sent only after setShareSource has supplied a non-empty source. The field
        // starts as null, so by default nothing is logged.
        if (TextUtils.isEmpty(shareSource)) {
            return;
        }
        AnalyticsEvents.trackEventPair(activity, shareSource, "Share", keyword);
    }

    private void showDesc(String shareDesc) {
        // An empty description keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(shareDesc)) {
            descText.setText(shareDesc);
        }
    }

    public void setContentBackground(String color) {
        if (!WebTextUtil.isBlank(color)) {
            int clr = parseColor(color);
            // A result of 0, which parseColor returns on failure, leaves the background unchanged.
            if (clr != 0) {
                contentContainer.setBackgroundColor(clr);
            }
        }
    }

    public void setDescColor(String color) {
        if (!WebTextUtil.isBlank(color)) {
            int clr = parseColor(color);
            if (clr != 0) {
                descText.setTextColor(clr);
            }
        }
    }

    public void setShareSource(String source) {
        this.shareSource = source;
    }

    public void setHeadImage(String url, double ratio) {
        if (ratio > 0.0) {
            // The header width is the screen width minus 40dp, and the height follows the
            // width-to-height ratio. For example, a 1080px screen with dpToPx(40) giving 120 makes
            // the image 960 wide and 960 / 1.5 = 640 high. A ratio of zero or less keeps the
            // current size.
            int screenWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(40.0f);
            int screenHeight = (int) ((screenWidth * 1.0f) / ratio);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            headImage.setLayoutParams(params);
            ImageUtil.setImageViewScale(screenWidth, screenHeight, headImage);
        }

        // The image loads only when WebTextUtil.isHttpUrl accepts the URL; otherwise the view
        // keeps what it shows.
        if (WebTextUtil.isHttpUrl(url)) {
            ImageLoaderHelper.displayWithOptions(url, headImage, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
        }

    }

    @Override
    public void onNoFastClick(View v) {
        // Only the close button dismisses the popup.
        if (v.getId() == R.id.close_pay_popupwindow) {
            this.dismiss();
        }
    }
}
