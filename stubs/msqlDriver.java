/*
 * Stands in for the mSQL JDBC driver that dbtest's "jdbc:msql:" URL asks for: each connection is
 * handed on to MariaDB ("jdbc:mariadb:" with the same host, port, database, user and password).
 * DriverManager loads it through META-INF/services/java.sql.Driver, and it registers itself.
 */
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class msqlDriver implements Driver
{
  static final String PREFIX = "jdbc:msql:";

  static {
    try { DriverManager.registerDriver(new msqlDriver()); }
    catch (SQLException e) { System.err.println("msqlDriver: "+e); }
  }

  public boolean acceptsURL(String url) { return url.startsWith(PREFIX); }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    return DriverManager.getConnection("jdbc:mariadb:" + url.substring(PREFIX.length()), info);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }

  public int getMajorVersion() { return 1; }

  public int getMinorVersion() { return 0; }

  public boolean jdbcCompliant() { return false; }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
