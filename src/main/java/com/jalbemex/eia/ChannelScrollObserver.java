package com.jalbemex.eia;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps the channel list pinned to its end as items arrive.
 */
class ChannelScrollObserver extends RecyclerView.AdapterDataObserver {
    final CommunityFragment fragment;

    ChannelScrollObserver(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        int messageCount = fragment.adapter.getItemCount();
        // Null until onCreateView runs.
        if (fragment.layoutManager != null) {
            // -1 means nothing is fully visible yet (first load). Example: 5 items, insert at 4,
            // last fully visible 3 scrolls.
            int lastVisiblePosition =
                    fragment.layoutManager.findLastCompletelyVisibleItemPosition();
            // If the recycler view is initially being loaded or the
            // user is at the bottom of the list, scroll to the bottom
            // of the list to show the newly added item.
            if (lastVisiblePosition == -1 || (positionStart >= (messageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                fragment.recyclerView.scrollToPosition(positionStart);
            }
        }
    }
}
