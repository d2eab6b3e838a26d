/*
 * Serves a prebuilt SQLite file named by databaseName: prepareDatabase copies it from the app
 * assets into the databases directory on first run, and the history methods then read and write
 * its recent_table. The outer helper is used only to create the file before the copy, while every
 * query goes through the inner TranslationDbHelper, which opens the same file name at version 1.
 * Each query method opens a connection and closes it before returning, so no connection is held
 * between calls. Neither helper creates tables, so prepareDatabase must run before the first
 * query.
 */
package theall.language.voice.translator.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import theall.language.voice.translator.history.HistoryEntry;

public class TranslationDatabase extends SQLiteOpenHelper {
    /**
     * Names both the asset that is copied and the database file; it is a mutable static and is
     * read by the constructor, so a change must happen before any instance is built.
     */
    public static String databaseName = "translation";
    private final Context context;
    private TranslationDbHelper helper;
    /**
     * The only table the shown query methods touch.
     */
    private String recentTableName = "recent_table";
    private String favTableName = "fav_table";

    public TranslationDatabase(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
        helper = new TranslationDbHelper(this.context);

    }

    public void prepareDatabase() {
        // The path where the helpers open databaseName, so the check and the copy look at the
        // file that the queries read.
        String path = context.getDatabasePath(databaseName).getPath();
        File f = new File(path);
        if (f.exists()) {
            Log.i("DB....", "database available....");
        } else {
            // Opening the database first creates the databases directory and an empty file, so the
            // FileOutputStream in copyFromAssets has a directory to write into; it is closed again
            // so that no connection is open while the copy overwrites that file.
            this.getWritableDatabase().close();
            try {
                this.copyFromAssets();
                Log.i("DB..", "database created.....");
            } catch (IOException e) {
                e.printStackTrace();

                // A failed first copy becomes an unchecked Error, so callers need no catch but the
                // app cannot continue past it.
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Overwrites the database file with the asset of the same name, streaming it through a
     * 1024-byte buffer; read returns -1 at the end of the asset, which ends the loop.
     */
    public void copyFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        String outFileName = context.getDatabasePath(databaseName).getPath();
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }


    private static class TranslationDbHelper extends SQLiteOpenHelper {
        TranslationDbHelper(Context context) {
            // The literal name matches the default databaseName, so the queries reach the copied
            // file; changing databaseName alone would point the copy and the queries at different
            // files.
            super(context, "translation", null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * No tables are made here; the schema comes from the copied asset file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertEntry(HistoryEntry entry) {
        // Placeholders are bound by position, so the array below must keep the order word,
        // translation, language_from, language_to; the id column is not written here.
        String insertQuery = "INSERT INTO " + recentTableName + "(word,translation,language_from,language_to)" + " VALUES(?,?,?,?)";

        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.execSQL(insertQuery, new Object[]{entry.getWord(), entry.getTranslation(), entry.getLanguageFrom(), entry.getLanguageTo()});
        db.close();
    }

    public void clearRecent() {

        String clearQuery = "delete from " + recentTableName;

        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.execSQL(clearQuery);
        db.close();
    }


    /**
     * Closes only the inner helper, the one the queries use; the outer helper's connection was
     * already closed in prepareDatabase.
     */
    public void close() {

        helper.close();

    }

    public ArrayList<HistoryEntry> getRecentEntries() {
        // Rows come back in the table's own order with no ORDER BY; an empty table gives an empty
        // list because moveToFirst returns false.
        String selectQuery = "select * from " + recentTableName;
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<HistoryEntry> wordEntries = new ArrayList<HistoryEntry>();

        if (c != null && c.moveToFirst()) {
            do {


                HistoryEntry entry = new HistoryEntry();

                // The id column is read as text and parsed, so a stored 7 becomes the int 7.
                entry.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                entry.setWord(c.getString(c.getColumnIndex("word")));
                entry.setTranslation(c.getString(c.getColumnIndex("translation")));
                entry.setLanguageFrom(c.getString(c.getColumnIndex("language_from")));
                entry.setLanguageTo(c.getString(c.getColumnIndex("language_to")));
                wordEntries.add(entry);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return wordEntries;
    }

}
