package app.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 视图矩形工具类，用于计算视图的位置和区域。
 * <p>
 * 该工具类提供了一个静态方法 `getRelativeRect`，可以获取子视图相对于父视图的矩形（`Rect`）大小和位置。
 * 该方法支持对视图层次结构进行遍历，并排除某些特殊的视图（如 `ViewPager` 和某些 `FrameLayout`）影响。
 * </p>
 *
 * <p>使用方法：</p>
 * <pre>
 *     Rect rect = ViewRectUtils.getRelativeRect(parentView, childView);
 * </pre>
 *
 * <p>功能描述：</p>
 * <ul>
 *     <li>计算子视图相对于父视图的矩形区域。</li>
 *     <li>支持在视图层级中存在特殊视图（如 `ViewPager` 和 `NoSaveStateFrameLayout`）的情况。</li>
 * </ul>
 *
 * <p>注意事项：</p>
 * <ul>
 *     <li>如果父视图或子视图为 null，则抛出 `IllegalArgumentException` 异常。</li>
 *     <li>如果遍历中某个祖先视图为 null（即子视图未显示在窗口中），则抛出异常。</li>
 * </ul>
 *
 * @see Rect
 */
public class ViewRectUtils {

    private static final String NO_SAVE_STATE_FRAME_TAG = "NoSaveStateFrameLayout"; // 非保存状态的 FrameLayout 标签

    /**
     * 获取子视图相对于父视图的矩形区域。
     *
     * @param parent 父视图，用于计算子视图的相对位置。
     * @param child  子视图，需要计算其相对于父视图的位置。
     * @return 返回一个矩形区域（`Rect`）表示子视图在父视图中的位置和大小。
     * @throws IllegalArgumentException 如果父视图或子视图为 null，或子视图不显示在窗口中，则抛出异常。
     */
    public static Rect getRelativeRect(View parent, View child) {
        if (child == null || parent == null) {
            // 如果父视图或子视图为 null，抛出异常
            throw new IllegalArgumentException("parent and child can not be null .");
        }

        // decorView stays null when the context is not an Activity. The walk then stops only at
        // parent, or throws when the parent chain ends.
        View decorView = null; // 装饰视图，默认为 null
        Context context = child.getContext(); // 获取子视图的上下文

        // 如果上下文是 Activity，获取窗口的装饰视图
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }

        Rect viewRect = new Rect(); // 存储计算出的矩形区域
        Rect tmpRect = new Rect(); // 临时矩形区域，用于每次计算视图的 HitRect
        View tmp = child; // 临时视图变量

        // 如果子视图就是父视图，直接返回 HitRect
        if (child == parent) {
            // When child is parent, the hit rect is in that view's own parent's coordinates, not
            // zero-based.
            child.getHitRect(viewRect);
            return viewRect;
        }

        // 遍历视图层次结构，直到达到装饰视图或父视图
        while (tmp != decorView && tmp != parent) {
            // A hit rect gives tmp's offset inside its direct parent. Summing lefts and tops up
            // the chain gives the offset relative to parent. Example: child at left 10 inside a
            // view at left 30 inside parent gives left 40.
            tmp.getHitRect(tmpRect);
            // 排除特殊的 FrameLayout 视图
            if (!tmp.getClass().getSimpleName().equals(NO_SAVE_STATE_FRAME_TAG)) {
                viewRect.left += tmpRect.left;
                viewRect.top += tmpRect.top;
            }

            tmp = (View) tmp.getParent(); // 获取父视图
            if (tmp == null) {
                // 如果父视图为 null，抛出异常
                throw new IllegalArgumentException("the view is not showing in the window!");
            }

            // 排除 ViewPager 视图
            if (tmp.getParent() != null && tmp.getParent() instanceof ViewPager) {
                // A page whose parent is a ViewPager is skipped, so its offset is never added. If
                // that ViewPager is parent, the loop ends here.
                tmp = (View) tmp.getParent();
            }
        }

        // 更新视图的右侧和底部边界
        viewRect.right = viewRect.left + child.getMeasuredWidth();
        viewRect.bottom = viewRect.top + child.getMeasuredHeight();
        return viewRect;
    }
}
