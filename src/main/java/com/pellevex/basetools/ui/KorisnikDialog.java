/*
 * Shows one password field. Enter in it confirms, and the return code decides whether the typed
 * text is handed back.
 */
package com.pellevex.basetools.ui;

import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Asks the cash register's user for his password (PIN); the caller finds the user by it
 * (Procedure.citajKorisnika(0, izabranaVrijednost())).
 */
public class KorisnikDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by createDialogArea during the superclass constructor, so it must carry no initializer.
	 */
	private JPasswordField txtLozinka;

	public KorisnikDialog(Frame owner) {
		super(owner, null, null, true);
		setCaption("Izbor korisnika");
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		txtLozinka = SwingUtil.createSelectAllJPasswordField(150);
		// Enter in the field confirms, the same as the OK button.
		txtLozinka.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed();
			}
		});
		// Escape cancels.
		txtLozinka.addKeyListener(zatvori);
		panel.add(new JLabel("Šifra korisnika:"), BorderLayout.NORTH);
		panel.add(txtLozinka, BorderLayout.CENTER);
		return panel;
	}

	/** The password typed; empty when cancelled. */
	public String izabranaVrijednost() {
		// After Cancel, Escape or closing the window the result is "", even if text was typed.
		return getReturnCode() == 1 ? new String(txtLozinka.getPassword()) : "";
	}
}
