/*
 * Interpolates the red, green and blue channels between a start and an end colour by a fraction,
 * and returns the blend as a colour int or a #RRGGBB string. Setters return this for chaining.
 * fromColor resets the end to black and toColor resets the start to white, so call them before any
 * explicit setter for the other end.
 */
package app.common.util;

import android.graphics.Color;

public class ColorGradient {
    private int startColor, endColor;
    private float fraction;

    public ColorGradient fromColor(int startColor) {
        setStartColor(startColor);
        setEndColor(0xFF000000);
        return this;
    }

    public ColorGradient toColor(int endColor) {
        setStartColor(0xFFFFFFFF);
        setEndColor(endColor);
        return this;
    }

    public int blend() {
        // Each channel moves from start toward end. With red going from 255 to 0 at fraction 0.5,
        // the step (int)(-127.5) is -127, giving 128. Color.rgb makes the result fully opaque.
        float r = Color.red(startColor) + (int) (fraction * (Color.red(endColor) - Color.red(startColor)));
        float g = Color.green(startColor) + (int) (fraction * (Color.green(endColor) - Color.green(startColor)));
        float b = Color.blue(startColor) + (int) (fraction * (Color.blue(endColor) - Color.blue(startColor)));
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public int blendReverse() {

        // Moves from the end colour back toward the start, so the same example gives 0 + 127 =
        // 127, roughly blend at one minus the fraction.
        float r = Color.red(endColor) - (int) (fraction * (Color.red(endColor) - Color.red(startColor)));
        float g = Color.green(endColor) - (int) (fraction * (Color.green(endColor) - Color.green(startColor)));
        float b = Color.blue(endColor) - (int) (fraction * (Color.blue(endColor) - Color.blue(startColor)));
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public String getReverseHex() {
        int red = blendReverse();
        // Masking drops the alpha byte so the format prints six digits; for example, rgb(128, 0,
        // 0) becomes "#800000".
        red = red & 0x00FFFFFF;
        return String.format("#%06X", red);
    }

    public String getHex() {
        int red = blend();
        red = red & 0x00FFFFFF;
        return String.format("#%06X", red);
    }

    public ColorGradient setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorGradient setStartColorHex(String color) {
        startColor = Color.parseColor(color);
        return this;
    }

    public ColorGradient setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public ColorGradient setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public ColorGradient setEndColorHex(String color) {
        endColor = Color.parseColor(color);
        return this;

    }

}
