/*
 * Runs a modal dialog that inserts a §§NAME§§ marker, built from the chosen list entry, into a
 * text component's document at a clamped position. execute blocks in setVisible until one of the
 * close paths disposes the dialog, then reports through umetnuto whether anything was inserted. A
 * double click, the Umetni button (also the Enter key) and Escape or Odustani are the ways out.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import com.pellevex.util.SwingUtil;

/**
 * Offers a list of field names and puts the chosen one as a marker §§NAME§§ into a contract
 * text at a given place; the marker is replaced by the field's value when the contract is
 * printed.
 */
public class TextAreaInsert extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextComponent tekst;
	private final int pozicija;
	private final JList<String> lista;
	private boolean umetnuto = false;

	public TextAreaInsert(Frame aOwner, JTextArea aTekst, int aPozicija, String[] aNazivi) {
		this(aOwner, (JTextComponent) aTekst, aPozicija, aNazivi);
	}

	/**
	 * Protected so that subclasses can pass any JTextComponent; the public constructor only
	 * narrows the argument to JTextArea.
	 */
	protected TextAreaInsert(Frame aOwner, JTextComponent aTekst, int aPozicija, String[] aNazivi) {
		super(aOwner, "Umetanje polja u tekst", true);
		tekst = aTekst;
		pozicija = aPozicija;
		lista = new JList<String>(aNazivi);
		lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lista.setSelectedIndex(0);
		// Between 3 and 10 visible rows: 2 names show 3 rows, and 25 names show 10.
		lista.setVisibleRowCount(Math.min(10, Math.max(aNazivi.length, 3)));
		lista.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				if (aEvent.getClickCount() > 1)
					umetni();
			}
		});
		JButton btnUmetni = new JButton("Umetni");
		btnUmetni.addActionListener(e -> umetni());
		JButton btnOdustani = new JButton("Odustani");
		btnOdustani.addActionListener(e -> dispose());
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dugmad.add(btnUmetni);
		dugmad.add(btnOdustani);
		getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnUmetni);
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
	}

	private void umetni() {
		String naziv = lista.getSelectedValue();
		// With nothing selected the dialog stays open; this is the only path that skips dispose.
		if (naziv == null)
			return;
		try {
			// Clamped to the document: position 500 in a 120-character text inserts at 120, and
			// position -3 inserts at 0.
			int mjesto = Math.max(0, Math.min(pozicija, tekst.getDocument().getLength()));
			String oznaka = "§§" + naziv + "§§";
			tekst.getDocument().insertString(mjesto, oznaka, null);
			// The caret goes after the marker: inserting §§IME§§ at position 10 leaves the caret
			// at 17.
			tekst.setCaretPosition(mjesto + oznaka.length());
			umetnuto = true;
		} catch (BadLocationException e) {
			// On failure the message is shown, umetnuto stays false and the dialog still closes.
			SwingUtil.prikaziNeispravanUnos(this, "Polje se ne može umetnuti: " + e.getMessage());
		}
		dispose();
	}

	/** Shows the dialog; true when a marker was put into the text. */
	public boolean execute() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return umetnuto;
	}
}
