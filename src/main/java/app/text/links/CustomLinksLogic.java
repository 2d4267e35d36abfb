/*
 * Turns message text into clickable links in two ways. applyLinks finds web addresses with the
 * platform URL pattern, drops overlapping matches and marks them with URL spans, then swaps every
 * URL span for a HyperTextSpan whose click hands the address to the chat event service. The tag
 * path finds <_ZFLLINK href="...">label</_ZFLLINK> markup, replaces each tag with its label and
 * spans the label with the href. flattenLinks does the same replacement without spans. Parsed tag
 * groups sit in a static map keyed by type that clearCache empties.
 */
package app.text.links;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.event.ImSession;

import com.mivonor.im.udp.event.MOYUChatEvent;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义着色logic
 */
public class CustomLinksLogic {
    private static final String TAG = "GLCustomLinksLogic";
    /**
     * Tag groups keyed by type in insertion order; parseLinks creates it with room for 50 entries,
     * clearCache sets it back to null, and renderGroup needs parseLinks to have stored the type it
     * asks for.
     */
    private static LinkedHashMap<String, LinkGroup> linkGroups;

    /**
     * One web-address match: its text after addScheme and its half-open [start, end) range in the
     * message.
     */
    public static class LinkRange {
        public String text;
        public int start;
        public int end;
    }

    /**
     * One parsed tag: rawText is the whole tag, extra its href, content its label, and start and
     * end the tag's range in the builder when it was found. The constructor marks it primary and
     * unmatched, with -1 positions.
     */
    public static class LinkMatch {
        public int kind;
        public boolean matched;
        public int start;
        public int end;
        public Object extra;
        public String content;
        public String rawText;
        public String tag;
        public boolean hasContent;
        public Pattern pattern;
        public static final int KIND_PRIMARY = 1;
        public static final int KIND_SECONDARY = 2;

        private LinkMatch() {
            this.kind = LinkMatch.KIND_PRIMARY;
            this.matched = false;
            this.start = -1;
            this.end = -1;
            this.extra = null;
            this.content = null;
            this.rawText = null;
            this.hasContent = false;
            this.pattern = null;
        }
    }

    /**
     * All tags parsed for one type; enabled becomes true once a tag is found, and renderGroup
     * skips disabled groups.
     */
    public static class LinkGroup {
        public List<LinkMatch> matches;
        public boolean enabled;

        private LinkGroup() {
            this.enabled = false;
            this.matches = new ArrayList<LinkMatch>();
        }
    }

    private CustomLinksLogic() {
    }

    /**
     * Links web addresses in the view's current text. The match filter rejects an address directly
     * after '@', and the empty scheme array with a null transform leaves matched text unchanged.
     * The view is updated only if the result holds a URL span, which includes URL spans already in
     * the original text.
     */
    public static void applyLinks(Context context, TextView b_textView) {
        // do nothing if there's no TextView provided
        if(b_textView == null) {
            return;
        }
        CharSequence t_messageText = b_textView.getText();
        SpannableStringBuilder t_messageSpannable = SpannableStringBuilder.valueOf(t_messageText);
        ArrayList<LinkRange> t_matchRanges = new ArrayList<LinkRange>();
        gatherMatches(
                t_matchRanges,
                t_messageSpannable,
                android.util.Patterns.WEB_URL,
                new String[] {  },
                Linkify.sUrlMatchFilter,
                null);
        // Done before spans are set, so no stretch of text gets two URL spans.
        removeOverlaps(t_matchRanges);

        for(LinkRange range : t_matchRanges) {
            addUrlSpan(range.text, range.start, range.end, t_messageSpannable);
        }

        // Each URL span is replaced by a HyperTextSpan over the same range; the empty keyword
        // keeps the default link color.
        URLSpan[] spans = t_messageSpannable.getSpans(0, t_messageText.length(), URLSpan.class);
        if(spans != null && spans.length > 0) {
            for(URLSpan span : spans) {
                int start = t_messageSpannable.getSpanStart(span);
                int end = t_messageSpannable.getSpanEnd(span);
                t_messageSpannable.removeSpan(span);
                addClickSpan(context, "", span.getURL(), t_messageSpannable, start, end);
            }
            b_textView.setText(t_messageSpannable);
            b_textView.setClickable(true);
            // The transparent highlight hides the selection tint that LinkTouchMethod applies to a
            // touched span's range.
            b_textView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
            b_textView.setMovementMethod(new LinkTouchMethod(b_textView));
        }
    }

