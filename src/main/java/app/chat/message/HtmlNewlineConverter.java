package app.chat.message;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns div and p tags into span plus <br>, and adds <br> after pre-wrap spans. The replacement
 * map is static and shared by all callers.
 */
public class HtmlNewlineConverter {
    // 定义换行标签
    public static String LINE_BREAK = "<br>";

    // 用于替换标签的映射，key 是正则表达式，value 是替换的字符串
    public static Map<Pattern, String> tagReplacements = new LinkedHashMap<>();

    // 正则表达式模式，用于匹配带有 white-space: pre-wrap 样式的 span 标签，并在其后添加换行符
    public static Pattern preWrapSpanPattern = Pattern.compile("<span[^\\>]*style=[^\\>]*white-space:[\\s]*pre-wrap;[^\\>]*>[^\n]*\n");

    static {
        // 初始化标签替换映射
        initTagReplacements();
    }

    /**
     * 添加换行符给带有 white-space: pre-wrap 样式的 span 标签。
     *
     * @param html 要处理的HTML字符串。
     * @return 修改后的HTML字符串。
     */
    public static String addPreWrapBreaks(String html) {
        StringBuffer br = new StringBuffer();
        // Only text up to the first newline after a pre-wrap span tag is matched, and <br> goes
        // right after that newline. quoteReplacement keeps '$' and '\' in the HTML from being read
        // as group references.
        Matcher m = preWrapSpanPattern.matcher(html);

        // 查找所有匹配的标签
        while (m.find()) {
            // 添加换行符到匹配的标签后
            m.appendReplacement(br, Matcher.quoteReplacement(m.group() + LINE_BREAK));
        }

        // 添加剩余的文本
        m.appendTail(br);
        return br.toString();
    }

    /**
     * 初始化标签替换映射。
     * 将不同的 HTML 标签替换为换行符或其他格式。
     */
    private static void initTagReplacements() {
        // 处理 <div> 标签
        tagReplacements.put(Pattern.compile("<div[^\\>]*>"), "<span>" + LINE_BREAK); // 替换开 <div> 标签
        tagReplacements.put(Pattern.compile("<div>"), "<span>" + LINE_BREAK); // 替换开 <div> 标签
        tagReplacements.put(Pattern.compile("</div>"), "</span>"); // 替换闭 </div> 标签

        // 处理 <p> 标签
        tagReplacements.put(Pattern.compile("<p\\b[^\\>]*>"), "<span>" + LINE_BREAK); // 替换开 <p> 标签
        tagReplacements.put(Pattern.compile("</p>"), "</span>"); // 替换闭 </p> 标签

        // 处理连续的 span 标签
        tagReplacements.put(Pattern.compile("<span>" + LINE_BREAK + "<span>" + LINE_BREAK), "<span>" + LINE_BREAK);

        // 在图片前添加换行符
        tagReplacements.put(Pattern.compile("<img"), "<br><img");
    }

    /**
     * 应用标签替换到给定的 HTML 字符串。
     *
     * @param html 要处理的HTML字符串。
     * @return 应用标签替换后的HTML字符串。
     */
    public static String applyTagReplacements(String html) {
        // Rules run in LinkedHashMap insertion order. Example: "<div><p>x</p></div>" becomes
        // "<span><br><span><br>x</span></span>", then "<span><br>x</span></span>". The collapse is
        // one pass, so three "<span><br>" in a row leave two.
        String processedHtml = html; // 初始化处理后的HTML字符串

        // 依次应用每个标签替换
        for (Map.Entry<Pattern, String> entry : tagReplacements.entrySet()) {
            Pattern pattern = entry.getKey(); // 获取正则表达式
            String replacement = entry.getValue(); // 获取替换字符串

            // 进行替换
            processedHtml = pattern.matcher(processedHtml).replaceAll(replacement);
        }

        return processedHtml; // 返回处理后的HTML字符串
    }
}
