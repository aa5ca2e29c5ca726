/*
 * Stand-in for MPAndroidChart (not served by Maven Central): only what BarChartManager calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A view that draws one bar per entry of its data, the x axis labels under the bars and the
 * description in the bottom right corner.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    /**
     * The default description here has empty text, so the corner stays blank; MPAndroidChart's
     * default reads "Description Label".
     */
    private Description description = new Description();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize();
        float bottom = getHeight() - 3 * text;
        // Without data this stub draws only the description, and with data only the first set;
        // MPAndroidChart shows its no-data text instead and draws every set.
        if (data != null) {
            BarDataSet set = data.getDataSetByIndex(0);
            float max = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
            float slot = (float) getWidth() / Math.max(1, set.getEntryCount());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float y = entry.getY();
                float top = max == 0 ? bottom : bottom - (bottom - 2 * text) * y / max;
                float center = slot * entry.getX() + slot / 2;
                paint.setColor(Color.rgb(30, 136, 229));
                canvas.drawRect(center - slot / 4, top, center + slot / 4, bottom, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf((int) y), center, top - text / 2, paint);
                if (xAxis.getValueFormatter() != null) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), center, bottom + text, paint);
                }
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth(), getHeight() - text / 2, paint);
    }
}
