/*
 * Shows a filtered grid and printable report of the estimated revaluation of fixed assets, with a
 * total of the REVALORIZACIJA column. Filter fields are built in initComponents and laid out by
 * the layout methods. unosIspravanDo validates them in screen order up to a given control and
 * resolves codes to IDs. printPressed turns the filters and the chosen button into a parameterised
 * SQL query, loads the cursor into pom_kartica, sets up the grid columns and the total, and
 * prepares the report. The instance fields shared by these methods hold the parsed filter values
 * and resolved IDs, which saEkrana refreshes on every validation.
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

public class IzvjestajOsnovnaProcjenjenaRevalorizacija extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtInvbrojOd, txtInvbrojOdNatpis, txtInvbrojDo, txtInvbrojDoNatpis;
    private JTextField txtNaziv, txtSaldoVrednost1, txtGodina, txtKonto, txtKontoNatpis;
    private JTextField txtPosNatpis, txtPos, txtJed, txtJedNaziv;
    /**
     * rjedinica is the unit code typed by the user, and jedid is the ID it resolves to. A jedid of
     * 0 means no unit filter.
     */
    private int rjedinica = 0, jedid = 0;
    private JTextField txtAmortgrupa, txtAmortgrupaNaziv;
    private String amortgrupa = "";
    /**
     * pos is the typed business unit or location code, and posid and kontoid are resolved IDs. A
     * value of 0 drops that filter from the query.
     */
    private int pos = 0, posid = 0, kontoid = 0;
    private JRadioButton radioSifra, radioNaziv;
    /**
     * The inventory number range. It is used only when invbrojOd is non-zero and search by code is
     * selected.
     */
    private long invbrojOd = 0, invbrojDo = 0;
    private String naziv = "", konto = "";
    private int godina = 0;
    JLabel lblNaziv, lblInvbrojod, lblInvbrojdo, lblTriReda;
    /**
     * Cursor shared with unosIspravanDo, which reuses it for the account lookup when focus reaches
     * txtPos.
     */
    CursorTableModel rs;
    /**
     * Option flags. opcija_radna switches units from the jed table to osnovna_jed, and
     * opcijaOsVode relabels business unit and unit as location and sub-location.
     */
    boolean opcija_radna = false, opcijaOsVode = false;

    /**
     * The constructor uses txtGodina right after super returns, so it relies on the base
     * constructor having built the controls. Calling unosIspravanDo with txtGodina only sets field
     * visibility, because validation stops at the year.
     */
    public IzvjestajOsnovnaProcjenjenaRevalorizacija(Application aApp) {
        super(aApp);
        setTitle("Pregled procjenjene revalorizacije osnovnih sredstava");
        unosIspravanDo(txtGodina);
        pack();
        // Starts with an empty cursor so configureTable and onItemSelect have a model before the
        // first report runs.
        pom_kartica = new CursorTableModel();
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        // The flags are read again here because field initializers run after super() and reset
        // them to false.
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }

    /**
     * Builds every input control and attaches its listeners. The ProveraUnosaListener instances
     * tie focus changes back to unosIspravanDo, and each NazivPoKljucuListener fills the read-only
     * name field next to a code, using the table, key column and name column given.
     */
    protected void initComponents() {
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

        //**************************ULAZNA KONTROLA*******************************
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

        // Exactly one of these two branches runs. Without the unit option, units come from the jed
        // table. With it, they come from osnovna_jed and use a BrowseListener on the
        // registar.radnihosnovna register, which unosIspravanDo later rebinds once the business
        // unit is known.
        if (!opcija_radna) {
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJed.setDocument(new NumberDocument(6));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
        }
        if (opcija_radna) {
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.setDocument(new NumberDocument(6));
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application, "registar.radnihosnovna"));
        }

        txtAmortgrupa = SwingUtil.createSelectAllTextField(75, true);
        txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtAmortgrupa.setDocument(new StringDocument(10));
        txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(235);
        txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa, txtAmortgrupaNaziv, "AMOR", "SIFRA", "NAZIV"));
        txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(txtAmortgrupa, application));

        txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
        // godina is still 0 when the controls are built, so the name lookup here is bound to year
        // 0. unosIspravanDo attaches a lookup bound to the entered year when focus reaches this
        // field.
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojOd.setDocument(new NumberDocument(10));
        txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application, potvrda));

        txtNaziv = SwingUtil.createSelectAllTextField(311, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));

        txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojDo.setDocument(new NumberDocument(10));
        txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));

        // The two radio buttons choose between filtering by an inventory number range and
        // filtering by a name prefix. Both report to actionPerformed.
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        //**************************IZLAZNA KONTROLA*******************************
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A radio click reruns validation up to txtKonto. This switches which filter fields are
        // visible and checks that a year is present, and then focus moves to the account field.
        unosIspravanDo(txtKonto);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtKonto, true);
        }
        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtKonto, true);

        }
    }

