/*
 * Keeps the field to a single D or N through the parent's prefix check with capitals on, and reads
 * the field back as a boolean.
 */
package com.pellevex.basetools.util;

/** A yes/no field: takes D or N (typed small or capital). */
public class DaNeDocument extends SelectOneDocument {

	private static final long serialVersionUID = 1L;

	public DaNeDocument() {
		super(new String[] { "D", "N" }, true);
	}

	/** Whether the field holds D. */
	public boolean getValue() {
		try {
			// Anything other than exactly D, including an empty field, reads as false.
			return "D".equals(getText(0, getLength()));
		} catch (javax.swing.text.BadLocationException e) {
			return false;
		}
	}
}
