// Stand-in for MPAndroidChart 2.x's ILineDataSet, from com.github.PhilJay:MPAndroidChart, served only by JitPack; written from its callers (class comment below).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, not Maven Central): what the line chart reads from a data set. */
public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();
}
