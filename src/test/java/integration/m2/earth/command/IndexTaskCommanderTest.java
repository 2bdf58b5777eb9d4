/*
 * Runs IndexTaskCommander as a separate JVM against a StandInServer started once for the class,
 * and checks the child's printed lines and exit codes. The admin port is read back from the server
 * after it opens, so no port is hard-coded. Each run is a fresh process, and nothing carries over
 * between runs except what the server itself keeps.
 */
package integration.m2.earth.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import integration.m2.earth.ChildJava;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import m2.space.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IndexTaskCommanderTest {

	private static final String[] NONE = new String[0];
	private static StandInServer server;
	private static String port;

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInServer(0, 0, null);
		// Kept as a string because every use passes it as a command-line argument.
		port = String.valueOf(server.getAdminPort());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	private static ChildJava run(String... args) throws Exception {
		return ChildJava.run(NONE, "integration.m2.earth.command.IndexTaskCommander", args);
	}

	@Test
	public void registersEveryTaskType() throws Exception {
		// The lowercase 'rebuild' must be accepted too, and the expected line echoes each type
		// exactly as it was given.
		String[] types = {"FULL", "rebuild", "INC", "UPDATE"};
		for (int i = 0; i < types.length; i++) {
			ChildJava child = run("localhost", port, "blog", types[i]);
			assertEquals(0, child.exit);
			assertTrue(child.out, child.out.contains("[" + types[i] + "] Task is registered."));
		}
		// The ID list contains spaces and an empty item between commas, and the run must still
		// register the task.
		assertTrue(run("localhost", port, "news", "ADDDOC", " n1, ,n2,").out.contains("[ADDDOC] Task is registered."));

		File ids = File.createTempFile("ids", ".txt");
		ids.deleteOnExit();
		// The file has an empty middle line; DELDOC reads it through the -file option.
		Files.write(ids.toPath(), "n1\n\nn3\n".getBytes("UTF-8"));
		assertTrue(run("localhost", port, "news", "DELDOC", "-file", ids.getPath()).out.contains("[DELDOC] Task is registered."));
	}

	@Test
	public void refusesBadArgumentsWithTheHelp() throws Exception {
		ChildJava child = run("localhost", port, "blog", "PARTIAL");
		assertTrue(child.out.contains("Unknown type : PARTIAL"));
		assertTrue(child.out.contains("IndexTaskCommander : Register index task for each type."));
		// 255 is an exit status of -1 reduced to its low eight bits. Each bad-argument case below
		// expects it along with its own message.
		assertEquals(255, child.exit);

		child = run("localhost", port, "blog", "ADDDOC");
		assertTrue(child.out.contains("Option(document ID list) does not exist."));
		assertEquals(255, child.exit);

		child = run("localhost", port, "blog", "DELDOC", "-file");
		assertTrue(child.out.contains("filename omitted."));
		assertEquals(255, child.exit);

		child = run("localhost", port, "blog");
		assertTrue(child.out.contains("Not enough arguments."));
		assertEquals(255, child.exit);
	}

	@Test
	public void reportsARefusedTaskAndAMissingServer() throws Exception {
		// The collection 'nope' is unknown to the server, and a list made of a single comma holds
		// no ID. Both are expected to be reported as refused tasks.
		ChildJava child = run("localhost", port, "nope", "FULL");
		assertTrue(child.out, child.out.contains("[FULL] Cannot register task."));
		child = run("localhost", port, "blog", "ADDDOC", ",");
		assertTrue(child.out, child.out.contains("[ADDDOC] Cannot register task."));

		// Binding port 0 and closing the socket yields a port that had nothing listening a moment
		// ago, which is used to provoke a connection failure.
		ServerSocket free = new ServerSocket(0);
		String closed = String.valueOf(free.getLocalPort());
		free.close();
		child = run("localhost", closed, "blog", "INC");
		assertTrue(child.out, child.out.contains("[INC] Cannot connect to server."));
		assertTrue(child.out.endsWith("end...\n"));
		// A connection failure still finishes normally: the output ends with 'end...' and the exit
		// code is 0.
		assertEquals(0, child.exit);
	}
}
