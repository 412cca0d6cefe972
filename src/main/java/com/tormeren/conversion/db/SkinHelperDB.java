/*
 * SQLiteOpenHelper for the currency database, exposed as a lazily built process-wide instance that
 * holds one SQLiteDatabase handle at a time. openReadLink and openWriteLink reuse that handle
 * while it is open and reopen it otherwise, and closeLink closes and clears it, so callers pair
 * each open with a close. The link methods go through the static instance, so getInstance must
 * have run first.
 */
package com.tormeren.conversion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SkinHelperDB extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "cyrrency.db";
    public static final String TABLE_NAME_ACTION = "event_action";

    /**
     * The single handle returned to every caller of this instance; it is null after closeLink.
     */
    private SQLiteDatabase mDB = null;
    private static SkinHelperDB mHelper = null;
    private static final Object mLock = new Object();

    public SkinHelperDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS event_action;");
        // _id autoincrements and every other column is TEXT, so money100, exchange and isSelect
        // come back as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_ACTION +
                " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",MoneyName" + " TEXT" +
                ",keyMoney" + " TEXT" +
                ",firstLetter" + " TEXT" +
                ",pinyin" + " TEXT" +
                ",keyName" + " TEXT" +
                ",money100" + " TEXT" +
                ",exchange" + " TEXT" +
                ",isSelect" + " TEXT" +
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public static SkinHelperDB getInstance(Context context) {
        // The outer check skips the lock once the helper exists, and the inner one stops two
        // threads that both saw null from building two helpers. The first context passed is kept
        // and later ones are ignored.
        if (mHelper == null) {
            synchronized (mLock) {
                if (mHelper == null) {
                    mHelper = new SkinHelperDB(context);
                }
            }
        }
        return mHelper;
    }

    public SQLiteDatabase openReadLink() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = mHelper.getReadableDatabase();
        }
        return mDB;
    }

    public SQLiteDatabase openWriteLink() {
        // An already-open handle is returned as is, whichever of the two open methods created it.
        if (mDB == null || !mDB.isOpen()) {
            mDB = mHelper.getWritableDatabase();
        }
        return mDB;
    }

    public void closeLink() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            mDB = null;
        }
    }

    /**
     * Falls back to the constant name when no instance has been built yet.
     */
    public String getDbName(){
        return (mHelper != null) ? mHelper.getDatabaseName() :
                DB_NAME;
    }

}
