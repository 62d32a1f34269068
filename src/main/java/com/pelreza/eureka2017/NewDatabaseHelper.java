/*
 * Supplies the quiz's SQLite data by copying a database bundled as a raw resource into the app's
 * databases directory and then querying it. The constructor fixes the path, copies the file only
 * if it is missing, and opens it through the helper. `openDataBase()` must be called before the
 * quiz methods (counts, categories, questions, answered flags), because they use `mDataBase`
 * directly. The generic `insert`/`update`/`delete`/`query` methods go through
 * `getWritableDatabase()` instead. Each language has its own table named by its code, with "in"
 * mapped to the "ind" table; `getQuestion` leaves its output in the fields `Question`, `_id`,
 * `result` and `Correct`.
 */
package com.pelreza.eureka2017;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

public class NewDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it; it stays empty until a constructor runs, and
     * `checkDataBase`, `copyDBFile`, `openDataBase` and `updateDataBase` all build their file path
     * from it.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "xyz.db";

    private static final int DB_VERSION = 1;
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Set by `onUpgrade` when the version rises and cleared by `updateDataBase` after the file has
     * been recopied.
     */
    private boolean mNeedUpdate = false;

    public NewDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // On API 17 and later the directory comes from the application's data dir; earlier
        // versions build it from the package name, e.g.
        // "/data/data/com.pelreza.eureka2017/databases/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        mContext = context;

        // The copy must run after `DB_PATH` is set and before `getReadableDatabase()`. If the
        // helper opened first, it would create an empty file, `checkDataBase` would then find a
        // file and the bundled data would never be copied.
        copyDataBase();

        this.getReadableDatabase();
    }

    /**
     * Does nothing unless `onUpgrade` flagged a newer version; it then deletes the existing file
     * so that `copyDataBase` sees it missing and copies the bundled file again, which replaces any
     * Played or Answered progress.
     */
    public void updateDataBase() throws IOException {
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    /**
     * Uses the helper's writable handle rather than `mDataBase`, so it works even if
     * `openDataBase` was never called; it returns the number of rows changed.
     */
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db=this.getWritableDatabase();
        return db.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Counts questions in the language table; category 0 counts every row, any other value counts
     * only rows with that Category.
     */
    public int getTotal(int category, String language) {
        if (language.equals("in"))
        {
            language="ind";
        }
        int total=0;
        Cursor cursor ;
        if (category==0) {
            cursor = mDataBase.rawQuery("SELECT COUNT(*) FROM " + language, null);
        }

        else
        {
            cursor = mDataBase.rawQuery("SELECT COUNT(*) FROM " + language + " WHERE Category = "+category, null);
        }

        // `COUNT(*)` yields exactly one row, so this branch is the one taken and `total` is the
        // count.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            total = cursor.getInt(0);
            cursor.close();
            return total;
            }
            else  {
            return total;
            }

        }

    int Categories_num;
    /**
     * Finds a category's `_id` by its name in the column named after the language code, e.g.
     * `Categories.en` for "en"; the name is bound as a query argument, while the language is
     * spliced in as a column name.
     */
    public int getCategoryId(String name, String language)
    {
        if (language.equals("in"))
        {
            language="ind";
        }
        Cursor cursor ;
        int total=0;

        cursor = mDataBase.rawQuery("SELECT _id FROM Categories Where " + language + " = ?", new String[]{name});
        if (cursor!=null) {
            cursor.moveToFirst();
            int category_id_index = cursor.getColumnIndex("_id");
            total = cursor.getInt(category_id_index);
        }
        cursor.close();
        return total;
    }


    String Question;
    int _id;
    ArrayList<String> result=new ArrayList<>();
    int Correct = 0;


    /**
     * Picks one question for a category and difficulty band from among those played the fewest
     * times, chosen at random. It decodes and decrypts the texts, bumps Played, and leaves the
     * text in `Question`, the row id in `_id`, the four shuffled answers in `result` and the
     * correct answer's position in `Correct`.
     */
    public void getQuestion(int category, int level, String encryptionkey, String language) {
        if (language.equals("in"))
        {
            language="ind";
        }

        Cursor cursor=null;
        // Band mapping: level 1 takes Level below 4, 2 takes 4–6, 3 takes 7–9, 4 takes 10–12 and 5
        // takes 13–16. Only these five levels select a query, and the inner `min(Played)` uses the
        // same band and category so that only the least-played rows qualify.
        if (level==1)
            cursor = mDataBase.rawQuery("SELECT Question, Correct, Wrong_1, Wrong_2, Wrong_3, Played, _id FROM " + language + " WHERE Played= " +
                    "(select min(Played) from " + language + " Where Level < 4 AND Category = "+ category +") AND Level < 4 AND Category = "+ category + " " +
                    "ORDER BY Random() LIMIT    1", null);
        else if (level==2){
            cursor = mDataBase.rawQuery("SELECT Question, Correct, Wrong_1, Wrong_2, Wrong_3, Played, _id FROM " + language  + " WHERE Played= " +
                    "(select min(Played) from " + language + " Where (Level >= 4 AND Level<7) AND Category = "+ category +") AND (Level >= 4 AND Level<7) AND Category = "+ category + " " +
                    "ORDER BY Random() LIMIT    1", null);
        }

        else if (level==3){
            cursor = mDataBase.rawQuery("SELECT Question, Correct, Wrong_1, Wrong_2, Wrong_3, Played, _id FROM " + language  + " WHERE Played= " +
                    "(select min(Played) from " + language + " Where (Level >= 7 AND Level<10) AND Category = "+ category +") AND (Level >= 7 AND Level<10) AND Category = "+ category + " " +
                    "ORDER BY Random() LIMIT    1", null);
        }

        else if (level==4){
            cursor = mDataBase.rawQuery("SELECT Question, Correct, Wrong_1, Wrong_2, Wrong_3, Played, _id FROM " + language  + " WHERE Played= " +
                    "(select min(Played) from " + language + " Where (Level >= 10 AND Level<13) AND Category = "+ category +") AND (Level >= 10 AND Level<13) AND Category = "+ category + " " +
                    "ORDER BY Random() LIMIT    1", null);
        }

        else if (level==5){
            cursor = mDataBase.rawQuery("SELECT Question, Correct, Wrong_1, Wrong_2, Wrong_3, Played, _id FROM " + language  + " WHERE Played= " +
                    "(select min(Played) from " + language + " Where (Level >= 13 AND Level<17) AND Category = "+ category +") AND (Level >= 13 AND Level<17) AND Category = "+ category + " " +
                    "ORDER BY Random() LIMIT    1", null);
        }



        // When no row matches, `Question`, `_id` and `Correct` keep the values from the previous
        // call, so callers should check `result` first.
        result.clear();
        // A band with no questions leaves result empty.
        if (cursor!=null && cursor.moveToFirst()) {
            int question_index = cursor.getColumnIndex("Question");
            Question = cursor.getString(question_index);

            int id_index = cursor.getColumnIndex("_id");
            _id = cursor.getInt(id_index);
            int correct_index = cursor.getColumnIndex("Correct");
            String correct = cursor.getString(correct_index);

            int wrong_1_index = cursor.getColumnIndex("Wrong_1");
            String wrong_1 = cursor.getString(wrong_1_index);

            int wrong_2_index = cursor.getColumnIndex("Wrong_2");
            String wrong_2 = cursor.getString(wrong_2_index);

            int wrong_3_index = cursor.getColumnIndex("Wrong_3");
            String wrong_3 = cursor.getString(wrong_3_index);

            int _played_index = cursor.getColumnIndex("Played");
            int _played = cursor.getInt(_played_index);

            // Stored values are Base64-encoded AES ciphertexts
            byte[] data = Base64.decode(Question, Base64.DEFAULT);
            Question = new String(data, StandardCharsets.UTF_8);

            byte[] data1 = Base64.decode(correct, Base64.DEFAULT);
            String correct_1 = new String(data1, StandardCharsets.UTF_8);

            byte[] data2 = Base64.decode(wrong_1, Base64.DEFAULT);
            String wrong_1_1 = new String(data2, StandardCharsets.UTF_8);

            byte[] data3 = Base64.decode(wrong_2, Base64.DEFAULT);
            String wrong_2_1 = new String(data3, StandardCharsets.UTF_8);

            byte[] data4 = Base64.decode(wrong_3, Base64.DEFAULT);
            String wrong_3_1 = new String(data4, StandardCharsets.UTF_8);

            // Each field is first Base64-decoded to a UTF-8 string and only then passed with the
            // caller's key to `AES.decryptString`; that order must match how the values were
            // stored.
            Question = AES.decryptString(Question, encryptionkey);
            correct = AES.decryptString(correct_1, encryptionkey);
            wrong_1 = AES.decryptString(wrong_1_1, encryptionkey);
            wrong_2 = AES.decryptString(wrong_2_1, encryptionkey);
            wrong_3 = AES.decryptString(wrong_3_1, encryptionkey);

            // Raising Played by one takes this question out of the least-played set, so repeated
            // calls cycle through the band before any question repeats; e.g. all at 0, this one
            // becomes 1.
            mDataBase.execSQL("UPDATE " + language + " SET Played = " + (_played + 1) + " WHERE _id = " + _id);
            result.add(correct);
            result.add(wrong_1);
            result.add(wrong_2);
            result.add(wrong_3);
            Collections.shuffle(result);
            // `Correct` is found after the shuffle by text. If the order comes out wrong_2,
            // correct, wrong_1, wrong_3, `Correct` is 1; if a wrong answer has the same text as
            // the correct one, the first match wins.
            Correct = result.indexOf(correct);
        }
        cursor.close();

    }



    /**
     * Marks one question row as answered, which `getAnswered` counts; `removeAnswered` below
     * clears the same flag.
     */
    public void setAnswered(int _id, String language)
    {
        if (language.equals("in"))
        {
            language="ind";
        }
        String query1 = "UPDATE " + language + " SET Answered = 1 " +
                "WHERE _id = " + _id;
        mDataBase.execSQL(query1);
    }

    public void removeAnswered(int _id, String language)
    {
        if (language.equals("in"))
        {
            language="ind";
        }
        String query1 = "UPDATE " + language + " SET Answered = 0 " +
                "WHERE _id = " + _id;
        mDataBase.execSQL(query1);
    }

    /**
     * Same counting scheme as `getTotal`, but only over rows with Answered = 1; category 0 again
     * means every category.
     */
    public int getAnswered(int category, String language) {
        if (language.equals("in"))
        {
            language="ind";
        }
        int total=0;
        Cursor cursor ;
        if (category==0) {
            cursor = mDataBase.rawQuery("SELECT COUNT(*) FROM " + language +" WHERE Answered =1", null);
        }

        else
        {
            cursor = mDataBase.rawQuery("SELECT COUNT(*) FROM " + language +" WHERE Answered =1 AND Category = "+category, null);
        }

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            total = cursor.getInt(0);
            cursor.close();
            return total;
        }
        else  {
            return total;
        }

    }

    public int getCategoriesNumber(String language)
    {
        if (language.equals("in"))
        {
            language="ind";
        }
        Cursor cur;
        // The language code here becomes only a column alias, e.g. "SELECT count(*) en FROM
        // Categories", so the result is the row count of Categories for every language.
        cur = mDataBase.rawQuery("SELECT count(*) "+language+" FROM Categories", null);
        cur.moveToFirst();
        int Categories_num = cur.getInt(0);
        cur.close();
        return Categories_num;
    }

    /**
     * The query must return a single number in its first column, which
     * `DatabaseUtils.longForQuery` reads from the first row.
     */
    public long countRows(String query) {
        SQLiteDatabase db = getWritableDatabase();
        return DatabaseUtils.longForQuery(db, query, null);
    }

    public long insert(String tableName, ContentValues values) {
        SQLiteDatabase db=this.getWritableDatabase();
        return db.insert(tableName, null, values);
    }

    public long delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db=this.getWritableDatabase();
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    public  Cursor rawQuery(String query, String[] whereArgs)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        return  db.rawQuery(query, whereArgs);
    }

    public  Cursor query(String tableName,  String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        return  db.query(tableName, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    private boolean checkDataBase() {
        String myPath = DB_PATH + DB_NAME;
        File dbFile = new File(myPath);
        return dbFile.exists();
    }

    /**
     * Copies only when the file is absent, so progress stored in an existing copy is kept across
     * launches.
     */
    private void copyDataBase() {
        if (!checkDataBase()) {
            // Opening and closing through the helper first makes it create the database, which
            // leaves the databases directory in place for the file stream to write into.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch (IOException mIOException) {
                // A copy failure is rethrown as an `Error`, so it is not caught by code that
                // catches only exceptions.
                throw new Error("ErrorCopyingDataBase");
            }
        }

    }

    /**
     * Returns `_id` and the language's name column for every category row; the caller must close
     * the cursor.
     */
    public  Cursor getCategories(String language)
    {
        if (language.equals("in"))
        {
            language="ind";
        }

        return mDataBase.rawQuery("SELECT _id, "+language+" FROM Categories", null);
    }

    /**
     * Overwrites the target file with the raw resource, 1024 bytes at a time.
     */
    private void copyDBFile() throws IOException {
        try (InputStream mInput = mContext.getResources().openRawResource(R.raw.admob4);
             OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME)) {
            byte[] mBuffer = new byte[1024];
            int mLength;
            // The loop ends on -1 at end of stream; the streams are closed on every path.
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
        }
    }

    //Open SQLiteDatabase
    public boolean openDataBase() throws SQLException {
        // Opens the copied file directly, separately from the helper's own handle, and stores it
        // in `mDataBase` for the quiz methods.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    /**
     * Closes both this class's direct handle and the helper's own handle.
     */
    @Override
    public synchronized void close() {

        if (mDataBase != null)

            mDataBase.close();

        super.close();

    }

    /**
     * Left empty because the tables come from the copied file rather than from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Only records that a newer version arrived; the actual replacement waits for
     * `updateDataBase`.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }

}
