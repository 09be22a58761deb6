/*
 * Keeps a yearly inventory count of fixed assets: one record per year and inventory number, stored
 * in table osnovna_popis and shown in a list driven by SQL_LIST. citanje loads the asset's master
 * row from table osnovna, turns its internal IDs into the codes shown on screen, and then lets an
 * existing osnovna_popis row override quantity and values. naEkran and saEkrana copy the private
 * fields to and from the text fields, so those fields are the only state between the screen and
 * the database. upis turns the codes back into IDs and inserts into osnovna_popis, and brisanje
 * deletes from it. Each lookup, insert or delete is prepared by dodajUslov and dodajUpis calls
 * placed directly before it, so the calls must stay in their current order.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.os.event.KeyListeners;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UnosPopisa extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Inventory number, half of the record key together with godina; 0 means it has not been
	 * entered and is rejected by unosIspravanDo.
	 */
	private long invbroj = 0;
	/**
	 * Working year. 0 makes onShow fill in the company's year before the list query runs.
	 */
	private int godina = 0;
	private String knjbroj = "";
	private String tip = "";
	private String naziv = "";
	private String amortgrupa = "";
	private String sinkonto = "";
	private String kontoisp = "";
	private double stopa = 0;
	/**
	 * Business-unit code read from txtPos by saEkrana and resolved to posid in upis. The value
	 * shown on screen comes from poslovna instead.
	 */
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
	 * Current value, nab minus isp. It is derived for display only and is not among the columns
	 * upis inserts.
	 */
	private double sadasnja = 0;
	private java.util.Date datproc ;
	private double procvrednost = 0;
	private double revalorizacija = 0;
	private double vek = 0;
	private java.util.Date datnab = null;
	private java.util.Date datakt = null;
	private java.util.Date datot = null;
	private String otpis = "";
	private java.util.Date otpisdatum = null;
	private int otpiskol = 0;
	private double otpisproc = 0;
	private double otpisnab = 0;
	private double otpisisp = 0;
	private double rezidualnavred = 0;

	/**
	 * Database IDs matching the codes above. citanje converts IDs to codes and upis converts codes
	 * back to IDs.
	 */
	private int lokacijaid = 0;
	private int radnik = 0;
	private int radnikid = 0;
	private int kupacid = 0;
	private int dobavljacid = 0;
	private int sinkontoid = 0;
	private int kontoispid = 0;
	private int posid = 0;
	private int jedid = 0;
	/**
	 * Business-unit code that citanje looks up from posid and naEkran displays in txtPos.
	 */
	private int poslovna = 0;
	/**
	 * Unit code. It is resolved against osnovna_jed (scoped by posid) when opcija_radna is on, and
	 * against jed otherwise.
	 */
	private int rjedinica = 0;
	private String opis = "";
	/**
	 * WHERE clause fixed when the class loads. With Opcije.popispred it has two placeholders,
	 * company code then year; otherwise it has only year. onShow and printPressed must add
	 * parameters in that same order.
	 */
	public static final String opcO = (Opcije.popispred) ? " where OP.SIFRAP=? AND OP.GODINA=? " : " where OP.GODINA=? ";
	/**
	 * List query. Column 0 (Godina) and column 1 (Invbroj) are read by position in onItemSelect,
	 * and the aliases Naziv and Invbroj are used by name in configureTable.
	 */
	public static final String SQL_LIST = new StringBuilder("select OP.GODINA as 'Godina',OP.INVBROJ as 'Invbroj', OP.NAZIV as 'Naziv',OP.KNJBROJ as 'Knj_broj',OP.STOPA as 'Stopa',OP.NAB as 'Nab',OP.ISP as 'Isp',(OZ.SIFRA) as 'Oznaka' ")
			.append(" from osnovna_popis as OP LEFT OUTER JOIN oznaka AS OZ ON OP.OZNAKA=OZ.SIFRA").append(opcO).append(" order by INVBROJ").toString();
	/**
	 * Report query. It joins kont to print the account code instead of SINKONTOID and sorts by
	 * year, account and inventory number.
	 */
	public static final String SQL_REPORT = new StringBuilder(
			"select OP.GODINA,(K.KONTO) SINKONTO ,OP.INVBROJ, OP.NAZIV ,OP.KNJBROJ,  OP.DATAKT, OP.KOL,OP.STOPA, OP.NAB, OP.ISP,(OZ.SIFRA)OZNAKA ")
			.append("from osnovna_popis as OP LEFT OUTER JOIN kont AS K ON OP.SINKONTOID=K.ID LEFT OUTER JOIN oznaka AS OZ ON OP.OZNAKA=OZ.SIFRA").append(opcO).append("  order by OP.GODINA,K.KONTO,OP.INVBROJ").toString();
	protected JLabel lNaziv;

	/**
	 * UI fields
	 */
	private JTextField txtInvbroj;
	private JTextField txtGodina;
	private JTextField txtNaziv;
	private JTextField txtVek;
	private JTextField txtKnjbroj;
	private JTextField txtTip;
	private JTextField txtStopa;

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
	private JTextField txtRezidualna;
	private JTextField txtOtpisDatum;
	private JTextField txtOtpisKol;
	private JTextField txtOtpisProc;
	private JTextField txtOtpisNab;
	private JTextField txtOtpisIsp;

	private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;
	private JTextField txtLokacija;
	private JTextField txtLokacijaNaziv;
	private JTextField txtDobavljac;
	private JTextField txtDobavljacNaziv;
	private JTextField txtKupac;
	private JTextField txtKupacNaziv;
	private JTextField txtOznakaNaziv;

	private JTextArea txtOpis;

	private JTextField txtDatproc;

	private JTextField txtProcVrednost;

	private JTextField txtRevalorizacija;

	private DBTableModel mdlSpisak;

	/**
	 * When on, the labels switch to location wording, the description area is laid out, and OPIS
	 * is read and written.
	 */
	boolean opcijaOsVode = false;
	/**
	 * When on, units are resolved from osnovna_jed filtered by POSID instead of from jed.
	 */
	boolean opcija_radna = false;

	/**
	 * Sets up the list model before any query runs, so onShow can set the query on mdlSpisak
	 * directly.
	 */
	public UnosPopisa(Application aApp) {
		super(aApp, 500, 190);
		setTitle("Unos popisa osnovnih sredstava");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		pack();
	}

	/**
	 * Only year, inventory number, quantity, purchase value and value adjustment are created as
	 * editable fields; every other field is read-only and filled by naEkran.
	 */
	protected void initComponents() {
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		// Each editable field gets a ProveraUnosaListener, which routes focus changes on that
		// field to unosIspravanDo.
		txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		txtInvbroj = SwingUtil.createSelectAllTextField(90, true, 4);
		txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtInvbroj.setDocument(new NumberDocument(10));

		// Lets the user browse assets from the inventory number field; unosIspravanDo rebinds this
		// browse to the chosen year.
		txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(txtInvbroj,
				application));
		txtNaziv = SwingUtil.createReadOnlyTextField(650);
		txtNombr = SwingUtil.createReadOnlyTextField(55);
		txtKnjbroj = SwingUtil.createReadOnlyTextField(360);
		txtTip = SwingUtil.createReadOnlyTextField(355);
		txtPos = SwingUtil.createReadOnlyTextField(50, 4);
		txtPosNaziv = SwingUtil.createReadOnlyTextField(310);
		// Each code field is paired with a name field through NazivPoKljucuListener, given the
		// lookup table, its key column and its name column; naEkran refreshes these pairs with
		// odreagujZa.
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNaziv,
				"POS", "SIFRA", "NAZIV"));
		txtJed = SwingUtil.createReadOnlyTextField(60, 4);
		txtJedNaziv = SwingUtil.createReadOnlyTextField(295);
		txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv,
				"JED", "SIFRA", "NAZIV"));
		txtLokacija = SwingUtil.createReadOnlyTextField(50, 4);
		txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(310);
		txtLokacija.addFocusListener(new NazivPoKljucuListener(txtLokacija,
				txtLokacijaNaziv, "LOKACIJA", "SIFRA", "NAZIV"));
		txtDobavljac = SwingUtil.createReadOnlyTextField(60, 4);
		txtDobavljacNaziv = SwingUtil.createReadOnlyTextField(295);
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac,
				txtDobavljacNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtKupac = SwingUtil.createReadOnlyTextField(50, 4);
		txtKupacNaziv = SwingUtil.createReadOnlyTextField(310);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,
				txtKupacNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtAmortgrupa = SwingUtil.createReadOnlyTextField(60);
		txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(295);
		txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa,
				txtAmortgrupaNaziv, "AMOR", "SIFRA", "NAZIV"));
		txtSinkonto = SwingUtil.createReadOnlyTextField(50);
		txtSinkontoNaziv = SwingUtil.createReadOnlyTextField(310);
		// Both account fields use table KONT with columns KONTO and NAZ, unlike the SIFRA and
		// NAZIV pair used by the other lookups.
		txtSinkonto.addFocusListener(new NazivPoKljucuListener(txtSinkonto,
				txtSinkontoNaziv, "KONT", "KONTO", "NAZ"));
		txtKontoisp = SwingUtil.createReadOnlyTextField(60);
		txtKontoispNaziv = SwingUtil.createReadOnlyTextField(295);
		txtKontoisp.addFocusListener(new NazivPoKljucuListener(txtKontoisp,
				txtKontoispNaziv, "KONT", "KONTO", "NAZ"));
		txtRadnik = SwingUtil.createReadOnlyTextField(50, 4);
		txtRadnikNaziv = SwingUtil.createReadOnlyTextField(310);
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,
				txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
		txtVek = SwingUtil.createReadOnlyTextField(40, 4);
		txtStopa = SwingUtil.createReadOnlyTextField(45, 4);
		txtDatnab = SwingUtil.createReadOnlyTextField(100);
		txtDatakt = SwingUtil.createReadOnlyTextField(100);
		txtDatot = SwingUtil.createReadOnlyTextField(100);
		txtKol = SwingUtil.createSelectAllTextField(45, true, 4);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(4));
		// Leaving quantity also fires SviPodaciZaSifruListener; onItemSelect fires the same
		// listener to load a record in view mode.
		txtKol.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNab = SwingUtil.createSelectAllTextField(100, true, 4);
		txtNab.addFocusListener(new ProveraUnosaListener(this));
		txtNab.setDocument(new NumberDocument(17, 2));
		txtIsp = SwingUtil.createSelectAllTextField(100, true, 4);
		txtIsp.addFocusListener(new ProveraUnosaListener(this));
		txtIsp.setDocument(new NumberDocument(17, 2));
		// Sends focus from the last editable field to the first button, so tabbing ends the entry
		// sequence there.
		txtIsp.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSadasnja = SwingUtil.createReadOnlyTextField(100, 4);
		// Proc. vrednost
		txtDatproc = SwingUtil.createReadOnlyTextField(100, 4);

		txtDatproc.setDocument(new DateDocument());
		txtDatproc.addFocusListener(new ProveraUnosaListener(this));

		txtProcVrednost = SwingUtil.createReadOnlyTextField(100, 4);
		txtProcVrednost.addFocusListener(new ProveraUnosaListener(this));
		txtProcVrednost.setDocument(new NumberDocument(17, 2));
		// Revalorizacija
		txtRevalorizacija = SwingUtil.createReadOnlyTextField(100, 4);
		txtRevalorizacija.addFocusListener(new ProveraUnosaListener(this));
		txtRevalorizacija.setDocument(new NumberDocument(17, 2));
		// Rezidualna vrednost
		txtRezidualna = SwingUtil.createReadOnlyTextField(100, 4);
		txtRezidualna.addFocusListener(new ProveraUnosaListener(this));
		txtRezidualna.setDocument(new NumberDocument(17, 2));

		txtOznaka = SwingUtil.createReadOnlyTextField(20, 4);
		txtOznakaNaziv = SwingUtil.createReadOnlyTextField(160);
		txtOznaka.addFocusListener(new NazivPoKljucuListener(txtOznaka,
				txtOznakaNaziv, "OZNAKA", "SIFRA", "NAZIV"));
		txtOtpis = SwingUtil.createReadOnlyTextField(20, 4);
		txtOtpisDatum = SwingUtil.createReadOnlyTextField(100);
		txtOtpisKol = SwingUtil.createReadOnlyTextField(20, 4);
		txtOtpisProc = SwingUtil.createReadOnlyTextField(45, 4);
		txtOtpisNab = SwingUtil.createReadOnlyTextField(100, 4);
		txtOtpisIsp = SwingUtil.createReadOnlyTextField(100, 4);

		txtOpis = SwingUtil.createTextArea();
		// The description area cannot take focus, so it stays out of the tab sequence even when it
		// is shown.
		txtOpis.setFocusable(false);
		txtOpis.setBackground(pozadina);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

	}

	/**
	 * Lays out 13 fixed rows in a grid at the north of a border pane. The description row is added
	 * at the south only when opcijaOsVode is on.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(13, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 109));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel("Inventurni broj:", 198));
		row.add(txtInvbroj);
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
		// The labels of this row and the next depend on opcijaOsVode, while the fields they sit
		// next to stay the same.
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:"
				: "Posl. jedinica:", 109));
		row.add(txtPos);
		row.add(txtPosNaziv);
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Podlokacija:" : "R.jed:",
				99));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Pozicija:"
				: "Lokacija:", 109));
		row.add(txtLokacija);
		row.add(txtLokacijaNaziv);
		row.add(SwingUtil.createJLabel("Dobav.:", 99));
		row.add(txtDobavljac);
		row.add(txtDobavljacNaziv);
		content.add(row);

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
		row.add(SwingUtil
				.createJLabel(
						new StringBuilder("Rezidualna ").append(
								Nazivi.vrijed(true)).toString(), 109));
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
		if (opcijaOsVode) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)", 109));
			row.add(SwingUtil.areaInScrollPane(txtOpis, 542, 35));
			content1.add(row, BorderLayout.SOUTH);
		}
		aContainer.add(content1);
	}

	/**
	 * Defaults the year to the company's year only while godina is 0. The parameters are then
	 * added in the order that opcO expects. For example, with popispred on, the list is [company
	 * code, godina]; with it off, the list is [godina].
	 */
	public void onShow() {
		if (godina == 0) {
			txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
			godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		}
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.popispred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}
		params.add(new Integer(godina));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Returns early while the model has no columns, because setColumn looks columns up by
		// their alias names.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
		SwingUtil.setColumn(tblSpisak, "Invbroj", 40, 60, 100);
		super.configureTable();
	}

	/**
	 * Copies every screen field into its private field. Numbers parse with the fallback passed as
	 * the second argument (0 here), so an empty field becomes 0, and dates go through
	 * Util.strToDate.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		invbroj = NumberUtil.strToLongDef(txtInvbroj.getText().trim(), 0L);
		naziv = txtNaziv.getText().trim();
		knjbroj = txtKnjbroj.getText().trim();
		tip = txtTip.getText().trim();
		// txtPos feeds pos and txtJed feeds rjedinica, the codes that upis turns into posid and
		// jedid.
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		nombr = txtNombr.getText().trim();
		rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		lokacija = NumberUtil.strToIntDef(txtLokacija.getText().trim(), 0);
		dobavljac = NumberUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
		amortgrupa = txtAmortgrupa.getText().trim();
		sinkonto = txtSinkonto.getText().trim();
		kontoisp = txtKontoisp.getText().trim();
		stopa = NumberUtil.strToDoubleDef(txtStopa.getText().trim(), 0);
		datnab = Util.strToDate(txtDatnab.getText().trim());
		datakt = Util.strToDate(txtDatakt.getText().trim());
		datot = Util.strToDate(txtDatot.getText().trim());
		kol = NumberUtil.strToIntDef(txtKol.getText().trim(), 0);
		nab = NumberUtil.strToDoubleDef(txtNab.getText().trim(), 0);
		isp = NumberUtil.strToDoubleDef(txtIsp.getText().trim(), 0);
		vek = NumberUtil.strToDoubleDef(txtVek.getText().trim(), 0);
		datproc = Util.strToDate(txtDatproc.getText().trim());
		procvrednost = NumberUtil.strToDoubleDef(txtProcVrednost.getText()
				.trim(), 0);
		// revalorizacija
		revalorizacija = NumberUtil.strToDoubleDef(txtRevalorizacija.getText()
				.trim(), 0);
		// rezidualna vrednost
		rezidualnavred = NumberUtil.strToDoubleDef(txtRezidualna.getText()
				.trim(), 0);
		oznaka = NumberUtil.strToIntDef(txtOznaka.getText().trim(), 0);
		// The description is read only when its area is laid out.
		if (opcijaOsVode) {
			opis = txtOpis.getText().trim();
		}
		otpis = txtOtpis.getText().trim();
		otpisdatum = Util.strToDate(txtOtpisDatum.getText().trim());
		otpiskol = NumberUtil.strToIntDef(txtOtpisKol.getText().trim(), 0);
		otpisproc = NumberUtil.strToDoubleDef(txtOtpisProc.getText().trim(), 0);
		otpisnab = NumberUtil.strToDoubleDef(txtOtpisNab.getText().trim(), 0);
		otpisisp = NumberUtil.strToDoubleDef(txtOtpisIsp.getText().trim(), 0);
	}

	/**
	 * When slogPronadjen is false, every data field is cleared but year and inventory number keep
	 * what the user typed, so the key can be corrected and read again.
	 */
	public void naEkran() {

		if (slogPronadjen) {
			txtGodina.setText(String.valueOf(godina));
			txtInvbroj.setText(String.valueOf(invbroj));
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtKnjbroj.setText(slogPronadjen ? knjbroj : "");
		txtTip.setText(slogPronadjen ? tip : "");
		// The business-unit field shows poslovna, the code citanje found from posid.
		txtPos.setText(slogPronadjen ? (new StringBuilder().append(poslovna))
				.toString() : "");
		txtNombr.setText(slogPronadjen ? (new StringBuilder().append(nombr))
				.toString() : "");
		txtJed.setText(slogPronadjen ? (new StringBuilder().append(rjedinica))
				.toString() : "");
		txtLokacija.setText(slogPronadjen ? (new StringBuilder()
				.append(lokacija)).toString() : "");
		txtDobavljac.setText(slogPronadjen ? (new StringBuilder()
				.append(dobavljac)).toString() : "");
		txtKupac.setText(slogPronadjen ? (new StringBuilder().append(kupac))
				.toString() : "");
		txtRadnik.setText(slogPronadjen ? (new StringBuilder().append(radnik))
				.toString() : "");
		txtAmortgrupa.setText(slogPronadjen ? amortgrupa : "");
		txtSinkonto.setText(slogPronadjen ? sinkonto : "");
		txtKontoisp.setText(slogPronadjen ? kontoisp : "");
		txtStopa.setText(slogPronadjen ? (new StringBuilder().append(stopa))
				.toString() : "");
		txtKol.setText(slogPronadjen ? (new StringBuilder().append(kol))
				.toString() : "");
		txtDatnab.setText(slogPronadjen ? Util.formatDate(datnab) : "");
		txtDatakt.setText(slogPronadjen ? Util.formatDate(datakt) : "");
		txtDatot.setText(slogPronadjen ? Util.formatDate(datot) : "");
		txtNab.setText(slogPronadjen ? (new StringBuilder().append(nab))
				.toString() : "");
		txtIsp.setText(slogPronadjen ? (new StringBuilder().append(isp))
				.toString() : "");
		txtVek.setText(slogPronadjen ? (new StringBuilder().append(vek))
				.toString() : "");
		txtDatproc.setText(slogPronadjen ? Util.formatDate(datproc) : "");
		txtProcVrednost.setText(slogPronadjen ? (new StringBuilder()
				.append(procvrednost)).toString() : "");
		txtRevalorizacija.setText(slogPronadjen ? (new StringBuilder()
				.append(revalorizacija)).toString() : "");
		txtRezidualna
				.setText(slogPronadjen ? (new StringBuilder()
						.append(rezidualnavred)).toString() : "");
		txtOznaka.setText(slogPronadjen ? (new StringBuilder().append(oznaka))
				.toString() : "");
		// Computed even when nothing was found, but shown only for a found record. For example,
		// nab 1000.50 and isp 250.25 give 750.25.
		sadasnja = NumberUtil.round(nab - isp, 2);
		txtSadasnja.setText(slogPronadjen ? (new StringBuilder()
				.append(sadasnja)).toString() : "");
		// Refreshes the name shown for the inventory number after its field text has been set.
		NazivPoKljucuListener.odreagujZa(txtInvbroj);
		txtOtpis.setText(slogPronadjen ? otpis : "");
		txtOtpisDatum.setText(slogPronadjen ? Util.formatDate(otpisdatum) : "");
		txtOtpisKol.setText(slogPronadjen ? (new StringBuilder()
				.append(otpiskol)).toString() : "");
		txtOtpisProc
				.setText(slogPronadjen ? (new StringBuilder().append(otpisproc))
						.toString() : "");
		txtOtpisNab.setText(slogPronadjen ? (new StringBuilder()
				.append(otpisnab)).toString() : "");
		txtOtpisIsp.setText(slogPronadjen ? (new StringBuilder()
				.append(otpisisp)).toString() : "");
		if (opcijaOsVode) {
			txtOpis.setText(slogPronadjen ? (new StringBuilder().append(opis))
					.toString() : "");
		}
		NazivPoKljucuListener.odreagujZa(txtSinkonto);
		NazivPoKljucuListener.odreagujZa(txtKontoisp);
		NazivPoKljucuListener.odreagujZa(txtPos);
		// Rebinds the unit field on every display, because its lookup depends on the current posid
		// when opcija_radna is on; posid must therefore already be set by citanje. Unbinding first
		// keeps two listeners from being attached at once.
		if (opcija_radna) {
			NazivPoKljucuListener.razvezi(txtJed);
			NazivPoKljucuListener.povezi(txtJed, txtJedNaziv, "osnovna_jed",
					"SIFRA", "NAZIV", "POSID", Integer.valueOf(posid));
		}
		if (!opcija_radna) {
			NazivPoKljucuListener.razvezi(txtJed);
			NazivPoKljucuListener.povezi(txtJed, txtJedNaziv, "jed", "SIFRA",
					"NAZIV");
		}
		// Refreshes the unit name only after the rebinding, so it uses the table chosen above.
		NazivPoKljucuListener.odreagujZa(txtJed);
		NazivPoKljucuListener.odreagujZa(txtLokacija);
		NazivPoKljucuListener.odreagujZa(txtDobavljac);
		NazivPoKljucuListener.odreagujZa(txtRadnik);
		NazivPoKljucuListener.odreagujZa(txtKupac);
		NazivPoKljucuListener.odreagujZa(txtOznaka);
		NazivPoKljucuListener.odreagujZa(txtAmortgrupa);
		txtKol.selectAll();
	}

	/**
	 * Validates the form step by step in field order. Leaving a field succeeds once every field
	 * before it is valid. For example, leaving txtNab while kol is 0 shows the quantity message
	 * and moves focus back to txtKol.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the year field is always accepted, since it is the first field in the sequence.
		if (aControl == txtGodina) {
			return true;
		}
		saEkrana();
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// Once the year is known, leaving the inventory number rebinds the browse to that year and
		// reloads the list through onShow.
		if (aControl == txtInvbroj) {
			KeyListeners.poveziBrowseOsnovna(txtInvbroj, application, godina);
			onShow();
			return true;
		}
		if (invbroj == 0L) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Inventurni broj je neophodno unijeti.");
			SwingUtil.setFocusTo(txtInvbroj, true);
			return false;
		}

		if (aControl == txtKol) {
			return true;
		}
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Količinu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		if (aControl == txtNab) {
			return true;
		}
		if (nab == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Nabavnu vrijednst je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNab, true);
			return false;
		}
		if (aControl == txtIsp) {
			return true;
		}
		// Rejects a value adjustment larger than the purchase value. For example, nab 100 and isp
		// 120 sends focus back to txtNab. Equal values pass and give a current value of 0.
		if (isp > nab) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Neophodno unijeti nabavnu veću u odnosu na ispravku.");
			SwingUtil.setFocusTo(txtNab, true);
			return false;
		}

		else {

			// This value is not rounded; naEkran and the txtDatproc branch below round it to 2
			// decimals.
			sadasnja = nab - isp;
			txtSadasnja.setText(new StringBuilder().append(sadasnja).toString());

		}
		// When leaving the processing-date field, the current value is recomputed rounded to 2
		// decimals, unless it is already 0.
		if (aControl == txtDatproc) {
			if (sadasnja != 0) {
				sadasnja = NumberUtil.round(nab - isp, 2);
				txtSadasnja.setText(new StringBuilder().append(sadasnja)
						.toString());
				txtSadasnja.selectAll();
				SystemOut.println(new StringBuilder(
						"**sadasnjanab1----------****").append(nab).toString());
				SystemOut.println(new StringBuilder(
						"**sadasnjaisp1----------****").append(isp).toString());
				SystemOut.println(new StringBuilder("**sadasnja1----------****")
						.append(sadasnja).toString());
			}
			return true;
		}
		if (aControl == txtProcVrednost) {
			return true;
		}
		if (aControl == txtRevalorizacija) {
			return true;
		}

		return true;
	}

	/**
	 * Reads the record again so the confirmation quotes the stored name. It stops silently if the
	 * key matches no asset or the user declines; otherwise the parent class deletes.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder("Osnovna \"").append(naziv).append("\"")
						.toString());
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * saEkrana supplies the current year. The parameters follow opcO's order. If the print dialog
	 * is cancelled, the method returns before any data is collected, and the dialog's title
	 * becomes the izv_naslov report parameter.
	 */
	public void printPressed(Component aControl) {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.popispred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}
		params.add(new Integer(godina));
		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams
				.put("APP_VERSION", "Primjer Soft Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO", "Primjer Soft - 011/555-0100");
		// Passes the location option so the report can use it.
		rptParams.put("opcijaOsVode", opcijaOsVode);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"IzvPopisOsnovna", getTitle());
		if (!sd.execute()) {
			return;
		}
		rptParams.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("IzvPopisOsnovna", DataCollector.prikupiPodatkeZa(
				SQL_REPORT, params), rptParams, application);
	}

	/**
	 * Reads the master asset row from osnovna by year and inventory number, and by company only
	 * when Opcije.osnovnapred is on. The result reflects only this master row. If it is missing,
	 * every field below is reset to 0, an empty string or null.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.osnovnapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("INVBROJ", invbroj);
		CursorTableModel rs = readTab("osnovna");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		knjbroj = slogPronadjen ? rs.getStringAtCol("KNJBROJ") : "";
		tip = slogPronadjen ? rs.getStringAtCol("TIP") : "";
		posid = slogPronadjen ? rs.getIntAtCol("POSID") : 0;
		lokacijaid = slogPronadjen ? rs.getIntAtCol("LOKACIJAID") : 0;
		// The supplier is stored as a code in DOBAVLJAC, so unlike the other references it needs
		// no ID lookup.
		dobavljac = slogPronadjen ? rs.getIntAtCol("DOBAVLJAC") : 0;
		kupacid = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
		kupac = slogPronadjen ? rs.getIntAtCol("KUPAC") : 0;
		nombr = slogPronadjen ? rs.getStringAtCol("NOMBR") : "";
		jedid = slogPronadjen ? rs.getIntAtCol("JEDID") : 0;
		amortgrupa = slogPronadjen ? rs.getStringAtCol("AMORTGRUPA") : "";
		sinkontoid = slogPronadjen ? rs.getIntAtCol("SINKONTOID") : 0;
		kontoispid = slogPronadjen ? rs.getIntAtCol("KONTOISPID") : 0;
		stopa = slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0;
		kol = slogPronadjen ? rs.getIntAtCol("KOL") : 0;
		datnab = slogPronadjen ? rs.getDateAtCol("DATNAB") : null;
		datakt = slogPronadjen ? rs.getDateAtCol("DATAKT") : null;
		datot = slogPronadjen ? rs.getDateAtCol("DATOT") : null;
		nab = slogPronadjen ? rs.getDoubleAtCol("NAB") : 0;
		isp = slogPronadjen ? rs.getDoubleAtCol("ISP") : 0;
		datproc = slogPronadjen ? rs.getDateAtCol("DATPROC") : null;
		procvrednost = slogPronadjen ? rs.getDoubleAtCol("PROCVREDNOST") : 0;
		revalorizacija = slogPronadjen ? rs.getDoubleAtCol("REVALORIZACIJA")
				: 0;
		// vek
		vek = slogPronadjen ? rs.getDoubleAtCol("VEK") : 0;
		rezidualnavred = slogPronadjen ? rs.getDoubleAtCol("REZIDUALNA") : 0;
		oznaka = slogPronadjen ? rs.getIntAtCol("OZNAKA") : 0;
		otpis = slogPronadjen ? rs.getStringAtCol("OTPIS") : "";
		otpisdatum = slogPronadjen ? rs.getDateAtCol("OTPISDATUM") : null;
		otpiskol = slogPronadjen ? rs.getIntAtCol("OTPIS_KOL") : 0;
		otpisproc = slogPronadjen ? rs.getDoubleAtCol("OTPIS_PROC") : 0;
		otpisnab = slogPronadjen ? rs.getDoubleAtCol("OTPIS_NAB") : 0;
		otpisisp = slogPronadjen ? rs.getDoubleAtCol("OTPIS_ISP") : 0;
		radnikid = slogPronadjen ? rs.getIntAtCol("RADNIKID") : 0;
		// OPIS is read only when the location option is on, matching saEkrana and upis.
		if (opcijaOsVode) {
			opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		}
		// Each pair below turns a stored ID into its code through the ID column of a lookup table;
		// an empty result gives 0 or an empty string.
		dodajUslov("ID", kupacid);
		// After this lookup kupacid holds the komt SIFRA, while kupac keeps the KUPAC column value
		// read above.
		rs = findCol("komt", "SIFRA");
		kupacid = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", radnikid);
		rs = findCol("radnik", "SIFRA");
		radnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", lokacijaid);
		rs = findCol("lokacija", "SIFRA");
		lokacija = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", posid);
		rs = findCol("pos", "SIFRA");
		poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", sinkontoid);
		rs = findCol("kont", "KONTO");
		sinkonto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		dodajUslov("ID", kontoispid);
		rs = findCol("kont", "KONTO");
		kontoisp = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		// Uses the same table choice as naEkran's binding of the unit field: jed when opcija_radna
		// is off, osnovna_jed when it is on.
		if (!opcija_radna) {
			dodajUslov("ID", jedid);
			rs = findCol("jed", "SIFRA");
			rjedinica = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		} else {
			dodajUslov("ID", jedid);
			rs = findCol("osnovna_jed", "SIFRA");
			rjedinica = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}

		// Then looks for an existing count record with the same key. If one is found, its NAB, ISP
		// and KOL replace the master values; if not, the master values stay.
		if (Opcije.popispred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("INVBROJ", invbroj);
		rs = readTab("osnovna_popis");
		nab = !rs.isEmpty() ? rs.getDoubleAtCol("NAB") : nab;
		isp = !rs.isEmpty() ? rs.getDoubleAtCol("ISP") : isp;
		kol = !rs.isEmpty() ? rs.getIntAtCol("KOL") : kol;
		return slogPronadjen;
	}

	/**
	 * Turns each screen code back into a database ID, limiting each lookup to the company when its
	 * option is on, and then inserts a row into osnovna_popis. It returns the insert result, or
	 * false without inserting when the main account is not found.
	 */
	public boolean upis() {

		// identifikatori post
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos", "ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori jed
		if (Opcije.jedpred && !opcija_radna) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", rjedinica);
		if (opcija_radna) {
			dodajUslov("POSID", posid);
		}
		rs = findCol(opcija_radna ? "osnovna_jed" : "jed", "ID");
		jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori komt
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", dobavljac);
		rs = findCol("komt", "ID");
		dobavljacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori radnik
		if (Opcije.radnikpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", radnik);
		rs = findCol("radnik", "ID");
		radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori lokacija
		if (Opcije.lokacijapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", lokacija);
		rs = findCol("lokacija", "ID");
		lokacijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori komt
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", kupac);
		rs = findCol("komt", "ID");
		kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// identifikatori kontoi
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", sinkonto);
		rs = findCol("kont", "ID");
		sinkontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// An unresolved main account stops the save before any column is added. The later lookups
		// and the insert do not run.
		if (sinkontoid == 0) {
			return false;
		}
		// identifikatori kontoispid
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", kontoisp);
		rs = findCol("kont", "ID");
		kontoispid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// upis osnovna popis
		if (Opcije.popispred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("INVBROJ", invbroj);
		if (!Opcije.popispred) {
			dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUpis("NAZIV", naziv);
		SystemOut.println(new StringBuilder(
				"**************************knjbroj")
				.append(knjbroj).toString());
		
		dodajUpis("KNJBROJ", knjbroj);
		dodajUpis("TIP", tip);
		dodajUpis("POSID", posid);
		dodajUpis("JEDID", jedid);
		dodajUpis("LOKACIJAID", lokacijaid);
		dodajUpis("DOBAVLJACID", dobavljacid);
		dodajUpis("RADNIKID", radnikid);
		dodajUpis("DOBAVLJAC", dobavljac);
		dodajUpis("KUPAC", kupac);
		dodajUpis("KUPACID", kupacid);
		dodajUpis("NOMBR", nombr);
		dodajUpis("AMORTGRUPA", amortgrupa);
		dodajUpis("SINKONTOID", sinkontoid);
		dodajUpis("KONTOISPID", kontoispid);
		dodajUpis("STOPA", stopa);
		dodajUpis("KOL", kol);
		// Null dates are replaced with a fixed date parsed from a string literal, so every date
		// column gets a value.
		dodajUpis("DATNAB", (datnab == null) ? Util.strToDate("01.01.0001")
				: datnab);
		dodajUpis("DATAKT", (datakt == null) ? Util.strToDate("01.01.0001")
				: datakt);
		dodajUpis("DATOT", (datot == null) ? Util.strToDate("01.01.0001")
				: datot);
		dodajUpis("NAB", nab);
		dodajUpis("ISP", isp);
		dodajUpis("VEK", vek);
		// rezidualna vrednost
		dodajUpis("REZIDUALNA", rezidualnavred);
		dodajUpis("OZNAKA", oznaka);
		dodajUpis("OTPIS", otpis);
		dodajUpis("OTPISDATUM", (otpisdatum == null) ? Util
				.strToDate("01.01.0001") : otpisdatum);
		dodajUpis("OTPIS_KOL", otpiskol);
		dodajUpis("OTPIS_PROC", otpisproc);
		dodajUpis("OTPIS_NAB", otpisnab);
		dodajUpis("OTPIS_ISP", otpisisp);
		if (opcijaOsVode) {
			dodajUpis("OPIS", opis);
		}
		// Records the user's code and the current time with every row.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new java.util.Date());

		boolean result = insertTab("osnovna_popis");
		return result;
	}

	/**
	 * Deletes the count record using the same key as the overlay read at the end of citanje; the
	 * master asset row is left alone.
	 */
	public boolean brisanje() {
		if (Opcije.popispred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("INVBROJ", invbroj);
		boolean result = deleteTab("osnovna_popis");
		return result;
	}

	/**
	 * After a successful action, requeries the list, marks nothing as found so naEkran clears the
	 * data fields, and puts the cursor back on the inventory number.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtInvbroj, true);
	}

	/**
	 * Copies the selected row's year and inventory number from columns 0 and 1 of SQL_LIST. In
	 * edit mode, focus moves to quantity. Otherwise the quantity field's SviPodaciZaSifruListener
	 * is fired directly to load the record.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtGodina.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtInvbroj.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtKol, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtKol);
		}
	}
}
