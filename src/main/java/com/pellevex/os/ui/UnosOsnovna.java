/*
 * Provides the Swing form for entering fixed assets. Each record in the osnovna table is keyed by
 * year and inventory number, plus the company code when Opcije.osnovnapred is set, and a table
 * lists the records of the chosen year. The private fields are the buffer between screen and
 * database: saEkrana copies the text fields into them, naEkran copies them back, citanje fills
 * them from the database and upis writes them out. unosIspravanDo checks the fields in entry order
 * and derives some values on the way. References such as units, partners and accounts are kept as
 * row IDs, so reading turns IDs into codes and writing turns codes back into IDs.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Supplies the record-specific hooks of RegistarFrame. State passes between the hooks only through
 * the private fields below and the inherited slogPronadjen flag, so a change to how one hook fills
 * a field affects the others that read it.
 */
public class UnosOsnovna extends RegistarFrame {

   private static final long serialVersionUID = -4255821557716224068L;

   /**
    * Shared filter for SQL_LIST and SQL_REPORT. It is built once when the class loads, while
    * onShow and printPressed check Opcije.osnovnapred every time they build their parameters. The
    * two must agree: with the flag set the company code is the first parameter and the year the
    * second, otherwise the year is the only parameter.
    */
   public static final String opcO = Opcije.osnovnapred ? " where O.SIFRAP=? AND O.GODINA=? " : " where O.GODINA=? ";
   /**
    * Column aliases must match the names configureTable sizes. onItemSelect reads the row by
    * position, taking column 0 as the year and column 1 as the inventory number, so reordering
    * this select list breaks row selection. The left outer join keeps assets whose OZNAKA has no
    * matching row; those rows show a null Oznaka.
    */
   public static final String SQL_LIST = new StringBuilder("select O.GODINA as 'Godina',O.INVBROJ as 'Invbroj', O.NAZIV as 'Naziv',O.KNJBROJ as 'Knj_broj',O.STOPA as 'Stopa',O.NAB as 'Nab',O.ISP as 'Isp', (OZ.SIFRA) as 'Oznaka'  from osnovna as O  LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA").append(opcO).append(" order by O.INVBROJ").toString();
   /**
    * Report data for printPressed. It joins kont through SINKONTOID to print the account code
    * rather than its ID and sorts by year, account and inventory number, so the report groups
    * assets by account within each year.
    */
   public static final String SQL_REPORT = new StringBuilder("select O.GODINA, (K.KONTO)SINKONTO ,O.INVBROJ, O.NAZIV , O.DATAKT,O.KOL, O.STOPA,O.NAB, O.ISP,(OZ.SIFRA) OZNAKA from osnovna AS O  LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA").append(opcO).append("  order by O.GODINA,K.KONTO,O.INVBROJ").toString();
   protected JLabel lNaziv;
   /**
    * Held as a long because the inventory field accepts up to ten digits, and a value such as
    * 9999999999 is larger than an int can hold. Zero means not entered, and unosIspravanDo rejects
    * it.
    */
   private long invbroj = 0L;
   private int godina = 0;
   private String knjbroj = "";
   private String tip = "";
   private String naziv = "";
   private String amortgrupa = "";
   private String sinkonto = "";
   private String kontoisp = "";
   private double stopa = 0.0D;
   private String amortgrupabilans = "";
   private double stopabilans = 0.0D;
   /**
    * Business-unit code as typed, set by saEkrana and used by upis and unosIspravanDo to find
    * posid. citanje does not set it; it fills poslovna instead, and that is the value naEkran
    * shows.
    */
   private int pos = 0;
   private int lokacija = 0;
   private int dobavljac = 0;
   private int kupac = 0;
   private int radnik = 0;
   /**
    * Quantity; zero counts as not entered and is rejected in unosIspravanDo.
    */
   private int kol = 0;
   private String nombr = "";
   private double rezidualnavred = 0.0D;
   private double povrsina = 0.0D;
   /**
    * Marker code. The value 9 makes the write-off date mandatory in unosIspravanDo.
    */
   private int oznaka = 0;
   private double nab = 0.0D;
   /**
    * NAB as last read by citanje or confirmed in unosIspravanDo. A value that differs from nab
    * triggers the confirmation before the stored NAB is rewritten; zero means no stored value, and
    * then no question is asked.
    */
   private double staranab = 0.0D;
   private double isp = 0.0D;
   /**
    * ISP as last read or confirmed, used the same way as staranab for the write-off correction
    * value.
    */
   private double staraisp = 0.0D;
   private double sadasnja = 0.0D;
   private double sadasnjabilans = 0.0D;
   private double ispbilans = 0.0D;
   /**
    * ISP_BILANS as last read or confirmed, used the same way as staranab for the balance
    * correction value.
    */
   private double staraispbilans = 0.0D;
   private double ukupnasadasnja = 0.0D;
   /**
    * Useful life. When positive, unosIspravanDo replaces stopa with 100 divided by this value.
    */
   private double vek = 0.0D;
   private Date datnab = null;
   private Date datakt = null;
   private Date datot = null;
   private Date datproc = null;
   private double procvrednost = 0.0D;
   private double revalorizacija = 0.0D;
   /**
    * Row IDs of the referenced records as stored in osnovna. citanje reads them and turns them
    * into codes; upis works them out again from the codes before every write.
    */
   private int radnikid = 0;
   private int lokacijaid = 0;
   private int kupacid = 0;
   private int dobavljacid = 0;
   private int sinkontoid = 0;
   private int kontoispid = 0;
   private int posid = 0;
   private int jedid = 0;
   /**
    * Business-unit code that citanje finds from posid. naEkran writes it into txtPos, so after a
    * read the field shows the stored unit rather than the previous entry.
    */
   private int poslovna = 0;
   private int rjedinica = 0;
   private String opis = "";
   private String vrsta = "";
   private double prodajniIznos = 0.0D;
   private JTextField txtInvbroj;
   private JTextField txtGodina;
   private JTextField txtSlobodnaSifra;
   private JTextArea txtOpis;
   private JTextField txtNaziv;
   private JTextField txtVek;
   private JTextField txtKnjbroj;
   private JTextField txtTip;
   private JTextField txtStopa;
   private JTextField txtStopaBilans;
   private JTextField txtKol;
   private JTextField txtDatnab;
   private JTextField txtDatakt;
   private JTextField txtDatot;
   private JTextField txtOznaka;
   private JTextField txtNab;
   private JTextField txtIsp;
   private JTextField txtNombr;
   private JTextField txtAmortgrupa;
   private JTextField txtAmortgrupaNaziv;
   private JTextField txtAmortgrupaBilans;
   private JTextField txtAmortgrupaNazivBilans;
   private JTextField txtSinkonto;
   private JTextField txtSinkontoNaziv;
   private JTextField txtKontoisp;
   private JTextField txtKontoispNaziv;
   private JTextField txtPos;
   private JTextField txtPosNaziv;
   private JTextField txtJed;
   private JTextField txtJedNaziv;
   private JTextField txtSadasnja;
   private JTextField txtSadasnjaBilans;
   private JTextField txtIspBilans;
   private JTextField txtProdajniIznos;
   private JTextField txtLokacija;
   private JTextField txtLokacijaNaziv;
   private JTextField txtDobavljac;
   private JTextField txtDobavljacNaziv;
   private JTextField txtKupac;
   private JTextField txtKupacNaziv;
   private JTextField txtOznakaNaziv;
   private JTextField txtRadnik;
   private JTextField txtRadnikNaziv;
   private JTextField txtDatproc;
   private JTextField txtProcVrednost;
   private JTextField txtRevalorizacija;
   private JTextField txtUvecNab;
   private JTextField txtRezidualna;
   private JTextField txtPovrsina;
   private JTextField txtUvecIsp;
   private JTextField txtUvecSadasnja;
   private JTextField txtUkupnaNab;
   private JTextField txtUkupnaIsp;
   private JTextField txtUkupnaSadasnja;
   private JTextField txtVrsta;
   /**
    * When set, work units come from osnovna_jed and are limited to the chosen business unit
    * through POSID; otherwise they come from jed. Read from Opcija in both constructors, in
    * initComponents and in citanje.
    */
   boolean opcija_radna = false;
   /**
    * When set, some labels change, the description area is shown and its OPIS column is read and
    * written, and focus order ends at the description instead of at the marker field.
    */
   boolean opcijaOsVode = false;
   private DBTableModel mdlSpisak;

   /**
    * Replaces the inherited table model with mdlSpisak, which onShow fills from SQL_LIST and
    * configureTable then sizes.
    */
   public UnosOsnovna(Application aApp) {
      super(aApp, 500, 180);

      setTitle("Unos osnovnih sredstava");
      this.mdlSpisak = new DBTableModel();
      getTable().setModel(this.mdlSpisak);
      this.opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
      this.opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
      pack();
   }

   /**
    * Opens the form on a given asset. txtGodina and txtInvbroj must already exist here, as created
    * in initComponents. Because godina is now nonzero, onShow keeps this year instead of putting
    * in the company's default year.
    */
   public UnosOsnovna(Application aApp, int aGodina, long aInvbroj) {
      super(aApp, 500, 180);

      setTitle("Unos osnovnih sredstava");
      this.mdlSpisak = new DBTableModel();
      getTable().setModel(this.mdlSpisak);
      this.opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
      this.opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
      this.godina = aGodina;
      this.invbroj = aInvbroj;
      this.txtGodina.setText("" + this.godina);
      this.txtInvbroj.setText("" + this.invbroj);

      // Focus is set on the year field first and then moved to the name field, so entry starts at
      // the name with year and inventory number already filled.
      SwingUtil.setFocusTo(this.txtGodina, true);
      SwingUtil.setFocusTo(this.txtNaziv, true);

      pack();
   }

