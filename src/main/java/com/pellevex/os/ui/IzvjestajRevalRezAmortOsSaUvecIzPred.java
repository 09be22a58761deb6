/*
 * Shows the revaluation reserves of fixed assets for one year. On request it also writes corrected
 * revaluation amounts into the following year. The filter fields are read into fields by saEkrana
 * and checked one step at a time by unosIspravanDo as focus moves. printPressed then resolves the
 * business-unit and work-unit codes to IDs and builds a four-part UNION query, adding its
 * positional parameters in the same order as the placeholders appear. The resulting cursor,
 * pom_kartica, feeds the table set up in configureTable, the eight column totals under it and the
 * prepared report.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame built on IzvjestajMrezaFrame: it fills the inherited initComponents, layout,
 * configureTable and printPressed hooks and shares pom_kartica, paramsMap, report and naslov with
 * the superclass.
 */
public class IzvjestajRevalRezAmortOsSaUvecIzPred extends IzvjestajMrezaFrame{

    private static final long serialVersionUID = 6247611319750472914L;
   
    private JTextField txtInvbrojOd;
    private JTextField txtInvbrojOdNatpis;
    private JTextField txtInvbrojDo;
    private JTextField txtInvbrojDoNatpis;
    private JTextField txtNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtGodina;
    private JTextField txtSifrap;
    private JPasswordField txtPassword;
    private JTextField txtKontood;
    private JTextField txtKontoodNatpis;
    private JTextField txtKontodo;
    private JTextField txtKontodoNatpis;
    private JTextField txtPos;
    private JTextField txtJed;
    private JTextField txtJedNaziv;
    /**
     * Work-unit code as typed. jedid holds the ID found for it, and a nonzero jedid is the only
     * thing that adds the R.SIFRA filter, which is then matched against rjedinica, not against
     * jedid.
     */
    private int rjedinica = 0;
    private int jedid = 0;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JTextField txtPosNatpis;
    /**
     * Filled by saEkrana from the date fields. unosIspravanDo rejects a null value before any
     * print, except in name mode with a name entered, where it returns before the date checks.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private long invbrojOd = 0;
    private String naziv = "";
    /**
     * Set through TextUtil.nullIfEmpty. A null kontodo removes the account-range filter from all
     * four query parts, while a null kontood is sent as an empty string, so the range starts below
     * every account.
     */
    private String kontood = "";
    private String kontodo = "";
    private long invbrojDo = 0;
    private int sifrap = 0;
    private int godina = 0;
    /**
     * pos is the business-unit code used in the P.SIFRA filter. posid is its row ID, looked up in
     * printPressed and unosIspravanDo, and only decides whether that filter is present and which
     * units the work-unit browse offers.
     */
    private int pos = 0;
    private int posid = 0;
    JLabel lblNaziv;
    JLabel lblInvbrojod;
    JLabel lblInvbrojdo;
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    JLabel lblOsamRedova;
    JLabel lblCetiriReda;
    /**
     * These explicit initializers run only after the superclass constructor returns, so the
     * constructor reads the three options again after they have been reset to false.
     */
    boolean opcija_radna = false;
    boolean amortizacija2010 = false;
    boolean opcijaOsVode = false;
    /**
     * Base asset table for the query; printPressed sets it from the Osnovna/Popis choice. The
     * trailing space keeps it separate from the text concatenated after it.
     */
    private String TABELA = "osnovna ";
    private JRadioButton radioOsnovna;
    private JRadioButton radioPopis;

    /**
     * Relies on the text fields and radio buttons already existing when super returns, because the
     * next calls use them directly.
     */
    public IzvjestajRevalRezAmortOsSaUvecIzPred(Application aApp) {
        super(aApp);
        setTitle("Pregled revalorizacionih rezervi");
        // Validating against txtSifrap loads the fields through saEkrana and sets the code/name
        // field visibility, then returns at the first check without showing any message.
        unosIspravanDo(txtSifrap);
        pack();
        // Pre-fills the year with the company's working year; the other filters start empty.
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        // An empty cursor, so the table has a model before the first query; configureTable skips
        // it while it has no columns.
        pom_kartica   = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }

