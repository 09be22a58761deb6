/*
 * Maintains the osnovna_jed table of work units, or sublocations when OSNOVNA_LOKACIJE is on, each
 * tied to a pos row through POSID. The user types the visible pos code; saEkrana resolves it to
 * the internal posid and reruns onShow, so the grid lists only units of that pos. Keys for lookup,
 * insert and delete are the pair POSID and SIFRA. The form shares the posid and sifrapos state
 * across all methods, and unosIspravanDo also fills in the first free unit code once the pos is
 * known. Printing opens a separate report form.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Forma za šifrarnika radnih jedinica.
 */
public class RegistarRadnihJedinicaOsnovna extends RegistarFrame {

    // ==========================================================================
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * The single placeholder is bound to posid by onShow. The LEFT OUTER JOIN keeps a unit in the
     * list even without a matching pos row, with SifraPos then null. onItemSelect reads column 1,
     * so Sifra must stay second.
     */
    public static final String SQL_LIST =
            "select RJ.NAZIV as 'Naziv',RJ.SIFRA as 'Sifra',P.SIFRA AS 'SifraPos' FROM osnovna_jed as RJ "
    		+ " LEFT OUTER JOIN pos as P ON RJ.POSID = P.ID WHERE RJ.POSID=? order by SIFRA";

    // --------------------------------------------------------------------------
    private int      posid     = 0;
    /**
     * posid is the internal pos ID used in queries, and sifrapos is the code shown on screen.
     * Several methods convert between them with a pos lookup.
     */
    private int      sifrapos  = 0;
    private int      sifra   = 0;
    private String   naziv   = "";
    

    // --------------------------------------------------------------------------
    private JTextField txtSifraPos, txtPosNatpis, txtSifra, txtNatpis, txtNaziv;
    /**
     * The model is created with the field, before the constructor body assigns it to the table.
     */
    private DBTableModel mdlSpisak = new DBTableModel();
    
    // ==========================================================================

    boolean opcijaOsVode=false;
    
    /**
     * Constructor
     * 
     * @param aApp
     *            Instanca aplikacije (glavni prozor).
     */
    public RegistarRadnihJedinicaOsnovna(Application aApp) {
        super(aApp);

        getTable().setModel(mdlSpisak);
        
        //Opcija koja omogucava tretiranje preduzeca po lokacijama sa stanovista osnovnih sredstava
          
        opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);  
        setTitle(opcijaOsVode?"Registar podlokacija":"Registar radnih jedinica");
        
