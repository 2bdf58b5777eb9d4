/*
 * Sets up the management tool's login data in the authority database from the command line: type 1
 * creates or resets the 'super' member and type 2 empties the client table, then adds a loopback
 * client owned by 'super'. main dispatches on the type; each operation opens its own connection
 * and closes it in finally through close. Each operation returns false after printing any
 * exception, and main turns that into exit status -1.
 */
package integration.m2.earth.util;

import aiur.forge.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

import m2.context.database.entity.Member;
import m2.context.database.handler.AuthorityDB;

public class AccountUtil {
  /**
   * Filled once in the static block and printed by main when no argument is given.
   */
  public static StringBuffer help;
  
  public static final String SUPERUSER = "super";
  public static final String SUPERUSER_PASSWD = "1111";

  static {
    help = new StringBuffer();
    help.append("========================================================================\n");
    help.append("AccountUtil : Utility for Mariner2 Management Tool Account\n");
    help.append("[TYPE]\n");
    help.append("Type : 1, 2\n");
    help.append("\t1 - Set 'super' member password to initial password(1111).\n");
    help.append("\t2 - Clear all Connection Infos and Initialize.\n");
    help.append("========================================================================\n");
  }

  /** make account of MMT 'super' account; false when it failed. */
  public static boolean initAccount() {
    System.out.println("[AccountUtil] Initialize Account Info...");

    Connection conn = null;

    System.out.println("[AccountUtil] Set 'super' member password to initial password...");
    try {
      conn = ConnectionFactory.getConnection();
      AuthorityDB auth = new AuthorityDB();
      Member superMember = auth.getMember(conn, SUPERUSER);
      long current = System.currentTimeMillis();
      // Writes the same values whether the member exists or not, so running type 1 again always
      // leaves one 'super' row with these fields, with both timestamps set to now.
      if(superMember == null) {
        auth.pushMember(conn, SUPERUSER, "super", SUPERUSER_PASSWD, 'W', 'W', 'W', 
            'W', 'W', 'W', 'W', 'W', 'W', 'W', "Mariner2 Administrator", current, current);
      }
      else {
        auth.updateMember(conn, SUPERUSER, "super", SUPERUSER_PASSWD, 'W', 'W', 'W',
            'W', 'W', 'W', 'W', 'W', 'W', 'W', "Mariner2 Administrator", current, current);
      }
      System.out.println("done.");
      // The finally block still runs after this return, so the connection is closed on success
      // too.
      return true;
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      close(conn);
    }
    // Reached only after one of the catch blocks has printed an exception.
    return false;
  }

  /** reset client table in auth db; false when it failed. */
  public static boolean initConnection() {
    System.out.println("[AccountUtil] Initialize Connection Info...");

    Connection conn = null;

    System.out.println("[AccountUtil] Clear all infos of client table...");
    try {
      conn = ConnectionFactory.getConnection();
      AuthorityDB auth = new AuthorityDB();
      // Clearing comes first so the loopback row inserted below is the only client left; if
      // removal throws, the insert is skipped.
      auth.removeAllClient(conn);

      System.out.println("done.");

      System.out.print("[AccountUtil] Insert localhost info...");
      long current = System.currentTimeMillis();
      auth.pushTrustedClient(conn, "127.0.0.1", "localhost", SUPERUSER, current);

      System.out.println("done.");

      return true;
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      close(conn);
    }
    return false;
  }

  /**
   * conn is null when getConnection threw, so the check avoids a second exception; a failing close
   * is printed and ignored.
   */
  private static void close(Connection conn) {
    if(conn != null) {
      try {
        conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  public static void main(String[] args) {
    if(args.length < 1) {
      System.out.println("[AccountUtil] Not Enough Arguments.");
      System.out.println(help.toString());
      System.exit(-1);
    }

    // A non-numeric argument throws NumberFormatException here. Any number other than 1 or 2
    // matches no case, so only the start and end lines are printed. A failed type exits with -1.
    int type = Integer.parseInt(args[0]);
    // Starts true so a type that matches no case still exits normally.
    boolean done = true;

    System.out.println("[AccountUtil] start...");

    switch(type) {
    case 1:
      done = initAccount(); break;
    case 2:
      done = initConnection(); break;
    }

    System.out.println("[AccountUtil] end...");
    // Only a chosen operation that returned false changes the exit status.
    if(!done) System.exit(-1);
  }
}
