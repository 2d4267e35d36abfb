// Stand-in for MPAndroidChart 2.x's AxisBase, from com.github.PhilJay:MPAndroidChart, served only by JitPack; written from its callers (class comment below).
package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, not Maven Central): axis line colour, dashed grid lines and limit-line settings shared by both axes. */
public abstract class AxisBase extends ComponentBase {
    protected int axisLineColor = 0xFF808080;
    protected float[] gridDash = null;
    protected boolean drawLimitLinesBehindData = false;

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Draws the grid lines dashed: lineLength on, spaceLength off, starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getGridDash() {
        return gridDash;
    }

    /** This chart draws no limit lines, so there are none to remove. */
    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        this.drawLimitLinesBehindData = behind;
    }
}
