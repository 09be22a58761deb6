/*
 * Swing form for booking and checking in guests: a stay is stored as several rows of
 * prom_rezervacija_prijava that share one ID and are numbered by RBR, one row per guest position.
 * unosIspravanDo validates the fields in screen order and resolves the codes typed by the user
 * into row IDs (gostID, komtID, sobaID, sklaid, uslugaId) and a price. upis depends on those
 * resolved values when it writes the rows. citanje loads the guest's open stay into fields,
 * naEkran copies those fields to the screen, and saEkrana reads the screen back. The table below
 * the form lists every row of the current stay, and selecting a row writes edits made in it
 * through upisGosta. Each database call is preceded by dodajUslov/dodajUpis calls that give its
 * conditions and values, so the order of those calls and the query they precede belong together.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Form hooks inherited from PrometFrame are overridden here; the item and second-tab hooks are
 * left empty or return false.
 */
public class PrometPrijava extends PrometFrame {

	private JTextField txtSifraGost;
	private JTextField txtSifraGostNaziv;
	private JTextField txtSifraKomt;
	private JTextField txtSifraKomtNaziv;
	private JTextField txtDatumDolaska;
	private JTextField txtDatumOdlaska;
	private JTextField txtMinDolaska;
	private JTextField txtMinOdlaska;
	private JTextField txtSatDolaska;
	private JTextField txtSatOdlaska;
	private JTextField txtSifraSobe;
	private JTextField txtSifraSobeNatpis;
	private JTextField txtBrojGostiju;
	private JTextField txtSkla;
	private JTextField txtSklaNaziv;
	private JTextField txtUsluga;
	private JTextField txtUslugaNaziv;
	private JTextField txtOpis;
	private JCheckBox chkPrijava;
	private JCheckBox checkDorucak;
	private JCheckBox checkRucak;
	private JCheckBox checkVecera;

	/**
	 * Shared ID of all rows of the current stay; 0 means the guest has no open stay, and upis then
	 * searches for a free ID.
	 */
	private int prijavaID = 0;
	/**
	 * Stored in VRPROM: "PR" when chkPrijava is checked, "RE" otherwise, and citanje uses "RE" as
	 * the default when no row is found.
	 */
	private String prijavaRezervacija;
	/**
	 * Each *sifra* field holds the code the user types, and the matching *ID field holds the row
	 * ID that the database rows reference.
	 */
	private int sifraGost;
	private int gostID;
	private int sifraKomt;
	private int komtID;
	private java.util.Date datumDolazka;
	private int satDolazka;
	private int minDolazka;
	private java.util.Date datumOdlazka;
	private int satOdlazka;
	private int minOdlazka;
	private int sifraSobe;
	private int sobaID;
	/**
	 * SIFVRSTESOBE of the chosen room; ucitajNomen uses it as the room type in the reception price
	 * list lookup.
	 */
	private int tipSobe;
	/**
	 * Bed count from reg_vrstasoba.KREVETA; unosIspravanDo rejects a guest count above it, and the
	 * count is 0 when the room has no type row.
	 */
	private int brojKreveta;
	private int brojGostiju;
	private int sifraSkla;
	private int sklaid;
	private int usluga;
	private int uslugaId;
	/**
	 * Per-person price set by ucitajNomen and written to CIJENA on every row of the stay.
	 */
	private double cena;
	
	private boolean dorucak = false;
	private boolean rucak = false;
	private boolean vecera = false;
	/**
	 * Company year, passed to the service browse so the service list is bound to it.
	 */
	private int godina = 0;
	/**
	 * Guest count as last read by citanje; upis compares it with brojGostiju to decide which
	 * positions to insert, update or delete.
	 */
	int stariBrojGostiju = 0;
	private String opis;

	/**
	 * Rows of the current stay shown in tblSpisak2; upis also reuses this field for a
	 * single-column lookup, and onShow rebuilds it afterwards.
	 */
	private CursorTableModel cursorPrijave;

	private static final long serialVersionUID = 1L;

	public PrometPrijava(Application aApp) {
		super(aApp);
		setTitle("Prijava");
		godina = Procedure.godina_preduzeca;
		pack();
	}
	
	/**
	 * Prefills room, guest and arrival date; a guest code of 0 leaves the guest field empty. The
	 * fields are used right after super(aApp), so the base constructor has to have created them by
	 * then.
	 */
	public PrometPrijava(Application aApp, int aSifraSobe, int aSifraGosta, Date aDatumDolazka) {
		super(aApp);
		setTitle("Prijava");
		godina = Procedure.godina_preduzeca;
		txtSifraSobe.setText(aSifraSobe + "");
		if (aSifraGosta != 0) {
			txtSifraGost.setText(aSifraGosta + "");
		}
		txtDatumDolaska.setText(Util.formatDate(aDatumDolazka)+ "");
		pack();
	}	
	
