/*
 * Keeps records in the uvec table marked OTPIS='O', each taking a share of one asset row from the
 * osnovna table, and lists the chosen year's records in the frame's table. onShow fills that list.
 * unosIspravanDo checks the fields in screen order and stops at the control being left. On leaving
 * the number field it loads the asset and offers the next free number. It then turns a quantity or
 * area into a percentage that sets both amounts. citanje, upis and brisanje read, insert and
 * delete a record through instance fields filled by saEkrana, and posleUspeleAkcije refreshes the
 * list and clears the form.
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
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosDjelimicnogOtpisa extends RegistarFrame {

    //<editor-fold defaultstate="collapsed" desc=" Deklaracije ">
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Shared WHERE clause for the list and the report; its parameters must be the company code
     * (only when Opcije.uvecpred is set) and then the year, in that order.
     */
    public static final String opcO = Opcije.uvecpred ? " where SIFRAP=? AND OTPIS='O' AND GODINA=?" : " where OTPIS='O' AND GODINA=?";
    /**
     * Column aliases fix the list's column order: column 0 is the inventory number and column 1
     * the record number, which onItemSelect reads by index.
     */
    public static final String SQL_LIST = new StringBuilder()
            .append("select ")
            .append("INVBROJ as 'Invbroj',")
            .append("BRUVEC  as 'Brotpis', ")
            .append("NAZIV as 'Naziv',")
            .append("DATAKT as 'Datakt',")
            .append("UVECNAB as 'Otpisnab',")
            .append("UVECISP as 'Otpisisp' ")
            .append(" from uvec")
            .append(opcO)
            .append(" order by INVBROJ")
            .toString();
    public static final String SQL_REPORT = new StringBuilder()
            .append("select ")
            .append("GODINA,INVBROJ, ")
            .append("NAZIV,BRUVEC ,DATAKT,UVECNAB,UVECISP ")
            .append("from uvec")
            .append(opcO)
            .append(" order by INVBROJ")
            .toString();

    /**
     * Form state shared by saEkrana, naEkran, citanje, unosIspravanDo and upis; the Os-suffixed
     * fields and nab/isp come from the asset row, the others from the record or the screen.
     */
    private long invbroj = 0;
    private int posid = 0;
    private int poslovna = 0;
    private int osnovnaid = 0;
    private int sinkontoid = 0;
    private int godina = 0;
    private int brotpis = 0;
    private String naziv = "";
    private String sinkonto = "";
    private String sinkontonaziv = "";
    private String poslovnanaziv = "";
    private double procenat = 0;
    private double otpisnab = 0;
    private double otpisisp = 0;
    private double nab = 0;
    private double isp = 0;
    private double sadasnja = 0;
    private int kolOs = 0;
    private int kol = 0;
    private double povrsinaOs = 0;
    private double povrsina = 0;
    private double stopa = 0;
    private Date datakt = null;

    private JTextField txtPoslovna;
    private JTextField txtSinkonto;
    private JTextField txtPoslovnaNaziv;
    private JTextField txtSinkontoNaziv;
    private JTextField txtInvbroj;
    private JTextField txtInvbrojNaziv;
    private JTextField txtProcenat;
    private JTextField txtGodina;
    private JTextField txtBrotpis;
    private JTextField txtNaziv;
    private JTextField txtKolOsnovna;
    private JTextField txtKol;
    private JTextField txtPovrsinaOsnovna;
    private JTextField txtPovrsina;
    private JTextField txtOtpisNab;
    private JTextField txtOtpisIsp;
    private JTextField txtSadasnja;
    private JTextField txtDatakt;

    /**
     * List model; it has no query until onShow first runs.
     */
    private DBTableModel mdlSpisak;
    //</editor-fold>

    public UnosDjelimicnogOtpisa(Application aApp) {
        super(aApp);
        setTitle((Nazivi.Djelimični(false)) + " otpis");
        mdlSpisak = new DBTableModel();
        // The empty model is attached here; rows and columns appear only after onShow sets a
        // query.
        getTable().setModel(mdlSpisak);
        pack();
    }

    //<editor-fold defaultstate="collapsed" desc=" Kreiranje i raspored kontrola ">

    protected void initComponents() {

        // Each editable field gets a ProveraUnosaListener so leaving it runs the validation
        // cascade, and a document limits its length and decimals, e.g. NumberDocument(17, 3) for
        // the amounts.
        txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtInvbroj = SwingUtil.createSelectAllTextField(70, true, 4);
        txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
        txtInvbroj.setDocument(new NumberDocument(10));
        // The inventory number field also gets a browse key listener; unosIspravanDo later ties
        // that browse to the entered year.
        txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(txtInvbroj, application));

        // Read-only fields show values looked up from other tables (asset name, base quantity and
        // area, account, business unit) and are never parsed back except by saEkrana.
        txtInvbrojNaziv = SwingUtil.createReadOnlyTextField(290);

        txtBrotpis = SwingUtil.createSelectAllTextField(45, true, 4);
        txtBrotpis.addFocusListener(new ProveraUnosaListener(this));
        txtBrotpis.setDocument(new NumberDocument(5));

        txtProcenat = SwingUtil.createSelectAllTextField(100, true, 4);
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        txtProcenat.setDocument(new NumberDocument(6, 2));

        txtSinkonto = SwingUtil.createReadOnlyTextField(70, 4);
        txtSinkontoNaziv = SwingUtil.createReadOnlyTextField(230);
        txtPoslovna = SwingUtil.createReadOnlyTextField(60, 4);
        txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(230);

        txtNaziv = SwingUtil.createSelectAllTextField(436, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(50));
        // A second focus listener on the name field fills the form from the record for the entered
        // key, as onItemSelect also triggers.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtKolOsnovna = SwingUtil.createReadOnlyTextField(45, 4);
        txtPovrsinaOsnovna = SwingUtil.createReadOnlyTextField(90, 4);
        txtDatakt = SwingUtil.createSelectAllTextField(100, true);
        txtDatakt.addFocusListener(new ProveraUnosaListener(this));
        txtDatakt.setDocument(new DateDocument());

        txtKol = SwingUtil.createSelectAllTextField(45, true, 4);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(8));

        txtPovrsina = SwingUtil.createSelectAllTextField(100, true, 4);
        txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
        txtPovrsina.setDocument(new NumberDocument(16, 2));

        txtOtpisNab = SwingUtil.createSelectAllTextField(100, true, 4);
        txtOtpisNab.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisNab.setDocument(new NumberDocument(17, 3));

        txtOtpisIsp = SwingUtil.createSelectAllTextField(100, true, 4);
        txtOtpisIsp.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisIsp.setDocument(new NumberDocument(17, 3));

        txtSadasnja = SwingUtil.createSelectAllTextField(100, true, 4);
        txtSadasnja.addFocusListener(new ProveraUnosaListener(this));
        txtSadasnja.setDocument(new NumberDocument(17, 3));

        // From the last field, focus moves to the first button of the button panel.
        txtSadasnja.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {

        javax.swing.JPanel pnl;

        // A single-column grid, so each flow row below is stacked under the previous one.
        pnl = createGridPane(0, 1);



        javax.swing.JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina: ", 99));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel("Inv.br.: ", 90));
        row.add(txtInvbroj);
        row.add(txtInvbrojNaziv);
        row.add(SwingUtil.createJLabel("Br otpis: ", 184));
        row.add(txtBrotpis);

        pnl.add(row);

        // The second row holds only read-only values from the asset and from the account and
        // business unit lookups.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kol: ", 99));
        row.add(txtKolOsnovna);
        row.add(txtPovrsinaOsnovna);
        row.add(txtSinkonto);
        row.add(txtSinkontoNaziv);
        row.add(txtPoslovna);
        row.add(txtPoslovnaNaziv);

        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 99));
        row.add(txtNaziv);
        row.add(SwingUtil.createJLabel("Dat. otp:", 190));
        row.add(txtDatakt);

        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kol:", 99));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel("Površina:", 290));
        row.add(txtPovrsina);
        row.add(SwingUtil.createJLabel("Proc:", 190));
        row.add(txtProcenat);

        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nabavna vrij.:", 99));
        row.add(txtOtpisNab);
        row.add(SwingUtil.createJLabel("Ispravka :", 236));
        row.add(txtOtpisIsp);
        row.add(SwingUtil.createJLabel("Sadašnja:", 191));
        row.add(txtSadasnja);

        pnl.add(row);

        aContainer.add(pnl);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Metode za rad sa formom ">
    public void onShow() {
        // A year of 0 means none has been entered yet, so the company year is offered and used.
        if (this.godina == 0) {
            // The year is parsed back from the text just set, so it holds the same value the field
            // shows.
            txtGodina.setText(String.valueOf(com.pellevex.osnova.db.Procedure.godina_preduzeca));
            this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        }
        // Parameters are added in the order opcO expects: company code only under uvecpred, then
        // the year.
        ArrayList<Object> alParams = new ArrayList<Object>();

        if (Opcije.uvecpred) {
            alParams.add(new Integer(Procedure.sifra_preduzeca));
        }

        alParams.add(new Integer(this.godina));

        mdlSpisak.setQuery(SQL_LIST, alParams);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // Skipped while the model has no columns, which happens before a query has run.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 1000);
        SwingUtil.setColumn(tblSpisak, "Invbroj", 40, 60, 100);
        super.configureTable();
    }

    public void saEkrana() {
        // Unparseable or empty numbers become 0 and an unparseable date becomes whatever
        // Util.strToDate returns; the checks in unosIspravanDo treat 0 and null as missing.
        this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        this.invbroj = NumberUtil.strToLongDef(txtInvbroj.getText().trim(), 0);
        this.brotpis = NumberUtil.strToIntDef(txtBrotpis.getText().trim(), 0);
        this.naziv = txtNaziv.getText().trim();
        this.datakt = Util.strToDate(txtDatakt.getText().trim());
        this.kol = NumberUtil.strToIntDef(txtKol.getText().trim(), 0);
        this.povrsina = NumberUtil.strToDoubleDef(txtPovrsina.getText().trim(), 0);
        this.otpisnab = NumberUtil.strToDoubleDef(txtOtpisNab.getText().trim(), 0);
        this.otpisisp = NumberUtil.strToDoubleDef(txtOtpisIsp.getText().trim(), 0);
        this.procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
        this.sinkonto = txtSinkonto.getText().trim();
        this.poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    }

    public void naEkran() {
        // Year and inventory number are overwritten only for a found record, so after a failed
        // read the typed key stays on screen while the other fields are cleared.
        if (slogPronadjen) {
            txtGodina.setText(String.valueOf(this.godina));
            txtInvbroj.setText(String.valueOf(this.invbroj));
        }

        txtBrotpis.setText(String.valueOf(this.brotpis));
        txtNaziv.setText(slogPronadjen ? this.naziv : "");
        txtDatakt.setText(slogPronadjen ? Util.formatDate(this.datakt) : "");
        txtPovrsina.setText(slogPronadjen ? this.povrsina + "" : "");
        txtKol.setText(slogPronadjen ? this.kol + "" : "");
        txtOtpisNab.setText(slogPronadjen ? this.otpisnab + "" : "");
        txtOtpisIsp.setText(slogPronadjen ? this.otpisisp + "" : "");

        // The current value is recomputed from the stored amounts rather than read from the field,
        // e.g. 250.00 - 100.00 = 150.00.
        this.sadasnja = NumberUtil.round(this.otpisnab - this.otpisisp, 2);

        txtSadasnja.setText(this.sadasnja + "");

        // Refreshes the asset name shown beside the inventory number.
        NazivPoKljucuListener.odreagujZa(txtInvbroj);
    }

    /**
     * Returns true as soon as aControl is the field being checked. Each field's own check
     * therefore runs only when a later field is left. Reaching the end means all earlier fields
     * passed and the amounts were recomputed.
     */
    public boolean unosIspravanDo(Component aControl) {

        if (aControl == txtGodina) {
            return true;
        }

        // Screen values are read first and the list is requeried, so a changed year also changes
        // the listed records.
        saEkrana();

        onShow();

        //----- godina -----
        if (this.godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (aControl == txtInvbroj) {

            // Once a year is known, the inventory number browse is bound to it.
            KeyListeners.poveziBrowseOsnovna(txtInvbroj, application, this.godina);

            return true;
        }

        //----- invbroj -----
        if (this.invbroj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru inventurnog broja je neophodno unijeti.");
            SwingUtil.setFocusTo(txtInvbroj, true);
            return false;
        }

        // Leaving the number field loads the asset for the entered year and inventory number; when
        // no asset matches, every value falls back to 0 or an empty string.
        if (aControl == txtBrotpis) {

            if (Opcije.osnovnapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("GODINA", this.godina);
            dodajUslov("INVBROJ", this.invbroj);

            CursorTableModel rs = readTab("osnovna");

            this.osnovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            this.naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            this.sinkontoid = !rs.isEmpty() ? rs.getIntAtCol("SINKONTOID") : 0;
            this.posid = !rs.isEmpty() ? rs.getIntAtCol("POSID") : 0;

            this.nab = !rs.isEmpty() ? rs.getDoubleAtCol("NAB") : 0;
            this.isp = !rs.isEmpty() ? rs.getDoubleAtCol("ISP") : 0;
            this.kolOs = !rs.isEmpty() ? rs.getIntAtCol("KOL") : 0;
            this.povrsinaOs = !rs.isEmpty() ? rs.getDoubleAtCol("POVRSINA") : 0;


            // An empty name here is what the later "valid inventory number" check detects.
            txtInvbrojNaziv.setText(String.valueOf(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
            txtKolOsnovna.setText(this.kolOs + "");
            txtPovrsinaOsnovna.setText(this.povrsinaOs + "");

            SystemOut.println("sinkontonaziv1: upis() " + this.sinkontonaziv);
            SystemOut.println("poslovnanaziv1: upis() " + this.poslovnanaziv);

            ArrayList<Object> alParams = new ArrayList<Object>();

            if (Opcije.uvecpred) {
                alParams.add(new Integer(Procedure.sifra_preduzeca));
            }

            alParams.add(new Integer(this.godina));

            alParams.add(new Integer(this.osnovnaid));

            // Proposes the first free BRUVEC among this year's marked records for the same asset;
            // the parameters follow the clause: company code when uvecpred is set, year, then
            // asset ID.
            PrviSlobodanBrojListener.pronadji(txtBrotpis, "uvec", "BRUVEC",
                (Opcije.uvecpred ? " where SIFRAP=? AND OTPIS='O' AND GODINA=?" : " where OTPIS='O' AND GODINA=?")
                + " AND   OSNOVNAID=?   ", alParams);


            return true;
        }

        //----- bruvec -----
        if (this.brotpis == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj uvećanja je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBrotpis, true);
            return false;
        }

        // The asset name field stays empty when the lookup on leaving the number field found
        // nothing, so an unknown inventory number is stopped here.
        if (txtInvbrojNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan inventurni broj.");
            SwingUtil.setFocusTo(txtInvbroj, true);
            return false;
        }

        if (aControl == txtNaziv) {
            return true;
        }

        //----- naziv -----
        if (this.naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aControl == txtDatakt) {
            return true;
        }

        //----- datakt -----
        if (this.datakt == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum aktiviranja je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatakt, true);
            return false;
        }

        if (aControl == txtKol) {
            return true;
        }

        if (aControl == txtPovrsina) {
            return true;
        }

        // At least one of quantity or area must be non-zero; quantity takes precedence when both
        // are given.
        if (this.kol == 0 && this.povrsina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu ili površinu otpisa.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }


        // The base checked matches the value used below: the asset's quantity when kol is
        // non-zero, otherwise its area, so the division never has a zero denominator.
        if ((kol != 0 ? kolOs : povrsinaOs) == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Količina ili površina osnovnog sredstva je nula.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // Copied to double so the division keeps its fraction instead of truncating as int
        // division would.
        double kol1 = kol;
        double kolOs1 = kolOs;

        // Example: kol 3 of kolOs 12 gives 3 * 100 / 12 = 25.00; with nab 1000 the written-off
        // value is 250.00, and with isp 400 the correction is 100.00.
        this.procenat = kol != 0
                      ? NumberUtil.round(kol1 * 100 / kolOs1, 2)
                      : NumberUtil.round(povrsina * 100 / povrsinaOs, 2);
        txtProcenat.setText(procenat + "");
        this.otpisnab = NumberUtil.round(this.nab * this.procenat / 100, 2);
        txtOtpisNab.setText(otpisnab + "");

        // When the asset has no correction, the correction field keeps whatever was entered or
        // loaded.
        if (this.isp != 0) {
            this.otpisisp = NumberUtil.round(this.isp * this.procenat / 100, 2);
            txtOtpisIsp.setText(otpisisp + "");
        }

        // Leaving the percentage or either amount field returns after the recomputation above, so
        // typed values in these fields are replaced by the computed ones.
        if (aControl == txtProcenat) {
            return true;
        }

        if (aControl == txtOtpisNab) {
            return true;
        }

        if (aControl == txtOtpisIsp) {
            return true;
        }

        // Only reached when the current-value field or a later control is being checked.
        this.sadasnja = NumberUtil.round(this.otpisnab - this.otpisisp, 2);
        txtSadasnja.setText(this.sadasnja + "");

        return true;
    }

    @Override
    public void deletePressed(java.awt.Component aControl) {

        // The record is read again from the key fields so the confirmation shows its current name;
        // nothing happens when no record matches.
        citanje();

        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Uvećanje " + "\"" + this.naziv + "\"");

        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    public void printPressed(java.awt.Component aControl) {

        ArrayList<Object> parametarSQ = new ArrayList<Object>();
        // The company code is always added first and the year second, matching opcO's parameter
        // order.
        parametarSQ.add(new Integer(com.pellevex.osnova.db.Procedure.sifra_preduzeca));
        parametarSQ.add(this.godina);

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("naziv_preduzeca", com.pellevex.osnova.db.Procedure.naziv_preduzeca);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvOtpis", getTitle());

        if (sd.execute()) {
            parameters.put("izv_naslov", sd.naslovIzvjestaja());

            if (Opcije.uvecpred) {
                // The report gets the company code only when uvecpred is set; the year always.
                new PokreniReport("IzvOtpis", SQL_REPORT, parametarSQ, parameters, application, sd.naStampac, sd.stampacOpciono);
            } else {
                // Without uvecpred the clause has only the year parameter, so the list is cut to
                // its second element: from [company, year] only [year] is passed.
                new PokreniReport("IzvOtpis", SQL_REPORT, new ArrayList<Object>(parametarSQ.subList(1, 2)), parameters, application, sd.naStampac, sd.stampacOpciono);
            }
        }

    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" SQL operacije ">
    public boolean citanje() {

        // The screen is read and the list refreshed before the record is looked up by company
        // (when osnovnapred is set), mark, year, inventory number and record number.
        saEkrana();

        onShow();

        if (Opcije.osnovnapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("OTPIS", "O");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);
        dodajUslov("BRUVEC", this.brotpis);

        CursorTableModel rs = readTab("uvec");

        slogPronadjen = !rs.isEmpty();

        // A missing record leaves every value at 0, an empty string or null, which naEkran then
        // shows as cleared fields.
        this.naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        this.datakt = this.slogPronadjen ? rs.getDateAtCol("DATAKT") : null;
        this.otpisnab = this.slogPronadjen ? rs.getDoubleAtCol("UVECNAB") : 0;
        this.otpisisp = this.slogPronadjen ? rs.getDoubleAtCol("UVECISP") : 0;
        this.osnovnaid = this.slogPronadjen ? rs.getIntAtCol("OSNOVNAID") : 0;
        this.sinkontoid = this.slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0;
        this.posid = this.slogPronadjen ? rs.getIntAtCol("POSID") : 0;

        SystemOut.println("sinkontoid: upis() " + this.sinkontoid);
        SystemOut.println("posid: upis() " + this.posid);

        this.sinkontoid = this.slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0;
        this.posid = this.slogPronadjen ? rs.getIntAtCol("POSID") : 0;
        this.stopa = this.slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0;

        this.kol = this.slogPronadjen ? rs.getIntAtCol("KOL") : 0;
        this.povrsina = this.slogPronadjen ? rs.getDoubleAtCol("POVRSINA") : 0;

        // A rate of 0, which also happens when no record was found, is taken from the asset row
        // instead; that read also replaces the account and business unit IDs with the asset's.
        if (this.stopa == 0) {

            if (Opcije.osnovnapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("GODINA", this.godina);
            dodajUslov("INVBROJ", this.invbroj);

            CursorTableModel osnovna = readTab("osnovna");

            this.stopa = !osnovna.isEmpty() ? osnovna.getDoubleAtCol("STOPA") : 0;
            this.sinkontoid = !osnovna.isEmpty() ? osnovna.getIntAtCol("SINKONTOID") : 0;
            this.posid = !osnovna.isEmpty() ? osnovna.getIntAtCol("POSID") : 0;

            SystemOut.println("stopa: upis() " + this.stopa);
        }

        // The account code and name are looked up by the ID chosen above; a missing row gives
        // empty strings.
        dodajUslov("ID", this.sinkontoid);
        CursorTableModel rs1 = readTab("kont");

        boolean result = !rs1.isEmpty();

        this.sinkonto = result ? rs1.getStringAtCol("KONTO") : "";
        this.sinkontonaziv = result ? rs1.getStringAtCol("NAZ") : "";

        // The business unit is looked up the same way; a missing row gives code 0 and an empty
        // name.
        dodajUslov("ID", this.posid);
        CursorTableModel rs2 = readTab("pos");

        result = !rs2.isEmpty();

        this.poslovna = result ? rs2.getIntAtCol("SIFRA") : 0;
        this.poslovnanaziv = result ? rs2.getStringAtCol("NAZIV") : "";

        txtSinkonto.setText(this.sinkonto + "");
        txtSinkontoNaziv.setText(this.sinkontonaziv + "");
        txtPoslovna.setText(this.poslovna + "");
        txtPoslovnaNaziv.setText(this.poslovnanaziv + "");

        return slogPronadjen;
    }

    /**
     * Looks up the asset ID again from year and inventory number, so the record links to the asset
     * even if no field check loaded it; no matching asset stores 0.
     */
    public boolean upis() {

        if (Opcije.osnovnapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);

        CursorTableModel rs = findCol("osnovna", "ID");

        this.osnovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The key columns are added as conditions before the values, as the read and delete use
        // them.
        if (Opcije.osnovnapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("OTPIS", "O");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);

        dodajUslov("BRUVEC", this.brotpis);
        // Without osnovnapred the company is written as a value, so the readers that match uvec by
        // SIFRAP find the write-off.
        if (!Opcije.osnovnapred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUpis("NAZIV", this.naziv);
        // A missing date is stored as the date parsed from "01.01.0001" instead of null.
        dodajUpis("DATAKT", this.datakt == null ? Util.strToDate("01.01.0001") : this.datakt);
        dodajUpis("UVECNAB", this.otpisnab);
        dodajUpis("UVECISP", this.otpisisp);
        dodajUpis("OSNOVNAID", this.osnovnaid);
        dodajUpis("KOL", this.kol);
        dodajUpis("POVRSINA", this.povrsina);
        dodajUpis("SINKONTOID", this.sinkontoid);
        dodajUpis("POSID", this.posid);
        dodajUpis("STOPA", this.stopa);

        boolean result = insertTab("uvec");

        return result;
    }

    /**
     * Deletes by the same key as citanje: company under osnovnapred, the OTPIS mark, year,
     * inventory number and record number.
     */
    public boolean brisanje() {

        if (Opcije.osnovnapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("OTPIS", "O");
        dodajUslov("GODINA", this.godina);
        dodajUslov("INVBROJ", this.invbroj);
        dodajUslov("BRUVEC", this.brotpis);

        boolean result = deleteTab("uvec");

        return result;
    }

    /**
     * Runs after a successful write or delete: the list is refreshed, the record flag cleared so
     * naEkran blanks the detail fields, and focus returns to the inventory number.
     */
    public void posleUspeleAkcije() {
        // --- Osvezi TableModel ---
        mdlSpisak.requery();

        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtInvbroj, true);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        // The row's inventory number is set before the number check runs, so the check loads that
        // asset. Any number offered during the check is then replaced by the row's own record
        // number.
        txtInvbroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        ProveraUnosaListener.odreagujZa(txtBrotpis);
        txtBrotpis.setText(mdlSpisak.getValueAt(aRow, 1).toString());

        // In edit mode only focus moves to the name; otherwise the name field's listener fills the
        // form from the record.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }

    }

    //</editor-fold>

}
