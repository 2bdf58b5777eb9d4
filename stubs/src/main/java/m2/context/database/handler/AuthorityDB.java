/*
 * Stand-in for the engine's shared library: reads and writes the tool's MEMBER and CLIENT
 * tables (schema.sql).
 */
package m2.context.database.handler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import m2.context.database.entity.Member;

public class AuthorityDB {

    private static final String RIGHTS = "AUTH1, AUTH2, AUTH3, AUTH4, AUTH5, AUTH6, AUTH7, AUTH8, AUTH9, AUTH10";

    /** Null when no member has this id. */
    public Member getMember(Connection conn, String id) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT ID, NAME, PASSWORD, " + RIGHTS
            + ", DESCRIPTION, CREATED, UPDATED FROM MEMBER WHERE ID = ?");
        try {
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            StringBuffer rights = new StringBuffer();
            for (int i = 0; i < 10; i++) {
                rights.append(rs.getString(4 + i));
            }
            return new Member(rs.getString(1), rs.getString(2), rs.getString(3),
                rights.toString(), rs.getString(14), rs.getLong(15), rs.getLong(16));
        } finally {
            ps.close();
        }
    }

    public void pushMember(Connection conn, String id, String name, String password, char r1,
        char r2, char r3, char r4, char r5, char r6, char r7, char r8, char r9, char r10,
        String description, long created, long updated) throws SQLException {
        execute(conn, "INSERT INTO MEMBER (NAME, PASSWORD, " + RIGHTS
            + ", DESCRIPTION, CREATED, UPDATED, ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            name, password, new char[] { r1, r2, r3, r4, r5, r6, r7, r8, r9, r10 }, description,
            created, updated, id);
    }

    public void updateMember(Connection conn, String id, String name, String password, char r1,
        char r2, char r3, char r4, char r5, char r6, char r7, char r8, char r9, char r10,
        String description, long created, long updated) throws SQLException {
        execute(conn, "UPDATE MEMBER SET NAME = ?, PASSWORD = ?, " + RIGHTS.replaceAll(",", " = ?,")
            + " = ?, DESCRIPTION = ?, CREATED = ?, UPDATED = ? WHERE ID = ?",
            name, password, new char[] { r1, r2, r3, r4, r5, r6, r7, r8, r9, r10 }, description,
            created, updated, id);
    }

    private void execute(Connection conn, String sql, String name, String password,
        char[] rights, String description, long created, long updated, String id)
        throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setString(1, name);
            ps.setString(2, password);
            for (int i = 0; i < rights.length; i++) {
                ps.setString(3 + i, String.valueOf(rights[i]));
            }
            ps.setString(13, description);
            ps.setLong(14, created);
            ps.setLong(15, updated);
            ps.setString(16, id);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public void removeAllClient(Connection conn) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("DELETE FROM CLIENT");
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public void pushTrustedClient(Connection conn, String ip, String name, String userid,
        long created) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO CLIENT (IP, NAME, USERID, CREATED) VALUES (?, ?, ?, ?)");
        try {
            ps.setString(1, ip);
            ps.setString(2, name);
            ps.setString(3, userid);
            ps.setLong(4, created);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
}