    /**
     * Re-applies stored tag matches of one type; only matched entries with content are replaced,
     * at the positions recorded at parse time, so the builder should hold the text that was
     * parsed.
     */
    private static void renderGroup(Context context, String keyword, String type, SpannableStringBuilder b_textView) {
        LinkGroup group = linkGroups.get(type);
        if(group.enabled) {
            for(LinkMatch match : group.matches) {
                int start = match.start;
                int end = match.end;
                if(match.matched) {
                    String rawText = match.rawText;
                    if(match.hasContent) {
                        String content = match.content;
                        switch(match.kind) {
                            // Unknown kinds fall through to the primary case.
                            default:
                            case LinkMatch.KIND_PRIMARY: {
                                replaceLink(context, keyword, rawText, (String)match.extra, content, b_textView, start, end);
                            } break;
                            case LinkMatch.KIND_SECONDARY: {
                                String tag = match.tag;
                                Object value = match.extra;
                            } break;
                        }
                    }
                }
            }
        }
    }

    public static void setLinkedText(Context context, TextView view, String b_text) {
        setLinkedText(context, view, "", b_text);
    }

    public static void setLinkedText(Context context, TextView view, CharSequence b_text) {
        setLinkedText(context, view, "", b_text);
    }

    /**
     * A null context or view throws NullPointerException with the given message. The text is set
     * as a fresh builder copy, or "" when null or empty, and LinkTouchMethod is installed so spans
     * in it react to touch.
     */
    public static void setLinkedText(Context context, TextView view, String keyword, CharSequence b_text) {
        Objects.requireNonNull(context, "context is not null~");
        Objects.requireNonNull(view, "textView is not null~");
        view.setText(b_text);
        view.setText(copyText(context, keyword, b_text));
        view.setMovementMethod(new LinkTouchMethod(view));
    }

    /**
     * The copy keeps the input's spans.
     */
    private static CharSequence copyText(Context context, String keyword, CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return new SpannableStringBuilder(str);
    }