	@Override
	protected void initComponents() {
		// The stay table edits double values through a DoubleEditor with the pattern
		// "#########0.##".
		tblSpisak2 = getTable(500, 200, new DoubleEditor("#########0.##"));
		txtSifraGost = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraGost.setDocument(new NumberDocument(10));
		txtSifraGostNaziv = SwingUtil.createReadOnlyTextField(321);
		txtSifraGost.addFocusListener(new ProveraUnosaListener(this));
		// The guest name shown is IME and PREZIME joined with a space.
		txtSifraGost.addFocusListener(new NazivPoKljucuListener(
				txtSifraGost, txtSifraGostNaziv, "reg_gost",
				"SIFRA", "CONCAT(IME, ' ', PREZIME) AS NAZIV"));
		txtSifraGost.addKeyListener(KeyListeners.browseGoste(txtSifraGost, application,potvrda));

		txtSifraKomt = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraKomt.setDocument(new NumberDocument(10));
		txtSifraKomtNaziv = SwingUtil.createReadOnlyTextField(321);
		txtSifraKomt.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomt.addFocusListener(new NazivPoKljucuListener(
				txtSifraKomt, txtSifraKomtNaziv, "komt",
				"SIFRA", "NAZIV"));
		txtSifraKomt.addKeyListener(KeyListeners.browseKomt(txtSifraKomt,
				application));
		txtSifraKomt.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatumDolaska = SwingUtil.createSelectAllTextField(100, true);
		txtDatumDolaska.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDolaska.setDocument(new DateDocument());

		txtSatDolaska = SwingUtil.createSelectAllTextField(50, true);
		txtSatDolaska.addFocusListener(new ProveraUnosaListener(this));
		txtSatDolaska.setDocument(new NumberDocument(2));
		txtMinDolaska = SwingUtil.createSelectAllTextField(50, true);
		txtMinDolaska.addFocusListener(new ProveraUnosaListener(this));
		txtMinDolaska.setDocument(new NumberDocument(2));

		txtDatumOdlaska = SwingUtil.createSelectAllTextField(100, true);
		txtDatumOdlaska.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOdlaska.setDocument(new DateDocument());

		txtSatOdlaska = SwingUtil.createSelectAllTextField(50, true);
		txtSatOdlaska.addFocusListener(new ProveraUnosaListener(this));
		txtSatOdlaska.setDocument(new NumberDocument(2));
		txtMinOdlaska = SwingUtil.createSelectAllTextField(50, true);
		txtMinOdlaska.addFocusListener(new ProveraUnosaListener(this));
		txtMinOdlaska.setDocument(new NumberDocument(2));

		chkPrijava = SwingUtil.createJCheckBox("Prijava", false, true);

		checkDorucak = SwingUtil.createJCheckBox("Doručak", false, true);

		checkRucak = SwingUtil.createJCheckBox("Ručak", false, true);

		checkVecera = SwingUtil.createJCheckBox("Večera", false, true);

		txtSifraSobe = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraSobeNatpis = SwingUtil.createReadOnlyTextField(321);
		txtSifraSobe.setDocument(new NumberDocument(10));
		txtSifraSobe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSobe.addFocusListener(new NazivPoKljucuListener(
				txtSifraSobe, txtSifraSobeNatpis, "reg_soba", "SIFRA", "NAZIV"));
		txtSifraSobe.addKeyListener(KeyListeners.browseSoba(txtSifraSobe, application));

		txtBrojGostiju = SwingUtil.createSelectAllTextField(50, true);
		txtBrojGostiju.addFocusListener(new ProveraUnosaListener(this));
		txtBrojGostiju.setDocument(new NumberDocument(2));

		txtSkla = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSkla.setDocument(new NumberDocument(10));
		txtSklaNaziv = SwingUtil.createReadOnlyTextField(321);
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.addFocusListener(new NazivPoKljucuListener(
				txtSkla, txtSklaNaziv, "skla",
				"SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));

		txtUsluga = SwingUtil.createSelectAllTextField(55, true, 4);
		txtUsluga.setDocument(new NumberDocument(10));
		txtUslugaNaziv = SwingUtil.createReadOnlyTextField(321);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.addFocusListener(new NazivPoKljucuListener(
				txtUsluga, txtUslugaNaziv, "nomen",
				"SIFRA", "NAZIV"));
		// At this point sklaid is still 0. unosIspravanDo binds the browse again with the real
		// warehouse ID when focus reaches txtUsluga.
		KeyListeners.poveziBrowseNomenSmjestaj(txtUsluga, application, sklaid, godina, potvrda);

		txtOpis = SwingUtil.createSelectAllTextField(377, true);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument(new StringDocument(90));
		// After the note, focus moves to the first button so the user can confirm straight away.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel panelGlavni = createBorderPane();

		// Zero rows and one column lets the grid take any number of rows.
		JPanel redovi = createGridPane(0, 1);
		SwingUtil.addTitledBorder(redovi, "Osnovni podaci");

		JPanel napomena = createGridPane(1, 1);
		SwingUtil.addTitledBorder(napomena, "Napomena");
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Gost:", 100));
		row.add(txtSifraGost);
		row.add(txtSifraGostNaziv);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifraKomt);
		row.add(txtSifraKomtNaziv);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dolazak:", 100));
		row.add(txtDatumDolaska);
		row.add(SwingUtil.createJLabel("Sat:", 50));
		row.add(txtSatDolaska);
		row.add(SwingUtil.createJLabel("Min:", 50));
		row.add(txtMinDolaska);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odlazak:", 100));		
		row.add(txtDatumOdlaska);
		row.add(SwingUtil.createJLabel("Sat:", 50));
		row.add(txtSatOdlaska);
		row.add(SwingUtil.createJLabel("Min:", 50));
		row.add(txtMinOdlaska);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Soba:", 100));
		row.add(txtSifraSobe);
		row.add(SwingUtil.createJLabel("Br. gostiju:", 95));
		row.add(txtBrojGostiju);
		row.add(SwingUtil.createJLabel(" ", 50));
		row.add(chkPrijava);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSkla);
		row.add(txtSklaNaziv);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga:", 100));
		row.add(txtUsluga);
		row.add(txtUslugaNaziv);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(checkDorucak);
		row.add(checkRucak);
		row.add(checkVecera);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 100));
		row.add(txtOpis);
		redovi.add(row);

		panelGlavni.add(redovi, BorderLayout.NORTH);
		aContainer.add(panelGlavni);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Gost \""
				+ txtSifraGostNaziv.getText().trim() + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraGost);
		// Turns the guest code into the reg_gost ID, within the current company (SIFRAP).
		CursorTableModel rs = UnosFrame.findCol("reg_gost", "ID");
		gostID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("ID", prijavaID);
		dodajUslov("GOSTID", gostID);
		rs = findCol("prom_rezervacija_prijava", "NOSILAC");
		// Flags are stored as "D"/"N", and getBoolEunAtCol reads them as booleans.
		boolean nosilac = !rs.isEmpty() ? rs.getBoolEunAtCol("NOSILAC") : false;

		dodajUslov("ID", prijavaID);
		dodajUslov("GOSTID", gostID);
		boolean result = deleteTab("prom_rezervacija_prijava");

		if (nosilac) {
			dodajUslov("ID", prijavaID);
			dodajUslov("SOBAID", sobaID);
			// Any remaining row in the same stay and room becomes the new holder; when none is
			// left, noviNosilacId stays 0 and nothing is written.
			rs = findCol("prom_rezervacija_prijava", "GOSTID");
			int noviNosilacId = !rs.isEmpty() ? rs.getIntAtCol("GOSTID") : 0;

			if (noviNosilacId != 0) {
				dodajUslov("ID", prijavaID);
				dodajUslov("GOSTID", noviNosilacId);
				dodajUpis("NOSILAC", "D");
				insertTab("prom_rezervacija_prijava");
			}
		}
		return result;
	}

	@Override
	public boolean citanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraGost);
		CursorTableModel rs = UnosFrame.findCol("reg_gost", "ID");
		gostID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("GOSTID", gostID);
		dodajUslov("ZAKLJUCENO", "N");
		rs = readTab("prom_rezervacija_prijava");
		this.slogPronadjen = !rs.isEmpty();

		this.komtID = this.slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		this.prijavaRezervacija = this.slogPronadjen ? rs
				.getStringAtCol("VRPROM") : "RE";
		this.datumDolazka = this.slogPronadjen ? rs.getDateAtCol("DATUMDOL")
				: null;
		this.datumOdlazka = this.slogPronadjen ? rs.getDateAtCol("DATUMODL")
				: null;
		this.satDolazka = this.slogPronadjen ? rs.getIntAtCol("SATDOL") : 0;
		this.minDolazka = this.slogPronadjen ? rs.getIntAtCol("MINDOL") : 0;
		this.satOdlazka = this.slogPronadjen ? rs.getIntAtCol("SATODL") : 0;
		this.minOdlazka = this.slogPronadjen ? rs.getIntAtCol("MINODL") : 0;
		this.sobaID = this.slogPronadjen ? rs.getIntAtCol("SOBAID") : 0;
		this.brojGostiju = this.slogPronadjen ? rs.getIntAtCol("BROJGOSTIJU")
				: 0;
		// The count is remembered a second time so upis can tell which positions already exist.
		this.stariBrojGostiju = this.slogPronadjen ? rs.getIntAtCol("BROJGOSTIJU")
				: 0;
		this.sklaid = this.slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		this.uslugaId = this.slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
		this.cena = this.slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0;
		this.opis = this.slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		// When no row is found, breakfast defaults to checked while lunch and dinner default to
		// unchecked.
		this.dorucak = this.slogPronadjen ? rs.getBoolEunAtCol("DORUCAK")
				: true;
		this.rucak = this.slogPronadjen ? rs.getBoolEunAtCol("RUCAK") : false;
		this.vecera = this.slogPronadjen ? rs.getBoolEunAtCol("VECERA") : false;

		// Each lookup by ID gives code 0 when nothing matches, including when the ID itself is 0.
		dodajUslov("ID", komtID);
		rs = findCol("komt", "SIFRA");
		sifraKomt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", sobaID);
		rs = findCol("reg_soba", "SIFRA");
		sifraSobe = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		sifraSkla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", uslugaId);
		rs = findCol("nomen", "SIFRA");
		usluga = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return false;
	}

	/**
	 * When no record was found, the arrival date and room keep the text already typed, so values
	 * prefilled by the constructor survive. The other fields are cleared.
	 */
	public void naEkran() {
		txtSifraKomt.setText(this.slogPronadjen ? sifraKomt + "" : "");
		txtDatumDolaska.setText(this.slogPronadjen ? Util
				.formatDate(datumDolazka) : txtDatumDolaska.getText());
		txtDatumOdlaska
				.setText(this.slogPronadjen ? Util.formatDate(datumOdlazka)
						: "");
		txtSatDolaska
				.setText(this.slogPronadjen ? (satDolazka + "") : "");
		txtMinDolaska
				.setText(this.slogPronadjen ? (minDolazka + "") : "");
		txtSatOdlaska
				.setText(this.slogPronadjen ? (satOdlazka + "") : "");
		txtMinOdlaska
				.setText(this.slogPronadjen ? (minOdlazka + "") : "");
		txtSifraSobe.setText(this.slogPronadjen ? (sifraSobe + "")
				: txtSifraSobe.getText());
		txtBrojGostiju.setText(this.slogPronadjen ? (brojGostiju + "") : "");
		chkPrijava.setSelected(this.slogPronadjen ? prijavaRezervacija
				.equals("PR") : false);

		txtSkla.setText(this.slogPronadjen ? (sifraSkla + "") : "");
		txtUsluga.setText(this.slogPronadjen ? (usluga + "") : "");
		txtOpis.setText(this.slogPronadjen ? (opis + "") : "");

		// The meal boxes always follow the fields, even without a record, so after an empty read
		// only breakfast is checked.
		checkDorucak.setSelected(dorucak);
		checkRucak.setSelected(rucak);
		checkVecera.setSelected(vecera);

		// Refreshes the name fields, because setText alone does not fire the focus listeners that
		// fill them.
		NazivPoKljucuListener.odreagujZa(txtSifraKomt);
		NazivPoKljucuListener.odreagujZa(txtSifraSobe);
		NazivPoKljucuListener.odreagujZa(txtSkla);
		NazivPoKljucuListener.odreagujZa(txtUsluga);
	}

	@Override
	public void naEkranStavku() {
	}

	@Override
	public void naEkranTab2() {
	}

	/**
	 * Blank or non-numeric input becomes 0, except the guest count, which becomes 1. The ID fields
	 * are not touched here; they come from citanje or unosIspravanDo.
	 */
	public void saEkrana() {
		this.sifraGost = NumberUtil.strToIntDef(txtSifraGost.getText(), 0);
		this.sifraKomt = NumberUtil.strToIntDef(txtSifraKomt.getText(), 0);
		this.prijavaRezervacija = chkPrijava.isSelected() ? "PR" : "RE";
		this.datumDolazka = Util.strToDate(txtDatumDolaska.getText());
		this.satDolazka = NumberUtil.strToIntDef(txtSatDolaska.getText(), 0);
		this.minDolazka = NumberUtil.strToIntDef(txtMinDolaska.getText(), 0);
		this.datumOdlazka = Util.strToDate(txtDatumOdlaska.getText());
		this.satOdlazka = NumberUtil.strToIntDef(txtSatOdlaska.getText(), 0);
		this.minOdlazka = NumberUtil.strToIntDef(txtMinOdlaska.getText(), 0);
		this.sifraSobe = NumberUtil.strToIntDef(txtSifraSobe.getText(), 0);
		this.brojGostiju = NumberUtil.strToIntDef(txtBrojGostiju.getText(), 1);
		this.opis = txtOpis.getText().trim();

		this.sifraSkla = NumberUtil.strToIntDef(txtSkla.getText(), 0);
		this.usluga = NumberUtil.strToIntDef(txtUsluga.getText(), 0);

		this.dorucak = checkDorucak.isSelected();
		this.rucak = checkRucak.isSelected();
		this.vecera = checkVecera.isSelected();
	}

	@Override
	public void onShow() {
		String SQL = "SELECT G.SIFRA, G.IME, G.PREZIME, RS.SIFRA AS SOBA, RS.ID AS SOBAID, PRP.RBR AS RBR, PRP.DATUMDOL, PRP.DATUMODL, PRP.VRPROM AS VRSTA "
			+ "FROM prom_rezervacija_prijava AS PRP "
			+ "LEFT OUTER JOIN reg_soba AS RS ON PRP.SOBAID = RS.ID "
			+ "LEFT OUTER JOIN reg_gost AS G ON PRP.GOSTID=G.ID "
			+ "WHERE PRP.ID = ? ";
				
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prijavaID);
		
		cursorPrijave = DataCollector.vratiKursorZa(SQL,params);
		cursorPrijave = DataCollector.vratiKursorZa(SQL,params, new Integer[]{1, 2});	
		configureTable();
	}
	
	/**
	 * Stores what was edited in a table row. The guest's name is written under its code. If the
	 * room code in the row resolves to a room other than the row's SOBAID, and RBR is not 0, the
	 * row moves to that room. The moved guest becomes holder ("D") only when that room has no
	 * holder in the stay yet, and otherwise is written as "N". Rows with guest code 0 only trigger
	 * a reload, and the method always returns true.
	 */
	public boolean upisGosta(int arow) {
		if(cursorPrijave.getIntAtCol(arow, "SIFRA") != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", cursorPrijave.getIntAtCol(arow, "SIFRA"));
			dodajUpis("IME",cursorPrijave.getStringAtCol(arow, "IME"));
			dodajUpis("PREZIME", cursorPrijave.getStringAtCol(arow, "PREZIME"));			
			insertTab("reg_gost");
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", cursorPrijave.getIntAtCol(arow, "SIFRA")); 
			CursorTableModel rs = findCol("reg_gost","ID");
			int gostSaMrezeID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// SOBA in the cursor is the room code, so it is resolved to a reg_soba ID the same way
			// a typed room code is.
			dodajUslov("SIFRA", cursorPrijave.getIntAtCol(arow, "SOBA")); 
			rs = findCol("reg_soba","ID");
			int sobaSaMrezeID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
			if(sobaSaMrezeID == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sobu!");
			}

			SystemOut.println("prijavaID "+prijavaID);
			SystemOut.println("gostID "+gostSaMrezeID);
			SystemOut.println("sobaSaMrezeID "+sobaSaMrezeID);
			
			// Example: a row with SOBA 104 resolves to ID 9, its SOBAID is 7 and its RBR is 2, so
			// row 2 of the stay is written with SOBAID 9.
			if((sobaSaMrezeID != 0 && sobaSaMrezeID != cursorPrijave.getIntAtCol(arow, "SOBAID")) && (cursorPrijave.getIntAtCol(arow, "RBR") != 0)) {
				dodajUslov("ID", prijavaID); 
				dodajUslov("SOBAID", sobaSaMrezeID); 
				dodajUslov("NOSILAC","D");
				rs = findCol("prom_rezervacija_prijava", "NOSILAC");	
				boolean nosilac = !rs.isEmpty() ? rs.getBoolEunAtCol("NOSILAC") :false;
	
				dodajUslov("ID", prijavaID); 
				dodajUslov("RBR",cursorPrijave.getIntAtCol(arow, "RBR"));
				dodajUslov("GOSTID", gostSaMrezeID); 
				dodajUpis("SOBAID",sobaSaMrezeID);
				dodajUpis("NOSILAC",nosilac?"N":"D");			
				insertTab("prom_rezervacija_prijava");
			}
		}
		onShow();
		return true;
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
		upisGosta(aRow);
		super.onItemSelect(aRow, aColumn, aEditMode);		
	}
	
	@Override
	public boolean citanjeStavke() {
		return false;
	}
	
	@Override
	public boolean citanjeTab2() {
		return false;
	}
	
	@Override
	protected void configureTable() {
		if(cursorPrijave.getColumnCount() != 0) {
			tblSpisak2.setModel(cursorPrijave);
		
			TableColumn col  = null;
			col = tblSpisak2.getColumn("SIFRA"); 
			col.setMinWidth(20); 
			col.setPreferredWidth(60); 
			col.setMaxWidth(150); 
			col.setWidth(60); 
			
			// IME and PREZIME keep the default widths.
			col = tblSpisak2.getColumn("IME"); 
			col = tblSpisak2.getColumn("PREZIME"); 
			
			col = tblSpisak2.getColumn("SOBA"); 
			col.setMinWidth(20); 
			col.setPreferredWidth(60); 
			col.setMaxWidth(150); 
			col.setWidth(60); 
			
			col = tblSpisak2.getColumn("SOBAID"); 
			col.setMinWidth(0); 
			col.setPreferredWidth(0); 
			col.setMaxWidth(0); 
			col.setWidth(0); 
			
			col = tblSpisak2.getColumn("RBR"); 
			col.setMinWidth(0); 
			col.setPreferredWidth(0); 
			col.setMaxWidth(0); 
			col.setWidth(0); 
			
			col = tblSpisak2.getColumn("DATUMDOL"); 
			col.setMinWidth(20); 
			col.setPreferredWidth(75); 
			col.setMaxWidth(150); 
			col.setWidth(75);
			
			col = tblSpisak2.getColumn("DATUMODL"); 
			col.setMinWidth(20); 
			col.setPreferredWidth(75); 
			col.setMaxWidth(150); 
			col.setWidth(75); 
				
			col = tblSpisak2.getColumn("VRSTA"); 
			col.setMinWidth(20); 
			col.setPreferredWidth(75); 
			col.setMaxWidth(150); 
			col.setWidth(75);
		}
		super.configureTable();
	}
	
	@Override
	public boolean upis() {
		saEkrana();
		boolean result = false;
		// saEkrana already turns a blank count into 1; this also covers an explicit 0.
		if (this.brojGostiju == 0) {
			this.brojGostiju = 1;
		}
		// ajd poskati prezime gosta
		dodajUslov("ID", gostID);
		CursorTableModel rs = readTab("reg_gost");
		// The holder's surname is given to every placeholder companion created below.
		String prezimeGosta = !rs.isEmpty() ? rs.getStringAtCol("PREZIME") : "";
		 
		//ajd poskati koliko ima traki u bazi za tekuci promet  
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(this.prijavaID);
		String SQL = "SELECT COUNT(ID) AS BROJPRIJAVE FROM prom_rezervacija_prijava WHERE ID = ? ";
		CursorTableModel cursorBrojaPrijave = DataCollector.vratiKursorZa(SQL, params);
		// Number of rows already stored for this stay. It decides below which positions get the
		// current room.
		int brojTekucihPrijava = !cursorBrojaPrijave.isEmpty() ? cursorBrojaPrijave.getIntAtCol("BROJPRIJAVE") : 0;
		
		int idPrometa = this.prijavaID;

		// nadi slobodan broj prometa
		if (this.prijavaID == 0) {
			// Smallest free ID: the query takes each ID+1 whose successor is absent, plus 1 when
			// ID 1 is absent, and keeps the minimum. Existing IDs 1, 2, 4 give candidates 3 and 5,
			// so the result is 3. An empty table yields no candidates, and COALESCE then returns
			// 1.
			String SQL_SLOBODNOG_BROJA_PROMETA = "SELECT COALESCE(MIN(ID), 1) AS ID FROM (SELECT t1.ID + 1 AS ID"
					+ " FROM prom_rezervacija_prijava AS t1 WHERE NOT EXISTS(SELECT *"
					+ " FROM prom_rezervacija_prijava AS t2 WHERE t2.ID = t1.ID + 1 AND 1=1)UNION SELECT DISTINCT 1 AS ID FROM prom_rezervacija_prijava"
					+ " WHERE NOT EXISTS (SELECT * FROM prom_rezervacija_prijava AS t3"
					+ " WHERE t3.ID = 1 AND 1=1)) t0";
			
			CursorTableModel kursorSlobodnogBrojaPrometa = DataCollector
					.vratiKursorZa(SQL_SLOBODNOG_BROJA_PROMETA, null);
			result = !kursorSlobodnogBrojaPrometa.isEmpty();
			idPrometa  = result ? kursorSlobodnogBrojaPrometa
					.getIntAtCol("ID") : 0;
		}

		// Position 0 is always the holder (gostID, NOSILAC "D"), and later positions are
		// companions.
		for (int i = 0; i < this.brojGostiju; i++) {
			int idPratecegGosta = 0;
			//insertuj novog gosta u reg_gost
			if( (i >= 0) && (i > (this.stariBrojGostiju - 1)) ) {
				dodajUslov("GOSTID", gostID); 
				dodajUslov("ZAKLJUCENO", "N");
				rs = findCol("prom_rezervacija_prijava", "ID");
				// Reads the guest's open stay ID again, so the lookups of existing positions in
				// later iterations use it.
				this.prijavaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				
				//nadi slobodnu sifra gost
				String SQL_SLOBODNOG_BROJA = "SELECT COALESCE(MIN(SIFRA), 1) AS SIFRA FROM (SELECT t1.SIFRA + 1 AS SIFRA"
					+ " FROM reg_gost AS t1 WHERE NOT EXISTS(SELECT *"
					+ " FROM reg_gost AS t2 WHERE t2.SIFRA = t1.SIFRA + 1 AND 1=1)UNION SELECT DISTINCT 1 AS SIFRA FROM reg_gost"
					+ " WHERE NOT EXISTS (SELECT * FROM reg_gost AS t3"
					+ " WHERE t3.SIFRA = 1 AND 1=1)) t0";
				CursorTableModel kursorSlobodnogBroja = DataCollector
					.vratiKursorZa(SQL_SLOBODNOG_BROJA, null);
				result = !kursorSlobodnogBroja.isEmpty();
				int sifraUregistruGosta  = result ? kursorSlobodnogBroja.getIntAtCol("SIFRA") : 0;
				if(i != 0 ) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraUregistruGosta); 
					dodajUpis("IME","Novi Gost "+i);
					dodajUpis("PREZIME", prezimeGosta);			
					result=insertTab("reg_gost");
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",sifraUregistruGosta ); 
					rs = findCol("reg_gost","ID");
					idPratecegGosta = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}
			} 
			else if((i >= 0) && (i <= this.stariBrojGostiju) ) {
				
				String SQL_PRIJAVE = "SELECT G.ID FROM prom_rezervacija_prijava AS PRP "
					+ "LEFT OUTER JOIN reg_soba AS RS ON PRP.SOBAID = RS.ID "
					+ "LEFT OUTER JOIN reg_gost AS G ON PRP.GOSTID=G.ID "
					+ "WHERE PRP.ID = ? and RBR=? ";
				params = new ArrayList<Object>();
				params.add(this.prijavaID);
				params.add(i+1);
				cursorPrijave = DataCollector.vratiKursorZa(SQL_PRIJAVE,params);
				
				idPratecegGosta = !cursorPrijave.isEmpty() ? cursorPrijave.getIntAtCol("ID"): 0;
			}
		
			// insertuj u promet
			dodajUslov("ID", idPrometa);
			dodajUslov("RBR", i+1);
			
			if (i == 0) {
				dodajUpis("GOSTID", this.gostID);
				dodajUpis("NOSILAC", "D");
			} else {
				dodajUpis("GOSTID", idPratecegGosta);
			}
			dodajUpis("KOMTID", komtID);				
			dodajUpis("VRPROM", prijavaRezervacija);
			// A missing date is stored as 0001.01.01 instead of null.
			dodajUpis("DATUMDOL", (this.datumDolazka != null?this.datumDolazka : Util.strToDate("0001.01.01")));
			dodajUpis("DATUMODL", (this.datumOdlazka != null?this.datumOdlazka : Util.strToDate("0001.01.01")));
			dodajUpis("SATDOL", satDolazka);
			dodajUpis("MINDOL", minDolazka);
			dodajUpis("SATODL", satOdlazka);
			dodajUpis("MINODL", minOdlazka);

			// Only the holder and positions not yet stored get the form's room, so companions
			// moved to other rooms through upisGosta keep their room. Example: with 3 stored rows
			// and a new count of 4, only i=0 and i=3 receive SOBAID.
			if(i == 0 || i > brojTekucihPrijava - 1) {
			dodajUpis("SOBAID", this.sobaID);
			}
			SystemOut.println("brojTekucihPrijava="+brojTekucihPrijava);
			SystemOut.println("i="+i);
			// Every row of the stay carries the same guest count, service, price, note and meal
			// flags.
			dodajUpis("BROJGOSTIJU", this.brojGostiju);
			dodajUpis("SKLAID", this.sklaid);
			dodajUpis("NOMENID", this.uslugaId);
			dodajUpis("CIJENA", this.cena);
			dodajUpis("OPIS", this.opis);
			dodajUpis("ZAKLJUCENO", "N");
			dodajUpis("DORUCAK", this.dorucak?"D":"N");
			dodajUpis("RUCAK", this.rucak?"D":"N");
			dodajUpis("VECERA", this.vecera?"D":"N");
			result = insertTab("prom_rezervacija_prijava");
		}
		// Positions beyond the new guest count are removed from the stay.
		for (int i = this.brojGostiju; i < this.stariBrojGostiju; i++) {
			// Example: an old count of 4 and a new count of 2 delete RBR 3 and 4.
			dodajUslov("ID", idPrometa);
			dodajUslov("RBR", i+1);
			deleteTab("prom_rezervacija_prijava");
		}
		return result;
	}
	
	/**
	 * Price per person. It first comes from cenovnik_recepcija for the service, room type and
	 * person count, where PRODCENA is the price for the whole room and is split by the guest
	 * count: 90.00 for 2 guests gives 45.00. When that gives 0, the warehouse price list price is
	 * used as it stands, without division.
	 */
	public void ucitajNomen() {
		// ucitaj cijenu po osobi iz cenovnika recepcije
		dodajUslov("NOMENID", uslugaId);
		dodajUslov("TIPSOBE", tipSobe);
		dodajUslov("OSOBA", brojGostiju);
		CursorTableModel rs = readTab("cenovnik_recepcija");
		cena = !rs.isEmpty() ? NumberUtil.round(
				rs.getDoubleAtCol("PRODCENA") / this.brojGostiju, 2) : 0;
		SystemOut.println("cena = " + cena);
		// ako je na 0 ucitaj iz cenovnika
		if (cena == 0) {
			dodajUslov("SKLAID", sklaid);
			dodajUslov("NOMENID", uslugaId);
			rs = readTab("cenovnik");
			cena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
		}
	}

	/**
	 * Validates the fields in screen order up to the control being entered and returns true as
	 * soon as it reaches that control's step, so only the fields above it are checked. On failure
	 * it shows a message, moves focus to the bad field and returns false. Along the way it sets
	 * gostID, prijavaID, komtID, sobaID, tipSobe, brojKreveta, sklaid, uslugaId and cena. A
	 * control past txtOpis, such as a button, runs every check and the price lookup.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// The first field has nothing above it to check.
		if (aControl == txtSifraGost) {
			return true;
		}
		saEkrana();
		if (sifraGost == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru gosta!");
			SwingUtil.setFocusTo(txtSifraGost, true);
			return false;
		}

		// An empty name means NazivPoKljucuListener found no guest with that code.
		if (this.sifraGost != 0 && (this.txtSifraGostNaziv.getText().length() == 0) ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru gosta!");
			SwingUtil.setFocusTo(txtSifraGost, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraGost);
		CursorTableModel rs = UnosFrame.findCol("reg_gost", "ID");
		gostID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("GOSTID", gostID); 
		dodajUslov("ZAKLJUCENO", "N");
		rs = UnosFrame.findCol("prom_rezervacija_prijava", "ID");
		// prijavaID is 0 when the guest has no open stay, and upis then allocates a new ID.
		this.prijavaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifraKomt) {
			// Entering the client field reloads the table with the guest's current stay.
			onShow();
			return true;
		}

		if (sifraKomt != 0  && (this.txtSifraKomtNaziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifraKomt, true);
			return false;
		}

		if (aControl == txtDatumDolaska) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKomt);
			CursorTableModel rs1 = UnosFrame.findCol("komt", "ID");
			// The client ID is resolved only when focus reaches the arrival date, so upis relies
			// on this step having run.
			komtID = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
			return true;
		}

		if (datumDolazka == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dolazka!");
			SwingUtil.setFocusTo(txtDatumDolaska, true);
			return false;
		}

		if (aControl == txtSatDolaska) {
			return true;
		}

		// Accepts hours 0 to 23; minutes are checked the same way against 60.
		if (satDolazka != 0 && satDolazka >= 24) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite isprava sat dolaska!");
			SwingUtil.setFocusTo(txtSatDolaska, true);
			return false;
		}

		if (aControl == txtMinDolaska) {
			return true;
		}

		if (minDolazka != 0 && minDolazka >= 60) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite minut dolazka!");
			SwingUtil.setFocusTo(txtMinDolaska, true);
			return false;
		}

		if (aControl == txtDatumOdlaska) {
			return true;
		}

		if (datumOdlazka == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum odlaska!");
			SwingUtil.setFocusTo(txtDatumOdlaska, true);
			return false;
		}
		
		// after is strict, so departure on the arrival day is allowed.
		if(datumDolazka.after(datumOdlazka)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum odlazka nemože biti manji nego datum dolaska!");
			SwingUtil.setFocusTo(txtDatumDolaska, true);
			return false;
		}

		if (aControl == txtSatOdlaska) {
			return true;
		}

		if (satOdlazka != 0 && satOdlazka >= 24) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sat odlaska!");
			SwingUtil.setFocusTo(txtSatOdlaska, true);
			return false;
		}

		if (aControl == txtMinOdlaska) {
			return true;
		}

		if (minOdlazka != 0 && minOdlazka >= 60) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite minut odlaska!");
			SwingUtil.setFocusTo(txtMinOdlaska, true);
			return false;
		}

		if (aControl == txtSifraSobe) {
			// gost ne smije imati zakljucenu prijavu koja se preklapa sa izabranim periodom
		    ArrayList<Object> paramsPr = new ArrayList<Object>();
			paramsPr.add(gostID);
			paramsPr.add(datumDolazka );
			paramsPr.add(datumOdlazka );
			paramsPr.add(datumDolazka);
			paramsPr.add(datumOdlazka);
			paramsPr.add(datumDolazka);
			paramsPr.add(datumOdlazka);
			String sql_provjera = "SELECT PRP.GOSTID, PRP.DATUMDOL, PRP.DATUMODL "
								+ "FROM prom_rezervacija_prijava AS PRP "
								+ "WHERE PRP.GOSTID = ? AND PRP.ZAKLJUCENO = 'D' "
								+ "HAVING ? BETWEEN PRP.DATUMDOL AND PRP.DATUMODL "
								+ "OR ? BETWEEN PRP.DATUMDOL AND PRP.DATUMODL "
								+ " OR PRP.DATUMDOL BETWEEN ? AND ? OR PRP.DATUMODL BETWEEN ? AND ?";
			CursorTableModel rs_provjere = DataCollector.vratiKursorZa(sql_provjera, paramsPr);
			if (!rs_provjere.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Gost ima zaključenu prijavu u izabranom periodu!");
				SwingUtil.setFocusTo(txtDatumDolaska, true);
				return false;
			}
			return true;
		}

		if (sifraSobe == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru sobe!");
			SwingUtil.setFocusTo(txtSifraSobe, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSobe);
		// The full room row is read because both the ID and the room type SIFVRSTESOBE are needed.
		CursorTableModel rs1 = UnosFrame.readTab("reg_soba");
		sobaID = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		tipSobe = !rs1.isEmpty() ? rs1.getIntAtCol("SIFVRSTESOBE") : 0;
		
		if (sobaID == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru sobe!");
			SwingUtil.setFocusTo(txtSifraSobe, true);
			return false;
		}

		//poskati koliko kreveta ima soba
		String SQL_SOBA = "SELECT  V.KREVETA FROM reg_soba AS S "
				+ "LEFT OUTER JOIN reg_vrstasoba AS V ON S.SIFVRSTESOBE=V.SIFRA "
				+ "WHERE S.SIFRAP =? AND S.ID =? ORDER BY S.SIFRA";
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			params.add(sobaID);			
			CursorTableModel kursor = DataCollector.vratiKursorZa(SQL_SOBA, params);
			brojKreveta = !kursor.isEmpty() ? kursor.getIntAtCol("KREVETA") : 0;
			
		//provjeri da li je soba slobodna
		    ArrayList<Object> paramsPr = new ArrayList<Object>();
			paramsPr.add(sobaID);
			paramsPr.add(gostID);
			paramsPr.add(prijavaID);
			paramsPr.add(datumDolazka);
			paramsPr.add(datumDolazka);
			paramsPr.add(datumOdlazka); 
			paramsPr.add(datumOdlazka);
			paramsPr.add(datumDolazka);
			paramsPr.add(datumOdlazka);
			paramsPr.add(datumDolazka);
			paramsPr.add	(datumOdlazka);
			paramsPr.add	(datumDolazka);
			paramsPr.add(datumOdlazka);
			String sql_provjera = "SELECT PRP.GOSTID, PRP.DATUMDOL, PRP.DATUMODL "
					+ "FROM prom_rezervacija_prijava AS PRP "
					+ " WHERE PRP.SOBAID = ? AND PRP.GOSTID <> ? AND PRP.ID <> ? AND "
					+ " PRP.ZAKLJUCENO = 'N' "
					+ " HAVING "
					+ "(? = DATE_ADD(PRP.DATUMDOL, INTERVAL 1 DAY) OR ? = DATE_ADD(PRP.DATUMODL, INTERVAL -1 DAY)) "
					+ " OR "
					+ "(? = DATE_ADD(PRP.DATUMDOL, INTERVAL 1 DAY) OR ? = DATE_ADD(PRP.DATUMODL, INTERVAL -1 DAY)) "
					+ " OR "
					+ "(? BETWEEN DATE_ADD(PRP.DATUMDOL, INTERVAL 1 DAY) AND DATE_ADD(PRP.DATUMODL, INTERVAL -1 DAY)) "
					+ " OR "
					+ "(? BETWEEN DATE_ADD(PRP.DATUMDOL, INTERVAL 1 DAY) AND DATE_ADD(PRP.DATUMODL, INTERVAL -1 DAY))"
					+ " OR "
					+ "(DATE_ADD(PRP.DATUMDOL, INTERVAL 1 DAY) BETWEEN ? AND ? OR DATE_ADD(PRP.DATUMODL, INTERVAL -1 DAY) BETWEEN ? AND ?)";
			CursorTableModel rs_provjere = DataCollector.vratiKursorZa(sql_provjera, paramsPr);
			// Rows of this guest and of the current stay are excluded by the query, so any
			// returned row is a conflict.
			if (!rs_provjere.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Soba je već rezervisana ili zauzeta!");
			SwingUtil.setFocusTo(txtSifraSobe, true);
			return false;
		}

		if (aControl == txtBrojGostiju) {
			return true;
		}
		
		// With no room type, brojKreveta is 0, so any count of one or more is rejected.
		if(this.brojGostiju > this.brojKreveta) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj gostiju je veći od broja kreveta!");
			SwingUtil.setFocusTo(txtBrojGostiju, true);
			return false;
		}
		
		chkPrijava.isSelected();

		if (aControl == txtSkla) {
			return true;
		}

		if (sifraSkla == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		if (sifraSkla != 0 && (this.txtSklaNaziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		if (aControl == txtUsluga) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkla);
			CursorTableModel rs2 = UnosFrame.findCol("skla", "ID");
			sklaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			// The service browse is bound again now that the warehouse ID is known.
			KeyListeners.poveziBrowseNomenSmjestaj(txtUsluga, application,sklaid, godina, potvrda);
			return true;
		}

		if (usluga == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge!");
			SwingUtil.setFocusTo(txtUsluga, true);
			return false;
		}

		if (usluga != 0 && (this.txtUslugaNaziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge!");
			SwingUtil.setFocusTo(txtUsluga, true);
			return false;
		}

		if (aControl == txtOpis) {
			return true;
		}

		// ucitaj ID usluge i njenu cijenu
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", usluga);
		CursorTableModel rs2 = UnosFrame.findCol("nomen", "ID");
		// The service ID has to be set before ucitajNomen, which also uses tipSobe, brojGostiju
		// and sklaid from the earlier steps.
		uslugaId = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
		
		ucitajNomen(); 
		
		return true;
	}

	@Override
	public void posleUspeleAkcije() {
		onShow();
		this.slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifraGost, true);
	}

	@Override
	public void printPressed(Component aControl) {
		PrometRacunRecepcije form = new PrometRacunRecepcije(application);
		application.showFrame(form);
		super.printPressed(aControl);
	}
}
