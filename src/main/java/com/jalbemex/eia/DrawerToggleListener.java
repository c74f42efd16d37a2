/*
 * Drawer toggle that refreshes the host activity's options menu whenever the drawer opens or
 * closes. It also records in default shared preferences, under "navigation_drawer_learned", that
 * the user has opened the drawer.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
    final FragNavigationDrawer drawer;

    DrawerToggleListener(FragNavigationDrawer drawer, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawer = drawer;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        // getActivity() returns null once the fragment is detached, so work that needs the
        // activity is skipped then.
        if (drawer.isAdded()) {
            drawer.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (drawer.isAdded()) {
            // The in-memory flag limits the preference write to the first opening.
            if (!drawer.drawerLearned) {
                drawer.drawerLearned = true;
                PreferenceManager.getDefaultSharedPreferences(drawer.getActivity())
                        .edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            drawer.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