    /**
     * Replaces every tag with its label spanned by a HyperTextSpan for the href, records each as a
     * primary LinkMatch, and stores the group under type, replacing any earlier one. The matcher
     * scans the unchanged input while the builder shrinks with each replacement, so each tag is
     * looked up again in the builder's current text; indexOf then finds the first copy not yet
     * replaced.
     */
    private static CharSequence parseLinks(Context context, String type, String keyword, String input, SpannableStringBuilder stringBuilder) {
        LinkGroup group = new LinkGroup();
        if (group.matches == null) {
            group.matches = new ArrayList<>();
        }
        // Non-greedy groups stop at the first closing quote-bracket and closing tag, so adjacent
        // tags match separately; case is ignored.
        Pattern p = Pattern.compile("<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(input);
        //创建一个匹配器
        while (matcher.find()) {
            group.enabled = true;
            String group_text = matcher.group();//获得<_ZFLLINK href=\"https://www.baidu.com\">百度一下，你就知道</_ZFLLINK> 整串匹配
            int start = stringBuilder.toString().indexOf(group_text);
            int end = start + group_text.length();
            String href = "";
            String content = "";
            Pattern hrefPattern = Pattern.compile("href[ ]?=\"(.*?)\">", Pattern.CASE_INSENSITIVE);
            Matcher hrefMatcher = hrefPattern.matcher(group_text);
            if (hrefMatcher.find()) {
                //获得<_ZFLLINK href=\"https://www.baidu.com\"> 整串匹配
                String hrefStr = hrefMatcher.group();
                // Trims the six-character href=" prefix and the trailing quote and bracket: for
                // href="a.b"> of length 11, substring(6, 9) gives a.b.
                href = hrefStr.substring(6, hrefStr.length() - 2);//此时 href = https://www.baidu.com
                AbsNimLog.i(TAG, "href-->" + href);
            }

            Pattern contentPattern = Pattern.compile("\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
            Matcher contentMatcher = contentPattern.matcher(group_text);

            if (contentMatcher.find()) {
                String contentStr = contentMatcher.group();
                // Trims the two-character prefix and the eleven-character closing tag: for
                // ">Go</_ZFLLINK> of length 15, substring(2, 4) gives Go.
                content = contentStr.substring(2, contentStr.length() - 11);
                AbsNimLog.i(TAG, "content-->" + content);
            }

            //按照pattern 步骤提取数据
            LinkMatch groupMatch = new LinkMatch();
            groupMatch.kind = LinkMatch.KIND_PRIMARY;
            groupMatch.matched = true;
            groupMatch.rawText = group_text;
            groupMatch.start = start;
            groupMatch.end = end;
            groupMatch.pattern = p;
            groupMatch.extra = href;
            groupMatch.content = content;
            groupMatch.hasContent = true;
            replaceLink(context, keyword, group_text, href, content, stringBuilder, start, end);
            group.matches.add(groupMatch);
        }

        if (linkGroups == null) {
            linkGroups = new LinkedHashMap<>(50);
        }
        linkGroups.put(type, group);
        return stringBuilder;
    }

    //替换数据,给内容 addClickSpan
    private static void replaceLink(Context context, String keyword, String origin, String href, String content, SpannableStringBuilder stringBuilder, int start, int end) {
        // The span end moves back by the length difference, ending at start plus the label length:
        // a 30-character tag at 5..35 with a 4-character label is spanned at 5..9.
        int linkOffset = origin.length() - content.length();
        stringBuilder.replace(start, end, content);
        addClickSpan(context, keyword, href, stringBuilder, start, end - linkOffset);
    }

    /**
     * A non-empty keyword goes through StringUtil.getColorText and Color.parseColor, which throws
     * IllegalArgumentException for an unrecognised color string. Normal and pressed colors are
     * equal and both backgrounds are transparent, so selection does not change the look.
     */
    private static void addClickSpan(Context context, String keyword, final String url, SpannableStringBuilder stringBuilder, int start, int end) {
        int normalColor = ContextCompat.getColor(context, R.color.color_3D6BFF);
        int hlColor = normalColor;

        if (!TextUtils.isEmpty(keyword)) {
            keyword = StringUtil.getColorText(keyword);
            normalColor = Color.parseColor(keyword);
            hlColor = normalColor;
        }

        int normalBackgroundColor = ContextCompat.getColor(context, R.color.transparent);
        int hlBackgroundColor = ContextCompat.getColor(context, R.color.transparent);
        HyperTextSpan hyperTextSpan = new HyperTextSpan(url, normalColor, hlColor, normalBackgroundColor, hlBackgroundColor, new ClickListener() {
            @Override
            public void onSpanClick(Object data, View widget) {
                // The url is logged and passed to the chat event service from the session.
                String url_ = data.toString();
                AbsNimLog.i("onHyperTextSpanClick", "onHyperTextSpanClick: " + url_);
                ImSession.getInstance().getService(MOYUChatEvent.class).onUrlLink(url_);
            }
        });
        //修改数据 setSpan
        stringBuilder.setSpan(hyperTextSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @return 输出 纯文本
     */
    public static CharSequence flattenLinks(String input) {
        // Parses tags as parseLinks does but replaces each with its bare label and adds no spans;
        // the href is logged only. Positions are searched in the current builder text because
        // earlier replacements moved later text. Null or empty input gives "".
        if (TextUtils.isEmpty(input)) return "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(input);
        Pattern p = Pattern.compile("<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(input);
        //创建一个匹配器
        while (matcher.find()) {
            String href = "";
            String content = "";
            String group_text = matcher.group();
            int start = stringBuilder.toString().indexOf(group_text);
            int end = start + group_text.length();
            Pattern hrefPattern = Pattern.compile("href[ ]?=\"(.*?)\">", Pattern.CASE_INSENSITIVE);
            Matcher hrefMatcher = hrefPattern.matcher(group_text);
            if (hrefMatcher.find()) {
                String hrefStr = hrefMatcher.group();
                href = hrefStr.substring(6, hrefStr.length() - 2);
                AbsNimLog.i(TAG, "href-->" + href);
            }

            Pattern contentPattern = Pattern.compile("\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
            Matcher contentMatcher = contentPattern.matcher(group_text);
            if (contentMatcher.find()) {
                String contentStr = contentMatcher.group();
                content = contentStr.substring(2, contentStr.length() - 11);
                AbsNimLog.i(TAG, "content-->" + content);
            }

            stringBuilder = stringBuilder.replace(start, end, content);
        }
        return stringBuilder;
    }

    /**
     * The next parseLinks creates a new map; System.gc is only a request to the runtime.
     */
    public static void clearCache() {
        if (null != linkGroups) {
            linkGroups.clear();
            linkGroups = null;
            System.gc();
        }
    }


    /**
     * Appends one LinkRange per match the filter accepts, in the order found; a null filter
     * accepts every match.
     */
    private static final void gatherMatches(ArrayList<LinkRange> a_ranges, Spannable a_text,
                                            Pattern a_pattern, String[] a_schemes,
                                            Linkify.MatchFilter a_filter,
                                            Linkify.TransformFilter a_transform) {

        // get a reference to the matcher for the invoking pattern
        Matcher t_match = a_pattern.matcher(a_text);
        // attempt to find matches of the pattern in the message text
        while(t_match.find()) {
            // track the start and end of the match
            int t_start = t_match.start(), t_end = t_match.end();
            // if we have a filter, check the range
            if((a_filter != null) && !a_filter.acceptMatch(a_text, t_start, t_end)) {
                continue;
            }
            LinkRange t_range = new LinkRange();
            // grab and potentially transform the matched text
            t_range.text = addScheme(t_match.group(0),
                    a_schemes,
                    t_match,
                    a_transform);
            // store the range for hyperlinking later
            t_range.start = t_start;
            t_range.end = t_end;
            a_ranges.add(t_range);
        }

    }

    private static final String addScheme(@NonNull final String a_original,
                                          @NonNull final String[] a_schemes,
                                          Matcher a_match,
                                          @Nullable Linkify.TransformFilter a_transform) {

        String t_result = a_original;
        if(a_transform != null) {
            t_result = a_transform.transformUrl(a_match, a_original);
        }

        boolean t_found = false;
        for(int i = 0; i < a_schemes.length; ++i) {
            if(t_result.regionMatches(true, 0, a_schemes[i], 0, a_schemes[i].length())) {
                t_found = true;
                // We found a valid scheme. Convert the first part to the scheme's case
                if(!t_result.regionMatches(false, 0, a_schemes[i], 0, a_schemes[i].length())) {
                    t_result = a_schemes[i] + t_result.substring(a_schemes[i].length());
                }
                break;
            }
        }

        if(!t_found) {
            // Add the first scheme
            if(a_schemes.length > 0) {
                t_result = a_schemes[0] + t_result;
            }
        }

        return t_result;

    }

    /**
     * After sorting by start, longer first on ties, each adjacent pair is checked: a range
     * starting inside the previous one is removed if it ends within it; if it runs past it, the
     * shorter goes and equal lengths keep both. The index advances only when nothing is removed.
     * Example: [0,10), [3,5), [8,20) loses [3,5), then [0,10), leaving [8,20).
     */
    private static final void removeOverlaps(ArrayList<LinkRange> a_ranges) {

        // sort the ranges by start; for equal starts, the longest range comes first
        Collections.sort(a_ranges, new Comparator<LinkRange>() {
            public final int compare(LinkRange a_a, LinkRange a_b) {
                if(a_a.start < a_b.start) {
                    return -1;
                }
                else if(a_a.start > a_b.start) {
                    return 1;
                }
                else {
                    if(a_a.end < a_b.end) {
                        return 1;
                    }
                    else if(a_a.end > a_b.end) {
                        return -1;
                    }
                    else {
                        return 0;
                    }
                }
            }
        });

        int t_size = a_ranges.size(), i = 0;
        // eliminate any overlapped ranges
        while(i < t_size - 1) {
            // first linkrange
            LinkRange t_a = a_ranges.get(i);
            // second linkrange
            LinkRange t_b = a_ranges.get(i + 1);
            int t_remove = -1;

            // check if b starts inside a
            if(t_a.start <= t_b.start && t_a.end > t_b.start) {
                // check if b ends beyond a
                if(t_b.end > t_a.end) {
                    int t_a_len = t_a.end - t_a.start;
                    int t_b_len = t_b.end - t_b.start;
                    // which is smaller
                    if(t_a_len <= t_b_len) {
                        if(t_a_len < t_b_len) {
                            t_remove = i;
                        }
                    }
                    else {
                        t_remove = i + 1;
                    }
                }
                else {
                    t_remove = i + 1;
                }
            }

            if(t_remove != -1) {
                a_ranges.remove(t_remove);
                --t_size;
            }
            else {
                ++i;
            }
        }

    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
     */
    private static void addUrlSpan(String url, int start, int end, Spannable spannable) {
        spannable.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
