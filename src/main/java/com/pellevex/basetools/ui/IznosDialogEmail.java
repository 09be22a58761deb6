/*
 * Lays out the address and message fields with GridBagLayout. Send and Cancel both close the modal
 * dialog, and only Send sets potvrdjeno. The caller reads the two fields after execute returns.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Asks for the e-mail address a report is sent to and the message that goes with it.
 */
public class IznosDialogEmail extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField txtEmail = new JTextField(30);
	private final JTextArea txtPoruka = new JTextArea(5, 30);
	private boolean potvrdjeno = false;

	public IznosDialogEmail(Frame aOwner) {
		super(aOwner, "Slanje izvještaja e-mailom", true);
		// Lines wrap at word boundaries, so the area never scrolls sideways.
		txtPoruka.setLineWrap(true);
		txtPoruka.setWrapStyleWord(true);
		JPanel polja = new JPanel(new GridBagLayout());
		polja.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		// One constraints object is reused for every field. GridBagLayout copies it on add, so the
		// later changes do not affect fields already added.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		// NORTHWEST keeps the "Poruka" label at the top beside the taller message area.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		polja.add(new JLabel("E-mail adresa:"), c);
		c.gridx = 1;
		polja.add(txtEmail, c);
		c.gridx = 0;
		c.gridy = 1;
		polja.add(new JLabel("Poruka:"), c);
		c.gridx = 1;
		// BOTH lets the message's scroll pane fill its cell in both directions.
		c.fill = GridBagConstraints.BOTH;
		polja.add(new JScrollPane(txtPoruka), c);
		JButton btnPosalji = new JButton("Pošalji");
		btnPosalji.addActionListener(e -> {
			// The flag is set before dispose, so execute sees it once setVisible returns.
			potvrdjeno = true;
			dispose();
		});
		JButton btnOdustani = new JButton("Odustani");
		btnOdustani.addActionListener(e -> dispose());
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dugmad.add(btnPosalji);
		dugmad.add(btnOdustani);
		getContentPane().add(polja, BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		// Enter sends from the address field; inside the message area, Enter starts a new line
		// instead.
		getRootPane().setDefaultButton(btnPosalji);
		// Escape closes without sending.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
	}

	/** Shows the dialog; true when the user chose to send. */
	public boolean execute() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return potvrdjeno;
	}

	public String izabranaEmail() {
		// Trimmed, so surrounding spaces do not become part of the address.
		return txtEmail.getText().trim();
	}

	public String izabranaPoruka() {
		// The message is returned exactly as typed.
		return txtPoruka.getText();
	}
}
