/*
 * Public fields that loadSettings fills from the default preferences, with a default for each key
 * not yet stored; each save method writes back only its own keys. Favourites are stored as one
 * comma-joined string, the history as a JSON array of objects, and the unread counts as
 * channel:count pairs. Every save uses apply, so the write to disk happens after the call returns.
 */
package com.jalbemex.eia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.jalbemex.eia.data.AddInfo;
import com.jalbemex.eia.data.HistoryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The app's state and settings, kept in the default SharedPreferences. The show flags, highlight
 * words and colour and the history size come from the settings screen.
 */
public class AppSettings {
    /**
     * Both stay empty until saveDatabaseInfo stores them.
     */
    public String dbVersion = "", dbInfo = "";
    /**
     * Set by ActivityMain.openAdditive and written by saveSettings.
     */
    public int currentAdd;
    /**
     * 10 to 26, the zoom dialog's range.
     */
    public int textSize = 14;
    public boolean noAds;
    /**
     * -1 for no filter, 0 for unknown risk only, else a set of ResourceIds.shiftMasks bits.
     */
    public int riskFilter = -1;
    public int sortOrder;
    /**
     * Oldest first.
     */
    public ArrayList<HistoryInfo> history = new ArrayList<>();
    public int historyLimit = 10;
    /**
     * Insertion-ordered and free of duplicates, so the saved string keeps codes in the order they
     * were first added.
     */
    public LinkedHashSet<String> favorites = new LinkedHashSet<>();
    /**
     * Channel to the message count read when it was last opened.
     */
    public HashMap<Integer, Integer> unreadCounts = new HashMap<>();
    public String highlightWords;
    public int highlightColor;
    /**
     * Each flag is true when its preference was never set.
     */
    public boolean showNat, showArt, showSyn, showVeg, showAus, showEur, showUsa, showChild, showWoman,
            showHead, showFlower, showHazard, showFavorite, showCategory;

    public void loadSettings(SharedPreferences prefs) {
        dbVersion = prefs.getString("dbVersion", "");
        dbInfo = prefs.getString("dbInfo", "");
        currentAdd = prefs.getInt("currentAdd", 0);
        textSize = prefs.getInt("textSize", 14);
        riskFilter = prefs.getInt("riskFilter", -1);
        sortOrder = prefs.getInt("sortOrder", 0);
        // hHistSize is stored as a string, so text that is not a number makes this throw
        // NumberFormatException and stops the rest of the load.
        historyLimit = Integer.parseInt(prefs.getString("hHistSize", "10"));
        favorites.clear();
        // Empty pieces are skipped, both the single piece that splitting an empty string gives and
        // any piece between two commas. Example: "E100,,E200" gives E100 and E200.
        for (String code : prefs.getString("favorites", "").split(","))
            if (code.length() > 0) favorites.add(code);
        history.clear();
        // A malformed entry ends the loop: entries read before it stay in the list and the rest
        // are lost.
        try {
            JSONArray items = new JSONArray(prefs.getString("history", "[]"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                HistoryInfo h = new HistoryInfo();
                h.id = o.getInt("id");
                h.aCode = o.getString("code");
                h.aName = o.getString("name");
                h.when = o.getLong("when");
                h.safe = o.getInt("safe");
                history.add(h);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        highlightWords = prefs.getString("highlightWords", "");
        // Color.parseColor throws IllegalArgumentException for text it cannot read as a colour,
        // which ends the load before the show flags.
        highlightColor = Color.parseColor(prefs.getString("highlightColor", "#D32F2F"));
        showNat = prefs.getBoolean("showNat", true);
        showArt = prefs.getBoolean("showArt", true);
        showSyn = prefs.getBoolean("showSyn", true);
        showVeg = prefs.getBoolean("showVeg", true);
        showAus = prefs.getBoolean("showAus", true);
        showEur = prefs.getBoolean("showEur", true);
        showUsa = prefs.getBoolean("showUsa", true);
        showChild = prefs.getBoolean("showChild", true);
        showWoman = prefs.getBoolean("showWoman", true);
        showHead = prefs.getBoolean("showHead", true);
        showFlower = prefs.getBoolean("showFlower", true);
        showHazard = prefs.getBoolean("showHazard", true);
        showFavorite = prefs.getBoolean("showFavorite", true);
        showCategory = prefs.getBoolean("showCategory", true);
    }

    /**
     * Saves what the user changes outside the settings screen.
     */
    public void saveSettings(SharedPreferences prefs) {
        // Keys owned by the settings screen are not written here, so this call never overwrites
        // them.
        prefs.edit().putInt("currentAdd", currentAdd).putInt("textSize", textSize)
                .putString("favorites", TextUtils.join(",", favorites)).apply();
        saveHistory(prefs);
    }

    public void saveDatabaseInfo(SharedPreferences prefs) {
        prefs.edit().putString("dbVersion", dbVersion).putString("dbInfo", dbInfo).apply();
    }

    public void saveRiskFilter(SharedPreferences prefs) {
        prefs.edit().putInt("riskFilter", riskFilter).apply();
    }

    public void saveSortOrder(SharedPreferences prefs) {
        prefs.edit().putInt("sortOrder", sortOrder).apply();
    }

    public void saveHistory(SharedPreferences prefs) {
        JSONArray items = new JSONArray();
        try {
            // An error on one entry ends the loop, but the entries put before it are still saved
            // below.
            for (HistoryInfo h : history)
                items.put(new JSONObject().put("id", h.id).put("code", h.aCode).put("name", h.aName)
                        .put("when", h.when).put("safe", h.safe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString("history", items.toString()).apply();
    }

    /**
     * Counts are stored as "channel:count" pairs joined by commas.
     */
    public void loadCounts(SharedPreferences prefs) {
        unreadCounts.clear();
        // A piece without exactly one colon is skipped, and a part that is not a number throws
        // NumberFormatException. Example: "3:12,5:0" maps channel 3 to 12 and channel 5 to 0.
        for (String pair : prefs.getString("unreadCounts", "").split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2)
                unreadCounts.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
    }

    public void saveCounts(SharedPreferences prefs) {
        StringBuilder b = new StringBuilder();
        for (Integer channel : unreadCounts.keySet())
            b.append(b.length() > 0 ? "," : "").append(channel).append(':').append(unreadCounts.get(channel));
        prefs.edit().putString("unreadCounts", b.toString()).apply();
    }

    public boolean isFavorite(String code) {
        return favorites.contains(code);
    }

    public void addFavorite(String code) {
        // Adding a code that is already present changes neither the set nor its order.
        favorites.add(code);
    }

    public void removeFavorite(String code) {
        favorites.remove(code);
    }

    /**
     * Appends the additive as the newest entry.
     */
    public void addToHistory(AddInfo info) {
        HistoryInfo h = new HistoryInfo();
        h.id = info.id;
        h.aCode = info.aCode;
        h.aName = info.aName;
        h.safe = info.safe;
        h.when = System.currentTimeMillis();
        // Repeats are kept, so the same additive opened twice makes two entries.
        history.add(h);
    }
}
