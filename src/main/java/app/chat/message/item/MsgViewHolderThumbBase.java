/*
 * Base binder for image-style messages: it sizes the thumbnail view to fit within bounds set
 * relative to the screen, and loads the image from a local path, a URL or a default resource.
 * showImageWithSize picks the source. When it can read a local file and no size is given,
 * loadThumbnailFromPath reads the file's bounds and swaps them for EXIF rotations of 90 or 270
 * degrees. It then scales them through ImageUtil before loading. Subclasses supply
 * resolveImagePath, and bindData here binds nothing.
 */
package app.chat.message.item;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.imageview.MsgThumbImageView;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.media.BitmapDecoder;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.wj.utils.BitmapUtil;
import com.mivonor.wj.utils.WJLog;

import java.io.File;
import java.io.IOException;

public abstract class MsgViewHolderThumbBase extends MessageItemBinder {
    public MsgThumbImageView thumbImage;
    public View progressCover;
    public TextView progressText;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Failed messages show the alert view, and sending messages show the progress cover and the
     * progress view. The progress text stays hidden for every status.
     */
    private void updateStatusViews() {
        // alert button
        if (message.getStatus() == MOYUMsgStatusEnum.fail) {
            alertView.setVisibility(View.VISIBLE);
        } else {
            alertView.setVisibility(View.GONE);
        }

        // progress bar
        if (message.getStatus() == MOYUMsgStatusEnum.sending) {
            progressCover.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
        } else {
            // hide progress bar
            progressCover.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }


    /**
     * Both bounds are fractions of the screen width. On a 1080px-wide screen, for example, the
     * maximum width is 446px and the maximum height is 256px.
     */
    public int getMaxImageWidth() {
        return  (int)(ScreenUtil.screenWidth * 0.41333333333333333);
    }

    public int getMaxImageHeight(){
        return (int) (ScreenUtil.screenWidth * 0.2375);
    }

    @Override
    public void initContent() {
        thumbImage = findView(R.id.message_item_thumb_thumbnail);
        progressCover = findView(R.id.message_item_thumb_progress_cover);
        progressText = findView(R.id.message_item_thumb_progress_text);
    }

    /**
     * 设置图片显示区域的尺寸
     */
    public void loadThumbnailFromPath(String path) {
        // A null path leaves bounds null, so the view keeps its current size.
        int[] bounds = null;
        if (path != null) {
            bounds = getRotatedSize(BitmapDecoder.decodeBound(new File(path)),path);
        }

        if (bounds != null) {
            ImageUtil.ImageSize thumbSize = ImageUtil.getThumbnailDisplaySize(bounds[0], bounds[1],
                    getMaxImageWidth(), getMaxImageHeight());
            setViewSize(thumbSize.width, thumbSize.height, thumbImage);
        }
    }

    /**
     * 设置图片显示区域的尺寸
     */
    public void setThumbnailSize(float originWidth, float originHeight) {
        // Scales a size given by the caller into the same maximum bounds used for a size read from
        // a file.
        ImageUtil.ImageSize thumbSize = ImageUtil.getThumbnailDisplaySize(originWidth, originHeight,
                getMaxImageWidth(), getMaxImageHeight());
        setViewSize(thumbSize.width, thumbSize.height, thumbImage);
    }

    /**
     * Returns width and height as displayed after EXIF rotation. PNGs count as unrotated. Other
     * images swap to height and width when the orientation tag maps to 90 or 270 degrees; for
     * example, a 4000x3000 photo tagged 90 degrees yields {3000, 4000}. For any other angle the
     * input array is returned unchanged.
     */
    private int[] getRotatedSize(int []bounds,String source){
        int originalWidth=bounds[0];
        int originalHeight=bounds[1];
        String imageType=BitmapUtil.getImageType(source);
        float rotationDegree=0;
        if(!TextUtils.isEmpty(imageType)&&imageType.equals("image/png")){
            rotationDegree=0;
        }else {
            ExifInterface exifInterface=null;
            try {
                exifInterface= new ExifInterface(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // unreadable EXIF data is treated as an unrotated image
            int orientationTag=exifInterface==null?ExifInterface.ORIENTATION_NORMAL:exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            rotationDegree= ImageUtil.getImageRotate(orientationTag);
            int degreeIn=(int)rotationDegree;
            switch (degreeIn){
                case 90:
                case 270:
                    bounds = new int[]{originalHeight,originalWidth};
                    break;
            }
        }
        WJLog.i("rotate:  "+rotationDegree);
        return bounds;
    }

    /**
     * 显示图片
     */
    public void showImage(String path, String url) {
        showImageWithSize(path, url, 0, 0);
    }

    /**
     * 显示图片(支持自定义缩略图显示大小)
     */
    public void showImageWithSize(String path, String url, int width, int height) {
        // show thumb
        if (!TextUtils.isEmpty(path)) {
            // Reading the local file needs external storage read permission; without it the URL is
            // loaded instead and the view is not resized.
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // Width and height both 0 means the size comes from the file; any other pair is
                // used as the original size.
                if (width == 0 && height == 0) {
                    loadThumbnailFromPath(path);
                } else {
                    setThumbnailSize(width, height);
                }

                // Loads using the maximum width for both dimensions and passes the URL along with
                // the path.
                thumbImage.loadAsPath(path, getMaxImageWidth(), getMaxImageWidth(), getPlaceholderDrawable(), url);
            } else {
                thumbImage.loadAsUrl(url, getMaxImageWidth(), getMaxImageWidth(), getPlaceholderDrawable());
            }

        } else if (!TextUtils.isEmpty(url)) {
            thumbImage.loadAsUrl(url, getMaxImageWidth(), getMaxImageWidth(), getPlaceholderDrawable());
        } else {
            // With neither a path nor a URL, the default image resource is shown.
            thumbImage.loadAsResource(R.drawable.moyu_image_default,getPlaceholderDrawable());
        }
    }

    public int getPlaceholderDrawable(){
      return R.drawable.moyu_message_item_image_round_10_bg;
    }

    public abstract String resolveImagePath(String url);

    @Override
    public void bindData() {
    }

}
