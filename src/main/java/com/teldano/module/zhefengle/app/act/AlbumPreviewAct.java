/*
 * Shows a full-screen pager of images, lets the user mark the current one as selected, and shows
 * the selections in a horizontal strip of thumbnails. initView reads the image list, the 1-based
 * start position, the preview type and any earlier selections from the intent. It builds the pager
 * and then initList builds the strip. Page changes from swipes or strip taps keep the check icon,
 * the title, the strip highlight and the "(n/9)完成" counter in step with selectPic. The back arrow
 * or back key returns selectPic to the caller with result 1008. The counter opens the crop screen
 * with the selected paths and closes this one.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.AlbumPreviewPageAdapter;
import com.teldano.module.zhefengle.app.adapter.GLAlbumdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.PicPOJO;

import app.share.ActivityNavigator;
import app.album.logic.FilterHelper;
import app.common.NetworkToastUtil;
import app.common.util.UserSession;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;

public class AlbumPreviewAct extends GLParentActivity implements ViewPager.OnPageChangeListener {
    // 选择图片
    public final static String DATA_IMG = "imgs";
    // 选择图片下标（从1开始）
    public final static String DATA_IMG_POSITION = "position";
    // 回传的数据KEY
    public final static String RETURN_DATA_IMG_PATH = "paths";
    //图片加载方式（网络或本地
    public final static String DATA_PREVIEW_TYPE = "imgType";
    /**
     * Values for the DATA_PREVIEW_TYPE extra; initView passes the received value straight to
     * AlbumPreviewPageAdapter, and -1 (extra absent) closes the screen.
     */
    public final static int PREVIEW_TYPE_URL = 1;
    public final static int PREVIEW_TYPE_PATH = 2;
    public final static String FROM_ALBUMADAPTER = "albumAdapter";
    private ViewPager albumPreview; // 选择图片页
    private AlbumPreviewPageAdapter albumPreviewPageAdapter;
    /**
     * Holds the 1-based photoPosition on open, then the 0-based pager index once onPageSelected
     * runs; refreshHeader adds 1 for display.
     */
    private int curPosition;//当前选中的页数
    private TextView tv_title; // 标题
    private ImageView ivLeft;//返回
    private ArrayList<String> imgs; // 图片数据(位置一一对应)
    private ImageView check_img;
    private LinearLayout check_layout;
    /**
     * -1 when the extra is absent, which makes initView close the screen; the pager opens at this
     * value minus one.
     */
    private int photoPosition; // 打开图片下标
    private int previewType;//预览类型
    private boolean fromAlbumAdapter;
    private UltimateRecyclerView urvList;
    private ArrayList<String> mOrgUrls = null;
    private GLAlbumdapter mAdapter;
    private LinearLayout ll_head;
    private LinearLayout ll_bottom;
    //已经选择的图片
    private ArrayList<String> selectPic;
    private TextView tv_bottom;
    /**
     * Selections handed in by the caller; copyPic copies their photo paths into selectPic and
     * initList feeds the objects to the strip adapter.
     */
    private ArrayList<PicPOJO> selectPics;
    private View bottom_view;
    private int mTotalSize = 0;
    /**
     * Number of selections handed in, 0 when none were passed.
     */
    private int initCount;
    /**
     * Value of the "length" extra, default 0; the gap count - initCount lowers the selection cap
     * in onNoFastClick.
     */
    private int count;


    /**
     * The no-title feature and fullscreen flags are applied before super.onCreate because Android
     * requires requestWindowFeature to come before any setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 获得当前窗体对象
        Window window = this.getWindow();
        // 设置当前窗体为全屏显示
        window.setFlags(flag, flag);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        FilterHelper.initTuSdk(mApp.getApplicationContext());
    }

    @Override
    public void initView() {
        // Without a session from autoLogin the screen closes at once, before any layout is set or
        // extra is read.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.album_preview);
        selectPic = new ArrayList<>();
        Intent intent = getIntent();

        imgs = intent.getStringArrayListExtra(DATA_IMG);
        photoPosition = intent.getIntExtra(DATA_IMG_POSITION, -1);
        previewType = intent.getIntExtra(DATA_PREVIEW_TYPE, -1);
        // Unchecked cast of the "selectPic" extra; if it is missing, this is null, which both the
        // size check and copyPic skip.
        selectPics = (ArrayList<PicPOJO>) intent.getSerializableExtra("selectPic");
        if (selectPics != null && selectPics.size() > 0) {
            initCount = selectPics.size();
        }
        count = intent.getIntExtra("length", 0);
        copyPic(selectPics);

        fromAlbumAdapter = intent.getBooleanExtra(FROM_ALBUMADAPTER, false);
        mOrgUrls = intent.getStringArrayListExtra("param-value");
        ivLeft = (ImageView) findView(R.id.ivLeft);
        tv_title = (TextView) findView(R.id.tv_title);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        ll_head = (LinearLayout) findView(R.id.ll_head);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        check_layout = (LinearLayout) findView(R.id.check_layout);
        check_img = (ImageView) findView(R.id.check_img);
        bottom_view = findView(R.id.bottom_view);
        tv_bottom = (TextView) findView(R.id.tv_bottom);
        // The pager is built only when a start position, a non-empty image list and a preview type
        // were all passed; otherwise the activity finishes.
        if (photoPosition != -1 && imgs != null && imgs.size() != 0 && previewType != -1) {
            albumPreview = (ViewPager) findViewById(R.id.album_preview);
            mTotalSize = mOrgUrls != null ? mOrgUrls.size() : 0;
            tv_title.setText(photoPosition + "/" + imgs.size());
            // 是不是直接打开相册的
            if (!fromAlbumAdapter) {
                String txt = photoPosition + "/" + imgs.size();
                tv_title.setText(txt);
            }
            albumPreviewPageAdapter = new AlbumPreviewPageAdapter(this, imgs, previewType);
            albumPreviewPageAdapter.setTapListener(mClickTapListener);
            albumPreview.setAdapter(albumPreviewPageAdapter);
            albumPreview.addOnPageChangeListener(this);
            // Converts the 1-based start index to the pager's 0-based item, e.g. position 3 of 5
            // opens item 2 while the title reads 3/5.
            albumPreview.setCurrentItem(photoPosition - 1);
            curPosition = photoPosition;
            // Must follow setCurrentItem, since initList reads the pager's current item when
            // selections already exist.
            initList();
        } else {
            ActivityNavigator.getInstance().finishActivity(this);
        }

    }


    @Override
    public void setListener() {
        // ll_head matches no case in onNoFastClick, so a click on it falls to default.
        FastClickGuard.setOnNoFastClickListener(ivLeft, this);
        FastClickGuard.setOnNoFastClickListener(check_layout, this);
        FastClickGuard.setOnNoFastClickListener(tv_bottom, this);
        FastClickGuard.setOnNoFastClickListener(ll_head, this);
    }

    /**
     * Appends each PicPOJO's photo path to selectPic; null or empty input adds nothing.
     */
    private void copyPic(ArrayList<PicPOJO> pics) {
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                selectPic.add(pics.get(i).getPicPhoto());
            }
        }
    }

    @Override
    public void finish() {
        // Every close, by back or by the done button, uses the zoom_exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.zoom_exit);
    }


    /**
     * Once a page settles, this hides the strip when nothing is selected, moves the strip
     * highlight to the page's path, stores the 0-based index, sets the check icon red or grey by
     * membership in selectPic, and updates the title.
     */
    @Override
    public void onPageSelected(int position) {
        if (selectPic.size() == 0) {
            urvList.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.selectedPath = imgs.get(position);
            mAdapter.notifyDataSetChanged();
        }
        curPosition = position;
        if (selectPic.contains(imgs.get(position))) {
            check_img.setImageResource(R.drawable.xuan_ze_red);

        } else {
            check_img.setImageResource(R.drawable.xuan_ze_hui);
        }
        refreshHeader();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (selectPic.contains(imgs.get(position))) {
            check_img.setImageResource(R.drawable.xuan_ze_red);

        } else {
            check_img.setImageResource(R.drawable.xuan_ze_hui);
        }
        if (selectPic.size() == 0) {
            urvList.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
            // This empty counter text is what later makes a tv_bottom click do nothing.
            tv_bottom.setText("");
        } else {
            urvList.setVisibility(View.VISIBLE);
            bottom_view.setVisibility(View.VISIBLE);
            String txt = "(" + selectPic.size() + "/9)" + "完成";
            tv_bottom.setText(txt);
        }
        if (mAdapter != null) {
            mAdapter.selectedPath = imgs.get(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                // The launching intent is returned as the result data, so the caller's own extras
                // come back alongside "selectpic".
                Intent intent = getIntent();
                intent.putExtra("selectpic", selectPic);
                setResult(1008, intent);
                finish();
                break;
            case R.id.tv_bottom:
                // The text is empty only when nothing is selected; selectPic is passed as both
                // path lists with request code 1000, then this screen closes.
                if (!"".equals(tv_bottom.getText().toString())) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("选择照片页");
                    ActivityLauncher.openCutPhoto(mContext, selectPic,
                            selectPic, 1000, dataModel);
                    finish();
                }
                break;
            case R.id.check_layout:
                // The toggle acts on the pager's current item, not on curPosition.
                final int index = albumPreview.getCurrentItem();
                if (selectPic.contains(imgs.get(index))) {
                    mAdapter.removePic(imgs.get(index));
                    check_img.setImageResource(R.drawable.xuan_ze_hui);
                    selectPic.remove(imgs.get(index));
                    mAdapter.selectedPath = "";
                    if (selectPic.size() == 0) {
                        bottom_view.setVisibility(View.GONE);
                        urvList.setVisibility(View.GONE);
                        tv_bottom.setText("");
                    } else {
                        String txt = "(" + selectPic.size() + "/9)" + "完成";
                        tv_bottom.setText(txt);
                    }
                } else {
                    Log.e("tag", "count");
                    // Cap check: the limit shrinks by count - initCount. With count equal to
                    // initCount, size 9 gives 9 > 8 and only a toast shows, so at most 9 fit; with
                    // count 3 and initCount 1 adding stops at 7.
                    if (selectPic.size() > 8 - (count - initCount)) {
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.selected_pic_is_max));
                    } else {
                        if (!selectPic.contains(imgs.get(index))) {
                            selectPic.add(imgs.get(index));
                        }
                        bottom_view.setVisibility(View.VISIBLE);
                        urvList.setVisibility(View.VISIBLE);
                        // The strip stores the pager index with the path, and its select callback
                        // later jumps back to that page.
                        mAdapter.addPic(imgs.get(index), index);
                        check_img.setImageResource(R.drawable.xuan_ze_red);
                        mAdapter.selectedPath = imgs.get(index);
                        String txt = "(" + selectPic.size() + "/9)" + "完成";
                        tv_bottom.setText(txt);
                    }
                }
                // Runs after either branch so the strip redraws with the new highlight.
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back press, confirmBack sets the result and finishes, and the key is then still
        // passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmBack();
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * A tap on a page shows or hides the header and the bottom bar together, based on the header's
     * current visibility.
     */
    private AlbumPreviewPageAdapter.TapListener mClickTapListener = new AlbumPreviewPageAdapter.TapListener() {

        @Override
        public void onTap() {
            if (ll_head.getVisibility() == View.VISIBLE) {
                ll_head.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            } else {
                ll_head.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }
    };

    private void refreshHeader() {
        // curPosition + 1 is summed as ints before the string join, e.g. index 0 of 4 shows 1/4.
        String txt = curPosition + 1 + "/" + imgs.size();
        tv_title.setText(txt);
    }


    private void initList() {
        //Layout
        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(linearLayoutManager);
        //Adapter

        if (selectPic.size() > 0) {
            // With existing selections the strip adapter starts at the pager's current item,
            // otherwise at 0.
            mAdapter = new GLAlbumdapter(mContext, albumPreview.getCurrentItem());
        } else {
            mAdapter = new GLAlbumdapter(mContext, 0);
        }
        urvList.setAdapter(mAdapter);
        mAdapter.addPics(selectPics);
        mAdapter.notifyDataSetChanged();
        // Tapping a thumbnail moves the pager to its stored index, which fires onPageSelected when
        // the page changes.
        mAdapter.setListener(new GLAlbumdapter.OnPicSelectListener() {
            @Override
            public void slelect(String path, int index) {
                albumPreview.setCurrentItem(index);
            }
        });
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    private void confirm() {
        Intent intent = new Intent();
        // Appends the selected paths to imgs and returns the combined list, plus mOrgUrls when
        // present, with result 1009.
        imgs.addAll(selectPic);
        intent.putStringArrayListExtra(RETURN_DATA_IMG_PATH, imgs);
        if (mOrgUrls != null) {
            intent.putStringArrayListExtra("param-value", mOrgUrls);
        }
        setResult(1009, intent);
        finish();
    }

    private void confirmBack() {
        Intent intent = getIntent();
        intent.putExtra("selectpic", selectPic);
        setResult(1008, intent);
        finish();
    }

    /**
     * 移除指定位置的原图地址
     */
    private void removeOrgUrl(int index) {
        // Removes only from a non-empty list; index must then be a valid position.
        if (!CollectionUtils.isCollectionEmpty(mOrgUrls)) {
            mOrgUrls.remove(index);
        }
    }

}
