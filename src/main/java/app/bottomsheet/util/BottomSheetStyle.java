/*
 * Mutable, chainable holder of bottom-sheet appearance settings: colors, sizes, texts, button
 * visibility and screen flags. Setters return this so calls can be chained, and getters expose the
 * stored values. Some setters treat -1 as "keep the current value", while setItemSizes stores
 * whatever it gets. A static helper builds a two-line styled title from colors and pixel sizes.
 */
package app.bottomsheet.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class BottomSheetStyle {

    private boolean cancelable = true;
    private int titleColor = Color.parseColor("#000000");
    private int backgroundColor = Color.parseColor("#ffffff");
    /**
     * -1 marks corner radius, item text size and item icon size as unset by default.
     */
    private int cornerRadius = -1;
    private int cancelTextColor = Color.parseColor("#808080");
    private int confirmTextColor = Color.parseColor("#808080");
    private int itemTextSize = -1;
    private int itemIconSize = -1;
    private int dividerColor = Color.parseColor("#DDDDDD");

    /**
     * Default texts; a caller replaces them through setTitle, setBackText and setCloseText.
     */
    private CharSequence title = "BottomSheetTitle";
    private CharSequence backText = "返回";
    private CharSequence closeText = "关闭";

    /**
     * Builds "primary\nsecondary", giving each part its own color and absolute pixel size. Colors
     * go through Color.parseColor, which throws IllegalArgumentException on a string it cannot
     * parse.
     */
    public static SpannableStringBuilder buildTitleSpan(String primary, String secondary, String primaryColor, String secondaryColor, int primaryTextSize, int secondaryTextSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString ssPrimary = new SpannableString(primary + "\n");
        // The spans end at primary.length(), so the appended newline stays unstyled. For "Ab" the
        // spans cover indices 0 to 2, and the newline at index 2 is outside them.
        ssPrimary.setSpan(new ForegroundColorSpan(Color.parseColor(primaryColor)), 0, primary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssPrimary.setSpan(new AbsoluteSizeSpan(primaryTextSize), 0, primary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(ssPrimary);
        SpannableString ssSecondary = new SpannableString(secondary);
        ssSecondary.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), 0, secondary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssSecondary.setSpan(new AbsoluteSizeSpan(secondaryTextSize), 0, secondary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(ssSecondary);
        return builder;
    }

    private SpannableStringBuilder titleSpan;
    private boolean showBackButton = true;
    private boolean showCloseButton = true;
    private boolean fullScreen = false;
    private boolean dimBackground = false;

    public BottomSheetStyle setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Sets both button flags in one call, so a caller must pass the current value for any button
     * it wants to keep.
     */
    public BottomSheetStyle setButtonsVisible(boolean showBackButton, boolean showCloseButton) {
        this.showBackButton = showBackButton;
        this.showCloseButton = showCloseButton;
        return this;
    }

    public BottomSheetStyle setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public CharSequence getBackText() {
        return backText;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getConfirmTextColor() {
        return confirmTextColor;
    }

    public int getItemIconSize() {
        return itemIconSize;
    }

    public CharSequence getCloseText() {
        return closeText;
    }

    public SpannableStringBuilder getTitleSpan() {
        return titleSpan;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isDimBackground() {
        return dimBackground;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public BottomSheetStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public BottomSheetStyle setBackText(CharSequence backText) {
        this.backText = backText;
        return this;
    }

    public BottomSheetStyle setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public BottomSheetStyle setDividerColor(int dividerColor) {
        // -1 is ignored here, keeping the default #DDDDDD.
        if (dividerColor == -1) return this;
        this.dividerColor = dividerColor;
        return this;
    }

    public BottomSheetStyle setCloseText(CharSequence closeText) {
        this.closeText = closeText;
        return this;
    }

    public BottomSheetStyle setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * Each argument is checked separately: -1 leaves that color as it was, and any other value
     * replaces it.
     */
    public BottomSheetStyle setTextColors(int titleColor, int cancelTextColor, int confirmTextColor) {
        if (titleColor != -1)
            this.titleColor = titleColor;
        if (cancelTextColor != -1)
            this.cancelTextColor = cancelTextColor;
        if (confirmTextColor != -1)
            this.confirmTextColor = confirmTextColor;
        return this;
    }

    /**
     * No -1 check here, so all three values are stored exactly as given, including -1.
     */
    public BottomSheetStyle setItemSizes(int cornerRadius, int itemTextSize, int itemIconSize) {
        this.cornerRadius = cornerRadius;
        this.itemTextSize = itemTextSize;
        this.itemIconSize = itemIconSize;
        return this;
    }

}
