package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.MyListView;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;

import app.adapter.DescAdapter;
import app.album.logic.PricePopHelper;
import app.network.api.ApiSubscriber;
import app.util2.CollectionUtils;
import app.util2.DeviceUtils;
import java.util.List;

public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {
    private TextView tv_authro_content;
    private TextView search_content;
    private MyListView listView;
    private MyListViewGroup groupListView;
    private RelativeLayout skuFilter;
    private PricePopHelper mPricePopLogic;
    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;
    private ScreenValues mScreenValues;//筛选数据
    /**
     * 页面加载失败刷新控件
     */
    private GLReloadView llReloadView = null;
    /**
     * 适配器
     */
    private GLActiveDetailAdapter mAdapter = null;
    private long mAuthorRecId = 0L;//作者推荐id
    private double mProportion = 0.0;//分成

    /**
     * 页面名称
     */
    private String mPageName = "海外同步活动页";
    /**
     * 页面大数据模型
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * The first-load branches in FetchHander run only while this is true, and success sets it back
     * to false.
     */
    private boolean isFirstLoading = false;//默认不是第一次加载

    private AuthorRecPOJO mAuthorRecPOJO = null;

    public class FetchHander extends ApiSubscriber<AuthorRecPOJO> {
        public FetchHander(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<AuthorRecPOJO> gsonResult) {
            super.success(gsonResult);
            String title = null;
            GLActiveDetailNewActivity.this.mAuthorRecPOJO = gsonResult.getModel();
            if (GLActiveDetailNewActivity.this.mAuthorRecPOJO != null) {
                // The size filter shows only when listShowSizeCondition is 1 and the runtime size
                // list has entries. When it is 1 but the list is empty, the chosen sku sizes are
                // also cleared, so no size choice stays in mScreenValues behind a hidden row. Any
                // other condition value hides the row but keeps the sizes.
                if(GLActiveDetailNewActivity.this.mAuthorRecPOJO.getListShowSizeCondition() == 1){
                    if(!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)){
                        GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.VISIBLE);
                    }else{
                        GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.GONE);
                        mScreenValues.clearSkuSize();
                    }
                }else{
                    GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.GONE);
                }
                // These fields are updated only when the response carries a model. On a null model
                // the previous id stays.
                GLActiveDetailNewActivity.this.mAuthorRecId = GLActiveDetailNewActivity.this.mAuthorRecPOJO.getId();
                // Each response gets its own copy of the page data model, tagged with mPageName.
                // mViewPageDataModel must be set before any success arrives.
                GLActiveDetailNewActivity.this.mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                title = GLActiveDetailNewActivity.this.mAuthorRecPOJO.getMainTitle();

                // A proportion of zero or below from the response is replaced by mProportion,
                // which starts at 0.0.
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getProportion() <= 0) {
                    GLActiveDetailNewActivity.this.mAuthorRecPOJO.setProportion(GLActiveDetailNewActivity.this.mProportion);
                }

                search_content.setText(title);
                tv_authro_content.setText(title);
                fetchDataSea();
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getDescApp() != null) {
                    listView.setAdapter(new DescAdapter(GLActiveDetailNewActivity.this.mContext, GLActiveDetailNewActivity.this.mAuthorRecPOJO.getDescApp()));
                }

                // The list height follows the member count: 1 gives 55dp, 2 gives 130dp, and 3 or
                // more stay at 165dp. An empty or null list leaves the layout untouched.
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null && GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() > 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupListView.getLayoutParams();

                    if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null) {
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() == 1) {
                            params.height = DeviceUtils.dpToPx(55.0F);
                        }
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() == 2) {
                            params.height = DeviceUtils.dpToPx(130.0F);
                        }
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() >= 3) {
                            params.height = DeviceUtils.dpToPx(165.0F);
                        }
                    }

                    groupListView.setLayoutParams(params);
                    GroupAdapter adapter = new GroupAdapter(GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList());
                    groupListView.setAdapter(adapter);
                }
                /**
                 * 初始化作者推荐
                 */
                initAuthorRec(GLActiveDetailNewActivity.this.mAuthorRecPOJO);

                //超过3个显示滚动条
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null &&
                        GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() > 3) {
                    setRecycle();
                }
            }
            // These steps run once per first load. The price pop helper is made lazily and reused,
            // and tracking is sent with the last known id. The title is null when the model was
            // null. Clearing the flag keeps later refreshes from repeating this block.
            if (isFirstLoading) {
                if (mPricePopLogic == null) {
                    mPricePopLogic = new PricePopHelper(GLActiveDetailNewActivity.this);
                }
                mPricePopLogic.showPricePop();
                setSenDataProperties(mAuthorRecId, title);
                isFirstLoading = false;
                // A success sets the reload view to 1001, and every failure path below sets it to
                // 1002.
                llReloadView.setViewByStatus(1001);
            }
            stopRefresh();
        }

        @Override
        public void connectFailed() {
            // The four failure paths match. The reload view changes only on first load, refresh
            // always stops, the adapter is notified, and the base handler runs last.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<AuthorRecPOJO> gsonResult) {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.tokenExpired();
        }
    }

    public class PriceClick implements View.OnClickListener {
        private double min;
        private double max;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A -1 bound marks an open side. With min -1 only the max is cleared, with max -1 only
            // the min, and otherwise both are cleared.
            if (min == -1) {
                mScreenValues.setMaxPrice(-1);
            } else if (max == -1) {
                mScreenValues.setMinPrice(-1);
            } else {
                mScreenValues.setMaxPrice(-1);
                mScreenValues.setMinPrice(-1);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class SexClick implements View.OnClickListener {

        private SexClick() {}

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Sex type 0 is the value this click resets to before the filter is rebuilt.
            mScreenValues.setSexType(0);
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class SizeClick implements View.OnClickListener {
        public String sizeType;
        public String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // This must match the size type text exactly. Any other value is treated as a US size.
            if ("欧码（中国码)".equals(sizeType)) {
                mScreenValues.removeEuSize(sizeNum);
            } else {
                mScreenValues.removeUsSize(sizeNum);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public enum MENU_STATUS {
        /**
         * Each index equals the declaration position, 0 to 4.
         */
        SYNTHESIS(0), // 综合
        DISCOUNT(1),// 折扣
        PRICE_INCR(2),// 价格递增
        PRICE_DECR(3),// 价格递减
        NEW_GOOD(4);// 最新上架
        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

}
