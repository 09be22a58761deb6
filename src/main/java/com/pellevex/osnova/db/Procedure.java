/*
 * Adds two report helpers to the base Procedure: one finds a report's title in table naslov, the
 * other sums chosen columns of a loaded cursor.
 */
package com.pellevex.osnova.db;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The session state shared by the programs over the osnova registers, with the helpers of their
 * report forms.
 */
public class Procedure extends com.pellevex.basetools.db.Procedure {

	/**
	 * The title of this run: the main title marked for the report (GLAVNI of table naslov for
	 * that FORM), else the button's name, since buttons that share a report have titles of their own.
	 */
	public static String vratiNaslovReporta(String aReport, String aName) {
		// The parameters bind in order to FORM = ? and GLAVNI = ?. With no marked row, for example
		// a FORM missing from naslov, aName is returned.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aReport);
		params.add("D");
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT OPIS FROM naslov WHERE FORM = ? AND GLAVNI = ? limit 1", params);
		return !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
	}

	/** The sum of each of the columns over all rows. */
	public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel aKursor, String[] aKolone) {
		// Each column is summed on its own over all rows. An empty cursor gives 0 for each, and a
		// repeated name only overwrites the same sum.
		Map<String, Double> salda = new HashMap<String, Double>();
		for (String kolona : aKolone) {
			double suma = 0;
			for (int i = 0; i < aKursor.getRowCount(); i++)
				suma += aKursor.getDoubleAtCol(i, kolona);
			salda.put(kolona, suma);
		}
		return salda;
	}
}
