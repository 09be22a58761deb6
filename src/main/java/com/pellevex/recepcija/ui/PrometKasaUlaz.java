/*
 * Collects and checks the values that pick a receipt, opens the cash register window on that
 * receipt and then closes itself. Typed text reaches the int, Date and String fields only through
 * saEkrana, which unosIspravanDo calls before its checks. Validation goes through the fields in
 * screen order and stops at the control being checked. When the receipt number is empty or 0,
 * sljedeciDok finds the next number just before the register opens.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The entry to the cash register (menu "Račun-kasa"): the shift, date, warehouse, kind of
 * receipt (G cash, R invoice) and receipt number, with which it opens PrometKasaFisk. An empty
 * number opens the next receipt of that warehouse and kind.
 */
public class PrometKasaUlaz extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero stands for an empty or unparsable entry, because strToIntDef is called with default 0.
	 */
	private int smjena = 0, sifras = 0, dok = 0;
	private Date datum;
	private String g_r = "";
	private JTextField txtSmjena, txtDatum, txtSifras, txtSifrasNatpis, txtG_r, txtDok;

	public PrometKasaUlaz(Application aApp) {
		super(aApp);
		setTitle("Račun - kasa");
		// The fields already exist at this point, so the base constructor must have built them
		// through initComponents; the starting values are shift 1, today's date and cash (G).
		txtSmjena.setText("1");
		txtDatum.setText(Util.formatDate(new Date()));
		txtG_r.setText("G");
		pack();
	}

	@Override
	protected void initComponents() {
		txtSmjena = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSmjena.setDocument(new NumberDocument(2));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		txtG_r = SwingUtil.createSelectAllTextField(30, true);
		txtG_r.setDocument(new StringDocument(1));
		txtG_r.addFocusListener(new ProveraUnosaListener(this));
		txtDok = SwingUtil.createSelectAllTextField(90, true, 4);
		// The receipt number gets no ProveraUnosaListener and no check in unosIspravanDo; empty
		// text parses to 0, which printPressed treats as a request for the next receipt.
		txtDok.setDocument(new NumberDocument(9));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Smjena:", 120));
		row.add(txtSmjena);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 120));
		row.add(txtDatum);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Got/Rač (G/R):", 120));
		row.add(txtG_r);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun:", 120));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("(prazno - sljedeći)", 150));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Otvori kasu", "")));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Upper-cased, so a typed g or r passes the G/R check.
		g_r = txtG_r.getText().trim().toUpperCase();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Each field is checked only against the fields above it, because the method returns just
		// before a field's own check. Leaving the shift field therefore checks nothing, and a
		// control that is none of these fields runs every check.
		if (aControl == txtSmjena)
			return true;
		saEkrana();
		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite smjenu.");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (aControl == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtSifras)
			return true;
		// A warehouse counts as valid only when its read-only name field is non-empty; the code
		// value itself is not examined.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtG_r)
			return true;
		if (!g_r.equals("G") && !g_r.equals("R")) {
			SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
			SwingUtil.setFocusTo(txtG_r, true);
			return false;
		}
		return true;
	}

	/** Opens the cash register on the receipt entered, or on the next one of its warehouse and kind. */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation also refreshes smjena, datum, sifras, g_r and dok through saEkrana, except
		// when aControl is the shift field, which returns before anything is read.
		if (!unosIspravanDo(aControl))
			return;
		// The next number is computed at this moment, when the register opens, not when the field
		// is left.
		if (dok == 0)
			dok = sljedeciDok();
		application.showFrame(new PrometKasaFisk(application, smjena, datum, sifras, Procedure.godina_preduzeca, g_r, dok));
		// The entry form closes once the register window has been handed to the application.
		dispose();
	}

	/**
	 * One above the highest receipt number of the warehouse (and year) and kind (G: GR, R: IZ),
	 * in the table the cash register keeps it: kasa (kasa plus the warehouse ID with IZNOS 1)
	 * for GR under option 51, else promet.
	 */
	private int sljedeciDok() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifras);
		CursorTableModel rs = DataCollector.vratiKursorZa("select ID from skla where SIFRAP = ? and SIFRA = ?", params);
		// An unknown warehouse code leaves sklaid at 0, and the count query then uses 0 as the
		// SKLAID value.
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String vrprom = g_r.equals("R") ? "IZ" : "GR";
		rs = DataCollector.vratiKursorZa("select OPCIJA, IZNOS from opcijepom where SIFRA = 51", null);
		// A missing option 51 row counts as off, the same as a false OPCIJA flag.
		boolean kasa = vrprom.equals("GR") && !rs.isEmpty() && rs.getBoolEunAtCol("OPCIJA");
		// IZNOS is read only when kasa is true, so an empty option result never reaches
		// getDoubleAtCol. Example: option on, IZNOS 1, sklaid 7 gives table kasa7; IZNOS 2 gives
		// kasa.
		String tabela = kasa ? "kasa" + ((int) rs.getDoubleAtCol("IZNOS") == 1 ? String.valueOf(sklaid) : "") : "promet";
		params.clear();
		// Parameters follow the placeholders in order: SKLAID, then GODINA only under viseGodina,
		// then VRPROM. The year is added under the same condition as its clause, so the two stay
		// aligned.
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(Procedure.godina_preduzeca);
		params.add(vrprom);
		rs = DataCollector.vratiKursorZa("select MAX(DOK) + 1 as DOK from " + tabela + " where SKLAID = ?"
				+ (Opcije.viseGodina ? " and GODINA = ?" : "") + " and VRPROM = ?", params);
		// With no earlier receipts the result has no positive DOK, and 1 is returned; otherwise a
		// highest number of 41 gives 42.
		return !rs.isEmpty() && rs.getIntAtCol("DOK") > 0 ? rs.getIntAtCol("DOK") : 1;
	}
}
