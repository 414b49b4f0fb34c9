/*
 * Runs the local database manager against real SQLite files. It covers saving and querying,
 * replacement through a unique column, and upgrading a table left by schema version 58. It also
 * covers reading after release and switching accounts. init opens a named database, save and
 * saveAll insert or replace rows, loadAll and queryRaw read them back, and release closes it. The
 * manager is a process-wide singleton, so every test releases it afterwards and each one uses its
 * own file name.
 */
package com.cylavik.im.model.local.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.MicroAppEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @After
    public void tearDown() {
        // The singleton outlives each test, so it is closed here before the next test's init.
        DBManager.getInstance().release();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savesAndQueriesEntitiesAndASecondSaveReplacesTheRow() {
        // the key is given as the app gives it; the platform SQLite here applies no encryption
        DBManager<MicroAppEntity> db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication(), "im_plain.db", "secret-key", null);
        assertFalse(db.isRecycled());

        db.saveAll(MicroAppEntity.class, Arrays.asList(
                new MicroAppEntity("s1", "Mail", "mail"),
                new MicroAppEntity("s2", "Calendar", "calendar")));
        // Saving s1 again with a new name takes the replace path instead of adding a third row.
        db.save(new MicroAppEntity("s1", "Mail 2", "mail"));

        List<MicroAppEntity> all = db.loadAll(MicroAppEntity.class);
        // SERVICE_ID is unique, so saving s1 again replaces the first row.
        assertEquals(2, all.size());
        // queryRaw takes a clause starting with WHERE, plus its bound arguments as strings.
        List<MicroAppEntity> found = db.queryRaw(MicroAppEntity.class, "WHERE SERVICE_ID = ?", "s1");
        assertEquals(1, found.size());
        assertEquals("Mail 2", found.get(0).getServiceName());
    }

    @Test
    public void aMemberTableMadeByTheOlderVersionKeepsOneRowAGroupMemberAfterTheUpgrade() {
        // version 58's member table, with no key on the group and member, holding one member twice
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("im_old.db_encrypt"), null);
        // The table has no unique key on group and member, so two identical rows can be inserted.
        old.execSQL("CREATE TABLE \"GROUP_AND_MEMBER_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MEMBER_ID\" INTEGER,"
                + "\"GROUP_ID\" INTEGER,\"NICKNAME\" TEXT,\"NICKNAME_PINYIN\" TEXT,\"ROLE_TYPE\" INTEGER,\"MUTE_STATUS\" INTEGER,\"ROLE\" INTEGER);");
        for (int i = 0; i < 2; i++) {
            // Member 7 of group 5 goes in twice, the duplicate that the upgrade must collapse.
            old.execSQL("INSERT INTO GROUP_AND_MEMBER_TABLE (MEMBER_ID, GROUP_ID, ROLE) VALUES (?, ?, ?)", new Object[]{7L, 5L, 0});
        }
        // Stamping version 58 makes init treat the file as older than the current schema, so it
        // runs the upgrade.
        old.setVersion(58);
        old.close();

        DBManager<GroupAndMemberTable> db = DBManager.getInstance();
        // The file was created as im_old.db_encrypt, the file this init on im_old.db opens, so the
        // upgrade runs on the prepared table.
        db.init(RuntimeEnvironment.getApplication(), "im_old.db", "k", null);
        GroupAndMemberTable manager = new GroupAndMemberTable();
        manager.setGroupId(5L);
        manager.setMemberId(7L);
        manager.setRole(1);
        // After the upgrade this save replaces the existing member row instead of adding one.
        db.save(manager);
        List<GroupAndMemberTable> rows = db.queryRaw(GroupAndMemberTable.class, "WHERE GROUP_ID = ? AND MEMBER_ID = ?", "5", "7");
        assertEquals(1, rows.size());
        // Role 1 from the save has replaced the stored 0.
        assertEquals(Integer.valueOf(1), rows.get(0).getRole());
    }

    @Test
    public void readsNothingAfterRelease() {
        DBManager<MicroAppEntity> db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication(), "im_plain2.db", "k", null);
        db.release();
        // After release, loadAll gives null rather than an empty list.
        assertNull(db.loadAll(MicroAppEntity.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAccountOpenedTwiceThenReleasedLeavesTheNextAccountItsOwnDatabase() {
        // the splash opens the account's database again on each start it handles; the account
        // change releases it once
        DBManager<MicroAppEntity> db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication(), "im_1_db", "k", null);
        // A single release after two inits must still close the database fully.
        db.init(RuntimeEnvironment.getApplication(), "im_1_db", "k", null);
        db.save(new MicroAppEntity("s1", "Mail", "mail"));
        db.release();

        db.init(RuntimeEnvironment.getApplication(), "im_2_db", "k", null);
        // An empty result shows that the row saved under im_1_db did not carry over to im_2_db.
        assertEquals(0, db.loadAll(MicroAppEntity.class).size());
    }
}
