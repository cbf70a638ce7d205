package app.chart.draw.options;

/**
 * The chart's drawing options (none are set yet).
 */
public class ChartOptions {
}