//**************************RASPORED*******************************
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioSifra);
        nizopcija.add(radioNaziv);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), "North");
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    /**
     * The button labels double as report selectors. printPressed matches aName against these exact
     * strings, so a label change must be made there too. The third argument is the report name
     * that configureTable compares.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(3, 1);
        content.add(createButton(new DoActionMreza(this, "Pregled procjenjene revalorizacije po kontu", "IzvjestajOsnovnaRevalorizacija")));
        content.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Pregled procjenjene revalorizacije po lokaciji" : "Pregled procjenjene revalorizacije po poslovnoj", "IzvOsnovnaPosRevalorizacija")));
        content.add(createButton(new DoActionMreza(this, "Pregled procjenjene revalorizacije po amort. grupi", "IzvOsnovnaAmortGrupaRevalorizacija")));
        aContainer.add(content);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation runs up to the pressed control. Any failing field shows a message and focuses
        // itself, and no query runs.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String orderBy1;
        // Resolves the typed business unit code to its ID. An empty lookup leaves posid at 0,
        // which removes the P.SIFRA condition from the query.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", pos);
        CursorTableModel rs = findCol("pos", "ID");
        posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        // For plain units, the enterprise code is part of the lookup only when units are kept per
        // enterprise.
        if (!opcija_radna) {
            if (Opcije.jedpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", rjedinica);
            rs = findCol("jed", "ID");
            jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }

        // For osnovna_jed units, the code is unique only within a business unit, so posid must
        // already be resolved above.
        if (opcija_radna) {
            dodajUslov("POSID", posid);
            dodajUslov("SIFRA", rjedinica);
            rs = findCol("osnovna_jed", "ID");
            jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }
        // Adds the enterprise condition to the account lookup only when accounts are kept per
        // enterprise. An empty konto or an unknown account leaves kontoid at 0 and the filter off.
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontoid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("opcijaOsVode", opcijaOsVode);

        orderBy1 = "";

        // The row order depends on which button was pressed. For example, the account button sorts
        // by account and then inventory number, so the report can group by account.
        if (aName.contains("Pregled procjenjene revalorizacije po kontu")) {
            orderBy1 = " K.KONTO,O.INVBROJ";
        }

        if (aName.contains(opcijaOsVode ? "Pregled procjenjene revalorizacije po lokaciji" : "Pregled procjenjene revalorizacije po poslovnoj")) {
            orderBy1 = " P.SIFRA,R.SIFRA,K.KONTO ";
        }

        if (aName.contains("Pregled procjenjene revalorizacije po amort. grupi")) {
            orderBy1 = "O.SIFRAP,O.GODINA,K.KONTO,AM.SIFRA ";
        }

        // Parameters must be added in the same order and under the same conditions as the
        // placeholders in SQL_REPORT below. For example, with a year and account only the list is
        // the enterprise code, year and konto, matching the first three placeholders.
        ArrayList<Object> params = new ArrayList<Object>();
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
        if (jedid != 0) {
            params.add(rjedinica);
        }
        // amortgrupa is null when the field is blank, because saEkrana uses nullIfEmpty, so a
        // blank group adds neither a parameter nor the AM.SIFRA condition.
        if (amortgrupa != null) {
            params.add(new String(amortgrupa));
        }
        if (invbrojOd != 0 && radioSifra.isSelected()) {
            params.add(invbrojOd);
            params.add(invbrojDo);
        }
        // Name search matches by prefix. A typed name such as MOT becomes MOT% for the LIKE
        // condition.
        if (radioNaziv.isSelected()) {
            params.add(new String(naziv + "%"));
        }

        String SQL_REPORT;

        // When amortisation groups are kept per enterprise, the amor join also matches the
        // enterprise code. Otherwise the group code alone is enough.
        String opcO = (Opcije.amorpred) ? " LEFT OUTER JOIN amor AS AM ON O.SIFRAP=AM.SIFRAP and O.AMORTGRUPA=AM.SIFRA " : " LEFT OUTER JOIN amor AS AM ON  O.AMORTGRUPA=AM.SIFRA ";
        String opcRadna = (opcija_radna) ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";

        // The inner query joins assets to account, mark, amortisation group, business unit and
        // unit and sorts them, and it excludes mark 9. The outer query numbers the rows through
        // the MySQL user variable @b, which the derived table b resets to 0, so RBR runs 1, 2, 3
        // in the sorted order.
        SQL_REPORT = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.GODINA, T.INVBROJ, T.NAZIV, T.POSN, "
                + "T.RADNA, T.SINKONTO, T.AMORT, T.DATAKT, T.KOL, T.STOPA, "
                + " T.NAB, T.ISP, T.OZNAKA, T.NAZIVKONTA, T.NAZIVPOS, T.NAZIVRADNA, T.POS, T.NAZIVAMORT, T.REVALORIZACIJA "
                + "FROM (SELECT @b:=0)b, (SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO)SINKONTO,O.KOL,O.STOPA, "
                + "O.NAB,O.ISP,O.DATAKT,(P.SIFRA)POSN,(OZ.SIFRA)OZNAKA "
                + ",K.NAZ NAZIVKONTA,P.NAZIV AS NAZIVPOS, (R.SIFRA)RADNA"
                + ",R.NAZIV AS NAZIVRADNA,CAST(CONCAT_WS(' - ',P.SIFRA,P.NAZIV) AS CHAR(50))POS, "
                + "(AM.SIFRA)AMORT,AM.NAZIV AS NAZIVAMORT,O.REVALORIZACIJA "
                + "FROM osnovna as O  LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID "
                + "LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                + opcO
                + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
                + opcRadna
                + " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 "
                + (kontoid != 0 ? " AND K.KONTO=? " : "")
                + (posid != 0 ? " AND P.SIFRA=? " : "")
                + (jedid != 0 ? " AND R.SIFRA=? " : "")
                + (amortgrupa != null ? " AND AM.SIFRA=? " : "")
                + (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
                + (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "")
                + " ORDER BY " + orderBy1
                + ") AS T";

        // The result cursor replaces pom_kartica and becomes the grid model in configureTable and
        // the data source for the report.
        pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);

        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // Sums the REVALORIZACIJA column over all returned rows. The total is rounded to two
        // decimals for the red total field, so 1234.567 shows as 1234.57.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"REVALORIZACIJA"});
        txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REVALORIZACIJA"), 2)).trim());
        // The report is prepared with the same cursor and parameters before the base class handles
        // the press.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }

    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
            SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);

            // Only the business unit report shows the business unit and unit columns, or the
            // location and sub-location columns when opcijaOsVode is set. The other reports give
            // those columns zero width.
            if (report.equals("IzvOsnovnaPosRevalorizacija")) {
                if (opcijaOsVode) {
                    SwingUtil.setColumn(tblSpisak, "LOK", 40, 60, 80);
                } else {
                    SwingUtil.setColumn(tblSpisak, "POSN", 40, 60, 80);
                }
                if (opcijaOsVode) {
                    SwingUtil.setColumn(tblSpisak, "PODLOK", 40, 60, 80);
                } else {
                    SwingUtil.setColumn(tblSpisak, "RADNA", 40, 60, 80);
                }
            } else {
                SwingUtil.setColumn(tblSpisak, "POSN", 0, 0, 0);
                if (opcijaOsVode) {
                    SwingUtil.setColumn(tblSpisak, "PODLOK", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
                }
            }
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);

            // The amortisation group column gets width only in the report grouped by amortisation
            // group.
            if (report.equals("IzvOsnovnaAmortGrupaRevalorizacija")) {
                SwingUtil.setColumn(tblSpisak, "AMORT", 40, 60, 80);
            } else {
                SwingUtil.setColumn(tblSpisak, "AMORT", 0, 0, 0);
            }

            SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "NAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ISP", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVAMORT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "REVALORIZACIJA", 40, 60, 80);

            super.configureTable();
        }
    }

    /**
     * Reads every filter from the screen. Blank or non-numeric numbers become 0, and a blank
     * amortisation group becomes null. Each of these values means the matching filter is not
     * applied.
     */
    public void saEkrana() {
        invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
        invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        konto = txtKonto.getText().trim();
        amortgrupa = TextUtil.nullIfEmpty(txtAmortgrupa.getText().trim());
    }

    /**
     * Validates fields in screen order and stops with true as soon as it reaches aControl, so
     * leaving a field only checks the fields above it. Along the way it resolves codes to IDs that
     * later fields depend on. It returns false after showing a message and focusing the first bad
     * field. It also uses the labels created in layoutComponentsCenter, so layout must have run
     * first.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Search by code shows the inventory number range and hides the name field. Search by name
        // does the opposite. Both keep the year visible.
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
        // The year is required for every control below it, since the query always filters on
        // O.GODINA.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

//*******MESTO KONTA**********
        if (aControl == txtKonto) {
            return true;
        }
        // A code counts as valid only if its name lookup filled the read-only field next to it. An
        // empty name field means the code was not found. The same test is used for business unit,
        // unit and amortisation group.
        if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        // When focus reaches the business unit field, the account entered above is resolved to
        // kontoid.
        if (aControl == txtPos) {
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            rs = findCol("kont", "ID");
            kontoid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        if (pos != 0 && txtPosNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, (opcijaOsVode) ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
            SwingUtil.setFocusTo(txtPos, true);
            return false;
        }

        // When focus reaches the unit field, the business unit is resolved first. With osnovna_jed
        // units, the browse list is rebound so it offers only units of that business unit.
        if (aControl == txtJed) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            if (opcija_radna) {
                BrowseListener.razvezi(txtJed);
                BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE POSID=" + posid}, application, "registar.radnihosnovna");
            }
            return true;
        }
        // A unit code is resolved to jedid whenever it is non-zero. For osnovna_jed the name field
        // is filled directly from the row found, so a code that does not belong to the chosen
        // business unit leaves it empty and fails the check below.
        if (rjedinica != 0) {
            if (!opcija_radna) {
                if (Opcije.jedpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = findCol("jed", "ID");
                jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            }

            if (opcija_radna) {
                dodajUslov("POSID", posid);
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = readTab("osnovna_jed");
                boolean result = (!rs.isEmpty());
                jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            }

            if (txtJedNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, (opcijaOsVode) ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
                SwingUtil.setFocusTo(txtJed, true);
                return false;
            }
        }
        if (aControl == txtAmortgrupa) {
            return true;
        }
        if (amortgrupa != null && txtAmortgrupaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru amortizacione grupe.");
            SwingUtil.setFocusTo(txtAmortgrupa, true);
            return false;
        }

        // Reaching an inventory number field adds a name lookup and rebinds the browse list for
        // the year now entered. A new listener is added on each such call.
        if (aControl == txtInvbrojOd) {
            txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
            return true;
        }
        if (aControl == txtInvbrojDo) {
            txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
            return true;
        }
        // The range must be ascending, so from 100 to 50 is rejected. With both fields blank they
        // are 0 and 0, which passes, and printPressed then skips the range filter.
        if (radioSifra.isSelected()) {
            if (invbrojOd > invbrojDo) {
                SwingUtil.prikaziNeispravanUnos(this, "Početna šifra ne može biti veća od krajnje.");
                SwingUtil.setFocusTo(txtInvbrojOd, true);
                return false;
            }
        }
        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv) {
                return true;
            }
            if (naziv.length() > 0) {
                return true;
            }
        }
        return true;
    }

    /**
     * Lays out one filter per row. The Invbroj od row holds both the range start and the name
     * field, and unosIspravanDo shows one or the other, so the panel keeps seven rows in either
     * mode.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(7, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 75));
        row.add(txtGodina);

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("  Konto:", 75));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
//**********MESTO KONTA**********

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

    /**
     * The bottom row holds the print button, given txtGodina as its control, and the red total
     * that printPressed fills from the REVALORIZACIJA sum.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
        lblTriReda = SwingUtil.createJLabel("Ukupno:", 575, 12, Color.red);
        row.add(lblTriReda);
        row.add(txtSaldoVrednost1);
        aContainer.add(row);
    }

    /**
     * In edit mode, opens the asset entry form for the selected row's inventory number and the
     * year currently in the filter.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
            UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
            application.showFrame(form);

        }

    }
}
