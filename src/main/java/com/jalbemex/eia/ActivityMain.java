/*
 * Hosts the search list, the navigation drawer and the other content screens, and routes drawer
 * picks through onSelected. onCreate applies the saved theme before the views are made, loads
 * AppSettings, and checks the ads-free purchase. It adds the search fragment only on a fresh
 * start, then starts ServiceEIFA. A change to the dbInfo preference refreshes the list while it is
 * resumed. The connectivity receiver lives between onResume and onPause, and onPause also saves
 * the settings; returning from the settings screen, under request code 5, reloads them and
 * switches the theme if it changed.
 */
package com.jalbemex.eia;

import android.app.SearchManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalbemex.eia.util.AppUtils;
import com.jalbemex.eia.util.DialogHelper;

/**
 * The main screen: a toolbar, the navigation drawer and one content fragment at a time, the
 * additive list first.
 */
public class ActivityMain extends AppCompatActivity implements SelectionCallback, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Product id given to BillingService, both when buying in onSelected and when checking the
     * purchase in onCreate.
     */
    static final String ADS_FREE = "ads_free";

    /**
     * Loaded in onCreate and again after the settings screen returns; saved in onPause.
     */
    public AppSettings settings = new AppSettings();
    public boolean isLightTheme;
    public final Handler handler = new Handler();
    public ChannelFragment channelFragment = new ChannelFragment();
    public MenuItem searchMenuItem;
    public FirebaseAnalytics analytics;
    /**
     * Replaced in onCreate by the instance the fragment manager restored under the tag "search",
     * so that after a recreate this field and the list on screen are the same object.
     */
    SearchFragment searchFragment = new SearchFragment();
    FragNavigationDrawer drawerFragment;
    /**
     * Registered only between onResume and onPause.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public void showMessage(String message) {
        Snackbar.make(findViewById(R.id.container), message, Snackbar.LENGTH_LONG).show();
    }

    public void showActionMessage(String message, String action, View.OnClickListener listener) {
        Snackbar.make(findViewById(R.id.container), message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * FragDetail is given no arguments, so the id reaches it only through settings.currentAdd,
     * which is set before the fragment is shown.
     */
    public void openAdditive(int id) {
        settings.currentAdd = id;
        showFragment(new FragDetail());
    }

    /**
     * Replaces the content, on the back stack.
     */
    public void showFragment(Fragment fragment) {
        // An added fragment is already the content, though not yet on screen while starting.
        if (fragment.isAdded()) return;
        // replace removes the current content fragment, and addToBackStack(null) lets Back undo
        // the swap and bring the previous screen back.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Through the activity's title, so that screens which call setTitle reach the toolbar too.
     */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * The subtitle is the database summary that ServiceEIFA saved.
     */
    public void updateHeader() {
        // Needs the toolbar set as the action bar in onCreate first. Until dbInfo is saved, the
        // subtitle is empty.
        getSupportActionBar().setSubtitle(PreferenceManager.getDefaultSharedPreferences(this).getString("dbInfo", ""));
    }

    /**
     * Tells the community and channel screens, while they are added, of a connectivity change.
     */
    void notifyConnectivity(boolean connected) {
        // Every fragment the manager holds that implements BooleanCallback gets the new state;
        // other fragments are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof BooleanCallback) ((BooleanCallback) fragment).onValueChanged(connected);
    }

    @Override
    public void onSelected(int position) {
        // Positions 0, 2, 3 and 4 set the list mode, 1 buys ad removal, and 5 to 8 open settings,
        // help, about and community. Any other position does nothing.
        switch (position) {
            case 0:
            case 3:
                // The whole list, as the search's cancel button leaves it. The menu is made after
                // the drawer's first call.
                searchFragment.query = "";
                if (searchMenuItem != null) searchMenuItem.collapseActionView();
            // Cases 0 and 3 fall through to here, so both flags end up false for them. Example:
            // position 2 gives favoritesMode true and historyMode false, and position 4 the
            // reverse.
            case 2:
            case 4:
                searchFragment.favoritesMode = position == 2;
                searchFragment.historyMode = position == 4;
                // Before its first view the list shows the mode when it resumes.
                if (searchFragment.filterButton != null) searchFragment.refreshView();
                break;
            case 1:
                // The purchase result becomes the ads-free state at once. The drawer hides its
                // ads-free item when the result is true.
                settings.noAds = BillingService.purchase(this, ADS_FREE);
                drawerFragment.setAdsFreeVisible(!settings.noAds);
                showMessage(getString(settings.noAds ? R.string.ads_removed : R.string.not_bought));
                break;
            case 5:
                // Request code 5 is the one onActivityResult checks before it reloads the
                // settings.
                startActivityForResult(new Intent(this, ActivityPrefs.class), 5);
                break;
            case 6:
                // The theme is chosen from isLightTheme, the same way as in onCreate.
                DialogHelper.showHelpDialog(this, isLightTheme ? R.style.AppThemeLight : R.style.AppThemeDark);
                break;
            case 7:
                startActivity(new Intent(this, ActivityAbout.class));
                break;
            case 8:
                showFragment(new CommunityFragment());
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // ServiceEIFA saves the summary once the additives are loaded.
        if ("dbInfo".equals(key) && searchFragment.isResumed()) searchFragment.refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isLightTheme = prefs.getBoolean("prefThemeLight", true);
        // The theme has to be set before the views are made.
        setTheme(isLightTheme ? R.style.AppThemeLight : R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        settings.loadSettings(prefs);
        settings.noAds = BillingService.isPurchased(ADS_FREE);
        analytics = FirebaseAnalytics.getInstance(this);
        // After a recreate the manager has restored the list under the tag "search", so the
        // SearchFragment made at field initialisation is dropped.
        if (savedInstanceState != null)
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only on a fresh start; after a recreate this would stack a second list over the restored
        // one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment, "search").commit();
        // The drawer fragment comes from the layout, so this lookup must follow setContentView.
        drawerFragment = (FragNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // The matching unregister is in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Runs on every onCreate, a recreate included.
        startService(new Intent(this, ServiceEIFA.class));

        // After an install or update the what's-new dialog replaces the rating screen, so the two
        // never open on the same start.
        if (!AppUtils.isVersionUnchanged(this)) {
            DialogHelper.showWhatsNewDialog(this, isLightTheme ? R.style.AppThemeLight : R.style.AppThemeDark);
        } else {
            RateState rateState = new RateState();
            rateState.load(prefs);
            // While the loaded rateNoMore flag is false, ActivityRateMe opens on each start with
            // an unchanged version.
            if (!rateState.rateNoMore) startActivity(new Intent(this, ActivityRateMe.class));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is on screen now, so the start intent can show its result.
        searchFragment.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the activity.
        setIntent(intent);
        searchFragment.handleIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Links the search view to this activity's searchable configuration, so a submitted query
        // comes back as an intent to this activity.
        searchView.setSearchableInfo(((SearchManager) getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            // Back from the settings screen: apply what changed there.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            settings.loadSettings(prefs);
            boolean light = prefs.getBoolean("prefThemeLight", true);
            // The theme only takes effect before views are made, so a changed one goes through
            // AppUtils.switchTheme. resultCode is not checked, so leaving the settings screen in
            // any way reloads the settings.
            if (light != isLightTheme) AppUtils.switchTheme(this, light);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does Back pop the
        // fragment stack or finish the activity.
        if (drawerFragment.isDrawerOpen()) drawerFragment.closeDrawer();
        else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so connectivity changes are received only while
        // the activity is in the foreground.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        // Saving on each pause keeps the current additive, text size, favourites and history even
        // if the process is killed later.
        settings.saveSettings(PreferenceManager.getDefaultSharedPreferences(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }
}