        pack();
    }

    // ==========================================================================

    /**
     * Kreiraj, parametriši i smesti na ekran kontrole forme.
     */
    @Override
    protected void initComponents() {
        // The flag is read here as well, because layoutComponents picks the first label and
        // configureTable picks a column header from it.
        opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE); 
        
        txtSifraPos = SwingUtil.createSelectAllTextField(59, true, 4);
        // At most six characters are accepted for the pos code.
        txtSifraPos.setDocument(new NumberDocument(6));
        txtSifraPos.addFocusListener(new ProveraUnosaListener(this));

        txtPosNatpis = SwingUtil.createReadOnlyTextField(320);
        // Leaving the pos code fills the read-only field beside it with the NAZIV of the POS row
        // whose SIFRA was typed. The key listener adds browsing of pos rows from this field.
        txtSifraPos.addFocusListener(new NazivPoKljucuListener(
                txtSifraPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
        txtSifraPos.addKeyListener(KeyListeners.browsePos(
                txtSifraPos, application));
        
        
        txtSifra = SwingUtil.createSelectAllTextField(59, true, 4);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(6));
        
        txtNatpis = SwingUtil.createReadOnlyTextField(320);
        
        txtNaziv = SwingUtil.createSelectAllTextField(380, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(80));  
        // Leaving the name can load the full unit record; onItemSelect triggers the same reaction.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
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

        // Three rows in a single column: pos, unit code and name.
        JPanel content = createGridPane(3, 1);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(
        		opcijaOsVode?"Lokacija: ":"Poslovna: ", 65));
        row.add(txtSifraPos);
        row.add(txtPosNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 65));
        row.add(txtSifra);
        row.add(txtNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 65));
        row.add(txtNaziv);
        content.add(row);

        aContainer.add(content);
    }

    // ==========================================================================
    @Override
    public void onShow() {
    	
    	// The list is always filtered by the current posid, so it changes whenever saEkrana or
    	// citanje resolves a different pos.
    	ArrayList<Object> params = new ArrayList<Object>();
    	params.add(new Integer(posid));
        mdlSpisak.setQuery(SQL_LIST,params);
        configureTable();
    }

    // --------------------------------------------------------------------------
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 800);
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 100);
        // Only the SifraPos header text changes with the option; its widths match Sifra.
        SwingUtil.setColumn(tblSpisak, "SifraPos",opcijaOsVode?"SifraLok":"SifraPos", 40, 60, 100);
       
        super.configureTable();
    }

    // ==========================================================================
    // Rad sa kontrolama na formi...

    /**
     * Kopiraj podatke sa ekrana u promenljive.
     */
    @Override
    public void saEkrana() {
        // saEkrana does more than copy fields. It resolves the typed pos code to posid and reruns
        // onShow, so every call refreshes the grid. For example, pos code 3 stored with ID 12
        // gives posid 12 and a list of units with POSID=12, while an unknown code gives posid 0.
        sifrapos = NumberUtil.strToIntDef(txtSifraPos.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        
        if (Opcije.pospred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrapos);
        
        CursorTableModel rs = readTab("POS");
        posid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        onShow();
    }

    /**
     * Kopiraj podatke iz promenljivih na ekran.
     */
    @Override
    public void naEkran() {
        
        // With a known posid the pos code is read back by ID and rewritten, keeping the field in
        // step with posid. The unit code field is never touched here.
        if (posid!=0)
        {
        dodajUslov("ID", posid);
        CursorTableModel rs = readTab("pos");
        sifrapos = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        txtSifraPos.setText(String.valueOf(sifrapos));
        }     
        txtNaziv.setText(slogPronadjen ? naziv : "");
        
        txtNaziv.selectAll();
        // Refreshes the pos name beside the pos code so it matches the value just written.
        NazivPoKljucuListener.odreagujZa(txtSifraPos);
    }

    // ==========================================================================

    /**
     * Proveri da li su šifra poslovne, šifra i naziv uneti.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
    	// Holds the pos ID as the single parameter for the free-code lookup below.
    	ArrayList<Object> paramsPrva = new ArrayList<Object>();
        if (aControl == txtSifraPos)
            return true;

        saEkrana();

        // šifra :
        if (aControl == txtSifra)
        {
        	// Leaving the unit code requires a pos code first, since units are keyed within a pos.
        	if (sifrapos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?
                		"Unesite šifru lokacije.":"Unesite šifru poslovne.");
                SwingUtil.setFocusTo(txtSifraPos, true);
                return false;
            }

        	if (Opcije.pospred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrapos);
            CursorTableModel rs = readTab("pos");
            posid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            
            // A pos code that matches no row resolves to 0 and is rejected here, before any unit
            // code is proposed.
            if (posid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?
                		"Ne postoji podlokacija pod tom šifrom!":"Ne postoji radna jedinica pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifraPos, true);
                return false;
            }
            onShow();
            paramsPrva.add(new Integer(posid));
           	// Looks up the first free SIFRA in osnovna_jed among rows with the resolved posid,
           	// bound to the single placeholder; a code already on screen (a chosen record) is kept.
           	if (sifra == 0)
           		PrviSlobodanBrojListener.pronadji(txtSifra,"osnovna_jed","SIFRA"," where POSID=?  ",paramsPrva);
           	return true;
          
        }
      
       // The checks below run when leaving txtNaziv or any later control; all earlier fields must
       // then be valid.
       if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?
            		"Unesite šifru podlokacije.":"Unesite šifru radne jedinice.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
       	
       // When leaving the name, only the codes must be present; an empty name is checked only for
       // later controls.
       if (aControl == txtNaziv)
           return true;

        // Naziv :
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?
            		"Unesite naziv podlokacije.":"Unesite naziv radne jedinice.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        return true;
    }

    // ==========================================================================

    /**
     * Obriši slog - mora se pitati za potvrdu.
     */
    @Override
    public void deletePressed(Component aControl) {

        // Proveriti da li slog za brisanje postoji u bazi...
        citanje();

        if (!slogPronadjen)
            return;

        // Potvrda od strane korisnika:
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(
                this, (opcijaOsVode?"Podlokaciju":"Radnu jedinicu ")+" \"" + naziv + "\"");
        // If the user declines, nothing is deleted.
        if (!potvrda) return;

        super.deletePressed(aControl);
    }

    // ==========================================================================
    // Štampa...

    /**
     * Priprema podataka za mašinu izveštaja.
     */
    @Override
    public void printPressed(Component aControl) {
        // Printing is delegated to its own report form instead of building the report here.
        IzvjestajRadnaJed form = new IzvjestajRadnaJed(application);
        application.showFrame(form);
    }

    // ==========================================================================
    // Pripremiti podatke za izvršenje upita...

    /**
     * Čitaj slog iz tabele sa zadatom šifrom.
     * 
     * @return Da li je slog pronadjen.
     */
    public boolean citanje() {
        // The unit is looked up by posid and sifra, both just refreshed from the screen.
        saEkrana();
        onShow();

        dodajUslov("POSID",posid);
        dodajUslov("SIFRA",sifra);
        CursorTableModel rs = readTab("osnovna_jed");
        slogPronadjen = !rs.isEmpty();

        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        // posid is taken from the found row; on a miss it becomes 0. The pos lookup below then
        // sets sifrapos to 0 whenever no pos row has that ID.
        posid= slogPronadjen ? rs.getIntAtCol("POSID") : 0;
        

        dodajUslov("ID", posid);
        rs = readTab("pos");
        sifrapos = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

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

		// The key pair comes from the buffers as last filled by saEkrana; upis does not refresh
		// them itself.
		dodajUslov("POSID", posid);
        dodajUslov("SIFRA", sifra);

        dodajUpis("NAZIV", naziv);
        
        
        boolean result = insertTab("osnovna_jed");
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
        dodajUslov("POSID", posid);
        dodajUslov("SIFRA", sifra);

        CursorTableModel rs = findCol("osnovna_jed", "ID");
        // The internal unit ID is 0 when the pair matches no row. The delete runs only if all
        // three provjera checks on JEDID return false.
        int osnovna_jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (!provjera("osnovna", "JEDID", osnovna_jedid) && !provjera("popis", "JEDID", osnovna_jedid) && !provjera("efekatrevalorizacije", "JEDID", osnovna_jedid)) {
			
        	dodajUslov("ID", osnovna_jedid);
            result = deleteTab("osnovna_jed");
          
		}
		else
		{
			// When a check fails, nothing is deleted and false is returned.
			SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?
					"Ne možete brisati podlokaciju na kojoj postoji promet!":
						"Ne možete brisati radnu na kojoj postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		}	
        return result;
    }

    // ==========================================================================
    public void posleUspeleAkcije() {
        // After saving or deleting, focus returns to the pos code, where entry of the next unit
        // starts.
        mdlSpisak.requery();          // Ucitati spisak u DBGrid-u
        slogPronadjen = false;        // Nema tekuceg sloga.
        naEkran();
        SwingUtil.setFocusTo(txtSifraPos, true);
    }

    // ==========================================================================
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Nakon selekcije slogova tabela u bazi...
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        // Only the unit code is copied from the row. The pos code already on screen matches,
        // because the grid lists units of the current posid alone.
        if (aEditMode)
            SwingUtil.setFocusTo(txtSifra, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
}
// ==============================================================================
