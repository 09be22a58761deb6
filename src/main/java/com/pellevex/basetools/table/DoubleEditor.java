/*
 * Wraps a JTextField as the editor. It formats the value going in, parses the text going out, and
 * refuses to stop editing while the text does not parse. The parsed value is kept in vrijednost
 * between stopCellEditing and getCellEditorValue.
 */
package com.pellevex.basetools.table;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a number cell: shows the value in aPattern (e.g. "#########0.##"), takes a decimal point
 * or comma and gives a Double; an empty cell is 0. Text that is no number keeps the cell open
 * with a red border.
 */
public class DoubleEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	private final DecimalFormat format;
	private final JTextField polje;
	/**
	 * Set only by a successful stopCellEditing, so it is null until the first edit succeeds.
	 */
	private Double vrijednost;

	public DoubleEditor(String aPattern) {
		super(new JTextField());
		polje = (JTextField) getComponent();
		polje.setHorizontalAlignment(JTextField.RIGHT);
		// US symbols make the format always write a decimal point. With the pattern
		// "#########0.##", 1234.567 shows as "1234.57".
		format = new DecimalFormat(aPattern, DecimalFormatSymbols.getInstance(Locale.US));
		// Without grouping, 1234.5 shows as "1234.5" rather than "1,234.5", which keeps the text
		// parseable on the way back.
		format.setGroupingUsed(false);
	}

	@Override
	public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aSelected, int aRow,
			int aColumn) {
		// super sets the field's text from the raw value; the next line overwrites it with the
		// formatted text.
		super.getTableCellEditorComponent(aTable, aValue, aSelected, aRow, aColumn);
		// The border is reset to black because a failed earlier edit may have left it red.
		polje.setText(aValue instanceof Number ? format.format(aValue) : aValue == null ? "" : aValue.toString());
		polje.setBorder(BorderFactory.createLineBorder(Color.black));
		// Selecting later, after the table has shown and focused the field, lets the first key
		// typed replace the old value.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				polje.selectAll();
			}
		});
		return polje;
	}

	@Override
	public boolean stopCellEditing() {
		// A comma becomes a point, so "1,5" parses as 1.5; empty text gives 0.0.
		String tekst = polje.getText().trim().replace(',', '.');
		try {
			vrijednost = tekst.length() == 0 ? 0.0 : Double.valueOf(tekst);
		} catch (NumberFormatException e) {
			polje.setBorder(BorderFactory.createLineBorder(Color.red));
			// Returning false keeps the cell in edit mode until the text parses or editing is
			// cancelled.
			return false;
		}
		// super notifies the table, which then asks getCellEditorValue for the value to store.
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the parsed Double, not the typed text.
		return vrijednost;
	}
}
