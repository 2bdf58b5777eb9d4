/*
 * Stand-in for the maker's database library: opens the tool's account database. The system
 * properties rdbms.url, rdbms.user and rdbms.password choose it; by default it is an H2 file
 * database in the working folder that runs the classpath schema.sql on every open.
 */
package aiur.forge.rdbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionFactory {

    public static final String DEFAULT_URL =
        "jdbc:h2:./earth;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("rdbms.url", DEFAULT_URL),
            System.getProperty("rdbms.user", "sa"), System.getProperty("rdbms.password", ""));
    }
}
