/*
 * Extends DefaultTableModel with lookups by column name that ignore case, and with getters that
 * turn any cell into a string, number, date or flag. The getters that take only a name read row 0,
 * so the model must have at least one row when they are called. Numeric getters all go through
 * broj, so they share its rules for null, Boolean and text. Editability comes from a list of
 * column indexes, which starts empty.
 */
package com.pellevex.basetools.table;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Rows read from the database (or built by the forms), with typed access by column name. The
 * one-argument getters read the first row. Only the columns named as editable can be edited.
 */
public class CursorTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty by default, so a model built without editable columns is read-only.
	 */
	private List<Integer> editable = Arrays.asList();

	public CursorTableModel() {
	}

	public CursorTableModel(Vector<String> aColumns) {
		super(aColumns, 0);
	}

	public CursorTableModel(Vector<String> aColumns, Integer[] aEditable) {
		this(aColumns);
		setEditable(aEditable);
	}

	public void setEditable(Integer[] aEditable) {
		// null resets to no editable columns.
		editable = aEditable == null ? Arrays.<Integer>asList() : Arrays.asList(aEditable);
	}

	@Override
	public boolean isCellEditable(int aRow, int aColumn) {
		// The int is autoboxed to Integer, so contains compares by value.
		return editable.contains(aColumn);
	}

	/** The class of the column's first non-null value, so booleans show as check boxes. */
	@Override
	public Class<?> getColumnClass(int aColumn) {
		// Scans down the column. When the model is empty or the column holds only nulls, the
		// result is Object.
		for (int i = 0; i < getRowCount(); i++) {
			Object o = getValueAt(i, aColumn);
			if (o != null)
				return o.getClass();
		}
		return Object.class;
	}

	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	/** Index of the column, ignoring case; -1 when it is missing. */
	public int findColum(String aColumn) {
		// With duplicate names, the first match wins.
		for (int i = 0; i < getColumnCount(); i++)
			if (getColumnName(i).equalsIgnoreCase(aColumn))
				return i;
		return -1;
	}

	/**
	 * Unlike findColum, this throws, so every getter by name fails loudly on an unknown column.
	 */
	private int kolona(String aColumn) {
		int i = findColum(aColumn);
		if (i < 0)
			throw new IllegalArgumentException("Nema kolone " + aColumn);
		return i;
	}

	/**
	 * Reads row 0; DefaultTableModel throws an index exception when there are no rows.
	 */
	public Object getValueAt(String aColumn) {
		return getValueAt(0, aColumn);
	}

	public Object getValueAt(int aRow, String aColumn) {
		return getValueAt(aRow, kolona(aColumn));
	}

	public void setValueAt(Object aValue, int aRow, String aColumn) {
		setValueAt(aValue, aRow, kolona(aColumn));
	}

	public String getStringAtCol(String aColumn) {
		return getStringAtCol(0, aColumn);
	}

	/** null reads as "". */
	public String getStringAtCol(int aRow, String aColumn) {
		return getStringAtCol(aRow, kolona(aColumn));
	}

	public String getStringAtCol(int aRow, int aColumn) {
		Object o = getValueAt(aRow, aColumn);
		return o == null ? "" : o.toString();
	}

	/** Text columns read into a form's text area; null reads as "". */
	public String getTextStringAtCol(String aColumn) {
		// Reads exactly like getStringAtCol.
		return getStringAtCol(0, aColumn);
	}

	public int getIntAtCol(String aColumn) {
		return getIntAtCol(0, aColumn);
	}

	public int getIntAtCol(int aRow, String aColumn) {
		// Goes through long and then int. The value 3.9 becomes 3, and values beyond the int range
		// wrap around when narrowed.
		return (int) getLongAtCol(aRow, aColumn);
	}

	public int getIntAtCol(int aRow, int aColumn) {
		// The int cast truncates toward zero, e.g. -2.7 becomes -2.
		return (int) broj(getValueAt(aRow, aColumn));
	}

	public long getLongAtCol(String aColumn) {
		return getLongAtCol(0, aColumn);
	}

	public long getLongAtCol(int aRow, String aColumn) {
		// Truncates toward zero; a fractional value never rounds up.
		return (long) broj(getValueAt(aRow, aColumn));
	}

	public double getDoubleAtCol(String aColumn) {
		return getDoubleAtCol(0, aColumn);
	}

	public double getDoubleAtCol(int aRow, String aColumn) {
		return broj(getValueAt(aRow, aColumn));
	}

	public double getDoubleAtCol(int aRow, int aColumn) {
		return broj(getValueAt(aRow, aColumn));
	}

	/** A number, a flag (1/0) or numeric text; anything else is 0. */
	private static double broj(Object o) {
		// Order matters: numbers first, then Boolean, then parsing of the text.
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			return ((Boolean) o) ? 1 : 0;
		try {
			// Surrounding spaces are trimmed, so " 12.5 " gives 12.5. Double.parseDouble takes
			// only a point as the decimal mark, so "1,5" fails and gives 0.
			return o == null ? 0 : Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public Date getDateAtCol(String aColumn) {
		return getDateAtCol(0, aColumn);
	}

	/** Dates come back as java.util.Date (a DATE column without its time). */
	public Date getDateAtCol(int aRow, String aColumn) {
		// Timestamp is tested before Date because it is a Date subclass. Each branch returns a new
		// object, so changing the result does not change the cell.
		Object o = getValueAt(aRow, aColumn);
		if (o instanceof java.sql.Timestamp)
			return new Date(((java.sql.Timestamp) o).getTime());
		if (o instanceof Date)
			return new Date(((Date) o).getTime());
		// A LocalDate becomes a java.sql.Date. A LocalDateTime becomes a Timestamp, which keeps
		// the time. Any other type gives null.
		if (o instanceof java.time.LocalDate)
			return java.sql.Date.valueOf((java.time.LocalDate) o);
		if (o instanceof java.time.LocalDateTime)
			return java.sql.Timestamp.valueOf((java.time.LocalDateTime) o);
		return null;
	}

	public Date getDateAtCol(int aRow, int aColumn) {
		// Looks the column up again by its name, so with two columns of the same name this reads
		// the first one.
		return getDateAtCol(aRow, getColumnName(aColumn));
	}

	public Date getDateTimeAtCol(String aColumn) {
		// Same path as getDateAtCol; the time part survives only when the cell held a Timestamp, a
		// LocalDateTime or a Date that carried one.
		return getDateAtCol(0, aColumn);
	}

	public Date getDateTimeAtCol(int aRow, String aColumn) {
		return getDateAtCol(aRow, aColumn);
	}

	/** A Boolean value, or a number other than 0. */
	public boolean getBooleanAtCol(int aRow, String aColumn) {
		Object o = getValueAt(aRow, aColumn);
		if (o instanceof Boolean)
			return (Boolean) o;
		// Anything else goes through broj: "5" gives true, while "0", null and "abc" all give
		// false.
		return getLongAtCol(aRow, aColumn) != 0;
	}

	public boolean getBooleanAtCol(String aColumn) {
		return getBooleanAtCol(0, aColumn);
	}

	/** An enum('D','N') column: true for 'D'. */
	public Boolean getBoolEunAtCol(String aColumn) {
		return getBoolEunAtCol(0, aColumn);
	}

	public Boolean getBoolEunAtCol(int aRow, String aColumn) {
		// Trimmed and case-insensitive: "d " is true, and a null cell reads as "" and so is false.
		return Boolean.valueOf("D".equalsIgnoreCase(getStringAtCol(aRow, aColumn).trim()));
	}

	/** An integer column used as a flag: true for 1. */
	public Boolean getBoolIntAtCol(String aColumn) {
		return getBoolIntAtCol(0, aColumn);
	}

	public Boolean getBoolIntAtCol(int aRow, String aColumn) {
		// The value is truncated first, so 1.9 reads as 1 and gives true, while 2 gives false.
		return Boolean.valueOf(getIntAtCol(aRow, aColumn) == 1);
	}
}
