/*
 * A Runnable that calls notifyDataSetChanged on the ledger adapter, so every visible row is
 * rebound when it runs.
 */
package app.ui.adapters;

/**
 * Refreshes the ledger list once a record has been removed from it.
 */
public class AdapterRefreshRunnable implements Runnable {
    public final SavedLendAdapter adapter;

    public AdapterRefreshRunnable(SavedLendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
