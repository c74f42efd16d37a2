/*
 * Resets the channel screen after a sign-out task completes. The current user is re-read from
 * auth, stored user data and vote ids are dropped, the list is rebound, and a goodbye toast uses
 * the name given at construction.
 */
package com.jalbemex.eia;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SignOutListener implements OnCompleteListener<Void> {
    final ChannelFragment host;
    final String userName;

    SignOutListener(ChannelFragment host, String userName) {
        this.host = host;
        this.userName = userName;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // update UI - Sign Out
        host.currentUser = host.auth.getCurrentUser();
        host.userData = null;

        host.votedIds.clear();
        host.adapter.notifyDataSetChanged();

        host.activity.showToast(String.format(host.activity.getString(R.string.goodbye_user), userName));
    }
}
