/*
 * Callbacks from GestureItemTouchListener that receive the touched child and its adapter position.
 */
package com.jalbemex.eia.util;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

}
