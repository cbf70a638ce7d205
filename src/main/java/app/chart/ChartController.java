/*
 * Sets up a chart: the constructor creates settings and options and hands the options to a
 * renderer, with this controller as its update listener. getOptions returns those options,
 * creating them if they are absent. setData stores new data on the settings' drawer and asks the
 * host view to redraw. A non-null host must be a ChartView.
 */
package app.chart;

import app.chart.draw.ChartSettings;
import app.chart.draw.options.ChartOptions;
import app.chart.render.ChartRenderer;
import app.chart.render.data.ChartData;
import app.chart.render.update.listener.UpdateListener;

public class ChartController implements UpdateListener {

    public ChartSettings settings;

    public ChartRenderer renderer;

    public Host host;


    public ChartController(Host host) {
        this.host = host;

        ChartSettings settings = new ChartSettings();
        this.settings = settings;
        // Options are created on first use
        if (settings.options == null) {
            settings.options = new ChartOptions();
        }
        ChartOptions options = settings.options;
        renderer = new ChartRenderer(options, this);

    }

    public ChartOptions getOptions() {
        ChartSettings settings = this.settings;
        if (settings.options == null) {
            settings.options = new ChartOptions();
        }
        return settings.options;
    }

    public void setData(ChartData data) {
        // The drawer must already exist on the settings; a null drawer throws here before any
        // redraw.
        settings.drawer.data = data;

        Host host = this.host;
        // With no host the data is stored but nothing is redrawn; any other host type fails the
        // cast.
        if(host != null) {
            ((ChartView) host).invalidate();
        }
    }

    /**
     * Interface that has to be implemented by the container of this class
     */
    public interface Host {
    }
}
