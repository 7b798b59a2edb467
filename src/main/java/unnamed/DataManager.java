/*
 * Serves word rows from a SQLite file and the daily sentences kept in preferences. Every word
 * query asks DatabaseCopier.copyDatabase for the file, opens it read-only, maps the rows to Word
 * in SELECT_WORDS column order and closes it again, so no connection is held between calls. Daily
 * sentences are stored as Gson JSON under ds_warp and read back on each getDs or needsDsUpdate
 * call.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selrevan.cet6word.WordApplication;
import com.selrevan.cet6word.model.Ds;
import com.selrevan.cet6word.model.DsWarp;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Words from the copied word database; the daily sentences and articles kept from the server.
 */
public class DataManager {
    private static final String SELECT_WORDS = "SELECT _id, english, phonetic, chinese, sentence, cet4_rowid FROM words";
    private static DataManager instance;
    private final Gson gson = new Gson();

    /**
     * Created lazily once; synchronized so that two concurrent first calls cannot create two
     * instances.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public ArrayList<Word> getAllWords() {
        return queryWords(SELECT_WORDS + " ORDER BY _id");
    }

    public ArrayList<Word> getWordsByRange(int start, int end) {
        // Both ends are inclusive: start 5 and end 7 give ids 5, 6 and 7 where present, and a
        // start above the end gives an empty list.
        return queryWords(SELECT_WORDS + " WHERE _id BETWEEN ? AND ? ORDER BY _id", String.valueOf(start),
                String.valueOf(end));
    }

    public Word getWordById(int id) {
        ArrayList<Word> words = queryWords(SELECT_WORDS + " WHERE _id = ?", String.valueOf(id));
        // Null when no row has that id.
        return words.isEmpty() ? null : words.get(0);
    }

    private ArrayList<Word> queryWords(String sql, String... args) {
        ArrayList<Word> words = new ArrayList<>();
        String path = DatabaseCopier.copyDatabase(WordApplication.context).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // try-with-resources closes the cursor before the finally block closes the database.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                words.add(new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
            }
        } finally {
            db.close();
        }
        return words;
    }

    public void saveDsWarp(DsWarp dsWarp) {
        SpUtil.putString("ds_warp", gson.toJson(dsWarp));
    }

    public void saveArticles(List<Object> articles) {
        SpUtil.putString("ds_articles", gson.toJson(articles));
    }

    private DsWarp getDsWarp() {
        // Gson returns null for null text, which both readers below treat as nothing stored.
        return gson.fromJson(SpUtil.getString("ds_warp"), DsWarp.class);
    }

    /**
     * The stored sentence of that date, or null.
     */
    public Ds getDs(String date) {
        DsWarp warp = getDsWarp();
        if (warp != null && warp.getDs() != null) {
            for (Ds ds : warp.getDs()) {
                // The first entry with that date wins; date itself must not be null.
                if (date.equals(ds.getDate())) {
                    return ds;
                }
            }
        }
        return null;
    }

    /**
     * True when the stored sentences were flagged by the server to be fetched again.
     */
    public boolean needsDsUpdate() {
        DsWarp warp = getDsWarp();
        return warp != null && "1".equals(warp.getUpdate());
    }
}
