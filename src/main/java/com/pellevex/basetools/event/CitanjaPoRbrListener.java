/*
 * Reuses the focus handling of SviPodaciZaSifruListener, including its same-form check, and
 * changes only what is read: the item of a document instead of the record.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import javax.swing.JTextField;

/**
 * Put on the field after the item number of a document: when it gains the focus, the form reads
 * the item for the number on screen (citanjeStavke) and shows it (naEkranStavku).
 */
public class CitanjaPoRbrListener extends SviPodaciZaSifruListener {

	public CitanjaPoRbrListener(UnosFrame aForma) {
		super(aForma);
	}

	@Override
	protected void procitaj() {
		forma.citanjeStavke();
		forma.naEkranStavku();
	}

	/** Reads and shows as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		// Only listeners of exactly this class run, not base or Tab2 listeners on the same field.
		odreaguj(aPolje, CitanjaPoRbrListener.class);
	}
}
