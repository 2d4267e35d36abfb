/*
 * Renders a message whose payload is a list of typed parts as a stack of child views, and handles
 * folding of long messages. bindData styles the container and calls renderParts, which takes the
 * payload (or the quoted message's payload for quotes), parses it into parts and appends one view
 * per part through addTextItem, addRichItem or addImageItem. Images are sized to the inner width
 * by computeFileImageSize or computeImageSize and loaded by loadImage. Taps and long presses on
 * child views go to the adapter's picture viewer or to the bubble's own long press. resetFoldState
 * refetches the full payload, persists it and rebinds.
 */
package app.chat.message.item;

import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.im.config.ServerConfig;
import app.message.MessageManager;
import app.session.ToastUtil;
import app.suggest.ui.DebouncedLinkMovement;
import app.text.links.CustomLinksLogic;
import app.ui.richtext.HtmlImageGetter;
import app.ui.richtext.RichTextTagHandler;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.activity.WatchMessagePictureActivity;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.common.ui.imageview.MsgThumbImageView;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.media.BitmapDecoder;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ComplexMessageItem extends MessageItemBinder {

    /**
     * Receives one child view per part; renderParts clears it first so a rebind does not leave the
     * previous message's parts behind.
     */
    public LinearLayout partsLayout;

    public ComplexMessageItem(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Parts are added in list order. The index i is passed to image parts so a tap can locate that
     * image among the adapter's images. Parts whose type is not text, image or rich add nothing.
     */
    private void renderParts() {
        partsLayout.removeAllViews();
        String payload;
        if (!hasQuote()) {
            payload = message.getPayload();
        } else {
            MOYUQuotePayload quotePayload = getQuotePayload();
            MOYUQuotePayload.MessageBean moyuMessage = quotePayload.getMessage();
            // The quoted payload is held as an object, so it is serialized back to JSON to go
            // through the same complex parser as a plain payload.
            payload = new Gson().toJson(moyuMessage.getPayload());
        }
        List<MOYUComplexPayload> list = MOYUCommonDataPayloadFactory.parseComplex(payload);

        for (int i = 0; i < list.size(); i++) {
            MOYUComplexPayload complexPayload = list.get(i);
            String type = complexPayload.getType();
            if (type.equals("text")) {
                String content = complexPayload.getPayload().getAsString();
                addTextItem(content);
            } else if (type.equals("image")) {
                // A part that fails to deserialize as an image is logged and skipped; the
                // remaining parts still render.
                try {
                    MOYUImagePayload imagePayload = new Gson().fromJson(complexPayload.getPayload(),
                            MOYUImagePayload.class);
                    addImageItem(imagePayload, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("rich")) {
                String content = complexPayload.getPayload().getAsString();
                addRichItem(content);
            }
        }
    }

    @Override
    public void resetFoldState(MOYUMessage message) {
        if (message == null) return;
        Map<String, Object> params = new TreeMap<>();
        params.put("id", message.getMessageID());
        params.put("appKey", ServerConfig.appKey);
        HttpManager.getInstance().getMsgPayLoad(params, new MOYURequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                message.setPayload(s);
                MessageManager messagesProvider = MOYUUIKitImpl.getMessagesProvider();
                long messageId = message.getMessageID();
                message.setFoldTag(1);
                message.setIsCut(0);
                if (messagesProvider != null) {
                    messagesProvider.saveMessageById(context, messageId, message);
                }
                removeFoldView();
                bindData();
            }

            @Override
            public void onFailed(String s) {
                ToastUtil.showShortText(context, s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public int getLeftBackground() {
        return 0;
    }

    @Override
    public int getRightBackground() {
        return 0;
    }

    @Override
    public void bindFold() {
        if (message.getIsCut() == 0) {
            removeFoldView();
            if (message.getFoldTag() == 0)
                super.bindFold();
        } else {
            showExpandView();
            contentView.getLayoutParams().height =
                    ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * A fixed fraction of the screen width: a 1080 px screen gives 446 px (446.4 truncated).
     */
    public static int getLargeImageWidth() {
        return (int) (0.41333333333333333 * ScreenUtil.screenWidth);
    }

    /**
     * A fixed fraction of the screen width: a 1080 px screen gives 256 px (256.5 truncated).
     */
    public static int getSmallImageWidth() {
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }


    @Override
    public void bindData() {
        partsLayout.setBackgroundResource(MOYUUIKitImpl.getOptions().messageLeftBackground);
        partsLayout.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        ViewGroup.LayoutParams modeParams = partsLayout.getLayoutParams();
        modeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getContentWidth();
        renderParts();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_flex;
    }

    @Override
    public void initContent() {
        partsLayout = findView(R.id.parent);
    }

    /**
     * Width left for a part inside the padded container, e.g. content width 600 with padding 20
     * leaves 560.
     */
    @Override
    public int getInnerWidth() {
        return getContentWidth() - 2 * verticalPadding;
    }

    /**
     * Uses the original image's local file when its path is set and the file exists; otherwise
     * loads the original image URL and passes the payload so its thumbnail dimensions can size the
     * view.
     */
    private void addImageItem(MOYUImagePayload moyuImagePayload, int position) {
        MsgThumbImageView imageView = new MsgThumbImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position is the part index within the message, not a count of images; onImageClick
        // combines it with the message timestamp.
        imageView.setOnClickListener(v -> {
            onImageClick(position, v);
        });
        imageView.setOnLongClickListener(v -> {
            return onImageLongClick(v);
        });
        String imagePath = moyuImagePayload.getOriginalImage().getPath();
        String url = moyuImagePayload.getOriginalImage().getUrl();
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                loadImage(imageView, imagePath, url, null);
            } else {
                loadImage(imageView, "", moyuImagePayload.getOriginalImage().getUrl(), moyuImagePayload);
            }
        } else {
            loadImage(imageView, "", moyuImagePayload.getOriginalImage().getUrl(), moyuImagePayload);
        }
        partsLayout.addView(imageView);
    }

    private void addTextItem(String content) {
        TextView textView = new TextView(context);
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(ScreenUtil.dip2px(2), 0, ScreenUtil.dip2px(2), 0);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));

        // Emoji replacement reads the text after links have been set, so it works on the linked
        // text; the movement method is set afterwards so the link spans receive taps.
        CustomLinksLogic.setLinkedText(context, textView, content);
        CustomLinksLogic.applyLinks(context, textView);

        MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), textView, textView.getText(),
                0);
        textView.setMovementMethod(DebouncedLinkMovement.getInstance());
        textView.setClickable(true);
        // Forwards to the bubble's long press but, unlike the image handler, returns false, so the
        // event is not reported as consumed.
        textView.setOnLongClickListener(v -> {
            return onTextLongClick(v);
        });
        partsLayout.addView(textView);
    }

    @SensorsDataInstrumented
    private void onImageClick(int position, View v) {
        // Key is timestamp × 100 + part index, e.g. timestamp 5000 and part 2 give 500002; keys
        // stay distinct only while a message has fewer than 100 parts. The adapter resolves the
        // key to an index in its display image list, and the viewer opens that list at that index.
        long imageKey = message.getTimestamp() * 100 + position;
        position = getMsgAdapter().getCurrentImageIndex(imageKey);
        WatchMessagePictureActivity.startWithList(context, getMsgAdapter().getDisplayImageList(),
                position, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onImageLongClick(View v) {
        // Forwards to the bubble's long press. Returning true consumes the event so no click follows.
        contentView.performLongClick();
        return true;
    }

    private boolean onTextLongClick(View v) {
        contentView.performLongClick();
        return false;
    }

    private boolean onRichLongClick(View v) {
        contentView.performLongClick();
        return false;
    }

    // 富文本消息

    /**
     * 以 TextView 展示富文本内容
     *
     * @param content 富文本格式内容
     */
    private void addRichItem(String content) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        try {
            if (!TextUtils.isEmpty(content)) {
                StringBuilder mBuilder = new StringBuilder();
                // Normalizes the HTML before parsing: div tags and existing <br> tags are dropped,
                // each image gets a line break before it, and paragraphs become <br>-terminated
                // lines. Example: "<p>a</p><p>b</p>" becomes "a<br>b<br>", then the last <br> is
                // deleted, giving "a<br>b". The <br/> inserted before images does not match
                // "<br>", so it is never the one deleted.
                content = content.replace("<div>", "").
                        replace("</div>", "")
                        .replace("<br>", "")
                        .replace("<img", "<br/><img")
                        .replace("<p>", "")
                        .replace("</p>", "<br>");
                int lastIndex = content.lastIndexOf("<br>");
                if (lastIndex >= 0) {
                    mBuilder.append(content);
                    mBuilder.delete(lastIndex, lastIndex + "<br>".length());
                    content = mBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        partsLayout.addView(textView);
        // Content with images passes the inner width to the image getter; text-only content
        // instead caps the view at that width with setMaxWidth. Links are applied after the HTML
        // is parsed in both branches.
        if (content.contains("<img")) {
            textView.setText(Html.fromHtml(TextUtils.isEmpty(content) ? "" : content,
                    new HtmlImageGetter(context, textView, getInnerWidth()),
                    new RichTextTagHandler(context, message, getMsgAdapter())));
            CustomLinksLogic.applyLinks(context, textView);
        } else {
            textView.setMaxWidth(getInnerWidth());
            textView.setText(Html.fromHtml(TextUtils.isEmpty(content) ? "" : content,
                    new HtmlImageGetter(context, textView),
                    new RichTextTagHandler(context, message, getMsgAdapter())));
            CustomLinksLogic.applyLinks(context, textView);
        }
        textView.setMovementMethod(DebouncedLinkMovement.getInstance());
        textView.setOnLongClickListener(v -> {
            return onRichLongClick(v);
        });
    }

    /**
     * 设置图片背景
     */
    private int getImageBackgroundRes() {
        return R.drawable.moyu_message_item_image_round_4_bg;
    }

    /**
     * 按本地路径、远程地址或默认图加载图片
     *
     * @param thumb     缩略图控件
     * @param thumbPath 本地图片路径
     * @param remote    URL路径
     * @param payload   图片消息体
     */
    public void loadImage(MsgThumbImageView thumb, String thumbPath,
                          String remote, MOYUImagePayload payload) {
        ImageUtil.ImageSize imageSize;

        int defaultResId = R.drawable.moyu_image_default;

        int bgResId = getImageBackgroundRes();

        // 第一种情况：加载本地图
        if (!TextUtils.isEmpty(thumbPath)) {
            // The local path wins; the remote URL is passed to loadAsPath as well. The view is
            // sized from the file's decoded bounds.
            imageSize = computeFileImageSize(thumb, thumbPath);
            thumb.loadAsPath(thumbPath, imageSize.width, imageSize.height, getImageBackgroundRes(), remote);
        }
        // 第二种情况：加载远程图
        else if (!TextUtils.isEmpty(remote)) {
            // Remote images are sized from the payload's thumbnail dimensions, so payload must be
            // non-null here; addImageItem passes it whenever it passes an empty path.
            imageSize = computeImageSize(thumb, payload.getThumbnailImage().getWidth(),
                    payload.getThumbnailImage().getHeight());
            thumb.loadAsUrl(remote, imageSize.width, imageSize.height, getImageBackgroundRes());
        }
        // 第三种情况：加载默认图
        else {
            computeFileImageSize(thumb, thumbPath);
            thumb.loadAsResource(defaultResId, bgResId);
        }
    }

    /**
     * 从本地文件中读取图片尺寸，进行缩放
     */
    private ImageUtil.ImageSize computeFileImageSize(MsgThumbImageView imageView, String source) {
        int[] bounds = null;
        if (source == null) {
            return null;
        }

        // load bounds
        bounds = BitmapDecoder.decodeBound(new File(source));

        // Scales to the inner width keeping the aspect ratio, then applies the size to the view.
        // Returns null when the path is null or its bounds cannot be decoded.
        if (bounds != null) {
            ImageUtil.ImageSize size = new ImageUtil.ImageSize(bounds[0], bounds[1]);

            int maxWidth = getInnerWidth();
            int width = size.width;
            int height = size.height;
            int thumbWidth = maxWidth;
            int bitmapWidth = width;
            int bitmapHeight = height;
            int tinyHeight = (int) (((float) thumbWidth / bitmapWidth) * bitmapHeight);
            width = thumbWidth;
            height = tinyHeight;
            size.height = height;
            size.width = width;
            setViewSize(width, height, imageView);
            return size;
        }

        return null;
    }

    /**
     * 按比例放缩
     */
    public ImageUtil.ImageSize computeImageSize(MsgThumbImageView imageView, float originWidth, float originHeight) {
        // Scales to exactly the inner width, up or down, keeping the aspect ratio: inner width 600
        // and a 300×200 image give 600×400. Height is truncated after the float division; the view
        // is resized through setViewSize and the same size is returned.
        ImageUtil.ImageSize size = new ImageUtil.ImageSize((int) originWidth, (int) originHeight);

        int maxWidth = getInnerWidth();
        int width = size.width;
        int height = size.height;
        int thumbWidth = maxWidth;
        int bitmapWidth = width;
        int bitmapHeight = height;
        int tinyHeight = (int) (((float) thumbWidth / bitmapWidth) * bitmapHeight);
        width = thumbWidth;
        height = tinyHeight;
        size.height = height;
        size.width = width;
        setViewSize(width, height, imageView);
        return size;
    }

}
