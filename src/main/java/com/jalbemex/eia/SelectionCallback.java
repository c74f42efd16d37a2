/*
 * Callback that receives the drawer position the user selected.
 */
package com.jalbemex.eia;

public interface SelectionCallback {
    void onSelected(int drawerPosition);
}
