/*
 * Checks each insert by building the text that would result and matching it against a pattern for
 * length, sign and decimals. When that fails on an empty document, prepisi tries to rewrite the
 * insert as a plain rounded number, and the rewrite must pass the same check before it is stored.
 */
package com.pellevex.basetools.util;

import java.awt.Toolkit;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A number field: at most aMaxDuzina characters, digits with a leading minus, and with
 * aDecimala > 0 one decimal point or comma followed by at most aDecimala digits. A number put in
 * whole (setText, paste) in another notation, e.g. 1.0E7 or 1.234,56, is written plainly and
 * rounded to aDecimala places.
 */
public class NumberDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxDuzina;
	private final int decimala;

	public NumberDocument(int aMaxDuzina) {
		this(aMaxDuzina, 0);
	}

	public NumberDocument(int aMaxDuzina, int aDecimala) {
		maxDuzina = aMaxDuzina;
		decimala = aDecimala;
	}

	@Override
	public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
		if (aStr == null || aStr.length() == 0)
			return;
		String tekst = getText(0, getLength());
		// The whole resulting text is tested: typing a minus between the digits of 12 gives 1-2,
		// which is refused.
		if (!ispravan(tekst.substring(0, aOffs) + aStr + tekst.substring(aOffs))) {
			// The rewrite is tried only on an empty field, so it applies to text that is set or
			// pasted whole; otherwise the insert is dropped with a beep.
			String broj = getLength() == 0 ? prepisi(aStr.trim()) : null;
			if (broj == null || !ispravan(broj)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			aStr = broj;
		}
		super.insertString(aOffs, aStr, aAttr);
	}

	private boolean ispravan(String aTekst) {
		if (aTekst.length() > maxDuzina)
			return false;
		// With 2 decimals, 12,5 and -.5 pass but 12.345 does not. An empty text, a lone minus and
		// a trailing separator also pass, so typing can begin.
		String cifre = decimala > 0 ? "-?\\d*([.,]\\d{0," + decimala + "})?" : "-?\\d*";
		return aTekst.matches(cifre);
	}

	/** aStr as a plain number rounded to the decimals, or null when it is not a number. */
	private String prepisi(String aStr) {
		String s = aStr;
		// When both separators appear, the dots are taken as thousands marks: 1.234,56 becomes
		// 1234,56 and then 1234.56.
		if (s.indexOf('.') >= 0 && s.indexOf(',') >= 0)
			s = s.replace(".", "");
		try {
			BigDecimal b = new BigDecimal(s.replace(',', '.'));
			b = b.setScale(decimala, RoundingMode.HALF_UP);
			// With 2 decimals, 2.345 rounds half up to 2.35, and 1.0E7 becomes 10000000.00 and is
			// written 10000000. Any zero is written as 0, and the result always uses a dot.
			return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
