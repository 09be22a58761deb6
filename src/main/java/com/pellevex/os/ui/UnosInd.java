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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosInd extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * When Opcije.indpred is set, both queries filter on SIFRAP with a single placeholder.
	 * Otherwise they have no placeholder, so every caller must pass null parameters. onShow and
	 * printPressed follow the same rule.
	 */
	public static final String opcO = Opcije.indpred ? " where SIFRAP=? "
			: "";
	/**
	 * The aliases 'Godina' and 'Mesec' must match the names given to SwingUtil.setColumn in
	 * configureTable. onItemSelect reads GODINA and MESEC by position, as columns 0 and 1.
	 */
	public static final String SQL_LIST = new StringBuilder(
			"select GODINA as 'Godina', MESEC as 'Mesec', REVAL as 'Reval',"
			+ "OZNAKA as 'Oznaka' from ind").append(opcO).append(" order by MESEC")
			.toString();

	public static final String SQL_REPORT = new StringBuilder(
			"select GODINA, MESEC,REVAL,OZNAKA"
			+ " from IND").append(opcO).append(" order by GODINA")
			.toString();

	private int godina = 0;
	private int mesec = 0;
	private double reval = 0d;
	private String oznaka = "";

	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtReval;
	private JTextField txtOznaka;

	private DBTableModel mdlSpisak;
	public UnosInd(Application aApp) {
		super(aApp);
		setTitle("Registar indeksa revalorizacije");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	/**
	 * Pravi UI komponente forme.
	 */
	protected void initComponents() {
		
		this.txtGodina = SwingUtil.createSelectAllTextField(40,true,4);
		this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
		this.txtGodina.setDocument(new NumberDocument(4));
		
		this.txtMesec = SwingUtil.createSelectAllTextField(40,true,4);
		this.txtMesec.addFocusListener(new ProveraUnosaListener(this));
		this.txtMesec.setDocument(new NumberDocument(2));

		this.txtReval = SwingUtil.createSelectAllTextField(80,true);
		this.txtReval.addFocusListener(new ProveraUnosaListener(this));
		this.txtReval.setDocument(new NumberDocument(16,5));
		// This listener is attached to the first field after the key fields (year and month).
		this.txtReval.addFocusListener(new SviPodaciZaSifruListener(this));
		
		this.txtOznaka = SwingUtil.createSelectAllTextField(20,true);
		this.txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		this.txtOznaka.setDocument(new StringDocument(1));
		// Tabbing out of Oznaka goes to the first button.
		txtOznaka.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * Podesava layout - raspored grafickih elemenata u formi;
	 *  svi elementi dijaloga se dodaju u <code>aContainer</code>
	 *
	 * @param aContainer Container gdje treba da se rasporede komponente
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		
		
		row.add(SwingUtil.createJLabel("Godina: ", 130));
		row.add(txtGodina);
		content.add(row);
		
		row.add(SwingUtil.createJLabel("Mesec: ", 120));
		row.add(txtMesec);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Indeks revalorizacije:", 130));
		row.add(txtReval);
		content.add(row);
		
		row.add(SwingUtil.createJLabel("Oznaka:", 100));
		row.add(txtOznaka);
		content.add(row);
		
		aContainer.add(content);
	}

	/**
	 * Nakon prikaza forme puni spisak zapisa.
	 */
	public void onShow() {
		ArrayList<Object>	params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The company code is always put in the list but only passed when the query has the SIFRAP
		// placeholder.
		mdlSpisak.setQuery(SQL_LIST,Opcije.indpred? params : null);
		configureTable();
	}

	/**
	 * Metoda poziva <code>super()</code> implementaciju ove metode
	 * ( u kojoj se podesavaju generalne postavke vezane za prikaz
	 * spiska, kao sto su: uredjivanje i sortiranje), te naknadno postavlja
	 * koja kolona ce biti fleksibilna - prilagodljiva width-u tabele, odnosno
	 * dijaloga
	 */ 
	protected void configureTable() {
		// nije moguce odrediti sirine kolona, tabela je prazna
		if (mdlSpisak.getColumnCount() == 0) return;
		
		SwingUtil.setColumn(this.tblSpisak, "Godina", 200, 400, 600);
		SwingUtil.setColumn(this.tblSpisak, "Mesec", 40, 60, 100);

		super.configureTable();
	}

	/**
	 * Transferiše podatke iz kontrola, gdje ih je korisnik mijenjao,
	 * sve na klasne varijable
	 */
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo treats as not entered.
		this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
		this.mesec = 	NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		this.reval = NumberUtil.strToDoubleDef(txtReval.getText().trim(),0d);
		this.oznaka = txtOznaka.getText().trim();
	}

	/**
	 * Osvjezava sve kontrole na ekranu, upisuje trenutne
	 * vrijednosti u njih.
	 */
	public void naEkran() {
		// Only the year depends on slogPronadjen. The month is always written back, so clearing
		// the form keeps the year and month the user typed.
		if (this.slogPronadjen) 
		txtGodina.setText(String.valueOf(this.godina));
		txtMesec.setText(String.valueOf(this.mesec));
		txtReval.setText( this.slogPronadjen ?  this.reval+"" : "");
		txtOznaka.setText(this.slogPronadjen ?  this.oznaka : "");
	}

	/**
	 * Provjerava da li je unesena ispravna vrijednost do trenutne
	 * kontrole uključujucu. U slucaju neispravnosti, ispisuje
	 * poruku, i vraca fokus nazad u kontrolu iz parametra.
	 *
	 * @param aControl kontrola do koje treba provjeriti ispravnost
	 * @return <code>true</code>, ako je unos do <code>aControl</code>
	 * ispravan, inace <code>false</code>
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Checks build up field by field: leaving a field validates every field before it. Year
		// must be non-zero, month must be 1 to 12, and the index must be non-zero. Oznaka is never
		// checked.
		if (aControl == txtGodina) return true;
			saEkrana();
			if (godina == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Godinu je neophodno unijeti.");
				SwingUtil.setFocusTo(txtGodina, true);
				return false;
			}
		if (aControl == txtMesec) return true;
			// A month such as 13 fails here too, with the same "must be entered" message as a
			// missing month.
			if (this.mesec == 0 || this.mesec > 12) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Mesec je neophodno unijeti.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		if ( aControl == txtReval ) return true;
			if (this.reval == 0d) {
				SwingUtil.prikaziNeispravanUnos(this,
						"INDEKS je neophodno unijeti.");
				SwingUtil.setFocusTo(txtReval, true);
				return false;
			}
		if ( aControl == txtOznaka ) return true;
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// prvo je nuzno procitati slog
		citanje();
		if (!this.slogPronadjen) {
			return;
		}
		boolean potvrda= SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder("Indeks \"").append(this.mesec).append("\"").toString());
		if (!potvrda) return;
		// brisanje potvrdjeno, nastavlja nadklasa
		super.deletePressed(aControl);
	}

	/**
	 *Report dialog za indekse revalorizacije
	 */
	public void printPressed(Component aControl) {
			ArrayList<Object>	params = new ArrayList<Object>();
			params.add(new Integer(Procedure.sifra_preduzeca));
			HashMap<String,Object> rptParams = new HashMap<String,Object>();
			rptParams.put("APP_VERSION","Primjer Soft Osnovna Sredstva 1.0.Java");
			rptParams.put("REG_INFO","Primjer Soft - 000/000-000");
			StampaDialog sd = new StampaDialog(application.getMainFrame(),"IzvInd", getTitle());
			// If the print dialog is cancelled, no report is started.
			if (sd.execute()) {
				rptParams.put("izv_naslov", sd.naslovIzvjestaja());
				// Parameters are passed only when SQL_REPORT contains the SIFRAP placeholder.
				if (Opcije.indpred ) {
					new PokreniReport("IzvInd",
						UnosInd.SQL_REPORT, 
						params, 
						rptParams, 
						application, 
						sd.naStampac, 
						sd.stampacOpciono);
				}else{
					new PokreniReport("IzvInd",
							UnosInd.SQL_REPORT, 
							null, 
							rptParams, 
							application, 
							sd.naStampac, 
							sd.stampacOpciono);
				}
				
			} else return;
		
	}

	/**
	 * The key is year and month, plus SIFRAP when Opcije.indpred is set. When no row is found,
	 * reval and oznaka are reset so that naEkran shows them empty.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.indpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("GODINA", this.godina);
		dodajUslov("MESEC", this.mesec);
		CursorTableModel rs = readTab("ind");
		this.slogPronadjen = !rs.isEmpty();
		this.reval = this.slogPronadjen ? rs.getDoubleAtCol("REVAL") : 0d;
		this.oznaka = this.slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
		return this.slogPronadjen;
	}

	public boolean upis() {
		// With indpred, SIFRAP is part of the key. Without it, SIFRAP is only written as a value
		// and is not used to find the row.
		if (Opcije.indpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("GODINA",this.godina);
		dodajUslov("MESEC",this.mesec);
		if (!Opcije.indpred)
			dodajUpis("SIFRAP",Procedure.sifra_preduzeca);
		dodajUpis("REVAL",this.reval);
		dodajUpis("OZNAKA",this.oznaka);
		boolean result = insertTab("ind");
		return result;
	}

	public boolean brisanje() {
		if (Opcije.indpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("GODINA", this.godina);
		dodajUslov("MESEC", this.mesec);
		boolean result = deleteTab("ind");
		return result;
	}

	/**
	 * slogPronadjen is cleared before naEkran, so the index and oznaka are emptied while the year
	 * and month stay for the next entry.
	 */
	public void posleUspeleAkcije() {
		// spisak podataka osvjezi
		this.mdlSpisak.requery();
		// u novoj akciji nema vise potrebe ici u update
		this.slogPronadjen = false;
		// ocisti elemente ekrana
		naEkran();
		// .. i postavi fokus na polje meseca
		SwingUtil.setFocusTo(txtMesec,true);
	}
	// aColumn se ne koristi
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Columns 0 and 1 are GODINA and MESEC, in the order of SQL_LIST.
		txtGodina.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
		txtMesec.setText(this.mdlSpisak.getValueAt(aRow, 1).toString());
		// In edit mode the cursor moves to the index. Otherwise the txtReval listener runs
		// directly, without a focus change.
		if (aEditMode) {
			SwingUtil.setFocusTo(this.txtReval, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(this.txtReval);
		}
	}
}
