/*
 * Builds a Swing screen that checks an access code, reads a year and a date range, loads the
 * revaluation-effect rows for the current company and year, copies each row into osnovna_popis,
 * and then starts a report over the same query. The entered text moves through saEkrana into the
 * godina, datumOd, datumDo and sifra fields. unosIspravanDo checks those values. printPressed then
 * uses them to build the query parameters, the copy loop and the report call. The layout hooks
 * place the fields and a single print button whose action name printPressed tests later.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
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
import javax.swing.JTextField;

/**
 * Keeps the parsed screen values in fields between validation and printing, so printPressed always
 * works on the values read by the most recent saEkrana call.
 */
public class ServisEfekatUnosOsnovna extends IzvjestajFrame {

  private static final long serialVersionUID = 6247611319750472914L;
  private JTextField txtNaziv;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtGodina;
  private JTextField txtSifra;
  /**
   * These initializers run after the superclass constructor returns, so they overwrite anything
   * initComponents set on these fields; fields with no initializer, such as txtGodina, keep what
   * initComponents assigned.
   */
  private Date datumOd = null;
  private Date datumDo = null;
  private String sifra = "";
  private int godina = 0;
  private JPasswordField txtPassword;
  JLabel lblNaziv;
  JLabel lblInvbrojod;
  JLabel lblInvbrojdo;
  /**
   * Holds the rows of the last query run by printPressed; the copy loop reads every column from
   * here by name.
   */
  CursorTableModel sql_obracun;
  CursorTableModel rs;
  /**
   * When true, the query also selects E.OPIS and each copied row carries OPIS.
   */
  private boolean opcijaOsVode = false;

