/*
 * Formats each value before handing it to the default label renderer, then sets the alignment and
 * the striped background.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cells of a list: rows in turn white and in the grid colour, decimal numbers as 1.234,56 and
 * whole numbers on the right, dates as dd.MM.yyyy (with the time for a timestamp).
 */
public class ColRowRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aFocus,
			int aRow, int aColumn) {
		Object prikaz = aValue;
		// Timestamp must be tested before Date because it is a subclass of Date; in the other
		// order, timestamps would lose their time.
		if (aValue instanceof Double || aValue instanceof Float || aValue instanceof java.math.BigDecimal)
			prikaz = NumberUtil.formatNumber(((Number) aValue).doubleValue());
		else if (aValue instanceof Timestamp)
			prikaz = Util.formatDateTime(aValue);
		else if (aValue instanceof Date)
			prikaz = Util.formatDate(aValue);
		// The superclass sets the text and, for a selected row, the selection colours.
		super.getTableCellRendererComponent(aTable, prikaz, aSelected, aFocus, aRow, aColumn);
		// Alignment follows the original value, so every Number goes right, including Integer,
		// Long and BigDecimal.
		setHorizontalAlignment(aValue instanceof Number ? RIGHT : LEFT);
		// A selected row keeps the selection background from super. Otherwise row 0 is white, row
		// 1 is in the grid colour, row 2 is white again, and so on.
		if (!aSelected)
			setBackground(aRow % 2 == 0 ? Color.white : UnosFrame.bojaMreze);
		return this;
	}
}
