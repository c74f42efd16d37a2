/*
 * Screen listing the community channels read from the "channels" node of the Firebase database.
 * The adapter, scroll observer and click listener built here read this fragment's package-visible
 * fields. onAttach must run first, because it sets the activity and loads the stored counts the
 * adapter compares against. Network state decides whether the list or a connection message is
 * shown; it is checked on resume and pushed in through onValueChanged.
 */
package com.jalbemex.eia;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbemex.eia.data.ChannelData;
import com.jalbemex.eia.data.ChannelViewHolder;
import com.jalbemex.eia.util.AppUtils;
import com.jalbemex.eia.util.GestureItemTouchListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class CommunityFragment extends Fragment implements BooleanCallback {
    ActivityMain activity;
    FirebaseRecyclerAdapter<ChannelData, ChannelViewHolder> adapter;

    private DatabaseReference database;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    View progressBar;
    private View connectionText;
    private boolean connected;

    /**
     * When connected, the progress bar and list are shown, and the first bound row hides the bar
     * again. When offline, the connection message is shown and the list is made invisible rather
     * than gone, so it keeps its layout space.
     */
    private void updateVisibility() {
        if (connected) {
            progressBar.setVisibility(View.VISIBLE);
            connectionText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            connectionText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /******************
     **** Callback ****
     ******************/
    @Override
    public void onValueChanged(boolean value) {
        // This uses the views found in onCreateView, so it must not be called before the view
        // exists.
        connected = value;
        updateVisibility();
        adapter.notifyDataSetChanged();
    }

    /***********************
     **** Event Listener ***
     ***********************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ActivityMain) getActivity();
        activity.settings.loadCounts(PreferenceManager.getDefaultSharedPreferences(activity));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = FirebaseDatabase.getInstance().getReference();
        // Built once per fragment instance before any view, so a recreated view reuses it. It
        // listens on the channels node until cleanup in onDestroy.
        adapter = new ChannelAdapter(this, ChannelData.class,
                R.layout.item_channel, ChannelViewHolder.class, database.child("channels"));
        // The observer scrolls to newly inserted channels when the list is first filling or is
        // already at its end.
        adapter.registerAdapterDataObserver(new ChannelScrollObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_community, container, false);
        activity.setTitle(getString(R.string.community));

        progressBar = rootView.findViewById(R.id.progressBar);
        // setup connection text
        connectionText = rootView.findViewById(R.id.txtConnection);
        // setup recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.messageRecyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Row gestures go to ChannelClickListener, which opens the tapped channel.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(activity,
                recyclerView, new ChannelClickListener(this)));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's database listener, matching its creation in onCreate.
        adapter.cleanup();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is re-read on every resume, since it may have changed while the screen was
        // hidden.
        connected = AppUtils.isNetworkAvailable(activity);
        updateVisibility();
        // Rebinding the loaded rows hides the progress bar again.
        adapter.notifyDataSetChanged();
    }
}
