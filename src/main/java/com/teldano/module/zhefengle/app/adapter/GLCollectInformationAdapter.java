/*
 * Backs a scrolling list of saved information entries, each shown as a full-width card with an
 * image, title, publish time and an optional browse count. Callers feed pages of data through
 * appendInformationList, which wraps each entry as a type-0 item, and may add one footer with
 * appendNoMore. getItemViewType reads the stored type, onCreateViewHolder picks the layout by that
 * type, and onBindViewHolder fills only type-0 cards. Tapping a card or its image opens the
 * entry's detail screen with this adapter's page data model.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectInformationPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;

import app.callback.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLCollectInformationAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectInformationAdapter.AdapterItem> {

    private Context context;

    private String pageId;

    private int count;


    /**
     * Built once from the page id in the constructor and passed to every detail screen opened from
     * this list.
     */
    private final GLViewPageDataModel pageDataModel;

    /**
     * Static accessor so the click listeners inside the view holder can reach the adapter's
     * context.
     */
    public static Context getContext(GLCollectInformationAdapter adapter) {
        return adapter.context;
    }

    public static GLViewPageDataModel getPageDataModel(GLCollectInformationAdapter adapter) {
        return adapter.pageDataModel;
    }

    /**
     * One list row: viewType 0 carries an information entry, while the footer type leaves
     * information null.
     */
    public class AdapterItem {
        public int viewType;
        public ZuiInInformationListPOJO information;

        public AdapterItem(int type) {
            this.viewType = type;
        }
    }

    public class NoMoreItem extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectInformationAdapter.AdapterItem>.VIEW_TYPES {
        public static final int NO_MORE_TYPE = 5;

        private NoMoreItem() {
            super();
        }
    }

    public GLCollectInformationAdapter(Context context,String pageId) {
        super(context);
        this.context = context;
        this.pageId = pageId;
        pageDataModel = new GLViewPageDataModel(pageId);
    }

    /**
     * Adds the footer row with no payload and does not refresh the view. It relies on mData
     * already being non-null, for example after appendInformationList has run.
     */
    public void appendNoMore() {
        final AdapterItem data = new AdapterItem(NoMoreItem.NO_MORE_TYPE);
        mData.add(data);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base adapter's type when there is no item at this position.
        final AdapterItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }


    /**
     * Appends every entry of the page as a type-0 row, creating the backing list on first use. A
     * null or empty page adds nothing, and the view is not notified of the change here.
     */
    public void appendInformationList(CollectInformationPOJO collectInformationPOJO) {
        List<ZuiInInformationListPOJO> informationList = collectInformationPOJO.getDataList();
        if (mData == null) {
            mData = new ArrayList<AdapterItem>();
        }
        if(informationList!=null && informationList.size()>0){
            for (int i = 0; i < informationList.size(); i++) {
                AdapterItem data = new AdapterItem(0);
                data.information = informationList.get(i);
                mData.add(data);
            }

        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * No header grouping is used, so every position reports the same header id.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        final AdapterItem itemData = getItem(position);
        // Only type-0 rows are bound. The footer's layout is static, so it needs no data.
        switch (viewType) {
            case 0:
                setFullSpan(holder.itemView);
                // The cast holds because type-0 rows are created through
                // onCreateViewHolder(parent), which returns an InformationViewHolder.
                InformationViewHolder informationViewHolder = (InformationViewHolder) holder;
                informationViewHolder.bindData(itemData.information);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_collect_info_list, parent, false);
        return new InformationViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // The footer is inflated here and spans the full width. Every other type goes to the
            // base adapter's factory.
            case NoMoreItem.NO_MORE_TYPE:
                View noMoreView = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                setFullSpan(noMoreView);
                return new UltimateRecyclerviewViewHolder(noMoreView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // No header view is supplied.
        return null;
    }

    public class InformationViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * The card image fills the screen width minus 40dp. For example, with a 1080px screen at
         * density 3 that is 1080 - 120 = 960px.
         */
        private final int imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(40.0F);

        /**
         * Format pattern filled with the entry's browse count in bindData.
         */
        private final String browseNumFormat = ResUtil.getString(R.string.browse_num);

        private final RelativeLayout itemLayout;

        private final ImageView informationImageView;

        private final TextView browseNumView;

        private final TextView publishTimeView;

        private final TextView titleView;


        public InformationViewHolder(View view, ItemClickListener itemClick) {
            super(view, itemClick);

            itemLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlInformation);

            informationImageView = (ImageView) ResUtil.findView(view, R.id.ivInformationImg);

            browseNumView = (TextView) ResUtil.findView(view, R.id.tvBrowseNum);

            publishTimeView = (TextView) ResUtil.findView(view, R.id.tvInformationPublishTime);

            titleView = (TextView) ResUtil.findView(view, R.id.tvInformationTitle);

        }

        public void bindData(final ZuiInInformationListPOJO information) {

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            itemLayout.setLayoutParams(linearParams);

            // The proportion is width over height. A value of zero or below would divide by zero
            // or flip the sign, so it is treated as 1, which gives a square image.
            double informationImgProportion = information.getInformationImgProportion();
            if (informationImgProportion <= 0) {
                informationImgProportion = 1;
            }
            // For example, a width of 960 and a proportion of 1.5 give a height of 640. With the
            // fallback proportion of 1, the height is also 960.
            int imageHeight = (int) (1.0f * imageWidth / informationImgProportion);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) informationImageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;


            informationImageView.setLayoutParams(layoutParams);
            // The view is sized before the image loads, so each card keeps its final height while
            // the image arrives.
            ImageUtil.setImageViewScale(imageWidth, imageHeight, informationImageView);


            ImageLoaderHelper.displayRounded(information.getInformationImg(), informationImageView);

            // When the entry hides its browse count, the view is removed from the layout (GONE)
            // instead of only hidden, so it takes no space.
            if (information.isShowBrowseNum()) {
                browseNumView.setVisibility(View.VISIBLE);
                browseNumView.setText(String.format(browseNumFormat, information.getBrowseNum()));
            } else {
                browseNumView.setVisibility(View.GONE);
            }

            publishTimeView.setText(information.getInformationPublishTime());


            titleView.setText(information.getInformationTitle());

            // The listener captures this entry, so a recycled holder gets a fresh listener on each
            // bind.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    ActivityLauncher.openZuiInInformation(GLCollectInformationAdapter.getContext(GLCollectInformationAdapter.this), information.getInformationId(), GLCollectInformationAdapter.getPageDataModel(GLCollectInformationAdapter.this));
                    // The click is reported to Sensors Data analytics after the detail screen is
                    // launched.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The image has its own listener with the same action, so taps on it lead to the same
            // screen as taps elsewhere on the card.
            informationImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    ActivityLauncher.openZuiInInformation(GLCollectInformationAdapter.getContext(GLCollectInformationAdapter.this), information.getInformationId(), GLCollectInformationAdapter.getPageDataModel(GLCollectInformationAdapter.this));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }
    }
}
