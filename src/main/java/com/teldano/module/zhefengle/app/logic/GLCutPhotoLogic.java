/*
 * Tracks a set of photos for cropping: local file paths, remote URLs, and the local path each
 * remote URL is saved to, with one checked photo at a time. setLocalPaths fills the list and
 * setListener then builds one ModelEntity per path, checks position 0 and notifies the listener.
 * selectNext moves the check forward one position. Remote URLs are turned into timestamped file
 * names under the folder, cached per URL, and can be mapped back to a position. reset empties the
 * lists, positions and entities but keeps the URL-to-path cache.
 */
package com.teldano.module.zhefengle.app.logic;

import androidx.annotation.NonNull;

import app.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 图片裁剪业务逻辑类
 */

public class GLCutPhotoLogic {
    /**
     * Selection entities keyed by position; stays null until setListener (through clearEntities)
     * creates it, so setChecked and selectNext depend on setListener having run.
     */
    private LinkedHashMap<Integer, ModelEntity> entities = null;
    private SelectionListener listener = null;
    private ArrayList<String> remoteUrls = null;

    /**
     * 本地路径与图片位置的对应<br>
     * key 本地的路径， value 图片的位置
     */
    private LinkedHashMap<String, Integer> positionByPath = null;

    /**
     * 远程地址与已生成本地路径的对应
     */
    private final LinkedHashMap<String, String> pathByUrl = new LinkedHashMap<>();

    /**
     * Position of the checked entity; set to 0 by setListener when there is at least one local
     * path.
     */
    private int currentPosition = 0;

    /**
     * 本地资源的地址
     */
    private final ArrayList<String> localPaths = new ArrayList<>();

    /**
     * Not final because buildFilePath appends a trailing "/" the first time it is missing, and the
     * change is kept.
     */
    private String folder;

    public GLCutPhotoLogic(String folder) {
        this.folder = folder;
    }

    /**
     * 切换图片
     *
     * @param position 切换到哪张图片
     */
    private void setChecked(int position) {
        // Re-checking the current position, or a position with no entity (for example, one past
        // the last photo), changes nothing and fires no callback.
        if (currentPosition == position || !entities.containsKey(position))
            return;

        // Every entity is visited so that exactly the target is checked and all others are
        // cleared; the listener hears only about the newly checked one, never the unchecked ones.
        for (ModelEntity entity : entities.values()) {
            if (entity.mPosition == position) {
                entity.isChecked = true;
                currentPosition = position;
                if (listener != null) {
                    listener.onChanged(position, true);
                }
            } else {
                entity.isChecked = false;
            }
        }
    }

