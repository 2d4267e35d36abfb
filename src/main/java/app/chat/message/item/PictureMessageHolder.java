/*
 * Picture bubble built on the thumbnail base class. bindData lets the base bind first, then takes
 * the image payload from the message or from the quoted message's JSON object. It sizes the
 * thumbnail from the original image's dimensions and shows either a local file or the remote url.
 * A tap opens the picture viewer over the adapter's image list, starting at this message's index.
 * Both backgrounds return 0, so the picture has no bubble drawable.
 */
package app.chat.message.item;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.activity.WatchMessagePictureActivity;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 图片消息界面
 */
public class PictureMessageHolder extends MsgViewHolderThumbBase {
    private FrameLayout parentLayout;

    public PictureMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The upper width bound is about 41.3% of screen width, so 1080 px gives 446.
     */
    public static int getPictureMaxWidth() {
        return (int)(0.41333333333333333 * ScreenUtil.screenWidth);
    }

    /**
     * The lower width bound is 23.75% of screen width, so 1080 px gives 256.
     */
    public static int getPictureMinWidth() {
        return (int)(0.2375 * ScreenUtil.screenWidth);
    }

    @Override
    public int getRightBackground() {
        return 0;
    }

    @Override
    public int getLeftBackground() {
        return 0;
    }


    @Override
    public void bindData() {
        super.bindData();
        MOYUImagePayload payload;
        String json;
        if (!hasQuote()){
            json = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            // getAsJsonObject requires the quoted payload to be a JSON object. An array or
            // primitive there would throw.
            JsonObject jsonObject = quote.getMessage().getPayload().getAsJsonObject();
            json = new Gson().toJson(jsonObject);
        }
        payload = MOYUCommonDataPayloadFactory.parseImage(json);
        MOYUImagePayload.OriginalImageBean thumbOriginal = null;
        String extension = null;
        // Both the payload and its original image must be present. Otherwise the else branch below
        // shows the default image resource.
        if (payload != null && payload.getOriginalImage() != null) {
            thumbOriginal = payload.getOriginalImage();
            extension = payload.getOriginalImage().getPath();
        }

        if (thumbOriginal != null) {
            String path = extension;
            MOYUImagePayload.OriginalImageBean finalThumbOriginal = thumbOriginal;
            String url = thumbOriginal.getUrl();
            // The size is set only for a non-empty url that is not a GIF. GIFs and empty urls keep
            // whatever size the base class set.
            if (!TextUtils.isEmpty(url) && !ImageUtil.isGif(url)) {
                setThumbnailSize(finalThumbOriginal.getWidth(), finalThumbOriginal.getHeight());
            }

            // A local path is used when that file exists on disk. Otherwise an empty path is
            // passed, so the image comes from the url.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                showImage(path, url);
            } else {
                showImage("", url);
            }
        } else {
            thumbImage.loadAsResource(R.drawable.moyu_image_default, getPlaceholderDrawable());
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_picture;
    }

    @Override
    public String resolveImagePath(String originUrl) {
        // Returns the url as given, so no local path is resolved for it.
        return originUrl;
    }

    @Override
    public void initContent() {
        super.initContent();
        parentLayout = (FrameLayout) findView(R.id.parent);
    }

    @Override
    public void onContentClicked() {
        // The timestamp times 100 is the key that getCurrentImageIndex looks up in the display
        // list. For example, a timestamp of 5 becomes 500.
        long targetTime = message.getTimestamp() * 100;
        int index = getMsgAdapter().getCurrentImageIndex(targetTime);
        WatchMessagePictureActivity.startWithList(context, getMsgAdapter().getDisplayImageList(), index,true);
    }
}
