/*
 * Fills a combo box from table pred during dialog construction and maps the chosen index back to
 * the company code. The static helpers are shared so that another dialog can build the same list.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Choice of the company to work in: a list of the companies of table pred (SIFRA - NAZIV), the
 * current one chosen first. The login dialog uses the same list.
 */
public class IzborPreduzecaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by createDialogArea during the superclass constructor, so neither field may have an
	 * initializer, which would reset it.
	 */
	private CursorTableModel preduzeca;
	private JComboBox<String> cmbPreduzece;

	public IzborPreduzecaDialog(Frame owner, Application aApp) {
		super(owner, null, null, true);
		// The caption and pack come after super, once the content exists.
		setCaption("Izbor preduzeća");
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		preduzeca = citajPreduzeca();
		cmbPreduzece = listaPreduzeca(preduzeca);
		// Escape in the list cancels the dialog.
		cmbPreduzece.addKeyListener(zatvori);
		panel.add(new JLabel("Preduzeće:"), BorderLayout.NORTH);
		panel.add(cmbPreduzece, BorderLayout.CENTER);
		return panel;
	}

	public int sifraPreduzeca() {
		return izabranoPreduzece(preduzeca, cmbPreduzece);
	}

	/** The companies, by code. */
	static CursorTableModel citajPreduzeca() {
		// Sorted by code, so the list order is stable.
		return DataCollector.vratiKursorZa("SELECT SIFRA, NAZIV FROM pred ORDER BY SIFRA", null);
	}

	/** A list of aPreduzeca with the current company (Procedure.sifra_preduzeca) chosen. */
	static JComboBox<String> listaPreduzeca(CursorTableModel aPreduzeca) {
		JComboBox<String> cmb = new JComboBox<String>();
		for (int i = 0; i < aPreduzeca.getRowCount(); i++) {
			// Item i comes from row i; izabranoPreduzece relies on this to map the index back to a
			// row. An item reads like "3 - name".
			cmb.addItem(aPreduzeca.getIntAtCol(i, "SIFRA") + " - " + aPreduzeca.getStringAtCol(i, "NAZIV"));
			// When no code matches, the combo box keeps its first item, which it selected
			// automatically when that item was added.
			if (aPreduzeca.getIntAtCol(i, "SIFRA") == Procedure.sifra_preduzeca)
				cmb.setSelectedIndex(i);
		}
		return cmb;
	}

	/** The code of the chosen company; the current one when none is listed. */
	static int izabranoPreduzece(CursorTableModel aPreduzeca, JComboBox<String> aLista) {
		int i = aLista.getSelectedIndex();
		// An empty list has index -1, so the current company is returned.
		return i >= 0 ? aPreduzeca.getIntAtCol(i, "SIFRA") : Procedure.sifra_preduzeca;
	}
}
