/*
 * Computes and stores yearly amortization of asset value increases, then shows and prints the
 * result. The user picks a year, a date range and optional account, business unit, work unit, and
 * either an inventory-number range or a name prefix. unosIspravanDo reads these through saEkrana
 * and validates them step by step as focus moves between fields. printPressed resolves the typed
 * codes to row IDs, builds one SQL query over the uvec table with placeholders for the chosen
 * filters, writes an AMORT amount for each row with a positive rate, reruns the query and feeds
 * the rows to the grid, the four totals fields and the report.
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
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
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
 * Report window built on IzvjestajMrezaFrame; the filter members below are refreshed from the text
 * fields by saEkrana before each validation and calculation.
 */
public class ObracunAmortUvec extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Input fields; each read-only Natpis or Naziv field beside a code field holds the description
	 * for that code, and validation uses an empty description to tell that a code is unknown.
	 */
	private JTextField txtInvbrojOd,txtInvbrojDo,txtInvbrojOdNatpis,txtInvbrojDoNatpis,txtNaziv,txtDatumOd,txtDatumDo,txtGodina,txtKonto,txtKontoNatpis,txtPosNatpis,txtPos,txtJed,txtJedNaziv;
	/**
	 * rjedinica and pos hold the typed codes, while jedid, posid and kontoid hold the row IDs
	 * looked up for them; an ID of 0 leaves that filter out of the query.
	 */
	private int rjedinica=0,jedid=0,pos=0,posid=0,kontoid=0;
	private JRadioButton radioSifra,radioNaziv;
	private Date datumOd=null,datumDo=null;
	/**
	 * Zero in invbrojOd means the inventory-number range is not applied.
	 */
	private long invbrojOd=0,invbrojDo=0;
	private String naziv="";
	private String konto="";
	/**
	 * razlika is the number of months charged for the current row during the calculation loop.
	 */
	private int godina=0,razlika=0;
	private double obracun=0;
	JLabel lblNaziv,lblInvbrojod,lblInvbrojdo;
	/**
	 * sql_obracun holds the rows being amortized; rs is reused for code-to-ID lookups.
	 */
	CursorTableModel sql_obracun,rs;
	/**
	 * opcija_radna takes work units from osnovna_jed under a business unit instead of from jed;
	 * opcijaOsVode relabels business units as locations.
	 */
	boolean opcijaOsVode=false,opcija_radna=false;
	/*********** SALDO	***********/
	private JTextField txtSaldoVrednost1,txtSaldoVrednost2,txtSaldoVrednost3,txtSaldoVrednost4;
	/**
	 * Label in front of the four totals fields.
	 */
	JLabel lblTriReda;
	/*********** SALDO	***********/
	public ObracunAmortUvec(Application aApp){
		super(aApp);
		setTitle("Obračun amortizacije uvećanja vrijednosti osnovnih sredstava");
		// Validating against txtKonto shows the inventory or name fields to match the selected
		// radio button and fills the dates with the first and last day of the company year; it
		// needs lblNaziv and the inventory labels from layoutComponentsCenter to exist already.
		unosIspravanDo(txtKonto);
		pack();
		// The year is filled in after that validation, so godina picks it up only on the next
		// saEkrana call.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		// An empty model keeps the grid valid until printPressed supplies rows.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
	}

	
	/**
	 * Creates each input field with its document limit, focus validation, code-to-description
	 * lookup and browse key binding; the option flags are read first because the work-unit
	 * branches depend on opcija_radna.
	 */
	protected void initComponents(){
		opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

		txtGodina = SwingUtil.createSelectAllTextField(60,true,4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));
		
		txtKonto = SwingUtil.createSelectAllTextField(60,true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(6));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));



		txtPos = SwingUtil.createSelectAllTextField(60,true,4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos,txtPosNatpis,"POS","SIFRA","NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

		// Without the work-unit option, work units come from jed with the standard browse; with
		// it, from osnovna_jed, whose browse unosIspravanDo later narrows to the chosen business
		// unit.
		if(!opcija_radna){
			txtJed = SwingUtil.createSelectAllTextField(60,true,4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,txtJedNaziv,"JED","SIFRA","NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}
		if(opcija_radna){
			txtJed = SwingUtil.createSelectAllTextField(60,true,4);
			txtJed.setDocument(new NumberDocument(6));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,txtJedNaziv,"osnovna_jed","SIFRA","NAZIV"));
			txtJed.addKeyListener(new BrowseListener(txtJed,"osnovna_jed", "SIFRA","NAZIV",application,"registar.radnihosnovna"));
		}
		

		txtNaziv = SwingUtil.createSelectAllTextField(311,true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtInvbrojOd = SwingUtil.createSelectAllTextField(60,true,4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,txtInvbrojOdNatpis,"osnovna","INVBROJ","NAZIV"));


		txtInvbrojDo = SwingUtil.createSelectAllTextField(60,true,4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(11));
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,txtInvbrojDoNatpis,"osnovna","INVBROJ","NAZIV"));
		// godina is still 0 when these bindings are made; unosIspravanDo binds them again with the
		// entered year when either inventory field is validated.
		KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
		KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);

		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		
		// The four totals fields, which printPressed fills with the sums of UVECNAB, UVECISP,
		// SADASNJA and AMORT for fields 1 to 4.
		txtSaldoVrednost3=SwingUtil.createReadOnlyTextField(80,20,12,4,Color.red,Color.white);
		txtSaldoVrednost1=SwingUtil.createReadOnlyTextField(80,20,12,4,Color.red,Color.white);
		txtSaldoVrednost2=SwingUtil.createReadOnlyTextField(80,20,12,4,Color.red,Color.white);
		txtSaldoVrednost4=SwingUtil.createReadOnlyTextField(80,20,12,4,Color.red,Color.white);
		
		// Po šifri is selected at start, so the inventory-number range is the initial filter mode.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Switching mode reruns validation as if leaving the account field, which shows the fields
		// for that mode and resets the dates to the company year, then focus returns to the
		// account field.
		unosIspravanDo(txtKonto);
		if(radioSifra.isSelected()){
			SwingUtil.setFocusTo(txtKonto, true);
		}
		if(radioNaziv.isSelected()){
			SwingUtil.setFocusTo(txtKonto, true);
		}
	}
	
	/**
	 * Places the two filter-mode radio buttons in the west area as one group.
	 */
	protected void layoutComponentsWest(Container aContainer) {	
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija=new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		panelopcije.add(glavnipanel);

		aContainer.add(panelopcije);
	}

	
	/**
	 * Both buttons lead to printPressed; the second caption follows opcijaOsVode, and printPressed
	 * picks the sort order from the caption.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		 content.add(createButton(new DoActionMreza(this,"Obračun amortizacije po kontu (uvećanje vrijednosti)","ObracunUvec")));
		 content.add(createButton(new DoActionMreza(this,opcijaOsVode?"Obračun amortizacije po lokaciji":"Obračun amortizacije po poslovnoj jedinici","ObracunUvecPos")));
		 aContainer.add(content);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops unless validation passes; the lookups below use pos, rjedinica and konto as
		// saEkrana read them during that validation.
		if ( !unosIspravanDo( aControl ) ) return;
		// Each lookup sets conditions with dodajUslov, reads the ID column from findCol's result
		// and falls back to 0 when nothing matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		CursorTableModel rs=findCol("pos","ID");
		posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;

		// The work unit is looked up in jed, or in osnovna_jed under the business-unit ID just
		// found when opcija_radna is on.
		if (!opcija_radna){
			if(Opcije.jedpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjedinica);
		        rs=findCol("jed","ID");
			jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		        jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		}
		if(opcija_radna){
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
		        rs=findCol("osnovna_jed","ID");
			jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		}
		// The account lookup adds the company condition only when Opcije.kontpred is set.
		if(Opcije.kontpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", konto);
		rs=findCol("kont","ID");
		kontoid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("DATUMOD",Util.formatDate(datumOd));
		paramsMap.put("DATUMDO",Util.formatDate(datumDo));
		paramsMap.put("opcijaOsVode",opcijaOsVode);
		// The sort order comes from the caption: by account, inventory number and increase number,
		// or by business unit first; the captions from layoutComponentsEast each match one of
		// these cases.
		String orderBy1="";
		if(aName.contains("Obračun amortizacije po kontu (uvećanje vrijednosti)")) orderBy1=" K.KONTO,U.INVBROJ,U.BRUVEC";
		if(aName.contains("Obračun amortizacije po poslovnoj jedinici")
		|| aName.contains("Obračun amortizacije po lokaciji")
		) orderBy1=" P.SIFRA,K.KONTO,U.INVBROJ";
		// Values are appended in the same order as the optional placeholders in the WHERE clause
		// and under the same tests, so the two must be changed together.
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(new Integer(godina));
		if(kontoid!=0)params.add(konto);
		if(posid!=0)params.add(pos);
		if(jedid!=0)params.add(rjedinica);
		// The inventory range applies only in Po šifri mode with a nonzero start; the name filter
		// is a prefix match, so naziv Auto becomes Auto%.
		if(!(invbrojOd==0) && radioSifra.isSelected()){
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if(radioNaziv.isSelected()){
			params.add(new String(naziv+"%"));
		}
		// opcRadna picks the work-unit table joined as R, so R.SIFRA filters and shows codes from
		// jed or osnovna_jed.
		String opcRadna=opcija_radna?" LEFT OUTER JOIN osnovna_jed AS R ON U.JEDID=R.ID ":" LEFT OUTER JOIN jed AS R ON U.JEDID=R.ID ";
		// The outer SELECT numbers rows with the MySQL user variable @b, reset to 0 by the derived
		// table b, so RBR runs 1, 2, 3 in the inner ORDER BY order; SADASNJA is UVECNAB minus
		// UVECISP and every row has OZNAKA 1.
		String sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.GODINA,T.POS,T.SINKONTO,T.MESEC,T.STOPA,T.UVECNAB,T.UVECISP,T.BRUVEC,T.RADNA,T.NAZ,T.SADASNJA, T.AMORT,T.DATAKT,T.OZNAKA,T.NAZIVPOS,T.NAZIVRADNA,T.KOL ";
		sql+=" FROM (SELECT @b:=0)b, ";
		sql+="(SELECT U.GODINA,U.NAZIV,U.INVBROJ,U.MESEC,(K.KONTO) SINKONTO,U.BRUVEC,U.STOPA,(R.SIFRA)RADNA,R.NAZIV NAZIVRADNA, U.UVECNAB,U.UVECISP,(U.UVECNAB-U.UVECISP)SADASNJA, U.AMORT,K.NAZ,U.OSNOVNAID ,(P.SIFRA)POS,P.NAZIV AS NAZIVPOS, 1 as OZNAKA,U.DATAKT,U.KOL "
				+ " FROM uvec as U "
				+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
				+ " LEFT OUTER JOIN osnovna AS O ON U.OSNOVNAID=O.ID"
				+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna
				+ " WHERE U.SIFRAP = ? AND U.GODINA = ? "+(kontoid!=0?" AND K.KONTO=? ":"")+(posid!=0?" AND P.SIFRA=? ":"")+(jedid!=0?" AND R.SIFRA=? ":"")+((!(invbrojOd==0) && radioSifra.isSelected())?" AND (U.INVBROJ BETWEEN ? AND ?) ":"")+(radioNaziv.isSelected()?" AND U.NAZIV LIKE ? ":"")+"  ORDER BY "+orderBy1+" )T";


		// The rows read here drive the calculation loop.
		sql_obracun=DataCollector.vratiKursorZa(sql, params);
	obracun=0;
	razlika=0;
	for(int i=0;i<sql_obracun.getRowCount();i++){
		// Rows with a rate of 0 or less get no AMORT write.
		if(sql_obracun.getDoubleAtCol(i, "STOPA")>0){
			// Month numbers are characters 3 and 4 of the formatted date, the day.month.year form
			// the date fields are filled with, so an end date in December gives 12.
			int mjesec_od=NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3, 5), 0);
			int mjesec_do=NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3, 5), 0);
			razlika=0;
			razlika=mjesec_do-mjesec_od+1;
			// Since every row carries OZNAKA 1, the months run from the activation month of DATAKT
			// to the end month plus Procedure.amortMesec(); an end month of 12 and activation
			// month 3 give 9 plus that value, and activation after the end month gives 0 and no
			// amount.
			if(sql_obracun.getIntAtCol(i, "OZNAKA")==1){
				int mjesec_akt=NumberUtil.strToIntDef(Util.formatDate(sql_obracun.getDateAtCol(i,"DATAKT")).substring(3, 5), 0);
				if(mjesec_do>=mjesec_akt){
					razlika=(mjesec_do-mjesec_akt)+Procedure.amortMesec();
				}
				else razlika=0;
			}
			obracun=0;
			if(razlika>0){
				// The yearly amount is UVECNAB times STOPA over 100, then scaled to razlika
				// months, rounded to 2 decimals at each step; UVECNAB 12000, STOPA 10 and razlika
				// 6 give 120000, then 1200, then 600.
				obracun=NumberUtil.round(sql_obracun.getDoubleAtCol(i, "UVECNAB")*sql_obracun.getDoubleAtCol(i, "STOPA"), 2);
				obracun=NumberUtil.round(obracun/100, 2);
				obracun=NumberUtil.round((obracun*razlika)/12, 2);
				// When KOL is not negative, the amount is capped so UVECISP plus the amount does
				// not exceed UVECNAB; with UVECNAB 12000 and UVECISP 11700 the 600 becomes 300.
				if(((sql_obracun.getDoubleAtCol(i, "UVECISP")+obracun)>sql_obracun.getDoubleAtCol(i, "UVECNAB"))&& sql_obracun.getIntAtCol(i, "KOL") >= 0){
					obracun=NumberUtil.round(sql_obracun.getDoubleAtCol(i, "UVECNAB")-sql_obracun.getDoubleAtCol(i, "UVECISP"), 2);
				}
			}
			// The uvec row is identified by year, inventory number and increase number, plus the
			// company when Opcije.uvecpred is set.
			if (Opcije.uvecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("GODINA", sql_obracun.getIntAtCol(i, "GODINA"));
			dodajUslov("INVBROJ", sql_obracun.getLongAtCol(i, "INVBROJ"));
			dodajUslov("BRUVEC", sql_obracun.getIntAtCol(i, "BRUVEC"));
			// A row with UVECISP set but UVECNAB 0 is written with AMORT 0 instead of the computed
			// amount.
			dodajUpis("AMORT", sql_obracun.getDoubleAtCol(i, "UVECISP")!=0 && sql_obracun.getDoubleAtCol(i, "UVECNAB")==0?0:obracun);
			insertTab("uvec");
		}
	}
	
	// The same query runs again after the writes, so the grid, totals and report use rows read
	// after the new AMORT values were stored.
	pom_kartica=DataCollector.vratiKursorZa(sql, params);
			
	report = aReport; 
	// The report title is built from the report name and caption and passed on as izv_naslov.
	naslov = Procedure.vratiNaslovReporta(report, aName);
	paramsMap.put("izv_naslov", naslov);
	configureTable();
	// Column sums over the reread rows, rounded to 2 decimals, fill the totals row.
	Map<String,Double>saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UVECNAB","UVECISP","SADASNJA","AMORT"});
	txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UVECNAB"), 2)).trim());
	txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UVECISP"), 2)).trim());
	txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"), 2)).trim());
	txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT"), 2)).trim());
	// The report is prepared from the same rows before the parent printPressed runs.
	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
	super.printPressed(aControl, aName, aReport);

}
	@Override
	protected void configureTable(){
		// Columns are sized only when the model has columns, so the initial empty model goes
		// straight to the parent setup.
		if (pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
			SwingUtil.setColumn(tblSpisak, "GODINA", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 100);
			// Because ObracunUvecPos also contains ObracunUvec, the account column shows for both
			// reports, while the POS column, captioned LOK when opcijaOsVode is set, shows only
			// for ObracunUvecPos.
			if(report.contains("ObracunUvec"))
			SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 40, 60, 100);
			else SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 0, 0, 0);
			if(report.contains("ObracunUvecPos"))
			SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode?"LOK":"POS", 40, 60, 100);
			else SwingUtil.setColumn(tblSpisak, "POS",opcijaOsVode? "LOK":"POS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "UVECNAB", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "UVECISP", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "AMORT", 100, 150, 180);
			// Helper columns that the calculation or report reads get widths of 0.
			SwingUtil.setColumn(tblSpisak, "MESEC",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRUVEC",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RADNA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVRADNA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZ",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATAKT",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL",0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Always reports success.
	 */
	public boolean upis(){return true;}
	/**
	 * Copies each filter field into its member; numbers that fail to parse become 0 through the
	 * Def helpers.
	 */
	public void saEkrana(){
		invbrojOd=NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo=NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv=txtNaziv.getText().trim();
		godina=NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		konto=txtKonto.getText().trim();
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		pos=NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		rjedinica=NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
	}
	/**
	 * Checks fields in a fixed order and returns true on reaching the control being left, so a
	 * field is checked only after all fields before it; other calls run the checks down to the
	 * first early return.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		   // On each call, shows either the inventory-range fields or the name field, matching the
		   // radio buttons.
		   if(radioSifra.isSelected()){		
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojDo.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);
		   }else{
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
		   if(aControl==txtGodina)return true;
		   // Leaving the account field resets the date range to the whole company year.
		   if(aControl==txtKonto) {
				txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
				txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
				return true;
			}
		   // A code with an empty description beside it is rejected as unknown.
		   if (!(konto.length() == 0) && (txtKontoNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
		   }
		   // Leaving the business-unit field refreshes kontoid from the account code.
		   if(aControl==txtPos){
				if(Opcije.kontpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto);
				rs=findCol("kont", "ID");
				kontoid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				return true;
			 }
			 if (!(pos == 0) && (txtPosNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne.");
					SwingUtil.setFocusTo(txtPos, true);
					return false;
			 }
		    	// Leaving the work-unit field resolves the business-unit ID, and with opcija_radna
		    	// rebinds the work-unit browse to rows whose POSID equals it.
		    	if(aControl==txtJed){
		    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    		dodajUslov("SIFRA", pos);
		    		CursorTableModel rs=findCol("pos","ID");
		    		posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		    		if(opcija_radna){
		    			BrowseListener.razvezi(txtJed);
		    			BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE POSID="+posid}, application, "registar.radnihosnovna");
		    		}
		    		return true;
		    	}
		
		 // A nonzero work-unit code is resolved to jedid; with opcija_radna the description is
		 // filled from the osnovna_jed row found under posid, and an empty description rejects the
		 // code.
		 if(!(rjedinica==0)){
			 boolean result;
			 if (!opcija_radna){
				 if(Opcije.jedpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				 dodajUslov("SIFRA", rjedinica);
				 CursorTableModel rs=findCol("jed","ID");
				 jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			 }
			 if(opcija_radna){
				 dodajUslov("POSID", posid);
				 dodajUslov("SIFRA", rjedinica);
				 CursorTableModel rs=readTab("osnovna_jed");
				 result=!rs.isEmpty();
				 jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				 txtJedNaziv.setText(result?rs.getStringAtCol("NAZIV"):"");
			 }
			 
			 if (txtJedNaziv.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra radne jedinice.");
					SwingUtil.setFocusTo(txtJed, true);
					return false;
			 }
		    	}
						   // Leaving either inventory field rebinds its browse with the current
						   // year; the start field also refreshes posid.
						   if(aControl==txtInvbrojOd) {
								KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
				    			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				    			dodajUslov("SIFRA", pos);
				    			CursorTableModel rs=findCol("pos","ID");
				    			posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
									return true;
							}
		    	
						   if(aControl==txtInvbrojDo){
								KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
								return true;
							}
		    	
		   if(radioSifra.isSelected()){ 
		    	// In Po šifri mode the start number must not exceed the end number; 0 in both
		    	// passes.
		    	if (invbrojOd > invbrojDo) {
					SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
					SwingUtil.setFocusTo(txtInvbrojOd, true);
					return false;
			 }
		    }
		    	// In Po nazivu mode a nonempty name ends validation here, so the year and date
		    	// checks below are not reached.
		    	if(radioNaziv.isSelected()){
		    		if(aControl==txtNaziv){
		    			return true;    		    		    	
		    		}
		    		if (!(naziv.length() == 0)){
		    			return true;
		    		}
		    	}
		    	if(aControl==txtDatumOd){
		    		return true;    		    		    	
		    	}
		    	// The year and both dates are required, and the dates must be in order and in one
		    	// calendar year, since printPressed counts months only within one year.
		    	if (godina==0) {
		    		SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
		    		SwingUtil.setFocusTo(txtGodina, true);
		    		return false;
		    	} 
		    	if (datumOd==null) {
		    		SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
		    		SwingUtil.setFocusTo(txtDatumOd, true);
		    		return false;
		    	}
		    	if(aControl==txtDatumDo){
		    		return true;
		    	}
		    	if (datumDo==null) {
		    		SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
		    		SwingUtil.setFocusTo(txtDatumDo, true);
		    		return false;
		    	}
		    	if (datumDo != null && (datumOd.after(datumDo))) {
		    		SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
		    		SwingUtil.setFocusTo(txtDatumDo, true);
		    		return false;
		    	}
		    	if (datumDo.getYear()!= datumOd.getYear()) {
		    		SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
		    		SwingUtil.setFocusTo(txtDatumDo, true);
		    		return false;
		    	} 
		return true;
	}

 	/**
 	 * Seven-row grid of labelled filters; the Invbroj od row also holds the Naziv label and field,
 	 * and unosIspravanDo shows one set or the other; unit captions follow opcijaOsVode.
 	 */
 	protected void layoutComponentsCenter(Container aContainer) {
  		JPanel content1 = createBorderPane();
  		JPanel content = createGridPane(7, 1);

   		JPanel row = createFlowPane();
   		row.add(SwingUtil.createJLabel("Godina:", 106));
   		row.add(txtGodina); 
   		content.add(row);   
   		row = createFlowPane();
   		row.add(SwingUtil.createJLabel("Konto:", 106));
   		row.add(txtKonto);
   		row.add(txtKontoNatpis); 
   		content.add(row); 
   		row = createFlowPane();
   		row.add(SwingUtil.createJLabel(opcijaOsVode?"Lokacija:":"Poslovna:", 106));
   		row.add(txtPos); 
   		row.add(txtPosNatpis); 
   		content.add(row); 
   		row=createFlowPane();
   		row.add(SwingUtil.createJLabel(opcijaOsVode?"Podlokacija:":"Radna:", 106));
   		row.add(txtJed);
   		row.add(txtJedNaziv);
   		content.add(row); 
   		

   		row = createFlowPane();
   		lblInvbrojod=SwingUtil.createJLabel("Invbroj od:", 106);
   		lblNaziv=SwingUtil.createJLabel("Naziv:", 106);
   		row.add(lblInvbrojod);
   		row.add(txtInvbrojOd);
   		row.add(txtInvbrojOdNatpis);
   		row.add(lblNaziv);
   		row.add(txtNaziv);
   		content.add(row);
   		
   	   row = createFlowPane();
   	   lblInvbrojdo=SwingUtil.createJLabel("Invbroj do:", 106);
   	   row.add(lblInvbrojdo);
   	   row.add(txtInvbrojDo);
   	   row.add(txtInvbrojDoNatpis);
   	   content.add(row);
   	    
   	  	row = createFlowPane();
   	 	row.add(SwingUtil.createJLabel("Datum od:", 106));
   	  	row.add(txtDatumOd);
   	  	row.add(SwingUtil.createJLabel("do:", 40));
   	  	row.add(txtDatumDo);
   	  	content.add(row);
   	  	
   		content1.add(content, BorderLayout.SOUTH);
  		aContainer.add(content1); 
	}
	/**
	 * Totals row with the print button; the four fields follow the order UVECNAB, UVECISP,
	 * SADASNJA, AMORT.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		lblTriReda=SwingUtil.createJLabel("Ukupno:",425,12,Color.red);
		row.add(lblTriReda);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
		aContainer.add(row);
		aContainer.add(row);
	}
}
