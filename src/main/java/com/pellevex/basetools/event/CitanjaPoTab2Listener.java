/*
 * Uses the same focus handling as SviPodaciZaSifruListener, including its same-form check; only
 * the read changes, to the form's second table.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import javax.swing.JTextField;

/**
 * Put on the field after the key of a form's second table: when it gains the focus, the form reads
 * the record of its second table for the key on screen (citanjeTab2) and shows it (naEkranTab2).
 */
public class CitanjaPoTab2Listener extends SviPodaciZaSifruListener {

	public CitanjaPoTab2Listener(UnosFrame aForma) {
		super(aForma);
	}

	@Override
	protected void procitaj() {
		forma.citanjeTab2();
		forma.naEkranTab2();
	}

	/** Reads and shows as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		// The class must match exactly, so record or item listeners on the same field do not run.
		odreaguj(aPolje, CitanjaPoTab2Listener.class);
	}
}
