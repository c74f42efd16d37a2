/*
 * Renders the history list rows from HistoryInfo entries into item_history views: the name, the
 * code coloured by rating and theme, and the formatted time of the visit.
 * SearchFragment.loadHistory fills the adapter newest first and installs it. An entry with id -1
 * is the no-history placeholder; its text appears only in the date field, and the name and code
 * are hidden.
 */
package com.jalbemex.eia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbemex.eia.data.HistoryInfo;
import com.jalbemex.eia.util.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;

class HistoryAdapter extends ArrayAdapter<HistoryInfo> {
    final SearchFragment fragment;

    HistoryAdapter(SearchFragment fragment, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A placeholder's view, with its code hidden, is not reused for another row.
        if (convertView == null || convertView.findViewById(R.id.txt_code).getVisibility() == View.GONE)
            convertView = fragment.activity.getLayoutInflater().inflate(R.layout.item_history, parent, false);

        if (position < getCount()) {
            HistoryInfo entry = getItem(position);

            TextView nameTextView = (TextView) convertView.findViewById(R.id.txt_name);
            TextView codeTextView = (TextView) convertView.findViewById(R.id.txt_code);
            TextView dateTextView = (TextView) convertView.findViewById(R.id.txt_date);

            // Placeholder: the message goes in the date view because the name and code are hidden.
            // The hidden code also stops this view from being recycled for a real entry.
            if (entry.id == -1) {
                codeTextView.setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                dateTextView.setText(entry.aName);
            } else {
                nameTextView.setText(entry.aName);
                codeTextView.setText(String.valueOf(entry.aCode));
                // Ratings at or below zero use colour index 0, which keeps both colour array
                // indexes non-negative.
                int safe = 0;
                if (entry.safe > 0) safe = entry.safe;

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
                boolean lightTheme = sharedPref.getBoolean("prefThemeLight", true);

                codeTextView.setTextColor(fragment.getResources().getColor(lightTheme ? ResourceIds.summaryColorIds[safe] : ResourceIds.titleColorIds[safe]));
                // entry.when is passed to Date as epoch milliseconds. The weekday and month names
                // follow the default locale, because the formatter is built without an explicit
                // one.
                String myFormat = "EEEE, dd MMM, yyyy -  HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                dateTextView.setText(sdf.format(new Date(entry.when)));
            }
        }

        return convertView;
    }

}
