/*
 * Installs key bindings on a panel that fire whenever focus is anywhere inside it, so controls
 * added later are covered too. Each key runs an action that finds the current focus owner, presses
 * it if it is a button and the key is Enter, and otherwise moves focus forward or back in the
 * traversal order. With aOznaci, a later event selects the text of the newly focused text
 * component.
 */
package com.pellevex.basetools.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Keyboard movement between the controls of a panel, for the controls it holds now or later:
 * Enter and the down arrow go to the next control, the up arrow to the previous one. Controls
 * that use these keys themselves (tables, lists, combo boxes, a field with an action) keep them;
 * Enter on a button presses it.
 */
public class PelleVex {

	/** Enter, down and up; aOznaci: a text field reached this way gets its text selected. */
	public static void setPelleVexTraversal(Container aPanel, boolean aOznaci) {
		povezi(aPanel, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), true, aOznaci);
		povezi(aPanel, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), true, aOznaci);
		povezi(aPanel, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), false, aOznaci);
	}

	/** Only the down and up arrows. */
	public static void setPelleVexCursorKeysOnlyTraversal(Container aPanel, boolean aOznaci) {
		povezi(aPanel, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), true, aOznaci);
		povezi(aPanel, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), false, aOznaci);
	}

	private static void povezi(Container aPanel, final KeyStroke aTaster, final boolean aNaprijed,
			final boolean aOznaci) {
		// Only a JComponent has input and action maps; any other container is left without
		// bindings and without notice.
		if (!(aPanel instanceof JComponent))
			return;
		JComponent panel = (JComponent) aPanel;
		// The action name is made from the key stroke, so the keys don't overwrite each other's
		// actions; calling again on the same panel replaces the earlier binding.
		String ime = "pellevex " + aTaster;
		// Ancestor bindings are consulted only after the focused component's own bindings, which
		// is why tables, lists and combo boxes that bind these keys keep them.
		panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(aTaster, ime);
		panel.getActionMap().put(ime, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The binding sits on the panel, so the control to move from is the focus owner at
				// the time of the key, not the event source.
				Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if (c == null)
					return;
				// Only Enter presses a button; the arrows move focus away from it as from any
				// other control.
				if (c instanceof AbstractButton && aTaster.getKeyCode() == KeyEvent.VK_ENTER) {
					((AbstractButton) c).doClick();
					return;
				}
				if (aNaprijed)
					c.transferFocus();
				else
					c.transferFocusBackward();
				if (aOznaci)
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Component novi = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
							if (novi instanceof JTextComponent)
								((JTextComponent) novi).selectAll();
						}
					});
			}
		});
	}
}
