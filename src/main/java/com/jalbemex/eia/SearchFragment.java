/*
 * Shows one list in three modes: additives matching the search text and risk filter, the saved
 * favourites, or the visit history. handleIntent and the listener classes set the mode flags, the
 * query and the settings, then call refreshView. refreshView chooses the title and status bar and
 * rebuilds the list through loadAdditives or loadHistory, each of which installs a new adapter and
 * click listener. The filter dialog stores its checkboxes in fields that the check listeners and
 * applyFilterSelection share, and ignoreAllChange keeps one box change from cascading. The sort
 * order and the filter mask are kept in activity.settings.
 */
package com.jalbemex.eia;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbemex.eia.data.AddInfo;
import com.jalbemex.eia.data.HistoryInfo;
import com.jalbemex.eia.util.ResourceIds;

public class SearchFragment extends Fragment {

    /**
     * Set in onAttach and used by every listener class; the host activity must be an ActivityMain,
     * or the cast there fails.
     */
    ActivityMain activity;
    /**
     * Replaced by a new adapter on each rebuild; the click listeners read rows from whichever
     * adapter is current.
     */
    ArrayAdapter<AddInfo> addAdapter;
    ArrayAdapter<HistoryInfo> historyAdapter;
    /**
     * Text that loadAdditives actually queries; an empty string lists additives from the table
     * instead of the suggestion query.
     */
    String searchText = "";
    /**
     * Search text kept across modes: search mode copies it into searchText, and favourites mode
     * moves any searchText here before clearing it.
     */
    String query;
    /**
     * ignoreAllChange is a one-shot flag raised before a child box unchecks allRisksBox. Both mode
     * flags false means the search list is shown.
     */
    boolean ignoreAllChange, favoritesMode, historyMode;
    /**
     * Holds one box per ResourceIds.shiftMasks entry, at matching indexes, created by
     * showFilterDialog.
     */
    AppCompatCheckBox allRisksBox, notKnownBox, riskBoxes[] = new AppCompatCheckBox[ResourceIds.shiftMasks.length];
    private View rootView, statusView, cancelButton;
    public FloatingActionButton filterButton;
    private TextView statusText;
    private ListView resultList;
    /**
     * First visible row of the search list; onPause saves it, and it is restored only in search
     * mode.
     */
    private int scrollPosition;

