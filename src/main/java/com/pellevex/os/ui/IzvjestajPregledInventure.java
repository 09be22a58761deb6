/*
 * Builds a Swing window that filters fixed assets for an inventory report, checks the filters,
 * runs one parameterised SQL query and passes the rows to a grid and to the report preparer. The
 * superclass constructor must create and lay out the fields, since the constructor uses them right
 * after it returns. Each call to unosIspravanDo first copies the text fields into the int, long
 * and String fields through saEkrana. printPressed re-checks the input, turns the entered codes
 * into database IDs and builds the SQL and its parameter list under the same conditions. It then
 * loads the cursor into pom_kartica, configures the grid and prepares the chosen report.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPregledInventure extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each read-only "Natpis"/"Naziv" field sits beside its code field and is handed to a
	 * NazivPoKljucuListener; validation reports a nonzero code whose companion field is empty as
	 * invalid.
	 */
	private JTextField txtInvbrojOd, txtInvbrojOdNatpis, txtInvbrojDo, txtInvbrojDoNatpis, txtNaziv, txtGodina, txtPosNatpis,
			txtPos, txtKontoOd, txtKontoDo, txtRadnik, txtRadnikNatpis;

	/**
	 * pos is the entered business-unit code and posid its resolved database ID; posid 0 keeps
	 * P.SIFRA out of the WHERE clause.
	 */
	private int pos = 0, posid = 0;

	private JTextField txtJed, txtJedNaziv;

	/**
	 * rjedinica is the entered unit code and jedid its resolved ID; jedid 0 leaves out the R.SIFRA
	 * filter.
	 */
	private int rjedinica = 0, jedid = 0;

	/**
	 * Both are null when their field is empty. The konto range is only applied when kontoDo is
	 * set, and a missing kontoOd is then sent as "".
	 */
	private String kontoOd, kontoDo;

	/**
	 * sifraR is the typed worker code; radnikID is the resolved ID, which is bound directly to
	 * O.RADNIKID.
	 */
	private int sifraR, radnikID;

	private JRadioButton radioSifra, radioNaziv;

	/**
	 * Parsed with a default of 0. The inventory-number range only applies when invbrojOd is
	 * nonzero and the "Po šifri" radio is selected.
	 */
	private long invbrojOd = 0;
	private String naziv = "";
	private long invbrojDo = 0;

	/**
	 * Report year; it is 0 when the field is empty or unparseable, and full validation rejects 0.
	 */
	private int godina = 0;

	private JTextField txtLokacija, txtLokacijaNaziv;
	/**
	 * lokacija is the entered location code and lokacijaid its resolved ID; lokacijaid 0 drops the
	 * L.SIFRA filter.
	 */
	private int lokacija = 0, lokacijaid = 0;

	/**
	 * Kept as fields so that unosIspravanDo can show or hide them; they are created in
	 * layoutComponentsCenter.
	 */
	JLabel lblNaziv, lblInvbrojod, lblInvbrojdo;

	boolean opcija_radna = false;
	boolean opcijaOsVode = false;
	boolean opcijaBezKnjbroj = false;

	public IzvjestajPregledInventure(Application aApp) {
		super(aApp);
		setTitle("Pregled inventure osnovnih sredstava");
		// Copies the screen into the fields and sets which inventory-number or name inputs are
		// visible. Because txtGodina is the control, it returns before any error check can show a
		// message.
		unosIspravanDo(
				txtGodina);
		pack();

		// An empty model until the first print; configureTable does nothing while it has no
		// columns.
		pom_kartica = new CursorTableModel();

		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// Explicit field initializers such as opcija_radna = false run only after super(aApp)
		// returns, which overwrites what initComponents read during construction, so all three
		// options are read again here.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		opcijaBezKnjbroj = Opcija.ukljuceno(Opcija.OSN_IZV_BEZ_KNJIG_BROJA);
		
	}

	protected void initComponents() {
		opcija_radna = Opcija
				.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija
				.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		opcijaBezKnjbroj = Opcija.ukljuceno(Opcija.OSN_IZV_BEZ_KNJIG_BROJA);

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));

		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos,
				txtPosNatpis, "POS", "SIFRA",
				"NAZIV"));
		txtPos.addKeyListener(
				KeyListeners.browsePos(txtPos, application));

		// The unit lookup table depends on the option: "JED" normally, or "osnovna_jed", whose
		// browse is later rebound in unosIspravanDo so that it is limited to the chosen POSID.
		if (!opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(9));

			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,
					txtJedNaziv, "JED", "SIFRA",
					"NAZIV"));
			txtJed.addKeyListener(
					KeyListeners.browseJed(txtJed, application));
		}
		if (opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.setDocument(new NumberDocument(9));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,
					txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(new BrowseListener(txtJed,
					"osnovna_jed",
					"SIFRA", "NAZIV", application, "registar.radnihosnovna"));
		}

		txtLokacija = SwingUtil.createSelectAllTextField(60, true, 4);
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		txtLokacija.setDocument(new NumberDocument(6));
		txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(250);
		txtLokacija.addFocusListener(new NazivPoKljucuListener(txtLokacija,
				txtLokacijaNaziv, "LOKACIJA",
				"SIFRA", "NAZIV"));
		txtLokacija.addKeyListener(KeyListeners.browseLok(txtLokacija, application));

		txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
		// godina still holds its default 0 while the components are built; when focus leaves these
		// fields, unosIspravanDo adds a listener and rebinds the browse with the year entered at
		// that point.
		txtInvbrojOd
				.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
						txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ",
						"NAZIV", "GODINA", godina));
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOd.addKeyListener(
				KeyListeners.browseOsnovna(
						txtInvbrojOd, application,
						potvrda));

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
		txtInvbrojDo
				.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
						txtInvbrojDoNatpis, "OSNOVNA", "INVBROJ",
						"NAZIV", "GODINA", godina));
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDo.addKeyListener(
				KeyListeners.browseOsnovna(
						txtInvbrojDo, application,
						potvrda));

		txtKontoOd = SwingUtil.createSelectAllTextField(60, true);
		txtKontoOd.addFocusListener(new ProveraUnosaListener(this));
		txtKontoOd.setDocument(new StringDocument(6));
		txtKontoOd.addKeyListener(
				KeyListeners.browseKont(txtKontoOd, application));

		txtKontoDo = SwingUtil.createSelectAllTextField(60, true);
		txtKontoDo.addFocusListener(new ProveraUnosaListener(this));
		txtKontoDo.setDocument(new StringDocument(6));
		txtKontoDo.addKeyListener(
				KeyListeners.browseKont(txtKontoDo, application));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(250);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,
				txtRadnikNatpis, "radnik", "SIFRA", "NAZIV"));
		txtRadnik.addKeyListener(
				KeyListeners.browseRadnik(txtRadnik, application));

		// "Po šifri" filters by an inventory-number range and "Po nazivu" by a name prefix; both
		// buttons send their events to actionPerformed.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}

	/**
	 * Reapplies the field visibility for the newly selected radio and moves focus to the POS field
	 * in either mode.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtGodina);
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtPos, true);
		}

		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtPos, true);

		}
	}

	/**
	 * Places the two-option radio group at the top of a border pane inside a one-row, two-column
	 * grid.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel panel = createBorderPane();
		JPanel panel1 = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		panel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1),
				BorderLayout.NORTH);
		panel1.add(panel);
		aContainer.add(panel1);
	}

	/**
	 * Adds five report buttons. Each pairs a title with a report name, and opcijaBezKnjbroj picks
	 * between the plain name and its "Knjbr" variant. printPressed chooses the ORDER BY from the
	 * title and the worker joins from the report name.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panel = createGridPane(0, 1);
		panel.add(
				createButton(new DoActionMreza(this,
						"Pregled inventure osnovnih sredstava sa količinom",
						opcijaBezKnjbroj ? "IzvjestajOsnovnaInventura" : "IzvjestajOsnovnaInventuraKnjbr")));
		panel.add(
				createButton(new DoActionMreza(this,
						"Pregled inventure osnovnih sredstava bez količina",
						opcijaBezKnjbroj ? "IzvOsnovnaInventuraBezKol" : "IzvOsnovnaInventuraBezKolKnjbr")));

		panel.add(
				createButton(new DoActionMreza(
						this, opcijaOsVode
								? "Pregled inventure sa količinom po lokaciji, podlokaciji i poziciji"
								: "Pregled inventure sa količinom po poslovnoj, radnoj i lokaciji",
								opcijaBezKnjbroj ? "IzvjestajOsnovnaInventuraLokacija" : "IzvjestajOsnovnaInventuraLokacijaKnjbr"))
		);

		panel.add(
				createButton(new DoActionMreza(this,
						"Pregled inventure osnovnih sredstava sa količinom i radnicima",
						opcijaBezKnjbroj ? "IzvOsnovnaInventuraBezKolRadnik" : "IzvOsnovnaInventuraBezKolKnjbrRadnik")));
		
		panel.add(
				createButton(new DoActionMreza(this,
						"Pregled inventure osnovnih sredstava sa količinom po radnicima",
						opcijaBezKnjbroj ? "IzvOsnovnaInventuraBezKolPoRadnik" : "IzvOsnovnaInventuraBezKolKnjbrPoRadnik")));

		aContainer.add(panel);
	}

	public void printPressed(java.awt.Component aControl, String aName, String aReport) {

		// Stops without building the report when any check fails.
		if (!this.unosIspravanDo(aControl)) {
			return;
		}

		// Each findCol lookup is preceded by its own dodajUslov calls. An empty result leaves the
		// ID at 0, which later removes that filter from both the SQL and the parameters.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos", "ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraR);
		rs = findCol("radnik", "ID");
		radnikID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The osnovna_jed lookup is scoped by POSID, so it has to run after posid has been
		// resolved above.
		if (!opcija_radna) {
			if (Opcije.jedpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		if (opcija_radna) {
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// The company code is only added to the location lookup when Opcije.lokacijapred is set.
		if (Opcije.lokacijapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", lokacija);
		rs = findCol("lokacija", "ID");
		lokacijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// A new parameter map is built for every print, so values from an earlier report do not
		// carry over.
		this.paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		paramsMap.put("lokacija", lokacija);
		paramsMap.put("lokacijaNaziv", this.txtLokacijaNaziv.getText().trim());

		// The label1 parameter is only added when the PLATE_LABELI option is on.
		boolean labele = Opcija.ukljuceno(Opcija.PLATE_LABELI);
		if (labele) {
			paramsMap.put("label1", "Računopolagač:");
		}
		// The order of these checks matters because later matches overwrite earlier ones. "…sa
		// količinom po radnicima" also contains "…sa količinom", so it first gets "
		// P.SIFRA,R.SIFRA,O.INVBROJ" and then ends with " RA.SIFRA, SINKONTO, O.INVBROJ".
		String orderBy1 = "";
		if (aName.contains("Pregled inventure osnovnih sredstava sa količinom"))
			orderBy1 = " P.SIFRA,R.SIFRA,O.INVBROJ";

		if (aName.contains("Pregled inventure osnovnih sredstava bez količina"))
			orderBy1 = " P.SIFRA,R.SIFRA,O.INVBROJ";

		if (aName.contains("Pregled inventure sa količinom po lokaciji, podlokaciji i poziciji")
				|| aName.contains("Pregled inventure sa količinom po poslovnoj, radnoj i lokaciji"))
			orderBy1 = " P.SIFRA,R.SIFRA,L.SIFRA,O.INVBROJ";

		if (aName.contains("Pregled inventure osnovnih sredstava sa količinom i radnicima"))
			orderBy1 = " SINKONTO, P.SIFRA, R.SIFRA, RA.SIFRA";
		if (aName.contains("Pregled inventure osnovnih sredstava sa količinom po radnicima"))
			orderBy1 = " RA.SIFRA, SINKONTO, O.INVBROJ";

		// Values are added in the order of the placeholders in SQL_REPORT: SIFRAP, GODINA, konto
		// from/to, P.SIFRA, R.SIFRA, L.SIFRA, INVBROJ from/to, RADNIKID, NAZIV LIKE. Each
		// condition here matches the one that adds its placeholder. The IDs only decide whether a
		// filter is present; the codes are what get bound.
		ArrayList<Object> params = new ArrayList<>();

		// With kontoOd empty and kontoDo "0299", the parameters become sifra_preduzeca, godina, ""
		// and "0299", which gives K.KONTO BETWEEN '' AND '0299'.
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(new Integer(godina));
		if (kontoDo != null)
			params.add(kontoOd == null ? "" : kontoOd);
		if (kontoDo != null)
			params.add(kontoDo);
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (lokacijaid != 0)
			params.add(lokacija);
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}

		if (radnikID != 0)
			params.add(radnikID);

		// Turns the name into a prefix pattern: "STO" becomes "STO%". An empty name gives "%".
		if (radioNaziv.isSelected())
			params.add(new String(naziv + "%"));

		// Only the four worker report names get these joins: the worker by O.RADNIKID, and a
		// second kont row matched on the first four characters of K.KONTO. The company is also
		// matched when Opcije.kontpred is set.
		String radnik = aReport.equals("IzvOsnovnaInventuraBezKolKnjbrRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolPoRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolKnjbrPoRadnik")
						? (" LEFT OUTER JOIN radnik AS RA ON O.RADNIKID = RA.ID "
								+ " LEFT OUTER JOIN kont AS KO1 ON LEFT(K.KONTO,4) = KO1.KONTO "
								+ (Opcije.kontpred ? " AND K.SIFRAP=KO1.SIFRAP " : ""))
						: "";
		// radnikS adds the worker and account-name columns to the inner select and radnikT selects
		// them again in the outer query; both use the same four-name test as radnik, so the
		// aliases always exist together.
		String radnikS = aReport.equals("IzvOsnovnaInventuraBezKolKnjbrRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolPoRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolKnjbrPoRadnik")
						? ", RA.SIFRA AS SIFRARAD, RA.NAZIV AS NAZIVRAD, KO1.NAZ SINKNAZ"
						: "";
		String radnikT = aReport.equals("IzvOsnovnaInventuraBezKolKnjbrRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolPoRadnik")
				|| aReport.equals("IzvOsnovnaInventuraBezKolKnjbrPoRadnik")
						? ", T.SIFRARAD, T.NAZIVRAD, T.SINKNAZ"
						: "";

		// Alias R points to osnovna_jed or jed depending on the option, and both the R.SIFRA
		// filter and the ORDER BY use that alias.
		String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
				: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
		// row numbers (RBR) come from the @b session variable over the ordered subquery
		String SQL_REPORT = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.GODINA, T.INVBROJ, T.NAZIV"
				+ radnikT
				+ ", T.POS, T.JED, T.LOKACIJA, T.LOKACIJANAZIV, T.DATAKT, T.KNJBROJ, T.SINKONTO, T.SINNAZIV, T.KOL, T.STOPA,"
				+ " T.NAB, T.ISP, T.OZNAKA, T.NAZIVPOS, T.NAZIVJED" + " FROM (SELECT @b:=0)b,"
				+ "(SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO, (K.NAZ) SINNAZIV, O.KOL,O.STOPA,"
				+ " O.NAB,O.ISP,O.DATAKT,(R.SIFRA)JED,(OZ.SIFRA)OZNAKA ,P.NAZIV AS NAZIVPOS,O.KNJBROJ, "
				+ " (P.SIFRA)POS,R.NAZIV AS NAZIVJED "
				+ ",(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV " + radnikS
				+ " FROM osnovna as O " + opcRadna
				+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" + radnik + " WHERE O.SIFRAP = ?"
				+ " AND O.GODINA = ?"
				+ " AND OZ.SIFRA <> 9 " + (kontoDo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ (posid != 0 ? " AND P.SIFRA=? " : "") + (jedid != 0 ? " AND R.SIFRA=? " : "")
				+ (lokacijaid != 0 ? " AND L.SIFRA=? " : "")
				+ (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radnikID != 0 ? " AND O.RADNIKID=?" : "") + (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "")
				+ " ORDER BY " + orderBy1 + ") AS T";

		// report and naslov are set before configureTable, which uses report to decide which
		// columns to show.
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// Builds the report from the same cursor and parameter map, then lets the superclass
		// finish the print.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Runs only after a query has produced columns. Columns are sized by name: RBR, INVBROJ, NAZIV
	 * and KOL get nonzero widths, while most detail columns get 0, 0, 0.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			CursorTableModel model = (CursorTableModel) pom_kartica;
			tblSpisak.setModel(model);
			// The row height is scaled by Procedure.fh, so 25 becomes 30 when fh is 1.2.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100); 
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
			SwingUtil.setColumn(tblSpisak, "DATAKT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SINKONTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SINNAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "STOPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ISP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
			// KNJBROJ only gets a width when the option that turns off the book-number reports is
			// off.
			if (!opcijaBezKnjbroj)
				SwingUtil.setColumn(tblSpisak, "KNJBROJ", 60, 80, 150);
			else
				SwingUtil.setColumn(tblSpisak, "KNJBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVJED", 0, 0, 0);
			// The two per-worker reports zero out POS and JED; the others title the POS column
			// "LOK" when the location option is on.
			if (report.equals("IzvOsnovnaInventuraBezKolPoRadnik")
					|| report.equals("IzvOsnovnaInventuraBezKolKnjbrPoRadnik")) {
				SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "JED", 0, 0, 0);
			} else
				SwingUtil.setColumn(tblSpisak, "POS",
						opcijaOsVode ? "LOK" : "POS", 40, 60, 80);
			// LOKACIJA only gets a width in the two location reports; its header becomes
			// "POZICIJA" under the location option.
			if (report.equalsIgnoreCase("IzvjestajOsnovnaInventuraLokacija")
					|| report.equalsIgnoreCase("IzvjestajOsnovnaInventuraLokacijaKnjbr"))
				SwingUtil.setColumn(tblSpisak, "LOKACIJA",
						opcijaOsVode ? "POZICIJA" : "LOKACIJA", 40, 60,
						80);
			else
				SwingUtil.setColumn(tblSpisak, "LOKACIJA",
						opcijaOsVode ? "POZICIJA" : "LOKACIJA", 0, 0,
						0);

			SwingUtil.setColumn(tblSpisak, "LOKACIJANAZIV", 0, 0, 0);
			// The worker code column only exists in the four worker reports' cursors, so it is
			// only sized for them.
			if (report.equals("IzvOsnovnaInventuraBezKolKnjbrRadnik")
					|| report.equals("IzvOsnovnaInventuraBezKolRadnik")
					|| report.equals("IzvOsnovnaInventuraBezKolPoRadnik")
					|| report.equals("IzvOsnovnaInventuraBezKolKnjbrPoRadnik")) {
				SwingUtil.setColumn(tblSpisak, "SIFRARAD", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIVRAD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SINKNAZ", 0, 0, 0);
			}

			super.configureTable();
		}
	}

	/**
	 * Text that will not parse becomes 0, and empty konto text becomes null; the other methods
	 * rely on these defaults.
	 */
	public void saEkrana() {
		this.invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		this.invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		this.naziv = txtNaziv.getText().trim();
		this.kontoOd = TextUtil.nullIfEmpty(txtKontoOd.getText());
		this.kontoDo = TextUtil.nullIfEmpty(txtKontoDo.getText());
		this.pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		this.sifraR = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		this.rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		this.lokacija = NumberUtil.strToIntDef(txtLokacija.getText().trim(), 0);
	}

	/**
	 * Checks run in screen order, and each returns true as soon as it reaches the control being
	 * left, so later fields are not checked. A control that matches none of them, as from a print
	 * button, runs the full chain, starting with the year.
	 */
	public boolean unosIspravanDo(java.awt.Component aControl) {
		saEkrana();

		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);

			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDo.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);

		} else {
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(false);
			txtInvbrojOdNatpis.setVisible(false);
			txtInvbrojDo.setVisible(false);
			txtInvbrojDoNatpis.setVisible(false);
			lblInvbrojod.setVisible(false);
			lblInvbrojdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}

		if (aControl == txtGodina)
			return true;
		// Every check after this point needs a nonzero year.
		if (godina == 0) {

			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtKontoOd)
			return true;

		if (aControl == txtKontoDo)
			return true;

		if (aControl == txtPos)
			return true;

		// A POS code whose name lookup left txtPosNatpis empty is rejected.
		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode
					? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}

		// When focus leaves the unit field, posid is resolved again so that, under the unit
		// option, the browse lists only units of that POS; for example, posid 12 gives "WHERE
		// POSID=12".
		if (aControl == txtJed) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pos);
			CursorTableModel rs = findCol("pos", "ID");
			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (opcija_radna) {
				BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
						new String[] { "NAZIV" }, new Object[] { "WHERE POSID=" + posid },
						application, "registar.radnihosnovna");
			}
			return true;
		}

		// Under the unit option the name is read here by POSID and code and written into
		// txtJedNaziv, so the emptiness test below checks the POS-scoped lookup.
		if (rjedinica != 0) {
			if (!opcija_radna) {
				if (Opcije.jedpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = findCol("jed", "ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			if (opcija_radna) {
				dodajUslov("POSID", posid);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = readTab("osnovna_jed");
				boolean result = !rs.isEmpty();
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			}

			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode
						? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}

		// Location and worker codes are checked the same way, against their read-only name fields.
		if (aControl == txtLokacija)
			return true;
		if (lokacija != 0 && txtLokacijaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					opcijaOsVode
							? "Unesite ispravnu šifru pozicije." : "Unesite ispravnu šifru lokacije.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return false;
		}

		if (aControl == txtRadnik)
			return true;
		if (txtRadnikNatpis.getText().length() == 0 && sifraR != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra radnika.");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		// Rebinds the name lookup and the browse with the current year, so both look up assets of
		// the year entered at this moment.
		if (aControl == txtInvbrojOd) {
			txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
					txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ",
					"NAZIV", "GODINA", godina));
			KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
			return true;
		}

		if (aControl == txtInvbrojDo) {
			txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
					txtInvbrojDoNatpis, "osnovna", "INVBROJ",
					"NAZIV", "GODINA", godina));
			KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
			return true;
		}

		// This range check only runs in code mode. An empty upper bound parses to 0, so invbrojOd
		// 5 with no invbrojDo is rejected, and so is 100 to 50.
		if (radioSifra.isSelected()) {
			if (invbrojOd > invbrojDo) {
				SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
				SwingUtil.setFocusTo(txtInvbrojOd, true);
				return false;
			}
		}

		// In name mode any name, even an empty one, is accepted.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv)
				return true;
			if (naziv.length() > 0)
				return true;
		}

		return true;
	}

	/**
	 * The lower rows share one line for "Invbroj od" and "Naziv", and unosIspravanDo hides one
	 * pair; the labels on the middle rows depend on opcijaOsVode.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panel1 = createBorderPane();
		JPanel panel = createGridPane(0, 1);
		JPanel flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Godina:", 75));
		flow.add(this.txtGodina);
		panel.add(flow);
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Konto od:", 75));
		flow.add(this.txtKontoOd);
		flow.add(SwingUtil.createJLabel("do:", 15));
		flow.add(this.txtKontoDo);
		panel.add(flow);
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:" : "Poslovna:", 75));
		flow.add(this.txtPos);
		flow.add(this.txtPosNatpis);
		panel.add(flow);
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel(opcijaOsVode ? "Podlokacija:" : "Radna:", 75));
		flow.add(this.txtJed);
		flow.add(this.txtJedNaziv);
		panel.add(flow);
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel(opcijaOsVode ? "Pozicija:" : "Lokacija:", 75));
		flow.add(this.txtLokacija);
		flow.add(this.txtLokacijaNaziv);
		panel.add(flow);
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Radnik:", 75));
		flow.add(this.txtRadnik);
		flow.add(this.txtRadnikNatpis);
		panel.add(flow);
		flow = createFlowPane();
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 75);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 75);
		flow.add(lblInvbrojod);
		flow.add(this.txtInvbrojOd);
		flow.add(this.txtInvbrojOdNatpis);
		flow.add(lblNaziv);
		flow.add(this.txtNaziv);
		panel.add(flow);
		flow = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 75);
		flow.add(lblInvbrojdo);
		flow.add(this.txtInvbrojDo);
		flow.add(this.txtInvbrojDoNatpis);
		panel.add(flow);
		panel1.add(panel);
		aContainer.add(panel1);
	}

	/**
	 * The printer button is given txtGodina as its control.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel flow = createFlowPane();
		flow.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		aContainer.add(flow);
	}

	/**
	 * In edit mode, opens the asset editor for the chosen row's INVBROJ, using the year read by
	 * the last saEkrana call.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			UnosOsnovna form = new UnosOsnovna(application, godina, (long) this.pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form);
		}
	}
}
