/*
 * Maintains the worker register: a form with a numeric code and a name above a list table that a
 * DBTableModel fills. Focus listeners on the fields run validation through unosIspravanDo, show
 * the first free code and load the record for the entered code. saEkrana copies the field text
 * into sifra and naziv, citanje, upis and brisanje build their conditions from those fields, and
 * naEkran writes them back. When Opcije.radnikpred is set, the list, the report, reads, writes and
 * deletes are also limited to the current company code Procedure.sifra_preduzeca. After a
 * successful action the list is queried again and the form is cleared.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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

/**
 * Klasa koja omogucava radu sa registrom radnika
 */
public class RegistarRadnik extends RegistarFrame{
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Fixed once, when the class is initialised: both SQL strings carry the "where SIFRAP=?"
     * placeholder only if radnikpred is on. Callers must then pass exactly one parameter, the
     * company code, and pass null when it is off.
     */
    public static final String opcO = Opcije.radnikpred ? " where SIFRAP=? " 
    		: "";    
    /**
     * The aliases 'Sifra' and 'Naziv' are the column names configureTable looks up, and
     * onItemSelect takes column 0 as the code.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' " + 
    		" from radnik" + opcO + " order by SIFRA";
    
    public static final String SQL_REPORT = "select SIFRA, NAZIV from radnik" + 
    		opcO + " order by SIFRA";
    
    private int sifra = 0;
    private String naziv = "";
    
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    
    private DBTableModel mdlSpisak;

    /** Konstruktor klase:
     *  Kreira DBTableModel tabele sa spiskom sifara i naziva
     *  @param aApp - Application
     */
    public RegistarRadnik(Application aApp) {
        super(aApp);
        setTitle("Registar radnika");
        mdlSpisak = new DBTableModel();
        // The model has no query until onShow, so at this point the table has no columns.
        getTable().setModel(mdlSpisak);

        pack();
    }

