/*
 * Shows the details of one additive. loadDetails queries the additives provider for the id in
 * activity.settings.currentAdd and fills the code, name, risk, category and description views.
 * updateVisibility then shows or hides the approval, origin and status icons from that row and the
 * user's display settings. The description passes through linkifyDescription, which highlights
 * configured words and wraps E-codes in anchors, and setDescriptionHtml turns up to three anchors
 * into fixed click spans that lead to loadByCode. A Firebase value listener on
 * channels/<currentAdd> is active from onStart to onStop, and loadByCode moves it to each newly
 * opened additive.
 */
package com.jalbemex.eia;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbemex.eia.data.AddInfo;
import com.jalbemex.eia.util.AppUtils;
import com.jalbemex.eia.util.ResourceIds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragDetail extends Fragment {
    /**
     * Set in onStart and replaced in loadByCode, so onStop must remove the listener from whichever
     * reference is current at that point.
     */
    private DatabaseReference channelRef;
    private ValueEventListener channelListener;

    private View rootView;

    private View questionIcon;
    private ImageView natIcon;
    private ImageView artIcon;
    private ImageView synIcon;
    private ImageView vegIcon;

    private View flowerIcon;
    private View headIcon;
    private View hazardIcon;
    private View childIcon;
    private View womanIcon;

    private TextView categoryView;
    TextView expandButton;
    TextView commentButton;


    TextView codeView;
    private AppCompatTextView descriptionView;
    TextView nameView;

    /**
     * Raw row values read by updateVisibility. animal == 0 shows the veg icon. Source bit 0x1
     * picks the nat icon over the art icon, and bit 0x2 shows syn. child packs two bits per status
     * icon, and -1 leaves only the question icon possible.
     */
    private int animal, source, child;

    FloatingActionButton favoriteButton;
    ActivityMain activity;
    private TextView riskView;

    private String description;
    /**
     * Reset to false, along with the expand button's label, each time loadDetails runs.
     */
    boolean expanded;
    /**
     * Description text size in sp; applyTextSize pushes it to the view and writes it back to
     * settings as an int.
     */
    float textSize;

    private boolean lightTheme;

    /**
     * Rebuilt on every loadDetails; updateVisibility reads info.aApprov, so it has to run after
     * the row has been read.
     */
    AddInfo info;

    private View.OnClickListener riskClickListener;

    /**
     * Three span objects created once in onCreate. Slot i is paired with linkUrls[i], which
     * loadByCode reads, so at most three links per description lead anywhere through them.
     */
    private ClickableSpan[] linkSpans = new ClickableSpan[3];
    private String[] linkUrls = new String[3];
    /**
     * Reused for every description; setDescriptionHtml clears its text and spans before refilling
     * it.
     */
    private SpannableStringBuilder descriptionBuilder;
    boolean favorite;

    /**
     * Looks up the additive whose code equals the URL stored in slot index, makes it current and
     * points the comment-count listener at its channel. In both branches it ends by reloading the
     * details with a history entry.
     */
    void loadByCode(int index) {
        Cursor c = activity.getContentResolver().query(AdditivesProvider.additivesUri, null,
                "code='" + linkUrls[index] + "'", null, null);
        if (c.moveToFirst()) {
            activity.settings.currentAdd = c.getInt(c.getColumnIndex("_id"));
            c.close();
            // The comment count follows the additive now current.
            channelRef.removeEventListener(channelListener);
            // Resets the label so the old additive's count is not shown before the new channel
            // reports.
            commentButton.setText(R.string.comments);
            channelRef = FirebaseDatabase.getInstance().getReference().child("channels").child("" + activity.settings.currentAdd);
            channelRef.addValueEventListener(channelListener);
        } else {
            // No row matched, so currentAdd is unchanged and the loadDetails call below shows the
            // same additive again.
            activity.showMessage(getString(R.string.no_name));
            c.close();
        }
        loadDetails(true);
    }

    /**
     * Hidden approval icons use INVISIBLE rather than GONE, so they keep their place in the
     * layout. The tag carries the type (4, 5 or 6 from updateVisibility) for the shared click
     * listener.
     */
    private void setIconState(View.OnClickListener l, View icon, boolean visible, int riskType) {
        icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        icon.setTag(riskType);
        icon.setOnClickListener(l);
    }

    /**
     * The background follows theme and state: the active risk drawable when shown, the code-list
     * drawable otherwise. iconType 0 to 3 indexes resId, so 2 picks car_synth. A hidden icon is
     * GONE and collapses its space, but it still gets the tag and listener.
     */
    private void setRiskIconState(View.OnClickListener l, ImageView icon, boolean visible, int iconType) {
        int[] resId = {R.drawable.car_nat, R.drawable.car_art, R.drawable.car_synth, R.drawable.car_veg};
        int resource;
        if (visible) {
            resource = lightTheme ? R.drawable.risk_active_light : R.drawable.risk_active_dark;
        } else {
            resource = lightTheme ? R.drawable.code_list_light : R.drawable.code_list_dark;
        }
        icon.setBackgroundResource(resource);
        if (visible) {
            icon.setImageResource(resId[iconType]);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        icon.setTag(iconType);
        icon.setOnClickListener(l);
    }

    /**
     * Returns txt with each comma-separated highlight word wrapped in a font tag of the highlight
     * color, and then each E-code wrapped in an anchor whose href is the code itself. Both steps
     * are skipped when no highlight words are set. Each word is used as a regex, so a word
     * containing regex syntax can throw. The catch then returns the words replaced so far, without
     * any links.
     */
    private String linkifyDescription(String txt) {
        String modifiedText = txt;
        /* first find e-index for replacing */
        /* build regExp and make the replacement */
        if (!TextUtils.isEmpty(activity.settings.highlightWords)) {
            String[] highWords = activity.settings.highlightWords.split(",");
            // build highlight tag first
            String hiTag = "<font color='#" + String.format("%08x", activity.settings.highlightColor).substring(2) + "'>";
            try {
                for (int i = 0; i < highWords.length; i++) {
                    highWords[i] = highWords[i].trim();
                    // Skips blank entries, such as those from "a,,b" or a trailing comma, which
                    // would otherwise match at every position.
                    if (TextUtils.isEmpty(highWords[i]))
                        continue;
                    // The (?i) flag matches any case, but the replacement writes the word as it is
                    // spelled in settings, so the displayed case can change.
                    modifiedText = modifiedText.replaceAll("(?i)" + highWords[i], hiTag + highWords[i] + "</font>");
                }
                // Matches E, a digit 1 to 9, two more digits and an optional word character; for
                // example E100, E330 and E150a. The search runs on the already highlighted text.
                Pattern p = Pattern.compile("E[1-9]\\d\\d\\w?");
                Matcher m;
                int index = 0;
                StringBuilder b = new StringBuilder();
                m = p.matcher(modifiedText);
                while (m.find()) {
                    // Copies the text from the end of the previous match up to this one, then the
                    // anchor; index marks where the next copy begins.
                    if (index <= m.start()) {
                        b.append(modifiedText.substring(index, m.start()));
                        String link = "<a href='" + m.group() + "'>" + m.group() + "</a>";
                        b.append(link);
                        index = m.end();
                    }
                }
                // Appends the tail after the last match, or the whole text when there was no
                // match.
                b.append(modifiedText.substring(index));
                modifiedText = b.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modifiedText;
    }

    /**
     * A hidden status icon is only set to GONE; its tag, listener and background stay as they were
     * from the last time it was shown.
     */
    private void setStatusIconState(View.OnClickListener l, View icon, boolean visible, int iconType) {
        if (!visible) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(lightTheme ? R.drawable.risk_active_light : R.drawable.risk_active_dark);
            icon.setTag(iconType);
            icon.setOnClickListener(l);
        }
    }

    /**
     * Hides the favorite button, the category row and all ten origin and status icons; the three
     * approval icons are left untouched.
     */
    final void hideAllIcons() {
        favoriteButton.setVisibility(View.GONE);
        categoryView.setVisibility(View.GONE);
        rootView.findViewById(R.id.lbl_cat).setVisibility(View.GONE);

        natIcon.setVisibility(View.GONE);
        artIcon.setVisibility(View.GONE);
        synIcon.setVisibility(View.GONE);
        vegIcon.setVisibility(View.GONE);
        questionIcon.setVisibility(View.GONE);
        childIcon.setVisibility(View.GONE);
        womanIcon.setVisibility(View.GONE);
        headIcon.setVisibility(View.GONE);
        flowerIcon.setVisibility(View.GONE);
        hazardIcon.setVisibility(View.GONE);
    }

    /**
     * Recomputes every icon from info, source, animal and child, so it depends on loadDetails
     * having filled them. It finally decides whether the expand button is needed.
     */
    final void updateVisibility() {
        // When all four origin settings are off, the whole group is hidden whatever the row says;
        // the same holds for the five status settings below.
        boolean hasAny = activity.settings.showNat | activity.settings.showArt | activity.settings.showSyn | activity.settings.showVeg;
        boolean hasAnyStatus = activity.settings.showChild | activity.settings.showWoman | activity.settings.showHead | activity.settings.showFlower | activity.settings.showHazard;

        favoriteButton.setVisibility(activity.settings.showFavorite ? View.VISIBLE : View.GONE);
        categoryView.setVisibility(activity.settings.showCategory ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.lbl_cat).setVisibility(activity.settings.showCategory ? View.VISIBLE : View.GONE);

        // The approved string is scanned for letters: 'A' is needed for the aus icon, 'E' for eur
        // and 'U' for usa, each also gated by its setting. For example, "EU" shows eur and usa.
        setIconState(riskClickListener, rootView.findViewById(R.id.img_add_aus),
                info.aApprov.indexOf('A') != -1 & activity.settings.showAus, 4);
        setIconState(riskClickListener, rootView.findViewById(R.id.img_add_eur),
                info.aApprov.indexOf('E') != -1 & activity.settings.showEur, 5);
        setIconState(riskClickListener, rootView.findViewById(R.id.img_add_usa),
                info.aApprov.indexOf('U') != -1 & activity.settings.showUsa, 6);
        /* toggle view by visibility state */
        if (hasAny) {
            // Trace with source 3: bit 0x1 is set, so nat shows and art hides, and bit 0x2 shows
            // syn. With source 0, only art can show.
            setRiskIconState(riskClickListener, natIcon,
                    (source & 1) != 0 & activity.settings.showNat, 0);
            setRiskIconState(riskClickListener, artIcon,
                    (source & 1) == 0 & activity.settings.showArt, 1);
            setRiskIconState(riskClickListener, synIcon,
                    (source & 2) != 0 & activity.settings.showSyn, 2);
            setRiskIconState(riskClickListener, vegIcon,
                    animal == 0 & activity.settings.showVeg, 3);
        } else {
            natIcon.setVisibility(View.GONE);
            artIcon.setVisibility(View.GONE);
            synIcon.setVisibility(View.GONE);
            vegIcon.setVisibility(View.GONE);
        }
        if (hasAnyStatus) {
            // The question icon checks only child == -1, not any show setting, but it still needs
            // at least one status setting on to be reached.
            setStatusIconState(riskClickListener, questionIcon,
                    child == -1, 7);
            // Masks are 0x3 child, 0xc woman, 0x30 head, 0xc0 flower and 0x300 hazard. For
            // example, child 0x14 shows woman (0x4) and head (0x10), provided their settings are
            // on.
            setStatusIconState(riskClickListener, childIcon,
                    child != -1 & (child & 0x3) != 0 & activity.settings.showChild, 8);
            setStatusIconState(riskClickListener, womanIcon,
                    child != -1 & (child & 0xc) != 0 & activity.settings.showWoman, 9);
            setStatusIconState(riskClickListener, headIcon,
                    child != -1 & (child & 0x30) != 0 & activity.settings.showHead, 10);
            setStatusIconState(riskClickListener, flowerIcon,
                    child != -1 & (child & 0xc0) != 0 & activity.settings.showFlower, 11);
            setStatusIconState(riskClickListener, hazardIcon,
                    child != -1 & (child & 0x300) != 0 & activity.settings.showHazard, 12);
        } else {
            questionIcon.setVisibility(View.GONE);
            childIcon.setVisibility(View.GONE);
            womanIcon.setVisibility(View.GONE);
            headIcon.setVisibility(View.GONE);
            flowerIcon.setVisibility(View.GONE);
            hazardIcon.setVisibility(View.GONE);
        }
        /* check which icon groups are visible */
        boolean hasStatus = questionIcon.getVisibility() == View.VISIBLE ||
                childIcon.getVisibility() == View.VISIBLE ||
                womanIcon.getVisibility() == View.VISIBLE ||
                headIcon.getVisibility() == View.VISIBLE ||
                flowerIcon.getVisibility() == View.VISIBLE ||
                hazardIcon.getVisibility() == View.VISIBLE;
        boolean hasRisk = natIcon.getVisibility() == View.VISIBLE ||
                artIcon.getVisibility() == View.VISIBLE ||
                synIcon.getVisibility() == View.VISIBLE ||
                vegIcon.getVisibility() == View.VISIBLE;
        // In portrait with the favorite button shown but no origin or status icon, the child icon
        // becomes INVISIBLE so it still takes up layout space.
        if (activity.settings.showFavorite &&
                AppUtils.getScreenOrientation(activity) == Configuration.ORIENTATION_PORTRAIT &&
                !hasStatus && !hasRisk)
            childIcon.setVisibility(View.INVISIBLE);
        // The expand button is hidden only when favorite, category and every origin and status
        // icon are all off; the approval icons are not counted.
        boolean noExpand = !activity.settings.showFavorite && !hasStatus && !hasRisk &&
                !activity.settings.showCategory;
        if (expandButton != null)
            expandButton.setVisibility(noExpand ? View.GONE : View.VISIBLE);
    }

    final void applyTextSize() {
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The cast truncates, so a size of 14.7 would be stored as 14.
        activity.settings.textSize = (int) textSize;
    }

    /**
     * Offers 17 sizes from 10sp to 26sp, where spinner position p means p + 10 sp.
     * settings.textSize must therefore lie in 10..26 for the initial selection to match an entry.
     */
    public void showZoomDialog() {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.spinner_dia, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, activity.isLightTheme ?
                        R.style.AppThemeLightDialog : R.style.AppThemeDarkDialog);
        builder.setView(dialogView);
        String[] sP = new String[17];
        for (int i = 0; i < sP.length; i++) {
            sP[i] = (i + 10) + "sp";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, sP);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinQ);
        spinner.setAdapter(adapter);
        spinner.setSelection(activity.settings.textSize - 10);
        /* selected size offset, shared with the listeners */
        int[] x = {activity.settings.textSize - 10};
        final AlertDialog dialog = builder.create();
        // The positive button is added after create(), so that its listener can receive the built
        // dialog together with the shared offset array.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.apply), new ConfirmOptionClickListener(this, x, dialog));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, x));
        AppUtils.setActionHeader(dialogView, R.drawable.ic_format_size, R.string.zoom_des, false);
        dialog.show();
    }

    /**
     * Moves the range and flags of a URLSpan onto the fixed click span in slot spanId and removes
     * the URLSpan. It stores the href, which is the E-code written by linkifyDescription, for
     * loadByCode to look up.
     */
    protected void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan urlSpan, int spanId) {
        final int spanStart = ssb.getSpanStart(urlSpan);
        final int spanEnd = ssb.getSpanEnd(urlSpan);
        final int spanFlags = ssb.getSpanFlags(urlSpan);

        ssb.setSpan(linkSpans[spanId], spanStart, spanEnd, spanFlags);
        ssb.removeSpan(urlSpan);

        linkUrls[spanId] = urlSpan.getURL();
    }

    /**
     * Detaches the old text and movement method, parses the HTML into the reused builder and swaps
     * anchors for the fixed spans. It then sets LinkMovementMethod again, without which taps on
     * the spans do nothing.
     */
    protected void setDescriptionHtml(String descriptionHtml) {

        descriptionView.setText(null);
        descriptionView.clearComposingText();
        descriptionView.setMovementMethod(null);

        CharSequence s = Html.fromHtml(descriptionHtml);

        this.descriptionBuilder.clear();
        this.descriptionBuilder.clearSpans();
        this.descriptionBuilder.append(s);

        URLSpan[] urlSpans = descriptionBuilder.getSpans(0, s.length(), URLSpan.class);

        int spanIdx = 0;

        for (URLSpan urlSpan : urlSpans) {
            // Only the first three URLSpans returned by getSpans are replaced; any further anchors
            // remain plain URLSpans.
            if (spanIdx >= this.linkSpans.length) break;

            replaceLinkSpan(this.descriptionBuilder, urlSpan, spanIdx++);
        }

        descriptionView.setText(descriptionBuilder);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the current id from settings. When a row exists, it fills every view, refreshes the
     * favorite state, optionally records history, renders the description and recomputes the
     * icons. When no row exists, only info and the expand state are reset, and the views keep
     * their previous content.
     */
    public void loadDetails(boolean updateHistory) {
        info = new AddInfo();
        info.id = activity.settings.currentAdd;
        expanded = false;
        if (expandButton != null) {
            expandButton.setText(R.string.expand_description);
        }
        Cursor c =
                activity.getContentResolver().query(AdditivesProvider.additivesUri, null,
                        "_id=" + info.id, null, null);
        if (c.moveToFirst()) {
            int safe = c.getInt(c.getColumnIndex("save"));
            // Negative save values are clamped to 0 because the value indexes the ResourceIds
            // arrays for background, color and risk text.
            if (safe < 1)
                safe = 0;
            info.safe = safe;
            String aCode = c.getString(c.getColumnIndex("code"));
            info.aCode = aCode;
            codeView.setBackgroundResource(ResourceIds.imageIds[safe]);
            codeView.setText(aCode);
            // Favorite state is looked up by code, not by id, and the favorite listener is
            // replaced with a new one on each load.
            favorite = activity.settings.isFavorite(aCode);
            favoriteButton.setImageResource(favorite ? R.drawable.ic_grade_on : R.drawable.ic_grade);
            favoriteButton.setOnClickListener(new FavoriteClickListener(this));
            codeView.setOnClickListener(new WikiLinkClickListener(this));
            boolean light = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefThemeLight", true);
            // Light theme takes the color from summaryColorIds, dark from titleColorIds.
            int riskColorId = light ? ResourceIds.summaryColorIds[safe] :
                    ResourceIds.titleColorIds[safe];
            riskView.setTextColor(getResources().getColor(riskColorId));
            riskView.setText(ResourceIds.riskTextIds[safe]);
            String aName = c.getString(c.getColumnIndex("name"));
            nameView.setText(aName);
            info.aName = aName;
            if (updateHistory) {
                // loadByCode passes true, so opening a linked additive also adds it to history.
                activity.settings.addToHistory(info);
            }
            // Kept in the field so that onResume can re-render it after onPause clears the view.
            description = c.getString(c.getColumnIndex("description"));
            categoryView.setText(c.getString(c.getColumnIndex("category")));
            setDescriptionHtml(linkifyDescription(description));
            // Created before updateVisibility, which hands this one listener to every icon.
            riskClickListener = new RiskIconClickListener(this);
            info.aApprov = c.getString(c.getColumnIndex("approved"));
            source = c.getInt(c.getColumnIndex("source"));
            // -1 is treated as 0, which under updateVisibility's checks leaves art as the only
            // origin icon that can show.
            if (source == -1) {
                source = 0;
            }
            animal = c.getInt(c.getColumnIndex("animal"));
            /* assignment of child status */
            child = c.getInt(c.getColumnIndex("child"));
            updateVisibility();
        }
        c.close();
    }

    /**
     * Shares the code, name, category and description as currently displayed, ending with the
     * share_pow text. The concatenation keeps only their characters, so highlight colors and links
     * are dropped. The text is offered through a chooser.
     */
    void shareAdditive() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, ((TextView) rootView.findViewById(R.id.txt_code)).getText());
        String shareBody = ((TextView) rootView.findViewById(R.id.txt_code)).getText() + "\n" +
                ((TextView) rootView.findViewById(R.id.txt_name)).getText() + "\n";
        shareBody = shareBody + categoryView.getText() + "\n";
        shareBody = shareBody + descriptionView.getText() + "\n";
        shareBody = shareBody + "\n" + getResources().getString(R.string.share_pow);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_ch)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the share and zoom actions never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = "";
        expanded = false;
        // The spans and the builder must exist before onCreateView, because loadDetails there
        // calls setDescriptionHtml, which uses them. The listener must exist before onStart
        // registers it.
        linkSpans[0] = new DetailFirstLinkSpan(this);
        linkSpans[1] = new DetailSecondLinkSpan(this);
        linkSpans[2] = new DetailThirdLinkSpan(this);
        descriptionBuilder = new SpannableStringBuilder();
        channelListener = new CommentCountListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every method reads activity.settings, so this fragment works only inside ActivityMain.
        activity = (ActivityMain) getActivity();
        activity.setToolbarTitle(getString(R.string.details));
        rootView = inflater.inflate(R.layout.frag_detail, container, false);
        descriptionView = (AppCompatTextView) rootView.findViewById(R.id.txt_desc);
        // Initial size comes from settings; applyTextSize then writes the same value back.
        textSize = activity.settings.textSize;
        applyTextSize();
        codeView = (TextView) rootView.findViewById(R.id.txt_code);
        favoriteButton = (FloatingActionButton) rootView.findViewById(R.id.img_favorite);
        categoryView = (TextView) rootView.findViewById(R.id.txt_cat);
        riskView = (TextView) rootView.findViewById(R.id.txt_risk);
        nameView = (TextView) rootView.findViewById(R.id.txt_name);
        // The layout may lack this button, which is why every use of expandButton is null-checked.
        expandButton = (TextView) rootView.findViewById(R.id.btn_expand);
        if (expandButton != null)
            expandButton.setOnClickListener(new ExpandDescriptionClickListener(this));
        commentButton = (TextView) rootView.findViewById(R.id.btn_comm);
        commentButton.setOnClickListener(new OpenChannelClickListener(this));
        /* initialize icons */
        questionIcon = rootView.findViewById(R.id.img_question);
        childIcon = rootView.findViewById(R.id.img_child);
        headIcon = rootView.findViewById(R.id.img_head);
        flowerIcon = rootView.findViewById(R.id.img_flower);
        hazardIcon = rootView.findViewById(R.id.img_hazard);
        womanIcon = rootView.findViewById(R.id.img_woman);
        natIcon = (ImageView) rootView.findViewById(R.id.img_nat);
        artIcon = (ImageView) rootView.findViewById(R.id.img_art);
        synIcon = (ImageView) rootView.findViewById(R.id.img_syn);
        vegIcon = (ImageView) rootView.findViewById(R.id.img_veg);
        // Read once per view creation and used by the icon helpers to choose light or dark
        // backgrounds.
        lightTheme = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefThemeLight", true);
        // All views must be bound before this call, since loadDetails writes to each of them.
        loadDetails(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.act_share) {
            shareAdditive();
        } else if (item.getItemId() == R.id.act_zoom) {
            showZoomDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The description is emptied while paused; onResume rebuilds it from the stored
        // description.
        descriptionView.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs linkifyDescription, which reads the highlight words and color again, then
        // restores the click spans.
        setDescriptionHtml(linkifyDescription(description));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built from currentAdd at start; loadByCode moves it when a code link opens another additive.
        channelRef = FirebaseDatabase.getInstance().getReference().child("channels").child("" + activity.settings.currentAdd);
        // Uses the same channelListener instance that onStop and loadByCode remove.
        channelRef.addValueEventListener(channelListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener from the reference channelRef holds now, which may be one set by
        // loadByCode rather than the one created in onStart.
        channelRef.removeEventListener(channelListener);
    }
}
