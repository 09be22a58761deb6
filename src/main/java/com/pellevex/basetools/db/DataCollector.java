/*
 * Read helpers over ConnectionPool. Every read checks out a connection, binds the parameters,
 * copies all rows and column labels into a new CursorTableModel, commits and checks the connection
 * back in. On an SQLException the empty model is returned, and the error is usually logged into
 * table greske through UnosFrame's shared insert parameters. zapisiGresku therefore uses the same
 * static state as the forms.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Reads rows into a CursorTableModel. Values go in as parameters of the prepared statement, in
 * the order of the ? marks. A failed read gives an empty model and is written to table greske.
 */
public class DataCollector {

	public static CursorTableModel vratiKursorZa(String aSql, ArrayList<?> aParams) {
		return vratiKursorZa(null, aSql, aParams, null, true);
	}

	/** aZapisiGresku false: a failed read is only printed, not written to greske. */
	public static CursorTableModel vratiKursorZa(String aSql, ArrayList<?> aParams, boolean aZapisiGresku) {
		return vratiKursorZa(null, aSql, aParams, null, aZapisiGresku);
	}

	/** aEditable: indexes of the columns that the table lets the user edit. */
	public static CursorTableModel vratiKursorZa(String aSql, ArrayList<?> aParams, Integer[] aEditable) {
		return vratiKursorZa(null, aSql, aParams, aEditable, true);
	}

	/** aPrije runs first on the same connection, e.g. to set a user variable the query reads. */
	public static CursorTableModel vratiKursorZa(String aPrije, String aSql, ArrayList<?> aParams) {
		return vratiKursorZa(aPrije, aSql, aParams, null, true);
	}

	private static CursorTableModel vratiKursorZa(String aPrije, String aSql, ArrayList<?> aParams, Integer[] aEditable,
			boolean aZapisiGresku) {
		// The model is created first, so a failed read returns an empty model rather than null.
		CursorTableModel model = new CursorTableModel();
		Connection conn = null;
		try {
			conn = ConnectionPool.getPool().checkOut();
			if (aPrije != null) {
				// The pre-statement takes no parameters and runs on the same connection, before
				// the query.
				PreparedStatement p = conn.prepareStatement(aPrije);
				p.execute();
				p.close();
			}
			PreparedStatement ps = conn.prepareStatement(aSql);
			postavi(ps, aParams);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			Vector<String> kolone = new Vector<String>();
			for (int i = 1; i <= md.getColumnCount(); i++)
				kolone.add(md.getColumnLabel(i));
			Vector<Vector<Object>> redovi = new Vector<Vector<Object>>();
			while (rs.next()) {
				Vector<Object> red = new Vector<Object>();
				for (int i = 1; i <= md.getColumnCount(); i++)
					red.add(rs.getObject(i));
				redovi.add(red);
			}
			rs.close();
			ps.close();
			// The commit ends the read transaction, since autocommit is off.
			conn.commit();
			model.setDataVector(redovi, kolone);
			// aEditable may be null, as it is in every overload except the one taking aEditable.
			model.setEditable(aEditable);
		} catch (SQLException sx) {
			if (aZapisiGresku)
				zapisiGresku(sx, aSql, "DataCollector.vratiKursorZa");
			else
				System.err.println(sx);
		} finally {
			// The connection is always checked in, whether the read succeeded or failed.
			if (conn != null)
				ConnectionPool.getPool().checkIn(conn);
		}
		return model;
	}

	/** The rows of a report query. */
	public static CursorTableModel prikupiPodatkeZa(String aSql, ArrayList<?> aParams) {
		return vratiKursorZa(aSql, aParams);
	}

	public static CursorTableModel prikupiPodatkeZa(String aSql) {
		return vratiKursorZa(aSql, null);
	}

	/**
	 * Reads one column of a table under "field = value" conditions; aPrviRed keeps only the first
	 * row.
	 */
	public static CursorTableModel procitajKolonuZa(String aTabela, String aKolona, ArrayList<String> aPolja,
			ArrayList<Object> aVrijednosti, boolean aPrviRed) {
		// Table, column and field names are joined into the text, while the values are bound as
		// parameters. Example: artikli, NAZIV, fields [SIFRA, GRUPA] and aPrviRed true give
		// "select NAZIV from artikli where SIFRA = ? and GRUPA = ? limit 1".
		StringBuilder sql = new StringBuilder("select " + aKolona + " from " + aTabela);
		// A null or empty aPolja gives a query with no where clause.
		for (int i = 0; aPolja != null && i < aPolja.size(); i++)
			sql.append(i == 0 ? " where " : " and ").append(aPolja.get(i)).append(" = ?");
		return vratiKursorZa(sql + (aPrviRed ? " limit 1" : ""), aVrijednosti);
	}

	static void postavi(PreparedStatement aPs, ArrayList<?> aParams) throws SQLException {
		for (int i = 0; aParams != null && i < aParams.size(); i++) {
			Object o = aParams.get(i);
			// A plain java.util.Date becomes a Timestamp, so the time of day is kept.
			// java.sql.Date and Timestamp values are passed unchanged.
			if (o instanceof Date && !(o instanceof java.sql.Date) && !(o instanceof java.sql.Timestamp))
				o = new java.sql.Timestamp(((Date) o).getTime());
			// JDBC parameters are 1-based, so list index 0 binds the first ? mark.
			aPs.setObject(i + 1, o);
		}
	}

	/** Prints the error and keeps it in table greske, as DataInsert does. */
	static void zapisiGresku(SQLException aGreska, String aSql, String aProgram) {
		System.err.println(aProgram + ": " + aGreska);
		System.err.println(aSql);
		// Errors from SQL that mentions greske are only printed. Otherwise a failed insert into
		// greske would try to log itself again.
		if (aSql != null && aSql.toLowerCase().contains("greske"))
			return;
		// The shared static insert parameters of UnosFrame are cleared here, so whatever a form
		// had collected in them is lost.
		UnosFrame.isprazniParametreUslovaIUpisa();
		String poruka = aGreska.toString();
		UnosFrame.dodajUpis("DATUM", new Date());
		// Messages longer than 200 characters are cut to their first 199 characters; the SQL text
		// below is cut the same way.
		UnosFrame.dodajUpis("PORUKA", poruka.length() > 200 ? poruka.substring(0, 199) : poruka);
		UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": " + aProgram);
		UnosFrame.dodajUpis("KOD", aSql != null && aSql.length() > 200 ? aSql.substring(0, 199) : aSql);
		UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
		UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		UnosFrame.insertTab("greske", false);
	}
}
