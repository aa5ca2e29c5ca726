/*
 * Stand-in for MPAndroidChart (not served by Maven Central): only what BarChartManager calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The bars of one series (its label, a legend's text, is not drawn here).
 */
public class BarDataSet {
    private final List<BarEntry> entries;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
