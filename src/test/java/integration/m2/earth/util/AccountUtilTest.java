/*
 * Runs AccountUtil in a child JVM against a file-based H2 database, passing the JDBC URL as the
 * rdbms.url system property. The test then opens the same database to check what the run left
 * behind. Each test calls url() for its own temporary directory, so tests never share data. The
 * INIT clause runs schema.sql whenever a connection opens, both in the child and in the test.
 */
package integration.m2.earth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import integration.m2.earth.ChildJava;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import m2.context.database.entity.Member;
import m2.context.database.handler.AuthorityDB;

import org.junit.Test;

public class AccountUtilTest {

  private static String url() throws Exception {
    File dir = Files.createTempDirectory("accounts").toFile();
    dir.deleteOnExit();
    // The database lives in a file rather than in memory because it must outlast the child process
    // and be opened again by the test.
    return "jdbc:h2:" + dir.getAbsolutePath() + "/earth;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
  }

  private static ChildJava run(String url, String... args) throws Exception {
    return ChildJava.run(new String[] {"-Drdbms.url=" + url},
        "integration.m2.earth.util.AccountUtil", args);
  }

  @Test
  public void typeOneCreatesAndThenResetsTheSuperMember() throws Exception {
    String url = url();
    // Type 1 on an empty member table creates the 'super' member with the expected password and
    // rights.
    ChildJava child = run(url, "1");
    assertEquals(child.out, 0, child.exit);
    assertTrue(child.out.contains("done."));

    Connection conn = DriverManager.getConnection(url, "sa", "");
    Member member = new AuthorityDB().getMember(conn, "super");
    assertEquals("1111", member.getPassword());
    assertEquals("WWWWWWWWWW", member.getRights());
    // Changes the password and one authority column so that the second type 1 run has something to
    // reset.
    conn.createStatement().executeUpdate("UPDATE MEMBER SET PASSWORD = 'changed', AUTH3 = 'R'");
    conn.close();

    assertEquals(0, run(url, "1").exit);
    conn = DriverManager.getConnection(url, "sa", "");
    member = new AuthorityDB().getMember(conn, "super");
    // Exactly one row must remain: a repeated type 1 resets the existing member instead of adding
    // a second one.
    ResultSet count = conn.createStatement().executeQuery("SELECT COUNT(*) FROM MEMBER");
    count.next();
    assertEquals(1, count.getInt(1));
    conn.close();
    assertEquals("1111", member.getPassword());
    assertEquals("WWWWWWWWWW", member.getRights());
  }

  @Test
  public void typeTwoLeavesOnlyTheLocalhostClient() throws Exception {
    String url = url();
    Connection conn = DriverManager.getConnection(url, "sa", "");
    // Two unrelated clients in the reserved documentation address range; type 2 must remove both.
    conn.createStatement().executeUpdate(
        "INSERT INTO CLIENT VALUES ('192.0.2.1', 'old', 'someone', 1), ('192.0.2.2', 'older', 'super', 2)");
    conn.close();

    assertEquals(0, run(url, "2").exit);
    conn = DriverManager.getConnection(url, "sa", "");
    ResultSet rs = conn.createStatement().executeQuery("SELECT IP, NAME, USERID FROM CLIENT");
    // A single row may remain, the localhost client owned by super.
    assertTrue(rs.next());
    assertEquals("127.0.0.1", rs.getString(1));
    assertEquals("localhost", rs.getString(2));
    assertEquals("super", rs.getString(3));
    assertFalse(rs.next());
    conn.close();
  }

  @Test
  public void noArgumentPrintsTheHelp() throws Exception {
    ChildJava child = run(url());
    assertTrue(child.out.contains("[AccountUtil] Not Enough Arguments."));
    assertTrue(child.out.contains("Type : 1, 2"));
    // 255 is the child's exit status of -1 reduced to eight bits.
    assertEquals(255, child.exit);
  }
}
