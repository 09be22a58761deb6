/*
 * Builds a report window that filters prom_rezervacija_prijava rows by reg_soba code,
 * reg_vrstasoba code, record kind (PR, RE or both) and a DATUMDOL date range, then groups the
 * matching rows per reg_soba code into a numbered table. initComponents creates the fields, and
 * the three layout methods place them beside an action button and a printer button. unosIspravanDo
 * reads the screen through saEkrana and validates the fields in screen order, setting sobaID as it
 * goes. printPressed validates, then either prints the table already loaded or runs a new query. A
 * new query replaces pom_kartica, reconfigures the table, looks up a title and prepares the
 * report, so a printer request relies on report and naslov left by an earlier query.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class IzvjestajSoba extends IzvjestajMrezaFrame {
    
    private static final long serialVersionUID = 7863257750726773611L;
    /**
     * sifraSobe and sifraVrste are the codes parsed from the text fields, and 0 means blank or
     * non-numeric. sobaID is the reg_soba ID resolved from sifraSobe during validation, and 0
     * removes the room filter from the query.
     */
    private int sifraSobe, sobaID, sifraVrste;
    private Date datumOd, datumDo;
    /**
     * report and naslov are set only when a query runs, and the printer branch of printPressed
     * reads them back.
     */
    private String report, naslov;
    private JTextField txtSifraSobe, txtSifraSobeNaziv;
    private JTextField txtSifraVrste, txtSifraVrsteNaziv;
    private JTextField txtDatumOd, txtDatumDo;
    /**
     * Holds the current result rows; printPressed swaps in a new instance per query, and
     * configureTable puts that instance into the table.
     */
    private CursorTableModel pom_kartica = new CursorTableModel();
    private JRadioButton radioPrijavljeni, radioRezervisani, radioSve;
    
    public IzvjestajSoba(Application aApp){
        super(aApp, 0, 300);
        // Gives the table a model before any query has run.
        getTable().setModel(pom_kartica);
        setTitle("Izvještaj po sobama");
        pack();
    }

    @Override
    protected void initComponents() {
        txtSifraSobe = SwingUtil.createSelectAllTextField(65, true, 4);
        txtSifraSobeNaziv = SwingUtil.createReadOnlyTextField(250);
        txtSifraSobe.setDocument( new NumberDocument(6));
        txtSifraSobe.addFocusListener(new ProveraUnosaListener(this));
        txtSifraSobe.addKeyListener(KeyListeners.browseSoba(txtSifraSobe, application));
        // The name lookup matches SIFRA within the current company (SIFRAP); validation treats a
        // nonzero code with an empty name field as an unknown code.
        txtSifraSobe.addFocusListener(new NazivPoKljucuListener(txtSifraSobe,
                txtSifraSobeNaziv,
                "reg_soba", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
        txtSifraVrste = SwingUtil.createSelectAllTextField(65, true, 4);
        txtSifraVrsteNaziv = SwingUtil.createReadOnlyTextField(250);
        txtSifraVrste.setDocument(new NumberDocument(6));
        txtSifraVrste.addFocusListener(new ProveraUnosaListener(this));
        txtSifraVrste.addKeyListener(KeyListeners.browseVrstaSobe(txtSifraVrste, application));
        // Unlike the room lookup, this lookup passes no company column, so type codes are not
        // filtered by company.
        txtSifraVrste.addFocusListener(new NazivPoKljucuListener(txtSifraVrste, 
                txtSifraVrsteNaziv, "reg_vrstasoba", "SIFRA", "NAZIV"));
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        // The selected button sets the VRPROM filter and the vrprom label; "Sve" starts selected
        // and adds no VRPROM condition.
        radioPrijavljeni = SwingUtil.createJRadioButton("Prijavljeno", false);
        radioRezervisani = SwingUtil.createJRadioButton("Rezervisano",false);
        radioSve = SwingUtil.createJRadioButton("Sve", true);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = this.createGridPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioPrijavljeni);
        rBtns.add(radioRezervisani);
        rBtns.add(radioSve);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(3, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Soba:", 150));
        row.add(txtSifraSobe);
        row.add(txtSifraSobeNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta sobe:", 150));
        row.add(txtSifraVrste);
        row.add(txtSifraVrsteNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum dolaska:", 150));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 15));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        // The "IzvPoSobe" name is the one printPressed matches to build the grouped query.
        content.add(createButton(new DoActionMreza(this, "Pregled po sobi","IzvPoSobe")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // The "stampac" name sends printPressed down its print-only branch, which runs no query.
        row.add(this.createButton(new IzvStampaPodatakaAction(this,"Štampač","stampac")));
        aContainer.add(row);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The room field is first, so nothing precedes it, and the stored values are not refreshed
        // on this path.
        if ( aControl == txtSifraSobe ) return true;        
        saEkrana();
        
        if ( (sifraSobe != 0) && (txtSifraSobeNaziv.getText().length() == 0) ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru sobe!");
            SwingUtil.setFocusTo(txtSifraSobe, true); return false;
        }
        
        // Every check past the room field resolves the room code to its reg_soba ID for the
        // current company. sobaID becomes 0 when no room matches, which drops the room filter
        // from the query.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // With sifraSobe 0 the lookup seeks SIFRA 0, and if no row is found sobaID falls to 0, so
        // no room filter is applied.
        dodajUslov("SIFRA", sifraSobe);
        CursorTableModel rs = findCol("reg_soba", "ID");
        sobaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if ( aControl == txtSifraVrste ) return true;
        if ( (sifraVrste != 0) && (txtSifraVrsteNaziv.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vrste!");
            SwingUtil.setFocusTo(txtSifraVrste, true);
            return false;
        }
        
        if (aControl == txtDatumOd) return true;
        
        if ( datumOd == null ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dolaska od!");
            SwingUtil.setFocusTo(txtDatumOd,  true);
            return false;
        }
        
        if ( aControl == txtDatumDo ) return true;
        
        if ( datumDo == null ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // The check is strictly before, so equal from and to dates pass and select a single
        // arrival day.
        if ( datumDo.before(datumOd)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od nemože biti nakon datuma do!");
            SwingUtil.setFocusTo(txtDatumDo,  true);
            return false;
        }
        
        return true;
    }

    @Override
    public void saEkrana() {
        // A default of 0 makes a blank code mean "no filter" everywhere downstream.
        sifraVrste = NumberUtil.strToIntDef(txtSifraVrste.getText(), 0);
        sifraSobe = NumberUtil.strToIntDef(txtSifraSobe.getText(), 0);
        // An unparsable or blank date is expected as null, which validation rejects.
        datumOd = Util.strToDate(txtDatumOd.getText());
        datumDo = Util.strToDate(txtDatumDo.getText());
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
        // The buttons match none of the early returns in unosIspravanDo, so every check runs and
        // sobaID is refreshed before any query.
        if ( !unosIspravanDo(aControl)) return;
        HashMap<String, Object> paramsMap = new HashMap<>();
        
        if ( aReport.equalsIgnoreCase("stampac")){
            if ( !pom_kartica.isEmpty()){
                StampaDialog sd = new StampaDialog(application.getMainFrame(), report,
                        naslov, pom_kartica);
                // A cancelled dialog prints nothing.
                if ( !sd.execute()) return;
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                // When the title is unchanged and the report is the one PuniStampajReport names,
                // the already prepared report is printed; otherwise a new run is started with the
                // edited title in paramsMap.
                if ( naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta))
                    PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
                else            
                    new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono );
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite "+Nazivi.izvještaj(false)+" koji želite štampati.");
                SwingUtil.setFocusTo(txtSifraSobe, true);
            }
            return;
        }
        
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("vrprom", (!radioSve.isSelected()) ? (radioPrijavljeni.isSelected() ? "Prijavljeno": "Rezervisano") : "Prijavljeno i rezervisano");
        // A null vrsta_sobe is passed when no type filter is set.
        paramsMap.put("vrsta_sobe", (sifraVrste != 0) ? txtSifraVrsteNaziv.getText() : null);
        paramsMap.put("datumoddo", "Datum od:"+Util.formatDate(datumOd)+" do: "+Util.formatDate(datumDo));
        // The order here must match the ? placeholders in the SQL: room, type, then the two dates.
        // For example, no room and type 5 gives [5, datumOd, datumDo].
        ArrayList<Object> params = new ArrayList<>();
        if ( sobaID != 0 ) params.add(sobaID);
        if ( sifraVrste != 0 ) params.add(sifraVrste);
        params.add(datumOd);
        params.add(datumDo);
       
        String sql = "";
        if ( aReport.equals("IzvPoSobe")){
            // @b is a session variable reset to 0 and incremented per row, which numbers the rows
            // as RBR after grouping. Each filter fragment ends in AND, so the WHERE clause always
            // closes with the BETWEEN range. BROJDANA sums DATEDIFF(DATUMODL, DATUMDOL), so a stay
            // whose DATUMODL is three days after its DATUMDOL adds 3. The left joins keep rows
            // whose SOBAID has no reg_soba match.
            sql = "SELECT (@b:=@b+1) AS RBR, T.* FROM (SELECT @b:=0)b , (SELECT RS.SIFRA AS SIFSOBE, "+
                    "RS.NAZIV AS SOBA, RV.SIFRA AS SIFVRSTE, RV.NAZIV AS VRSTA, COUNT(*) AS BROJPOSJETA, "+
                    "SUM(DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL)) AS BROJDANA "+
                    "FROM prom_rezervacija_prijava AS PRP LEFT OUTER JOIN reg_soba AS RS "+
                    "ON PRP.SOBAID = RS.ID LEFT OUTER JOIN reg_vrstasoba AS RV "+
                    "ON RS.SIFVRSTESOBE = RV.SIFRA "+
                    "WHERE"+
                    (!radioSve.isSelected() ? " PRP.VRPROM = '"+(radioPrijavljeni.isSelected() ? "PR" : "RE")+"' AND " : "") +
                    (sobaID != 0 ? " PRP.SOBAID = ? AND" : "") +
                    (sifraVrste != 0 ? " RV.SIFRA = ? AND" : "") +
                    " PRP.DATUMDOL BETWEEN ? AND ?"+
                    " GROUP BY RS.SIFRA ORDER BY RS.SIFRA) AS T";
        }
        // The new cursor replaces the shown rows, and report remembers which query produced them
        // for later printing.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        report = aReport;
        configureTable();
        ArrayList<Object> paramsNaslov = new ArrayList<>();
        paramsNaslov.add(report);
        // Takes the OPIS with the highest BROJ for this report name; when no row exists, the
        // action name aName is used as the title.
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE FORM = ? ORDER BY BROJ DESC LIMIT 1";
        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        naslov = (!rs.isEmpty()) ? rs.getStringAtCol("OPIS") : aName;
        paramsMap.put("izv_naslov", naslov);
        // Preparing here is what lets the printer branch print directly later, as long as the
        // title is left unchanged.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
        // An empty column set, as before any query, leaves the table untouched. The lookups below
        // need the SELECT aliases as column identifiers, because JTable.getColumn throws
        // IllegalArgumentException for a missing identifier.
        if (pom_kartica.getColumnCount() == 0 ) return;
        getTable().setModel(pom_kartica);
        TableColumn col = getTable().getColumn("RBR");
        col.setMinWidth( 25 );
        col.setWidth( 40 );
        col.setPreferredWidth( 40 );
        col.setMaxWidth( 65 );
        
        col = getTable().getColumn("SIFSOBE");
        // Only the header text changes; the identifier stays SIFSOBE, so later lookups still use
        // the alias.
        col.setHeaderValue("ŠIFRA SOBE");
        col.setMinWidth( 25 );
        col.setWidth( 50 );
        col.setPreferredWidth( 50 );
        col.setMaxWidth( 100 );
        
        col = getTable().getColumn("SOBA");
        col.setMinWidth( 25 );
        col.setWidth( 150 );
        col.setPreferredWidth( 150 );
        col.setMaxWidth( 250 );
        
        col = getTable().getColumn("SIFVRSTE");
        col.setHeaderValue("ŠIFRA VRSTE");
        col.setMinWidth( 25 );
        col.setWidth( 50 );
        col.setPreferredWidth( 50 );
        col.setMaxWidth( 100 );
        
        col = getTable().getColumn("VRSTA");
        col.setMinWidth( 25 );
        col.setWidth( 150 );
        col.setPreferredWidth( 150 );
        col.setMaxWidth( 250 );
        
        col = getTable().getColumn("BROJPOSJETA");
        col.setMinWidth( 25 );
        col.setWidth( 75 );
        col.setPreferredWidth( 75 );
        col.setMaxWidth( 100 );
        
        col = getTable().getColumn("BROJDANA");
        col.setMinWidth( 25 );
        col.setWidth( 75 );
        col.setPreferredWidth( 75 );
        col.setMaxWidth( 100 );        
    }

    
}