    /**
     * Stores the new mask in settings and saves it through the default shared preferences.
     */
    private void applyRiskFilter(int mask) {
        activity.settings.riskFilter = mask;
        activity.settings.saveRiskFilter(PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()));
    }

    /**
     * Appends a single id -1 placeholder row, which AddAdapter draws specially and
     * AddItemClickListener ignores; its safe value of -1 selects colour index 0. The text is the
     * no-favourites message in favourites mode; otherwise it is the no-result string, a space and
     * the search text, for example no_result + " xyz".
     */
    private void addNoResultRow(String filter) {
        AddInfo addInfo = new AddInfo();
        addInfo.id = -1;
        addInfo.aCode = "";
        addInfo.safe = -1;
        addInfo.aApprov = "";
        if (favoritesMode) {
            addInfo.aName = getString(R.string.no_favorites);
        } else addInfo.aName = getResources().getString(R.string.no_result) + " " + filter;
        addAdapter.add(addInfo);
    }

    /**
     * Builds a new HistoryAdapter by walking settings.history from its end and stops after
     * historyLimit rows. For example, with 5 entries and a limit of 3 it shows entries 4, 3 and 2.
     * A limit of 0 adds no rows and no placeholder; a negative limit never matches, so all entries
     * are shown. Empty history gets one id -1 no-history row.
     */
    private void loadHistory() {
        historyAdapter = new HistoryAdapter(this, activity, R.layout.item_history);
        int i = 0;
        historyAdapter.clear();
        if (activity.settings.history.size() > 0) {
            for (int ix = activity.settings.history.size() - 1; ix >= 0 && i != activity.settings.historyLimit; ix--) {
                i++;
                historyAdapter.add(activity.settings.history.get(ix));
            }
        } else {
            HistoryInfo historyInfo = new HistoryInfo();
            historyInfo.id = -1;
            historyInfo.aCode = "";
            historyInfo.aName = getString(R.string.no_history);
            historyAdapter.add(historyInfo);
        }
        resultList.setAdapter(historyAdapter);
        resultList.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Saves the sort code that loadAdditives turns into an ORDER BY clause and that
     * onPrepareOptionsMenu marks as checked.
     */
    private void setSortOrder(int sort) {
        activity.settings.sortOrder = sort;
        activity.settings.saveSortOrder(PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()));
    }

    /**
     * Queries the additives provider into a new AddAdapter and installs it along with its click
     * listener. An empty searchText queries additivesUri with a projection that aliases code and
     * name to the suggestion columns. Otherwise it queries suggestUri with the text appended and
     * the provider's default columns. The row loop reads _id, save, approved, category and both
     * suggestion columns from whichever cursor comes back.
     */
    private void loadAdditives() {
        String orderBy;
        // Code 0 and any unknown code pass null, which leaves the ordering to the provider.
        switch (activity.settings.sortOrder) {
            case 1:
                orderBy = "name";
                break;
            case 2:
                orderBy = "save DESC";
                break;
            case 3:
                orderBy = "_id DESC";
                break;
            case 4:
                orderBy = "name DESC";
                break;
            case 5:
                orderBy = "save";
                break;
            case 0:
            default:
                orderBy = null;
                break;
        }

        // Filter mask: -1 shows everything, 0 only entries with unknown risk
        String where = "";
        // Any other mask keeps rows whose child value shares a bit with it, excluding child -1;
        // for example, mask 6 gives "(child & 6) > 0 AND child <> -1 ".
        if (activity.settings.riskFilter == 0) {
            where = "child=-1";
        } else if (activity.settings.riskFilter != -1) {
            where = "(child & " + activity.settings.riskFilter + ") > 0 AND child <> -1 ";
        }

        Cursor cursor;

        // query can be null, for example a search intent without a QUERY extra, and refreshView
        // copies it into searchText.
        if (searchText == null) searchText = "";

        if (searchText.length() == 0) {
            String[] projection = {
                BaseColumns._ID,
                "code AS suggest_text_1",
                "name AS suggest_text_2",
                "save" + " AS save",
                "approved" + " AS approved",
                "child" + " AS child",
                "category"
            };

            // Each code is followed by "','" and the list is closed with an empty code. For
            // favorites A and B this gives "code in ('A','B','')", and for none "code in ('')".
            if (favoritesMode) {
                where += (where.length() > 0 ? " AND " : "") + "code" + " in ('";
                for (String code : activity.settings.favorites) where += code + "','";
                where += "')";
            }

            cursor = activity.getContentResolver().query(AdditivesProvider.additivesUri,
                    projection,
                    where,
                    null,
                    orderBy
            );
        } else {
            // The search text becomes the last path segment of suggestUri, and the risk clause
            // still applies. Favourites mode never reaches this branch, because refreshView
            // empties searchText first.
            cursor = activity.getContentResolver().query(
                    Uri.withAppendedPath(AdditivesProvider.suggestUri, searchText),
                    null,
                    where,
                    null,
                    orderBy
            );
        }

        addAdapter = new AddAdapter(this, activity, R.layout.item_add_list);

        // A null cursor and a cursor with no rows both produce the single placeholder row, so the
        // list always has at least one row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    AddInfo addInfo = new AddInfo();
                    addInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    addInfo.safe = cursor.getInt(cursor.getColumnIndex("save"));
                    addInfo.aApprov = cursor.getString(cursor.getColumnIndex("approved"));
                    addInfo.aCat = cursor.getString(cursor.getColumnIndex("category"));
                    addInfo.aCode = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                    addInfo.aName = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2));
                    addAdapter.add(addInfo);
                }
                while (cursor.moveToNext());
            } else addNoResultRow(searchText);
            // Closed after every row has been copied into AddInfo objects, so the adapter does not
            // depend on the cursor.
            cursor.close();
        } else addNoResultRow(searchText);

        resultList.setAdapter(addAdapter);
        resultList.setOnItemClickListener(new AddItemClickListener(this));
    }

    /**
     * Creates a new dialog on each call. When catPanel has no children, it builds the checkboxes
     * and replaces allRisksBox, notKnownBox and riskBoxes with this dialog's boxes. The listeners
     * are attached before the initial state is set. So mask -1 checks all-risks, and its listener
     * checks every other box. A mask of 0 checks only the unknown box.
     */
    final void showFilterDialog() {
        AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.setTitle(R.string.risk_filter);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.catPanel);

        if (linearLayout.getChildCount() == 0) {

            allRisksBox = new AppCompatCheckBox(activity);
            allRisksBox.setText(R.string.all_risks);
            allRisksBox.setOnCheckedChangeListener(new AllRisksCheckListener(this));
            linearLayout.addView(allRisksBox);

            notKnownBox = new AppCompatCheckBox(activity);
            notKnownBox.setText(R.string.not_known);
            notKnownBox.setOnCheckedChangeListener(new NotKnownCheckListener(this));
            linearLayout.addView(notKnownBox);

            RiskItemCheckListener changeListener = new RiskItemCheckListener(this);

            for (int i = 0; i < ResourceIds.shiftMasks.length; i++) {
                riskBoxes[i] = new AppCompatCheckBox(activity);
                riskBoxes[i].setText(activity.getString(ResourceIds.buttonIds[i]));
                riskBoxes[i].setOnCheckedChangeListener(changeListener);
                linearLayout.addView(riskBoxes[i]);
            }

            if (activity.settings.riskFilter == -1) allRisksBox.setChecked(true);
            else {
                if (activity.settings.riskFilter == 0) notKnownBox.setChecked(true);
                for (int i = 0; i < riskBoxes.length; i++) {
                    try {
                        // A box is checked when its shiftMasks value shares any bit with the saved
                        // mask; the listener reacts only to unchecking, so this sets no other box.
                        riskBoxes[i].setChecked((activity.settings.riskFilter & ResourceIds.shiftMasks[i]) > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Touching outside does not dismiss the dialog; a cancel, such as from the back key, runs
        // FilterCancelListener, which applies the selection.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new FilterCancelListener(this));
        dialog.show();
    }

    /**
     * Converts the dialog's boxes into a mask, so showFilterDialog must have run first. All-risks
     * gives -1; otherwise the shiftMasks values of the checked risk boxes are summed, so boxes
     * worth 2 and 4 give 6. A sum of zero stays 0 when the unknown box is checked and becomes -1
     * when nothing is checked. Once any risk box is checked, the unknown box does not affect the
     * mask.
     */
    final void applyFilterSelection() {
        int mask = -1;
        if (!allRisksBox.isChecked()) {
            mask = 0;
            int i = 0;
            while (i < riskBoxes.length) {
                if (riskBoxes[i].isChecked()) mask += ResourceIds.shiftMasks[i];
                i++;
            }
            if (mask == 0 && !notKnownBox.isChecked()) mask = -1;
        }
        applyRiskFilter(mask);
        refreshView();
    }

    /**
     * Central redraw, which every listener and lifecycle path calls. It brings the fragment on
     * screen if it is hidden, and sets the filter button, title and status bar for the current
     * mode. It then rebuilds the list. The filter button is hidden in favourites and history
     * modes; otherwise it shows the active icon whenever a filter is set.
     */
    public void refreshView() {

        if (!isVisible()) try {
            activity.showFragment(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (favoritesMode || historyMode) filterButton.setVisibility(View.GONE);
        else {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setImageResource(activity.settings.riskFilter == -1 ? R.drawable.ic_filter : R.drawable.ic_filter_on);
        }

        // Favourites ignore the search: the text is parked in query so that search mode can
        // restore it, and searchText is emptied so that loadAdditives takes the favourites branch.
        if (favoritesMode) {
            activity.setToolbarTitle(getString(R.string.list_favorites));
            statusView.setVisibility(View.GONE);
            if (searchText.length() > 0) {
                query = searchText;
                searchText = "";
            }
            loadAdditives();
        } else if (historyMode) {
            activity.setToolbarTitle(getString(R.string.history_entries));
            statusView.setVisibility(activity.settings.history.size() == 0 ? View.GONE : View.VISIBLE);
            // The status bar becomes the clear-history control, and CancelSearchListener empties
            // the history while history mode is on.
            if (activity.settings.history.size() > 0) {
                statusText.setText(R.string.clear_history);
                cancelButton.setVisibility(View.VISIBLE);
            }
            loadHistory();
        } else {
            // Search mode restores the text parked in query, which may be empty or null.
            searchText = query;
            statusView.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(searchText)) {
                statusText.setText(searchText);
                cancelButton.setVisibility(View.VISIBLE);
            }
            // Title priority is an active filter, then a search with a visible cancel button, then
            // the full list. isShown also requires the status bar to be visible, so this must
            // follow the visibility step above.
            if (activity.settings.riskFilter != -1) {
                activity.setToolbarTitle(getString(R.string.filtered_list));
            } else if (cancelButton.isShown()) {
                activity.setToolbarTitle(getString(R.string.search_result));
            } else {
                activity.setToolbarTitle(getString(R.string.all_food_list));
            }
            loadAdditives();
            // Applied after loadAdditives has installed the new adapter, so the search list
            // returns to the row saved in onPause.
            resultList.setSelectionFromTop(scrollPosition, 0);
        }
        activity.updateHeader();
    }

    /**
     * Resets to search mode and reads the query extra. ACTION_SEARCH redraws with that query.
     * ACTION_VIEW expects a data URI whose last segment is a numeric additive id, and opens that
     * additive 100 ms later through the activity handler without redrawing. A non-numeric segment,
     * or any other action, clears the query and shows the full list. Any exception is printed and
     * swallowed.
     */
    void handleIntent(Intent intent) {
        try {

            historyMode = favoritesMode = false;
            query = intent.getStringExtra(SearchManager.QUERY);

            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                refreshView();
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                try {
                    int idAdd = Integer.parseInt(uri.getLastPathSegment());
                    activity.handler.postDelayed(new OpenEntryRunnable(this, idAdd), 100);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    query = "";
                    refreshView();
                }
            } else {
                query = "";
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment add the sort menu inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ActivityMain) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must already be set by onAttach, because settings are read here to choose the
        // filter icon.
        rootView = inflater.inflate(R.layout.frag_add_list, container, false);

        statusView = rootView.findViewById(R.id.search_status);
        resultList = (ListView) rootView.findViewById(android.R.id.list);
        cancelButton = rootView.findViewById(R.id.s_cancel);
        cancelButton.setOnClickListener(new CancelSearchListener(this));
        filterButton = (FloatingActionButton) rootView.findViewById(R.id.img_filter);
        filterButton.setImageResource(activity.settings.riskFilter == -1 ? R.drawable.ic_filter : R.drawable.ic_filter_on);
        filterButton.setOnClickListener(new FilterButtonListener(this));
        statusText = (TextView) rootView.findViewById(R.id.s_text);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean check = true;
        switch (item.getItemId()) {
            // Every sort item saves its code, reloads the list, and invalidates the menu so that
            // onPrepareOptionsMenu moves the check mark to the new choice.
            case R.id.sort_e:
            case R.id.sort_r:
            case R.id.sort_n:
            case R.id.sort_r_inv:
            case R.id.sort_e_inv:
            case R.id.sort_n_inv:
                switch (item.getItemId()) {
                    case R.id.sort_e:
                    default:
                        setSortOrder(0);
                        break;
                    case R.id.sort_r:
                        setSortOrder(2);
                        break;
                    case R.id.sort_n:
                        setSortOrder(1);
                        break;
                    case R.id.sort_r_inv:
                        setSortOrder(5);
                        break;
                    case R.id.sort_e_inv:
                        setSortOrder(3);
                        break;
                    case R.id.sort_n_inv:
                        setSortOrder(4);
                        break;
                }
                refreshView();
                activity.supportInvalidateOptionsMenu();
                break;
            default:
                check = super.onOptionsItemSelected(item);
                break;
        }
        return check;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the search list restores its scroll position, so the other modes leave the saved
        // value untouched.
        if (!historyMode && !favoritesMode) scrollPosition = resultList.getFirstVisiblePosition();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Checks the menu item for the saved sort code; a code outside 0 to 5 leaves every item
        // unchecked.
        if (activity.settings.sortOrder == 0) menu.findItem(R.id.sort_e).setChecked(true);
        else if (activity.settings.sortOrder == 1) menu.findItem(R.id.sort_n).setChecked(true);
        else if (activity.settings.sortOrder == 2) menu.findItem(R.id.sort_r).setChecked(true);
        else if (activity.settings.sortOrder == 3) menu.findItem(R.id.sort_e_inv).setChecked(true);
        else if (activity.settings.sortOrder == 4) menu.findItem(R.id.sort_n_inv).setChecked(true);
        else if (activity.settings.sortOrder == 5) menu.findItem(R.id.sort_r_inv).setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reacquires the activity if it is still null, then redraws from the current mode and
        // settings each time the fragment resumes.
        if (activity == null) activity = (ActivityMain) getActivity();
        refreshView();
    }
}
