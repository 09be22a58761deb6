/*
 * Executes one parameterized statement on a connection borrowed from ConnectionPool, binding the
 * parameters through DataCollector.postavi and committing on success (true). On an SQLException it
 * prints the SQL, logs the error and returns false.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Runs a statement that returns no rows (DDL, update, delete) and commits it.
 */
public class DataDoCode {

	/**
	 * Without parameters, DataCollector.postavi gets null.
	 */
	public static boolean izvrsiKod(String aSql) {
		return izvrsiKod(aSql, null);
	}

	public static boolean izvrsiKod(String aSql, ArrayList<Object> aParams) {
		Connection conn = null;
		try {
			conn = ConnectionPool.getPool().checkOut();
			PreparedStatement ps = conn.prepareStatement(aSql);
			DataCollector.postavi(ps, aParams);
			ps.execute();
			ps.close();
			conn.commit();
			return true;
		} catch (SQLException sx) {
			SystemOut.println(aSql);
			DataCollector.zapisiGresku(sx, aSql, "DataDoCode.izvrsiKod");
			return false;
		} finally {
			// Runs on success and on failure alike, so the pooled connection always goes back;
			// conn is still null only when checkOut itself did not return.
			if (conn != null)
				ConnectionPool.getPool().checkIn(conn);
		}
	}
}
