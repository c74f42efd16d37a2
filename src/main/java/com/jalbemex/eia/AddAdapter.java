/*
 * Renders each row of the additive list from an AddInfo into an item_add_list view: it fills in
 * the name, code and category, and colours the code by its rating and the saved theme.
 * SearchFragment creates and fills this adapter in loadAdditives. It reaches the activity's
 * inflater and its own resources through the fragment field. A row whose id is -1 is the
 * placeholder from addNoResultRow, and it is drawn with its code and category label hidden.
 */
package com.jalbemex.eia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbemex.eia.data.AddInfo;
import com.jalbemex.eia.util.ResourceIds;

class AddAdapter extends ArrayAdapter<AddInfo> {
    /**
     * Owning fragment; it supplies the layout inflater through its activity, and the colour
     * resources.
     */
    final SearchFragment fragment;

    AddAdapter(SearchFragment fragment, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A placeholder's view, with its code hidden, is not reused for another row.
        if (convertView == null || convertView.findViewById(R.id.txt_code).getVisibility() == View.GONE)
            convertView = fragment.activity.getLayoutInflater().inflate(R.layout.item_add_list, parent, false);

        // Bounds guard so that getItem is only called for a position that exists in the adapter.
        if (position < getCount()) {
            AddInfo entry = getItem(position);
            TextView nameTv = (TextView) convertView.findViewById(R.id.txt_name);
            nameTv.setText(entry.aName);
            TextView codeTv = (TextView) convertView.findViewById(R.id.txt_code);
            codeTv.setText(entry.aCode);

            // Placeholder row: hiding the code here is what later stops this view from being
            // recycled, because of the check at the top of getView.
            if (entry.id == -1) {
                codeTv.setVisibility(View.GONE);
                convertView.findViewById(R.id.lbl_cat).setVisibility(View.INVISIBLE);
                nameTv.setTextColor(fragment.getResources().getColor(R.color.primary_dark));
            }

            // Ratings of zero or below, such as the -1 that placeholders carry, fall back to
            // colour index 0, so neither colour array is indexed with a negative value.
            int safe = 0;
            if (entry.safe > 0) safe = entry.safe;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
            boolean lightTheme = sharedPref.getBoolean("prefThemeLight", true);

            // The light theme uses summaryColorIds and the dark theme uses titleColorIds; light
            // is the default when no preference is saved.
            codeTv.setTextColor(fragment.getResources().getColor(lightTheme ? ResourceIds.summaryColorIds[safe] : ResourceIds.titleColorIds[safe]));

            ((TextView) convertView.findViewById(R.id.txt_cat)).setText(entry.aCat);

        }
        return convertView;
    }
}