  public ServisEfekatUnosOsnovna(Application aApp) {
    super(aApp);
    this.setTitle(" Pripis obračuna amortizacije osnovnih sredstava");

    pack();

    // txtGodina is assigned only in initComponents, so that hook must already have run inside
    // super(aApp) for this line to work; the year field starts with the company year.
    txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));

    // Read again here because the field initializer reset the flag to false after initComponents
    // had set it.
    opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
  }

  @Override
  protected void initComponents() {

    opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

    // inicijalizujem komponente

    // sifra
    txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    // Limits the code to six characters; setting a new document discards any text the field
    // already held.
    txtSifra.setDocument(new StringDocument(6));

    // sifra za autorizaciju
    txtPassword = new JPasswordField(10);
    txtPassword.setFont(this.getFont());
    txtPassword.setEchoChar('#');
    txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());

    // Godina
    txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
    txtGodina.addFocusListener(new ProveraUnosaListener(this));
    // Accepts only numbers of up to four characters, so saEkrana can parse the year; empty text
    // later becomes 0.
    txtGodina.setDocument(new NumberDocument(4));

    // Naziv
    txtNaziv = SwingUtil.createSelectAllTextField(421, true);
    txtNaziv.setDocument(new StringDocument(80));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));

    // Datum od
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    // The date text is turned into a Date only in saEkrana, through Util.strToDate.
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

    // Datum do
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
  }

  /**
   * Left empty; the screen's only button is built from IzvStampaPodatakaAction in
   * layoutComponentsEast.
   */
  public void actionPerformed(ActionEvent e) {
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
    JPanel content1 = createBorderPane();
    JPanel content = createGridPane(4, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra obrade:", 85));
    row.add(txtPassword);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Godina obrade:", 85));
    row.add(txtGodina);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 85));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Datum do:", 57));
    row.add(txtDatumDo);
    content.add(row);

    // The three rows sit at the bottom of a border pane inside the west area.
    content1.add(content, BorderLayout.SOUTH);
    aContainer.add(content1);
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
    JPanel content = createGridPane(1, 1);
    // printPressed checks the name given here with contains to choose the ORDER BY columns.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Unos efekta reval. iz osnovnih sredstava", "PripisOsnovna")));
    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer) {
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer) {
  }

  public void printPressed(Component aControl, String aName, String aReport) {

    // When the button is the control, none of the per-field early returns match, so every check
    // runs before anything is read or written.
    if (!unosIspravanDo(aControl)) {
      return;
    }

    // These values go only to the report; the SQL placeholders are filled from the separate params
    // list.
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("opcijaOsVode", opcijaOsVode);

    StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);

    // If the dialog is cancelled, no query, copy or report takes place.
    if (sd.execute()) {
      // upisujem naslov izvjestaja
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

      String orderBy1 = "";

      // Sorts by synthetic account, then by inventory number; the report and the copy loop both
      // see this order.
      if (aName.contains("Unos efekta reval. iz osnovnih sredstava")) {
        orderBy1 = " K.KONTO,E.INVBROJ";
      }

      ArrayList<Object> params = new ArrayList<Object>();

      // The date range reaches the report only as formatted text; the query itself filters by
      // company and year alone.
      paramsMap.put("DATUMOD", Util.formatDate(datumOd));
      paramsMap.put("DATUMDO", Util.formatDate(datumDo));

      params.add(new Integer(Procedure.sifra_preduzeca));

      // Validation has already rejected a year of 0, so both placeholders get values in order: the
      // company code, then the year.
      if (godina != 0) {
        params.add(new Integer(godina));
      }

      String vodeOpis = opcijaOsVode ? ",E.OPIS" : "";

      // Three correlated subqueries sum UVECNAB, UVECISP and AMORT from uvec for the same company,
      // year and inventory number. Rows whose marker code is 9 are left out. Because that test
      // sits in WHERE, a row with no matching oznaka has a NULL code and is dropped as well.
      String SQL_REPORT = "SELECT E.GODINA,E.NAZIV,E.INVBROJ,(K.KONTO)SINKONTO,E.KOL,E.STOPA, E.NAB,E.ISP,E.AMORT,E.DATAKT,E.POS,OZ.SIFRA OZNAKA,K.NAZ " + ",(P.NAZIV) NAZIVPOS " + ",P.SIFRA, " + " E.KNJBROJ,E.TIP,E.POSID,E.JEDID,E.JED,E.LOKACIJAID,E.DOBAVLJACID,E.DOBAVLJAC,E.OZNAKA, " + " E.KUPAC,E.KUPACID,E.NOMBR,E.AMORTGRUPA,E.SINKONTOID,(KO.KONTO)KONTOISP,E.KONTOISPID,E.PROCVREDNOST, " + " E.DATNAB,E.DATOT,E.VEK,E.OTPIS,E.OTPISDATUM,E.OTPIS_KOL,E.OTPIS_PROC,E.SIFKOR,E.DATUM_U, " + " E.OTPIS_NAB,E.OTPIS_ISP,E.SIFRAP,E.REVALNAB,E.REVALISP,E.KOEFREVAL,E.RADNIKID,E.DATPROC,E.REVALORIZACIJA,(SELECT SUM(UVECNAB) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS UVECNAB " + "   ,(SELECT SUM(UVECISP) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS UVECISP " + "   ,(SELECT SUM(AMORT) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS AMORT_UVEC " + vodeOpis + " FROM efekatrevalorizacije as E "
              + " LEFT OUTER JOIN pos AS P ON E.POSID=P.ID" + " LEFT OUTER JOIN oznaka AS OZ ON E.OZNAKA=OZ.SIFRA" + " LEFT OUTER JOIN kont AS K ON E.SINKONTOID=K.ID" + " LEFT OUTER JOIN kont AS KO ON E.KONTOISPID=KO.ID" + " WHERE E.SIFRAP = ? AND E.GODINA = ? AND OZ.SIFRA <> 9 " + " ORDER BY " + orderBy1;

      sql_obracun = DataCollector.vratiKursorZa(SQL_REPORT, params);

      // For each row, conditions and values are queued with dodajUslov and dodajUpis, then
      // insertTab is called for osnovna_popis. The same sequence repeats for every row, so an
      // empty result copies nothing.
      for (int i = 0; i < sql_obracun.getRowCount(); i++) {
        // napravi uslove
        // uslov za sve slogove

        if (Opcije.efekatrevalorizacijepred) {
          // The company condition is added only when this option is set, while GODINA and INVBROJ
          // are always conditions.
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("GODINA", godina);

        // upisi vrijednosti
        dodajUslov("INVBROJ", sql_obracun.getLongAtCol(i, "INVBROJ"));
        dodajUpis("NAZIV", sql_obracun.getStringAtCol(i, "NAZIV"));
        dodajUpis("AMORT", sql_obracun.getDoubleAtCol(i, "AMORT"));
        dodajUpis("KNJBROJ", sql_obracun.getStringAtCol(i, "KNJBROJ"));
        dodajUpis("TIP", sql_obracun.getStringAtCol(i, "TIP"));
        dodajUpis("POSID", sql_obracun.getIntAtCol(i, "POSID"));
        dodajUpis("JEDID", sql_obracun.getIntAtCol(i, "JEDID"));
        dodajUpis("LOKACIJAID", sql_obracun.getIntAtCol(i, "LOKACIJAID"));
        dodajUpis("DOBAVLJACID", sql_obracun.getIntAtCol(i, "DOBAVLJACID"));
        dodajUpis("KUPACID", sql_obracun.getIntAtCol(i, "KUPACID"));
        dodajUpis("NOMBR", sql_obracun.getIntAtCol(i, "NOMBR"));
        dodajUpis("AMORTGRUPA", sql_obracun.getStringAtCol(i, "AMORTGRUPA"));
        dodajUpis("SINKONTOID", sql_obracun.getIntAtCol(i, "SINKONTOID"));
        dodajUpis("KONTOISPID", sql_obracun.getIntAtCol(i, "KONTOISPID"));
        dodajUpis("STOPA", sql_obracun.getDoubleAtCol(i, "STOPA"));
        dodajUpis("KOL", sql_obracun.getIntAtCol(i, "KOL"));
        dodajUpis("DATNAB", sql_obracun.getDateAtCol(i, "DATNAB"));
        dodajUpis("DATAKT", sql_obracun.getDateAtCol(i, "DATAKT"));
        dodajUpis("DATOT", sql_obracun.getDateAtCol(i, "DATOT"));
        dodajUpis("NAB", sql_obracun.getDoubleAtCol(i, "NAB"));
        dodajUpis("ISP", sql_obracun.getDoubleAtCol(i, "ISP"));
        dodajUpis("VEK", sql_obracun.getDoubleAtCol(i, "VEK"));
        dodajUpis("OZNAKA", sql_obracun.getIntAtCol(i, "OZNAKA"));
        dodajUpis("OTPIS", sql_obracun.getStringAtCol(i, "OTPIS"));
        dodajUpis("OTPISDATUM", sql_obracun.getDateAtCol(i, "OTPISDATUM"));
        dodajUpis("OTPIS_KOL", sql_obracun.getIntAtCol(i, "OTPIS_KOL"));
        dodajUpis("OTPIS_PROC", sql_obracun.getDoubleAtCol(i, "OTPIS_PROC"));
        dodajUpis("OTPIS_NAB", sql_obracun.getDoubleAtCol(i, "OTPIS_NAB"));
        dodajUpis("OTPIS_ISP", sql_obracun.getDoubleAtCol(i, "OTPIS_ISP"));
        dodajUpis("REVALNAB", sql_obracun.getDoubleAtCol(i, "REVALNAB"));
        dodajUpis("REVALISP", sql_obracun.getDoubleAtCol(i, "REVALISP"));
        dodajUpis("KOEFREVAL", sql_obracun.getDoubleAtCol(i, "KOEFREVAL"));
        dodajUpis("RADNIKID", sql_obracun.getIntAtCol(i, "RADNIKID"));
        dodajUpis("DATPROC", sql_obracun.getDateAtCol(i, "DATPROC"));
        dodajUpis("REVALORIZACIJA", sql_obracun.getDoubleAtCol(i, "REVALORIZACIJA"));
        dodajUpis("PROCVREDNOST", sql_obracun.getDoubleAtCol(i, "PROCVREDNOST"));
        dodajUpis("SIFKOR", sql_obracun.getIntAtCol(i, "SIFKOR"));
        dodajUpis("DATUM_U", sql_obracun.getDateAtCol(i, "DATUM_U"));

        // OPIS is selected only when the option is on, so reading it is guarded by the same flag.
        if (opcijaOsVode) {
          dodajUpis("OPIS", sql_obracun.getStringAtCol(i, "OPIS"));
        }

        insertTab("osnovna_popis");
      }

      // Runs after every row has been copied and reuses the exact SQL and parameters from the
      // copy.
      new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

      return;
    }
  }

  public void saEkrana() {
    // An empty or unparsable year becomes 0, which unosIspravanDo rejects.
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
    // sifra za dozvolu
    sifra = txtPassword.getText().trim();
  }

  /**
   * Returns true as soon as the control that triggered the check has passed its own step, so
   * leaving a field tests only the checks up to that field. The checks follow screen order: access
   * code, year, date from, date to, then the range.
   */
  public boolean unosIspravanDo(Component aControl) {
    // sve moramo preuzeti sa ekrana
    saEkrana();

    // Focus can always leave the code field without a check.
    if (aControl == txtPassword) {
      return true;
    }

    // Every other control needs the entered code to match a fixed literal, ignoring case; on a
    // mismatch focus returns to the code field.
    if (!sifra.equalsIgnoreCase("1955")) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
      SwingUtil.setFocusTo(txtPassword, true);
      return false;
    }

    if (aControl == txtGodina) {
      // Leaving the year field fills the range with the first and last day of the company year,
      // not the typed year.
      txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
      txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
      return true;
    } else if (aControl == txtGodina) {
      return true;
    } else if (godina == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
      SwingUtil.setFocusTo(txtGodina, true);
      return false;
    } else if (aControl == txtDatumOd) {
      return true;
    } else if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    } else if (aControl == txtDatumDo) {
      return true;
    } else if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    } else if (datumDo != null && datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    } else if (datumDo.getYear() != datumOd.getYear()) {
      SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }
    return true;
  }
}
