/*
 * Runs a Swing entry form for revaluation-effect asset records kept in the efekatrevalorizacije
 * table, keyed by year, inventory number and, when Opcije.efekatrevalorizacijepred is set, the
 * company code SIFRAP. initComponents and layoutComponents build the fields, onShow fills the list
 * under them, and unosIspravanDo checks the form step by step as focus moves, filling in derived
 * amounts along the way. citanje loads a record and falls back to the osnovna table for its
 * descriptive data, upis turns the typed codes into row IDs and writes the record, and brisanje
 * deletes it. The private fields mirror the form: saEkrana copies form text into them and naEkran
 * copies them back, so the matching one must run before either side is relied on. Query conditions
 * and written values are staged with dodajUslov and dodajUpis just before the readTab, findCol,
 * insertTab or deleteTab call that follows them.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosEfekataRevalorizacije extends RegistarFrame
{
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Picks the WHERE clause once, when the class is initialised, from the static option. With
     * company scoping it takes SIFRAP and then GODINA, otherwise GODINA alone. onShow and
     * printPressed build their parameter lists in that same order and read the option again at
     * call time, so the option must keep its value after class loading.
     */
    public static final String opcO = com.pellevex.basetools.db.Opcije.efekatrevalorizacijepred ? " where O.SIFRAP=? AND O.GODINA=? " : " where O.GODINA=?";

    /**
     * List query for the table under the form. Column order matters because onItemSelect reads
     * index 0 as the year and index 1 as the inventory number, and configureTable finds columns by
     * the aliases 'Naziv' and 'Invbroj'. The LEFT OUTER JOIN keeps rows whose OZNAKA has no match
     * in oznaka, and their Oznaka column is then null.
     */
    public static final String SQL_LIST = new StringBuilder("select O.GODINA as 'Godina',O.INVBROJ as 'Invbroj', O.NAZIV as 'Naziv',O.STOPA as 'Stopa',O.NAB as 'Nab',O.ISP as 'Isp',(OZ.SIFRA) as 'Oznaka'  from efekatrevalorizacije as O  LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA").append(opcO).append(" order by O.INVBROJ").toString();

    /**
     * Report query for printPressed. It adds the account code through SINKONTOID and sorts by
     * year, account and inventory number. It ends in the same opcO clause, so it takes the same
     * parameters as SQL_LIST.
     */
    public static final String SQL_REPORT = new StringBuilder("select O.GODINA, (K.KONTO)SINKONTO ,O.INVBROJ, O.NAZIV , O.DATAKT,O.KOL, O.STOPA,O.NAB, O.ISP,(OZ.SIFRA) OZNAKA from efekatrevalorizacije AS O  LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA").append(opcO).append("  order by O.GODINA,K.KONTO,O.INVBROJ").toString();

    protected JLabel lNaziv;

    /**
     * Key of the current record, taken from the year and inventory-number fields by saEkrana or
     * preset by the second constructor.
     */
    private long invbroj = 0;
    private int godina = 0;
    /**
     * When true, txtJed holds a unit code from osnovna_jed scoped by POSID instead of a code from
     * the jed table. initComponents, unosIspravanDo, citanje and upis all branch on it.
     */
    boolean opcija_radna = false;

    private String knjbroj = "";
    private String tip = "";
    private String naziv = "";

    /**
     * Group and account codes as typed or read. upis turns sinkonto and kontoisp into sinkontoid
     * and kontoispid, and citanje turns the stored IDs back into these codes.
     */
    private String amortgrupa = "";
    private String sinkonto = "";
    private String kontoisp = "";
    private double stopa = 0;
    private int pos = 0;
    private int lokacija = 0;
    private int dobavljac = 0;
    private int kupac = 0;
    private int kol = 0;
    private String nombr = "";
    private int oznaka = 0;
    private double nab = 0;
    private double isp = 0;
    /**
     * Present value, nab minus isp rounded to two places. naEkran, unosIspravanDo and citanje
     * recompute it, and upis does not write it.
     */
    private double sadasnja = 0;
    private double rezidualnavred = 0;
    private double vek = 0;
    private Date datnab = null;
    private Date datakt = null;
    private Date datot = null;
    private Date datproc = null;
    private double procvrednost = 0;
    private double revalorizacija = 0;

    
    /**
     * Partial write-off data. otpis holds one character: unosIspravanDo treats a blank value as no
     * write-off and compares it with "O", ignoring case, before asking for the date, then derives
     * the percentage and amounts from the quantities.
     */
    private String otpis = "";
    private Date otpisdatum = null;
    private int otpis_kol = 0;
    private double otpis_proc = 0;
    private double otpis_nab = 0;
    private double otpis_isp = 0;
    
    /**
     * Row IDs behind the typed codes. upis fills them from the code fields before writing, and
     * citanje reads them from the stored row and looks the codes up again.
     */
    private int kupacid = 0;
    private int dobavljacid = 0;
    private int sinkontoid = 0;
    private int kontoispid = 0;
    private int posid = 0;
   
    private int jedid = 0;    
    
    /**
     * poslovna is the POS code that citanje derives from posid and that naEkran shows in txtPos,
     * while pos is what saEkrana reads back from that field. rjedinica is the unit code from
     * txtJed.
     */
    private int poslovna = 0;
    private int rjedinica = 0;
    
    /**
     * Free-text description. citanje reads it and upis writes it only when opcijaOsVode is set,
     * and the text area is laid out only in that mode.
     */
    private String opis = "";
    
    private JTextArea txtOpis;

    private JTextField txtInvbroj;
    private JTextField txtGodina;
    /**
     * Read-only display that PrviSlobodanBrojListener.pronadji fills with the first free inventory
     * number when the inventory-number field is validated.
     */
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtVek;
    private JTextField txtKnjbroj;
    private JTextField txtTip;
    private JTextField txtStopa;
    private JTextField txtKol;
    private JTextField txtDatnab;
    private JTextField txtDatakt;
    private JTextField txtDatot;
    private JTextField txtDatproc;
    private JTextField txtProcVrednost;
    private JTextField txtRevalorizacija;
    private JTextField txtRezidualna;
    private JTextField txtOznaka;
    private JTextField txtNab;
    private JTextField txtIsp;
    private JTextField txtNombr;
    private JTextField txtAmortgrupa;
    private JTextField txtAmortgrupaNaziv;
    private JTextField txtSinkonto;
    private JTextField txtSinkontoNaziv;
    private JTextField txtKontoisp;
    private JTextField txtKontoispNaziv;
    private JTextField txtPos;
    private JTextField txtPosNaziv;
    private JTextField txtJed;
    private JTextField txtJedNaziv;
    private JTextField txtSadasnja;
    
    private JTextField txtOtpis;
    private JTextField txtOtpisDatum;
    private JTextField txtOtpisKol;
    private JTextField txtOtpisProc;
    private JTextField txtOtpisNab;
    private JTextField txtOtpisIsp;
	
    private JTextField txtLokacija;
    private JTextField txtLokacijaNaziv;
    private JTextField txtDobavljac;
    private JTextField txtDobavljacNaziv;
    private JTextField txtKupac;
    private JTextField txtKupacNaziv;
    private JTextField txtOznakaNaziv;
    private JTextField txtRadnik;
    private JTextField txtRadnikNaziv;
   private int radnikid = 0;
    private int lokacijaid = 0;
    private int radnik = 0;

    // pomocne promenljive za unos
    
    CursorTableModel rs;
    
    /**
     * Switches labels and error texts between two location naming schemes, adds the description
     * row, and moves the end of the tab order to txtOpis.
     */
    boolean opcijaOsVode = false;

    /**
     * Table model behind the list. onShow gives it SQL_LIST with its parameters, and
     * posleUspeleAkcije requeries it.
     */
    private DBTableModel mdlSpisak;

    /**
     * Opens the form without a preset key. The option flags are read again after super returns
     * because Java runs the field initialisers above, which set false, only after the superclass
     * constructor. Any value set earlier, for instance by initComponents if the superclass
     * constructor calls it, would otherwise be lost.
     */
    public UnosEfekataRevalorizacije (Application aApp)
    {
        super(aApp, 500, 190);
        setTitle("Unos Efekata Revalorizacije");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA); 
        pack();
    }
    /**
     * Opens the form on a given year and inventory number. The text fields are assigned only in
     * initComponents, so writing to them here needs that method to have run before super returned.
     * Focus is asked for the year field and then the name field, so the name field ends up with
     * it.
     */
    public UnosEfekataRevalorizacije (Application aApp, int aGodina, long aInvbroj )
    {
        super(aApp, 500, 190);
        setTitle("Unos Efekata Revalorizacije");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        
        godina = aGodina;
        invbroj = aInvbroj;
        
        txtGodina.setText(""+godina);
        txtInvbroj.setText("" + invbroj);
        SwingUtil.setFocusTo(txtGodina, true);
        SwingUtil.setFocusTo(txtNaziv, true);
        pack();
    }

    @Override
    protected void initComponents()
    {
	// Both flags must be set before the txtJed variant and the tab order below are chosen, since
	// both depend on them.
	opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        //
        txtGodina = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        // Every field made with createSelectAllTextField below gets a ProveraUnosaListener for
        // this frame, and its content is constrained by a NumberDocument, StringDocument or
        // DateDocument.
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        
        txtInvbroj = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
        txtInvbroj.setDocument(new NumberDocument(10));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(500);
        // Adds the KeyListeners.browseOsnovna key handling to the inventory-number field.
        // Validating this field later also calls KeyListeners.poveziBrowseEfekatRevalorizacije for
        // the chosen year.
        txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(txtInvbroj, application, potvrda));

        txtNaziv = SwingUtil.createSelectAllTextField(650, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(100));
        // Besides validation, the name field gets a SviPodaciZaSifruListener. onItemSelect runs
        // the same listener through SviPodaciZaSifruListener.odreagujZa when a row is picked
        // outside edit mode.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtNombr = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtNombr.addFocusListener(new ProveraUnosaListener(this));
        txtNombr.setDocument(new StringDocument(10));

        txtKnjbroj = SwingUtil.createSelectAllTextField(360, true);
        txtKnjbroj.addFocusListener(new ProveraUnosaListener(this));
        txtKnjbroj.setDocument(new StringDocument(30));

        txtTip = SwingUtil.createSelectAllTextField(355, true);
        txtTip.addFocusListener(new ProveraUnosaListener(this));
        txtTip.setDocument(new StringDocument(40));

        txtPos = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPos.addFocusListener(new ProveraUnosaListener(this));
        txtPos.setDocument(new NumberDocument(6));
        txtPosNaziv = SwingUtil.createReadOnlyTextField(310);
        // NazivPoKljucuListener looks up the typed code in POS by SIFRA and writes NAZIV into
        // txtPosNaziv. unosIspravanDo treats an empty name field as an unknown code, and naEkran
        // calls NazivPoKljucuListener.odreagujZa so the names follow a loaded record.
        txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNaziv, "POS", "SIFRA", "NAZIV"));
        txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
		
	// Without the work-unit option the unit code is looked up in jed, and its name is filled by a
	// NazivPoKljucuListener like the other code fields.
	if(!opcija_radna)
        {
            txtJed = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJed.setDocument(new NumberDocument(6));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(295);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
        }

	// With the option on, no NazivPoKljucuListener is attached, so txtJedNaziv is filled directly
	// from osnovna_jed in unosIspravanDo and citanje. unosIspravanDo later calls
	// BrowseListener.razvezi and BrowseListener.povezi on this field with a POSID filter.
	if(opcija_radna)
        {
            txtJed = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
            txtJed.setDocument(new NumberDocument(6));
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(310);
            txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application, "registar.radnihosnovna"));
        }

        txtLokacija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));
        txtLokacija.setDocument(new NumberDocument(6));
        txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(310);
        txtLokacija.addFocusListener(new NazivPoKljucuListener(txtLokacija, txtLokacijaNaziv, "LOKACIJA", "SIFRA", "NAZIV"));
        txtLokacija.addKeyListener(KeyListeners.browseLok(txtLokacija, application));

        txtDobavljac = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
        txtDobavljac.setDocument(new NumberDocument(6));
        txtDobavljacNaziv = SwingUtil.createReadOnlyTextField(295);
        txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtDobavljac.addKeyListener(KeyListeners.browseKomt(txtDobavljac, application));

        txtKupac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new NumberDocument(6));
        txtKupacNaziv = SwingUtil.createReadOnlyTextField(310);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKomt(txtKupac, application));

        txtAmortgrupa = SwingUtil.createSelectAllTextField(60, true);
        txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtAmortgrupa.setDocument(new StringDocument(10));
        txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(295);
        txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa, txtAmortgrupaNaziv, "AMOR", "SIFRA", "NAZIV"));
        txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(txtAmortgrupa, application));

        txtSinkonto = SwingUtil.createSelectAllTextField(50, true);
        txtSinkonto.addFocusListener(new ProveraUnosaListener(this));
        txtSinkonto.setDocument(new StringDocument(8));
        txtSinkontoNaziv = SwingUtil.createReadOnlyTextField(310);
        // Accounts are looked up in KONT by KONTO, with the name in column NAZ rather than NAZIV.
        txtSinkonto.addFocusListener(new NazivPoKljucuListener(txtSinkonto, txtSinkontoNaziv, "KONT", "KONTO", "NAZ"));
        txtSinkonto.addKeyListener(KeyListeners.browseKont(txtSinkonto, application));

        txtKontoisp = SwingUtil.createSelectAllTextField(60, true);
        txtKontoisp.addFocusListener(new ProveraUnosaListener(this));
        txtKontoisp.setDocument(new StringDocument(8));
        txtKontoispNaziv = SwingUtil.createReadOnlyTextField(295);
        txtKontoisp.addFocusListener(new NazivPoKljucuListener(txtKontoisp, txtKontoispNaziv, "KONT", "KONTO", "NAZ"));
        txtKontoisp.addKeyListener(KeyListeners.browseKont(txtKontoisp, application));
        
        txtRadnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNaziv = SwingUtil.createReadOnlyTextField(310);
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
        txtRadnik.addKeyListener(KeyListeners.browseRadnik(txtRadnik, application));

        // Service life in years. Once it is above zero, unosIspravanDo replaces the rate with 100
        // divided by it.
        txtVek = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtVek.addFocusListener(new ProveraUnosaListener(this));
        txtVek.setDocument(new NumberDocument(6, 2));

        txtStopa = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtStopa.addFocusListener(new ProveraUnosaListener(this));
        txtStopa.setDocument(new NumberDocument(6, 2));

        txtDatnab = SwingUtil.createSelectAllTextField(100, true);
        txtDatnab.setDocument(new DateDocument());
        txtDatnab.addFocusListener(new ProveraUnosaListener(this));

        txtDatakt = SwingUtil.createSelectAllTextField(100, true);
        txtDatakt.setDocument(new DateDocument());
        txtDatakt.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatot = SwingUtil.createSelectAllTextField(100, true);
        txtDatot.setDocument(new DateDocument());
        txtDatot.addFocusListener(new ProveraUnosaListener(this));

        txtKol = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(4));

        txtNab = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtNab.addFocusListener(new ProveraUnosaListener(this));
        txtNab.setDocument(new NumberDocument(17, 2));

        txtIsp = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtIsp.addFocusListener(new ProveraUnosaListener(this));
        txtIsp.setDocument(new NumberDocument(17, 2));

        // Present value is read-only, and its text always comes from nab minus isp computed in
        // code.
        txtSadasnja = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        
        txtDatproc = SwingUtil.createSelectAllTextField(100, true);
        txtDatproc.setDocument(new DateDocument());
        txtDatproc.addFocusListener(new ProveraUnosaListener(this));

        txtProcVrednost = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtProcVrednost.addFocusListener(new ProveraUnosaListener(this));
        txtProcVrednost.setDocument(new NumberDocument(17, 2));

        txtRevalorizacija = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtRevalorizacija.addFocusListener(new ProveraUnosaListener(this));
        txtRevalorizacija.setDocument(new NumberDocument(17, 2));

        txtRezidualna = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtRezidualna.addFocusListener(new ProveraUnosaListener(this));
        txtRezidualna.setDocument(new NumberDocument(17, 2));

        
        // Mark code. It must resolve to a name in OZNAKA, and when it equals 9 the date field
        // txtDatot becomes mandatory.
        txtOznaka = SwingUtil.createSelectAllTextField(20, true);
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka.setDocument(new NumberDocument(2));
        txtOznakaNaziv = SwingUtil.createReadOnlyTextField(160);
        txtOznaka.addFocusListener(new NazivPoKljucuListener(txtOznaka, txtOznakaNaziv, "OZNAKA", "SIFRA", "NAZIV"));
        txtOznaka.addKeyListener(KeyListeners.browseOznaka(txtOznaka, application));
		
	// One-character partial write-off flag. A blank value makes unosIspravanDo skip the write-off
	// fields.
	txtOtpis = SwingUtil.createSelectAllTextField(20, true);
        txtOtpis.addFocusListener(new ProveraUnosaListener(this));
        txtOtpis.setDocument(new StringDocument(1));    

	txtOtpisDatum = SwingUtil.createSelectAllTextField(100, true); 
        txtOtpisDatum.setDocument(new DateDocument());
        txtOtpisDatum.addFocusListener(new ProveraUnosaListener(this));
        
	txtOtpisKol = SwingUtil.createSelectAllTextField(20, true, SwingConstants.RIGHT);
        txtOtpisKol.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisKol.setDocument(new NumberDocument(4));
        
	txtOtpisProc = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtOtpisProc.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisProc.setDocument(new NumberDocument(6, 2));

	txtOtpisNab = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtOtpisNab.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisNab.setDocument(new NumberDocument(17, 2));
		
	txtOtpisIsp = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtOtpisIsp.addFocusListener(new ProveraUnosaListener(this));
        txtOtpisIsp.setDocument(new NumberDocument(17, 2));
		
        txtOpis = SwingUtil.createTextArea();
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        // Sets what comes after the last input field when tabbing forward: the first component in
        // pnlButtons. In location mode it follows the description area, otherwise the write-off
        // correction field.
        if(opcijaOsVode)
            txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
        else 
            txtOtpisIsp.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        // content stacks the rows, and content1 holds that stack in its NORTH area and, in
        // location mode, the description row in SOUTH.
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina:", 109));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel("Inventurni broj:", 178));
        row.add(txtInvbroj);
        row.add(txtSlobodnaSifra);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Naziv:", 109));
        row.add(txtNaziv);
        row.add(SwingUtil.createJLabel("Nomen broj:", 109));
        row.add(txtNombr);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Knjig. broj:", 109));
        row.add(txtKnjbroj);
        row.add(SwingUtil.createJLabel("Tip:", 99));
        row.add(txtTip);

        content.add(row);

	row = createFlowPane();

        // In location mode txtPos, txtJed and txtLokacija are labelled Lokacija, Podlokacija and
        // Pozicija, otherwise Posl. jedinica, R.jed and Lokacija. The error texts in
        // unosIspravanDo follow the same switch.
        row.add(SwingUtil.createJLabel(opcijaOsVode?"Lokacija:":"Posl. jedinica:", 109));
        row.add(txtPos);
        row.add(txtPosNaziv);          
	row.add(SwingUtil.createJLabel(opcijaOsVode? "Podlokacija:":"R.jed:", 99));
       row.add(txtJed);
       row.add(txtJedNaziv);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel(opcijaOsVode?"Pozicija:":"Lokacija:", 109));
        row.add(txtLokacija);
        row.add(txtLokacijaNaziv);
        
        row.add(SwingUtil.createJLabel("Dobav.:", 99));
        row.add(txtDobavljac);
        row.add(txtDobavljacNaziv);

        content.add(row);

	// red sa kupcem
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Kupac:", 109));
        row.add(txtKupac);
        row.add(txtKupacNaziv);
                
        row.add(SwingUtil.createJLabel("Am.grupa:", 99));
        row.add(txtAmortgrupa);
        row.add(txtAmortgrupaNaziv);

        content.add(row);
        
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Konto:", 109));
        row.add(txtSinkonto);
        row.add(txtSinkontoNaziv);
                
        row.add(SwingUtil.createJLabel(" K. ispravke: ", 99));
        row.add(txtKontoisp);
        row.add(txtKontoispNaziv);

        content.add(row);
		
        // red sa radnikom
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Radnik:", 109));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        
        row.add(SwingUtil.createJLabel("V trajanja(god):", 99));
        row.add(txtVek);
        
        row.add(SwingUtil.createJLabel("Stopa amort (%):", 270));
        row.add(txtStopa);

        content.add(row);
        
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Datum nabavke: ", 109));
        row.add(txtDatnab);
        row.add(SwingUtil.createJLabel("Datum aktiviranja:", 170));
        row.add(txtDatakt);
        row.add(SwingUtil.createJLabel("Dat otpisa:", 185));
        row.add(txtDatot);
        row.add(SwingUtil.createJLabel("Kol:", 113));
        row.add(txtKol);

        content.add(row);
	
        // red sa nabavkom isp
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Nab. vrijednost:", 109));
        row.add(txtNab);
        row.add(SwingUtil.createJLabel("Isp vrijed:", 170));
        row.add(txtIsp);
        row.add(SwingUtil.createJLabel("Sadašnja:", 185));
        row.add(txtSadasnja);

        content.add(row);    
		
	row = createFlowPane();

        row.add(SwingUtil.createJLabel("Datum proc:", 109));
        row.add(txtDatproc);
        row.add(SwingUtil.createJLabel("Proc vrijednosti:", 170));
        row.add(txtProcVrednost);
        row.add(SwingUtil.createJLabel("Revalorizacija:", 185));
        row.add(txtRevalorizacija);

        content.add(row);
        
	row = createFlowPane();

        row.add(SwingUtil.createJLabel("Rezidualna "+Nazivi.vrijed(true), 109));
        row.add(txtRezidualna);
        row.add(SwingUtil.createJLabel("Oznaka:", 170));
        row.add(txtOznaka);
        row.add(txtOznakaNaziv);
        
        row.add(SwingUtil.createJLabel("Djel otpis (O):", 104));
        row.add(txtOtpis);
        row.add(SwingUtil.createJLabel("Dat otpisa:", 140));
        row.add(txtOtpisDatum);

        content.add(row);
		
	row = createFlowPane();
       
        row.add(SwingUtil.createJLabel("Količina:", 109));
        row.add(txtOtpisKol);
        row.add(SwingUtil.createJLabel("Procenat(%):", 250));
        row.add(txtOtpisProc);
        row.add(SwingUtil.createJLabel("Nabavna:", 240));
        row.add(txtOtpisNab);
        row.add(SwingUtil.createJLabel("Ispravka:", 60));
        row.add(txtOtpisIsp);

        content.add(row);
	
        content1.add(content, BorderLayout.NORTH);

        // The description row appears only in location mode, matching the tab order set in
        // initComponents and the OPIS handling in citanje and upis.
        if(opcijaOsVode)
        {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)", 109));
            row.add(SwingUtil.areaInScrollPane(txtOpis, 542, 35));

            content1.add(row, BorderLayout.SOUTH);
        }
        aContainer.add(content1);
    }

    /**
     * Puts the company year into the year field when no year is held, then reloads the list. The
     * parameters come from the godina field as last set by the constructor or saEkrana, not from
     * that text, in the order opcO expects: SIFRAP first when company scoping is on, then the
     * year. unosIspravanDo calls saEkrana before calling this method.
     */
    public void onShow()
    {
        if(godina == 0)
            txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));

        ArrayList<Object> params = new ArrayList<Object>();
        if(Opcije.efekatrevalorizacijepred)
            params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(godina));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Returns early while the model has no columns. Otherwise it sets the widths of the Naziv and
     * Invbroj columns by their SQL aliases before the base setup.
     */
    @Override
    protected void configureTable()
    {
        if(mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
        SwingUtil.setColumn(tblSpisak, "Invbroj", 40, 60, 100);
        super.configureTable();
    }
    
    /**
     * Copies the inputs into the record fields. Blank or unparsable numbers become 0 through the
     * ...Def helpers, and dates go through Util.strToDate, whose null result upis replaces with a
     * fixed date. txtPos goes into pos and txtJed into rjedinica, and the read-only present value
     * is not read.
     */
    @Override
    public void saEkrana()
    {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
	invbroj = NumberUtil.strToLongDef(txtInvbroj.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        knjbroj = txtKnjbroj.getText().trim();
        tip = txtTip.getText().trim();
        pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        nombr = txtNombr.getText().trim();
        rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
        lokacija = NumberUtil.strToIntDef(txtLokacija.getText().trim(), 0);
        dobavljac = NumberUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
        amortgrupa = txtAmortgrupa.getText().trim();
        sinkonto = txtSinkonto.getText().trim();
        kontoisp = txtKontoisp.getText().trim();
        stopa = NumberUtil.strToDoubleDef(txtStopa.getText().trim(), 0);
        datnab = Util.strToDate(txtDatnab.getText().trim());
        datakt =  Util.strToDate(txtDatakt.getText().trim());
	datot = Util.strToDate(txtDatot.getText().trim());
        kol = NumberUtil.strToIntDef(txtKol.getText().trim(), 0);
        nab = NumberUtil.strToDoubleDef(txtNab.getText().trim(), 0);
        isp = NumberUtil.strToDoubleDef(txtIsp.getText().trim(), 0);
        datproc = Util.strToDate(txtDatproc.getText().trim());
        procvrednost = NumberUtil.strToDoubleDef(txtProcVrednost.getText().trim(), 0);
        revalorizacija = NumberUtil.strToDoubleDef(txtRevalorizacija.getText().trim(), 0);
        vek = NumberUtil.strToDoubleDef(txtVek.getText().trim(), 0);
	rezidualnavred = NumberUtil.strToDoubleDef(txtRezidualna.getText().trim(), 0);
        oznaka = NumberUtil.strToIntDef(txtOznaka.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	otpis = txtOtpis.getText().trim();
        otpisdatum = Util.strToDate(txtOtpisDatum.getText().trim());
        otpis_kol = NumberUtil.strToIntDef(txtOtpisKol.getText().trim(), 0);
        otpis_proc = NumberUtil.strToDoubleDef(txtOtpisProc.getText().trim(), 0);
        otpis_nab = NumberUtil.strToDoubleDef(txtOtpisNab.getText().trim(),0);
	otpis_isp = NumberUtil.strToDoubleDef(txtOtpisIsp.getText().trim(),0);
        opis = txtOpis.getText().trim();
    }

    /**
     * Shows the record fields, or clears the form when slogPronadjen is false. The inventory
     * number is written in both cases and the year only for a found record, so the key the user
     * typed stays in place. txtPos shows poslovna, the code citanje derived from posid, and the
     * odreagujZa calls at the end refresh the name fields from the codes just set.
     */
    @Override
    public void naEkran()
    {
        if(slogPronadjen){txtGodina.setText(""+godina);};
        txtInvbroj.setText("" + invbroj);
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtKnjbroj.setText(slogPronadjen ? knjbroj : "");
        txtTip.setText(slogPronadjen ? tip : "");
        txtPos.setText((slogPronadjen ? "" +  poslovna : ""));
        txtNombr.setText(slogPronadjen ? "" + nombr : "");
        txtRadnik.setText(slogPronadjen ? "" + radnik : "");
        txtJed.setText((slogPronadjen ? "" + rjedinica:""));
        txtLokacija.setText(slogPronadjen ? "" + lokacija : "");
        txtDobavljac.setText(slogPronadjen ? "" + dobavljac : "");
        txtKupac.setText(slogPronadjen ? "" + kupac : "");
        txtAmortgrupa.setText(slogPronadjen ? amortgrupa : "");
        txtSinkonto.setText(slogPronadjen ? sinkonto : "");
        txtKontoisp.setText(slogPronadjen ? kontoisp : "");
        txtStopa.setText(slogPronadjen ? "" + stopa : "");
        txtKol.setText(slogPronadjen ? "" + kol : "");
        txtDatnab.setText(slogPronadjen ? Util.formatDate(datnab) : "");
        txtDatakt.setText(slogPronadjen? Util.formatDate(datakt) : "" );
        txtDatot.setText(slogPronadjen ? Util.formatDate(datot) : "");
        txtNab.setText(slogPronadjen ? "" + nab : "");
        txtIsp.setText(slogPronadjen ? "" + isp : "");
        txtVek.setText(slogPronadjen ? "" + vek : "");
        txtDatproc.setText(slogPronadjen ? Util.formatDate(datproc) : "");
        txtProcVrednost.setText(slogPronadjen ? "" + procvrednost : "");
        txtRevalorizacija.setText(slogPronadjen ? "" + revalorizacija : "");
        txtRezidualna.setText(slogPronadjen ? "" + rezidualnavred : "");
        txtOznaka.setText(slogPronadjen ? "" + oznaka : "");
        // Computed before the display choice, so sadasnja is current even when the form is
        // cleared. For example, nab 1000 and isp 250 give 750.0.
        sadasnja = NumberUtil.round((nab-isp),2);
        txtSadasnja.setText(slogPronadjen ? "" + sadasnja : "");
	txtOtpis.setText(slogPronadjen ? otpis : "");
        txtOtpisDatum.setText(slogPronadjen ? Util.formatDate(otpisdatum) : "");
        txtOtpisKol.setText(slogPronadjen ? "" + otpis_kol : "");
        txtOtpisProc.setText(slogPronadjen ? "" + otpis_proc : "");
        txtOtpisNab.setText(slogPronadjen ? "" + otpis_nab : "");
    	txtOtpisIsp.setText(slogPronadjen ? "" + otpis_isp : "");
        txtOpis.setText(slogPronadjen ? "" + opis : "");
	
        NazivPoKljucuListener.odreagujZa(txtSinkonto);
        NazivPoKljucuListener.odreagujZa(txtKontoisp);
        NazivPoKljucuListener.odreagujZa(txtPos);
        NazivPoKljucuListener.odreagujZa(txtJed);
        NazivPoKljucuListener.odreagujZa(txtLokacija);
        NazivPoKljucuListener.odreagujZa(txtDobavljac);
        NazivPoKljucuListener.odreagujZa(txtKupac);
        NazivPoKljucuListener.odreagujZa(txtRadnik);
        NazivPoKljucuListener.odreagujZa(txtOznaka);
        NazivPoKljucuListener.odreagujZa(txtAmortgrupa);
    }

    /**
     * Validates the form up to the control that is losing focus. Checks run in form order, and the
     * test "if (aControl == x) return true" sits before the check of x, so a field's own value is
     * checked only on a later call for a control below it. For example, leaving Knjig. broj with
     * an empty name shows the name message, focuses txtNaziv and returns false. Some branches also
     * do work at their control: finding a free inventory number, rebinding the unit browse, or
     * filling accounts from the amor group.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        if(aControl == txtGodina) return true;

        // Refreshes the record fields from the form, so the checks below see the current text.
        this.saEkrana();
        if (godina == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
	
	    // Leaving the inventory number reloads the list for the year just checked, shows the first
	    // free INVBROJ for this company and year in txtSlobodnaSifra, and binds browsing of
	    // existing effects for that year. The free-number query scopes by SIFRAP whatever
	    // Opcije.efekatrevalorizacijepred says. The number itself is checked on later calls.
	    if(aControl == txtInvbroj)
        {
            this.onShow();

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(godina));
						
            PrviSlobodanBrojListener.pronadji(this.txtInvbroj, this.txtSlobodnaSifra, "efekatrevalorizacije", "INVBROJ", " where SIFRAP=? AND GODINA=?   ", params );  
	    
	    KeyListeners.poveziBrowseEfekatRevalorizacije(this.txtInvbroj, application, godina, potvrda); 
			
            return true;
         }

	    if (invbroj == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Inventurni broj je neophodno unijeti.");
            SwingUtil.setFocusTo(txtInvbroj, true);
            return false;
        }
	
	    if (aControl == txtNaziv) return true;
		
	    if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        // Leaving the nomen field replaces its text with the inventory number, and saEkrana picks
        // that up on the next call.
        if(aControl == txtNombr)
        {
            txtNombr.setText(""+invbroj);
            return true;
        }

        if(aControl == txtKnjbroj)
        {
            return true;
        }

        if(aControl == txtTip)
        {
            return true;
        }
		
	if(aControl == txtPos ) return true;
	
        // Fails when the code is 0 (blank or unparsable) and no name was found for it.
        if(pos == 0 && txtPosNaziv.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?"Unesite ispravnu šifru lokacije.":"Unesite ispravnu šifru poslovne jedinice.");
            SwingUtil.setFocusTo(txtPos, true);
            return false;
        }

        // Leaving the unit field resolves the POS code to its ID, adding SIFRAP when
        // Opcije.pospred is set. An unknown code gives posid 0. In work-unit mode the unit browse
        // is then rebound so it lists only osnovna_jed rows of that POSID.
        if(aControl == txtJed )
        {
            if(Opcije.pospred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            if(opcija_radna)
            {
                BrowseListener.razvezi(txtJed);
                BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[] {"NAZIV"}, new Object[] { "WHERE POSID="+posid }, application, "registar.radnihosnovna");
            }
             return true;
        }
		
	    // A unit code of 0 is accepted as empty. Otherwise the code is resolved to jedid, and in
	    // work-unit mode the name is read from osnovna_jed by POSID and SIFRA, using the posid
	    // last set by the txtJed branch or citanje. An empty name field then rejects the code.
	    if(rjedinica==0) ;
        else
        {
        if(!opcija_radna)
            {
                if(Opcije.jedpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",rjedinica);
                CursorTableModel rs = findCol("jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            }
            
        if(opcija_radna)
         {

                dodajUslov("POSID",posid);
                dodajUslov("SIFRA",rjedinica);
                CursorTableModel rs = readTab("osnovna_jed");
                boolean result = !rs.isEmpty();
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                txtJedNaziv.setText(result?rs.getStringAtCol("NAZIV"):"");		
		}
         if(txtJedNaziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?"Unesite ispravnu šifru podlokacije.":"Unesite ispravnu šifru radne jedinice.");
                SwingUtil.setFocusTo(txtJed, true);
                return false;
            }
	}
		
	    if (aControl == txtLokacija) return true;

	    // Optional code: 0 or blank passes, while a nonzero code with no name found is rejected.
	    // The supplier, customer and amor group checks below follow the same rule.
	    if (lokacija == 0) ; 
	    else 
        {

            if(txtLokacijaNaziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode?"Unesite ispravnu šifru pozicije.":"Unesite ispravnu šifru lokacije.");
                SwingUtil.setFocusTo(txtLokacija, true);
                return false;
            }
        }

        if (aControl == txtDobavljac) return true;

        if (dobavljac == 0) ;
        else 
        {
            if(txtDobavljacNaziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru dovaljača.");
                SwingUtil.setFocusTo(txtDobavljac, true);
                return false;
            }
        }

	    if (aControl == txtKupac) return true;
	
	    if (kupac == 0) ;
        else
        {
            if(txtKupacNaziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru kupca.");
                SwingUtil.setFocusTo(txtKupac, true);
                return false;
            }
        }

        if (aControl == txtAmortgrupa) return true;
	
        if(amortgrupa.length() == 0) ;
        else
        {
            if(txtAmortgrupaNaziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru amortizacione grupe.");
                SwingUtil.setFocusTo(txtAmortgrupa, true);
                return false;
            }
        }
        // Leaving the account field looks up the amor group typed above, scoped by SIFRAP when
        // Opcije.amorpred is set. When the group exists, its SINKONTO, KONTOISP and STOPA
        // overwrite the account, correction account and rate, both in the record fields and on
        // screen, with the rate rounded to two places. When it does not exist, the typed values
        // stay.
        if(aControl == txtSinkonto)
        {
            if(Opcije.amorpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", amortgrupa);
            CursorTableModel amor = readTab("amor");
            boolean result = !amor.isEmpty();
            if (result)
            {
                sinkonto = result ? amor.getStringAtCol("SINKONTO") : "";
                kontoisp = result ? amor.getStringAtCol("KONTOISP") : "";
                stopa = result ? amor.getDoubleAtCol("STOPA") : 0;
                stopa = NumberUtil.round(stopa,2);
                txtStopa.setText(""+stopa);
                txtSinkonto.setText(result ? amor.getStringAtCol("SINKONTO") : "");
                txtKontoisp.setText(result ? amor.getStringAtCol("KONTOISP") : "");
            }
            return true;
        }

        // The account is mandatory and must resolve to a name in KONT. The correction account
        // below gets the same two checks.
        if (sinkonto.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Konto je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSinkonto, true);
            return false;
        }
		
	if(txtSinkontoNaziv.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtSinkonto, true);
            return false;
        }

        if(aControl == txtKontoisp)
        {
            return true;
        }

        if (kontoisp.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Konto ispravke je neophodno unijeti.");
            SwingUtil.setFocusTo(txtKontoisp, true);
            return false;
        }

	if(txtKontoispNaziv.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtKontoisp, true);
            return false;
        }

	if (aControl == txtRadnik) return true;
	
        if(aControl== txtVek) return true;
		
	// A positive service life sets the rate to 100 divided by it on each call that gets this far,
	// so it overrides a rate typed by hand or taken from the amor group. For example, vek 8 gives
	// 12.5 and vek 3 gives 33.33.
	if(vek>0) 
        {
            stopa = NumberUtil.round((100/vek),2);
            txtStopa.setText(""+stopa);
        }
        if (aControl == txtStopa) return true;
		
	if (stopa == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Stopu je neophodno unijeti.");
            SwingUtil.setFocusTo(txtStopa, true);
            return false;
        }

        if (aControl == txtDatnab) return true;
		
	if (datnab == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum nabavke je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatnab, true);
            return false;
        }

	    if(aControl == txtDatakt) return true;
		
        if (datakt == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum aktiviranja je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatakt, true);
            return false;
        }

	if(aControl == txtDatot) return true;
        // The write-off date is required only when oznaka equals 9, and otherwise it may stay
        // blank.
        if(datot == null && oznaka== 9)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum otpisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatot, true);
            return false;
        }
        
        if (aControl == txtKol) return true;
	
        // Quantity must be nonzero, which also keeps the division by kol in the write-off
        // percentage below from dividing by zero.
        if (kol == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Količinu je neophodno unijeti.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
	
        if (aControl == txtNab) return true;
		
        if (nab == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Nabavnu "+Nazivi.vrijednost(false)+" je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNab, true);
            return false;
        }

        if (aControl == txtIsp)
        {
            return true;
        }

        // A correction above the purchase value is rejected, while equal values pass and give a
        // present value of 0. Focus goes to the purchase value field, not the correction field.
        if (isp > nab)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti nabavnu veću u odnosu na ispravku.");
            SwingUtil.setFocusTo(txtNab, true);
            return false;
        }

        // Present value is refreshed on each call past the correction field. For nab 1000 and isp
        // 250 it is 750.0.
        sadasnja = NumberUtil.round((nab-isp),2);
        txtSadasnja.setText("" + sadasnja);
        // Leaving the processing date repeats the computation and selects the present-value text.
        // When the result is nonzero, it writes nab, isp and the result through SystemOut.
        if(aControl == txtDatproc){
            if (sadasnja != 0){
                sadasnja = NumberUtil.round((nab-isp),2);
                txtSadasnja.setText("" + sadasnja);
                txtSadasnja.selectAll();
                SystemOut.println("**sadasnjanab1----------****"+nab);
                SystemOut.println("**sadasnjaisp1----------****"+isp);
                SystemOut.println("**sadasnja1----------****"+sadasnja);
            }
            return true;
        }

        // Processing value, revaluation and residual value have no checks of their own, so any
        // number, including 0, is accepted.
        if (aControl == txtProcVrednost)
        {
            return true;
        }

        if (aControl == txtRevalorizacija)
        {
            return true;
        }
		
	if (aControl == txtRezidualna)
        {
            return true;
        }
        if (aControl == txtOznaka)
        {
            return true;
        }
		
	// The mark code must resolve to a name in OZNAKA before the write-off section is reached.
	if(txtOznakaNaziv.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru oznake.");
            SwingUtil.setFocusTo(txtOznaka, true);
            return false;
        }
	if(aControl == txtOtpis) return true;
	
	// A blank write-off flag ends validation here. Focus moves to the first button, and the
	// write-off checks and recomputation below are skipped.
	if (otpis.length() == 0)
        { 
            SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
            return true; 
        }
	
	// When the write-off date field is left and the flag is not O (in either case), focus moves on
	// to the first button. For later controls this test does not apply, so the date checks below
	// still run.
	if(aControl == txtOtpisDatum && !otpis.equalsIgnoreCase("O")) 
        { 
            SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
            return true; 
        }
        if(aControl == txtOtpisDatum)return true;
		
        // Past the date field, a nonblank flag makes the write-off date and quantity mandatory.
        if (otpisdatum == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum djelimičnog otpisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtOtpisDatum, true);
            return false;
        }
	
	    if(aControl == txtOtpisKol) return true;

	if (otpis_kol==0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Količinu otpisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtOtpisKol, true);
            return false;
        }
        // Derives the write-off share from the quantities and overwrites the percentage and
        // purchase-share fields. The 100.0 keeps the division in floating point, where with
        // integers 1*100/3 would truncate to 33. Example: kol 4 and otpis_kol 1 give 25.0, nab
        // 1000 then gives otpis_nab 250.0, and isp 400 gives otpis_isp 100.0.
        otpis_proc = (double) NumberUtil.round(otpis_kol*100.0/kol,2);
        txtOtpisProc.setText(""+otpis_proc);

	otpis_nab = (double) NumberUtil.round((nab*otpis_proc)/100,2);
        txtOtpisNab.setText(""+otpis_nab);

	// With isp 0 the correction share is not computed, so otpis_isp keeps the value read from its
	// field.
	if (isp==0);
        else
        {
        otpis_isp = (double) NumberUtil.round((isp*otpis_proc)/100,2);
        txtOtpisIsp.setText(""+otpis_isp);
        }

		
	// These checks see the values computed just above, not the ones typed into the percentage and
	// purchase-share fields.
	if(aControl == txtOtpisProc) return true;
	if (otpis_proc==0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Procenat otpisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtOtpisProc, true);
            return false;
        }
	
	if(aControl == txtOtpisNab) return true;
	if (otpis_nab==0)
	{
            SwingUtil.prikaziNeispravanUnos(this, "Nabavna vrijed. otpisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtOtpisNab, true);
            return false;
        }
		
	if(aControl == txtOtpisIsp) return true;

	// The written-off correction may not exceed the written-off purchase value, and focus then
	// goes to the purchase field.
	if (otpis_isp > otpis_nab)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti nabavnu veću u odnosu na ispravku.");
            SwingUtil.setFocusTo(txtOtpisNab, true);
            return false;
        }
	
	if(aControl == txtOtpisIsp) return true;
 	   
        // Deducts the written-off share from the record and writes the results back into the
        // fields. Continuing the example, nab becomes 750.0, isp 300.0 and kol 3.
        if (otpis_nab != 0)
        {
            nab = (double)NumberUtil.round((nab-otpis_nab),2);
            txtNab.setText(""+nab);
	
	    isp = (double)NumberUtil.round((isp-otpis_isp),2);
            txtIsp.setText(""+isp);
            
            kol = kol-otpis_kol;
            txtKol.setText(""+kol);
        }

     return true;
    }
   
    /**
     * Reads the record first, so the confirmation can name it and nothing is asked when no row is
     * found. citanje can also succeed through the osnovna fallback. The local potvrda hides the
     * inherited field of the same name inside this method, and a confirmed delete is passed on to
     * RegistarFrame's handling.
     */
    @Override
    public void deletePressed(Component aControl)
    {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Efekat revalorizacije \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }
	
    /**
     * Prints the effects for the year in the form through the IzvIOsnovna report. The year is
     * taken from the form first, and the parameters follow opcO's order, as in onShow. When
     * StampaDialog.execute returns false nothing is printed. Otherwise the report gets the company
     * name, the chosen title, fixed version and registration strings, the opcijaOsVode flag, and
     * the dialog's printer choices naStampac and stampacOpciono.
     */
    @Override
    public void printPressed(Component aControl)
    {
        this.saEkrana();
        ArrayList<Object> params = new ArrayList<Object>();
        if(Opcije.efekatrevalorizacijepred) params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(godina));
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvIOsnovna", getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            paramsMap.put("APP_VERSION", "Acmesoftefekatrevalorizacijea Sredstva 1.0.Java");
            paramsMap.put("REG_INFO", "Acmesoft - 000/000-000");
            paramsMap.put("opcijaOsVode", opcijaOsVode);
            new PokreniReport("IzvIOsnovna", DataCollector.prikupiPodatkeZa(SQL_REPORT, params), paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
    /**
     * Loads the record for the year and inventory number in the form. If efekatrevalorizacije has
     * no row, the same key is tried in osnovna and izEfekta becomes false. Names, codes, IDs,
     * residual value, mark, worker and description are then copied, while rate, quantity, dates,
     * amounts and write-off data are reset to 0, empty or null so they can be entered anew. Stored
     * IDs are then turned back into codes for display, and slogPronadjen is returned.
     */
    @Override
    public boolean citanje()
    {
        saEkrana();
        // izEfekta stays true while the data comes from efekatrevalorizacije itself.
        boolean izEfekta = true;
	
	if(Opcije.efekatrevalorizacijepred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);
        CursorTableModel rs = readTab("efekatrevalorizacije");
        slogPronadjen = !rs.isEmpty();
        if (!slogPronadjen)
        {
            // Conditions are set again for the second table, with SIFRAP governed by
            // Opcije.osnovnapred instead.
            if(Opcije.osnovnapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godina);
            dodajUslov("INVBROJ", invbroj);
            rs = readTab("osnovna");
            slogPronadjen = !rs.isEmpty();
	    izEfekta = false;
        }

	naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        knjbroj = slogPronadjen ? rs.getStringAtCol("KNJBROJ") : "";
        tip = slogPronadjen ? rs.getStringAtCol("TIP") : "";
	posid = slogPronadjen ? rs.getIntAtCol("POSID") : 0;
	lokacijaid = slogPronadjen ? rs.getIntAtCol("LOKACIJAID") : 0;
	dobavljac = slogPronadjen ? rs.getIntAtCol("DOBAVLJAC") : 0;
	kupacid = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
	kupac = slogPronadjen ? rs.getIntAtCol("KUPAC") : 0;
	// When nothing is found, the nomen number defaults to the inventory number as text.
	nombr = slogPronadjen ? rs.getStringAtCol("NOMBR") : ""+invbroj;
	jedid = slogPronadjen ? rs.getIntAtCol("JEDID") : 0;
	amortgrupa = slogPronadjen ? rs.getStringAtCol("AMORTGRUPA") : "";
	sinkontoid = slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0;
	kontoispid = slogPronadjen ? rs.getIntAtCol("KONTOISPID") : 0;
        stopa = slogPronadjen && izEfekta ? rs.getDoubleAtCol("STOPA") : 0;
        kol = slogPronadjen && izEfekta ? rs.getIntAtCol("KOL") : 0;
	datnab = slogPronadjen && izEfekta ? rs.getDateAtCol("DATNAB") : null;
	datakt = slogPronadjen && izEfekta ? rs.getDateAtCol("DATAKT") : null;
	datot = slogPronadjen && izEfekta ? rs.getDateAtCol("DATOT") : null;
	nab = slogPronadjen && izEfekta ? rs.getDoubleAtCol("NAB") : 0;
        isp = slogPronadjen && izEfekta ? rs.getDoubleAtCol("ISP") : 0;
        vek = slogPronadjen && izEfekta ? rs.getDoubleAtCol("VEK") : 0;
	rezidualnavred = slogPronadjen ? rs.getDoubleAtCol("REZIDUALNA") : 0;
        oznaka = slogPronadjen ? rs.getIntAtCol("OZNAKA") : 0;
        otpis = slogPronadjen && izEfekta ? rs.getStringAtCol("OTPIS") : "";
	otpisdatum = slogPronadjen && izEfekta ? rs.getDateAtCol("OTPISDATUM") : null;
        otpis_kol = slogPronadjen && izEfekta ? rs.getIntAtCol("OTPIS_KOL") : 0;
	otpis_proc = slogPronadjen && izEfekta ? rs.getDoubleAtCol("OTPIS_PROC") : 0;
	otpis_nab = slogPronadjen && izEfekta ? rs.getDoubleAtCol("OTPIS_NAB") : 0;	
        otpis_isp = slogPronadjen && izEfekta ? rs.getDoubleAtCol("OTPIS_ISP") : 0;
        radnikid = slogPronadjen ? rs.getIntAtCol("RADNIKID") : 0;
       
        // This if covers only the opis assignment, so the ID-to-code lookups below run in both
        // modes, whatever the indentation suggests.
        if(opcijaOsVode)
	    opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

	    // The lookups below find the code for a stored ID, and when no row matches, the code
	    // becomes 0 or an empty string.
	    dodajUslov("ID",lokacijaid);
	    rs = findCol("lokacija", "SIFRA");
        lokacija = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

	    dodajUslov("ID",kupacid);
	    rs = findCol("komt", "SIFRA");
        kupacid = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
	    dodajUslov("ID",posid);
	    rs = findCol("pos", "SIFRA");
        poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
	    dodajUslov("ID",sinkontoid);
	    rs = findCol("kont", "KONTO");
        sinkonto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
	
	    dodajUslov("ID",kontoispid);
	    rs = findCol("kont", "KONTO");
        kontoisp = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
	// The unit ID is turned into a code from jed, or from osnovna_jed within the POSID in
	// work-unit mode. The two ifs are mutually exclusive.
	if(!opcija_radna)
		{
            SystemOut.println("OPCIJE2: opcija_radna "+opcija_radna);
            dodajUslov("ID",jedid);
            rs = findCol("jed", "SIFRA");
            rjedinica = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }

	if(opcija_radna)
            {
                SystemOut.println("OPCIJE3: opcija_radna "+opcija_radna);
                dodajUslov("POSID",posid);
                dodajUslov("ID",jedid);
                rs = findCol("osnovna_jed", "SIFRA");
                rjedinica = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            }
		
	// For a nonzero unit code the ID is resolved again from the code. In work-unit mode
	// txtJedNaziv is filled here because that field has no name listener.
	if(rjedinica==0) ;
        else
	{		 
        if(!opcija_radna)
		{
                if(Opcije.jedpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",rjedinica);
                rs = findCol("jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		
	    if(opcija_radna)
		{
                dodajUslov("POSID",posid);
                dodajUslov("SIFRA",rjedinica);
                rs = readTab("osnovna_jed");
                boolean result = !rs.isEmpty();
		jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                txtJedNaziv.setText(result?rs.getStringAtCol("NAZIV"):"");		
		}
	}
	dodajUslov("ID",radnikid);
	rs = findCol("radnik", "SIFRA");
        radnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;	
        
	// Present value for the loaded amounts. The osnovna fallback gives 0.0 because nab and isp
	// were reset.
	sadasnja = NumberUtil.round((nab-isp),2);
        txtSadasnja.setText("" + sadasnja);

        return slogPronadjen;
    }

    /**
     * Writes the record. Codes are resolved to IDs first, each lookup adding SIFRAP when the
     * matching company option is set, and an unknown or zero code gives ID 0, which is still
     * written. If the account or the correction account does not resolve, the method returns false
     * before the key and values are staged. Otherwise the key goes in as conditions and the other
     * columns as values for insertTab.
     */
    @Override
    public boolean upis()
    {
        if(Opcije.pospred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",pos);
        CursorTableModel rs = findCol("pos", "ID");
        posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

	// In work-unit mode the unit is found in osnovna_jed by POSID and code, without SIFRAP.
	// Otherwise it is found in jed, with SIFRAP when Opcije.jedpred is set.
	if(opcija_radna)
	{
	    dodajUslov("POSID",posid);
	    dodajUslov("SIFRA",rjedinica);
	    rs = findCol("osnovna_jed", "ID");
	}
	else
	{
	if(Opcije.jedpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",rjedinica);
        rs = findCol("jed", "ID");
	}
        jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",dobavljac);
        rs = findCol("komt", "ID");
        dobavljacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if(Opcije.radnikpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",radnik);
        rs = findCol("radnik", "ID");
        radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	if(Opcije.lokacijapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",lokacija);
        rs = findCol("lokacija", "ID");
        lokacijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                
	if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",kupac);
        rs = findCol("komt", "ID");
        kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

	if(Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("KONTO", sinkonto);
        rs = findCol("kont", "ID");
        sinkontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // Stops here when the account code has no row in KONT, and the same holds for the
        // correction account below.
        if(sinkontoid == 0) return false;

	if(Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("KONTO", kontoisp);
        rs = findCol("kont", "ID");
	kontoispid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
        if(kontoispid == 0) return false;
        
        // This key matches the one used by citanje and brisanje.
        if(com.pellevex.basetools.db.Opcije.efekatrevalorizacijepred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);

        // When SIFRAP is not part of the key, it is still written as a plain value, so the row
        // keeps its company code.
        if(!com.pellevex.basetools.db.Opcije.efekatrevalorizacijepred)dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        dodajUpis("NAZIV", naziv);
        dodajUpis("KNJBROJ", knjbroj);
        dodajUpis("TIP", tip);
        dodajUpis("POSID", posid);
        dodajUpis("JEDID", jedid);
        dodajUpis("LOKACIJAID", lokacijaid);
        dodajUpis("DOBAVLJACID", dobavljacid);
	dodajUpis("DOBAVLJAC", dobavljac);
        dodajUpis("KUPAC", kupac);
        dodajUpis("KUPACID", kupacid);
        dodajUpis("NOMBR", nombr);
        dodajUpis("RADNIKID", radnikid);
        dodajUpis("AMORTGRUPA", amortgrupa);
        dodajUpis("SINKONTOID", sinkontoid);
	dodajUpis("KONTOISPID", kontoispid);
        dodajUpis("STOPA", stopa);
        dodajUpis("KOL", kol);
        // A null date is written as the date parsed from 01.01.0001 rather than as null, and the
        // same holds for DATAKT, DATOT and OTPISDATUM.
        dodajUpis("DATNAB", datnab == null ?  Util.strToDate("01.01.0001"): datnab);
        dodajUpis("DATAKT",datakt == null ? Util.strToDate("01.01.0001") : datakt);
	dodajUpis("DATOT",datot == null ? Util.strToDate("01.01.0001") : datot);
        dodajUpis("NAB", nab);
        dodajUpis("ISP", isp);
        dodajUpis("VEK", vek);
	dodajUpis("REZIDUALNA", rezidualnavred);
        dodajUpis("OZNAKA", oznaka);
        dodajUpis("OTPIS",otpis);
	dodajUpis("OTPISDATUM",otpisdatum==null? Util.strToDate("01.01.0001") : otpisdatum);
        dodajUpis("OTPIS_KOL", otpis_kol);
        dodajUpis("OTPIS_PROC", otpis_proc);
        dodajUpis("OTPIS_NAB", otpis_nab);
	dodajUpis("OTPIS_ISP", otpis_isp);
        // Stamps the user code and the current time on the row.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        
        if(opcijaOsVode)
        dodajUpis("OPIS", opis);

        boolean result = insertTab("efekatrevalorizacije");
        return result;
    }

	

    /**
     * Deletes by the same key as the first read in citanje, adding SIFRAP under the same option.
     */
    @Override
    public boolean brisanje()
    {
        if(Opcije.efekatrevalorizacijepred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
	dodajUslov("INVBROJ", invbroj);
        boolean result = deleteTab("efekatrevalorizacije");
        return result;
    }

    /**
     * Refreshes the list, marks the record as not found and redraws the form. That clears it
     * except for the year and inventory number, and focus then goes back to the inventory number.
     */
    @Override
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        slogPronadjen = false;
        this.naEkran();
        SwingUtil.setFocusTo(txtInvbroj, true);
    }

    /**
     * Copies columns 0 and 1 of the picked row, the year and inventory number in SQL_LIST's order,
     * into the key fields. In edit mode focus goes to the name field. Otherwise
     * SviPodaciZaSifruListener.odreagujZa runs for txtNaziv, the field that listener was attached
     * to in initComponents.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
	txtGodina.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtInvbroj.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        if (aEditMode){
            SwingUtil.setFocusTo(txtNaziv, true);
        }else{
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }
}
