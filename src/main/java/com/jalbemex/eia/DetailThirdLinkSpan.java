/*
 * Clickable text span that asks its FragDetail to load the entry with code 2 when tapped.
 */
package com.jalbemex.eia;

import android.text.style.ClickableSpan;
import android.view.View;

class DetailThirdLinkSpan extends ClickableSpan {
    final FragDetail detail;

    DetailThirdLinkSpan(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.loadByCode(2);
    }
}
