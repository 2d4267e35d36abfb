/*
 * Builds a photo picker screen that lists JPEG and PNG images from the device media store, grouped
 * by parent folder plus one combined group. Once storage permission is granted, nextDo queries the
 * store on mHandler and fills imgPathMap with newest-first lists. It then posts a message whose
 * handler builds a three-column grid of the combined group and a folder list that swaps the grid's
 * data. SelectionStore holds the chosen paths across the grid, the camera result and the picture
 * preview result. The toolbar's right text shows the count, and tapping it sends the selection on
 * to the crop screen or closes the page.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLAlbumPicAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.view.EmptyMessageCallback;
import com.teldano.module.zhefengle.app.view.EmptyMessageHandler;

import app.adapter.AlbumNameAdapter;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.util.PermissionHelper;
import app.album.logic.SelectionStore;
import app.album.logic.TitleBar;
import app.album.logic.FilterHelper;
import app.common.NetworkToastUtil;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.TempFileFactory;
import app.util.FileUtils;
import app.util.SensorsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * The runtime permission callbacks are empty; camera re-entry after a grant is handled by the
 * AfterPermissionGranted annotation on showCameraAction instead.
 */
public class AlbumAct extends GLParentActivity implements EasyPermissions.PermissionCallbacks {

    //全部图片所在相册的名字
    public final static String ALL_IMG = "所有图片";
    private static final int IMG_LIST_STATUS_OK = 1;
    private RecyclerView albumGrid = null;
    private GLAlbumPicAdapter albumAdapter = null;
    private View albumContainer = null;
    private ListView albumList = null;
    private AlbumNameAdapter albumNameAdapter = null;
    // 最多可选数量
    private int maxImgNum = 9;
    /**
     * Default used when the launching bundle has no "param-value" entry; it is passed unchanged to
     * the crop screen as the open type.
     */
    private int mOpenType = 1000;
    /**
     * Paths already chosen before this page opened; they are preselected in initView and removed
     * from the crop list in getUrlsToCutPhoto.
     */
    private ArrayList<String> mSelectedUrls = null;
    private String mPageName = "选择照片页";
    private GLViewPageDataModel mViewPageDataModel = null;
    public SelectionStore mAlbumLogic = null;
    /**
     * Keys keep first-seen order, so the folder list appears in the order albums were met in the
     * cursor; each list is newest first and is only appended to, never cleared here.
     */
    private LinkedHashMap<String, List<ImgPathWapper>> imgPathMap = new LinkedHashMap<String, List<ImgPathWapper>>();
    private Handler mHandler = new Handler();
    /**
     * Runs after the media scan is posted back; the grid and folder adapters are created only
     * here, so albumAdapter stays null until the scan finishes.
     */
    private EmptyMessageHandler emptyMessageHandler = new EmptyMessageHandler() {
        @Override
        public void handleMessage(int what) {
            switch (what) {
                case IMG_LIST_STATUS_OK:
                    List<String> currentImfList = new ArrayList<String>();
                    // The combined group may be absent when the cursor returned no rows, which
                    // leaves the grid with an empty list.
                    List<ImgPathWapper> currentImfWapperList = imgPathMap.get(ALL_IMG);
                    if (currentImfWapperList != null) {
                        for (ImgPathWapper wapper : currentImfWapperList) {
                            currentImfList.add(wapper.getPath());
                        }
                    }
                    albumAdapter = new GLAlbumPicAdapter(AlbumAct.this, currentImfList, mAlbumLogic, mContext);
                    albumGrid.setLayoutManager(new GridLayoutManager(mContext, 3));
                    albumGrid.setAdapter(albumAdapter);
                    List<AlbumNameAdapter.AlbumFolder> folder = new ArrayList<AlbumNameAdapter.AlbumFolder>();
                    for (String key : imgPathMap.keySet()) {
                        // get(0) cannot fail because a key is only put into the map together with
                        // at least one image, and list 0 is the newest image, used as the folder
                        // cover.
                        folder.add(new AlbumNameAdapter.AlbumFolder(imgPathMap.get(key).get(0).getPath(), key, imgPathMap.get(key).size()));
                    }
                    albumNameAdapter = new AlbumNameAdapter(AlbumAct.this, folder);
                    albumList.setAdapter(albumNameAdapter);
                    albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AlbumNameAdapter.AlbumFolder folder = (AlbumNameAdapter.AlbumFolder) albumNameAdapter.getItem(position);
                            List<ImgPathWapper> currentImfWapperList = imgPathMap.get(folder.getName());
                            List<String> currentImfList = new ArrayList<String>();
                            if (currentImfWapperList != null) {
                                for (ImgPathWapper wapper : currentImfWapperList) {
                                    currentImfList.add(wapper.getPath());
                                }
                            }
                            albumAdapter.updateData(currentImfList);
                            updateSelectCount();
                            closeFolderList();
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        }
                    });
                    break;
            }
        }
    };
    private SVProgressHUD svProgressHUD;
    public static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Static, so it outlives the activity; it is set from the preview result and cleared in
     * onDestroy.
     */
    public static ArrayList<String> selectPics;
    private File mTmpImgFile;

    @Override
    public void initData() {
        mAlbumLogic = new SelectionStore();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle keys are shared with the launching code: "param-value" is the open type,
            // "param-value1" the preselected paths, "param-value-viewpage" the page model used for
            // tracking.
            mOpenType = bundle.getInt("param-value", 1000);
            mSelectedUrls = bundle.getStringArrayList("param-value1");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        FilterHelper.initTuSdk(mApp.getApplicationContext());
    }

    @Override
    public void initView() {
        boolean isLogin = UserSession.autoLogin();
        // Without a session the page closes and returns before any view is found, so the fields
        // set below stay null.
        if (!isLogin) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.album_act);
        svProgressHUD = new SVProgressHUD(mContext);
        albumGrid = (RecyclerView) findView(R.id.album_grid);
        albumContainer = findView(R.id.album_container);
        albumList = (ListView) findView(R.id.album_list);
        albumGrid.setHasFixedSize(true);
        albumGrid.setSaveEnabled(true);
        albumGrid.setClipToPadding(false);
        ViewGroup.LayoutParams params = albumList.getLayoutParams();
        if (null != params) {
            // The folder list is capped at 62% of the available height, for example 1000 px gives
            // a 620 px tall list.
            params.height = (int) (DeviceUtils.getAvailableHeight() * 0.62);
            albumList.setLayoutParams(params);
        }
        initHeaderBar();
        // Preselected paths go into the store before the grid exists, so the adapter sees them as
        // selected when it is built.
        if (!CollectionUtils.isCollectionEmpty(mSelectedUrls)) {
            for (String url : mSelectedUrls) {
                mAlbumLogic.select(url);
            }
            updateSelectCount();
        }
        PermissionHelper permissionHelper = new PermissionHelper();
        // The scan starts only from work(), that is after read storage permission is granted;
        // cancel() does nothing and leaves the page empty.
        permissionHelper.requestPermission(this, PermissionHelper.getPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE, false, 0,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void work() {
                        nextDo();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * The delayed runnable runs on the looper of the thread that created mHandler, and the
     * tracking call below runs at once, before the scan.
     */
    private void nextDo() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }
                // Priority queues sort as rows arrive; for example rows in folders Camera then
                // Screenshots give keys Camera, the combined group, Screenshots, because the
                // combined key is added right after the first row.
                LinkedHashMap<String, PriorityQueue<ImgPathWapper>> allImgPaths = new LinkedHashMap<String, PriorityQueue<ImgPathWapper>>();
                try {
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long time = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    //拿到图片所在的目录名
                    File parentFile = new File(path).getParentFile();
                    String albumName = parentFile.getName();
                    PriorityQueue<ImgPathWapper> list = allImgPaths.get(albumName);
                    if (list == null) {
                        list = new PriorityQueue<ImgPathWapper>(1, IMG_COMPARATOR);
                        allImgPaths.put(albumName, list);
                    }
                    // Each row is added twice, as separate wrappers, once to its folder and once
                    // to the combined group.
                    list.add(new ImgPathWapper(path, time));
                    list = allImgPaths.get(ALL_IMG);
                    if (list == null) {
                        list = new PriorityQueue<ImgPathWapper>(1, IMG_COMPARATOR);
                        allImgPaths.put(ALL_IMG, list);
                    }
                    list.add(new ImgPathWapper(path, time));
                }
                } finally {
                    // Closing in finally releases the cursor even when a column lookup throws
                    // while reading rows.
                    mCursor.close();
                }
                for (Map.Entry<String, PriorityQueue<ImgPathWapper>> entry : allImgPaths.entrySet()) {
                    List<ImgPathWapper> lists = imgPathMap.get(entry.getKey());
                    if (lists == null) {
                        lists = new ArrayList<ImgPathWapper>();
                        imgPathMap.put(entry.getKey(), lists);
                    }
                    // Polling empties each queue in comparator order; times 100, 300, 200 are
                    // appended as 300, 200, 100.
                    while (!entry.getValue().isEmpty()) {
                        lists.add(entry.getValue().poll());
                    }
                }
                // Message.obtain with a callback makes the handler run that callback on dispatch
                // instead of handleMessage, passing the status code and emptyMessageHandler along.
                Message message = Message.obtain(mHandler, new EmptyMessageCallback(IMG_LIST_STATUS_OK, emptyMessageHandler));
                mHandler.sendMessage(message);

            }
        }, 10);
        setSenDataProperties();

    }

    // 按时间从新到旧排序
    private static final Comparator<ImgPathWapper> IMG_COMPARATOR = new Comparator<ImgPathWapper>() {
        @Override
        public int compare(ImgPathWapper obj1, ImgPathWapper obj2) {
            if (obj1.getDateTime() > obj2.getDateTime()) {
                return -1;
            } else if (obj1.getDateTime() < obj2.getDateTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("选择相片");
        mToolbarLogic.setTitleImage(R.drawable.xia_la);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int action) {
                switch (action) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(AlbumAct.this);
                        break;
                    // Tapping the title toggles the folder overlay based on its current
                    // visibility.
                    case TitleBar.CLICK_TITLE:
                        if (albumContainer.getVisibility() == View.VISIBLE) {
                            closeFolderList();
                        } else {
                            openFolderList();
                        }
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        getUrlsToCutPhoto();
                        break;
                }
            }
        });
    }

    /**
     * Two selection lists are read from the store: one is copied and filtered for cropping, the
     * others go out unchanged in the broadcast and to the crop screen.
     */
    private void getUrlsToCutPhoto() {
        ArrayList<String> selectImgPaths = mAlbumLogic.getSelected();
        ArrayList<String> selectPaths = mAlbumLogic.getSelected();
        ArrayList<String> tmpSeletedImgPaths = new ArrayList<String>(); //用于裁剪的照片路径集合
        tmpSeletedImgPaths.addAll(selectImgPaths);
        //去掉已选中的图片
        if (!CollectionUtils.isCollectionEmpty(mSelectedUrls)) {
            int mSelectedUrlSize = mSelectedUrls.size();
            for (int i = 0; i < mSelectedUrlSize; i++) {
                String selectedUrl = mSelectedUrls.get(i);
                Iterator<String> itor = tmpSeletedImgPaths.iterator();
                while (itor.hasNext()) {
                    String url = itor.next();
                    if (selectedUrl.equals(url)) {
                        itor.remove();
                    }
                }
            }
        }
        // The broadcast carries the full selection under both extras whenever anything is
        // selected, even when nothing new is left to crop.
        if (!CollectionUtils.isCollectionEmpty(selectPaths)) {
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
            intent.putStringArrayListExtra("param-value", selectPaths);
            intent.putStringArrayListExtra("param-value1", selectImgPaths);
            sendBroadcast(intent);
        }
        // With new images the crop screen is opened with a fresh page model named after this page;
        // with none, the page just closes.
        if (!CollectionUtils.isCollectionEmpty(tmpSeletedImgPaths)) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityLauncher.openCutPhoto(mContext, tmpSeletedImgPaths, selectImgPaths, mOpenType, viewPageDataModel);
        } else {
            ActivityNavigator.getInstance().finishActivity(AlbumAct.this);
        }
    }

    private void openFolderList() {
        albumContainer.setVisibility(View.VISIBLE);
    }

    private void closeFolderList() {
        albumContainer.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Taps on the overlay container go through the fast-click guard and land in onNoFastClick,
        // which closes the folder list.
        FastClickGuard.setOnNoFastClickListener(albumContainer, this);
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        int resId = view.getId();
        switch (resId) {
            case R.id.album_container:
                closeFolderList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The static selectPics list is cleared only when the store was created, which initData
        // does before any view setup.
        if (null != mAlbumLogic) {
            mAlbumLogic.clear();
            if (null != AlbumAct.selectPics) {
                AlbumAct.selectPics.clear();
            }
        }
        super.onDestroy();
    }

    /**
     * Example: three selected images show "(3/9) 完成"; zero clears the text. maxImgNum is used here
     * only for the label and is not checked against the store.
     */
    public void updateSelectCount() {
        int size = mAlbumLogic.size();
        if (size > 0) {
            String selectCountText = "(" + size + "/" + maxImgNum + ") 完成";
            mToolbarLogic.setRightText(selectCountText);
        } else {
            mToolbarLogic.setRightText("");
        }
    }

    public int getMaxImgNum() {
        return maxImgNum;
    }

    private void setSenDataProperties() {
        //神策统计
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Pairs an image path with its date-added value so the comparator can order images; one
     * instance exists per folder entry and per combined entry.
     */
    public static class ImgPathWapper {
        private String path;
        private long dateTime;

        public ImgPathWapper(String path, long time) {
            this.path = path;
            this.dateTime = time;
        }

        public long getDateTime() {
            return dateTime;
        }

        public String getPath() {
            return path;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera wrote into mTmpImgFile; its path is selected and sent straight on to
            // cropping, but only once the grid adapter exists.
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != mTmpImgFile && null != albumAdapter) {
                        String imgPath = mTmpImgFile.getAbsolutePath();
                        mAlbumLogic.select(imgPath);
                        updateSelectCount();
                        getUrlsToCutPhoto();
                    }
                } else {
                    // 照相取消，要清理文件
                    FileUtils.deleteFileRecursive(mTmpImgFile);
                }
                break;
            // Both result codes are handled the same way: the returned list becomes the static
            // selectPics, is selected in the store and the grid is redrawn.
            case 233:
                if (resultCode == 1008) {
                    // Reads the extra with no null check on data, so a result with either of these
                    // codes is expected to carry a "selectpic" list.
                    ArrayList<String> pics = (ArrayList<String>) data.getSerializableExtra("selectpic");
                    selectPics = pics;
                    mAlbumLogic.selectAll(pics);
                    updateSelectCount();
                    albumAdapter.notifyDataSetChanged();

                }
                if (resultCode == 1009) {
                    ArrayList<String> pics = (ArrayList<String>) data.getSerializableExtra("selectpic");
                    selectPics = pics;
                    mAlbumLogic.selectAll(pics);
                    updateSelectCount();
                    albumAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    private static final int RC_CAMERA_PERM = 123;

    /**
     * The annotation makes the permission library call this method again once camera permission
     * with code 123 is granted.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void showCameraAction() {
        if (hasCameraPermission()) {
            //启动相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The temporary file is created only when a camera app can handle the intent, and its
            // uri is given as the output target so the photo lands at mTmpImgFile.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                mTmpImgFile = TempFileFactory.createImageFile(this);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(mContext, mTmpImgFile));
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            } else {
                NetworkToastUtil.showToast(this, "没有系统相机");
            }
        } else {
            // Ask for one permission
            NetworkToastUtil.showToast(this, "没有相机权限，请手动设置");
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera), //提示文案
                    RC_CAMERA_PERM,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Check if the app does have permission to access the Camera.
     *
     * @return true if has permission, false if not.
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }

}
