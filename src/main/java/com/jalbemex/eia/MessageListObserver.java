package com.jalbemex.eia;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps the empty view in sync and scrolls to new messages.
 */
class MessageListObserver extends RecyclerView.AdapterDataObserver
{
	final ChannelFragment fragment;

	MessageListObserver(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount)
	{
		super.onItemRangeInserted(positionStart, itemCount);
		int messageCount = fragment.adapter.getItemCount();
		if (fragment.layoutManager != null)
		{
			int lastPos = fragment.layoutManager.findLastCompletelyVisibleItemPosition();
			// Scrolls when nothing is fully visible yet, or when the user was on the last row as
			// one arrived. For example, messageCount=10, insert at 9, lastPos 8: scroll to 9.
			if (lastPos == -1 || (positionStart >= (messageCount - 1) && lastPos == (positionStart - 1)))
			{
				fragment.recyclerView.scrollToPosition(positionStart);
			}
			fragment.updateEmptyView();
		}
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount)
	{
		super.onItemRangeRemoved(positionStart, itemCount);
		fragment.updateEmptyView();
	}
}
