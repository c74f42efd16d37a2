/*
 * Covers the settings, help, about, rate-me and ads-free flows opened from the main screen's
 * drawer. settings() plays the round trip by hand: it starts the preferences activity from the
 * intent the main activity sent, pauses main, runs the test's edits, taps the toolbar's up button,
 * and then delivers a cancelled result and resumes main, which is when the changes show. Several
 * tests call start more than once to act as later launches of the app.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.vending.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.jalbemex.eia.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        // Undoes the purchase and sign-in after every test, since the billing stub's static set
        // would otherwise carry the ads-free state into later tests.
        Launcher.reset();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the settings from the drawer, lets change() edit them there, closes them and returns. */
    private void settings(ActivityController<? extends ActivityMain> main, java.util.function.Consumer<PreferenceFragmentCompat> change) {
        ActivityMain m = main.get();
        m.findViewById(R.id.d_settings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        // The drawer launches the settings for result with request code 5.
        assertEquals(5, started.requestCode);
        // Main is paused before the settings activity is set up, as it is when another activity
        // covers it.
        main.pause();
        ActivityController<ActivityPrefs> pc = Robolectric.buildActivity(ActivityPrefs.class, started.intent).setup();
        ActivityPrefs p = pc.get();
        idle();
        change.accept(p.prefsFragment);
        Toolbar bar = p.findViewById(R.id.toolbar);
        // The toolbar's only ImageButton is the up button, and clicking it must finish the
        // settings activity.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(p.isFinishing());
        pc.pause();
        // The result is delivered as cancelled before main resumes, so the history and
        // favorite-star changes asserted below take effect with no OK result.
        shadowOf(m).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        main.resume();
        idle();
    }

    @Test
    public void settingsApplyOnReturn() throws Exception {
        ActivityController<? extends ActivityMain> main = start();
        ActivityMain m = main.get();
        // Opens rows 0 to 5 and pops back to the list after each one, so the history holds six
        // entries before its limit is lowered to 5.
        for (int i = 0; i < 6; i++) {
            ((ListView) m.findViewById(android.R.id.list)).performItemClick(null, i, 0);
            idle();
            m.getSupportFragmentManager().popBackStackImmediate();
        }
        settings(main, f -> {
            assertEquals("Entries kept in history (10)", f.findPreference("hHistSize").getSummary().toString());
            assertTrue(texts(f.getListView()).contains("App theme (Light)"));
            ((ListPreference) f.findPreference("hHistSize")).setValue("5");
            assertEquals("Entries kept in history (5)", f.findPreference("hHistSize").getSummary().toString());
            ((CheckBoxPreference) f.findPreference("showFavorite")).setChecked(false);
        });
        assertFalse(m.isFinishing());
        m.findViewById(R.id.d_history).performClick();
        idle();
        // Newest first, trimmed to the new limit of 5, so E100, opened first, is gone.
        assertEquals("E160a,E123,E120,E110,E102", codes(m));
        m.openAdditive(1);
        idle();
        assertEquals(View.GONE, m.findViewById(R.id.img_favorite).getVisibility());

        settings(main, f -> {
            ((ListPreference) f.findPreference("hAppTheme")).setValue("1");
            // Choosing theme "1" writes prefThemeLight as false. On return, main finishes and
            // restarts as its dark subclass.
            assertFalse(f.getPreferenceManager().getSharedPreferences().getBoolean("prefThemeLight", true));
        });
        assertTrue(m.isFinishing());
        assertEquals(ActivityMainDark.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void helpShowsTextAndSocialLinks() throws Exception {
        ActivityMain m = start().get();
        m.findViewById(R.id.d_help).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("E-Additives lists food additives by E number."));
        int[] ids = {R.id.facebook, R.id.googleplus, R.id.twitter, R.id.youtube, R.id.vimeo};
        String[] urls = {"https://www.facebook.com/ExampleApp", "https://plus.google.com/100000000000000000000/posts",
                "https://twitter.com/ExampleApp", "https://youtu.be/ExampleVid0", "https://vimeo.com/100000000"};
        for (int i = 0; i < 5; i++) {
            d.findViewById(ids[i]).performClick();
            Intent view = next(m);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    private static void assertMail(Intent mail) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only checks that the first recipient looks like an email address, not a particular one.
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].contains("@"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" v.1.0.4"));
    }

    private static String clickForDialog(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns every text in the newest dialog, one per line, for contains checks.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aboutButtons() throws Exception {
        ActivityMain m = start().get();
        m.findViewById(R.id.d_about).performClick();
        ActivityAbout a = Robolectric.buildActivity(ActivityAbout.class, next(m)).setup().get();
        a.findViewById(R.id.btn_contact).performClick();
        assertMail(next(a));
        a.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.jalbemex.eia", next(a).getDataString());
        a.findViewById(R.id.btn_jalbemex).performClick();
        assertEquals("market://search?q=pub:Jalbemex", next(a).getDataString());
        a.findViewById(R.id.btn_eig).performClick();
        Intent wiki = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        assertEquals("https://en.wikipedia.org/wiki/E_number", wiki.getDataString());
        assertTrue(clickForDialog(a, R.id.btn_ei).contains("Cookie policy"));
        assertTrue(clickForDialog(a, R.id.btn_new).contains("What's new (1.0.4)"));
        assertTrue(clickForDialog(a, R.id.btn_thanks).contains("Thanks (1.0.4)"));
    }

    @Test
    public void rateMeOnSecondStartUntilNoMore() throws Exception {
        // The first start only counts a launch; the prompt is expected on the second.
        start();
        ActivityMain m = start().get();
        ActivityController<ActivityRateMe> rc = Robolectric.buildActivity(ActivityRateMe.class, next(m)).setup();
        ActivityRateMe r = rc.get();
        r.findViewById(R.id.i_love_it).performClick();
        Intent store = next(r);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalbemex.eia", store.getDataString());
        r.findViewById(R.id.needs_work).performClick();
        assertMail(next(r));
        // After "no more", "maybe later" finishes the prompt. The third start below then launches
        // no activity at all.
        r.findViewById(R.id.no_more).performClick();
        r.findViewById(R.id.maybe_later).performClick();
        assertTrue(r.isFinishing());
        rc.pause();
        assertNull(next(start().get()));
    }

    @Test
    public void adsFreeOnlyWhenBought() throws Exception {
        ActivityMain m = start().get();
        View item = m.findViewById(R.id.d_ads_free);
        // With no purchase recorded in the stub, the purchase flow ends unbought and the drawer
        // item stays visible.
        item.performClick();
        idle();
        assertEquals(m.getString(R.string.not_bought), snack(m));
        assertFalse(m.settings.noAds);
        assertEquals(View.VISIBLE, item.getVisibility());
        // Marks the product bought in the stub, so the next click completes the purchase.
        BillingService.setPurchased("ads_free", true);
        item.performClick();
        idle();
        assertTrue(m.settings.noAds);
        assertEquals(m.getString(R.string.ads_removed), snack(m));
        // The item and its separator are hidden both in this activity and after a fresh start.
        for (ActivityMain a : new ActivityMain[]{m, start().get()}) {
            assertEquals(View.GONE, a.findViewById(R.id.d_ads_free).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.d_ads_free_sep).getVisibility());
        }
    }
}