    /**
     * 将待选择的资源添加进去
     */
    public void setLocalPaths(ArrayList<String> list) {
        // Replaces rather than appends; a null or empty list leaves localPaths empty. Entities are
        // not rebuilt here, so setListener must follow.
        localPaths.clear();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            localPaths.addAll(list);
        }
    }

    public String getPath(int position) {
        return getLocalPath(position);
    }

    public int getRemoteCount(){
        return (remoteUrls == null)? 0: remoteUrls.size();
    }

    public int getLocalCount(){
        return localPaths.size();
    }

    @NonNull
    public String buildFilePath(String terminalImgUrl){
        // A URL seen before returns the same path, so the timestamp in its name is fixed at the
        // first call and putPosition and later lookups agree.
        String cached = pathByUrl.get(terminalImgUrl);
        if (cached != null) {
            return cached;
        }
        // 判断 terminalImgUrl 中有没有带" / "，带了直接分割
        String fileName = "";
        int index = terminalImgUrl.lastIndexOf("/");
        if(index != -1){
            // 拼接时间戳和文件名
            long time = System.currentTimeMillis();
            // Example: URL "x/y/b.jpg" at time 1000 with folder "cut" gives "cut/1000_b.jpg". A
            // URL without "/" leaves fileName empty, so the path is just the folder.
            fileName = time + "_" + terminalImgUrl.substring(index + 1, terminalImgUrl.length());
        }

        if(!folder.endsWith("/")){
            folder = folder + "/";
        }
        String filePath = folder + fileName;
        pathByUrl.put(terminalImgUrl, filePath);
        return filePath;
    }

    /**
     * Returns a new list copied from remoteUrls, so callers can change it without affecting this
     * object; returns null if no URL was ever added.
     */
    public ArrayList<String> getRemoteUrls(){
        if(remoteUrls != null){
            ArrayList<String> urls = new ArrayList<>();
            for(String url: remoteUrls){
                urls.add(url);
            }
            return  urls;
        }
        return null;
    }

    public String getLocalPath(int position){
        return localPaths.get(position);
    }

    public int getPosition(String localPath){
        if(positionByPath == null){
            positionByPath = new LinkedHashMap<>();
        }
        return positionByPath.get(localPath);
    }

    public ArrayList<String> getLocalPaths(){
        // Unlike getRemoteUrls this hands out the live list, so changes made by the caller also
        // change the counts and paths here.
        return localPaths;
    }

    public void addRemoteUrl(String url){
        if(remoteUrls == null){
            remoteUrls = new ArrayList<>();
        }
        remoteUrls.add(url);
    }

    public void putPosition(String urlPath, int position){
        if(positionByPath == null){
            positionByPath = new LinkedHashMap<>();
        }
        // The key is the generated local file path for the URL, not the URL itself, so getPosition
        // must be called with the result of buildFilePath.
        String localPath = buildFilePath(urlPath);
        positionByPath.put(localPath, position);
    }

    private void clearEntities() {
        if (entities == null) {
            entities = new LinkedHashMap<>();
        }
        entities.clear();
    }

    private void clearLists() {
        if (remoteUrls != null) {
            remoteUrls.clear();
        }

        if (positionByPath != null) {
            positionByPath.clear();
        }
    }

    private void putEntity(int position, String url){
        // Only position 0 starts checked, matching the currentPosition that setListener sets.
        boolean isSelected = (position == 0)? true: false;
        ModelEntity entity = new ModelEntity();
        entity.mPosition = position;
        entity.isChecked = isSelected;
        entity.mUrl = url;
        entities.put(position, entity);
    }

    /**
     * 选中下一个图片
     */
    public void selectNext() {
        // Past the last photo, setChecked finds no entity and does nothing, so the selection stays
        // on the last one.
        setChecked(currentPosition + 1);
    }

    /**
     * 恢复初始化状态
     */
    public void reset() {
        // 释放url和position的对应
        clearLists();

        // 释放本地地址
        localPaths.clear();

        // 释放本地选择状态的实体
        if (entities != null) {
            // pathByUrl is not cleared, so a URL added again after reset maps to the same file
            // path as before.
            entities.clear();
        }
    }

    /**
     * 选中改变的监听事件
     */
    public interface SelectionListener {
        void onChanged(int position, boolean checked);
    }


    /**
     * 更新监听事件
     */
    public void setListener(SelectionListener listener) {
        // Rebuilds all entities from the current localPaths, so any earlier check state is lost. A
        // non-null listener is told that position 0 is checked, unless there are no paths.
        this.listener = listener;

        clearEntities();

        for (int i = 0, len = getLocalCount(); i <len; i++) {
            // 先建立实体
            putEntity(i, getLocalPath(i));

            // 初始化第第一位置为选择的元素
            if (i == 0) {
                currentPosition = i;
                if (this.listener != null) {
                    this.listener.onChanged(currentPosition, true);
                }
            }
        }
    }

    /**
     * One selectable photo: its position, whether it is checked, and its local path, which
     * setListener stores in mUrl.
     */
    public static class ModelEntity implements Serializable {
        public int mPosition = 0;
        public boolean isChecked = false;
        public String mUrl = null;

        private ModelEntity() {
        }
    }
}
