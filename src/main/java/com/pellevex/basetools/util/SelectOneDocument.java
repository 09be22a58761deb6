/*
 * Accepts an insert only if the text it would produce begins one of the allowed values, so the
 * field never holds text that can't be completed to a value. A refused insert beeps and changes
 * nothing.
 */
package com.pellevex.basetools.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A field that takes only one of the given values (e.g. D or N, RS or FBH): every text on the way
 * must begin one of them. aVelikaSlova turns what is typed into capitals.
 */
public class SelectOneDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final String[] vrijednosti;
	private final boolean velikaSlova;

	public SelectOneDocument(String[] aVrijednosti, boolean aVelikaSlova) {
		vrijednosti = aVrijednosti;
		velikaSlova = aVelikaSlova;
	}

	@Override
	public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
		if (aStr == null || aStr.length() == 0)
			return;
		// Upper-casing happens before both the check and the store, so a typed d is stored as D.
		if (velikaSlova)
			aStr = aStr.toUpperCase();
		String tekst = getText(0, getLength());
		String novi = tekst.substring(0, aOffs) + aStr + tekst.substring(aOffs);
		// With D and N, typing d gives D, which is kept; a second character would make DD or DN,
		// which begin neither value, so it beeps. Removals aren't checked, so deleting can still
		// empty the field.
		for (String v : vrijednosti)
			if (velikaSlova ? v.toUpperCase().startsWith(novi) : v.startsWith(novi)) {
				super.insertString(aOffs, aStr, aAttr);
				return;
			}
		Toolkit.getDefaultToolkit().beep();
	}
}
