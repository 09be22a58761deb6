/*
 * Maintains the "oznaka" table of numeric codes (SIFRA) and names (NAZIV) through a form with a
 * code field, a name field and a list of every row. saEkrana copies the fields into sifra and
 * naziv, citanje looks the code up and sets slogPronadjen and naziv, and naEkran writes those
 * values back to the fields. upis inserts the current pair, and brisanje deletes a code only when
 * no other table uses it. After each successful action the list is requeried and the form cleared.
 * Printing runs a report over every row.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosOznaka extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The aliases 'Sifra' and 'Naziv' are the names configureTable looks up; onItemSelect takes
	 * column 0 as the code.
	 */
	public static final String SQL_LIST   = "select " +
			"SIFRA as 'Sifra', NAZIV as 'Naziv' " +
			" from oznaka order by SIFRA";
    public static final String SQL_REPORT = "select " +
    		"SIFRA, NAZIV from oznaka order by SIFRA";
    
    //Poslovna pravila
    private int sifra = 0;
    private String naziv = "";
    
    //Controls
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    
    //Lista
	private DBTableModel mdlSpisak;
    
    public UnosOznaka(Application aApp) {
    	super(aApp);
        setTitle("Registar oznaka za osnovna sredstva");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        pack();
    }

    protected void initComponents() {
    	txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
    	txtSifra.setDocument(new NumberDocument(11));
    	
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(269);
        // The listener gets the code field, the read-only field beside it, and the table and
        // column to consult.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "oznaka", "SIFRA", false));
        
        txtNaziv = SwingUtil.createSelectAllTextField(350, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(30));

        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // From the name field, focus moves straight to the first button in the button panel.
        txtNaziv.setNextFocusableComponent( pnlButtons.getComponent(0) );

    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 50));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 50));
        row.add(txtNaziv);
        content.add(row);

        aContainer.add(content);
    }
    
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST, null);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// Until onShow sets the query the model has no columns, so sizing columns by name is
		// skipped.
		if (mdlSpisak.getColumnCount()==0)
			return;
		
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 100);
		super.configureTable();
	}
    
    public void saEkrana() {
    	// Empty or non-numeric text becomes 0, e.g. "12a" gives sifra 0.
    	sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    	naziv = txtNaziv.getText().trim();
    }
    
    public void naEkran() {
    	// The code text is replaced only for a found record, so a newly typed code stays in place
    	// while the name is cleared.
    	if (slogPronadjen)
    		txtSifra.setText(String.valueOf(sifra));
    	
    	txtNaziv.setText(slogPronadjen ? naziv : "");
    }

	/**
	 * Fields are checked in order: leaving the code returns before the screen is read, and leaving
	 * the name also passes. Only a later control requires a name, so "  " trims to "" and is
	 * rejected.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtSifra) return true;
		saEkrana();
		
		if (aControl==txtNaziv) return true;
		if (naziv.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Re-reading by code makes the confirmation show the stored name and skips deletion when
		// no row exists.
		citanje();
		if (!slogPronadjen) return;
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, 
				new StringBuilder("Oznaku \"").append(naziv).append("\"").toString());
		if (!potvrda) return;

		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("verzija"        , Opcije.verzija            );

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarOznaka", getTitle());
        // A cancelled print dialog ends here, before the title parameter is added or the report is
        // run.
        if (!sd.execute()) return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        
		HashMap<String, Object> rptParams = new HashMap<>();
		rptParams.put("APP_VERSION", "Demosoft Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO"   , "Demosoft - 000/555-0100");

		new PokreniReport("RegistarOznaka", 
				DataCollector.prikupiPodatkeZa(SQL_REPORT), 
				paramsMap, 
				application,
				sd.naStampac, 
				sd.stampacOpciono);
	}

	public boolean citanje() {
		saEkrana();
		// The lookup condition is added immediately before the readTab call that uses it.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("oznaka");
		slogPronadjen = !rs.isEmpty();
		
		// naziv takes the stored name, or is emptied when no row matches.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		dodajUslov("SIFRA", sifra);
		dodajUpis ("NAZIV", naziv);
		boolean result = insertTab("oznaka");
		return result;
	}

	public boolean brisanje() {
		boolean result = false;

		// With &&, the checks stop at the first table whose OZNAKA equals sifra, and the row is
		// deleted only when osnovna, osnovna_popis and efekatrevalorizacije all report none.
		if (!provjera("osnovna", "OZNAKA", sifra) && 
				!provjera("osnovna_popis", "OZNAKA", sifra) && 
				!provjera("efekatrevalorizacije", "OZNAKA", sifra)) {
			dodajUslov("SIFRA", sifra);
			result = deleteTab("oznaka");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati oznaku koja postoji u osnovnim...!");
			SwingUtil.setFocusTo(txtSifra, true);
		}

		return result;
	}

	public void posleUspeleAkcije() {
		// Requerying shows the insert or delete in the list. Clearing slogPronadjen makes naEkran
		// empty the name but keep the code text.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA. In edit mode focus goes to the name field; otherwise the same
		// listener class attached to the name field is run for it.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
