/*
 * Replays a lookup choice as ordinary keyboard entry. potvrdi makes the owning form active again,
 * puts the focus in the field, and on a later event pass moves the focus onward, so the field's
 * own focus-lost handling runs.
 */
package com.pellevex.basetools.ui;

import java.beans.PropertyVetoException;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Confirms a code chosen in a lookup list for a field of a form, as if the user had typed it and
 * gone on: the form is selected again and the focus moves on from the field, so the field's focus
 * listeners (name lookup, reading the record, input check) run for the new code.
 * <p>
 * odreaguj is read and reset by the forms' naEkran: while it is false, naEkran leaves the field as
 * typed once.
 */
public class Potvrda {

	/**
	 * Public and starts true; potvrdi itself never changes it.
	 */
	public boolean odreaguj = true;

	private final UnosFrame forma;

	public Potvrda(UnosFrame aForma) {
		forma = aForma;
	}

	/** Goes on from aPolje, whose text the lookup has just set. */
	public void potvrdi(final JTextField aPolje) {
		// A closed or hidden form is left alone; with no form at all, the focus steps still run.
		if (forma != null && (forma.isClosed() || !forma.isVisible()))
			return;
		try {
			if (forma != null)
				forma.setSelected(true);
		} catch (PropertyVetoException e) {
			// the form keeps its state; the focus still goes back to the field
		}
		aPolje.requestFocus();
		// after the focus is back in the field, so leaving it fires its focus listeners
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				aPolje.transferFocus();
			}
		});
	}
}
