/*
 * Manages the navigation drawer. onCreateView tags each drawer item with a number and gives all
 * items one click listener. selectPosition stores the chosen number, closes the drawer and passes
 * the number to the host, which must implement SelectionCallback. The host calls setUp once the
 * view exists; it binds the DrawerLayout and builds the toggle. It opens the drawer when the
 * learned preference is false and no saved state was restored.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragNavigationDrawer extends Fragment {
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public ActionBarDrawerToggle drawerToggle;
    private ActivityMain activity;
    /**
     * Read from the navigation_drawer_learned preference in onCreate; when false, setUp opens the
     * drawer.
     */
    boolean drawerLearned;
    private View.OnClickListener itemClickListener;
    private SelectionCallback callbacks;
    /**
     * Starts at 0; onCreate replaces it from the saved bundle when one is present.
     */
    private int selectedPosition = 0;
    /**
     * True only when onCreate received saved state; it keeps setUp from opening the drawer again
     * on recreation.
     */
    private boolean restored;
    private ScrollView scrollView;
    private View adsFreeView, adsFreeSepView;
    private DrawerLayout drawerLayout;
    private View drawerView;

    /**
     * drawerLayout and callbacks are each null-checked, because onCreate calls this before setUp
     * has provided a drawer.
     */
    void selectPosition(int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onSelected(position);
        }
    }

    /**
     * All items share itemClickListener, so the integer tag is what tells them apart.
     */
    private void bindItemTag(View view, int tag) {
        view.setTag(tag);
        view.setOnClickListener(itemClickListener);
    }

    private void configureActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Must run after onCreateView, since setAdsFreeVisible uses the views and the activity field
     * set there. It is also where the toggle becomes non-null, which onConfigurationChanged and
     * onOptionsItemSelected rely on.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        setAdsFreeVisible(!activity.settings.noAds);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new DrawerToggleListener(this, getActivity(), this.drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // Opens the drawer only when the learned preference is false and the fragment was not
        // recreated from saved state.
        if (!drawerLearned && !restored) {
            this.drawerLayout.openDrawer(drawerView);
        }
        this.drawerLayout.post(new DrawerSyncTask(this));
        // The toggle also acts as the drawer listener, so opening and closing the drawer update
        // its state.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Shows or hides the ads-free item and its separator together; setUp passes !noAds.
     */
    public void setAdsFreeVisible(boolean visible) {
        if (visible) {
            adsFreeView.setVisibility(View.VISIBLE);
            adsFreeSepView.setVisibility(View.VISIBLE);
        } else {
            adsFreeView.setVisibility(View.GONE);
            adsFreeSepView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false before setUp has supplied a drawer layout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a clear
            // message, not later at the first selection.
            callbacks = (SelectionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement SelectionCallback.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        drawerLearned = preferences.getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }
        // Runs before setUp, so no drawer is closed here, but an attached host still receives the
        // starting position.
        selectPosition(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (drawerLayout != null && isDrawerOpen()) {
            // If the drawer is open, show the global app context in the action bar.
            configureActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ActivityMain) getActivity();
        scrollView = (ScrollView)
                inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Created before the bindItemTag calls below, which attach it to each item.
        itemClickListener = new DrawerItemClickListener(this);
        adsFreeView = scrollView.findViewById(R.id.d_ads_free);
        adsFreeSepView = scrollView.findViewById(R.id.d_ads_free_sep);
        // Item numbers are 1 ads-free, 2 favorites, 3 full list, 4 history, 8 community, 5
        // settings, 6 help and 7 about.
        bindItemTag(adsFreeView, 1);
        bindItemTag(scrollView.findViewById(R.id.d_favorites), 2);
        bindItemTag(scrollView.findViewById(R.id.d_full_list), 3);
        bindItemTag(scrollView.findViewById(R.id.d_history), 4);
        bindItemTag(scrollView.findViewById(R.id.d_community), 8);
        bindItemTag(scrollView.findViewById(R.id.d_settings), 5);
        bindItemTag(scrollView.findViewById(R.id.d_help), 6);
        bindItemTag(scrollView.findViewById(R.id.d_about), 7);
        return scrollView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectPosition stops calling into a host that is gone.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first; any item it does not consume falls through to
        // the default.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
