/*
 * Runnable that syncs the drawer toggle's indicator with the drawer's current open or closed
 * state.
 */
package com.jalbemex.eia;

class DrawerSyncTask implements Runnable {
    final FragNavigationDrawer drawer;

    DrawerSyncTask(FragNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.drawerToggle.syncState();
    }
}
