// Stand-in for MPAndroidChart's PieDataSet (not served here): the slices and how the stand-in PieChart draws them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public final String label;
    public int[] colors = {Color.rgb(140, 234, 255)};
    public float sliceSpace;          // dp
    public int valueTextColor = Color.BLACK;
    public int valueLineColor = Color.BLACK;
    public float valueTextSize = 17f; // dp
    public boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    /**
     * No clamping here, unlike MPAndroidChart, which limits slice space to 0 to 20 dp.
     */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
