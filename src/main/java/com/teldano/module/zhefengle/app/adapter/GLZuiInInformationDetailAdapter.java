/*
 * Lays out an information detail page as rows built by appendDetail: a top spacer, the article
 * HTML in a web view, a related-information block, and a titled recommendation list. Each of these
 * is added only when its data exists. Every row is a GLInformationDetailDataItem whose mType picks
 * both the layout in onCreateViewHolder and the cast in onBindViewHolder, so the two switches must
 * stay in step. Topic-list holders share one RecycledViewPool that is created the first time it is
 * needed. Links tapped in the article are resolved by SchemaUriUtils using the adapter's context,
 * reached through contextOf.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLSpaceViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInInformationDetailTitleViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInRecommendInformationListViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInTopicListViewHolder;
import com.teldano.module.zhefengle.app.model.GLInformationDetailDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.view.GLNoScrollWebView;
import com.teldano.module.zhefengle.app.view.GLWebView;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.SchemaUriUtils;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInInformationDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLInformationDetailDataItem> {

    /**
     * Created by the first topic-list holder and handed to every later one, so their inner lists
     * draw views from one shared pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;


    public GLZuiInInformationDetailAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        GLInformationDetailDataItem item = getItem(position);
        // A position without an item falls back to the base type.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLInformationDetailDataItem data = getItem(position);
        int type = getItemViewType(position);
        // Each cast must match the holder onCreateViewHolder built for that type. Type 0 is what
        // appendDetail gives the recommendation list, and its cast matches the holder built by
        // onCreateViewHolder(parent).
        switch (type) {
            case DetailTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                ((GLZuiInInformationDetailTitleViewHolder) holder).bindData(position, data.mItemTitle);
                break;
            case DetailTypes.TYPE_TOPIC_LIST:
                setFullSpan(holder.itemView);
                ((GLZuiInTopicListViewHolder) holder).bindTopicWithList(position, data.mTopicListPOJO, data.mInformationListPOJOs, false);
                break;
            case DetailTypes.TYPE_CONTENT:
                setFullSpan(holder.itemView);
                ((DetailContentViewHolder) holder).bindBody(position, data.mInformationHtmlText, data.mInformationCssUrl);
                break;
            // Type 1 gets full span plus the header bind, which does nothing.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // Types 2 and 3, like the spacer, only get full span; no data is bound to them.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case DetailTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case 0:
                setFullSpan(holder.itemView);
                ((GLZuiInRecommendInformationListViewHolder) holder).bindData(position, data.mInformationListPOJOs);
                break;
        }
    }

    /**
     * Expects a non-null pojo, which is read without a check. Rows are appended in a fixed order.
     * For example, HTML text with an empty related list and three recommendations yields four
     * rows: spacer, content, title and list, with the one list row holding all three
     * recommendations.
     */
    public void appendDetail(ZuiInInformationDetailPOJO pojo) {
        GLInformationDetailDataItem space = new GLInformationDetailDataItem(DetailTypes.TYPE_SPACE);  //标题上面的空白间距
        mData.add(space);

        String htmlText = pojo.getInformationHtmlText();
        // Null or empty HTML skips the content row, leaving the spacer directly above the next
        // block.
        if (!TextUtils.isEmpty(htmlText)) {
            GLInformationDetailDataItem item1 = new GLInformationDetailDataItem(DetailTypes.TYPE_CONTENT);    //资讯内容
            item1.mInformationHtmlText = htmlText;
            item1.mInformationCssUrl = pojo.getInformationCssUrl();
            mData.add(item1);
        }

        List<ZuiInInformationListPOJO> hotList = pojo.getOtherInformationList();
        if (!CollectionUtils.isCollectionEmpty(hotList)) {
            // The related block keeps the whole pojo as well as its list, and both are passed to
            // bindTopicWithList.
            GLInformationDetailDataItem item2 = new GLInformationDetailDataItem(DetailTypes.TYPE_TOPIC_LIST);   //相关资讯
            item2.mTopicListPOJO = pojo;
            item2.mInformationListPOJOs = hotList;
            mData.add(item2);
        }

        List<ZuiInInformationListPOJO> recommendList = pojo.getRecommendInformationList();
        // The title and its list are added together, so the title never appears without the list.
        if (!CollectionUtils.isCollectionEmpty(recommendList)) {

            GLInformationDetailDataItem titleItem = new GLInformationDetailDataItem(DetailTypes.TYPE_TITLE);  //推荐
            titleItem.mItemTitle = ResUtil.getString(R.string.recomment_information);
            mData.add(titleItem);

            GLInformationDetailDataItem item = new GLInformationDetailDataItem(0);    //推荐资讯列表
            item.mInformationListPOJOs = recommendList;
            mData.add(item);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // 这个对应的是默认是Normal类型的item需要显示
        View convertView = mInflater.inflate(R.layout.item_zuiin_recomment_information_list, parent, false);
        return new GLZuiInRecommendInformationListViewHolder(mContext, convertView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            // Each topic-list holder gets the same pool instance, created here on the first call
            // only.
            case DetailTypes.TYPE_TOPIC_LIST:
                convertView = mInflater.inflate(R.layout.item_zuiin_topic_list, parent, false);
                if(recycledViewPool==null){
                    recycledViewPool=new RecyclerView.RecycledViewPool();
                }
                return new GLZuiInTopicListViewHolder(mContext, 101, convertView, mListItemClickListener, recycledViewPool);
            case DetailTypes.TYPE_CONTENT:
                convertView = mInflater.inflate(R.layout.item_zuiin_information_detail_content, parent, false);
                return new DetailContentViewHolder(convertView);
            case DetailTypes.TYPE_SPACE:
                convertView = mInflater.inflate(R.layout.item_view_space, parent, false);
                return new GLSpaceViewHolder(convertView);
            case DetailTypes.TYPE_TITLE:
                convertView = mInflater.inflate(R.layout.item_zuiin_information_detail_title, parent, false);
                return new GLZuiInInformationDetailTitleViewHolder(convertView);
        }
        // Types without a case here, including 0 and the inherited ones, are left to the base
        // adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Detail types start at 1000. They must stay distinct from the literal types 0 to 3 in the
     * bind switch, because Java rejects duplicate case labels.
     */
    public class DetailTypes extends VIEW_TYPES {
        public static final int TYPE_SPACE = 1000;   //标题上面的空白间距
        public static final int TYPE_CONTENT = 1001;   //资讯内容
        public static final int TYPE_TOPIC_LIST = 1002;   //相关资讯

        public static final int TYPE_TITLE = 1003;

        private DetailTypes() {
            super();
        }

    }

    /**
     * Shows the article body in a GLNoScrollWebView and routes link taps through SchemaUriUtils.
     */
    public class DetailContentViewHolder extends UltimateRecyclerviewViewHolder {
        private final GLNoScrollWebView webView;

        public DetailContentViewHolder(View itemView) {
            super(itemView);
            webView = (GLNoScrollWebView) ResUtil.findView(itemView, R.id.wvWeb);

            // Long-click setting and an 85 percent text zoom are applied once per holder, before
            // any body is loaded.
            webView.setDisableLongClick(false);
            webView.getSettings().setTextZoom(85);
            // Link taps inside the body go to SchemaUriUtils.handleWebUrl, whose result is
            // returned to the WebView.
            webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return SchemaUriUtils.handleWebUrl(contextOf(GLZuiInInformationDetailAdapter.this), view, false, url);
                }
            });
        }

        /**
         * Stores the position in mPosition, then loads the body. setBodyData takes the CSS URL
         * first and the HTML second, the reverse of this method's parameters; onBindViewHolder
         * passes the HTML as text and the CSS URL as url.
         */
        public void bindBody(int position, String text, String url) {
            this.mPosition = position;
            webView.setBodyData(url, text);
        }
    }

    /**
     * Static accessor for the adapter's mContext, which the link callback calls with its enclosing
     * adapter.
     */
    public static Context contextOf(GLZuiInInformationDetailAdapter adapter){
        return adapter.mContext;
    }

}
