/*
 * Opens or creates Accounts.db at version 1; its users table holds the saved accounts.
 * SQLiteOpenHelper calls onCreate only when the database does not exist yet.
 */
package com.belvilio.sdk.userdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved accounts. UserDao reads the columns by position: 1 account, 2 pwd, 3 time.
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Accounts.db";
    private static final int DATABASE_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: id is column 0, so account, pwd and time sit at the positions 1, 2
        // and 3 that UserDao reads by index.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY, account TEXT, pwd TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
