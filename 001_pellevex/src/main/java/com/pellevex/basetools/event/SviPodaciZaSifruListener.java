package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Put on the first field after the key fields of a form: when it gains the focus, the form reads
 * the record for the key on screen (citanje) and shows it (naEkran).
 */
public class SviPodaciZaSifruListener extends FocusAdapter {

	private final UnosFrame forma;

	public SviPodaciZaSifruListener(UnosFrame aForma) {
		forma = aForma;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (ProveraUnosaListener.unutarForme(e))
			procitaj();
	}

	private void procitaj() {
		forma.citanje();
		forma.naEkran();
	}

	/** Reads and shows the record as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l instanceof SviPodaciZaSifruListener)
				((SviPodaciZaSifruListener) l).procitaj();
	}
}
