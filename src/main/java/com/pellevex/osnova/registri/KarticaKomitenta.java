/*
 * Shows a customer's ledger card: the komt record and names for its related rows, a date range,
 * and a table of nalvoda rows with debit, credit and a running balance. citanje loads the record
 * into fields and naEkran copies them to read-only widgets. saEkrana and unosIspravanDo read and
 * check the code and dates and resolve komtid, which every ledger query filters on. printPressed
 * builds one SQL union from the Donos choice, the dates and the option flag. It then either hands
 * that query to a report, or runs it itself, accumulates the running balance and shows the totals;
 * onShow fills default dates and an initial list.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Screen built on ServisFrame; only the north and south areas carry widgets, and the west and east
 * layout hooks stay empty.
 */
public class KarticaKomitenta extends ServisFrame {

  private static final long serialVersionUID = 6247611319750472914L;

  private JTextField txtSaldoDuguje;
  private JTextField txtSaldoPotraz;
  private JTextField txtSaldoSaldo;
  private JTextField txtSifra;
  private JTextField txtKomitent;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtMesto;
  private JTextField txtMestoNatpis;
  private JTextField txtUlicaNatpis;
  private JTextField txtKucnibr;
  private JTextField txtPlomba;
  private JTextField txtBrojilo;
  private JTextField txtStanjeBrojila;
  private JTextField txtKategorija;
  private JTextField txtPodkategorija;
  private JTextField txtBrclanova;
  private JTextField txtDatBazdarenja;
  private JTextField txtDatumZadnjegOcitavanja;
  private JTextField txtCvodjed;
  private JTextField txtCvodjedNatpis;
  private JTextField txtNosilacKs;
  private JCheckBox checkAktivan;
  private JCheckBox checkDop1;
  private JCheckBox checkDop2;
  private JCheckBox checkCkan;
  private JCheckBox checkCvodjed;

  /**
   * Display-only flags for the five disabled check boxes; citanje sets them and naEkran copies
   * them to checkAktivan, checkDop1, checkDop2, checkCkan and checkCvodjed.
   */
  private boolean racDk = false;
  private boolean racDop1 = false;
  private boolean racDop2 = false;
  private boolean racCkan = false;
  private boolean racCvodjed = false;

  /**
   * Price list ids from the komt row; a non-zero value marks the matching service as charged,
   * which is how citanje derives racDop1, racDop2 and racCkan.
   */
  private int cdop1 = 0;
  private int cdop2 = 0;
  private int ckan = 0;
  private int cvodjed = 0;

  private JRadioButton radioDonos;
  private JRadioButton radioBDonos;

  private int nosiocKsSifra = 0;
  private String nosiocKsNaziv = "";
  /**
   * sifra is the code typed by the user, while komtid is the database ID found for it in komt;
   * every ledger query filters on komtid, not sifra.
   */
  private int sifra = 0;
  private String komtnaziv = "";
  private int komtid = 0;
  private int mjesto = 0;
  private String ulicanaziv = "";
  private String mjestonaziv = "";
  private String cvodjednaziv = "";
  private int ulicaid = 0;
  private String kucnibr = "";
  private String plomba = "";
  private String brojilo = "";
  private int kategorija = 0;
  private int podkategorija = 0;
  private int brclanova = 0;
  private double stanje = 0;
  /**
   * Totals shown under the table; the display path of printPressed resets them to zero on each run
   * and sums rounded row values into them.
   */
  private double saldoduguje = 0;
  private double saldopotraz = 0;
  private double saldosaldo = 0;
  private Date datumbazidarenja = null;
  private Date datzadocitavanja = null;
  /**
   * Date range read by saEkrana; printPressed assumes both are non-null, which unosIspravanDo
   * enforces before it returns true for a print button.
   */
  private Date datumOd = null;
  private Date datumDo = null;
  /**
   * True when the DODATAKPOPREDUZECU option equals 13. It changes the default start date and the
   * report used by the no-invoice reminder, and it adds the unbilled-readings union to the ledger
   * query.
   */
  private boolean opcija_kompred = false;

  private DBTableModel mdlSpisak;

  /**
   * Current ledger cursor. onShow and the display path of printPressed replace it, and
   * configureTable shows it in tblSpisak.
   */
  CursorTableModel pom_kartica = new CursorTableModel();

  public KarticaKomitenta(Application aApp) {

    super(aApp);

    setTitle("Kartica korisnika");

    // Only this constructor installs mdlSpisak as the initial table model; the other constructor
    // keeps the cursor from the field initializer.
    pom_kartica = new CursorTableModel();
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    opcija_kompred = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13;

    pack();
  }

