/*
 * Shows a toast for a risk icon, using the view's Integer tag to index the string ids in
 * ResourceIds.menuIds.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.ResourceIds;

class RiskIconClickListener implements View.OnClickListener {
    final FragDetail detail;

    RiskIconClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.activity.showToast(detail.getString(ResourceIds.menuIds[(Integer) view.getTag()]));
    }
}
