/*
 * Lets the user crop a list of local images one at a time and hands the cropped copies to the next
 * screen. initData reads the image paths, open type and original selection from the intent and
 * loads the paths into a GLCutPhotoLogic, which keeps the local list, the saved crop paths and the
 * current position; initView makes this activity its selection listener. Each local selection
 * arrives in onChanged, which creates the cutter fragment the first time and redraws it
 * afterwards. Tapping next completes the cut, the edited callback scales the result, a pool job
 * writes it to disk, and isToNext either advances or, once the saved count equals the local count,
 * leaves for the screen chosen by the open type.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLCutPhotoFragment;
import com.teldano.module.zhefengle.app.logic.GLCutPhotoLogic;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.share.ActivityNavigator;
import app.album.logic.FilterHelper;
import concurrent.future.FutureListener;
import concurrent.future.ThreadPool;
import concurrent.future.ManagedFuture;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.FileUtils;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;

public class GLCutPhotoActivity extends GLParentActivity implements TuEditCuterFragment.TuEditCuterFragmentDelegate, GLCutPhotoLogic.SelectionListener {

    private final static String TAG = "GLCutPhotoActivity";

    private ImageView ivLeft = null;
    private TextView tvCutTitle = null;
    private TextView tvNextText = null;

    private GLCutPhotoFragment mCutFragment = null;

    /**
     * Used only in initData to start filter initialization early; its delegate only logs when that
     * finishes.
     */
    private FilterHelper mTusdkLogic = null;

    /**
     * Local image paths from the intent; mOrgSelectedUrls is not read here and is handed on as
     * received to the next screen or broadcast.
     */
    private ArrayList<String> mUrls = null;
    private ArrayList<String> mOrgSelectedUrls = null;

    /**
     * Path of the image now in the cutter; set in onChanged, then used by onCut to reload the
     * original and by saveBitmapAsy to name the output.
     */
    private String mCurrentUrl = null;

    private GLCutPhotoLogic mCutPhotoLogic = null;

    /**
     * True until the first local selection, so the cutter fragment is created once and every later
     * selection reuses it through drawImage.
     */
    private boolean isFristLoading = false;

    /**
     * Chooses where isToNext goes when all crops are saved: 1000 and 1002 open the photo page,
     * 1001 broadcasts the results, and any other value only dismisses the loading. It is 1000 when
     * the intent lacks the extra.
     */
    private int mOpenType = 1000;
    /**
     * Used both for view tracking and as the name of the page model handed to the next screen.
     */
    private String mPageName = "裁剪页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public void finish() {
        // reset runs before super.finish, so it happens on whichever path closes this screen.
        mCutPhotoLogic.reset();
        super.finish();
    }

    private void drawImage(TuEditCuterFragment fragment, Bitmap bitmap) {
        // A null bitmap (unreadable file) leaves the fragment showing its previous image.
        if (bitmap == null) {
            return;
        }
        fragment.setImage(bitmap);

        // The zoom is reset and re-centred before the new bitmap goes in, so the zoom left by the
        // previous image does not carry over; the view is then redrawn.
        TuSdkTouchImageView TuSdkTouchImageView = (TuSdkTouchImageView) fragment.getImageView();
        if (TuSdkTouchImageView != null) {
            TuSdkTouchImageView.resetZoom();
            TuSdkTouchImageView.resetZoomToCenter();
            TuSdkTouchImageView.setImageBitmap(bitmap, ImageOrientation.Up);
            TuSdkTouchImageView.invalidateTargetView();
        }
    }

    /**
     * 缩放比例计算
     */
    public float getScale(float width) {
        // Gives the factor that brings a width down to about 800 pixels, rounded half-up to two
        // decimals; widths under 800, and a zero width (which gives infinity), get 0.99, so images
        // are never enlarged. Example: 1080 gives 0.7407, rounded to 0.74, about 799 pixels wide;
        // 3000 gives 0.27; 500 gives 0.99.
        float scale = 800 / width;
        if(scale > 1){
            return 0.99f;
        }
        BigDecimal bigDecimal = new BigDecimal(scale);
        return bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 得到剪切界面的Fragment
     */
    public TuEditCuterFragment getTuCutFragment(Class<?> clz, int resId) {
        // The cutter gets turning and mirroring, the given fragment class and layout, default
        // ratio type 2 from the list {2, 32, 8}, and setOnlyReturnCuter; the ratio values are
        // passed to the library as given.
        TuEditCuterOption option = new TuEditCuterOption();
        option.setEnableTrun(true);
        option.setEnableMirror(true);
        option.setRatioType(2);
        option.setComponentClazz(clz);
        option.setRootViewLayoutId(resId);
        option.setRatioTypeList(new int[]{2, 32, 8});
        option.setOnlyReturnCuter(true);
        return option.fragment();

    }

    @Override
    public void initData() {
        // Without extras mUrls stays null and mOpenType stays 1000, and that null list is still
        // handed to setLocalPaths below.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mUrls = b.getStringArrayList("param-value");
            mOpenType = b.getInt("param-value1", 1000);
            mOrgSelectedUrls = b.getStringArrayList("param-value2");
            mViewPageDataModel = (GLViewPageDataModel) b.get("param-value-viewpage");
        }
        // 提前初始化滤镜
        mTusdkLogic = new FilterHelper(mContext);
        mTusdkLogic.checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                AppLog.debug(TAG, "初始化完成");
            }
        });
        /**
         * 加载第第一张进行剪切
         */
        isFristLoading = true;
        // The temp directory is the base handed to GLCutPhotoLogic, which later supplies each
        // output path through buildFilePath.
        String sdcardBaseFileDir = FileUtils.getTempDir(mContext);
        mCutPhotoLogic = new GLCutPhotoLogic(sdcardBaseFileDir);
        mCutPhotoLogic.setLocalPaths(mUrls);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cut_photo_layout);
        ivLeft = (ImageView) findView(R.id.ivLeft);
        tvCutTitle = (TextView) findView(R.id.tvCutTitle);

        tvNextText = (TextView) findView(R.id.tvNextText);
        String cutTitle = ResUtil.getString(R.string.cut);
        tvCutTitle.setText(cutTitle);
        // Registered after initData has loaded the paths, so the selection changes that drive
        // onChanged reach this activity.
        mCutPhotoLogic.setListener(this);
        setSenDataProperties();
    }

    private void openTueditTurnAndCut() {

        // Runs once, from the first onChanged: the image is downscaled with getScale for display,
        // and the fragment is attached to flImageContainer with this activity as its delegate.
        mCutFragment = (GLCutPhotoFragment) getTuCutFragment(GLCutPhotoFragment.class, GLCutPhotoFragment.getLayoutId());
        Bitmap bitmap = BitmapHelper.getBitmap(new File(mCurrentUrl));

        if (bitmap != null) {
            float scaleSize = getScale(bitmap.getWidth());
            bitmap = BitmapHelper.imageScale(bitmap, scaleSize);
        }

        mCutFragment.setImage(bitmap);
        mCutFragment.setDelegate(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flImageContainer, mCutFragment);
        transaction.commit();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(ivLeft, this);
        FastClickGuard.setOnNoFastClickListener(tvNextText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvNextText:
                // The loading indicator shown here is dismissed on every later path: in
                // saveBitmapAsy when there is no bitmap, in onComponentError when the cutter fails,
                // and in isToNext otherwise.
                LoadingUtil.showLoading(mContext);
                onCut();
                break;
        }
    }

    private void onCut() {
        // The full-size original replaces the downscaled preview right before completing, so the
        // cut is taken from the unscaled file; the result is scaled again in
        // onTuEditCuterFragmentEdited.
        mCutFragment.setImage(BitmapHelper.getBitmap(new File(mCurrentUrl)));
        mCutFragment.completeCut();
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
        LoadingUtil.dismissLoading(mContext);
    }

    @Override
    public boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment,
                                                    TuSdkResult result) {
        return false;
    }

    @Override
    public void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result) {
        // Only the cutter's own progress indicator is hidden here; the activity's loading stays
        // until saving ends. The crop is scaled by the same getScale rule as the preview before it
        // is saved.
        fragment.hubDismissRightNow();
        Bitmap bitmap = result.image;
        if (bitmap != null) {
            float scaleSize = getScale(bitmap.getWidth());
            bitmap = BitmapHelper.imageScale(bitmap, scaleSize);
        }
        saveBitmapAsy(bitmap, mCurrentUrl);
    }

    private void saveBitmapAsy(final Bitmap bitmap, final String imgUrl) {
        if (bitmap == null) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        // The write runs on the data manager's thread pool at quality 100; the job returns the
        // written path, or an empty string when saveBitmap fails.
        mApp.getDataManager().submit(new ThreadPool.Job<String>() {
            @Override
            public String run() {
                String filePath = mCutPhotoLogic.buildFilePath(imgUrl);
                final boolean isSave = BitmapHelper.saveBitmap(new File(filePath), bitmap, 100);
                if (isSave) {
                    return filePath;
                }
                return "";
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(ManagedFuture<String> future) {
                // An empty path means the save failed: nothing is added and the title stays, but
                // isToNext still runs.
                String filePath = future.get();
                if (!TextUtils.isEmpty(filePath)) {
                    mCutPhotoLogic.addRemoteUrl(filePath);
                    setCutTitle();
                }
                isToNext();
            }
        });
    }


    private boolean isToNext() {
        // 判断裁剪完成是否完成
        if (mCutPhotoLogic.getRemoteCount() == mCutPhotoLogic.getLocalCount()) {
            LoadingUtil.dismissLoading(mContext);
            ArrayList<String> remotePaths = mCutPhotoLogic.getRemoteUrls();
            ArrayList<String> localPaths = mCutPhotoLogic.getLocalPaths();
            switch (mOpenType) {
                case 1000:
                case 1002:
                    // 关闭相册，打开详情图
                    ActivityNavigator.getInstance().finishActivity(AlbumAct.class);
                    // A new page model named after this page is passed on, not the model received
                    // in the intent.
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityLauncher.openCleverPhoto(mContext, remotePaths, localPaths, mOrgSelectedUrls, mOpenType, true, viewPageDataModel);
                    break;
                case 1001:
                    // Returns the results under the same extra keys that initData reads, then
                    // closes the album and this screen.
                    Intent intent = new Intent();
                    intent.setAction("module.zhefengle.cn.on_cutPhotoForClever_action");
                    intent.putStringArrayListExtra("param-value", remotePaths);
                    intent.putStringArrayListExtra("param-value1", localPaths);
                    intent.putStringArrayListExtra("param-value2", mOrgSelectedUrls);
                    sendBroadcast(intent);
                    ActivityNavigator.getInstance().finishActivity(AlbumAct.class);
                    ActivityNavigator.getInstance().finishActivity(this);
                    break;
            }
            return true;
        }
        // 继续剪切下一张
        mCutPhotoLogic.selectNext();
        // Dismissed only after selectNext, so the indicator covers the whole save-and-advance
        // step.
        LoadingUtil.dismissLoading(mContext);
        return false;
    }

    private void setCutTitle() {
        int localCount = mCutPhotoLogic.getLocalCount();
        int remoteCount = mCutPhotoLogic.getRemoteCount();
        // Fills the title template with the saved count, then the total; after the second of five
        // crops it gets 2 and 5.
        String cutTitle = String.format(ResUtil.getString(R.string.cut_title), remoteCount, localCount);
        tvCutTitle.setText(cutTitle);
    }

    @Override
    public void onChanged(int position, boolean isLocal) {
        // Only local selections are handled; other changes are ignored.
        if (isLocal) {
            mCurrentUrl = mCutPhotoLogic.getPath(position);
            if (isFristLoading) {
                isFristLoading = false;
                openTueditTurnAndCut();
            } else {
                Bitmap bitmap = BitmapHelper.getBitmap(new File(mCurrentUrl));
                if (bitmap != null) {
                    float scaleSize = getScale(bitmap.getWidth());
                    bitmap = BitmapHelper.imageScale(bitmap, scaleSize);
                }
                drawImage(mCutFragment, bitmap);
            }
            // The path's position is recorded only after its image is shown.
            mCutPhotoLogic.putPosition(mCurrentUrl, position);
        }

    }

    private void setSenDataProperties() {
        // Tracks this page by mPageName together with the model received in the intent.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName,mViewPageDataModel);
    }

}
