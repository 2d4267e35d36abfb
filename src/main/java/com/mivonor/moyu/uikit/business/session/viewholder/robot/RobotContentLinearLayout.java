/*
 * A vertical container that turns a robot message into child views built by RobotViewFactory.
 * setContent starts a fresh list, fills it from the message's items (expanding template items into
 * text, image and link views through addRobotItems), and then rebuildViews attaches and binds each
 * child. Link views get ids from the process-wide ViewIdGenerator, and each id is reported to the
 * caller's ViewIdCallback. After each measure pass, every child is told the container's measured
 * size.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.robot;

import sdk.im.base.core.robot.model.message.RobotMessage;
import sdk.im.base.core.robot.model.message.RobotMessageItem;
import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;
import sdk.im.base.core.robot.model.template.element.layout.RobotContent;
import sdk.im.base.core.robot.model.template.element.layout.RobotContentItem;
import sdk.im.base.core.robot.model.template.element.layout.RobotLinkAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotImageAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotTextAttachment;

import app.robot.view.RobotCellPosition;
import app.robot.view.RobotViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description
 * RobotContentLinearLayout 机器人消息容器
 **/
public class RobotContentLinearLayout extends LinearLayout {

    /**
     * The children in display order. setContent replaces this list, and rebuildViews and onMeasure
     * walk it.
     */
    private List<RobotViewBase> views;

    /**
     * Optional style for link children; it must be set before setContent to affect the links built
     * there.
     */
    private RobotCellPosition linkStyle;

    public RobotContentLinearLayout(Context context) {
        this(context, null);
    }

    public RobotContentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        views = new ArrayList<>();
    }

    /**
     * Clears the old children, then adds each one with its own layout params, falling back to
     * wrap-content in both directions, and binds its content once it is attached.
     */
    private void rebuildViews() {
        removeAllViews();

        for (RobotViewBase view : views) {
            LayoutParams params = view.getContentLayoutParams();
            if (params == null) {
                params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, params);
            view.bindContent();
        }
    }

    /**
     * Walks every attachment of every template item. Text, image and link attachments become
     * children; any other kind is skipped. A null item list adds nothing.
     */
    private void addRobotItems(final RobotContent content, final RobotContentLinearLayout.ViewIdCallback callback) {
        List<RobotContentItem> items = content.getItems();
        if (items == null) {
            return;
        }
        for (RobotContentItem item : items) {
            int len = item.getAttachments().size();
            if (len <= 0) {
                continue;
            }
            for (int j = 0; j < len; j++) {
                RobotAttachment attachment = item.getAttachments().get(j);
                RobotViewBase child;
                if (attachment instanceof RobotTextAttachment) {
                    child = RobotViewFactory.createTextView(getContext(),
                            (RobotTextAttachment) attachment, null);
                } else if (attachment instanceof RobotImageAttachment) {
                    child = RobotViewFactory.createImageView(getContext(),
                            (RobotImageAttachment) attachment, null);
                } else if (attachment instanceof RobotLinkAttachment) {
                    child = RobotViewFactory.createLinkView(getContext(),
                            (RobotLinkAttachment) attachment);
                    // The style is copied to a local variable and applied only when one was set.
                    RobotCellPosition style = linkStyle;
                    if (style != null) {
                        ((RobotLinkView) child).setLinkViewStyle(style);
                    }
                    // Each link view gets a fresh id, which is passed to the callback together
                    // with the RobotLinkView class.
                    child.setId(ViewIdGenerator.nextId());
                    callback.onViewIdAssigned(RobotLinkView.class, child.getId());
                } else {
                    continue;
                }

                views.add(child);
            }
        }
    }


    /**
     * Each call starts an empty child list, so a message of any type other than "bot" or "faq"
     * leaves the layout empty. In "bot" messages, type "11" items are parsed as templates, "01"
     * and "03" become text, "02" becomes an image, and other types are dropped.
     */
    public void setContent(ViewIdCallback callback, RobotMessage message) {
        views = new ArrayList<>();
        if ("bot".equals(message.getType())) {
            for (RobotMessageItem item : message.getItems()) {
                if ("11".equals(item.getType())) {
                    final RobotContent rmc = new RobotContent(item.getContent());
                    addRobotItems(rmc, callback);

                } else if ("01".equals(item.getType())
                        || "03".equals(item.getType())) {
                    views.add(RobotViewFactory.createTextView(getContext(), null, item.getContent()));

                } else if ("02".equals(item.getType())) {
                    views.add(RobotViewFactory.createImageView(getContext(), null, item.getContent()));
                }
            }
        } else if ("faq".equals(message.getType())) {
            // A "faq" message becomes a single text child holding the message content.
            String content = message.getContent();
            views.add(RobotViewFactory.createTextView(getContext(), null, content));
        }
        rebuildViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after this layout has its own size, so each child receives the final measured width
        // and height.
        for (RobotViewBase view : views) {
            view.onParentMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setLinkStyle(RobotCellPosition linkStyle) {
        this.linkStyle = linkStyle;
    }

    /**
     * 自定义View ID生成器。
     * ID从2000起，超过0xffffff后从1重新开始，保证正数。
     */
    public static class ViewIdGenerator {
        /**
         * Shared by every instance and thread; the first id returned is 2000.
         */
        private static final AtomicInteger counter = new AtomicInteger(2000);

        /**
         * Returns the current value and advances the counter in a compare-and-set retry loop, so
         * concurrent callers get distinct ids. After 0xffffff is handed out, the counter restarts
         * at 1, so ids stay positive.
         */
        public static int nextId() {
            int v;
            do {
                v = counter.get();
                int nv = v + 1;
                if (nv > 0xffffff) {
                    nv = 1;
                }
                if (counter.compareAndSet(v, nv)) {
                    break;
                }
            } while (true);
            return v;
        }

        private ViewIdGenerator() {
        }
    }

    /**
     * Told the view class and the id of each link view that addRobotItems numbers.
     */
    public interface ViewIdCallback {
        void onViewIdAssigned(Class<? extends View> cls, int id);
    }
}
