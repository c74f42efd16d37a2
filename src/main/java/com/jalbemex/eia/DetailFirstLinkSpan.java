/*
 * Clickable text span that asks its FragDetail to load the entry with code 0 when tapped.
 */
package com.jalbemex.eia;

import android.text.style.ClickableSpan;
import android.view.View;

class DetailFirstLinkSpan extends ClickableSpan {
    final FragDetail detail;

    DetailFirstLinkSpan(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.loadByCode(0);
    }
}
