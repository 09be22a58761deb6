/*
 * Maintains the pos table of business units, or locations when the OSNOVNA_LOKACIJE option is on,
 * as a list grid over entry fields for code, name, place and phone. Field values pass through
 * member buffers: saEkrana copies the screen into them, citanje, upis and brisanje read or write
 * the pos row keyed by them, and naEkran writes them back. When Opcije.pospred is set, listing,
 * lookup, insert, delete and report are also scoped to the current company through SIFRAP. After
 * each successful action posleUspeleAkcije requeries the grid and clears the form.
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

/**
 * Forma za šifrarnika Poslovnih jedinica.
 */
public class RegistarPos extends RegistarFrame {

    // ==========================================================================
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Appended to both queries below. When Opcije.pospred is set it adds a placeholder that onShow
     * and printPressed bind to Procedure.sifra_preduzeca; otherwise they pass null parameters.
     * Being static final, it is fixed once, when the class is initialized.
     */
    public static final String opcO =  Opcije.pospred ? " where SIFRAP=? "  :"";
    /**
     * The 'Sifra' and 'Naziv' aliases are the names configureTable looks up. onItemSelect takes
     * the code from column 0, so SIFRA must stay first.
     */
    public static final String SQL_LIST =
            "select SIFRA as 'Sifra', NAZIV as 'Naziv', MJESTO as 'Mjesto',Tel as 'Tel'  from pos"+opcO
            +" order by SIFRA";
  
    public static final String SQL_REPORT =
            "select SIFRA, NAZIV,MJESTO,TEL from pos" +opcO +" order by SIFRA";

    // --------------------------------------------------------------------------
    private int      sifra   = 0;
    /**
     * These buffers hold the record between screen and database; naEkran shows them only while
     * slogPronadjen is true.
     */
    private String   naziv   = "";
    private String   mjesto  = "";
    private String   tel     = "";
    
    // --------------------------------------------------------------------------
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtMjesto;
    private JTextField txtTel;
    private DBTableModel mdlSpisak;

    // ==========================================================================
    boolean opcijaOsVode=false;
    
    /**
     * Constructor
     * 
     * @param aApp
     *            Instanca aplikacije (glavni prozor).
     */
    public RegistarPos(Application aApp) {
        super(aApp);

         //Opcija koja omogucava tretiranje preduzeca po lokacijama sa stanovista osnovnih sredstava
          
        opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);  
        // The same form serves both meanings of the pos table; only the title changes with the
        // option.
        setTitle(opcijaOsVode?"Registar lokacija":"Registar poslovnih jedinica");

