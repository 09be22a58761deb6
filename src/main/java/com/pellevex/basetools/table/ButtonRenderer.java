/*
 * Lets a table cell hold a live control and paint that control itself instead of its text.
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a cell that holds a button (or another control) as that control. */
public class ButtonRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aFocus,
			int aRow, int aColumn) {
		// Values that are not components, including null, fall back to the usual label rendering.
		if (!(aValue instanceof Component))
			return super.getTableCellRendererComponent(aTable, aValue, aSelected, aFocus, aRow, aColumn);
		Component c = (Component) aValue;
		// The control paints in the row's colours, so a selected row stays highlighted across the
		// button too. The value object itself is returned, not a copy.
		c.setBackground(aSelected ? aTable.getSelectionBackground() : aTable.getBackground());
		return c;
	}
}
