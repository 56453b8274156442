package com.htc.lib1.cc.view.table;

/**
 * Sets the table's center view once the table has been measured,
 * reposting itself a limited number of times until then.
 */
class CenterViewRunnable implements Runnable {
    final TableView tableView;
    private final int maxRetries;
    private int retriesLeft;
    private int centerPosition;
    private int centerOffset;

    public CenterViewRunnable(TableView tableView, int position,
            int offset) {
        this.tableView = tableView;
        this.maxRetries = 3;
        this.retriesLeft = maxRetries;
        this.centerPosition = position;
        this.centerOffset = offset;
    }

    @Override
    public void run() {
        // Before measurement the height is not yet known, so the run is posted again, at most 3
        // more times, then given up.
        if (!tableView.mHasMeasured) {
            if(retriesLeft-- > 0) {
                tableView.post(this);
            }
            return;
        }
        // Uses the measured height as the span to centre within.
        tableView.setCenterView(centerPosition, tableView.getHeight(), centerOffset);
    }
};