  public KarticaKomitenta(Application aApp, int aSifrak) {

    super(aApp);

    setTitle("Kartica korisnika");

    sifra = aSifrak;
    // txtSifra is assigned only in initComponents, so that method must already have run inside
    // super(aApp) for this line to work.
    txtSifra.setText(sifra + "");

    opcija_kompred = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13;

    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  protected void initComponents() {
    checkAktivan = SwingUtil.createJCheckBox("Aktivan  ");
    // All five check boxes are disabled because they only mirror the komt record; their state is
    // set by naEkran.
    checkAktivan.setEnabled(false);
    checkDop1 = SwingUtil.createJCheckBox("Vod.dop1  ");
    checkDop1.setEnabled(false);
    checkDop2 = SwingUtil.createJCheckBox("Vod.dop2  ");
    checkDop2.setEnabled(false);
    checkCkan = SwingUtil.createJCheckBox("Kanalizacija  ");
    checkCkan.setEnabled(false);
    checkCvodjed = SwingUtil.createJCheckBox("Vod. jedinica  ");
    checkCvodjed.setEnabled(false);

    txtSifra = SwingUtil.createSelectAllTextField(90, true, 4);
    txtSifra.setDocument(new NumberDocument(11));
    // unosIspravanDo has a case for each of txtSifra, txtDatumOd and txtDatumDo, matching the
    // three fields that get a ProveraUnosaListener.
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));
    txtKomitent = SwingUtil.createReadOnlyTextField(412);
    txtKategorija = SwingUtil.createReadOnlyTextField(50, 4);
    txtPodkategorija = SwingUtil.createReadOnlyTextField(50, 4);
    txtMesto = SwingUtil.createReadOnlyTextField(70, 4);
    txtMestoNatpis = SwingUtil.createReadOnlyTextField(190);
    txtUlicaNatpis = SwingUtil.createReadOnlyTextField(358);
    txtKucnibr = SwingUtil.createReadOnlyTextField(90);
    txtPlomba = SwingUtil.createReadOnlyTextField(90);
    txtBrojilo = SwingUtil.createReadOnlyTextField(95);
    txtDatBazdarenja = SwingUtil.createReadOnlyTextField(75);
    txtStanjeBrojila = SwingUtil.createReadOnlyTextField(100, 4);
    txtDatumZadnjegOcitavanja = SwingUtil.createReadOnlyTextField(75);
    txtNosilacKs = SwingUtil.createReadOnlyTextField(126);
    txtBrclanova = SwingUtil.createReadOnlyTextField(50, 4);
    txtCvodjed = SwingUtil.createReadOnlyTextField(50, 4);
    txtCvodjedNatpis = SwingUtil.createReadOnlyTextField(137);
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtSaldoDuguje = SwingUtil.createReadOnlyTextField(75, 4);
    txtSaldoPotraz = SwingUtil.createReadOnlyTextField(75, 4);
    txtSaldoSaldo = SwingUtil.createReadOnlyTextField(75, 4);
    // Donos starts selected, so printPressed prepends the opening balance row unless Bez donosa is
    // chosen.
    radioDonos = SwingUtil.createJRadioButton("Donos", true);
    radioBDonos = SwingUtil.createJRadioButton("Bez donosa", false);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
    // nekorisceno
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
    // nekorisceno
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer) {

    // The radio group goes on top, and a five-row grid goes on the west: code and name, address,
    // meter, household and flags, then the date range.
    JPanel content1 = createBorderPane();
    JPanel content = createFlowPane();

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioDonos);
    rBtns.add(radioBDonos);
    content.add(SwingUtil.createRadioGroupPane(rBtns));
    content1.add(content, BorderLayout.NORTH);

    JPanel content2 = createGridPane(5, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:", 50));
    row.add(txtSifra);
    row.add(SwingUtil.createJLabel("Korisnik:", 55));
    row.add(txtKomitent);
    row.add(SwingUtil.createJLabel("Kateg.:", 60));
    row.add(txtKategorija);
    row.add(SwingUtil.createJLabel("Podkateg.:", 65));
    row.add(txtPodkategorija);
    content2.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mjesto:", 50));
    row.add(txtMesto);
    row.add(txtMestoNatpis);
    row.add(SwingUtil.createJLabel("Ulica :", 50));
    row.add(txtUlicaNatpis);
    row.add(SwingUtil.createJLabel("Kućni br. :", 65));
    row.add(txtKucnibr);
    content2.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Brojilo:", 50));
    row.add(txtBrojilo);
    row.add(SwingUtil.createJLabel("Dat baž.:", 59));
    row.add(txtDatBazdarenja);
    row.add(SwingUtil.createJLabel("Stanje:", 30));
    row.add(txtStanjeBrojila);
    row.add(SwingUtil.createJLabel("Dat.Pos.Zad:", 75));
    row.add(txtDatumZadnjegOcitavanja);
    row.add(SwingUtil.createJLabel("KS:", 25));
    row.add(txtNosilacKs);
    row.add(SwingUtil.createJLabel("Plomba:", 59));
    row.add(txtPlomba);
    content2.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Broj čl.:", 50));
    row.add(txtBrclanova);
    row.add(SwingUtil.createJLabel("Tip vod. Jed.:", 55));
    row.add(txtCvodjed);
    row.add(txtCvodjedNatpis);
    row.add(checkAktivan);
    row.add(checkDop1);
    row.add(checkDop2);
    row.add(checkCkan);
    row.add(checkCvodjed);
    content2.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 99));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:", 50));
    row.add(txtDatumDo);
    content2.add(row);
    content1.add(content2, BorderLayout.WEST);

    aContainer.add(content1);
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer) {

    // Read again here because the fourth button's report name is chosen once, when the button is
    // created; the assignment in the constructors does not change it afterwards.
    opcija_kompred = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13;

    JPanel content1 = createBorderPane();
    JPanel content = createFlowPane();
    // printPressed tells the actions apart by comparing aName with these labels using
    // equalsIgnoreCase, so a label change must be made there too. Prikaži is the only one that
    // shows the ledger on screen.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaži", "")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa", "KarticaKomitenta")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena", "Opomena")));
    // With opcija_kompred this button uses the OpomenaKompred report instead of Opomena.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena - BEZ RAČUNA",
        opcija_kompred ? "OpomenaKompred" : "Opomena")));
    content1.add(content, BorderLayout.NORTH);

    JPanel lista = createFlowPane();
    // Indices 8 to 11 are KAMATA, DUGUJE, POTRAZ and SALDO in the column order that configureTable
    // lays out.
    tblSpisak = getTable(850, 280, new Integer[] { 8, 9, 10, 11 });
    lista.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false));
    content1.add(lista, BorderLayout.CENTER);
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("", 425));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Duguje:"), txtSaldoDuguje));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Potrazuje:"), txtSaldoPotraz));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Saldo:"), txtSaldoSaldo));
    content1.add(row, BorderLayout.SOUTH);
    aContainer.add(content1);
  }

  public void podesiSaldo() {
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {

    // Runs the full check, since aControl is a button here: it requires a known code and a valid
    // range, and it sets komtid and the dates used below.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    this.podesiSaldo();

    // params holds the values for the ? placeholders in the exact order they appear in sql. Every
    // fragment appended below adds its values in step, so reordering a fragment means reordering
    // its params.add calls too.
    ArrayList<Object> params = new ArrayList<Object>();
    String sql = "";
    // Opening balance: one DONOS row sums all of the customer's rows dated before datumOd, with
    // the latest such date as DATUM. It ends in union so the period rows follow.
    if (radioDonos.isSelected()) {
      String pom_tabela = "nalvoda";
      // When datumOd is earlier than 01.01.0001, the sum comes from baza_2007.nalvoda. KAMATA is
      // then written as DUGUJE-DUGUJE, which gives 0 for any non-null DUGUJE, instead of a sum of
      // interest.
      if (datumOd.before(Util.strToDate("01.01.0001"))) {
        pom_tabela = "baza_2007.nalvoda";
      }
      params.add(new Integer(komtid));
      params.add(datumOd);
      String select_kamata = "SUM(NALV.KAMATA)KAMATA,";
      if(pom_tabela.equalsIgnoreCase("baza_2007.nalvoda"))
        select_kamata = "(NALV.DUGUJE-NALV.DUGUJE)KAMATA,";
      
      // UNION matches columns by position, so each SELECT here must keep the same 17 columns in
      // order, DATUM through POTROSENO. UNION also drops rows that are identical in every column.
      // Example: DUGUJE 150 and POTRAZ 100 before datumOd give a DONOS row with SALDO 50.
      sql = "SELECT max(NALV.DATD) AS 'DATUM',(null) AS 'NAL',NALV.RED AS 'RBR',(null) AS 'GR',(null) AS 'KAT',(null) AS 'ULICA',('DONOS') AS 'NALOG',(null) AS 'VP'," +
          select_kamata +
          "(sum(NALV.DUGUJE))DUGUJE,(sum(NALV.POTRAZ))POTRAZ," +
          "(sum(NALV.DUGUJE-NALV.POTRAZ))SALDO," +
          "sum( ((NALV.SSTANJE ))) AS 'S_STANJE'," +
          "sum( ((NALV.NSTANJE ))) AS 'N_STANJE'," +
          "(sum(NALV.PAUSAL))PAUSAL,(sum(NALV.ODBITNAPOT))ODBITNAPOT," +
          "(sum(NALV.NSTANJE-NALV.SSTANJE+NALV.PAUSAL-NALV.ODBITNAPOT))POTROSENO" +
          " FROM "+pom_tabela+" AS NALV" +
          " WHERE NALV.KOMTID = ?" +
          " AND NALV.DATD <?" +
          " group BY NALV.KOMTID" + 
          " union ";
      
    }
    // Under the same condition, archive rows from baza_2007 between datumOd and a fixed end date
    // are added. The current-table query below then starts from its own fixed start date instead
    // of datumOd.
    if (datumOd.before(Util.strToDate("01.01.0001"))) {
      params.add(new Integer(komtid));
      params.add(datumOd);
      params.add(Util.strToDate("31.12.2006"));
      sql += "SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.GRUPA AS 'GR',NALV.KATEGORIJA AS 'KAT',U.SIFRA AS 'ULICA',"+
                                 "NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',(NALV.DUGUJE-NALV.DUGUJE)KAMATA,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO,"+
                                 "(NALV.SSTANJE) AS 'S_STANJE',(NALV.NSTANJE) AS 'N_STANJE',NALV.PAUSAL,NALV.ODBITNAPOT,"+
                                 "(NALV.NSTANJE-NALV.SSTANJE+NALV.PAUSAL-NALV.ODBITNAPOT) POTROSENO FROM baza_2007.nalvoda AS NALV"+
                                 " LEFT OUTER JOIN baza_2007.ulica as U on NALV.ULICAID=U.ID"+
                                 " WHERE NALV.KOMTID = ?"+
                                 " AND (NALV.DATD BETWEEN ? and ? ) "+
                                 " union ";
    }
    // These params serve the main period query on nalvoda: komtid, then the start and datumDo for
    // the BETWEEN. The no-invoice reminder adds datumDo once more for the YEAR(?) in its subquery.
    params.add(new Integer(komtid));
    
    if(datumOd.before(Util.strToDate("01.01.0001"))){
      params.add(Util.strToDate("02.01.2007"));
    }
    else
      params.add(datumOd);
    
    params.add(datumDo);
    if (aName.equalsIgnoreCase("Opomena - BEZ RAČUNA")){
      params.add(datumDo);
    }
    // The no-invoice filter drops the rows of the highest NALOG among this customer's GRUPA 99
    // rows in the year of datumDo. HAVING MAX(NALOG) IS NOT NULL leaves the subquery empty when no
    // such row exists, because NOT IN against a NULL matches nothing. ORDER BY 1 is added here
    // only when no further union follows.
    sql += "SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.GRUPA AS 'GR',NALV.KATEGORIJA AS 'KAT',U.SIFRA AS 'ULICA',"+
                                 "NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.KAMATA,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO,"+
                                 "(NALV.SSTANJE) AS 'S_STANJE',(NALV.NSTANJE) AS 'N_STANJE',NALV.PAUSAL,NALV.ODBITNAPOT,"+
                                 "(NALV.NSTANJE-NALV.SSTANJE+NALV.PAUSAL-NALV.ODBITNAPOT) POTROSENO FROM nalvoda AS NALV"+
                                 " LEFT OUTER JOIN ulica as U on NALV.ULICAID=U.ID"+
                                 " WHERE NALV.KOMTID = ?"+
                                 " AND (NALV.DATD BETWEEN ? and ? )"+
                                 (aName.equalsIgnoreCase("Opomena - BEZ RAČUNA")?"AND NALV.NALOG NOT IN(SELECT MAX(NALOG)FROM nalvoda NV WHERE NV.KOMTID=NALV.KOMTID AND NV.GRUPA=99 AND (YEAR(NV.DATD) = YEAR(?)) HAVING MAX(NALOG) IS NOT NULL)":"")+
                                 (!opcija_kompred?" order BY 1":"")+"";
    // Adds meter readings from korstanj whose DATUM has no nalvoda row for the customer, as KOMTID
    // or as NOSIOCKSID, and prices them in SQL. Consumption is BROJSTANJ - BROJSTARO + PAUSAL,
    // scaled by PROCENAT percent when that is non-zero. When K has BROJKOMTID 0 and either BRCLAN
    // 0 or INDIKATOR 'F', K1 is K itself. Otherwise K1 are the active komt rows whose BROJKOMTID
    // equals the reading's KOMTID, each taking its BRCLAN share of K.BRCLAN. Example: consumption
    // 30, K.BRCLAN 6 and K1.BRCLAN 2 give 10.
    if(opcija_kompred){
    // One komtid fills KS1.KOMTID, and two fill the KOMTID and NOSIOCKSID tests in the NOT IN
    // subquery.
    params.add(komtid);
    params.add(komtid);
    params.add(komtid);
    // The amount sits in the DUGUJE position. Water up to GRANICA is priced at CENAVODA and the
    // rest at CENA1 when CENA1 is non-zero, otherwise everything at CENAVODA. Sewer and both extra
    // services are added per unit, then the fixed CVODJED and each part's PDV percent, all rounded
    // to 2. Example: SALDO 12, GRANICA 10, CENAVODA 1 and CENA1 2 give 10 + 4 = 14 for water, and
    // PDVVODA 10 adds 1.4.
    sql += " UNION " +
        " SELECT T.DATUM, T.NAL, T.RED, T.GR, T.KAT, T.ULICA, T.NALOG, T.VP, T.KAMATA, " + 
        "ROUND(IF(T.SALDO > T.GRANICA AND T.CENA1 <> 0, COALESCE(T.GRANICA * T.CENAVODA, 0) + COALESCE(((T.SALDO - T.GRANICA) * T.CENA1), 0), " +
        "COALESCE(T.SALDO * T.CENAVODA, 0)) "+
        " + COALESCE(T.SALDO * T.CENAKAN, 0) + COALESCE(T.SALDO * T.CENADOP1, 0) + COALESCE(T.SALDO * T.CENADOP2, 0) + COALESCE(CVODJED, 0) " + 
        " + (IF(T.SALDO > T.GRANICA AND T.CENA1 <> 0, COALESCE(T.GRANICA * T.CENAVODA, 0) + COALESCE(((T.SALDO - T.GRANICA) * T.CENA1), 0), " +
        "COALESCE(T.SALDO * T.CENAVODA, 0)) * PDVVODA / 100)  + COALESCE(T.SALDO * T.CENAKAN * T.PDVKAN / 100, 0) + " +
        "COALESCE(T.SALDO * T.CENADOP1 * T.PDVDOP1 / 100, 0) + COALESCE(T.SALDO * T.CENADOP2 * T.PDVDOP2 / 100, 0) " + 
        " + COALESCE(CVODJED * PDVVODJED / 100, 0), 2), 0 AS POTRAZ, 0 AS SALDO, T.BROJSTARO, T.BROJSTANJ, T.PAUSAL,"+ 
        " T.ODBITNAPOT, (T.BROJSTANJ-T.BROJSTARO+T.PAUSAL-T.ODBITNAPOT) AS POTROSENO " + 
        "FROM  " + 
        " (SELECT KS1.DATUM, 0 AS NAL, 0 AS RED, 0 AS GR, 0 AS KAT, U.SIFRA AS ULICA, '' AS NALOG, 0 AS VP, 0 AS KAMATA, " + 
        "IF(K1.BRCLAN = 0, IF(K.PROCENAT <> 0, ROUND((KS1.BROJSTANJ - KS1.BROJSTARO + KS1.PAUSAL) * K.PROCENAT / 100, 2), (KS1.BROJSTANJ - KS1.BROJSTARO + KS1.PAUSAL)), " + 
        " IF(K.PROCENAT <> 0, ROUND(((KS1.BROJSTANJ - KS1.BROJSTARO + KS1.PAUSAL) * K.PROCENAT / 100) * K1.BRCLAN / K.BRCLAN, 2), " +
        "ROUND((KS1.BROJSTANJ - KS1.BROJSTARO + KS1.PAUSAL) * K1.BRCLAN / K.BRCLAN, 2))) AS SALDO " + 
        " , IF(K.PROCENAT <> 0, ROUND((CVJ.CENA / 2), 2), CVJ.CENA) AS CVODJED, " + 
        "CVJ.PDV AS PDVVODJED,  CV.GRANICA, CV.CENA1, CV.CENA AS CENAVODA, CK.CENA AS CENAKAN, CD1.CENA AS CENADOP1, CD2.CENA AS CENADOP2, " + 
        " CV.PDV AS PDVVODA, CK.PDV AS PDVKAN, CD1.PDV AS PDVDOP1, CD2.PDV AS PDVDOP2, KS1.BROJSTANJ, KS1.BROJSTARO, KS1.PAUSAL, KS1.ODBITNAPOT " + 
        " FROM korstanj AS KS1 " + 
        " LEFT OUTER JOIN komt AS K ON KS1.KOMTID = K.ID " + 
        " LEFT OUTER JOIN komt AS K1 ON KS1.KOMTID = IF((K.BROJKOMTID=0 AND (K.BRCLAN=0 OR K.INDIKATOR='F') ),K1.ID,K1.BROJKOMTID) AND K1.AKTIVAN = 1 " + 
        " LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID " + 
        " LEFT OUTER JOIN cene AS CVJ ON K.CVODJED = CVJ.SIFRA " + 
        " LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID " + 
        " LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID " + 
        " LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID " + 
        " LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID " + 
        " WHERE KS1.KOMTID = ? AND K1.AKTIVAN = 1 "+
        "AND KS1.DATUM NOT IN (SELECT DISTINCT NV.DATD FROM nalvoda AS NV WHERE (NV.KOMTID = ? OR NV.NOSIOCKSID = ?))) AS T ORDER BY 1";
    }
    // Report path: the SQL and params go to PokreniReport as built, so the report runs the query
    // itself and no running balance is computed here. Nothing happens if the dialog is cancelled.
    if(             aName.equalsIgnoreCase("Štampa")||
              aName.equalsIgnoreCase("Opomena")||
              aName.equalsIgnoreCase("Opomena - BEZ RAČUNA")){
      Map<String, Object> paramsMap;
      paramsMap = new HashMap<String, Object>();
      StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
      if (sd.execute()) {
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("datumOd", Util.formatDate(datumOd));
        paramsMap.put("datumDo", Util.formatDate(datumDo));
        // Address line: the street text from the screen plus the house number read by citanje.
        paramsMap.put("kucnibr", txtUlicaNatpis.getText().trim()+" - "+kucnibr);
        paramsMap.put("brojilo", "Brojilo: "+ brojilo);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
        paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
        paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
        paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
        // The logo path is Opcije.staragod with forward slashes turned into backslashes, followed
        // by the gif folder and file name.
        paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "Vodovod.gif"));
        paramsMap.put("komt", sifra + " - " + txtKomitent.getText().trim());
        paramsMap.put("mjesto", txtMestoNatpis.getText().trim());
        new PokreniReport(aReport, sql, params, paramsMap,
                          application, sd.naStampac, sd.stampacOpciono);
      }
    }
    else{
      // Both query variants end in ORDER BY 1, so this turns it into date-descending order with
      // the newest row first.
      sql += " DESC";
      pom_kartica = DataCollector.vratiKursorZa(sql, params);
      saldosaldo = 0;
      saldoduguje = 0;
      saldopotraz = 0;
      if(pom_kartica.getRowCount()>0){
        
        // Walks from the last row, the oldest, to the first, so each row's SALDO becomes the
        // running balance up to that row and replaces the per-row difference from SQL. Example:
        // oldest DUGUJE 100, then POTRAZ 40, give SALDO 100 then 60, and the totals 100, 40 and
        // 60.
        for( int i = pom_kartica.getRowCount()-1; i >= 0 ; i-- ) {
          saldoduguje += NumberUtil.round(pom_kartica.getDoubleAtCol(i, "DUGUJE"),2);
          saldopotraz += NumberUtil.round(pom_kartica.getDoubleAtCol(i, "POTRAZ"),2);
          saldosaldo += NumberUtil.round(pom_kartica.getDoubleAtCol(i, "DUGUJE")-pom_kartica.getDoubleAtCol(i, "POTRAZ"),2);
          pom_kartica.setValueAt(saldosaldo, i, "SALDO");
        }
      }
      SystemOut.println("*******"+NumberUtil.round(saldosaldo,2));
      // Totals are rounded again for display, since sums of rounded doubles can still carry binary
      // fraction noise.
      txtSaldoDuguje.setText(NumberUtil.round(saldoduguje,2) + "");
      txtSaldoPotraz.setText(NumberUtil.round(saldopotraz,2) + "");
      txtSaldoSaldo.setText(NumberUtil.round(saldosaldo,2) + "");
      // configureTable installs pom_kartica itself only when it has columns; the setModel call
      // that follows installs it in either case.
      configureTable();
      tblSpisak.setModel(pom_kartica);
      SwingUtil.setFocusTo(txtSifra, true);
      if(aName.equalsIgnoreCase("Štampa")){
        Map<String, Object> paramsMap;
        paramsMap = new HashMap<String, Object>();
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        if (sd.execute()) {
          paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
          paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
          paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
          paramsMap.put("datumOd", Util.formatDate(datumOd));
          paramsMap.put("datumDo", Util.formatDate(datumDo));
          paramsMap.put("komt", sifra + " - " + txtKomitent.getText().trim());
          paramsMap.put("mjesto", txtMestoNatpis.getText().trim()+" - "+txtUlicaNatpis.getText().trim());
          
          new PokreniReport(aReport, pom_kartica, paramsMap,
              application, sd.naStampac, sd.stampacOpciono);
        }
      }
    }
  }

  /**
   * Copies the code and dates from the screen into fields. An empty or non-numeric code becomes 0,
   * which unosIspravanDo reports as missing; a null date is treated there as not entered.
   */
  public void saEkrana() {
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());

  }

  /**
   * Checks entry up to the given control, in form order: code, customer lookup, start date, end
   * date, then range. Leaving a field checks only what precedes it, while any other control, such
   * as a print button, runs every check. As a side effect, komtid is set from the komt lookup.
   */
  public boolean unosIspravanDo(Component aControl) {

    // Leaving the code field is never blocked; the code is checked once focus reaches a later
    // field.
    if (aControl == txtSifra) {
      return true;
    }
    saEkrana();
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    // With Opcije.komtpred set, the lookup is also narrowed by SIFRAP equal to
    // Procedure.sifra_preduzeca.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }

    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("komt");
    // komtid falls back to 0 when the code has no row, and 0 is then treated as not found.
    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    if (komtid == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if (aControl == txtDatumOd) {
      saEkrana();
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

    // Equal dates pass; only a start date after the end date is rejected.
    if (datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    return true;

  }

  @Override
  public void onShow() {

    ArrayList<Object> params = new ArrayList<Object>();

    // komtid is whatever the last lookup left. Before any lookup it is 0, and the KOMTID<>0
    // condition then matches no rows.
    params.add(new Integer(komtid));
    if(opcija_kompred) {
      // getYear() returns the year minus 1900. Adding 1899 therefore gives the last day of the
      // previous year as the start when opcija_kompred is set, and adding 1900 below gives the
      // last day of the current year as the end.
      txtDatumOd.setText("31.12." + (new Date().getYear()+1899));
    }
    else {
      txtDatumOd.setText("01.01.2002");
    }
    txtDatumDo.setText("31.12." + (new Date().getYear()+1900));

    // Initial list, newest first, with no running balance: SALDO and POTROSENO are constant 0
    // placeholders and ULICA is null. A print action replaces this list.
    String SQL_LIST =
        "SELECT NALV.DATD as 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.GRUPA AS 'GR',NALV.KATEGORIJA AS 'KAT',(NULL) AS 'ULICA',"+
        "NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.KAMATA,NALV.DUGUJE,NALV.POTRAZ,(00.00) SALDO,"+
        "NALV.SSTANJE AS 'S_STANJE',NALV.NSTANJE AS 'N_STANJE',NALV.PAUSAL,NALV.ODBITNAPOT,(00.00) POTROSENO"+
        " FROM nalvoda AS NALV"+
        " WHERE NALV.KOMTID = ?"+
        " AND NALV.KOMTID<>0"+
        " ORDER BY NALV.DATD DESC"; 
    pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

    configureTable();
    tblSpisak.setModel(pom_kartica);
  }

  @Override
  public void onItemSelect(int aRow, int column, boolean aEditMode) {
    
    // In edit mode, focus moves back to the code field before the base handling runs.
    if (aEditMode) {
      SwingUtil.setFocusTo(txtSifra, true);
    }

    super.onItemSelect(aRow, column, aEditMode);
  }

  @Override
  public void posleUspeleAkcije() {

    podesiSaldo();
    super.posleUspeleAkcije();
  }

  @Override
  public boolean citanje() {
    
    saEkrana();
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }

    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("komt");
    slogPronadjen = !rs.isEmpty();

    komtnaziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    brojilo = slogPronadjen ? rs.getStringAtCol("BROJILO") : "";
    datumbazidarenja = slogPronadjen ? rs.getDateAtCol("DATBAZDARENJA") : null;
    komtid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
    kategorija = slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0;
    podkategorija = slogPronadjen ? rs.getIntAtCol("PODKATEGORIJA") : 0;
    mjesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
    ulicaid = slogPronadjen ? rs.getIntAtCol("ULICAID") : 0;
    kucnibr = slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "";
    plomba = slogPronadjen ? rs.getStringAtCol("BR_PLOMBE") : "";
    brclanova = slogPronadjen ? rs.getIntAtCol("BRCLAN") : 0;
    cvodjed = slogPronadjen ? rs.getIntAtCol("CVODJED") : 0;
    cdop1 = slogPronadjen ? rs.getIntAtCol("CDOP1") : 0;
    cdop2 = slogPronadjen ? rs.getIntAtCol("CDOP2") : 0;
    ckan = slogPronadjen ? rs.getIntAtCol("CKAN") : 0;
    racCvodjed = slogPronadjen ? rs.getIntAtCol("OP") == 1 : false;
    datzadocitavanja = slogPronadjen ? rs.getDateAtCol("DATPOSZAD") : null;
    stanje = slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ") : 0;

    // The Aktivan flag comes straight from the row. The service flags depend on whether the
    // matching price id is non-zero, and racCvodjed on OP equal to 1.
    racDk = slogPronadjen ? rs.getBoolIntAtCol("AKTIVAN"): false;
    racDop1 = (cdop1 != 0);
    racDop2 = (cdop2 != 0);
    racCkan = (ckan != 0);

    // Each lookup uses the value just read, and a name is kept only if both that lookup and the
    // komt lookup succeeded.
    dodajUslov("SIFRA", mjesto);
    CursorTableModel mesto = readTab("mesto");
    boolean result = !mesto.isEmpty();
    mjestonaziv = (result && slogPronadjen) ? mesto.getStringAtCol("NAZIV") : "";

    dodajUslov("ID", ulicaid);
    CursorTableModel ulica = readTab("ulica");
    result = !ulica.isEmpty();
    ulicanaziv = (result && slogPronadjen)
        ? ulica.getStringAtCol("SIFRA") + " - " + ulica.getStringAtCol("NAZIV") : "";

    // cene is looked up by ID here; naEkran looks it up again by SIFRA and overwrites
    // cvodjednaziv.
    dodajUslov("ID", cvodjed);
    CursorTableModel cene = readTab("cene");
    result = !cene.isEmpty();
    cvodjednaziv = (result && slogPronadjen ? cene.getStringAtCol("NAZIV") : "");
    
    // Two steps: nosiocks maps this komtid to a NOSIOCID, which is then read from komt by ID for
    // the holder's name and code. With no nosiocks row, the second lookup uses ID 0.
    dodajUslov("KOMTID", komtid);
    rs = readTab("nosiocks");
    result = !rs.isEmpty();
    
    dodajUslov("ID", result ? rs.getIntAtCol("NOSIOCID"):0);
    rs = readTab("komt");
    result = !rs.isEmpty();
    nosiocKsNaziv = result ? rs.getStringAtCol("NAZIV"):"";
    nosiocKsSifra = result ? rs.getIntAtCol("SIFRA"):0;
 
    return slogPronadjen;

  }

  @Override
  public boolean brisanje() {
    
    return false;
  }

  @Override
  public void naEkran() {

    if (slogPronadjen){
      txtSifra.setText(slogPronadjen ? sifra + "" : "");
    }
    txtKomitent.setText(slogPronadjen ? komtnaziv : "");
    txtKategorija.setText(slogPronadjen ? kategorija + "" : "");
    txtPodkategorija.setText(slogPronadjen ? podkategorija + "" : "");
    txtMesto.setText(slogPronadjen ? mjesto + "" : "");
    txtDatBazdarenja.setText(slogPronadjen ? Util.formatDate(datumbazidarenja) : "");
    // The meter reading is cast to int, so 1234.8 shows as 1234.
    txtStanjeBrojila.setText(slogPronadjen ? (int) stanje + "" : "");
    txtCvodjed.setText(slogPronadjen ? cvodjed + "" : "");
    txtBrclanova.setText(slogPronadjen ? brclanova + "" : "");
    txtBrojilo.setText(slogPronadjen ? brojilo + "" : "");
    txtKucnibr.setText(slogPronadjen ? kucnibr + "" : "");
    txtPlomba.setText(slogPronadjen ? plomba + "" : "");
    // Shows the KS holder as code - name, or blank when nosiocKsSifra is 0.
    txtNosilacKs.setText(slogPronadjen ? (nosiocKsSifra == 0 ?"":(nosiocKsSifra+" - "+nosiocKsNaziv)): "");
    NazivPoKljucuListener.odreagujZa(txtSifra);
    txtMestoNatpis.setText(slogPronadjen ? mjestonaziv + "" : "");
    txtUlicaNatpis.setText(slogPronadjen ? ulicanaziv + "" : "");

    // Second cene lookup, by SIFRA: cvodjed keeps its value when such a row exists and becomes 0
    // otherwise. txtCvodjed above already shows the value read by citanje.
    dodajUslov("SIFRA", cvodjed);
    CursorTableModel cene = readTab("cene");
    boolean result = !cene.isEmpty();
    cvodjed = result && slogPronadjen ? cene.getIntAtCol("SIFRA") : 0;
    cvodjednaziv = (result && slogPronadjen ? cene.getStringAtCol("NAZIV") : "");
    txtCvodjedNatpis.setText(result ? cvodjednaziv + "" : "");

    txtDatumZadnjegOcitavanja.setText(slogPronadjen ? Util.formatDate(datzadocitavanja) : "");

    checkAktivan.setSelected(racDk);
    checkDop1.setSelected(racDop1);
    checkDop2.setSelected(racDop2);
    checkCkan.setSelected(racCkan);
    checkCvodjed.setSelected(racCvodjed);

  }

  @Override
  public boolean upis() {

    saEkrana();
    configureTable();

    return true;
  }

  @Override
  protected void configureTable() {

    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      SwingUtil.setColumn(tblSpisak, "DATUM", 80, 85, 95);//0
      SwingUtil.setColumn(tblSpisak, "NAL", 20, 50, 100);
      SwingUtil.setColumn(tblSpisak, "RBR", 10, 40, 150);
      SwingUtil.setColumn(tblSpisak, "GR", 20, 30, 50);
      SwingUtil.setColumn(tblSpisak, "KAT", 25, 35, 50);
      SwingUtil.setColumn(tblSpisak, "ULICA", 35, 45, 55);
      SwingUtil.setColumn(tblSpisak, "NALOG", 50, 100, 250);
      SwingUtil.setColumn(tblSpisak, "VP", 10, 30, 80);
      SwingUtil.setColumn(tblSpisak, "KAMATA", 40, 60, 150);//8
      SwingUtil.setColumn(tblSpisak, "DUGUJE", 30, 60, 150);//9
      SwingUtil.setColumn(tblSpisak, "POTRAZ", 30, 60, 150);//10
      SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60, 150);//11
      SwingUtil.setColumn(tblSpisak, "S_STANJE", 40, 60, 150);//12
      SwingUtil.setColumn(tblSpisak, "N_STANJE", 40, 60, 150);//13
      SwingUtil.setColumn(tblSpisak, "PAUSAL", 40, 60, 150);//14
      SwingUtil.setColumn(tblSpisak, "ODBITNAPOT", 40, 60, 150);//15
      SwingUtil.setColumn(tblSpisak, "POTROSENO", 40, 60, 150);//16
      super.configureTable();
    }
  }
}
