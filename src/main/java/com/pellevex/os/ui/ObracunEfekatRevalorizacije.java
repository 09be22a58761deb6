/*
 * Swing form that computes the amortization of revaluation effects for one company and year,
 * prorated by month, then stores it, shows it and prints it. saEkrana copies the filter fields
 * into plain fields. unosIspravanDo checks them in screen order and switches between
 * inventory-number and name filtering. printPressed resolves the konto and pos ids and builds a
 * filtered SELECT. It then writes a new AMORT into efekatrevalorizacije for each row with a
 * positive rate, and selects again for the table, the totals and the report. pom_kartica is the
 * cursor shared by printPressed, configureTable and onItemSelect, and obracun is shared with upis.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ObracunEfekatRevalorizacije extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtInvbrojOd;
    private JTextField txtInvbrojOdNatpis;
    private JTextField txtInvbrojDo;
    private JTextField txtInvbrojDoNatpis;
    private JTextField txtNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtGodina;
    private JTextField txtKonto;
    private JTextField txtPos;
    private JTextField txtKontoNatpis;
    private JTextField txtPosNatpis;
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    /**
     * Parsed filter values, refreshed by saEkrana on every unosIspravanDo call; 0, an empty string
     * or null means the field was left empty or could not be parsed.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private long invbrojOd = 0;
    private String naziv = "";
    private String konto = "";
    /**
     * Database ids looked up from konto and pos; a nonzero id is what adds the matching filter to
     * the report query.
     */
    private int kontoid = 0;
    private long invbrojDo = 0;
    private int godina = 0;
    /**
     * Month count of the current row in printPressed's loop, kept as a field but only meaningful
     * inside that loop.
     */
    private int razlika = 0;
    /**
     * Amount computed for the last row with a positive rate in printPressed, 0 before any run;
     * upis writes this same value.
     */
    private double obracun = 0;
    private int pos = 0;
    private int posid = 0;
    JLabel lblNaziv;
    JLabel lblInvbrojod;
    JLabel lblInvbrojdo;
    JLabel lblTriReda;
    /**
     * Switches labels, button names and the POS column header between location and business-unit
     * wording.
     */
    boolean opcijaOsVode = false;

    /**
     * Fields with explicit initializers are assigned only after super(aApp) returns, so any value
     * given to them while the superclass constructor runs is replaced; opcijaOsVode is therefore
     * read again at the end.
     */
    public ObracunEfekatRevalorizacije(Application aApp) {
        super(aApp);
        setTitle("Obračun amortizacije efekata revalorizacie osnovnih sredstava ");

        // Called with txtGodina so that it returns before any check; it only syncs the field
        // values and hides the name row for the default code mode. It needs radioSifra and the
        // labels to exist already.
        unosIspravanDo(txtGodina);
        // Starts with an empty cursor, which configureTable skips because it has no columns.
        pom_kartica = new CursorTableModel();
        pack();
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }

    /**
     * Builds the filter, lookup and total fields. Listeners pass godina by value, so lookups
     * created here use the year as it is at this moment.
     */
    @Override
    protected void initComponents() {
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtKonto = SwingUtil.createSelectAllTextField(60, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(6));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

        txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPos.addFocusListener(new ProveraUnosaListener(this));
        txtPos.setDocument(new StringDocument(6));
        txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
        txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
        txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

        txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
        // Name lookup for the start inventory number in efekatrevalorizacije, limited to the year
        // captured now; unosIspravanDo adds a lookup with the entered year once this field is
        // left.
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojOd.setDocument(new NumberDocument(10));
        txtInvbrojOd.addKeyListener(KeyListeners.browseEfekatRevalorizacije(txtInvbrojOd, application, potvrda));

        txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojDo.setDocument(new NumberDocument(10));
        txtInvbrojDo.addKeyListener(KeyListeners.browseEfekatRevalorizacije(txtInvbrojDo, application, potvrda));

        txtNaziv = SwingUtil.createSelectAllTextField(310, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        // Read-only totals for NAB, ISP, SADASNJA and AMORT, in that order, filled by
        // printPressed.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red, Color.white);
    }

    /**
     * Handles both radio buttons. Passing txtKonto refreshes the visible fields for the chosen
     * mode and, once a year is entered, refills the date range with the company's whole year
     * before focus goes to konto.
     */
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtKonto);

        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtKonto, true);
        }

        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtKonto, true);
        }
    }

    /**
     * Puts the two filter-mode radio buttons into one group, so only one of them can be selected.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList nizopcija = new ArrayList();
        nizopcija.add(radioSifra);
        nizopcija.add(radioNaziv);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), "North");
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    /**
     * Each button passes a display name and a report name. printPressed matches the display name
     * with contains to pick the sort order, so the two texts must stay identical.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        content.add(createButton(new DoActionMreza(this, "Obračun amortizacije efekata revalorizacie po kontu", "ObracunOsnovnaefekatrevalorizacie")));
        content.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Obračun amortizacije efekata revalorizacie po lokaciji" : "Obračun amortizacije efekata revalorizacie po poslovnoj jedinici", "ObracunOsnovnaPosefekatarevalorizacie")));
        aContainer.add(content);
    }

    /**
     * Checks the input, resolves ids, recomputes and writes AMORT for every matching row with a
     * positive rate, then selects again and prints. Each call writes to the database, not only to
     * the report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Looks up the id of the business unit code within the company; an unknown or zero code
        // gives posid 0, which drops the unit filter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", pos);
        CursorTableModel rs = findCol("pos", "ID");
        posid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        // The konto lookup is limited to the company only when the kontpred option is on.
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontoid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        // Report parameters: the company name, the date range as text and the location option.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(datumDo));
        paramsMap.put("opcijaOsVode", opcijaOsVode);
        // Sorts by konto then inventory number for the konto report, or by unit first for the
        // other button.
        String orderBy = "";
        if (aName.contains("Obračun amortizacije efekata revalorizacie po kontu")) {
            orderBy = " K.KONTO,O.INVBROJ";
        }

        if (aName.contains(opcijaOsVode ? "Obračun amortizacije efekata revalorizacie po lokaciji" : "Obračun amortizacije efekata revalorizacie po poslovnoj jedinici")) {
            orderBy = " P.SIFRA,K.KONTO,O.INVBROJ";
        }
        // Parameters must be appended in the same order, and under the same conditions, as the ?
        // placeholders built into SQL_REPORT below.
        ArrayList params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (godina != 0) {
            params.add(new Integer(godina));
        }
        if (kontoid != 0) {
            params.add(konto);
        }
        if (posid != 0) {
            params.add(pos);
        }

        // The range applies only in code mode with a nonzero start. Validation has already ensured
        // the start is not above the end, so an empty end with a filled start never gets here.
        if (invbrojOd != 0 && radioSifra.isSelected()) {
            params.add(new Long(invbrojOd));
            params.add(new Long(invbrojDo));
        }
        // Prefix match, so a name Auto becomes Auto% and matches every name that begins with Auto.
        if (radioNaziv.isSelected()) {
            params.add(new String(naziv + "%"));
        }

        // The inner query joins unit, work unit, mark and konto and leaves out rows with mark 9.
        // The outer query numbers the ordered rows into RBR through the session variable @b, reset
        // to 0 in the derived table b.
        String SQL_REPORT = ("SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ, T.GODINA, T.OZNAKA, T.NAZIV, T.POS, T.RADNA, T.SINKONTO, T.DATAKT, T.NAZIVPOS, "
                + "T.NAZIVRADNA, T.NAZ, T.STOPA, T.KOL, T.NAB, T.ISP, T.SADASNJA, T.AMORT  FROM (SELECT @b:=0)b,  (SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,O.KOL,O.STOPA,O.NAB,O.ISP,(O.NAB - O.ISP) SADASNJA,"
                + "(J.SIFRA)RADNA, O.AMORT,O.DATAKT,(P.SIFRA)POS,OZ.SIFRA OZNAKA,K.NAZ ,(P.NAZIV) NAZIVPOS,(J.NAZIV) NAZIVRADNA "
                + " FROM efekatrevalorizacije as O "
                + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID "
                + " LEFT OUTER JOIN jed AS J ON O.JEDID=J.ID "
                + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA "
                + " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID "
                + "WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 "
                + ((kontoid != 0) ? " AND K.KONTO=? " : "")
                + ((posid != 0) ? " AND P.SIFRA=? " : "")
                + (((invbrojOd !=0) && radioSifra.isSelected())? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
                + ((radioNaziv.isSelected()) ? " AND O.NAZIV LIKE ? " : "")
                + " ORDER BY "
                + orderBy
                + ") AS T");

        // First selection, used only to compute the new amounts.
        pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
        obracun = 0;
        razlika = 0;

        // Rows with STOPA of 0 or less are skipped, so their stored AMORT stays unchanged.
        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            if (pom_kartica.getDoubleAtCol(i, "STOPA") > 0) {

                // broj mjeseci za obracun zavisi od oznake i datuma aktiviranja
                int mjesec_od = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3, 5), 0);
                // Both months come from characters 3 and 4 of the formatted date, which assumes
                // the dd.MM.yyyy form the date fields use; text dd.04.yyyy gives 4, and text that
                // cannot be parsed gives 0.
                int mjesec_do = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3, 5), 0);
                razlika = 0;
                // The default count spans both end months, so January through December gives 12
                // and March through May gives 3.
                razlika = mjesec_do - mjesec_od + 1;
                SystemOut.println("razlika   " + razlika);

                // Oznaka 1 counts from the later of the activation month and the start month. An
                // asset activated in April and computed from January through December gets
                // 12 - 4 = 8 months. Activation after mjesec_do gives 0.
                if (pom_kartica.getIntAtCol(i, "OZNAKA") == 1) {
                    int mjesec_akt = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3, 5), 0);
                    if (mjesec_do >= mjesec_akt) {
                        razlika = mjesec_do - (mjesec_akt > mjesec_od ? mjesec_akt : mjesec_od);
                    } else {
                        razlika = 0;
                    }
                }


                // For mark 0 where NAB does not exceed ISP, the count is the full inclusive span,
                // or 0 when the end month is before the start month.
                if (pom_kartica.getIntAtCol(i, "OZNAKA") == 0) {
                    if (pom_kartica.getDoubleAtCol(i, "NAB") <= pom_kartica.getDoubleAtCol(i, "ISP")) {
                        if (mjesec_do >= mjesec_od) {
                            razlika = mjesec_do - mjesec_od + 1;
                        } else {
                            razlika = 0;
                        }
                    }
                }
                // Reset per row, so a row with no months writes AMORT 0.
                obracun = 0;
                if (razlika > 0) {
                    // Rounded in three steps: NAB 12000 at STOPA 10 gives 120000, then 1200 a
                    // year, then over 8 months 9600 / 12 = 800.
                    obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NAB") * pom_kartica.getDoubleAtCol(i, "STOPA"), 2);
                    obracun = NumberUtil.round(obracun / 100, 2);
                    obracun = NumberUtil.round((obracun * razlika) / 12, 2);
                    // Caps the amount at the remaining value: with NAB 12000 and ISP 11500, 800
                    // becomes 500.
                    if (pom_kartica.getDoubleAtCol(i, "ISP") + obracun > pom_kartica.getDoubleAtCol(i, "NAB")) {
                        obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NAB") - pom_kartica.getDoubleAtCol(i, "ISP"), 2);
                    }
                }

                // Conditions for the write: the company when the option is on, plus the row's year
                // and inventory number, with AMORT as the value written.
                if (Opcije.efekatrevalorizacijepred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
                dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i, "INVBROJ"));
                this.dodajUpis("AMORT", obracun);
                insertTab("efekatrevalorizacije");
            }
        }
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // Selected again so that AMORT, the table and the totals show the amounts just written.
        pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
        configureTable();
        String saldo[] = {"NAB", "ISP", "SADASNJA", "AMORT"};
        // Totals come from the cursor selected again after the write-back loop.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, saldo);

        txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB"), 2)).trim());
        txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISP"), 2)).trim());
        txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"), 2)).trim());
        txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT"), 2)).trim());
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * An empty cursor has no columns, so table setup is skipped until a report has run.
     */
    protected void configureTable() {
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
        // A width of 0 everywhere hides a column that is still in the model and the report.
        SwingUtil.setColumn(tblSpisak, "INVBROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
        SwingUtil.setColumn(tblSpisak, "DATAKT", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "SINKONTO", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZ", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "STOPA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "STOPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
        // The konto report hides the unit and work-unit columns; the unit report shows them, with
        // a header that depends on the location option.
        if (report.equals("ObracunOsnovnaefekatrevalorizacie")) {
            SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
        } else {
            SwingUtil.setColumn(tblSpisak, "POS",opcijaOsVode? "LOK":"POS", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "RADNA", 60, 80, 100);
        }
        SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "NAB", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "ISP", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "SADASNJA", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "AMORT", 100, 150, 200);

        super.configureTable();
    }

    /**
     * Writes obracun as AMORT, adding the company condition when the option is on; it adds no year
     * or inventory-number condition of its own.
     */
    public boolean upis() {
        if (Opcije.efekatrevalorizacijepred) {
            this.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        this.dodajUpis("AMORT", obracun);
        insertTab("efekatrevalorizacije");
        return true;
    }

    /**
     * Number fields that are empty or cannot be parsed become 0. A date that cannot be parsed is
     * treated as not entered by the null checks in unosIspravanDo.
     */
    public void saEkrana() {
        invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
        invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        konto = txtKonto.getText().trim();
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks the fields in screen order and returns true as soon as it reaches aControl, the field
     * being left, so fields after it are checked only on a later call or on print. Each false
     * answer shows a message and moves focus to the field at fault.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Code mode shows the inventory range and hides the name; name mode does the reverse. The
        // year stays visible in both.
        if (radioSifra.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtGodina.setVisible(true);
            txtInvbrojOd.setVisible(true);
            txtInvbrojOdNatpis.setVisible(true);
            txtInvbrojDo.setVisible(true);
            txtInvbrojDoNatpis.setVisible(true);
            lblInvbrojod.setVisible(true);
            lblInvbrojdo.setVisible(true);


        } else {
            txtGodina.setVisible(true);
            txtInvbrojOd.setVisible(false);
            txtInvbrojOdNatpis.setVisible(false);
            txtInvbrojDo.setVisible(false);
            txtInvbrojDoNatpis.setVisible(false);
            lblInvbrojod.setVisible(false);
            lblInvbrojdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        }

        if (aControl == txtGodina) {
            return true;
        }
        // Every check after the year field needs a year.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        // Leaving konto fills the date range with the whole company year, which saEkrana reads on
        // the next call.
        if (aControl == txtKonto) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        // A konto whose lookup found no name is rejected; an empty konto means no konto filter.
        if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // Leaving pos resolves kontoid now, so the konto id is ready before the range fields.
        if (aControl == txtPos) {
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = findCol("kont", "ID");
            kontoid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            return true;
        }
        if (pos != 0 && txtPosNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
            SwingUtil.setFocusTo(txtPos, true);
            return false;
        }

        // Binds the lookup and browse for the start number to the year entered now, and resolves
        // posid from the unit code.
        if (aControl == txtInvbrojOd) {
            txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseEfekatRevalorizacije(txtInvbrojOd, application, godina, potvrda);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            return true;
        }

        if (aControl == txtInvbrojDo) {
            txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseEfekatRevalorizacije(txtInvbrojDo, application, godina, potvrda);
            return true;
        }


        // Start 100 with end 0 fails here; both left at 0 pass, and no range filter is used.
        if ((radioSifra.isSelected()) && (invbrojOd > invbrojDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
            SwingUtil.setFocusTo(txtInvbrojOd, true);
            return false;
        }

        // In name mode, leaving the name field ends the checks.
        if (radioNaziv.isSelected()) {

            if (aControl == txtNaziv) {
                return true;
            }
            // In name mode, a non-empty name with both dates entered returns here, so the remaining
            // date checks are skipped.
            if (naziv.length() > 0 && datumOd != null && datumDo != null) {
                return true;
            }
        }
        // The dates must both be present, in order, and within one calendar year, because the
        // month arithmetic in printPressed ignores the year.
        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        if (datumDo != null) {
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return false;
            }
        }
        // Date.getYear returns the year minus 1900, which still works for comparing two dates.
        if (datumDo.getYear() != datumOd.getYear()) {
            SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        return true;
    }

    /**
     * Also creates the three labels that unosIspravanDo toggles. The name field shares a row with
     * the start number, so only one of them is visible at a time.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 75));
        row.add(txtGodina);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("  Konto:", 75));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija" : "Poslovna:", 75));
        row.add(txtPos);
        row.add(txtPosNatpis);
        content.add(row);
        row = createFlowPane();
        lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 75);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 75);
        row.add(lblInvbrojod);
        row.add(txtInvbrojOd);
        row.add(txtInvbrojOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 75);
        row.add(lblInvbrojdo);
        row.add(txtInvbrojDo);
        row.add(txtInvbrojDoNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 75));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel(" Datum do:", 75));
        row.add(txtDatumDo);
        content.add(row);
        content1.add(content);
        aContainer.add(content1);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // The printer button passes txtGodina as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
        lblTriReda = SwingUtil.createJLabel("Ukupno:", 350, 12, Color.red);
        row.add(lblTriReda);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        aContainer.add(row);
    }

    /**
     * In edit mode, opens the entry form for the selected row's inventory number and the entered
     * year. aRow is used directly as an index into pom_kartica, the model set in configureTable.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
            UnosEfekataRevalorizacije form = new UnosEfekataRevalorizacije(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
            application.showFrame(form);
        }
    }
}
