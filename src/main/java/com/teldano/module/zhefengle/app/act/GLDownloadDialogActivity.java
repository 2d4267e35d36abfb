/*
 * Shows a popup dialog that offers a resource update download and then shows its progress.
 * initData reads the notification-click flag and the download entity from the intent extras, and
 * initView relies on them to choose the starting view: the offer from showDownload or the progress
 * view from showDownloadIngProgress. mShowViewStatus records which view is showing and decides
 * what the tvDownload button and the back key do. Progress and completion arrive as broadcasts
 * handled in onStickyNotify. sendShowProgressBroadcast tells the downloader whether its
 * notification should show progress while the dialog is not showing it.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.util.download.GLDownloadEntity;

import app.common.DownloadUtils;
import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.ResUtil;
import app.util.WebTextUtil;

public class GLDownloadDialogActivity extends GLParentActivity {
    /**
     * Intent extra key; when true the dialog opens straight into the progress view instead of the
     * download offer.
     */
    public static final String DOWNLOAD_NOTIF_CLICK = "download_notif_click";
    private static final int DOWNLOAD_FILE = 100;
    private static final int DOWNLOADING_FILE = 101;
    private LinearLayout llContainer = null;
    private TextView tvDownloadTitle = null;
    private TextView tvDownloadNote = null;
    private RelativeLayout rlProgress = null;
    private ProgressBar pbDownload = null;
    private TextView tvProgress = null;
    private TextView tvCancel = null;
    private View viewBtnLine = null;
    private TextView tvDownload = null;

    private boolean isDownloadNotifClick = false;
    private GLDownloadEntity mDownloadEntity = null;

    /**
     * Holds only DOWNLOAD_FILE or DOWNLOADING_FILE; the button handler and the back key branch on
     * it.
     */
    private int mShowViewStatus = DOWNLOAD_FILE;

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isDownloadNotifClick = bundle.getBoolean(DOWNLOAD_NOTIF_CLICK, false);
            // The extra must hold a GLDownloadEntity or be absent; if it is absent the field stays
            // null and showDownload closes the dialog.
            mDownloadEntity = (GLDownloadEntity) bundle.get("param-value");
        }
    }

    @Override
    public void initView() {
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        setContentView(R.layout.activity_download_dialog_latyout);
        this.llContainer = (LinearLayout) findView(R.id.llContainer);
        // Must run after llContainer is found, since it edits that view's layout params.
        setDialogWidth();
        this.tvDownloadTitle = (TextView) findView(R.id.tvDownloadTitle);
        this.tvDownloadNote = (TextView) findView(R.id.tvDownloadNote);
        this.rlProgress = (RelativeLayout) findView(R.id.rlProgress);
        this.pbDownload = (ProgressBar) findView(R.id.pbDownload);
        this.tvProgress = (TextView) findView(R.id.tvProgress);
        this.tvCancel = (TextView) findView(R.id.tvCancel);
        this.viewBtnLine = findView(R.id.viewBtnLine);
        this.tvDownload = (TextView) findView(R.id.tvDownload);
        FastClickGuard.setOnNoFastClickListener(tvCancel, this);
        FastClickGuard.setOnNoFastClickListener(tvDownload, this);

        if (isDownloadNotifClick) {
            // Tells the downloader to hide notification progress while this dialog shows it;
            // leaving the dialog later sends true to restore it.
            sendShowProgressBroadcast(false);
            this.showDownloadIngProgress();
        } else {
            this.showDownload();
        }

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
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    private void dismiss() {
        ActivityNavigator.getInstance().finishActivity(this);

    }

    private void setDialogWidth() {
        ViewGroup.LayoutParams params = llContainer.getLayoutParams();
        // 90% of the app width, truncated to int: an mAppWidth of 1080 gives 972.
        params.width = (int) (mAppWidth * 0.9f);
        llContainer.setLayoutParams(params);
    }


    private void showDownload() {
        // Without an entity there is no file size or download to offer, so the dialog closes.
        if (mDownloadEntity == null) {
            dismiss();
            return;
        }
        mShowViewStatus = DOWNLOAD_FILE;
        String fileSize = WebTextUtil.formatFileSize(mDownloadEntity.getTotalFileLength());
        this.tvDownloadTitle.setText(ResUtil.getString(R.string.has_update_res));
        String note = String.format(ResUtil.getString(R.string.update_res_note), fileSize);
        this.tvDownloadNote.setText(note);
        this.tvDownloadNote.setVisibility(View.VISIBLE);
        this.rlProgress.setVisibility(View.GONE);
        this.tvCancel.setVisibility(View.VISIBLE);
        this.viewBtnLine.setVisibility(View.VISIBLE);
        this.tvDownload.setText(ResUtil.getString(R.string.download));

    }

    /**
     * Does not read mDownloadEntity, so the notification path works even when no entity was
     * passed.
     */
    private void showDownloadIngProgress() {
        mShowViewStatus = DOWNLOADING_FILE;
        this.tvDownloadTitle.setText(ResUtil.getString(R.string.downloading_res));
        this.tvDownloadNote.setVisibility(View.GONE);
        this.rlProgress.setVisibility(View.VISIBLE);
        this.tvCancel.setVisibility(View.GONE);
        this.viewBtnLine.setVisibility(View.GONE);
        this.tvDownload.setText(ResUtil.getString(R.string.background_download));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Leaving during a download hands progress display back to the notification; the key
            // is still passed on to the superclass.
            if (mShowViewStatus == DOWNLOADING_FILE) {
                sendShowProgressBroadcast(true);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvDownload:
                if (this.mShowViewStatus == DOWNLOAD_FILE) {
                    // The status stays DOWNLOAD_FILE here; the view switches to progress only when
                    // a progress broadcast reaches onStickyNotify.
                    DownloadUtils.startDownloadService(mContext, mDownloadEntity);
                } else if (this.mShowViewStatus == DOWNLOADING_FILE) {
                    // Restores notification progress before closing, because the download goes on
                    // without the dialog.
                    sendShowProgressBroadcast(true);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // onStickyNotify checks this same action string, so the two must change together.
        intentFilter.addAction("module.zhefengle.downloadFileAction");
        return intentFilter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        if ("module.zhefengle.downloadFileAction".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int value = bundle.getInt("param-value", 0);
                // 1002: progress update, 1003: download finished
                if (value == 1002) {
                    this.showDownloadIngProgress();
                    // A missing value defaults to 0; a value of 45 sets the bar to 45 and the text
                    // to "45%". Each progress broadcast also reapplies the progress view, which is
                    // how the first one replaces the offer view.
                    int progress = bundle.getInt("param-value1", 0);
                    this.pbDownload.setProgress(progress);
                    this.tvProgress.setText(progress + "%");
                } else if (value == 1003) {
                    dismiss();
                }
            }

        }
    }

    private void sendShowProgressBroadcast(boolean showProgress) {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.downloadFileBackgroundAction");
        // Always false here; only the notification-progress flag varies between calls.
        intent.putExtra("intentBackgroundDownloading", false);
        intent.putExtra("intentShowNotificationProgress", showProgress);
        sendBroadcast(intent);
    }

}
