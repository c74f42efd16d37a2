/*
 * Deferred task that opens one additive by id in the activity; handleIntent posts it on the
 * activity handler.
 */
package com.jalbemex.eia;

class OpenEntryRunnable implements Runnable {
    final SearchFragment fragment;
    final int additiveId;

    OpenEntryRunnable(SearchFragment fragment, int additiveId) {
        this.fragment = fragment;
        this.additiveId = additiveId;
    }

    @Override
    public void run() {
        fragment.activity.openAdditive(additiveId);
    }
}
