/*
 * Builds a Swing report window that lists asset revaluation effects for one company and year,
 * filtered by account range, business unit, work unit, depreciation group and either an
 * inventory-number range or a name prefix. Input fields are read into plain fields by saEkrana,
 * and unosIspravanDo validates them in form order up to the control just left. printPressed
 * resolves the typed unit codes to row IDs, builds one parameterised SQL query with a matching
 * parameter list, and loads the cursor into the table and the three total fields. Two company
 * options, read from Opcija, decide which work-unit table is joined and whether units are labelled
 * as locations.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajOsnovnaPregledRevalorizacijeOS extends IzvjestajMrezaFrame {

        private static final long serialVersionUID = 6247611319750472914L;
        private JTextField txtInvbrojOd;
        private JTextField txtInvbrojOdNatpis;
        private JTextField txtInvbrojDo;
        private JTextField txtInvbrojDoNatpis;
        private JTextField txtNaziv;
        private JTextField txtGodina;
        private JTextField txtKontoOd;
        private JTextField txtKontoDo;
        private JTextField txtPosNatpis;
        private JTextField txtPos;
        /**
         * txtJed holds a work-unit code; its lookup table depends on opcija_radna.
         */
        private JTextField txtSaldoVrednost1, txtSaldoVrednost2, txtSaldoVrednost3, txtJed, txtJedNaziv;
        /**
         * rjedinica is the work-unit code typed by the user; jedid is the ID that code resolves to
         * in printPressed, where 0 means no match and no work-unit filter.
         */
        private int rjedinica = 0, jedid = 0;
        private JTextField txtAmortgrupa;
        private JTextField txtAmortgrupaNaziv;
        private String amortgrupa = "";
        /**
         * pos is the typed business-unit code and posid its resolved ID; a posid of 0 drops the
         * P.SIFRA filter from the query.
         */
        private int pos = 0, posid = 0;
        private JRadioButton radioSifra;
        private JRadioButton radioNaziv;
        private long invbrojOd = 0;
        private String naziv = "";
        private String kontoOd = "";
        private String kontoDo = "";
        private long invbrojDo = 0;
        private int godina = 0;
        JLabel lblNaziv, lblInvbrojod, lblInvbrojdo, lblTriReda;
        CursorTableModel rs;
        /**
         * When true, work units come from osnovna_jed, looked up within the chosen business unit;
         * otherwise they come from jed.
         */
        boolean opcija_radna = false;
        /**
         * When true, business and work units are labelled as locations and sublocations in labels,
         * messages and the second report title.
         */
        boolean opcijaOsVode = false;

        public IzvjestajOsnovnaPregledRevalorizacijeOS(Application aApp) {
                super(aApp);
                setTitle("Izvještaj pregleda revalorizacije osnovnih sredstava");
                // Called with txtGodina so it only refreshes the fields and toggles the code/name
                // visibility, and returns before any check runs.
                unosIspravanDo(txtGodina);
                pack();
                // The cursor starts empty; configureTable skips tables with no columns, so the
                // grid stays untouched until a report runs.
                pom_kartica = new CursorTableModel();
                txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
                // Explicit field initializers such as opcija_radna = false run only after
                // super(aApp) returns, so any value set there during the superclass constructor is
                // overwritten; reading both options again here restores them.
                opcija_radna = (Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA));
                opcijaOsVode = (Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE));
        }

        protected void initComponents() {
                // The flags are read here as well because the branches below choose the work-unit
                // lookup from opcija_radna.
                opcija_radna = (Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA));
                opcijaOsVode = (Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE));
                txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
                txtGodina.addFocusListener(new ProveraUnosaListener(this));
                txtGodina.setDocument(new NumberDocument(4));

                txtKontoOd = SwingUtil.createSelectAllTextField(60, true);
                txtKontoOd.addFocusListener(new ProveraUnosaListener(this));
                txtKontoOd.setDocument(new StringDocument(6));
                txtKontoOd.addKeyListener(KeyListeners.browseKont(txtKontoOd, application));

                txtKontoDo = SwingUtil.createSelectAllTextField(60, true);
                txtKontoDo.addFocusListener(new ProveraUnosaListener(this));
                txtKontoDo.setDocument(new StringDocument(6));
                txtKontoDo.addKeyListener(KeyListeners.browseKont(txtKontoDo, application));

                txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
                txtPos.addFocusListener(new ProveraUnosaListener(this));
                txtPos.setDocument(new StringDocument(6));
                txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
                // When focus leaves txtPos, the listener looks up NAZIV in table POS by SIFRA and
                // shows it in txtPosNatpis; unosIspravanDo treats an empty name there as an
                // invalid code.
                txtPos.addFocusListener(
                                new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
                txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

                // Both branches give txtJed a 6-digit numeric document. The name lookup and the
                // browse key differ: this branch uses jed, the other uses
                // osnovna_jed.
                if (opcija_radna == false) {
                        txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
                        txtJed.addFocusListener(new ProveraUnosaListener(this));
                        txtJed.setDocument(new NumberDocument(6));
                        txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
                        txtJed.addFocusListener(
                                        new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));

                        txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
                }

                if (opcija_radna == true) {
                        txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
                        txtJed.setDocument(new NumberDocument(6));
                        txtJed.addFocusListener(new ProveraUnosaListener(this));
                        txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
                        txtJed.addFocusListener(
                                        new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
                        txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application,
                                        "registar.radnihosnovna"));
                }

                txtAmortgrupa = SwingUtil.createSelectAllTextField(70, true);
                txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
                txtAmortgrupa.setDocument(new StringDocument(10));
                txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(240);
                txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa, txtAmortgrupaNaziv, "AMOR",
                                "SIFRA", "NAZIV"));
                txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(txtAmortgrupa, application));

                txtInvbrojOd = SwingUtil.createSelectAllTextField(70, true, 4);
                txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(240);
                // The lookup is keyed by INVBROJ and GODINA, but godina here is its value at
                // creation time, so unosIspravanDo attaches a new lookup with the current year
                // when this field is left.
                txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis,
                                "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
                txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
                txtInvbrojOd.setDocument(new NumberDocument(10));
                txtInvbrojOd.addKeyListener(
                                KeyListeners.browseEfekatRevalorizacije(txtInvbrojOd, application, potvrda));

                txtNaziv = SwingUtil.createSelectAllTextField(311, true);
                txtNaziv.setDocument(new StringDocument(80));
                txtNaziv.addFocusListener(new ProveraUnosaListener(this));

                txtInvbrojDo = SwingUtil.createSelectAllTextField(70, true, 4);
                txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(240);
                txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis,
                                "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
                txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
                txtInvbrojDo.setDocument(new NumberDocument(10));
                txtInvbrojDo.addKeyListener(
                                KeyListeners.browseEfekatRevalorizacije(txtInvbrojDo, application, potvrda));

                radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
                radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
                radioSifra.addActionListener(this);
                radioNaziv.addActionListener(this);

                // The three read-only fields show the totals of NABAVNA, ISPRAVKA and SADASNJA
                // after a report runs.
                txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
                txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
                txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        }

        /**
         * Runs when either radio button is chosen. Validating up to txtKontoOd toggles between the
         * inventory-number rows and the name row without checking later fields. Focus then moves
         * to the account field in both modes.
         */
        public void actionPerformed(ActionEvent e) {
                unosIspravanDo(txtKontoOd);
                if (radioSifra.isSelected()) {
                        SwingUtil.setFocusTo(txtKontoOd, true);
                }
                if (radioNaziv.isSelected()) {
                        SwingUtil.setFocusTo(txtKontoOd, true);
                }
        }

        protected void layoutComponentsWest(Container aContainer) {
                JPanel glavnipanel = createBorderPane();
                JPanel panelopcije = createGridPane(1, 2);

                ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
                nizopcija.add(radioSifra);
                nizopcija.add(radioNaziv);

                glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
                panelopcije.add(glavnipanel);
                aContainer.add(panelopcije);
        }

        /**
         * Each button pairs a title with a report name. printPressed matches the title text to
         * choose the ORDER BY, and configureTable matches the report name to choose visible
         * columns. A title changed here must be changed there too, or the sort will not be set.
         */
        protected void layoutComponentsEast(Container aContainer) {

                JPanel content = createGridPane(3, 1);
                content.add(createButton(new DoActionMreza(this, "Pregled revalorizacije osnovnih sredstava po kontu",
                                "IzvjestajOsnovnaPregledRevalorizacija")));
                content.add(createButton(new DoActionMreza(this,
                                (opcijaOsVode) ? "Pregled revalorizacije osnovnih sredstava po lokaciji"
                                                : "Pregled revalorizacije osnovnih sredstava po poslovnoj",
                                "IzvOsnovnaPosPregledRevalorizacija")));
                content.add(createButton(new DoActionMreza(this,
                                "Pregled revalorizacije osnovnih sredstava po amort. grupi",
                                "IzvOsnovnaAmortGrupaPregledRevalorizacija")));
                aContainer.add(content);
        }

        /**
         * Builds and runs the report for the pressed button. It validates all inputs, turns the
         * typed unit codes into IDs, builds the SQL and its parameter list side by side, loads the
         * cursor, fills the totals and hands the data to PripremiReport before the base class
         * prints.
         */
        public void printPressed(Component aControl, String aName, String aReport) {
                if (!unosIspravanDo(aControl))
                        return;

                // The lookup keys set with dodajUslov just before each findCol call decide which
                // row's ID is returned; here the company and the typed business-unit code select
                // the pos row.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pos); // Poslovne
                CursorTableModel rs = findCol("pos", "ID");
                posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                if (opcija_radna == false) {

                        // With the jedpred option the jed lookup is also limited to the current
                        // company.
                        if(Opcije.jedpred){dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
                        dodajUslov("SIFRA", rjedinica);  //Radne jedinice
                        rs = findCol("jed", "ID");
                        jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                        jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                }

                // Here a work-unit code is only unique within its business unit, so the lookup is
                // keyed by the posid found above. The same code under another unit gives a
                // different ID, or 0.
                if (opcija_radna) {
                        dodajUslov("POSID", posid);  //Radne jedinice radne osnovne
                        dodajUslov("SIFRA", rjedinica);
                        rs = findCol("osnovna_jed", "ID"); // Radne jedinice radne osnovne
                        jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                }

                // The report gets the company name, the location option and, further down, the
                // resolved title as parameters.
                paramsMap = new HashMap();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                paramsMap.put("opcijaOsVode", opcijaOsVode);
                String SQL_REPORT;
                String orderBy1 = "";
                // The order is chosen by matching the button title. For example, the konto report
                // sorts by account and then inventory number, so RBR numbers assets within each
                // account in that order.
                if (aName.contains("Pregled revalorizacije osnovnih sredstava po kontu"))
                        orderBy1 = " K.KONTO,O.INVBROJ";
                if (aName
                                .contains((opcijaOsVode) ? "Pregled revalorizacije osnovnih sredstava po lokaciji"
                                                : "Pregled revalorizacije osnovnih sredstava po poslovnoj"))
                        orderBy1 = " P.SIFRA,R.SIFRA,K.KONTO ";
                if (aName.contains("Pregled revalorizacije osnovnih sredstava po amort. grupi"))
                        orderBy1 = "O.SIFRAP,O.GODINA,K.KONTO,AM.SIFRA ";

                // Parameters must appear in exactly the order of the ? placeholders in SQL_REPORT.
                // The company code goes first, then the year. Each later value is added under the
                // same test that appends its condition to the query.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(new Integer(Procedure.sifra_preduzeca));
                if (godina != 0)
                        params.add(new Integer(godina));
                // An account range needs kontoOd. With only kontoOd, e.g. "020", the query uses
                // K.KONTO >= ? with one value. A kontoDo typed without kontoOd is ignored.
                if (kontoOd != null) {
                        params.add(kontoOd);
                        if (kontoDo != null)
                                params.add(kontoDo);
                }
                // The filter compares P.SIFRA, so the typed code pos is passed, not posid; posid
                // only decides whether the filter is used.
                if (posid != 0)
                        params.add(pos);
                // As with pos, the code rjedinica is passed because the condition is R.SIFRA=?;
                // jedid of 0 means the code was empty or not found.
                if (jedid != 0)
                        params.add(rjedinica);
                if (amortgrupa != null)
                        params.add(new String(amortgrupa));

                // The inventory range is used only in code mode and only when a start number is
                // given. Both ends are passed, so an empty end (0) with a start of 100 gives
                // BETWEEN 100 AND 0 and no rows.
                if (invbrojOd != 0 && radioSifra.isSelected()) {
                        params.add(invbrojOd);
                        params.add(invbrojDo);
                }
                // The name is matched as a prefix: "Rač" becomes "Rač%". An empty name gives "%",
                // which matches any non-null name.
                if (radioNaziv.isSelected()) {
                        params.add(new String(naziv + "%"));
                }

                // The work-unit table aliased as R follows opcija_radna. The query always reads
                // R.SIFRA and R.NAZIV, so only the table changes.
                String opcRadna = (opcija_radna)?" LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID ":" LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
                // With the amorpred option, depreciation groups are joined per company as well as
                // by code.
                String opcO = (Opcije.amorpred)?" LEFT OUTER JOIN amor AS AM ON O.SIFRAP=AM.SIFRAP and O.AMORTGRUPA=AM.SIFRA ":" LEFT OUTER JOIN amor AS AM ON  O.AMORTGRUPA=AM.SIFRA ";
                
                // RBR is a running row number from the MySQL user variable @b, reset to 0 in the
                // derived table b and raised by one per row. Three rows come out numbered 1, 2 and
                // 3. SADASNJA is NAB minus ISP, e.g. 1000 − 250 = 750. The condition OZ.SIFRA <> 9
                // drops rows with mark 9. It also drops rows without a matching oznaka, because a
                // comparison with NULL is not true.
                SQL_REPORT = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.GODINA,T.INVBROJ,T.NAZIV,T.POS,T.RADNA,T.KONTO,T.DATAKT,T.AMORT,T.STOPA,T.KOL, T.NABAVNA,T.ISPRAVKA, T.SADASNJA, T.OZNAKA, T.NAZIVKONTA,T.NAZIVPOS,T.NAZIVRADNA, T.NAZIVAMORT "
                                + " FROM (SELECT @b:=0)b,  (SELECT O.GODINA,O.NAZIV,O.INVBROJ,K.KONTO,O.KOL,O.STOPA, O.NAB as NABAVNA,O.ISP as ISPRAVKA,(O.NAB - O.ISP) AS SADASNJA,O.DATAKT,"
                                + "(P.SIFRA)POS,(OZ.SIFRA)OZNAKA ,K.NAZ NAZIVKONTA,P.NAZIV AS NAZIVPOS, (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA, (AM.SIFRA)AMORT,AM.NAZIV AS NAZIVAMORT "
                                + "FROM efekatrevalorizacije as O  LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID "
                                + "LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" + opcRadna +opcO
                                + " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 "
                                + ((kontoOd != null) ? (kontoDo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : " AND K.KONTO >= ? ") : "")
                                + ((posid != 0) ? " AND P.SIFRA=? " : "") + ((jedid != 0) ? " AND R.SIFRA=? " : "")
                                + ((amortgrupa != null) ? " AND AM.SIFRA=? " : "")
                                + ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
                                + ((radioNaziv.isSelected()) ? " AND O.NAZIV LIKE ? " : "");

                // The ORDER BY sits inside the derived table T, so the rows are sorted before RBR
                // is assigned to them.
                SQL_REPORT = SQL_REPORT + " ORDER BY " + orderBy1 + ") AS T";

                pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);

                report = aReport;
                // The title depends on both the report and the button text, and is passed to the
                // printed report as izv_naslov.
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                configureTable();
                // Totals are summed over the loaded cursor, then rounded to two decimals and
                // formatted; for example 1234.567 is shown from 1234.57. Unboxing throws
                // NullPointerException if a column total is missing from the map.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
                                new String[] { "NABAVNA", "ISPRAVKA", "SADASNJA" });
                txtSaldoVrednost1
                                .setText(NumberUtil.formatNumber(
                                                NumberUtil.round((double) saldaKolona.get("NABAVNA"), 2)).trim());
                txtSaldoVrednost2
                                .setText(NumberUtil.formatNumber(
                                                NumberUtil.round((double) saldaKolona.get("ISPRAVKA"), 2)).trim());
                txtSaldoVrednost3
                                .setText(NumberUtil.formatNumber(
                                                NumberUtil.round((double) saldaKolona.get("SADASNJA"), 2)).trim());
                txtSaldoVrednost1.setVisible(true);
                txtSaldoVrednost2.setVisible(true);
                txtSaldoVrednost3.setVisible(true);
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);

        }
        

        /**
         * Copies the screen into the filter fields. Unparsable or empty numbers become 0, which
         * the query treats as no filter. Empty account and group codes become null, which also
         * means no filter. The name stays an empty string, never null.
         */
        public void saEkrana() {
                invbrojOd = NumberUtil.strToLongDef((txtInvbrojOd.getText().trim()), 0);
                invbrojDo = NumberUtil.strToLongDef((txtInvbrojDo.getText().trim()), 0);
                naziv = (txtNaziv.getText().trim());
                pos = NumberUtil.strToIntDef((txtPos.getText().trim()), 0);
                rjedinica = NumberUtil.strToIntDef((txtJed.getText().trim()), 0);
                godina = NumberUtil.strToIntDef((txtGodina.getText().trim()), 0);
                kontoOd = TextUtil.nullIfEmpty(txtKontoOd.getText().trim());
                kontoDo = TextUtil.nullIfEmpty(txtKontoDo.getText().trim());
                amortgrupa = TextUtil.nullIfEmpty(txtAmortgrupa.getText().trim());

        }

        /**
         * Validates the form in field order and stops with true as soon as it reaches aControl,
         * the control just left. This way later fields are not checked before the user gets to
         * them. A null aControl, or any control not listed, runs every check. On a failure it
         * shows a message, moves focus to the bad field and returns false.
         */
        public boolean unosIspravanDo(Component aControl) {
                saEkrana();
                // Code mode shows the inventory-number rows and hides the name. Name mode does the
                // reverse. The year stays visible in both.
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
                if (aControl == txtGodina)
                        return true;
                // The year is the only required field; every later check runs only after a
                // non-zero year is entered.
                if (godina == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
                        SwingUtil.setFocusTo(txtGodina, true);
                        return false;
                }

                if (aControl == txtKontoOd)
                        return true;

                if (aControl == txtPos)
                        return true;
                // A typed code whose name field stayed empty means the lookup found no matching
                // row.
                if (pos != 0 && txtPosNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this,
                                        (opcijaOsVode) ? "Unesite ispravnu šifru lokacije."
                                                        : "Unesite ispravnu šifru poslovne.");
                        SwingUtil.setFocusTo(txtPos, true);
                        return false;
                }

                // Leaving the work-unit field resolves the business unit to posid first, since the
                // osnovna_jed lookup is scoped by it.
                if (aControl == txtJed) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", pos);
                        CursorTableModel rs = findCol("pos", "ID");
                        posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                        return true;
                }
                if (rjedinica != 0 && txtJedNaziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this,
                                        (opcijaOsVode) ? "Unesite ispravnu šifru podlokacije."
                                                        : "Unesite ispravnu šifru radne.");
                        SwingUtil.setFocusTo(txtJed, true);
                        return false;
                }

                if (aControl == txtAmortgrupa) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", rjedinica); // Radne jedinice
                        CursorTableModel rs = findCol("jed", "ID");
                        posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                        return true;
                }

                if (amortgrupa != null && txtAmortgrupaNaziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru amortizacione grupe.");
                        SwingUtil.setFocusTo(txtAmortgrupa, true);
                        return false;
                }

                // The lookup and browse for the inventory number are bound again with the year now
                // entered, so that names and browse lists come from that year's revaluation rows.
                if (aControl == txtInvbrojOd) {
                        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis,
                                        "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
                        KeyListeners.poveziBrowseEfekatRevalorizacije(txtInvbrojOd, application, godina, potvrda);
                        return true;
                }
                if (aControl == txtInvbrojDo) {
                        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis,
                                        "efekatrevalorizacije", "INVBROJ", "NAZIV", "GODINA", godina));
                        KeyListeners.poveziBrowseEfekatRevalorizacije(txtInvbrojDo, application, godina, potvrda);
                        return true;
                }
                if (radioSifra.isSelected()) {
                        // In code mode the start must not exceed the end. With both empty (0 and
                        // 0) the check passes and the range filter is not used.
                        if (invbrojOd > invbrojDo) {
                                SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
                                SwingUtil.setFocusTo(txtInvbrojOd, true);
                                return false;
                        }
                }

                if (radioNaziv.isSelected()) {
                        if (aControl == txtNaziv)
                                return true;
                        if (naziv.length() > 0)
                                return true;
                }
                return true;
        }

        /**
         * Runs only when the cursor has columns, so a report that failed to load keeps the
         * previous grid. Columns given widths 0, 0, 0 stay in the model but get no width on
         * screen. Business and work unit show only for the unit report, and AMORT shows only for
         * the depreciation-group report.
         */
        protected void configureTable() {
                if (pom_kartica.getColumnCount() != 0) {
                        tblSpisak.setModel(pom_kartica);
                        // Row height scales with the font factor Procedure.fh; with fh of 1.2 rows
                        // are 30 pixels high.
                        tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
                        SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
                        SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200, 400);
                        SwingUtil.setColumn(tblSpisak, "DATAKT", 40, 60, 80);
                        SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
                        SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 80);
                        SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
                        SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
                        if (report.equals("IzvOsnovnaPosPregledRevalorizacija")) {
                                if (opcijaOsVode) SwingUtil.setColumn(tblSpisak, "LOK", 40, 60, 80);
                                else SwingUtil.setColumn(tblSpisak, "POS", 40, 60, 80);
                                SwingUtil.setColumn(tblSpisak, "RADNA", 40, 60, 80);
                        } else {
                                SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
                                SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
                        }
                        SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
                        if (report.equals("IzvOsnovnaAmortGrupaPregledRevalorizacija")) {
                                SwingUtil.setColumn(tblSpisak, "AMORT", 40, 60, 80);
                        } else
                                SwingUtil.setColumn(tblSpisak, "AMORT", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "NAZIVAMORT", 0, 0, 0);

                        SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);

                        SwingUtil.setColumn(tblSpisak, "NABAVNA", 60, 80, 100);
                        SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 60, 80, 100);
                        SwingUtil.setColumn(tblSpisak, "SADASNJA", 60, 80, 100);
                        super.configureTable();
                }
        }

        /**
         * Seven rows: year, account range, business unit, work unit, depreciation group, and two
         * rows for the inventory range. The name field shares the first inventory row and replaces
         * it in name mode.
         */
        protected void layoutComponentsCenter(Container aContainer) {
                JPanel content1 = createBorderPane();
                JPanel content = createGridPane(7, 1);
                JPanel row = createFlowPane();
                row.add(SwingUtil.createJLabel("Godina:", 75));
                row.add(txtGodina);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Konto:", 75));
                row.add(txtKontoOd);
                row.add(SwingUtil.createJLabel("do:", 15));
                row.add(txtKontoDo);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel((opcijaOsVode) ? "Lokacija:" : "Poslovna:", 75));
                row.add(txtPos);
                row.add(txtPosNatpis);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel((opcijaOsVode) ? "Podlokacija:" : "Radna:", 75));
                row.add(txtJed);
                row.add(txtJedNaziv);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Am.Grupa:", 75));
                row.add(txtAmortgrupa);
                row.add(txtAmortgrupaNaziv);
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
                content1.add(content);
                aContainer.add(content1);
        }

        protected void layoutComponentsSaldo(Container aContainer) {
                JPanel row = createFlowPane();
                // The printer button is given txtGodina as its control, so validation before
                // printing is called with the year field.
                row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
                lblTriReda = SwingUtil.createJLabel("Ukupno:", 435, 12, Color.red);
                row.add(lblTriReda);
                row.add(txtSaldoVrednost1);
                row.add(txtSaldoVrednost2);
                row.add(txtSaldoVrednost3);

                aContainer.add(row);

        }

        /**
         * In edit mode the selected row's INVBROJ and the current filter year open the revaluation
         * entry form for that asset; plain selection does nothing.
         */
        public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
                if (aEditMode) {
                        UnosEfekataRevalorizacije form;
                        form = new UnosEfekataRevalorizacije(application,
                                        godina,
                                        pom_kartica.getLongAtCol(aRow, "INVBROJ"));
                        application.showFrame(form);

                }

        }

}
