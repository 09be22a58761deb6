/*
 * Builds one editable field for each way of payment, plus a read-only change field. A shared
 * document listener recalculates the change after every edit. On confirm, potvrdi checks in order
 * that every field parses, that the sum covers the total, that the change comes from cash, and
 * finally the subclass's ispravno. Only then are the amounts copied into iznosi and the dialog
 * closed. execute blocks, because the dialog is modal, and reports whether the payment was
 * confirmed.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

/**
 * Splits the amount of a fiscal receipt over the ways of payment (cash, transfer, cheque,
 * card). In retail the customer may hand over more cash than the amount; the difference is the
 * change (kusur). Amounts: 1 cash, 2 transfer, 3 cheque, 4 card, 5 change.
 */
public class IzborPlacanjaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Index i here is amount slot i + 1 in iznosi.
	 */
	private static final String[] NACINI = { "Gotovina:", "Virman:", "Ček:", "Kartica:" };

	protected final double ukupno;
	/**
	 * When false, the sum must equal the total exactly.
	 */
	private final boolean dozvoljenKusur;
	/** The number of a document asked for besides the amounts, or null. */
	protected final JTextField txtDokument;
	private final JTextField[] txtIznosi = new JTextField[4];
	/**
	 * The change field is created even when it is not shown, because the listener always writes to
	 * it.
	 */
	private final JTextField txtKusur = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
	/**
	 * Slots 1 to 5 are filled on confirm; the array stays zero if the dialog is cancelled.
	 */
	private final double[] iznosi = new double[6];
	private boolean potvrdjeno = false;

	/** aMaloprodaja: a retail sale, where change for handed cash is allowed. */
	public IzborPlacanjaDialog(Frame aOwner, double aUkupno, double aGotovina, double aVirman, boolean aMaloprodaja) {
		this(aOwner, "Način plaćanja", aUkupno, aGotovina, aVirman, aMaloprodaja, null);
	}

	protected IzborPlacanjaDialog(Frame aOwner, String aNaslov, double aUkupno, double aGotovina, double aVirman,
			boolean aKusur, JTextField aDokument) {
		super(aOwner, aNaslov, true);
		ukupno = aUkupno;
		dozvoljenKusur = aKusur;
		txtDokument = aDokument;
		// Two columns: each label is followed by its field.
		JPanel polja = new JPanel(new GridLayout(0, 2, 6, 4));
		polja.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		if (txtDokument != null) {
			polja.add(new JLabel("Broj fiskalnog računa:"));
			polja.add(txtDokument);
			// Selecting everything on focus lets typing replace the old value.
			oznaciSve(txtDokument);
		}
		polja.add(new JLabel("Za plaćanje:"));
		JTextField txtUkupno = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtUkupno.setText(NumberUtil.formatNumber(ukupno));
		polja.add(txtUkupno);
		// Cheque and card always start at 0.
		double[] pocetni = { aGotovina, aVirman, 0, 0 };
		DocumentListener racunaj = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Change never shows below 0: with a total of 95.50 and 100 in cash, it shows
				// 4.50.
				txtKusur.setText(NumberUtil.formatNumber(Math.max(0, uplaceno() - ukupno)));
			}

			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		};
		for (int i = 0; i < 4; i++) {
			txtIznosi[i] = new JTextField(NumberUtil.formatNumber(pocetni[i], "0.00"), 10);
			txtIznosi[i].setHorizontalAlignment(SwingConstants.RIGHT);
			txtIznosi[i].getDocument().addDocumentListener(racunaj);
			oznaciSve(txtIznosi[i]);
			polja.add(new JLabel(NACINI[i]));
			polja.add(txtIznosi[i]);
		}
		// The listener fires only on edits, so it is called once here to show the change for the
		// starting amounts.
		if (dozvoljenKusur) {
			polja.add(new JLabel("Kusur:"));
			polja.add(txtKusur);
			racunaj.insertUpdate(null);
		}
		JButton btnPotvrdi = new JButton("Potvrdi");
		btnPotvrdi.addActionListener(e -> potvrdi());
		JButton btnOdustani = new JButton("Odustani");
		// Cancel closes the dialog without setting potvrdjeno, so execute returns false.
		btnOdustani.addActionListener(e -> dispose());
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dugmad.add(btnPotvrdi);
		dugmad.add(btnOdustani);
		getContentPane().add(polja, BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnPotvrdi);
		// Escape closes the dialog the same way as Cancel.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
	}

	private static void oznaciSve(final JTextField aPolje) {
		aPolje.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				aPolje.selectAll();
			}
		});
	}

	private double iznos(int aIndeks) {
		// Rounded to cents. The NaN default marks text that is no number; uplaceno counts such a
		// field as 0, and potvrdi refuses it.
		return NumberUtil.round(NumberUtil.strToDoubleDef(txtIznosi[aIndeks].getText(), Double.NaN), 2);
	}

	private double uplaceno() {
		double suma = 0;
		for (int i = 0; i < 4; i++) {
			double iznos = iznos(i);
			suma += Double.isNaN(iznos) ? 0 : iznos;
		}
		return NumberUtil.round(suma, 2);
	}

	/** Checks the input and closes the dialog when it is right. */
	private void potvrdi() {
		for (int i = 0; i < 4; i++)
			if (Double.isNaN(iznos(i))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos: " + NACINI[i]);
				SwingUtil.setFocusTo(txtIznosi[i], true);
				return;
			}
		// Both sides are rounded to cents before subtracting, so floating-point leftovers do not
		// produce a false difference.
		double razlika = NumberUtil.round(uplaceno() - NumberUtil.round(ukupno, 2), 2);
		// Paying too little is always refused; paying too much is refused unless change is
		// allowed.
		if (razlika < 0 || (razlika > 0 && !dozvoljenKusur)) {
			SwingUtil.prikaziNeispravanUnos(this, "Zbir iznosa mora biti " + NumberUtil.formatNumber(ukupno)
					+ (dozvoljenKusur ? " ili više (kusur)." : "."));
			return;
		}
		// change is given back in cash only
		if (razlika > 0 && razlika > iznos(0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Kusur se vraća samo od gotovine.");
			return;
		}
		// The subclass check runs last, only after the amounts are valid.
		if (!ispravno())
			return;
		for (int i = 0; i < 4; i++)
			iznosi[i + 1] = iznos(i);
		// Slot 5 is 0 when nothing is over the total.
		iznosi[5] = razlika;
		potvrdjeno = true;
		dispose();
	}

	/** Further checks of a subclass; true when the input is right. */
	protected boolean ispravno() {
		return true;
	}

	/** Shows the dialog; true when the payment was confirmed. */
	public boolean execute() {
		setLocationRelativeTo(getOwner());
		// Focus starts on the document field when there is one, otherwise on cash.
		SwingUtil.setFocusTo(txtDokument != null ? txtDokument : txtIznosi[0], true);
		// setVisible blocks until dispose, because the dialog is modal.
		setVisible(true);
		return potvrdjeno;
	}

	/** The confirmed amount: 1 cash, 2 transfer, 3 cheque, 4 card, 5 change. */
	public double izabraniIznosi(int aNacin) {
		// Indexes outside 0 to 5 throw ArrayIndexOutOfBoundsException.
		return iznosi[aNacin];
	}
}
