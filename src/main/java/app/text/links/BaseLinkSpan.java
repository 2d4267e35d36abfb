/*
 * Abstract clickable span that carries a data object and paints its text and background with one
 * of two color pairs, chosen by a selected flag that a touch handler sets; subclasses supply
 * onClick.
 */
package app.text.links;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class BaseLinkSpan extends ClickableSpan {

  private final Object data;
  private final int pressedBackground;
  private final int normalColor;
  private final int pressedColor;
  private final int normalBackground;

  private boolean selected = false;

  public BaseLinkSpan(Object data, int normalColor, int pressedColor, int pressedBgColor,
                      int normalBgColor) {
    this.data = data;
    this.normalColor = normalColor;
    this.pressedColor = pressedColor;
    pressedBackground = pressedBgColor;
    normalBackground = normalBgColor;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Object getData() {
    return data;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);

    int color = selected ? pressedColor : normalColor;
    ds.linkColor = color;
    ds.setColor(color);

    ds.bgColor = selected ? pressedBackground : normalBackground;

    // Turned off after the parent call, which would otherwise underline the link text.
    ds.setUnderlineText(false);
  }

  public int getDefaultKind() {
    return 0;
  }

  public int getFallbackValue() {
    return -888;
  }

  /**
   * Writes the data and then the four colors, with pressed background before normal color, so a
   * reader must use this same order.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(data);
    dest.writeValue(pressedBackground);
    dest.writeValue(normalColor);
    dest.writeValue(pressedColor);
    dest.writeValue(normalBackground);
  }
}
