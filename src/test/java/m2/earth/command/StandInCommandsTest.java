/*
 * Exercises the earth command classes against one StandInServer shared by all tests, whose data
 * fix the expected keys, rows, recommendations and status values. Most commands report through an
 * int code plus a stored exception, where zero or more is success. Refusals show up as -100 or -1
 * depending on the command, and -60000 means nothing was listening, which the tests provoke with
 * closedPort(). Admin commands share one AdminServerClient, while status and system management get
 * a ClientProperties from properties().
 */
package m2.earth.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aiur.stargate.msg.Transmitable;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.type.BooleanT;
import aiur.stargate.msg.type.DataT;
import aiur.stargate.msg.type.IntegerT;

import integration.m2.earth.command.stress.sample.JoongangQueryMaker;
import integration.m2.earth.command.stress.sample.NateNewsQueryMaker;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import m2.context.msg.protocol.result.Result;
import m2.context.setting.manager.ClientProperties;
import m2.earth.command.collection.CommandCollection;
import m2.earth.util.EarthException;
import m2.earth.util.JobDescription;
import m2.space.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StandInCommandsTest {

    private static StandInServer server;
    private static int port;
    /**
     * Holds only the server address, so every test can reuse it.
     */
    private static AdminServerClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = new StandInServer(0, 0, null);
        port = server.getAdminPort();
        client = new AdminServerClient("localhost", port);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    /**
     * Returns a port that was free a moment ago and has nothing listening, so requests to it fail
     * to connect; getLocalPort still reports the bound port after close.
     */
    private static int closedPort() throws Exception {
        ServerSocket free = new ServerSocket(0);
        free.close();
        return free.getLocalPort();
    }

    /**
     * The admin address comes first, then the server manager entries, each an Object array with
     * the ip at index 0 and an Integer port at index 1, as ServerManagerClient reads them. Only
     * the admin port varies, so a test can point status calls at a closed port while the manager
     * entry stays live.
     */
    private static ClientProperties properties(int adminPort) {
        return new ClientProperties(new Object[] {"localhost", adminPort},
            new Object[] {new Object[] {"localhost", server.getManagerPort()}}, "home");
    }

    @Test
    public void indexKeyListRequestAppliesStartAndLength() throws Exception {
        CommandIndexKeyList command = new CommandIndexKeyList(client, "admin");
        // Start 0 with length 100 returns all three keys, and start 1 with length 1 returns only
        // the second, so start is a zero-based offset into the full key list.
        assertEquals(0, command.request("blog", "P_CONTENT", "블로그", 0, 100));
        assertArrayEquals(new String[] {"블로그", "블로그를", "블로그에"}, command.getKeyList());
        assertEquals(0, command.request("blog", "P_CONTENT", "블로그", 1, 1));
        assertArrayEquals(new String[] {"블로그를"}, command.getKeyList());

        // An unknown field gives -100 and keeps the exception.
        assertEquals(-100, command.request("blog", "NOPE", "블로그", 0, 10));
        assertNotNull(command.getException());
    }

    @Test
    public void indexKeyListSearchFindsTheDocumentsOfAKey() throws Exception {
        CommandIndexKeyList command = new CommandIndexKeyList(client, "admin");
        // One document matches the key; the first column of its row is the document ID.
        assertEquals(0, command.search(new CommandCollection(client, "admin").getCollection("blog"),
            "P_CONTENT", "여행", 0, 10, 4, new String[] {"TITLE"}));
        Result result = command.getSearchResult().getResultList()[0];
        assertEquals(1, result.getTotalSize());
        assertArrayEquals(new String[] {"b2", "제주 여", "제주 여", "제주 여", "제주 여", "제주 여행"},
            result.getRows()[0]);

        CommandIndexKeyList unknown = new CommandIndexKeyList(client, "admin");
        // An unknown field here returns -1 and leaves both exception and result null, unlike
        // request, which returns -100 and keeps the exception.
        assertEquals(-1, unknown.search(new CommandCollection(client, "admin").getCollection("blog"),
            "NOPE", "여행", 0, 10, 4, null));
        assertNull(unknown.getException());
        assertNull(unknown.getSearchResult());
    }

    @Test
    public void morphAnalyzerSplitsASentence() throws Exception {
        assertArrayEquals(new String[] {"오늘은", "졸려운", "날"}, new CommandMorphAnalyzer(client)
            .request("오늘은 졸려운 날", "analyzer", new Properties()).getMorphemes());
    }

    @Test
    public void networkDisconnectAnswersOneAndARefusalSetsTheException() throws Exception {
        CommandNetwork network = new CommandNetwork("localhost", port);
        // A positive argument answers 1 with no exception, -1 is refused with -100 and an
        // exception, and a closed port gives -60000.
        assertEquals(1, network.disconnectExtNetwork(100));
        assertNull(network.getException());
        assertEquals(-100, network.disconnectExtNetwork(-1));
        assertNotNull(network.getException());
        assertEquals(-60000, new CommandNetwork("localhost", closedPort()).disconnectExtNetwork(100));
    }

    @Test
    public void recommendGetsSystemOrUserWordsAndAppliesJobs() throws Exception {
        CommandRecommend recommend = new CommandRecommend(client, "admin");
        // The words come back as one comma-joined string; news has none, so the answer is the
        // empty string.
        assertEquals("블로그 이웃,블로그 만들기,내 블로그", recommend.getRecommend("블로그"));
        assertEquals("", recommend.getRecommend("블로그", "news"));
        assertEquals("블로그 이웃,블로그 만들기", recommend.getRecommend("블로그", "blog", true));

        assertTrue(recommend.applyIntegratedRecommends(new JobDescription("all")));
        assertTrue(recommend.applyCollectionRecommends(new JobDescription("every collection")));
        assertTrue(recommend.applyCollectionRecommends(new JobDescription("blog"), "blog"));
        // With no server, job registration returns false while getRecommend throws EarthException,
        // so the two calls report a missing server differently.
        assertFalse(new CommandRecommend(new AdminServerClient("localhost", closedPort()), "admin")
            .applyIntegratedRecommends(new JobDescription("none")));
        try {
            new CommandRecommend(new AdminServerClient("localhost", closedPort()), "admin").getRecommend("블로그");
            fail();
        } catch (EarthException e) {
        }
    }

    @Test
    public void userDictionaryJobsAreRegisteredAndRecorded() throws Exception {
        // An in-memory database named jobs, built from schema.sql, receives the JOB rows that
        // registerJob inserts.
        Connection conn = DriverManager.getConnection(
            "jdbc:h2:mem:jobs;INIT=RUNSCRIPT FROM 'classpath:schema.sql'", "sa", "");
        try {
            assertTrue(new CommandUserCnDic(client, "admin").request(conn, new JobDescription("ko"), 10, 20));
            assertTrue(new CommandJapaneseUserCnDic(client, "admin").request(conn, new JobDescription("ja"), 30, 40));
            // refused by the server: nothing is recorded
            assertFalse(client.registerJob(conn, new ExtRequest("m2.space.msg.management.Other"),
                new JobDescription("no"), "admin", 50, 60));

            // Ordering by CREATED puts the job created at 10 first and the one created at 30
            // second.
            ResultSet rs = conn.createStatement().executeQuery(
                "SELECT JOBNO, REQUEST, DESCRIPTION, USERID, CREATED, UPDATED FROM JOB ORDER BY CREATED");
            assertTrue(rs.next());
            // JOBNO is the answer code that registerJob stores; it must be positive, and the next
            // job gets the next number.
            int first = rs.getInt(1);
            assertTrue(first > 0);
            assertEquals("m2.space.msg.management.userdic.ExtMessageUpdateUserCnDic", rs.getString(2));
            // DESCRIPTION is JobDescription.toString, which returns the text given to its
            // constructor.
            assertEquals("ko", rs.getString(3));
            assertEquals("admin", rs.getString(4));
            assertEquals(10, rs.getLong(5));
            assertEquals(20, rs.getLong(6));
            assertTrue(rs.next());
            assertEquals(first + 1, rs.getInt(1));
            assertEquals("m2.space.msg.management.userdic.ExtMessageJapaneseUpdateUserCnDic", rs.getString(2));
            assertEquals(30, rs.getLong(5));
            // No third row: the refused request wrote nothing, because registerJob returns before
            // the insert when sendJob gives null.
            assertFalse(rs.next());
        } finally {
            conn.close();
        }
    }

    @Test
    public void searchRequestReturnsRowsAndTotals() throws Exception {
        CommandSearchRequest search = new CommandSearchRequest("localhost", port);
        // The news query matches two documents, n1 and then n3, and the title sits in column 4 of
        // each row.
        assertEquals(0, search.request(new NateNewsQueryMaker().getQuerySet("경제")));
        Result result = search.getResultSet().getResultList()[0];
        assertEquals(2, result.getTotalSize());
        assertEquals("n1", result.getRows()[0][0]);
        assertEquals("경제 성장 전망", result.getRows()[0][4]);
        assertEquals("n3", result.getRows()[1][0]);
        assertNull(search.getException());

        // A collection the server lacks gives -100, keeps the exception and leaves the result set
        // null, so the previous successful result does not linger on the same object.
        assertEquals(-100, search.request(new JoongangQueryMaker().getQuerySet("경제")));
        assertNotNull(search.getException());
        assertNull(search.getResultSet());

        assertFalse(CommandSearchRequest.setProps("localhost", port, 1000, 3, 2));
        assertTrue(CommandSearchRequest.setProps("localhost", port, 3000, 1, 4));
    }

    @Test
    public void searchTrialCountsTheDocuments() throws Exception {
        CommandSearchTrial trial = new CommandSearchTrial(client);
        // The trial count for news is 3. An unknown collection gives a negative code and keeps the
        // exception.
        assertEquals(3, trial.searchTrial("news"));
        assertTrue(trial.searchTrial("nope") < 0);
        assertNotNull(trial.getException());
    }

    @Test
    public void statusOfServersAndIndexing() throws Exception {
        CommandStatus status = new CommandStatus(properties(port));
        // Group 83, id 0 is a server in the status data, and its text names it. The pair 1/1 is
        // unknown and gives -1 with an exception.
        assertEquals(0, status.requestSystemStatus(83, 0));
        assertTrue(status.getSystemStatus().toString().contains("search-83-0"));
        assertEquals(-1, status.requestSystemStatus(1, 1));
        assertNotNull(status.getException());

        assertEquals(0, status.requestIndexingStatus("news"));
        // Reading the status again after the cancel shows the state 'cancelled', so the cancel
        // persists on the server between requests.
        assertEquals(0, status.requestSetCancelIndexStatus("news"));
        assertEquals(0, status.requestIndexingStatus("news"));
        assertEquals("cancelled", status.getIndexingStatus().getState());

        CommandStatus unknown = new CommandStatus(properties(port));
        assertEquals(-1, unknown.requestIndexingStatus("nope"));
        assertNotNull(unknown.getException());
        assertEquals(-1, unknown.requestSetCancelIndexStatus("nope"));

        // With the admin port closed, all three requests return -60000 instead of throwing.
        CommandStatus down = new CommandStatus(properties(closedPort()));
        assertEquals(-60000, down.requestSystemStatus(83, 0));
        assertEquals(-60000, down.requestIndexingStatus("news"));
        assertEquals(-60000, down.requestSetCancelIndexStatus("news"));
    }

    /**
     * Finds group 83, id 0 in the server list, reading each entry as a DataT with integer group
     * and id and a boolean running flag. It throws AssertionError when the entry is absent, so a
     * missing server fails the test instead of reading as stopped.
     */
    private static boolean running(CommandSystemManagement management) throws Exception {
        Transmitable[] list = management.getServerList();
        for (int i = 0; i < list.length; i++) {
            DataT entry = (DataT) list[i];
            if (((IntegerT) entry.get("group")).value == 83 && ((IntegerT) entry.get("id")).value == 0) {
                return ((BooleanT) entry.get("running")).value;
            }
        }
        throw new AssertionError("no server 83/0");
    }

    @Test
    public void systemManagementStartsAndStopsThroughTheServerManager() throws Exception {
        CommandSystemManagement management = new CommandSystemManagement(properties(port));
        // The server begins stopped, and the list must show each start and stop made through the
        // server manager right away.
        assertFalse(running(management));
        management.start("localhost", 83, 0);
        assertTrue(running(management));
        management.stop("localhost", 83, 0);
        assertFalse(running(management));

        try {
            // An ip with no manager entry and a group/id pair the server does not know both throw
            // EarthException.
            management.start("otherhost", 83, 0);
            fail();
        } catch (EarthException e) {
        }
        try {
            management.start("localhost", 1, 1);
            fail();
        } catch (EarthException e) {
        }
        try {
            // Unlike the status requests, getServerList throws when the admin port is closed
            // instead of returning a code.
            new CommandSystemManagement(properties(closedPort())).getServerList();
            fail();
        } catch (EarthException e) {
        }
    }

    @Test
    public void systemMonitorReadsLiveFigures() throws Exception {
        // The figures are live, so only their relations are checked: used above zero and max at
        // least total. A closed port yields an empty Properties rather than an exception.
        Properties figures = CommandSystemMonitor.getStatus("localhost", port);
        assertTrue(Long.parseLong(figures.getProperty("used")) > 0);
        assertTrue(Long.parseLong(figures.getProperty("max")) >= Long.parseLong(figures.getProperty("total")));
        assertTrue(figures.containsKey("threads") && figures.containsKey("uptime"));
        assertTrue(CommandSystemMonitor.getStatus("localhost", closedPort()).isEmpty());
    }
}
