/*
 * Drives the community features end to end under Robolectric: each test seeds channels, messages
 * or users through the Firebase database, starts the main activity through Launcher, clicks
 * through the screens and then checks both what is shown and the stored values read back with val.
 * Helpers at the end supply the steps: detail and channel open a list row and its comment screen,
 * rows lays out the RecyclerView so its rows can be read, login runs the sign-in round trip, and
 * offline swaps the active network. put and val each idle the main looper so database callbacks
 * have run before the test goes on.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.jalbemex.eia.data.ChannelData;
import com.jalbemex.eia.data.MessageData;
import com.jalbemex.eia.data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jalbemex.eia.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Set by start; stays null if a test fails before starting, which end checks before tearing
     * down.
     */
    private ActivityController<? extends ActivityMain> ctl;
    private ActivityMain a;

    @Before
    public void setUp() {
        Launcher.reset();
    }

    @After
    public void end() {
        Launcher.reset();
        // The controller goes through pause, stop and destroy so the activity's lifecycle is
        // finished before the next test.
        if (ctl != null) ctl.pause().stop().destroy();
    }

    @Test
    public void commentButtonShowsCountAndOpensChannel() throws Exception {
        // channels/1 backs row 0 (E100) and channels/2 backs row 1 (E102), as the counts asserted
        // below show.
        chan(1, 3);
        chan(2, 1);
        msg(2, "m1", "uid-Bob", "Hi", 0);
        start();
        a.settings.highlightWords = "dye";
        detail(0);
        TextView button = (TextView) a.findViewById(R.id.btn_comm);
        // The button text carries the live count from channels/1.
        assertEquals("Comments (3)", button.getText().toString());
        // Rewriting the channel record updates the button without reopening the detail.
        chan(1, 4);
        assertEquals("Comments (4)", button.getText().toString());
        // E100's description links E102, which becomes current.
        Spanned desc = (Spanned) ((TextView) a.findViewById(R.id.txt_desc)).getText();
        desc.getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(button);
        idle();
        // The count now comes from channels/2, which chan set to 1.
        assertEquals("Comments (1)", button.getText().toString());
        // With no active network the button only toasts and the channel fragment is never added.
        offline(true);
        button.performClick();
        idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(a.channelFragment.isAdded());
        offline(false);
        button.performClick();
        idle();
        // Back online, the same click opens the channel for the current additive E102, listing the
        // one message msg put there.
        assertTrue(a.channelFragment.isVisible());
        assertEquals("E102", a.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Hi"), rows(list(), R.id.txtTitle));
    }

    @Test
    public void signedOutAddOrVoteAsksForLoginWhichSignsIn() throws Exception {
        // No signIn call, so the test starts signed out.
        msg(1, "m1", "uid-Bob", "Hi", 0);
        start();
        channel(0);
        // Latest dialog before any sign-in, compared below to show when the add button first opens
        // a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(0).findViewById(R.id.imgLike).performClick();
        idle();
        // A signed-out vote only raises the snackbar; the stored likes stay at the 0 msg wrote.
        assertEquals("Please log in first", snack(a));
        assertEquals(0L, val("channelsData/channel1/m1/likes"));
        // An empty name makes the sign-in fail.
        login("");
        assertEquals("Login failed", snack(a));
        login("Ann");
        assertEquals("Welcome, Ann", snack(a));
        // Signing in writes the user's record under users/uid-Ann.
        assertEquals("Ann", val("users/uid-Ann/name"));
        // The fab clicks inside login only raised the snackbar, so no dialog has opened yet.
        assertSame(before, ShadowDialog.getLatestDialog());
        a.findViewById(R.id.fab_add).performClick();
        idle();
        // Signed in, the same fab now opens the add dialog.
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void addMessageValidatesStoresAndCountsChannel() throws Exception {
        // Channel 2 has no record yet, so the first message has to create it.
        signIn("Ann");
        start();
        channel(1);
        View empty = a.findViewById(R.id.txt_items);
        // The empty-list text shows while the channel holds no messages.
        assertEquals(View.VISIBLE, empty.getVisibility());
        AlertDialog d = add();
        TextInputLayout text = (TextInputLayout) d.findViewById(R.id.wrp_text);
        TextInputLayout title = (TextInputLayout) d.findViewById(R.id.wrp_title);
        // Text of only spaces is rejected like empty text, and the dialog stays open.
        type(d, R.id.edt_text, "  ");
        ok(d);
        assertEquals("Please enter a message", String.valueOf(text.getError()));
        assertTrue(d.isShowing());
        type(d, R.id.edt_text, "Too sweet");
        // Typing clears the error set on the text layout.
        assertNull(text.getError());
        ok(d);
        // Text is checked before title: the title error appears only once the text passes.
        assertEquals("Please enter a title", String.valueOf(title.getError()));
        assertTrue(d.isShowing());
        type(d, R.id.edt_title, "Taste");
        assertNull(title.getError());
        ok(d);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Taste"), rows(list(), R.id.txtTitle));
        assertEquals(View.GONE, empty.getVisibility());
        // The message is stored under a generated key, so the only child of channelsData/channel2
        // is taken.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) val("channelsData/channel2")).values().iterator().next();
        assertEquals("Too sweet", stored.get("text"));
        assertEquals("uid-Ann", stored.get("userId"));
        // The first message creates the channel record with count 1, the additive's code and name,
        // and key "2".
        Map<?, ?> ch = (Map<?, ?>) val("channels/2");
        assertEquals(Arrays.asList(1L, "E102", "Tartrazine", "2"),
                Arrays.asList(ch.get("count"), ch.get("title"), ch.get("desc"), ch.get("key")));
        d = add();
        type(d, R.id.edt_text, "More");
        type(d, R.id.edt_title, "Again");
        ok(d);
        // A second message raises the existing count from 1 to 2.
        assertEquals(2L, val("channels/2/count"));
        assertEquals(Arrays.asList("Taste", "Again"), rows(list(), R.id.txtTitle));
    }

    @Test
    public void editAndDeleteOwnMessage() throws Exception {
        signIn("Ann");
        // The stored count of 2 matches the two messages seeded, so the delete below can be seen
        // dropping it to 1.
        chan(1, 2);
        msg(1, "m1", "uid-Ann", "Old", 0);
        msg(1, "m2", "uid-Bob", "Other", 0);
        start();
        channel(0);
        // Owner controls are hidden on a message another user wrote.
        assertEquals(View.GONE, row(1).findViewById(R.id.owner_stuff).getVisibility());
        row(0).findViewById(R.id.imgEdit).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Old", ((EditText) d.findViewById(R.id.edt_title)).getText().toString());
        // msg stored the text as "Text " plus the title, so the edit dialog is filled from the
        // stored message.
        assertEquals("Text Old", ((EditText) d.findViewById(R.id.edt_text)).getText().toString());
        type(d, R.id.edt_title, "New");
        type(d, R.id.edt_text, "Changed");
        ok(d);
        // Editing rewrites title and text but keeps the author's userId.
        assertEquals(Arrays.asList("New", "Changed", "uid-Ann"), Arrays.asList(val("channelsData/channel1/m1/title"),
                val("channelsData/channel1/m1/text"), val("channelsData/channel1/m1/userId")));
        assertEquals(Arrays.asList("New", "Other"), rows(list(), R.id.txtTitle));
        row(0).findViewById(R.id.imgDelete).performClick();
        idle();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        // After confirming, the message node is gone and the channel count drops from 2 to 1.
        assertNull(val("channelsData/channel1/m1"));
        assertEquals(1L, val("channels/1/count"));
        assertEquals(Arrays.asList("Other"), rows(list(), R.id.txtTitle));
    }

    @Test
    public void voteOnOthersMessageTogglesButOwnIsRefused() throws Exception {
        signIn("Ann");
        msg(1, "m1", "uid-Bob", "Bob", 0);
        msg(1, "m2", "uid-Ann", "Mine", 0);
        start();
        channel(0);
        // Likes are stored negated: one vote on m1 turns 0 into -1, its key goes into the voter's
        // list, and the row shows 1 likes.
        row(0).findViewById(R.id.imgLike).performClick();
        idle();
        assertEquals(-1L, val("channelsData/channel1/m1/likes"));
        assertEquals("m1", val("users/uid-Ann/votes"));
        assertEquals("1 likes", rows(list(), R.id.txtCount).get(0));
        // A second vote undoes the first: likes back to 0 and the voter's list empty.
        row(0).findViewById(R.id.imgLike).performClick();
        idle();
        assertEquals(0L, val("channelsData/channel1/m1/likes"));
        assertEquals("", val("users/uid-Ann/votes"));
        // Ann wrote m2, so her vote is refused and its likes stay 0.
        row(1).findViewById(R.id.imgLike).performClick();
        idle();
        assertEquals("You cannot vote for your own message", snack(a));
        assertEquals(0L, val("channelsData/channel1/m2/likes"));
    }

    @Test
    public void sortTogglesOrderAndSignOutShowsLogin() throws Exception {
        signIn("Ann");
        // m2 starts at -2, two likes in the negated form, and is written after m1.
        msg(1, "m1", "uid-Bob", "Old", 0);
        msg(1, "m2", "uid-Bob", "Liked", -2);
        start();
        channel(0);
        assertEquals("Sort by popularity", menu(a).findItem(R.id.action_sort).getTitle().toString());
        // The default is date order, oldest first, and the menu offers the other order.
        assertEquals(Arrays.asList("Old", "Liked"), rows(list(), R.id.txtTitle));
        pick(a, R.id.action_sort);
        // Popularity order puts the -2 message before the 0 one.
        assertEquals(Arrays.asList("Liked", "Old"), rows(list(), R.id.txtTitle));
        assertEquals("Sort by date", menu(a).findItem(R.id.action_sort).getTitle().toString());
        // A second pick goes back to date order.
        pick(a, R.id.action_sort);
        assertEquals(Arrays.asList("Old", "Liked"), rows(list(), R.id.txtTitle));
        // While signed in the login item is hidden; signing out swaps it with logout.
        assertFalse(menu(a).findItem(R.id.action_login).isVisible());
        pick(a, R.id.action_logout);
        assertEquals("Goodbye, Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(menu(a).findItem(R.id.action_login).isVisible());
        assertFalse(menu(a).findItem(R.id.action_logout).isVisible());
    }

    @Test
    public void boardShowsCountsOpensChannelAndFollowsConnectivity() throws Exception {
        // Channel 1 holds 5 messages and channel 2 holds 3.
        chan(1, 5);
        chan(2, 3);
        // unreadCounts keeps channel:count pairs already seen; "1:2" means 2 of channel 1's 5 were
        // seen, so 3 are new.
        start("unreadCounts", "1:2");
        // Offline when the board opens, it shows the connection notice and hides the list.
        offline(true);
        a.findViewById(R.id.d_community).performClick();
        idle();
        RecyclerView rv = list();
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtConnection).getVisibility());
        assertEquals(View.INVISIBLE, rv.getVisibility());
        offline(false);
        // The connectivity broadcast reaches ConnectivityReceiver, which tells the activity the
        // network is back.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.txtConnection).getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Channel 2 has no stored count and shows only its total.
        assertEquals(Arrays.asList("3 new of 5 messages", "3 messages"), rows(rv, R.id.txtCount));
        // After a pause and resume the list loads again and the progress bar ends hidden.
        ctl.pause().resume();
        rows(rv, R.id.txtCount);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        // Opening channel 2 records its current count, 3, as seen.
        tap(rv, 1);
        assertTrue(a.channelFragment.isVisible());
        assertEquals("C2", a.getSupportActionBar().getTitle());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("unreadCounts", "").contains("2:3"));
        a.onBackPressed();
        idle();
        assertEquals("Community", a.getSupportActionBar().getTitle());
        // Channel 2 grows from 3 to 4, so one message is new against the stored 3.
        chan(2, 4);
        assertEquals(Arrays.asList("3 new of 5 messages", "1 new of 4 messages"), rows(list(), R.id.txtCount));
        // Losing the network again brings the notice back over the list.
        offline(true);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtConnection).getVisibility());
        assertEquals(View.INVISIBLE, list().getVisibility());
    }

    // A stored count at the live one shows only the total.
    @Test
    public void unreadCountRule() throws Exception {
        chan(1, 5);
        start("unreadCounts", "1:5");
        a.findViewById(R.id.d_community).performClick();
        idle();
        assertEquals(Arrays.asList("5 messages"), rows(list(), R.id.txtCount));
    }

    // The stored vote list decides the toggle; signing in as another user loads that user's list.
    @Test
    public void voteListFromUserRecord() throws Exception {
        // Ann's stored vote list already holds m1, matching m1's -1 likes; Cy's list is empty.
        put("users/uid-Ann", new UserData("Ann", null, "m1"));
        put("users/uid-Cy", new UserData("Cy", null, ""));
        msg(1, "m1", "uid-Bob", "A", -1);
        msg(1, "m2", "uid-Bob", "B", 0);
        signIn("Ann");
        start();
        ChannelFragment f = channel(0);
        // With m1 in the list, tapping it removes the vote; tapping m2 adds one.
        row(0).findViewById(R.id.imgLike).performClick();
        row(1).findViewById(R.id.imgLike).performClick();
        idle();
        // The list becomes "m2": m1 dropped, m2 added.
        assertEquals(Arrays.asList(0L, -1L, "m2"), Arrays.asList(val("channelsData/channel1/m1/likes"),
                val("channelsData/channel1/m2/likes"), val("users/uid-Ann/votes")));
        signIn("Cy");
        // Request code 100 with RESULT_OK is the sign-in result login checks for, delivered
        // straight to the fragment.
        f.onActivityResult(100, Activity.RESULT_OK, null);
        idle();
        row(1).findViewById(R.id.imgLike).performClick();
        idle();
        // Cy's empty list lets m2 be liked again, from -1 to -2.
        assertEquals(-2L, val("channelsData/channel1/m2/likes"));
    }

    // Opening another channel from the board while one is on the back stack shows the new one.
    @Test
    public void boardOpensOtherChannelAfterChannel() throws Exception {
        chan(1, 1);
        chan(2, 1);
        msg(1, "m1", "uid-Bob", "One", 0);
        msg(2, "m2", "uid-Bob", "Two", 0);
        start();
        channel(0);
        a.findViewById(R.id.d_community).performClick();
        idle();
        // Row 1 of the board is channel 2, while channel 1 is still on the back stack.
        tap(list(), 1);
        assertEquals("C2", a.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Two"), rows(list(), R.id.txtTitle));
    }

    /**
     * prefs go to Launcher.start as given; the board tests pass a preference key followed by its
     * value.
     */
    private void start(String... prefs) throws Exception {
        ctl = Launcher.start(prefs);
        a = ctl.get();
    }

    private void detail(int row) {
        ListView l = (ListView) a.findViewById(android.R.id.list);
        // The row view is built fresh from the adapter, with the row index as both position and
        // id.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        idle();
    }

    private ChannelFragment channel(int row) {
        detail(row);
        // The comment button on the detail opens the channel for that additive.
        a.findViewById(R.id.btn_comm).performClick();
        idle();
        return a.channelFragment;
    }

    private RecyclerView list() {
        // Both the board and a channel list their items in messageRecyclerView, so this reads
        // whichever fragment is in the container.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.messageRecyclerView);
    }

    private static List<String> rows(RecyclerView rv, int id) {
        idle();
        // Without the animator, rows being removed are not kept as extra children while they
        // animate out.
        rv.setItemAnimator(null);
        // A fixed 480 by 1600 layout makes the RecyclerView create its child views; only rows that
        // fit in that height are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            r.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return r;
    }

    private View row(int i) {
        RecyclerView rv = list();
        // Laid out first so the child at index i exists.
        rows(rv, R.id.txtTitle);
        return rv.getChildAt(i);
    }

    private void tap(RecyclerView rv, int i) {
        rows(rv, R.id.txtCount);
        View v = rv.getChildAt(i);
        // A point 5 pixels inside the child's top-left corner.
        float x = v.getLeft() + 5, y = v.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms later at the same point form a tap, routed through the
        // RecyclerView's own touch handling.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void login(String name) {
        // While signed out the fab only shows the snackbar; its action starts the sign-in screen
        // for a result.
        a.findViewById(R.id.fab_add).performClick();
        idle();
        assertEquals("Please log in first", snack(a));
        last(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_action).performClick();
        idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), r.intent.getComponent().getClassName());
        // Only the low 16 bits hold the request code the app asked for; the support library's
        // fragment handling puts a fragment index above them.
        assertEquals(100, r.requestCode & 0xffff);
        // The sign-in activity is built from the exact intent the app sent, and its result is
        // handed back to the main activity.
        SignInActivity s = Robolectric.buildActivity(SignInActivity.class, r.intent).setup().get();
        ((EditText) s.findViewById(SignInActivity.NAME_FIELD)).setText(name);
        s.findViewById(SignInActivity.OK_BUTTON).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
    }

    private AlertDialog add() {
        // Meaningful only when signed in: signed out, the fab raises a snackbar and the latest
        // dialog is not a new one.
        a.findViewById(R.id.fab_add).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static void ok(AlertDialog d) {
        // The positive button runs the dialog's save or confirm step; idle lets the writes and
        // list updates finish.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network present before going offline is kept so that going back online restores it.
        if (off) saved = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(off ? null : saved);
    }

    private NetworkInfo saved;

    private static void signIn(String name) {
        // The uid is "uid-" plus the name, the form msg and the users paths expect.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-" + name, name, null));
    }

    private static void put(String path, Object value) {
        // Idling after the write lets listeners react before the test continues.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    private static void chan(int id, int count) {
        // Title "C" plus id is what the action bar shows inside a channel, e.g. C2.
        put("channels/" + id, new ChannelData(count, "C" + id, "D" + id, null, "" + id));
    }

    private static void msg(int ch, String key, String uid, String title, int likes) {
        HashMap<String, Object> ts = new HashMap<>();
        // ServerValue.TIMESTAMP is a placeholder the database replaces with its own time on write.
        ts.put("timestamp", ServerValue.TIMESTAMP);
        // "uid-Bob".substring(4) drops the four-character prefix, giving the name "Bob".
        put("channelsData/channel" + ch + "/" + key,
                new MessageData(likes, "Text " + title, uid.substring(4), uid, null, title, ts));
    }

    private static Object val(String path) {
        // A one-slot array lets the anonymous listener hand its value back, since a captured local
        // must be effectively final.
        final Object[] v = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                // Subtrees come back as Maps and numbers as Long; a missing path gives null.
                v[0] = s.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // Idling runs the single-value callback before the slot is read.
        idle();
        return v[0];
    }
}
