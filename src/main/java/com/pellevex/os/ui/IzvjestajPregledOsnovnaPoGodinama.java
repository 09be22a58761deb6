/*
 * Builds a report frame that lists fixed assets per year, filtered by year, konto, business unit
 * or location (pos), work unit (jed) and either an inventory-number range or a name prefix.
 * saEkrana copies the screen fields into the instance fields. unosIspravanDo validates those
 * fields step by step and switches which inputs are visible. printPressed resolves the typed codes
 * to database IDs and builds a SQL query whose optional conditions and parameter list grow in the
 * same order. It then loads the result into the table, sums four value columns into the total
 * fields and prepares the report. The constructor calls unosIspravanDo right after super(aApp), so
 * it relies on the fields and labels already existing by that point.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPregledOsnovnaPoGodinama extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtInvbrojOd, txtInvbrojDo, txtInvbrojOdNatpis,
			txtInvbrojDoNatpis, txtNaziv, txtGodina, txtKonto, txtKontoNatpis,
			txtPosNatpis, txtPos;
	JLabel lblTriReda;
	private JTextField txtJed, txtJedNaziv;
	/**
	 * rjedinica and pos hold the codes as typed, while jedid, posid and kontoid hold the IDs they
	 * resolve to; 0 means the field was empty or unknown, and the matching filter is then left
	 * out.
	 */
	private int rjedinica = 0, jedid = 0, pos = 0;
	private int posid = 0;
	private int kontoid = 0;
	private JRadioButton radioSifra, radioNaziv;
	/**
	 * A value of 0 in invbrojOd turns the inventory range filter off.
	 */
	private long invbrojOd = 0, invbrojDo = 0;
	private String naziv = "", konto = "";
	private int godina = 0;
	private JTextField txtSaldoVrednost1, txtSaldoVrednost2,
			txtSaldoVrednost3, txtSaldoVrednost4;
	JLabel lblNaziv, lblInvbrojod, lblInvbrojdo;
	/**
	 * opcijaOsVode switches labels, headers and messages between the location wording and the
	 * business/work unit wording.
	 */
	boolean opcijaOsVode = false;
	/**
	 * opcija_radna chooses whether work units come from osnovna_jed, scoped by business unit, or
	 * from jed.
	 */
	boolean opcija_radna = false;

	public IzvjestajPregledOsnovnaPoGodinama(Application aApp) {
		super(aApp);
		setTitle("Pregled osnovnih sredstava po godinama");
		// With "Po šifri" selected initially, this reads the fields and shows the range inputs,
		// then returns at the txtKonto check before any validation.
		unosIspravanDo(txtKonto);

		pack();

		// Defaults the year filter to the company's current year.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// These are read again here because field initializers run only after super(aApp) returns
		// and would reset values set earlier during construction.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		// Gives the table an empty model so it has one before the first query runs.
		pom_kartica = new CursorTableModel();

		tblSpisak.setModel(pom_kartica);
	}

	@SuppressWarnings("unchecked")
	protected void initComponents() {

		// initComponents needs both options now, because the work-unit branches below depend on
		// opcija_radna.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		// The year accepts up to 6 digits. saEkrana parses it, and an empty value becomes 0, which
		// means no year filter.
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));
		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(6));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
		// Fills txtKontoNatpis with the konto name. unosIspravanDo treats an empty name as an
		// invalid konto code.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,
				txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis,
				"POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

		// Without work units per business unit, codes are looked up and browsed in table jed.
		if (!opcija_radna) {

			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,
					txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}

		// With work units per business unit, codes live in osnovna_jed. unosIspravanDo later
		// rebinds this browse so it is filtered by the chosen business unit.
		if (opcija_radna) {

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

		txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		// Inventory numbers accept up to 10 digits and are stored as long, since the range is
		// compared and passed to SQL as long values.
		txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd,
				application, this.potvrda));
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
				txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo,
				application, this.potvrda));
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
				txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));

		// The four total fields receive, in order 1 to 4, the sums of NAB, ISP, SADASNJA and AMORT
		// computed in printPressed.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
				Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
				Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
				Color.red, Color.white);
		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
				Color.red, Color.white);

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		// Both radio buttons send their events to actionPerformed, which refreshes which filter
		// inputs are visible.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passing txtKonto makes unosIspravanDo only toggle visibility for the selected mode,
		// because it returns before any check runs.
		unosIspravanDo(txtKonto);

		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtKonto, true);
		}

		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtKonto, true);
		}
	}

	protected void layoutComponentsWest(Container aContainer) {

		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		glavnipanel
				.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), "North");
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		// Each button's title reaches printPressed as aName and picks the ORDER BY there, so it
		// has to match those contains checks, including the trailing space. The report name is
		// matched in configureTable to choose which columns to show.
		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po kontu i godinama ",
				"IzvjestajOsnovnaGodina")));
		// Only the title changes with opcijaOsVode; printPressed accepts both variants and orders
		// them the same way.
		content.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Pregled osnovnih sredstava po lokacijama i godinama"
				: "Pregled osnovnih sredstava po poslovnim i godinama",
				"IzvOsnovnaPosGodina")));
		aContainer.add(content);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void printPressed(final Component aControl, String aName,
			String aReport) {
		// aControl here is the print button, not a field, so none of the early returns in
		// unosIspravanDo fire and every check runs.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// Each group of dodajUslov calls sets the conditions for the findCol lookup that follows
		// it. The pos code becomes posid, or 0 when no row matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos", "ID");

		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (!opcija_radna) {

			// The company condition is added only when jed codes are kept per company.
			if (Opcije.jedpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// osnovna_jed rows are looked up within the business unit, so posid must be resolved above
		// before this runs.
		if (opcija_radna) {

			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		// Resolves the konto code to kontoid. The konto filter below is added only when this
		// lookup finds a row.
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The parameter map is rebuilt on every print, so no values carry over from an earlier
		// run.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);

		String orderBy1 = "";

		if (aName.contains("Pregled osnovnih sredstava po kontu i godinama "))
			orderBy1 = " O.SIFRAP,K.KONTO,O.INVBROJ,O.GODINA ";

		if (aName
				.contains("Pregled osnovnih sredstava po lokacijama i godinama")
				|| aName.contains("Pregled osnovnih sredstava po poslovnim i godinama"))
			orderBy1 = " O.SIFRAP, P.SIFRA, R.SIFRA, O.INVBROJ, O.GODINA";

		// Parameters must be added in the same order as the ? markers in the WHERE clause:
		// company, year, konto, pos, work unit, range, name. For example, year 2020, konto "0230"
		// and range 100–200 give [company, 2020, "0230", 100, 200].
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(new Integer(Procedure.sifra_preduzeca));

		if (godina != 0)
			params.add(godina);

		// The codes as typed are bound, not the IDs, because the query compares K.KONTO, P.SIFRA
		// and R.SIFRA. An ID of 0 skips both the marker and the value.
		if (kontoid != 0)
			params.add(konto);

		if (posid != 0)
			params.add(pos);

		if (jedid != 0)
			params.add(rjedinica);

		// The range is used only in code mode with a nonzero start value; both bounds go in, to
		// fill the two markers of BETWEEN.
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		// Adds a prefix match: "sto" becomes "sto%". An empty name becomes "%", which matches
		// every non-null name.
		if (radioNaziv.isSelected())
			params.add(new String(naziv + "%"));

		// The alias R is kept for either table so the select list, the R.SIFRA filter and the
		// ORDER BY work in both modes.
		String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
				: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";

		// The derived table resets the user variable @b to 0, and each outer row increments it.
		// Rows are therefore numbered 1, 2, 3… in the order produced by the inner ORDER BY.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.GODINA,T.DATAKT,T.POS,T.SINKONTO,T.STOPA,T.NAZIVKONTA,T.NAZIVPOS,T.RADNA,T.NAZIVRADNA,T.KOL,T.NAB,T.ISP,T.SADASNJA,T.AMORT FROM (SELECT @b:=0)b, ";
		// OZ.SIFRA <> 9 also drops assets with no matching oznaka row, because a NULL from the
		// outer join never satisfies <>.
		sql += "(SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,O.KOL,O.STOPA,R.NAZIV NAZIVRADNA ,(R.SIFRA)RADNA, O.NAB,O.ISP,(O.NAB-O.ISP) SADASNJA,O.DATAKT,(P.SIFRA)POS,OZ.SIFRA OZNAKA ,(K.NAZ) NAZIVKONTA,(P.NAZIV)NAZIVPOS,O.AMORT "
				+ "  FROM osnovna as O "
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
				+ opcRadna
				+ " WHERE O.SIFRAP = ?  AND OZ.SIFRA <> 9 "
				+ ((godina != 0) ? " AND O.GODINA=? " : "")
				+ ((kontoid != 0) ? " AND K.KONTO=? " : "")
				+ ((posid != 0) ? " AND P.SIFRA=? " : "")
				+ ((jedid != 0) ? " AND R.SIFRA=? " : "")
				+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND (O.INVBROJ BETWEEN"
						+ " ? AND ?) "
						: "")
				+ ((radioNaziv.isSelected()) ? " AND O.NAZIV LIKE ? " : "")
				+ " ORDER BY " + orderBy1 + " )T";

		// report is set before configureTable, because that method reads it to choose which
		// columns to show.
		report = aReport;
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// Sums the four value columns over all loaded rows; the results feed both the total fields
		// and nothing else here.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "NAB", "ISP", "SADASNJA", "AMORT" });

		// Each total is rounded to 2 decimals, formatted and trimmed before display; for example,
		// 1234.567 is rounded to 1234.57 before formatting.
		txtSaldoVrednost1
				.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("NAB"), 2)).trim());
		txtSaldoVrednost2
				.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("ISP"), 2)).trim());
		txtSaldoVrednost3
				.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("SADASNJA"), 2))
						.trim());
		txtSaldoVrednost4.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("AMORT"), 2)).trim());

		// The report is prepared from the same cursor and parameters before the superclass
		// continues with printing.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);

	}

	@Override
	protected void configureTable() {

		// Column setup is skipped when the query returned no columns. The three numbers are the
		// minimum, preferred and maximum widths, and 0, 0, 0 hides a column.
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
			SwingUtil.setColumn(tblSpisak, "GODINA", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 100);

			// The POS column is shown only in the per-business-unit report. In location mode its
			// header reads LOK.
			if (report.contains("IzvOsnovnaPosGodina")) {
				SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK"
						: "POS", 60, 80, 100);
			} else {
				SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK"
						: "POS", 0, 0, 0);
			}
			// The SINKONTO column is shown only in the per-konto report. In location mode its
			// header reads KONTO.
			if (report.contains("IzvjestajOsnovnaGodina")) {
				SystemOut.println("aaaaaaaa" + "usao" + report);
				SwingUtil.setColumn(tblSpisak, "SINKONTO", opcijaOsVode ? "KONTO"
						: "SINKONTO", 40, 60, 80);

			} else {
				SwingUtil.setColumn(tblSpisak, "SINKONTO", opcijaOsVode ? "KONTO"
						: "SINKONTO", 0, 0, 0);
			}

			SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "NAB", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "ISP", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "AMORT", 80, 120, 150);
			// Name and work-unit columns stay in the model, so the report can use them, but are
			// hidden in the table.
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);

		}

		super.configureTable();

	}

	/**
	 * Text that cannot be parsed, and empty text, becomes 0, which every later check and query
	 * treats as "not set".
	 */
	public void saEkrana() {
		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		konto = txtKonto.getText().trim();
		rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
	}

	/**
	 * Checks run in screen order: year, konto, pos, work unit, range. Passing a field returns once
	 * the checks before it have passed, so leaving txtJed with a bad konto reports the konto
	 * error. Passing any other component runs everything.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojDo.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);

		} else {
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(false);
			txtInvbrojDo.setVisible(false);
			txtInvbrojOdNatpis.setVisible(false);
			txtInvbrojDoNatpis.setVisible(false);
			lblInvbrojod.setVisible(false);
			lblInvbrojdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}

		// Year and konto come first, so nothing before them needs checking.
		if (aControl == txtGodina) {
			return true;
		}

		if (aControl == txtKonto) {
			return true;
		}

		// A konto was typed but no name was found for it, so the code is treated as invalid.
		if (konto.length() != 0) {
			if (txtKontoNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Neispravna šifra konta!");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}
		}

		// Once the konto has passed, kontoid is refreshed here so later steps see the current
		// value.
		if (aControl == txtPos) {
			if (Opcije.kontpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("KONTO", konto);
			CursorTableModel rs = findCol("kont", "ID");
			kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}

		if (pos != 0) {
			if (txtPosNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						opcijaOsVode ? "Unesite ispravnu šifru lokacije."
								: "Unesite ispravnu šifru poslovne.");
				SwingUtil.setFocusTo(txtPos, true);
				return false;
			}
		}

		// posid is resolved here so the work-unit browse can be limited to the chosen business
		// unit.
		if (aControl == txtJed) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pos);
			CursorTableModel rs = findCol("pos", "ID");

			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (opcija_radna) {

				// The old browse binding is removed before the new one is added. Otherwise a
				// browse for an earlier business unit could remain; for example, posid 12 binds
				// "WHERE POSID=12".
				BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
						new String[] { "NAZIV" },
						new Object[] { "WHERE POSID=" + posid },
						application, "registar.radnihosnovna");
			}

			return true;

		}

		if (rjedinica != 0) {

			if (!opcija_radna) {

				if (Opcije.jedpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = findCol("jed", "ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}

			if (opcija_radna) {

				// In this mode the name is read from the business-unit-scoped row. A code from
				// another business unit leaves the name empty and fails the check below.
				dodajUslov("POSID", posid);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = readTab("osnovna_jed");
				boolean result = !rs.isEmpty();
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			}

			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(
						this,
						(opcijaOsVode ? "Unesite ispravnu šifru podlokacije."
								: "Unesite ispravnu šifru radne jedinice."));
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}

		// With a year set, the name lookup and the browse for the range start are limited to that
		// year; otherwise they search all years.
		if (aControl == txtInvbrojOd) {

			if (godina != 0) {
				txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(
						txtInvbrojOd, txtInvbrojOdNatpis, "OSNOVNA",
						"INVBROJ", "NAZIV", "GODINA", godina));
				KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application,
						godina, this.potvrda);

			} else {
				txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(
						txtInvbrojOd, txtInvbrojOdNatpis, "OSNOVNA",
						"INVBROJ", "NAZIV"));
				KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application);
			}
			return true;
		}

		if (aControl == txtInvbrojDo) {
			if (godina != 0) {
				txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(
						txtInvbrojDo, txtInvbrojDoNatpis, "OSNOVNA",
						"INVBROJ", "NAZIV", "GODINA", godina));
				KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application,
						godina, this.potvrda);
			} else {
				txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(
						txtInvbrojDo, txtInvbrojDoNatpis, "OSNOVNA",
						"INVBROJ", "NAZIV"));
				KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application);
			}
			return true;
		}

		// This applies only in code mode. For example, od 200 and do 100 fail, and so does a set
		// od with an empty do, because do then parses to 0.
		if ((radioSifra.isSelected()) && (invbrojOd > invbrojDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početna šifra mora biti veća od krajnje.");
			SwingUtil.setFocusTo(txtInvbrojOd, true);
			return false;
		}
		// In name mode every outcome accepts the input; no name check rejects it.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv) {
				return true;
			}
			if (naziv.length() > 0) {
				return true;
			}
		}

		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// One row per filter. The labels switch wording with opcijaOsVode, so the same fields
		// serve both location and business-unit mode.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 77));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("  Konto:", 77));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:"
				: "Poslovna:", 77));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Podlokacija:"
				: "Radna:", 77));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);

		row = createFlowPane();
		// The range-start and name inputs share this row. unosIspravanDo shows only the pair for
		// the selected mode, and it needs these labels created here first.
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 77);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 77);

		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 77);
		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
		// The printer button sits on the same row as the four totals, which line up with NAB, ISP,
		// SADASNJA and AMORT.
		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		lblTriReda = SwingUtil
				.createJLabel("Ukupno:", 445, 12, Color.red);

		row.add(lblTriReda);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);

		aContainer.add(row);

		aContainer.add(row);
	}

	/**
	 * In edit mode, opens the entry form for the clicked row's inventory number, using the year
	 * currently set in the filter.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		if (aEditMode) {
			final UnosOsnovna form = new UnosOsnovna(application, godina,
					pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form);
		}
	}

}
