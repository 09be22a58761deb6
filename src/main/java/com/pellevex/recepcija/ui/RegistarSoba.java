/*
 * Swing form for keeping the rooms of the current company in table reg_soba, built on
 * RegistarFrame, with every read, write and delete scoped by SIFRAP = Procedure.sifra_preduzeca.
 * saEkrana copies the input fields into the private fields, and citanje, upis and brisanje use
 * those fields as the key and the values they queue with dodajUslov/dodajUpis before calling
 * readTab, insertTab or deleteTab. citanje fills the fields back from the database and sets
 * slogPronadjen, which naEkran uses to choose between showing the record and clearing the inputs.
 * The list is loaded from SQL_LIST in onShow and loaded again in posleUspeleAkcije after a
 * successful action.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class RegistarSoba extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The single ? is bound to Procedure.sifra_preduzeca in onShow. The left outer join keeps
     * rooms whose SIFVRSTESOBE has no row in reg_vrstasoba; VRSTA, SKRACENI_NAZIV and KREVETA are
     * then null. configureTable looks up columns by the names SIFRA, NAZIV, TELEFON and KREVETA,
     * so these names must stay; NAZIV is the room name, because the type name is renamed VRSTA.
     */
    public static final String SQL_LIST = "SELECT S.SIFRA, S.NAZIV, S.TELEFON, V.NAZIV AS VRSTA, V.SKR_NAZ AS SKRACENI_NAZIV, V.KREVETA"
			+" FROM reg_soba AS S LEFT OUTER JOIN reg_vrstasoba AS V ON S.SIFVRSTESOBE=V.SIFRA"
			+" WHERE S.SIFRAP = ?"
			+" ORDER BY S.SIFRA";
    /**
     * Same rows as SQL_LIST, except that the short name keeps its column name SKR_NAZ; the ? is
     * bound from the params list built in printPressed.
     */
    public static final String SQL_REPORT = "SELECT S.SIFRA, S.NAZIV, S.TELEFON, V.NAZIV AS VRSTA, V.SKR_NAZ, V.KREVETA"
			+" FROM reg_soba AS S LEFT OUTER JOIN reg_vrstasoba AS V ON S.SIFVRSTESOBE=V.SIFRA"
			+" WHERE S.SIFRAP = ?"
			+" ORDER BY S.SIFRA";

    //Podaci sa ekrana
    private int sifra;
    private String naziv;
    /**
     * 0 stands for an empty or non-numeric entry, or for a record that was not found.
     */
    private int sifraVrstaSobe;
    private String telefon;

    //Kontrole sa kojima se radi
    private JTextField txtSifra;	
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtVrstaSobe;
    private JTextField txtVrstaSobeNaziv;
    private JTextField txtTelefon;

    /**
     * onShow replaces it with a fresh cursor, and onItemSelect reads row codes from it, so it must
     * be the model the table is showing.
     */
    private CursorTableModel kursor;
    
    //Konstruktor
    public RegistarSoba(Application aApp) {
        super(aApp);
        setTitle("Registar soba");
        // An empty model gives the table something to show until onShow loads the real rows.
        kursor = new CursorTableModel();
        getTable().setModel(kursor);
        pack();
        // txtSifra is only assigned in initComponents, so that method must already have run at
        // this point.
        SwingUtil.setFocusTo(txtSifra, true);
    }
    
    @Override
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifra.setDocument(new NumberDocument(9));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
        // The focus listener is given the read-only txtSlobodnaSifra next to the code, along with
        // table reg_soba and column SIFRA.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(
                txtSifra, txtSlobodnaSifra, "reg_soba", "SIFRA"));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));

        txtNaziv = SwingUtil.createSelectAllTextField(280, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(150));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtVrstaSobe = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVrstaSobeNaziv = SwingUtil.createReadOnlyTextField(230);
        txtVrstaSobe.addFocusListener(new ProveraUnosaListener(this));
        // The type code is typed as text but parsed as an int in saEkrana, where anything
        // non-numeric becomes 0. For example, "ab" gives 0 and then fails the "Unesite vrstu sobe"
        // check.
        txtVrstaSobe.setDocument(new StringDocument(150));
        // The listener is given txtVrstaSobeNaziv, and unosIspravanDo treats an empty value in
        // that field as an unknown type code.
        txtVrstaSobe.addFocusListener(new NazivPoKljucuListener(
                txtVrstaSobe, txtVrstaSobeNaziv,
                "reg_vrstasoba", "SIFRA", "NAZIV"));
        txtVrstaSobe.addKeyListener(KeyListeners.browseVrstaSobe(txtVrstaSobe, application));

        txtTelefon = SwingUtil.createSelectAllTextField( 280, true);
        txtTelefon.addFocusListener(new ProveraUnosaListener(this));
        txtTelefon.setDocument(new StringDocument(50));
        // Tab from the last input moves to the first component of the button panel.
        txtTelefon.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
        JPanel panel = createGridPane(5, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Šifra:", 85));
        red.add(txtSifra);
        red.add(txtSlobodnaSifra);
        panel.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Naziv:", 85));
        red.add(txtNaziv);
        panel.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrsta sobe:", 85));
        red.add(txtVrstaSobe);
        red.add(txtVrstaSobeNaziv);
        panel.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Telefon:", 85));
        red.add(txtTelefon);
        panel.add(red);

        aContainer.add(panel);
    }

    @Override
    public void onShow() {
    	// The company code fills the single ? in SQL_LIST.
    	ArrayList<Object> params = new ArrayList<Object>();
    	params.add(Procedure.sifra_preduzeca);
        kursor = DataCollector.vratiKursorZa(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // JTable.getColumn throws IllegalArgumentException for an unknown name, so width setup is
        // skipped while the model has no columns.
        if (kursor.getColumnCount() == 0) {
            return;
        }
        getTable().setModel(kursor);
        TableColumn kolona = getTable().getColumn("SIFRA");
        kolona.setMinWidth(20);
        kolona.setPreferredWidth(60);
        kolona.setMaxWidth(150);
        kolona.setWidth(60);

        kolona = getTable().getColumn("NAZIV");
        kolona.setWidth(200);
        kolona = getTable().getColumn("TELEFON");
        kolona.setMinWidth(20);
        kolona.setPreferredWidth(75);
        kolona.setMaxWidth(150);
        kolona.setWidth(75);
        kolona = getTable().getColumn("KREVETA");
        kolona.setMinWidth(20);
        kolona.setPreferredWidth(75);
        kolona.setMaxWidth(150);
        kolona.setWidth(75);

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // A blank or non-numeric code becomes 0, which unosIspravanDo rejects.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        sifraVrstaSobe = NumberUtil.strToIntDef(txtVrstaSobe.getText().trim(), 0);
        telefon = txtTelefon.getText().trim();
    }

    @Override
    public void naEkran() {
        // The code field is rewritten only for a found record, so after a failed lookup the typed
        // code stays and the other inputs are cleared.
        if (slogPronadjen) {
            txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtVrstaSobe.setText(slogPronadjen ? String.valueOf(sifraVrstaSobe) : "");
        txtTelefon.setText(slogPronadjen ? telefon : "");
        // Runs after the type code is set so that the name beside it follows the new code,
        // including the cleared case.
        NazivPoKljucuListener.odreagujZa(txtVrstaSobe);
    }

    /**
     * Checks, in field order, every field that comes before aControl and stops at the first bad
     * one with a message and focus on it. For txtSifra nothing comes before it, so the check
     * passes. For txtTelefon the code, name and type are checked. For any other control, such as a
     * button, all four fields are checked. saEkrana runs first so the checks see the current text.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) {
            return true;
        }
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv sobe");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        
        if (aControl == txtVrstaSobe) {
            return true;
        }
        if (sifraVrstaSobe == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sobe");
            SwingUtil.setFocusTo(txtVrstaSobe, true);
            return false;
        }
        // A nonzero code whose name field stays empty is rejected as a type that is not in
        // reg_vrstasoba.
        if (sifraVrstaSobe != 0 && txtVrstaSobeNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu sobe");
            SwingUtil.setFocusTo(txtVrstaSobe, true);
            return false;
        }

        if (aControl == txtTelefon) {
            return true;
        }
        if (telefon.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite telefon sobe");
            SwingUtil.setFocusTo(txtTelefon, true);
            return false;
        }
       return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reloads the record for the typed code, so the confirmation shows the stored name and
        // phone and nothing goes on when the code has no record.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Soba \"" + naziv + " " + telefon + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl) {
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    	
    	ArrayList<Object> params = new ArrayList<Object>();
    	// Binds the ? in SQL_REPORT to the current company.
    	params.add(Procedure.sifra_preduzeca);

    	StampaDialog sd = new StampaDialog(application.getMainFrame(),
    			"RegistarSoba", this.getTitle());
    	// Cancelling the dialog ends printing before the report starts; the name "RegistarSoba" is
    	// passed to both the dialog and PokreniReport.
    	if(!sd.execute()) return;
    	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    	
        new PokreniReport("RegistarSoba", SQL_REPORT, params, paramsMap,
        		application, sd.naStampac, sd.stampacOpciono);
    }

    @Override
    public boolean citanje() {
        saEkrana();
        // Both conditions take part in the lookup, so a code that exists only for another company
        // reads as not found.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("reg_soba");
        slogPronadjen = !rs.isEmpty();
        // On a miss the fields are reset to "" and 0, which naEkran then shows as empty inputs.
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sifraVrstaSobe = slogPronadjen ? rs.getIntAtCol("SIFVRSTESOBE") : 0;
        telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
        return slogPronadjen;
    }

    @Override
    public boolean upis() {
        // Writes the values left by the last saEkrana or citanje; upis does not read the screen
        // itself.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("SIFVRSTESOBE", sifraVrstaSobe);
        dodajUpis("TELEFON", telefon);
        boolean result = insertTab("reg_soba");
        return result;
    }

    @Override
    public boolean brisanje() {
        // Removes only the row with this company and code; sifra comes from the citanje run in
        // deletePressed.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        boolean result = deleteTab("reg_soba");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list, then clears slogPronadjen so that naEkran empties the name, type and
        // phone and leaves the code field as it was.
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }


    @Override
    public void onItemSelect(int aRow, int aColumn,	boolean aEditMode) {
        // Column 0 is SIFRA in SQL_LIST. In edit mode focus goes to txtNaziv; otherwise the
        // SviPodaciZaSifruListener on txtNaziv is triggered directly to load the row.
        txtSifra.setText(kursor.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

}
