/*
 * Feeds a staggered-grid RecyclerView for an activity detail page from a flat list of ItemData
 * rows, where each row's type field picks its layout and binding. setAuthorRec builds the list in
 * order: an optional poster, an optional author header, an optional group-buy row, then goods
 * rows. A spacer row goes before the first goods row when neither a header nor a group-buy row was
 * added. addGroupBuyItem and addShareItems append more rows. Goods rows use type 0 for two-column
 * waterfall cells and 211 for full-width single-column cells: setShowGoods picks the type for new
 * rows, and setGoodsColumnMode rewrites existing ones. The mode fixed at construction decides
 * which footer row addFooterItem and removeFooterItem manage and which footer text view
 * FooterViewHolder wires to the footer listener.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCustomViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemColum1ViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.GLAuthorPosterView;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The row type is the inner ItemData class, so rows are created through an adapter instance.
 * Clicks from group-buy, goods and avatar views are dispatched in onClickItem through
 * ItemClickListener.
 */
public class GLActiveDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLActiveDetailAdapter.ItemData> implements ItemClickListener {

    /**
     * 模式1, 底部显示"查看更多"布局(tvWatchMore)
     */
    public static final int MODE_WATCH_MORE=1;

    /**
     * 模式2, 底部显示"客服"布局(tvKefu),点击回调底部监听器
     */
    public static final int MODE_KEFU=2;

    /**
     * Holds the most recently created group-buy holder; each new TYPE_GROUP_BUY holder replaces
     * it.
     */
    private LineViewHolder lineHolder;
    
    /**
     * One list row. Only the fields its type uses are filled: share for goods rows, author for the
     * header row, backgroundColor for spacer rows, and joinPeople, groupBuyId and groupBuyUsers
     * for the group-buy row.
     */
    public class ItemData {
        /**
         * Not final, because setGoodsColumnMode flips goods rows between 0 and 211 in place.
         */
        public int type;
        public USAListPOJO share;
        public AuthorPOJO author; //文章作者
        /**
         * Holds a color resource id (addShareItems stores R.color.standard_white), not a resolved
         * color value.
         */
        public int backgroundColor; //背景色
        public int joinPeople;     //参与人数
        public long groupBuyId;    //拼团id
        public List<GroupBuyUserPojo> groupBuyUsers; //参团人员
        public ItemData(int type){
            this.type=type;
        }
    }

    /**
     * 显示底部提示布局的监听器
     *
     */
    public interface FooterClickListener {
        /**
         * 底部布局点击事件回调
         */
        void onFooterClick(View view);
    }
    
    /**
     * Passed to goods holders and to every ActivityLauncher call; setAuthorRec stores the author
     * id in it as the refer id.
     */
    private final GLViewPageDataModel model;
    private final FooterClickListener footerListener;

    /**
     * MODE_WATCH_MORE, MODE_KEFU, or -1 from the two-argument constructor. With -1, addFooterItem
     * and removeFooterItem do nothing, and footer holders look up no clickable view.
     */
    private final int mode;
    /**
     * A single poster view shared by all poster rows. It is created in the constructor, filled by
     * setAuthorRec and moved into whichever poster holder is bound.
     */
    private GLAuthorPosterView posterView=null;
    /**
     * true时商品以瀑布流显示, false时以单列显示
     */
    private boolean showGoods=true;

    /**
     * Chains to mode -1 with no footer listener.
     */
    public GLActiveDetailAdapter(Context context, GLViewPageDataModel model) {
        this(context, -1, model);
    }
    
    /**
     * Static accessors that FooterViewHolder uses to read the enclosing adapter's mode and footer
     * listener.
     */
    public static int getMode(GLActiveDetailAdapter object) {
        return object.mode;
    }
    
    public static FooterClickListener getFooterListener(GLActiveDetailAdapter object) {
        return object.footerListener;
    }
    
    private GLActiveDetailAdapter(Context context, int mode, GLViewPageDataModel model) {
        this(context, mode, model, null);
    }
    
    /**
     * Creates the poster view only when none exists, so repeated calls keep the same instance.
     */
    private void ensurePosterView() {
        if(posterView==null){
            posterView=new GLAuthorPosterView(mContext);
        }
    }
    
