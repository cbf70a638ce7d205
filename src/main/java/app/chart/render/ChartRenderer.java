/*
 * Pairs the options a render uses with the listener it reports updates to; both are set once in
 * the constructor and cannot be replaced.
 */
package app.chart.render;

import app.chart.draw.options.ChartOptions;
import app.chart.render.update.listener.UpdateListener;

/**
 * Draws a chart with the given options and reports updates to its listener.
 */
public class ChartRenderer {
    public final ChartOptions options;
    public final UpdateListener listener;

    public ChartRenderer(ChartOptions options, UpdateListener listener) {
        this.options = options;
        this.listener = listener;
    }
}
