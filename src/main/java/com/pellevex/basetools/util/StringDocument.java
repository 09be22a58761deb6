/*
 * Limits the field's length by trimming each insert to the room that is left.
 */
package com.pellevex.basetools.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Text of a field limited to aMaxDuzina characters; a longer insert keeps what fits. */
public class StringDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxDuzina;

	public StringDocument(int aMaxDuzina) {
		maxDuzina = aMaxDuzina;
	}

	@Override
	public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
		if (aStr == null)
			return;
		int slobodno = maxDuzina - getLength();
		// With a limit of 10 and 8 characters held, pasting five characters beeps and inserts only
		// the first two. Math.max covers a document already over the limit, where nothing is
		// inserted.
		if (slobodno < aStr.length()) {
			Toolkit.getDefaultToolkit().beep();
			aStr = aStr.substring(0, Math.max(slobodno, 0));
		}
		if (aStr.length() > 0)
			super.insertString(aOffs, aStr, aAttr);
	}
}