    /**
     * footerListener may be null; FooterViewHolder checks it before each callback.
     */
    public GLActiveDetailAdapter(Context context, int mode, GLViewPageDataModel model,
        FooterClickListener footerListener) {
        super(context);

        this.footerListener = footerListener;
        this.mode = mode;
        this.model = model;
        // The poster view is built up front so setAuthorRec can pass data to it before any poster
        // row is bound.
        ensurePosterView();
    }

    /**
     * The count is exactly the size of the row list; footer rows are ordinary entries in that
     * list, added by addFooterItem.
     */
    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Extends the library's VIEW_TYPES so these ids sit beside its own. The goods types 0 and 211
     * are not declared here and appear as literals.
     */
    public class ItemTypes extends VIEW_TYPES{
        /**
         * 文章海报
         */
        public static final int TYPE_AUTHOR_POSTER = 10;
        /**
         * 文章头部信息
         */
        public static final int TYPE_AUTHOR_HEADER = 11;
        /**
         * 底部客服提示
         */
        public static final  int TYPE_FILTER_FOOTER = 12;
        /**
         * 底部watch more
         */
        public static final  int TYPE_WATCH_MORE = 13;
        /**
         * 组团购买
         */
        public static final int TYPE_GROUP_BUY = 15;
        /**
         * 间隔
         */
        public static final int TYPE_SPACE = 16;

        private ItemTypes() {
            super();
        }
    }
    @Override
    public int getItemViewType( int position ) {
        // The row type comes straight from ItemData.type; when getItem yields null, the library's
        // default type is used.
        GLActiveDetailAdapter.ItemData item = getItem( position );
        if(item != null){
            return item.type;
        }else{
            return super.getItemViewType( position );
        }
    }
    /**
     * 瀑布流布局
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder( ViewGroup parent ) {
        // Two-column waterfall goods cell, created with the "sea" label. The two-argument overload
        // has no branch for type 0 and hands it to the superclass.
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext, model,"sea");
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder( View view, int viewType ) {
        // Library footer types also get a FooterViewHolder, so the mode-dependent click wiring
        // applies to them; any other view gets a plain holder.
        if(viewType==VIEW_TYPES.FOOTER||viewType==VIEW_TYPES.CHANGED_FOOTER){
            return new FooterViewHolder(view);
        } else {
            return new UltimateRecyclerviewViewHolder(view);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder( ViewGroup parent ,int viewType) {
        // Poster rows get an empty full-width RelativeLayout. The shared poster view is inserted
        // into it at bind time rather than inflated here.
        if(viewType == ItemTypes.TYPE_AUTHOR_POSTER ){
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout=new RelativeLayout(mContext);
            layout.setLayoutParams(params);

            return new GLCustomViewHolder(layout);
        }else if (viewType == ItemTypes.TYPE_AUTHOR_HEADER) {
            View v = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            return new GLAuthorHeaderViewHolder(v, mContext, null);
        } else if( viewType == ItemTypes.TYPE_FILTER_FOOTER ){
            View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            return new FooterViewHolder(view);
        } else if( viewType == ItemTypes.TYPE_WATCH_MORE ){
            View view = mInflater.inflate(R.layout.item_watch_more, parent, false);
            return new FooterViewHolder(view);
        } else if(viewType == ItemTypes.TYPE_GROUP_BUY) {
            View view = mInflater.inflate(R.layout.item_view_line, parent, false);
            // Group-buy rows use a line layout, and the holder is also kept in lineHolder.
            lineHolder = new LineViewHolder(view);
            return lineHolder;
        } else if( viewType == ItemTypes.TYPE_SPACE){
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            return new GLHorSpaceViewHolder(view);
        }else if(viewType== 211){
            View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout_colum1, parent, false);
            return new GLGoodsItemColum1ViewHolder(view, mContext,model, "category");
        } else {
            return super.onCreateViewHolder( parent, viewType );
        }
    }

    /**
     * Calls release on the poster view but keeps the reference, so the same instance is still
     * reattached if a poster row binds later.
     */
    public void releasePosterView(){
        if(null != posterView)
            posterView.release();
    }

