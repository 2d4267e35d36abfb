/*
 * Backs the photo-picking grid, where position 0 is a camera tile and each later position p shows
 * the picture paths[p - 1]. The shared SelectionStore holds the selection: its size is the count
 * checked against the activity's maximum, and it gives each path's state when items are built.
 * selectedPositions records selected tiles by p - 1 for the preview screen. Tapping a tile's check
 * area toggles it, rebinds that tile and asks the activity to refresh its count. Tapping the
 * picture opens AlbumPreviewAct with every path and the current selection. updateData swaps in a
 * new path list and drops the old position keys.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.AlbumAct;
import com.teldano.module.zhefengle.app.act.AlbumPreviewAct;
import com.teldano.module.zhefengle.app.pojo.PicPOJO;

import app.album.logic.SelectionStore;
import app.common.NetworkToastUtil;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GLAlbumPicAdapter extends RecyclerView.Adapter<GLAlbumPicAdapter.ViewHolder> {

    private AlbumAct activity;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Side of each square tile in pixels: a third of the screen width after 16dp of padding, so a
     * 1080px screen at density 3 gives (1080 - 48) / 3 = 344.
     */
    private int itemSize;
    /**
     * Picture paths only, without the camera tile, so paths.get(p - 1) is the picture at adapter
     * position p; rebuilt together with items.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final DisplayImageOptions imageOptions;
    /**
     * Selected tiles keyed by adapter position minus one, that is by index into paths; filled
     * while binding and on clicks, read when opening the preview.
     */
    private final HashMap<Integer, String> selectedPositions;
    /**
     * Shared selection set: its size is the selected count, and its isSelected seeds each tile's
     * state in buildItems.
     */
    public SelectionStore selectListener;
    /**
     * Camera item first, then one PicItem per path; null only before buildItems has run.
     */
    private List<PicItem> items;

    public GLAlbumPicAdapter(AlbumAct activity, List<String> picPaths, SelectionStore listener, Context context) {
        this.activity = activity;
        this.selectListener = listener;
        this.inflater = LayoutInflater.from(activity);
        this.context = context;
        // Must run after selectListener is assigned because buildItems asks it for each path's
        // state; paths is already usable since it is initialised at declaration.
        buildItems(picPaths);

        selectedPositions = new HashMap<>();
        itemSize = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(16.0F)) / 3;
        imageOptions = ImageUtil.defaultOptions(R.drawable.album_default, R.drawable.album_default, R.drawable.album_default);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for out-of-range positions instead of throwing; position 0 gives the camera
     * item.
     */
    public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Sizes the frame on every bind because a recycled view may come from any position; each
        // tile gets a 5dp top margin.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
        params.topMargin = DeviceUtils.dpToPx(5.0F);
        ViewHolder.getFrame(viewHolder).setLayoutParams(params);

        // Position 0 is the camera tile because buildItems always puts it first.
        if (position == 0) {
            bindCameraItem(viewHolder);
        } else {
            PicItem item = this.items.get(position);
            bindPicItem(viewHolder, item, itemSize, itemSize, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.album_item_image, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Counts selections from the shared store, not from this adapter's own map.
     */
    private int getSelectedCount() {
        return selectListener.size();
    }

    private void bindCameraItem(final ViewHolder viewHolder) {
        ViewHolder.getContainer(viewHolder).setVisibility(View.GONE);
        ViewHolder.getCamera(viewHolder).setVisibility(View.VISIBLE);
        ViewHolder.getCamera(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opening the camera is refused with a toast once the store already holds the
                // activity's maximum, since one more photo would exceed it.
                if (getSelectedCount() >= activity.getMaxImgNum()) {
                    NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                } else {
                    activity.showCameraAction();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindPicItem(final ViewHolder viewHolder, PicItem item, int width, int height, int position) {
        ViewHolder.getCamera(viewHolder).setVisibility(View.GONE);
        ViewHolder.getContainer(viewHolder).setVisibility(View.VISIBLE);

        // Images are only requested on the main thread; otherwise the rest of the tile is still
        // bound.
        if (Util.isOnMainThread()) {
            Glide.with(context)
                    .load(item.picPath)
                    .into(ViewHolder.getImage(viewHolder));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ViewHolder.getImage(viewHolder).getLayoutParams();
        params.width = width;
        params.height = height;
        ViewHolder.getImage(viewHolder).setLayoutParams(params);
        // Paths preselected through AlbumAct.selectPics are marked on the tile's first bind and
        // then removed from that list, so each one is used once and later binds rely on
        // item.selected alone.
        if (AlbumAct.selectPics != null && AlbumAct.selectPics.size() > 0 && AlbumAct.selectPics.contains(item.picPath)) {
            item.setSelected(true);
            AlbumAct.selectPics.remove(item.picPath);
        }
        if (item.isSelected()) {
            ViewHolder.getMask(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getCheckImage(viewHolder).setImageResource(R.drawable.xuan_ze_red);
            // Keyed by position - 1: the tile at position 3 stores its path under 2, its index in
            // paths.
            selectedPositions.put(position - 1, item.picPath);
        } else {
            ViewHolder.getMask(viewHolder).setVisibility(View.GONE);
            ViewHolder.getCheckImage(viewHolder).setImageResource(R.drawable.xuan_ze_hui);
        }
        //选择图片的点击式间
        ViewHolder.getCheckLayout(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The count is taken before the toggle; with a maximum of 9 and 9 selected, an
                // unselected tile is refused while a selected one can still be cleared.
                int selectedCount = getSelectedCount();
                if (item.isCamera()) {
                    if (selectedCount >= activity.getMaxImgNum()) {
                        NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                    } else {
                        activity.showCameraAction();
                    }

                } else {
                    //不是照相，就是选择图片
                    boolean selected = !item.isSelected();
                    // Only a new selection is limited; deselecting always goes through.
                    if (selected && selectedCount >= activity.getMaxImgNum()) {
                        NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                        selected = false;
                    } else {
                        if (selected) {
                            selectListener.select(item.picPath);
                            //添加在选择列表
                            selectedPositions.put(position - 1, item.picPath);
                        } else {
                            selectListener.deselect(item.picPath);
                            selectedPositions.remove(position - 1);
                        }
                    }
                    // Stores the final state, which stays false when the limit refused the
                    // selection.
                    item.setSelected(selected);
                }

                // Rebinding this tile redraws its mask and check icon from item.selected; the
                // activity then refreshes its own counter.
                notifyItemChanged(position);
                activity.updateSelectCount();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //跳转到预览界面
        ViewHolder.getContainer(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {//paths是所有的item路径
                Intent intent = new Intent(activity, AlbumPreviewAct.class);
                ArrayList<PicPOJO> selectPic = new ArrayList<>();

                //构造选中图片数据
                Iterator iterator = selectedPositions.entrySet().iterator();
                // Turns each selectedPositions entry into a PicPOJO holding the index and the
                // path; HashMap iteration gives no particular order.
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    PicPOJO picPOJO = new PicPOJO();
                    picPOJO.setPosition((Integer) entry.getKey());
                    picPOJO.setPicPhoto((String) entry.getValue());
                    selectPic.add(picPOJO);
                }
                // imgs holds the pictures without the camera tile, while position is the adapter
                // position, which counts it.
                intent.putStringArrayListExtra("imgs", paths);
                intent.putExtra("position", position);
                intent.putExtra("selectPic", selectPic);
                intent.putExtra("imgType", 2);
                intent.putExtra("albumAdapter", true);
                intent.putExtra("length", activity.mAlbumLogic.size());

                // Request code 233 identifies this preview when its result returns to the
                // activity.
                activity.startActivityForResult(intent, 233);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Rebuilds items and paths from scratch, so repeated calls do not duplicate entries; each
     * picture's selected flag comes from the store.
     */
    private void buildItems(List<String> picPaths) {
        this.items = new ArrayList<PicItem>();
        paths.clear();

        // The camera item is an anonymous PicItem subclass whose initializer sets camera, leaving
        // picPath null.
        PicItem cameraItem = new PicItem() {
            {
                this.camera = true;
            }
        };
        this.items.add(cameraItem);
        for (String picPath : picPaths) {
            boolean selected = selectListener.isSelected(picPath);
            PicItem picItem = new PicItem();
            picItem.picPath = picPath;
            picItem.selected = selected;

            this.items.add(picItem);
            paths.add(picPath);
        }
    }

    /**
     * Looks up the tile's child views once; the static getters take the holder as an argument.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View containerView;
        private final View maskView;
        private final LinearLayout checkLayout;
        private final ImageView checkImage;
        private final ImageView imageView;
        private final View cameraView;
        private final FrameLayout frameView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.containerView = itemView.findViewById(R.id.container);
            this.maskView = itemView.findViewById(R.id.mask);
            this.checkLayout = (LinearLayout) itemView.findViewById(R.id.check_layout);
            this.checkImage = (ImageView) itemView.findViewById(R.id.check_img);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.cameraView = itemView.findViewById(R.id.camera);
            this.frameView = (FrameLayout) itemView.findViewById(R.id.frame);
        }

        public static FrameLayout getFrame(ViewHolder viewHolder) {
            return viewHolder.frameView;
        }

        public static View getContainer(ViewHolder viewHolder) {
            return viewHolder.containerView;
        }

        public static View getCamera(ViewHolder viewHolder) {
            return viewHolder.cameraView;
        }

        public static ImageView getImage(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static View getMask(ViewHolder viewHolder) {
            return viewHolder.maskView;
        }

        public static ImageView getCheckImage(ViewHolder viewHolder) {
            return viewHolder.checkImage;
        }

        public static LinearLayout getCheckLayout(ViewHolder viewHolder) {
            return viewHolder.checkLayout;
        }
    }

    /**
     * One grid cell, either the camera tile or a picture path with its selected flag, which
     * binding and clicks change in place.
     */
    public static class PicItem {
        public boolean camera;
        public String picPath;
        public boolean selected;

        public boolean isCamera() {
            return camera;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Clears the position keys first because they index the old list; the new items take their
     * selection from the store.
     */
    public void updateData(List<String> picPaths) {
        this.selectedPositions.clear();
        buildItems(picPaths);
        this.notifyDataSetChanged();
    }

}
