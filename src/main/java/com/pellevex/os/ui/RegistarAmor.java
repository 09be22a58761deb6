/*
 * Maintains the register of depreciation groups (table amor): a Swing form to enter, look up,
 * save, delete and print groups, with a list of all groups below it. Screen fields and the private
 * value fields are kept in step by saEkrana (screen to fields) and naEkran (fields to screen). The
 * database methods citanje, upis and brisanje build their WHERE conditions with dodajUslov before
 * each table call. When Opcije.amorpred is on, every query and condition is also limited to the
 * current company code Procedure.sifra_preduzeca.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarAmor extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Company filter for both queries, fixed once when the class loads: with Opcije.amorpred on it
	 * adds one placeholder, so callers must pass a one-element parameter list; otherwise they pass
	 * null.
	 */
	public static final String opcO = (Opcije.amorpred) ? " where SIFRAP=? " : "";
	/**
	 * The column aliases are the names configureTable looks up, and Sifra must stay the first
	 * column because onItemSelect reads column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', OZNAKA as 'Oznaka', SINKONTO as 'Sinkonto', KONTODUG AS 'Konto_dug',KONTOISP as 'Kontoisp', STOPA as 'Stopa'  from amor"
			+ opcO+" order by SIFRA";
	/**
	 * Report query over the same rows without aliases; the report named RegistarAmor reads these
	 * raw column names.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, SINKONTO, KONTOISP, OZNAKA, STOPA  from amor" + opcO
			+ " order by SIFRA";
	
	/**
	 * In-memory copy of the current record, filled either from the screen (saEkrana) or from the
	 * database (citanje), and read by upis and naEkran.
	 */
	private String sifra = "";
	private String naziv = "";
	private String sinkonto = "";
	private String kontoisp = "";
	/**
	 * Unlike the other fields it starts as null and gets a value only after saEkrana or citanje
	 * runs.
	 */
	private String kontoDug;
	private double stopa = 0;
	
	private String oznaka = "";

	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtSinkonto;
	private JTextField txtKontoisp;
	private JTextField txtKontoDug;
	private JTextField txtStopa;
	private JTextField txtOznaka;
	/**
	 * Backs the list table; onShow sets its query and posleUspeleAkcije re-runs it after each save
	 * or delete.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * Opens a 750 by 400 frame whose table shows the rows of mdlSpisak.
	 */
	public RegistarAmor(Application aApp) {
		super(aApp, 750, 400);
		super.setTitle("Registar amortizacionih grupa");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents() {
		
		// The code field also gets SviPodaciZaSifruListener indirectly: leaving it and entering
		// txtNaziv is what loads the record for the typed code.
		txtSifra = SwingUtil.createSelectAllTextField(70, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(10));
		txtNaziv = SwingUtil.createSelectAllTextField(361, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(50));
		// uneseni podaci za šifru ce se nakon prihvata ugnijezditi u ostala polja
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka.setDocument(new StringDocument(1));
		// The document set last is the one in effect, so the marking field takes one of the listed
		// values N or S.
		txtOznaka.setDocument(new SelectOneDocument(new String[] { "N", "S" }, true));
		
		
		txtSinkonto = SwingUtil.createSelectAllTextField(70, true);
		txtSinkonto.addFocusListener(new ProveraUnosaListener(this));
		txtSinkonto.setDocument(new StringDocument(6));
		// Each account field gets a key listener that opens an account browser and writes the
		// chosen account back into that same field.
		txtSinkonto.addKeyListener(KeyListeners.browseKont(txtSinkonto, application));
	
		txtKontoisp = SwingUtil.createSelectAllTextField(60, true);
		txtKontoisp.addFocusListener(new ProveraUnosaListener(this));
		txtKontoisp.setDocument(new StringDocument(6));
		txtKontoisp.addKeyListener(KeyListeners.browseKont(txtKontoisp, application));

		txtKontoDug = SwingUtil.createSelectAllTextField(60, true);
		txtKontoDug.addFocusListener(new ProveraUnosaListener(this));
		txtKontoDug.setDocument(new StringDocument(6));
		txtKontoDug.addKeyListener(KeyListeners.browseKont(txtKontoDug, application));
		

		txtStopa = SwingUtil.createSelectAllTextField(70, true);
		txtStopa.addFocusListener(new ProveraUnosaListener(this));
		// Rate allows up to 6 digits with 2 decimals.
		txtStopa.setDocument(new NumberDocument(6, 2));
		// After the rate, Tab goes to the first button of the button panel, which closes the input
		// cycle.
		txtStopa.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// Three grid rows: code, name with marking, and one row holding all the accounts and the
		// rate.
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 50));
		row.add(txtSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 50));
		row.add(txtNaziv);
		content.add(row);
		row.add(SwingUtil.createJLabel("Oznaka N ili S:", 85));
		row.add(txtOznaka);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto: ", 50));
		row.add(txtSinkonto);
		row.add(SwingUtil.createJLabel("Konto dug.:", 70));
		row.add(txtKontoDug);
		content.add(row);
		row.add(SwingUtil.createJLabel("Konto ispravke:", 100));
		row.add(txtKontoisp);
		content.add(row);
		row.add(SwingUtil.createJLabel("Stopa:", 85));
		row.add(txtStopa);
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Loads the list, passing the company code only when the query has its placeholder, then sizes
	 * the columns.
	 */
	public void onShow() {

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca)); // Query sa ili bez parametara - u zavisnosti od opcije

		mdlSpisak.setQuery(SQL_LIST, (Opcije.amorpred) ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no columns the query has not produced a result yet, so no named column could be
		// found and setup is skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 600);
		SwingUtil.setColumn(tblSpisak, "Oznaka", 30, 40, 100);
		SwingUtil.setColumn(tblSpisak, "Sinkonto", 40, 55, 100);
		SwingUtil.setColumn(tblSpisak, "Konto_dug", 40, 55, 100);
		SwingUtil.setColumn(tblSpisak, "Kontoisp", 40, 55, 100);
		SwingUtil.setColumn(tblSpisak, "Stopa", 20, 30, 100);

		super.configureTable();
	}

	public void saEkrana() {
		// Everything is trimmed, so a field holding only spaces counts as empty in unosIspravanDo.
		sifra = txtSifra.getText().trim();
		naziv = txtNaziv.getText().trim();
		sinkonto = txtSinkonto.getText().trim();
		kontoDug = txtKontoDug.getText().trim();

		kontoisp = txtKontoisp.getText().trim();
		// Text that is not a number gives 0 as the rate, the default passed here.
		stopa = NumberUtil.strToDoubleDef(txtStopa.getText().trim(), 0);
		oznaka = txtOznaka.getText().trim();

	}

	public void naEkran() {
		// The code is written only for a found record, so a lookup that misses keeps what the user
		// typed while the other fields are cleared.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtSinkonto.setText(slogPronadjen ? sinkonto : "");
		txtKontoDug.setText(slogPronadjen ? kontoDug : "");
		txtKontoisp.setText(slogPronadjen ? kontoisp : "");
		
		// A rate of 5 is shown as "5.0" because it goes through string concatenation of a double.
		txtStopa.setText(slogPronadjen ? stopa + "" : "");
		txtOznaka.setText(slogPronadjen ? oznaka : "");

	}

	/**
	 * Checks the fields in form order up to the control being left: leaving txtSifra always
	 * passes, leaving txtNaziv needs a code, and any later field needs both a code and a name. For
	 * example, leaving txtStopa with an empty name shows the name message and moves focus to
	 * txtNaziv.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifra)
			return true;

		saEkrana();
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtOznaka)
			return true;

		

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {

		// The record is read again first so that the confirmation shows the stored name, and
		// nothing happens when no record has the typed code.
		citanje();
		if (slogPronadjen == false)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Amortizacionu \"" + naziv + "\"");
		if (potvrda == false)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// The company parameter is built every time but handed to the report only when the option
		// adds the placeholder to SQL_REPORT.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca)); // Query sa ili bez parametara - u zavisnosti od opcije
		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "Primjer Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO", "Primjer - 000/000-000");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAmor", getTitle());

		// The report starts only if the print dialog was accepted; its title comes from the dialog
		// and the company name from Procedure.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			if (Opcije.amorpred) {
				new PokreniReport("RegistarAmor", SQL_REPORT, params, paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			} else {
				new PokreniReport("RegistarAmor", SQL_REPORT, null, paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			}
		} else {
			return;
		}

	}

	public boolean citanje() {
		saEkrana();
		// Conditions must be added before readTab, which consumes them; the company condition
		// comes first only when the option is on.
		if (Opcije.amorpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("amor");
		// An empty result leaves every value field at its blank default, so naEkran then clears
		// the form.
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		sinkonto = slogPronadjen ? rs.getStringAtCol("SINKONTO") : "";
		kontoDug = slogPronadjen ? rs.getStringAtCol("KONTODUG") : "";
		kontoisp = slogPronadjen ? rs.getStringAtCol("KONTOISP") : "";
		stopa = slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0;
		oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		// SIFRAP and SIFRA are passed as conditions and the rest as values, and insertTab writes
		// them all to amor.
		if (Opcije.amorpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("SINKONTO", sinkonto);
		dodajUpis("KONTODUG", kontoDug);
		dodajUpis("KONTOISP", kontoisp);
		dodajUpis("STOPA", stopa);
		dodajUpis("OZNAKA", oznaka);
		boolean result = insertTab("amor");
		return result;
	}

	public boolean brisanje() {
		boolean result = false;
		
		// Deleting is refused while the group code is still used as AMORTGRUPA in fixed assets,
		// the inventory list or the revaluation table; the checks stop at the first match.
		if (provjera("osnovna", "AMORTGRUPA", sifra) || provjera("osnovna_popis", "AMORTGRUPA", sifra)
				|| provjera("efekatrevalorizacije", "AMORTGRUPA", sifra)) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Ne možete brisati amortizacionu grupu koja postoji u osnovnim, popisu ili efektu revalorizacije.");
		} else {

			if (Opcije.amorpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			result = deleteTab("amor");

		}
		
		return result;
	}

	public void posleUspeleAkcije() {
		// After a save or delete the list is re-queried, then slogPronadjen is cleared so naEkran
		// empties every field but the code, and focus goes back to the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * A picked row puts its code in the form: in edit mode focus moves to the name, otherwise the
	 * name listener is fired directly so the whole record loads without a focus change.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
