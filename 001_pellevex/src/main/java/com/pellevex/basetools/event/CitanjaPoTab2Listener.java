package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Put on the field after the key of a form's second table: when it gains the focus, the form reads
 * the record of its second table for the key on screen (citanjeTab2) and shows it (naEkranTab2).
 */
public class CitanjaPoTab2Listener extends FocusAdapter {

	private final UnosFrame forma;

	public CitanjaPoTab2Listener(UnosFrame aForma) {
		forma = aForma;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (ProveraUnosaListener.unutarForme(e))
			procitaj();
	}

	private void procitaj() {
		forma.citanjeTab2();
		forma.naEkranTab2();
	}

	/** Reads and shows as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l instanceof CitanjaPoTab2Listener)
				((CitanjaPoTab2Listener) l).procitaj();
	}
}
