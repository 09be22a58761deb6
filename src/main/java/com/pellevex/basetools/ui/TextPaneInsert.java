/*
 * Reuses TextAreaInsert's dialog for a JTextPane; the marker is inserted with no attributes of its
 * own.
 */
package com.pellevex.basetools.ui;

import java.awt.Frame;

import javax.swing.JTextPane;

/**
 * The field-marker insert of TextAreaInsert for a formatted contract text (JTextPane).
 */
public class TextPaneInsert extends TextAreaInsert {

	private static final long serialVersionUID = 1L;

	public TextPaneInsert(Frame aOwner, JTextPane aTekst, int aPozicija, String[] aNazivi) {
		super(aOwner, aTekst, aPozicija, aNazivi);
	}
}
