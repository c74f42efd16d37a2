/*
 * Toggles whether the shown entry, keyed by its aCode, is a favorite in the activity settings,
 * updating the star icon and confirming with a toast.
 */
package com.jalbemex.eia;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FragDetail detail;

    FavoriteClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // store favorite
        if (detail.favorite) {
            detail.favoriteButton.setImageResource(R.drawable.ic_grade);
            detail.activity.settings.removeFavorite(detail.info.aCode);
            detail.activity.showToast(detail.getString(R.string.del_favs));
        } else {
            detail.favoriteButton.setImageResource(R.drawable.ic_grade_on);
            detail.activity.settings.addFavorite(detail.info.aCode);
            detail.activity.showToast(detail.getString(R.string.add_favs));
        }
        // Flipped after the branch, which acts on the state from before the tap.
        detail.favorite = !detail.favorite;
    }

}
