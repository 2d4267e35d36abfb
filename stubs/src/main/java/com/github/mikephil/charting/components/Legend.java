// Stand-in for MPAndroidChart 2.x's Legend, from com.github.PhilJay:MPAndroidChart, served only by JitPack; written from its callers (class comment below).
package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, not Maven Central): the legend; this chart draws it (the data set labels) only while it is enabled. */
public class Legend extends ComponentBase {
}