   /**
    * Builds every field with its document limits and listeners. The options are read again here
    * because they decide which variant of the work-unit field is built and where focus goes after
    * the last field.
    */
   protected void initComponents() {
      this.opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
      this.opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

      this.txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
      // Each editable field gets a ProveraUnosaListener for this form. The name fields paired with
      // code fields are read-only and are filled by lookups, and unosIspravanDo treats an empty
      // name as an invalid code.
      this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
      this.txtGodina.setDocument(new NumberDocument(4));
      this.txtInvbroj = SwingUtil.createSelectAllTextField(90, true, 4);
      this.txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
      this.txtInvbroj.setDocument(new NumberDocument(10));
      // Read-only field next to the inventory number, filled in unosIspravanDo by
      // PrviSlobodanBrojListener.pronadji when focus leaves txtInvbroj.
      this.txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(500);
      this.txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(this.txtInvbroj, this.application, potvrda));
      this.txtNaziv = SwingUtil.createSelectAllTextField(650, true);
      this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
      this.txtNaziv.setDocument(new StringDocument(60));
      // A second focus listener on the name field, of the same class that onItemSelect calls
      // directly when a row is picked outside edit mode.
      this.txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
      this.txtNombr = SwingUtil.createSelectAllTextField(55, true);
      this.txtNombr.addFocusListener(new ProveraUnosaListener(this));
      this.txtNombr.setDocument(new StringDocument(10));

      this.txtKnjbroj = SwingUtil.createSelectAllTextField(360, true);
      this.txtKnjbroj.addFocusListener(new ProveraUnosaListener(this));
      this.txtKnjbroj.setDocument(new StringDocument(30));
      this.txtTip = SwingUtil.createSelectAllTextField(355, true);
      this.txtTip.addFocusListener(new ProveraUnosaListener(this));
      this.txtTip.setDocument(new StringDocument(40));
      this.txtPos = SwingUtil.createSelectAllTextField(50, true, 4);
      this.txtPos.addFocusListener(new ProveraUnosaListener(this));
      this.txtPos.setDocument(new NumberDocument(6));
      this.txtPosNaziv = SwingUtil.createReadOnlyTextField(310);
      // NazivPoKljucuListener gets the code field, the name field to fill, the table, the key
      // column and the name column; here the table is POS, keyed by SIFRA with the name in NAZIV.
      this.txtPos.addFocusListener(new NazivPoKljucuListener(this.txtPos, this.txtPosNaziv, "POS", "SIFRA", "NAZIV"));
      this.txtPos.addKeyListener(KeyListeners.browsePos(this.txtPos, this.application));

      // Without the work-unit option, txtJed finds its name in jed through NazivPoKljucuListener.
      if (!this.opcija_radna) {
         this.txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
         this.txtJed.addFocusListener(new ProveraUnosaListener(this));
         this.txtJed.setDocument(new NumberDocument(6));
         this.txtJedNaziv = SwingUtil.createReadOnlyTextField(295);
         this.txtJed.addFocusListener(new NazivPoKljucuListener(this.txtJed, this.txtJedNaziv, "JED", "SIFRA", "NAZIV"));
         this.txtJed.addKeyListener(KeyListeners.browseJed(this.txtJed, this.application));
      }

      // With the work-unit option no name listener is attached, because the valid codes depend on
      // the chosen business unit. unosIspravanDo fills txtJedNaziv from osnovna_jed filtered by
      // POSID and rebinds the browse list to that unit.
      if (this.opcija_radna) {
         this.txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
         this.txtJed.setDocument(new NumberDocument(6));
         this.txtJed.addFocusListener(new ProveraUnosaListener(this));
         this.txtJedNaziv = SwingUtil.createReadOnlyTextField(310);
         this.txtJed.addKeyListener(new BrowseListener(this.txtJed, "osnovna_jed", "SIFRA", "NAZIV", this.application, "registar.radnihosnovna"));
      }

