/*
 * Turns custom <_ZFLLINK href="...">text</_ZFLLINK> markup, or one title inside a body of text,
 * into clickable spans on a TextView. It also strips such tags, restyles existing URLSpans and
 * prepends image labels to a view's text. The public setters call linkify or linkifyPage, which
 * hash the input and then either parse it (parseHrefLinks, parsePageLinks) or, on a cache hit,
 * replay the stored link positions (reapplyLinks). Both paths go through replaceLink or
 * replacePageSpan, which swap the markup for its visible text and attach a HyperTextSpan via
 * setUrlSpan or setPageSpan. The static cache maps each hash to a LinkGroup and lasts until
 * clearCache drops it.
 */
package app.album.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;

import app.text.links.ClickListener;
import app.text.links.HyperTextSpan;
import app.text.links.LinkTouchMethod;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.Md5Util;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomLinksLogic {
    private static final String TAG = "GLCustomLinksLogic";

    private CustomLinksLogic() {
    }

    /**
     * Maps the MD5 of the href text, or of the composite page key, to its parse result. The parse
     * methods create it lazily and only clearCache empties it. The 50 is only the initial
     * capacity, not a limit on entries.
     */
    private static LinkedHashMap<String, LinkGroup> cache;

    /**
     * Walks content for tags in order and rewrites sb in place so each tag becomes its inner text
     * with a URL span. It records each link's position so a later call with the same text can
     * replay it. content must be the text sb started from, because the matcher scans content while
     * offsets are looked up in the changing sb.
     */
    private static CharSequence parseHrefLinks(final Context context, String md5, String normalTextColor, String content, SpannableStringBuilder sb) {
        LinkGroup linkGroup = new LinkGroup();
        if (linkGroup.links == null) {
            linkGroup.links = new ArrayList<>();
        }

        // Group 1 is the href and group 2 the visible text. The lazy groups stop at the first
        // closing quote-bracket and closing tag, so adjacent links match separately.
        // Case-insensitive, so a lowercase tag or an uppercase HREF also matches.
        Pattern pattern = Pattern.compile(
                "<_ZFLLINK[ ]*" +
                        "href[ ]?=\"" +
                        "(.*?)" + // should match this
                        "\">" +
                        "(.*?)" + // and this
                        "</_ZFLLINK>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            linkGroup.hasLinks = true;
            String linkTag = matcher.group();
            // Searching the current builder gives the offset in the already rewritten text.
            // Earlier tags have been replaced by shorter text, and a duplicate tag already handled
            // is gone, so this finds the occurrence being processed.
            int start = sb.toString().indexOf(linkTag);
            int end = start + linkTag.length();

            // href and content are re-extracted from the single matched tag; each stays an empty
            // string if its pattern does not match.
            String hrefs = "";
            Pattern patternHref = Pattern.compile("" +
                            "href[ ]?=\"" + // should match this
                            "(.*?)" + // and this
                            "\">",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherHref = patternHref.matcher(linkTag);
            if (matcherHref.find()) {
                hrefs = matcherHref.group(1);
                AppLog.debug(TAG, "href-->" + hrefs);
            }

            String contents = "";
            Pattern patternContent = Pattern.compile(
                            "\">" + // should match this
                            "(.*?)" + // and this
                            "</_ZFLLINK>",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherContent = patternContent.matcher(linkTag);
            if (matcherContent.find()) {
                String href = matcherContent.group();
                // Drops the leading quote-bracket (2 chars) and the closing tag (11 chars). For
                // the 17-char match ending in Sale</_ZFLLINK>, substring(2, 6) yields Sale.
                contents = href.substring(2, href.length() - 11);
                AppLog.debug(TAG, "content-->" + contents);
            }

            LinkInfo linkInfo = new LinkInfo();
            linkInfo.type = 1; // url type
            linkInfo.enabled = true;
            linkInfo.source = linkTag;
            // These are the tag's offsets after all earlier replacements but before this one. They
            // stay valid on replay only because reapplyLinks repeats the replacements in the same
            // order.
            linkInfo.start = start;
            linkInfo.end = end;
            linkInfo.pattern = pattern;
            linkInfo.value = hrefs;
            linkInfo.content = contents;
            linkInfo.ready = true;

            // replaceLink mutates sb itself, so the next indexOf sees this link already shortened.
            replaceLink(context, normalTextColor, linkTag, hrefs, contents, sb, start, end);

            linkGroup.links.add(linkInfo);
        }
        if (cache == null) {
            cache = new LinkedHashMap<>(50);
        }
        // Stored even when nothing matched (hasLinks stays false), so repeating the same plain
        // text skips the regex scan.
        cache.put(md5, linkGroup);
        return sb;
    }

    /**
     * Records a single page link on the first occurrence of the title in sb; the title must occur
     * in sb for start to be a valid offset. The long id is boxed into LinkInfo.value as a Long,
     * which setPageSpan's click handler casts eventData back to.
     */
    private static CharSequence parsePageLinks(Context context, String md5, long junTuanId, String jonTuanTitle, String modelName, SpannableStringBuilder sb) {
        LinkGroup linkGroup = new LinkGroup();
        if (linkGroup.links == null) {
            linkGroup.links = new ArrayList<>();
        }

        linkGroup.hasLinks = true;
        String linkTag = jonTuanTitle;
        int start = sb.toString().indexOf(linkTag);
        int end = start + linkTag.length();

        LinkInfo linkInfo = new LinkInfo();
        linkInfo.type = LinkInfo.TYPE_PAGE;
        linkInfo.enabled = true;
        linkInfo.source = linkTag;
        linkInfo.start = start;
        linkInfo.end = end;
        linkInfo.value = junTuanId;
        linkInfo.content = jonTuanTitle;
        linkInfo.ready = true;
        linkInfo.modelName = modelName;

        // linkTag and content are both the title, so the replacement leaves the text and its
        // length unchanged and only adds the span.
        replacePageSpan(context, linkTag, junTuanId, jonTuanTitle, modelName, sb, start, end);

        linkGroup.links.add(linkInfo);

        if (cache == null) {
            cache = new LinkedHashMap<>(50);
        }
        cache.put(md5, linkGroup);
        return sb;
    }

    /**
     * Replays cached links onto a fresh builder of the same text, in stored order, so each
     * recorded start/end matches the text after the earlier replacements. Links not both enabled
     * and ready are skipped. Needs cache to hold md5, which both callers check first. The color
     * comes from this call, so the same text can be restyled without reparsing.
     */
    private static void reapplyLinks(Context context, String normalTextColor, String md5, SpannableStringBuilder sb) {
        LinkGroup linkGroup = cache.get(md5);
        if (linkGroup.hasLinks) {
            for (LinkInfo linkInfo : linkGroup.links) {
                int start = linkInfo.start;
                int end = linkInfo.end;
                if (linkInfo.enabled) {
                    String linkTag = linkInfo.source;
                    if (linkInfo.ready) {
                        String content = linkInfo.content;
                        if (linkInfo.type == LinkInfo.TYPE_PAGE) {
                            String modelName = linkInfo.modelName;
                            replacePageSpan(context, linkTag, linkInfo.value, content, modelName, sb, start, end);
                        } else {
                            // For URL links, value holds the href String set in parseHrefLinks.
                            String targetUrl = (String) linkInfo.value;
                            replaceLink(context, normalTextColor, linkTag, targetUrl, content, sb, start, end);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or empty text yields an empty string and leaves the cache alone. The key is the MD5 of
     * the raw text only, so the same text reuses its parse whatever color is passed.
     */
    private static CharSequence linkify(final Context context, String normalTextColor, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        String md5 = Md5Util.md5String(text.toString());
        if (cache != null && cache.get(md5) != null) {
            reapplyLinks(context, normalTextColor, md5, sb);
            return sb;
        }

        // The return value is the same builder, already rewritten in place.
        parseHrefLinks(context, md5, normalTextColor, text.toString(), sb);

        return sb;
    }

    private static CharSequence linkifyPage(final Context context, long junTuanId, CharSequence jonTuanTitle, CharSequence content, String modelName) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // The key covers the id, title, modelName and content, and is kept apart from href keys.
        String md5 = Md5Util.md5String("page|" + junTuanId + "|" + jonTuanTitle + "|" + modelName + "|" + content.toString());

        if (cache != null && cache.get(md5) != null) {
            // Page spans take no custom color, so an empty one is passed.
            reapplyLinks(context, "", md5, sb);
            return sb;
        }

        parsePageLinks(context, md5, junTuanId, jonTuanTitle.toString(), modelName, sb);

        return sb;
    }

    /**
     * After this the next linkify call recreates the map, and every text is parsed again.
     */
    public static void clearCache() {
        if (cache != null) {
            cache.clear();
            cache = null;
            System.gc();
        }
    }

    /**
     * Uses the same tag scan as parseHrefLinks, but replaces each tag with its visible text, adds
     * no span and caches nothing. For example, Buy <_ZFLLINK href="x">Sale</_ZFLLINK> now becomes
     * Buy Sale now. The href is extracted only for logging.
     */
    public static CharSequence stripLinkTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);

        Pattern pattern = Pattern.compile(
                "<_ZFLLINK[ ]*" +
                        "href[ ]?=\"" +
                        "(.*?)" + // should match this
                        "\">" +
                        "(.*?)" + // and this
                        "</_ZFLLINK>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String linkTag = matcher.group();
            int start = sb.toString().indexOf(linkTag);
            int end = start + linkTag.length();

            String hrefs = "";
            Pattern patternHref = Pattern.compile("" +
                            "href[ ]?=\"" + // should match this
                            "(.*?)" + // and this
                            "\">",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherHref = patternHref.matcher(linkTag);
            if (matcherHref.find()) {
                hrefs = matcherHref.group(1);
                AppLog.debug(TAG, "href-->" + hrefs);
            }

            String contents = "";
            Pattern patternContent = Pattern.compile(
                            "\">" + // should match this
                            "(.*?)" + // and this
                            "</_ZFLLINK>",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherContent = patternContent.matcher(linkTag);
            if (matcherContent.find()) {
                String href = matcherContent.group();
                contents = href.substring(2, href.length() - 11);
                AppLog.debug(TAG, "content-->" + contents);
            }

            sb = sb.replace(start, end, contents);
        }

        return sb;
    }

    /**
     * 将TextView中已有的URLSpan替换为自定义点击样式的链接
     */
    public static void resolveUrlSpans(final Context context, TextView textView) {
        if (textView == null) {
            return;
        }

        CharSequence content = textView.getText();

        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(content);

        // Each span's range is read before removeSpan, because a span no longer reports a start or
        // end once removed.
        URLSpan[] urlSpans = sb.getSpans(0, content.length(), URLSpan.class);
        if (urlSpans != null && urlSpans.length > 0) {
            for (URLSpan urlSpan : urlSpans) {
                int urlStart = sb.getSpanStart(urlSpan);
                int urlEnd = sb.getSpanEnd(urlSpan);
                //删除原有的span
                sb.removeSpan(urlSpan);

                // An empty color keeps setUrlSpan's default red link colors.
                setUrlSpan(context, "", urlSpan.getURL(), sb, urlStart, urlEnd);
            }

            // Text and movement method are reset only when at least one URLSpan was found;
            // otherwise the view is left untouched.
            textView.setText(sb);
            textView.setMovementMethod(new LinkTouchMethod(textView));
        }
    }

    /**
     * end shrinks by the characters the replacement removes. With start 10, end 50 (a 40-char tag)
     * and content Sale, sb loses 36 chars and the span covers 10 to 14. replace mutates the
     * caller's builder; reassigning sb only rebinds the local.
     */
    private static void replaceLink(final Context context, String normalTextColor, String linkTag, final String targetUrl, String content, SpannableStringBuilder sb, int start, int end) {
        sb = sb.replace(start, end, content);
        end -= (linkTag.length() - content.length());
        setUrlSpan(context, normalTextColor, targetUrl, sb, start, end);
    }

    /**
     * Both overloads pass an empty color, which means the default link colors.
     */
    public static void setLinkText(Context context, TextView textView, CharSequence content) {
        setLinkedText(context, textView, "", content);
    }

    public static void setLinkText(Context context, TextView textView, String content) {
        setLinkedText(context, textView, "", content);
    }

    /**
     * Both arguments must be non-null. The linkified result replaces the plain text set just
     * before it, and each call installs a new LinkTouchMethod bound to this view.
     */
    public static void setLinkedText(final Context context, TextView textView, String normalTextColor, CharSequence originalText) {
        Objects.requireNonNull(context, "context is not null~");
        Objects.requireNonNull(textView, "textView is not null~");
        textView.setText(originalText);
        CharSequence content = linkify(context, normalTextColor, originalText);
        textView.setText(content);
        textView.setMovementMethod(new LinkTouchMethod(textView));
    }

    /**
     * Prefixes the view's text with one space per label and loads each label image asynchronously;
     * when image i arrives it is scaled and placed as an ImageSpan over space i. Every callback
     * shares one builder, so each completion re-sets the text with all spans added so far. A null
     * view or empty list returns before the text changes.
     */
    public static void setLabels(final Context context, final TextView textView, List<LabelPOJO> labels) {
        if (textView == null) {
            return;
        }

        if (CollectionUtils.isCollectionEmpty(labels)) {
            return;
        }

        String tempText = "";
        final String originalText = textView.getText().toString();
        final int size = labels.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                tempText += " ";
            }
        }
        textView.setText(tempText + originalText);

        final SpannableStringBuilder spannable = new SpannableStringBuilder(textView.getText());

        final DisplayImageOptions options = ImageUtil.defaultOptions(
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg);
        for (int i = 0; i < size; i++) {
            final LabelPOJO label = labels.get(i);
            // A label is a third of its reported image size in dp, then converted to px: a 120 by
            // 48 image becomes 40 by 16 dp.
            int tempWidth = (int) (label.getImgWidth() * 1f / 3);
            final int tempHeight = (int) (label.getImgHeight() * 1f / 3);
            final int index = i;
            final int widthPx = DeviceUtils.dpToPx(tempWidth);
            final int heightPx = DeviceUtils.dpToPx(tempHeight);
            ImageLoaderHelper.loadWithOptionsAndListener(label.getLabelImageUrl(), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap labelBm = loadedImage;
                    if (loadedImage != null) {
                        // If scaling returns null, the unscaled bitmap is used.
                        Bitmap newLabelBm = ImageUtil.scaleBitmapTo(loadedImage, widthPx, heightPx);
                        if (newLabelBm != null) {
                            labelBm = newLabelBm;
                        }
                        ImageSpan imageClickSpan = new ImageSpan(
                                context,
                                labelBm
                        );
                        // The range index to index+1 covers exactly the i-th placeholder space.
                        spannable.setSpan(imageClickSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannable);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                    } else {
                        // A null bitmap or a failed load restores the text without placeholders,
                        // hiding spans already shown. A later successful load sets the shared
                        // builder back, placeholders included.
                        textView.setText(originalText);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    textView.setText(originalText);
                }
            });
        }

    }

    /**
     * Link and pressed colors default to the app red. A non-empty normalTextColor is passed
     * through WebTextUtil.addHashPrefix, parsed with Color.parseColor and used for both. On click,
     * the span's event data is turned into a string and handed to UrlRouter.route.
     */
    private static void setUrlSpan(final Context context, String normalTextColor, final String targetUrl, SpannableStringBuilder sb, int start, int end) {
        int linkColor = ResUtil.getColor(R.color.zfl_red);
        int linkPressColor = ResUtil.getColor(R.color.zfl_red);

        if (!TextUtils.isEmpty(normalTextColor)) {
            normalTextColor = WebTextUtil.addHashPrefix(normalTextColor);
            linkColor = Color.parseColor(normalTextColor);
            linkPressColor = linkColor;
        }

        int linkPressBgColor = ResUtil.getColor(R.color.zfl_light_gray);
        int transparenceColor = ResUtil.getColor(com.chinaums.pppay.R.color.transparent);
        sb.setSpan(new HyperTextSpan(targetUrl, linkColor, linkPressColor, linkPressBgColor, transparenceColor, new ClickListener() {

            @Override
            public void onSpanClick(Object eventData, View view) {
                String targetUrl = eventData.toString();
                UrlRouter.route(context, targetUrl);
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows at most 22 characters of the linkified content; a 30-char result is cut to
     * subSequence(0, 22).
     */
    public static void setPageLinkText(final Context context, TextView textView, long junTuanId, String jonTuanTitle, String content, String modelName) {
        Objects.requireNonNull(context, "context is not null~");
        Objects.requireNonNull(textView, "textView is not null~");
        textView.setText(content);

        CharSequence content2 = linkifyPage(context, junTuanId, jonTuanTitle, content, modelName);
        final int pageViewMaxLen = 22;
        if (content2.length() > pageViewMaxLen) {
            textView.setText(content2.subSequence(0, pageViewMaxLen));
        } else {
            textView.setText(content2);
        }
        textView.setMovementMethod(new LinkTouchMethod(textView));
    }

    /**
     * Colors here are fixed, with no custom override. On click, a GLViewPageDataModel is built
     * from modelName, eventData is cast to Long, and the topic detail for that id is opened.
     */
    private static void setPageSpan(final Context context, Object targetJunTuan, String modelName, SpannableStringBuilder sb, int start, int end) {
        int linkColor = ResUtil.getColor(R.color.zfl_red);
        int linkPressColor = ResUtil.getColor(R.color.zfl_red);
        int linkPressBgColor = ResUtil.getColor(R.color.zfl_light_gray);
        int transparenceColor = ResUtil.getColor(com.chinaums.pppay.R.color.transparent);
        sb.setSpan(new HyperTextSpan(targetJunTuan, linkColor, linkPressColor, linkPressBgColor, transparenceColor, new ClickListener() {

            @Override
            public void onSpanClick(Object eventData, View view) {
                GLViewPageDataModel surveyModuleModel = new GLViewPageDataModel(modelName);
                long junTuanId = (Long) eventData;
                ActivityLauncher.openJunTuanTopicDetail(context, junTuanId, surveyModuleModel);
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same offset arithmetic as replaceLink; callers pass the title as both linkTag and content2,
     * so end is reduced by 0.
     */
    private static void replacePageSpan(final Context context, String linkTag, Object targetJunTuan, String content2, String modelName, SpannableStringBuilder sb, int start, int end) {
        sb = sb.replace(start, end, content2);
        end -= (linkTag.length() - content2.length());

        setPageSpan(context, targetJunTuan, modelName, sb, start, end);
    }

    /**
     * Parse result for one cache key; when hasLinks is false, reapplyLinks does nothing for that
     * key.
     */
    public static class LinkGroup {
        public boolean hasLinks;
        public List<LinkInfo> links;

        private LinkGroup() {
            hasLinks = false;
            links = new ArrayList<>();
        }
    }

    /**
     * One link. start and end give its range in the builder at the moment it was replaced. value
     * is the href String for TYPE_URL or the boxed id for TYPE_PAGE, and source is the original
     * tag or title. reapplyLinks uses only entries with enabled and ready both true, which the
     * constructor sets to false.
     */
    public static class LinkInfo {
        public int type; // TYPE_URL or TYPE_PAGE
        public boolean enabled;
        public int start;
        public int end;
        public Object value;
        public String content;
        public String source;
        public boolean ready;
        public Pattern pattern;
        public String modelName;

        public static final int TYPE_URL = 1;
        public static final int TYPE_PAGE = 2;

        private LinkInfo() {
            type = TYPE_URL;
            enabled = false;
            start = -1;
            end = -1;
            value = null;
            content = null;
            source = null;
            ready = false;
            pattern = null;
        }
    }
}
