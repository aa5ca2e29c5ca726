/*
 * Stand-in for MPAndroidChart (not served by Maven Central): only what BarChartManager calls.
 */
package com.github.mikephil.charting.formatter;

/**
 * Labels axis value i with the i-th given label, and an index outside them with nothing.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