    /**
     * Appends the current mode's footer row unless the last row already is that footer, so
     * repeated calls add at most one. With an empty list the lookup index is -1, and the footer is
     * added when that lookup yields null. Example: in MODE_WATCH_MORE, rows [poster, goods] become
     * [poster, goods, watch-more], and a second call changes nothing. No notify call is made here.
     */
    public void addFooterItem(){
        int pos = getDataSize();
        if( null != mData ){
            GLActiveDetailAdapter.ItemData item = getItem( pos-1);
            if( mode == MODE_WATCH_MORE){
                if(item==null||item.type!= ItemTypes.TYPE_WATCH_MORE){
                    GLActiveDetailAdapter.ItemData footerItem = new GLActiveDetailAdapter.ItemData( ItemTypes.TYPE_WATCH_MORE );
                    mData.add( footerItem );
                }
            }else if( mode == MODE_KEFU){
                if(item==null||item.type!= ItemTypes.TYPE_FILTER_FOOTER){
                    GLActiveDetailAdapter.ItemData footerItem = new GLActiveDetailAdapter.ItemData( ItemTypes.TYPE_FILTER_FOOTER );
                    mData.add( footerItem );
                }
            }
        }
    }

    /**
     * Drops the last row only when it is the current mode's footer type. It undoes addFooterItem
     * and leaves a list without a footer untouched.
     */
    public void removeFooterItem(){
        int pos = getDataSize();
        if( null != mData ){
            GLActiveDetailAdapter.ItemData item = getItem( pos-1);
            if( mode == MODE_WATCH_MORE){
                if(item!=null&&item.type== ItemTypes.TYPE_WATCH_MORE){
                    mData.remove(pos-1);
                }
            }else if( mode == MODE_KEFU){
                if(item!=null&&item.type== ItemTypes.TYPE_FILTER_FOOTER){
                    mData.remove(pos-1);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder( UltimateRecyclerviewViewHolder holder, int position ) {
        // pos indexes the row list and is shifted down by one when a header view is present. The
        // view type is still read with the raw adapter position.
        int pos = position;
        if (this.hasHeaderView()) {
            pos--;
        }
        GLActiveDetailAdapter.ItemData item=getItem(pos);
        int viewType= getItemViewType(position);
        switch (viewType){
            case 0://商品
                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) holder;
                // Goods cells take one column of the staggered grid. The cast requires
                // StaggeredGridLayoutManager layout params, so this adapter must be used with that
                // layout manager.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                // The raw adapter position, not pos, is passed to the goods holder.
                goodsViewHolder.bindAtPosition(item.share,position);
                break;
            case ItemTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case ItemTypes.TYPE_AUTHOR_POSTER:
                setFullSpan(holder.itemView);
                GLCustomViewHolder customHolder=(GLCustomViewHolder)holder;
                // Clears the container, then detaches the shared poster view from its previous
                // parent before adding it. An Android View that already has a parent cannot be
                // added to another one: addView throws IllegalStateException.
                customHolder.rootLayout.removeAllViews();
                if(posterView!=null){
                    if(posterView.getParent()!=null){
                        ((ViewGroup)posterView.getParent()).removeView(posterView);
                    }
                    customHolder.rootLayout.addView(posterView);
                }
                break;
            case ItemTypes.TYPE_AUTHOR_HEADER:
                setFullSpan(holder.itemView);
                GLAuthorHeaderViewHolder authorHolder=(GLAuthorHeaderViewHolder) holder;
                // The header holder receives the list index pos and the row type together with the
                // author data.
                authorHolder.bindAuthor(pos,item.type,item.author);
                break;
            case ItemTypes.TYPE_GROUP_BUY:
                // Only the span is set here; the row's joinPeople, groupBuyId and groupBuyUsers
                // fields are not bound in this method.
                setFullSpan(holder.itemView);
                break;
            case 211:
                setFullSpan(holder.itemView);
                GLGoodsItemColum1ViewHolder goodsColum1ViewHolder = (GLGoodsItemColum1ViewHolder) holder;
                goodsColum1ViewHolder.bind( item.share );
                break;

            // View types 2 and 3 fall through with both footer types to the footer holder binding.
            case 2:
            case 3:
            case ItemTypes.TYPE_WATCH_MORE:

            case ItemTypes.TYPE_FILTER_FOOTER:
                setFullSpan(holder.itemView);
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bindFooter();
                break;
            case 1:
                // Type 1 is forwarded to onBindHeaderViewHolder, which is empty in this adapter.
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder,position);
                break;
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns 0 for every position. Header creation returns null and header binding does
        // nothing, so this adapter supplies no header content of its own.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder( ViewGroup parent ) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder( UltimateRecyclerviewViewHolder holder, int position ) {
    }


    @Override
    public void onClickItem( int position, View view ) {
        // Dispatches on the clicked view's id and reads the target from the view tag: a long
        // group-buy id, a Long goods item id, or a String token for the home page. Each tag must
        // match its cast or a ClassCastException follows. Other ids are ignored.
        int viewId = view.getId();
        if( viewId == R.id.group_buy_layout ){
            long groupBuyId = ( long ) view.getTag();
            ActivityLauncher.openJoinGroups(mContext,groupBuyId, model);
        } else if( viewId==R.id.share_item ){
            Long itemId = ( Long )view.getTag();
            ActivityLauncher.openGoodsDetailSimple(mContext, itemId, model );
        } else if (viewId == R.id.user_avatar){
        	String avatarContent = ( String )view.getTag();
        	ActivityLauncher.openHomePageByToken(mContext, avatarContent, model);
        }
    }

    /**
     * Used for both footer layouts. The mode decides whether tvWatchMore or tvKefu is looked up
     * and made clickable, so a layout lacking that id gets no click handling.
     */
    public class FooterViewHolder extends
            UltimateRecyclerviewViewHolder implements FastClickGuard.OnNoFastClickListener {
        private TextView watchMoreView = null;
        private TextView kefuView=null;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // The mode is read once, when the holder is constructed.
            int mode= GLActiveDetailAdapter.getMode(GLActiveDetailAdapter.this);
            switch(mode){
                case MODE_WATCH_MORE:
                    watchMoreView=ResUtil.findView(itemView, R.id.tvWatchMore);
                    if(watchMoreView!=null){
                        FastClickGuard.setOnNoFastClickListener(watchMoreView,this);
                    }
                    break;
                case MODE_KEFU:
                    kefuView=ResUtil.findView(itemView, R.id.tvKefu);
                    if(kefuView!=null){
                        FastClickGuard.setOnNoFastClickListener(kefuView,this);
                    }
                    break;
                default:
                    break;
            }
        }
        
        public void bindFooter() {
        }

        /**
         * Runs for clicks that FastClickGuard lets through, and forwards the clicked text view to
         * the footer listener when one was given.
         */
        @Override
        public void onNoFastClick(View view) {
            FooterClickListener listener=GLActiveDetailAdapter.getFooterListener(GLActiveDetailAdapter.this);
            if(listener!=null){
                listener.onFooterClick(view);
            }
        }

    }


    /**
     * Holder for group-buy rows; its click callback does nothing.
     */
    public class LineViewHolder extends UltimateRecyclerviewViewHolder implements FastClickGuard.OnNoFastClickListener {

        public LineViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onNoFastClick(View v) {

        }
    }

    /**
     * 添加作者海报、作者描述、拼团信息及分享商品项
     * @param zfl
     */
    public void setAuthorRec(AuthorRecPOJO zfl){
        // Appends to the existing list rather than replacing it, so a second call adds a second
        // set of rows. A null record only creates the list if it is missing. Example: a record
        // with a poster image, no description, no group-buy data and two shares yields poster,
        // spacer, goods, goods.
        if(mData==null){
            mData=new ArrayList<>();
        }

        if(zfl!=null){
            long authorId=zfl.getId();
            // The author id is stored in the model before any rows are built.
            model.setReferId(authorId);
            ItemData item = null;
            // imageNew is preferred; image is used only when imageNew is empty.
            String posterUrl = zfl.getImageNew();
            if (TextUtils.isEmpty(posterUrl)) {
                posterUrl = zfl.getImage();
            }
            if (!TextUtils.isEmpty(posterUrl)) {
                item = new ItemData(ItemTypes.TYPE_AUTHOR_POSTER );
                mData.add(item);
                // The shared poster view receives the whole record; the poster row itself carries
                // no data.
                if(posterView!=null){
                    posterView.setData(zfl);
                }
            }

            /* 再添加作者描述的信息
             * 如果没有作者描述信息，则不添加作者头像项
             * */
            boolean hasNoDesc = true;
            String desc = zfl.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                String userAvatar = zfl.getUserAvatar();
                String authorName = zfl.getAuthorName();

                ItemData author_item = new ItemData( ItemTypes.TYPE_AUTHOR_HEADER );
                // Builds the header data from the record's avatar, name and description, with rec
                // id 0, an empty time and no skip info. The avatar and name also serve as the
                // display image and title.
                AuthorPOJO authorPOJO = new AuthorPOJO();
                authorPOJO.setAuthorRecId( 0L );
                authorPOJO.setUserAvatar( userAvatar );
                authorPOJO.setAuthorName( authorName);
                authorPOJO.setDesc(desc );
                authorPOJO.setTime("");
                authorPOJO.setDisplayImageUrl( userAvatar );
                authorPOJO.setDisplayTitle( authorName );
                authorPOJO.setSkipInfomation(null);
                author_item.author=authorPOJO;
                mData.add( author_item );
                hasNoDesc = false;

            }

            //写入拼团信息
            if( zfl.getJoinPeople()>0 && !CollectionUtils.isCollectionEmpty(zfl.getGroupBuyUserList()) ){
                // A group-buy row needs both a positive join count and a non-empty user list.
                ItemData groupBuyItem = new ItemData( ItemTypes.TYPE_GROUP_BUY );
                groupBuyItem.joinPeople = zfl.getJoinPeople();
                groupBuyItem.groupBuyId = zfl.getGroupBuyId();
                groupBuyItem.groupBuyUsers = zfl.getGroupBuyUserList();
                mData.add( groupBuyItem );
                hasNoDesc = false;
            }
            // hasNoDesc stays true only when neither a header nor a group-buy row was added, and
            // it becomes isSpace, which puts a spacer before the first goods row.
            addShareItems( zfl.getShares(), false, hasNoDesc );

        }
    }

    public void setShowGoods(boolean isShow) {
        // Affects only rows added afterwards; existing rows keep their type until
        // setGoodsColumnMode rewrites them.
        showGoods = isShow;
    }

    //追加拼团信息和分享内容
    public void addGroupBuyItem(AuthorRecPOJO zfl){
        // Runs the same group-buy and goods steps as setAuthorRec, without the poster, the header
        // or the model update. mData must already exist and zfl must be non-null.
        boolean hasNoDesc = true;

        //写入拼团信息
        if( zfl.getJoinPeople()>0 && !CollectionUtils.isCollectionEmpty(zfl.getGroupBuyUserList()) ){
            ItemData groupBuyItem = new ItemData( ItemTypes.TYPE_GROUP_BUY );
            groupBuyItem.joinPeople = zfl.getJoinPeople();
            groupBuyItem.groupBuyId = zfl.getGroupBuyId();
            groupBuyItem.groupBuyUsers = zfl.getGroupBuyUserList();
            mData.add( groupBuyItem );
            hasNoDesc = false;
        }
        addShareItems( zfl.getShares(), false, hasNoDesc );
    }

    //追加分享内容
    public void addShareItems(List<USAListPOJO> shareList, boolean isComment, boolean isSpace) {
        // A null or empty list adds nothing. When isSpace is set and isComment is not, one white
        // spacer row goes before the first share only. Example: three shares with isSpace true and
        // isComment false append a spacer plus three goods rows; with isSpace false, only the
        // three goods rows.
        if ( ! CollectionUtils.isCollectionEmpty(shareList) ){
            int size = shareList.size();
            int type;
            for( int i=0;i<size;i++ ) {
                USAListPOJO share = shareList.get(i);

                if( !isComment && i==0 && isSpace){
                    ItemData item = new ItemData( ItemTypes.TYPE_SPACE );
                    item.backgroundColor = R.color.standard_white; // 该部分背景色为活动详情白色
                    mData.add(item);
                }
                // 0 gives a two-column cell and 211 a full-width single-column cell.
                type = showGoods?0:211;
                ItemData item = new ItemData(type);
                item.share =  share;
                mData.add(item);

            }

        }
    }

    /**
     * true turns every type-0 row into 211, and false turns every 211 row back into 0; other rows
     * are untouched. No notify call is made and showGoods is not changed. The caller must refresh
     * the view and keep setShowGoods in step for rows added later.
     */
    public void setGoodsColumnMode(boolean colummode) {
        /* 查找所有商品，切换一列/两列模式
        * */
        int count = mData.size();
        if (colummode) {
            //一列
            for (int i=0; i<count; i++) {
                ItemData item = mData.get(i);
                if (item.type == 0) {
                    item.type = 211;
                }
            }
        } else {
            //两列
            for (int i=0; i<count; i++) {
                ItemData item = mData.get(i);
                if (item.type == 211) {
                    item.type = 0;
                }
            }
        }
    }
}
