/*
 * Checks the additives content provider through a ContentResolver once Launcher has loaded the
 * bundled data. The provider answers whole-table, single-id, code-prefix and search-suggestion
 * queries; it accepts insert, update and delete on single additives plus rate inserts, reports
 * MIME types, and rejects paths it does not know. A second provider opens asset files by name.
 */
package com.jalbemex.eia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Scanner;

import static com.jalbemex.eia.AdditivesProvider.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private ContentResolver r;

    @Before
    public void setUp() throws Exception {
        // A full start is needed because the provider's rows come from the bundled additives that
        // the service loads.
        Launcher.start();
        r = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static Uri uri(String path) {
        return Uri.parse("content://com.jalbemex.provider.additives/" + path);
    }

    /**
     * Returns the rows as text, columns joined by '|' and each row ended by ';'. For example, one
     * row of code and name gives "E300|Ascorbic acid;".
     */
    private String rows(String path, String... projection) {
        Cursor c = r.query(uri(path), projection, null, null, null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
            b.append(';');
        }
        c.close();
        return b.toString();
    }

    private String codes(String path) {
        return rows(path, "code");
    }

    @Test
    public void queriesByIdCodePrefixAndSearchTerm() {
        // split drops the trailing empty piece after the last ';', so the count equals the number
        // of rows.
        assertEquals(14, codes("additives").split(";").length);
        assertEquals("E300|Ascorbic acid;", rows("additives/9", "code", "name"));
        // The segment after additivesC is a code prefix: 3 matches E300, E322 and E330 but not
        // E123.
        assertEquals("E300;E322;E330;", rows("additivesC/3", "suggest_text_1"));
        // The term matches whatever its case, and each suggestion carries the provider id that its
        // view intent will use.
        assertEquals("E120|4;E300|9;E330|11;", rows("search_suggest_query/ACID", "suggest_text_1", "suggest_intent_data_id"));
        // Queries on an unknown path fall back to the full table, while update, delete and getType
        // on such a path throw.
        assertEquals(codes("additives"), codes("unknown"));
    }

    @Test
    public void writesAdditivesAndRatesAndTellsTypes() {
        ContentValues v = new ContentValues();
        v.put("code", "E999");
        v.put("name", "Test");
        Uri added = r.insert(additivesUri, v);
        // The new row takes id 15, after the 14 bundled ones.
        assertEquals("content://com.jalbemex.provider.additives/additives/15", added.toString());
        v.put("name", "Renamed");
        assertEquals(1, r.update(added, v, null, null));
        assertEquals("E999|Renamed;", rows("additives/15", "code", "name"));
        assertEquals(1, r.delete(added, null, null));
        assertEquals("", codes("additives/15"));

        ContentValues rate = new ContentValues();
        rate.put("user", "ann");
        rate.put("rate", 4);
        // A rate insert returns no URI, yet the row is stored and the additive count does not
        // change.
        assertNull(r.insert(uri("additivesR/1"), rate));
        assertEquals("ann|4;", rows("additivesR/1", "user", "rate"));
        assertEquals(14, codes("additives").split(";").length);

        assertEquals("vnd.android.cursor.item/vnd.jalbemex.additives", r.getType(added));
        assertEquals("vnd.android.cursor.dir/vnd.android.search.suggest", r.getType(suggestUri));
        Uri unknown = uri("unknown");
        try { r.update(unknown, v, null, null); fail(); } catch (IllegalArgumentException expected) { }
        try { r.delete(unknown, null, null); fail(); } catch (IllegalArgumentException expected) { }
        try { r.getType(unknown); fail(); } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void assetProviderOpensAssetsByName() throws Exception {
        String base = "content://com.example.android.actionbarcompat.shareactionprovider/";
        // Left open: closing an asset descriptor under Robolectric on Java 17 needs --add-opens java.base/java.io.
        InputStream in = r.openInputStream(Uri.parse(base + "additives.json"));
        assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("\"code\": \"E300\""));
        // A missing asset is reported as FileNotFoundException.
        try { r.openInputStream(Uri.parse(base + "missing.json")); fail(); } catch (FileNotFoundException expected) { }
    }
}
