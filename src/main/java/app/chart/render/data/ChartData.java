package app.chart.render.data;

/**
 * The data a chart draws.
 */
public class ChartData {
}
