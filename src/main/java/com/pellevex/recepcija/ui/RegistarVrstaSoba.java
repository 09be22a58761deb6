/*
 * Swing form for keeping room types in reg_vrstasoba, built on RegistarFrame. It follows the same
 * cycle as RegistarSoba: saEkrana copies the inputs into private fields; citanje, upis and
 * brisanje use those fields as key and values for readTab, insertTab and deleteTab; naEkran shows
 * or clears them according to slogPronadjen. Types have no company condition here, so lookups,
 * writes and deletes use SIFRA alone and the list shows every row. The list is loaded in onShow
 * and loaded again after each successful action.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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

public class RegistarVrstaSoba extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The query has no WHERE clause or placeholder, so onShow passes null parameters; it also has
     * no ORDER BY, so row order is not fixed. configureTable looks up SIFRA, NAZIV, SKR_NAZ and
     * KREVETA by these names.
     */
    public static final String SQL_LIST = "SELECT SIFRA, NAZIV, SKR_NAZ, KREVETA"
			+" FROM reg_vrstasoba ";
    /**
     * Same columns and rows as SQL_LIST, used for the printed report.
     */
    public static final String SQL_REPORT = "SELECT SIFRA, NAZIV, SKR_NAZ, KREVETA"
			+" FROM reg_vrstasoba ";

    //Podaci sa ekrana
    private int sifra;
    private String naziv;
    private String skrNaziv;
    /**
     * 0 stands for an empty field, an explicit 0 or a record that was not found; unosIspravanDo
     * rejects it.
     */
    private int brkreveta;

    //Kontrole sa kojima se radi
    private JTextField txtSifra;	
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtSkrNaziv;
    private JTextField txtBrKreveta;

    private CursorTableModel kursor;
    
    //Konstruktor
    public RegistarVrstaSoba(Application aApp) {
        super(aApp);
        setTitle("Registar vrste soba");
        kursor = new CursorTableModel();
        getTable().setModel(kursor);
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }
    
    @Override
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifra.setDocument(new NumberDocument(3));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
        // The focus listener is given the read-only txtSlobodnaSifra, along with table
        // reg_vrstasoba and column SIFRA.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(
                txtSifra, txtSlobodnaSifra, "reg_vrstasoba", "SIFRA"));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));

        txtNaziv = SwingUtil.createSelectAllTextField(280, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(150));
        // onItemSelect triggers this same listener to load a selected row.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtSkrNaziv = SwingUtil.createSelectAllTextField(280, true);
        txtSkrNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtSkrNaziv.setDocument(new StringDocument(50));

        txtBrKreveta = SwingUtil.createSelectAllTextField(75, true);
        txtBrKreveta.addFocusListener(new ProveraUnosaListener(this));
        txtBrKreveta.setDocument(new NumberDocument(9));
        // Tab from the bed count moves to the first component of the button panel.
        txtBrKreveta.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
        JPanel panel = createGridPane(4, 1);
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
        red.add(SwingUtil.createJLabel("Skraćeni naziv:", 85));
        red.add(txtSkrNaziv);
        panel.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Br.kreveta:", 85));
        red.add(txtBrKreveta);
        panel.add(red);

        aContainer.add(panel);
    }

    @Override
    public void onShow() {
        // null because SQL_LIST has no placeholders.
        kursor = DataCollector.vratiKursorZa(SQL_LIST, null);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // getColumn throws IllegalArgumentException for an unknown name, so nothing is set up
        // while the model has no columns.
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
        // SKR_NAZ takes the bounded 75-pixel slot that TELEFON has in the room list.
        kolona = getTable().getColumn("SKR_NAZ");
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
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        skrNaziv = txtSkrNaziv.getText().trim();
        // Blank text gives 0. For example, a cleared field fails the "Unesite broj kreveta!"
        // check.
        brkreveta = NumberUtil.strToIntDef(txtBrKreveta.getText(), 0);
    }

    @Override
    public void naEkran() {
        // The typed code is kept when no record was found; the other three inputs are cleared.
        if (slogPronadjen) {
            txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtSkrNaziv.setText(slogPronadjen ? skrNaziv : "");
        txtBrKreveta.setText(slogPronadjen ? String.valueOf(brkreveta) : "");
    }

    /**
     * Checks, in field order, every field before aControl and stops at the first bad one with a
     * message and focus on it. For txtSifra the check always passes. For txtSkrNaziv only the code
     * and name are checked. For txtBrKreveta the short name is checked as well. Any other control,
     * such as a button, also needs a nonzero bed count.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) {
            return true;
        }
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv sobe!");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        
        if (aControl == txtSkrNaziv) {
            return true;
        }
        if (skrNaziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skraćeni naziv!");
            SwingUtil.setFocusTo(txtSkrNaziv, true);
            return false;
        }

        if (aControl == txtBrKreveta) {
            return true;
        }
        if (brkreveta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj kreveta!");
            SwingUtil.setFocusTo(txtBrKreveta, true);
            return false;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reloads by the typed code so the confirmation shows the stored names and a code with no
        // record deletes nothing.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Soba \"" + naziv + " "
        		+ skrNaziv + "\"");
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
    	params.add(Procedure.sifra_preduzeca);

    	// The name "RegistarVrsteSoba" is passed to both the dialog and PokreniReport; a cancelled
    	// dialog ends printing.
    	StampaDialog sd = new StampaDialog(application.getMainFrame(),
    			"RegistarVrsteSoba", this.getTitle());
    	if(!sd.execute()) return;
    	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    	
        new PokreniReport("RegistarVrsteSoba", SQL_REPORT, params, paramsMap,
        		application, sd.naStampac, sd.stampacOpciono);
    }

    @Override
    public boolean citanje() {
        saEkrana();
        // With no SIFRAP condition, the code alone identifies the type.
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("reg_vrstasoba");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        skrNaziv = slogPronadjen ? rs.getStringAtCol("SKR_NAZ") : "";
        // On a miss the fields fall back to "" and 0, which naEkran shows as empty inputs.
        brkreveta = slogPronadjen ? rs.getIntAtCol("KREVETA") : 0;
        return slogPronadjen;
    }

    @Override
    public boolean upis() {
        // Writes the values left by the last saEkrana or citanje; upis does not read the screen
        // itself.
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("SKR_NAZ", skrNaziv);
        dodajUpis("KREVETA", brkreveta);
        boolean result = insertTab("reg_vrstasoba");
        return result;
    }

    @Override
    public boolean brisanje() {
        // Deletes by code only. Rows in reg_soba that point to this code through SIFVRSTESOBE are
        // not touched here, and the room list's left join then shows them with null type columns.
        dodajUslov("SIFRA", sifra);
        boolean result = deleteTab("reg_vrstasoba");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list, then clears slogPronadjen so naEkran empties everything but the code
        // field.
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }


    @Override
    public void onItemSelect(int aRow, int aColumn,	boolean aEditMode) {
        // Column 0 is SIFRA. In edit mode focus goes to txtNaziv; otherwise the listener on
        // txtNaziv is triggered to load the row.
        txtSifra.setText(kursor.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

}
