/*
 * Edits the locations register kept in table lokacija, which holds an integer code and a name.
 * When Opcija.OSNOVNA_LOKACIJE is on, the window and the delete prompt call the entries positions
 * instead. It follows the same cycle as the account register: the list comes from SQL_LIST, a
 * picked row fills txtSifra, and citanje, upis and brisanje go through the RegistarFrame helpers
 * using the fields sifra and naziv. Opcije.lokacijapred limits everything to the current company,
 * in the same way the account flag does.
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

public class RegistarLokacija extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Fixed when the class is initialized. With the flag on, the single placeholder is bound by
	 * the one-element params list in onShow and printPressed.
	 */
	public static final String opcO = Opcije.lokacijapred ? " where SIFRAP=? " : "";
	public static final String SQL_LIST = new StringBuilder("select SIFRA as 'Sifra', NAZIV as 'Naziv'  from lokacija").append(opcO).append( " order by SIFRA" ).toString();
	public static final String SQL_REPORT = new StringBuilder("select SIFRA, NAZIV from lokacija").append(opcO).append(" order by SIFRA").toString();

	/**
	 * A code of 0 means no code was entered, because saEkrana turns empty or non-numeric text into
	 * 0.
	 */
	private int sifra= 0;
	private String naziv = "";
		
	// Controls
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private DBTableModel mdlSpisak;
	
	/**
	 * Read once in the constructor. It changes only the title and the wording of the delete
	 * confirmation.
	 */
	boolean opcijaOsVode=false;

	public RegistarLokacija(Application aApp)  {
		super(aApp);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE); 
		setTitle(opcijaOsVode ? "Registar pozicija": "Registar lokacija");

	
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(11));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(269);
		// Besides input checking, the code field gets a PrviSlobodanBrojListener. It is given the
		// code field, the read-only field, the table and column names, and the per-company flag.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "LOKACIJA", "SIFRA", Opcije.lokacijapred));
		
		txtNaziv = SwingUtil.createSelectAllTextField(350, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tabbing past the name goes to the first button.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ",50));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ",50));
		row.add(txtNaziv);
		content.add(row);


		aContainer.add(content);
	}
	
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		// Passes null instead of params when there is no placeholder to bind.
		mdlSpisak.setQuery(SQL_LIST, Opcije.lokacijapred ? params : null);
		configureTable();
	}
	
	protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return; // nema nista da prikazem...
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 800);
        SwingUtil.setColumn(tblSpisak, "Sifra",  40, 60, 100);
        
        super.configureTable();		
	}

	public void saEkrana() {
		sifra	= NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv 	= txtNaziv.getText().trim();
	}
	
	public void naEkran() {
		if(slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}
	
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtSifra) return true;
		
		saEkrana();

		// A non-numeric entry counts as missing here, for example "abc" gives 0 and is rejected.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra,true);
			return false;
		}
		
		// Leaving the name field needs only a valid code; the name itself is checked only for
		// later controls.
		if(aControl == txtNaziv) return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv,true);
			return false;
		}

		return true;
	}

	public void deletePressed(Component aControl) {
		// Reloads the record first, so the prompt shows the stored name and a code that does not
		// exist does nothing.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, (opcijaOsVode ? "Poziciju \"" : "Lokaciju \"") + naziv + "\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}	
	
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "PrimjerSoft Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO", "PrimjerSoft - 000/555-0100");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarLokacija", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The parameter list is passed only when SQL_REPORT contains the SIFRAP placeholder.
			if (Opcije.lokacijapred) {
				new PokreniReport("RegistarLokacija", SQL_REPORT, params,
						paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			} else {
				new PokreniReport("RegistarLokacija", SQL_REPORT, null,
						paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			}
		}
	}
	
	// Pravi deo--------------------------------------------------------------------------------------------------------------------------------
	
	public boolean citanje() {
		saEkrana();
		if(Opcije.lokacijapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("lokacija");
		
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

		
		return slogPronadjen;
	}
	
	public boolean upis() {
		if(Opcije.lokacijapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		
		// Without the per-company flag, SIFRAP is stored as a value rather than used in the key.
		if (!Opcije.lokacijapred)
			dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("NAZIV", naziv);
		boolean result = insertTab("lokacija");
		return result;
	}
	
	public boolean brisanje() {
		boolean result = false;
		if(Opcije.lokacijapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("lokacija","ID");
		// The ID found here is what the usage checks look up; with no match it is 0.
		int lokacijaid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The delete is blocked if the ID appears in osnovna, osnovna_popis or
		// efekatrevalorizacije. The checks stop at the first match.
		if (provjera("osnovna","LOKACIJAID", lokacijaid) || provjera("osnovna_popis","LOKACIJAID" , lokacijaid) || provjera("efekatrevalorizacije","LOKACIJAID" , lokacijaid)) {
		SwingUtil.prikaziNeispravanUnos(
				this,
				"Ne možete brisati lokaciju  koja postoji u osnovnim, popisu ili efektu revalorizacije.");
		} else {
			// The delete is keyed by the same company and code conditions as the lookup, not by
			// the ID.
			if(Opcije.lokacijapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			result = deleteTab("lokacija");
		}
		return result;
	}
	
	// Pomocni deo -----------------------------------------------------------------------------------------------------------------------------------
	public void posleUspeleAkcije() {
		// After a successful change the list is refreshed and the name is cleared. The code stays
		// on screen and is selected.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra,true);
	}
	
	// event handleri---------------------------------------------------------------------------------------------------------------------------------------
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the code, and it is shown as text.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString());
		if ( aEditMode)
			SwingUtil.setFocusTo(txtNaziv,true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
