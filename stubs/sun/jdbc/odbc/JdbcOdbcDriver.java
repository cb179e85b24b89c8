/*
 * Stand-in for the JDBC-ODBC bridge, gone from Java since 8: a driver for jdbc:odbc:NAME URLs
 * that hands the connection on to the UCanAccess driver, on the Microsoft Access file that the
 * system property "odbc.NAME" names for that data source. A new file is created with the tables
 * of com/qualador/afc/persistency/repository.sql. When the properties "odbc.NAME.user" and
 * "odbc.NAME.password" are set, only that login is accepted.
 */
package sun.jdbc.odbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
	static final String PREFIX = "jdbc:odbc:";
	static final String SCHEMA = "/com/qualador/afc/persistency/repository.sql";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String name = url.substring(PREFIX.length());
		String path = System.getProperty("odbc." + name);
		if (path == null)
			throw new SQLException("Data source name not found: " + name);
		String user = System.getProperty("odbc." + name + ".user");
		if (user != null && !(user.equals(info.getProperty("user"))
				&& System.getProperty("odbc." + name + ".password", "").equals(info.getProperty("password"))))
			throw new SQLException("Login failed for data source " + name);
		boolean created = !new File(path).exists();
		Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + path + ";newdatabaseversion=V2010");
		if (created)
			createTables(connection);
		return connection;
	}

	/**
	 * Runs the statements of the repository schema, one a line; "--" starts a comment line.
	 */
	private void createTables(Connection connection) throws SQLException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(SCHEMA), "UTF-8"));
				Statement statement = connection.createStatement()) {
			for (String line = in.readLine(); line != null; line = in.readLine())
				if (line.trim().length() > 0 && !line.startsWith("--"))
					statement.execute(line.replace(";", ""));
		} catch (java.io.IOException ex) {
			throw new SQLException("Unable to read " + SCHEMA, ex);
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
