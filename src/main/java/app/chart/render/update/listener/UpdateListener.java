package app.chart.render.update.listener;

/**
 * Told by a ChartRenderer about updates; ChartController implements it.
 */
public interface UpdateListener {
}
