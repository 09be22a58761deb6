/*
 * Maintains the account register: a frame that lists rows of the kont table and lets the user look
 * up, add, change, delete and print one account through its input fields. Data goes from the
 * fields into the member fields via saEkrana, and from there into the condition and value lists
 * built by dodajUslov and dodajUpis. After a read, citanje refills the member fields and naEkran
 * copies them back to the screen. When Opcije.kontpred is set, the list, report, read, write and
 * delete are keyed by the company code in Procedure.sifra_preduzeca. The Dragstes flag adds an
 * OZNAKAORG field, and version "B" adds an entity field.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKonto extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Where-clause fragment shared by both queries; with kontpred it holds one ? placeholder, so
	 * callers pass exactly one parameter (the company code), and otherwise they pass null.
	 */
	public static final String opcG = Opcije.kontpred? " where SIFRAP=? " : "";
	/**
	 * The column aliases are the names configureTable looks up; the first column (Sifra) is what
	 * onItemSelect copies into the code field.
	 */
	public static final String SQL_LIST = new StringBuilder(
	        "select KONTO as 'Sifra', NAZ as 'Naziv', OZNAKA as 'Oznaka', BROJKUF as 'Brojkuf', KUFKIF as 'Kufkif' ")
	        .append(" from kont ").append(opcG).append("order by KONTO").toString();
	
    /**
     * Report query with only code and name, sorted by the SIFRA alias.
     */
    public static final String SQL_REPORT = new StringBuilder(
        "select KONTO as SIFRA, NAZ as NAZIV from kont").
            append(opcG).append(" order by SIFRA").toString();
    
	//podaci za unos / edit
	private String sifra = "";
	/**
	 * Together with sifra, these fields are the working copy of one record: saEkrana or citanje
	 * fill them, and upis and naEkran read them.
	 */
	private String naziv = "";
	private String oznaka = "";
	private String oznakaOrg = "";
	private String entitet = "";
	private String ispravka = "";
	/**
	 * Numeric fields are parsed with default 0, so an empty or non-numeric entry becomes 0; under
	 * the mandatory-AOP option, an AOP of 0 is rejected.
	 */
	private int brojkuf = 0;
	private int aop = 0;
	private String kufkif = "";
	
	//komponente
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtAop;
	private JTextField txtAopNaziv;
	private JTextField txtOznaka;
	private JTextField txtOznakaOrg;
	private JTextField txtEntitet;
	private JTextField txtBrojkuf;
	private JTextField txtKufkif;
	private JTextField txtIspravka;
	/**
	 * opcija_Dragstes is true only when the add-on option equals 335; txtOznakaOrg is created only
	 * then, so every use of that field is guarded by this flag.
	 */
	boolean opcija_aop_stepenasta_obavezna = false;
	boolean opcija_Dragstes = false;
	
	/**
	 * The list model gets its query in onShow and is re-queried by posleUspeleAkcije after each
	 * successful action.
	 */
	private DBTableModel mdlSpisak;

	public RegistarKonto(Application aApp) {
		super(aApp);
		setTitle("Registar konta");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		opcija_aop_stepenasta_obavezna = Opcija.ukljuceno(Opcija.AOP_OBAVEZAN_U_KONTU);
		opcija_Dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335;
		pack();
		
	}
	
	/**
	 * Builds each field with a document that caps its length or allows digits only, and attaches
	 * focus listeners that receive this frame; the option flags are read here as well as in the
	 * constructor.
	 */
	protected void initComponents() {
		opcija_aop_stepenasta_obavezna = Opcija.ukljuceno(Opcija.AOP_OBAVEZAN_U_KONTU);
		opcija_Dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335;
		//sifra
		txtSifra = SwingUtil.createSelectAllTextField(70, true);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(8));
		//naziv
		txtNaziv = SwingUtil.createSelectAllTextField(400, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(50));
		// Leaving the name field fires SviPodaciZaSifruListener; onItemSelect fires the same
		// listener directly through odreagujZa.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		//aop
		txtAop = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtAop.addFocusListener(new ProveraUnosaListener(this));
		txtAop.setDocument(new NumberDocument(3));
		txtAopNaziv = SwingUtil.createReadOnlyTextField(168);
		// Fills the read-only name box from the AOP table by matching SIFRA and showing NAZIV;
		// unosIspravanDo treats an empty name box as an unknown AOP.
		txtAop.addFocusListener(new NazivPoKljucuListener(txtAop,txtAopNaziv, "AOP", "SIFRA", "NAZIV"));
		txtAop.addKeyListener(KeyListeners.browseAop(txtAop, application));
		//oznaka
		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka.setDocument(new StringDocument(1));
		if (opcija_Dragstes){
			txtOznakaOrg = SwingUtil.createSelectAllTextField(20, true);
			txtOznakaOrg.addFocusListener(new ProveraUnosaListener(this));
			txtOznakaOrg.setDocument(new StringDocument(1));
		}
		//entitet
		txtEntitet = SwingUtil.createSelectAllTextField(60, true, SwingConstants.LEFT);
		txtEntitet.setDocument(new StringDocument(3));
		// This replaces the 3-character document with a choice list chosen by Opcije.verzija: "S"
		// gives SRB/INO, "H" gives HR/INO, "C" gives MNE/INO, and any other version gives
		// RS/FBH/INO/BD.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] {
			"SRB","INO" } : 
			(Opcije.verzija.equalsIgnoreCase("H") ? new String[] {
			"HR","INO" } :
			(Opcije.verzija.equalsIgnoreCase("C") ? new String[] {
			"MNE","INO" } : new String[] {
			"RS","FBH","INO","BD" })),true));
		//ispravka
		txtIspravka = SwingUtil.createSelectAllTextField(20, true);
		txtIspravka.addFocusListener(new ProveraUnosaListener(this));
		txtIspravka.setDocument(new StringDocument(1));
		//brojkuf
		txtBrojkuf = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtBrojkuf.addFocusListener(new ProveraUnosaListener(this));
		txtBrojkuf.setDocument(new NumberDocument(2));
		//kufkif
		txtKufkif = SwingUtil.createSelectAllTextField(30, true);
		txtKufkif.addFocusListener(new ProveraUnosaListener(this));
		txtKufkif.setDocument(new StringDocument(2));
		// Tabbing out of the last field moves focus to the first button.
		txtKufkif.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// One column of rows, each a flow pane whose label is 86 pixels wide, so the fields line
		// up.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 86));
		row.add(txtSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 86));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Aop:", 86));
		row.add(txtAop);
		row.add(txtAopNaziv);
		row.add(SwingUtil.createJLabel("Ispravka (B.Stanja-D):", 160));
		row.add(txtIspravka);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka:", 86));
		row.add(txtOznaka);
		if (opcija_Dragstes){
			row.add(SwingUtil.createJLabel("Org.Obavezan:", 86));
			row.add(txtOznakaOrg);
		}
		// Only version "B" shows the entity field; it closes the mark row and starts a new row,
		// and the label widths change so the KUF/KIF fields still line up.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			row.add(SwingUtil.createJLabel("Entitet:", opcija_Dragstes?212:319));
			row.add(txtEntitet);
			content.add(row);
			row = createFlowPane();
		}
		row.add(SwingUtil.createJLabel("Broj kuf-a/kif-a:", Opcije.verzija.equalsIgnoreCase("B")?86:172));
		row.add(txtBrojkuf);
		row.add(SwingUtil.createJLabel("Kolona u kuf-u/kif-u:", Opcije.verzija.equalsIgnoreCase("B")?344:151));
		row.add(txtKufkif);
		content.add(row);
		
		aContainer.add(content);
	}
	public void onShow() {
	    ArrayList<Object> params = new ArrayList<Object>();
	    // The company code is always prepared but passed only with kontpred, to match the
	    // placeholder in opcG.
	    params.add(new Integer(Procedure.sifra_preduzeca));

		mdlSpisak.setQuery(SQL_LIST,Opcije.kontpred?params:null);
		configureTable();
	}
	protected void configureTable() {
		// Column sizing is skipped while the query has returned no columns.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		
		SwingUtil.setColumn(tblSpisak, "Naziv", 180, 200, 450);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Oznaka", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Oznaka", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Kufkif", 40, 60, 150);
		super.configureTable();
	}
	
	// UI
	public void saEkrana() {
		sifra = txtSifra.getText().trim();
		naziv = txtNaziv.getText().trim();
		aop = NumberUtil.strToIntDef(txtAop.getText().trim(),0);
		oznaka = txtOznaka.getText().trim();
		if (opcija_Dragstes){
			oznakaOrg = txtOznakaOrg.getText().trim();
		}
		ispravka = txtIspravka.getText().trim();
		brojkuf = NumberUtil.strToIntDef(txtBrojkuf.getText().trim(),0);
		kufkif = txtKufkif.getText().trim();
		// In version "B", short entity entries are expanded before entitet is read, e.g. "f" or
		// "FB" becomes "FBH" and "i" becomes "INO"; text matching no pair stays as typed.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("RS");
			else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) || "FB".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("FBH");
			else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("BD");
			else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("INO");
			
			else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("SRB");
			else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim()))
				txtEntitet.setText("HR");
			
			
			
			entitet = txtEntitet.getText().trim();
		}
	}
	/**
	 * The if covers only the code line, so with no record found the typed code stays while every
	 * other field is emptied.
	 */
	public void naEkran() {
		if (slogPronadjen)
			txtSifra.setText(slogPronadjen ? sifra : "");
		    SystemOut.println("OPCIJE: kontpred " +Opcije.kontpred );
			txtNaziv.setText(slogPronadjen ? naziv : "");
			txtAop.setText(slogPronadjen ? String.valueOf(aop) : "");
			txtOznaka.setText(slogPronadjen ? oznaka : "");
			if (opcija_Dragstes)
				txtOznakaOrg.setText(slogPronadjen ? oznakaOrg : "");
			if (Opcije.verzija.equalsIgnoreCase("B"))
				txtEntitet.setText(slogPronadjen ? entitet : "");
			txtIspravka.setText(slogPronadjen ? ispravka : "");
			txtBrojkuf.setText(slogPronadjen ? String.valueOf(brojkuf) : "");
			txtKufkif.setText(slogPronadjen ? kufkif : "");
			
			// Refreshes the AOP name box for the value just set.
			NazivPoKljucuListener.odreagujZa(txtAop);
	}
	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so only
	 * fields above it are enforced. For example, with aControl == txtAop the code and name are
	 * checked but the AOP is not; the AOP is checked for any later control.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra.length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Šifru konta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Naziv konta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if (aControl == txtAop)
			return true;
		SystemOut.println("opcija_aop_stepenasta_obavezna   " +  opcija_aop_stepenasta_obavezna );
		if (opcija_aop_stepenasta_obavezna) {
			if (aop == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan AOP.");
				SwingUtil.setFocusTo(txtAop, true);
				return false;
			}
			if (txtAopNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan AOP .");
				SwingUtil.setFocusTo(txtAop, true);
				return false;
			}
		}
		if (aControl == txtOznaka)
			return true;
		// Every remaining comparison returns true, so no field after the AOP is rejected here.
		if (opcija_Dragstes)
			if (aControl == txtOznakaOrg)
				return true;
		if (aControl == txtEntitet)
			return true;
		if (aControl == txtBrojkuf)
			return true;
		if (aControl == txtKufkif)
			return true;
		return true;
	}
	/**
	 * Re-reads the record to confirm that it exists and to get its name for the confirmation
	 * prompt; it does nothing if the record is missing or the user declines.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Konto \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The logo path is Opcije.staragod with forward slashes turned into backslashes, followed
		// by gif\logo.gif.
		paramsMap.put("logo",new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "logo" + ".gif"));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKonta", getTitle());
		// The report runs only if the dialog is confirmed; the company-code parameter goes with it
		// only under kontpred.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			if(Opcije.kontpred){
				new PokreniReport(
	                    "RegistarKonta",
	                    SQL_REPORT,
	                    params,
	                    paramsMap,
	                    application,
	                    sd.naStampac,
	                    sd.stampacOpciono);
			}else{
			  new PokreniReport("RegistarKonta", SQL_REPORT, null,paramsMap,application,sd.naStampac,sd.stampacOpciono);
			}
		}
	}
	/**
	 * Conditions must be added before readTab; if no row matches, the working copy is reset to
	 * empty strings and zeros.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.kontpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
		dodajUslov("KONTO",sifra  );
		CursorTableModel rs = readTab("kont");
		slogPronadjen = !rs.isEmpty();
			naziv = slogPronadjen ? rs.getStringAtCol("NAZ") : "";
			aop = slogPronadjen ? rs.getIntAtCol("AOP") : 0;
			oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
			if (opcija_Dragstes)
			    oznakaOrg = slogPronadjen ? rs.getStringAtCol("OZNAKAORG") : "";
			if (Opcije.verzija.equalsIgnoreCase("B"))
				entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
			ispravka = slogPronadjen ? rs.getStringAtCol("ISPRAVKA") : "";
			brojkuf = slogPronadjen ? rs.getIntAtCol("BROJKUF") : 0;
			kufkif = slogPronadjen ? rs.getStringAtCol("KUFKIF") : "";

		return slogPronadjen;
	}
	/**
	 * Under kontpred the company code is part of the key condition; otherwise it is written as an
	 * ordinary column value. Returns the result of insertTab.
	 */
	public boolean upis() {
		if (Opcije.kontpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
		dodajUslov("KONTO", sifra );
		dodajUpis("NAZ", naziv);
		dodajUpis("AOP",aop);
		dodajUpis("OZNAKA",oznaka);
		if (opcija_Dragstes)
		    dodajUpis("OZNAKAORG",oznakaOrg);
		if (Opcije.verzija.equalsIgnoreCase("B"))
			dodajUpis("ENTITET",entitet);
		dodajUpis("ISPRAVKA",ispravka);
		dodajUpis("BROJKUF",brojkuf);
		dodajUpis("KUFKIF",kufkif);
		if(!Opcije.kontpred){dodajUpis("SIFRAP", Procedure.sifra_preduzeca);}
		boolean result = insertTab("kont");

		return result;
	}
	/**
	 * Looks up the account ID and deletes only if no row references it in nal.KONTID, veza.KONTID1
	 * to KONTID10 or veza1.KONTOID. For example, if a veza row has this ID in KONTID3, a message
	 * is shown, focus returns to the code, and false is returned. If no account is found, ID 0 is
	 * the one checked.
	 */
	public boolean brisanje() {
		boolean result = false;
		if (Opcije.kontpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
		dodajUslov("KONTO", sifra );
		CursorTableModel rs = findCol("kont", "ID");
		int kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (!provjera("nal", "KONTID", kontoid) && !provjera("veza", "KONTID1", kontoid)
				 && !provjera("veza", "KONTID2", kontoid) && !provjera("veza", "KONTID3", kontoid)
				 && !provjera("veza", "KONTID4", kontoid) && !provjera("veza", "KONTID5", kontoid)
				 && !provjera("veza", "KONTID6", kontoid) && !provjera("veza", "KONTID7", kontoid)
				 && !provjera("veza", "KONTID8", kontoid) && !provjera("veza", "KONTID9", kontoid)
				 && !provjera("veza", "KONTID10", kontoid) && !provjera("veza1", "KONTOID", kontoid)) {
			// The delete is keyed by the found ID alone, after the earlier conditions were used
			// for the lookup.
			dodajUslov("ID", kontoid);
			result = deleteTab("kont");
		}else{
			SwingUtil.prikaziNeispravanUnos(this,
			"Ne možete brisati konto koje postoji u nalogu...!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		return result;
	}
	/**
	 * Refreshes the list, clears the form through naEkran with slogPronadjen false, and returns
	 * focus to the code.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	//Pregled
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
}
