/*
 * Draws a bar chart from parallel label and value arrays in one static call, replacing whatever
 * data the chart held before.
 */
package com.example.gymreservation.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarChartManager {

    /**
     * 显示柱状图：第i根柱子的高度为values[i]，名称为labels[i]
     */
    public static void setBarChart(BarChart barChart, String[] labels, Float[] values, String description) {
        // Bar i sits at x = i, the index IndexAxisValueFormatter uses to pick labels[i]: values
        // {3, 5} with labels {"A", "B"} put bars at x 0 and 1 under A and B.
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            entries.add(new BarEntry(i, values[i]));
        }
        // The description text serves both as the data set's label and as the chart's description.
        barChart.setData(new BarData(new BarDataSet(entries, description)));
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        Description desc = new Description();
        desc.setText(description);
        barChart.setDescription(desc);
        // invalidate makes the chart redraw with the new data.
        barChart.invalidate();
    }
}
