/*
 * Data access for currency rows in the table SkinHelperDB defines: insert, and delete and update
 * keyed by keyMoney, plus a full read that rebuilds CurrencyBean objects. Each method opens the
 * helper's shared connection and closes it in finally, so no connection stays open between calls.
 * Errors inside the try are logged or swallowed rather than thrown. The helper field is static and
 * set by the constructor, so an instance must exist before any method runs.
 */
package com.tormeren.conversion.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tormeren.conversion.CurrencyBean;
import com.tormeren.conversion.MyApp;

import java.util.ArrayList;
import java.util.List;

public class CurrencyDaoManager {
    /**
     * Shared by all instances and reassigned by each construction, though getInstance returns the
     * same helper after its first call.
     */
    static SkinHelperDB helper;

    public CurrencyDaoManager() {
        helper = SkinHelperDB.getInstance(MyApp.getContext());
    }


    public void insert(CurrencyBean currencyItem) {
        // Opened outside the try, so a failure to open reaches the caller, while failures during
        // the insert are only logged.
        SQLiteDatabase sqLiteDatabase = helper.openWriteLink();
        try {
            ContentValues values = new ContentValues();
            values.put("MoneyName", currencyItem.getMoneyName());
            values.put("keyMoney", currencyItem.getKeyMoney());
            values.put("firstLetter", currencyItem.getFirstLetter());
            values.put("pinyin", currencyItem.getPinyin());
            values.put("isSelect", currencyItem.getSelect());
            values.put("keyName", currencyItem.getKeyName());
            values.put("money100", currencyItem.getMoney100());
            values.put("exchange", currencyItem.getExchange());
            // The table has no unique constraint on keyMoney, so inserting the same key twice
            // leaves two rows.
            sqLiteDatabase.insert(SkinHelperDB.TABLE_NAME_ACTION, null, values);
        } catch (Exception e) {
            Log.e("ygyg", e.toString());
        } finally {
            helper.closeLink();
        }
    }

    public void deleteByKeyMoney(String keyMoney) {
        try {
            SQLiteDatabase database = helper.openWriteLink();
            // Removes every row whose keyMoney matches, and no match deletes nothing;
            // String.valueOf turns a null key into the text "null".
            database.delete(SkinHelperDB.TABLE_NAME_ACTION, "keyMoney=?", new String[]{String.valueOf(keyMoney)});
        } catch (Exception e) {
            Log.e("ygyg", e.toString());

        } finally {
            helper.closeLink();
        }
    }

    public void updateByKeyMoney(CurrencyBean currencyItem) {
        try {
            SQLiteDatabase sqLiteDatabase = helper.openWriteLink();
            ContentValues values = new ContentValues();
            values.put("MoneyName", currencyItem.getMoneyName());
            values.put("keyMoney", currencyItem.getKeyMoney());
            values.put("firstLetter", currencyItem.getFirstLetter());
            values.put("pinyin", currencyItem.getPinyin());
            values.put("isSelect", currencyItem.getSelect());
            values.put("keyName", currencyItem.getKeyName());
            values.put("money100", currencyItem.getMoney100());
            values.put("exchange", currencyItem.getExchange());

            // Rewrites every column, keyMoney included, on all rows with that key; when no row
            // matches, nothing is inserted.
            sqLiteDatabase.update(SkinHelperDB.TABLE_NAME_ACTION, values, "keyMoney=?", new String[]{currencyItem.getKeyMoney()});
        } catch (Exception e) {
            Log.e("ygyg", e.toString());
        } finally {
            helper.closeLink();

        }
    }

    public List<CurrencyBean> queryAll() {
        // Opened outside the try, as in insert, so a failure to open reaches the caller.
        SQLiteDatabase sqLiteDatabase = helper.openReadLink();
        List<CurrencyBean> currencyBeans = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(SkinHelperDB.TABLE_NAME_ACTION, null, null, null, null, null, null, null);
            // Exits at once on an empty cursor; the finally closes the cursor.
            while (cursor.getCount() > 0 && cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
                // The constructor takes the values in a different order from the table's columns,
                // so each is read by column name; getAsString gives null for a missing column.
                CurrencyBean currencyBean = new CurrencyBean(cv.getAsString("MoneyName"), cv.getAsString("keyMoney"), cv.getAsString("firstLetter"), cv.getAsString("pinyin"), cv.getAsString("isSelect"), cv.getAsString("keyName"), cv.getAsString("money100"), cv.getAsString("exchange"));
                currencyBeans.add(currencyBean);
            }
            // The finally block still runs after this return and closes the cursor and connection
            // before the caller gets the list.
            return currencyBeans;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.closeLink();

        }
        // This is reached only after an exception and returns whatever rows were read before it,
        // possibly none.
        return currencyBeans;
    }
}
