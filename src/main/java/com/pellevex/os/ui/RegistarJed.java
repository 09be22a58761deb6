/*
 * Maintains the register of organisational units (table jed), or of sub-locations when the
 * fixed-asset locations option is on: a Swing form for the numeric code and name, above a list of
 * all units. It follows the same cycle as the other registers: saEkrana and naEkran copy values
 * between screen and fields, while citanje, upis and brisanje add their conditions with dodajUslov
 * before each table call. When Opcije.jedpred is on, queries and conditions are limited to the
 * current company code. Delete first finds the unit's internal ID and refuses while asset tables
 * still refer to it.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

public class RegistarJed extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * With Opcije.jedpred on, both queries carry one placeholder, and callers pass the company
	 * code as the only parameter; otherwise they pass null.
	 */
	public static final String opcO = (Opcije.jedpred) ? " where SIFRAP=? " : "";
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv'  from jed" + opcO
			+ " order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV from jed" + opcO + " order by SIFRA";

	// podaci forme
	private int sifra = 0;
	private String naziv = "";
	
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	
	// za posebno imenovanje organizacione jedinice
	boolean opcijaOsVode = false;
	// model za prikaz SQL_LIST na ekranu
	private DBTableModel mdlSpisak;

	public RegistarJed(Application aApp) {
		super(aApp);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE); // za osnovna sredstva lokacije drugacije ime
		super.setTitle(opcijaOsVode ? "Registar podlokacija" : "Registar organizacionih jedinic");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents() {

		txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// The code is numeric, up to 11 digits.
		txtSifra.setDocument(new NumberDocument(11));
		
		txtSlobodnaSifra=SwingUtil.createReadOnlyTextField(270);
		// prikazuje prvu slobodnu vrijednost sifre
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "JED", "SIFRA", Opcije.jedpred));
		txtNaziv = SwingUtil.createSelectAllTextField(350, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		// uneseni podaci za šifru ce se nakon prihvata ugnijezditi u ostala polja
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// After the name, Tab goes to the first button of the button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 50));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 50));
		row.add(txtNaziv);
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Loads the list, adding the company code only when SQL_LIST has its placeholder.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca)); // Query sa ili bez parametara - u zavisnosti od opcije
		mdlSpisak.setQuery(SQL_LIST, (Opcije.jedpred) ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no columns yet there is nothing to size, so the named column lookups are skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 1000);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric code text becomes 0, which unosIspravanDo treats as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);		
		naziv = txtNaziv.getText().trim();
	}

	public void naEkran() {
		// The code is written only for a found record, so the number the user typed stays after a
		// miss.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));	
		txtNaziv.setText(slogPronadjen ? naziv : "");		
	}

	/**
	 * Leaving the code always passes; leaving the name needs a nonzero code, and any later control
	 * also needs a name. For example, code text "abc" gives 0, so the code message appears and
	 * focus returns to txtSifra.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifra)
			return true;

		saEkrana();
		if (sifra == 0) {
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

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {

		// The record is re-read so the confirmation shows the stored name; if the code matches
		// nothing the delete stops silently.
		citanje();
		if (slogPronadjen == false)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Organizacionu \"" + naziv + "\"");
		if (potvrda == false)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// The company parameter is handed to the report only when jedpred adds the placeholder to
		// SQL_REPORT.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca)); // Query sa ili bez parametara - u zavisnosti od opcije
		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "Primjer Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO", "Primjer - 000/000-000");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKonta", getTitle());

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			if (Opcije.jedpred) {
				new PokreniReport("RegistarJed", SQL_REPORT, params, paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			} else {
				new PokreniReport("RegistarJed", SQL_REPORT, null, paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			}

		} else {
			return;
		}
	}

	public boolean citanje() {
		// The screen is read first so that the typed code is the key being looked up.
		saEkrana();
		if (Opcije.jedpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("jed");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		
		return slogPronadjen;
	}

	public boolean upis() {
		// SIFRAP and SIFRA go in as conditions and NAZIV as the value for insertTab.
		if (Opcije.jedpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		boolean result = insertTab("jed");
		return result;
	}

	public boolean brisanje() {
		boolean result = false;
		if (Opcije.jedpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		// Asset tables refer to a unit by its ID rather than its code, so the ID is read first;
		// when no row matches, jedid stays 0.
		CursorTableModel rs = findCol("jed", "ID");	
		int jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Delete is refused while the ID appears as JEDID in fixed assets, the inventory list or
		// revaluation results; the checks stop at the first match.
		if (provjera("osnovna", "JEDID", jedid) || provjera("osnovna_popis", "JEDID", jedid)
				|| provjera("efekatrevalorizacije", "JEDID", jedid)) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Ne možete brisati organizacionu koja postoji u osnovnim,popisu ili efektu revalorizacije...!");
			SwingUtil.setFocusTo(txtSifra, true);
		} else {

			// dopuni uslove i izbrisi podatke
			dodajUslov("ID", jedid);
			result = deleteTab("jed");
		}
		return result;
	}

	public void posleUspeleAkcije() {
		// Re-queries the list and empties the form except the code, then sends focus back to it
		// for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Copies the picked row's code (column 0 of SQL_LIST): edit mode moves focus to the name,
	 * otherwise the name listener is fired to load the record.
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
