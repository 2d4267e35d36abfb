/*
 * Shows a video message as a thumbnail with a duration label, and opens a player when tapped.
 * bindData parses the message payload into video info. If the saved local path exists on disk, it
 * passes that path to showImageWithSize; otherwise it sizes the view from the payload and shows
 * the snapshot URL. onContentClicked parses the payload again and hands the local path or, failing
 * that, the remote URL to PLVideoViewActivity. initContent must run before bindData, because it
 * looks up the duration view that bindData writes to.
 */
package app.chat.message.item;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUVideoPayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.activity.PLVideoViewActivity;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;

import java.io.File;

/**
 * 视频消息
 */
public class VideoMessageViewHolder extends MsgViewHolderThumbBase {

    private FrameLayout parentLayout;
    private TextView durationView;

    public VideoMessageViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Both sides return 0 instead of a drawable id; the bordered frame is applied to the content
     * view in initContent.
     */
    @Override
    public int getRightBackground() {
        return 0;
    }

    @Override
    public int getLeftBackground() {
        return 0;
    }

    @Override
    public int getMaxImageWidth() {
        // The limit is 56% of the screen width, truncated, so a 1080 px screen gives 604 (from
        // 604.8). Callers pass it as both the width and the height bound.
        return (int) (0.56 * ScreenUtil.screenWidth);
    }

    @Override
    public void showImageWithSize(String defaultPath, String defaultImage,
                                     int viewWidth, int viewHeight) {
        String thumbPath = defaultPath;
        boolean thumbExist = !TextUtils.isEmpty(thumbPath);
        if (thumbExist) {
            // The size counts as unknown only when both values are 0, so a payload with just one
            // dimension still goes through setThumbnailSize.
            boolean getSize = !(viewWidth == 0 && viewHeight == 0);
            // Without storage read permission, the local file is never touched and only the
            // snapshot URL is shown at the payload size.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (getSize) {
                    setThumbnailSize(viewWidth, viewHeight);
                } else {
                    loadThumbnailFromPath(thumbPath);
                }
                thumbImage.loadAsPath(thumbPath, getMaxImageWidth(), getMaxImageWidth(), getPlaceholderDrawable(), defaultImage);
            } else {
                //没有读取权限时只显示封面图
                setThumbnailSize(viewWidth, viewHeight);
                showImage("", defaultImage);
            }

        } else {
            // With no local path, the snapshot URL is used, and the bundled default image is the
            // last resort.
            if (!TextUtils.isEmpty(defaultImage)) {
                thumbImage.loadAsUrl(defaultImage, getMaxImageWidth(), getMaxImageWidth(), getPlaceholderDrawable());
            } else {
                thumbImage.loadAsResource(R.drawable.moyu_image_default, getPlaceholderDrawable());
            }
        }
    }
    @Override
    public String resolveImagePath(String path) {
        return path;
    }

    @Override
    public void bindData() {
        super.bindData();
        String payload = message.getPayload();
        AbsNimLog.i("videoHolder__","payload: "+ payload);
        MOYUVideoPayload.VideoInfoBean parsePayload = MOYUCommonDataPayloadFactory.parseVideo(payload);
        // On a parse failure the method returns before the duration text or thumbnail size is set.
        if (parsePayload == null) {
            //解析失败
            thumbImage.loadAsResource(R.drawable.moyu_image_default, getPlaceholderDrawable());
            return;
        }
        long mDuration = parsePayload.getDuration();
        durationView.setTypeface(FontUtil.getCZLightTTF(context));
        // The duration is narrowed to int before formatting.
        durationView.setText(TimeUtil.secToTime((int) mDuration));
        String pathForSave = parsePayload.getPath();
        String defaultImage = parsePayload.getSnapshotUrl();
        int mWidth = parsePayload.getWidth();
        int mHeight = parsePayload.getHeight();
        // The local file is used only when the path is non-empty and the file still exists; a
        // deleted file falls back to the snapshot URL.
        if (!TextUtils.isEmpty(pathForSave) && new File(pathForSave).exists()) {
            showImageWithSize(pathForSave,defaultImage,mWidth,mHeight);
        }else {
            setThumbnailSize(mWidth, mHeight);
            showImage("", defaultImage);//占位和默认都设置
        }
    }
    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_video_new;
    }

    @Override
    public void initContent() {
        super.initContent();
        parentLayout = (FrameLayout)findView( R.id.parent);
        durationView = (TextView) findView( R.id.tvTime);
        // Adds 1 dp of padding on every side, so the content sits inside the background shape set
        // on the next line.
        int padding1 =  DensityUtil.dp2px(1f);
        contentView.setBackgroundResource(R.drawable.shape_corners_10_stoke_1_acacac);
        contentView.setPadding(padding1, padding1, padding1, padding1);
    }

    @Override
    public void onContentClicked() {
        String payload = message.getPayload();
        MOYUVideoPayload.VideoInfoBean parsePayload = MOYUCommonDataPayloadFactory.parseVideo(payload);
        if (parsePayload == null) {
            return;
        }

        String pathForSave = parsePayload.getPath();
        String videoUrl = parsePayload.getVideoUrl();
        long duration = parsePayload.getDuration();

        Intent intent = new Intent(context, PLVideoViewActivity.class);
        // The local file takes priority over the URL under the same "videoPath" extra; if both are
        // missing, the activity starts with no extra at all.
        if (!TextUtils.isEmpty(pathForSave) && new File(pathForSave).exists()) {
            intent.putExtra("videoPath",pathForSave);
        } else {
            if (!TextUtils.isEmpty(videoUrl))
                intent.putExtra("videoPath",videoUrl);
        }
        context.startActivity(intent);
    }
    @Override
    public boolean isLongClickDisabled(){
        // Returns true, so long presses on video messages are turned off.
        return true;
    }
}
