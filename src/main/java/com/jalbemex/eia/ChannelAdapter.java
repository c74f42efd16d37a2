/*
 * Binds each channel record from the Firebase query to a list row with title, description, message
 * counter and photo. The counter compares the channel's current count with the count stored under
 * its numeric key in the activity settings, which ChannelClickListener sets when a channel is
 * opened.
 */
package com.jalbemex.eia;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalbemex.eia.data.ChannelData;
import com.jalbemex.eia.data.ChannelViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;

class ChannelAdapter extends FirebaseRecyclerAdapter<ChannelData, ChannelViewHolder> {
    final CommunityFragment fragment;

    ChannelAdapter(CommunityFragment fragment, Class<ChannelData> modelClass, int modelLayout, Class<ChannelViewHolder> viewHolderClass, Query ref) {
        super(modelClass, modelLayout, viewHolderClass, ref);
        this.fragment = fragment;
    }

    @Override
    protected void populateViewHolder(ChannelViewHolder viewHolder, ChannelData channel, int position) {
        // The first bound row means data has arrived, so the owning fragment's loading indicator
        // is hidden here.
        fragment.progressBar.setVisibility(View.GONE);
        // display channel
        viewHolder.txtTitle.setText(channel.getTitle());
        viewHolder.txtDesc.setText(channel.getDesc());
        // Channel keys must be numeric strings, because a non-numeric key makes parseInt throw
        // NumberFormatException.
        int code = Integer.parseInt(channel.getKey());
        // display counters
        if (!fragment.activity.settings.unreadCounts.containsKey(code)
                || fragment.activity.settings.unreadCounts.get(code) >= channel.getCount())
            viewHolder.txtCount.setText(String.format(fragment.activity.getString(R.string.cnt_mess), channel.getCount()));
        else {
            // Reached only when a stored count exists and is below the current count, and the
            // difference is shown as new. For example, stored 5 and count 8 give 3 new of 8. With
            // no stored count, or one at least as large, only the total is shown.
            viewHolder.txtCount.setText(String.format(fragment.activity.getString(R.string.cnt_mess_new),
                    channel.getCount() - fragment.activity.settings.unreadCounts.get(code),
                    channel.getCount()));
        }
        // try to load channel photo
        if (channel.getPhotoUrl() == null) {
            // Without a photo URL the bundled icon is set, so a recycled row does not keep an
            // earlier channel's image.
            viewHolder.imgChannel.setImageDrawable(ContextCompat.getDrawable(fragment.activity, R.drawable.icon_ei));
        } else {
            Glide.with(fragment.activity).load(channel.getPhotoUrl()).into(viewHolder.imgChannel);
        }
    }
}
