/*
 * Exercises the main screen under Robolectric, one scenario per test. Each test first calls start,
 * which launches the app through Launcher with optional preference pairs and stores the controller
 * and activity in c and a; every helper reads a, so nothing works before start. Helpers act the
 * way a user or the system would: clicking views, sending intents to the running activity,
 * clicking list rows or opening an additive by provider id. Each of them idles the main looper so
 * posted work finishes before the asserts. setColumn writes straight into the content provider, so
 * tests reopen the additive afterwards to see the change.
 */
package com.jalbemex.eia;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import static com.jalbemex.eia.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Every code in the list's default order. In that order the row index is the provider id minus
     * one: row 0 is E100 with id 1, and row 10 is E330 with id 11.
     */
    static final String ALL = "E100,E102,E110,E120,E123,E160a,E211,E250,E300,E322,E330,E621,E951,E1422";
    /**
     * Appending a numeric id addresses a single additive, both for update and delete calls and for
     * the ACTION_VIEW intents that suggestions send.
     */
    static final String PROVIDER = "content://com.jalbemex.provider.additives/additives/";
    /**
     * Icon groups passed to vis; the letters it returns follow this array order, so the expected
     * strings depend on it.
     */
    static final int[] SRC = {R.id.img_nat, R.id.img_art, R.id.img_syn, R.id.img_veg};
    static final int[] APP = {R.id.img_add_aus, R.id.img_add_eur, R.id.img_add_usa};
    static final int[] ST = {R.id.img_question, R.id.img_child, R.id.img_woman, R.id.img_head, R.id.img_flower, R.id.img_hazard};
    /**
     * Set by start and null until then.
     */
    ActivityController<? extends ActivityMain> c;
    ActivityMain a;

    /**
     * The billing stub keeps its purchases in a static set that outlives a single test, so
     * clearing it here, together with signing out, gives every test the same starting state.
     */
    @Before
    public void setUp() {
        Launcher.reset();
    }

    /**
     * Preferences come in name, value pairs, and an odd count makes Launcher's loop read past the
     * end of the array.
     */
    void start(String... prefs) throws Exception {
        c = Launcher.start(prefs);
        a = c.get();
    }

    View v(int id) {
        return a.findViewById(id);
    }

    String txt(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void tap(int id) {
        v(id).performClick();
        idle();
    }

    ListView list() {
        return (ListView) v(android.R.id.list);
    }

    String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * The row is passed as both position and id; the view is null because no row view exists
     * outside layout.
     */
    void openRow(int row) {
        list().performItemClick(null, row, row);
        idle();
    }

    /**
     * Opens by provider id rather than list row, so it works whatever the list currently shows.
     */
    void open(int id) {
        a.openAdditive(id);
        idle();
    }

    /**
     * newIntent hands the intent to the running activity rather than building a new one, as
     * happens with a singleTop search or suggestion.
     */
    void send(Intent intent) {
        c.newIntent(intent);
        idle();
    }

    void search(String query) {
        send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    /** One letter per view: V visible, I invisible, G gone. */
    String vis(int... ids) {
        StringBuilder b = new StringBuilder();
        // Android's VISIBLE, INVISIBLE and GONE are 0, 4 and 8, so dividing by 4 gives indexes 0,
        // 1 and 2; for example, GONE gives 8/4 = 2, which is 'G'.
        for (int id : ids) b.append("VIG".charAt(v(id).getVisibility() / 4));
        return b.toString();
    }

    void filter(int... boxes) {
        tap(R.id.img_filter);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup panel = d.findViewById(R.id.catPanel);
        for (int i : boxes) panel.getChildAt(i).performClick();
        // The asserts run only after the dialog is cancelled, so the list changes once the dialog
        // closes rather than on each box click.
        d.cancel();
        idle();
    }

    void setColumn(int id, String column, Object value) {
        ContentValues values = new ContentValues();
        // The value is stored as text, so integer columns such as child also receive strings.
        values.put(column, value.toString());
        a.getContentResolver().update(Uri.parse(PROVIDER + id), values, null, null);
    }

    ClickableSpan[] links(Spanned t) {
        ClickableSpan[] s = t.getSpans(0, t.length(), ClickableSpan.class);
        // getSpans gives no text order, so sorting by start makes index 0 the first link in the
        // text.
        Arrays.sort(s, Comparator.comparingInt(t::getSpanStart));
        return s;
    }

    Spanned desc() {
        return (Spanned) ((TextView) v(R.id.txt_desc)).getText();
    }

    Intent chosen() {
        // Both the share action and the code tap wrap their intent in a chooser; this checks that
        // wrapper and returns the intent inside it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsLoadedAdditives() throws Exception {
        start();
        assertEquals(ALL, codes(a));
        assertEquals("Curcumin", cell(a, 0, R.id.txt_name));
        assertEquals("Database 1.0.4: 14 additives", a.getSupportActionBar().getSubtitle().toString());
        assertEquals("All additives", title());
    }

    @Test
    public void sortMenuReordersListAndChecksItem() throws Exception {
        start();
        int[] items = {R.id.sort_n, R.id.sort_r, R.id.sort_e_inv, R.id.sort_n_inv, R.id.sort_r_inv, R.id.sort_e};
        // Each pattern is the first and last code after the matching sort. Where equal keys leave
        // the order open, an alternation accepts either code.
        String[] ends = {"E1422-E102", "E250-E(100|3..)", "E1422-E100", "E102-E1422", "E(100|3..)-E250", "E100-E1422"};
        for (int i = 0; i < items.length; i++) {
            pick(a, items[i]);
            String s = codes(a);
            // First code plus the tail after the last comma, with that comma turned into '-';
            // "E100,…,E1422" becomes "E100-E1422".
            assertTrue(s, (s.substring(0, s.indexOf(',')) + s.substring(s.lastIndexOf(',')).replace(',', '-')).matches(ends[i]));
            assertEquals(14, list().getCount());
            assertTrue(menu(a).findItem(items[i]).isChecked());
        }
    }

    @Test
    public void searchNarrowsListAndCancelRestoresIt() throws Exception {
        start();
        // The search matches names too: "acid" brings back E120 along with the acids.
        search("acid");
        assertEquals("E120,E300,E330", codes(a));
        assertEquals("Search results", title());
        assertEquals("acid", txt(R.id.s_text));
        search("E33");
        assertEquals("E330", codes(a));
        // A search with no match still shows one row, which carries the message in its name cell.
        search("xyz");
        assertEquals(1, list().getCount());
        assertEquals("No results for xyz", cell(a, 0, R.id.txt_name));
        tap(R.id.s_cancel);
        assertEquals(ALL, codes(a));
        assertEquals("All additives", title());
        search("acid");
        // The drawer's full-list item also drops the search, just like the cancel button.
        tap(R.id.d_full_list);
        assertEquals(ALL, codes(a));
        assertEquals("All additives", title());
    }

    @Test
    public void suggestionOpensAdditiveAfterDelay() throws Exception {
        start();
        search("acid");
        // An id that is not a number opens nothing, yet the earlier search result is gone and the
        // full list is back.
        send(new Intent(Intent.ACTION_VIEW, Uri.parse(PROVIDER + "abc")));
        assertEquals(ALL, codes(a));
        send(new Intent(Intent.ACTION_VIEW, Uri.parse(PROVIDER + "11")));
        assertNotNull(list());
        // The suggestion's additive appears only after the delay, so the looper is advanced 100 ms
        // before the detail views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("E330", txt(R.id.txt_code));
        assertEquals("Citric acid", txt(R.id.txt_name));
    }

    @Test
    public void riskFilterDialogNarrowsList() throws Exception {
        start();
        // The numbers are child positions inside catPanel, clicked in the order given.
        filter(0, 2);
        assertEquals("E102,E110,E211,E250", codes(a));
        assertEquals("Filtered list", title());
        filter(2, 1);
        assertEquals("E123,E160a", codes(a));
        // After this third change no filter is left, and the list and title go back to the
        // defaults.
        filter(0);
        assertEquals(ALL, codes(a));
        assertEquals("All additives", title());
    }

    @Test
    public void tappedRowShowsDetails() throws Exception {
        start();
        // Row 4 in the default order is E123, the additive opened here.
        openRow(4);
        assertEquals("E123", txt(R.id.txt_code));
        assertEquals("Amaranth", txt(R.id.txt_name));
        assertEquals("Colour", txt(R.id.txt_cat));
        assertEquals("High risk", txt(R.id.txt_risk));
        assertEquals("VVI", vis(APP));
        assertEquals("GVVV", vis(SRC));
        assertEquals("VGGGGG", vis(ST));
    }

    @Test
    public void codeLinksOpenAdditiveOrKeepCurrent() throws Exception {
        start("highlightWords", "dye");
        openRow(1);
        // Id 7 (E211 in the default order) is deleted before the second link is clicked, so that
        // link's target no longer exists.
        a.getContentResolver().delete(Uri.parse(PROVIDER + 7), null, null);
        links(desc())[1].onClick(v(R.id.txt_desc));
        idle();
        assertEquals("E102", txt(R.id.txt_code));
        assertEquals("Additive not found", snack(a));
        // The first link opens its additive in place of the current one.
        links(desc())[0].onClick(v(R.id.txt_desc));
        idle();
        assertEquals("E110", txt(R.id.txt_code));
        assertEquals("Sunset Yellow FCF", txt(R.id.txt_name));
    }

    @Test
    public void expandHidesIconsAndCollapseRestoresThem() throws Exception {
        start();
        openRow(7);
        int[] ids = {R.id.img_favorite, R.id.txt_cat, R.id.lbl_cat, R.id.img_nat, R.id.img_art, R.id.img_syn, R.id.img_veg,
                R.id.img_question, R.id.img_child, R.id.img_woman, R.id.img_head, R.id.img_flower, R.id.img_hazard};
        // Expanding the description hides every one of these views, including the icons already
        // gone; collapsing restores the same pattern exactly.
        assertEquals("VVVGVVVGVGGGV", vis(ids));
        tap(R.id.btn_expand);
        assertEquals("GGGGGGGGGGGGG", vis(ids));
        assertEquals("Collapse description", txt(R.id.btn_expand));
        tap(R.id.btn_expand);
        assertEquals("VVVGVVVGVGGGV", vis(ids));
        assertEquals("Expand description", txt(R.id.btn_expand));
    }

    @Test
    public void favoriteToggleAndFavoritesList() throws Exception {
        start();
        openRow(0);
        // Each tap on the star flips the favorite state, and the toast reports the new state.
        for (String toast : new String[]{"Added to favorites", "Removed from favorites", "Added to favorites"}) {
            tap(R.id.img_favorite);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        tap(R.id.d_favorites);
        assertEquals("Favorites", title());
        assertEquals("E100", codes(a));
        openRow(0);
        tap(R.id.img_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        tap(R.id.d_favorites);
        assertEquals(1, list().getCount());
        assertEquals("No favorites yet", cell(a, 0, R.id.txt_name));
    }

    @Test
    public void historyListsNewestFirstUpToLimitAndClears() throws Exception {
        // A history limit of 2 means the first of the three rows opened, E100, should drop out.
        start("hHistSize", "2");
        for (int row = 0; row < 3; row++) {
            openRow(row);
            // The first two additives are closed with back; the third one stays open.
            if (row < 2) a.onBackPressed();
            idle();
        }
        tap(R.id.d_history);
        assertEquals("History", title());
        // Newest first: E110 was opened last, and E100 was dropped by the limit.
        assertEquals("E110,E102", codes(a));
        assertEquals("Clear history", txt(R.id.s_text));
        // In history mode the search bar's cancel button clears the history, which is stored as an
        // empty JSON array.
        tap(R.id.s_cancel);
        assertEquals(1, list().getCount());
        assertEquals("No history yet", cell(a, 0, R.id.txt_date));
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(a).getString("history", ""));
    }

    void zoom(int... entries) {
        pick(a, R.id.act_zoom);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i : entries) {
            ((Spinner) d.findViewById(R.id.spinQ)).setSelection(i);
            idle();
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void zoomDialogSetsDescriptionTextSize() throws Exception {
        start();
        openRow(10);
        // Entry 8 sets an 18 sp description text size.
        zoom(8);
        assertEquals(18, a.settings.textSize);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, a.getResources().getDisplayMetrics()),
                ((TextView) v(R.id.txt_desc)).getTextSize(), 0.01);
        // Picking another size and then the current one again keeps the current one.
        zoom(2, 8);
        assertEquals(18, a.settings.textSize);
    }

    @Test
    public void shareSendsAdditiveText() throws Exception {
        start();
        openRow(10);
        pick(a, R.id.act_share);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("E330", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(txt(R.id.txt_desc).startsWith("An acid found naturally"));
        // Shared text is code, name and category, then the description, then a blank line and the
        // app's tag line.
        assertEquals("E330\nCitric acid\nAcidity regulator\n" + txt(R.id.txt_desc) + "\n\nShared from the E-Additives app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void codeTapOpensWikiLink() throws Exception {
        start();
        openRow(10);
        tap(R.id.txt_code);
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://en.wikipedia.org/wiki/E330", view.getDataString());
    }

    @Test
    public void iconTapShowsItsLabel() throws Exception {
        start();
        openRow(7);
        tap(R.id.img_hazard);
        assertEquals("Hazardous", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void riskMaskOfTwoRisksAndFavoritesOfTwoCodes() throws Exception {
        start("favorites", "E330,E102");
        tap(R.id.d_favorites);
        // The favorites list shows codes in list order, not in the order stored in the preference.
        assertEquals("E102,E330", codes(a));
        tap(R.id.d_full_list);
        filter(0, 4, 6);
        assertEquals("E250,E621,E951", codes(a));
        // The filter's checked boxes are kept as an int mask under riskFilter.
        assertEquals(0x330, PreferenceManager.getDefaultSharedPreferences(a).getInt("riskFilter", 0));
    }

    @Test
    public void descriptionHighlightsWordsAndLinksFirstThreeCodes() throws Exception {
        start();
        // Id 1 is E100. Its description is overwritten with a mix of codes and a word in two
        // cases.
        setColumn(1, "description", "E330 and Sugar, E160a, E1422 or E102; sugar.");
        open(1);
        // With the default settings this description gets no clickable spans at all.
        assertEquals(0, links(desc()).length);
        // The field is set on the live settings object, with no preference write; reopening the
        // additive renders with it.
        a.settings.highlightWords = "sugar, ";
        open(1);
        Spanned t = desc();
        assertEquals("E330 and sugar, E160a, E1422 or E102; sugar.", t.toString());
        StringBuilder b = new StringBuilder();
        for (ForegroundColorSpan s : t.getSpans(0, t.length(), ForegroundColorSpan.class))
            b.append(t.subSequence(t.getSpanStart(s), t.getSpanEnd(s))).append(Integer.toHexString(s.getForegroundColor())).append(' ');
        // Both "sugar" matches are coloured 0xFFD32F2F, and the capitalised one is rewritten to
        // lower case in the text.
        assertEquals("sugarffd32f2f sugarffd32f2f ", b.toString());
        b.setLength(0);
        for (ClickableSpan s : links(t))
            b.append(t.subSequence(t.getSpanStart(s), t.getSpanEnd(s))).append(s instanceof URLSpan ? "=" + ((URLSpan) s).getURL() : "").append(' ');
        // The first three codes get plain clickable spans; the fourth, E102, gets a URLSpan whose
        // URL is the code itself.
        assertEquals("E330 E160a E1422 E102=E102 ", b.toString());
    }

    @Test
    public void statusIconsFollowChildBitGroups() throws Exception {
        start();
        for (int g = 0; g < 5; g++) {
            // Multiplication binds before the shift, so g = 0..4 writes 1, 4, 16, 64 and 256 into
            // child. Each value should show only the status icon at g + 1, and img_question stays
            // hidden.
            setColumn(1, "child", 1 << 2 * g);
            open(1);
            char[] expected = "GGGGGG".toCharArray();
            expected[g + 1] = 'V';
            assertEquals("child " + (1 << 2 * g), new String(expected), vis(ST));
        }
    }

    @Test
    public void sourceIconsAndSwitchedOffFlags() throws Exception {
        start();
        int[] ids = {1, 2, 6, 4};
        String[] expected = {"VGGV", "GVVV", "VGVV", "VGGG"};
        for (int i = 0; i < ids.length; i++) {
            open(ids[i]);
            assertEquals(expected[i], vis(SRC));
        }
        // The three switches are changed on the live settings object and take effect when id 8 is
        // opened next.
        a.settings.showHazard = a.settings.showUsa = a.settings.showSyn = false;
        open(8);
        assertEquals("GVGV", vis(SRC));
        assertEquals("VVI", vis(APP));
        assertEquals("GVGGGG", vis(ST));
    }
}
