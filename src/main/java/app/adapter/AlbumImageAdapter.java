/*
 * Backs a three-column photo picker grid whose first cell opens the camera and whose other cells
 * show album images that can be toggled selected. initItems turns the path list into AlbumItems
 * with a camera item in front, so grid position p shows path index p-1. Selection state comes from
 * the SelectionStore and from AlbumAct.selectPics. Toggling a cell updates the store, records the
 * path in selectedPositions under its path index, redraws the grid and asks the activity to
 * refresh its count. Tapping an image opens AlbumPreviewAct with all paths, the tapped position
 * and the selections recorded so far.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumImageAdapter extends BaseAdapter {

    private AlbumAct activity;

    /**
     * Width and height of each square cell, in pixels.
     */
    private int itemSize;

    private List<AlbumItem> items;

    private LayoutInflater inflater;

    /**
     * Holds the selected paths, and its size is the number already chosen.
     */
    private final SelectionStore callback;

    // 选择图片位置
    private final HashMap<Integer, String> selectedPositions;

    /**
     * Filled with every path passed to the latest initItems call, in order. It is sent to the preview as "imgs"
     * whether or not a path is selected.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();

    private final DisplayImageOptions options;

    public AlbumImageAdapter(AlbumAct activity, List<String> imgs, SelectionStore c) {
        this.activity = activity;
        this.callback = c;
        // initItems runs before selectedPositions is assigned. This works because it touches only
        // items and selectedPaths, and selectedPaths already exists from its field initializer.
        initItems(imgs);
        this.selectedPositions = new HashMap<Integer, String>();

        // Screen width minus 16dp, split into three columns. If dpToPx(16) is 48 on a 1080-pixel
        // screen, each cell is (1080 - 48) / 3 = 344 pixels, and integer division drops any
        // remainder.
        itemSize = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(16.0F)) / 3;
        options = ImageUtil.defaultOptions(R.drawable.album_default, R.drawable.album_default,
                R.drawable.album_default);
    }

    /**
     * Returns how many paths are selected, which callers compare against the activity's maximum.
     */
    private int readMaxImgNum() {
        return this.callback.size();
    }

    public static class AlbumImageViewHolder {
        public ImageView image;

        /**
         * 灰色蒙板
         */
        public View mask;

        /**
         * 选择情况图标
         */
        public ImageView checkImage;

        /**
         * 选择布局
         */
        public LinearLayout checkLayout;

        /**
         * 选择整个布局
         */
        public View container;

        public View cameraView;
    }

    /**
     * Shows the camera view and hides the image container, because a recycled cell may have shown
     * an image.
     */
    private void bindCameraItem(AlbumImageViewHolder v) {
        v.container.setVisibility(View.GONE);
        v.cameraView.setVisibility(View.VISIBLE);
        v.cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The camera is refused with a toast once the selection count reaches the
                // activity's maximum.
                int limit = readMaxImgNum();
                if (limit >= activity.getMaxImgNum()) {
                    NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                } else {
                    activity.showCameraAction();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void bindImageItem(AlbumImageViewHolder v, final AlbumItem item, int itemWidth,
                               int itemHeight, final int position) {
        v.cameraView.setVisibility(View.GONE);
        v.container.setVisibility(View.VISIBLE);
        String path = item.path;
        ImageLoaderHelper.displayWithOptions(path, v.image, options);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        v.image.setLayoutParams(params);

        // selectPics can only switch an item on here, never off.
        if (AlbumAct.selectPics != null && AlbumAct.selectPics.contains(item.path)) {
            item.setSelected(true);
        }
        if (item.selected) {
            v.mask.setVisibility(View.VISIBLE);
            v.checkImage.setImageResource(R.drawable.xuan_ze_red);
            // Subtracting one turns the grid position into the index of the same path in
            // selectedPaths.
            this.selectedPositions.put(position - 1, item.path);
        } else {
            v.mask.setVisibility(View.GONE);
            v.checkImage.setImageResource(R.drawable.xuan_ze_hui);
        }
        v.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                int selectLimit = readMaxImgNum();
                if (item.isCamera()) {
                    if (selectLimit >= activity.getMaxImgNum()) {
                        NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                    } else {
                        activity.showCameraAction();
                    }
                } else {
                    // Deselecting is always allowed. Selecting is refused with a toast once the
                    // store holds the maximum, and the item stays unselected.
                    boolean select = !item.isSelected();
                    if (select && selectLimit >= activity.getMaxImgNum()) {
                        NetworkToastUtil.showToast(activity, ResUtil.getString(R.string.selected_pic_is_max));
                        select = false;
                    } else {
                        if (select) {
                            callback.select(item.path);
                            selectedPositions.put(position - 1, item.path);
                        } else {
                            callback.deselect(item.path);
                            selectedPositions.remove(position - 1);
                        }
                    }
                    item.setSelected(select);
                }
                // Redraws every cell so the mask and check icon follow the new state.
                notifyDataSetChanged();
                activity.updateSelectCount();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        v.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(activity, AlbumPreviewAct.class);
                List<PicPOJO> selectPic = new ArrayList<PicPOJO>();
                // HashMap iteration order is unspecified, so selectPic is not necessarily in grid
                // order.
                Set<Map.Entry<Integer, String>> entrySet = selectedPositions.entrySet();
                for (Map.Entry<Integer, String> entry : entrySet) {
                    PicPOJO pic = new PicPOJO();
                    pic.setPosition(entry.getKey());
                    pic.setPicPhoto(entry.getValue());
                    selectPic.add(pic);
                }
                // Passes every path, not only selected ones. It also passes the grid position,
                // which is one more than the tapped path's index in that list because of the
                // camera cell.
                intent.putStringArrayListExtra("imgs", selectedPaths);
                intent.putExtra("position", position);
                intent.putExtra("selectPic", (Serializable) selectPic);
                intent.putExtra("imgType", 2);
                intent.putExtra("albumAdapter", true);
                // Started for a result with request code 233, so the result returns to AlbumAct.
                activity.startActivityForResult(intent, 233);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initItems(List<String> imgs) {
        // Rebuilds from scratch: a new list with the camera item at index 0, then one item per
        // path in order, each with its selection read from the store.
        this.items = new ArrayList<AlbumItem>();
        this.selectedPaths.clear();
        this.items.add(new AlbumItem() {
            {
                setCamera(true);
            }
        });
        for (String img : imgs) {
            String path = img;
            boolean selected = this.callback.isSelected(path);
            AlbumItem albumItem = new AlbumItem();
            albumItem.path = path;
            albumItem.setSelected(selected);
            this.items.add(albumItem);
            this.selectedPaths.add(path);
        }
    }

    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumImageViewHolder holder;
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            convertView = inflater.inflate(R.layout.album_item_image, parent, false);
            holder = new AlbumImageViewHolder();
            holder.container = convertView.findViewById(R.id.container);
            holder.mask = convertView.findViewById(R.id.mask);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.check_img);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.cameraView = convertView.findViewById(R.id.camera);

            // Forces every cell to the square itemSize so the grid rows line up.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            convertView.setTag(holder);
        } else {
            holder = (AlbumImageViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // Position 0 is always the camera item created by initItems.
            if (position == 0) {
                bindCameraItem(holder);
            } else {
                AlbumItem item = items.get(position);
                bindImageItem(holder, item, itemSize, itemSize, position);
            }
        }
        return convertView;
    }

    /**
     * path stays null for the camera item.
     */
    public static class AlbumItem {
        public String path;
        public boolean selected;
        public boolean camera;

        public boolean isCamera() {
            return camera;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public void refreshItems(List<String> imgs) {
        // Cleared first because its keys are indices into the old path list.
        this.selectedPositions.clear();
        this.initItems(imgs);
        this.notifyDataSetChanged();
    }
}
