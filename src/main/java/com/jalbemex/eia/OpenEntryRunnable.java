package com.jalbemex.eia;

class OpenEntryRunnable implements Runnable {
    final SearchFragment fragment;
    /**
     * This holds an additive id for openAdditive, not a list index.
     */
    final int position;

    OpenEntryRunnable(SearchFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.activity.openAdditive(position);
    }
}
