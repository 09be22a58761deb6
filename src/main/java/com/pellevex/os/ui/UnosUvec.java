/*
 * A Swing form for entering, reading and deleting rows of the uvec table for the current year,
 * with a list of those rows below the fields. onShow loads the list. unosIspravanDo checks the
 * fields in form order as focus moves on, and fills the inventory-number name and the next free
 * BRUVEC. citanje loads one uvec row and pulls the rate, sinkonto and poslovna from the osnovna,
 * kont and pos tables. upis and brisanje write or remove that row, and posleUspeleAkcije then
 * refreshes the list and clears the form. The screen state lives in fields that saEkrana fills
 * from the text fields and naEkran writes back.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosUvec extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The shared WHERE tail for every uvec query. With uvecpred it has two placeholders, company
     * then year; without it only the year. Each caller must add its parameters in that order.
     */
    public static final String opcO = (Opcije.uvecpred ? " where SIFRAP=? AND OTPIS=' ' AND GODINA=?" : " where OTPIS=' ' AND GODINA=?");
    /**
     * Column aliases fix the list's column order: index 0 is Invbroj and index 1 is Bruvec, which
     * onItemSelect reads by position.
     */
    public static final String SQL_LIST = new StringBuilder("select INVBROJ as 'Invbroj',BRUVEC as 'Bruvec', NAZIV as 'Naziv',DATAKT as 'Datakt',UVECNAB as 'Uvecnab',UVECISP as 'Uvecisp'  from uvec").append(opcO).append(" order by INVBROJ").toString();
    public static final String SQL_REPORT = new StringBuilder("select GODINA,INVBROJ, NAZIV,BRUVEC,DATAKT,UVECNAB,UVECISP from uvec").append(opcO).append(" order by INVBROJ").toString();
    /**
     * The key and value fields below mirror the text fields: saEkrana copies text into them, and
     * citanje overwrites them from the database. Zero, empty and null stand for "not entered" or
     * "not found".
     */
    private long invbroj = 0L;
    private int posid = 0;
    private int poslovna = 0;
    private int osnovnaid = 0;
    private int sinkontoid = 0;
    /**
     * Zero until onShow first runs, which then seeds it from Procedure.godina_preduzeca. Later
     * calls keep the year the user typed.
     */
    private int godina = 0;
    private int bruvec = 0;
    private String naziv = "";
    private String sinkonto = "";
    private String sinkontonaziv = "";
    private String poslovnanaziv = "";
    private double stopa = 0.0;
    private double uvecnab = 0.0;
    private double uvecisp = 0.0;
    private double sadasnja = 0.0;
    private Date datakt = null;
    private JTextField txtPoslovna;
    private JTextField txtSinkonto;
    private JTextField txtPoslovnaNaziv;
    private JTextField txtSinkontoNaziv;
    private JTextField txtInvbroj;
    private JTextField txtInvbrojNaziv;
    private JTextField txtStopa;
    private JTextField txtGodina;
    private JTextField txtBruvec;
    private JTextField txtNaziv;
    private JTextField txtUvecnab;
    private JTextField txtUvecisp;
    private JTextField txtSadasnja;
    private JTextField txtDatakt;
    private DBTableModel mdlSpisak;

    /**
     * The list table gets an empty DBTableModel here, and onShow later gives it its query and
     * parameters.
     */
    public UnosUvec(Application aApp) {
        super(aApp);
        setTitle("Unos uvećanje vrijednosti");
        this.mdlSpisak = new DBTableModel();
        getTable().setModel(this.mdlSpisak);

        pack();
    }

    protected void initComponents() {
        // Every editable field gets a ProveraUnosaListener, so leaving it sends that control to
        // unosIspravanDo. The document limits the length, for example four digits for the year.
        this.txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
        this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
        this.txtGodina.setDocument(new NumberDocument(4));

        this.txtInvbroj = SwingUtil.createSelectAllTextField(70, true, 4);
        this.txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
        this.txtInvbroj.setDocument(new NumberDocument(10));
        // F-key or browse handling for the inventory number; unosIspravanDo rebinds it to the
        // current year once txtInvbroj passes its check.
        this.txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(this.txtInvbroj, this.application));

        this.txtInvbrojNaziv = SwingUtil.createReadOnlyTextField(320);

        this.txtBruvec = SwingUtil.createSelectAllTextField(45, true, 4);
        this.txtBruvec.addFocusListener(new ProveraUnosaListener(this));
        this.txtBruvec.setDocument(new NumberDocument(5));

        this.txtStopa = SwingUtil.createSelectAllTextField(70, true, 4);
        this.txtStopa.addFocusListener(new ProveraUnosaListener(this));
        this.txtStopa.setDocument(new NumberDocument(6, 2));
        // Entering the rate runs both the check and the full-record loader for the entered key.
        this.txtStopa.addFocusListener(new SviPodaciZaSifruListener(this));

        // Sinkonto, poslovna and their names are read-only and are filled only by citanje from the
        // kont and pos tables.
        this.txtSinkonto = SwingUtil.createReadOnlyTextField(60, 4);
        this.txtSinkontoNaziv = SwingUtil.createReadOnlyTextField(230);

        this.txtPoslovna = SwingUtil.createReadOnlyTextField(60, 4);
        this.txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(230);

        this.txtNaziv = SwingUtil.createSelectAllTextField(360, true);
        this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        this.txtNaziv.setDocument(new StringDocument(50));
        this.txtDatakt = SwingUtil.createSelectAllTextField(100, true);
        this.txtDatakt.addFocusListener(new ProveraUnosaListener(this));
        this.txtDatakt.setDocument(new DateDocument());
        this.txtUvecnab = SwingUtil.createSelectAllTextField(100, true, 4);
        this.txtUvecnab.addFocusListener(new ProveraUnosaListener(this));
        this.txtUvecnab.setDocument(new NumberDocument(17, 3));

        this.txtUvecisp = SwingUtil.createSelectAllTextField(100, true, 4);
        this.txtUvecisp.addFocusListener(new ProveraUnosaListener(this));
        this.txtUvecisp.setDocument(new NumberDocument(17, 3));

        this.txtSadasnja = SwingUtil.createSelectAllTextField(100, true, 4);
        this.txtSadasnja.addFocusListener(new ProveraUnosaListener(this));
        this.txtSadasnja.setDocument(new NumberDocument(17, 3));
        // After txtSadasnja, focus jumps to the first button in pnlButtons, so tabbing leaves the
        // input fields once the last value is entered.
        this.txtSadasnja.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // One grid column with four flow rows: keys, rate and accounts, description and date, then
        // the three amounts.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina: ", 99));
        row.add(this.txtGodina);
        row.add(SwingUtil.createJLabel("Inv.br.: ", 60));
        row.add(this.txtInvbroj);
        row.add(this.txtInvbrojNaziv);
        row.add(SwingUtil.createJLabel("Br uvećanja: ", 109));
        row.add(this.txtBruvec);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Stopa: ", 99));
        row.add(this.txtStopa);
        row.add(this.txtSinkonto);
        row.add(this.txtSinkontoNaziv);
        row.add(this.txtPoslovna);
        row.add(this.txtPoslovnaNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 99));
        row.add(this.txtNaziv);
        row.add(SwingUtil.createJLabel("Datum uvećanja:", 190));
        row.add(this.txtDatakt);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nabavna vrij.:", 99));
        row.add(this.txtUvecnab);
        row.add(SwingUtil.createJLabel("Ispravka :", 160));
        row.add(this.txtUvecisp);
        row.add(SwingUtil.createJLabel("Sadašnja:", 190));
        row.add(this.txtSadasnja);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Rebuilds the list query each time it is called, and unosIspravanDo and citanje call it too.
     * The parameter list follows opcO: the company code only with uvecpred, then the year. With
     * uvecpred and year 2023 the list is [sifra_preduzeca, 2023].
     */
    public void onShow() {
        if (this.godina == 0) {
            this.txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
            this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
        }
        ArrayList<Object> params = new ArrayList<>();
        if (Opcije.uvecpred) {
            params.add(new Integer(Procedure.sifra_preduzeca));
        }
        params.add(new Integer(this.godina));
        this.mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        if (this.mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(this.tblSpisak, "Naziv", 200, 400, 600);
        SwingUtil.setColumn(this.tblSpisak, "Invbroj", 40, 60, 100);
        super.configureTable();
    }

    /**
     * Parses every editable field into the matching member. Unparsable or empty numbers become 0,
     * so "abc" in txtBruvec gives bruvec 0, which unosIspravanDo then rejects.
     */
    public void saEkrana() {
        this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
        this.invbroj = NumberUtil.strToLongDef(this.txtInvbroj.getText().trim(), 0L);
        this.bruvec = NumberUtil.strToIntDef(this.txtBruvec.getText().trim(), 0);
        this.naziv = this.txtNaziv.getText().trim();
        this.datakt = Util.strToDate(this.txtDatakt.getText().trim());
        this.uvecnab = NumberUtil.strToDoubleDef(this.txtUvecnab.getText().trim(), 0.0D);
        this.uvecisp = NumberUtil.strToDoubleDef(this.txtUvecisp.getText().trim(), 0.0D);
        this.stopa = NumberUtil.strToDoubleDef(this.txtStopa.getText().trim(), 0.0D);
        this.sinkonto = this.txtSinkonto.getText().trim();
        this.poslovna = NumberUtil.strToIntDef(this.txtPoslovna.getText().trim(), 0);
    }

    /**
     * Key fields and the rate are written only for a found row, so on a miss the user's typed keys
     * stay on screen. The other values are blanked, except bruvec, which is always written.
     */
    public void naEkran() {
        if (this.slogPronadjen) {
            this.txtGodina.setText(String.valueOf(this.godina));
            this.txtInvbroj.setText(String.valueOf(this.invbroj));
            this.txtStopa.setText(new StringBuilder().append(this.stopa).toString());
        }
        this.txtBruvec.setText(String.valueOf(this.bruvec));
        this.txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
        this.txtDatakt.setText(this.slogPronadjen ? Util.formatDate(this.datakt) : "");
        this.txtUvecnab.setText(this.slogPronadjen ? new StringBuilder().append(this.uvecnab).toString() : "");
        this.txtUvecisp.setText(this.slogPronadjen ? new StringBuilder().append(this.uvecisp).toString() : "");
        // sadasnja comes from the current uvecnab and uvecisp members rounded to two decimals. For
        // example, 1000.0 minus 250.456 gives 749.544, shown as 749.54.
        this.sadasnja = NumberUtil.round(this.uvecnab - this.uvecisp, 2);
        this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());

        // Runs NazivPoKljucuListener.odreagujZa for txtInvbroj after the fields are set, so it
        // works with the value just written.
        NazivPoKljucuListener.odreagujZa(this.txtInvbroj);
    }

    /**
     * A chain of checks in the same order as the form fields. A control returns true as soon as
     * every field before it is valid. A later control must pass all earlier checks, otherwise the
     * message is shown and focus goes back to the first bad field. For example, leaving txtNaziv
     * with inventory number 0 returns focus to txtInvbroj.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == this.txtGodina) {
            return true;
        }
        saEkrana();

        // Reloads the list with the year just parsed, so the table follows the year field while
        // the user types.
        onShow();
        if (this.godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtGodina, true);
            return false;
        }
        if (aControl == this.txtInvbroj) {
            KeyListeners.poveziBrowseOsnovna(this.txtInvbroj, this.application, this.godina);
            return true;
        }
        if (this.invbroj == 0L) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru inventurnog broja je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtInvbroj, true);
            return false;
        }
        // Leaving the BRUVEC field loads the matching osnovna row: its ID, name, sinkonto and
        // poslovna IDs. It then proposes the first free BRUVEC for that asset. The parameters must
        // match opcO followed by OSNOVNAID, so they are optional company, year, then osnovnaid.
        if (aControl == this.txtBruvec) {
            if (Opcije.osnovnapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("GODINA", this.godina);
            dodajUslov("INVBROJ", this.invbroj);
            CursorTableModel rs = readTab("osnovna");
            this.osnovnaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            this.naziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
            this.sinkontoid = (!rs.isEmpty() ? rs.getIntAtCol("SINKONTOID") : 0);
            this.posid = (!rs.isEmpty() ? rs.getIntAtCol("POSID") : 0);
            // txtInvbrojNaziv stays empty when no osnovna row matches. The check further down uses
            // that to reject an unknown inventory number.
            this.txtInvbrojNaziv.setText(String.valueOf(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
            SystemOut.println(new StringBuilder("sinkontonaziv1: upis() ").append(this.sinkontonaziv).toString());
            SystemOut.println(new StringBuilder("poslovnanaziv1: upis() ").append(this.poslovnanaziv).toString());
            ArrayList<Object> paramsBruvec = new ArrayList<>();
            if (Opcije.uvecpred) {
                paramsBruvec.add(new Integer(Procedure.sifra_preduzeca));
            }
            paramsBruvec.add(new Integer(this.godina));
            paramsBruvec.add(new Integer(this.osnovnaid));
            PrviSlobodanBrojListener.pronadji(this.txtBruvec, "uvec", "BRUVEC", new StringBuilder(opcO).append(" AND  OSNOVNAID=?   ").toString(), paramsBruvec);
            return true;
        }
        if (this.bruvec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj uvećanja je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtBruvec, true);
            return false;
        }
        // txtStopa returns here before the name check, because its SviPodaciZaSifruListener is
        // what loads the record.
        if (aControl == this.txtStopa) {
            return true;
        }
        if (this.txtInvbrojNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan inventurni broj.");
            SwingUtil.setFocusTo(this.txtInvbroj, true);
            return false;
        }
        if (aControl == this.txtNaziv) {
            return true;
        }
        if (this.naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtNaziv, true);
            return false;
        }
        if (aControl == this.txtDatakt) {
            return true;
        }
        if (this.datakt == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum aktiviranja je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtDatakt, true);
            return false;
        }
        if (aControl == this.txtUvecnab) {
            return true;
        }
        if (aControl == this.txtUvecisp) {
            return true;
        }
        // Reached for txtSadasnja and any control not matched above. The present value is
        // recomputed from the two entered amounts, in the same way as in naEkran.
        this.sadasnja = NumberUtil.round(this.uvecnab - this.uvecisp, 2);
        this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!this.slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Uvećanje \"").append(this.naziv).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        // Always holds company then year. The branch below drops the company when opcO has only
        // the year placeholder.
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(Integer.valueOf(godina));
        HashMap<String, Object> rptParams = new HashMap<>();
        // These fixed texts go to the report engine together with the title chosen in
        // StampaDialog.
        rptParams.put("APP_VERSION", "ExampleSoft Osnovna Sredstva 1.0.Java");
        rptParams.put("REG_INFO", "ExampleSoft - 000/000-000");

        StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "IzvUvec", this.getTitle());
        if (sd.execute()) {
            rptParams.put("izv_naslov", sd.naslovIzvjestaja());
            // The company code goes to the report only when uvecpred is set; the year always does.
            if (Opcije.uvecpred)
                new PokreniReport("IzvUvec", SQL_REPORT, params, rptParams, this.application, sd.naStampac, sd.stampacOpciono);
            else
                new PokreniReport("IzvUvec", SQL_REPORT, new ArrayList<Object>(params.subList(1, 2)), rptParams, this.application, sd.naStampac, sd.stampacOpciono);

        }
    }

    /**
     * Loads the uvec row for the screen keys, filtered by the optional company, OTPIS blank, year,
     * inventory number and BRUVEC. It then resolves the account and business-unit IDs into codes
     * and names, and writes those and the rate to their fields. Returns whether the uvec row
     * exists.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        if (Opcije.uvecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("OTPIS", " ");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);
        dodajUslov("BRUVEC", this.bruvec);
        CursorTableModel rs = readTab("uvec");
        // The naziv, amounts and IDs fall back to empty, zero or null when no row is found.
        // naEkran then blanks the screen from these values.
        this.slogPronadjen = (!rs.isEmpty());
        this.naziv = (this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        this.datakt = (this.slogPronadjen ? rs.getDateAtCol("DATAKT") : null);
        this.uvecnab = (this.slogPronadjen ? rs.getDoubleAtCol("UVECNAB") : 0.0D);
        this.uvecisp = (this.slogPronadjen ? rs.getDoubleAtCol("UVECISP") : 0.0D);
        this.osnovnaid = (this.slogPronadjen ? rs.getIntAtCol("OSNOVNAID") : 0);
        this.sinkontoid = (this.slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0);
        this.posid = (this.slogPronadjen ? rs.getIntAtCol("POSID") : 0);
        SystemOut.println(new StringBuilder("sinkontoid: upis() ").append(this.sinkontoid).toString());
        SystemOut.println(new StringBuilder("posid: upis() ").append(this.posid).toString());
        this.stopa = (this.slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0.0D);

        // without a stored rate, take rate and accounts from the fixed asset itself
        if (this.stopa == 0.0D) {
            if (Opcije.osnovnapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("GODINA", this.godina);
            dodajUslov("INVBROJ", this.invbroj);
            CursorTableModel osnovna = readTab("osnovna");
            this.stopa = (!osnovna.isEmpty() ? osnovna.getDoubleAtCol("STOPA") : 0.0D);
            this.sinkontoid = (!osnovna.isEmpty() ? osnovna.getIntAtCol("SINKONTOID") : 0);
            this.posid = (!osnovna.isEmpty() ? osnovna.getIntAtCol("POSID") : 0);
            SystemOut.println(new StringBuilder("stopa: upis() ").append(this.stopa).toString());
        }
        // A sinkontoid of 0 from a miss is still looked up. When no kont row is found, the code
        // and name become empty. The same happens for pos below, where poslovna becomes 0.
        dodajUslov("ID", this.sinkontoid);
        CursorTableModel rs1 = readTab("kont");
        boolean result = !rs1.isEmpty();
        this.sinkonto = (result ? rs1.getStringAtCol("KONTO") : "");
        this.sinkontonaziv = (result ? rs1.getStringAtCol("NAZ") : "");
        dodajUslov("ID", this.posid);
        CursorTableModel rs2 = readTab("pos");
        result = !rs2.isEmpty();
        this.poslovna = (result ? rs2.getIntAtCol("SIFRA") : 0);
        this.poslovnanaziv = (result ? rs2.getStringAtCol("NAZIV") : "");
        this.txtSinkonto.setText(new StringBuilder().append(this.sinkonto).toString());
        this.txtSinkontoNaziv.setText(new StringBuilder().append(this.sinkontonaziv).toString());
        this.txtPoslovna.setText(new StringBuilder().append(this.poslovna).toString());
        this.txtPoslovnaNaziv.setText(new StringBuilder().append(this.poslovnanaziv).toString());
        this.txtStopa.setText(new StringBuilder().append(this.stopa).toString());

        return this.slogPronadjen;
    }

    /**
     * The osnovna ID is looked up again at save time, so the stored OSNOVNAID follows the current
     * inventory number and year. It is 0 when the asset is not found.
     */
    public boolean upis() {
        if (Opcije.osnovnapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);

        CursorTableModel rs = readTab("osnovna");
        this.osnovnaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        // These conditions repeat the key that citanje and brisanje use, so upis, citanje and
        // brisanje all address the same uvec row.
        if (Opcije.uvecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("OTPIS", " ");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);
        dodajUslov("BRUVEC", this.bruvec);
        // Without uvecpred the company is written as a value, as the other registers do, so the
        // asset form and the services that match uvec by SIFRAP find the increase.
        if (!Opcije.uvecpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUpis("NAZIV", this.naziv);
        // A missing date is stored as the fixed date 01.01.0001 instead of null.
        dodajUpis("DATAKT", this.datakt == null ? Util.strToDate("01.01.0001") : this.datakt);
        dodajUpis("UVECNAB", this.uvecnab);
        dodajUpis("UVECISP", this.uvecisp);
        // sinkontoid, posid and stopa are saved as last set by citanje or by the BRUVEC check.
        // They are not read from the read-only text fields.
        dodajUpis("OSNOVNAID", this.osnovnaid);
        dodajUpis("SINKONTOID", this.sinkontoid);
        dodajUpis("POSID", this.posid);
        dodajUpis("STOPA", this.stopa);

        boolean result = insertTab("uvec");
        return result;
    }

    /**
     * Uses the same conditions as citanje's uvec read, so it removes the row that deletePressed
     * has just confirmed.
     */
    public boolean brisanje() {
        if (Opcije.uvecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("OTPIS", " ");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);
        dodajUslov("BRUVEC", this.bruvec);

        boolean result = deleteTab("uvec");

        return result;
    }

    /**
     * After a successful save or delete, the list is requeried and slogPronadjen is reset, so
     * naEkran blanks the values while keeping the typed keys. Focus then returns to the inventory
     * number for the next entry.
     */
    public void posleUspeleAkcije() {
        this.mdlSpisak.requery();

        this.slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(this.txtInvbroj, true);
    }

    /**
     * Copies the inventory number and BRUVEC from list columns 0 and 1 into the key fields. In
     * edit mode only focus moves to txtStopa. Otherwise the full-record listener runs at once, so
     * the selected row is loaded without any focus change.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        this.txtInvbroj.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
        this.txtBruvec.setText(this.mdlSpisak.getValueAt(aRow, 1).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(this.txtStopa, true);
        } else
            SviPodaciZaSifruListener.odreagujZa(this.txtStopa);
    }

}
