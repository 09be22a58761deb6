/*
 * Stores the query text and its parameters, so that requery can run them again through
 * DataCollector and swap in the new rows and columns. setQuery always reads at once.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.db.DataCollector;

import java.util.ArrayList;

/**
 * A table model that keeps its query and parameters, so the list can be read again.
 */
public class DBTableModel extends CursorTableModel {

	private static final long serialVersionUID = 1L;

	private String sql;
	private ArrayList<Object> params;

	public void setQuery(String aSql) {
		// Runs the query without parameters.
		setQuery(aSql, null);
	}

	public void setQuery(String aSql, ArrayList<Object> aParams) {
		sql = aSql;
		params = aParams;
		requery();
	}

	public void requery() {
		// Does nothing until setQuery has given a query.
		if (sql == null)
			return;
		CursorTableModel c = DataCollector.vratiKursorZa(sql, params);
		// setDataVector replaces both rows and columns and fires a structure change, so tables
		// rebuild their columns.
		setDataVector(c.getDataVector(), columnNames(c));
	}

	/**
	 * Collects the column names in a Vector<Object>, the type that setDataVector takes.
	 */
	static java.util.Vector<Object> columnNames(CursorTableModel aModel) {
		java.util.Vector<Object> names = new java.util.Vector<Object>();
		for (int i = 0; i < aModel.getColumnCount(); i++)
			names.add(aModel.getColumnName(i));
		return names;
	}
}
