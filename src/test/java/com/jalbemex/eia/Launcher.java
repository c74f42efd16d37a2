package com.jalbemex.eia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does: ActivityStarter, the main activity it starts, then the
 * service that one starts, waiting until the bundled additives are loaded. Also holds what the
 * tests share to read and drive the screens.
 */
class Launcher {

    /** Empties the board, signs out and takes back the ads-free purchase. */
    static void reset() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        BillingService.setPurchased("ads_free", false);
    }

    /** Stores the given preference name and value pairs first. */
    static ActivityController<? extends ActivityMain> start(String... prefs) throws Exception {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < prefs.length; i += 2) e.putString(prefs[i], prefs[i + 1]);
        e.commit();
        ServiceEIFA.started = false;
        ActivityStarter starter = Robolectric.buildActivity(ActivityStarter.class).setup().get();
        Intent intent = shadowOf(starter).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends ActivityMain> main = (Class<? extends ActivityMain>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends ActivityMain> controller = Robolectric.buildActivity(main, intent).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServiceEIFA.class, service).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("dbInfo", "").isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the additives did not load");
            Thread.sleep(10);
            idle();
        }
        // The drawer opens by itself on the first start; without drawing its slide never ends, so
        // it is closed at once, as a user would close it.
        ActivityMain a = controller.get();
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).closeDrawer(a.findViewById(R.id.navigation_drawer), false);
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String cell(Activity a, int row, int id) {
        ListView list = a.findViewById(android.R.id.list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The codes of the additive list's rows, comma-joined. */
    static String codes(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ListView) a.findViewById(android.R.id.list)).getCount(); i++)
            b.append(i > 0 ? "," : "").append(cell(a, i, R.id.txt_code));
        return b.toString();
    }

    /** Every text below the view, a line each. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        String s = "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The text of the newest snackbar, or null. */
    static String snack(Activity a) {
        View v = last(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static View last(View v, int id) {
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = last(((ViewGroup) v).getChildAt(i), id);
                if (f != null) found = f;
            }
        return found;
    }

    static Menu menu(Activity a) {
        Toolbar tb = a.findViewById(R.id.toolbar);
        tb.showOverflowMenu();
        idle();
        return tb.getMenu();
    }

    static void pick(Activity a, int item) {
        menu(a).performIdentifierAction(item, 0);
        idle();
    }
}
