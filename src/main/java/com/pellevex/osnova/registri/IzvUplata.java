/*
 * Runs a payments report over the uplate table for one warehouse, with an optional komitent, an
 * optional kupac and a date range, and shows the rows in the grid with three totals. The kupac
 * field, the two kupac report buttons and the kupac columns appear only when the KASA_KUPAC option
 * is on with value 2. A report button reaches printPressed, which first calls unosIspravanDo. That
 * call loads the typed codes through saEkrana and turns them into sklaid, komtid and kupacId,
 * which then become the SQL parameters. The rows are kept in pom_kartica and the report name in
 * report. configureTable and the "stampac" print path read both, so printing works only after a
 * report has been run.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvUplata extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 1L;

    /**
     * unosIspravanDo(txtSifras) returns true right after reading the KASA_KUPAC option, so here it
     * only loads opcijaKasaKupac and opcijaKasaKupacIznos.
     */
    public IzvUplata(Application aApp) {
        super(aApp, 750, 370);
        setTitle("Izvještaj o uplatama");
        unosIspravanDo(txtSifras);
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        pack();
    }

    public String SQL_REPORT = "";

    /**
     * Each code field has a read-only Natpis field, which NazivPoKljucuListener fills with the
     * NAZIV found for the entered SIFRA; unosIspravanDo treats an empty warehouse Natpis as an
     * invalid code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;

    private JTextField txtSifraKupca;
    private JTextField txtSifraKupcaNatpis;

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;


    /**
     * Title of the last run report, read from the naslov table; the stampac path compares it with
     * the dialog title to decide whether the prepared report can be printed again.
     */
    private String naslov = "";

    /**
     * Rows of the last run report, replaced on every run; an empty model makes the Štampač button
     * show an error instead of printing.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * Name of the last run report; it picks the column layout in configureTable and the template
     * passed to the print classes.
     */
    private String report = "";

    /**
     * Codes as typed, 0 when blank or not a number; sifrak 0 means all komitents and sifraKupca 0
     * means no kupac filter.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private int sifraKupca = 0;
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * Database IDs resolved from the codes above and bound as query parameters; 0 when no row
     * matched.
     */
    private int sklaid = 0;
    private int komtid = 0;
    private int kupacId = 0;

    /**
     * The kupac features are enabled only when this flag is true and opcijaKasaKupacIznos is
     * exactly 2; both are read again in several methods so they follow the current option value.
     */
    private boolean opcijaKasaKupac = false;
    private int opcijaKasaKupacIznos = 0;

    /**
     * Totals shown under the grid; what each one holds depends on the report type, as computed at
     * the end of printPressed.
     */
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;


    @Override
    protected void initComponents() {
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacIznos = Opcija.vrednostInt(Opcija.KASA_KUPAC);

        // inicijalizaciuja SKLADISTA
        txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(275);
        // On focus the warehouse name is looked up from SKLA by SIFRA; the browse list is limited
        // to the current company through SIFRAP.
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(
                new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                        Procedure.sifra_preduzeca}, application, "registar.skla"));

        // inicijalizacija KOMITENATA
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        // The komitent browse joins mesto for the place name; it is filtered by company only when
        // Opcije.komtpred is set, otherwise komitents of every company are listed.
        txtSifrak.addKeyListener(new BrowseListener(txtSifrak, "KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV", "M" +
                ".NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
                        Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
                application, "registar.komitenti"));

        // inicijalizacija KUPCA
        txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifraKupca.setDocument(new NumberDocument(6));
        txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(275);
        txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis, "kupac", "SIFRA",
                "NAZIV"));
        txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtSaldo1 = SwingUtil.createReadOnlyTextField(150, 20, 14, 4, Color.red,
                Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(150, 20, 14, 4, Color.red,
                Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(125, 20, 14, 4, Color.red,
                Color.white);


    }

    /**
     * Each button's third argument is one of the report names that printPressed switches on; the
     * kupac reports are offered under the same option test as the kupac input row.
     */
    protected void layoutComponentsEast(Container aContainer) {
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacIznos = Opcija.vrednostInt(Opcija.KASA_KUPAC);

        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Promet po komitentima", "IzvUplate")));
        content.add(createButton(new DoActionMreza(this, "Totali po komitentima", "IzvUplateTotal")));

        if (opcijaKasaKupac && opcijaKasaKupacIznos == 2) {
            content.add(createButton(new DoActionMreza(this, "Promet po kupcima", "IzvUplateKupci")));
            content.add(createButton(new DoActionMreza(this, "Totali po kupcima", "IzvUplateTotalKupci")));
        }

        aContainer.add(content);
    }

    public void onShow() {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * The kupac row is added under the same condition that makes saEkrana read txtSifraKupca, so a
     * hidden field is never read.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacIznos = Opcija.vrednostInt(Opcija.KASA_KUPAC);
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 65));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 65));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        if (opcijaKasaKupac && opcijaKasaKupacIznos == 2) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kupac:", 65));
            row.add(txtSifraKupca);
            row.add(txtSifraKupcaNatpis);
            content.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 65));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 15));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container okvir) {
        JPanel red1 = createFlowPane();
        // The "stampac" name sends this button down the print branch of printPressed, which prints
        // the rows already loaded instead of running a new query.
        red1.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
        red1.add(SwingUtil.createJLabel("Ukupno:", 300, 16, Color.red));
        red1.add(txtSaldo1);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);
        okvir.add(red1);
    }

    /**
     * Before the first report the model has no columns, so only the base configuration runs;
     * afterwards the layout follows report.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {

            if (report.equalsIgnoreCase("IzvUplate") || report.equalsIgnoreCase("IzvUplateKupci")) {
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int) (25 * Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
                SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "DATUM", 50, 150, 400);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 80, 200);
                if (report.equalsIgnoreCase("IzvUplateKupci")) {
                    SwingUtil.setColumn(tblSpisak, "KUPACSIFRA", 30, 80, 200);
                    SwingUtil.setColumn(tblSpisak, "KUPACNAZIV", 70, 200, 400);
                }
                SwingUtil.setColumn(tblSpisak, "OPIS", 70, 180, 400);
                SwingUtil.setColumn(tblSpisak, "UPLATE", 70, 180, 400);
                SwingUtil.setColumn(tblSpisak, "DUG", 70, 180, 400);
                // These columns get zero widths, so they stay in the model but take no room in the
                // grid.
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 0, 0, 0);
            }

            // Total reports have one row per komitent (or per kupac) with DUG, UPLATE and SALDO
            // columns in place of document details.
            if (report.equalsIgnoreCase("IzvUplateTotal") || report.equalsIgnoreCase("IzvUplateTotalKupci")) {
                SystemOut.println("došlo***************" + report.contains("IzvTotalPoDokumentima6"));

                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int) (25 * Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 80, 200);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 100, 150, 200);
                if (report.equalsIgnoreCase("IzvUplateTotalKupci")) {
                    SwingUtil.setColumn(tblSpisak, "KUPACSIFRA", 30, 80, 200);
                    SwingUtil.setColumn(tblSpisak, "KUPACNAZIV", 70, 100, 500);
                }
                SwingUtil.setColumn(tblSpisak, "MESTO_NAZ", 30, 100, 500);
                SwingUtil.setColumn(tblSpisak, "DUG", 70, 100, 500);
                SwingUtil.setColumn(tblSpisak, "UPLATE", 70, 100, 500);
                SwingUtil.setColumn(tblSpisak, "SALDO", 70, 100, 500);

                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
            }
        }
        super.configureTable();
    }


    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // A button is none of the fields that end validation early, so every check in
        // unosIspravanDo runs before any query.
        if (!unosIspravanDo(aControl))
            return;

        // Despite its name, this holds the GROUP BY clause, plus an ORDER BY for the kupac
        // reports, placed inside the derived table T.
        String orderBy = "";

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(this.datumDo));
        paramsMap.put("datumod", Util.formatDate(this.datumOd));

        // Detail rows are one per komitent, document type and document; the totals report groups
        // by komitent only.
        if (aReport.equalsIgnoreCase("IzvUplate")) {
            orderBy = " GROUP BY KOMT.SIFRA,UPLATE.VRPROM,UPLATE.DOK ";
        }

        if (aReport.equalsIgnoreCase("IzvUplateTotal")) {
            orderBy = " GROUP BY KOMT.SIFRA ";
        }

        if (aReport.equalsIgnoreCase("IzvUplateKupci")) {
            orderBy = " GROUP BY KOMT.SIFRA,KU.SIFRA,UPLATE.VRPROM,UPLATE.DOK  ORDER BY KU.SIFRA DESC ";
        }

        // The kupac total groups only by kupac code, so one kupac's payments under several
        // komitents are summed into one row.
        if (aReport.equalsIgnoreCase("IzvUplateTotalKupci")) {
            orderBy = " GROUP BY KU.SIFRA ORDER BY KU.SIFRA DESC ";
        }

        // Printing reuses pom_kartica and report from the last run. When the dialog title equals
        // naslov and report is the one PuniStampajReport last filled, the prepared report is
        // printed; otherwise a new PokreniReport is built with the chosen title.
        if (aReport.equalsIgnoreCase("stampac")) {
            if (!pom_kartica.isEmpty()) {
                StampaDialog sd = new StampaDialog(application.getMainFrame(), this.report, aName, pom_kartica);
                if (!sd.execute())
                    return;
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                if (this.naslov.equals(sd.naslovIzvjestaja()) && this.report.equals(PuniStampajReport.nazivreporta)) {
                    PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
                } else {
                    new PokreniReport(this.report, this.pom_kartica, paramsMap, application,
                            sd.naStampac, sd.stampacOpciono);
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
                SwingUtil.setFocusTo(txtSifras, true);
            }
            return;
        }

        // The order must match the placeholders in the SQL: SKLAID, then KOMTID only when sifrak
        // is not 0, then KUPACID only when sifraKupca is not 0, then both dates. An unknown
        // komitent code leaves komtid at 0, so the filter matches KOMTID = 0.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (sifrak != 0)
            params.add(komtid);
        if (sifraKupca != 0)
            params.add(kupacId);
        params.add(datumOd);
        params.add(datumDo);

        // RBR numbers the outer rows through the MySQL variable @b, which the cross join with
        // (SELECT @b:=0) resets for each run.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,";

        // Each select list must use the column names that configureTable sets for the same report;
        // the kupac columns exist in T only under the kupac option.
        if (aReport.equalsIgnoreCase("IzvUplate")) {
            sql += "T.DOK,T.VRSTA,T.DATUM,T.SIFRAK,T.OPIS,T.UPLATE,T.DUG,T.SIFRAS,T.SKLADISTE,T.KOMT_NAZIV";
        }

        if (aReport.equalsIgnoreCase("IzvUplateTotal")) {
            sql += "T.SIFRAK,T.KOMT_NAZIV,T.MESTO_NAZ,T.DUG,T.UPLATE,T.SALDO,T.SIFRAS,T.SKLADISTE";
        }

        if (aReport.equalsIgnoreCase("IzvUplateKupci")) {
            sql += "T.DOK,T.VRSTA,T.DATUM,T.SIFRAK, T.KUPACSIFRA, T.KUPACNAZIV,T.OPIS,T.UPLATE,T.DUG,T.SIFRAS,T" +
                    ".SKLADISTE,T.KOMT_NAZIV";
        }

        if (aReport.equalsIgnoreCase("IzvUplateTotalKupci")) {
            sql += "T.SIFRAK,T.KOMT_NAZIV,T.KUPACSIFRA, T.KUPACNAZIV,T.MESTO_NAZ,T.DUG,T.UPLATE,T.SALDO,T.SIFRAS,T" +
                    ".SKLADISTE";
        }


        // The inner query sums DUGUJE as UPLATE and POTRAZ as DUG, and SALDO is their difference.
        // For example, rows with DUGUJE 100 and POTRAZ 30, and with DUGUJE 0 and POTRAZ 50, give
        // UPLATE 100, DUG 80 and SALDO 20. Both date bounds are inclusive, and the left joins keep
        // payments whose komitent or place is missing.
        sql += " FROM (SELECT @b:=0)b, "
                + "(SELECT UPLATE.DOK,UPLATE.VRPROM AS VRSTA,UPLATE.DATUM,KOMT.SIFRA SIFRAK,KOMT.NAZIV as " +
                "KOMT_NAZIV,"
                + (opcijaKasaKupac && opcijaKasaKupacIznos == 2 ?
                "KU.SIFRA AS KUPACSIFRA, KU.NAZIV AS KUPACNAZIV,"
                : "") + "UPLATE.OPIS,SUM(UPLATE.DUGUJE)UPLATE,"
                + "SUM(UPLATE.POTRAZ)DUG,SUM(UPLATE.DUGUJE-UPLATE.POTRAZ) AS SALDO,M.NAZIV AS MESTO_NAZ,SKLA.SIFRA " +
                "SIFRAS,SKLA.NAZIV SKLADISTE "
                + " FROM uplate as UPLATE"
                + " LEFT OUTER JOIN skla as SKLA ON UPLATE.SKLAID=SKLA.ID"
                + " LEFT OUTER JOIN komt as KOMT ON UPLATE.KOMTID=KOMT.ID"
                + " LEFT OUTER JOIN mesto as M ON KOMT.MESTO=M.SIFRA"
                + (opcijaKasaKupac && opcijaKasaKupacIznos == 2 ?
                " LEFT OUTER JOIN kupac as KU ON UPLATE.KUPACID=KU.ID" : "")
                + " WHERE UPLATE.SKLAID = ?"
                + (sifrak != 0 ? " AND UPLATE.KOMTID=?" : "") + (sifraKupca != 0 ? " AND UPLATE.KUPACID=?" : "")
                + " AND UPLATE.DATUM>=? AND UPLATE.DATUM<=? "
                + orderBy + ")T";

        // report is set after the query and before configureTable, so the grid layout matches the
        // new rows.
        this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        this.report = aReport;

        ArrayList<Object> paramsNaslov = new ArrayList<Object>();
        paramsNaslov.add(this.report);
        // The report's title is its naslov row with the highest BROJ; when no row exists the title
        // is empty.
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";

        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        this.naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";

        paramsMap.put("izv_naslov", this.naslov);

        configureTable();

        // Detail reports select no SALDO column, so only UPLATE and DUG are summed for them.
        Map<String, Double> saldaKolona = !aReport.equalsIgnoreCase("IzvUplate") && !aReport.equalsIgnoreCase(
                "IzvUplateKupci") ? Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{"UPLATE", "DUG", "SALDO"})
                : Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{"UPLATE", "DUG"});

        // Total reports show DUG, UPLATE and SALDO in that order; detail reports show UPLATE minus
        // DUG, UPLATE, then DUG. With UPLATE 500 and DUG 320, a detail report shows 180, 500, 320.
        // All three are rounded to 2 decimals.
        txtSaldo1.setText(NumberUtil.formatNumber(
                (NumberUtil.round((!aReport.equalsIgnoreCase("IzvUplate") && !aReport.equalsIgnoreCase(
                        "IzvUplateKupci") ? saldaKolona.get("DUG")
                        : saldaKolona.get("UPLATE") - saldaKolona.get("DUG")), 2))).trim());

        txtSaldo2.setText(NumberUtil.formatNumber(
                (NumberUtil.round((!aReport.equalsIgnoreCase("IzvUplate") && !aReport.equalsIgnoreCase(
                        "IzvUplateKupci") ? saldaKolona.get("UPLATE")
                        : saldaKolona.get("UPLATE")), 2))).trim());

        txtSaldo3.setText(NumberUtil.formatNumber(
                (NumberUtil.round((!aReport.equalsIgnoreCase("IzvUplate") && !aReport.equalsIgnoreCase(
                        "IzvUplateKupci") ? saldaKolona.get("SALDO")
                        : saldaKolona.get("DUG")), 2))).trim());

        // The rows and parameters are prepared for printing on every run, which lets the stampac
        // path print them later without rebuilding.
        PripremiReport.Pripremi(this.report, this.pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }


    /**
     * Checks run in screen order: warehouse, komitent, kupac, date from, date to, then the range.
     * When aControl is a field, checking stops with true once every field before it has passed, so
     * leaving a field never complains about fields below it.
     */
    public boolean unosIspravanDo(Component aControl) {
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacIznos = Opcija.vrednostInt(Opcija.KASA_KUPAC);

        if (aControl == txtSifras) {
            return true;
        }

        // The fields are read again so every check uses the text now on screen.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The warehouse ID is looked up by company and code; no row gives 0, which is reported as
        // an unknown code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Leaving the komitent field resets both dates to the whole year of
        // Procedure.godina_preduzeca, replacing any dates already typed.
        if (aControl == txtSifrak) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }

        // An unknown non-zero komitent code raises no error here and leaves komtid at 0; code 0 is
        // written back as "0" with the label SVI KOMITENTI.
        if (sifrak != 0) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs1 = readTab("komt");
            this.komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        } else {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }


        if (opcijaKasaKupac && opcijaKasaKupacIznos == 2) {
            if (aControl == txtSifraKupca) {
                return true;
            }

            // The kupac is looked up for every non-zero code.
            if (sifraKupca != 0) {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }

                dodajUslov("SIFRA", sifraKupca);
                CursorTableModel rs1 = readTab("kupac");
                boolean result = !rs1.isEmpty();
                this.kupacId = result ? rs1.getIntAtCol("ID") : 0;
                if (kupacId == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kupac pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifraKupca, true);
                    return false;
                }
            }
        }

        // Leaving the date-from field reloads kupacId from the current code, including code 0,
        // without reporting a missing kupac.
        if (aControl == txtDatumOd) {

            if (opcijaKasaKupac && opcijaKasaKupacIznos == 2) {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }

                dodajUslov("SIFRA", sifraKupca);
                CursorTableModel rs1 = readTab("kupac");
                boolean result = !rs1.isEmpty();
                this.kupacId = result ? rs1.getIntAtCol("ID") : 0;
            }

            return true;
        }

        // datumOd is null here when saEkrana got no date from the field.
        if (this.datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        if (this.datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // after() is strict, so equal dates pass and a single-day range is allowed.
        if (this.datumOd.after(this.datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Codes that are blank or not numbers become 0. sifraKupca is read only under the kupac
     * option; otherwise it keeps its earlier value.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (opcijaKasaKupac && opcijaKasaKupacIznos == 2)
            sifraKupca = NumberUtil.strToIntDef(txtSifraKupca.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
}
