/*
 * Forwards data-set change notifications to the chart view, which reacts through onAdapterChanged.
 */
package app.chart;

import android.database.DataSetObserver;

public class ChartDataObserver extends DataSetObserver {

    public final ChartView chart;

    public ChartDataObserver(ChartView chart) {
        this.chart = chart;
    }

    @Override
    public void onChanged() {
        this.chart.onAdapterChanged();
    }
}
