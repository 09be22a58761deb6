/*
 * Triggers a form's input check when the focus moves between the form's own controls. focusGained
 * filters events through unutarForme, which SviPodaciZaSifruListener also uses. odreagujZa skips
 * that filter and runs the check for every ProveraUnosaListener on the control.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * Input check of a form: when a field gains the focus, the form checks everything entered before
 * it (unosIspravanDo(field)); the form shows its own message and sends the focus back.
 */
public class ProveraUnosaListener extends FocusAdapter {

	private final UnosFrame forma;

	public ProveraUnosaListener(UnosFrame aForma) {
		forma = aForma;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (unutarForme(e))
			forma.unosIspravanDo(e.getComponent());
	}

	/** Runs the check of aControl's form as if aControl had just gained the focus. */
	public static void odreagujZa(Component aControl) {
		for (FocusListener l : aControl.getFocusListeners())
			if (l instanceof ProveraUnosaListener)
				((ProveraUnosaListener) l).forma.unosIspravanDo(aControl);
	}

	/**
	 * Whether the focus came from another control of the same form: not back from a message, a
	 * dialog, another window or another form, so a failed check does not run again when the
	 * focus returns after its message.
	 */
	static boolean unutarForme(FocusEvent e) {
		// Temporary changes, focus arriving from outside the application (no opposite component)
		// and focus coming from a different root pane, such as a message dialog, do not count as
		// moves inside the form.
		Component odakle = e.getOppositeComponent();
		// focus given back to the same control (the form selected again after a report) is no move
		return !e.isTemporary() && odakle != null && odakle != e.getComponent()
				&& SwingUtilities.getRootPane(odakle) == SwingUtilities.getRootPane(e.getComponent());
	}
}
