/*
 * Collects a user name, password and company in a modal dialog and accepts them only when
 * Procedure.citajKorisnika approves the name and password. The controls are built in
 * createDialogArea, with the company list loaded through IzborPreduzecaDialog, and the getters
 * read them back after the dialog closes. A static copy of the last accepted password lets
 * postaviPristup refill the fields for the current user without asking.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login of the programs: user name, password and the company to work in. OK closes the dialog
 * only when the user exists with that password (Procedure.citajKorisnika); otherwise a message is
 * shown and the dialog stays open.
 */
public class UlazDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	/** The password of the last login, so postaviPristup can keep that user. */
	private static String zadnjaLozinka = "";

	private JTextField txtKorisnik;
	private JPasswordField txtLozinka;
	private CursorTableModel preduzeca;
	private JComboBox<String> cmbPreduzece;

	public UlazDialog(Frame owner, Application aApp) {
		super(owner, null, null, true);
		setCaption("Prijava korisnika" + (aApp != null ? " " + aApp.getTitle() : ""));
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		txtKorisnik = SwingUtil.createSelectAllTextField(180, true);
		// Starts with the name of the user who is currently logged in.
		txtKorisnik.setText(Procedure.naziv_korisnika);
		txtLozinka = SwingUtil.createSelectAllJPasswordField(180);
		preduzeca = IzborPreduzecaDialog.citajPreduzeca();
		cmbPreduzece = IzborPreduzecaDialog.listaPreduzeca(preduzeca);
		// Enter goes from the name to the password, and from the password confirms
		txtKorisnik.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtLozinka.requestFocusInWindow();
			}
		});
		txtLozinka.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed();
			}
		});
		txtKorisnik.addKeyListener(zatvori);
		txtLozinka.addKeyListener(zatvori);
		JPanel polja = new JPanel(new GridLayout(0, 2, 4, 4));
		polja.add(new JLabel("Korisnik:"));
		polja.add(txtKorisnik);
		polja.add(new JLabel("Lozinka:"));
		polja.add(txtLozinka);
		polja.add(new JLabel("Preduzeće:"));
		polja.add(cmbPreduzece);
		panel.add(polja, BorderLayout.NORTH);
		return panel;
	}

	protected void okPressed() {
		// The name is trimmed but the password is not, so spaces count only in the password.
		if (!Procedure.citajKorisnika(nazivKorisnika(), sifraKorisnika())) {
			SwingUtil.prikaziNeispravanUnos(this, "Pogrešan korisnik ili lozinka!");
			// Focus and selection return to the password, so the next typing replaces it; the
			// dialog stays open.
			txtLozinka.requestFocus();
			txtLozinka.selectAll();
			return;
		}
		// Set only after a successful check, so zadnjaLozinka holds only passwords that passed it.
		zadnjaLozinka = sifraKorisnika();
		super.okPressed();
	}

	/**
	 * Keeps the user already logged in, without asking: true when there is one. The company stays
	 * the current one.
	 */
	public boolean postaviPristup() {
		// Needs the controls built by createDialogArea; the answer depends only on whether a
		// current user name is set, not on the password.
		txtKorisnik.setText(Procedure.naziv_korisnika);
		txtLozinka.setText(zadnjaLozinka);
		return Procedure.naziv_korisnika.length() > 0;
	}

	public String nazivKorisnika() {
		return txtKorisnik.getText().trim();
	}

	/** The password. */
	public String sifraKorisnika() {
		return new String(txtLozinka.getPassword());
	}

	public int sifraPreduzeca() {
		return IzborPreduzecaDialog.izabranoPreduzece(preduzeca, cmbPreduzece);
	}
}
