// Stand-in for MPAndroidChart's PieChart (not served here): a View drawing one slice per entry, sized by
// value, in the data set's colours, around a centre hole, with the entry labels (and values if drawn).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

/**
 * A plain View here, unlike MPAndroidChart's chart base class: no animation, tap highlighting,
 * legend or description, and setTouchEnabled only sets clickable.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private int entryLabelColor = Color.WHITE;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The stand-in reacts to no gesture; a chart without touch lets touches pass to its parent. */
    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (PieEntry e : set.entries) total += e.getValue();
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4 * density;
        if (total <= 0 || r <= 0) return;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float gap = (float) Math.toDegrees(set.sliceSpace * density / r);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.entries.size(); i++) {
            float sweep = 360f * set.entries.get(i).getValue() / total;
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawArc(box, angle + gap / 2, Math.max(0f, sweep - gap), true, paint);
            angle += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, r / 2, paint);
        // Labels sit halfway across the ring, where they fit inside their slice.
        paint.setTextAlign(Paint.Align.CENTER);
        for (PieEntry e : set.entries) {
            float sweep = 360f * e.getValue() / total;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * r * 0.75f, y = cy + (float) Math.sin(mid) * r * 0.75f;
            float room = (float) Math.toRadians(sweep) * r * 0.75f;
            paint.setTextSize(13 * density);
            // Labels and values too wide for their slice are skipped here; MPAndroidChart draws
            // them even when they overlap.
            if (e.getLabel() != null && paint.measureText(e.getLabel()) < room) {
                paint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), x, y, paint);
            }
            String value = String.format(Locale.getDefault(), "%.1f", e.getValue());
            paint.setTextSize(set.valueTextSize * density);
            if (set.drawValues && paint.measureText(value) < room) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(value, x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
    }
}
