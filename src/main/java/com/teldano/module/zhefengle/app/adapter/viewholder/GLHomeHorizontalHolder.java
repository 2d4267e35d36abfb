/*
 * Shows a horizontal list for a closet module, built from a share list and the closet itself. Each
 * bind creates a new HomeHorizonAdapter and click listener. A tap on a share position opens that
 * share's goods detail, using a closet id and data type looked up in static maps on
 * GLNewHomeFragment. A tap on any later position opens the closet's activity detail.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.view.HorizontalListView;

import app.adapter.HomeHorizonAdapter;
import app.callback.ModuleActionListener;
import app.util.ActivityLauncher;
import app.util.ResUtil;

import java.util.HashMap;
import java.util.List;

public class GLHomeHorizontalHolder extends UltimateRecyclerviewViewHolder {
    private Context context; // 上下文
    private final HorizontalListView listView;
    private HomeHorizonAdapter adapter;
    private final View spaceView; // 空间View
    private Activity activity;
    private final GLViewPageDataModel pageModel; // 浏览页面的模型

    public GLHomeHorizontalHolder(View itemView, Context context, ModuleActionListener callback) {
        super(itemView);

        this.context = context;

        listView = ResUtil.findView(itemView, R.id.horizontallistview1);
        spaceView = ResUtil.findView(itemView, R.id.viewSpace);
        // Built once per holder with the home page label and passed to every detail page opened
        // from this list.
        pageModel = new GLViewPageDataModel("首页");
    }

    public void bindData(final int position, int orientation, int padding, boolean isLastItem,
                         int bottomSpacing, final ModulePOJO pojo,
                         final LayoutClosetPOJO closetPOJO, final List<SharePOJO> shareList) {
        this.mPosition = position;
        // A new adapter is made on every bind, so the list always reflects the module, closet and
        // shares passed in.
        adapter = new HomeHorizonAdapter(context, pojo, closetPOJO, shareList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions below the share count map to shares; any position at or past it is
                // treated as the closet entry.
                if (pos < shareList.size()) {
                    SharePOJO shareInfo = shareList.get(pos);
                    HashMap<Long, String> contentTypeMap = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> idMap = GLNewHomeFragment.shareIdToClosetId;
                    // Both maps are keyed by share id and hold strings. A missing key gives null,
                    // and parseLong or parseInt then throws NumberFormatException, so every listed
                    // share must be present in both maps.
                    ActivityLauncher.openGoodsDetailWithActivityDefault(getContext(GLHomeHorizontalHolder.this), shareInfo.getShareId(),
                            getPageModel(GLHomeHorizontalHolder.this), Long.parseLong(idMap.get(shareInfo.getShareId())),
                            Integer.parseInt(contentTypeMap.get(shareInfo.getShareId())));
                } else {
                    // The closet's id, proportion, request URL and data type are read at click
                    // time, from the closet captured at bind.
                    double proportion = closetPOJO.getProportion();
                    long closetId = closetPOJO.getId();

                    ActivityLauncher.openActiveDetailWithDateType(getContext(GLHomeHorizontalHolder.this),
                            closetId, proportion, closetPOJO.getRequestUrl(),
                            getPageModel(GLHomeHorizontalHolder.this), closetPOJO.getDataType());
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
            }
        });

    }

    /**
     * Static accessors that let the anonymous item listener read the holder's context and page
     * model.
     */
    public static Context getContext(GLHomeHorizontalHolder v) {
        return v.context;
    }

    public static GLViewPageDataModel getPageModel(GLHomeHorizontalHolder v) {
        return v.pageModel;
    }
}
