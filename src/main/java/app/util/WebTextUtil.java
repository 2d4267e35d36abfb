/*
 * Static helpers used around WebView screens for text, URLs, file paths and HTML. They wrap body
 * content in HTML pages, rewrite fixed hosts and schemes to the configured app paths, add colour,
 * bold and size spans to TextViews, and flatten small JSON objects with Gson. The methods share no
 * state, and many return the input, null or a default when given empty input. Some build on
 * others: addHttpPrefix uses isHttpUrl, getFileNameWithoutExtension uses getFileName, and
 * copyToClipboard and getHost use isBlank.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dc.spannablehelper.ChangeItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.album.logic.CustomLinksLogic;
import text.span.helper.SpanApplier;
import text.span.helper.SpanHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * WebView 相关操作，JSON 相关操作方法.
 *
 */
public class WebTextUtil {

    /**
     * Both toFileUri and isFileUrl test for this as a substring anywhere in the string, not only
     * at its start.
     */
    public static final String FILE_PREFIX = "file://";

    /**
     * Blank input (null, empty or only whitespace) copies nothing, so any earlier clipboard
     * content stays. Other text first goes through CustomLinksLogic.stripLinkTags, and "simple
     * text" is only the clip's label.
     */
    public static void copyToClipboard(Context context, String clip){
        if (isBlank(clip)) {
            return;
        }
        CharSequence text = CustomLinksLogic.stripLinkTags(clip);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text",text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Every half-width ':' becomes a full-width '：'. If the string has no colon at all, a
     * full-width one is appended. For example, "UID:123" gives "UID：123" and "Mobile" gives
     * "Mobile：".
     */
    public static String addColon(String uidMobile) {
        if (TextUtils.isEmpty(uidMobile)) {
            return uidMobile;
        }

        // 替换掉所有半角的号为全角的
        uidMobile = uidMobile.replace(":", "：");

        // 如果最终都没有 : 号上去，加上去
        if (uidMobile.lastIndexOf("：") == -1) {
            return uidMobile = uidMobile + "：";
        }
        return uidMobile;
    }

    /**
     * 向 TextView 中追加带颜色的文字，<br>
     * 如：“促销说明：包邮卖朋友圈”。 <br>
     * 此时 {@code colorBefore} 为“： ”的位置，即：第4位，<br>
     * {@code colorAfter} 为“卖”的位置，即：第7位。<br>
     * 注意：调用此方法前最好用 {@code TextView#setText} 方法显示无前景色的文字，<br>
     * 使用 {@code TextView#append} 方法容易出现最开始的文字都有前景色的情况。
     * @param tv
     * @param str
     * @param colorBefore
     * @param colorAfter
     * @param fcolor
     */
    public static void appendColoredText(TextView tv, String str, int colorBefore,
            int colorAfter, int fcolor, boolean isBold) {

        // colorBefore is inclusive and colorAfter is exclusive. Indices outside the string make
        // setSpan throw IndexOutOfBoundsException.
        SpannableString sp = new SpannableString(str);
        ForegroundColorSpan uidSpan = new ForegroundColorSpan(fcolor);
        sp.setSpan(uidSpan, colorBefore, colorAfter, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBold) {
            StyleSpan ss = new StyleSpan(Typeface.BOLD);
            sp.setSpan(ss, colorBefore, colorAfter,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.append(sp);
    }

    /**
     * Finds the first "&page=" and reads its value up to the next '&' or the end, then replaces
     * every occurrence of that exact parameter. For example, "a?x=1&page=3&n=9" with page 5 gives
     * "a?x=1&page=5&n=9". A "?page=" that opens the query is not matched. Without any "&page=",
     * the target is the bare "&page=", which cannot match, so the URL comes back unchanged.
     */
    public static String replacePage(String url, int page) {
        if (!TextUtils.isEmpty(url)) {
            String toReplace;

            int start = url.indexOf("&page=");
            if (start != -1) {
                String oldPage = url.substring(start + 6, url.length());
                int end = oldPage.indexOf("&");
                if (end != -1) {
                    oldPage = oldPage.substring(0, end);
                }

                toReplace = "&page=" + oldPage;
            } else {
                toReplace = "&page=";
            }

            String current = "&page=" + page;
            url = url.replace(toReplace, current);
        }
        return url;
    }

    /**
     * 字符串中没有“#”时，在前面加上“#”
     * @param text
     * @return
     */
    public static String addHashPrefix(String text){
        // Null or empty input gives "" rather than "#". A '#' anywhere counts, so "tag" becomes
        // "#tag" and "a#b" is left as is.
        if(TextUtils.isEmpty(text)){
            return "";
        }else{
            return text.indexOf("#") == -1 ? "#" + text : text;
        }
    }
    /**
     * 格式化文件大小:Long型转换为String型
     *
     * @param size
     *            以B为单位的文件大小
     * @return String 型的以KB\M\G表示的文件大小
     */
    public static String formatFileSize(long size) {
        // The pattern gives at most two decimals and no grouping. Bytes are always divided at
        // least once, so 512 bytes print as "0.5KB".
        DecimalFormat dfNumber = new DecimalFormat("#####.##");
        float tempSize = size * 1.0f / 1024;
        // For example, 1536 bytes is 1.5 KB, so it prints "1.5KB". 5242880 bytes is 5120 KB, which
        // is at least 1024, so it becomes 5 and prints "5M". The M branch uses <= 1024, so exactly
        // 1024 MB still prints "1024M".
        if (tempSize < 1024) {
            return dfNumber.format(tempSize) + "KB";
        } else {
            tempSize = tempSize * 1.0f / 1024;
            if (tempSize <= 1024) {
                return dfNumber.format(tempSize) + "M";
            } else {
                return dfNumber.format(tempSize * 1.0f / 1024) + "G";
            }
        }
    }


    /**
     * 用默认样式把内容包装成网页
     *
     * @param body
     *            要加装的内容，如：包括描述、图片等内容
     * @return
     */
    public static String buildHtmlBody(String body) {
        // Passes a null style, so only the inline default CSS applies.
        return buildHtmlPage(null, body);
    }

    /**
     * 用标准的描述作为一个网页样式进行包装
     * @param style
     * @param body
     * @return
     */
    public static String buildHtmlPage(String style, String body) {
        // The inline rules keep images and common blocks within the viewport width. The viewport
        // meta turns off user zoom.
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");//HTML5文档类型
        sb.append("<html ng-app=\"app\" ng-controller=\"mainController\">");
        sb.append("<head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");
        sb.append("<style  type=\"text/css\"> ");
        sb.append("body {margin:0px; padding:0px; line-height: 1.5em;} ");
        sb.append("img{max-width: 100%; width:auto; height:auto;} ");
        sb.append("div,p,span,a {max-width: 100%;}");
        sb.append("</style>");
        // The optional stylesheet link comes after the inline style block, so its rules of equal
        // specificity override the defaults.
        if (!TextUtils.isEmpty(style)) {
            sb.append(" <link rel=\"stylesheet\" type=\"text/css\" href=\"");
            sb.append(style);
            sb.append("\" /> ");
        }
        sb.append("</head>");
        sb.append("<body>");
        sb.append(body);
        // The script gives every img element a click handler that calls window.Android.show with
        // the image URL. The hosting WebView must expose a JavaScript object named Android with a
        // show method for taps to reach native code.
        sb.append(" <script>\n" +
                "     var el = document.getElementsByTagName(\"img\");\n" +
                "     console.log(el)\n" +
                "        for(var i = 0; i<el.length;i++){\n" +
                "            (function(){\n" +
                "                el[i].onclick = function(e){\n" +
                "                  //imgSrcPass(e.target.currentSrc)\n" +
                "                  // window.shopapp.getImgSrc();\n" +
                "                  var src = this.src;\n" +
                "                 window.Android.show(src)\n" +
                "\n" +
                "                }\n" +
                "            })(i)\n" +
                "        }\n" +
                "\n" +
                "        function imgSrcPass (src){\n" +
                "            var imgSrc = src;\n" +
                "            console.log(imgSrc)\n" +
                "        }\n</script>");
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * 自定义方法，生成 完整的html 代码
     * @param head 头部
     * @param body 主体
     * @param cssList 在 body 中引入的 css
     * @param jsList 在 css 之后引入的 js
     */
    public static String buildHtmlDocument(String head, String body,List<String> cssList,List<String> jsList) {
        // Unlike buildHtmlPage, this adds no default CSS. The head string is inserted as raw
        // markup.
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");//HTML5文档类型
        sb.append("<html ng-app=\"app\" ng-controller=\"mainController\">");
        sb.append("<head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");

        if (!TextUtils.isEmpty(head)) {
            sb.append(head);
        }
        sb.append("</head>");
        sb.append("<body>");
        if (!TextUtils.isEmpty(body)) {
            sb.append(body);
        }
        //需要引入css
        if (!CollectionUtils.isCollectionEmpty(cssList)) {
            for (String css : cssList) {
                sb.append(" <link rel=\"stylesheet\" type=\"text/css\" href=\"");
                sb.append(css);
                sb.append("\" /> ");
            }
        }
        //需要引入js
        if (!CollectionUtils.isCollectionEmpty(jsList)) {
            for (String js : jsList) {
                sb.append("<script type=\"text/javascript\" src= \"");
                sb.append(js);
                sb.append("\" > </script>");
            }
        }
        sb.append("</body>");
        sb.append("</html>");

        return sb.toString();
    }


    /**
     * 解决http开头的字符串问题
     *
     * @param str
     * @return
     */
    public static String addHttpPrefix(String str) {
        if (!isHttpUrl(str)) {
            return "http://" + str;
        }
        return str;
    }

    /**
     * 把文件路径转成Uri协议.
     *
     * @param filePath
     * @return
     */
    public static String toFileUri(String filePath) {
        if (filePath.indexOf(FILE_PREFIX) == -1) {
            File sfile = new File(filePath);
            Uri source = Uri.fromFile(sfile);
            return source.toString();
        } else {
            return filePath;
        }
    }

    /**
     * 取得文件名（包括扩展名）
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String ret = null;
        // File.separator is "/" on Android. For example, "/sdcard/a/b.jpg" gives "b.jpg", while
        // "b.jpg" with no separator gives null.
        int start = filePath.lastIndexOf(File.separator);
        if (start != -1) {
            ret = filePath.substring(start + 1, filePath.length());
        }
        return ret;
    }


    /**
     * 替换掉路径中的Rest地址.
     *
     * @param url
     * @return
     */
    public static String replaceHost(String url) {
        // Every occurrence of the fixed domain is replaced, including inside H5 URLs. Unless the
        // configured host equals the domain, calling this before replaceH5Url leaves replaceH5Url
        // nothing to match.
        if(url.contains("m.shopapp.example")){
        url = url.replace("m.shopapp.example",
                GLStaticResourceUtil.getInstance().getAppPath().getHost());
        }
        AppLog.debug("replaceString", "replaceHost----"+url);
        return url;
    }
    /**
     * 替换掉路径中的H5地址.
     *
     * @param url
     * @return
     */
    public static String replaceH5Url(String url) {
        // Both the http and https forms of the hash-routed H5 root are mapped to the same
        // configured H5 URL.
        if(url.contains("http://m.shopapp.example/#/")){
            url = url.replace("http://m.shopapp.example/#/",
                    GLStaticResourceUtil.getInstance().getAppPath().getH5Url());
        }
        if(url.contains("https://m.shopapp.example/#/")){
            url = url.replace("https://m.shopapp.example/#/",
                    GLStaticResourceUtil.getInstance().getAppPath().getH5Url());
        }
        AppLog.debug("replaceString", "replaceH5Url----"+url);
        return url;
    }
    /**
     * 替换掉路径中的Uri地址.
     *
     * @param url
     * @return
     */
    public static String replaceH5Uri(String url) {
        // Replaces every "shopapp:" scheme marker with the configured URI value, wherever it
        // appears.
        if(url.contains("shopapp:")){
            url = url.replace("shopapp:",
                    GLStaticResourceUtil.getInstance().getAppPath().getUri());
        }
        AppLog.debug("replaceString", "replaceH5Uri----"+url);
        return url;
    }

    /**
     * 取得文件名（不包括扩展名）
     *
     * @param filePath
     * @return
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String ret = null;
        String fileName = getFileName(filePath);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The last dot separates the extension, so "b.tar.gz" gives "b.tar". A name without a dot
        // gives null.
        int start = fileName.lastIndexOf(".");
        if (start != -1) {
            ret = fileName.substring(0, start);
        }
        return ret;
    }

    public static String getHost(String url) {
        if (isBlank(url)) {
            return null;
        }

        String host = null;
        // A string that java.net.URL cannot parse, such as "m.a.com/x" without a protocol, is
        // returned whole as the host.
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = url;
        }

        return host;
    }

    /**
     * 判断字符串在空格、换行组成时返回 true。<br>
     * 参与判断是字符：<br>
     * <ul>
     * <li>null</li>
     * <li><code>""</code></li>
     * <li> </li>
     * <li>\n</li>
     * </ul>
     *
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        // Character.isWhitespace also counts tabs, carriage returns and other Unicode whitespace,
        // not only spaces and newlines.
        if (str != null) {
            int length = str.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }

            }
        }

        return true;

    }

    /*
     * 判断是否以 http 或 https 协议开头
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int index = url.indexOf(":");
        if (index != -1) {
            String prefix = url.substring(0, index);
            if ("HTTP".equals(prefix.toUpperCase())
                    || "HTTPS".equals(prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断给定的url是否是来自本机的文件
     *
     * @param url
     * @return
     */
    public static boolean isFileUrl(String url) {
        return url.indexOf(FILE_PREFIX) != -1;
    }

    /**
     * Only the exact string "0" counts as zero. "0.0" and " 0" return false.
     */
    public static boolean isEmptyOrZero(String para) {
        return para == null || "".equals(para) || "0".equals(para);
    }

    public static int parseColor(String hexColor) {
        // White is returned both for empty input and when Color.parseColor rejects the string. A
        // missing '#' is added first, so "ff0000" parses as red.
        int color = Color.WHITE;
        if (TextUtils.isEmpty(hexColor)) {
            return color;
        }

        if (!hexColor.startsWith("#")) {
            hexColor = "#" + hexColor;
        }

        try {
            color = Color.parseColor(hexColor);
        } catch (Exception e) {
        }

        return color;
    }

    /**
     * 还原 HTML 转义的“<”、“>”和“&”
     *
     * @param text
     * @return
     */
    public static String unescapeHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Order matters here. "&amp;" is replaced last, so "&amp;lt;" becomes the literal "&lt;"
        // rather than "<".
        return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
    }

    /**
     * 得到键值对的映射，如用户信息。<br>
     * 取 JSON 对象中的前两项，转换为“key1:value1 / key2:value2”的形式。
     *
     * @param prize
     * @return 转换好的键值对.
     */
    @SuppressWarnings("unchecked")
    public static StringBuilder parseKeyValuePairs(String prize) {
        // Iterates the map and keeps its first two entries in iteration order, ignoring the rest.
        // For example, {"a":"1","b":"2","c":"3"} gives "a:1 / b:2". Non-string values and the JSON
        // literal null, which makes the map null, both end in the catch and give an empty builder.
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(prize)) {
            return sb;
        }
        // 返回内容可能不是对象（如空数组“[]”），解析失败时返回空结果
        try {
            Gson gson = new Gson();
            Map<String, String> itemHashMap = gson.fromJson(prize,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            // 只取前两个数据项
            String key1 = null;
            String value1 = null;
            String key2 = null;
            String value2 = null;

            for (Map.Entry<String, String> entry : itemHashMap.entrySet()) {
                if (key1 == null) {
                    key1 = entry.getKey();
                    value1 = entry.getValue();
                } else if (key2 == null) {
                    key2 = entry.getKey();
                    value2 = entry.getValue();
                }
            }
            if(!TextUtils.isEmpty(key1)){
                sb.append(key1).append(":").append(value1);
            }
            if(!TextUtils.isEmpty(key2)){
                sb.append(" / ").append(key2).append(":").append(value2);
            }
        } catch (Exception e) {
        }

        return sb;
    }

    /**
     * Despite their names, both int arguments are used as AbsoluteSizeSpan sizes, which are in
     * pixels. The split is at the last '.', so for "12.50" the integer part "12" gets the first
     * size and ".50", dot included, gets the second.
     */
    public static SpannableString buildSizedSpan(String price, int
            integerPartColor, int decimalPartColor) {
        if (TextUtils.isEmpty(price)) {
            return new SpannableString("");
        }

        SpannableString result = new SpannableString(price);
        if (price.contains(".")) {
            result.setSpan(new AbsoluteSizeSpan(integerPartColor), 0,
                    price.lastIndexOf("."),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(decimalPartColor),
                    price.lastIndexOf("."), price.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            result.setSpan(new AbsoluteSizeSpan(integerPartColor), 0,
                    price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    /**
     * 为TextView指定的字符串进行富文本加工，加工好的结果直接作用到TextView上。
     * 按“-”分隔价格区间，去掉“¥”后对每段的整数部分设置字号。
     *
     * @param tv
     * @param text
     * @param colorState
     *            整数部分的字号
     */
    public static void applyFontSizeSpans(TextView tv, String text, int colorState) {
        // The typeface comes from FontUtils and is set before the spans are built.
        tv.setTypeface(FontUtils.loadTypeface(tv.getContext()));
        SpanApplier sp = SpanHelper.INSTANCE.with(tv, text);
        // For example, "¥12.50-¥30" splits into "¥12.50" and "¥30". Removing '¥' and cutting at
        // the first '.' leaves "12" and "30", and each is registered with the helper as a SIZE
        // change at the colorState size.
        String[] arr = text.split("-");
        for (int i = 0; i < arr.length; i++) {
            String ele = arr[i].replace("¥", "");
            if (ele.contains(".")) {
                ele = ele.substring(0, ele.indexOf("."));
                sp.add(new ChangeItem(ele, ChangeItem.Type.SIZE, colorState,
                        false, false));
            } else {
                sp.add(new ChangeItem(ele, ChangeItem.Type.SIZE, colorState,
                        false, false));
            }
        }
        // The collected changes take effect on the TextView only when apply runs, after every
        // segment has been added.
        sp.apply();

    }

}
