/*
 * A single lazily created pool of JDBC connections, set up from a settings file. Idle connections
 * are reused last-in, first-out after a validity check; new ones are opened with autocommit off
 * and read-committed isolation. checkIn rolls back whatever a connection left uncommitted before
 * keeping it, and connCloseAll drops everything.
 */
package com.pellevex.basetools.db;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Connections to the database. Where the database is comes from the settings file
 * ./pellevex.properties (keys host, port, baza, korisnik, lozinka), else from the one shipped
 * on the classpath. Connections are handed out without autocommit: who writes, commits.
 */
public class ConnectionPool {

	public static final String PODESAVANJA = "pellevex.properties";

	private static ConnectionPool pool;

	private final Properties podesavanja = new Properties();
	/**
	 * slobodne holds the idle connections, while sve holds every connection handed out and not yet
	 * dropped, so connCloseAll can close them all.
	 */
	private final ArrayList<Connection> slobodne = new ArrayList<Connection>();
	private final ArrayList<Connection> sve = new ArrayList<Connection>();

	private ConnectionPool() {
		// A pellevex.properties file in the working directory takes precedence over the classpath
		// copy. If neither exists, in is null and every setting falls back to its default.
		try (InputStream in = new java.io.File(PODESAVANJA).exists() ? new FileInputStream(PODESAVANJA)
				: ConnectionPool.class.getClassLoader().getResourceAsStream(PODESAVANJA)) {
			if (in != null)
				podesavanja.load(in);
		} catch (IOException e) {
			System.err.println(e);
		}
		// The database name is fixed when the pool is created; changing the setting later does not
		// change the URL.
		Procedure.baza = podesavanje("baza", "pellevex");
	}

	public static synchronized ConnectionPool getPool() {
		if (pool == null)
			pool = new ConnectionPool();
		return pool;
	}

	/** A value of the settings file; a system property of the same name wins. */
	public String podesavanje(String aKljuc, String aPodrazumijevano) {
		// Example: a -Dpellevex.host system property overrides the host key of the file.
		return System.getProperty("pellevex." + aKljuc, podesavanja.getProperty(aKljuc, aPodrazumijevano));
	}

	public synchronized Connection checkOut() throws SQLException {
		// A connection that fails the 2-second validity check is dropped from sve without being
		// closed.
		while (!slobodne.isEmpty()) {
			Connection c = slobodne.remove(slobodne.size() - 1);
			if (c.isValid(2))
				return c;
			sve.remove(c);
		}
		Connection c = DriverManager.getConnection("jdbc:mariadb://" + podesavanje("host", "127.0.0.1") + ":"
				+ podesavanje("port", "3306") + "/" + Procedure.baza + "?allowMultiQueries=true",
				podesavanje("korisnik", "pellevex"), podesavanje("lozinka", "pellevex"));
		// The report queries number and sort their rows in a derived table ("(SELECT ... ORDER BY
		// ...) T"); MariaDB merges such tables and drops their ORDER BY unless this is off.
		try (java.sql.Statement s = c.createStatement()) {
			// Every new connection gets this session setting before it is handed out; reused
			// connections keep it from when they were opened.
			s.execute("SET SESSION optimizer_switch = 'derived_merge=off'");
		}
		c.setAutoCommit(false);
		c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		sve.add(c);
		return c;
	}

	/** Gives a connection back; what it left uncommitted is rolled back. */
	public synchronized void checkIn(Connection aConnection) {
		try {
			if (!aConnection.isClosed()) {
				// Rolling back here means a connection never returns to the pool with a pending
				// transaction.
				aConnection.rollback();
				slobodne.add(aConnection);
				return;
			}
		} catch (SQLException e) {
			System.err.println(e);
		}
		// A closed connection, or one whose rollback failed, is dropped rather than pooled.
		sve.remove(aConnection);
	}

	/** Closes every connection, so the next checkOut connects anew. */
	public synchronized void connCloseAll() {
		for (Connection c : sve)
			try {
				c.close();
			} catch (SQLException e) {
				System.err.println(e);
			}
		// Both lists are cleared, so later checkOut calls open fresh connections.
		sve.clear();
		slobodne.clear();
	}
}