      this.txtLokacija = SwingUtil.createSelectAllTextField(50, true, 4);
      this.txtLokacija.addFocusListener(new ProveraUnosaListener(this));
      this.txtLokacija.setDocument(new NumberDocument(6));
      this.txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(310);
      this.txtLokacija.addFocusListener(new NazivPoKljucuListener(this.txtLokacija, this.txtLokacijaNaziv, "LOKACIJA", "SIFRA", "NAZIV"));
      this.txtLokacija.addKeyListener(KeyListeners.browseLok(this.txtLokacija, this.application));
      this.txtDobavljac = SwingUtil.createSelectAllTextField(60, true, 4);
      this.txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
      this.txtDobavljac.setDocument(new NumberDocument(6));
      this.txtDobavljacNaziv = SwingUtil.createReadOnlyTextField(295);
      // Supplier and customer codes are both looked up in KOMT by SIFRA, so one partner code can
      // be used in either role.
      this.txtDobavljac.addFocusListener(new NazivPoKljucuListener(this.txtDobavljac, this.txtDobavljacNaziv, "KOMT", "SIFRA", "NAZIV"));
      this.txtDobavljac.addKeyListener(KeyListeners.browseKomt(this.txtDobavljac, this.application));
      this.txtKupac = SwingUtil.createSelectAllTextField(50, true, 4);
      this.txtKupac.addFocusListener(new ProveraUnosaListener(this));
      this.txtKupac.setDocument(new NumberDocument(6));
      this.txtKupacNaziv = SwingUtil.createReadOnlyTextField(310);
      this.txtKupac.addFocusListener(new NazivPoKljucuListener(this.txtKupac, this.txtKupacNaziv, "KOMT", "SIFRA", "NAZIV"));
      this.txtKupac.addKeyListener(KeyListeners.browseKomt(this.txtKupac, this.application));
      this.txtAmortgrupa = SwingUtil.createSelectAllTextField(60, true);
      this.txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
      this.txtAmortgrupa.setDocument(new StringDocument(10));
      this.txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(295);
      // The depreciation-group code is text, not a number. unosIspravanDo uses the group's AMOR
      // row to fill the account fields and the rate.
      this.txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(this.txtAmortgrupa, this.txtAmortgrupaNaziv, "AMOR", "SIFRA", "NAZIV"));
      this.txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(this.txtAmortgrupa, this.application));

      this.txtAmortgrupaBilans = SwingUtil.createSelectAllTextField(60, true);
      this.txtAmortgrupaBilans.addFocusListener(new ProveraUnosaListener(this));
      this.txtAmortgrupaBilans.setDocument(new StringDocument(10));
      this.txtAmortgrupaNazivBilans = SwingUtil.createReadOnlyTextField(295);
      this.txtAmortgrupaBilans.addFocusListener(new NazivPoKljucuListener(this.txtAmortgrupaBilans, this.txtAmortgrupaNazivBilans, "AMOR", "SIFRA", "NAZIV"));
      this.txtAmortgrupaBilans.addKeyListener(KeyListeners.browseAmor(this.txtAmortgrupaBilans, this.application));
      this.txtSinkonto = SwingUtil.createSelectAllTextField(50, true);
      this.txtSinkonto.addFocusListener(new ProveraUnosaListener(this));
      this.txtSinkonto.setDocument(new StringDocument(8));
      this.txtSinkontoNaziv = SwingUtil.createReadOnlyTextField(310);
      // Account lookups use KONT with KONTO as the key and NAZ as the name column, unlike the
      // SIFRA/NAZIV pair used for the other code fields.
      this.txtSinkonto.addFocusListener(new NazivPoKljucuListener(this.txtSinkonto, this.txtSinkontoNaziv, "KONT", "KONTO", "NAZ"));
      this.txtSinkonto.addKeyListener(KeyListeners.browseKont(this.txtSinkonto, this.application));
      this.txtKontoisp = SwingUtil.createSelectAllTextField(60, true);
      this.txtKontoisp.addFocusListener(new ProveraUnosaListener(this));
      this.txtKontoisp.setDocument(new StringDocument(8));
      this.txtKontoispNaziv = SwingUtil.createReadOnlyTextField(295);
      this.txtKontoisp.addFocusListener(new NazivPoKljucuListener(this.txtKontoisp, this.txtKontoispNaziv, "KONT", "KONTO", "NAZ"));
      this.txtKontoisp.addKeyListener(KeyListeners.browseKont(this.txtKontoisp, this.application));
      this.txtRadnik = SwingUtil.createSelectAllTextField(50, true, 4);
      this.txtRadnik.addFocusListener(new ProveraUnosaListener(this));
      this.txtRadnik.setDocument(new NumberDocument(6));
      this.txtRadnikNaziv = SwingUtil.createReadOnlyTextField(310);
      this.txtRadnik.addFocusListener(new NazivPoKljucuListener(this.txtRadnik, this.txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
      this.txtRadnik.addKeyListener(KeyListeners.browseRadnik(this.txtRadnik, this.application));
      this.txtVek = SwingUtil.createSelectAllTextField(40, true, 4);
      this.txtVek.addFocusListener(new ProveraUnosaListener(this));
      this.txtVek.setDocument(new NumberDocument(6, 2));
      this.txtStopa = SwingUtil.createSelectAllTextField(45, true, 4);
      this.txtStopa.addFocusListener(new ProveraUnosaListener(this));
      this.txtStopa.setDocument(new NumberDocument(6, 2));

      this.txtStopaBilans = SwingUtil.createSelectAllTextField(44, true, 4);
      this.txtStopaBilans.addFocusListener(new ProveraUnosaListener(this));
      this.txtStopaBilans.setDocument(new NumberDocument(6, 2));
      this.txtDatnab = SwingUtil.createSelectAllTextField(100, true);

      this.txtDatnab.setDocument(new DateDocument());
      this.txtDatnab.addFocusListener(new ProveraUnosaListener(this));
      this.txtDatakt = SwingUtil.createSelectAllTextField(100, true);
      this.txtDatakt.setDocument(new DateDocument());
      this.txtDatakt.addFocusListener(new ProveraUnosaListener(this));
      this.txtDatot = SwingUtil.createSelectAllTextField(100, true);
      this.txtDatot.setDocument(new DateDocument());
      this.txtDatot.addFocusListener(new ProveraUnosaListener(this));
      this.txtVrsta = SwingUtil.createSelectAllTextField(20, true);
      this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
      this.txtVrsta.setDocument(new StringDocument(1));
      // Limits the kind field to P or L. unosIspravanDo requires a sale amount when the kind is P,
      // whether typed in upper or lower case.
      this.txtVrsta.setDocument(new SelectOneDocument(new String[]{"P", "L"}, true));
      this.txtKol = SwingUtil.createSelectAllTextField(45, true, 4);
      this.txtKol.addFocusListener(new ProveraUnosaListener(this));
      this.txtKol.setDocument(new NumberDocument(4));
      this.txtNab = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtNab.addFocusListener(new ProveraUnosaListener(this));
      this.txtNab.setDocument(new NumberDocument(17, 2));
      this.txtIsp = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtIsp.addFocusListener(new ProveraUnosaListener(this));
      this.txtIsp.setDocument(new NumberDocument(17, 2));
      // These read-only fields show computed results: present value, balance present value, sums
      // of the increases and overall totals. naEkran, citanje and unosIspravanDo fill them; none
      // of them is read back by saEkrana.
      this.txtSadasnja = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtSadasnjaBilans = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUvecNab = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUvecIsp = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUvecSadasnja = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUkupnaNab = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUkupnaIsp = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtUkupnaSadasnja = SwingUtil.createReadOnlyTextField(100, 4);
      this.txtProdajniIznos = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtProdajniIznos.addFocusListener(new ProveraUnosaListener(this));
      this.txtProdajniIznos.setDocument(new NumberDocument(17, 2));
      this.txtDatproc = SwingUtil.createSelectAllTextField(100, true);
      this.txtDatproc.setDocument(new DateDocument());
      this.txtDatproc.addFocusListener(new ProveraUnosaListener(this));
      this.txtProcVrednost = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtProcVrednost.addFocusListener(new ProveraUnosaListener(this));
      this.txtProcVrednost.setDocument(new NumberDocument(17, 2));
      this.txtRezidualna = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtRezidualna.addFocusListener(new ProveraUnosaListener(this));
      this.txtRezidualna.setDocument(new NumberDocument(17, 2));
      this.txtPovrsina = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
      this.txtPovrsina.setDocument(new NumberDocument(17, 2));
      this.txtRevalorizacija = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtRevalorizacija.addFocusListener(new ProveraUnosaListener(this));
      this.txtRevalorizacija.setDocument(new NumberDocument(17, 2));
      this.txtOznaka = SwingUtil.createSelectAllTextField(20, true);
      this.txtOznaka.addFocusListener(new ProveraUnosaListener(this));
      // The marker takes a numeric code. unosIspravanDo requires its name field to be filled, so
      // this is the one code field with no exemption for zero.
      this.txtOznaka.setDocument(new NumberDocument(2));
      this.txtOznakaNaziv = SwingUtil.createReadOnlyTextField(257);
      this.txtOznaka.addFocusListener(new NazivPoKljucuListener(this.txtOznaka, this.txtOznakaNaziv, "OZNAKA", "SIFRA", "NAZIV"));
      this.txtOznaka.addKeyListener(KeyListeners.browseOznaka(this.txtOznaka, this.application));

      this.txtIspBilans = SwingUtil.createSelectAllTextField(100, true, 4);
      this.txtIspBilans.addFocusListener(new ProveraUnosaListener(this));
      this.txtIspBilans.setDocument(new NumberDocument(17, 2));
      this.txtOpis = SwingUtil.createTextArea();
      this.txtOpis.addFocusListener(new ProveraUnosaListener(this));

      // The last field in the form passes focus to the first button in pnlButtons: the description
      // area when opcijaOsVode is set, otherwise the marker field.
      if (this.opcijaOsVode) {
         this.txtOpis.setNextFocusableComponent(this.pnlButtons.getComponent(0));
      } else
         this.txtOznaka.setNextFocusableComponent(this.pnlButtons.getComponent(0));
   }

   /**
    * Stacks the rows in a one-column grid placed at the north of a border pane. With opcijaOsVode
    * set, the unit and location rows get different labels and a description row is added at the
    * south.
    */
   protected void layoutComponents(Container aContainer)
   {
      JPanel content1 = createBorderPane();
      JPanel content = createGridPane(0, 1);

      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Godina:", 109));
      row.add(this.txtGodina);
      row.add(SwingUtil.createJLabel("Inventurni broj:", 190));
      row.add(this.txtInvbroj);
      row.add(this.txtSlobodnaSifra);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Naziv:", 109));
      row.add(this.txtNaziv);
      row.add(SwingUtil.createJLabel("Nomen broj:", 121));
      row.add(this.txtNombr);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Knjig. broj:", 109));
      row.add(this.txtKnjbroj);
      row.add(SwingUtil.createJLabel("Tip:", 111));
      row.add(this.txtTip);
      content.add(row);

      row = createFlowPane();
      // With opcijaOsVode the same business-unit, work-unit and location fields are labelled as
      // location, sub-location and position; the stored columns stay the same.
      row.add(SwingUtil.createJLabel(this.opcijaOsVode ? "Lokacija:" : "Posl. jedinica:", 109));
      row.add(this.txtPos);
      row.add(this.txtPosNaziv);
      row.add(SwingUtil.createJLabel(this.opcijaOsVode ? "Podlokacija:" : "R.jed:", 109));
      row.add(this.txtJed);
      row.add(this.txtJedNaziv);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel(this.opcijaOsVode ? "Pozicija:" : "Lokacija:", 109));
      row.add(this.txtLokacija);
      row.add(this.txtLokacijaNaziv);
      row.add(SwingUtil.createJLabel("Dobav.:", 109));
      row.add(this.txtDobavljac);
      row.add(this.txtDobavljacNaziv);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Kupac:", 109));
      row.add(this.txtKupac);
      row.add(this.txtKupacNaziv);
      row.add(SwingUtil.createJLabel("Am.grupa:", 109));
      row.add(this.txtAmortgrupa);
      row.add(this.txtAmortgrupaNaziv);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Konto:", 109));
      row.add(this.txtSinkonto);
      row.add(this.txtSinkontoNaziv);
      row.add(SwingUtil.createJLabel("K. ispravke:", 109));
      row.add(this.txtKontoisp);
      row.add(this.txtKontoispNaziv);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Radnik:", 109));
      row.add(this.txtRadnik);
      row.add(this.txtRadnikNaziv);
      row.add(SwingUtil.createJLabel("Am.grupa bilans:", 109));
      row.add(this.txtAmortgrupaBilans);
      row.add(this.txtAmortgrupaNazivBilans);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("V trajanja(god):", 109));
      row.add(this.txtVek);
      row.add(SwingUtil.createJLabel("Stopa amort (%):", 275));
      row.add(this.txtStopa);

      content.add(row);

      row.add(SwingUtil.createJLabel("Stopa amort bilans (%):", 419));
      row.add(this.txtStopaBilans);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum nabavke: ", 109));
      row.add(this.txtDatnab);
      row.add(SwingUtil.createJLabel("Datum aktiviranja:", 160));
      row.add(this.txtDatakt);
      row.add(SwingUtil.createJLabel("Dat otpisa:", 185));
      row.add(this.txtDatot);
      row.add(SwingUtil.createJLabel("Vrsta(P/L):", 77));
      row.add(this.txtVrsta);
      row.add(SwingUtil.createJLabel("Kol:", 34));
      row.add(this.txtKol);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Nab. vrijednost:", 109));
      row.add(this.txtNab);
      row.add(SwingUtil.createJLabel("Isp vrijed:", 160));
      row.add(this.txtIsp);
      row.add(SwingUtil.createJLabel("Sadašnja:", 185));
      row.add(this.txtSadasnja);
      content.add(row);
      row.add(SwingUtil.createJLabel("Isp.bilans:", 77));
      row.add(this.txtIspBilans);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Uvec Nab vrijed:", 109));
      row.add(this.txtUvecNab);
      row.add(SwingUtil.createJLabel("Uvec Isp vrijed:", 160));
      row.add(this.txtUvecIsp);
      row.add(SwingUtil.createJLabel("Uk uvec Sad:", 185));
      row.add(this.txtUvecSadasnja);
      row.add(SwingUtil.createJLabel("Sad.bilans:", 77));
      row.add(this.txtSadasnjaBilans);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Uk Nab vrijed:", 109));
      row.add(this.txtUkupnaNab);
      row.add(SwingUtil.createJLabel("Ukupna Isp vrijed:", 160));
      row.add(this.txtUkupnaIsp);
      row.add(SwingUtil.createJLabel("Ukupna Sadašnja:", 185));
      row.add(this.txtUkupnaSadasnja);
      content.add(row);
      // The sale-amount label and field join the totals row after that row has been added to the
      // grid; the row is a live container, so they still appear in it.
      row.add(SwingUtil.createJLabel("Prod. iznos:", 77));
      row.add(this.txtProdajniIznos);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum proc:", 109));
      row.add(this.txtDatproc);
      row.add(SwingUtil.createJLabel("Proc vrijednosti:", 160));
      row.add(this.txtProcVrednost);
      row.add(SwingUtil.createJLabel("Revalorizacija:", 185));
      row.add(this.txtRevalorizacija);
      content.add(row);

      row = createFlowPane();
      // The label text comes partly from Nazivi.vrijed(true) rather than a fixed string.
      row.add(SwingUtil.createJLabel(new StringBuilder().append("Rezidualna ").append(Nazivi.vrijed(true)).toString(), 109));
      row.add(this.txtRezidualna);
      row.add(SwingUtil.createJLabel("Površina ", 160));
      row.add(this.txtPovrsina);
      row.add(SwingUtil.createJLabel("Oznaka:", 185));
      row.add(this.txtOznaka);
      row.add(this.txtOznakaNaziv);
      content.add(row);
      content1.add(content, "North");

      if (this.opcijaOsVode) {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)", 109));
         row.add(SwingUtil.areaInScrollPane(this.txtOpis, 542, 35));
         content1.add(row, "South");
      }

      aContainer.add(content1);
   }

   /**
    * Puts in the company's year only while godina is still 0, so a year set by the second
    * constructor or a previous entry is kept. configureTable runs after setQuery so the aliased
    * columns exist when it sizes them.
    */
   public void onShow() {
      if (this.godina == 0) {
         this.txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
         this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
      }

      ArrayList params = new ArrayList();
      // Parameter order must match the placeholders in opcO: company code first only when
      // osnovnapred is set, then the year.
      if (Opcije.osnovnapred) {
         params.add(new Integer(Procedure.sifra_preduzeca));
      }
      params.add(new Integer(this.godina));
      this.mdlSpisak.setQuery(SQL_LIST, params);
      configureTable();
   }

   /**
    * Returns early while the model has no columns, for example when no query has produced any yet,
    * because setColumn finds columns by the aliases in SQL_LIST.
    */
   protected void configureTable()
   {
      if (this.mdlSpisak.getColumnCount() == 0)
      {
         return;
      }
      SwingUtil.setColumn(this.tblSpisak, "Godina", 40, 60, 100);
      SwingUtil.setColumn(this.tblSpisak, "Invbroj", 40, 60, 100);
      SwingUtil.setColumn(this.tblSpisak, "Naziv", 200, 400, 600);
      SwingUtil.setColumn(this.tblSpisak, "Knj_broj", 40, 60, 80);
      SwingUtil.setColumn(this.tblSpisak, "Stopa", 40, 60, 80);
      SwingUtil.setColumn(this.tblSpisak, "Nab", 60, 80, 170);
      SwingUtil.setColumn(this.tblSpisak, "Isp", 60, 80, 170);
      SwingUtil.setColumn(this.tblSpisak, "Oznaka", 60, 80, 100);

      super.configureTable();
   }

   /**
    * Copies the screen into the fields. Empty or non-numeric numbers become 0 through the *Def
    * helpers, so later checks read 0 as not entered; unosIspravanDo likewise treats a null date as
    * not entered. The values read are codes; upis resolves them to IDs.
    */
   public void saEkrana()
   {
      this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
      this.invbroj = NumberUtil.strToLongDef(this.txtInvbroj.getText().trim(), 0L);
      this.naziv = this.txtNaziv.getText().trim();
      this.knjbroj = this.txtKnjbroj.getText().trim();
      this.tip = this.txtTip.getText().trim();
      this.pos = NumberUtil.strToIntDef(this.txtPos.getText().trim(), 0);
      this.radnik = NumberUtil.strToIntDef(this.txtRadnik.getText().trim(), 0);
      this.nombr = this.txtNombr.getText().trim();
      this.rjedinica = NumberUtil.strToIntDef(this.txtJed.getText().trim(), 0);
      this.lokacija = NumberUtil.strToIntDef(this.txtLokacija.getText().trim(), 0);
      this.dobavljac = NumberUtil.strToIntDef(this.txtDobavljac.getText().trim(), 0);
      this.kupac = NumberUtil.strToIntDef(this.txtKupac.getText().trim(), 0);
      this.amortgrupa = this.txtAmortgrupa.getText().trim();
      this.sinkonto = this.txtSinkonto.getText().trim();
      this.kontoisp = this.txtKontoisp.getText().trim();
      this.stopa = NumberUtil.strToDoubleDef(this.txtStopa.getText().trim(), 0.0D);
      this.amortgrupabilans = this.txtAmortgrupaBilans.getText().trim();
      this.stopabilans = NumberUtil.strToDoubleDef(this.txtStopaBilans.getText().trim(), 0.0D);
      this.datnab = Util.strToDate(this.txtDatnab.getText().trim());
      this.datakt = Util.strToDate(this.txtDatakt.getText().trim());
      this.datot = Util.strToDate(this.txtDatot.getText().trim());
      this.datproc = Util.strToDate(this.txtDatproc.getText().trim());
      this.procvrednost = NumberUtil.strToDoubleDef(this.txtProcVrednost.getText().trim(), 0.0D);
      this.revalorizacija = NumberUtil.strToDoubleDef(this.txtRevalorizacija.getText().trim(), 0.0D);
      this.kol = NumberUtil.strToIntDef(this.txtKol.getText().trim(), 0);
      this.nab = NumberUtil.strToDoubleDef(this.txtNab.getText().trim(), 0.0D);
      this.isp = NumberUtil.strToDoubleDef(this.txtIsp.getText().trim(), 0.0D);
      this.vek = NumberUtil.strToDoubleDef(this.txtVek.getText().trim(), 0.0D);
      this.rezidualnavred = NumberUtil.strToDoubleDef(this.txtRezidualna.getText().trim(), 0.0D);
      this.povrsina = NumberUtil.strToDoubleDef(this.txtPovrsina.getText().trim(), 0.0D);
      this.oznaka = NumberUtil.strToIntDef(this.txtOznaka.getText().trim(), 0);
      this.ispbilans = NumberUtil.strToDoubleDef(this.txtIspBilans.getText().trim(), 0.0D);
      this.opis = this.txtOpis.getText().trim();
      this.vrsta = this.txtVrsta.getText().trim();
      this.prodajniIznos = NumberUtil.strToDoubleDef(this.txtProdajniIznos.getText().trim(), 0.0D);
   }

   /**
    * Shows the buffered record. When slogPronadjen is false every field is cleared except year and
    * inventory number, which keep the key that was looked up. Present values are worked out from
    * the current nab, isp and ispbilans before the found check decides whether to show them.
    */
   public void naEkran()
   {
      if (this.slogPronadjen)
        this.txtNombr.setText(this.slogPronadjen ? new StringBuilder().append(this.nombr).toString() : "");
      this.txtGodina.setText(String.valueOf(this.godina));
      this.txtInvbroj.setText(String.valueOf(this.invbroj));
      this.txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
      this.txtKnjbroj.setText(this.slogPronadjen ? this.knjbroj : "");
      this.txtTip.setText(this.slogPronadjen ? this.tip : "");
      this.txtPos.setText(this.slogPronadjen ? new StringBuilder().append(this.poslovna).toString() : "");
      this.txtJed.setText(this.slogPronadjen ? new StringBuilder().append(this.rjedinica).toString() : "");
      this.txtLokacija.setText(this.slogPronadjen ? new StringBuilder().append(this.lokacija).toString() : "");
      this.txtDobavljac.setText(this.slogPronadjen ? new StringBuilder().append(this.dobavljac).toString() : "");
      this.txtRadnik.setText(this.slogPronadjen ? new StringBuilder().append(this.radnik).toString() : "");
      this.txtKupac.setText(this.slogPronadjen ? new StringBuilder().append(this.kupac).toString() : "");
      this.txtAmortgrupa.setText(this.slogPronadjen ? this.amortgrupa : "");
      this.txtSinkonto.setText(this.slogPronadjen ? this.sinkonto : "");
      this.txtKontoisp.setText(this.slogPronadjen ? this.kontoisp : "");
      this.txtStopa.setText(this.slogPronadjen ? new StringBuilder().append(this.stopa).toString() : "");
      this.txtAmortgrupaBilans.setText(this.slogPronadjen ? this.amortgrupabilans : "");
      this.txtStopaBilans.setText(this.slogPronadjen ? new StringBuilder().append(this.stopabilans).toString() : "");
      this.txtKol.setText(this.slogPronadjen ? new StringBuilder().append(this.kol).toString() : "");
      this.txtDatnab.setText(this.slogPronadjen ? Util.formatDate(this.datnab) : "");
      this.txtDatakt.setText(this.slogPronadjen ? Util.formatDate(this.datakt) : "");
      this.txtDatot.setText(this.slogPronadjen ? Util.formatDate(this.datot) : "");
      this.txtDatproc.setText(this.slogPronadjen ? Util.formatDate(this.datproc) : "");
      this.txtNab.setText(this.slogPronadjen ? new StringBuilder().append(this.nab).toString() : "");
      this.txtIsp.setText(this.slogPronadjen ? new StringBuilder().append(this.isp).toString() : "");
      this.txtProcVrednost.setText(this.slogPronadjen ? new StringBuilder().append(this.procvrednost).toString() : "");
      this.txtRevalorizacija.setText(this.slogPronadjen ? new StringBuilder().append(this.revalorizacija).toString() : "");

      this.txtVek.setText(this.slogPronadjen ? new StringBuilder().append(this.vek).toString() : "");
      this.txtRezidualna.setText(this.slogPronadjen ? new StringBuilder().append(this.rezidualnavred).toString() : "");
      this.txtPovrsina.setText(this.slogPronadjen ? new StringBuilder().append(this.povrsina).toString() : "");
      this.txtOznaka.setText(this.slogPronadjen ? new StringBuilder().append(this.oznaka).toString() : "");
      this.txtIspBilans.setText(this.slogPronadjen ? new StringBuilder().append(this.ispbilans).toString() : "");
      // Present value is purchase minus correction, rounded to two places: nab 1000 and isp 250
      // give 750; with ispbilans 400 the balance present value is 600.
      this.sadasnja = NumberUtil.round(this.nab - this.isp, 2);
      this.sadasnjabilans = NumberUtil.round(this.nab - this.ispbilans, 2);
      this.txtSadasnja.setText(this.slogPronadjen ? new StringBuilder().append(this.sadasnja).toString() : "");
      this.txtSadasnjaBilans.setText(this.slogPronadjen ? new StringBuilder().append(this.sadasnjabilans).toString() : "");
      this.txtOpis.setText(this.slogPronadjen ? new StringBuilder().append(this.opis).toString() : "");
      this.txtVrsta.setText(this.slogPronadjen ? this.vrsta : "");
      this.txtProdajniIznos.setText(this.slogPronadjen ? new StringBuilder().append(this.prodajniIznos).toString() : "");
      // Setting text in code does not fire the focus listeners that fill the name fields, so
      // odreagujZa is called after all the codes are set to refresh them.
      NazivPoKljucuListener.odreagujZa(this.txtSinkonto);
      NazivPoKljucuListener.odreagujZa(this.txtKontoisp);
      NazivPoKljucuListener.odreagujZa(this.txtPos);
      NazivPoKljucuListener.odreagujZa(this.txtJed);
      NazivPoKljucuListener.odreagujZa(this.txtLokacija);
      NazivPoKljucuListener.odreagujZa(this.txtDobavljac);
      NazivPoKljucuListener.odreagujZa(this.txtKupac);
      NazivPoKljucuListener.odreagujZa(this.txtRadnik);
      NazivPoKljucuListener.odreagujZa(this.txtOznaka);
      NazivPoKljucuListener.odreagujZa(this.txtAmortgrupa);
      NazivPoKljucuListener.odreagujZa(this.txtAmortgrupaBilans);
      NazivPoKljucuListener.odreagujZa(this.txtStopaBilans);
   }

   /**
    * Checks the form in entry order, from the year down to the description. When it reaches the
    * field passed as aControl it returns true, so only fields before that one are enforced; a
    * component that matches none runs every check. A failure shows a message, moves focus to the
    * field at fault and returns false. Some steps also fill other fields or write to the database
    * at once.
    */
   public boolean unosIspravanDo(Component aControl) {
      if (aControl == this.txtGodina) {
         return true;
      }
      // Copies the screen into the fields first, so every check sees the current text, including
      // text just typed in aControl.
      saEkrana();

      // WHERE parameters for the immediate single-column updates below, in the order SIFRAP,
      // GODINA, INVBROJ. The company code is always included here, unlike in opcO.
      ArrayList paramsUpdate = new ArrayList();
      paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
      paramsUpdate.add(new Integer(this.godina));
      paramsUpdate.add(Long.valueOf(this.invbroj));

      if (this.godina == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
         SwingUtil.setFocusTo(this.txtGodina, true);
         return false;
      }

      // On leaving the inventory number, the list is reloaded for a possibly changed year and the
      // free-number field is refreshed. The browse key listener is then rebound to the current
      // year. It returns before the zero check below, so an empty number is allowed while focus is
      // on this field.
      if (aControl == this.txtInvbroj) {
         onShow();
         ArrayList<Object> params = new ArrayList();
         params.add(Integer.valueOf(Procedure.sifra_preduzeca));

         // The filter passed here contains only the company code, with one parameter, so the year
         // is not part of it.
         PrviSlobodanBrojListener.pronadji(this.txtInvbroj, this.txtSlobodnaSifra, "osnovna", "INVBROJ", " where SIFRAP=?    ", params);
         KeyListeners.poveziBrowseOsnovna(this.txtInvbroj, this.application, this.godina, potvrda);
         return true;
      }
      if (this.invbroj == 0L) {
         SwingUtil.prikaziNeispravanUnos(this, "Inventurni broj je neophodno unijeti.");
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

      if (aControl == this.txtNombr) {
         return true;
      }
      // An empty nomen number defaults to the inventory number, so 1234 gives "1234". Only the
      // text field changes; nombr picks it up at the next saEkrana, which the next call of this
      // method performs.
      if (this.nombr.length() == 0) {
         this.txtNombr.setText(new StringBuilder().append(this.invbroj).toString());
      }

      if (aControl == this.txtKnjbroj) {
         return true;
      }
      if (aControl == this.txtTip) {
         return true;
      }

      if (aControl == this.txtPos) {
         return true;
      }
      // A business unit is required: the check fails only when the code is 0 and no name was
      // found, so a code of 0 that has a name is accepted.
      if ((this.pos == 0) && (this.txtPosNaziv.getText().length() == 0)) {
         SwingUtil.prikaziNeispravanUnos(this, this.opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne jedinice.");
         SwingUtil.setFocusTo(this.txtPos, true);
         return false;
      }

      // On reaching the work-unit field, works out posid from the business-unit code, filtered by
      // company when Opcije.pospred is set, because the work-unit lookups that follow depend on
      // it.
      if (aControl == this.txtJed) {
         if (Opcije.pospred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         }
         dodajUslov("SIFRA", this.pos);
         CursorTableModel rs = findCol("pos", "ID");
         // posid becomes 0 when no business unit matches, and the osnovna_jed browse and lookup
         // are then bound to POSID 0.
         this.posid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
         if (this.opcija_radna) {
            // browse radnih jedinica ograniceno na izabranu poslovnu jedinicu
            BrowseListener.razvezi(this.txtJed);
            BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[]{"NAZIV"}, new Object[]{new StringBuilder().append("WHERE POSID=").append(this.posid).toString()}, this.application, "registar.radnihosnovna");
         }
         return true;
      }

      // A work unit is optional: 0 skips the check. A nonzero code must resolve to a name, from
      // the jed listener without the option or from the osnovna_jed lookup with it.
      if (this.rjedinica != 0) {
        if (!this.opcija_radna) {
          if (Opcije.jedpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          }
          dodajUslov("SIFRA", this.rjedinica);
          CursorTableModel rs = findCol("jed", "ID");
          this.jedid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        }
        // In work-unit mode txtJedNaziv has no listener, so the name is looked up here by POSID
        // and SIFRA and written straight into the field before the empty-name check.
        if (this.opcija_radna) {
          dodajUslov("POSID", this.posid);
          dodajUslov("SIFRA", this.rjedinica);
          CursorTableModel rs = readTab("osnovna_jed");
          boolean result = !rs.isEmpty();
          this.jedid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
          this.txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
        }
        if (this.txtJedNaziv.getText().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this, this.opcijaOsVode ? "Unesite ispravnu šifru podlokacije." : "Unesite ispravnu šifru radne jedinice.");
          SwingUtil.setFocusTo(this.txtJed, true);
          return false;
        }
      }

      if (aControl == this.txtLokacija) {
        return true;
      }
      // Location, supplier, customer, worker and the two optional group and account fields share
      // one rule: 0 or empty means not entered and is accepted; anything else must have a name
      // found by its lookup.
      if ((this.lokacija != 0) && (this.txtLokacijaNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, this.opcijaOsVode ? "Unesite ispravnu šifru pozicije." : "Unesite ispravnu šifru lokacije.");
        SwingUtil.setFocusTo(this.txtLokacija, true);
        return false;
      }

      if (aControl == this.txtDobavljac) {
        return true;
      }
      if ((this.dobavljac != 0) && (this.txtDobavljacNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru dobavljača.");
        SwingUtil.setFocusTo(this.txtDobavljac, true);
        return false;
      }

      if (aControl == this.txtKupac) {
        return true;
      }
      if ((this.kupac != 0) && (this.txtKupacNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
        SwingUtil.setFocusTo(this.txtKupac, true);
        return false;
      }

      if (aControl == this.txtAmortgrupa) {
        return true;
      }
      if ((this.amortgrupa.length() != 0) && (this.txtAmortgrupaNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru amortizacione grupe.");
        SwingUtil.setFocusTo(this.txtAmortgrupa, true);
        return false;
      }

      // On reaching the account field, a valid depreciation group supplies the account, the
      // correction account and the rate, with the rate rounded to two places. These overwrite
      // whatever was typed in those fields. If the group is empty or not found, nothing changes.
      if (aControl == this.txtSinkonto) {
        if (this.amortgrupa.length() != 0) {
          if (Opcije.amorpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          }
          dodajUslov("SIFRA", this.amortgrupa);
          CursorTableModel amor = readTab("amor");
          boolean result = !amor.isEmpty();
          if (result) {
            this.sinkonto = (result ? amor.getStringAtCol("SINKONTO") : "");
            this.kontoisp = (result ? amor.getStringAtCol("KONTOISP") : "");
            this.stopa = (result ? amor.getDoubleAtCol("STOPA") : 0.0D);
            this.stopa = NumberUtil.round(this.stopa, 2);
            this.txtStopa.setText(new StringBuilder().append(this.stopa).toString());
            this.txtSinkonto.setText(result ? amor.getStringAtCol("SINKONTO") : "");
            this.txtKontoisp.setText(result ? amor.getStringAtCol("KONTOISP") : "");
          }
        }

        return true;
      }
      // The account is required and must resolve to a name; upis also returns false when no
      // account ID is found.
      if (this.sinkonto.length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Konto je neophodno unijeti.");
        SwingUtil.setFocusTo(this.txtSinkonto, true);
        return false;
      }
      if (this.txtSinkontoNaziv.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
        SwingUtil.setFocusTo(this.txtSinkonto, true);
        return false;
      }

      if (aControl == this.txtKontoisp) {
        return true;
      }
      if ((this.kontoisp.length() != 0) && (this.txtKontoispNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
        SwingUtil.setFocusTo(this.txtKontoisp, true);
        return false;
      }

      if (aControl == this.txtRadnik) {
        return true;
      }
      if ((this.radnik != 0) && (this.txtRadnikNaziv.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radnika.");
        SwingUtil.setFocusTo(this.txtRadnik, true);
        return false;
      }

      if (aControl == this.txtAmortgrupaBilans) {
        return true;
      }
      if ((this.amortgrupabilans.length() != 0) && (this.txtAmortgrupaNazivBilans.getText().length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru amortizacione grupe bilans.");
        SwingUtil.setFocusTo(this.txtAmortgrupaBilans, true);
        return false;
      }
      // On reaching the life field, a valid balance depreciation group supplies the balance rate,
      // rounded to two places. This overwrites a typed balance rate.
      if (aControl == this.txtVek) {
        if (this.amortgrupabilans.length() != 0) {
          if (Opcije.amorpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          }
          dodajUslov("SIFRA", this.amortgrupabilans);
          CursorTableModel amor = readTab("amor");
          boolean result = !amor.isEmpty();
          if (result) {
            this.stopabilans = (result ? amor.getDoubleAtCol("STOPA") : 0.0D);
            this.stopabilans = NumberUtil.round(this.stopabilans, 2);
            this.txtStopaBilans.setText(new StringBuilder().append(this.stopabilans).toString());
          }
        }

        return true;
      }
      // Past the life field, a positive vek always replaces stopa with 100 / vek rounded to two
      // places: vek 8 gives 12.5 and vek 3 gives 33.33. This runs for every later field, including
      // the rate field itself, so a typed rate is kept only when vek is 0.
      if (this.vek > 0.0D) {
        this.stopa = NumberUtil.round(100.0D / this.vek, 2);
        this.txtStopa.setText(new StringBuilder().append(this.stopa).toString());
      }

      if (aControl == this.txtStopa) {
        return true;
      }
      if (aControl == this.txtStopaBilans) {
        return true;
      }
      if (aControl == this.txtDatnab) {
        return true;
      }
      if (this.datnab == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Datum nabavke je neophodno unijeti.");
        SwingUtil.setFocusTo(this.txtDatnab, true);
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

      if (aControl == this.txtDatot) {
        return true;
      }
      // The write-off date is required only for marker 9; acquisition and activation dates are
      // always required.
      if ((this.datot == null) && (this.oznaka == 9)) {
        SwingUtil.prikaziNeispravanUnos(this, "Datum otpisa je neophodno unijeti.");
        SwingUtil.setFocusTo(this.txtDatot, true);
        return false;
      }

      if (aControl == this.txtVrsta) {
        return true;
      }
      if (aControl == this.txtKol) {
        return true;
      }
      // Zero quantity, which includes an empty or non-numeric entry, is rejected.
      if (this.kol == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Količinu je neophodno unijeti.");
        SwingUtil.setFocusTo(this.txtKol, true);
        return false;
      }

      if (aControl == this.txtNab) {
        return true;
      }
      // Asks before changing a stored purchase value: there must be an old value, it must differ,
      // the new value must be nonzero and not below the correction. For example, stored 1000,
      // typed 1200 and isp 300 asks the question. Yes writes NAB to the database at once and
      // updates staranab so the question is not asked again; No restores the old value and fails.
      if ((this.staranab != 0.0D) && (this.staranab != this.nab) && (this.nab != 0.0D) && (this.isp <= this.nab)) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da zelite promjenu nabavne vrijednosti \"").append(this.staranab).append(" \"  na\"").append(this.nab).append(" \" za cijeli dokument?").toString());

        if (!potvrda) {
          SystemOut.println("Izmjena NE>>>");
          this.txtNab.setText(new StringBuilder().append(this.staranab).toString());
          this.txtNab.requestFocus();
          return false;
        }
        SystemOut.println("Izmjena DA>>>");
        IzmjenaPoljaZaDokument.izmjeniPolje(new Double(this.nab), "OSNOVNA", "NAB", " where SIFRAP=? AND  GODINA=? AND  INVBROJ=? ", paramsUpdate);
        this.staranab = this.nab;
      }

      // Checked after the confirmation, so a purchase value cleared to 0 skips the question and is
      // rejected here.
      if (this.nab == 0.0D) {
        SwingUtil.prikaziNeispravanUnos(this, "Nabavnu vrijednost je neophodno unijeti.");
        SwingUtil.setFocusTo(this.txtNab, true);
        return false;
      }
      // Present values are worked out again as soon as the purchase value passes, so they follow
      // edits before the correction fields are reached.
      this.sadasnja = NumberUtil.round(this.nab - this.isp, 2);
      this.sadasnjabilans = NumberUtil.round(this.nab - this.ispbilans, 2);
      this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());
      this.txtSadasnjaBilans.setText(new StringBuilder().append(this.sadasnjabilans).toString());

      if (aControl == this.txtIsp) {
        return true;
      }
      // Same confirmation for the correction value, but without the nonzero rule: clearing a
      // stored 300 to 0 still asks. Yes writes ISP at once.
      if ((this.staraisp != 0.0D) && (this.staraisp != this.isp) && (this.isp <= this.nab)) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da želite promjenu ispravke vrijednosti \"").append(this.staraisp).append(" \"  na\"").append(this.isp).append(" \" za cijeli dokument?").toString());

        if (!potvrda) {
          SystemOut.println("Izmjena NE>>>");
          this.txtIsp.setText(new StringBuilder().append(this.staraisp).toString());
          this.txtIsp.requestFocus();
          return false;
        }
        SystemOut.println("Izmjena DA>>>");
        IzmjenaPoljaZaDokument.izmjeniPolje(new Double(this.isp), "OSNOVNA", "ISP", " where SIFRAP=? AND  GODINA=? AND  INVBROJ=? ", paramsUpdate);
        this.staraisp = this.isp;
      }

      // The correction may not exceed the purchase value: nab 1000 with isp 1200 fails, and focus
      // goes to the purchase field rather than to the correction.
      if (this.isp > this.nab) {
        SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti nabavnu veću u odnosu na ispravku.");
        SwingUtil.setFocusTo(this.txtNab, true);
        return false;
      }
      // On reaching the balance correction field, the present value is worked out again and
      // selected, but only when it is already nonzero.
      if (aControl == this.txtIspBilans) {
        if (this.sadasnja != 0.0D) {
          this.sadasnja = NumberUtil.round(this.nab - this.isp, 2);
          this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());
          this.txtSadasnja.selectAll();
        }

        return true;
      }

      // Same confirmation for the balance correction; Yes writes ISP_BILANS at once.
      if ((this.staraispbilans != 0.0D) && (this.staraispbilans != this.ispbilans) && (this.ispbilans <= this.nab)) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da želite promjenu ispravke vrijednosti poreskog bilansa \"").append(this.staraispbilans).append(" \"  na \"").append(this.ispbilans).append(" \" za cijeli dokument?").toString());

        if (!potvrda) {
          SystemOut.println("Izmjena NE>>>");
          this.txtIspBilans.setText(new StringBuilder().append(this.staraispbilans).toString());
          this.txtIspBilans.requestFocus();
          return false;
        }
        SystemOut.println("Izmjena DA>>>");
        IzmjenaPoljaZaDokument.izmjeniPolje(new Double(this.ispbilans), "OSNOVNA", "ISP_BILANS", " where SIFRAP=? AND  GODINA=? AND  INVBROJ=? ", paramsUpdate);
        this.staraispbilans = this.ispbilans;
      }

      if (this.ispbilans > this.nab) {
        SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti nabavnu veću u odnosu na ispravku.");
        SwingUtil.setFocusTo(this.txtNab, true);
        return false;
      }
      // Sums the increase rows for this company, year and inventory number. The sums are used only
      // when slogPronadjen is set and are 0 otherwise.
      ArrayList params = new ArrayList();
      params.add(Integer.valueOf(Procedure.sifra_preduzeca));
      params.add(Integer.valueOf(this.godina));
      params.add(Long.valueOf(this.invbroj));
      CursorTableModel uvecrs = DataCollector.vratiKursorZa("select sum(UVECNAB)UVECNAB,sum(UVECISP)UVECISP,sum(UVECNAB-UVECISP)UVECSADASNJA FROM uvec WHERE SIFRAP=? AND GODINA=?  AND INVBROJ=?   ", params);
      double uvecnab = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECNAB") : 0.0D;
      double uvecisp = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECISP") : 0.0D;
      double uvecsadasnja = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECSADASNJA") : 0.0D;
      this.txtUvecNab.setText(new StringBuilder().append(uvecnab).toString());
      this.txtUvecIsp.setText(new StringBuilder().append(uvecisp).toString());
      this.txtUvecSadasnja.setText(new StringBuilder().append(uvecsadasnja).toString());
      this.sadasnja = NumberUtil.round(this.nab - this.isp, 2);

      this.sadasnjabilans = NumberUtil.round(this.nab - this.ispbilans, 2);
      this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());
      this.txtSadasnjaBilans.setText(new StringBuilder().append(this.sadasnjabilans).toString());
      // Totals add the increases to the base values: increase purchase 200 plus nab 1000 gives
      // 1200, and increase present value 150 plus present value 750 gives 900.
      this.txtUkupnaNab.setText(new StringBuilder().append(NumberUtil.round(uvecnab + this.nab, 2)).toString());
      this.txtUkupnaIsp.setText(new StringBuilder().append(NumberUtil.round(uvecisp + this.isp, 2)).toString());
      this.ukupnasadasnja = NumberUtil.round(uvecsadasnja + this.sadasnja, 2);
      this.txtUkupnaSadasnja.setText(new StringBuilder().append(this.ukupnasadasnja).toString());

      if (aControl == this.txtProdajniIznos) {
        return true;
      }
      // Kind P needs a nonzero sale amount; kind L or empty does not.
      if ((this.vrsta.equalsIgnoreCase("P")) && (this.prodajniIznos == 0.0D)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos");
        SwingUtil.setFocusTo(this.txtProdajniIznos, true);
        return false;
      }

      // On reaching the appraisal-date field, the balance present value is worked out again and
      // selected, but only when it is already nonzero.
      if (aControl == this.txtDatproc) {
        if (this.sadasnjabilans != 0.0D) {
          this.sadasnjabilans = NumberUtil.round(this.nab - this.ispbilans, 2);
          this.txtSadasnjaBilans.setText(new StringBuilder().append(this.sadasnjabilans).toString());
          this.txtSadasnjaBilans.selectAll();
        }

        return true;
      }

      if (aControl == this.txtProcVrednost) {
        return true;
      }
      if (aControl == this.txtRevalorizacija) {
        return true;
      }
      if (aControl == this.txtRezidualna) {
        return true;
      }
      if (aControl == this.txtPovrsina) {
        return true;
      }
      if (aControl == this.txtOznaka) {
        return true;
      }
      // The marker must resolve to a name; this is the last check that can fail before the
      // description field.
      if (this.txtOznakaNaziv.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru oznake.");
        SwingUtil.setFocusTo(this.txtOznaka, true);
        return false;
      }

      if (aControl == this.txtOpis) {
        return true;
      }
      return true;
   }

   /**
    * Reads the record again before deleting, so nothing happens for a key with no record and the
    * confirmation shows the stored name. Only after confirmation does it pass on to the
    * superclass.
    */
   public void deletePressed(Component aControl)
   {
      citanje();
      if (!this.slogPronadjen) {
         return;
      }
      boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Osnovna \"").append(this.naziv).append("\"").toString());

      if (!potvrda) {
         return;
      }
      super.deletePressed(aControl);
   }

   public void printPressed(Component aControl)
   {
      // saEkrana first, so the report uses the year currently typed. The parameter order follows
      // the same opcO rule as onShow.
      saEkrana();
      ArrayList params = new ArrayList();

      if (Opcije.osnovnapred) {
         params.add(new Integer(Procedure.sifra_preduzeca));
      }
      params.add(new Integer(this.godina));

      HashMap rptParams = new HashMap();
      rptParams.put("APP_VERSION", "Primjer Osnovna Sredstva 1.0.Java");
      rptParams.put("REG_INFO", "Primjer - 000/000-000");
      rptParams.put("opcijaOsVode", Boolean.valueOf(this.opcijaOsVode));

      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "IzvIOsnovna", getTitle());
      // The report runs only if the print dialog is confirmed; its title comes from the dialog,
      // and the choice of printer comes from the dialog's fields.
      if (sd.execute()) {
         rptParams.put("izv_naslov", sd.naslovIzvjestaja());
         new PokreniReport("IzvIOsnovna", DataCollector.prikupiPodatkeZa(SQL_REPORT, params), rptParams, this.application, sd.naStampac, sd.stampacOpciono);
      }
   }

   /**
    * Reads one osnovna row by year and inventory number and sets slogPronadjen from whether one
    * was found. Missing rows leave every field at an empty or zero default, except nombr, which
    * defaults to the inventory number. It then turns stored IDs into codes and shows the increase
    * totals. It returns whether the row exists.
    */
   public boolean citanje()
   {
      // Only the work-unit option is read again here; opcijaOsVode keeps the value read at
      // construction.
      this.opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);

      // saEkrana supplies the key; it also sets every other field from the screen before the read
      // replaces them, except opis when opcijaOsVode is off.
      saEkrana();
      if (Opcije.osnovnapred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("GODINA", this.godina);
      dodajUslov("INVBROJ", this.invbroj);

      CursorTableModel rs = readTab("osnovna");

      this.slogPronadjen = (!rs.isEmpty());

      this.naziv = (this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
      this.knjbroj = (this.slogPronadjen ? rs.getStringAtCol("KNJBROJ") : "");
      this.tip = (this.slogPronadjen ? rs.getStringAtCol("TIP") : "");

      this.posid = (this.slogPronadjen ? rs.getIntAtCol("POSID") : 0);
      this.lokacijaid = (this.slogPronadjen ? rs.getIntAtCol("LOKACIJAID") : 0);
      // The supplier is read directly as a code from DOBAVLJAC; the business unit, work unit,
      // location, worker and accounts are read as IDs and turned into codes below.
      this.dobavljac = (this.slogPronadjen ? rs.getIntAtCol("DOBAVLJAC") : 0);
      this.kupacid = (this.slogPronadjen ? rs.getIntAtCol("KUPACID") : 0);
      this.radnikid = (this.slogPronadjen ? rs.getIntAtCol("RADNIKID") : 0);
      // This KUPAC value is replaced below by the code found through KUPACID; it becomes 0 when no
      // komt row has that ID.
      this.kupac = (this.slogPronadjen ? rs.getIntAtCol("KUPAC") : 0);
      this.nombr = (this.slogPronadjen ? rs.getStringAtCol("NOMBR") : new StringBuilder().append(this.invbroj).toString());
      this.jedid = (this.slogPronadjen ? rs.getIntAtCol("JEDID") : 0);
      this.amortgrupa = (this.slogPronadjen ? rs.getStringAtCol("AMORTGRUPA") : "");
      this.sinkontoid = (this.slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0);
      this.kontoispid = (this.slogPronadjen ? rs.getIntAtCol("KONTOISPID") : 0);
      this.stopa = (this.slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0.0D);
      this.amortgrupabilans = (this.slogPronadjen ? rs.getStringAtCol("AMORTGRUPA_BILANS") : "");
      this.stopabilans = (this.slogPronadjen ? rs.getDoubleAtCol("STOPA_BILANS") : 0.0D);
      this.kol = (this.slogPronadjen ? rs.getIntAtCol("KOL") : 0);
      this.datnab = (this.slogPronadjen ? rs.getDateAtCol("DATNAB") : null);
      this.datakt = (this.slogPronadjen ? rs.getDateAtCol("DATAKT") : null);
      this.datot = (this.slogPronadjen ? rs.getDateAtCol("DATOT") : null);
      this.datproc = (this.slogPronadjen ? rs.getDateAtCol("DATPROC") : null);
      this.nab = (this.slogPronadjen ? rs.getDoubleAtCol("NAB") : 0.0D);
      // The old-value copies are set from the same columns as the current values, so a freshly
      // read record never triggers the change confirmations.
      this.staranab = (this.slogPronadjen ? rs.getDoubleAtCol("NAB") : 0.0D);
      this.staraisp = (this.slogPronadjen ? rs.getDoubleAtCol("ISP") : 0.0D);
      this.isp = (this.slogPronadjen ? rs.getDoubleAtCol("ISP") : 0.0D);
      this.procvrednost = (this.slogPronadjen ? rs.getDoubleAtCol("PROCVREDNOST") : 0.0D);
      this.revalorizacija = (this.slogPronadjen ? rs.getDoubleAtCol("REVALORIZACIJA") : 0.0D);

      this.vek = (this.slogPronadjen ? rs.getDoubleAtCol("VEK") : 0.0D);
      this.rezidualnavred = (this.slogPronadjen ? rs.getDoubleAtCol("REZIDUALNA") : 0.0D);
      this.povrsina = (this.slogPronadjen ? rs.getDoubleAtCol("POVRSINA") : 0.0D);
      this.oznaka = (this.slogPronadjen ? rs.getIntAtCol("OZNAKA") : 0);

      this.staraispbilans = (this.slogPronadjen ? rs.getDoubleAtCol("ISP_BILANS") : 0.0D);
      this.ispbilans = (this.slogPronadjen ? rs.getDoubleAtCol("ISP_BILANS") : 0.0D);

      this.vrsta = (this.slogPronadjen ? rs.getStringAtCol("VRSTA") : "");
      this.prodajniIznos = (this.slogPronadjen ? rs.getDoubleAtCol("PRODAJNI_IZNOS") : 0.0D);

      // OPIS is read only with opcijaOsVode; otherwise opis keeps the text taken from the screen
      // by saEkrana.
      if (this.opcijaOsVode) {
         this.opis = (this.slogPronadjen ? rs.getStringAtCol("OPIS") : "");
      }

      // Each lookup is set up by dodajUslov calls just before the findCol that uses them, so the
      // calls must stay grouped in this order. An ID of 0, or one with no matching row, gives code
      // 0 or an empty account.
      dodajUslov("ID", this.kupacid);
      rs = findCol("komt", "SIFRA");
      this.kupac = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
      dodajUslov("ID", this.posid);
      rs = findCol("pos", "SIFRA");
      this.poslovna = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
      dodajUslov("ID", this.sinkontoid);
      rs = findCol("kont", "KONTO");
      this.sinkonto = (!rs.isEmpty() ? rs.getStringAtCol("KONTO") : "");
      dodajUslov("ID", this.kontoispid);
      rs = findCol("kont", "KONTO");
      this.kontoisp = (!rs.isEmpty() ? rs.getStringAtCol("KONTO") : "");

      // The work-unit code comes from jed by ID alone, or from osnovna_jed by POSID and ID in
      // work-unit mode, matching where upis found the ID.
      if (!this.opcija_radna) {
        SystemOut.println(new StringBuilder().append("OPCIJE2: opcija_radna ").append(this.opcija_radna).toString());
        dodajUslov("ID", this.jedid);
        rs = findCol("jed", "SIFRA");
        this.rjedinica = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
      }

      if (this.opcija_radna) {
        SystemOut.println(new StringBuilder().append("OPCIJE3: opcija_radna ").append(this.opcija_radna).toString());
        dodajUslov("POSID", this.posid);
        dodajUslov("ID", this.jedid);
        rs = findCol("osnovna_jed", "SIFRA");
        this.rjedinica = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
      }

      dodajUslov("ID", this.radnikid);
      rs = findCol("radnik", "SIFRA");
      this.radnik = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

      dodajUslov("ID", this.lokacijaid);
      rs = findCol("lokacija", "SIFRA");
      this.lokacija = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

      // Same increase sums and totals as in unosIspravanDo, so the display is correct right after
      // a read even if no field check runs.
      ArrayList params = new ArrayList();
      params.add(Integer.valueOf(Procedure.sifra_preduzeca));
      params.add(Integer.valueOf(this.godina));
      params.add(Long.valueOf(this.invbroj));
      CursorTableModel uvecrs = DataCollector.vratiKursorZa("select sum(UVECNAB)UVECNAB,sum(UVECISP)UVECISP,sum(UVECNAB-UVECISP)UVECSADASNJA FROM uvec WHERE SIFRAP=? AND GODINA=?  AND INVBROJ=?   ", params);
      double uvecnab = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECNAB") : 0.0D;
      double uvecisp = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECISP") : 0.0D;
      double uvecsadasnja = this.slogPronadjen ? uvecrs.getDoubleAtCol("UVECSADASNJA") : 0.0D;
      this.txtUvecNab.setText(new StringBuilder().append(uvecnab).toString());
      this.txtUvecIsp.setText(new StringBuilder().append(uvecisp).toString());
      this.txtUvecSadasnja.setText(new StringBuilder().append(uvecsadasnja).toString());
      this.sadasnja = NumberUtil.round(this.nab - this.isp, 2);

      this.sadasnjabilans = NumberUtil.round(this.nab - this.ispbilans, 2);
      this.txtSadasnja.setText(new StringBuilder().append(this.sadasnja).toString());
      this.txtSadasnjaBilans.setText(new StringBuilder().append(this.sadasnjabilans).toString());
      this.txtUkupnaNab.setText(new StringBuilder().append(NumberUtil.round(uvecnab + this.nab, 2)).toString());
      this.txtUkupnaIsp.setText(new StringBuilder().append(NumberUtil.round(uvecisp + this.isp, 2)).toString());
      this.ukupnasadasnja = NumberUtil.round(uvecsadasnja + this.sadasnja, 2);
      this.txtUkupnaSadasnja.setText(new StringBuilder().append(this.ukupnasadasnja).toString());
      return this.slogPronadjen;
   }

   /**
    * Writes the record through insertTab after turning every code back into its row ID. The key
    * columns go in as conditions and the rest as values. It returns false when the account has no
    * ID or the demo limit is reached; otherwise it returns the result of insertTab.
    */
   public boolean upis()
   {
      // Demo limit: when the company name equals the demo name, a write is refused once the
      // osnovna table holds 50 or more rows, so 49 rows still allow one more. The count is limited
      // to the current company only when Opcije.demo is set.
      if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
      {
         CursorTableModel slogovi = DataCollector.vratiKursorZa(new StringBuilder().append("SELECT COUNT(*) SLOGOVI FROM osnovna").append(Opcije.demo ? new StringBuilder().append(" WHERE SIFRAP=").append(Procedure.sifra_preduzeca).toString() : "").toString(), null);

         int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;

         if (br_slogova >= 50) {
            SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
            return false;
         }
      }

      // Each code-to-ID lookup adds a company filter only when the option flag for that table is
      // set. A code with no match gives ID 0 and is still written.
      if (Opcije.pospred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", this.pos);
      CursorTableModel rs = findCol("pos", "ID");
      this.posid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
      // The work-unit ID comes from jed, or from osnovna_jed within the chosen business unit,
      // matching the lookup used in citanje.
      if (!this.opcija_radna) {
         if (Opcije.jedpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         }
         dodajUslov("SIFRA", this.rjedinica);
         rs = findCol("jed", "ID");
         this.jedid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
      }

      if (this.opcija_radna) {
         dodajUslov("POSID", this.posid);
         dodajUslov("SIFRA", this.rjedinica);
         rs = findCol("osnovna_jed", "ID");
         this.jedid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
      }

      if (Opcije.komtpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", this.dobavljac);
      rs = findCol("komt", "ID");
      this.dobavljacid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
      if (Opcije.komtpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", this.kupac);
      rs = findCol("komt", "ID");
      this.kupacid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

      if (Opcije.radnikpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", this.radnik);
      rs = findCol("radnik", "ID");
      this.radnikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

      if (Opcije.lokacijapred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", this.lokacija);
      rs = findCol("lokacija", "ID");
      this.lokacijaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

      if (Opcije.kontpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("KONTO", this.sinkonto);
      rs = findCol("kont", "ID");
      this.sinkontoid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
      // A missing account stops the write before any key or values are added.
      if (this.sinkontoid == 0) {
         return false;
      }
      if (Opcije.kontpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("KONTO", this.kontoisp);
      rs = findCol("kont", "ID");
      this.kontoispid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

      if (Opcije.osnovnapred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("GODINA", this.godina);
      dodajUslov("INVBROJ", this.invbroj);

      // SIFRAP is written as a value only when it is not already one of the key conditions, so the
      // company code is stored in both cases.
      if (!Opcije.osnovnapred) {
         dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUpis("NAZIV", this.naziv);
      dodajUpis("KNJBROJ", this.knjbroj);
      dodajUpis("TIP", this.tip);
      dodajUpis("POSID", this.posid);
      dodajUpis("JEDID", this.jedid);
      dodajUpis("LOKACIJAID", this.lokacijaid);
      dodajUpis("DOBAVLJACID", this.dobavljacid);
      // The supplier is stored both as an ID and as a code, and the customer likewise; citanje
      // reads the supplier back from the code column.
      dodajUpis("DOBAVLJAC", this.dobavljac);
      dodajUpis("KUPAC", this.kupac);
      dodajUpis("KUPACID", this.kupacid);
      dodajUpis("RADNIKID", this.radnikid);
      dodajUpis("NOMBR", this.nombr);
      dodajUpis("AMORTGRUPA", this.amortgrupa);
      dodajUpis("SINKONTOID", this.sinkontoid);
      dodajUpis("KONTOISPID", this.kontoispid);
      dodajUpis("STOPA", this.stopa);
      dodajUpis("AMORTGRUPA_BILANS", this.amortgrupabilans);
      dodajUpis("STOPA_BILANS", this.stopabilans);
      dodajUpis("KOL", this.kol);
      // prazan datum se upisuje kao 01.01.0001
      dodajUpis("DATNAB", this.datnab == null ? Util.strToDate("01.01.0001") : this.datnab);
      dodajUpis("DATAKT", this.datakt == null ? Util.strToDate("01.01.0001") : this.datakt);
      dodajUpis("DATOT", this.datot == null ? Util.strToDate("01.01.0001") : this.datot);
      dodajUpis("DATPROC", this.datproc == null ? Util.strToDate("01.01.0001") : this.datproc);
      dodajUpis("REVALORIZACIJA", this.revalorizacija);
      dodajUpis("PROCVREDNOST", this.procvrednost);
      dodajUpis("NAB", this.nab);
      dodajUpis("ISP", this.isp);
      dodajUpis("VEK", this.vek);
      dodajUpis("REZIDUALNA", this.rezidualnavred);
      dodajUpis("POVRSINA", this.povrsina);
      dodajUpis("OZNAKA", this.oznaka);
      dodajUpis("ISP_BILANS", this.ispbilans);
      dodajUpis("VRSTA", this.vrsta);
      dodajUpis("PRODAJNI_IZNOS", this.prodajniIznos);
      // Every write also stores the current user's code and the current timestamp.
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);
      dodajUpis("DATUM_U", new Date());

      // OPIS is written only with opcijaOsVode, so without it the column is left out of the write.
      if (this.opcijaOsVode) {
         dodajUpis("OPIS", this.opis);
      }
      boolean result = insertTab("osnovna");
      return result;
   }

   /**
    * Deletes by the same key that citanje uses, taken from godina and invbroj as they stand.
    * deletePressed calls citanje first, so these are the values from the screen.
    */
   public boolean brisanje()
   {
      if (Opcije.osnovnapred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("GODINA", this.godina);
      dodajUslov("INVBROJ", this.invbroj);

      boolean result = deleteTab("osnovna");
      return result;
   }

   /**
    * After a successful action the list is reloaded and slogPronadjen is cleared, so naEkran
    * empties every field except year and inventory number. Focus then ends on the inventory
    * number, ready for the next entry.
    */
   public void posleUspeleAkcije()
   {
      this.mdlSpisak.requery();
      this.slogPronadjen = false;
      naEkran();

      SwingUtil.setFocusTo(this.txtGodina, true);
      SwingUtil.setFocusTo(this.txtInvbroj, true);
   }

   /**
    * Copies year and inventory number from columns 0 and 1 of the selected row, the order fixed by
    * SQL_LIST. In edit mode focus moves to the name field; otherwise
    * SviPodaciZaSifruListener.odreagujZa is called for txtNaziv, the listener class attached to
    * that field in initComponents, without moving focus.
    */
   public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
   {
      this.txtGodina.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());

      this.txtInvbroj.setText(this.mdlSpisak.getValueAt(aRow, 1).toString());
      if (aEditMode) {
         SwingUtil.setFocusTo(this.txtNaziv, true);
      } else
         SviPodaciZaSifruListener.odreagujZa(this.txtNaziv);
   }
}
