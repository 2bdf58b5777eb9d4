/*
 * Exercises the collection and index-setting commands against one StandInServer that is started
 * once before both tests and closed after them, so collections added in one test stay on the
 * server for the other. The first test adds, changes and removes collections, checking each result
 * by fetching again. The second builds a collection, then adds, edits and removes indexes in it,
 * checking each step through a newly built CommandIndexSetting.
 */
package m2.earth.command.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.manager.SingleCollectionSettingManager;
import m2.earth.command.AdminServerClient;
import m2.earth.util.EarthException;
import m2.space.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CollectionCommandsTest {

    private static StandInServer server;
    private static AdminServerClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = new StandInServer(0, 0, null);
        client = new AdminServerClient("localhost", server.getAdminPort());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Test
    public void collectionsAreListedAddedModifiedAndRemoved() throws Exception {
        // Built here from host and admin port, while the second test passes the shared client, so
        // both constructor forms are used.
        CommandCollection command = new CommandCollection("localhost", server.getAdminPort(), "admin");
        CollectionSetting[] all = command.getAllCollections();
        assertEquals("blog", all[0].getId());
        assertEquals("news", all[1].getId());

        // A repeated id makes addCollection return false rather than throw.
        assertTrue(command.addCollection("c1", "first", "search-83-0", false));
        assertFalse(command.addCollection("c1", "again", "search-83-0", false));
        assertTrue(command.addCategoryCollection("cat1", "category", "search-83-0", false));
        assertTrue(command.getCollection("cat1").isCategory());
        assertFalse(command.getCollection("c1").isCategory());

        // Every check after a change fetches the collection again with getCollection, so it tests
        // what the server holds, not the object that was passed in.
        assertTrue(command.modifyCollection(command.getCollection("c1"), "second", "search-84-0", true));
        assertEquals("second", command.getCollection("c1").getDescription());
        assertEquals("search-84-0", command.getCollection("c1").getServer());
        assertTrue(command.getCollection("c1").isUseDBWatcher());

        // The second form of modifyCollection sends a whole setting that was fetched and then
        // edited locally.
        CollectionSetting setting = command.getCollection("c1");
        setting.setDescription("third");
        assertTrue(command.modifyCollection(setting));
        assertEquals("third", command.getCollection("c1").getDescription());

        // A setting built locally under an id the server does not have, so modifying it must give
        // false.
        SingleCollectionSettingManager ghost = SingleCollectionSettingManager.create();
        ghost.frame("ghost", "none", "search-83-0", false);
        assertFalse(command.modifyCollection(ghost));

        // Removing the same id twice gives true then false, and getCollection gives null in
        // between.
        assertTrue(command.removeCollection("c1"));
        assertNull(command.getCollection("c1"));
        assertFalse(command.removeCollection("c1"));
        // The 3 expected is blog and news from the start plus cat1, with c1 gone.
        assertEquals(3, command.getAllCollections().length);
    }

    @Test
    public void indexSettingsAreEditedAndSentBack() throws Exception {
        // The collection must exist first, since building a CommandIndexSetting for an unknown one
        // throws, as the end of this test checks.
        assertTrue(new CommandCollection(client, "admin").addCollection("idx", "indexes", "search-83-0", false));
        String[] fields = {"TITLE", "CONTENT"};
        CommandIndexSetting command = new CommandIndexSetting(client, "admin", "idx");
        assertTrue(command.addIndex("I1", "s", "one", "ext", 1, fields, true, false, false, 0.5f));
        assertTrue(command.addIndex("I2", "s", "two", "ext", "opt", true, "bigram", 2, fields, false, false, false, 0.5f));
        // Unlike a repeated collection id, a repeated index id throws EarthException instead of
        // returning false.
        try {
            command.addIndex("I1", "s", "taken", "ext", 1, fields, true, false, false, 0.5f);
            fail();
        } catch (EarthException e) {
        }
        // Each count is read through a new instance, which looks up the collection when built (see
        // the last check), so the count reflects what the server stored; I2 has the two names in
        // fields.
        assertEquals(2, new CommandIndexSetting(client, "admin", "idx").getAllIndex().size());
        assertEquals(2, new CommandIndexSetting(client, "admin", "idx").getIndex("I2").getIndexField().size());

        assertTrue(command.modifyIndex("I1", "s", "m10", "ext", 1, fields, true, false, false, 0.5f));
        assertEquals("m10", new CommandIndexSetting(client, "admin", "idx").getIndex("I1").getDescription());
        assertTrue(command.modifyIndex("I1", "s", "m13", "ext", "opt", false, null, 1, fields, true, false, false, 0.5f));
        assertEquals("m13", new CommandIndexSetting(client, "admin", "idx").getIndex("I1").getDescription());
        // The longest overload also takes two class names, and here a single field, which is why
        // the index then reports one field.
        assertTrue(command.modifyIndex("I1", "s", "m15", "ext", "opt", false, null, 1, new String[] {"TITLE"},
            true, false, false, 0.5f, "index.Class", "search.Class"));
        CommandIndexSetting fresh = new CommandIndexSetting(client, "admin", "idx");
        assertEquals("m15", fresh.getIndex("I1").getDescription());
        assertEquals(1, fresh.getIndex("I1").getIndexField().size());
        try {
            command.modifyIndex("I9", "s", "none", "ext", 1, fields, true, false, false, 0.5f);
            fail();
        } catch (EarthException e) {
        }

        assertTrue(command.removeIndex("I2"));
        fresh = new CommandIndexSetting(client, "admin", "idx");
        assertNull(fresh.getIndex("I2"));
        assertNotNull(fresh.getIndex("I1"));
        try {
            new CommandIndexSetting(client, "admin", "nope");
            fail();
        } catch (EarthException e) {
        }
    }
}
