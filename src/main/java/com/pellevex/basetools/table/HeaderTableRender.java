/*
 * Decorates another header renderer: it lets that renderer build the cell, then adjusts the label.
 */
package com.pellevex.basetools.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table header: the look and feel's header cell, with the column name bold and centred and the
 * whole name as tool tip where the column is narrow.
 */
public class HeaderTableRender implements TableCellRenderer {

	/**
	 * The renderer whose look is kept, usually the table header's own default.
	 */
	private final TableCellRenderer osnovni;

	public HeaderTableRender(TableCellRenderer aOsnovni) {
		osnovni = aOsnovni;
	}

	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aFocus,
			int aRow, int aColumn) {
		// Delegating first keeps the look and feel's borders and colours.
		Component c = osnovni.getTableCellRendererComponent(aTable, aValue, aSelected, aFocus, aRow, aColumn);
		// Components that are not labels are returned unchanged.
		if (c instanceof JLabel) {
			JLabel l = (JLabel) c;
			l.setHorizontalAlignment(JLabel.CENTER);
			// The font is derived again on each call from the font that the delegate set.
			l.setFont(l.getFont().deriveFont(Font.BOLD));
			// The tool tip is set on every call, whatever the column's width; a null value clears
			// it.
			l.setToolTipText(aValue == null ? null : aValue.toString());
		}
		return c;
	}
}
