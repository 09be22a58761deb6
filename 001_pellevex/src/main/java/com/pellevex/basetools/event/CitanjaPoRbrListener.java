package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Put on the field after the item number of a document: when it gains the focus, the form reads
 * the item for the number on screen (citanjeStavke) and shows it (naEkranStavku).
 */
public class CitanjaPoRbrListener extends FocusAdapter {

	private final UnosFrame forma;

	public CitanjaPoRbrListener(UnosFrame aForma) {
		forma = aForma;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (ProveraUnosaListener.unutarForme(e))
			procitaj();
	}

	private void procitaj() {
		forma.citanjeStavke();
		forma.naEkranStavku();
	}

	/** Reads and shows as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l instanceof CitanjaPoRbrListener)
				((CitanjaPoRbrListener) l).procitaj();
	}
}
