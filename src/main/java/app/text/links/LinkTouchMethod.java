package app.text.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Customized LinkMovementMethod, which highlights the touched link span in TextView. <br>
 */
public class LinkTouchMethod extends LinkMovementMethod {
  private final TextView widget;

  private BaseLinkSpan activeSpan;

  public LinkTouchMethod(TextView widget) {
    this.widget = widget;
  }

  private BaseLinkSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
    // Get the link having the following steps which is similar with original implementation of
    // LinkMovementMethod.
    // 1. Get the event coordinate and offset.
    // 2. Convert event coordinate to text view local coordinate and hence get the area offset.
    // 3. Find the spans at this area offset.
    // 4. Take the first span.

    int x = (int) event.getX();
    int y = (int) event.getY();

    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout = widget.getLayout();
    int line = layout.getLineForVertical(y);
    int off = layout.getOffsetForHorizontal(line, x);

    BaseLinkSpan[] spans = buffer.getSpans(off, off, BaseLinkSpan.class);
    return spans.length > 0 ? spans[0] : null;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      activeSpan = findSpanAt(this.widget, buffer, event);
      if (activeSpan == null) {
        return super.onTouchEvent(widget, buffer, event);
      } else {
        activeSpan.setSelected(true);
        try {
            Selection.setSelection(
                buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
        }catch (AbstractMethodError | Exception e) {
            e.printStackTrace();
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      BaseLinkSpan bestSpan = findSpanAt(this.widget, buffer, event);

      if (activeSpan == null || bestSpan == activeSpan) {
        return super.onTouchEvent(widget, buffer, event);
      }
      activeSpan.setSelected(false);

      activeSpan = null;
        try {
            Selection.removeSelection(buffer);
        } catch (AbstractMethodError | Exception e) {
            e.printStackTrace();
        }
    } else {
      if (activeSpan == null) {
        return super.onTouchEvent(widget, buffer, event);
      }
      activeSpan.setSelected(false);
      super.onTouchEvent(this.widget, buffer, event);
      activeSpan = null;
        try {
            Selection.removeSelection(buffer);
        } catch (AbstractMethodError | Exception e) {
            e.printStackTrace();
        }
    }
    return true;
  }
}
