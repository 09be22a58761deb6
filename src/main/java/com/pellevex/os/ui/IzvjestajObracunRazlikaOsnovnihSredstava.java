/*
 * Builds a fixed-asset report that compares book values with inventory-count values for one
 * company and year. The centre panel collects filters, the east buttons choose one of five report
 * layouts, and the grid and a totals row show the result. unosIspravanDo is called from the
 * constructor, actionPerformed and printPressed. It first copies every field into members through
 * saEkrana, then checks them in screen order and returns true once it reaches the control it was
 * asked about. printPressed turns typed codes into database IDs and builds one SQL query whose
 * placeholders follow the params list. It then loads the cursor, sizes columns through
 * configureTable, fills the totals and passes everything to PripremiReport.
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
 * printPressed and configureTable branch by exact string comparison on the five report codes,
 * which are the third arguments of the DoActionMreza buttons.
 */
public class IzvjestajObracunRazlikaOsnovnihSredstava extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDo;
	private JTextField txtInvbrojDoNatpis;
	private JTextField txtNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JTextField txtKontoOd;
	private JTextField txtKontoDo;
	private JTextField txtPos;
    private JTextField txtRadnik;
	private JTextField txtRadnikNatpis;
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
	private JTextField txtSaldoVrednost7;
	private JLabel lblpetReda;
	private JLabel lblsedamReda;
	private JTextField txtPosNatpis;
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
    /**
     * saEkrana copies these filter values from the screen; a zero number or a null konto bound
     * means that filter is unset, while a null date makes validation fail.
     */
    private Date datumOd = null, datumDo = null;
	private long invbrojOd = 0, invbrojDo = 0;
	private String naziv = "";
	private String kontoOd = "", kontoDo = "";
	/**
	 * pos is the typed unit code and posid the ID of its pos row, 0 when no row matched; a
	 * non-zero posid turns on the P.SIFRA filter.
	 */
	private int godina = 0, pos = 0, posid = 0;
	private JTextField txtJed;
	private JTextField txtJedNaziv;
	/**
	 * rjedinica is the typed sub-unit code and jedid its row ID from jed or osnovna_jed; a
	 * non-zero jedid turns on the R.SIFRA filter.
	 */
	private int rjedinica = 0, jedid = 0;
	/**
	 * sifraR is the typed worker code and radnikID its row ID, which the query compares with
	 * O.RADNIKID.
	 */
	private int sifraR, radnikID;
    JLabel lblNaziv, lblInvbrojod, lblInvbrojdo;
	CursorTableModel rs;
		
	/**
	 * When set, sub-units come from osnovna_jed, scoped to the chosen unit by POSID; otherwise
	 * they come from jed.
	 */
	boolean opcija_radna = false;

	/**
	 * When set, captions speak of locations instead of business units, and the flag also goes to
	 * the report as opcijaOsVode.
	 */
	boolean opcijaOsVode = false;

	
	public IzvjestajObracunRazlikaOsnovnihSredstava(Application aApp) {
		super(aApp, 300, 320);
		setTitle("Obračun razlike knjigovodstvenog i popisanog stanja osnovnih sredstava");
		// Copies the screen into fields once and shows the inventory-number controls for the
		// default search by code; passing txtGodina returns before any check can fail.
		unosIspravanDo(txtGodina);
		pack();
		// The year box is filled after that first validation, so the godina field stays 0 until
		// unosIspravanDo runs again.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// Field initializers run after super returns and set both flags back to false, so the
		// options are read again here.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	protected void initComponents() {

		// Read here so the branch below does not depend on whether the constructor has already set
		// the flags.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		/*****konto od*****/
		txtKontoOd = SwingUtil.createSelectAllTextField(60, true);
		txtKontoOd.addFocusListener(new ProveraUnosaListener(this));
		// Konto bounds compare as text in SQL BETWEEN, so a range of 02 to 03 includes 0201 but
		// excludes 0301, which sorts after 03.
		txtKontoOd.setDocument(new StringDocument(6));
		txtKontoOd.addKeyListener(KeyListeners.browseKont(txtKontoOd, application));
		
		/*****konto do*****/
		txtKontoDo = SwingUtil.createSelectAllTextField(60, true);
		txtKontoDo.addFocusListener(new ProveraUnosaListener(this));
		txtKontoDo.setDocument(new StringDocument(6));
		txtKontoDo.addKeyListener(KeyListeners.browseKont(txtKontoDo, application));
		
		txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new NumberDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		// The name lookup fills txtPosNatpis from pos by SIFRA; unosIspravanDo treats an empty
		// name next to a non-zero code as an unknown code.
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
		
		// Both branches build the same field and differ in the table that the name lookup and
		// browse read; the osnovna_jed branch uses BrowseListener so that unosIspravanDo can later
		// rebind it with a POSID filter.
		if (!opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}
		if (opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.setDocument(new NumberDocument(6));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed",
									"SIFRA", "NAZIV", application,"registar.radnihosnovna"));
		}
		
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(250);
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis, "radnik", "SIFRA", "NAZIV"));
		txtRadnik.addKeyListener(KeyListeners.browseRadnik(txtRadnik, application));

		/** od invbroja **/
		txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);
		// godina holds whatever saEkrana last read, which is 0 before it first runs;
		// unosIspravanDo adds a listener with the entered year when it is asked about this field.
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis,
										"osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application, potvrda));

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		/** do invbroja **/
		txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis,
										"osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));

		/** datum od **/
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		/** datum do **/
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Switching radios goes through actionPerformed, which reruns the visibility logic in
		// unosIspravanDo.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
	    radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		
	    // Totals boxes: 1 holds NAB, 2 ISPRAVKA, 3 present value, 4 and 5 shortage, and 6 and 7
	    // surplus; their on-screen order is set in layoutComponentsSaldo, not by these numbers.
	    txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(60, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(95, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(40, 20, 12, 4, Color.red, Color.white);
	    txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(40, 20, 12, 4, Color.red, Color.white);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Validating up to txtKontoOd also switches which inventory-number or name controls are
		// visible and, once a year is entered, resets both dates to the company year.
		unosIspravanDo(txtKontoOd);
		// Both branches move focus to the konto start field; the radio choice matters only for the
		// visibility change done above.
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtKontoOd, true);
		} 
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtKontoOd, true);
		}
	}

	/**
	 * Places only the two search-mode radios, stacked at the top of a border pane.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		
		// The caption has two spaces after "razlika"; printPressed matches this exact text to pick
		// the ordering, so the two must change together.
		content.add(createButton(new DoActionMreza(this, "Obračun razlika  po kontu", "ObracunRazlikaOsnovna")));
		// Each button carries a caption and a report code; printPressed uses the caption for
		// ordering and the code for SQL and column choices.
		content.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Obračun razlika po lokaciji" : "Obračun razlika po poslovnoj jedinici", "ObracunRazlikaOsnovnaPos")));
		content.add(createButton(new DoActionMreza(this, "Obračun razlika po radniku", "ObracunRazlikaOsnovnaRad")));
		content.add(createButton(new DoActionMreza(this, "Obračun razlika po kontu - A3", "ObracunRazlikaOsnovnaPoKontuA3")));
		content.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Obračun razlika po kontu i lokaciji - A3" : "Obračun razlika po kontu i poslovnoj jedinici - A3", "ObracunRazlikaOsnovnaA3")));
		
		aContainer.add(content);
	}
	@Override
	  public void printPressed(Component aControl, String aName, String aReport) {
		// Every input is validated again before the query; on a false result the message has
		// already been shown and focus moved.
		if (!unosIspravanDo(aControl))
		            return;
		
		// Each group of dodajUslov calls comes before one findCol, which fetches the ID column of
		// the named table; a missing row leaves the ID at 0, which later disables that filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos", "ID");
		posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraR);
		rs = findCol("radnik", "ID");
		radnikID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Without the radna-unit option, jed rows are matched on the company only when
		// Opcije.jedpred is set.
		if (!opcija_radna) {
			if(Opcije.jedpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		
		// With the option, the sub-unit code is looked up under the pos ID found above, so it must
		// exist under that unit.
		if (opcija_radna) {
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		
		// A new map on each run carries the company name, the location flag and both dates,
		// formatted by Util.formatDate, to the report.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		
		// orderBy is chosen by caption; the tests are independent, and no caption contains
		// another, so at most one of them matches.
		String orderBy = "";
		if(aName.contains("Obračun razlika  po kontu")) {
			orderBy = " K.KONTO,O.INVBROJ"; 
		}
		if(aName.contains(opcijaOsVode ?"Obračun razlika po lokaciji" : "Obračun razlika po poslovnoj jedinici"))
			orderBy = " P.SIFRA,K.KONTO,O.INVBROJ";
		if(aName.contains("Obračun razlika po radniku")) {
			orderBy= " RA.SIFRA, K.KONTO, O.INVBROJ";
		}
		if(aName.contains("Obračun razlika po kontu i lokaciji - A3") || aName.contains("Obračun razlika po kontu i poslovnoj jedinici - A3")) {
			orderBy = " K.KONTO, P.SIFRA, R.SIFRA, O.INVBROJ";
		}
		
		if(aName.contains("Obračun razlika po kontu - A3")) {
			orderBy= " K.KONTO, O.INVBROJ";
		}
		
		// ISPRAVKA is ISP plus AMORT. SADASNJA is non-zero only when the counted quantity differs
		// from the book quantity, and then equals counted NAB minus book NAB plus ISPRAVKA.
		// Example: book KOL 1, NAB 1000, ISP 300, AMORT 100 with no inventory row gives counted
		// values of 0, so SADASNJA = (0 - 1000) + 400 = -600.
		String ispravkaVred =",  (O.ISP + O.AMORT) AS ISPRAVKA, "
					+" IF((COALESCE(OP.KOL,O.KOL-O.KOL) - O.KOL) <> 0, ((COALESCE(OP.NAB,O.NAB-O.NAB) - O.NAB)+(O.ISP + O.AMORT)), 0) AS SADASNJA ";
		
		// The outer query selects the same two columns again through the derived table alias T.
		String ispravkaVredT= ", T.ISPRAVKA, T.SADASNJA";

		// Values are added in the same order as their ? placeholders in SQL_REPORT, and each
		// condition below mirrors one test in the WHERE assembly; changing one without the other
		// shifts every later parameter.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// SQL_REPORT always has O.GODINA = ?, but the year is added only when non-zero; the godina
		// check in unosIspravanDo keeps the two in step.
		if (godina != 0)
			params.add(new Integer(godina));
		
		// A null start drops both bounds; a start without an end adds one value, for K.KONTO >= ?.
		if (kontoOd != null){
			 params.add(kontoOd);
			 if (kontoDo != null)
				 params.add(kontoDo);
		}
		// Filters bind the typed code, not the ID; the ID only shows whether the code exists.
		// Example: pos 12 with no pos row leaves posid at 0, so no unit filter is applied.
		if (posid != 0)
		     params.add(pos);
		if (jedid != 0)
		     params.add(rjedinica);
		if (radnikID != 0)
			params.add(radnikID);
		// The inventory range applies only in code mode and only when a start number was given;
		// the end number goes in as typed.
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		// Name mode matches names that start with the text, so "Sto" becomes "Sto%"; an empty name
		// gives "%", which matches every non-null name.
		if (radioNaziv.isSelected()) 
			params.add(new String(naziv + "%"));

		// The worker join and its two columns are added only for the per-worker report.
		String radnik  = (aReport.equals("ObracunRazlikaOsnovnaRad") ? 
				" LEFT OUTER JOIN radnik AS RA ON O.RADNIKID = RA.ID"  : "");
		String radnikS = (aReport.equals("ObracunRazlikaOsnovnaRad") ?
				" ,RA.SIFRA AS SIFRARAD, RA.NAZIV AS NAZIVRAD" : "");
		String radnikT = (aReport.equals("ObracunRazlikaOsnovnaRad") ? 
				" ,T.SIFRARAD, T.NAZIVRAD" : "");
		// KONTO4 columns are selected for the worker report and both A3 reports, and
		// configureTable then hides them.
		String selectZaSinkontaS = (aReport.equals("ObracunRazlikaOsnovnaRad")  
				|| aReport.equals("ObracunRazlikaOsnovnaPoKontuA3") || aReport.equals("ObracunRazlikaOsnovnaA3") ?   "K.KONTO AS KONTO4, K.NAZ AS KONTO4NAZ," : "");
		String selectZaSinkontaT =(aReport.equals("ObracunRazlikaOsnovnaRad")  
				|| aReport.equals("ObracunRazlikaOsnovnaPoKontuA3") || aReport.equals("ObracunRazlikaOsnovnaA3") ?  ", T.KONTO4, T.KONTO4NAZ" : "");
		// A3 reports split each difference into surplus and shortage. When the counted quantity is
		// above book, VISKOL = KOL - POPISKOL and VISVRED = NAB - POPISNAB; when it is below,
		// MANJKOL = POPISKOL - KOL and MANJVRED = POPISNAB - NAB; equal counts give zeros.
		// Example: book 3 and counted 5 give VISKOL -2 and MANJKOL 0. The other reports keep the
		// plain signed differences in MANJKOL and MANJVRED.
		String selectManjaKVisakRep = (	  aReport.equals("ObracunRazlikaOsnovnaA3") || aReport.equals("ObracunRazlikaOsnovnaPoKontuA3")? ",IF(T.POPISKOL > T.KOL, T.KOL - T.POPISKOL, 0) VISKOL, IF(T.POPISKOL > T.KOL, T.NAB - T.POPISNAB, 0) VISVRED, IF(T.POPISKOL < T.KOL, T.POPISKOL - T.KOL, 0) MANJKOL,  IF(T.POPISKOL < T.KOL, T.POPISNAB - T.NAB, 0) MANJVRED"
				   : ", (T.POPISKOL - T.KOL) MANJKOL, (T.POPISNAB - T.NAB) MANJVRED");

		// The sub-unit table is aliased R for both the filter and the RADNA columns, and follows
		// opcija_radna.
		String opcRadna = (opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
										: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ");
		// The outer SELECT numbers rows as they come out of T into RBR, using the MySQL user
		// variable @b, which the cross-joined derived table b resets to 0. OZ.SIFRA <> 9 also
		// drops assets with no matching oznaka row, because NULL <> 9 is not true; the konto
		// filter likewise drops assets without a konto. NOVA_SADASNJA is book NAB minus ISP and
		// AMORT.
		String SQL_REPORT =
		    "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.INVBROJ, T.GODINA,"
				+ " T.DATAKT, T.NAZIV, T.SINKONTO, T.KOL, T.STOPA,"
				+ " T.NAZIVKONTA, T.AMORT, T.POS, T.RADNA, T.VEK, T.NAB,"
				+ "T.ISP, T.OZNAKA, T.NAZ, T.NAZIVPOS, T.POPISKOL, T.POPISNAB,"
				+ " T.POPISISP, T.NAZIVRADNA" + selectManjaKVisakRep + ispravkaVredT + radnikT + selectZaSinkontaT
				+" ,(T.NAB-T.ISP-T.AMORT)NOVA_SADASNJA "
				+ " FROM (SELECT @b:=0)b, "
				+ " (SELECT O.INVBROJ,O.GODINA,O.DATAKT,O.NAZIV,(K.KONTO) SINKONTO,O.KOL,O.STOPA,(K.NAZ) NAZIVKONTA," 
				+ " O.VEK, O.NAB,O.ISP,O.AMORT,(P.SIFRA)POS,OZ.SIFRA OZNAKA,K.NAZ ,P.NAZIV NAZIVPOS, "
				+ selectZaSinkontaS
				+" COALESCE(OP.KOL,O.KOL-O.KOL) POPISKOL,"
				+"COALESCE(OP.NAB,O.NAB-O.NAB) POPISNAB,COALESCE(OP.ISP,O.ISP-O.ISP) POPISISP,(R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA   "
				+ ispravkaVred + radnikS + " FROM osnovna as O "
				+ " LEFT OUTER JOIN osnovna_popis AS OP ON O.SIFRAP=OP.SIFRAP AND O.GODINA=OP.GODINA AND O.INVBROJ=OP.INVBROJ "
				+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" 
				+opcRadna+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
				+ radnik
				+" WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 "
				+ (kontoOd != null ? (kontoDo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : " AND K.KONTO >= ? ") : "" )
				+(posid != 0 ? " AND P.SIFRA=? " : "")
				+(jedid != 0 ? " AND R.SIFRA=? " : "")
				+(radnikID !=0 ? " AND O.RADNIKID=? " : "")
				+(invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+(radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "") 
				+" ORDER BY "+orderBy
				+") AS T";
				
		// pom_kartica and report are shared with configureTable and onItemSelect, so both are set
		// before configureTable runs.
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
		report = aReport;
		// The title comes from the report code and caption, and also goes into the report
		// parameters.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
	
		// Totals are requested for the columns of the chosen layout: five for the plain reports,
		// and seven for A3, which adds VISKOL and VISVRED and uses NOVA_SADASNJA in place of
		// SADASNJA. Each total is rounded to two decimals before formatting.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
				!aReport.equals("ObracunRazlikaOsnovnaA3") && !aReport.equals("ObracunRazlikaOsnovnaPoKontuA3") ?
					new String[]{ "NAB", "ISPRAVKA", "SADASNJA","MANJKOL", "MANJVRED"} :
				new String[]{ "NAB", "ISPRAVKA", "NOVA_SADASNJA", "MANJKOL", "MANJVRED", "VISKOL", "VISVRED"});
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB"), 2)).trim() );
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA"), 2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(!aReport.equals("ObracunRazlikaOsnovnaA3") && !aReport.equals("ObracunRazlikaOsnovnaPoKontuA3") ?   saldaKolona.get("SADASNJA") : saldaKolona.get("NOVA_SADASNJA"), 2)).trim());
	    txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MANJKOL"), 2)).trim());
	    txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MANJVRED"), 2)).trim());
	    // Surplus totals are written only for A3; otherwise boxes 6 and 7 keep their old text but
	    // are hidden below.
	    if (aReport.equals("ObracunRazlikaOsnovnaA3") || aReport.equals("ObracunRazlikaOsnovnaPoKontuA3")) {
		    txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VISKOL"), 2)).trim());
		    txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VISVRED"), 2)).trim());
	    }
	    // Exactly one of the two labels is shown: the wider lblpetReda with five totals, or
	    // lblsedamReda together with boxes 6 and 7 for A3.
	    if (!aReport.equals("ObracunRazlikaOsnovnaA3") && !aReport.equals("ObracunRazlikaOsnovnaPoKontuA3")) {
	    	lblsedamReda.setVisible(false);
	    	lblpetReda.setVisible(true);
		    txtSaldoVrednost6.setVisible(false);
		    txtSaldoVrednost7.setVisible(false);
			
	    } else {
	    	lblsedamReda.setVisible(true);
	   
	    	lblpetReda.setVisible(false);
	    	txtSaldoVrednost6.setVisible(true);
		    txtSaldoVrednost7.setVisible(true);
	    }
	    // The report is prepared from the same cursor shown in the grid before the base class
	    // printPressed runs.
	    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
	    super.printPressed(aControl, aName, aReport);
	    
	  }
	
	 /**
	  * Copies the screen into fields. A number that is empty or can't be parsed becomes 0, which
	  * means "no filter". Empty konto bounds become null. A null start drops the konto range, and
	  * a null end leaves the range open above.
	  */
	 public void saEkrana() {
	  
	    /** Invbroj od **/
		  invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
	    /** Invbroj do **/
		  invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
	    /** Naziv **/
	    naziv = txtNaziv.getText().trim();
	    /** Godina **/
		  godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
	    /** Pos **/
		  pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		/** Konto od **/
		kontoOd = TextUtil.nullIfEmpty(txtKontoOd.getText());
		/** Konto do **/
		kontoDo = TextUtil.nullIfEmpty(txtKontoDo.getText());
	    /** Datum od **/
	    datumOd = Util.strToDate(txtDatumOd.getText().trim());
	    /** Datum do **/
	    datumDo = Util.strToDate(txtDatumDo.getText().trim());
	    /** Radna jedinica**/
	    rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
	    /** Radnik **/
	    sifraR = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	   
	  }
	
		/**
		 * Returns true as soon as the checks reach aControl, so leaving a field validates only the
		 * fields above it; a control not listed below runs every check. On failure it shows a
		 * message, moves focus to the failing field and returns false.
		 */
		public boolean unosIspravanDo(Component aControl) {
			   saEkrana();
			   // Visibility is reset on every call: code mode shows the inventory range and name
			   // mode shows the name field, while the year stays visible in both.
			   if(radioSifra.isSelected()) {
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
			   // A zero year, from an empty or unparsable field, stops every later check.
			   if (godina == 0) {
				      SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
				      SwingUtil.setFocusTo(txtGodina, true);
				      return false;
			    }
			   // Reaching the konto start overwrites both dates with the whole company year from
			   // Procedure.godina_preduzeca, not the entered year.
			   if (aControl == txtKontoOd) {
				   
				   txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			       txtDatumDo.setText("31.12." +Procedure.godina_preduzeca);
			      return true;
			   }
			   if (aControl == txtKontoDo)
				      return true;
			   if (aControl == txtPos)
				      return true;
			   // A pos code counts as valid only if its name lookup filled txtPosNatpis; code 0
			   // means no unit filter.
			   if (pos != 0 && txtPosNatpis.getText().length() == 0) {
				      SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Unesite ispravnu šifru lokacije" : "Unesite ispravnu šifru poslovne.");
				      SwingUtil.setFocusTo(txtPos, true);
				      return false;
				    }  
			   // When the sub-unit field is reached, the pos ID is resolved now so that, with the
			   // radna option, the sub-unit browse lists only osnovna_jed rows under that unit.
			   if (aControl == txtJed) {
				      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				      dodajUslov("SIFRA", pos);
				      CursorTableModel rs = findCol("pos", "ID");
				      posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				      
				      if (opcija_radna) {
				        BrowseListener.razvezi(txtJed);
				        BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[] { "NAZIV" }, new Object[] {
				                        "WHERE POSID=" + posid }, application,"registar.radnihosnovna");
				      }
				      return true;
				    }	

			    // A non-zero sub-unit code must resolve. With the radna option the name is read
			    // again from osnovna_jed under posid, replacing what the focus lookup wrote,
			    // because that lookup is not scoped to the unit.
			    if (rjedinica != 0) {
				      if (!opcija_radna) {
				    	  if(Opcije.jedpred)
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
					  // Without the radna option, the name comes only from the focus lookup on
					  // jed.
					  if (txtJedNaziv.getText().length() == 0) {
						   SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
					       SwingUtil.setFocusTo(txtJed, true);
					       return false;
				     }
		
			    }
			    
			    if (aControl == txtRadnik)
				      return true;
				    // Same rule as for pos: a worker code needs a filled name next to it.
				    if (sifraR != 0 && txtRadnikNatpis.getText().length() == 0) {
				      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radnika.");
				      SwingUtil.setFocusTo(txtRadnik, true);
				      return false;
				}
			    
			    // Each time these fields are reached, a listener with the current year is added
			    // and the browse is rebound to that year, so names and lists follow the entered
			    // year.
			    if (aControl == txtInvbrojOd) {
			      txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
			      KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina,potvrda);
			      return true;
			    }
			    if (aControl == txtInvbrojDo) {
				      txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
				      KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina,potvrda);
				      return true;
			    }		
			    
			    // Example: od 5 with do left empty gives 5 > 0 and fails, so a start number needs
			    // an end; both empty give 0 > 0, which passes and applies no range.
			    if (radioSifra.isSelected() && invbrojOd > invbrojDo) {
				      SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
				      SwingUtil.setFocusTo(txtInvbrojOd, true);
				      return false;
				}
			    // In name mode a non-empty name returns true here, so the date checks below run
			    // only in code mode or when the name is empty.
			    if(radioNaziv.isSelected()) {
				      if (aControl == txtNaziv)
				          return true;
				      if(naziv.length() > 0) {
				    	  return true;
				      }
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
				    // datumDo is already known to be non-null here; the range must not run
				    // backwards, and equal dates pass.
				    if (datumDo != null && datumOd.after(datumDo)) {
					      SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
					      SwingUtil.setFocusTo(txtDatumDo, true);
					      return false;
				    }
				    // Both dates must fall in one calendar year; Date.getYear returns the year
				    // minus 1900 for each, which is enough for comparing them.
				    if (datumDo.getYear() != datumOd.getYear()) {
					      SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
					      SwingUtil.setFocusTo(txtDatumDo, true);
					      return false;
				    }
		return true;

	  }

	/**
	 * lblInvbrojod, lblInvbrojdo and lblNaziv are created here and used by unosIspravanDo, so this
	 * layout has to exist before that method is first called.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
	
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(8, 1);
	    JPanel row = createFlowPane();
	    /** Godina **/
	    row.add(SwingUtil.createJLabel("Godina:", 80));
	    row.add(txtGodina);
	    content.add(row);
		
	    row = createFlowPane();
		row.add(SwingUtil.createJLabel("  Konto:", 80));
		row.add(txtKontoOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontoDo);
		content.add(row);
		
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:" : "Poslovna:" , 80));
	    row.add(txtPos);
	    row.add(txtPosNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel(opcijaOsVode ? "Podlokacija:" : "Radna:", 80));
	    row.add(txtJed);
	    row.add(txtJedNaziv);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Radnik:", 80));
	    row.add(txtRadnik);
	    row.add(txtRadnikNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    // The name label and field share the row of the start number; only one of the two sets is
	    // visible at a time.
	    lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 80);
	    lblNaziv = SwingUtil.createJLabel("Naziv:", 80);
	    row.add(lblInvbrojod);
	    row.add(txtInvbrojOd);
	    row.add(txtInvbrojOdNatpis);
	    row.add(lblNaziv);
	    row.add(txtNaziv);
	    content.add(row);
	    
	    row = createFlowPane();
	    lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 80);
	    row.add(lblInvbrojdo);
	    row.add(txtInvbrojDo);
	    row.add(txtInvbrojDoNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Datum od:", 80));
	    row.add(txtDatumOd);
	    row.add(SwingUtil.createJLabel("Datum do:", 80));
	    row.add(txtDatumDo);
	    content.add(row);
		
		content1.add(content);
		aContainer.add(content1);
	}
	
	/**
	 * lblsedamReda starts visible and lblpetReda hidden, so the seven-box layout shows until the
	 * first print chooses one.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
	    JPanel row = createFlowPane();
	    row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
	    lblsedamReda = SwingUtil.createJLabel("Ukupno:", 320, 12, Color.red);
	    row.add(lblsedamReda);
	   
	    lblpetReda = SwingUtil.createJLabel("Ukupno:", 390, 14, Color.red);
	    row.add(lblpetReda);
	    lblpetReda.setVisible(false);
	    row.add(txtSaldoVrednost1);
	    row.add(txtSaldoVrednost6); 
	    row.add(txtSaldoVrednost7);
	    row.add(txtSaldoVrednost4);
	    row.add(txtSaldoVrednost5);
	    row.add(txtSaldoVrednost2);
	    row.add(txtSaldoVrednost3);
	  
	    aContainer.add(row);
	  }
	
	 @Override
	  protected void configureTable() {
	    // A cursor without columns leaves the table untouched, but the base configureTable still
	    // runs.
	    if (pom_kartica.getColumnCount() != 0) {
	    tblSpisak.setModel(pom_kartica);
	    tblSpisak.setRowHeight((int) (25 * Procedure.fh));
	    SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 100);
	    // A width triple of 0, 0, 0 hides the column while it stays in the model the report reads.
	    SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
	    SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
	    SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200, 400);
	    SwingUtil.setColumn(tblSpisak, "STOPA",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "SINKONTO", 40, 60, 80);
	    SwingUtil.setColumn(tblSpisak, "VEK",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "KOL", 30, 50, 100);
	    SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
	    SwingUtil.setColumn(tblSpisak, "NAB", 70, 90, 150);
	    SwingUtil.setColumn(tblSpisak, "ISP",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "AMORT",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "DATAKT",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "MANJKOL", 40, 60, 80);
	    SwingUtil.setColumn(tblSpisak, "MANJVRED", 80, 100, 120);
	    // A3 layouts show the surplus columns and NOVA_SADASNJA and hide SADASNJA; the other
	    // reports do the opposite, matching the totals chosen in printPressed.
	    if (report.equals("ObracunRazlikaOsnovnaA3") || report.equals("ObracunRazlikaOsnovnaPoKontuA3")) {
	    	SwingUtil.setColumn(tblSpisak, "VISKOL", 60, 80, 90);
		    SwingUtil.setColumn(tblSpisak, "VISVRED", 60, 80, 90);
	    	SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 80, 100, 120);
		    SwingUtil.setColumn(tblSpisak, "VISVRED", 60, 80, 90);
	    } else 
	    	SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
	    // The unit column is shown only on the per-unit report; the first else belongs to the
	    // inner opcijaOsVode test and the second to the report test.
	    if (report.equals("ObracunRazlikaOsnovnaPos"))
	    	if (opcijaOsVode)
	    		SwingUtil.setColumn(tblSpisak, "LOK", 60, 80, 90);
	    	else
	    		SwingUtil.setColumn(tblSpisak, "POS", 60, 80, 90);
	    else
	    	SwingUtil.setColumn(tblSpisak, "POS",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "RADNA",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "OZNAKA",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "NAZ",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "NAZIVPOS",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "NAZIVPOS",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "NAZIVPOS",0,0,0);
	    
	    SwingUtil.setColumn(tblSpisak, "POPISKOL",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "POPISNAB",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "POPISISP",0,0,0);
	    SwingUtil.setColumn(tblSpisak, "NAZIVRADNA",0,0,0);
	    
	    SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 100, 150, 200);
		if (!report.equals("ObracunRazlikaOsnovnaA3") && !report.equals("ObracunRazlikaOsnovnaPoKontuA3"))
		    SwingUtil.setColumn(tblSpisak, "SADASNJA", 100, 150, 200);
		else 
			SwingUtil.setColumn(tblSpisak, "SADASNJA", 0, 0, 0);

	    // Worker and KONTO4 columns exist only in these reports' SQL, so the same report tests as
	    // in the SELECT decide which columns to hide.
	    if (report.equalsIgnoreCase("ObracunRazlikaOsnovnaRad")) {
	      SwingUtil.setColumn(tblSpisak, "SIFRARAD",0,0,0);
	      SwingUtil.setColumn(tblSpisak, "NAZIVRAD", 0, 0, 0);
	    }
	    if (report.equals("ObracunRazlikaOsnovnaRad") || report.equals("ObracunRazlikaOsnovnaPoKontuA3") || report.equals("ObracunRazlikaOsnovnaA3") ) {
	      SwingUtil.setColumn(tblSpisak,"KONTO4",0,0,0);
	      SwingUtil.setColumn(tblSpisak,"KONTO4NAZ",0,0,0);
	    }
	    }
	    super.configureTable();
	  }

	  /**
	   * Editing a grid row opens the asset entry form for its inventory number and the year last
	   * read from the screen; a plain selection does nothing.
	   */
	  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	    if (aEditMode) {
	      UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
	      application.showFrame(form);
	    }
	  }
}
