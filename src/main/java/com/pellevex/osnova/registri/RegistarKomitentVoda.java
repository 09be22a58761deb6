/*
 * Swing register form for komt customer rows: it lists code, name and address, and reads, checks,
 * saves and deletes one row at a time through the RegistarFrame helpers. Member fields sit between
 * the screen and the tables: citanje fills them from komt and related tables, naEkran copies them
 * into the controls, saEkrana copies the controls back, unosIspravanDo checks them in screen order
 * up to the field being left, and upis writes them with insertTab. Several komt columns hold row
 * IDs while the screen shows codes, so citanje and upis convert the street, main customer, linked
 * customer and waste price between the two. Option values read from Opcija decide which controls
 * are built and laid out. brisanje deletes a customer only when none of a fixed list of tables
 * refers to its ID.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.PrevodCirilica;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Register form for komt records. Several controls exist only under an option: DODATAKPOPREDUZECU
 * value 13 or 34, OPCIJA_VODOVOD_VLASENICA, or KAMATE. Every access to such a control is guarded
 * by the same test that created it.
 */
public class RegistarKomitentVoda extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	// Osnovne promenljive
	public final static String opcG = Opcije.komtpred ? " where SIFRAP=? " : "";

	/**
	 * Built once when the class is loaded, so later changes to Opcije.komtpred do not reach it.
	 * When set, the ? must be bound to the company code, which onShow does.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa' from komt"
			+ opcG + " order by SIFRA";

	// Tabela KOMT
	private int mesto = 0;
	/**
	 * Customer code from the code field. saEkrana parses it and uses 0 for empty or non-numeric
	 * text. The F6 card and every lookup by SIFRA use this value.
	 */
	private int sifra = 0;
	/**
	 * ID of the komt row. citanje, unosIspravanDo and brisanje set it from their own lookups, and
	 * citanje uses it to find the nosiocks and nosiocfa rows.
	 */
	private int komtid = 0;
	/**
	 * Code of the main customer (Gl.br.komt). citanje turns the stored BROJKOMTID into this code,
	 * and upis turns it back into an ID before writing.
	 */
	private int brojkomt = 0;
	private String naziv = "";
	private String nazivcir = "";
	private String tel = "";
	private String zirorac = "";
	private String adresa = "";
	private int putnik = 0;
	private Boolean pdv = false;
	private String email = "";
	private String identbroj = "";
	private String pdvbroj = "";
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String indikator = "";
	/**
	 * Street code as typed. The ulica row ID that upis stores in ULICAID is kept separately in
	 * ulicaid, which unosIspravanDo finds from place and code together.
	 */
	private int ulica = 0;
	private int ulicaid = 0;
	/**
	 * Street name that citanje reads through the stored ULICAID. naEkran puts it in the label, and
	 * the lookup listener can then replace it.
	 */
	private String ulicaNatpis = "";
	private String kucnibr = "";
	private String brojilo = "";
	private String ziroracKM = "";
	/**
	 * Category and subcategory together select the cjenovni rows that upis uses for each checked
	 * service.
	 */
	private int kategorija = 0;
	private int podkategorija = 0;
	private int brclanova = 0;
	/**
	 * Price-list IDs from cjenovni for water, the two extras and sewage. A non-zero ID marks the
	 * service as charged when citanje reads the row.
	 */
	private int cvoda = 0;
	private int cdop1 = 0;
	private int cdop2 = 0;
	private int ckan = 0;
	/**
	 * CENE code of the unit type. Its on/off flag is kept apart, in the OP column, and read into
	 * racCvodjed.
	 */
	private int cvodjed = 0;
	/**
	 * Waste price code on screen. cSmecaid is the matching cene row ID, which is what the CSMECA
	 * column holds.
	 */
	private int cSmeca = 0;
	private int cSmecaid = 0;
	private double povrsina = 0;
	/**
	 * Code and name of the KS holder that citanje finds through nosiocks. They are shown only in
	 * the read-only KS field.
	 */
	private int nosiocKsSifra = 0;
	private String nosiocKsNaziv = "";
	private String brPlombe = "";
	private Date datumPl = null;
	private String entitet = "";
	private String osnovReg = "";
	private String brLk = "";
	/**
	 * Name of the user who last saved, taken from korisnik. It is shown next to the DATUM_U save
	 * time in datupisa.
	 */
	private String upisao = "";
	private Date datupisa = null;
	private Date datKanal = null;
	private Date datbazdarenja = null;
	private Date datzadcitanja = null;
	private Date datRegistracije = null;
	private Date datPreregistracije = null;
	private Date datTuzbe = null;
	private Date datUgovora = null;
	private int broslkubik = 0;

	/**
	 * Reading of the main meter (BROJSTANJ). It is added to the two flat amounts to form the Zbir
	 * sum.
	 */
	private double stanje = 0.0;
	/**
	 * Filled from the PROSJEK column and shown truncated in the Saldo prosjek field.
	 */
	private double saldo = 0.0;
	private int procenat = 0;
	/**
	 * ID of the linked customer as stored in VEZNIKOMTID. sifraVeznogKomt is the same customer's
	 * code on screen, and each is derived from the other.
	 */
	private int vezniKomtID = 0;
	private int sifraVeznogKomt = 0;
	/**
	 * Flat amount that exists only under option value 13 or the Vlasenica option, like the linked
	 * customer and percentage.
	 */
	private double pausal = 0;
	private String brojilo1 = "";
	private double stanje1 = 0.0;
	private int nosiocHi = 0;
	private int nosiocFa = 0;
	/**
	 * komt ID of the FA holder from the nosiocfa row. citanje uses it under option value 34 to
	 * read the holder's code into nosiocFa.
	 */
	private int nosiocid = 0;
	private String napomena = "";
	private boolean ppl = false;
	private boolean secuVentil = false;
	private boolean latinica = false;

	// Promenljive za flagove
	private boolean racM = false;
	/**
	 * Flags mirror the check boxes: racM Interni, racM1 Tužba, racM2 Ugovor, racDk Aktivan,
	 * racBezKamate Bez kamate, racApr Bez paušala. upis stores each as 1 or 0.
	 */
	private boolean racM1 = false;
	private boolean racM2 = false;
	private boolean racDk = false;
	private boolean racBezKamate = false;
	/**
	 * Service flags come from the check boxes in saEkrana and from non-zero price IDs in citanje.
	 * upis looks up a price ID only for a flag that is true.
	 */
	private boolean racVoda = false;
	private boolean racDop1 = false;
	private boolean racDop2 = false;
	private boolean racCkan = false;
	private boolean racCvodjed = false;
	private boolean racApr = false;

	/**
	 * Check boxes that depend on option value 34 or on KAMATE stay null when the option is off.
	 */
	private JCheckBox checkInterni;
	private JCheckBox checkTužba;
	private JCheckBox checkAktivan;
	private JCheckBox checkUgovor;
	private JCheckBox checkKamata;
	private JCheckBox checkVoda;
	private JCheckBox checkDop1;
	private JCheckBox checkDop2;
	private JCheckBox checkCkan;
	private JCheckBox checkCvodjed;
	private JCheckBox checkRacApr;
	private JCheckBox checkPPL;
	private JCheckBox checkSecu;
	private JCheckBox checkLatinica;

	/**
	 * Flat amounts P1 and P2. Together with the main meter reading they make the truncated Zbir
	 * sum.
	 */
	private double pausal1 = 0.0;
	private double pausal2 = 0.0;

	/**
	 * Both values are read, shown and stored only under option value 34.
	 */
	private String vlNekretn = "";
	private String intkucnibr = "";

	private JTextField txtSifra;
	/**
	 * Read-only field that PrviSlobodanBrojListener gets together with the code field, so it can
	 * show a free code there.
	 */
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtNazivCir;
	private JTextField txtMesto;
	private JTextField txtTel;
	private JTextField txtMestoNatpis;
	private JTextField txtZirorac;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtPdv;
	private JTextField txtEmail;
	private JTextField txtIndikator;
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtUlica;
	private JTextField txtUlicaNatpis;
	private JTextField txtZiroracKM;
	private JTextField txtKucnibr;
	private JTextField txtBrojilo;
	private JTextField txtPausal1;
	private JTextField txtPausal2;
	private JTextField txtStanjeBrojila;
	private JTextField txtZbirStanja;
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtPodkategorija;
	private JTextField txtPodkategorijaNatpis;
	private JTextField txtBrclanova;
	private JTextField txtCvodjed;
	private JTextField txtCvodjedNatpis;
	private JTextField txtCSmeca;
	private JTextField txtCSmecaNatpis;
	private JTextField txtPovrsina;
	private JTextField txtProsjek;
	private JTextField txtDatBazdarenja;
	private JTextField txtDatumZadnjegOcitavanja;
	private JTextField txtUpisao;
	private JTextField txtDatUpisa;
	private JTextField txtNosilacKs;
	private JTextField txtEntitet;
	private JTextField txtBrojKomtSifra;
	private JTextField txtBrojKomtSifraNatpis;
	private JTextField txtDatumPl;
	private JTextField txtBrPlombe;
	private JTextField txtAdresa;
	private JTextField txtPausal;
	private JTextField txtProcenat;
	private JTextField txtVezniKomitent;
	private JTextField txtVezniKomitentNaziv;
	private JTextField txtDatTuzbe;
	private JTextField txtDatUgovora;
	private JTextField txtBrOslKubik;
	private JTextField txtBrojilo1;
	private JTextField txtStanjeBrojila1;
	private JTextField txtNosiocFa;
	private JTextField txtNosiocFaNaziv;
	private JTextField txtNosiocHi;
	private JTextField txtNosiocHiNaziv;
	private JTextField txtNapomena;
	/**
	 * List model. onShow loads it from SQL_LIST, configureTable sizes its columns, and
	 * posleUspeleAkcije runs its query again.
	 */
	private DBTableModel mdlSpisak;
	private JTextField txtVlNekretn;
	private JTextField txtOsnovReg;
	private JTextField txtIntKucnibr;
	private JTextField txtDatKanal;
	private JTextField txtBrLk;
	private JTextField txtDatRegistracije;
	private JTextField txtDatPreregistracije;

	/**
	 * These initializers run only after the RegistarFrame constructor returns. That constructor
	 * has already run initComponents and the layout methods, so any flag values set there are
	 * reset to false here, and the constructor computes them again. The component fields have no
	 * initializer. Giving them one, even = null, would wipe the controls created during super().
	 */
	private boolean opcija_kompred = false;
	private boolean opcija_kamata = false;
	private boolean opcija_vodovod_bijeljina = false;
	private boolean opcija_vodovod_vlasenica = false;

	/**
	 * The superclass constructor builds the controls and the layout through the overridden methods
	 * before anything below runs.
	 */
	public RegistarKomitentVoda(Application aApplication) {

		// Height grows with Procedure.fh; with fh 1.5 it is 170 + 30 = 200.
		super(aApplication, 300, 170 + (int) (Procedure.fh * 20));
		setTitle("Registar korisnika");
		// The list model exists only from here on, which is why configureTable returns early while
		// the model still has no columns.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// Once the frame is packed, focus goes to the code field, so a user starts by typing or
		// browsing a code.
		SwingUtil.setFocusTo(txtSifra, true);
		// Recomputed because the field initializers set the flags back to false after super() had
		// built the form.
		opcija_kompred = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13);
		opcija_vodovod_bijeljina = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34);
		opcija_vodovod_vlasenica = (Opcija.ukljuceno(Opcija.OPCIJA_VODOVOD_VLASENICA));
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);
		// When the value is 13 and the description is not "SELA", the next code is proposed by the
		// query in unosIspravanDo and not by PrviSlobodanBrojListener. The test where that
		// listener is attached is the exact negation of this one, so only one of the two
		// mechanisms applies.
		if (opcija_kompred)
			if (!Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("SELA"))
				unosIspravanDo(txtSifra);
	}

	/**
	 * Creates every control with its document and listeners. Controls tied to an option are
	 * created only when that option's flag is on, so the layout methods and all readers must test
	 * the same flag. Most input fields get a ProveraUnosaListener bound to this form and the
	 * shared F6 listener.
	 */
	@Override
	protected void initComponents() {
		// initComponents runs inside the superclass constructor, before this class's field
		// initializers, so the option flags are computed here rather than taken from the fields.
		opcija_kompred = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13);
		opcija_vodovod_bijeljina = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34);
		opcija_vodovod_vlasenica = (Opcija.ukljuceno(Opcija.OPCIJA_VODOVOD_VLASENICA));
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);

		// F6 on most fields opens the customer card for sifra as last copied or read, which need
		// not be the text now in the code field.
		KeyListener kartica = new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			// Only F6 reacts. The card gets whatever sifra holds at that moment, so after saEkrana
			// or citanje it matches the code field.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F6) {
					KarticaKomitenta form = new KarticaKomitenta(application, sifra);
					application.showFrame(form);
				}
			}
		};

		// These three boxes and Bez paušala exist in every setup. Bez kamate exists only when
		// KAMATE is on, and every later use of checkKamata tests opcija_kamata.
		checkInterni = SwingUtil.createJCheckBox("Interni  ");
		checkTužba = SwingUtil.createJCheckBox("Tužba  ");
		checkAktivan = SwingUtil.createJCheckBox("Aktivan  ");
		if (opcija_kamata) {
			checkKamata = SwingUtil.createJCheckBox("Bez kamate");
		}
		checkRacApr = SwingUtil.createJCheckBox("Bez paušala ");
		checkVoda = SwingUtil.createJCheckBox("C. vode  ");
		// Disabled so the user cannot set water directly; actionPerformed and naEkran set it from
		// the other four boxes.
		checkVoda.setEnabled(false);
		// Only the four dependent service boxes call actionPerformed, which recomputes the
		// disabled water box from them.
		checkDop1 = SwingUtil.createJCheckBox("Vod.dop1  ");
		checkDop1.addActionListener(this);
		checkDop2 = SwingUtil.createJCheckBox("Vod.dop2  ");
		checkDop2.addActionListener(this);
		checkCkan = SwingUtil.createJCheckBox("Kanalizacija  ");
		checkCkan.addActionListener(this);
		checkCvodjed = SwingUtil.createJCheckBox("Vod. jedinica  ");
		checkCvodjed.addActionListener(this);

		txtSifra = SwingUtil.createSelectAllTextField(70, true, 4);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(175);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// Negation of the constructor's test: the free-number listener is attached only when the
		// query-based proposal is off.
		if (!opcija_kompred || Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("SELA"))
			txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KOMT", "SIFRA",
					Opcije.komtpred, potvrda, "SIFRAK"));
		// The code field can browse komt. The main customer and linked customer fields get the
		// same kind of browse listener further down.
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));

		// The indicator field carries SviPodaciZaSifruListener, which onItemSelect also fires
		// directly in browse mode.
		txtIndikator = SwingUtil.createSelectAllTextField(20, true);
		txtIndikator.addFocusListener(new ProveraUnosaListener(this));
		txtIndikator.setDocument(new StringDocument(1));
		txtIndikator.addFocusListener(new SviPodaciZaSifruListener(this));
		txtIndikator.addKeyListener(kartica);

		// txtNaziv *String* 389

		txtNaziv = SwingUtil.createSelectAllTextField(389, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addKeyListener(kartica);

		// txtNazivCir *String* 389

		if (opcija_vodovod_bijeljina) {
			txtNazivCir = SwingUtil.createSelectAllTextField(389, true);
			txtNazivCir.addFocusListener(new ProveraUnosaListener(this));
			txtNazivCir.setDocument(new StringDocument(80));
			txtNazivCir.addKeyListener(kartica);
		}

		// txtOpis1 *String* 389

		txtOpis1 = SwingUtil.createSelectAllTextField(389, true);
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.setDocument(new StringDocument(150));
		txtOpis1.addKeyListener(kartica);

		// txtVlNekretn *String* 389
		if (opcija_vodovod_bijeljina) {
			txtVlNekretn = SwingUtil.createSelectAllTextField(389, true);
			txtVlNekretn.addFocusListener(new ProveraUnosaListener(this));
			txtVlNekretn.setDocument(new StringDocument(80));

			txtOsnovReg = SwingUtil.createSelectAllTextField(389, true);
			txtOsnovReg.addFocusListener(new ProveraUnosaListener(this));
			txtOsnovReg.setDocument(new StringDocument(50));

		}

		// Place code. NazivPoKljucuListener fills the read-only label with the MESTO name, and
		// validation takes a non-empty label to mean the code exists.
		txtMesto = SwingUtil.createSelectAllTextField(90, true, 4);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(297);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		txtMesto.addKeyListener(kartica);

		// The street field gets no lookup listener here. unosIspravanDo adds one narrowed to the
		// chosen place when it validates this field.
		txtUlica = SwingUtil.createSelectAllTextField(55, true, 4);
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlica.setDocument(new NumberDocument(6));
		txtUlicaNatpis = SwingUtil.createReadOnlyTextField(332);
		txtUlica.addKeyListener(KeyListeners.browseUlica(txtUlica, application));
		txtUlica.addKeyListener(kartica);

		txtKucnibr = SwingUtil.createSelectAllTextField(90, true);
		txtKucnibr.addFocusListener(new ProveraUnosaListener(this));
		txtKucnibr.setDocument(new StringDocument(10));
		txtKucnibr.addKeyListener(kartica);

		// A typed address exists only under option value 13. Otherwise upis builds ADRESA from the
		// street label and house number.
		if (opcija_kompred) {
			txtAdresa = SwingUtil.createSelectAllTextField(246, true);
			txtAdresa.addFocusListener(new ProveraUnosaListener(this));
			txtAdresa.setDocument(new StringDocument(70));
			txtAdresa.addKeyListener(kartica);
		}

		if (opcija_vodovod_bijeljina) {
			txtIntKucnibr = SwingUtil.createSelectAllTextField(90, true);
			txtIntKucnibr.addFocusListener(new ProveraUnosaListener(this));
			txtIntKucnibr.setDocument(new StringDocument(15));
			txtIntKucnibr.addKeyListener(kartica);
		}

		// Category code with a name label from KATEGORIJA. unosIspravanDo requires both the code
		// and a resolved name.
		txtKategorija = SwingUtil.createSelectAllTextField(55, true, 4);
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.setDocument(new NumberDocument(6));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(332);
		txtKategorija.addFocusListener(
				new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		txtKategorija.addKeyListener(kartica);

		// Subcategory code. Under option value 34, a value above 10 makes the DATKANAL date
		// required.
		txtPodkategorija = SwingUtil.createSelectAllTextField(55, true, 4);
		txtPodkategorija.addFocusListener(new ProveraUnosaListener(this));
		txtPodkategorija.setDocument(new NumberDocument(6));
		// Narrower under option value 34 so the DATKANAL field fits in the same row.
		txtPodkategorijaNatpis = SwingUtil.createReadOnlyTextField(opcija_vodovod_bijeljina ? 175 : 332);
		txtPodkategorija.addFocusListener(new NazivPoKljucuListener(txtPodkategorija, txtPodkategorijaNatpis,
				"PODKATEGORIJA", "SIFRA", "NAZIV"));

		txtPodkategorija.addKeyListener(KeyListeners.browsePodkategorija(txtPodkategorija, application));
		txtPodkategorija.addKeyListener(kartica);
		// DATKANAL date field, present only under option value 34. It shares a row with the
		// subcategory.
		if (opcija_vodovod_bijeljina) {
			txtDatKanal = SwingUtil.createSelectAllTextField(90, true);
			txtDatKanal.setDocument(new DateDocument());
			txtDatKanal.addFocusListener(new ProveraUnosaListener(this));
		}

		txtBrclanova = SwingUtil.createSelectAllTextField(58, true, 4);
		txtBrclanova.addFocusListener(new ProveraUnosaListener(this));
		txtBrclanova.setDocument(new NumberDocument(2));
		txtBrclanova.addKeyListener(kartica);

		// Read-only KS holder field that naEkran fills as code and name.
		txtNosilacKs = SwingUtil.createReadOnlyTextField(117);

		txtProsjek = SwingUtil.createReadOnlyTextField(100, 4);

		// Main customer code, with its name looked up from komt into the label next to it.
		txtBrojKomtSifra = SwingUtil.createSelectAllTextField(55, true, 4);
		txtBrojKomtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtBrojKomtSifra.setDocument(new NumberDocument(6));
		txtBrojKomtSifraNatpis = SwingUtil.createReadOnlyTextField(332);
		txtBrojKomtSifra.addKeyListener(KeyListeners.browseKomt(txtBrojKomtSifra, application));
		txtBrojKomtSifra.addKeyListener(kartica);
		txtBrojKomtSifra.addFocusListener(
				new NazivPoKljucuListener(txtBrojKomtSifra, txtBrojKomtSifraNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtBrPlombe = SwingUtil.createSelectAllTextField(66, true, 4);
		txtBrPlombe.addFocusListener(new ProveraUnosaListener(this));
		txtBrPlombe.setDocument(new StringDocument(5));

		txtDatumPl = SwingUtil.createSelectAllTextField(90, true);
		txtDatumPl.setDocument(new DateDocument());
		txtDatumPl.addFocusListener(new ProveraUnosaListener(this));

		// The flat amount exists under option value 13 or the Vlasenica option. saEkrana, naEkran,
		// citanje and upis repeat this exact test.
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			txtPausal = SwingUtil.createSelectAllTextField(48, true, 4);
			txtPausal.addFocusListener(new ProveraUnosaListener(this));
			txtPausal.setDocument(new NumberDocument(6, 3));
			txtPausal.addKeyListener(kartica);
		}

		// Fields that exist only under option value 34: ID card number, registration and
		// re-registration dates, lawsuit and contract dates, and the cubic-metre count.
		if (opcija_vodovod_bijeljina) {
			txtBrLk = SwingUtil.createSelectAllTextField(88, true, 4);
			txtBrLk.addFocusListener(new ProveraUnosaListener(this));
			txtBrLk.setDocument(new StringDocument(13));

			txtDatRegistracije = SwingUtil.createSelectAllTextField(90, true);
			txtDatRegistracije.setDocument(new DateDocument());
			txtDatRegistracije.addFocusListener(new ProveraUnosaListener(this));

			txtDatPreregistracije = SwingUtil.createSelectAllTextField(88, true);
			txtDatPreregistracije.setDocument(new DateDocument());
			txtDatPreregistracije.addFocusListener(new ProveraUnosaListener(this));

			txtDatTuzbe = SwingUtil.createSelectAllTextField(70, true);
			txtDatTuzbe.setDocument(new DateDocument());
			txtDatTuzbe.addFocusListener(new ProveraUnosaListener(this));

			txtDatUgovora = SwingUtil.createSelectAllTextField(70, true);
			txtDatUgovora.setDocument(new DateDocument());
			txtDatUgovora.addFocusListener(new ProveraUnosaListener(this));

			txtBrOslKubik = SwingUtil.createSelectAllTextField(50, true, 4);
			txtBrOslKubik.addFocusListener(new ProveraUnosaListener(this));
			txtBrOslKubik.setDocument(new NumberDocument(3));

		}

		// The linked customer and percentage exist under the same two options as the flat amount.
		// The linked customer's name label is its existence check.
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			txtVezniKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
			txtVezniKomitent.setDocument(new NumberDocument(6));
			txtVezniKomitent.addKeyListener(kartica);
			txtVezniKomitentNaziv = SwingUtil.createReadOnlyTextField(300);
			txtVezniKomitent.addFocusListener(new ProveraUnosaListener(this));
			txtVezniKomitent.addKeyListener(KeyListeners.browseKomt(txtVezniKomitent, application, potvrda));
			txtVezniKomitent.addFocusListener(
					new NazivPoKljucuListener(txtVezniKomitent, txtVezniKomitentNaziv, "KOMT", "SIFRA", "NAZIV"));
			// txtProcenat
			txtProcenat = SwingUtil.createSelectAllTextField(20, true, 4);
			txtProcenat.addFocusListener(new ProveraUnosaListener(this));
			txtProcenat.setDocument(new NumberDocument(3));
			txtProcenat.addKeyListener(kartica);
		}

		// txtBrojilo *String* 20

		txtBrojilo = SwingUtil.createSelectAllTextField(80, true);
		txtBrojilo.addFocusListener(new ProveraUnosaListener(this));
		txtBrojilo.setDocument(new StringDocument(20));
		txtBrojilo.addKeyListener(kartica);

		txtStanjeBrojila = SwingUtil.createSelectAllTextField(50, true, 4);
		txtStanjeBrojila.addFocusListener(new ProveraUnosaListener(this));
		txtStanjeBrojila.setDocument(new NumberDocument(9, 3));
		txtStanjeBrojila.addKeyListener(kartica);

		txtPausal1 = SwingUtil.createSelectAllTextField(50, true, 4);
		txtPausal1.addFocusListener(new ProveraUnosaListener(this));
		txtPausal1.setDocument(new NumberDocument(9, 2));
		txtPausal1.addKeyListener(kartica);

		txtPausal2 = SwingUtil.createSelectAllTextField(50, true, 4);
		txtPausal2.addFocusListener(new ProveraUnosaListener(this));
		txtPausal2.setDocument(new NumberDocument(9, 2));
		txtPausal2.addKeyListener(kartica);

		// Read-only sum. naEkran and unosIspravanDo set it to the truncated total of P1, P2 and
		// the reading.
		txtZbirStanja = SwingUtil.createReadOnlyTextField(50, 4);

		// Second meter and its reading, present only under option value 34.
		if (opcija_vodovod_bijeljina) {

			// txtBrojilo1 *String* 20

			txtBrojilo1 = SwingUtil.createSelectAllTextField(80, true);
			txtBrojilo1.addFocusListener(new ProveraUnosaListener(this));
			txtBrojilo1.setDocument(new StringDocument(20));
			txtBrojilo1.addKeyListener(kartica);

			txtStanjeBrojila1 = SwingUtil.createSelectAllTextField(55, true, 4);
			txtStanjeBrojila1.addFocusListener(new ProveraUnosaListener(this));
			txtStanjeBrojila1.setDocument(new NumberDocument(9, 3));
			txtStanjeBrojila1.addKeyListener(kartica);

		}

		txtDatumZadnjegOcitavanja = SwingUtil.createSelectAllTextField(90, true);
		txtDatumZadnjegOcitavanja.setDocument(new DateDocument());
		txtDatumZadnjegOcitavanja.addFocusListener(new ProveraUnosaListener(this));
		txtDatumZadnjegOcitavanja.addKeyListener(kartica);

		// Calibration date. naEkran shows today for a new record, so a new customer is saved with
		// today unless the user changes it.
		txtDatBazdarenja = SwingUtil.createSelectAllTextField(80, true);
		txtDatBazdarenja.setDocument(new DateDocument());
		txtDatBazdarenja.addFocusListener(new ProveraUnosaListener(this));
		txtDatBazdarenja.addKeyListener(kartica);

		// Unit type code, resolved against the CENE table like the waste price below.
		txtCvodjed = SwingUtil.createSelectAllTextField(66, true, 4);
		txtCvodjed.addFocusListener(new ProveraUnosaListener(this));
		txtCvodjed.setDocument(new NumberDocument(6));
		txtCvodjedNatpis = SwingUtil.createReadOnlyTextField(190);
		txtCvodjed.addFocusListener(new NazivPoKljucuListener(txtCvodjed, txtCvodjedNatpis, "CENE", "SIFRA", "NAZIV"));
		txtCvodjed.addKeyListener(KeyListeners.browseCene(txtCvodjed, application));
		txtCvodjed.addKeyListener(kartica);

		// Waste price code and area exist only under option value 13. unosIspravanDo turns the
		// code into the cene ID that upis stores.
		if (opcija_kompred) {
			txtCSmeca = SwingUtil.createSelectAllTextField(66, true, 4);
			txtCSmeca.addFocusListener(new ProveraUnosaListener(this));
			txtCSmeca.setDocument(new NumberDocument(6));
			txtCSmecaNatpis = SwingUtil.createReadOnlyTextField(200);
			txtCSmeca
					.addFocusListener(new NazivPoKljucuListener(txtCSmeca, txtCSmecaNatpis, "CENE", "SIFRA", "NAZIV"));
			txtCSmeca.addKeyListener(KeyListeners.browseCene(txtCSmeca, application));
			txtCSmeca.addKeyListener(kartica);

			txtPovrsina = SwingUtil.createSelectAllTextField(76, true, 4);
			txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
			txtPovrsina.setDocument(new NumberDocument(6, 2));
		}

		// The two account fields and the phone field have no ProveraUnosaListener, so leaving them
		// does not start validation.
		txtZirorac = SwingUtil.createSelectAllTextField(208, true);
		txtZirorac.setDocument(new StringDocument(80));
		txtZirorac.addKeyListener(kartica);

		txtZiroracKM = SwingUtil.createSelectAllTextField(209, true);
		txtZiroracKM.setDocument(new StringDocument(50));
		txtZiroracKM.addKeyListener(kartica);

		txtOpis2 = SwingUtil.createSelectAllTextField(418, true);
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.setDocument(new StringDocument(150));
		txtOpis2.addKeyListener(kartica);

		txtOpis3 = SwingUtil.createSelectAllTextField(418, true);
		txtOpis3.addFocusListener(new ProveraUnosaListener(this));
		txtOpis3.setDocument(new StringDocument(150));
		txtOpis3.addKeyListener(kartica);

		txtTel = SwingUtil.createSelectAllTextField(418, true);
		txtTel.setDocument(new StringDocument(100));
		txtTel.addKeyListener(kartica);

		// Putnik code. Its label is the existence check that unosIspravanDo applies once the
		// checks pass the putnik field.
		txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(362);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		txtPutnik.addKeyListener(kartica);

		// Narrower under option value 34 because txtOpis4 shares the row.
		txtEmail = SwingUtil.createSelectAllTextField(opcija_vodovod_bijeljina ? 100 : 418, true);
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		txtEmail.setDocument(new StringDocument(30));
		txtEmail.addKeyListener(kartica);

		// Under option value 34 this extra description shares the e-mail row, which is why the
		// e-mail field is narrower there.
		if (opcija_vodovod_bijeljina) {
			txtOpis4 = SwingUtil.createSelectAllTextField(317, true);
			txtOpis4.addFocusListener(new ProveraUnosaListener(this));
			txtOpis4.setDocument(new StringDocument(200));
			txtOpis4.addKeyListener(kartica);
		}

		// FA and H holders are read-only and cannot be typed. citanje fills the FA holder's code
		// from nosiocfa.
		if (opcija_vodovod_bijeljina) {
			checkUgovor = SwingUtil.createJCheckBox("Ugovor  ");
			txtNosiocFa = SwingUtil.createReadOnlyTextField(55);
			txtNosiocFaNaziv = SwingUtil.createReadOnlyTextField(362);
			txtNosiocHi = SwingUtil.createReadOnlyTextField(55);
			txtNosiocHiNaziv = SwingUtil.createReadOnlyTextField(362);

			txtNapomena = SwingUtil.createSelectAllTextField(418, true);
			txtNapomena.addFocusListener(new ProveraUnosaListener(this));
			txtNapomena.setDocument(new StringDocument(255));

			checkPPL = SwingUtil.createJCheckBox("Povezana pravna lica  ");

			checkSecu = SwingUtil.createJCheckBox("SECU ventil  ");
			checkLatinica = SwingUtil.createJCheckBox("Latinica  ");
		}

		txtIdentbroj = SwingUtil.createSelectAllTextField(100, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));
		txtIdentbroj.addKeyListener(kartica);

		// PDV flag field for D or N. saEkrana reads its value from the DaNeDocument, and naEkran
		// writes it back as D or N.
		txtPdv = SwingUtil.createSelectAllTextField(25, true);
		txtPdv.addFocusListener(new ProveraUnosaListener(this));
		txtPdv.setDocument(new DaNeDocument());
		txtPdv.addKeyListener(kartica);

		txtPdvbroj = SwingUtil.createSelectAllTextField(100, true);
		txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvbroj.setDocument(new StringDocument(20));
		txtPdvbroj.addKeyListener(kartica);

		txtEntitet = SwingUtil.createSelectAllTextField(25, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		// The allowed entries follow the version: SRB and INO for "S", otherwise RS, FBH, INO and
		// BD.
		txtEntitet.setDocument(new SelectOneDocument(
				Opcije.verzija.equalsIgnoreCase("S") ? new String[] { "SRB", "INO" }
						: new String[] { "RS", "FBH", "INO", "BD" },
				true));
		// Tab from the entity field goes to the first button, after the last input.
		txtEntitet.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtUpisao = SwingUtil.createReadOnlyTextField(142);

		txtDatUpisa = SwingUtil.createReadOnlyTextField(142);
	}

	/**
	 * Two stacked columns: the west side holds identity, address, category and flags, and the east
	 * side holds meters, prices, contacts, tax data and services.
	 */
	@Override
	protected void layoutComponents(Container aContainer) {
		aContainer.setLayout(new BorderLayout());

		aContainer.add(layoutComponentsWest(), BorderLayout.WEST);
		aContainer.add(layoutComponentsEast(), BorderLayout.EAST);
	}

	/**
	 * Recomputes the option flags because it also runs inside the superclass constructor. Each
	 * optional row uses the same flag that created its control, or it would add a null component.
	 */
	protected javax.swing.JPanel layoutComponentsWest() {
		opcija_kompred = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13);
		opcija_vodovod_bijeljina = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34);
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);
		// Single-column grid. Each row is a flow panel that starts with a fixed-width label.
		JPanel content = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		// The label lists D and H only under option value 34, the same rule unosIspravanDo applies
		// to the indicator.
		row.add(SwingUtil.createJLabel(opcija_vodovod_bijeljina ? "Ozn.(P,F,N,D,H):" : "Ozn.(P,F,N):", 121));
		row.add(txtIndikator);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 70));
		row.add(txtNaziv);
		content.add(row);

		// txtNazivCir
		if (opcija_vodovod_bijeljina) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Naziv Cir.:", 70));
			row.add(txtNazivCir);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komentar:", 70));
		row.add(txtOpis1);
		content.add(row);

		if (opcija_vodovod_bijeljina) {

			// txtVlNekretn *String* 389
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vl. Nekr.:", 70));
			row.add(txtVlNekretn);
			content.add(row);

			// txtOsnovReg *String* 389

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Osnov reg:", 70));
			row.add(txtOsnovReg);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 70));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:", 70));
		row.add(txtUlica);
		row.add(txtUlicaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kućni br.:", 70));
		row.add(txtKucnibr);

		// The address shares the house-number row under option value 13, and the internal house
		// number shares it under option value 34.
		if (opcija_kompred) {
			row.add(SwingUtil.createJLabel("Adresa:", 50));
			row.add(txtAdresa);
		}
		if (opcija_vodovod_bijeljina) {
			row.add(SwingUtil.createJLabel("Interni kućni br:", 206));
			row.add(txtIntKucnibr);
		}

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategor.:", 70));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podkateg.:", 70));
		row.add(txtPodkategorija);
		row.add(txtPodkategorijaNatpis);
		if (opcija_vodovod_bijeljina) {
			row.add(SwingUtil.createJLabel("Dat.kanal.:", 65));
			row.add(txtDatKanal);
		}
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.član.:", 70));
		row.add(txtBrclanova);
		row.add(SwingUtil.createJLabel("KS:", 25));
		row.add(txtNosilacKs);
		row.add(SwingUtil.createJLabel("Saldo prosjek:", 84));
		row.add(txtProsjek);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Gl.br.komt:", 70));
		row.add(txtBrojKomtSifra);
		row.add(txtBrojKomtSifraNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("BrPlombe:", 70));
		row.add(txtBrPlombe);
		row.add(SwingUtil.createJLabel("Dat.Plombiranja:", 100));
		row.add(txtDatumPl);
		if (opcija_vodovod_bijeljina) {
			row.add(SwingUtil.createJLabel("Br. LK", 40));
			row.add(txtBrLk);
		}
		// The flat amount shares the seal row under the same two options that created it.
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			row.add(SwingUtil.createJLabel("Paušal:", 80));
			row.add(txtPausal);
		}
		content.add(row);

		if (opcija_vodovod_bijeljina) {

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum Registracije:", 135));
			row.add(txtDatRegistracije);
			row.add(SwingUtil.createJLabel("  Datum Preregistracije:", 143));
			row.add(txtDatPreregistracije);
			content.add(row);
		}

		if (opcija_vodovod_vlasenica || opcija_kompred) {

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("V.Korisnik:", 70));
			row.add(txtVezniKomitent);
			row.add(txtVezniKomitentNaziv);
			row.add(SwingUtil.createJLabel("%:", 15));
			row.add(txtProcenat);
			content.add(row);

		}
		if (opcija_vodovod_bijeljina) {

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum tuzbe:", 80));
			row.add(txtDatTuzbe);
			row.add(SwingUtil.createJLabel("Datum ugovora:", 95));
			row.add(txtDatUgovora);
			row.add(SwingUtil.createJLabel("Br.Osl.Kubika:", 90));
			row.add(txtBrOslKubik);
			content.add(row);

		}
		// Flag row. Ugovor and Bez kamate are added only under the options that created them.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 70));
		row.add(checkInterni);
		row.add(checkTužba);
		if (opcija_vodovod_bijeljina)
			row.add(checkUgovor);
		row.add(checkAktivan);
		if (opcija_kamata)
			row.add(checkKamata);
		row.add(checkRacApr);
		content.add(row);

		return content;
	}

	/**
	 * Recomputes only the two DODATAKPOPREDUZECU flags. The other flags keep the values set in
	 * initComponents.
	 */
	protected javax.swing.JPanel layoutComponentsEast() {
		opcija_kompred = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13);
		opcija_vodovod_bijeljina = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34);
		JPanel content = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brojilo:", 75));
		row.add(txtBrojilo);
		row.add(SwingUtil.createJLabel("Stanje:", 45));
		row.add(txtStanjeBrojila);
		row.add(SwingUtil.createJLabel("P1:", 25));
		row.add(txtPausal1);
		row.add(SwingUtil.createJLabel("P2:", 25));
		row.add(txtPausal2);
		row.add(SwingUtil.createJLabel("Zbir:", 35));
		row.add(txtZbirStanja);
		content.add(row);

		// Under option value 34 the second meter comes first, and the date label narrows from 202
		// to 110 so the row keeps its width.
		row = createFlowPane();
		if (opcija_vodovod_bijeljina) {
			row.add(SwingUtil.createJLabel("Brojilo1:", 75));
			row.add(txtBrojilo1);
			row.add(SwingUtil.createJLabel("Stanje1:", 79));
			row.add(txtStanjeBrojila1);
		}
		row.add(SwingUtil.createJLabel("Datum Zad. Očit.:", opcija_vodovod_bijeljina ? 110 : 202));
		row.add(txtDatumZadnjegOcitavanja);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dat baž.:", 75));
		row.add(txtDatBazdarenja);
		row.add(SwingUtil.createJLabel("Tip v.jed:", 79));
		row.add(txtCvodjed);
		row.add(txtCvodjedNatpis);
		content.add(row);

		if (opcija_kompred) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Cijena sm.:", 75));
			row.add(txtCSmeca);
			row.add(txtCSmecaNatpis);
			row.add(SwingUtil.createJLabel("Površina:", 73));
			row.add(txtPovrsina);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiroračun:", 75));
		row.add(txtZirorac);
		row.add(txtZiroracKM);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odg. lice:", 75));
		row.add(txtOpis2);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kont. lice:", 75));
		row.add(txtOpis3);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 75));
		row.add(txtTel);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 75));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row = createFlowPane();
		// Under option value 34 the label reads UPR, and the narrower e-mail field shares the row
		// with the extra description.
		row.add(SwingUtil.createJLabel(opcija_vodovod_bijeljina ? "UPR:" : "E-mail:", 75));
		row.add(txtEmail);
		if (opcija_vodovod_bijeljina) {
			row.add(txtOpis4);
		}
		content.add(row);
		if (opcija_vodovod_bijeljina) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nosioc FA:", 75));
			row.add(txtNosiocFa);
			row.add(txtNosiocFaNaziv);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nosioc H:", 75));
			row.add(txtNosiocHi);
			row.add(txtNosiocHiNaziv);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Napomena:", 75));
			row.add(txtNapomena);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JIB:", 75));
		row.add(txtIdentbroj);
		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 129));
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("PDV broj:", 60));
		row.add(txtPdvbroj);
		content.add(row);

		// The entity label shows the same choices that the SelectOneDocument on the entity field
		// accepts for the version.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(
				Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta(SRB,INO)" : "Entitet(RS,FBH,BD ili INO):", 150));
		row.add(txtEntitet);
		row.add(SwingUtil.createJLabel("Op:", 31));
		row.add(txtUpisao);
		row.add(txtDatUpisa);
		content.add(row);

		if (opcija_vodovod_bijeljina) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(checkPPL);
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(checkSecu);
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(checkLatinica);
			content.add(row);
		}
		// Service row. The disabled water box comes first, followed by the four boxes that drive
		// it.
		row = createFlowPane();

		row.add(checkVoda);
		row.add(checkDop1);
		row.add(checkDop2);
		row.add(checkCkan);
		row.add(checkCvodjed);
		content.add(row);

		return content;
	}

	/**
	 * Runs the list query each time the form is shown, then sizes the columns.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The only parameter is the company code. It is used only when SQL_LIST contains the
		// SIFRAP placeholder.
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The parameter list is passed only when SQL_LIST contains the SIFRAP placeholder, so both
		// tests must stay identical.
		mdlSpisak.setQuery(SQL_LIST, Opcije.komtpred ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, and the named columns would not exist.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		// Column names match the aliases in SQL_LIST, so a change to an alias must be made in both
		// places.
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 350, 600);
		SwingUtil.setColumn(tblSpisak, "Adresa", 200, 350, 600);
		super.configureTable();
	}

	/**
	 * Copies every control into the member fields. A control that exists only under an option is
	 * read only under the same test, because it is null otherwise. Any flag used here must match
	 * the one used when the control was created.
	 */
	public void saEkrana() {
		// Empty or non-numeric text becomes 0 here, and later checks treat 0 as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		zirorac = txtZirorac.getText().trim();
		tel = txtTel.getText().trim();
		if (opcija_vodovod_bijeljina) {
			vlNekretn = txtVlNekretn.getText().trim();
			nazivcir = txtNazivCir.getText().trim();
			osnovReg = txtOsnovReg.getText().trim();
			intkucnibr = txtIntKucnibr.getText().trim();
			datKanal = Util.strToDate(txtDatKanal.getText().trim());
			brLk = txtBrLk.getText().trim();
			datRegistracije = Util.strToDate(txtDatRegistracije.getText().trim());
			datPreregistracije = Util.strToDate(txtDatPreregistracije.getText().trim());
			racM2 = checkUgovor.isSelected();
			datTuzbe = Util.strToDate(txtDatTuzbe.getText().trim());
			datUgovora = Util.strToDate(txtDatUgovora.getText().trim());
			broslkubik = NumberUtil.strToIntDef(txtBrOslKubik.getText().trim(), 0);
			brojilo1 = txtBrojilo1.getText().trim();
			stanje1 = NumberUtil.strToDoubleDef(txtStanjeBrojila1.getText().trim(), 0.0);
			napomena = txtNapomena.getText().trim();
			ppl = checkPPL.isSelected();
			secuVentil = checkSecu.isSelected();
			latinica = checkLatinica.isSelected();
			opis4 = txtOpis4.getText().trim();
		}
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		// PDV comes from the document's value rather than the text, so it is a flag even when the
		// text is empty.
		pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim())) {
			txtEntitet.setText("RS");
		} else {
			if ("F".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("FBH");
			} else {
				if ("B".equalsIgnoreCase(txtEntitet.getText().trim())
						|| "BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
					txtEntitet.setText("BD");
				} else {
					if ("I".equalsIgnoreCase(txtEntitet.getText().trim())
							|| "IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
						txtEntitet.setText("INO");
					} else {
						if ("S".equalsIgnoreCase(txtEntitet.getText().trim())
								|| "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
							txtEntitet.setText("SRB");
						}
					}

				}

			}
		}
		entitet = txtEntitet.getText().trim();
		email = txtEmail.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
		kucnibr = txtKucnibr.getText().trim();
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		podkategorija = NumberUtil.strToIntDef(txtPodkategorija.getText().trim(), 0);
		brclanova = NumberUtil.strToIntDef(txtBrclanova.getText().trim(), 0);
		brojilo = txtBrojilo.getText().trim();
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			sifraVeznogKomt = NumberUtil.strToIntDef(txtVezniKomitent.getText().trim(), 0);
			procenat = NumberUtil.strToIntDef(txtProcenat.getText().trim(), 0);
			pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0.0);
		}
		pausal1 = NumberUtil.strToDoubleDef(txtPausal1.getText().trim(), 0.0);
		pausal2 = NumberUtil.strToDoubleDef(txtPausal2.getText().trim(), 0.0);
		stanje = NumberUtil.strToDoubleDef(txtStanjeBrojila.getText().trim(), 0.0);
		datumPl = Util.strToDate(txtDatumPl.getText().trim());
		brPlombe = txtBrPlombe.getText().trim();
		// Code of the main customer. upis turns it into the BROJKOMTID row ID.
		brojkomt = NumberUtil.strToIntDef(txtBrojKomtSifra.getText().trim(), 0);
		datbazdarenja = Util.strToDate(txtDatBazdarenja.getText().trim());
		datzadcitanja = Util.strToDate(txtDatumZadnjegOcitavanja.getText().trim());
		ziroracKM = txtZiroracKM.getText().trim();
		cvodjed = NumberUtil.strToIntDef(txtCvodjed.getText().trim(), 0);
		if (opcija_kompred) {
			adresa = txtAdresa.getText().trim();
			cSmeca = NumberUtil.strToIntDef(txtCSmeca.getText().trim(), 0);
			povrsina = NumberUtil.strToDoubleDef(txtPovrsina.getText().trim(), 0.0);
		}

		// Upper-cases the one-letter indicator. D and H are upper-cased only under option value
		// 34, the only case where they are accepted.
		if ("P".equalsIgnoreCase(txtIndikator.getText().trim())) {
			txtIndikator.setText("P");
		} else {
			if ("F".equalsIgnoreCase(txtIndikator.getText().trim())) {
				txtIndikator.setText("F");
			} else {
				if ("N".equalsIgnoreCase(txtIndikator.getText().trim())) {
					txtIndikator.setText("N");
				}
			}
		}
		if (opcija_vodovod_bijeljina) {
			if ("D".equalsIgnoreCase(txtIndikator.getText().trim())) {
				txtIndikator.setText("D");
			} else {
				if ("H".equalsIgnoreCase(txtIndikator.getText().trim())) {
					txtIndikator.setText("H");
				}
			}
		}
		// Letters other than the ones handled above are kept as typed, and unosIspravanDo rejects
		// them.
		indikator = txtIndikator.getText().trim();
		racM = checkInterni.isSelected();
		racM1 = checkTužba.isSelected();
		racDk = checkAktivan.isSelected();
		if (opcija_kamata) {
			racBezKamate = checkKamata.isSelected();
		}
		racApr = checkRacApr.isSelected();
		SystemOut.println("checkVoda=" + checkVoda.isSelected());
		// By now the water box agrees with the dependent boxes, because actionPerformed runs on
		// every click on one of them.
		racVoda = checkVoda.isSelected();
		racDop1 = checkDop1.isSelected();
		racDop2 = checkDop2.isSelected();
		racCkan = checkCkan.isSelected();
		racCvodjed = checkCvodjed.isSelected();

		// An unchecked service clears its price-list ID so upis stores 0. A checked one keeps the
		// loaded ID until upis looks it up again.
		if (!checkVoda.isSelected()) {
			cvoda = 0;
		}
		if (!checkDop1.isSelected()) {
			cdop1 = 0;
		}
		if (!checkDop2.isSelected()) {
			cdop2 = 0;
		}
		if (!checkCkan.isSelected()) {
			ckan = 0;
		}
	}

	/**
	 * Fills the controls from the member fields. With no record found, most fields are blanked,
	 * but registration, re-registration and calibration dates default to today and entity defaults
	 * to RS. The code field is written only for a found record, so a newly typed code stays in
	 * place. Check boxes take the member flags in both cases.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		SystemOut.println("OPCIJE: komtpred " + Opcije.komtpred);
		txtIndikator.setText(slogPronadjen ? indikator : "");
		txtNaziv.setText(slogPronadjen ? naziv : "");
		if (opcija_vodovod_bijeljina) {
			txtNazivCir.setText(slogPronadjen ? nazivcir : "");
			txtVlNekretn.setText(slogPronadjen ? vlNekretn : "");
			txtOsnovReg.setText(slogPronadjen ? osnovReg : "");
			// Under option value 34 the extra fields are blanked for a new record, except the two
			// dates that default to today.
			txtIntKucnibr.setText(slogPronadjen ? (intkucnibr + "") : "");
			txtDatKanal.setText(slogPronadjen ? Util.formatDate(datKanal) : "");
			txtBrLk.setText(slogPronadjen ? brLk : "");
			txtDatRegistracije.setText(slogPronadjen ? Util.formatDate(datRegistracije) : Util.formatDate(new Date()));
			txtDatPreregistracije
					.setText(slogPronadjen ? Util.formatDate(datPreregistracije) : Util.formatDate(new Date()));
			// Ugovor and the three later boxes take their member flags whether or not a record was
			// found.
			checkUgovor.setSelected(racM2);
			txtDatTuzbe.setText(slogPronadjen ? Util.formatDate(datTuzbe) : "");
			txtDatUgovora.setText(slogPronadjen ? Util.formatDate(datUgovora) : "");
			txtBrOslKubik.setText(slogPronadjen ? (broslkubik + "") : "");
			txtBrojilo1.setText(slogPronadjen ? (brojilo1 + "") : "");
			// Unlike the main reading, the second reading is shown truncated: 12.7 shows as 12.
			txtStanjeBrojila1.setText(slogPronadjen ? ((int) stanje1 + "") : "");
			// A zero holder code is shown blank, so its name lookup has nothing to resolve.
			txtNosiocFa.setText(slogPronadjen ? (nosiocFa != 0 ? nosiocFa + "" : "") : "");
			txtNosiocHi.setText(slogPronadjen ? (nosiocHi != 0 ? nosiocHi + "" : "") : "");
			txtNapomena.setText(slogPronadjen ? napomena : "");
			txtOpis4.setText(slogPronadjen ? opis4 : "");
			checkPPL.setSelected(ppl);
			checkSecu.setSelected(secuVentil);
			checkLatinica.setSelected(latinica);
		}
		txtMesto.setText(slogPronadjen ? mesto + "" : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtZiroracKM.setText(slogPronadjen ? ziroracKM : "");
		txtTel.setText(slogPronadjen ? tel : "");
		txtPutnik.setText(slogPronadjen ? putnik + "" : "");
		// Blank for a new record, so the PDV check in unosIspravanDo fails until D or N is
		// entered.
		txtPdv.setText(slogPronadjen ? (pdv ? "D" : "N") : "");
		txtEmail.setText(slogPronadjen ? email : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtOpis3.setText(slogPronadjen ? opis3 : "");
		txtUlica.setText(slogPronadjen ? ulica + "" : "");
		txtUlicaNatpis.setText(slogPronadjen ? ulicaNatpis : "");
		txtKucnibr.setText(slogPronadjen ? kucnibr + "" : "");
		txtKategorija.setText(slogPronadjen ? kategorija + "" : "");
		txtPodkategorija.setText(slogPronadjen ? podkategorija + "" : "");
		txtBrclanova.setText(slogPronadjen ? brclanova + "" : "");
		txtBrojilo.setText(slogPronadjen ? brojilo + "" : "");
		txtDatBazdarenja.setText(slogPronadjen ? Util.formatDate(datbazdarenja) : Util.formatDate(new Date()));
		// PROSJEK is shown truncated to a whole number.
		txtProsjek.setText(slogPronadjen ? (int) saldo + "" : "");
		txtCvodjed.setText(slogPronadjen ? cvodjed + "" : "");
		if (opcija_kompred) {
			txtAdresa.setText(slogPronadjen ? adresa : "");
			txtCSmeca.setText(slogPronadjen ? cSmeca + "" : "");
			txtPovrsina.setText(slogPronadjen ? povrsina + "" : "");
		}

		// Flat amounts and the meter reading are shown with their decimals; 12.75 shows as 12.75.
		txtPausal1.setText(slogPronadjen ? pausal1 + "" : "");
		txtPausal2.setText(slogPronadjen ? pausal2 + "" : "");
		// Same truncated sum as in unosIspravanDo, for example 1.5 + 0 + 40.7 shows as 42.
		txtZbirStanja.setText(slogPronadjen ? ((int) (pausal1 + pausal2 + stanje) + "") : "");
		txtStanjeBrojila.setText(slogPronadjen ? stanje + "" : "");
		txtDatumZadnjegOcitavanja.setText(slogPronadjen ? Util.formatDate(datzadcitanja) : "");
		// The KS holder is shown as "code - name", and left blank when there is no holder.
		txtNosilacKs.setText(slogPronadjen ? (nosiocKsSifra != 0 ? nosiocKsSifra + " - " + nosiocKsNaziv : "") : "");
		// A new record starts with entity RS, whatever the version.
		txtEntitet.setText(slogPronadjen ? entitet : "RS");
		txtBrojKomtSifra.setText(slogPronadjen ? brojkomt + "" : "");
		txtBrPlombe.setText(slogPronadjen ? brPlombe : "");
		txtDatumPl.setText(slogPronadjen ? Util.formatDate(datumPl) : "");
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			txtProcenat.setText(slogPronadjen ? procenat + "" : "");
			txtVezniKomitent.setText(slogPronadjen ? sifraVeznogKomt + "" : "");
			txtPausal.setText(slogPronadjen ? pausal + "" : "");
		}
		txtUpisao.setText(slogPronadjen ? upisao + "" : "");
		// The save stamp is shown with date and time.
		txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
		SystemOut.println("Util.formatDateTime(datupisa)---" + (slogPronadjen ? Util.formatDateTime(datupisa) : ""));
		// Refreshes the name labels from the codes just written; the checks in unosIspravanDo read
		// these labels.
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtUlica);
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		NazivPoKljucuListener.odreagujZa(txtPodkategorija);
		NazivPoKljucuListener.odreagujZa(txtCvodjed);
		if (opcija_vodovod_bijeljina) {
			NazivPoKljucuListener.odreagujZa(txtNosiocFa);
			NazivPoKljucuListener.odreagujZa(txtNosiocHi);
		}
		if (opcija_kompred)
			NazivPoKljucuListener.odreagujZa(txtCSmeca);
		NazivPoKljucuListener.odreagujZa(txtPutnik);
		NazivPoKljucuListener.odreagujZa(txtBrojKomtSifra);
		if (opcija_vodovod_vlasenica || opcija_kompred)
			NazivPoKljucuListener.odreagujZa(txtVezniKomitent);

		// Check boxes are set last, from the member flags that citanje or saEkrana left.
		checkAktivan.setSelected(racDk);
		if (opcija_kamata)
			checkKamata.setSelected(racBezKamate);
		checkTužba.setSelected(racM1);
		checkInterni.setSelected(racM);
		checkRacApr.setSelected(racApr);
		checkVoda.setSelected(racVoda);
		checkDop1.setSelected(racDop1);
		checkDop2.setSelected(racDop2);
		checkCkan.setSelected(racCkan);
		checkCvodjed.setSelected(racCvodjed);
		// Water is shown checked whenever any dependent service is, even if its own stored price
		// ID was 0.
		checkVoda.setSelected(racVoda || checkDop1.isSelected() || checkDop2.isSelected() || checkCkan.isSelected()
				|| checkCvodjed.isSelected());
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Keeps the disabled water box in step with the others: it is checked exactly when at
		// least one of the four dependent boxes is. Only those four boxes have this listener.
		this.checkVoda
				.setSelected(checkDop1.isSelected() || checkDop2.isSelected() || checkCkan.isSelected() || checkCvodjed.isSelected());

	}

	/**
	 * Validates fields in screen order and returns true as soon as the checks reach aControl, so
	 * leaving a field checks it and every field before it. A failure shows a message, moves focus
	 * to the bad field and returns false. Lookups along the way also set komtid, ulicaid and
	 * cSmecaid for upis. A control that matches no test runs every rule.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifra) {
			if (opcija_kompred)
				if (!Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("SELA")) {
					// Focus and selection go back to the code field so the proposed code can be
					// accepted or typed over.
					txtSifra.requestFocus();
					txtSifra.selectAll();
					// Proposes one more than the lowest code above 3000 among rows with SIFRAP = 1
					// whose next code is free. For existing codes 3001, 3002 and 3004 this gives
					// 3003. Codes of 3000 and below are ignored, and an empty cursor proposes 1.
					CursorTableModel rs_broj = DataCollector.vratiKursorZa(
							"SELECT (MIN(SIFRA) + 1) AS BROJ FROM komt WHERE SIFRAP = 1 AND (SIFRA + 1) > 0 AND (SIFRA + 1) NOT IN (SELECT SIFRA FROM komt WHERE SIFRAP = 1) AND SIFRA > 3000",
							null);
					txtSifra.setText(!rs_broj.isEmpty() ? rs_broj.getIntAtCol("BROJ") + "" : 1 + "");
				}
			// Leaving the code field clears the form to new-record defaults: today's dates and
			// entity RS. The database is not read here, and the method returns before any other
			// rule runs.
			slogPronadjen = false;
			naEkran();
			return true;
		}
		// Every rule below works on the values just copied from the screen.
		this.saEkrana();

		// A code of 0, or text that does not parse, counts as missing.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		// This lookup matches on SIFRA alone, without the SIFRAP condition that citanje and
		// brisanje add under komtpred. komtid becomes 0 when no row matches.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("komt", "ID");
		boolean result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

		// Leaving the indicator needs only a valid code, so the indicator rules below apply from
		// the next field on.
		if (aControl == txtIndikator) {
			return true;
		}
		// The indicator is required. P, F and N are accepted in any case, and D and H also under
		// option value 34.
		if (indikator.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Oznaku P,F,N,D ili H je neophodno unjeti.");
			SwingUtil.setFocusTo(txtIndikator, true);
			return false;
		}
		// Without option value 34 only P, F and N are accepted. For example, D is rejected here
		// and accepted below.
		if (!opcija_vodovod_bijeljina) {
			if (indikator.length() > 0
					&& (!indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F") && !indikator.equalsIgnoreCase("N"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						" Unesite P za preduzeće, F za fizičko lice ili N za nosioca fakture! ");
				SwingUtil.setFocusTo(txtIndikator, true);
				return false;
			}
		} else {
			if (indikator.length() > 0
					&& (!indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F") && !indikator.equalsIgnoreCase("N")
							&& !indikator.equalsIgnoreCase("D") && !indikator.equalsIgnoreCase("H"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						" Unesite P za preduzeće, F za fizičko lice, N za nosioca fakture, D za dobavljača ili H za hidrant! ");
				SwingUtil.setFocusTo(txtIndikator, true);
				return false;
			}
		}

		if (aControl == txtNaziv) {
			return true;
		}
		// The name is required for every control that comes after it.
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (opcija_vodovod_bijeljina) {
			if (aControl == txtNazivCir) {
				if (nazivcir.length() == 0) {
					// Leaving an empty Cyrillic name fills it from the Latin name through
					// PrevodCirilica. It stays required for every later control.
					txtNazivCir.setText(PrevodCirilica.prevedi(naziv));
				}
				return true;
			}
			if (nazivcir.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Naziv komintenta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtNazivCir, true);
				return false;
			}
		}

		if (aControl == txtOpis1) {
			return true;
		}
		// Owner and registration basis have no rule of their own.
		if (opcija_vodovod_bijeljina) {
			if (aControl == txtVlNekretn) {
				return true;
			}
			if (aControl == txtOsnovReg) {
				return true;
			}
		}

		// Leaving the place field needs only the earlier checks. The place rule below applies from
		// the street on.
		if (aControl == txtMesto) {
			return true;
		}
		// A place of 0 means empty or unparseable, and the street check below needs a real place.
		if (mesto == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru mjesta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		if (aControl == txtUlica) {

			// Street lookup and browse are narrowed to the place just validated, so the place
			// check above must stay before this block.
			txtUlica.addFocusListener(
					new NazivPoKljucuListener(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA", "NAZIV", "MESTO", mesto));
			// Browsing from the street field is narrowed the same way, to the place validated
			// above.
			KeyListeners.poveziBrowseUlica(txtUlica, application, mesto);
			return true;
		}
		// A non-empty label is taken as proof that the code exists; the NazivPoKljucuListener on
		// the field fills it. Category, putnik and linked customer are checked the same way.
		if ((ulica != 0) && (txtUlicaNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru ulice!");
			SwingUtil.setFocusTo(txtUlica, true);
			return false;
		}
		// The street row is matched on place and code together. ulicaid stays 0 when nothing
		// matches, and upis stores that value.
		dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);
		rs = findCol("ulica", "ID");
		result = !rs.isEmpty();
		ulicaid = result ? rs.getIntAtCol("ID") : 0;
		// House number, internal house number and address have no rule of their own.
		if (aControl == txtKucnibr) {
			return true;
		}

		if (opcija_vodovod_bijeljina) {

			if (aControl == txtIntKucnibr) {
				return true;
			}

		}
		if (opcija_kompred)

			if (aControl == txtAdresa) {
				return true;
			}

		if (aControl == txtKategorija) {
			return true;
		}
		// The category must be given and must resolve to a name.
		if (kategorija == 0) {
			SwingUtil.prikaziInformaciju(this, "Unesite kategoriju!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		if ((kategorija != 0) && (txtKategorijaNatpis.getText().trim().length() == 0)) {
			SwingUtil.prikaziInformaciju(this, "Unesite ispravnu kategoriju!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		// Leaving the subcategory needs a valid category but nothing more.
		if (aControl == txtPodkategorija) {
			return true;
		}
		if (opcija_vodovod_bijeljina) {
			if (aControl == txtDatKanal) {
				return true;
			}
			// Under option value 34, a subcategory above 10 requires the DATKANAL date.
			if (podkategorija > 10) {
				if (datKanal == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum priključenja na kanalizaciju!");
					SwingUtil.setFocusTo(txtDatKanal, true);
					return false;
				}
			}

		}

		// Members, main customer, seal and flat amount fields have no rule of their own.
		if (aControl == txtBrclanova) {
			return true;
		}
		if (aControl == txtBrojKomtSifra) {
			return true;
		}
		if (aControl == txtBrPlombe) {
			return true;
		}
		if (aControl == txtDatumPl) {
			return true;
		}
		if (opcija_vodovod_vlasenica || opcija_kompred)
			if (aControl == txtPausal) {
				return true;
			}

		// The remaining fields that exist only under option value 34 have no rule of their own.
		if (opcija_vodovod_bijeljina) {
			if (aControl == txtBrLk) {
				return true;
			}
			if (aControl == txtDatRegistracije) {
				return true;
			}
			if (aControl == txtDatPreregistracije) {
				return true;
			}
			if (aControl == txtDatTuzbe) {
				return true;
			}
			if (aControl == txtDatUgovora) {
				return true;
			}
			if (aControl == txtBrOslKubik) {
				return true;
			}

		}
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			if (aControl == txtVezniKomitent) {
				return true;
			}
			// The linked customer is optional, but a code that is given must exist.
			if ((sifraVeznogKomt != 0) && (txtVezniKomitentNaziv.getText().trim().length() == 0)) {
				SwingUtil.prikaziInformaciju(this, "Molimo Vas, unesite ispravnu šifru korisnika!");
				SwingUtil.setFocusTo(txtVezniKomitent, true);
				return false;
			}
			if (aControl == txtProcenat) {
				return true;
			}
		}

		// Meter number, reading and P1 return before the sum is refreshed.
		if (aControl == txtBrojilo) {
			return true;
		}
		if (aControl == txtStanjeBrojila) {
			return true;
		}
		if (aControl == txtPausal1) {
			return true;
		}
		// The sum is shown truncated to a whole number: 10.5 + 2.25 + 100.9 = 113.65 shows as 113.
		// It is refreshed only once validation gets past the P1 field.
		txtZbirStanja.setText((int) (pausal1 + pausal2 + stanje) + "");
		if (aControl == txtPausal2) {
			return true;
		}

		if (opcija_vodovod_bijeljina) {
			if (aControl == txtBrojilo1) {
				return true;
			}
			if (aControl == txtStanjeBrojila1) {
				return true;
			}

		}
		// Reading date, calibration date and unit type have no rule of their own.
		if (aControl == txtDatumZadnjegOcitavanja) {
			return true;
		}
		if (aControl == txtDatBazdarenja) {
			return true;
		}
		if (aControl == txtCvodjed) {
			return true;
		}
		if (opcija_kompred) {
			if (aControl == txtCSmeca) {
				return true;
			}
			if (aControl == txtPovrsina) {
				return true;
			}
			// Turns the entered waste price code into the cene ID that upis stores in CSMECA. It
			// runs on every validation that gets past the area field.
			dodajUslov("SIFRA", cSmeca);
			CursorTableModel rs_csmeca = findCol("cene", "ID");
			cSmecaid = (!rs_csmeca.isEmpty()) ? rs_csmeca.getIntAtCol("ID") : 0;
		}
		// Account, contact and phone fields have no rule of their own.
		if (aControl == txtZirorac) {
			return true;
		}
		if (aControl == txtZiroracKM) {
			return true;
		}
		if (aControl == txtOpis2) {
			return true;
		}
		if (aControl == txtOpis3) {
			return true;
		}
		if (aControl == txtTel) {
			return true;
		}
		if (aControl == txtPutnik) {
			return true;
		}
		// A putnik code that is given must resolve to a name, like the street and the linked
		// customer.
		if ((putnik != 0) && (txtPutnikNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod tom šifrom!");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		if (aControl == txtEmail) {
			return true;
		}
		// Under option value 34 these fields have no rule of their own. The holders are read-only.
		if (opcija_vodovod_bijeljina) {
			if (aControl == txtOpis4) {
				return true;
			}

			if (aControl == txtNosiocFa) {
				return true;
			}
			if (aControl == txtNosiocHi) {
				return true;
			}
			if (aControl == txtNapomena) {
				return true;
			}

		}

		// Leaving JIB or the PDV field needs only the earlier checks. The D/N rule applies from
		// the PDV number on.
		if (aControl == txtIdentbroj) {
			return true;
		}
		if (aControl == txtPdv) {
			return true;
		}
		// Empty means neither D nor N was entered.
		if (txtPdv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}
		if (aControl == txtPdvbroj) {
			return true;
		}
		// The PDV number is required only for a VAT payer (D), with a version other than "S" and
		// indicator P.
		if ((pdvbroj.length() == 0) && (pdv == true) && (Opcije.verzija.equalsIgnoreCase("S") == false)
				&& (indikator.equalsIgnoreCase("P"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Neophodno je unijeti PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		if (aControl == txtEntitet) {
			return true;
		}
		// entitet is checked after saEkrana's expansion of short forms.
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					Opcije.verzija.equalsIgnoreCase("S") ? " Neophodno unijeti  SRB ili INO ."
							: " Neophodno unijeti entitet (RS ,BIH,INO,BD) .");
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		// The read-only Op fields come last and have no rule.
		if (aControl == txtUpisao) {
			return true;
		}
		if (aControl == txtDatUpisa) {
			return true;
		}
		// Reached after every rule has passed.
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Reads the record first, so the confirmation shows the stored name and nothing happens
		// when the code has no record.
		citanje();
		if (slogPronadjen == false) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		// The superclass carries out the delete once the user confirms.
		super.deletePressed(aControl);
	}

	/**
	 * Opens the customer print form. The current record is not passed to it.
	 */
	@Override
	public void printPressed(Component aControl) {
		com.pellevex.osnova.registri.StampaKomitent form = new com.pellevex.osnova.registri.StampaKomitent(
				application);
		application.showFrame(form);
	}

	/**
	 * Reads the komt row for the typed code into the member fields and returns whether one was
	 * found. With none, every field takes its empty value. Follow-up reads turn stored IDs into
	 * codes and names: cene for the waste price, nosiocks and komt for the KS holder, komt for the
	 * main and linked customers, ulica for the street, korisnik for the user, and under option
	 * value 34 nosiocfa for the FA holder.
	 */
	@SuppressWarnings("unused")
	public boolean citanje() {
		// saEkrana runs first to get sifra. It also overwrites every other member field with
		// screen text before the row replaces it.
		saEkrana();
		// Under komtpred the row is looked up within the current company.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		if (opcija_vodovod_bijeljina) {
			nazivcir = slogPronadjen ? rs.getStringAtCol("NAZIVCIR") : "";
			vlNekretn = slogPronadjen ? rs.getStringAtCol("VLNEKRETN") : "";
			osnovReg = slogPronadjen ? rs.getStringAtCol("OSNOVREG") : "";
			intkucnibr = slogPronadjen ? rs.getStringAtCol("INTKUCNIBR") : "";
			datKanal = slogPronadjen ? rs.getDateAtCol("DATKANAL") : null;
			brLk = slogPronadjen ? rs.getStringAtCol("BRLK") : "";
			datRegistracije = slogPronadjen ? rs.getDateAtCol("DATREGISTRACIJE") : null;
			datPreregistracije = slogPronadjen ? rs.getDateAtCol("DATPREREGISTRACIJE") : null;
			racM2 = slogPronadjen ? rs.getBoolIntAtCol("UGOVOR").booleanValue() : false;
			datTuzbe = slogPronadjen ? rs.getDateAtCol("DATTUZBE") : null;
			datUgovora = slogPronadjen ? rs.getDateAtCol("DATUGOVORA") : null;
			broslkubik = slogPronadjen ? rs.getIntAtCol("BROSLKUBIK") : 0;
			brojilo1 = slogPronadjen ? rs.getStringAtCol("BROJILO1") : "";
			stanje1 = slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ1") : 0.0;
			napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
			ppl = slogPronadjen ? rs.getBoolIntAtCol("PPL").booleanValue() : false;
			secuVentil = slogPronadjen ? rs.getBoolIntAtCol("SECUVENTIL").booleanValue() : false;
			latinica = slogPronadjen ? rs.getBoolIntAtCol("LATINICA").booleanValue() : false;
			opis4 = slogPronadjen ? rs.getStringAtCol("OPIS4") : "";
		}
		ulicaid = slogPronadjen ? rs.getIntAtCol("ULICAID") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		kucnibr = slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "";
		kategorija = slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0;
		podkategorija = slogPronadjen ? rs.getIntAtCol("PODKATEGORIJA") : 0;
		// Kept local until it is converted to the main customer's code further down.
		int brojkomtid = slogPronadjen ? rs.getIntAtCol("BROJKOMTID") : 0;
		brclanova = slogPronadjen ? rs.getIntAtCol("BRCLAN") : 0;
		brojilo = slogPronadjen ? rs.getStringAtCol("BROJILO") : "";
		saldo = slogPronadjen ? rs.getDoubleAtCol("PROSJEK") : 0.0;
		pausal1 = slogPronadjen ? rs.getDoubleAtCol("PAUSAL1") : 0.0;
		pausal2 = slogPronadjen ? rs.getDoubleAtCol("PAUSAL2") : 0.0;
		stanje = slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ") : 0.0;
		datbazdarenja = slogPronadjen ? rs.getDateAtCol("DATBAZDARENJA") : null;
		datzadcitanja = slogPronadjen ? rs.getDateAtCol("DATPOSZAD") : null;
		brPlombe = slogPronadjen ? rs.getStringAtCol("BR_PLOMBE") : "";
		datumPl = slogPronadjen ? rs.getDateAtCol("DATUM_PL") : null;
		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		tel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		ziroracKM = slogPronadjen ? rs.getStringAtCol("ZIRORACKM") : "";
		indikator = slogPronadjen ? rs.getStringAtCol("INDIKATOR") : "";
		putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
		pdv = slogPronadjen ? rs.getBoolEunAtCol("PDV").booleanValue() : false;
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		// The identity number is kept in MATICNI for indicator F and in IDENTBROJ otherwise.
		identbroj = slogPronadjen ? (indikator.equalsIgnoreCase("F") ? rs.getStringAtCol("MATICNI")
				: rs.getStringAtCol("IDENTBROJ")) : "";
		pdvbroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
		entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
		// The price-list IDs set the service flags after the follow-up reads.
		cvoda = slogPronadjen ? rs.getIntAtCol("CVODA") : 0;
		cdop1 = slogPronadjen ? rs.getIntAtCol("CDOP1") : 0;
		cdop2 = slogPronadjen ? rs.getIntAtCol("CDOP2") : 0;
		ckan = slogPronadjen ? rs.getIntAtCol("CKAN") : 0;
		// The unit flag is kept in the OP column as 1 or 0.
		racCvodjed = slogPronadjen ? rs.getIntAtCol("OP") == 1 : false;
		cvodjed = slogPronadjen ? rs.getIntAtCol("CVODJED") : 0;
		// Address, waste price ID and area are read only under option value 13, the only case
		// where upis writes them.
		if (opcija_kompred) {
			adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
			cSmecaid = slogPronadjen ? rs.getIntAtCol("CSMECA") : 0;
			povrsina = slogPronadjen ? rs.getDoubleAtCol("POVRSINA") : 0.0;
		}
		racM = slogPronadjen ? rs.getBoolIntAtCol("INTERNI").booleanValue() : false;
		racM1 = slogPronadjen ? rs.getBoolIntAtCol("TUZBA").booleanValue() : false;
		racDk = slogPronadjen ? rs.getBoolIntAtCol("AKTIVAN").booleanValue() : false;
		if (opcija_kamata) {
			racBezKamate = slogPronadjen ? rs.getBoolIntAtCol("DK").booleanValue() : false;
		}
		racApr = slogPronadjen ? rs.getBoolIntAtCol("APR").booleanValue() : false;
		// Kept local until it is matched against korisnik.
		int sifkor = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		datupisa = slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;
		// Flat amount, percentage and linked customer ID are read under the same two options that
		// created their controls.
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			procenat = slogPronadjen ? rs.getIntAtCol("PROCENAT") : 0;
			pausal = slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0.0;
			vezniKomtID = slogPronadjen ? rs.getIntAtCol("VEZNIKOMTID") : 0;
		}
		// CSMECA holds a cene ID, which is turned back into the code shown on screen. When there
		// is no ID, the lookup runs with 0.
		dodajUslov("ID", cSmecaid);
		CursorTableModel rs_csmeca = findCol("cene", "SIFRA");
		cSmeca = (!rs_csmeca.isEmpty()) ? rs_csmeca.getIntAtCol("SIFRA") : 0;

		// Needs komtid from the main read. The nosiocks row gives the holder's komt ID, which is
		// then read for its name and code. With no row, the second read uses ID 0.
		dodajUslov("KOMTID", komtid);
		rs = readTab("nosiocks");
		boolean result = !rs.isEmpty();
		dodajUslov("ID", result ? rs.getIntAtCol("NOSIOCID") : 0);
		rs = readTab("komt");
		result = !rs.isEmpty();
		nosiocKsNaziv = result ? rs.getStringAtCol("NAZIV") : "";
		nosiocKsSifra = result ? rs.getIntAtCol("SIFRA") : 0;
		// BROJKOMTID, VEZNIKOMTID and CSMECA hold IDs while the screen shows codes. Each one is
		// turned into a code here and back into an ID in upis.
		dodajUslov("ID", brojkomtid);
		rs = findCol("komt", "SIFRA");
		result = !rs.isEmpty();
		brojkomt = result ? rs.getIntAtCol("SIFRA") : 0;
		// The service flags follow from the stored price-list IDs: a non-zero ID means the box is
		// checked.
		racVoda = cvoda != 0;
		racDop1 = cdop1 != 0;
		racDop2 = cdop2 != 0;
		racCkan = ckan != 0;
		// Street code and name come from the stored ULICAID, not from the screen.
		dodajUslov("ID", ulicaid);
		rs = readTab("ulica");
		result = !rs.isEmpty();
		ulicaNatpis = result ? rs.getStringAtCol("NAZIV") : "";
		ulica = result ? rs.getIntAtCol("SIFRA") : 0;
		// SIFKOR holds the JAVNA value of the user who last saved (upis stores
		// Procedure.kor_javna), so the korisnik row is matched on JAVNA.
		dodajUslov("JAVNA", sifkor);
		rs = readTab("korisnik");
		result = !rs.isEmpty();
		upisao = result ? rs.getStringAtCol("NAZIV") : "";
		// The linked customer's ID from VEZNIKOMTID becomes its code, or 0 when no row matches.
		dodajUslov("ID", vezniKomtID);
		rs = findCol("komt", "SIFRA");
		result = !rs.isEmpty();
		sifraVeznogKomt = result ? rs.getIntAtCol("SIFRA") : 0;

		// Under option value 34 the FA holder's code is found through nosiocfa and then komt. A
		// missing row leads to a lookup with ID 0.
		if (opcija_vodovod_bijeljina) {

			dodajUslov("KOMTID", komtid);
			rs = readTab("nosiocfa");
			result = !rs.isEmpty();
			nosiocid = result ? rs.getIntAtCol("NOSIOCID") : 0;
			dodajUslov("ID", nosiocid);

			rs = readTab("komt");
			result = !rs.isEmpty();
			nosiocFa = result ? rs.getIntAtCol("SIFRA") : 0;

		}

		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtUlica);
		NazivPoKljucuListener.odreagujZa(txtCvodjed);
		if (opcija_kompred)
			NazivPoKljucuListener.odreagujZa(txtCSmeca);
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		NazivPoKljucuListener.odreagujZa(txtPodkategorija);
		NazivPoKljucuListener.odreagujZa(txtBrojKomtSifra);
		if (opcija_vodovod_bijeljina) {
			NazivPoKljucuListener.odreagujZa(txtNosiocFa);
			NazivPoKljucuListener.odreagujZa(txtNosiocHi);
		}
		return slogPronadjen;
	}

	/**
	 * Writes the member fields to komt through insertTab after checking the PDV number and
	 * resolving price-list and customer IDs. It relies on saEkrana and unosIspravanDo having
	 * already set the fields, including ulicaid and cSmecaid. It returns false when the user turns
	 * down a duplicate PDV number, and insertTab's result otherwise.
	 */
	@SuppressWarnings("unused")
	public boolean upis() {
		// The PDV number of a VAT-paying company (indicator P) is checked for reuse within the
		// current company. The user may confirm a duplicate; otherwise saving stops with focus on
		// the PDV field.
		if ((pdv == true) && (indikator.equalsIgnoreCase("P"))) {
			// This lookup adds SIFRAP even when komtpred is off, so duplicates are searched within
			// the current company.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			// A match whose code equals the current code is the record itself and raises no
			// question.
			if (rs.isEmpty() != true)
				if (rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this,
							"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")
									+ " !");
					if (result == false) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
		}

		// Each checked service gets the cjenovni row for the customer's category and subcategory.
		// USLUGAVOD is 1 for "C. vode", 2 for "Kanalizacija", 3 for "Vod.dop1" and 4 for
		// "Vod.dop2". If no row matches, 0 is stored while the box stays checked.
		if (racVoda) {
			dodajUslov("KATEGORIJA", kategorija);
			dodajUslov("PODKATEGORIJA", podkategorija);
			dodajUslov("USLUGAVOD", 1);
			CursorTableModel rs = findCol("cjenovni", "ID");
			cvoda = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("(cvoda)***********************" + cvoda);
		}
		if (racDop1) {
			dodajUslov("KATEGORIJA", kategorija);
			dodajUslov("PODKATEGORIJA", podkategorija);
			dodajUslov("USLUGAVOD", 3);
			CursorTableModel rs = findCol("cjenovni", "ID");
			cdop1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("(cdop1)***********************" + cdop1);
		}
		if (racDop2) {
			dodajUslov("KATEGORIJA", kategorija);
			dodajUslov("PODKATEGORIJA", podkategorija);
			dodajUslov("USLUGAVOD", 4);
			CursorTableModel rs = findCol("cjenovni", "ID");
			cdop2 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("(cdop2)***********************" + cdop2);
		}

		if (racCkan) {
			dodajUslov("KATEGORIJA", kategorija);
			dodajUslov("PODKATEGORIJA", podkategorija);
			dodajUslov("USLUGAVOD", 2);
			CursorTableModel rs = findCol("cjenovni", "ID");
			ckan = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("(ckan)***********************" + ckan);
		}
		// The linked customer's code becomes its ID. A code of 0 is looked up like any other, and
		// an empty result stores ID 0.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifraVeznogKomt);
		CursorTableModel rs_vezni_komt = findCol("komt", "ID");
		vezniKomtID = !rs_vezni_komt.isEmpty() ? rs_vezni_komt.getIntAtCol("ID") : 0;
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// The main customer's code becomes the ID that is stored in BROJKOMTID.
		dodajUslov("SIFRA", brojkomt);
		CursorTableModel rs = findCol("komt", "ID");
		int brojkomtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Key conditions for the write; all the dodajUpis values below go to this one insertTab.
		dodajUslov("sifra", sifra);
		dodajUpis("NAZIV", naziv);
		if (opcija_vodovod_bijeljina) {
			dodajUpis("NAZIVCIR", nazivcir);
			dodajUpis("VLNEKRETN", vlNekretn);
			dodajUpis("OSNOVREG", osnovReg);
			dodajUpis("INTKUCNIBR", intkucnibr);
			// A missing date is written as 01.01.0001 rather than null. Every optional date below
			// uses the same substitute.
			dodajUpis("DATKANAL", datKanal == null ? Util.strToDate("01.01.0001") : datKanal);
			dodajUpis("BRLK", brLk);
			dodajUpis("DATREGISTRACIJE", datRegistracije == null ? Util.strToDate("01.01.0001") : datRegistracije);
			dodajUpis("DATPREREGISTRACIJE",
					datPreregistracije == null ? Util.strToDate("01.01.0001") : datPreregistracije);
			// Flags are stored as 1 or 0, while PDV further down is stored as the letter D or N.
			dodajUpis("UGOVOR", racM2 ? new Integer(1) : 0);
			dodajUpis("DATTUZBE", datTuzbe == null ? Util.strToDate("01.01.0001") : datTuzbe);
			dodajUpis("DATUGOVORA", datUgovora == null ? Util.strToDate("01.01.0001") : datUgovora);
			dodajUpis("BROSLKUBIK", broslkubik);
			dodajUpis("BROJILO1", brojilo1);
			dodajUpis("BROJSTANJ1", stanje1);
			dodajUpis("NAPOMENA", napomena);
			dodajUpis("PPL", ppl ? new Integer(1) : 0);
			dodajUpis("SECUVENTIL", secuVentil ? new Integer(1) : 0);
			dodajUpis("LATINICA", latinica ? 1 : 0);
			dodajUpis("OPIS4", opis4);
		}
		if (opcija_kompred) {
			dodajUpis("ADRESA", adresa);
			dodajUpis("CSMECA", cSmecaid);
			dodajUpis("POVRSINA", povrsina);
		} else {
			// Without option value 13, the address is built from the street label and the house
			// number: "Glavna" and "12" give "Glavna 12". With no street, the result starts with a
			// space.
			dodajUpis("ADRESA", txtUlicaNatpis.getText().trim() + " " + kucnibr);
		}
		dodajUpis("MESTO", mesto);
		dodajUpis("TEL", tel);
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("ZIRORACKM", ziroracKM);
		dodajUpis("INDIKATOR", indikator);
		dodajUpis("PUTNIK", putnik);
		dodajUpis("PDV", pdv ? "D" : "N");
		dodajUpis("INTERNI", racM ? new Integer(1) : 0);
		dodajUpis("TUZBA", racM1 ? new Integer(1) : 0);
		dodajUpis("AKTIVAN", racDk ? new Integer(1) : 0);
		// Without KAMATE no DK value is added to this write.
		if (opcija_kamata)
		{
		dodajUpis("DK", racBezKamate ? new Integer(1) : 0);
		}
		dodajUpis("APR", racApr ? new Integer(1) : 0);
		dodajUpis("EMAIL", email);
		// Only the column matching the current indicator is written; the other one keeps its
		// previous value.
		dodajUpis(indikator.equalsIgnoreCase("F") ? "MATICNI" : "IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);
		dodajUpis("ENTITET", entitet);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS3", opis3);
		// ulicaid comes from the place-and-code lookup in unosIspravanDo, not from citanje's read.
		dodajUpis("ULICAID", ulicaid);
		dodajUpis("KUCNIBR", kucnibr);
		dodajUpis("KATEGORIJA", kategorija);
		dodajUpis("PODKATEGORIJA", podkategorija);
		dodajUpis("BRCLAN", brclanova);
		dodajUpis("BROJILO", brojilo);
		dodajUpis("PAUSAL1", pausal1);
		dodajUpis("PAUSAL2", pausal2);
		if (opcija_vodovod_vlasenica || opcija_kompred) {
			dodajUpis("VEZNIKOMTID", vezniKomtID);
			dodajUpis("PROCENAT", procenat);
			dodajUpis("PAUSAL", pausal);
		}
		dodajUpis("DATUM_PL", datumPl == null ? Util.strToDate("01.01.0001") : datumPl);
		dodajUpis("BR_PLOMBE", brPlombe);
		dodajUpis("DATBAZDARENJA", datbazdarenja == null ? Util.strToDate("01.01.0001") : datbazdarenja);
		dodajUpis("CVODA", cvoda);
		dodajUpis("CDOP1", cdop1);
		dodajUpis("CDOP2", cdop2);
		// The unit flag goes to OP and its price code to CVODJED, matching how citanje reads them
		// back.
		dodajUpis("OP", racCvodjed ? 1 : 0);
		dodajUpis("CVODJED", cvodjed);
		dodajUpis("CKAN", ckan);
		dodajUpis("DATPOSZAD", datzadcitanja == null ? Util.strToDate("01.01.0001") : datzadcitanja);
		dodajUpis("BROJSTANJ", stanje);
		// Every save stamps the current user and the time, which appear as Op and date after the
		// next read.
		dodajUpis("SIFKOR", Procedure.kor_javna);
		dodajUpis("DATUM_U", new java.util.Date());
		dodajUpis("BROJKOMTID", brojkomtid);
		// Every dodajUpis above belongs to this one call on komt.
		boolean result = insertTab("komt");
		return result;
	}

	/**
	 * Deletes the komt row for the current code unless another table refers to its ID. The row is
	 * found by code, within the company under komtpred, and deleted by ID. With no matching row
	 * komtid is 0, and the checks and the delete run with ID 0.
	 */
	@SuppressWarnings("unused")
	public boolean brisanje() {
		boolean result = false;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("komt", "ID");

		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;
		// Checks promet, predrac, poslovna, nal, nalvoda and korstanj by KOMTID, nomen by
		// UVOZNIKID and SIFRAPRID, and nosiocks and nosiocfa both as customer and as holder. The
		// first check that finds a row stops the rest.
		if (provjera("promet", "KOMTID", komtid) || provjera("predrac", "KOMTID", komtid)
				|| provjera("poslovna", "KOMTID", komtid) || provjera("nomen", "UVOZNIKID", komtid)
				|| provjera("nomen", "SIFRAPRID", komtid) || provjera("nal", "KOMTID", komtid)
				|| provjera("nalvoda", "KOMTID", komtid) || provjera("korstanj", "KOMTID", komtid)
				|| provjera("nosiocks", "KOMTID", komtid) || provjera("nosiocks", "NOSIOCID", komtid)
				|| provjera("nosiocfa", "KOMTID", komtid) || provjera("nosiocfa", "NOSIOCID", komtid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
			result = false;
		} else {
			dodajUslov("ID", komtid);
			result = deleteTab("komt");
		}
		return result;
	}

	/**
	 * Runs the list query again, clears the form to new-record defaults and puts focus on the code
	 * field. Under option value 13 it also runs the code-field branch of unosIspravanDo, which
	 * proposes a code when the description is not SELA.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		if (opcija_kompred)
			unosIspravanDo(txtSifra);
		SwingUtil.setFocusTo(txtSifra, true);

	}

	/**
	 * The selected code goes into the code field. Edit mode moves focus to the indicator, and
	 * browse mode loads at once.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra, the first column of SQL_LIST. In browse mode the indicator field's
		// SviPodaciZaSifruListener is fired directly rather than on focus gain.
		this.txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtIndikator, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtIndikator);
		}
	}

	public void onClose() {
		// Removes this computer's rows with a non-zero SIFRAK from kontrola, limited to the
		// current company when companies are kept apart.
		if (Opcije.komtpred)
			UnosFrame.dodajUslov("SIFRAP", com.pellevex.osnova.db.Procedure.sifra_preduzeca);
		// Here SIFKOR is matched against the computer name, while upis puts the user's JAVNA value
		// into komt's SIFKOR.
		UnosFrame.dodajUslov("SIFKOR", com.pellevex.osnova.db.Procedure.computername);
		UnosFrame.dodajUslov("SIFRAK<>", 0);
		UnosFrame.deleteTab("kontrola");
	}
}