        // The grid gets its model here, but it stays empty until onShow sets the query.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();
    }

    // ==========================================================================

    /**
     * Kreiraj, parametriši i smesti na ekran kontrole forme.
     */
    @Override
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        // Limits the code to at most 11 characters.
        txtSifra.setDocument(new NumberDocument(11));

        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(249);
        // Shows a suggested free code in the read-only field beside the code. Opcije.pospred is
        // passed so the suggestion follows the same company scoping as the list.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(
        		txtSifra,txtSlobodnaSifra, "POS", "SIFRA",Opcije.pospred));
   
        txtNaziv = SwingUtil.createSelectAllTextField(330, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(100));
        // Leaving the name field can load the whole record for the typed code; onItemSelect fires
        // the same reaction through odreagujZa.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtMjesto = SwingUtil.createSelectAllTextField(330, true);
        txtMjesto.addFocusListener(new ProveraUnosaListener(this));
        txtMjesto.setDocument(new StringDocument(20));
        
        txtTel = SwingUtil.createSelectAllTextField(330, true);
        txtTel.addFocusListener(new ProveraUnosaListener(this));
        txtTel.setDocument(new StringDocument(20));
        // After the phone field, Tab moves to the first button rather than wrapping back to the
        // code.
        txtTel.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    // ==========================================================================

    /**
     * Rasporedi kontrole koje će činiti formu.
     * 
     * @param aContainer
     *            Kontejner gde će se postaviti kontrole.
     */
    @Override
    protected void layoutComponents(Container aContainer) {
        JPanel row;
 

        // A single column grid, so each of the four label-and-field rows sits below the previous
        // one.
        JPanel content = createGridPane(0, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 50));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 50));
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", 50));
        row.add(txtMjesto);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Telefon:", 50));
        row.add(txtTel);
        content.add(row);
        
        aContainer.add(content);
    }

    // ==========================================================================
    @Override
    public void onShow() {
  
        ArrayList<Object> params = new ArrayList<Object>();
  		params.add(new Integer(Procedure.sifra_preduzeca));
        // The parameter list is always built but is bound only when the list query carries the
        // company placeholder.
        mdlSpisak.setQuery(SQL_LIST, Opcije.pospred ? params:null);
        configureTable();
    }
    // --------------------------------------------------------------------------
    protected void configureTable() {
        // Skips column sizing when the query produced no columns, since there would be nothing to
        // set.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 800);
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 100);
        super.configureTable();
    }
    // ==========================================================================

    /**
     * Kopiraj podatke sa ekrana u promenljive.
     */
    @Override
    public void saEkrana() {
        // Empty or non-numeric input becomes 0, which unosIspravanDo then reports as a missing
        // code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        mjesto = txtMjesto.getText().trim();
        tel = txtTel.getText().trim();
    }

    /**
     * Kopiraj podatke iz promenljivih na ekran.
     */
    @Override
    public void naEkran() {
        // When no record is found the typed code is left as it is, while name, place and phone are
        // blanked.
        if (slogPronadjen) {
            txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtMjesto.setText(slogPronadjen ? mjesto : "");
        txtTel.setText(slogPronadjen ? tel : "");
    }

    // ==========================================================================

    /**
     * Proveri da li su šifra i naziv uneti. Ostala polja nisu kontrolisana.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {


        // Validation grows with the control being left. Leaving the code field always passes,
        // leaving the name checks only the code, and leaving any later control checks code and
        // name. For example, leaving the place field with code 7 and an empty name shows a message
        // and moves focus to the name.
        if (aControl == txtSifra)
            return true;

        saEkrana();

        // Šifra :
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv)
            return true;

        // Naziv :
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        return true;
    }

    // ==========================================================================

  
    @Override
    public void deletePressed(Component aControl) {

        // Proveriti da li slog za brisanje postoji u bazi...
        citanje();

        // citanje has just refreshed naziv, so the confirmation below names the stored record, not
        // the typed text.
        if (!slogPronadjen)
            return;

        // Potvrda od strane korisnika:
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(
                this, "Poslovnu \"" + naziv + "\"");
        // If the user declines, the inherited delete flow is not entered.
        if (!potvrda) return;

        super.deletePressed(aControl);
    }

    // ==========================================================================
 
    /**
     * Priprema podataka za mašinu izveštaja.
     */
    @Override
    public void printPressed(Component aControl) {
    	
        // This list is handed to the report only in the pospred branch, where SQL_REPORT contains
        // the placeholder.
        ArrayList<Object> params = new ArrayList<Object>();
  		params.add(new Integer(Procedure.sifra_preduzeca));
        
        HashMap<String, Object> rptParams=new HashMap<String, Object>();

        rptParams.put("APP_VERSION", "PrimjerSoft Osnovna Sredstva 1.0.Java");
        rptParams.put("REG_INFO", "PrimjerSoft - 000/000-000");
       
        Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarKonta",
				getTitle());
		// Cancelling the print dialog leaves without starting any report.
		if (!sd.execute())
			return;
		// The report heading is whatever title the user confirmed in the dialog.
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		if(Opcije.pospred)
			new PokreniReport("RegistarPos",SQL_REPORT,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
		else
			new PokreniReport("RegistarPos",SQL_REPORT,null,paramsMap,application,sd.naStampac,sd.stampacOpciono);	
	}

    // ==========================================================================
    // Pripremiti podatke za izvršenje upita...

    /**
     * Čitaj slog iz tabele sa zadatom šifrom.
     * 
     * @return Da li je slog pronadjen.
     */
    public boolean citanje() {
        // Refreshes sifra from the screen first, so the lookup uses the code currently typed.
        saEkrana();

        if (Opcije.pospred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);

        CursorTableModel rs = readTab("pos");
        slogPronadjen = !rs.isEmpty();

        // On a miss the buffers are blanked, so a following naEkran clears the fields.
        naziv   = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        mjesto   = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
        tel      = slogPronadjen ? rs.getStringAtCol("TEL") : "";

        return slogPronadjen;
    }
    // --------------------------------------------------------------------------

    /**
     * Upiši slog u tabelu. Šifra treba da bude jedinstvena. Ostala polja nisu
     * kontrolisana.
     * 
     * @return Da li je insert uspešno izvršen.
     */
    public boolean upis() {

        // upis does not call saEkrana. It writes whatever the buffers hold, as last filled by
        // validation or citanje.
        if (Opcije.pospred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);

        dodajUpis("NAZIV", naziv);
        dodajUpis("MJESTO", mjesto);
        dodajUpis("TEL", tel);

        boolean result = insertTab("pos");
        return result;
    }

    // --------------------------------------------------------------------------

    /**
     * Obriši slog iz tabele.
     * 
     * @return Da li je brisanje uspešno izvršeno.
     */
    public boolean brisanje() {

        boolean result = false;

        // Pronaći ID interne šifre...
        if (Opcije.pospred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("pos", "ID");
        // The internal ID is 0 when no row matches the code. The delete runs only when all three
        // provjera checks on POSID return false.
        int posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Pokušati uklanjanje reda u tabeli...
        if (!provjera("osnovna", "POSID", posid) && !provjera("osnovna_popis", "POSID", posid) && !provjera("efekatrevalorizacije", "POSID", posid)) {
			
        	// Deletes by internal ID rather than by code, using the ID just resolved.
        	dodajUslov("ID", posid);
            result = deleteTab("pos");
		}
		else
		{
			// When a check fails, nothing is deleted, result stays false, and focus goes back to
			// the code.
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati poslovnu koja "
					+ "postoji u osnovnim,popisu ili efektu revalorizacije...!");
			SwingUtil.setFocusTo(txtSifra, true);
		}	
        return result;
    }

    // ==========================================================================
    public void posleUspeleAkcije() {
        // Reloads the grid with its existing query. With slogPronadjen false, naEkran blanks name,
        // place and phone but keeps the code text.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    // ==========================================================================
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Nakon selekcije slogova tabela u bazi...
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode only focus moves; otherwise the name listener is fired so the selected
        // record is loaded into the fields.
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
}
// ==============================================================================
