package com.jalbemex.eia;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span that loads code 0 in the detail view.
 */
class DetailFirstTabSpan extends ClickableSpan {
    final FragDetail detail;

    DetailFirstTabSpan(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.loadByCode(0);
    }
}
