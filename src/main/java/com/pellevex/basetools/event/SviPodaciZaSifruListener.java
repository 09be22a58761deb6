/*
 * Base of the read-on-focus listeners. focusGained reads only when the focus moved within the
 * form, as decided by ProveraUnosaListener.unutarForme, and subclasses change only procitaj.
 * odreaguj compares classes exactly, so each odreagujZa runs only listeners of its own class,
 * never those of a subclass.
 */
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

	protected final UnosFrame forma;

	public SviPodaciZaSifruListener(UnosFrame aForma) {
		forma = aForma;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (ProveraUnosaListener.unutarForme(e))
			procitaj();
	}

	/**
	 * Overridden by the item and second-table listeners; each of them reads first and then shows.
	 */
	protected void procitaj() {
		forma.citanje();
		forma.naEkran();
	}

	/** Reads and shows the record as if aPolje had just gained the focus. */
	public static void odreagujZa(JTextField aPolje) {
		odreaguj(aPolje, SviPodaciZaSifruListener.class);
	}

	/** Runs the field's listeners of exactly that class. */
	static void odreaguj(JTextField aPolje, Class<? extends SviPodaciZaSifruListener> aKlasa) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l.getClass() == aKlasa)
				((SviPodaciZaSifruListener) l).procitaj();
	}
}
