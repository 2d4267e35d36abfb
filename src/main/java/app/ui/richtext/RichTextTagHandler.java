/*
 * Html tag handler for message rich text. Each img tag gets a clickable span that records its
 * order within the message. On every closing tag, the whole output built so far is scanned for
 * emoji text, and each match that has a drawable is overlaid with an icon span. Clicking an image
 * builds a key from the message timestamp and image order, looks that key up in the adapter's
 * display list, and opens the picture viewer over the whole list.
 */
package app.ui.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.business.session.activity.WatchMessagePictureActivity;
import com.mivonor.moyu.uikit.business.session.emoji.EmojiManager;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.business.session.module.list.MsgAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.suggest.ui.SafeImageSpan;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class RichTextTagHandler implements Html.TagHandler {

    private Context context;
    private MOYUMessage message;

    private MsgAdapter adapter;
    /**
     * Image sources in the order their tags were handled. Its size supplies the next image's
     * index, so one instance serves one message.
     */
    private ArrayList<String> sources;

    public RichTextTagHandler(Context context, final MOYUMessage message, MsgAdapter adapter) {
        this.context = context;
        sources = new ArrayList<>();
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String tagInfo = "tag:  " + tag + " output: " + output + " tag.toLowerCase(Locale.getDefault())): " + tag.toLowerCase(Locale.getDefault());
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            int len = output.length();
            // Reads the ImageSpan on the last character of the output, and the code expects one to
            // be present there.
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            ImageSpan imgSpan = images[0];
            String source = imgSpan.getSource();
            sources.add(source);
            //同一条message中的第几张图片，下标减1
            int index = sources.size() - 1;
            // The click span covers the same single character as the image, so tapping the picture
            // fires ImageClickSpan with this index. For example, the third image gets index 2.
            output.setSpan(new ImageClickSpan(context, index), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This runs on every closing tag and rescans all output so far, not just the text inside
        // this tag.
        if (!opening) {

            String output1 = output.toString();

            // following to add icon to text.
            Pattern pattern = EmojiManager.getPattern();
            Matcher matcher = pattern.matcher(output1);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                String emotion = output1.substring(start, end);
                // read from resource

                Drawable itemDrawable = MoonUtil.getEmotDrawable(context, emotion, 0.4f);
                // Matches without a drawable stay as plain text.
                if (itemDrawable != null) {
                    SafeImageSpan iconSpan = new SafeImageSpan(itemDrawable);
                    // Offsets come from output1, a snapshot taken before the loop. They stay valid
                    // because setSpan never changes the text.
                    output.setSpan(iconSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * A non-static inner class, so onClick can read the enclosing handler's message and adapter.
     */
    public class ImageClickSpan extends ClickableSpan {
        private Context context;
        private int index;

        public ImageClickSpan(Context context, int index) {
            this.context = context;
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // 以消息时间戳加图片下标定位当前图片
            long timestampKey = message.getTimestamp() * 100L;
            int currentImageIndex = adapter.getCurrentImageIndex(timestampKey + index);
            // Opens the viewer on the adapter's full image list, starting at the resolved
            // position.
            WatchMessagePictureActivity.startWithList(context, adapter.getDisplayImageList(), currentImageIndex, true);
            // Reports the click to the analytics auto-tracker after the viewer has been started.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }
}
