/*
 * Builds a Swing report window that lists fixed-asset rows together with their increases for one
 * year. The rows can be filtered by account range, business unit, work unit, location,
 * depreciation group, worker, and one of three identifying filters: an inventory-number range, a
 * name prefix or a note prefix. saEkrana reads the typed codes into fields and unosIspravanDo
 * checks them in screen order. When a report button is used, printPressed turns them into a
 * four-part UNION query whose positional parameters must line up with its optional WHERE clauses.
 * The resulting cursor feeds the grid through configureTable, the three totals at the bottom and
 * the report preparation step. Two options read at start decide which table backs the work-unit
 * field and which wording the location fields, messages and titles use.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Members not declared here, such as tblSpisak, pom_kartica, paramsMap, report, naslov, potvrda,
 * dodajUslov, findCol and readTab, are the state and helpers shared between validation, query
 * building and the grid.
 */
public class IzvjestajPregledOsnovnaSaUvec extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Inventory-number range bounds; each has a read-only companion ending in Natpis that shows
	 * the name found for the typed number.
	 */
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojDo;
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDoNatpis;
	private JTextField txtNaziv;
	private JTextField txtNapomena;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	/**
	 * Account range; both ends stay strings, so the SQL BETWEEN compares accounts as text.
	 */
	private JTextField txtKontood;
	private JTextField txtKontoodNatpis;
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis;
	/**
	 * Business unit code, or location code when opcijaOsVode is set; txtPosNatpis shows its
	 * looked-up name and is what validation tests.
	 */
	private JTextField txtPos;
	private JTextField txtJed;
	private JTextField txtJedNaziv;

	/**
	 * Typed work-unit code and the ID it resolves to; the query compares the code, while a zero ID
	 * removes the work-unit filter entirely.
	 */
	private int rjedinica = 0, jedid = 0;
	private JTextField txtLokacija;
	private JTextField txtLokacijaNaziv;
	/**
	 * Same pair for location: the code goes into the SQL, and a zero ID drops the filter.
	 */
	private int lokacija = 0, lokacijaid = 0;
	/**
	 * Pick the identifying filter: inventory-number range, name prefix or note prefix;
	 * unosIspravanDo shows only the fields of the chosen one.
	 */
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioNapomena;

	private JTextField txtPosNatpis;
	private JTextField txtAmortgrupa;
	private JTextField txtAmortgrupaNaziv;
	/**
	 * Null rather than empty means no depreciation-group filter, since saEkrana stores nullIfEmpty
	 * of the field.
	 */
	private String amortgrupa = "";

	/**
	 * Values copied from the screen by saEkrana; zero or null means not entered.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private long invbrojOd = 0;
	private String naziv = "";
	private String napomena = "";
	private String kontood = "";
	private String kontodo = "";
	private long invbrojDo = 0;
	private int godina = 0;
	private int pos = 0;
	/**
	 * ID of the pos row for the current company and pos code, or 0 when none matches; it scopes
	 * the osnovna_jed lookups.
	 */
	private int posid = 0;

	JLabel lblNaziv;
	JLabel lblNapomena;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;

	/**
	 * Totals of NABAVNA, ISPRAVKA and SADASNJA, in that order, written after each query.
	 */
	private javax.swing.JTextField txtSaldoVrednost1;
	private javax.swing.JTextField txtSaldoVrednost2;
	private javax.swing.JTextField txtSaldoVrednost3;

	/**
	 * Worker code and its resolved ID; as with the other codes, a zero ID drops the worker filter.
	 */
	private int radnik = 0, radnikid = 0;
	private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;
	JLabel lblTriReda;
	/**
	 * Work-unit option: true makes the work-unit field use osnovna_jed rows tied to a business
	 * unit, false uses the plain jed table.
	 */
	boolean opcija_radna = false;
	/**
	 * Locations option: switches labels, messages, two button titles and grid headers between the
	 * location/sublocation/position wording and the business/work unit/location wording.
	 */
	boolean opcijaOsVode = false;
	/**
	 * Main table named in every FROM and JOIN of the query; printPressed sets it from the
	 * Osnovna/Popis pair, and it keeps its last value between calls.
	 */
	private String TABELA = "osnovna ";
	private JRadioButton radioOsnovna;
	private JRadioButton radioPopis;

	/**
	 * Builds the frame through the parent, then sets field visibility, the default year and a
	 * blank grid.
	 */
	public IzvjestajPregledOsnovnaSaUvec(Application aApp) {
		super(aApp);
		setTitle("Pregled osnovnih sredstava sa uvećanjem");
		// Passing txtGodina makes validation only apply the visibility for the selected mode and
		// return before any check; it touches the labels built in layoutComponentsCenter, so those
		// must exist by now.
		unosIspravanDo(txtGodina);
		pack();
		// Prefills the company's working year; saEkrana picks it up on the next validation.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// An empty model keeps the grid blank, and configureTable returns early while the model
		// has no columns.
		pom_kartica = new CursorTableModel();
		// Both options are read again so these fields hold them for the later methods.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		tblSpisak.setModel(pom_kartica);
	}

	protected void initComponents() {
		// The options are read before the fields are built, because the work-unit field below is
		// wired to a different table depending on opcija_radna.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		// Every editable field gets a ProveraUnosaListener for this frame; unosIspravanDo decides
		// how far to check from the control passed to it.
		txtGodina = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));

		txtKontood = SwingUtil.createSelectAllTextField(60, true);
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.setDocument(new StringDocument(6));
		txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
		// Name lookup fills txtKontoodNatpis from table KONT by key KONTO, taking column NAZ; the
		// same table, key and name pattern serves every coded field below.
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood, txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnikNaziv = SwingUtil.createReadOnlyTextField(250);
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
		txtRadnik.addKeyListener(KeyListeners.browseRadnik(txtRadnik, application));

		txtKontodo = SwingUtil.createSelectAllTextField(60, true);
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.setDocument(new StringDocument(6));
		txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo, txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtNapomena = SwingUtil.createSelectAllTextField(311, true);
		txtNapomena.setDocument(new StringDocument(80));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));

		// The business unit field takes text, but saEkrana parses it as an integer with 0 as the
		// default passed to the parse helper.
		txtPos = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);

		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

		// Without the work-unit option, the field browses and names rows of the jed table.
		if (!opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}
		// With the option, the field uses osnovna_jed; unosIspravanDo later rebinds this browse to
		// rows of the chosen business unit.
		if (opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
			txtJed.setDocument(new NumberDocument(6));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(
					new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application, "registar.radnihosnovna"));
		}
		txtLokacija = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		txtLokacija.setDocument(new NumberDocument(6));
		txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(250);
		txtLokacija.addFocusListener(new NazivPoKljucuListener(txtLokacija, txtLokacijaNaziv, "LOKACIJA", "SIFRA", "NAZIV"));
		txtLokacija.addKeyListener(KeyListeners.browseLok(txtLokacija, application));

		txtAmortgrupa = SwingUtil.createSelectAllTextField(90, true);
		txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtAmortgrupa.setDocument(new StringDocument(10));
		txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(220);
		txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa, txtAmortgrupaNaziv, "AMOR",
				"SIFRA", "NAZIV"));
		
		txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(txtAmortgrupa, application));
		txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
		// The inventory browses are bound here while godina is still 0; unosIspravanDo binds them
		// again with the entered year and the table chosen by the Osnovna/Popis pair.
		txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(this.txtInvbrojOd, this.application, potvrda));
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna",
				"INVBROJ", "NAZIV"));

		txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, javax.swing.JTextField.RIGHT);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna",
				"INVBROJ", "NAZIV"));
		txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(this.txtInvbrojDo, this.application, potvrda));
		KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);

		// unosIspravanDo overwrites both date fields with the first and last day of the entered
		// year once the year passes validation.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, javax.swing.JTextField.RIGHT);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, javax.swing.JTextField.RIGHT);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Read-only total fields for the bottom row; printPressed fills them and makes them
		// visible.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioNapomena = SwingUtil.createJRadioButton("Po napomeni", false);

		// Only the three search-mode radios get this frame as listener, so switching mode
		// re-applies the field visibility at once.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioNapomena.addActionListener(this);
		// Chooses the main table: osnovna or osnovna_popis.
		radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
		radioPopis = SwingUtil.createJRadioButton("Popis", false);
	}

	/**
	 * Any mode change re-runs validation with txtGodina, which only toggles visibility, and then
	 * focuses the year; all three branches do the same.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtGodina);

		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtGodina, true);
		}

		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtGodina, true);
		}

		if (radioNapomena.isSelected()) {
			SwingUtil.setFocusTo(txtGodina, true);
		}
	}

	/**
	 * The two radio lists go into separate panes: search mode on top, source table below.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();

		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		nizopcija.add(radioNapomena);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioOsnovna);
		nizopcija.add(radioPopis);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

		panelopcije.add(glavnipanel);

		aContainer.add(panelopcije);

	}

	/**
	 * Each button pairs a title with a report ID. printPressed matches the title text to choose
	 * the sort order, and the ID chooses the extra joins and the visible columns, so a title
	 * edited here needs the matching change there.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Pregled osnovnih sredstava po kontu sa uvećanjem",
				"IzvOsnovnaUvecKont")));
		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po sint. i analit. kontu sa uvecanjem", "IzvOsnovnaUvecSinKont")));
		// The title depends on opcijaOsVode; printPressed matches both variants to the same sort.
		content.add(createButton(new DoActionMreza(this, opcijaOsVode
				? "Pregled osnovnih sredstava po lokaciji i podlokaciji sa uvećanjem"
				: "Pregled osnovnih sredstava po poslovnoj jedinici sa uvećanjem", "IzvOsnovnaUvecPos")));
		content.add(createButton(new DoActionMreza(this,
				opcijaOsVode
						? "Pregled osnovnih sredstava po lokaciji, podlokaciji i poziciji"
						: "Pregled osnovnih sredstava po poslovnoj, radnoj i lokaciji",
				"IzvOsnovnaUvecPosRjLok")));
		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po amortizacionim grupama sa uvećanjem", "IzvOsnovnaUvecAmortGrup")));
		content.add(createButton(
				new DoActionMreza(this, "Pregled osnovnih sredstava po radniku sa uvećanjem", "IzvOsnovnaUvecRadnik")));

		aContainer.add(content);
	}

	/**
	 * Runs the selected report: validate, resolve IDs, build the parameters and SQL, fill the grid
	 * and totals, prepare the report, then hand over to the parent.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs saEkrana first, so every value field below holds the current screen
		// contents.
		if (!unosIspravanDo(aControl))
			return;
		CursorTableModel rs;

		// Each code becomes an ID by adding conditions and calling findCol on one table; an empty
		// result gives ID 0, which later removes that filter, while the query itself compares the
		// typed code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		rs = findCol("pos", "ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (!opcija_radna) {
			if (Opcije.jedpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		// posid, resolved just above, scopes the work-unit lookup, so the business unit must be
		// resolved first.
		if (opcija_radna) {
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// Whether the company condition applies depends on lokacijapred, as jedpred decides it for
		// jed above.
		if (Opcije.lokacijapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", lokacija);
		rs = findCol("lokacija", "ID");
		lokacijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = findCol("radnik", "ID");
		radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Report parameters; the dates are passed as formatted text.
		paramsMap = new HashMap<String, Object>();

		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));

		paramsMap.put("opcijaOsVode", (Object) opcijaOsVode);

		SystemOut.println("Sta je ovdje" + opcijaOsVode);

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// TABELA set here is used by every FROM and JOIN below.
		if (radioOsnovna.isSelected()) {
			TABELA = "osnovna ";
		}

		if (radioPopis.isSelected()) {
			TABELA = "osnovna_popis ";
		}

		// orderBy holds positions in the first UNION part's select list: 1 INDIKATOR, 2 GODINA, 4
		// INVBROJ, 5 KONTO, 6 POS, 7 AMORTGRUPA, 18 RADNA, 22 SIFRA_RADNIKA, 24 LOKACIJA. For
		// example, ' 5,4,1' sorts by account, then inventory number, then part. aName must contain
		// one of the six button titles, because the ORDER BY below has no other content.
		String orderBy = "";
		if (aName.contains("Pregled osnovnih sredstava po kontu sa uvećanjem")) {
			orderBy = " 5,4,1";
		}
		if (aName.contains("Pregled osnovnih sredstava po sint. i analit. kontu sa uvecanjem")) {
			orderBy = " 2,5,4,1";
		}
		if (aName.contains("Pregled osnovnih sredstava po poslovnoj jedinici sa uvećanjem")
				|| aName.contains("Pregled osnovnih sredstava po lokaciji i podlokaciji sa uvećanjem")) {
			// Sorts by business unit (6), work unit (18), account, inventory number and part.
			orderBy = " 6,18,5,4,1";
		}
		if (aName.contains("Pregled osnovnih sredstava po poslovnoj, radnoj i lokaciji")
				|| aName.contains("Pregled osnovnih sredstava po lokaciji, podlokaciji i poziciji")) {
			// Positions 6, 18 and 24 are POS, RADNA and LOKACIJA.
			orderBy = " 6,18,24,4,1";
		}
		if (aName.contains("Pregled osnovnih sredstava po amortizacionim grupama sa uvećanjem")) {
			// Depreciation group (7) comes first, then account.
			orderBy = " 7,5,4,1 ";
		}
		if (aName.contains("Pregled osnovnih sredstava po radniku sa uvećanjem")) {
			// Worker code (22) comes first.
			orderBy = " 22,4,1";
		}
		// parameters follow the order of the four UNION parts of the query below
		ArrayList<Object> params = new ArrayList<Object>();
		// Each block adds, in order, the company, the year and that part's own date values, then
		// each optional filter under exactly the condition the SQL uses for its placeholder; the
		// conditions here and in the SQL must stay identical, or the values shift onto the wrong
		// placeholders.
		params.add(new Integer(Procedure.sifra_preduzeca));
		// Every WHERE below has a year placeholder, so the list lines up only with a non-zero
		// year; unosIspravanDo rejects a zero year unless the control passed is txtGodina.
		if (godina != 0)
			params.add(new Integer(godina));
		// Part 1 takes a single date: acquisition date up to datumDo.
		params.add(datumDo);
		// With only the upper account given, the lower bound is the empty string, so BETWEEN ''
		// AND kontodo takes every account up to kontodo in text order.
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (lokacijaid != 0)
			params.add(lokacija);
		if (amortgrupa != null)
			params.add(new String(amortgrupa));

		if (radnikid != 0)
			params.add(radnik);

		// The range applies only in inventory-number mode with a non-zero start; the end is then
		// whatever was entered, 0 included.
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}

		// A trailing % makes a prefix match: 'Auto' becomes 'Auto%', and an empty name gives '%'.
		if (radioNaziv.isSelected()) {
			params.add(new String(naziv + "%"));
		}
		if (radioNapomena.isSelected()) {
			params.add(new String(napomena + "%"));
		}
		// 2
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		// Part 2 bounds the increase date between datumOd and datumDo.
		params.add(datumOd);
		params.add(datumDo);
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (lokacijaid != 0)
			params.add(lokacija);
		if (amortgrupa != null)
			params.add(new String(amortgrupa));
		if (radnikid != 0)
			params.add(radnik);

		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected()) {
			params.add(new String(naziv + "%"));
		}

		if (radioNapomena.isSelected()) {
			params.add(new String(napomena + "%"));
		}

		// 3
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		// Part 3 takes the disposal date and then the acquisition date, both up to datumDo.
		params.add(datumDo);
		params.add(datumDo);
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (lokacijaid != 0)
			params.add(lokacija);
		if (amortgrupa != null)
			params.add(new String(amortgrupa));
		if (radnikid != 0)
			params.add(radnik);

		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected()) {
			params.add(new String(naziv + "%"));
		}

		if (radioNapomena.isSelected()) {
			params.add(new String(napomena + "%"));
		}
		// 4.
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		// Part 4 takes the disposal date up to datumDo, then the increase date between datumOd and
		// datumDo.
		params.add(datumDo);

		params.add(datumOd);
		params.add(datumDo);
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (lokacijaid != 0)
			params.add(lokacija);
		if (amortgrupa != null)
			params.add(new String(amortgrupa));
		if (radnikid != 0)
			params.add(radnik);

		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected()) {
			params.add(new String(naziv + "%"));
		}

		if (radioNapomena.isSelected()) {
			params.add(new String(napomena + "%"));
		}

		// When amorpred is set, depreciation groups are also joined by company.
		String opcO = Opcije.amorpred
				? " LEFT OUTER JOIN amor AS AM ON O.SIFRAP=AM.SIFRAP and O.AMORTGRUPA=AM.SIFRA "
				: " LEFT OUTER JOIN amor AS AM ON  O.AMORTGRUPA=AM.SIFRA ";

		// Alias R is the work unit from osnovna_jed or jed, the same table the field looked up
		// under opcija_radna.
		String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
				: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
		// SE KORISTI ZA IzvOsnovnaUvecSinKont
		String sinKonto = aReport.equals("IzvOsnovnaUvecSinKont")
				? " LEFT OUTER JOIN kont AS KO1 ON LEFT(K.KONTO,1) = KO1.KONTO " + (Opcije.kontpred ? " AND K.SIFRAP=KO1.SIFRAP " : "")
						+ " LEFT OUTER JOIN kont AS KO2 ON LEFT(K.KONTO,2) = KO2.KONTO "
						+ (Opcije.kontpred ? " AND K.SIFRAP=KO2.SIFRAP " : "")
						+ " LEFT OUTER JOIN kont AS KO3 ON LEFT(K.KONTO,3) = KO3.KONTO "
						+ (Opcije.kontpred ? " AND K.SIFRAP=KO3.SIFRAP " : "")
						+ " LEFT OUTER JOIN kont AS KO4 ON LEFT(K.KONTO,4) = KO4.KONTO "
						+ (Opcije.kontpred ? " AND K.SIFRAP=KO4.SIFRAP " : "")
				: "";
		// For IzvOsnovnaUvecSinKont, the account is joined four more times on its first 1 to 4
		// characters, e.g. 0231 to 0, 02, 023 and 0231; these columns name each level and fall
		// back to the account's own name when no such row exists.
		String sinKontoS = aReport.equals("IzvOsnovnaUvecSinKont")
				? ",COALESCE(KO1.NAZ,K.NAZ) NAZIV_KONTA_KLASE, COALESCE(KO2.NAZ,K.NAZ) NAZIV_KONTA_GRUPA, COALESCE(KO3.NAZ,K.NAZ) NAZIV_KONTA_PODGRUPA, COALESCE(KO4.NAZ,K.NAZ) NAZIV_KONTA_SINT "
				: "";
		// The outer select repeats those level names from T so they reach the cursor.
		String sinKontoT = aReport.equals("IzvOsnovnaUvecSinKont")
				? ", T.NAZIV_KONTA_KLASE, T.NAZIV_KONTA_GRUPA, T.NAZIV_KONTA_PODGRUPA, T.NAZIV_KONTA_SINT "
				: "";

		String sql = "";

		// The outer select numbers rows with MySQL variable @b, reset to 0 by the cross-joined
		// (SELECT @b:=0) subquery. It recomputes SADASNJA as NABAVNA minus ISPRAVKA, so the inner
		// SADASNJA columns are not passed on.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KNJBROJ,T.KONTO,T.POS,CAST(COALESCE(''+T.RADNA,'') AS CHAR(50)) RADNA, T.LOKACIJA, T.LOKACIJANAZIV,T.AMORTGRUPA,T.SIFRA_RADNIKA,T.STOPA,T.KOL,T.DATAKT,T.NABAVNA,T.ISPRAVKA,(T.NABAVNA-T.ISPRAVKA)SADASNJA,T.RADNIK,T.NAZIVKONTA,T.NAZIVPOS,coalesce(T.NAZIVRADNA,'')NAZIVRADNA, T.INDIKATOR,T.DATOT,T.OZNAKA,T.GODINA,T.NAZIVAMORT "
				+ sinKontoT + " FROM (SELECT @b:=0)b, ";

		// Part 1 ('1') lists assets with their own values, and part 2 ('2') lists increases from
		// uvec with OZNAKA 1. Parts 3 and 4 add negated asset and increase values for oznaka 9
		// items whose DATOT falls in their year, up to datumDo. Example: NAB 1000, ISP 400 gives a
		// part 1 row of 1000/400/600 and a part 3 row of -1000/-400/-600, netting 0. UNION drops
		// identical rows; INDIKATOR keeps parts distinct, and part 1's aliases name every column.
		sql += "(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(AM.SIFRA)AMORTGRUPA, O.KOL,O.STOPA,O.NAB NABAVNA,O.ISP ISPRAVKA,(O.NAB-O.ISP)SADASNJA,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT,  (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA, AM.NAZIV AS NAZIVAMORT,O.KNJBROJ,RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV  "
				+ sinKontoS + " from " + TABELA + " as O "
				+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" + opcRadna
				+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
				+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
				+ sinKonto
				+ opcO
				+ " WHERE O.SIFRAP = ? AND O.GODINA = ?   "
				+ " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
				+ " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
				+ ((kontodo != null) ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ ((posid != 0) ? " AND P.SIFRA=? " : "")
				+ ((jedid != 0) ? " AND R.SIFRA=? " : "")
				+ ((lokacijaid != 0) ? " AND L.SIFRA=? " : "")
				+ ((amortgrupa != null) ? " AND AM.SIFRA=? " : "")
				+ ((radnikid != 0) ? " AND RA.SIFRA=? " : "")
				+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "")
				+ (radioNapomena.isSelected() ? " AND O.OPIS LIKE ? " : "")

				// uvec
				+ " UNION"
				+ " SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(AM.SIFRA)AMORTGRUPA,"
				+ "U.KOL,U.STOPA,(U.UVECNAB) NABAVNA,(U.UVECISP) ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT,"
				+ " 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
				+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA, AM.NAZIV AS NAZIVAMORT,O.KNJBROJ,RA.SIFRA,RA.NAZIV AS RADNIK,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV "
				+ sinKontoS + " FROM uvec as U "
				+ " LEFT OUTER JOIN " + TABELA + " AS O ON U.OSNOVNAID=O.ID"
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
				+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID" + opcRadna
				+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID" + sinKonto + opcO
				+ " WHERE U.SIFRAP = ? AND U.GODINA = ?  " + " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
				+ " AND (U.DATAKT BETWEEN ? AND ? ) "
				+ ((kontodo != null) ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ ((posid != 0) ? " AND P.SIFRA=? " : "")
				+ ((jedid != 0) ? " AND R.SIFRA=? " : "")
				+ ((lokacijaid != 0) ? " AND L.SIFRA=? " : "")
				+ ((amortgrupa != null) ? " AND AM.SIFRA=? " : "")
				+ ((radnikid != 0) ? " AND RA.SIFRA=? " : "")
				+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "")
				+ (radioNapomena.isSelected() ? " AND O.OPIS LIKE ? " : "")

				+ " UNION "

				// 3
				+ "SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(AM.SIFRA)AMORTGRUPA,"
				+ " O.KOL,O.STOPA,(O.NAB*-1) NABAVNA,(O.ISP*-1) ISPRAVKA,(O.NAB-O.ISP)SADASNJA,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
				+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA, AM.NAZIV AS NAZIVAMORT,O.KNJBROJ,RA.SIFRA,RA.NAZIV AS RADNIK,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV "
				+ sinKontoS + " from " + TABELA + " as O " + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
				+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID" + opcRadna
				+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID" + sinKonto + opcO
				+ " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "
				+ " AND (YEAR(O.DATOT) =  O.GODINA) " + " AND O.DATOT<=? " + " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
				+ ((kontodo != null) ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ ((posid != 0) ? " AND P.SIFRA=? " : "")
				+ ((jedid != 0) ? " AND R.SIFRA=? " : "")
				+ ((lokacijaid != 0) ? " AND L.SIFRA=? " : "")
				+ ((amortgrupa != null) ? " AND AM.SIFRA=? " : "")
				+ ((radnikid != 0) ? " AND RA.SIFRA=? " : "")
				+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "")
				+ (radioNapomena.isSelected() ? " AND O.OPIS LIKE ? " : "")

				+ " UNION"
				+

				// 4
				" SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(AM.SIFRA)AMORTGRUPA,"
				+ "U.KOL,U.STOPA,(U.UVECNAB *-1) NABAVNA,(U.UVECISP*-1) ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT,"
				+ " 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
				+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,AM.NAZIV AS NAZIVAMORT,O.KNJBROJ,RA.SIFRA,RA.NAZIV AS RADNIK,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV "
				+ sinKontoS + " FROM uvec as U "

				+ " LEFT OUTER JOIN " + TABELA + " AS O ON U.OSNOVNAID=O.ID"
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
				+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID" + opcRadna
				+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID" + sinKonto + opcO
				+ " WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "
				+ " AND (YEAR(O.DATOT) =  O.GODINA) " + " AND O.DATOT<=? " + " AND (U.DATAKT BETWEEN ? AND ? ) "
				+ ((kontodo != null) ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ ((posid != 0) ? " AND P.SIFRA=? " : "")
				+ ((jedid != 0) ? " AND R.SIFRA=? " : "")
				+ ((lokacijaid != 0) ? " AND L.SIFRA=? " : "")
				+ ((amortgrupa != null) ? " AND AM.SIFRA=? " : "")
				+ ((radnikid != 0) ? " AND RA.SIFRA=? " : "")
				+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "")
				+ (radioNapomena.isSelected() ? " AND O.OPIS LIKE ? " : "")

				+ " ORDER BY "
				+ orderBy
				+ " )T";
		// The query runs with params in placeholder order, and the new cursor becomes the grid
		// model in configureTable.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		// The title comes from the report ID and button title, and it also goes to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// This must come after report is set, because configureTable picks the visible columns by
		// the report ID.
		configureTable();

		// Sums the three money columns over the cursor's rows; each sum is rounded to two decimals
		// before formatting, e.g. 1234.567 becomes 1234.57.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
				new String[] { "NABAVNA", "ISPRAVKA", "SADASNJA" });

		this.txtSaldoVrednost1
				.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA").doubleValue(), 2)).trim());

		this.txtSaldoVrednost2
				.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA").doubleValue(), 2)).trim());

		this.txtSaldoVrednost3
				.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA").doubleValue(), 2)).trim());

		this.txtSaldoVrednost1.setVisible(true);
		this.txtSaldoVrednost2.setVisible(true);
		this.txtSaldoVrednost3.setVisible(true);

		// The printed report gets the same cursor and parameters as the grid.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, this.application);

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Copies every field into its value field. Numbers use 0 as the parse default, and account and
	 * group codes become null when empty. Dates come from Util.strToDate, and unosIspravanDo
	 * treats a null date as missing.
	 */
	public void saEkrana() {
		invbrojOd = NumberUtil.strToLongDef((txtInvbrojOd.getText()).trim(), 0);
		invbrojDo = NumberUtil.strToLongDef((txtInvbrojDo.getText()).trim(), 0);
		naziv = txtNaziv.getText().trim();
		napomena = txtNapomena.getText().trim();
		godina = NumberUtil.strToIntDef((txtGodina.getText()).trim(), 0);
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		pos = NumberUtil.strToIntDef((txtPos.getText()).trim(), 0);
		rjedinica = NumberUtil.strToIntDef((txtJed.getText()).trim(), 0);
		lokacija = NumberUtil.strToIntDef((txtLokacija.getText()).trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		amortgrupa = TextUtil.nullIfEmpty(txtAmortgrupa.getText().trim());
		radnik = NumberUtil.strToIntDef((txtRadnik.getText()).trim(), 0);

	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field checks only the fields above it; a control matching none of them runs the
	 * whole chain. Each failure shows a message, focuses the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Visibility comes first: inventory-number mode shows the range, note mode shows the note
		// field, and name mode shows the name field.
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtNapomena.setVisible(false);
			lblNapomena.setVisible(false);
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojDo.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
		} else {
			if (radioNapomena.isSelected()) {
				txtGodina.setVisible(true);
				txtInvbrojOd.setVisible(false);
				txtInvbrojDo.setVisible(false);
				lblInvbrojod.setVisible(false);
				lblInvbrojdo.setVisible(false);
				txtNaziv.setVisible(false);
				lblNaziv.setVisible(false);
				txtNapomena.setVisible(true);
				lblNapomena.setVisible(true);
				txtInvbrojOdNatpis.setVisible(false);
				txtInvbrojDoNatpis.setVisible(false);

			} else {
				txtGodina.setVisible(true);
				txtInvbrojOd.setVisible(false);
				txtInvbrojDo.setVisible(false);
				lblInvbrojod.setVisible(false);
				lblInvbrojdo.setVisible(false);
				txtNaziv.setVisible(true);
				lblNaziv.setVisible(true);
				txtNapomena.setVisible(false);
				lblNapomena.setVisible(false);
				txtInvbrojOdNatpis.setVisible(false);
				txtInvbrojDoNatpis.setVisible(false);
			}
		}

		if (aControl == txtGodina)
			return true;
		// The year is required before any field that comes after it.
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		// Once past the year, both dates are rewritten to cover the whole year, e.g. 2024 gives
		// 01.01.2024 and 31.12.2024; saEkrana already ran at the top, so the new text is read only
		// on the next call.
		this.txtDatumOd.setText("01.01." + godina);

		this.txtDatumDo.setText("31.12." + godina);
		if (aControl == txtKontood)
			return true;
		if (aControl == txtKontodo)
			return true;

		if (aControl == txtPos)
			return true;
		// A code whose name field is still empty counts as invalid; this relies on txtPosNatpis
		// having been filled by its name lookup.
		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					(opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne."));
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}

		// On the work-unit field, posid is resolved from the current business unit, and in
		// work-unit mode the browse is rebound to OSNOVNA_JED rows with that POSID.
		if (aControl == txtJed) {
			CursorTableModel rs;
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pos);
			rs = findCol("pos", "ID");
			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (opcija_radna) {
				BrowseListener.razvezi(txtJed);

				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[] { "NAZIV" },
						new Object[] { "WHERE POSID=" + posid }, application, "registar.radnihosnovna");
			}

			return true;
		}
		// In work-unit mode, the name is read here from osnovna_jed for posid, which holds the
		// value from the last lookup in this method or in printPressed.
		if (rjedinica != 0) {
			CursorTableModel rs;
			if (!opcija_radna) {
				if (Opcije.jedpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", rjedinica);
				rs = findCol("jed", "ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			if (opcija_radna) {
				dodajUslov("POSID", posid);
				dodajUslov("SIFRA", rjedinica);
				rs = readTab("osnovna_jed");
				boolean result = !rs.isEmpty();
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			}
			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						(opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice."));
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}
		if (aControl == txtLokacija)
			return true;
		if (lokacija != 0 && txtLokacijaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					(opcijaOsVode ? "Unesite ispravnu šifru pozicije." : "Unesite ispravnu šifru lokacije."));
			SwingUtil.setFocusTo(txtLokacija, true);
			return false;
		}
		if (aControl == txtAmortgrupa)
			return true;
		if (amortgrupa != null && txtAmortgrupaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru amortizacione grupe.");
			SwingUtil.setFocusTo(txtAmortgrupa, true);
			return false;
		}

		if (aControl == txtRadnik)
			return true;
		if (radnik != 0 && txtRadnikNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radnika.");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		// The inventory-number browses are rebound with the current year and the table chosen by
		// the Osnovna/Popis pair.
		if (aControl == txtInvbrojOd) {
			if (radioOsnovna.isSelected()) {
				KeyListeners.poveziBrowseOsnovna(this.txtInvbrojOd, this.application, godina, potvrda);
			} else {
				KeyListeners.poveziBrowsePopis(this.txtInvbrojOd, this.application, godina, potvrda);
			}

			return true;
		}
		if (aControl == txtInvbrojDo) {
			if (radioOsnovna.isSelected()) {
				KeyListeners.poveziBrowseOsnovna(this.txtInvbrojDo, this.application, godina, potvrda);
			} else {
				KeyListeners.poveziBrowsePopis(this.txtInvbrojDo, this.application, godina, potvrda);
			}
			return true;
		}

		// In inventory-number mode a start above the end fails; e.g. start 5 with an empty end (0)
		// is rejected, while both ends empty pass.
		if (radioSifra.isSelected() && (invbrojOd > invbrojDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
			SwingUtil.setFocusTo(txtInvbrojOd, true);
			return false;
		}

		// A non-empty name or note returns true here and skips the date checks below; an empty one
		// falls through to them.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv)
				return true;
			if (naziv.length() > 0)
				return true;
		}

		if (radioNapomena.isSelected()) {
			if (aControl == txtNapomena)
				return true;
			if (napomena.length() > 0)
				return true;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Both dates are non-null at this point, since the checks above return otherwise.
		if ((datumDo != null && datumOd.after(datumDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Date.getYear counts years from 1900, which suffices for an equality test, so the period
		// stays within one calendar year.
		if (datumDo.getYear() != datumOd.getYear()) {
			SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	/**
	 * Also creates the four labels that unosIspravanDo toggles; the name and note fields share the
	 * 'Invbroj od' row, and only one of these sets is shown at a time.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Godina:", 96));
		row.add(txtGodina);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 96));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);

		content.add(row);
		row = createFlowPane();
		// With opcijaOsVode, the three row labels read Lokacija, Podlokacija and Pozicija.
		row.add(SwingUtil.createJLabel((opcijaOsVode ? "Lokacija:" : "Poslovna:"), 96));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel((opcijaOsVode ? "Podlokacija:" : "Radna:"), 96));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel((opcijaOsVode ? "Pozicija:" : "Lokacija:"), 96));
		row.add(txtLokacija);
		row.add(txtLokacijaNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Am.Grupa:", 96));
		row.add(txtAmortgrupa);
		row.add(txtAmortgrupaNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 96));
		row.add(txtRadnik);
		row.add(txtRadnikNaziv);
		content.add(row);

		row = createFlowPane();
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 96);
		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);

		lblNapomena = SwingUtil.createJLabel("Napomena:", 96);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 96);
		row.add(lblNaziv);
		row.add(txtNaziv);
		row.add(lblNapomena);
		row.add(txtNapomena);
		content.add(row);

		row = createFlowPane();

		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 96);
		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);

		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	/**
	 * The printer button is given txtGodina, and the three totals follow the 'Ukupno:' label in
	 * NABAVNA, ISPRAVKA, SADASNJA order.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		lblTriReda = SwingUtil.createJLabel("Ukupno:", 555, 12, Color.red);
		row.add(lblTriReda);

		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);

		aContainer.add(row);
	}

	/**
	 * A model with no columns is the blank one from the constructor, so nothing is configured.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0)
			return;
		tblSpisak.setModel(pom_kartica);

		// Row height scales with Procedure.fh.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 500);
		SwingUtil.setColumn(tblSpisak, "KNJBROJ", 40, 60, 100);
		// Each report shows only its grouping columns; the rest get all-zero widths.
		if (report.contains("IzvOsnovnaUvecKont") || report.contains("IzvOsnovnaUvecSinKont"))
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 80);
		else
			SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);

		SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
		// contains also matches IzvOsnovnaUvecPosRjLok, so POS and RADNA get widths in both
		// position reports; their headers read LOK and PODLOK when opcijaOsVode is set.
		if (report.contains("IzvOsnovnaUvecPos"))
			SwingUtil.setColumn(tblSpisak, "POS", (opcijaOsVode ? "LOK" : "POS"), 60, 80, 100);
		else
			SwingUtil.setColumn(tblSpisak, "POS", (opcijaOsVode ? "LOK" : "POS"), 0, 0, 0);
		if (report.contains("IzvOsnovnaUvecPos"))
			SwingUtil.setColumn(tblSpisak, "RADNA", (opcijaOsVode ? "PODLOK" : "RADNA"), 60, 80, 100);
		else
			SwingUtil.setColumn(tblSpisak, "RADNA", (opcijaOsVode ? "PODLOK" : "RADNA"), 0, 0, 0);
		// Only the three-level position report shows LOKACIJA, headed POZICIJA under opcijaOsVode.
		if (report.contains("IzvOsnovnaUvecPosRjLok"))
			SwingUtil.setColumn(tblSpisak, "LOKACIJA", (opcijaOsVode ? "POZICIJA" : "LOKACIJA"), 40, 60, 80);
		else
			SwingUtil.setColumn(tblSpisak, "LOKACIJA", (opcijaOsVode ? "POZICIJA" : "LOKACIJA"), 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "LOKACIJANAZIV", 0, 0, 0);

		if (report.contains("IzvOsnovnaUvecAmortGrup"))
			SwingUtil.setColumn(tblSpisak, "AMORTGRUPA", 60, 80, 100);
		else
			SwingUtil.setColumn(tblSpisak, "AMORTGRUPA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
		// The worker code column gets the header RADNIK, while the worker name column RADNIK stays
		// at zero width.
		if (report.contains("IzvOsnovnaUvecRadnik"))
			SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", "RADNIK", 80, 100, 150);
		else
			SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", "RADNIK", 0, 0, 0);

		SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "DATAKT", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "NABAVNA", 80, 120, 150);
		SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 80, 120, 150);
		SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 120, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);

		SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVAMORT", 0, 0, 0);
		// These four columns exist only in the SinKont query, so they are set only for that
		// report.
		if (report.equals("IzvOsnovnaUvecSinKont")) {
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_KLASE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_GRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_PODGRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_SINT", 0, 0, 0);
		}

		super.configureTable();
	}

	/**
	 * In edit mode, the selected row's INVBROJ opens the asset entry frame for the year last read
	 * from the screen.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form);
		}
	}
}
