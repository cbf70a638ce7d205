/*
 * Hosts a ChartController in a plain View, with itself as the controller's host; when the observed
 * data changes, onAdapterChanged asks for a redraw through invalidate.
 */
package app.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The View that hosts a ChartController; ChartDataObserver tells it when the data changed.
 */
public class ChartView extends View implements ChartController.Host {
    /**
     * Created during field initialisation, before either constructor body runs, with this view
     * passed in as the host.
     */
    public final ChartController controller = new ChartController(this);

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The observed data changed: redraw. */
    public void onAdapterChanged() {
        invalidate();
    }
}
