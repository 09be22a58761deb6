/*
 * Filters every insert into a plain text document. An insert is beeped and dropped whole when it
 * would push the text past ten characters or holds anything but digits and dots. The constructor
 * can seed today's date through the same filter.
 */
package com.pellevex.basetools.util;

import com.pellevex.util.Util;

import java.awt.Toolkit;
import java.util.Date;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A date field in the form dd.MM.yyyy: digits and dots, at most 10 characters. It starts with
 * today's date, or empty with aDanas false (e.g. a date of birth).
 */
public class DateDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	public DateDocument() {
		this(true);
	}

	public DateDocument(boolean aDanas) {
		if (aDanas)
			try {
				// The seed goes through insertString above, so if the formatted date broke those
				// rules the field would start empty.
				insertString(0, Util.formatDate(new Date()), null);
			} catch (BadLocationException e) {
				// an empty document takes text at 0
			}
	}

	@Override
	public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
		if (aStr == null || aStr.length() == 0)
			return;
		// Only the characters and the length are checked, not the date itself, so 99.99.9999 is
		// accepted; removals are not filtered at all.
		if (getLength() + aStr.length() > 10 || !aStr.matches("[0-9.]*")) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(aOffs, aStr, aAttr);
	}
}
