/*
 * Opens the discussion channel of the entry shown in FragDetail, identified by the settings'
 * currentAdd, when the network is available. Otherwise a net_conn toast is shown.
 */
package com.jalbemex.eia;

import android.os.Bundle;
import android.view.View;

import com.jalbemex.eia.util.AppUtils;

/* open channel fragment of the shown article */
class OpenChannelClickListener implements View.OnClickListener {
    final FragDetail detail;

    OpenChannelClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(detail.activity)) {
            // Nothing happens when the channel screen is already visible for this same entry.
            // channelFragment must already be non-null here, since isVisible is called on it.
            if (!detail.activity.channelFragment.isVisible() || detail.activity.channelFragment.currentItem != detail.activity.settings.currentAdd) {
                final Bundle args = new Bundle();
                args.putInt("curItem", detail.activity.settings.currentAdd);
                args.putString("curText", detail.codeView.getText().toString());
                args.putString("curDesc", detail.nameView.getText().toString());
                try {
                    // A channel screen that is visible for another entry is first left with a back
                    // press, so the new screen replaces it.
                    if (detail.activity.channelFragment.isVisible())
                        detail.activity.onBackPressed();
                    // A new screen, so that its messages are this additive's.
                    detail.activity.channelFragment = new ChannelFragment();
                    detail.activity.channelFragment.setArguments(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detail.activity.showFragment(detail.activity.channelFragment);
            }
        } else
            detail.activity.showToast(detail.getString(R.string.net_conn));
    }
}
