/*
 * Forwards a drawer item tap to the drawer, and the tapped view's tag must hold its Integer
 * position.
 */
package com.jalbemex.eia;

import android.view.View;

class DrawerItemClickListener implements View.OnClickListener {
    final FragNavigationDrawer drawer;

    DrawerItemClickListener(FragNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        drawer.selectPosition((Integer) view.getTag());
    }
}