    protected void initComponents() {
        // Read here as well because the work-unit field below is wired differently depending on
        // opcija_radna.
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

        // Company code for the reserve data, up to 6 digits. It becomes the O1.SIFRAP join value
        // in the first query part and the target SIFRAP of the correction update.
        txtSifrap = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifrap.addFocusListener(new ProveraUnosaListener(this));
        txtSifrap.setDocument(new NumberDocument(6));

        // Access code for the correction run, checked only in printPressed when the report is
        // "korekcije".
        txtPassword = new JPasswordField(10);
        txtPassword.setFont(getFont());
        txtPassword.setEchoChar('#');
        txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());

        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        // Account bounds are 6-character strings whose names are looked up in table KONT into the
        // read-only label field. They are compared as text in K.KONTO BETWEEN ? AND ?.
        txtKontood = SwingUtil.createSelectAllTextField(60, true);
        txtKontood.addFocusListener(new ProveraUnosaListener(this));
        txtKontood.setDocument(new StringDocument(6));
        txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
        txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,
                txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
        txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood,application));

        txtKontodo = SwingUtil.createSelectAllTextField(60, true);
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.setDocument(new StringDocument(6));
        txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
        txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,
                txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

        txtNaziv = SwingUtil.createSelectAllTextField(311, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));

        // Business-unit code, with its name looked up in table POS. A code whose lookup leaves the
        // name empty is rejected by unosIspravanDo.
        txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPos.addFocusListener(new ProveraUnosaListener(this));
        txtPos.setDocument(new StringDocument(6));
        txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
        txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis,
                "POS", "SIFRA", "NAZIV"));
        txtPos.addKeyListener(KeyListeners.browsePos(txtPos,application));

        // Without the work-unit option the field looks up and browses table JED. With the option
        // it uses osnovna_jed, and unosIspravanDo later rebinds that browse to the units of the
        // chosen business unit.
        if(!opcija_radna){
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJed.setDocument(new NumberDocument(6));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,
                    txtJedNaziv, "JED", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(KeyListeners.browseJed(txtJed,application));
        }

        if(opcija_radna){
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.setDocument(new NumberDocument(6));
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,
                    txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(new BrowseListener(txtJed,
                    "osnovna_jed", "SIFRA", "NAZIV", application,
                    "registar.radnihosnovna"));
        }

        txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
        // The year bound into this name lookup is whatever godina holds at this point.
        // unosIspravanDo adds another lookup bound to the current year each time this field is
        // validated.
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis,
                "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojOd.setDocument(new NumberDocument(10));
        txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd,
                application, potvrda));

        txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
                txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
        txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojDo.setDocument(new NumberDocument(10));
        txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo,
                application, potvrda));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Choosing "Po šifri" filters by inventory-number range, and "Po nazivu" filters by name
        // prefix and sorts by name first.
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        // Both buttons route to actionPerformed, which refreshes which filter fields are visible.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        // Eight totals, filled by printPressed in the same order as the NABAVNA through RAZLIKA
        // columns.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);
        txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(85,20,11,4, Color.red, Color.white);

        // Chooses the base table; read only when printPressed runs, so it has no listener.
        radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
        radioPopis = SwingUtil.createJRadioButton("Popis", false);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Validating against txtSifrap only reloads the fields and swaps the visible
        // inventory-number or name fields, then returns early. Focus then goes back to the company
        // code.
        unosIspravanDo(txtSifrap);
        if (radioSifra.isSelected())
            SwingUtil.setFocusTo(txtSifrap, true);
        if (radioNaziv.isSelected())
            SwingUtil.setFocusTo(txtSifrap, true);
    }

    /**
     * The left column holds two radio groups: code or name filtering on top and the base table
     * choice below.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(radioSifra);
        nizopcija.add(radioNaziv);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2,1),
                BorderLayout.NORTH);
        nizopcija = new ArrayList<>();

        nizopcija.add(radioOsnovna);
        nizopcija.add(radioPopis);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2,1),
                BorderLayout.SOUTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    protected void layoutComponentsEast(Container aContainer) {
        // The third constructor argument is the report key that printPressed receives as aReport;
        // "korekcije" selects the update path.
        JPanel dugmadzaizvjestaje = createGridPane(6, 1);
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
                "Pregled revalorizacionih rezervi", "PregledRevalorizacionihRezervi")));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
                "Korekcija revalorizacionih rezervi u novoj godini", "korekcije")));

        aContainer.add(dugmadzaizvjestaje);
    }

   
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Called with the pressed button, which matches none of the field checks, so every
        // validation step runs and any failure stops the print.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("---"+aReport.equalsIgnoreCase("korekcije"));
        SystemOut.println("--txtPassword.getText().trim()-"+txtPassword.getText().trim().equalsIgnoreCase("CHANGE_ME"));
        SystemOut.println("--!txtPassword.getText().trim()-"+!txtPassword.getText().trim().equalsIgnoreCase("CHANGE_ME"));
        
        // The correction run needs the access code field to match a fixed value, ignoring case and
        // surrounding spaces. Otherwise it shows an error and focuses that field without running
        // the query.
        if(aReport.equalsIgnoreCase("korekcije") && !txtPassword.getText().trim().equalsIgnoreCase("CHANGE_ME")){
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
            SwingUtil.setFocusTo(txtPassword, true);
            return;
        }
        // The two conditions set just before findCol select the POS row by company and code. An
        // empty result leaves posid 0, which drops the business-unit filter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", pos);
        CursorTableModel rs = findCol("pos", "ID");
        posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Resolves the work unit from JED, optionally scoped to the company, or from osnovna_jed
        // scoped to the business unit found above, matching the table the field was wired to.
        if(!opcija_radna){
            if (Opcije.jedpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", rjedinica);
            rs = findCol("jed", "ID");
            jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        if(opcija_radna){
            dodajUslov("POSID", posid);
            dodajUslov("SIFRA", rjedinica);
            rs = findCol("osnovna_jed", "ID");
            jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        // Report parameters: the date range, the location option, the company name and a fixed
        // null-date value.
        paramsMap = new HashMap<>();
        paramsMap.put("DATUMOD", Util.formatDate(this.datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(this.datumDo));
        paramsMap.put("opcijaOsVode", opcijaOsVode);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        
        // Popis switches every base-table reference to osnovna_popis, but the O1 reserve join in
        // the first part always reads osnovna.
        if(radioOsnovna.isSelected()) TABELA = "osnovna ";
        if(radioPopis.isSelected()) TABELA = "osnovna_popis ";

        // Ordinals refer to the UNION columns: 1 INDIKATOR, 3 NAZIV, 4 INVBROJ, 5 KONTO. Name mode
        // sorts by name, account, inventory number and part; code mode sorts by account, inventory
        // number and part.
        String orderBy1="";
        if(radioNaziv.isSelected()) orderBy1=" 3,5,4,1";
        else orderBy1=" 5,4,1";
        // Parameters are positional, so each of the four blocks below must add values in the order
        // its query part uses its placeholders, and each conditional add must use the same test as
        // its conditional SQL fragment.
        ArrayList<Object> params = new ArrayList<>();
        // Part 1: O1.SIFRAP (reserve company), then O.SIFRAP and O.GODINA.
        params.add(sifrap);
        params.add(new Integer(Procedure.sifra_preduzeca));
        // The SQL always contains GODINA = ?, so a zero year would shift every later parameter.
        // Validation rejects a zero year before this point.
        if(godina!=0) params.add(new Integer(godina));
        
        // Fills the date placeholder in opcAmorNovonabavljena.
        params.add(datumDo);
        // Example: account from empty and to "0299" binds '' and '0299', so every account up to
        // 0299 is included.
        if (kontodo != null) {
            params.add(kontood == null ? "" : kontood);
            params.add(kontodo);
        }
        // The code is bound, not the ID; posid only decides whether the placeholder exists.
        if(posid!= 0) params.add(pos);
        if(jedid!= 0) params.add(rjedinica);
        // The inventory range applies only in code mode with a nonzero start. Validation has
        // already ensured the start is not above the end.
        if(invbrojOd != 0 && radioSifra.isSelected()){
            params.add(invbrojOd);
            params.add(invbrojDo);
        }if(radioNaziv.isSelected()) params.add(new String(naziv+"%"));
        // Part 2, increases: company, year, then datumOd and datumDo for U.DATAKT BETWEEN, then
        // the shared filters.
        params.add(new Integer(Procedure.sifra_preduzeca));
        if(godina!=0) params.add(new Integer(godina));
        
        params.add(datumOd);
        params.add(datumDo);
        if (kontodo != null) {
            params.add(kontood == null ? "" : kontood);
            params.add(kontodo);
        }
        if(posid!= 0) params.add(pos);
        if(jedid!= 0) params.add(rjedinica);
        if(invbrojOd != 0 && radioSifra.isSelected()){
            params.add(invbrojOd);
            params.add(invbrojDo);
        }if(radioNaziv.isSelected()) params.add(new String(naziv+"%"));

        // Part 3: company and year, then datumDo twice, for O.DATOT <= ? and O.DATNAB <= ?.
        params.add(new Integer(Procedure.sifra_preduzeca));
        if(godina!=0) params.add(new Integer(godina));
        params.add(datumDo);
        params.add(datumDo);
        if (kontodo != null) {
            params.add(kontood == null ? "" : kontood);
            params.add(kontodo);
        }
        if(posid!= 0) params.add(pos);
        if(jedid!= 0) params.add(rjedinica);
        if(invbrojOd != 0 && radioSifra.isSelected()){
            params.add(invbrojOd);
            params.add(invbrojDo);
        }if(radioNaziv.isSelected()) params.add(new String(naziv+"%"));

        // Part 4: company and year, datumDo for O.DATOT <= ?, then datumOd and datumDo for
        // U.DATAKT BETWEEN.
        params.add(new Integer(Procedure.sifra_preduzeca));
        if(godina!=0) params.add(new Integer(godina));
        params.add(datumDo);
        params.add(datumOd);
        params.add(datumDo);
        if (kontodo != null) {
            params.add(kontood == null ? "" : kontood);
            params.add(kontodo);
        }
        if(posid!= 0) params.add(pos);
        if(jedid!= 0) params.add(rjedinica);
        if(invbrojOd != 0 && radioSifra.isSelected()){
            params.add(invbrojOd);
            params.add(invbrojDo);
        }if(radioNaziv.isSelected()) params.add(new String(naziv+"%"));

        // The work-unit join follows the same option as the unit field, so R.SIFRA compares
        // against the code space the user typed.
        String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID ":" LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
        String opcAmorNovonabavljena = "";
        // Without the 2010 option, part 1 keeps assets activated by datumDo or with mark 0. With
        // the option it tests the acquisition date DATNAB instead, and both year branches produce
        // that same condition.
        if (!amortizacija2010) {
            opcAmorNovonabavljena = " AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
        }
        if(amortizacija2010){
            if(godina != 2010){
                opcAmorNovonabavljena = " AND (O.DATNAB<=? OR OZ.SIFRA = 0) ";
            }else{
                opcAmorNovonabavljena = " AND ( O.DATNAB<=? or OZ.SIFRA = 0) ";
            }
        }
        // For the two named "sa uvećanjem-stopa" titles the rate comes from the depreciation group
        // (A.STOPA). Otherwise parts 1 and 3 take the asset's rate and parts 2 and 4 the
        // increase's rate.
        String stopa ="";
        String stopau ="";
        if(aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-stopa")
                || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa") ){
            stopa = "A.STOPA";
            stopau = "A.STOPA";
        }else{
            stopa = "O.STOPA";
            stopau = "U.STOPA";
        }

        // With Opcije.amorpred the depreciation group is matched per company as well as by group
        // code.
        String opcO = Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " :
                    " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ";

        String sql = "";
            
        // The outer query numbers rows into RBR through the session variable @b, which the derived
        // table b resets to 0. It also recomputes SADASNJA as NABAVNA-ISPRAVKA and adds
        // UKUPISPRAVKA = ISPRAVKA+AMORT and NOVA_SADASNJA = NABAVNA-ISPRAVKA-AMORT. Example: 1000,
        // 400 and 100 give 600, 500 and 500.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO,T.POS,T.RADNA,T.KOL,T.STOPA,T.DATAKT,T.NABAVNA,T.ISPRAVKA,(T.NABAVNA-T.ISPRAVKA)SADASNJA,T.NABAVNA_REZ,T.REVALORIZACIJA,T.AMORT,T.AMORT_REZ,T.RAZLIKA,(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,(T.NABAVNA-T.ISPRAVKA-T.AMORT)NOVA_SADASNJA,T.NAZIVKONTA,T.NAZIVPOS,T.NAZIVRADNA, T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK FROM (SELECT @b:=0)b, ";
        // Part '1' is each asset joined to the same inventory number in osnovna of the reserve
        // company, with RAZLIKA = O1.AMORT - O.AMORT. Part '2' is the increases activated in the
        // date range. Parts '3' and '4' repeat assets with mark 9 and a DATOT in their own year,
        // and their increases, with amounts negated so they offset parts 1 and 2. Expressions such
        // as U.UVECNAB-U.UVECNAB give zero values so the UNION columns line up.
        sql+="(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,O.VEK, O.KOL,"
        +stopa+",O.NAB NABAVNA,O.ISP ISPRAVKA,(O.NAB-O.ISP)SADASNJA,"
        +"O1.NAB NABAVNA_REZ,O1.REVALORIZACIJA,O.AMORT,O1.AMORT AMORT_REZ,(O1.AMORT-O.AMORT)RAZLIKA,O.DATAKT,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS,(O.LOKACIJAID) BRUVEC,"
        +" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA "
        +" from "+TABELA+" as O "
        +" LEFT OUTER JOIN osnovna AS O1 ON O1.SIFRAP=? AND O1.GODINA=O.GODINA AND O1.INVBROJ=O.INVBROJ"
        +" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna+opcO
        +" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
        +" LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
        +" WHERE O.SIFRAP = ? AND O.GODINA = ?   "
        +" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
        +opcAmorNovonabavljena
        +(kontodo!=null ? " AND (K.KONTO BETWEEN ? AND ?) ":"")
        +(posid!= 0?" AND P.SIFRA=? " : "")
        +(jedid!= 0?" AND R.SIFRA=? " : "")
        +(invbrojOd != 0 && radioSifra.isSelected() ?" AND (O.INVBROJ BETWEEN ? AND ?) " : "")
        +(radioNaziv.isSelected()?" AND O.NAZIV LIKE ? " : "")
        +" UNION"
        +" SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"
        +"U.KOL,"+stopau+",(U.UVECNAB)NABAVNA,(U.UVECISP)ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA,"
        +"(U.UVECNAB-U.UVECNAB)NABAVNA_REZ,(U.UVECNAB-U.UVECNAB)REVALORIZACIJA,U.AMORT,(U.UVECNAB-U.UVECNAB)AMORT_REZ,(U.UVECNAB-U.UVECNAB)RAZLIKA,U.DATAKT,"
        +" 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "
        +" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM uvec as U "
        +" LEFT OUTER JOIN  "+ TABELA +"  AS O ON U.OSNOVNAID=O.ID"
        +" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
        +" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+opcRadna+opcO
        +" LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
        +" WHERE U.SIFRAP = ? AND U.GODINA = ?  "
        +" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
        +" AND (U.DATAKT BETWEEN ? AND ? ) "
        +(kontodo!=null ? " AND (K.KONTO BETWEEN ? AND ?) ":"")
        +(posid!= 0?" AND P.SIFRA=? " : "")
        +(jedid!= 0?" AND R.SIFRA=? " : "")
        +(invbrojOd != 0 && radioSifra.isSelected() ?" AND (U.INVBROJ BETWEEN ? AND ?) " : "")
        +(radioNaziv.isSelected()?" AND U.NAZIV LIKE ? " : "")
        +" UNION "
        +"SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,O.VEK,"
        +" O.KOL,"+stopa+",(O.NAB*-1) NABAVNA,(O.ISP*-1) ISPRAVKA,(O.NAB-O.ISP)SADASNJA"
        +",(O.NAB-O.NAB)NABAVNA_REZ,(O.NAB-O.NAB)REVALORIZACIJA,(O.AMORT*-1) AMORT,(O.NAB-O.NAB)AMORT_REZ,(O.NAB-O.NAB)RAZLIKA,O.DATAKT,(OZ.SIFRA)OZNAKA,"
        +" K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,(O.LOKACIJAID) BRUVEC, "
        +" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA "
        +" from "+ TABELA +" as O "
        +" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna+opcO
        +" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
        +" LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
        +" WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "
        +" AND (YEAR(O.DATOT) =  O.GODINA) "
        +" AND O.DATOT<=? "
        +" AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
        +(kontodo!=null ? " AND (K.KONTO BETWEEN ? AND ?) ":"")
        +(posid!= 0?" AND P.SIFRA=? " : "")
        +(jedid!= 0?" AND R.SIFRA=? " : "")
        +(invbrojOd != 0 && radioSifra.isSelected() ?" AND (O.INVBROJ BETWEEN ? AND ?) " : "")
        +(radioNaziv.isSelected()?" AND O.NAZIV LIKE ? " : "")
        +" UNION"
        +" SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"
        +"U.KOL,"+stopau+",(U.UVECNAB *-1) NABAVNA,(U.UVECISP*-1) ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA"
        +",(U.UVECNAB-U.UVECNAB)NABAVNA_REZ,(U.UVECNAB-U.UVECNAB)REVALORIZACIJA,(U.AMORT*-1)AMORT,(U.UVECNAB-U.UVECNAB)AMORT_REZ,(U.UVECNAB-U.UVECNAB)RAZLIKA,U.DATAKT,"
        +" 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "
        +" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM uvec as U "
        +" LEFT OUTER JOIN "+TABELA+" AS O ON U.OSNOVNAID=O.ID"
        +" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
        +" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"+opcRadna+opcO
        +" LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
        +" WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "
        +" AND (YEAR(O.DATOT) =  O.GODINA) "
        +" AND O.DATOT<=? "
        +" AND (U.DATAKT BETWEEN ? AND ? ) "
        +(kontodo!=null ? " AND (K.KONTO BETWEEN ? AND ?) ":"")
        +(posid!= 0?" AND P.SIFRA=? " : "")
        +(jedid!= 0?" AND R.SIFRA=? " : "")
        +(invbrojOd != 0 && radioSifra.isSelected() ?" AND (U.INVBROJ BETWEEN ? AND ?) " : "")
        +(radioNaziv.isSelected()?" AND U.NAZIV LIKE ? " : "")
        +" ORDER BY "+orderBy1+" )T";
                
        // The query runs with the parameter list built above, and the result replaces the table's
        // cursor.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // For each asset row (INDIKATOR 1) this writes REVALORIZACIJA - RAZLIKA into OSNOVNA.REVALORIZACIJA of
        // the same INVBROJ. The target is the following year (godina+1) of company sifrap.
        // Example: 500 - 120 = 380. The cursor was read before these writes, so the printed data
        // shows the values from before the correction.
        if(aReport.equalsIgnoreCase("korekcije")){
            for(int i=0; i<pom_kartica.getRowCount(); i++){
                if(!"1".equals(pom_kartica.getStringAtCol(i, "INDIKATOR"))) continue;
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(sifrap);
                paramsUpdate.add(godina+1);
                paramsUpdate.add(pom_kartica.getLongAtCol(i, "INVBROJ"));
                IzmjenaPoljaZaDokument.izmjeniPolje(pom_kartica.getDoubleAtCol(i, "REVALORIZACIJA")-pom_kartica.getDoubleAtCol(i, "RAZLIKA"), "OSNOVNA", "REVALORIZACIJA", " where SIFRAP=? AND GODINA=? AND INVBROJ=?", paramsUpdate);
            }
            // After the updates the overview report is printed in place of the correction key.
            aReport="PregledRevalorizacionihRezervi";
        }
        // The report title comes from the report key and the button caption and is passed to the
        // report as izv_naslov.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // Totals are summed over every row of the cursor, including the negated parts, so
        // offsetting rows reduce the totals.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NABAVNA","ISPRAVKA","SADASNJA","NABAVNA_REZ","REVALORIZACIJA","AMORT","AMORT_REZ","RAZLIKA"});
        // Each total is rounded to 2 decimals before formatting; for example 1234.567 is shown as
        // 1234.57.
        this.txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA").doubleValue(), 2)).trim());
        this.txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA").doubleValue(), 2)).trim());
        this.txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA").doubleValue(), 2)).trim());
        this.txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA_REZ").doubleValue(), 2)).trim());
        this.txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REVALORIZACIJA").doubleValue(), 2)).trim());
        this.txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT").doubleValue(), 2)).trim());
        this.txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT_REZ").doubleValue(), 2)).trim());
        this.txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA").doubleValue(), 2)).trim());
        super.panelS.repaint();
        // The report is prepared from the same cursor and parameters before the superclass print
        // step runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    public void saEkrana() {
        // The numeric helpers fall back to 0 for empty or unparsable text, and a zero value turns
        // the matching filter off or fails validation.
        this.invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
        this.invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
        this.naziv = txtNaziv.getText().trim();
        this.sifrap = NumberUtil.strToIntDef(txtSifrap.getText().trim(), 0);
        this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        this.kontood = TextUtil.nullIfEmpty(txtKontood.getText());
        this.kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        this.pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        this.rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
        this.datumOd = Util.strToDate(txtDatumOd.getText().trim());
        this.datumDo = Util.strToDate(txtDatumDo.getText().trim());

    }

    /**
     * Progressive check: aControl is the field just left. Fields are checked in screen order, and
     * the method returns true on reaching that field, so only the fields above it are enforced.
     * Any failure shows a message, focuses the field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Code mode shows the inventory-number range and hides the name field; name mode does the
        // reverse. The labels used here are created in layoutComponentsCenter.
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

        if (aControl == txtSifrap) {
            return true;
        }
        // The reserve company is required for every field after the first.
        if (sifrap == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru preduzeća za revalorizacione rezerve je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifrap, true);
            return false;
        }
        if (aControl == txtPassword) {
            return true;
        }
        if (aControl == txtGodina) {
            return true;
        }
        if(godina==0){
            SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        // Leaving the account-from field overwrites both dates with the first and last day of the
        // company's working year.
        if (aControl == txtKontood) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        if (aControl == txtKontodo) {
            return true;
        }
        if (aControl == txtPos) {
            return true;
        }
        // A business-unit code whose name lookup found nothing leaves the name empty and is
        // rejected.
        if (pos != 0 && txtPosNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+(opcijaOsVode?"lokacije.":"poslovne."));
            SwingUtil.setFocusTo(txtPos, true);
            return false;
        }
        // Leaving the work-unit field resolves posid for the entered business unit. With the
        // option on, it rebinds the browse so it lists only the work units under that business
        // unit.
        if (aControl == txtJed) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if(opcija_radna){
                BrowseListener.razvezi(txtJed);
                BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
                        new String[] {"NAZIV"}, new Object[] {"WHERE POSID="+posid},
                        application, "registar.radnihosnovna");
            }
            return true;
        }
        // With the option on, the name is filled here from osnovna_jed limited to the business
        // unit. Otherwise the name left by the focus lookup is used. Either way an empty name
        // means the code was not found.
        if (rjedinica != 0) {
            if(!opcija_radna){
                if (Opcije.jedpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = findCol("jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            }
            if(opcija_radna){
                dodajUslov("POSID", posid);
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = readTab("osnovna_jed");
                boolean result = !rs.isEmpty();
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            }

            if (txtJedNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra "+(opcijaOsVode?"podlokacije.":"radne jedinice."));
                SwingUtil.setFocusTo(txtJed, true);
                return false;
            }
        }

        // Binds a name lookup and the asset browse to the year now entered. Each pass through here
        // adds another focus listener.
        if (aControl == txtInvbrojOd) {
            txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis,
                    "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
            return true;
        }

        if (aControl == txtInvbrojDo) {

            txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
                    txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
            KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
            return true;
        }

        // Example: start 5 and end 0 (empty) is rejected, so a start value needs an end value.
        if (radioSifra.isSelected() && invbrojOd > invbrojDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
            SwingUtil.setFocusTo(txtInvbrojOd, true);
            return false;
        }
        // In name mode, a non-empty name returns true before the date checks. An empty name falls
        // through to require both dates.
        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv) {
                return true;
            }
            if (this.naziv.length() > 0)
                return true;
        }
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

        // Rejects a start date later than the end date; equal dates pass.
        if (datumDo != null && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Both dates must fall in the same calendar year.
        if (datumDo.getYear() != datumOd.getYear()) {
            SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        return true;
    }

    /**
     * Eight rows of filters. The inventory-from fields and the name field share one row, and
     * unosIspravanDo shows only one of them at a time.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(8, 1);
        JPanel row = createFlowPane();
        JLabel label = SwingUtil.createJLabel("Preduzeće rezervi:", 97);
        row.add(label);
        row.add(txtSifrap);
        label = SwingUtil.createJLabel(" Šifra obrade:", 85);
        row.add(label);
        row.add(txtPassword);
        content.add(row);
        row = createFlowPane();
        label = SwingUtil.createJLabel("Godina:", 97);
        row.add(label);
        row.add(txtGodina);
        content.add(row);
        row = createFlowPane();
        label = SwingUtil.createJLabel("Konto od:", 97);
        row.add(label);
        row.add(txtKontood);
        label = SwingUtil.createJLabel("do:");
        row.add(label);
        row.add(txtKontodo);
        content.add(row);
        row = createFlowPane();
        label = SwingUtil.createJLabel(opcijaOsVode?"Lokacija:":"Poslovna:", 97);
        row.add(label);
        row.add(txtPos);
        row.add(txtPosNatpis);
        content.add(row);
        row = createFlowPane();
        label = SwingUtil.createJLabel(opcijaOsVode?"Podlokacija:":"Radna:", 97);
        row.add(label);
        row.add(txtJed);
        row.add(txtJedNaziv);
        content.add(row);
        row = createFlowPane();
        lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 97);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 97);
        row.add(lblInvbrojod);
        row.add(txtInvbrojOd);
        row.add(txtInvbrojOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);
        row = createFlowPane();
        lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 97);
        row.add(lblInvbrojdo);
        row.add(txtInvbrojDo);
        row.add(txtInvbrojDoNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 97));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumDo);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * The printer button and the eight red total fields, added in the same order as the columns
     * they sum.
     */
    protected void layoutComponentsSaldo(Container aContainer){
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
        lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 180, 14, Color.red);
        row.add(lblOsamRedova);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        aContainer.add(row);
    }


    @Override
    protected void configureTable() {
        // Runs only once a query has produced columns. Each setColumn gives minimum, preferred and
        // maximum widths, and a width of 0 hides a column that stays in the cursor for the report.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            //(int aMin, int aPref, int aMax)
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
            // The RADNA column is headed PODLOK when locations are enabled.
            SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode?"PODLOK":"RADNA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 180);
            SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "NABAVNA", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak, "SADASNJA", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "NABAVNA_REZ", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak, "REVALORIZACIJA", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "AMORT", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "AMORT_REZ", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "RAZLIKA", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
            super.configureTable();

        }
    }

   
    /**
     * In edit mode a selected row opens the asset entry form for that row's inventory number in
     * the year entered in the filter.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {

            UnosOsnovna form = new UnosOsnovna(application, this.godina,
                                pom_kartica.getLongAtCol(aRow, "INVBROJ"));
            application.showFrame(form);
        }
       
    }

}
