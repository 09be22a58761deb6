/*
 * Builds a form that carries the revaluation-effect records (efekatrevalorizacije) of one year
 * into the next year, adding prorated amortization, and then prints a report. The user enters a
 * processing password, source and target years, an optional konto range and a date period;
 * saEkrana copies these into fields and unosIspravanDo checks them step by step. printPressed runs
 * one query for the source rows, computes each row's amortization from the pressed button's name,
 * and inserts a matching row for the new year. Finally it launches the report with the same SQL
 * and parameters.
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
import com.pellevex.basetools.util.ImageCache;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServisPripisEfekta extends IzvjestajFrame {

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
	/**
	 * Both dates are filled by saEkrana; printPressed reads their month from the formatted text,
	 * so they must stay in one calendar year, which unosIspravanDo enforces.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private String sifra = "";
	/**
	 * Number of months charged for the current row; recomputed per row and reset to 0 after each
	 * insert.
	 */
	private int razlika = 0;
	private int godina = 0;
	private JTextField txtGodinaNova;
	/**
	 * Amortization added to the row's ISP; it is reset before and after each row, so a row with
	 * STOPA of 0 or less adds nothing.
	 */
	private  double  obracun=0;
	/**
	 * Target year written into GODINA of every inserted row; validation only lets it be exactly
	 * godina + 1.
	 */
	private  int godina_nova=0;
	private  double  nova_ispravka=0;
	private  double  nabavka_uvecanje=0;
	private double ispravka_uvecanje=0.0;
	private String kontood = "";
	private String kontodo = "";
	private double amortizacija=0;
	private JPasswordField txtPassword;

	JLabel lblNaziv;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;
	JLabel lblLegenda;
	CursorTableModel sql_obracun;
	CursorTableModel rs;
	/**
	 * When on, the query also selects E.OPIS, the insert copies OPIS, and the flag is passed to
	 * the report.
	 */
	private boolean opcijaOsVode = false;


	public ServisPripisEfekta(Application aApp) {
		super(aApp);
		setTitle("Pripis obračuna amortizacije efekta revolarizacije");
		pack();
		// Prefills the source year with the company year; the date defaults set in unosIspravanDo
		// also use the company year, not the typed one.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));

		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	/**
	 * Sets up the input fields with length limits: 6 characters for konto codes and the processing
	 * code field, 4 digits for years; every input gets a ProveraUnosaListener on focus.
	 */
	protected void initComponents() {
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		txtSifra = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(6));
		// The echo character hides the processing password; unosIspravanDo compares its text with
		// Opcije.sifraObrade.
		txtPassword = new JPasswordField(10);
		txtPassword.setFont(getFont());
		txtPassword.setEchoChar('#');
		txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());

		txtGodina = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtGodinaNova = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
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
		// Pairs the konto code with the read-only field beside it, which shows the name looked up
		// from the KONT data for that code.
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood, txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtKontodo = SwingUtil.createSelectAllTextField(60, true);
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.setDocument(new StringDocument(6));
		txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);

		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo, txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(7, 1);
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
		lblLegenda = SwingUtil.createJLabel("LEGENDA:   SV - SADAŠNJA " + Nazivi.Vrijednost(false).toUpperCase() + " , NV - NABAVNA " + Nazivi.Vrijednost(false).toUpperCase(), 160, 12,
				Color.red);
		row.add(lblLegenda);
		content.add(row);
		content1.add(content, "South");
		aContainer.add(content1);
	}

	/**
	 * All three buttons print the same report, PripisOsnovna, and differ only in their action
	 * name; printPressed chooses the amortization base by comparing that exact name, so changing a
	 * label changes the calculation.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj pripisa amortizacija-NV", "PripisOsnovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj pripisa amortizacija-SV", "PripisOsnovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pripis amortizacije po oznaci konta (S-SV, N-NV)", "PripisOsnovna")));
		aContainer.add(content);

	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(ImageCache.getIcon("osnova/FREE_ICONS_57.gif")));
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Runs full validation, asks for print settings, inserts next-year rows for every selected
	 * source row, then starts the report; cancelling the dialog stops before any insert.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (!sd.execute())
			return;

		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		String orderBy = "";
		if (aReport.equalsIgnoreCase("PripisOsnovna"))
			orderBy = " K.KONTO,E.INVBROJ";

		// Order of values must match the placeholders: company, source year, DATAKT limit, then
		// the optional konto pair.
		ArrayList params = new ArrayList();
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		params.add(new Integer(Procedure.sifra_preduzeca));

		if (godina != 0)
			params.add(new Integer(godina));

		params.add(datumDo);

		// The konto range is applied only when an upper konto is given; a missing lower konto
		// becomes "", so BETWEEN then starts from the lowest code.
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		String vodeOpis=opcijaOsVode?",E.OPIS":"";
		// The three subqueries sum UVECNAB, UVECISP and AMORT from uvec for the same company, year
		// and inventory number; rows with marker 9 or with activation after datumDo are left out.
		String SQL_REPORT = "SELECT E.GODINA,E.NAZIV,E.INVBROJ,(K.KONTO)SINKONTO,(K.OZNAKA)KONTO_OZNAKA,E.KOL,E.STOPA, E.NAB,E.ISP,E.AMORT,E.DATAKT,E.POS,OZ.SIFRA OZNAKA,K.NAZ ,(P.NAZIV) NAZIVPOS ,P.SIFRA, "
				+" E.KNJBROJ,E.TIP,E.POSID,E.JEDID,E.JED,E.LOKACIJAID,E.DOBAVLJACID,E.DOBAVLJAC, "
				+" E.KUPAC,E.KUPACID,E.NOMBR,E.AMORTGRUPA,E.SINKONTOID,(KO.KONTO)KONTOISP,E.KONTOISPID,E.PROCVREDNOST, "
				+" E.DATNAB,E.DATOT,E.VEK,E.OTPIS,E.OZNAKA,E.OTPISDATUM,E.OTPIS_KOL,E.OTPIS_PROC,E.SIFKOR,E.DATUM_U, "
				+" E.OTPIS_NAB,E.OTPIS_ISP,E.SIFRAP,E.REVALNAB,E.REVALISP,E.KOEFREVAL,E.RADNIKID,E.DATPROC,E.REVALORIZACIJA"
				+",(SELECT SUM(UVECNAB) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS UVECNAB "
				+"  ,(SELECT SUM(UVECISP) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS UVECISP "
				+"  ,(SELECT SUM(AMORT) FROM uvec AS U WHERE E.SIFRAP=U.SIFRAP AND E.GODINA=U.GODINA AND E.INVBROJ=U.INVBROJ )AS AMORT_UVEC  "+vodeOpis+" FROM efekatrevalorizacije as E "
				+" LEFT OUTER JOIN pos AS P ON E.POSID=P.ID"
				+" LEFT OUTER JOIN oznaka AS OZ ON E.OZNAKA=OZ.SIFRA"
				+" LEFT OUTER JOIN kont AS K ON E.SINKONTOID=K.ID"
				+" LEFT OUTER JOIN kont AS KO ON E.KONTOISPID=KO.ID"
				+" WHERE E.SIFRAP = ? AND E.GODINA = ? AND OZ.SIFRA <> 9 and E.DATAKT<=?"+ (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "")+" ORDER BY " + (orderBy);
		
		// The cursor is loaded once; inserts below do not change it, and the report later reruns
		// the same SQL with the source year.
		sql_obracun = DataCollector.vratiKursorZa(SQL_REPORT, params);
		obracun=0.0;
		razlika=0;

		// Pripisujem obracune amortizacija u efekat revalorizacije u novoj
		// godini
		for (int i = 0; i < sql_obracun.getRowCount(); i++) {

			if (sql_obracun.getDoubleAtCol(i, "STOPA") > 0.0) {
				// Month comes from characters 3 to 5 of the formatted date, as in dd.MM.yyyy; for
				// a period from 01.03 to 31.12 this gives 3 and 12, so razlika = 12 - 3 + 1 = 10.
				int mjesec_od = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3, 5), 0);
				int mjesec_do = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3, 5), 0);
				razlika = 0;
				razlika = mjesec_do - mjesec_od + 1;

				// Marker 1 counts from the activation month plus Procedure.amortMesec(); if the
				// activation month is after the period's end month, nothing is charged.
				if (sql_obracun.getIntAtCol(i, "OZNAKA") == 1) {
					int mjesec_akt = NumberUtil.strToIntDef(Util.formatDate(sql_obracun.getDateAtCol(i, "DATAKT")).substring(3, 5), 0);
					if (mjesec_do >= mjesec_akt)
						razlika = mjesec_do - mjesec_akt + Procedure.amortMesec();
					else
						razlika = 0;
				}

				// Marker 0 charges the whole period; any other marker keeps the period count
				// computed above.
				if (sql_obracun.getIntAtCol(i, "OZNAKA") == 0) {
				
					if (mjesec_do >= mjesec_od){
						razlika = mjesec_do - mjesec_od + 1;
						SystemOut.println("razlika-ooo----"+razlika);}
					else
						razlika = 0;
				}
				obracun = 0.0;
				if (razlika > 0) {

					// Base per button: NV uses NAB, SV uses NAB minus ISP, and the konto-marker
					// button uses SV when the konto marker is S and NV otherwise; any other action
					// name leaves the amount at 0.
					if (aName.equalsIgnoreCase("Pripis amortizacije po oznaci konta (S-SV, N-NV)")){
						if (sql_obracun.getStringAtCol(i, "KONTO_OZNAKA").equalsIgnoreCase("S"))
							{obracun = NumberUtil.round(((sql_obracun.getDoubleAtCol(i, "NAB"))
									- (sql_obracun.getDoubleAtCol(i, "ISP"))) * sql_obracun.getDoubleAtCol(i, "STOPA"), 2);}
						else
							{obracun = NumberUtil.round((sql_obracun.getDoubleAtCol(i, "NAB")) * sql_obracun.getDoubleAtCol(i, "STOPA"), 2);}
					}

					if (aName.equalsIgnoreCase("Izvještaj pripisa amortizacija-NV"))
						{obracun = NumberUtil.round((sql_obracun.getDoubleAtCol(i, "NAB")) * sql_obracun.getDoubleAtCol(i, "STOPA"), 2);}

					if (aName.equalsIgnoreCase("Izvještaj pripisa amortizacija-SV"))
						{obracun = NumberUtil.round(((sql_obracun.getDoubleAtCol(i, "NAB")) - (sql_obracun.getDoubleAtCol(i, "ISP"))) * sql_obracun.getDoubleAtCol(i, "STOPA"), 2);}

					// STOPA is a yearly percentage, so the base is divided by 100 and prorated by
					// months: NAB 1000, ISP 200, STOPA 10 on SV gives 800 * 10 = 8000, then 80,
					// then 80 * 12 / 12 = 80 for twelve months.
					obracun = NumberUtil.round(obracun / 100, 2);
					obracun = NumberUtil.round((obracun * (double) razlika) / 12, 2);

					// Caps ISP at NAB: with NAB 1000, ISP 950 and a computed 100, the amount
					// becomes 1000 - 950 = 50.
					if ((sql_obracun.getDoubleAtCol(i, "ISP") + obracun) > (sql_obracun.getDoubleAtCol(i, "NAB")))
						{obracun = NumberUtil.round((sql_obracun.getDoubleAtCol(i, "NAB")) - sql_obracun.getDoubleAtCol(i, "ISP"), 2);}
				}
			}

			// Starting values for the new-year row: NAB is increased by the summed uvec nabavka,
			// and ISP by this amortization plus the summed uvec ispravka and uvec amortization.
			amortizacija = 0;
			nova_ispravka=0;
			nabavka_uvecanje=0;
			ispravka_uvecanje=0.0;
			
			nabavka_uvecanje=sql_obracun.getDoubleAtCol(i, "NAB")+sql_obracun.getDoubleAtCol(i,"UVECNAB"); 
			nova_ispravka=sql_obracun.getDoubleAtCol(i, "ISP")+obracun;
			// Example: ISP 200, amount 80, UVECISP 30, AMORT_UVEC 10 gives a new ISP of 320.
			ispravka_uvecanje=(nova_ispravka+sql_obracun.getDoubleAtCol(i,"UVECISP")+sql_obracun.getDoubleAtCol(i,"AMORT_UVEC"));
			
			// Cleared here so the next row cannot reuse this row's amount or month count.
			obracun = 0.0;
			razlika = 0;

			// SIFRAP is part of the key only when this option is on, else written as a value.
			if(Opcije.efekatrevalorizacijepred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			else
			dodajUpis("SIFRAP", Procedure.sifra_preduzeca);

			// The new year and the inventory number are written with dodajUslov, like SIFRAP when
			// its option is on; everything after this line uses dodajUpis.
			dodajUslov("GODINA", godina_nova);
			dodajUslov("INVBROJ", sql_obracun.getLongAtCol(i, "INVBROJ"));

			dodajUpis("NAZIV", sql_obracun.getStringAtCol(i, "NAZIV"));
			// The new row starts with AMORT 0 and, further down, OZNAKA 0, whatever the source row
			// held.
			dodajUpis("AMORT", amortizacija);
			dodajUpis("KNJBROJ", sql_obracun.getStringAtCol(i, "KNJBROJ"));
			dodajUpis("TIP", sql_obracun.getStringAtCol(i, "TIP"));
			dodajUpis("POS", sql_obracun.getIntAtCol(i, "POS"));
			dodajUpis("POSID", sql_obracun.getIntAtCol(i, "POSID"));
			dodajUpis("JEDID", sql_obracun.getIntAtCol(i, "JEDID"));
			dodajUpis("JED", sql_obracun.getIntAtCol(i, "JED"));
			dodajUpis("LOKACIJAID", sql_obracun.getIntAtCol(i, "LOKACIJAID"));
			dodajUpis("DOBAVLJACID", sql_obracun.getIntAtCol(i, "DOBAVLJACID"));
			dodajUpis("DOBAVLJAC", sql_obracun.getIntAtCol(i, "DOBAVLJAC"));
			dodajUpis("KUPAC", sql_obracun.getIntAtCol(i, "KUPAC"));
			dodajUpis("KUPACID", sql_obracun.getIntAtCol(i, "KUPACID"));
			dodajUpis("NOMBR", sql_obracun.getIntAtCol(i, "NOMBR"));
			dodajUpis("AMORTGRUPA", sql_obracun.getStringAtCol(i, "AMORTGRUPA"));
			dodajUpis("SINKONTO", sql_obracun.getStringAtCol(i, "SINKONTO"));
			dodajUpis("SINKONTOID", sql_obracun.getIntAtCol(i, "SINKONTOID"));
			dodajUpis("KONTOISP", sql_obracun.getStringAtCol(i, "KONTOISP"));
			dodajUpis("KONTOISPID", sql_obracun.getIntAtCol(i, "KONTOISPID"));
			dodajUpis("STOPA", sql_obracun.getDoubleAtCol(i, "STOPA"));
			dodajUpis("KOL", sql_obracun.getIntAtCol(i, "KOL"));
			dodajUpis("DATNAB", sql_obracun.getDateAtCol(i, "DATNAB"));
			dodajUpis("DATAKT", sql_obracun.getDateAtCol(i, "DATAKT"));
			dodajUpis("DATOT", sql_obracun.getDateAtCol(i, "DATOT"));
			dodajUpis("NAB", nabavka_uvecanje);
			dodajUpis("ISP", ispravka_uvecanje);
		
			dodajUpis("VEK", sql_obracun.getDoubleAtCol(i, "VEK"));
			dodajUpis("OZNAKA", 0);
			dodajUpis("OTPIS", sql_obracun.getStringAtCol(i, "OTPIS"));
			dodajUpis("OTPISDATUM", sql_obracun.getDateAtCol(i, "OTPISDATUM"));
			dodajUpis("OTPIS_KOL", sql_obracun.getIntAtCol(i, "OTPIS_KOL"));
			dodajUpis("OTPIS_PROC", sql_obracun.getDoubleAtCol(i, "OTPIS_PROC"));
			dodajUpis("OTPIS_NAB", sql_obracun.getDoubleAtCol(i, "OTPIS_NAB"));
			dodajUpis("OTPIS_ISP", sql_obracun.getDoubleAtCol(i, "OTPIS_ISP"));
			dodajUpis("REVALNAB", sql_obracun.getDoubleAtCol(i, "REVALNAB"));
			dodajUpis("REVALISP", sql_obracun.getDoubleAtCol(i, "REVALISP"));
			dodajUpis("KOEFREVAL", sql_obracun.getDoubleAtCol(i, "KOEFREVAL"));
			dodajUpis("RADNIKID", sql_obracun.getIntAtCol(i, "RADNIKID"));
			dodajUpis("DATPROC", sql_obracun.getDateAtCol(i, "DATPROC"));
			dodajUpis("REVALORIZACIJA", sql_obracun.getDoubleAtCol(i, "REVALORIZACIJA"));
			dodajUpis("PROCVREDNOST", sql_obracun.getDoubleAtCol(i, "PROCVREDNOST"));
			dodajUpis("SIFKOR", sql_obracun.getIntAtCol(i, "SIFKOR"));
			dodajUpis("DATUM_U", sql_obracun.getDateAtCol(i, "DATUM_U"));
			if(opcijaOsVode)
				dodajUpis("OPIS", sql_obracun.getStringAtCol(i, "OPIS"));
			
			// Called once per source row, after all the dodajUslov and dodajUpis calls for that
			// row.
			insertTab("efekatrevalorizacije");
		}

		// Starts the report with the source-year SQL and parameters, so it lists the rows that
		// were read, with the dates and title from paramsMap.
		new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	/**
	 * Reads every input into fields; a year that does not parse becomes 0, and kontood and kontodo
	 * may end up null, which printPressed treats as no konto filter.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		godina_nova = NumberUtil.strToIntDef(txtGodinaNova.getText().trim(), 0);

		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sifra = txtPassword.getText().trim();

	}

	/**
	 * Validates step by step in form order: when the given control is the field just checked, it
	 * returns true, so later fields are not yet required; a control that is none of the inputs,
	 * such as a button, runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Leaving the password field is never blocked; the password itself is checked whenever any
		// other control is validated.
		if (aControl == txtPassword)
			return true;

		if (!sifra.equalsIgnoreCase(Opcije.sifraObrade)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
			SwingUtil.setFocusTo(txtPassword, true);
			return false;
		}
		// Leaving the source year fills in the new year as godina + 1 and the dates as the first
		// and last day of the company year, overwriting any earlier entries.
		if (aControl == txtGodina) {

			godina_nova = godina + 1;
			txtGodinaNova.setText(godina_nova + "");
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

			return true;
		}

		if (aControl == txtGodina)
			return true;

		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtGodinaNova)
			return true;

		// Together with the next check, this allows only godina + 1: an entry equal to godina,
		// more than one year above it, lower than it, or 0 is rejected.
		if (godina_nova == 0 || godina_nova < godina) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu novu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodinaNova, true);
			return false;
		}
		if ((godina_nova - godina) > 1 || (godina_nova - godina == 0)) {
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

		// Equal start and end dates pass, since only a start after the end is rejected.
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
