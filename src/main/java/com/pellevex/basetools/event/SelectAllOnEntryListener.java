/*
 * Selects the whole content of a text component when it gains the focus, so typing replaces it.
 * One shared instance serves every field, which works because the listener keeps no state.
 */
package com.pellevex.basetools.event;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Selects the whole text of a field when it gains the focus, so typing replaces it. One for all. */
public class SelectAllOnEntryListener extends FocusAdapter {

	private static final SelectAllOnEntryListener INSTANCE = new SelectAllOnEntryListener();

	private SelectAllOnEntryListener() {
	}

	public static SelectAllOnEntryListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Other components are ignored, so the listener can be added to any control.
		if (!(e.getComponent() instanceof JTextComponent))
			return;
		final JTextComponent t = (JTextComponent) e.getComponent();
		// after a mouse click has placed the caret
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				t.selectAll();
			}
		});
	}
}
