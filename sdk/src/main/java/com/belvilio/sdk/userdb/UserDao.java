/*
 * Stores saved accounts with a password and time in a users table and answers lookups on it
 * through a process-wide singleton. Every public method opens the database through openDatabase,
 * runs one query or change, and closes both the database and its helper before returning, so no
 * connection is held between calls. When the database can't be opened, each method returns its
 * default: 0, -1, null, an empty string, "0" or false.
 */
package com.belvilio.sdk.userdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    /**
     * Set by the first getInstance call only; later contexts are ignored, and the helper is always
     * built from this one.
     */
    private static Context appContext;

    private static final String USERS_TABLE = "users";
    private static final String ACCOUNT_COLUMN = "account";
    private static final String PWD_COLUMN = "pwd";
    private static final String TIME_COLUMN = "time";
    private static UserDao instance = null;

    /**
     * The connection opened here stays open until the first public method closes it.
     */
    private UserDao(Context base){
        openDatabase();
    }

    public static UserDao getInstance(Context base){
        if (appContext == null) {
            appContext = base;
        }
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao(base);
                }
            }
        }
        return instance;
    }

    private AccountDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Recreates the helper and reopens the database after closeDatabase has nulled them, then
     * reports whether a usable open connection exists.
     */
    private boolean openDatabase() {
        if (appContext != null && dbHelper == null)
            dbHelper = new AccountDbHelper(appContext);

        // getReadableDatabase normally returns the same writable connection, which is why inserts,
        // updates and deletes also go through it.
        if (dbHelper != null && (database == null || !database.isOpen()))
            database = dbHelper.getReadableDatabase();

        return database!= null && database.isOpen();
    }

    private void closeDatabase() {
        if (database!= null){
            database.close();
            database = null;
        }
        if (dbHelper!= null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public int deleteByAccount(String account) {
        int affectedRows = 0;
        if (openDatabase()) {
            String whereClause = " account = ?";
            String[] whereArgs = new String[] {account};
            affectedRows = database.delete(USERS_TABLE, whereClause, whereArgs);

            closeDatabase();
        }

        return affectedRows;
    }

    public long insertUser(String account, String pwd, String time) {
        long rowId = -1;
        if (openDatabase()) {
            ContentValues values = new ContentValues();
            values.put(ACCOUNT_COLUMN, account);
            values.put(PWD_COLUMN, pwd);
            values.put(TIME_COLUMN, time);
            rowId = database.insert(USERS_TABLE, null, values);

            closeDatabase();
        }

        return rowId;
    }

    public List<Map<String, String>> listAccounts() {
        List<Map<String, String>> lst = null;
        if (openDatabase()) {
            lst = new ArrayList<Map<String, String>>();

            // Rows come newest first by the time column; only the account, read from column index
            // 1 of the full row, is put in each map.
            Cursor cursor = database.query(USERS_TABLE, null, null, null, null, null, "time DESC");
            cursor.moveToFirst();
            // Stops at the first row whose second column is null, so rows after it are not listed
            // even if they have accounts.
            while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(ACCOUNT_COLUMN, cursor.getString(1));
                lst.add(map);
                cursor.moveToNext();
            }
            cursor.close();

            closeDatabase();
        }

        return lst;
    }

    public String getPwd(String account) {
        String pwd = "";
        if (openDatabase()) {
            String whereClause = " account = ? ";
            String[] whereArgs = new String[] {account};
            Cursor cursor = database.query(USERS_TABLE, null, whereClause, whereArgs, null, null, null);
            // Index 2 relies on the table's column order. With no matching row the empty string is
            // returned, and with duplicate accounts the first row found wins.
            if (cursor.moveToFirst()) {
                pwd = cursor.getString(2);
            }
            cursor.close();

            closeDatabase();
        }

        return pwd;
    }

    public boolean updateUser(String account, String pwd, String time) {
        boolean result = false;
        if (openDatabase()) {
            ContentValues values = new ContentValues();
            // The account is rewritten with its own value, so only pwd and time change in effect;
            // when no row matches, false is returned and nothing is inserted.
            values.put(ACCOUNT_COLUMN, account);
            values.put(PWD_COLUMN, pwd);
            values.put(TIME_COLUMN, time);

            String whereClause = "account = ? ";
            String[] whereArgs = new String[]{account};
            int rows = database.update(
                    USERS_TABLE,
                    values,
                    whereClause,
                    whereArgs
            );

            result = rows > 0;

            closeDatabase();
        }

        return result;
    }

    public String getTime (String account) {
        // Defaults to "0" both when the database can't open and when the account isn't found.
        String time = "0";
        if (openDatabase()) {
            String whereClause = " account = ? ";
            String[] whereArgs = new String[] {account};
            Cursor cursor = database.query(USERS_TABLE, null, whereClause, whereArgs, null, null, null);
            if (cursor.moveToFirst()) {
                time = cursor.getString(3);
            }
            cursor.close();

            closeDatabase();
        }

        return time;
    }

    public boolean hasAccount(String account) {
        boolean result = false;
        if(openDatabase()) {
            String whereClause = " account = ? ";
            String[] whereArgs = new String[] {account};
            Cursor cursor = database.query(USERS_TABLE, null, whereClause, whereArgs, null, null, null);
            // A fresh cursor sits before the first row, where isAfterLast is true only for an
            // empty result, so true here means at least one row matched.
            result = !cursor.isAfterLast();
            cursor.close();

            closeDatabase();
        }
        return result;
    }
}
