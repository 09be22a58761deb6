/*
 * A modal dialog that accepts a warehouse code and work order number only when that warehouse of
 * this company has an undelivered work order with that number. The caller shows it with execute,
 * which returns after potvrdi or Odustani has disposed of the dialog. The caller then reads
 * izabranaVrijednostSkla and izabranaVrijednostRN.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Chooses an undelivered work order (table radninalog) by its warehouse and number, for the
 * cash register to take over its items (F9 on the article field).
 */
public class DialogSklaRadniNalog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField txtSkla = new JTextField(6), txtNalog = new JTextField(10);
	private int sklaid = 0;
	private boolean potvrdjeno = false;

	public DialogSklaRadniNalog(Frame aOwner, Application aApp, JTextField aTxtBar, Potvrda aPotvrda) {
		// Modal, so setVisible in execute blocks until the dialog is disposed.
		super(aOwner, "Radni nalog", true);
		JPanel polja = new JPanel(new GridLayout(0, 2, 6, 4));
		polja.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		polja.add(new JLabel("Skladište (šifra):"));
		polja.add(txtSkla);
		polja.add(new JLabel("Broj radnog naloga:"));
		polja.add(txtNalog);
		JButton potvrdi = new JButton("Potvrdi");
		potvrdi.addActionListener(e -> potvrdi());
		JButton odustani = new JButton("Odustani");
		odustani.addActionListener(e -> dispose());
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dugmad.add(potvrdi);
		dugmad.add(odustani);
		getContentPane().add(polja, BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		// Enter in either field presses Potvrdi.
		getRootPane().setDefaultButton(potvrdi);
		pack();
	}

	/** Accepts an existing warehouse of this company with an undelivered work order of that number. */
	private void potvrdi() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Text that is not a number becomes 0, so it only matches a row whose code or number is 0.
		params.add(NumberUtil.strToIntDef(txtSkla.getText().trim(), 0));
		params.add(NumberUtil.strToIntDef(txtNalog.getText().trim(), 0));
		CursorTableModel rs = DataCollector.vratiKursorZa("select S.ID from radninalog R inner join skla S on R.SKLAID = S.ID"
				+ " where S.SIFRAP = ? and S.SIFRA = ? and R.DOK = ? and R.ISPORUCENO = 'N'", params);
		// The dialog stays open and focus returns to the number field, so the user can correct it.
		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema neisporučenog radnog naloga s tim brojem u tom skladištu.");
			SwingUtil.setFocusTo(txtNalog, true);
			return;
		}
		// Only a found row sets sklaid and potvrdjeno. Cancelling leaves them at 0 and false.
		sklaid = rs.getIntAtCol("ID");
		potvrdjeno = true;
		dispose();
	}

	/** Shows the dialog; true when a work order was chosen. */
	public boolean execute() {
		setLocationRelativeTo(getOwner());
		SwingUtil.setFocusTo(txtSkla, true);
		setVisible(true);
		// False after Odustani or after the window is closed by its own close control.
		return potvrdjeno;
	}

	/** The ID of the chosen warehouse. */
	public int izabranaVrijednostSkla() {
		return sklaid;
	}

	/** The chosen work order as the article field takes it: "R" and its number. */
	public String izabranaVrijednostRN() {
		// Read again from the field: 15 gives R15, and text that is not a number gives R0.
		return "R" + NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
	}
}
