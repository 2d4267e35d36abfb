/*
 * Shows picked pictures as square thumbnails, one PicData per picture in the base adapter's mData.
 * addPic and addPics append items and removePic drops one by path. None of these notifies the
 * view, so the list redraws only on a later notify call. The thumbnail whose path equals
 * selectedPath gets a red marker. Tapping a thumbnail reports its path and stored position to the
 * OnPicSelectListener.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.PicPOJO;

import app.util.GlideLoader;
import app.util.SquareCropTransformation;
import app.util.ResUtil;

import java.util.ArrayList;

public class GLAlbumdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLAlbumdapter.PicData> {


    /**
     * Index found by the last removePic call, or -1 when the path was not present.
     */
    private    int selectedPosition=-1;
    /**
     * Path of the thumbnail shown with the red marker; compared with each picture's path on bind.
     */
    public String selectedPath="";
    private int spanCount;
    private OnPicSelectListener listener;

    @Override public int getAdapterItemCount() {
        return getDataSize();
    }



    /**
     * The view type comes from the stored PicData, falling back to the base type when getItem
     * returns null.
     */
    @Override public int getItemViewType(int position) {
        PicData item = getItem(position);
        if (item!= null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }


    /**
     * Appends a type-0 item wrapping the path and the caller's position, which is handed back to
     * the listener on click.
     */
    public void addPic(String path,int position){
        PicData data=new  PicData(0);
        PicPOJO pojo=new PicPOJO();
        pojo.setPicPhoto(path);
        pojo.setPosition(position);
        data.pojo=pojo;
        this.mData.add(data);
    }


    /**
     * The loop does not stop at a match, so with duplicate paths the last one is removed; at most
     * one item goes per call.
     */
    public void removePic(String path){
        selectedPosition=-1;
        for (int i=0;i<mData.size();i++){
            if(mData.get(i).pojo.getPicPhoto().equals(path)){
                selectedPosition=i;
            }
        }
        if(selectedPosition!=-1){
            mData.remove(selectedPosition);
        }
    }

    public GLAlbumdapter(Context context , int spanCount) {
        super(context);
        this.spanCount=spanCount;
    }

    public void setListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty lists are ignored; each PicPOJO is wrapped as a type-0 item and appended in
     * order.
     */
    public void addPics(ArrayList<PicPOJO> datList) {
        if (datList != null && datList.size() > 0) {
            PicData data;
            for (int i = 0; i < datList.size(); i++) {
                data = new PicData(0);
                data.pojo = datList.get(i);
               this.mData.add(data);
            }
        }
    }

    //创建ViewHolder
    @Override public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }




   @Override public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        PicData item = getItem(position);
        // 0 is a picture item, 1 a header; 2 and 3 only take the full span
        switch (getItemViewType(position)) {
            case 0:
                setFullSpan(holder.itemView);
                // The cast holds because onCreateViewHolder only ever creates PicViewHolder.
                PicViewHolder vh = (PicViewHolder) holder;
                vh.bind(position,item);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder,position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view =  mInflater.inflate(R.layout.item_album_pic, parent, false);
        return new PicViewHolder(view);
    }

    @Override public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    //sticky headerView
    @Override public long generateHeaderId(int position) {
        // Every item shares header id 0, so all pictures fall under one header group.
        return 0;
    }

    public final class HeaderViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLAlbumdapter.PicData>.VIEW_TYPES {

        private HeaderViewHolder() {
            super();
        }
    }


    public class PicViewHolder extends UltimateRecyclerviewViewHolder{

        private final ImageView image;
        private final View redSelect;

        public PicViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) ResUtil.findView(itemView, R.id.album_pic);
            this.redSelect = ResUtil.findView(itemView,R.id.red_select);
        }

        /**
         * Sets the marker and the click target again on each bind, so a recycled holder keeps
         * nothing from the previous picture.
         */
        public void bind(int position,final PicData data) {
            this.mPosition=position;
            final PicPOJO pojo=data.pojo;

            if(pojo.getPicPhoto().equals(selectedPath)){
                redSelect.setVisibility(View.VISIBLE);
            }else {
                redSelect.setVisibility(View.GONE);
            }

            // Images load only on the main thread, square-cropped on top of the shared Glide base
            // options.
            if (Util.isOnMainThread()) {
                Glide.with(GLAlbumdapter.this.mContext)
                        .load(pojo.getPicPhoto())
                        .apply(GlideLoader.baseOptions().transform(new SquareCropTransformation(GLAlbumdapter.this.mContext)))
                        .into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Clicks do nothing until setListener has been called.
                    if(listener!=null){
                        listener.slelect(pojo.getPicPhoto(),pojo.getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }






   /**
    * type selects the branch in onBindViewHolder; addPic and addPics always use 0.
    */
   public class PicData{

        public final int type;
     public PicData(int type){
         this.type=type;
     }


        public PicPOJO pojo;

    }

    public interface OnPicSelectListener{
        /**
         * Receives the clicked picture's path and the position stored in its PicPOJO.
         */
        void slelect(String path,int id);
    }
}
