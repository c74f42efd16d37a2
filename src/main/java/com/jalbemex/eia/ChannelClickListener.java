/*
 * Handles taps on the channel list. The tapped channel's current message count is saved as its
 * seen count, then a fresh ChannelFragment is opened for that channel. Long presses do nothing.
 */
package com.jalbemex.eia;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalbemex.eia.util.ItemClickListener;

class ChannelClickListener implements ItemClickListener {
    final CommunityFragment fragment;

    ChannelClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter key, parsed as the channel number, is both the settings map key and the
        // channel argument.
        final int channel = Integer.parseInt(fragment.adapter.getItem(position).getKey());
        //update counter
        fragment.activity.settings.unreadCounts.put(channel,
                fragment.adapter.getItem(position).getCount());
        // Persisted at once, so the counter in ChannelAdapter shows no new messages for this
        // channel after a restart until its count grows.
        fragment.activity.settings.saveCounts(PreferenceManager.getDefaultSharedPreferences(fragment.activity.getBaseContext()));

        // A new screen, so that its messages are the tapped channel's.
        fragment.activity.channelFragment = new ChannelFragment();
        final Bundle args = new Bundle();
        args.putInt("curItem", channel);
        args.putString("curText", fragment.adapter.getItem(position).getTitle());

        try {
            fragment.activity.channelFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.activity.showFragment(fragment.activity.channelFragment);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
