/*
 * Computes revaluation amounts for asset value-increase rows in the uvec table, writes them back
 * row by row, and shows the updated rows in a table with four column totals and a prepared report.
 * The user enters a year, an account, a business unit or location, and either an inventory-number
 * range or a name prefix, plus a date range. unosIspravanDo is called as each field is left and
 * checks inputs in screen order, refreshing all filter fields through saEkrana first. printPressed
 * resolves account and unit IDs, builds one parameterised SELECT and walks one copy of its result
 * to compute and store a coefficient per row. It then reruns the same query so the table, totals
 * and report show the stored values. Lookups and writes add conditions with dodajUslov, then call
 * findCol or insertTab.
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
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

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

public class RevalUvec extends IzvjestajMrezaFrame {

	/**
	 * The two ID fields hold keys looked up by code in the pos and kont tables, and 0 means no
	 * match was found; pos and konto hold the codes as typed.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojDo;
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDoNatpis;
	private JTextField txtNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtPosNatpis;
	private JTextField txtPos;
	/**
	 * Business-unit code as typed; posid is the ID found for it in the pos table, and 0 drops the
	 * unit filter from the query.
	 */
	private int pos = 0;
	private int posid = 0;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	private Date datumOd = null;
	private Date datumDo = null;
	private long invbrojOd = 0; // inv broj pocetni
	private String naziv = "";
	private String konto = "";
	private int kontoid = 0;
	private long invbrojDo = 0; // inv broj krajnji
	private int godina = 0;
	/**
	 * Number of months in the period for the row being processed; 0 means the asset became active
	 * after the period's end month.
	 */
	private int razlika = 0;
	private double obracun_revalorizacije_nab = 0;
	private double obracun_revalorizacije_isp = 0;
	/**
	 * The two bound coefficients are the REVAL index values read from the ind table for the start
	 * month and end month, and koeficijent_revalorizacije is the ratio derived from them.
	 */
	private double koeficijent_revalorizacije = 0;
	private double koeficijent_revalorizacije_od = 0;
	private double koeficijent_revalorizacije_do = 0;
	boolean opcijaOsVode = false;
	JLabel lblNaziv;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;
	/**
	 * Second cursor over the same query result, walked only by the write-back loop in
	 * printPressed.
	 */
	CursorTableModel sql_obracun_reval;
	
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	JLabel lblTriReda;

	/**
	 * Calling unosIspravanDo with txtKonto sets field visibility for the selected radio button and
	 * fills the dates with the whole company year. The year field itself is filled only after
	 * pack.
	 */
	public RevalUvec(Application aApp) {
		super(aApp);
		setTitle("Obračun revalorizacije uvećanja vrijednosti osnovnih sredstava");
		unosIspravanDo(txtKonto);
		pack();
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
	}

	@Override
	protected void initComponents() {

		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		/*
		 * Inicijalizacija komponenti
		 */
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		// Each input gets a ProveraUnosaListener, which routes focus changes back to
		// unosIspravanDo for field-by-field checks.
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));
		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(6));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
		// On focus change, this listener looks the typed code up in KONT.KONTO and shows NAZ in
		// the read-only field beside it. unosIspravanDo treats an empty name field as an invalid
		// account.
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

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(6));

		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
				txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
		// godina is still 0 when this runs, so unosIspravanDo wires the browse again when the
		// field is left, using the year read at that time.
		KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);

		txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(6));

		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
				txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
		KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// The four total fields are filled in printPressed in the order NAB, ISP, REVALNAB,
		// REVALISP. They are added to the layout in that order in layoutComponentsSaldo.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);
		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red,
				Color.white);

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}

	/**
	 * Fired by both radio buttons, which both move focus to the account field. Passing txtKonto
	 * switches the visible inputs between code and name mode and resets the dates to the company
	 * year.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtKonto);
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtKonto, true);

		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtKonto, true);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Holds the two radio buttons that choose filtering by inventory-number range or by name
		// prefix.
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);

		glavnipanel.add(
				SwingUtil.createRadioGroupPane(nizopcija, 2, 1),
				"North");
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		// The action names given here must match the strings tested in printPressed character for
		// character, including the trailing space on the second button. Those strings choose the
		// ORDER BY clause.
		content.add(createButton(new DoActionMreza(this,
				"Revalorizacija po kontu uvećanja vrijednosti", "RevalUvec")));

		content.add(
				createButton(new DoActionMreza(this,
						opcijaOsVode ? "Revalorizacija po lokaciji uvećanja vrijednosti "
								: "Revalorizacija po poslovnoj jedinici uvećanja vrijednosti ",
						"RevalUvecPos")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		/* Provjera */

		if (!unosIspravanDo(aControl))
			return;

		/****************************** Podesavanje sifre preduzeca ***********************************/
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// pos is 0 when the field is empty, and posid then becomes 0 unless a pos row matches code
		// 0.
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos","ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		/*****************************
		 * 
		 * Provjeriti datu o kontu
		 * 
		 ********************************************/

		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("KONTO", konto);
		rs= findCol("kont","ID");
		kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		/************ Pripremi report *************/

		paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("opcijaOsVode", opcijaOsVode);

		String orderBy1 = "";
		// By-account report sorts by account, then inventory number. The unit or location report
		// groups by unit code first.
		if (aName.contains("Revalorizacija po kontu uvećanja vrijednosti"))
			orderBy1 = " K.KONTO,U.INVBROJ";

		if (aName.contains("Revalorizacija po lokaciji uvećanja vrijednosti ")
				|| aName.contains(
						"Revalorizacija po poslovnoj jedinici uvećanja vrijednosti "))
			orderBy1 = " P.SIFRA,K.KONTO,U.INVBROJ";
		// Parameters are appended in the same order as the placeholders below: company, year,
		// account, unit, the two range bounds, then the name pattern. Each optional one is added
		// under the same test as its SQL fragment.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		if (kontoid != 0)
			params.add(konto);
		if (posid !=0)
			params.add(pos);
		// In code mode with a start of 0, no range is applied even if an end is typed.
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected())
			params.add(new String(naziv + "%")); // LIKE
		String sql = "";
		// RBR numbers the result rows 1, 2, 3… in query order, using a session variable reset to 0
		// by the one-row subquery joined in the FROM list.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.STOPA,T.KOL,T.POS,T.SINKONTO,T.NAZIVPOS,T.DATNAB,T.NAB,T.ISP,T.REVALNAB,T.REVALISP,T.OZNAKA,T.GODINA,T.NAZ,T.KOEFREVAL,T.BRUVEC  FROM (SELECT @b:=0)b, ";
		sql = sql
				+ "(SELECT U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) SINKONTO,0 AS KOL,U.STOPA, (U.UVECNAB) NAB,(U.UVECISP) ISP,U.DATAKT DATNAB "
				+ ",(P.SIFRA) POS,0 AS OZNAKA,K.NAZ, (P.NAZIV) NAZIVPOS ,U.REVALNAB,U.REVALISP,  U.KOEFREVAL,U.BRUVEC FROM "
				+ "	uvec as U  LEFT OUTER JOIN pos AS P ON U.POSID=P.ID LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID WHERE U.SIFRAP = ? AND U.GODINA = ? "
				+ (kontoid != 0 ? " AND K.KONTO=? " : "")
				+ (posid != 0 ? " AND P.SIFRA=? " : "")
				+ (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) "
						: "")
				+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "")
				+ " ORDER BY " + orderBy1 + " )T ";
		// The same query is run again after the write-back loop. pom_kartica feeds the table,
		// totals and report, and sql_obracun_reval is only walked for the write-back loop.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		sql_obracun_reval = DataCollector.vratiKursorZa(sql, params);

		/*****************************************
		 * Radim dok ne dodjem do kraja redova u resultsetu
		 *****************************************/
		obracun_revalorizacije_nab = 0;
		obracun_revalorizacije_isp = 0;
		koeficijent_revalorizacije = 0;
		koeficijent_revalorizacije_od = 0;
		koeficijent_revalorizacije_do = 0;
		razlika = 0;
		// For each row, the loop works out the months from activation to the end month and reads
		// index values for both months. It then scales NAB and ISP by the derived coefficient and
		// stores REVALNAB, REVALISP and KOEFREVAL back on that uvec row.
		for (int i = 0; i < sql_obracun_reval.getRowCount(); i++) {
			/*****************************************
			 * Provjerava da li je stopa amortizacije >0 i da li je nabavna veca
			 * od ispravke
			 *****************************************/
			if (sql_obracun_reval.getDoubleAtCol(i, "STOPA") > 0
					&& sql_obracun_reval.getDoubleAtCol(i, "NAB") > sql_obracun_reval
							.getDoubleAtCol(i, "ISP")) {

				// The formatted date is read as dd.MM.yyyy, matching the defaults set in
				// unosIspravanDo, so characters 3 and 4 are the month. For 15.05 followed by the
				// year, this gives 05, which becomes 5, and 0 if parsing fails.
				int mjesec_od = NumberUtil
						.strToIntDef(Util.formatDate(datumOd).substring(3, 5), 0);
				SystemOut.println("mjesec od  " + mjesec_od);
				SystemOut.println("datum od  " + datumOd);

				int mjesec_do = NumberUtil
						.strToIntDef(Util.formatDate(datumDo).substring(3, 5), 0);
				SystemOut.println("mjesec do  " + mjesec_do);

				razlika = 0;

				razlika = mjesec_do - mjesec_od + 1; // broj mjeseci u periodu
				SystemOut.println("razlika   " + razlika);

				int mjesec_nab = NumberUtil.strToIntDef(
						Util.formatDate(sql_obracun_reval.getDateAtCol(i, "DATNAB"))
								.substring(3, 5),
						0);
				SystemOut.println("mjesec akt  " + mjesec_nab);

				// Counting starts at the activation month when it falls inside the period. With a
				// period from month 3 to month 9 and activation in month 5, mjesec_od becomes 5
				// and razlika becomes 9 − 5 + 1 = 5. Activation in month 10 gives razlika 0, and
				// REVALNAB and REVALISP are then stored as 0.
				if (mjesec_do >= mjesec_nab) {

					mjesec_od = mjesec_nab;

					razlika = mjesec_do - mjesec_nab + 1;

				} else {
					razlika = 0;
				}

				/*****************************************
				 * racun se pravi od mjeseca aktivacije do mjeseca do
				 *****************************************/

				if (razlika > 0) {

					SystemOut.println("razlika  " + razlika);

					if (mjesec_od > 0)
					{

						if (Opcije.uvecpred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

						// Looks up the REVAL index for the row's year and the start month, with
						// the company added when Opcije.uvecpred is set; a missing row gives 0.
						dodajUslov("GODINA",
								sql_obracun_reval.getIntAtCol(i, "GODINA"));
						dodajUslov("MESEC", mjesec_od);

						rs = findCol("ind","REVAL");
						boolean result = !rs.isEmpty();
						koeficijent_revalorizacije_od = result
								? rs.getDoubleAtCol("REVAL") : 0;

						SystemOut.println("koeficijent_revalorizacije_od  "
								+ koeficijent_revalorizacije_od);
					}

					if (mjesec_do > 0)
					{
						// The end-month lookup adds the company condition under
						// Opcije.osnovnapred, not Opcije.uvecpred as the start-month lookup does.
						if (Opcije.osnovnapred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

						dodajUslov("GODINA",
								sql_obracun_reval.getIntAtCol(i, "GODINA"));
						dodajUslov("MESEC", mjesec_do);


						rs = findCol("ind","REVAL");
						boolean result = !rs.isEmpty();
						koeficijent_revalorizacije_do = result
								? rs.getDoubleAtCol("REVAL") : 0;

						SystemOut.println("koeficijent_revalorizacije_do  "
								+ koeficijent_revalorizacije_do);
					}

				}

				// Index values are treated as fractions, and the period coefficient is (1 + end) /
				// (1 + start) − 1. With start 0.02 and end 0.05, it is 1.05 / 1.02 − 1 ≈ 0.0294,
				// so a NAB of 10000 gets a REVALNAB of about 294.12. A missing start index gives
				// 0, and the coefficient then equals the end index.
				if (koeficijent_revalorizacije_do > 0) {
					koeficijent_revalorizacije = (koeficijent_revalorizacije_do + 1)
							/ (koeficijent_revalorizacije_od + 1);

					koeficijent_revalorizacije -= 1;
					SystemOut.println(
							"koeficijent_revalorizacije  " + koeficijent_revalorizacije);
				}

				obracun_revalorizacije_nab = 0;
				obracun_revalorizacije_isp = 0;

				if (razlika > 0) {
					obracun_revalorizacije_nab = sql_obracun_reval.getDoubleAtCol(i,
							"NAB") * koeficijent_revalorizacije;
					obracun_revalorizacije_isp = sql_obracun_reval.getDoubleAtCol(i,
							"ISP") * koeficijent_revalorizacije;
				}

				SystemOut.println(
						"obracun_revalorizacije_nab " + obracun_revalorizacije_nab);

				SystemOut.println(
						"obracun_revalorizacije_isp " + obracun_revalorizacije_isp);

				// Conditions on year, INVBROJ and BRUVEC, plus the company when Opcije.uvecpred is
				// set, select the uvec row. The three values set with dodajUpis are stored there
				// by insertTab.
				if (Opcije.uvecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("GODINA", sql_obracun_reval.getIntAtCol(i, "GODINA"));
				dodajUslov("INVBROJ", sql_obracun_reval.getLongAtCol(i, "INVBROJ"));
				dodajUslov("BRUVEC", sql_obracun_reval.getIntAtCol(i, "BRUVEC"));
				dodajUpis("REVALNAB", obracun_revalorizacije_nab);
				dodajUpis("REVALISP", obracun_revalorizacije_isp);
				dodajUpis("KOEFREVAL", koeficijent_revalorizacije);
				/********************************* Upisivanje ************************************/
				
				insertTab("uvec"); 

			} // KRAJ ako revalorizacija

		} // for

		// configureTable, the totals and the report all read this fresh cursor, so they must come
		// after this call to show the values written above.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		configureTable();
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// Popuni podatke za saldo kartice
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "NAB", "ISP", "REVALNAB", "REVALISP" });

		// Each total is rounded to two decimals before formatting; the map keys must match the
		// column names passed to vratiSaldoZaKolone.
		txtSaldoVrednost1.setText(NumberUtil
				.formatNumber(NumberUtil.round((double) saldaKolona.get("NAB"), 2))
				.trim());

		txtSaldoVrednost2.setText(NumberUtil
				.formatNumber(NumberUtil.round((double) saldaKolona.get("ISP"), 2))
				.trim());

		txtSaldoVrednost3.setText(NumberUtil
				.formatNumber(
						NumberUtil.round((double) saldaKolona.get("REVALNAB"), 2))
				.trim());

		txtSaldoVrednost4.setText(NumberUtil
				.formatNumber(
						NumberUtil.round((double) saldaKolona.get("REVALISP"), 2))
				.trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A cursor with no columns leaves the current table model in place.
		if (pom_kartica.getColumnCount() != 0) {
			// Konfigurisem tabelu
			tblSpisak.setModel(pom_kartica);
			// Podesavam visinu reda
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// Widths are given as minimum, preferred and maximum. Setting all three to 0 hides a
			// column while keeping it in the model, so KOEFREVAL, BRUVEC and the helper columns
			// stay readable but are not shown.
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 400, 600);
			SwingUtil.setColumn(tblSpisak, "DATNAB", 40, 80, 150);
			SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 100);
			// POS is shown only for the unit or location report. Both report names contain
			// RevalUvec, so SINKONTO is shown in both.
			if (report.contains("RevalUvecPos")) {
				SwingUtil.setColumn(tblSpisak, "POS",
						opcijaOsVode ? "LOK" : "POS", 40, 60, 100);
			} else {
				SwingUtil.setColumn(tblSpisak, "POS",
						opcijaOsVode ? "LOK" : "POS", 0, 0, 0);
			}
			if (report.contains("RevalUvec")) {
				SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 40, 60, 100);
			} else {
				SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 0, 0, 0);
			}

			SwingUtil.setColumn(tblSpisak, "NAB", 100, 120, 150);
			SwingUtil.setColumn(tblSpisak, "ISP", 100, 120, 150);
			
			SwingUtil.setColumn(tblSpisak, "REVALNAB", 100, 120, 150);
			SwingUtil.setColumn(tblSpisak, "REVALISP", 100, 120, 150);
			
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOEFREVAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0); // BRUVEC KAKO
																	// BI MOGAO
																	// UPISATI I
																	// KOEF
			SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
		}

		super.configureTable();
	}

	@Override
	public boolean upis() {
		return true;
	}

	/**
	 * Copies every filter field from the screen into the instance fields that printPressed and
	 * unosIspravanDo rely on. Empty or unparsable numbers fall back to 0, and 0 elsewhere means no
	 * filter.
	 */
	public void saEkrana() {

		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		konto = txtKonto.getText().trim();
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Code mode shows the inventory range fields and hides the name field. Name mode does the
		// reverse, and the year field stays visible in both.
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
		/*****************************************
		 * Godina 
		 *****************************************/
		if (aControl == txtGodina) {
			return true;
		}

		/*****************************************
		 * Konto
		 *****************************************/

		if (aControl == txtKonto) {
			// Leaving the account field always resets the period to the whole company year,
			// replacing any dates already typed.
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// A typed account with no name found by the lookup listener counts as invalid; an empty
		// account passes and means no account filter.
		if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		/*****************************************
		 * Pos 
		 *****************************************/

		if (aControl == txtPos) {
			/****************************** Podesavanje sifre ***********************************/
			if (Opcije.kontpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			// Leaving the unit field refreshes kontoid for the current account, with the company
			// added when Opcije.kontpred is set.
			dodajUslov("KONTO", konto);
			/****************************** Kreiraj Entitet kursora ***********************************/
			CursorTableModel rs = findCol("kont","ID");
			kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}

		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					opcijaOsVode ? "Unesite ispravnu šifru lokacije."
							: "Unesite ispravnu šifru poslovne.");
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}
		/*****************************************
		 * od - siframa
		 *****************************************/
		if (aControl == txtInvbrojOd) {
			// Leaving the start field rewires its browse with the current year and refreshes posid
			// for the unit code, always restricted to the company.
			KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);

			/****************************** Podesavanje sifre ***********************************/
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", pos);
			/****************************** Kreiraj Entitet kursora ***********************************/
			CursorTableModel rs = findCol("pos","ID");
			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			return true;
		}

		if (aControl == txtInvbrojDo) {
			KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);

			return true;

		}
		
		// Only checked in code mode. A start of 5 with an empty end, read as 0, fails here, while
		// both empty passes.
		if (radioSifra.isSelected() && invbrojOd > invbrojDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtInvbrojOd, true);
			return false;
		}

		/*****************************************
		 * naziv - traze se slicni
		 *****************************************/
		if (radioNaziv.isSelected()) {

			// In name mode leaving the name field ends validation here; otherwise the year and
			// date checks below still run.
			if (aControl == txtNaziv)
				return true;

		}

		/*****************************************
		 * Datum od
		 *****************************************/
		if (aControl == txtDatumOd) {
			return true;
		}

		// A year is required because the query always filters on U.GODINA.
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		/*****************************************
		 * Datum do
		 *****************************************/
		if (aControl == txtDatumDo) {
			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Start and end must fall in the same calendar year, because printPressed works only with
		// month numbers and subtracts them.
		if (datumDo.getYear() != datumOd.getYear()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Mora biti ista godina za obračun amortizacije.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		return true;

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {// Ovdje se
																	// unose
																	// podaci za
																	// izvjestaj
		JPanel content1 = createBorderPane();
		// A grid with zero rows and one column stacks one flow row per added panel. The name label
		// and field share the start-range row and replace it in name mode.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 70));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("  Konto:", 70));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:" : "Poslovna:", 70));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);

		row = createFlowPane();

		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 70);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 70);
		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);

		content.add(row);

		row = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 70);

		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel(" Datum do:", 70));
		row.add(txtDatumDo);
		content.add(row);

		content1.add(content, "South");
		aContainer.add(content1);
	}

	
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		
		// The wide label pushes the four totals right so they line up under the NAB, ISP, REVALNAB
		// and REVALISP columns.
		lblTriReda = SwingUtil.createJLabel("Ukupno:", 375, 12,
				Color.red);
		row.add(lblTriReda);

		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);

		aContainer.add(row);
	
		
	}	
}
