/*
 * Stand-in for MPAndroidChart (not served by Maven Central): only what BarChartManager calls.
 */
package com.github.mikephil.charting.components;

/**
 * The text drawn in a corner of the chart.
 */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
