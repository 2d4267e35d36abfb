/*
 * Turns each "@name" followed by whitespace in a text into a clickable span that opens that user's
 * home page. A user id is resolved by matching the name against the given list, and the span
 * ranges and ids found are cached in a static map keyed by the MD5 of the text. A later call with
 * the same text restores spans from the cache instead of scanning again. The cache is shared
 * process-wide and lives until clearCache drops it.
 */
package app.album.logic;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AtUsersPOJO;

import app.text.links.ClickListener;
import app.text.links.HyperTextSpan;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.Md5Util;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中@用户字样的span处理
 */
public class AtUserSpanHelper {

    /**
     * One match: start is the index of '@', end is the index just past the name (the trailing
     * whitespace is excluded), and userId is -1 when no name matched.
     */
    public static class AtSpanInfo {
        public boolean hasAt = false;
        public int start = -1;
        public int end = -1;
        public Object userId = null;
        public boolean highlighted = false;
    }

    public static class AtSpanList {
        public boolean hasAt = false;
        public List<AtSpanInfo> items = new ArrayList<>();
    }

    private AtUserSpanHelper() {

    }

    /**
     * Linear scan where the first item whose name equals userName exactly wins; an empty name or
     * no match gives -1.
     */
    private static long findUserId(String userName, List<AtUsersPOJO> atUids) {
        if (TextUtils.isEmpty(userName)) {
            return -1;
        }

        long id = -1;
        for (AtUsersPOJO item : atUids) {
            if (item.getUserName().equals(userName)) {
                id = item.getUserId();
                break;
            }
        }

        return id;
    }

    private static void collectAtSpans(final Context context, CharSequence text, String key, SpannableStringBuilder builder, List<AtUsersPOJO> atUids, String pageSrc) {
        boolean hasAt = false;

        //查找并加工@的span
        Pattern patternSuitenum = Pattern.compile("@(\\S*)\\s");
        Matcher matcher = patternSuitenum.matcher(text.toString());

        // new result
        AtSpanList list = new AtSpanList();
        if (list.items == null) {
            list.items = new ArrayList<>();
        }

        while (matcher.find()) {
            String name = matcher.group(1);
            int start = matcher.start();
            // For "hi @bob ok", start is 3 and end(1) is 7, so the span covers "@bob".
            int end = matcher.end(1);

            // Unmatched names still get a span, carrying id -1, which the click handler ignores.
            long userId = findUserId(name, atUids);
            AtSpanInfo item = new AtSpanInfo();
            item.hasAt = true;
            list.hasAt = true;
            hasAt = true;

            item.userId = userId;
            item.start = start;
            item.end = end;
            item.highlighted = false;

            //将结果先收集起来
            list.items.add(item);

            //也设置上相应的span
            setUserClickSpan(context, userId, builder,start, end, pageSrc);
        }

        //扫描到@时才缓存结果
        if (hasAt) {
            if (cache == null) {
                cache = new LinkedHashMap<>();
            }

            cache.put(key, list);
        }
    }

    //此函数不应该单独调用
    private static void restoreSpans(final Context context, String key, SpannableStringBuilder builder, String pageSrc) {
        // Assumes the key is present; buildAtText calls this only after checking cache.get(key) is
        // non-null.
        AtSpanList list = cache.get(key);

        if (!list.hasAt) {
            //没什么动静就快速让开
        } else {
            //有需要恢复的
            for (AtSpanInfo item : list.items) {
                int start = item.start;
                int end = item.end;

                if (item.hasAt) {
                    //恢复span信息
                    setUserClickSpan(context, item.userId, builder, start, end, pageSrc);
                }
            }
        }
    }

    private static LinkedHashMap<String, AtSpanList> cache = null;

    //给app外部用的
    public static void clearCache() {
        //清理缓存
        if (cache != null) {
            cache.clear();
            cache = null;
            //只是建议系统回收
            System.gc();
        }
    }

    //这个是主要的函数，传递要处理的文本
    public static SpannableStringBuilder buildAtText(final Context context, CharSequence text, List<AtUsersPOJO> atUids, String pageSrcId) {
        // Null or empty text returns null, not an empty builder.
        if(TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        //若没有用户列表，或者字符串为空，那么就什么都不用做了
        if (CollectionUtils.isCollectionEmpty(atUids)) {
            return builder;
        }

        if (TextUtils.isEmpty(text)) {
            return builder;
        }

        //首先，先看看是不是之前收集过
        String key = Md5Util.md5String(text.toString());

        if (cache != null) {
            if (cache.get(key) != null) {
                //已经收集过了，直接恢复相关的信息到控件上
                restoreSpans(context, key, builder, pageSrcId);
                return builder;
            }
        }

        //否则收集
        collectAtSpans(context, text, key, builder, atUids, pageSrcId);

        return builder;
    }

    private static void setUserClickSpan(final Context context, Object userId, SpannableStringBuilder builder, int start, int end, final String pageSrc) {
        int color = ResUtil.getColor(R.color.standard_red);

        HyperTextSpan span = new HyperTextSpan(userId, color, color, ResUtil.getColor(R.color.zfl_light_gray), Color.TRANSPARENT, new ClickListener() {
            @Override
            public void onSpanClick(Object data, View view) {
                // data is the userId handed to the span as an Object, and it is unboxed back to
                // long here.
                long uid = (long) data;

                if (uid != -1) {
                    GLViewPageDataModel viewData = new GLViewPageDataModel(pageSrc);
                    ActivityLauncher.openHomePage(context, uid, viewData);
                }
            }
        });
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
