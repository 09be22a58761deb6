/*
 * Maintains customer records in the komt table through a Swing form, with a list of all customers
 * shown beside the fields. Data moves in a fixed cycle: citanje loads a row into the instance
 * fields, naEkran copies those fields to the widgets, saEkrana copies the widgets back, and upis
 * validates and writes them. unosIspravanDo validates in screen order up to a given control, so
 * the per-field checks and the full check before saving share one routine. Option flags from
 * Opcija and Opcije decide which widgets are laid out, which columns are read and written, and
 * where focus goes after the last field. Deletion is refused while other tables still reference
 * the customer's ID, and onClose removes this computer's rows from kontrola.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Keeps one customer record in instance fields between calls; the inherited helpers are used in a
 * fixed pattern, with dodajUslov and dodajUpis queuing conditions and columns just before each
 * findCol, readTab, insertTab or deleteTab call.
 */
public class RegistarKomitent extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Evaluated once, when the class is initialised, from Opcije.komtpred; when it is on, SQL_LIST
     * gets one SIFRAP placeholder, and onShow supplies exactly one parameter for it under the same
     * flag.
     */
    public static final String opcG = (Opcije.komtpred ? " where SIFRAP=? " : "");

    /**
     * With komtpred on this becomes: select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa'
     * from komt where SIFRAP=? order by SIFRA. The three aliases are the column names
     * configureTable sizes, and column 0 is the code onItemSelect copies into the code field.
     */
    public static final String SQL_LIST =
            "select SIFRA as 'Sifra', " +
                    "NAZIV as 'Naziv', " +
                    "ADRESA as 'Adresa' " +
                    "from komt"+opcG+" order by SIFRA";

    /**
     * The record being edited: citanje fills these fields from the database, saEkrana from the
     * widgets, naEkran shows them and upis writes them, so they are only as current as the last of
     * those calls.
     */
    private String adresa = "";
    private int channel=0;
    private String entitet = "";
    private int putnik = 0;
    private int nivokomt=0;
    private int nivokomtid=0;//id nadredjenog komitenta
    /**
     * Filled from DaNeDocument.getValue or from getBoolEunAtCol; upis stores it as "D" or "N".
     */
    private Boolean pdv = false;
    private String email = "";
    private String identbroj = "";
    private String pdvbroj = "";

    private String maticni = "";
    private String opis1 = "";
    private String opis2 = "";
    private String opis3 = "";
    private String opis4 = "";
    private String opis5 = "";

    private String indikator = "";
    private String vrprom_zab = "";

    /**
     * poljoPrivPorezID is what komt stores in POLJOPRIVPORID, while poljoPrivPorezSifra is the
     * porez code the user types; citanje maps the ID to the code and upis maps the code back to
     * the ID, giving an empty string or 0 when the porez lookup finds nothing.
     */
    private int poljoPrivPorezID = 0;
    private String poljoPrivPorezSifra = "";

    /**
     * Read-only values: upisao is the korisnik NAZIV whose JAVNA matches the record's SIFKOR, and
     * datupisa is the stored DATUM_U; only citanje sets them.
     */
    private String upisao = "";
    private java.util.Date datupisa = null;

    private JTextField txtEntitet;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtNivoKomt;
    private JTextField txtNivoKomtNatpis;
    private JTextField txtPdv;
    private JTextField txtEmail;
    private JTextField txtIndikator;
    private JTextField txtIdentbroj;
    private JTextField txtPdvbroj;
    private JTextField txtMaticni;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    private JTextField txtOpis3;
    private JTextField txtOpis4;
    private JTextField txtOpis5;
    private JTextField txtVrprom_zab;
    private JTextField txtPoljoPrivrednik;
    private JTextField txtPoljoPrivrednikNaziv;
    private JTextField txtChannel;
    private JTextField txtChannelNaziv;

    //Racuni
    private int mesto = 0;
    /**
     * Each rac flag mirrors one check box and the komt column of the same name (M1, M2, DK, UG,
     * MO, O_PDV, OP, APR, PIB), stored as 1 or 0.
     */
    private boolean racM1 = false;
    private boolean racM2 = false;
    private boolean racDk = false;

    private boolean racUg = false;

    private boolean racMo = false;

    private boolean racO_pdv = false;

    private boolean racOp = false;

    private boolean racApr = false;

    private boolean racPib = false;

    private JCheckBox checkRacM1;
    private JCheckBox checkRacM2;
    private JCheckBox checkRacDk;
    private JCheckBox checkRacUg;
    private JCheckBox checkRacMo;
    private JCheckBox checkRacO_pdv;
    private JCheckBox checkRacOp;
    private JCheckBox checkRacApr;
    private JCheckBox checkRacPib;


    /**
     * 0 means no usable code: saEkrana falls back to 0 for an empty or non-numeric entry, and
     * unosIspravanDo rejects it.
     */
    private int sifra = 0;
    private String naziv = "";
    private String tel = "";
    private String zirorac = "";
    private int valuta = 0;

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtAdresa;
    private JTextField txtMesto;
    private JTextField txtTel;
    private JTextField txtTel2;
    private JTextField txtMestoNatpis;
    private JTextField txtZirorac;
    private JTextField txtValuta;
    private JTextField txtUpisao;
    private JTextField txtDatUpisa;

    /**
     * Option flags are read in initComponents and again in the constructor; opcija_citymobil,
     * opcija_groblje and opcija_dragstes all test the DODATAKPOPREDUZECU value, against 401, 1077
     * and 335 respectively.
     */
    boolean opcija_lala_i_laco = false;
    private String tel2 = "";

    boolean opcija_medikofarm = false;
    boolean opcija_kategorija = false;
    boolean opcija_univerzalna = false;
    boolean opcija_groblje = false;
    boolean opcija_citymobil = false;
    /**
     * kategorija is read and written only when opcija_kategorija is on; rabat is taken from the
     * screen and written only under opcija_medikofarm or opcija_citymobil, although citanje reads
     * RABAT1 every time.
     */
    private int kategorija=0;
    private double rabat = 0.0d;
    private JTextField txtKategorija;
    private JTextField txtKategorijaNatpis;
    private JTextField txtRabat;

    // Dodatak za Dragstes
    private boolean opcija_dragstes = false;

    /**
     * Model behind the customer list; onShow gives it its query and posleUspeleAkcije re-runs that
     * query.
     */
    private DBTableModel mdlSpisak;

	/**
	 * The sizes 500 and 170 go to the superclass. txtSifra is used once super(...) returns, so the
	 * widgets already exist by then; the flags are assigned again below because their field
	 * initialisers (= false) run only after the superclass constructor, and would undo values set
	 * by an initComponents call made from inside it.
	 */
	public RegistarKomitent(Application aApp) {
		super(aApp, 500, 170);
		setTitle("Registar komitenata");
		// The list model is created after the superclass constructor and is attached to the table
		// before onShow gives it a query.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		// The casts truncate the option's double value; for example 401.0 selects opcija_citymobil
		// and 1077.0 selects opcija_groblje, and both also need the option switched on.
		opcija_citymobil = Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
				&& (int) Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
		opcija_groblje = Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
				&& (int) Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1077;
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;

		pack();
		SwingUtil.setFocusTo(txtSifra, true);

	} // KONSTRUKTOR

	/**
	 * Builds every widget and wires its listeners. The flags are computed first because captions,
	 * document sizes and the focus chain below depend on them. Several listeners stack on one
	 * field; txtMesto, for example, gets a ProveraUnosaListener and then a NazivPoKljucuListener
	 * that fills txtMestoNatpis from MESTO by SIFRA.
	 */
	protected void initComponents() {

		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_citymobil = Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
				&& (int) Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;

		opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);

		checkRacM1 = SwingUtil.createJCheckBox("M1");
		checkRacM2 = SwingUtil.createJCheckBox("M2");
		checkRacDk = SwingUtil.createJCheckBox("DK");

		checkRacUg = SwingUtil.createJCheckBox("UG");

		checkRacMo = SwingUtil.createJCheckBox("MO");

		checkRacO_pdv = SwingUtil.createJCheckBox("O_pdv");

		// Under opcija_dragstes the OP and APR boxes carry other captions, but they still map to
		// the OP and APR columns.
		checkRacOp = SwingUtil.createJCheckBox(opcija_dragstes ? "Blok" : "OP");
        checkRacApr = SwingUtil.createJCheckBox(opcija_dragstes ? "Dra" : "Apr");

		// Under opcija_medikofarm the PIB box is captioned Kasa and starts checked; naEkran checks
		// it again for every new record.
		checkRacPib = SwingUtil.createJCheckBox(opcija_medikofarm ? "Kasa" : "Pib");
		if (opcija_medikofarm)
			checkRacPib.setSelected(true);

		// opcija_groblje has to be known before txtSifra is built, since it chooses 30 instead of
		// 11 as the code field's NumberDocument argument.
		opcija_groblje = Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
				&& (int) Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1077;

        txtSifra = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(opcija_groblje ? 30 : 11));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(502);
		// Focus on the code field runs the free-number lookup on KOMT.SIFRA, which shows its
		// result in txtSlobodnaSifra and is given the komtpred flag; SIFRAK, passed last, is the
		// column that onClose filters kontrola on.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(
				txtSifra, txtSlobodnaSifra, "KOMT", "SIFRA", Boolean.valueOf(Opcije.komtpred), potvrda, "SIFRAK"));
		// When validation stops at this field, unosIspravanDo also calls
		// KeyListeners.poveziBrowseKomt for it with the same potvrda value.
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));

        txtNaziv = SwingUtil.createSelectAllTextField(603, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 200));
        // onItemSelect also triggers this listener directly through
        // SviPodaciZaSifruListener.odreagujZa.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtMesto = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(11));

        txtMestoNatpis = SwingUtil.createReadOnlyTextField(374);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

        txtAdresa = SwingUtil.createSelectAllTextField(475, true);
        txtAdresa.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 70));
        txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		// The street browse gets its place code from unosIspravanDo, which calls
		// poveziBrowseUlicaNaziv with the current mesto when validation stops at the address.
		txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(txtAdresa, application));

        txtZirorac = SwingUtil.createSelectAllTextField(475, true);
        txtZirorac.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 80));

        txtTel = SwingUtil.createSelectAllTextField(362, true);
        txtTel.setDocument(new StringDocument(100));

		// txtTel2 exists only under opcija_lala_i_laco, so every later use of it is guarded by the
		// same flag; inside this block the ternary always picks 100.
		if (opcija_lala_i_laco) {
            txtTel2 = SwingUtil.createSelectAllTextField(602, true);
            txtTel2.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 40));
            txtTel2.addFocusListener(new ProveraUnosaListener(this));
		}

        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet.setDocument(new StringDocument(3));
        // This SelectOneDocument replaces the StringDocument set just before it. The choices
        // follow Opcije.verzija: S gives SRB and INO, H gives HR, INO and EU, C gives MNE and INO,
        // and anything else gives RS, FBH, INO and BD. saEkrana expands short forms into these
        // codes.
        txtEntitet.setDocument(new SelectOneDocument(
                Opcije.verzija.equalsIgnoreCase("S") ? new String[]{ "SRB", "INO" } :
                 Opcije.verzija.equalsIgnoreCase("H") ? new String[]{ "HR", "INO", "EU" } :
                 Opcije.verzija.equalsIgnoreCase("C") ? new String[]{ "MNE", "INO" } :
                 new String[]{ "RS", "FBH", "INO", "BD" }, true));

        txtPutnik = SwingUtil.createSelectAllTextField(40, true);
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));

        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(190);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtValuta = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.setDocument(new NumberDocument(3));

        txtPdv = SwingUtil.createSelectAllTextField(35, true);
        txtPdv.addFocusListener(new ProveraUnosaListener(this));
        txtPdv.setDocument(new DaNeDocument());

        txtKategorija = SwingUtil.createSelectAllTextField(40, true);
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija.setDocument(new NumberDocument(6));

        txtPoljoPrivrednik = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtPoljoPrivrednik.addFocusListener(new ProveraUnosaListener(this));
        txtPoljoPrivrednik.setDocument(new StringDocument(6));

        txtPoljoPrivrednikNaziv = SwingUtil.createReadOnlyTextField(100);
		txtPoljoPrivrednik.addFocusListener(new NazivPoKljucuListener(
				txtPoljoPrivrednik, txtPoljoPrivrednikNaziv, "POREZ", "SIFRA", "NAZIV"));
		// The porez browse and the name lookup both key on SIFRA, while komt stores the porez ID,
		// which upis resolves.
		txtPoljoPrivrednik
				.addKeyListener(new BrowseListener(txtPoljoPrivrednik, "POREZ", "SIFRA", "NAZIV", application, null));

        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(190);
		txtKategorija.addFocusListener(new NazivPoKljucuListener(
				txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

        txtEmail = SwingUtil.createSelectAllTextField(170, true);
        txtEmail.addFocusListener(new ProveraUnosaListener(this));
        txtEmail.setDocument(new StringDocument(100));

        txtIndikator = SwingUtil.createSelectAllTextField(20, true);
        txtIndikator.addFocusListener(new ProveraUnosaListener(this));
        txtIndikator.setDocument(new StringDocument(1));

        txtIdentbroj = SwingUtil.createSelectAllTextField(150, true);
        txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
        txtIdentbroj.setDocument(new StringDocument(20));

        txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
        txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
        txtPdvbroj.setDocument(new StringDocument(20));

        txtMaticni = SwingUtil.createSelectAllTextField(151, true);
        txtMaticni.addFocusListener(new ProveraUnosaListener(this));
        txtMaticni.setDocument(new StringDocument(20));

        txtOpis1 = SwingUtil.createSelectAllTextField(603, true);
        txtOpis1.addFocusListener(new ProveraUnosaListener(this));
        txtOpis1.setDocument(new StringDocument(150));

        txtOpis2 = SwingUtil.createSelectAllTextField(603, true);
        txtOpis2.addFocusListener(new ProveraUnosaListener(this));
        txtOpis2.setDocument(new StringDocument(150));

        txtOpis3 = SwingUtil.createSelectAllTextField(603, true);
        txtOpis3.addFocusListener(new ProveraUnosaListener(this));
        txtOpis3.setDocument(new StringDocument(150));

        txtOpis4 = SwingUtil.createSelectAllTextField(603, true);
        txtOpis4.addFocusListener(new ProveraUnosaListener(this));
        txtOpis4.setDocument(new StringDocument(150));

        txtOpis5 = SwingUtil.createSelectAllTextField(603, true);
        txtOpis5.addFocusListener(new ProveraUnosaListener(this));
        txtOpis5.setDocument(new StringDocument(150));

		// The jump to the first button is set after the last field each option combination lays
		// out: txtOpis5 when opcija_citymobil hides the porez and level rows, txtVrprom_zab when
		// there is no channel row, and likewise txtRabat and txtChannel.
		if (opcija_citymobil)
			txtOpis5.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtVrprom_zab = SwingUtil.createSelectAllTextField(80, true);
        txtVrprom_zab.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom_zab.setDocument(new StringDocument(20));
		if (!Opcije.apoteka)
			txtVrprom_zab.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtNivoKomt = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtNivoKomt.setDocument(new NumberDocument(6));
        txtNivoKomt.addFocusListener(new ProveraUnosaListener(this));

        txtNivoKomtNatpis = SwingUtil.createReadOnlyTextField(332);
		txtNivoKomt.addFocusListener(new NazivPoKljucuListener(
				txtNivoKomt, txtNivoKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		// Browsing for the parent customer lists KOMT joined to mesto for the place name. With
		// komtpred on, the condition ends with WHERE SIFRAP= followed by the company code, taken
		// as an Integer at the moment the widgets are built.
		txtNivoKomt.addKeyListener(new BrowseListener(txtNivoKomt, "KOMT AS K", "K.SIFRA",
				new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" },
				Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
						new Integer(Procedure.sifra_preduzeca) }
						: new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " },
				application, "registar.komitenti"));

        txtRabat = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        // The only two-argument number document in the form, used for the rebate value.
        txtRabat.setDocument(new NumberDocument(9, 2));

		txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Both fields are read-only; naEkran fills them from upisao and datupisa.
        txtUpisao = SwingUtil.createReadOnlyTextField(160);
        txtDatUpisa = SwingUtil.createReadOnlyTextField(160);

        txtChannel = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtChannel.addFocusListener(new ProveraUnosaListener(this));
        txtChannel.setDocument(new NumberDocument(6));

        txtChannelNaziv = SwingUtil.createReadOnlyTextField(502);
		// Channel codes resolve against the channel table; the legend row in layoutComponents
		// lists codes 1, 2, 4 and 5.
		txtChannel.addFocusListener(new NazivPoKljucuListener(txtChannel, txtChannelNaziv, "channel", "SIFRA", "NAZIV"));
		txtChannel.addKeyListener(KeyListeners.browseChannel(txtChannel, application));
		txtChannel.setNextFocusableComponent(pnlButtons.getComponent(0));

	} // initComponents

	// Layout
	protected void layoutComponents(Container aContainer) {
		// Rows go into a one-column grid placed west inside a border pane, with the button row to
		// the south; each row starts with a label 100 wide so the fields line up.
		JPanel borderGlavni = this.createBorderPane();
		JPanel borderNorth = this.createBorderPane();

		JPanel borderPrvi = this.createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 100));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		row.add(checkRacM1);
		row.add(checkRacM2);
		row.add(checkRacDk);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 100));
		row.add(txtAdresa);
		row.add(checkRacUg);
		row.add(checkRacMo);
		row.add(checkRacO_pdv);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiroračun:", 100));
		row.add(txtZirorac);
		row.add(checkRacOp);
		row.add(checkRacApr);
		row.add(checkRacPib);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 100));
		row.add(txtTel);

		// The caption follows the same Opcije.verzija branches as the entity choices built in
		// initComponents.
		row.add(SwingUtil
				.createJLabel(((Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta(SRB,INO)"
						: (Opcije.verzija.equalsIgnoreCase("H") ? "Vrsta(HR,INO,EU)"
								: (Opcije.verzija.equalsIgnoreCase("C") ? "Entitet(MNE,INO):"
										: "Entitet(RS,FBH,BD ili INO):")))),
						205));

		row.add(txtEntitet);
		borderPrvi.add(row);

		if (opcija_lala_i_laco) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Telefon 2:", 100));
			row.add(txtTel2);

			borderPrvi.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 100));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);

		row.add(SwingUtil.createJLabel("Valuta:", 91));
		row.add(txtValuta);

		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 205));
		row.add(txtPdv);
		borderPrvi.add(row);

		row = createFlowPane();
		if (opcija_kategorija) {
			row.add(SwingUtil.createJLabel("Kategorija:", 100));
			row.add(txtKategorija);
			row.add(txtKategorijaNatpis);
		}

		// When the category block is shown, the e-mail and P/F labels shrink to 91 and 90;
		// otherwise they are 100 and 281.
		row.add(SwingUtil.createJLabel("E-mail:", opcija_kategorija ? 91 : 100));
		row.add(txtEmail);

		row.add(SwingUtil.createJLabel("Oznaka(P ili F):", opcija_kategorija ? 90 : 281));
		row.add(txtIndikator);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.JIB(true), 100));
		row.add(txtIdentbroj);

		row.add(SwingUtil.createJLabel("PDV broj:", 82));
		row.add(txtPdvbroj);

		row.add(SwingUtil.createJLabel("JMB:", 67));
		row.add(txtMaticni);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 100));
		row.add(txtOpis1);
		borderPrvi.add(row);

		row = createFlowPane();
		// The four extra description rows have empty captions except under opcija_dragstes; their
		// data always goes to OPIS2 through OPIS5.
		row.add(SwingUtil.createJLabel(opcija_dragstes ? "Broj ugovora:" : "", 100));
		row.add(txtOpis2);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcija_dragstes ? "Mjenica:" : "", 100));
		row.add(txtOpis3);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcija_dragstes ? "ID Bonusa:" : "", 100));
		row.add(txtOpis4);
		borderPrvi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcija_dragstes ? "Limit:" : "", 100));
		row.add(txtOpis5);
		borderPrvi.add(row);

		// Three cases: with neither flag the porez and forbidden-types row appears;
		// opcija_medikofarm without opcija_citymobil gives the level and rebate row;
		// opcija_citymobil shows neither, which is why its focus chain ends at txtOpis5.
		if (!opcija_medikofarm && !opcija_citymobil) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Porez:", 100));
			row.add(txtPoljoPrivrednik);
			row.add(txtPoljoPrivrednikNaziv);
			row.add(SwingUtil.createJLabel("(porez za poljoprivrednike)", 255, 2, 12, UnosFrame.bojaLabela));

			row.add(SwingUtil.createJLabel("Nedozvoljene vr. prom.:", 123));
			row.add(txtVrprom_zab);

			borderPrvi.add(row);

		} else if (!opcija_citymobil) {
			row = createFlowPane();

			row.add(SwingUtil.createJLabel("Nivo kupca", 100));
			row.add(txtNivoKomt);
			row.add(txtNivoKomtNatpis);
			borderPrvi.add(row);

			row.add(SwingUtil.createJLabel("Proc. rab. za komit.:", 101));
			row.add(txtRabat);

			borderPrvi.add(row);

		}

		// Opcije.apoteka adds the channel row and a red legend of channel codes; saEkrana,
		// naEkran, citanje and upis handle CHANNEL under the same flag.
		if (Opcije.apoteka) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Channel:", 100));
			row.add(txtChannel);
			row.add(txtChannelNaziv);
			borderPrvi.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("1 - Pharmacy (apoteke), ", 100, Color.RED.darker()));
            row.add(SwingUtil.createJLabel("2 - Hospital (bolnica), ", 10, Color.RED.darker()));
            row.add(SwingUtil.createJLabel("4 - Other (dom zdravlja, ambulanta i ostalo), ", 10, Color.RED.darker()));
            row.add(SwingUtil.createJLabel("5 - Distributor (Veleprodaje)", 10, Color.RED.darker()));
            borderPrvi.add(row);
        }


		borderNorth.add(borderPrvi, BorderLayout.WEST);
		borderGlavni.add(borderNorth, BorderLayout.WEST);

		row = createFlowPane();

		// printPressed compares these captions to decide which form to open; the NBS button
		// appears only for verzija S.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Karton", "")));

		row.add(createButton(new IzvStampaPodatakaAction(this, "Kontakt osoba", "")));

		if (Opcije.verzija.equalsIgnoreCase("S"))
			row.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));

		row.add(createButton(new IzvStampaPodatakaAction(this, "Izbor žiroračuna", "")));

		// The Op: label shows who last wrote the record and when, taken from upisao and datupisa.
		row.add(SwingUtil.createJLabel("Op:", 50));

		row.add(txtUpisao);
		row.add(txtDatUpisa);

		borderGlavni.add(row, BorderLayout.SOUTH);

		aContainer.add(borderGlavni);

	}// layoutComponents

	@Override
	public void onShow() {
		// The parameter list is always built but is passed only when komtpred adds the
		// placeholder; it then holds one value, Procedure.sifra_preduzeca, for where SIFRAP=?.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, Opcije.komtpred ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// A model with no columns has not produced a result yet, so there is nothing to size;
		// otherwise the three aliased columns get three width values each before the superclass
		// setup runs.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Adresa", 200, 300, 500);
		super.configureTable();
	}

	// Prebacuje sve iz polja na ekranu u ovdje varijable
	public void saEkrana() {
		// Numbers use 0 as the fallback, so an empty Putnik or Valuta field reads as 0 and an
		// empty code fails the sifra check in unosIspravanDo.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);
		adresa = txtAdresa.getText().trim();
		zirorac = txtZirorac.getText().trim();
		tel = txtTel.getText().trim();
		if (opcija_lala_i_laco)
			tel2 = txtTel2.getText().trim();

		// Short forms are expanded in the field itself before entitet is read: "fb" becomes FBH,
		// "i" becomes INO and "m" becomes MNE. Any other text is kept as typed.
		if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("RS");
		else if ("F".equalsIgnoreCase(txtEntitet.getText().trim())
				|| "FB".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("FBH");
		else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("BD");
		else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("INO");
		else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("SRB");
		else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) || "HR".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("HR");
		else if ("M".equalsIgnoreCase(txtEntitet.getText().trim()) || "MNE".equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("MNE");

		entitet = txtEntitet.getText().trim();
		indikator = txtIndikator.getText().trim();
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		// naEkran writes this value back as D or N.
		pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		if (opcija_kategorija)
			kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);

		email = txtEmail.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();

		maticni = txtMaticni.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		opis4 = txtOpis4.getText().trim();
		opis5 = txtOpis5.getText().trim();
		vrprom_zab = txtVrprom_zab.getText().trim();

		poljoPrivPorezSifra = txtPoljoPrivrednik.getText().trim();
		// Rebate is read under either flag and level only under opcija_medikofarm; in other cases
		// these fields keep what citanje last loaded, and upis writes RABAT1 and NIVOKOMTID under
		// the same flags.
		if (opcija_medikofarm || opcija_citymobil) {
			rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
		}
		if (opcija_medikofarm) {
			nivokomt = NumberUtil.strToIntDef(txtNivoKomt.getText().trim(), 0);
		}

		if (Opcije.apoteka)
			channel = NumberUtil.strToIntDef(txtChannel.getText().trim(), 0);

		// Check-box states are copied whatever captions the options gave the boxes.
		racM1 = checkRacM1.isSelected();
		racM2 = checkRacM2.isSelected();
		racDk = checkRacDk.isSelected();

		racUg = checkRacUg.isSelected();

		racMo = checkRacMo.isSelected();

		racO_pdv = checkRacO_pdv.isSelected();

		racOp = checkRacOp.isSelected();

		racApr = checkRacApr.isSelected();

		racPib = checkRacPib.isSelected();

	}// saEkrana

	// Prebacuje sve iz lokalnih varijabli u polja na ekranu
	public void naEkran() {
		// With slogPronadjen false every field is blanked, but the code field is left alone so the
		// typed code stays. The check boxes take the rac values as they are, and citanje resets
		// those to false for a missing record.
		if (this.slogPronadjen)
			txtSifra.setText(String.valueOf(this.sifra));
		SystemOut.println("OPCIJE: komtpred " + Opcije.komtpred);
		txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
		txtMesto.setText(this.slogPronadjen ? (this.mesto + "") : "");
		txtAdresa.setText(this.slogPronadjen ? this.adresa : "");
		txtZirorac.setText(this.slogPronadjen ? this.zirorac : "");
		txtTel.setText(this.slogPronadjen ? this.tel : "");
		if (opcija_lala_i_laco)
			txtTel2.setText(this.slogPronadjen ? this.tel2 : "");
		txtEntitet.setText(this.slogPronadjen ? this.entitet : "");
		txtIndikator.setText(this.slogPronadjen ? this.indikator : "");
		txtPutnik.setText(this.slogPronadjen ? (this.putnik + "") : "");
		txtValuta.setText(this.slogPronadjen ? (this.valuta + "") : "");
		txtPdv.setText(this.slogPronadjen ? (this.pdv ? "D" : "N") : "");
		if (opcija_kategorija)
			txtKategorija.setText(this.slogPronadjen ? (this.kategorija + "") : "");

		txtEmail.setText(this.slogPronadjen ? this.email : "");
		txtIdentbroj.setText(this.slogPronadjen ? this.identbroj : "");
		txtPdvbroj.setText(this.slogPronadjen ? this.pdvbroj : "");
		txtMaticni.setText(this.slogPronadjen ? this.maticni : "");
		txtOpis1.setText(this.slogPronadjen ? this.opis1 : "");
		txtOpis2.setText(this.slogPronadjen ? this.opis2 : "");
		txtOpis3.setText(this.slogPronadjen ? this.opis3 : "");
		txtOpis4.setText(this.slogPronadjen ? this.opis4 : "");
		txtOpis5.setText(this.slogPronadjen ? this.opis5 : "");

		txtVrprom_zab.setText(this.slogPronadjen ? this.vrprom_zab : "");

		txtUpisao.setText(this.slogPronadjen ? (this.upisao + "") : "");
		// Util.formatDateTime is called only for a found record, after citanje has set datupisa
		// from DATUM_U.
		txtDatUpisa.setText(this.slogPronadjen ? Util.formatDateTime(this.datupisa) : "");
		if (opcija_medikofarm || opcija_citymobil)
			txtRabat.setText(this.slogPronadjen ? (this.rabat + "") : "");
		if (opcija_medikofarm)
			txtNivoKomt.setText(this.slogPronadjen ? (this.nivokomt + "") : "");

		// Each odreagujZa call runs the field's name lookup so its label follows the key just set;
		// txtNivoKomt and txtChannel are refreshed only under the flags that lay them out.
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtPutnik);
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		if (opcija_medikofarm) {
			NazivPoKljucuListener.odreagujZa(txtNivoKomt);
		}

		if (Opcije.apoteka) {
			txtChannel.setText(this.slogPronadjen ? (this.channel + "") : "");
			NazivPoKljucuListener.odreagujZa(txtChannel);
		}
		txtPoljoPrivrednik.setText(this.slogPronadjen ? this.poljoPrivPorezSifra : "");
		NazivPoKljucuListener.odreagujZa(txtPoljoPrivrednik);

		checkRacM1.setSelected(this.racM1);
		checkRacM2.setSelected(this.racM2);
		checkRacDk.setSelected(this.racDk);

		checkRacUg.setSelected(this.racUg);

		checkRacMo.setSelected(this.racMo);

		checkRacO_pdv.setSelected(this.racO_pdv);

		checkRacOp.setSelected(this.racOp);

		checkRacApr.setSelected(this.racApr);

		checkRacPib.setSelected(this.racPib);

		// Kod medikofarma novi komitent ima podrazumijevano oznacen kasa racun
		if (opcija_medikofarm && this.slogPronadjen != true)
			checkRacPib.setSelected(true);

	}// naEkran

	// unosIspravanDo
	public boolean unosIspravanDo(Component aControl) {

		// Checks run in screen order and return true as soon as the control passed in is reached,
		// so a call for one field validates only the fields above it. A control that matches none
		// of the fields, such as the first button that upis passes, runs every check. Each failure
		// shows a message, focuses the offending field and returns false. The code field returns
		// before saEkrana and before the sifra test.
		if (aControl == txtSifra) {
			KeyListeners.poveziBrowseKomt(txtSifra, application, potvrda);
			return true;
		}
		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;

		// With opcija_dragstes, txtOpis5 (Limit) is locked for an existing record unless
		// Procedure.kor_javna equals 500, and unlocked for a new one; the keyboard mouse listener
		// is removed or added along with it. This runs on every check that gets past the code.
		if (opcija_dragstes) {
			if (Procedure.kor_javna != 500 && this.slogPronadjen) {
				txtOpis5.setFocusable(false);
				txtOpis5.removeMouseListener(SwingUtil.pozoviTastaturu);

			} else {
				txtOpis5.setFocusable(true);
				txtOpis5.addMouseListener(SwingUtil.pozoviTastaturu);

			}

		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtMesto) {
			return true;
		}
		if (aControl == txtAdresa) {
			KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, mesto);
			return true;
		}
		if (aControl == txtZirorac)
			return true;

		if (aControl == txtTel) {
			return true;
		}
		if (opcija_lala_i_laco) {
			if (aControl == txtTel2) {
				return true;
			}
		}
		if (aControl == txtEntitet) {
			return true;
		}
		// Only emptiness is tested here; the SelectOneDocument and the expansion in saEkrana
		// govern which values appear.
		if (entitet.length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							(Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO!"
									: (Opcije.verzija.equalsIgnoreCase("H") ? " Unesite  HR ili INO!"
											: (Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO!"
													: " Unesite entitet (RS ,BIH,INO,BD)!"))));

			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		if (aControl == txtPutnik)
			return true;
		if (aControl == txtValuta)
			return true;
		if (aControl == txtPdv)
			return true;
		// This tests the raw D/N text rather than pdv.
		if (txtPdv.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite D ili N.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}

		if (aControl == txtKategorija)
			return true;
		if (aControl == txtEmail)
			return true;
		if (aControl == txtIndikator)
			return true;
		// An empty value is allowed; anything else must be P or F, in either case.
		if ((indikator.length() > 0) && !indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F")) {

			SwingUtil.prikaziNeispravanUnos(this, " Unesite P za preduzeće ili F za fizičko lice! ");
			SwingUtil.setFocusTo(txtIndikator, true);
			return false;
		}
		if (aControl == txtIdentbroj)
			return true;
		if (aControl == txtPdvbroj)
			return true;
		// A PDV payer needs a PDV number unless Opcije.verzija is S; for example pdv true, an
		// empty number and verzija H fail here.
		if ((pdvbroj.length() == 0) && pdv && !Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		// The duplicate PDV number check runs only when validation stops at txtMaticni. Another
		// customer with the same SIFRAP and PDVBROJ but a different code asks for confirmation,
		// and declining sends focus back to the PDV number. upis repeats this check because its
		// full run never enters this branch.
		if (aControl == txtMaticni) {
			if (pdv) {
				// provera nepostojanja PDV broja
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");
				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this,
							"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")
									+ " !");
					if (!result) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
			}
			return true;
		}
		// Same pattern for the registration number at txtOpis1, using the No/Yes confirmation; a
		// match on the customer's own sifra does not count as a duplicate.
		if (aControl == txtOpis1) {
			if (maticni.length() > 0) {
				// provera nepostojanja maticnog broja
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("MATICNI", maticni);
				CursorTableModel rs_maticni = findCol("komt", "SIFRA");
				if (!rs_maticni.isEmpty() && rs_maticni.getIntAtCol("SIFRA") != sifra
						&& !SwingUtil.izmjenaPotvrdjena_No_Yes(this,
								"Ovaj matični broj je već iskorišten za komitenta pod šifrom  "
										+ rs_maticni.getStringAtCol("SIFRA") + " !")) {
					SwingUtil.setFocusTo(txtMaticni, true);
					return false;
				}

			}
			return true;
		}
		if (aControl == txtOpis2) {
			return true;
		}
		if (aControl == txtOpis3) {
			return true;
		}

		if (aControl == txtOpis4) {
			return true;
		}
		if (aControl == txtOpis5) {
			return true;
		}

		if (aControl == txtNivoKomt) {
			return true;
		}
		if (aControl == txtPoljoPrivrednik) {
			return true;
		}
		// A porez code whose name label stayed empty means the lookup found no row for that code.
		if ((poljoPrivPorezSifra.trim().length() != 0) && (txtPoljoPrivrednikNaziv.getText().trim().length() == 0)) {

			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru za poreza!");
			SwingUtil.setFocusTo(txtPoljoPrivrednik, true);
			return false;
		}
		// nivokomt is turned into nivokomtid here when validation stops at txtVrprom_zab, and
		// again in upis with the medikofarm option. citanje also sets nivokomtid, and upis writes
		// whatever it holds. Here the SIFRAP filter depends on komtpred, unlike in the duplicate
		// checks.
		if (aControl == txtVrprom_zab) {

			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", nivokomt);
			CursorTableModel rs = findCol("komt", "ID");
			nivokomtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if ((nivokomt != 0) && (txtNivoKomt.getText().length() == 0)) {

				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru za Nivo!");
				SwingUtil.setFocusTo(txtNivoKomt, true);
				return false;
			}
			return true;
		}

		if (Opcije.apoteka) {
			if (aControl == txtChannel) {
				return true;
			}
			// Same label test for the channel code; 0 means no channel and is allowed.
			if (channel != 0 && txtChannelNaziv.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru channel koda!");
				SwingUtil.setFocusTo(txtChannel, true);
				return false;
			}
		}

		return true;

	}// unosIspravanDo

	/**
	 * Re-reads the record for the code on screen, so the confirmation shows the stored name and
	 * nothing happens for a code that does not exist; after confirmation the superclass carries
	 * out the delete.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + this.naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}// deletePress

	/**
	 * Dispatches on the button caption. The three subforms take the code from the screen and
	 * slogPronadjen as it stands from the last read, since saEkrana does not change it.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Karton")) {
			saEkrana();
			RegistarKarton form = new RegistarKarton(this.application, this.sifra, this.slogPronadjen);
			application.showFrame(form);

			return;
		} else if (aName.equalsIgnoreCase("Kontakt osoba")) {
			saEkrana();
			RegistarKontaktOsoba form = new RegistarKontaktOsoba(this.application, this.sifra, this.slogPronadjen);
			application.showFrame(form);

			return;
		} else if (aName.equalsIgnoreCase("NBS") && (identbroj.trim().length() > 0) && entitet.equalsIgnoreCase("SRB")) {
			// Uses identbroj and entitet as last set by saEkrana or citanje; they are not re-read
			// here. URLEncoder.encode with UTF-8 can throw UnsupportedEncodingException, a
			// subclass of IOException, so the first catch also covers it; failures only print a
			// stack trace.
			try {

				Desktop.getDesktop()
						.browse(new URI(
								"http://www.nbs.rs//rir_pn/pn_rir.html.jsp?type=rir_results&amp;lang=SER_CIR&amp;konverzija=no&pib="
										+ URLEncoder.encode(identbroj.trim(), "UTF-8")));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return;
		} else if (aName.equalsIgnoreCase("Izbor žiroračuna")) {

			saEkrana();
			RegistarZiroracunaZaKomitenta form = new RegistarZiroracunaZaKomitenta(this.application, this.sifra,
					this.slogPronadjen);
			application.showFrame(form);
			return;
		}
		// Any other caption opens the general StampaKomitent form, as the one-argument overload
		// always does.
		StampaKomitent form = new StampaKomitent(this.application);
		application.showFrame(form);
	}// printPressed

	public void printPressed(Component aControl) {

		StampaKomitent form = new StampaKomitent(this.application);
		application.showFrame(form);

	}

	/**
	 * Reads the code from the screen, then one komt row by SIFRA, plus SIFRAP when komtpred is on.
	 * Each field is set from the row or reset to an empty value, so a missing code clears the
	 * previous record. Follow-up lookups then turn stored IDs into shown values: parent customer
	 * ID to code, porez ID to code, and SIFKOR to the korisnik name.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);

		CursorTableModel rs = this.readTab("komt");

		this.slogPronadjen = !rs.isEmpty();
		naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		adresa = this.slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		mesto = this.slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		valuta = this.slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
		tel = this.slogPronadjen ? rs.getStringAtCol("TEL") : "";
		if (opcija_lala_i_laco)
			tel2 = this.slogPronadjen ? rs.getStringAtCol("SDK") : "";
		zirorac = this.slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		entitet = this.slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
		indikator = this.slogPronadjen ? rs.getStringAtCol("INDIKATOR") : "";
		putnik = this.slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
		// PDV is stored as D/N and read with getBoolEunAtCol, while the rac columns hold 1/0 and
		// use getBoolIntAtCol, matching what upis writes.
		pdv = this.slogPronadjen ? rs.getBoolEunAtCol("PDV") : false;
		if (opcija_kategorija)
			kategorija = this.slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0;
		email = this.slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		identbroj = this.slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
		pdvbroj = this.slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
		maticni = this.slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		opis1 = this.slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = this.slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis3 = this.slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
		opis4 = this.slogPronadjen ? rs.getStringAtCol("OPIS4") : "";
		opis5 = this.slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
		vrprom_zab = this.slogPronadjen ? rs.getStringAtCol("VRPROM_ZAB") : "";

		racM1 = this.slogPronadjen ? rs.getBoolIntAtCol("M1") : false;
		racM2 = this.slogPronadjen ? rs.getBoolIntAtCol("M2") : false;
		racDk = this.slogPronadjen ? rs.getBoolIntAtCol("DK") : false;

		racUg = this.slogPronadjen ? rs.getBoolIntAtCol("UG") : false;

		racMo = this.slogPronadjen ? rs.getBoolIntAtCol("MO") : false;

		racO_pdv = this.slogPronadjen ? rs.getBoolIntAtCol("O_PDV") : false;

		racOp = this.slogPronadjen ? rs.getBoolIntAtCol("OP") : false;

		racApr = this.slogPronadjen ? rs.getBoolIntAtCol("APR") : false;

		racPib = this.slogPronadjen ? rs.getBoolIntAtCol("PIB") : false;

		poljoPrivPorezID = this.slogPronadjen ? rs.getIntAtCol("POLJOPRIVPORID") : 0;

		// sifkor stays local; it only feeds the korisnik lookup below, where it is matched against
		// JAVNA.
		int sifkor = this.slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		datupisa = this.slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;

		if (Opcije.apoteka)
			channel = this.slogPronadjen ? rs.getIntAtCol("CHANNEL") : 0;

		rabat = this.slogPronadjen ? rs.getDoubleAtCol("RABAT1") : 0.0;
		if (opcija_medikofarm) {
			nivokomtid = this.slogPronadjen ? rs.getIntAtCol("NIVOKOMTID") : 0;

			// nivokomt ends as 0 when no komt row has that ID.
			dodajUslov("ID", nivokomtid);
			rs = findCol("komt", "SIFRA");

			nivokomt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		}

		// These lookups run whether or not the record was found; an empty result gives an empty
		// string.
		dodajUslov("ID", poljoPrivPorezID);
		rs = findCol("porez", "SIFRA");
		poljoPrivPorezSifra = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

		dodajUslov("JAVNA", sifkor);
		rs = readTab("korisnik");
		upisao = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

		return this.slogPronadjen;
	}// citanje

	// upis
	public boolean upis() {
		// Runs the full validation first, which also refreshes every field through saEkrana. It
		// then resolves typed codes to stored IDs, queues the key (SIFRAP when komtpred is on,
		// then sifra) and every column, and hands them to insertTab on komt.
		if (!unosIspravanDo(pnlButtons.getComponent(0)))
			return false;
		// provera nepostojanja PDV broja
		if (pdv) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
				boolean result = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this,
						"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA") + " !");
				if (!result) {
					SwingUtil.setFocusTo(txtPdvbroj, true);
					return false;
				}
			}
		}

		// An empty or unknown porez code gives POLJOPRIVPORID 0.
		dodajUslov("SIFRA", poljoPrivPorezSifra);
		CursorTableModel rs = findCol("porez", "ID");
		poljoPrivPorezID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// With opcija_medikofarm the parent code from txtNivoKomt is turned into its komt ID, or 0
		// when no such customer matches.
		if (opcija_medikofarm) {
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", nivokomt);
			rs = findCol("komt", "ID");
			nivokomtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("sifra", sifra);

		dodajUpis("NAZIV", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MESTO", mesto);
		dodajUpis("VALUTA", valuta);
		dodajUpis("TEL", tel);
		if (opcija_lala_i_laco) {
			dodajUpis("SDK", tel2);
		}
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("ENTITET", entitet);
		dodajUpis("INDIKATOR", indikator);
		dodajUpis("PUTNIK", putnik);
		dodajUpis("PDV", pdv ? "D" : "N");

		dodajUpis("M1", racM1 ? 1 : 0);
		dodajUpis("M2", racM2 ? 1 : 0);
		dodajUpis("DK", racDk ? 1 : 0);

		dodajUpis("UG", racUg ? 1 : 0);

		dodajUpis("MO", racMo ? 1 : 0);

		dodajUpis("O_PDV", racO_pdv ? 1 : 0);

		dodajUpis("OP", racOp ? 1 : 0);

		dodajUpis("APR", racApr ? 1 : 0);

		dodajUpis("PIB", racPib ? 1 : 0);
		dodajUpis("EMAIL", email);
		if (opcija_kategorija)
			dodajUpis("KATEGORIJA", kategorija);

		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);
		dodajUpis("MATICNI", maticni);

		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS3", opis3);
		dodajUpis("OPIS4", opis4);
		dodajUpis("OPIS5", opis5);

		dodajUpis("VRPROM_ZAB", vrprom_zab);
		dodajUpis("POLJOPRIVPORID", poljoPrivPorezID);
		// Under opcija_dragstes DATUM_U is left out here; a separate update sets it with NOW()
		// after a successful write.
		if (!opcija_dragstes)
			dodajUpis("DATUM_U", new java.util.Date());

		// SIFKOR records the current user's code; citanje maps it back through korisnik.JAVNA for
		// the Op: label.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		if (Opcije.apoteka)
			dodajUpis("CHANNEL", channel);

		if (opcija_medikofarm || opcija_citymobil)
			dodajUpis("RABAT1", rabat);
		if (opcija_medikofarm) {
			dodajUpis("NIVOKOMTID", nivokomtid);
		}

		boolean result = this.insertTab("komt");

		// Parameters follow placeholder order: with komtpred on and sifra 12 the list is [company
		// code, 12] for WHERE SIFRAP = ? AND SIFRA = ?, and without komtpred it is just [12]. The
		// update's result replaces the one from insertTab.
		if (result && opcija_dragstes) {
			ArrayList<Object> params_update = new ArrayList<>();
			if (Opcije.komtpred) {
				params_update.add(Procedure.sifra_preduzeca);
			}
			params_update.add(sifra);
			result = DataDoCode.izvrsiKod("UPDATE komt SET DATUM_U = NOW() WHERE " + (Opcije.komtpred ? " SIFRAP = ? AND " : "") + " SIFRA = ?", params_update);
		}

		return result;
	}// upis

	// brisanje
	public boolean brisanje() {
		// Resolves the customer's ID, then refuses deletion if any of seven reference checks finds
		// it, across promet, predrac, poslovna, nomen (two columns), nal and dokumenti; the ||
		// chain stops at the first hit. Otherwise the komt row is deleted by ID. A code with no
		// row gives ID 0, which the checks and the delete then use.
		boolean result = false;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);

		CursorTableModel rs = findCol("komt", "ID");

		int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (provjera("promet", "KOMTID", komtid) || provjera("predrac", "KOMTID", komtid)
				|| provjera("poslovna", "KOMTID", komtid) ||
				provjera("nomen", "UVOZNIKID", komtid) || provjera("nomen", "SIFRAPRID", komtid)
				|| provjera("nal", "KOMTID", komtid) || provjera("dokumenti", "KOMTID", komtid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			dodajUslov("ID", komtid);
			result = this.deleteTab("komt");
		}
		return result;
	}// brisanje

	// posleUspeleAkcije
	public void posleUspeleAkcije() {
		// slogPronadjen must be cleared before naEkran so that every field blanks; the code field
		// keeps its text, and focus returns there once the list has been re-queried.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}// posleUspeleAkcije

	// BROWSE LISTENER

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the Sifra alias. In edit mode focus moves to the name field;
		// otherwise the SviPodaciZaSifruListener attached to txtNaziv in initComponents is run for
		// it directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}// onItemSelect

	// onClose
	public void onClose() {
		// Deletes the kontrola rows whose SIFKOR equals Procedure.computername and whose SIFRAK is
		// nonzero, limited to the current company when komtpred is on; SIFRAK is the column name
		// given to the free-number listener on the code field.
		if (Opcije.komtpred)
			UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
		UnosFrame.dodajUslov("SIFRAK<>", 0);
		UnosFrame.deleteTab("kontrola");

	}// onClose
}