    /** Kreira komponente ekrana za rad sa ovim registrom
     */
    protected void initComponents() {
    	txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
    	txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(11));
    	txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(269);
    	// Unlike the contract register, the free-code lookup is also given the radnikpred flag, so
    	// the company option applies to it as well.
    	txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "radnik", "SIFRA", 
    			Opcije.radnikpred));
    	txtNaziv = SwingUtil.createSelectAllTextField(350, true);
    	txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(30));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tabbing out of the name moves focus to the first component of pnlButtons.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }


    /** Razmesta komponente pogleda
     *  @param aContainer - Container za panele komponenti
     */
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

    /** Postavlja se query DBTableModel tabele i konfigurise izgled tabele
     */
    public void onShow() {    	
        // The company code is always put into the list, but it is passed only under radnikpred,
        // matching the placeholder in SQL_LIST.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        mdlSpisak.setQuery(SQL_LIST, 
        		Opcije.radnikpred ? params: null);
        // Configured after setQuery, because before that the model has no columns and
        // configureTable returns early.
        configureTable();
    }
    
    /** Konfigurise kolone tabele
     */
    protected void configureTable() {
    	// ukoliko je model tabele bez kolona,
        // promjena sirina nije moguca (dok nije setQuery())
        if (mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 1000);
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 100);
        super.configureTable();
    }

    /** Dohvata podatke sa ekrana.
     */
    public void saEkrana() {
    	// An empty or non-numeric code becomes 0, which validation treats as missing; for example,
    	// " 12 " gives 12 and "" gives 0.
    	sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
    }

    /** Prikazuje podatke na ekran
     */
    public void naEkran() {
    	// The code field is rewritten only for a found record, so a code the user typed for a new
    	// worker stays while the name is cleared.
    	if (slogPronadjen) {
    		txtSifra.setText(String.valueOf(sifra));
    	}
        txtNaziv.setText( slogPronadjen ? naziv : "");
    }

    /** Provjerava da li jekontrolna komponenta ispravno ispunjena
     *  @param aControl - Component
     */
    public boolean unosIspravanDo(Component aControl) {
    	
    	// The checks build up in field order: leaving the code is always accepted, leaving the
    	// name needs a nonzero code, and any other control needs both the code and a non-empty
    	// name.
    	if (aControl == txtSifra) return true;
    	saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru radnika je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv) return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv radnika je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }        
        return true;
    }
    
    /** Potvrda brisanja: izabrani radnik ili ne
     *  @param aControl - Component
     */
    public void deletePressed(Component aControl) {
    	// Reads again by the code on screen, so the confirmation shows the stored name; if no row
    	// matches, nothing happens.
    	citanje();
    	if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Radnika \"" + naziv + "\"");
        if (!potvrda) return;
            	super.deletePressed(aControl);
    }

    /** Stampa podataka u zavisnosti od akcije tj. aControl-a.
     *  Poziva dijalog za izbor naslova izvjestaja.
     *  Poziva izvjestaj
     *  @param aControl - Component
     *  Podaci idu na NAZIV
     */
    public void printPressed(Component aControl) {
        Map<String,Object> paramsMap = new HashMap<String,Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    	paramsMap.put("verzija", Opcije.verzija);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), 
        		"RegistarRadniSati", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(Procedure.sifra_preduzeca));
            HashMap<String, Object> rptParams = new HashMap<String, Object>();
            rptParams.put("APP_VERSION", "PelleVex Osnovna Sredstva 1.0.Java");
            rptParams.put("REG_INFO", "PelleVex - 000/000-000");       
        	// The report gets the company parameter only under radnikpred, keeping it in step with
        	// the placeholder in SQL_REPORT.
        	if (Opcije.radnikpred) {
        		new PokreniReport("RegistarRadnika", SQL_REPORT, params, paramsMap, application, 
        				sd.naStampac, sd.stampacOpciono);        				
           	} else {
        		new PokreniReport("RegistarRadnika", SQL_REPORT, null, paramsMap, application, 
        				sd.naStampac, sd.stampacOpciono);        				
           }
        } // sd.execute
    }

    /** Cita podatke iz databaze
     *  @return boolean
     */
    public boolean citanje() {
    	saEkrana();
       	// The company condition is added first, then the code. An empty result sets slogPronadjen
       	// to false and clears naziv.
       	if (Opcije.radnikpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("radnik");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        return slogPronadjen;
    }

    /** Upis u tabelu
     */
    public boolean upis() {
       	// Under radnikpred the company code is part of the key conditions. Otherwise it is not a
       	// condition and is written as a SIFRAP value instead.
       	if (Opcije.radnikpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
    	if (!Opcije.radnikpred) dodajUpis("SIFRAP",Procedure.sifra_preduzeca);
        dodajUpis("NAZIV", naziv);
        boolean result = insertTab("radnik");
        return result;
    }
    
    /** Brise iz tabele
     */
    public boolean brisanje() {
        boolean result = false;
        if (Opcije.radnikpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
    	// Finds the row's ID for the reference checks below; with no matching row it uses 0.
    	CursorTableModel rs = findCol("radnik", "ID");
    	int radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    	// Deletes only if the ID appears in RADNIKID of none of the three tables. Otherwise it
    	// shows a message and returns false.
    	if (!(provjera("osnovna", "RADNIKID", radnikid) || 
    		provjera("osnovna_popis", "RADNIKID", radnikid) || 
    		provjera("efekatrevalorizacije", "RADNIKID", radnikid))) { 
    		// The same SIFRAP/SIFRA conditions are built again right before deleteTab, as before
    		// every other table call in this class.
    		if (Opcije.radnikpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA", sifra);
    		result = deleteTab("radnik");
    	} else {
    		SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati radnika koji postoji u osnovnim," +
    			"popisu ili efektu revalorizacije.");
    	}
        return result;
    }
    
    /** Osvjezava spisak i prazni ekran nakon uspjesne akcije
     */
    public void posleUspeleAkcije() {
        // Queries the list again so that saves and deletes show up in it, then clears the form and
        // returns focus to the code.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);        
    }

    /** Odabir radnika iz spiska
     */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
        // Column 0 is the code from SQL_LIST. In edit mode focus goes to the name; otherwise the
        // load done by SviPodaciZaSifruListener runs at once for txtNaziv.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());        
        if (aEditMode) {
        	SwingUtil.setFocusTo(txtNaziv, true);
        } else {
        	SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }		
	}
} // class RegistarRadnik
