/*
 * A dialog that shows a two-line message in the centre of the panel its parent class builds, with
 * a single button in the button bar.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;

/**
 * Tells the user that the connection to the database server was lost; the caller connects again
 * once the user has closed it.
 */
public class VezaSaServeromDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	public VezaSaServeromDialog(Frame owner) {
		super(owner, null, null, true);
		setCaption("Veza sa serverom");
		// pack comes last in the constructor, after the caption is set, and sizes the window to
		// the preferred size of its content.
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		// The HTML label lets the br tag split the message over two lines; the CENTER constraint
		// only takes effect if the parent's panel uses a BorderLayout.
		panel.add(new JLabel("<html>Veza sa serverom baze podataka je prekinuta.<br>"
				+ "Pritisnite \"U redu\" za ponovno povezivanje.</html>"), BorderLayout.CENTER);
		return panel;
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("U redu", 12, "button.ok", null, aContainer, true);
	}
}
