package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.ResourceIds;

class SectionClickListener implements View.OnClickListener {
    final FragDetail detail;

    SectionClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // The view tag must be an Integer index into ResourceIds.menuIds; any other tag throws.
        detail.activity.showToast(detail.getString(ResourceIds.menuIds[(Integer) view.getTag()]));
    }
}
