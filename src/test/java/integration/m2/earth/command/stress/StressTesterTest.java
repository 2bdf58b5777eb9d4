/*
 * Runs StressTester in a child JVM against a StandInServer and checks the summary line for the
 * sample query makers. The server's data decide the outcomes. Makers aimed at collections the
 * server holds succeed on every request, and the maker for a collection it lacks fails on every
 * request.
 */
package integration.m2.earth.command.stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import integration.m2.earth.ChildJava;

import m2.space.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StressTesterTest {

	private static final String SAMPLE = "integration.m2.earth.command.stress.sample.";
	private static StandInServer server;
	private static String port;

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInServer(0, 0, null);
		port = String.valueOf(server.getAdminPort());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	private static ChildJava run(String... args) throws Exception {
		return ChildJava.run(new String[0], "integration.m2.earth.command.stress.StressTester", args);
	}

	@Test
	public void sampleMakersOnTheSeedCollectionsAllSucceed() throws Exception {
		// Count 3 with three keywords: the empty keyword yields no query set and is skipped, so 2
		// keywords × 3 = 6 are sent.
		ChildJava child = run("localhost", port, SAMPLE + "NateNewsQueryMaker", "3", "경제", "", "날씨");
		assertEquals(child.out, 0, child.exit);
		assertTrue(child.out.contains("[] No query set, skipped."));
		assertTrue(child.out, child.out.contains("sent : 6, succeeded : 6, failed : 0"));

		// One keyword sent twice gives 2 sent.
		child = run("localhost", port, SAMPLE + "BlogQueryMaker", "2", "블로그");
		assertTrue(child.out, child.out.contains("sent : 2, succeeded : 2, failed : 0"));
	}

	@Test
	public void aCollectionTheServerLacksFailsEveryTime() throws Exception {
		// Failed requests still count as sent, so here failed equals sent.
		ChildJava child = run("localhost", port, SAMPLE + "JoongangQueryMaker", "2", "경제");
		assertTrue(child.out, child.out.contains("sent : 2, succeeded : 0, failed : 2"));
	}

	@Test
	public void tooFewArgumentsOrAnUnknownClassPrintTheHelp() throws Exception {
		// Only four arguments, one short of the minimum of five.
		ChildJava child = run("localhost", port, SAMPLE + "BlogQueryMaker", "2");
		assertTrue(child.out.contains("Not enough arguments."));
		assertEquals(255, child.exit);

		// An unknown class name prints the error with that name, then the usage text, and exits
		// with 255.
		child = run("localhost", port, SAMPLE + "NoSuchMaker", "2", "블로그");
		assertTrue(child.out.contains("Cannot create QuerySetMaker : " + SAMPLE + "NoSuchMaker"));
		assertTrue(child.out.contains("[IP] [Port] [QuerySetMaker class] [Count] [Keyword...]"));
		assertEquals(255, child.exit);
	}
}
