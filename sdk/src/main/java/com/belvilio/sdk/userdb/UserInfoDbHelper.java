/*
 * Keeps per-user login events and online-time samples in two SQLite tables, tagged with the game
 * id from GameConfig, and answers count and duration queries over a time range. Login rows are
 * added by insertLoginInfo and counted by queryLoginCount. Online time builds up as a chain: each
 * refreshOnlineTime call finds the user's latest update_time, turns the gap to the new time into a
 * duration, and inserts a row through insertOnlineRecord; queryOnlineDuration then sums those
 * durations. Every method opens its own connection and closes it quietly before returning. An
 * empty user id makes every method return early with no effect or a zero result.
 */
package com.belvilio.sdk.userdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belvilio.sdk.config.GameConfig;
import com.belvilio.sdk.utils.common.IoUtils;
import com.belvilio.sdk.util.log.Logger;

import java.util.Date;

public class UserInfoDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "UserInfoDbHelper";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;

    public static final String DATABASE_NAME = "UserInfo.db";

    /**
     * Static and overwritten by every new instance; the insert methods read the game id through
     * it.
     */
    public static Context appContext;

    public UserInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate() called");

        // Ids use AUTOINCREMENT and times are stored as INTEGER; the online-time logic treats them
        // as milliseconds.
        String sql_create_login_table = "CREATE TABLE IF NOT EXISTS " + LoginTable.TABLE_NAME + " ("
                + LoginTable.ID_COLUMN          + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + LoginTable.GAME_ID_COLUMN     + " TEXT , "
                + LoginTable.USER_ID_COLUMN     + " TEXT , "
                + LoginTable.LOGIN_TIME_COLUMN  + " INTEGER , "
                + LoginTable.CREATE_TIME_COLUMN + " INTEGER "
                + ")";

        Logger.info(TAG, "Create Table " + LoginTable.TABLE_NAME + " SQL -> " + sql_create_login_table);

        db.execSQL(sql_create_login_table);

        String sql_create_online_table = "CREATE TABLE IF NOT EXISTS " + OnlineTable.TABLE_NAME + " ("
                + OnlineTable.ID_COLUMN              + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + OnlineTable.GAME_ID_COLUMN         + " TEXT , "
                + OnlineTable.USER_ID_COLUMN         + " TEXT , "
                + OnlineTable.UPDATE_TIME_COLUMN     + " INTEGER , "
                + OnlineTable.ONLINE_DURATION_COLUMN + " INTEGER "
                + ")";

        Logger.info(TAG, "Create Table " + OnlineTable.TABLE_NAME + " SQL -> " + sql_create_online_table);

        db.execSQL(sql_create_online_table);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade() called");
    }

    /**
     * login_time is the caller's value and is the one used by range queries, while create_time
     * records the wall-clock moment the row was written.
     */
    public void insertLoginInfo(String user_id, long login_time) {
        Logger.debug(TAG, "SqlUserLoginDoInsertUserLoginInfo called");

        if (TextUtils.isEmpty(user_id)) {
            return;
        }

        SQLiteDatabase db_wapper = getWritableDatabase();
        if (db_wapper == null) {
            return;
        }

        long create_time = new Date().getTime();
        String game_id = GameConfig.getGameId(appContext);
        String sql_insert_user_login_info = "INSERT INTO " + LoginTable.TABLE_NAME
                + " ( "
                + LoginTable.GAME_ID_COLUMN     + ", "
                + LoginTable.USER_ID_COLUMN     + ", "
                + LoginTable.LOGIN_TIME_COLUMN  + ", "
                + LoginTable.CREATE_TIME_COLUMN
                + " ) "
                + "VALUES ( ?, ?, ?, ? )";

        Logger.info(TAG, "Table " + LoginTable.TABLE_NAME + " Do Insert User Login Info SQL -> " + sql_insert_user_login_info);

        // Values are bound as arguments rather than joined into the SQL text.
        db_wapper.execSQL(sql_insert_user_login_info, new Object[]{game_id, user_id, login_time, create_time});

        IoUtils.closeQuietly(db_wapper);
    }

    /**
     * Counts rows for the user whose login_time lies in the inclusive range from low to high; for
     * example, logins at 100, 200 and 300 with a range of 150 to 300 give 2.
     */
    public int queryLoginCount(String user_id, long login_time_low, long login_time_high) {
        Logger.debug(TAG, "SqlUserLoginDoGetLoginNumberDuringPeriod called");

        int last_login_count = 0;

        if (TextUtils.isEmpty(user_id)) {
            return last_login_count;
        }

        SQLiteDatabase db_wapper = getReadableDatabase();
        if (db_wapper == null) {
            return last_login_count;
        }

        String index_user_id    = LoginTable.USER_ID_COLUMN;
        String index_login_num  = "login_num";

        // COUNT without GROUP BY always yields exactly one row. When nothing matches, user_id in
        // that row is NULL and the count is 0, so the loop below finds no equal id and 0 is
        // returned.
        String sql_user_login_get_login_number_during_period = "SELECT "
                + index_user_id + ", "
                + " COUNT( "    + LoginTable.USER_ID_COLUMN + " ) "
                + "AS " + index_login_num + " ";

        sql_user_login_get_login_number_during_period += " FROM " + LoginTable.TABLE_NAME + " ";

        sql_user_login_get_login_number_during_period += "WHERE "
                + LoginTable.USER_ID_COLUMN + " = ?  "
                + "AND " + "? <= " + LoginTable.LOGIN_TIME_COLUMN + " "
                + "AND " + LoginTable.LOGIN_TIME_COLUMN + " <= ?";

        Logger.info(TAG, "Table " + LoginTable.TABLE_NAME + " Do Get Login Number During Period SQL -> " + sql_user_login_get_login_number_during_period);

        // The bounds are bound as text, but the column's INTEGER affinity makes SQLite compare
        // them as numbers.
        Cursor user_login_cursor = db_wapper.rawQuery(sql_user_login_get_login_number_during_period, new String[]{user_id, login_time_low + "", login_time_high + ""});

        // Only a null or empty cursor takes this path; the aggregate otherwise always produces its
        // single row.
        if (user_login_cursor == null || user_login_cursor.getCount() <= 0) {
            IoUtils.closeQuietly(db_wapper);
            return last_login_count;
        }

        while (user_login_cursor.moveToNext()) {
            int index_user_id_value = user_login_cursor.getColumnIndex(index_user_id);
            String user_id_value = user_login_cursor.getString(index_user_id_value);

            if (user_id.equals(user_id_value)) {
                int index_login_num_value = user_login_cursor.getColumnIndex(index_login_num);
                last_login_count = user_login_cursor.getInt(index_login_num_value);

                user_login_cursor.close();
                IoUtils.closeQuietly(db_wapper);
                return last_login_count;
            }
        }

        user_login_cursor.close();
        IoUtils.closeQuietly(db_wapper);

        return last_login_count;
    }

    /**
     * online_duration is stored exactly as given; refreshOnlineTime is the path that computes it
     * from the gap between samples.
     */
    public void insertOnlineRecord(String user_id, long update_time, long online_duration) {
        Logger.debug(TAG, "SqlUserOnlineDoInsertUpdateTime called");

        if (TextUtils.isEmpty(user_id)) {
            return;
        }

        SQLiteDatabase db_wapper = getWritableDatabase();
        if (db_wapper == null) {
            return;
        }

        String game_id = GameConfig.getGameId(appContext);
        String sql_insert_update_time = "INSERT INTO " + OnlineTable.TABLE_NAME
                + " ( "
                + OnlineTable.GAME_ID_COLUMN         + ", "
                + OnlineTable.USER_ID_COLUMN         + ", "
                + OnlineTable.UPDATE_TIME_COLUMN     + ", "
                + OnlineTable.ONLINE_DURATION_COLUMN
                + " ) "
                + "VALUES ( ?, ?, ?, ? ) ";

        Logger.info(TAG, "Table " + OnlineTable.TABLE_NAME + " Do Insert Update Time SQL -> " + sql_insert_update_time);

        db_wapper.execSQL(sql_insert_update_time, new Object[]{game_id, user_id, update_time, online_duration});

        IoUtils.closeQuietly(db_wapper);
    }

    /**
     * Builds on the user's previous sample: reads the largest update_time, takes update_time minus
     * it as the time spent online since then, and inserts a new sample with that duration.
     */
    public void refreshOnlineTime(String user_id, long update_time) {
        Logger.debug(TAG, "SqlUserOnlineDoRefreshUpdateTime called");

        if (TextUtils.isEmpty(user_id)) {
            return;
        }

        SQLiteDatabase db_wapper = getReadableDatabase();
        if (db_wapper == null) {
            return;
        }

        String index_user_id    = OnlineTable.USER_ID_COLUMN;
        String index_update_time = "max_update_time";

        // MAX without GROUP BY returns one row even when the user has no samples, and that row
        // then holds NULL in both columns.
        String sql_user_online_refresh_update_time = "SELECT "
                + index_user_id + ", "
                + " MAX( "      + OnlineTable.UPDATE_TIME_COLUMN + ") "
                + "AS "         + index_update_time + " ";

        sql_user_online_refresh_update_time += " FROM " + OnlineTable.TABLE_NAME + " ";

        sql_user_online_refresh_update_time += "WHERE " + OnlineTable.USER_ID_COLUMN + " = ? ";

        Logger.info(TAG, "Table " + OnlineTable.TABLE_NAME + " Do Refresh Update Time SQL -> " + sql_user_online_refresh_update_time);

        Cursor user_online_cursor = db_wapper.rawQuery(sql_user_online_refresh_update_time, new String[]{user_id});

        if (user_online_cursor == null || user_online_cursor.getCount() <= 0) {
            IoUtils.closeQuietly(db_wapper);
            return;
        }

        if (!user_online_cursor.moveToNext()) {
            user_online_cursor.close();
            IoUtils.closeQuietly(db_wapper);
            return;
        }

        int index_user_id_value = user_online_cursor.getColumnIndex(index_user_id);
        String user_id_value = user_online_cursor.getString(index_user_id_value);
        long difference = 0L;
        // A user with no earlier samples gets a NULL id back, takes the else branch, and is
        // recorded with duration 0, which starts the chain.
        if (user_id.equals(user_id_value)) {
            int index_update_time_value = user_online_cursor.getColumnIndex(index_update_time);
            long max_update_time_value = user_online_cursor.getLong(index_update_time_value);

            Logger.verbose(TAG, "SqlUserOnlineDoRefreshUpdateTime called index_max_update_time -> " + index_update_time_value + " max_update_time_value -> " + max_update_time_value + " updateTime -> " + update_time);

            // Gaps over five minutes, or gaps that go backwards, count as offline and give 0. For
            // example, a previous sample at 1,000,000 and a new one at 1,060,000 add 60,000, while
            // a new one at 1,400,000 would add nothing.
            difference = update_time - max_update_time_value;
            if (difference < 0L || difference > 5 * 60 * 1000) {
                difference = 0L;
            }

            Logger.verbose(TAG, "SqlUserOnlineDoRefreshUpdateTime called user_id_value -> " + user_id_value + " difference -> " + difference);
        } else {
            Logger.error(TAG, "SqlUserOnlineDoRefreshUpdateTime called user_id_value -> " + user_id_value);
        }

        IoUtils.closeQuietly(db_wapper);

        // The new row always gets update_time as its timestamp, so it becomes the maximum that the
        // next call measures from.
        insertOnlineRecord(user_id, update_time, difference);

        user_online_cursor.close();
        IoUtils.closeQuietly(db_wapper);
    }

    /**
     * Sums online_duration over samples whose update_time lies in the inclusive range from low to
     * high; two samples of 60,000 and 30,000 inside the range return 90,000.
     */
    public long queryOnlineDuration(String user_id, long update_time_low, long update_time_high) {
        Logger.debug(TAG, "SqlUserOnlineDoGetOnlintTimeDuringPeriod called");

        long last_online_time = 0L;

        if (TextUtils.isEmpty(user_id)) {
            return last_online_time;
        }

        SQLiteDatabase db_wapper = getReadableDatabase();
        if (db_wapper == null) {
            return last_online_time;
        }

        String index_user_id   = OnlineTable.USER_ID_COLUMN;
        String index_online_time = "online_time";

        // SUM over no rows gives NULL along with a NULL user_id, which the id check below turns
        // into a 0 result.
        String sql_user_online_get_update_number_during_period = "SELECT "
                + index_user_id + ", "
                + " SUM( "      + OnlineTable.ONLINE_DURATION_COLUMN + ")"
                + " AS "        + index_online_time + " ";

        sql_user_online_get_update_number_during_period += " FROM " + OnlineTable.TABLE_NAME + " ";

        sql_user_online_get_update_number_during_period += "WHERE "
                + OnlineTable.USER_ID_COLUMN + " = ?  "
                + "AND " + "? <= " + OnlineTable.UPDATE_TIME_COLUMN + " "
                + "AND " + OnlineTable.UPDATE_TIME_COLUMN + " <= ? ";

        Logger.info(TAG, "Table " + OnlineTable.TABLE_NAME + " Do Get Onlint Time During Period SQL -> " + sql_user_online_get_update_number_during_period);

        Cursor user_online_cursor = db_wapper.rawQuery(sql_user_online_get_update_number_during_period, new String[]{user_id, update_time_low + "", update_time_high + ""});

        if (user_online_cursor == null || user_online_cursor.getCount() <= 0) {
            IoUtils.closeQuietly(db_wapper);
            return last_online_time;
        }

        while (user_online_cursor.moveToNext()) {
            int index_user_id_value = user_online_cursor.getColumnIndex(index_user_id);
            String user_id_value = user_online_cursor.getString(index_user_id_value);
            if (user_id.equals(user_id_value)) {
                int index_online_time_value = user_online_cursor.getColumnIndex(index_online_time);
                last_online_time = user_online_cursor.getLong(index_online_time_value);

                user_online_cursor.close();
                IoUtils.closeQuietly(db_wapper);
                return last_online_time;
            }
        }

        user_online_cursor.close();
        IoUtils.closeQuietly(db_wapper);

        return last_online_time;
    }

    /**
     * These table and column names are shared by the CREATE, INSERT and SELECT statements, so each
     * name is defined once for all of them.
     */
    public interface LoginTable {
        String TABLE_NAME = "user_login";
        String ID_COLUMN          = "id";
        String GAME_ID_COLUMN     = "game_id";
        String USER_ID_COLUMN     = "user_id";
        String LOGIN_TIME_COLUMN  = "login_time";
        String CREATE_TIME_COLUMN = "create_time";
    }

    public interface OnlineTable {
        String TABLE_NAME = "user_online";
        String ID_COLUMN              = "id";
        String GAME_ID_COLUMN         = "game_id";
        String USER_ID_COLUMN         = "user_id";
        String UPDATE_TIME_COLUMN     = "update_time";
        String ONLINE_DURATION_COLUMN = "online_duration";
    }
}
