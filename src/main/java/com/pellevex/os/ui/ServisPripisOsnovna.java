/*
 * Carries fixed-asset rows from one processing year into the next and then prints the
 * PripisOsnovna report. After the password, year, account and date checks pass, printPressed reads
 * the asset rows of the processing year and works out each row's depreciation for the chosen
 * months. It adds that amount and the summed increases to the row's write-off and inserts the row
 * again under the new year. The button name picks purchase-value, present-value or account-mark
 * based depreciation. The same SQL and parameter list drive both the per-row calculation and the
 * final report.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Work values such as godina, godina_nova, kontood, kontodo and the two dates are shared instance
 * state: saEkrana fills them, unosIspravanDo checks them and printPressed reads them. obracun,
 * razlika and the uvecanje totals are reset and reused for every row of the carry loop.
 */
public class ServisPripisOsnovna extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JTextField txtSifra;
	private JTextField txtKontood;
	private JTextField txtKontoodNatpis;
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis;
	private Date datumOd = null;
	private Date datumDo = null;
	private String sifra = "";
	/**
	 * Number of months the depreciation covers for the current row. It is reset to 0 at the end of
	 * every row, so a row's balance-sheet part sees either the value its STOPA part set or 0.
	 */
	private int razlika = 0;
	private int godina = 0;
	private JTextField txtGodinaNova;
	private double obracun = 0;
	private int godina_nova = 0;
	/**
	 * Old ISP plus this row's obracun; the ISP written to the new year adds the summed increases
	 * on top of it (see ispravka_uvecanje).
	 */
	private double nova_ispravka = 0.0;
	private double nabavka_uvecanje = 0.0;
	private double ispravka_uvecanje = 0.0;
	private String kontood = "";
	private String kontodo = "";
	/**
	 * Only ever set to 0.0 and written as AMORT, so every carried row starts the new year with
	 * AMORT 0.0.
	 */
	private double amortizacija = 0.0;
	private JPasswordField txtPassword;
	JLabel lblNaziv;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;
	JLabel lblLegenda;
	/**
	 * Holds the rows of the report query that the carry loop in printPressed walks.
	 */
	CursorTableModel sql_obracun;
	CursorTableModel rs;
	private boolean opcijaOsVode = false;

	public ServisPripisOsnovna(Application aApp) {
		super(aApp);

		setTitle(" Pripis obračuna amortizacije osnovnih sredstava");
		pack();
		// txtGodina already exists here because initComponents ran inside the super constructor;
		// the field starts at the company's working year.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// Read again because the field initializer of opcijaOsVode runs only after super()
		// returns, which resets the value initComponents set during super construction back to
		// false.
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	/** Poziva se automatski */
	protected void initComponents() {
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(6));

		txtPassword = new JPasswordField(10);
		txtPassword.setFont(getFont());
		// Input is echoed as '#'; unosIspravanDo compares the typed text, case-insensitively, with
		// Opcije.sifraObrade.
		txtPassword.setEchoChar('#');
		txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtGodinaNova = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodinaNova.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaNova.setDocument(new NumberDocument(4));

		txtNaziv = SwingUtil.createSelectAllTextField(421, true);

		txtNaziv.setDocument(new StringDocument(80));

		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtNaziv = SwingUtil.createSelectAllTextField(421, true);

		txtNaziv.setDocument(new StringDocument(80));

		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtKontood = SwingUtil.createSelectAllTextField(60, true);
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.setDocument(new StringDocument(6));

		txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);

		// The listener gets the key field, the read-only field beside it, and the kont table's
		// KONTO and NAZ columns, the same columns the report query joins on.
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,
				txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood,
				application));

		txtKontodo = SwingUtil.createSelectAllTextField(60, true);
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.setDocument(new StringDocument(6));

		txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);

		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,
				txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	/** Implementira ActionListener */
	public void actionPerformed(ActionEvent e) {

	}

	/** Formira zapadni dio forme */
	protected void layoutComponentsWest(Container aContainer) {
		// Every form row is a flow pane stacked in a one-column grid, and that grid sits at the
		// south of the border pane.
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Šifra obrade:", 96));
		row.add(txtPassword);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina obrade:", 96));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nova godina:", 96));
		row.add(txtGodinaNova);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 96));
		row.add(txtKontood);
		row.add(txtKontoodNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto do:", 96));
		row.add(txtKontodo);
		row.add(txtKontodoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 96));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do:", 57));
		row.add(txtDatumDo);

		content.add(row);

		row = createFlowPane();
		// The legend spells out the SV and NV abbreviations that appear on the print button
		// labels.
		lblLegenda = SwingUtil.createJLabel("LEGENDA:   SV - SADAŠNJA "
				+ Nazivi.Vrijednost(false).toUpperCase() + " , NV - NABAVNA "
				+ Nazivi.Vrijednost(false).toUpperCase(), 160, 12, Color.red);
		row.add(lblLegenda);

		content.add(row);

		content1.add(content, BorderLayout.SOUTH);

		aContainer.add(content1);
	}

	/** Formira istočni dio forme */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The three labels are the exact strings printPressed compares aName with, so a label
		// changed here must change there too. All three pass report PripisOsnovna, so the query is
		// always ordered by account and inventory number.
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Izvještaj pripisa amortizacija-NV", "PripisOsnovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Izvještaj pripisa amortizacija-SV", "PripisOsnovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Pripis amortizacije po oznaci konta (S-SV, N-NV)",
				"PripisOsnovna")));
		aContainer.add(content);
	}

	/** Formira sjeverni dio forme */
	protected void layoutComponentsNorth(Container aContainer) {
	}

	/** Formira južni dio forme */
	protected void layoutComponentsSouth(Container aContainer) {
	}

	/** Poziva se na klik dugmeta Stampa */
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo also refreshes the work fields through saEkrana, and everything below
		// reads those fields.
		if (!unosIspravanDo(aControl))
			return;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				aReport, aName);
		// Nothing is calculated, inserted or printed unless the print dialog is confirmed.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			String orderBy1 = "";

			if (aReport.equalsIgnoreCase("PripisOsnovna"))
				orderBy1 = " K.KONTO,O.INVBROJ";

			ArrayList<Object> params = new ArrayList<Object>();
			paramsMap.put("DATUMOD", Util.formatDate(datumOd));
			paramsMap.put("DATUMDO", Util.formatDate(datumDo));

			// The order of params must match the ? placeholders: company, year, DATAKT cutoff,
			// then the two account bounds when a range is used.
			params.add(new Integer(Procedure.sifra_preduzeca));

			if (!(godina == 0)) {
				params.add(new Integer(godina));
			}
			params.add(datumDo);

			// When kontodo is empty, both the BETWEEN clause and its two values are left out,
			// which keeps the placeholders and params aligned. An empty kontood becomes "", so the
			// range runs from the lowest account up to kontodo.
			if (!(kontodo == null)) {
				params.add(kontood == null ? "" : kontood);
				params.add(kontodo);
			}

			String vodeOpis = "";
			// With the option on, O.OPIS is selected here and copied into each new row further
			// down.
			if (opcijaOsVode) {
				vodeOpis = ",O.OPIS";

			}

			// Selects the company's assets of the processing year activated on or before datumDo.
			// Rows with mark 9 are skipped unless they have a balance-sheet group. Each subquery
			// sums the uvec rows with the same company, year and inventory number into increase
			// totals. The amor join matches on company only when Opcije.amorpred is on.
			String SQL_REPORT = "SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO)SINKONTO,(K.OZNAKA)KONTO_OZNAKA,O.KOL,O.STOPA, O.NAB,O.ISP,O.AMORT,O.DATAKT,O.POS,OZ.SIFRA OZNAKA,K.NAZ "
					+ ",(P.NAZIV) NAZIVPOS ,P.SIFRA,  O.KNJBROJ,O.TIP,O.POSID,O.JEDID,O.JED,O.LOKACIJAID,O.DOBAVLJACID,O.DOBAVLJAC,  O.KUPAC,O.KUPACID,O.NOMBR,"
					+ "O.AMORTGRUPA,O.SINKONTOID,(KO.KONTO)KONTOISP,O.KONTOISPID,O.PROCVREDNOST,  O.DATNAB,O.DATOT,O.VEK,O.OTPIS,O.OZNAKA,"
					+ "O.OTPISDATUM,O.OTPIS_KOL,O.OTPIS_PROC,O.SIFKOR,O.DATUM_U,  O.OTPIS_NAB,O.OTPIS_ISP,O.SIFRAP,O.REVALNAB,O.REVALISP,O.KOEFREVAL,O.RADNIKID,O.DATPROC,O.REVALORIZACIJA,O.POVRSINA, O.AMORTGRUPA_BILANS,"
					+ "O.STOPA_BILANS,O.VRSTA,A.STOPA GRUPASTOPA,O.ISP_BILANS ,O.PRODAJNI_IZNOS,A.OZNAKA GRUPAOZNAKA, "
					+ "(SELECT SUM(KOL) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS UVEC_KOL,  "
					+ "(SELECT SUM(UVECNAB) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS UVECNAB   "
					+ ",(SELECT SUM(UVECISP) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS UVECISP   ,"
					+ "(SELECT SUM(AMORT) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS AMORT_UVEC "
					+ "  ,(SELECT SUM(AMORT_BILANS) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS AMORT_UVEC_BILANS "
					+ " "
					+ vodeOpis
					+ ""
					+ " FROM osnovna as O "
					+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
					+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
					+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON O.KONTOISPID=KO.ID"
					+ (Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA_BILANS=A.SIFRA "
							: " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA_BILANS=A.SIFRA ")

					+ " WHERE O.SIFRAP = ? AND O.GODINA = ? AND "
					+ "(OZ.SIFRA <> 9 OR (OZ.SIFRA = 9 AND O.AMORTGRUPA_BILANS <> 0))"
					+" and O.DATAKT<=?"
					+ ((kontodo == null) ? "" : " AND (K.KONTO BETWEEN ? AND ?) ")
					+ " ORDER BY " + orderBy1;

			sql_obracun = DataCollector.vratiKursorZa(SQL_REPORT, params);

			obracun = 0;
			razlika = 0;
			double obracun_bilans = 0.0;
			double nova_ispravka_bilans = 0.0;

			// Takes characters 3 and 4 of the formatted date, which is the month in the dd.MM.yyyy
			// form this form writes into its date fields, with 0 as the default.
			int mjesec_od = NumberUtil.strToIntDef(Util.formatDate(datumOd)
					.substring(3, 5), 0);

			int mjesec_do = NumberUtil.strToIntDef(Util.formatDate(datumDo)
					.substring(3, 5), 0);

			for (int i = 0; i < sql_obracun.getRowCount(); i++) {

				// Only rows with a positive STOPA get an obracun; for other rows it stays 0 from
				// the reset at the end of the previous row or before the loop.
				if (sql_obracun.getDoubleAtCol(i, "STOPA") > 0.0) {

					razlika = 0;

					// Default count is the inclusive span of months; for example, month 3 to month
					// 5 gives 3. Marks other than 0 and 1 keep this count.
					razlika = mjesec_do - mjesec_od + 1;

					// Mark 1 counts from the later of the activation month and mjesec_od, then
					// adds Procedure.amortMesec(). For example, a period of months 1 to 12 with
					// activation in month 4 gives 12 - 4 + amortMesec(). An asset activated after
					// the period's last month gets 0.
					if (sql_obracun.getIntAtCol(i, "OZNAKA") == 1) {
						int mjesec_akt = NumberUtil.strToIntDef(Util
								.formatDate(
										sql_obracun.getDateAtCol(i, "DATAKT"))
								.substring(3, 5), 0);

						if (mjesec_do >= mjesec_akt) {
							razlika = (mjesec_do - ((mjesec_akt > mjesec_od) ? mjesec_akt
									: mjesec_od))
									+ Procedure.amortMesec();
						} else {
							razlika = 0;
						}

					}

					// Mark 0 uses the inclusive span but gives 0 when the end month comes before
					// the start month.
					if (sql_obracun.getIntAtCol(i, "OZNAKA") == 0) {

						if (mjesec_do >= mjesec_od) {
							razlika = mjesec_do - mjesec_od + 1;
							SystemOut.println("razlika-ooo----" + razlika);
						} else {
							razlika = 0;
						}

					}

					obracun = 0;
					if (razlika > 0) {

						// In account-mark mode, a KONTO_OZNAKA of S bases the amount on present
						// value (NAB - ISP), and any other mark bases it on NAB.
						if (aName
								.equalsIgnoreCase("Pripis amortizacije po oznaci konta (S-SV, N-NV)")) {

							if (sql_obracun.getStringAtCol(i, "KONTO_OZNAKA")
									.equalsIgnoreCase("S")) {

								obracun = NumberUtil.round((sql_obracun
										.getDoubleAtCol(i, "NAB") - sql_obracun
										.getDoubleAtCol(i, "ISP"))
										* sql_obracun.getDoubleAtCol(i,
												"STOPA"), 2); // obracun po sadasnjoj vrijednosti konta

							} else {
								obracun = NumberUtil.round(sql_obracun
										.getDoubleAtCol(i, "NAB")
										* sql_obracun.getDoubleAtCol(i,
												"STOPA"), 2); // obracun po nabavnoj vrijednosti konta

							}

						}

						if (aName
								.equalsIgnoreCase("Izvještaj pripisa amortizacija-NV")) {

							obracun = NumberUtil.round(sql_obracun
									.getDoubleAtCol(i, "NAB")
									* sql_obracun.getDoubleAtCol(i, "STOPA"), 2);
						}

						if (aName
								.equalsIgnoreCase("Izvještaj pripisa amortizacija-SV"))

							obracun = NumberUtil.round((sql_obracun
									.getDoubleAtCol(i, "NAB") - sql_obracun
									.getDoubleAtCol(i, "ISP"))
									* sql_obracun.getDoubleAtCol(i, "STOPA"), 2);

						// The rate is a percentage and the amount covers razlika of 12 months,
						// each step rounded to 2 places. For example, NAB 12000 at STOPA 10 gives
						// 120000, then 1200, then 600 for 6 months.
						obracun = NumberUtil.round(obracun / 100.0, 2);
						obracun = NumberUtil.round(obracun * razlika / 12.0, 2);

						// Caps the write-off at NAB. For example, with ISP 11700, NAB 12000 and
						// obracun 600, obracun becomes 300.
						if (sql_obracun.getDoubleAtCol(i, "ISP") + obracun > sql_obracun
								.getDoubleAtCol(i, "NAB")) {
							obracun = NumberUtil.round(sql_obracun
									.getDoubleAtCol(i, "NAB")
									- sql_obracun.getDoubleAtCol(i, "ISP"), 2);
						}

					}
				}

				// amortizacija po stopi amortizacione grupe (bilans)
				if (sql_obracun.getDoubleAtCol(i, "GRUPASTOPA") > 0.0) {

					// A mark 9 row whose group mark is N counts months from mjesec_od to its
					// write-off month DATOT instead. For example, start month 1 and write-off
					// month 4 give 4.
					if (sql_obracun.getIntAtCol(i, "OZNAKA") == 9
							&& sql_obracun.getStringAtCol(i, "GRUPAOZNAKA")
									.equalsIgnoreCase("N")) {

						SystemOut.println("mjesec akt2222  "
								+ sql_obracun.getDateAtCol(i, "DATAKT"));
						SystemOut.println("mjesec akt1111111  "
								+ sql_obracun.getStringAtCol(i, "DATAKT"));

						int mjesec_otp = NumberUtil.strToIntDef(Util.formatDate(sql_obracun.getDateAtCol(i, "DATOT"))
								.substring(3, 5), 0);
						SystemOut.println("mjesec akt  "
								+ Util.formatDate(sql_obracun.getDateAtCol(i,
										"DATOT")));

						if (mjesec_otp >= mjesec_od) {
							razlika = mjesec_otp - mjesec_od + 1;
							SystemOut.println("razlika-ooo----" + razlika);
						} else {
							razlika = 0;
						}

					}

					// Group mark S: the present value NAB - ISP_BILANS is first prorated and
					// rounded, then PRODAJNI_IZNOS is taken off, then the group rate is applied.
					// For example, NAB 12000, ISP_BILANS 2000, 6 months, PRODAJNI_IZNOS 0 and
					// GRUPASTOPA 20 give 5000, then 1000.
					if (sql_obracun.getStringAtCol(i, "GRUPAOZNAKA")
							.equalsIgnoreCase("S")) {
						obracun_bilans = NumberUtil
								.round((NumberUtil
										.round((sql_obracun.getDoubleAtCol(i,
												"NAB") - sql_obracun
												.getDoubleAtCol(i,
														"ISP_BILANS"))
												* razlika / 12.0, 2) - sql_obracun
										.getDoubleAtCol(i, "PRODAJNI_IZNOS"))
										* sql_obracun.getDoubleAtCol(i,
												"GRUPASTOPA") / 100.0, 2);

					} else {
						// Any other group mark prorates the rate on NAB. For example, NAB 12000 at
						// GRUPASTOPA 20 over 6 months gives 1200.
						obracun_bilans = NumberUtil
								.round(sql_obracun.getDoubleAtCol(i, "NAB")
										* sql_obracun.getDoubleAtCol(i,
												"GRUPASTOPA") / 100.0 * razlika
										/ 12.0, 2);
					}

				}

				amortizacija = 0.0;
				nova_ispravka = 0;
				nabavka_uvecanje = 0.0;
				ispravka_uvecanje = 0.0;
				// NAB carried into the new year includes the summed increases from uvec.
				nabavka_uvecanje = (double) sql_obracun.getDoubleAtCol(i,
						"NAB")
						+ (double) sql_obracun.getDoubleAtCol(i, "UVECNAB");

				nova_ispravka = (double) sql_obracun.getDoubleAtCol(i, "ISP")
						+ obracun;

				// The carried ISP is the old ISP plus this period's obracun plus the increases'
				// write-off and amortization.
				ispravka_uvecanje = nova_ispravka
						+ sql_obracun.getDoubleAtCol(i, "UVECISP")
						+ sql_obracun.getDoubleAtCol(i, "AMORT_UVEC");

				// PRODAJNI_IZNOS is folded into ISP_BILANS here, and the new row then stores
				// PRODAJNI_IZNOS as 0.0.
				nova_ispravka_bilans = (double) sql_obracun
						.getDoubleAtCol(i, "ISP_BILANS")
						+ +sql_obracun.getDoubleAtCol(i, "PRODAJNI_IZNOS")
						+ obracun_bilans
						+ +sql_obracun.getDoubleAtCol(i, "AMORT_UVEC_BILANS");

				// These resets let the next row start from zero; this matters because the
				// balance-sheet part reads razlika.
				obracun = 0;
				obracun_bilans = 0.0;
				razlika = 0;

				// Each row is inserted into osnovna under godina_nova with the same INVBROJ. The
				// company is part of the key when Opcije.osnovnapred is on, else written as a value.
				if (Opcije.osnovnapred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				else
					dodajUpis("SIFRAP", Procedure.sifra_preduzeca);

				// New rows take godina_nova, which validation holds at godina + 1, and keep the
				// source INVBROJ.
				dodajUslov("GODINA", godina_nova);
				dodajUslov("INVBROJ", sql_obracun.getLongAtCol(i, "INVBROJ"));

				dodajUpis("NAZIV", sql_obracun.getStringAtCol(i, "NAZIV"));
				dodajUpis("AMORT", amortizacija);
				dodajUpis("KNJBROJ", sql_obracun.getStringAtCol(i, "KNJBROJ"));
				dodajUpis("TIP", sql_obracun.getStringAtCol(i, "TIP"));
				dodajUpis("POS", sql_obracun.getIntAtCol(i, "POS"));
				dodajUpis("POSID", sql_obracun.getIntAtCol(i, "POSID"));
				dodajUpis("JEDID", sql_obracun.getIntAtCol(i, "JEDID"));
				dodajUpis("JED", sql_obracun.getIntAtCol(i, "JED"));
				dodajUpis("LOKACIJAID", sql_obracun.getIntAtCol(i,
						"LOKACIJAID"));
				dodajUpis("DOBAVLJACID", sql_obracun.getIntAtCol(i,
						"DOBAVLJACID"));
				dodajUpis("DOBAVLJAC", sql_obracun.getIntAtCol(i, "DOBAVLJAC"));
				dodajUpis("KUPAC", sql_obracun.getIntAtCol(i, "KUPAC"));
				dodajUpis("KUPACID", sql_obracun.getIntAtCol(i, "KUPACID"));
				dodajUpis("NOMBR", sql_obracun.getIntAtCol(i, "NOMBR"));
				dodajUpis("AMORTGRUPA",
						sql_obracun.getStringAtCol(i, "AMORTGRUPA"));
				dodajUpis("SINKONTO", sql_obracun.getStringAtCol(i, "SINKONTO"));
				dodajUpis("SINKONTOID",
						sql_obracun.getIntAtCol(i, "SINKONTOID"));
				dodajUpis("KONTOISP", sql_obracun.getStringAtCol(i, "KONTOISP"));
				dodajUpis("KONTOISPID",
						sql_obracun.getIntAtCol(i, "KONTOISPID"));
				dodajUpis("STOPA", sql_obracun.getDoubleAtCol(i, "STOPA"));
				// The quantity includes the increase quantities, in the same way NAB and ISP
				// include the increase amounts.
				dodajUpis("KOL", sql_obracun.getIntAtCol(i, "KOL")
						+ sql_obracun.getIntAtCol(i, "UVEC_KOL"));
				dodajUpis("DATNAB", sql_obracun.getDateAtCol(i, "DATNAB"));
				dodajUpis("DATAKT", sql_obracun.getDateAtCol(i, "DATAKT"));
				dodajUpis("DATOT", sql_obracun.getDateAtCol(i, "DATOT"));

				dodajUpis("NAB", nabavka_uvecanje);
				dodajUpis("ISP", ispravka_uvecanje);

				dodajUpis("VEK", sql_obracun.getDoubleAtCol(i, "VEK"));
				// Mark 9 is kept, and any other mark is written as 0.
				dodajUpis("OZNAKA", ((sql_obracun.getIntAtCol(i, "OZNAKA") == 9) ? 9
						: 0));
				dodajUpis("OTPIS", sql_obracun.getStringAtCol(i, "OTPIS"));
				dodajUpis("OTPISDATUM",
						sql_obracun.getDateAtCol(i, "OTPISDATUM"));
				dodajUpis("OTPIS_KOL", sql_obracun.getIntAtCol(i, "OTPIS_KOL"));
				dodajUpis("OTPIS_PROC",
						sql_obracun.getDoubleAtCol(i, "OTPIS_PROC"));
				dodajUpis("OTPIS_NAB",
						sql_obracun.getDoubleAtCol(i, "OTPIS_NAB"));
				dodajUpis("OTPIS_ISP",
						sql_obracun.getDoubleAtCol(i, "OTPIS_ISP"));
				dodajUpis("REVALNAB", sql_obracun.getDoubleAtCol(i, "REVALNAB"));
				dodajUpis("REVALISP", sql_obracun.getDoubleAtCol(i, "REVALISP"));
				dodajUpis("KOEFREVAL",
						sql_obracun.getDoubleAtCol(i, "KOEFREVAL"));
				dodajUpis("RADNIKID", sql_obracun.getIntAtCol(i, "RADNIKID"));
				dodajUpis("DATPROC", sql_obracun.getDateAtCol(i, "DATPROC"));
				dodajUpis("REVALORIZACIJA",
						sql_obracun.getDoubleAtCol(i, "REVALORIZACIJA"));
				dodajUpis("POVRSINA", sql_obracun.getDoubleAtCol(i, "POVRSINA"));
				dodajUpis("PROCVREDNOST",
						sql_obracun.getDoubleAtCol(i, "PROCVREDNOST"));
				dodajUpis("SIFKOR", sql_obracun.getIntAtCol(i, "SIFKOR"));
				dodajUpis("DATUM_U", sql_obracun.getDateAtCol(i, "DATUM_U"));
				if (opcijaOsVode) {
					dodajUpis("OPIS", sql_obracun.getStringAtCol(i, "OPIS"));
				}
				dodajUpis("AMORTGRUPA_BILANS",
						sql_obracun.getStringAtCol(i, "AMORTGRUPA_BILANS"));
				dodajUpis("STOPA_BILANS",
						sql_obracun.getDoubleAtCol(i, "STOPA_BILANS"));
				dodajUpis("PRODAJNI_IZNOS", 0.0);
				dodajUpis("ISP_BILANS", nova_ispravka_bilans);
				// Each row is inserted before the loop moves on to the next one.
				insertTab("osnovna");

			}

			// The report runs after every row is inserted, with the same SQL and params. Because
			// GODINA is bound to godina, it lists the processing year's rows, not the new ones.
			new PokreniReport(aReport, SQL_REPORT, params, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/** Čita i dodjeljuje vrijednosti sa ekrana */
	public void saEkrana() {
		// A non-numeric year gives 0 (the default passed in), which validation then rejects;
		// printPressed drops the account range when kontodo is null.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		godina_nova = NumberUtil.strToIntDef(txtGodinaNova.getText().trim(), 0);
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sifra = txtPassword.getText().trim();
	}

	/** Validacija unosa */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Leaving the password field is never blocked. For every other control, the password is
		// checked first.
		if (aControl == txtPassword)
			return true;

		if (!sifra.equalsIgnoreCase(Opcije.sifraObrade)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
			SwingUtil.setFocusTo(txtPassword, true);
			return false;

		}

		// Leaving the year field proposes godina + 1 as the new year and fills the dates with the
		// whole company year from Procedure.godina_preduzeca, not the typed year.
		if (aControl == txtGodina) {
			godina_nova = godina + 1;
			txtGodinaNova.setText(godina_nova + "");
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		if (aControl == txtGodina)
			return true;

		// Checks follow the form's order. Each aControl test lets the control being left pass once
		// the fields above it are valid; any other control, such as a print button, runs every
		// check.
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtGodinaNova)
			return true;

		// Together with the next check, this requires godina_nova to be exactly godina + 1: year N
		// accepts only N + 1.
		if (godina_nova == 0 || godina_nova < godina) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu novu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodinaNova, true);
			return false;
		}

		if (godina_nova - godina > 1 || godina_nova - godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu mora biti veća za 1 godinu.");
			SwingUtil.setFocusTo(txtGodinaNova, true);
			return false;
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

		// datumOd must not be after datumDo; equal dates pass.
		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Both dates must fall in the same calendar year, because the month arithmetic in
		// printPressed ignores the year.
		if (datumDo.getYear() != datumOd.getYear()) {
			SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		return true;
	}

}
