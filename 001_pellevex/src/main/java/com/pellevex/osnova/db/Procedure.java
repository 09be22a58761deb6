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
	 * The title last used for the report (the highest BROJ of table naslov for that FORM), else
	 * the button's name.
	 */
	public static String vratiNaslovReporta(String aReport, String aName) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aReport);
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT OPIS FROM naslov WHERE FORM = ? order by BROJ desc limit 1", params);
		return !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
	}

	/** The sum of each of the columns over all rows. */
	public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel aKursor, String[] aKolone) {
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
