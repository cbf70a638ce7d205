/*
 * Holds a chart's options, which stay null until first assigned, beside a Drawer whose data is
 * null until the chart receives some.
 */
package app.chart.draw;

import app.chart.draw.options.ChartOptions;
import app.chart.render.data.ChartData;

/**
 * The chart's settings: its options (created on first use by ChartController) and the drawer's data.
 */
public class ChartSettings {
    public ChartOptions options;
    public final Drawer drawer = new Drawer();

    /** Holds the data the chart draws. */
    public static class Drawer {
        public ChartData data;
    }
}
