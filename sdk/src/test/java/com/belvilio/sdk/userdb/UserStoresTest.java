/*
 * Tests two local SQLite stores through their own query methods. UserDao keeps saved accounts,
 * each with a password and a time string. UserInfoDbHelper keeps per-user login rows and online
 * time. Each test writes rows and reads them back, including unknown and empty user ids.
 */
package com.belvilio.sdk.userdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.belvilio.start.LocalGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class UserStoresTest {

    @Test
    public void userDaoKeepsSeveralAccounts() {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        // A positive return is the new row's id.
        assertTrue(dao.insertUser("ann", "pw-a", "100") > 0);
        assertTrue(dao.insertUser("bob", "pw-b", "900") > 0);
        assertTrue(dao.insertUser("cid", "pw-c", "20") > 0);

        assertTrue(dao.hasAccount("bob"));
        assertFalse(dao.hasAccount("dan"));
        assertEquals("pw-a", dao.getPwd("ann"));
        assertEquals("20", dao.getTime("cid"));
        // An unknown account reads as an empty password and a time of "0", not null.
        assertEquals("", dao.getPwd("dan"));
        assertEquals("0", dao.getTime("dan"));

        // Updating an account that does not exist returns false and adds no row, as the count of
        // three below shows.
        assertTrue(dao.updateUser("cid", "pw-c2", "1000"));
        assertFalse(dao.updateUser("dan", "pw-d", "5"));
        assertEquals("pw-c2", dao.getPwd("cid"));

        List<Map<String, String>> accounts = dao.listAccounts();
        assertEquals(3, accounts.size());
        // The order is cid, bob, ann, with times "1000", "900" and "100". Ordering by the time
        // strings as text would put bob or ann first, so the order is not by text.
        assertEquals("cid", accounts.get(0).get("account"));
        assertEquals("bob", accounts.get(1).get("account"));
        assertEquals("ann", accounts.get(2).get("account"));

        // deleteByAccount returns the number of rows removed.
        assertEquals(1, dao.deleteByAccount("bob"));
        assertFalse(dao.hasAccount("bob"));
        assertEquals(2, dao.listAccounts().size());
    }

    @Test
    public void loginCountsAndOnlineTimeAreKeptPerUser() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoDbHelper helper = new UserInfoDbHelper(context);
        helper.insertLoginInfo("u1", 1000L);
        helper.insertLoginInfo("u1", 2000L);
        helper.insertLoginInfo("u1", 9000L);
        helper.insertLoginInfo("u2", 1500L);
        helper.insertLoginInfo("", 1500L);

        // Both bounds are inclusive: the logins at 1000 and 2000 are counted and the one at 9000
        // is not.
        assertEquals(2, helper.queryLoginCount("u1", 1000L, 2000L));
        assertEquals(1, helper.queryLoginCount("u2", 0L, 9999L));
        assertEquals(0, helper.queryLoginCount("u3", 0L, 9999L));
        // Every login row written carries the same game_id, "10001".
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT DISTINCT game_id FROM user_login", null);
        assertTrue(rows.moveToFirst());
        assertEquals("10001", rows.getString(0));
        assertEquals(1, rows.getCount());
        rows.close();

        long minute = 60 * 1000L;
        // The expected 5 min total comes from 2 min (10 to 12) plus 3 min (30 to 33). The step
        // back to 11 and the 18 min jump to 30 add nothing.
        helper.insertOnlineRecord("u1", 10 * minute, 0L);
        helper.refreshOnlineTime("u1", 12 * minute);
        helper.refreshOnlineTime("u1", 11 * minute);
        helper.refreshOnlineTime("u1", 30 * minute);
        helper.refreshOnlineTime("u1", 33 * minute);
        helper.refreshOnlineTime("", 40 * minute);

        assertEquals(5 * minute, helper.queryOnlineDuration("u1", 0L, 60 * minute));
        // A window ending at 12 min holds only the first 2 min.
        assertEquals(2 * minute, helper.queryOnlineDuration("u1", 0L, 12 * minute));
        assertEquals(0L, helper.queryOnlineDuration("u2", 0L, 60 * minute));
        // Time refreshed under an empty user id is never counted.
        assertEquals(0L, helper.queryOnlineDuration("", 0L, 60 * minute));
    }
}
