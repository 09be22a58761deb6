/*
 * Builds a report window that lists osnovna rows, and for the SV reports also their uvec rows,
 * filtered by year, konto, pos, jed, radnik, oznaka and either an INVBROJ range or a NAZIV prefix,
 * and shows three column totals under the table. saEkrana copies the form text into member fields.
 * unosIspravanDo checks the form top to bottom only as far as the control being left, so a focus
 * change validates part of the form and a control that matches no field gets the full check.
 * printPressed then resolves each entered code to a row ID and uses those IDs only to decide which
 * optional filters to add. It builds one SQL string with a positional parameter list in matching
 * order and runs it through DataCollector.vratiKursorZa into pom_kartica. The report id picks
 * either the plain query or the four-branch UNION used by the SV reports, the button label picks
 * the ORDER BY, and configureTable, the totals and PripremiReport all read the resulting
 * pom_kartica.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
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

public class IzvjestajPregledOsnovnaOznaka extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field is paired with a read-only Natpis or Naziv field that a
	 * NazivPoKljucuListener fills with the looked-up name; unosIspravanDo treats an empty
	 * companion field as an unknown code.
	 */
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojOdNatpis;

	private JTextField txtInvbrojDo;
	private JTextField txtInvbrojDoNatpis;

	private JTextField txtNaziv;
	private JTextField txtGodina;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;

	private JTextField txtOznaka;
	private JTextField txtOznakaNatpis;

	private JTextField txtPosNatpis;
	private JTextField txtPos;

	/**
	 * Totals shown after a report: field 1 holds the NAB or NABAVNA sum, field 2 the ISP or
	 * ISPRAVKA sum, field 3 the SADASNJA sum; only printPressed writes them.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;

	private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;

	private JTextField txtJed;
	private JTextField txtJedNaziv;
	/**
	 * rjedinica is the entered jed code and jedid the ID it resolves to, 0 when blank or not
	 * found; jedid only switches the R.SIFRA filter on in printPressed, which binds rjedinica
	 * itself.
	 */
	private int rjedinica = 0;
	private int jedid = 0;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JLabel lblTriReda;
	private JLabel lblLegenda;

	/**
	 * pos is the entered code and posid its ID, 0 when blank or not found; posid also limits the
	 * osnovna_jed lookup when opcija_radna is on.
	 */
	private int pos = 0;
	private int posid = 0;

	/**
	 * Resolved from konto; like the other IDs it only decides whether the K.KONTO filter is added.
	 */
	private int kontoid = 0;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	/**
	 * Becomes null in saEkrana when the oznaka field is blank, and a null value drops the OZ.SIFRA
	 * filter and its parameter.
	 */
	private String oznaka = "";

	/**
	 * Filled by saEkrana; numeric text that is blank or can't be parsed falls back to 0.
	 */
	private long invbrojOd = 0;
	private String naziv = "";
	private String konto = "";
	private long invbrojDo = 0;
	private int godina = 0;

	private int radnik = 0;
	private int radnikid = 0;

	/**
	 * unosIspravanDo sets these to 01.01 and 31.12 of the entered year; the SV query binds them as
	 * the period bounds.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * Created in layoutComponentsCenter, not in initComponents; unosIspravanDo toggles them, so
	 * the layout must have run before its first call.
	 */
	JLabel lblNaziv;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;

	/**
	 * Read from Opcija: opcija_radna switches jed lookups to osnovna_jed filtered by pos, and
	 * opcijaOsVode switches labels and messages to the lokacija wording.
	 */
	boolean opcija_radna = false;
	boolean opcijaOsVode = false;

	public IzvjestajPregledOsnovnaOznaka(Application aApp)
	{
		// txtGodina and the other fields used below are created only in initComponents, and the
		// labels only in layoutComponentsCenter, so they must already exist when this constructor
		// body runs.
		super(aApp);
		setTitle("Pregled osnovnih sredstava po oznaci");

		// With txtGodina as the control, validation stops right after saEkrana and the visibility
		// switch, so this call only sets the initial Sifra layout (Naziv row hidden, INVBROJ rows
		// shown) before pack sizes the window.
		unosIspravanDo(txtGodina);
		pack();
		// An empty model, so configureTable and onItemSelect have a non-null model before the
		// first report; configureTable skips a model that has no columns.
		pom_kartica = new CursorTableModel();

		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));

		// Explicit field initializers such as opcija_radna = false run after the superclass
		// constructor returns, so values set during initComponents are reset and the options are
		// read again here.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	protected void initComponents()
	{
		// Read here as well because the jed field below is wired to a different table depending on
		// opcija_radna.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));

		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(6));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
		// The listener looks the typed code up in KONT by KONTO and writes NAZ into
		// txtKontoNatpis; unosIspravanDo rejects a typed konto whose natpis stays empty.
		txtKonto.addFocusListener(
				new NazivPoKljucuListener(
						txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(
				new NazivPoKljucuListener(
						txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

		// The two blocks differ in where jed codes are looked up: the jed table with
		// KeyListeners.browseJed, or, with opcija_radna, osnovna_jed through a BrowseListener that
		// unosIspravanDo later rebinds with a POSID filter.
		if (!opcija_radna)
		{
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(
					new NazivPoKljucuListener(
							txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}

		if (opcija_radna)
		{
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.setDocument(new NumberDocument(6));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(
					new NazivPoKljucuListener(
							txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));

			txtJed.addKeyListener(
					new BrowseListener(
							txtJed, "osnovna_jed", "SIFRA", "NAZIV", application, "registar.radnihosnovna"));
		}

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnikNaziv = SwingUtil.createReadOnlyTextField(250);
		txtRadnik.addFocusListener(
				new NazivPoKljucuListener(
						txtRadnik, txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
		txtRadnik.addKeyListener(KeyListeners.browseRadnik(txtRadnik, application));

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtOznaka = SwingUtil.createSelectAllTextField(25, true, 4);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka.setDocument(new StringDocument(1));
		txtOznakaNatpis = SwingUtil.createReadOnlyTextField(285);
		txtOznaka.addFocusListener(
				new NazivPoKljucuListener(
						txtOznaka, txtOznakaNatpis, "OZNAKA", "SIFRA", "NAZIV"));
		txtOznaka.addKeyListener(KeyListeners.browseOznaka(txtOznaka, application));

		txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
		// godina is passed by value and is still 0 while initComponents runs, so this GODINA
		// condition uses 0; unosIspravanDo attaches a listener with the entered year when focus
		// leaves this field.
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
				txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ", "NAZIV", "GODINA", godina));
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOd.addKeyListener(
				KeyListeners.browseOsnovna(txtInvbrojOd, application, potvrda));

		txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
				txtInvbrojDoNatpis, "OSNOVNA", "INVBROJ", "NAZIV", "GODINA", godina));
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDo.addKeyListener(
				KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Both radio buttons call actionPerformed, which re-runs the visibility switch in
		// unosIspravanDo.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20,
				12, 4, Color.red, Color.WHITE);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20,
				12, 4, Color.red, Color.WHITE);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20,
				12, 4, Color.red, Color.WHITE);
	}

	public void actionPerformed(ActionEvent e)
	{
		// With txtKonto as the control, unosIspravanDo re-reads the form, swaps between the
		// INVBROJ rows and the Naziv row, checks the year and fills the date range, then stops
		// before the konto check.
		unosIspravanDo(txtKonto);
		// Focus goes to txtKonto whichever button is selected.
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtKonto, true);

		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtKonto, true);
	}

	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel glavnipanel = createBorderPane();

		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();

		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);

		panelopcije.add(glavnipanel);

		aContainer.add(panelopcije);
	}
	
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel content = createGridPane(6, 1);

		// Each button passes a label and a report id to printPressed: the id selects the query,
		// the column layout and the totals, and the label selects the ORDER BY, so a changed label
		// must also be changed in printPressed's orderBy checks.
		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po kontu i oznaci", "IzvOsnovnaOznaka")));

		// The label follows opcijaOsVode; printPressed accepts both wordings for the same
		// ordering.
		content.add(createButton(new DoActionMreza(this,
				 (opcijaOsVode?
						 "Pregled osnovnih sredstava po lokaciji i oznaci" :
						 "Pregled osnovnih sredstava po poslovnoj i oznaci"),
				"IzvOsnovnaOznakaPos")));

		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po radniku i oznaci", "IzvOsnovnaOznakaRadnik")));

		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po kontu i oznaci-SV", "IzvOsnovnaOznakaSV")));

		content.add(createButton(new DoActionMreza(this,
				(opcijaOsVode?
						 "Pregled osnovnih sredstava po lokaciji i oznaci-SV" :
						 "Pregled osnovnih sredstava po poslovnoj i oznaci-SV"),
				"IzvOsnovnaOznakaPosSV")));

		content.add(createButton(new DoActionMreza(this,
				"Pregled osnovnih sredstava po radniku i oznaci-SV", "IzvOsnovnaOznakaRadnikSV")));

		aContainer.add(content);
	}

	public void printPressed(Component aControl, String aName, String aReport)
	{

		// Validation runs as far as aControl; a form field stops it early, and any other control
		// gets the full check.
		if (!this.unosIspravanDo(aControl))
			return;

		// Only the three SV reports ask for confirmation; declining returns focus to the year
		// without querying anything.
		if (aReport.equalsIgnoreCase("IzvOsnovnaOznakaSV")
				|| aReport.equalsIgnoreCase("IzvOsnovnaOznakaPosSV")
				|| aReport.equals("IzvOsnovnaOznakaRadnikSV"))
		{
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Da bi izvještaj bio tačan ranije ste trebali pokrenut obračun amortizacije za period za koji gledate izvještaj ?");

			if (!potvrda)
			{
				SwingUtil.setFocusTo(txtGodina);
				return;
			}
		}

		// Resolves pos to posid: the conditions queued with dodajUslov apply to the findCol lookup
		// that follows, and an empty result gives 0. SIFRAP is added only when Opcije.pospred is
		// on.
		if (Opcije.pospred)
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", pos);
		CursorTableModel rs = this.findCol("pos", "ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The jed code resolves in jed or, with opcija_radna, in osnovna_jed under the posid just
		// found, which is why pos must be resolved first.
		if (!opcija_radna)
		{
			if (Opcije.jedpred)
				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", rjedinica);
			rs = this.findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		if (opcija_radna)
		{
			this.dodajUslov("POSID", posid);
			this.dodajUslov("SIFRA", rjedinica);
			rs = this.findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// SIFRAP is added only when Opcije.kontpred is on; konto is matched on the KONTO column.
		if (Opcije.kontpred)
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("KONTO", konto);
		rs = this.findCol("kont", "ID");
		kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Unlike the other lookups, radnik always includes SIFRAP.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", radnik);
		rs = this.findCol("radnik", "ID");
		radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// A new map for each print, so values from an earlier report don't carry over; izv_naslov
		// is added once the title is known.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		// orderBy is chosen by the button label aName, not by aReport. aName must match one of the
		// six labels, or nothing follows ORDER BY in the query.
		String orderBy = "";

		if (aName.equalsIgnoreCase("Pregled osnovnih sredstava po kontu i oznaci"))
			orderBy = " O.SIFRAP,O.GODINA,OZ.SIFRA,K.KONTO,O.INVBROJ";
		if (aName.equalsIgnoreCase("Pregled osnovnih sredstava po poslovnoj i oznaci")
				|| aName.equalsIgnoreCase(
						"Pregled osnovnih sredstava po lokaciji i oznaci"))
			orderBy = " O.SIFRAP,O.GODINA,P.SIFRA,R.SIFRA,OZ.SIFRA,K.KONTO,O.INVBROJ";
		if (aName.equalsIgnoreCase("Pregled osnovnih sredstava po radniku i oznaci"))
			orderBy = " O.SIFRAP,O.GODINA,OZ.SIFRA,RA.SIFRA,O.INVBROJ";
		// SV orders use column positions of the UNION's select list: 1 INDIKATOR, 2 GODINA, 3
		// INVBROJ, 6 KONTO, 7 POS, 14 OZNAKA, 21 SIFRA_RADNIKA; so 2,6,14,3 sorts by GODINA,
		// KONTO, OZNAKA, INVBROJ.
		if (aName.equalsIgnoreCase("Pregled osnovnih sredstava po kontu i oznaci-SV"))
			orderBy = " 2,6,14,3";
		// 2,7,14,6,3 sorts by GODINA, POS, OZNAKA, KONTO, INVBROJ; contains is used, so either the
		// lokacija or the poslovna label matches.
		if (aName.contains("Pregled osnovnih sredstava po poslovnoj i oznaci-SV")
				|| aName.contains(
						"Pregled osnovnih sredstava po lokaciji i oznaci-SV"))
			orderBy = " 2,7,14,6,3";
		// 2,21,14,3 sorts by GODINA, SIFRA_RADNIKA, OZNAKA, INVBROJ.
		if (aName.equalsIgnoreCase("Pregled osnovnih sredstava po radniku i oznaci-SV"))
			orderBy = " 2,21,14,3";

		if (aReport.equalsIgnoreCase("IzvOsnovnaOznaka")
				|| aReport.equalsIgnoreCase("IzvOsnovnaOznakaPos")
				|| aReport.equalsIgnoreCase("IzvOsnovnaOznakaRadnik"))

		{
			// Values are added in the order of the ? placeholders in SQL_REPORT below: SIFRAP,
			// GODINA, then each optional filter in the same sequence and under the same condition
			// as its SQL fragment. Changing one list without the other shifts every later binding.
			ArrayList<Object> paramsbezsv = new ArrayList<Object>();

			paramsbezsv.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				paramsbezsv.add(new Integer(godina));

			// An entered oznaka is the only case that adds the OZ.SIFRA filter, since a blank one
			// is null.
			if (oznaka != null)
				paramsbezsv.add(oznaka);

			// The ID only shows whether the code matched a row; the code itself (konto, pos,
			// rjedinica, radnik) is what gets bound, because the SQL compares K.KONTO, P.SIFRA,
			// R.SIFRA and RA.SIFRA.
			if (kontoid != 0)
				paramsbezsv.add(konto);
			
			if (posid != 0)
				paramsbezsv.add(pos);
			
			if (jedid != 0)
			paramsbezsv.add(rjedinica);
		
			if (radnikid != 0)
			paramsbezsv.add(radnik);	

			// The range applies only in Sifra mode with a nonzero start: od 100 and do 250 bind
			// 100 and 250 to BETWEEN. Validation has already rejected a start above the end, such
			// as od 100 with do left at 0.
			if (invbrojOd != 0 && radioSifra.isSelected())
			{
				paramsbezsv.add(invbrojOd);
				paramsbezsv.add(invbrojDo);
			}
			// Naziv mode is a prefix match: naziv Sto binds Sto% to LIKE, and an empty naziv binds
			// % and matches every non-null NAZIV.
			if (radioNaziv.isSelected())
				paramsbezsv.add(new String(naziv + "%"));

			// R is the jed table chosen by opcija_radna, so R.SIFRA and R.NAZIV come from the same
			// table the jed code was validated against.
			String opcRadna =opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
					: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";

			// RBR numbers the result rows through the MySQL user variable @b, which the (SELECT
			// @b:=0) derived table resets to 0 on each run. The OZ.SIFRA <> 9 condition keeps an
			// oznaka 9 row only when YEAR(DATOT) equals its GODINA. SADASNJA is NAB minus ISP, so
			// 1000 and 300 give 700.
			String SQL_REPORT = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.INVBROJ, T.GODINA, T.NAZIV,T.SINKONTO,T.STOPA,T.KOL, T.DATAKT,T.POS,T.RADNA,T.OZNAKA,T.OZNAKANAZIV, T.NAZIVKONTA,T.NAZIVPOS,T.NAZIVRADNA, T.SIFRA_RADNIKA, T.RADNIK, T.NAB, T.ISP, T.SADASNJA"
					+ "    FROM (SELECT @b:=0)b, "
					+ "(SELECT O.INVBROJ, O.GODINA, O.NAZIV,(K.KONTO) SINKONTO,O.KOL,O.STOPA, O.DATAKT,(P.SIFRA)POS,(R.SIFRA)RADNA,(OZ.SIFRA)OZNAKA,(OZ.NAZIV) OZNAKANAZIV, K.NAZ NAZIVKONTA,P.NAZIV NAZIVPOS,R.NAZIV NAZIVRADNA,RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK, O.NAB, O.ISP, (O.NAB - O.ISP) SADASNJA "
					+ "   FROM osnovna as O  "
					+ "LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID "
					+ "LEFT OUTER JOIN pos AS P ON O.POSID=P.ID "
					+ "LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
					+ opcRadna
					+ " LEFT OUTER JOIN oznaka as OZ  ON O.OZNAKA=OZ.SIFRA "
					+ "WHERE O.SIFRAP = ?"
					+ " AND O.GODINA = ? "
					+ " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
					+ (oznaka != null ? " AND OZ.SIFRA = ?" : "")
					+ (kontoid != 0 ? " AND K.KONTO=?" : "")
					+ (posid != 0 ? " AND P.SIFRA=?" : "")
					+ (jedid != 0 ? " AND R.SIFRA=?" : "")
					+ (radnikid != 0 ? " AND RA.SIFRA=?" : "")
					+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND "
							+ "(O.INVBROJ BETWEEN ? AND ?)" : "")
					+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ?" : "")
					+ " ORDER BY " + orderBy + ")"
					+ " AS T";

			// pom_kartica is replaced by the result and becomes the model that configureTable, the
			// totals and PripremiReport use below.
			pom_kartica = DataCollector
					.vratiKursorZa(SQL_REPORT, paramsbezsv);
		}
		if (aReport.equalsIgnoreCase("IzvOsnovnaOznakaSV")
				|| aReport.equalsIgnoreCase("IzvOsnovnaOznakaPosSV")
				|| aReport.equalsIgnoreCase("IzvOsnovnaOznakaRadnikSV"))
		{
			// Four groups of values, one per UNION branch in branch order; each group has SIFRAP,
			// GODINA, the branch's own dates, then the same optional filters as the plain report.
			// Branch 1 takes datumDo for O.DATNAB <= ?.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				params.add(new Integer(godina));
			params.add(datumDo);
			if (oznaka != null)
				params.add(oznaka);
			if (kontoid != 0)
				params.add(konto);
			if (posid != 0)
				params.add(pos);
			if (jedid != 0)
				params.add(rjedinica);
			if (radnikid != 0)
				params.add(radnik);	
			if (invbrojOd != 0 && radioSifra.isSelected())
			{
				params.add(invbrojOd);
				params.add(invbrojDo);
			}
			if (radioNaziv.isSelected())
				params.add(new String(naziv + "%"));

			// Druga union klauzula
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				params.add(new Integer(godina));
			// Branch 2 takes datumOd and then datumDo for U.DATAKT BETWEEN.
			params.add(datumOd);
			params.add(datumDo);
			if (oznaka != null)
				params.add(oznaka);
			if (kontoid != 0)
				params.add(konto);
			if (posid != 0)
				params.add(pos);
			if (jedid != 0)
				params.add(rjedinica);
			if (radnikid != 0)
				params.add(radnik);	
			if (invbrojOd != 0 && radioSifra.isSelected())
			{
				params.add(invbrojOd);
				params.add(invbrojDo);
			}
			if (radioNaziv.isSelected())
				params.add(new String(naziv + "%"));
			// Treca union klauzula
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				params.add(new Integer(godina));
			// Branch 3 takes datumDo twice: first for O.DATOT <= ?, then for O.DATNAB <= ?.
			params.add(datumDo);
			params.add(datumDo);
			if (oznaka != null)
				params.add(oznaka);
			if (kontoid != 0)
				params.add(konto);
			if (posid != 0)
				params.add(pos);
			if (jedid != 0)
				params.add(rjedinica);
			if (radnikid != 0)
				params.add(radnik);	
			if (invbrojOd != 0 && radioSifra.isSelected())
			{
				params.add(invbrojOd);
				params.add(invbrojDo);
			}
			if (radioNaziv.isSelected())
				params.add(new String(naziv + "%"));
			// Cetvrta union klauzula
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				params.add(new Integer(godina));
			// Branch 4 takes datumDo for O.DATOT <= ?, then datumOd and datumDo for U.DATAKT
			// BETWEEN.
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			if (oznaka != null)
				params.add(oznaka);
			if (kontoid != 0)
				params.add(konto);
			if (posid != 0)
				params.add(pos);
			if (jedid != 0)
				params.add(rjedinica);
			if (radnikid != 0)
				params.add(radnik);	
			if (invbrojOd != 0 && radioSifra.isSelected())
			{
				params.add(invbrojOd);
				params.add(invbrojDo);
			}
			if (radioNaziv.isSelected())
				params.add(new String(naziv + "%"));

			String opcRadna =opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
					: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";

			
			// Branch 1 lists osnovna rows with DATNAB on or before datumDo (or oznaka 0), with
			// ISPRAVKA = ISP + AMORT and SADASNJA = NAB - ISP - AMORT. Branch 2 adds uvec rows
			// whose DATAKT falls in the period. Branches 3 and 4 repeat oznaka 9 rows whose DATOT
			// is in their year and by datumDo, with the amounts negated. NAB 1000, ISP 300, AMORT
			// 100 gives 1000, 400, 600 in branch 1 and, for such an oznaka 9 row, -1000, -400,
			// -600 in branch 3, netting 0 in the totals. UNION drops identical rows, and the
			// INDIKATOR literal keeps the branches apart.
			String SQL_REPORT = "SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INDIKATOR, T.GODINA,T.INVBROJ,T.NAZIV,T.DATAKT,T.KONTO,T.POS, T.STOPA,T.KOL, T.SIFRA_RADNIKA, T.RADNIK,T.NABAVNA,T.ISPRAVKA,T.SADASNJA,T.AMORT,T.OZNAKA,T.NAZIVKONTA,T.NAZIVPOS,T.DATOT, T.RADNA,T.NAZIVRADNA,T.OZNAKANAZIV "
					+ " FROM (SELECT @b:=0)b,(SELECT '1'AS INDIKATOR,O.GODINA,O.INVBROJ,O.NAZIV,O.DATAKT,(K.KONTO) KONTO,(P.SIFRA)POS, O.STOPA,O.KOL,O.NAB NABAVNA,(O.ISP+O.AMORT) ISPRAVKA,(O.NAB-O.ISP-O.AMORT)SADASNJA,(O.AMORT-O.AMORT) AMORT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT,  (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(OZ.NAZIV) OZNAKANAZIV"
					+ ",RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK FROM osnovna as O  "
					+ "LEFT OUTER JOIN pos AS P ON O.POSID=P.ID "
					+ "LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID "
					+ opcRadna
					+ "LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA  "
					+ "LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID "
					+ "WHERE O.SIFRAP = ? AND O.GODINA = ? "
					+ "  AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
					+ " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
					+ (oznaka != null ? " AND OZ.SIFRA = ?" : "")
					+ (kontoid != 0 ? " AND K.KONTO=?" : "")
					+ (posid != 0 ? " AND P.SIFRA=?" : "")
					+ (jedid != 0 ? " AND R.SIFRA=?" : "")
					+ (radnikid != 0 ? " AND RA.SIFRA=?" : "")
					+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND "
							+ "(O.INVBROJ BETWEEN ? AND ?)" : "")
					+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ?" : "") + " UNION "
					+ " SELECT  '2'AS INDIKATOR,U.GODINA,U.INVBROJ,U.NAZIV,U.DATAKT,(K.KONTO) KONTO,(P.SIFRA)POS,"
					+ " U.STOPA,U.KOL,(U.UVECNAB) NABAVNA,(U.UVECISP+U.AMORT) ISPRAVKA,(U.UVECNAB-U.UVECISP-U.AMORT)SADASNJA,(U.AMORT-U.AMORT) AMORT,"
					+ " (OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
					+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(OZ.NAZIV) OZNAKANAZIV,RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK FROM uvec as U "

					+ " LEFT OUTER JOIN osnovna AS O ON U.OSNOVNAID=O.ID"
					+ " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
					+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
					+ opcRadna
					+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
					+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
					+ " WHERE U.SIFRAP = ? AND U.GODINA = ? "
					+ " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
					+ " AND (U.DATAKT BETWEEN ? AND ? ) "
					+ (oznaka != null ? " AND OZ.SIFRA = ?" : "")
					+ (kontoid != 0 ? " AND K.KONTO=?" : "")
					+ (posid != 0 ? " AND P.SIFRA=?" : "")
					+ (jedid != 0 ? " AND R.SIFRA=?" : "")
					+ (radnikid != 0 ? " AND RA.SIFRA=?" : "")
					+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND "
							+ "(U.INVBROJ BETWEEN ? AND ?)" : "")
					+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ?" : "")
					+ " UNION "
					+ "SELECT  '3'AS INDIKATOR,O.GODINA,O.INVBROJ,O.NAZIV,O.DATAKT,(K.KONTO) KONTO,(P.SIFRA)POS,"
					+ " O.STOPA,O.KOL,(O.NAB*-1) NABAVNA,((O.ISP+O.AMORT)*-1) ISPRAVKA,((O.NAB-O.ISP-O.AMORT)*-1)SADASNJA,(O.AMORT-O.AMORT) AMORT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
					+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(OZ.NAZIV) OZNAKANAZIV,RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK FROM osnovna as O "
					+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
					+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
					+ opcRadna
					+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
					+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
					+ " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "
					+ " AND (YEAR(O.DATOT) =  O.GODINA) "
					+ " AND O.DATOT<=? "
					+ " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
					+ (oznaka != null ? " AND OZ.SIFRA = ?" : "")
					+ (kontoid != 0 ? " AND K.KONTO=?" : "")
					+ (posid != 0 ? " AND P.SIFRA=?" : "")
					+ (jedid != 0 ? " AND R.SIFRA=?" : "")
					+ (radnikid != 0 ? " AND RA.SIFRA=?" : "")
					+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND "
							+ "(O.INVBROJ BETWEEN ? AND ?)" : "")
					+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ?" : "")
					+ " UNION"
					+ " SELECT  '4'AS INDIKATOR,U.GODINA,U.INVBROJ,U.NAZIV,U.DATAKT,(K.KONTO) KONTO,(P.SIFRA)POS,"
					+ " U.STOPA,U.KOL,(U.UVECNAB *-1) NABAVNA,((U.UVECISP+U.AMORT)*-1) ISPRAVKA,((U.UVECNAB-U.UVECISP-U.AMORT)*-1)SADASNJA,(U.AMORT-U.AMORT)AMORT,"
					+ " 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
					+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(OZ.NAZIV) OZNAKANAZIV,RA.SIFRA AS SIFRA_RADNIKA,RA.NAZIV AS RADNIK FROM uvec as U"

					+ " LEFT OUTER JOIN osnovna AS O ON U.OSNOVNAID=O.ID"
					+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
					+ " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
					+ " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
					+ opcRadna
					+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
					+ " WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "
					+ " AND (YEAR(O.DATOT) =  O.GODINA) "
					+ " AND O.DATOT<=? "
					+ " AND (U.DATAKT BETWEEN ? AND ? ) "
					+ (oznaka != null ? " AND OZ.SIFRA = ?" : "")
					+ (kontoid != 0 ? " AND K.KONTO=?" : "")
					+ (posid != 0 ? " AND P.SIFRA=?" : "")
					+ (jedid != 0 ? " AND R.SIFRA=?" : "")
					+ (radnikid != 0 ? " AND RA.SIFRA=?" : "")
					+ ((invbrojOd != 0 && radioSifra.isSelected()) ? " AND "
							+ "(U.INVBROJ BETWEEN ? AND ?)" : "")
					+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ?" : "") + " ORDER BY "
					+ orderBy + ") AS T";

			// The column names of this result (KONTO, NABAVNA, ISPRAVKA, INDIKATOR) differ from
			// the plain report's, and configureTable and the totals below follow that difference.
			pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT,
					params);
		}
		// report must be set before configureTable, which reads it to choose the column layout.
		report = aReport;
		// Ova metoda vraca naslov reporta
		naslov = Procedure.vratiNaslovReporta(report,
				aName
				);
		// The title is passed to the report with the other parameters.
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		if (report.equalsIgnoreCase("IzvOsnovnaOznaka")
				|| report.equalsIgnoreCase("IzvOsnovnaOznakaPos")
				|| report.equalsIgnoreCase("IzvOsnovnaOznakaRadnik"))
		{
			// Totals come from the columns of whichever query ran: NAB, ISP and SADASNJA for the
			// plain reports, and NABAVNA, ISPRAVKA and SADASNJA in the else branch. Each sum is
			// rounded to 2 decimals before formatting, so 1234.567 is shown as 1234.57 in the
			// number format.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica, new String[]
			{ "NAB", "ISP", "SADASNJA" });
			txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("NAB"), 2)).trim());
			txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("ISP"), 2)).trim());
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("SADASNJA"), 2)).trim());
		}
		else
		{
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica,
					new String[]
			{ "NABAVNA", "ISPRAVKA", "SADASNJA" });
			txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("NABAVNA"), 2)).trim());
			txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("ISPRAVKA"), 2)).trim());
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("SADASNJA"), 2)).trim());
		}
		txtSaldoVrednost1.setVisible(true);
		txtSaldoVrednost2.setVisible(true);
		txtSaldoVrednost3.setVisible(true);
		// The report is prepared from the same pom_kartica and paramsMap that fill the screen, and
		// only then does the superclass handle the print.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,
				application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Copies the form text into the filter fields: numbers fall back to 0, konto and naziv stay
	 * trimmed text, and oznaka becomes null when blank. The checks and queries read only these
	 * fields, so unosIspravanDo calls this before validating and again after it writes the dates.
	 */
	public void saEkrana()
	{
		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		oznaka = TextUtil.nullIfEmpty(txtOznaka.getText().trim());
		konto = txtKonto.getText().trim();
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * @param aControl
	 * @return true ako je uslov ispravan, inace false
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();
		// Sifra mode shows the INVBROJ rows and hides Naziv, and Naziv mode does the reverse;
		// Godina and Oznaka stay visible in both.
		if (radioSifra.isSelected())
		{
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtGodina.setVisible(true);
			txtOznaka.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDo.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);
		}
		else
		{
			txtGodina.setVisible(true);
			txtOznaka.setVisible(true);
			txtInvbrojOd.setVisible(false);
			txtInvbrojOdNatpis.setVisible(false);
			txtInvbrojDo.setVisible(false);
			txtInvbrojDoNatpis.setVisible(false);
			lblInvbrojod.setVisible(false);
			lblInvbrojdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}
		// Each aControl == field return ends the check at the field being left, so only the fields
		// above it are validated; the order of these blocks is the order of the form.
		if (aControl == txtGodina)
			return true;
		// A year is required for everything below, because the dates and the GODINA filters come
		// from it.
		if (godina == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// The date range, whose fields are not on the screen, is the whole entered year,
		// 01.01.<godina> to 31.12.<godina>, and is read back at once for the report.
		txtDatumOd.setText("01.01." + godina);
		txtDatumDo.setText("31.12." + godina);
		saEkrana();
		if (aControl == txtKonto)
			return true;
		// A code counts as valid only when its lookup listener has filled the name field, so a
		// typed konto with an empty txtKontoNatpis is rejected.
		if ((konto.length() != 0) && (txtKontoNatpis.getText().length() == 0))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// Leaving txtPos resolves kontoid from the konto already checked above.
		if (aControl == txtPos)
		{
			if (Opcije.kontpred)
				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("KONTO", konto);
			CursorTableModel rs = this.findCol("kont", "ID");
			kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		if ((pos != 0) && (txtPosNatpis.getText().length() == 0))
		{
			SwingUtil.prikaziNeispravanUnos(this,
					opcijaOsVode ? "Unesite ispravnu šifru lokacije." :
						"Unesite ispravnu šifru poslovne.");
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}
		// Leaving txtJed resolves posid first and, with opcija_radna, rebinds the txtJed browse to
		// osnovna_jed rows WHERE POSID equals that ID, so the list offers only units under the
		// entered pos.
		if (aControl == txtJed)
		{
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", pos);
			CursorTableModel rs = this.findCol("pos", "ID");
			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (opcija_radna)
			{
				BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
						new String[]
								{ "NAZIV" }, new Object[]
								{ "WHERE POSID=" + posid }, application,
						"registar.radnihosnovna");
			}
			return true;
		}
		// A blank jed code (0) skips this check and leaves the R.SIFRA filter to the ID resolved
		// in printPressed.
		if ((rjedinica != 0))
		{
			if (!opcija_radna)
			{
				if (Opcije.jedpred)
					this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				this.dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = this.findCol("jed", "ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			// Here the name field is overwritten from a lookup limited to posid, so a code that
			// exists only under another pos empties it and is rejected just below.
			if (opcija_radna)
			{
				this.dodajUslov("POSID", posid);
				this.dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = this.readTab("osnovna_jed");
				Boolean ima = !rs.isEmpty();
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtJedNaziv.setText(!ima ? "" : rs.getStringAtCol("NAZIV"));
			}
			if (txtJedNaziv.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this,
						opcijaOsVode ? "Unesite ispravnu šifru podlokacije." :
						"Unesite ispravnu šifru radne jedinice.");
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}

		if (aControl == txtRadnik)
			return true;
		if ((radnik != 0) && (txtRadnikNaziv.getText().length() == 0))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radnika.");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		if (aControl == txtOznaka)
			return true;
		if ((oznaka != null) && (txtOznakaNatpis.getText().length() == 0))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra oznake!");
			SwingUtil.setFocusTo(txtOznaka, true);
			return false;
		}
		// Leaving an INVBROJ field attaches a name lookup and a browse tied to the year now
		// entered, since the ones made in initComponents got year 0.
		if (aControl == txtInvbrojOd)
		{
			txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
					txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ", "NAZIV", "GODINA", godina));
			KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
			return true;
		}
		if (aControl == txtInvbrojDo)
		{
			txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
					txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
			KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
			return true;
		}
		// In Sifra mode a start above the end is rejected, such as od 300 with do 200, or od 100
		// with do blank (0).
		if (radioSifra.isSelected() && invbrojOd > invbrojDo)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Početna šifra mora biti veća od krajnje.");
			SwingUtil.setFocusTo(txtInvbrojOd, true);
			return false;
		}
		// In Naziv mode a non-empty name ends the check as valid; otherwise both dates must be
		// present, in order and in the same year. The dates are filled from the year above, so
		// with a valid year these checks pass.
		if (radioNaziv.isSelected())
		{
			if (aControl == txtNaziv)
				return true;
			if (naziv.length() > 0)
				return true;

			if (aControl == txtDatumOd)
				return true;
			if (datumOd == null)
			{
				SwingUtil.prikaziNeispravanUnos(
						this,
						"Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			if (aControl == txtDatumDo)
				return true;
			if (datumDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(
						this,
						"Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
			if ((datumDo != null) && datumOd.after(datumDo))
			{
				SwingUtil.prikaziNeispravanUnos(
						this,
						"Datum od mora biti manji od Datuma do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
			if (datumDo.getYear() != datumOd.getYear())
			{
				SwingUtil.prikaziNeispravanUnos(
						this,
						"Mora biti ista godina za obračun amortizacije.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
		}
		return true;
	}

	protected void configureTable()
	{
		// Skips a model with no columns, such as the empty one made in the constructor.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// Each branch names the columns of its own query: the SV branch has INDIKATOR, KONTO,
			// NABAVNA, ISPRAVKA and AMORT, the plain branch SINKONTO, NAB and ISP, so a column
			// renamed in the SQL must be renamed here too.
			if (!report.equalsIgnoreCase("IzvOsnovnaOznaka")
					&& !report.equalsIgnoreCase("IzvOsnovnaOznakaPos")
					&& !report.equalsIgnoreCase("IzvOsnovnaOznakaRadnik"))
			{
				SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "GODINA", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
				SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
				if (report.equals("IzvOsnovnaOznakaRadnik"))
				{
					SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", 40, 60, 80);
					SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
				}
				else
				{
					SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
				}
				SwingUtil.setColumn(tblSpisak, "NABAVNA", 100, 150, 200);
				SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 100, 150, 200);
				SwingUtil.setColumn(tblSpisak, "SADASNJA", 100, 150, 200);
				SwingUtil.setColumn(tblSpisak, "AMORT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATAKT", 40, 60, 80);

				SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OZNAKANAZIV", 0, 0, 0);

			}

			else
			{
				SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
				SwingUtil.setColumn(tblSpisak, "SINKONTO", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
				if (report.equals("IzvOsnovnaOznakaRadnik"))
				{
					SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", 40, 60, 80);
					SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
				}
				else
				{
					SwingUtil.setColumn(tblSpisak, "SIFRA_RADNIKA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
				}
				SwingUtil.setColumn(tblSpisak, "NAB", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "ISP", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OZNAKANAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SADASNJA", 60, 80, 120);

			}

			// The superclass setup runs last, after the columns are set.
			super.configureTable();
		}
	}

	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Godina:", 75));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("  Konto:", 75));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(
				opcijaOsVode ? "Lokacija:" : "Poslovna:", 75));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(
				opcijaOsVode ? "Podlokacija:" : "Radna:", 75));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 75));
		row.add(txtRadnik);
		row.add(txtRadnikNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("  Oznaka:", 75));
		row.add(txtOznaka);
		row.add(txtOznakaNatpis);
		content.add(row);

		// The INVBROJ od row also holds the Naziv label and field; unosIspravanDo shows one pair
		// or the other, so both search modes share this row.
		row = createFlowPane();
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 75);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 75);
		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 75);
		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);
		content.add(row);

		content1.add(content);
		aContainer.add(content1);
	}

	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));

		lblTriReda = SwingUtil.createJLabel("Ukupno:", 400, 12, Color.red);
		row.add(lblTriReda);

		// On screen the order is NAB, ISP, SADASNJA, matching how printPressed fills fields 1, 2
		// and 3.
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);

		content.add(row);

		row = createFlowPane();
		// The legend explains the SV suffix on three of the report buttons.
		lblLegenda = SwingUtil.createJLabel("LEGENDA: "
				+ "  SV - SADAŠNJA " + Nazivi.Vrijednost(false).toUpperCase(), 160, 12, Color.red);
		row.add(lblLegenda);
		content.add(row);
		aContainer.add(content);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Only edit mode opens UnosOsnovna, for the year in the form and the INVBROJ of row aRow
		// of pom_kartica.
		if (aEditMode)
		{
			UnosOsnovna form = new UnosOsnovna(application, godina,
					pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form);
		}
	}
}
